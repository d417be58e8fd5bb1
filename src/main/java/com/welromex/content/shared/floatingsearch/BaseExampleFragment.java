package com.welromex.content.shared.floatingsearch;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that hold a floating search bar. The host activity passes its back
 * presses to the fragment first.
 */
public abstract class BaseExampleFragment extends Fragment {

    /**
     * Returns true when the fragment handled the back press (for example by closing the focused
     * search), so the activity must not close.
     */
    public abstract boolean onActivityBackPress();
}
