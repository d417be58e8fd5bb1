/*
 * Supplies the history screen's fragment by inflating one fixed layout.
 */
package com.welromex.content.ui.pikup.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welromex.nailsandspa.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PikupHistoryActivityFragment extends Fragment {

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public PikupHistoryActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_pikup_history, container, false);
    }
}
