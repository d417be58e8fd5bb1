/*
 * Shows the current product's header (name, price, discount badge and star rating) above a list of
 * reviews. ButterKnife fills the view fields in onCreateView. onActivityCreated then sets the
 * translated button label and reads the product from the shared NailSpaApplication instance. The
 * review list comes from the host activity's mReviews. The host must implement
 * OnFragmentInteractionListener or onAttach throws, and it must be a ProductDetailActivity,
 * because the button handler and the list setup both cast getActivity() to that type.
 */
package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ReviewsAdapter;
import com.welromex.content.ui.ProductDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.Locale;

public class ProductReviewFragment extends Fragment {
    /**
     * Built in initReviewListView over the host activity's mReviews list. A new adapter replaces
     * the old one each time showProductInfo reaches that call.
     */
    private ReviewsAdapter mReviewsAdapter;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.name_textView)
    TextView mProductNameTextView;
    /**
     * This id comes from com.welromex.pikup.R, while every other field here uses the nailsandspa R
     * class.
     */
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;
    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;
    @BindView(R.id.total_rating_textView)
    TextView mHeaderTotalRatingTextView;
    @BindView(R.id.rating_view)
    ProperRatingBar mHeaderRatingView;
    @BindView(R.id.write_review_button)
    ActionProcessButton mWriteReView;
    @BindView(R.id.review_listView)
    ListView mReviewListView;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment ProductReviewFragment.
     */
    public static ProductReviewFragment newInstance() {
        return new ProductReviewFragment();
    }

    public ProductReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_review, container, false);
        // Assigns every @BindView field from the inflated view and hooks write_review_button to
        // writeReview; these fields must be set before onActivityCreated reads them.
        ButterKnife.bind(this, view);
        return view;   }

    /**
     * Forwards to the host only while attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the interface, naming the offending context
        // in the message.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views already exist; the label is set first, then
        // the product data.
        translate();
        showProductInfo();
    }

    private void translate() {
        // The label text is looked up by the key "write_review" in the application's translation
        // table.
        mWriteReView.setText(
                NailSpaApplication.getInstance().getStringTranslated("write_review"));

    }

    /**
     * The cast requires the host to be a ProductDetailActivity; any other host throws
     * ClassCastException on click.
     */
    @OnClick(R.id.write_review_button)
    public void writeReview() {
        ((ProductDetailActivity) getActivity()).writeAReview();
    }

    private void showProductInfo() {
        ProductList.Product product = NailSpaApplication.getInstance().mCurrentProduct;
        // With no current product nothing is filled in, and the review list adapter is never set.
        if (product == null) return;
        // A null title shows an empty name; otherwise only the vi field of the title is shown.
        mProductNameTextView.setText(product.title == null ? "" : product.title.vi);
        // Produces "<formatted price> <currency unit>" using the device locale, with a single
        // space between the two parts.
        mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(product.price),
                NailSpaApplication.getInstance().mCurrencyUnit));
        mOldPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(product.price),
                NailSpaApplication.getInstance().mCurrencyUnit));
        // A nonzero is_discount shows the old price and the discount badge; zero hides both with
        // GONE, so they take no layout space.
        if (product.is_discount != 0) {
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mDiscountPercentTextView.setVisibility(View.VISIBLE);
            // In the discount branch the old price text is replaced with the bare number, without
            // the currency unit set just above.
            mOldPriceTextView.setText(Utils.formatNumber(product.price));
            mDiscountPercentTextView.setText("-0%");
        } else {
            mOldPriceTextView.setVisibility(View.GONE);
            mDiscountPercentTextView.setVisibility(View.GONE);
        }
        // The cast truncates the rating, so 4.7 shows four stars.
        mHeaderRatingView.setRating((int) product.rating);
        // %02d pads to two digits, so the count 1 is shown as "(01)".
        mHeaderTotalRatingTextView.setText(String.format(Locale.getDefault(), "(%02d)", 1));
        initReviewListView();
    }

    private void initReviewListView() {
        // The adapter receives the host activity's mReviews list itself, not a copy made here.
        mReviewsAdapter = new ReviewsAdapter(getActivity(), ((ProductDetailActivity) getActivity()).mReviews);
        mReviewListView.setAdapter(mReviewsAdapter);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
