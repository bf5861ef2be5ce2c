package app.glass;

import androidx.fragment.app.Fragment;

/**
 * Base of the content fragments: back is handed to the child fragments nested in this one.
 */
public class BaseFragment extends Fragment implements Selectable {

    @Override
    public boolean isSelected() {
        return new ChildFragmentBackHandler(this).isSelected();
    }
}
