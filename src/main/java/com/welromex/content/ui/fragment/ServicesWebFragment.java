/*
 * Shows one HTML page read from the local database in a WebView. The view is inflated in
 * onCreateView and filled in onActivityCreated, when getView is already non-null.
 */
package com.welromex.content.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.db.DBHelper;
import com.welromex.nailsandspa.R;

/**
 * Services of a company whose service_type is HTML content (CompanyProfile.SERVICE_HTML_CONTENT):
 * shows the stored "services" page of the content_html table, empty when none is stored.
 */
public class ServicesWebFragment extends Fragment {

    public ServicesWebFragment() {
        // Required empty public constructor
    }

    public static ServicesWebFragment newInstance() {
        return new ServicesWebFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_services_web, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebView webView = getView().findViewById(R.id.content_webView);
        // Same as WebContentFragment: no JavaScript, and no base URL for relative links.
        webView.getSettings().setJavaScriptEnabled(false);
        // A new DBHelper is made on each call, and the page is read by the key services. Passing
        // UTF-8 makes non-ASCII text show correctly without an encoding declared in the page.
        webView.loadDataWithBaseURL("", new DBHelper(getActivity()).getHTMLContent("services"),
                "text/html", "UTF-8", "");
    }
}
