package util;

import com.galvidex.textfree.call.getminutes.view.GetMinutesFragment;

/**
 * The older get minutes screen's name of its fragment: the get minutes fragment. The older screen's layout holds
 * none, so it handles its messages itself.
 */
public class MinutesFragment extends GetMinutesFragment {

    /** The older screen that may host the fragment. */
    public interface MinutesListener {
    }
}
