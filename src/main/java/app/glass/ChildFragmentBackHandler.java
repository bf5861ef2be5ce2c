package app.glass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ChildFragmentBackHandler implements BackHandler
{
	public Fragment fragment;
	public ChildFragmentBackHandler(Fragment fragment)
	{
		this.fragment=fragment;
	}

	// Lets the first child fragment handle the event, otherwise pops the child back stack.
	@Override
	public boolean onBackPressed()
	{
		if (fragment == null)
			return false;
		FragmentManager fm = fragment.getChildFragmentManager();
		if(fm.getBackStackEntryCount() == 0)
			return false;
		Fragment child = fm.getFragments().get(0);
		// The first child must implement BackHandler or the cast throws. True is returned whenever
		// any child exists.
		if(!((BackHandler) child).onBackPressed())
			fm.popBackStackImmediate();
		return true;
	}
}
