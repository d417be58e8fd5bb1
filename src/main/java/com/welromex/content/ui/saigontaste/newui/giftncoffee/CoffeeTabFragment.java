/*
 * Inflates the fragment_coffee_tab layout, without attaching it to the container, as a static tab
 * page, and adds no data, listeners or behavior of its own.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welromex.nailsandspa.R;

public class CoffeeTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coffee_tab, container, false);

        return rootView;
    }
}
