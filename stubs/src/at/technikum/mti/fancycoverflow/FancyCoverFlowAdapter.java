package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the adapter base of the at.technikum.mti.fancycoverflow cover flow (see
 * FancyCoverFlow): its rows are the cover items the subclass makes.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View reusableView, ViewGroup parent) {
        // Returned unwrapped; the real adapter wraps items in FancyCoverFlowItemWrapper.
        return getCoverFlowItem(position, reusableView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
