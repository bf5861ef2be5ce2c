/*
 * Fragment base that gives every content screen the BackHandler contract.
 */
package app.glass;

import androidx.fragment.app.Fragment;

/**
 * Base of the content fragments: back is handed to the child fragments nested in this one.
 */
public class BaseFragment extends Fragment implements BackHandler {

    @Override
    public boolean onBackPressed() {
        // A new ChildFragmentBackHandler is made per press, so it keeps no state between presses.
        return new ChildFragmentBackHandler(this).onBackPressed();
    }
}
