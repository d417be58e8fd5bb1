/*
 * Shows a screen with a promotion slider above a two-column grid of categories, both filled from
 * network calls started in onActivityCreated. Promotions become image slides; when none arrive,
 * the whole sales area is hidden. Categories live in a list held by the application object. The
 * grid adapter reads that list directly for its count, its rows and its clicks. The list is
 * fetched only while it is empty, failed fetches are retried through showErrorGetPackages, and the
 * host activity must implement OnFragmentInteractionListener.
 */
package com.welromex.content.ui.martargi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgriMarketFragment extends Fragment {

    @BindView(R.id.sales_sliderLayout)
    SliderLayout mSalesSliderLayout;

    @BindView(R.id.custom_indicator)
    PagerIndicator mSalesIndicator;

    @BindView(R.id.categories_recyclerView)
    RecyclerView mCategoriesRecyclerView;

    @BindView(R.id.sales_view)
    View mSalesView;

    private OnFragmentInteractionListener mListener;
    /**
     * Counts the retries after failed category requests; it starts at 0 and is only ever
     * incremented, so it is never reset while this fragment instance lives.
     */
    private int mTryGet = 0;

    /**
     * Kept public with no arguments because the framework recreates fragments through this
     * constructor; newInstance simply calls it.
     */
    public AgriMarketFragment() {

    }

    public static AgriMarketFragment newInstance() {
        return new AgriMarketFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agri_market, container, false);
        // Fills the @BindView fields from the inflated view, so it must come before any use of
        // them, including the next line.
        ButterKnife.bind(this, view);
        // Turns off the grid's own nested scrolling so it does not scroll independently of the
        // layout it sits in.
        mCategoriesRecyclerView.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid adapter is installed before the category request is sent, so the response
        // handler's getAdapter() call always finds an adapter to notify.
        getListPromotion();
        initCategoriesRecyclerView();
        getListCategories();
    }

    /**
     * Forwards the URI only while the fragment is attached, since onDetach sets the listener back
     * to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException naming that context.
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
     * Sets the transitions, a bottom-centred custom indicator and a 6000 ms duration. Auto-cycling
     * is posted to start 4000 ms later only when asked, so one promotion stays still while, say,
     * three begin rotating after four seconds.
     */
    private void setupSalesSlider(boolean isAutoCycle) {
        mSalesSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSalesSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSalesSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSalesSliderLayout.setDuration(6000);
        mSalesSliderLayout.setCustomIndicator(mSalesIndicator);
        mSalesIndicator.setVisibility(View.VISIBLE);
        if (isAutoCycle) {
            new Handler().postDelayed(() -> mSalesSliderLayout.startAutoCycle(), 4000);
        }
    }

    private void getListPromotion() {
        RetrofitAPI.getInstance(getActivity()).getListPromotion(APIs.getApplicationId(getActivity())).enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionResponse> call, @NonNull Response<PromotionResponse> response) {
                // A slider is built only when the HTTP call succeeded, the body's success flag is
                // set and at least one promotion came back; every other outcome, like a network
                // failure, hides the sales area.
                if (response.isSuccessful() && response.body().success && !response.body().promotions.isEmpty()) {
                    for (PromotionResponse.Promotion p : response.body().promotions) {
                        ImageSliderView sliderView = new ImageSliderView(getActivity());
                        sliderView.image(p.picture).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                        mSalesSliderLayout.addSlider(sliderView);
                    }
                    mSalesSliderLayout.setVisibility(View.VISIBLE);
                    // Passes true only for more than one promotion, since a single slide has
                    // nothing to cycle to.
                    setupSalesSlider(response.body().promotions.size() > 1);
                } else {
                    hideSalesSlider();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PromotionResponse> call, @NonNull Throwable t) {
                hideSalesSlider();
            }
        });
    }

    /**
     * Hides the whole sales_view container, not just the slider layout.
     */
    private void hideSalesSlider() {
        mSalesView.setVisibility(View.GONE);
    }

    /**
     * Binds each position to the entry at the same index in the application's shared category
     * list, so the count and the rows follow that list as soon as it is refilled and notified.
     */
    private class PackageProductAdapter extends RecyclerView.Adapter<PackageProductHolders> {
        @Override
        public PackageProductHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageProductHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agri_categories, null));
        }

        @Override
        public void onBindViewHolder(PackageProductHolders holder, int position) {
            PackageServices packageService = NailSpaApplication.getInstance().mPackageServices.get(position);
            // Uses the category's own picture when it is neither null nor empty, and otherwise
            // falls back to the company logo; both loads share the same placeholder colour and
            // error icon.
            if (packageService.picture != null && !packageService.picture.isEmpty()) {
                Picasso.get()
                        .load(packageService.picture)
                        .fit().centerCrop()
                        .placeholder(R.color.colorPrimaryDark)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            } else {
                Picasso.get()
                        .load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                        .fit().centerCrop()
                        .placeholder(R.color.colorPrimaryDark)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            }
            holder.name_textView.setText(packageService.name);
            holder.name_en_textView.setText(packageService.content);
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().mPackageServices.size();
        }
    }

    /**
     * Only the main_view child reacts to clicks; onClick looks up the category again by adapter
     * position at click time, so the extra matches the row's current data.
     */
    class PackageProductHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SelectableRoundedImageView background_imageView;
        public TextView name_textView;
        public TextView name_en_textView;

        PackageProductHolders(View itemView) {
            super(itemView);
            background_imageView = itemView.findViewById(R.id.background_imageView);
            name_textView = itemView.findViewById(R.id.name_textView);
            name_en_textView = itemView.findViewById(R.id.name_en_textView);
            itemView.findViewById(R.id.main_view).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity(), AgriProductsCategoryActivity.class);
            i.putExtra("category", NailSpaApplication.getInstance().mPackageServices.get(getAdapterPosition()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
    }

    /**
     * Lays the categories out two columns wide in a vertical staggered grid; fixed size tells the
     * RecyclerView that item changes do not alter its own dimensions.
     */
    private void initCategoriesRecyclerView() {
        mCategoriesRecyclerView.setHasFixedSize(true);
        mCategoriesRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mCategoriesRecyclerView.setAdapter(new PackageProductAdapter());
    }

    private void getListCategories() {
        // Skips the request when the shared list already holds categories, so reopening the screen
        // reuses them; a retry after a failure passes this check again because nothing was added.
        if (NailSpaApplication.getInstance().mPackageServices.isEmpty()) {
            RetrofitAPI.getInstance(getActivity()).getListCategories(APIs.getApplicationId(getActivity())).enqueue(new Callback<PackageServicesResponse>() {
                @Override
                public void onResponse(@NonNull Call<PackageServicesResponse> call, @NonNull Response<PackageServicesResponse> response) {
                    if (response.isSuccessful() && response.body().success) {
                        // Clears the list first so a refill never appends to earlier entries.
                        NailSpaApplication.getInstance().mPackageServices.clear();
                        for (PackageServices p : response.body().data) {
                            NailSpaApplication.getInstance().mPackageServices.add(p);
                        }
                        mCategoriesRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        showErrorGetPackages();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PackageServicesResponse> call, @NonNull Throwable t) {
                    showErrorGetPackages();
                }
            });
        }
    }

    // Retries up to three times, then asks the user to try again and closes the screen
    private void showErrorGetPackages() {
        // Stops when the fragment is no longer attached to an activity, so no retry or dialog is
        // started for a screen that is gone.
        if (getActivity() == null) {
            return;
        }
        // With mTryGet starting at 0, the first three failures each raise it and resend, giving
        // four requests in all before the dialog appears.
        if (mTryGet < 3) {
            mTryGet++;
            getListCategories();
        } else {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("please_try_again"), (dialog, which) -> getActivity().finish());
        }
    }

    /**
     * Callback the host activity supplies for onButtonPressed; onAttach enforces that the activity
     * implements it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
