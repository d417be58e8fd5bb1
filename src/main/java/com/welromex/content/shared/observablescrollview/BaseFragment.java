package com.welromex.content.shared.observablescrollview;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown as tabs of a scrolling header screen.
 */
public abstract class BaseFragment extends Fragment {
}
