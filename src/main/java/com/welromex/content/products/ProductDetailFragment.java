/*
 * Shows the detail page of the product held in NailSpaApplication.mCurrentProduct. onCreateView
 * inflates the layout and binds the views through ButterKnife; once the activity exists,
 * onActivityCreated sets translated section labels and then fills in the name, price, discount
 * views and HTML description. The host context must implement OnFragmentInteractionListener, which
 * onAttach checks, and onButtonPressed forwards URIs to it until onDetach clears it.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

public class ProductDetailFragment extends Fragment {

    @BindView(R.id.detail_product_webView)
    WebView mDetailProductWebView;
    @BindView(R.id.key_specifications_label)
    TextView mKeySpecificationsLabel;
    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.what_in_box_label)
    TextView mWhatInBoxLabel;
    @BindView(R.id.what_in_box_textView)
    TextView mWhatInBoxTextView;
    @BindView(R.id.name_textView)
    TextView mProductNameTextView;
    @BindView(R.id.rating_header_view)
    View mRatingHeaderView;
    @BindView(R.id.product_description_label)
    TextView mProductDescriptionLabel;
    @BindView(R.id.features_label)
    TextView mFeaturesLabel;
    @BindView(R.id.features_textView)
    TextView mFeaturesTextView;
    @BindView(R.id.warranty_information_label)
    TextView mWarrantyLabel;
    @BindView(R.id.warranty_information_textView)
    TextView mWarrantyTextView;

    private OnFragmentInteractionListener mListener;

    public ProductDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because the product shown comes from the application object rather than
     * from fragment arguments.
     */
    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Assigns every @BindView field via ProductDetailFragment_ViewBinding; translate and
        // showProductInfo depend on these, and they run later in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing between onDetach and the next onAttach, while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener gets a RuntimeException at attach time, so
        // no interaction is silently dropped later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Labels are set first, then product data; both use views bound in onCreateView.
        translate();
        showProductInfo();
    }

    private void translate() {
        // Each label text comes from the application's translation lookup by key rather than from
        // Android string resources.
        mProductDescriptionLabel.setText(NailSpaApplication.getInstance().getStringTranslated("product_description"));
        mKeySpecificationsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("key_specifications"));
        mWhatInBoxLabel.setText(NailSpaApplication.getInstance().getStringTranslated("what_in_the_box"));
        mFeaturesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("features"));
        mWarrantyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("warranty_information"));
    }


    private void showProductInfo() {
        // Reads the ProductList.Product stored on the application; with none stored, every view
        // keeps its layout default.
        ProductList.Product mCurrentProduct = NailSpaApplication.getInstance().mCurrentProduct;
        if (mCurrentProduct == null) return;

        mRatingHeaderView.setVisibility(View.GONE);
        // Only the vi-vn text is shown. A null title or title.vi shows nothing.
        mProductNameTextView.setText(mCurrentProduct.title == null ? "" : mCurrentProduct.title.vi);
        // Formatted price, a space, then the application's currency unit.
        mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",Utils.formatNumber(mCurrentProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));
        // The old price gets the same text here and is overwritten in the discount branch below.
        mOldPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",Utils.formatNumber(mCurrentProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));

        // is_discount is a float in ProductList.Product, so any non-zero value shows the old-price
        // and percent views; the old price then shows the number alone, without the currency unit,
        // and the percent text is a fixed string.
        if (mCurrentProduct.is_discount != 0.0f) {
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mDiscountPercentTextView.setVisibility(View.VISIBLE);
            mOldPriceTextView.setText(Utils.formatNumber(mCurrentProduct.price));
            mDiscountPercentTextView.setText("-0%");
        } else {
            mOldPriceTextView.setVisibility(View.GONE);
            mDiscountPercentTextView.setVisibility(View.GONE);
        }

        // Renders the Vietnamese description as HTML with an empty base URL.
        mDetailProductWebView.loadDataWithBaseURL("",  mCurrentProduct.description.vi, "text/html", "UTF-8", "");

        // Consume move events so the WebView itself does not scroll
        mDetailProductWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE returns true, so down, up and other events still reach the
                // WebView.
                int action = event.getAction();
                return  action == MotionEvent.ACTION_MOVE;
            }});
    }
}
