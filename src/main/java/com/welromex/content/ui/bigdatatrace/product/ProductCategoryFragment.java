/*
 * Fragment that shows a promotion image slider above a two-column grid of product categories,
 * reading both from shared state on the NailSpaApplication singleton. onCreateView binds the views
 * through ButterKnife, and only then can onActivityCreated fill the slider and attach the grid
 * adapter. The adapter and the click handler both index the same singleton category list by
 * position, so that list must stay in step with what the grid shows. Tapping a category hands it
 * to the hosting Main2Activity's package services fragment. The host must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.welromex.content.ui.bigdatatrace.product;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.object.CategoryProduct;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductCategoryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProductCategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductCategoryFragment extends Fragment {
    /**
     * These three view fields are null until ButterKnife.bind runs in onCreateView, so nothing may
     * touch them before then.
     */
    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mSliderPromotionsView;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.categories_recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public ProductCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ProductCategoryFragment.
     */
    public static ProductCategoryFragment newInstance() {
        return new ProductCategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View myView = inflater.inflate(R.layout.fragment_product_category, container, false);
        ButterKnife.bind(this, myView);

        // Stops the grid from dispatching nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        return myView;
    }

    /**
     * Forwards the URI to the host only while a listener is attached; once detached, the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws a RuntimeException
        // naming that host.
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
        // Dropping the reference keeps a detached fragment from calling into its old activity.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // showPromotions may call setupSlider(auto) itself, so the slider is set up twice; the
        // call below only applies styling and leaves auto-cycling to the promotion-based one.
        this.showPromotions();
        this.setupSlider(false);

        // The grid gets its spacing, layout and adapter only when the category list is non-null
        // and non-empty; otherwise the RecyclerView keeps no adapter and shows nothing.
        if (NailSpaApplication.getInstance().mCategoryProduct != null && !NailSpaApplication.getInstance().mCategoryProduct.isEmpty()) {
            //space between each cell
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_recycler_view);
            recyclerView.addItemDecoration(new ProductCategoryFragment.SpacesItemDecoration(spacingInPixels));

            //and then, use normally
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new CategoriesAdapter());
        }
    }
    /**
     * Adds one slide per TYPE_SMALL promotion and counts only those, because the count decides
     * auto-cycling; if the response or its promotion list is null, no slide is added and
     * setupSlider is not called here.
     */
    private void showPromotions() {
        if (NailSpaApplication.getInstance().mPromotionResponse != null && NailSpaApplication.getInstance().mPromotionResponse.promotions != null) {
            int count = 0;
            for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
                if (promotion.type == PromotionResponse.Promotion.TYPE_SMALL) {
                    ImageSliderView sliderView = new ImageSliderView(getActivity());

                    sliderView.image(promotion.picture).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    count++;

                    mSliderPromotionsView.addSlider(sliderView);
                }
            }

            // For example, with auto play set to 1 and three small promotions, auto is true; with
            // only one small promotion it is false, so a single slide never cycles.
            boolean auto = NailSpaApplication.getInstance().getCompanyProfile().promotion_medium_style_auto_play == 1 && count > 1;
            this.setupSlider(auto);
        }
    }
    /**
     * Applies the zoom-out transformer, bottom-centre indicator, description animation and a
     * duration of 6000 to the slider, then switches it to the bound custom indicator and makes
     * that indicator visible.
     */
    private void setupSlider(boolean autoCycle) {
        mSliderPromotionsView.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        mSliderPromotionsView.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderPromotionsView.setCustomAnimation(new DescriptionAnimation());
        mSliderPromotionsView.setDuration(6000);
        mSliderPromotionsView.setCustomIndicator(mPagerIndicator);
        mPagerIndicator.setVisibility(View.VISIBLE);

        if (autoCycle) {
            // The no-argument Handler posts to the calling thread's looper, here the UI thread, so
            // auto-cycling begins 4000 ms after setup.
            new Handler().postDelayed(() -> mSliderPromotionsView.startAutoCycle(), 4000);
        }
    }

    /**
     * Holds no data of its own: the item count and each bound row come straight from the singleton
     * category list.
     */
    private class CategoriesAdapter extends RecyclerView.Adapter<ProductCategoryFragment.CategoryHolder> {

        @NonNull
        @Override
        public ProductCategoryFragment.CategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ProductCategoryFragment.CategoryHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_product_categories, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductCategoryFragment.CategoryHolder holder, int i) {
            CategoryProduct category = NailSpaApplication.getInstance().mCategoryProduct.get(i);

            // Picasso loads the logo asynchronously into the holder's image view, and a new
            // request on a recycled holder replaces the previous one.
            Picasso.get()
                    .load(category.mLogo)
                    .into(holder.imageView);

            holder.nameTextView.setText(category.mName);
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().mCategoryProduct.size();
        }
    }

    /**
     * Each holder is its own click listener, and it finds its image and name views once, when
     * created.
     */
    private class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView nameTextView;

        public CategoryHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.thumbnail_imageView);
            nameTextView = itemView.findViewById(R.id.name_textView);
        }

        @Override
        public void onClick(View view) {
            // The cast requires the host to be a Main2Activity; any other host throws
            // ClassCastException on tap.
            Main2Activity main2Activity = (Main2Activity) getActivity();
            // Uses the holder's current adapter position, so the tap maps to the same singleton
            // entry that onBindViewHolder showed.
            CategoryProduct category = NailSpaApplication.getInstance().mCategoryProduct.get(this.getAdapterPosition());
            main2Activity.mPackageServicesFragment.showProductsOfCategory(category);
        }
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Each item gets the space on its left, right and bottom, but a top only at position 0.
         * With space 8, item 0 gets 8 on all four sides and every other item gets top 0. Adjacent
         * cells each add their own side, so columns end up 16 apart.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives the URI that onButtonPressed passes in.
         */
        void onFragmentInteraction(Uri uri);
    }
}
