/*
 * Runs the home screen: a promotion image slider, a list of brands and shops fetched from the
 * server, and a panel that shows either a sign-in prompt or the signed-in user's name, id, points
 * and avatar. onViewCreated hides the child gallery fragment, wires the brand RecyclerView to a
 * shared list, then fills the slider from cached promotions and starts the asynchronous brand
 * request. onStart rebuilds the customer panel each time the screen becomes visible. Changing
 * language is a chain of callbacks: load the language list once, show a chooser, update the user
 * on the server when signed in, store the choice in shared preferences, write the translated
 * phrases into the application's SnappyDB handle, then restart the host activity. Reserve,
 * delivery and parking clicks from the adapter open the matching activities.
 */
package com.welromex.content.ui.saigontaste.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.Language;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Trading;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MemberShipCardActivity;
import com.welromex.content.ui.delivery.ServiceActivity;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.reservation.restaurant.ReservationRestaurantActivity;
import com.welromex.content.ui.saigontaste.BrandWithShop;
import com.welromex.content.ui.saigontaste.contact.ParkingLotsActivity;
import com.welromex.content.ui.saigontaste.profile.ProfileActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the adapter's row callbacks. Brand and shop item clicks do nothing; reserve, delivery
 * and parking clicks start activities.
 */
public class HomeSaigonTasteFragment extends Fragment implements ReserveAdapter.OnItemClickListener {


    public HomeSaigonTasteFragment() {
        // Required empty public constructor
    }

    /**
     * These views are bound by ButterKnife in onCreateView, so they are null until the layout is
     * inflated.
     */
    @BindView(R.id.brands_recyclerView)
    RecyclerView mBrandRecyclerView;
    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mSliderPromotionsView;
    @BindView(R.id.custom_indicator)
    PagerIndicator mPagerIndicator;
    @BindView(R.id.welcome_textView)
    TextView mWelcomeTextView;
    @BindView(R.id.sign_in_textView)
    TextView mSignInTextView;
    @BindView(R.id.or_textView)
    TextView mOrTextView;
    @BindView(R.id.sign_up_textView)
    TextView mSignUpTextView;
    @BindView(R.id.sign_in_hint_textView)
    TextView mSignInHintTextView;
    @BindView(R.id.login_view)
    View mLoginView;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    /**
     * Built in onViewCreated on the same brandList instance, so appending to that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private ReserveAdapter adapter;
    /**
     * Items are only appended and re-sorted, so the list keeps every brand received during this
     * instance's life.
     */
    private List<Trading> brandList = new ArrayList<>();
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.total_point_textView)
    TextView mPointTextView;
    @BindView(R.id.avatar_imageView)
    ImageView mAvatarImageView;
    @BindView(R.id.member_card_imageView)
    ImageView mCardImageView;
    @BindView(R.id.customer_view)
    View mCustomerView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.promotion_view)
    View mPromotionView;

    /**
     * Holds the host activity between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Child fragment declared in the layout under frm_promotion. Whether it is hidden decides
     * whether the scroll view is visible: the scroll view is shown while the gallery is hidden and
     * gone while it is shown.
     */
    private GalleryShowFragment galleryShowFragment;

    /**
     * Created on first use by showProgressDialog and reused afterwards, so each network step can
     * dismiss the same instance.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Filled from the server on the first language click. Later clicks reuse it without a request.
     */
    private List<Language> languageList = new ArrayList<>();

    @BindView(R.id.language_imageView)
    ImageView mLanguageImageView;
    @BindView(R.id.language2_imageView)
    ImageView mLanguage2ImageView;

    public static HomeSaigonTasteFragment newInstance() {
        return new HomeSaigonTasteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_saigon_taste, container, false);
        // Must run before any @BindView field or @OnClick handler is used, because it assigns the
        // views from this inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment comes from the inflated layout, so it can be found here. It is hidden
        // at once so the home content shows first.
        galleryShowFragment = (GalleryShowFragment) getChildFragmentManager().findFragmentById(R.id.frm_promotion);
        getChildFragmentManager().beginTransaction().hide(galleryShowFragment).commit();

        adapter = new ReserveAdapter(brandList);
        adapter.setOnItemClickListener(this);
        // Vertical list with a divider between rows.
        mBrandRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBrandRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mBrandRecyclerView.setAdapter(adapter);
        // Nested scrolling is off so the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        mBrandRecyclerView.setNestedScrollingEnabled(false);

        // showPromotions reads an already cached response and fills the slider synchronously,
        // while showReserveFromBrand only starts a request and fills the list later in its
        // callback.
        showPromotions();
        showReserveFromBrand();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the gallery on pause, so the screen returns showing the scroll view rather than
        // the full-screen gallery.
        hideGallery();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface. Any other host makes attach fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start rather than once, so returning from login, profile or registration
        // shows the current user state.
        showCustomerInfo();
    }

    @Override
    public void onBrandItemClick(BrandWithShop shop) {

    }

    @Override
    public void onShopItemClick(Shop shop) {

    }

    /**
     * Shows the gallery and hides the scroll view only when the gallery is hidden, then always
     * hands over the images and the starting position. Calling it again while the gallery is open
     * just replaces its content.
     */
    public void showGallery(ArrayList<ImageModel> imageModels, String position) {
        if (galleryShowFragment.isHidden()) {
            getChildFragmentManager().beginTransaction().show(galleryShowFragment).commit();
            mScrollView.setVisibility(View.GONE);
        }
        galleryShowFragment.showPromotions(imageModels, position);
    }

    /**
     * Reverses showGallery, and only when the gallery is visible, so repeated calls (for example
     * on every onPause) commit no extra transactions.
     */
    public void hideGallery() {
        if (!galleryShowFragment.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(galleryShowFragment).commit();
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner, requests brands with their shops for this application id, and merges the
     * result into brandList.
     */
    private void showReserveFromBrand() {
        mPbLoading.setVisibility(View.VISIBLE);
        String id = APIs.getApplicationId(getContext());
        RetrofitAPI.getInstance(getContext()).getListBrandWithShop(id).enqueue(new Callback<BrandWithShop.Response>() {
            @Override
            public void onResponse(Call<BrandWithShop.Response> call, Response<BrandWithShop.Response> response) {
                // The spinner is hidden before the detached check, so it stops even when the
                // result is dropped.
                mPbLoading.setVisibility(View.GONE);
                if (!isDetached()) {
                    // A missing body or success=false leaves the list unchanged. data and
                    // other_shops are each optional and merged into one list when present.
                    if (response.body() != null && response.body().success) {
                        if (response.body().data != null) {
                            brandList.addAll(response.body().data);
                        }
                        if (response.body().other_shops != null) {
                            brandList.addAll(response.body().other_shops);
                        }
                        // Sorts with String.compareTo, which is case-sensitive: for example "Zeta"
                        // comes before "apple" because uppercase letters have lower code points. A
                        // null name would throw here.
                        Collections.sort(brandList, (t1, t2) -> t1.name.compareTo(t2.name));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandWithShop.Response> call, Throwable t) {
                // On a transport failure the spinner is hidden and an untranslated error dialog is
                // shown.
                t.printStackTrace();
                mPbLoading.setVisibility(View.GONE);
                // This dialog is built from getContext() only while the fragment is attached, since
                // a failure that arrives after the fragment has detached has no context to build it from.
                if (getContext() != null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Failure")
                            .setMessage("Cannot request data from server")
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        });
    }

    private void showCustomerInfo() {
        // Every accent color on this panel comes from the skin's dim primary-dark color.
        int textColor = NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor();
        User user = NailSpaApplication.getInstance().getUser_2();

        // With no signed-in user, the login panel replaces the customer panel and all its labels
        // use translated strings.
        if (user == null) {
            mLoginView.setVisibility(View.VISIBLE);
            mCustomerView.setVisibility(View.GONE);

            mWelcomeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("welcome"));
            mWelcomeTextView.setTextColor(textColor);

            mSignInTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
            mSignInTextView.setTextColor(textColor);

            mOrTextView.setText(NailSpaApplication.getInstance().getStringTranslated("or"));
            mSignUpTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
            mSignUpTextView.setTextColor(textColor);

            mSignInHintTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_hint"));

            // Reads the flag URL that changeLanguage stored. A missing value (null) or an invalid
            // URL fails isValidUrl, so the image keeps its layout default.
            String current_language_icon = Utils.getSharedPreferences(getContext()).getString("current_language_icon", null);
            if (URLUtil.isValidUrl(current_language_icon)) {
                Picasso.get().load(current_language_icon).placeholder(com.welromex.pikup.R.drawable.ic_website_gray).into(mLanguage2ImageView);
            }
        } else {
            // Signed-in branch: shows the customer panel and fills it from the cached user.
            mCustomerView.setVisibility(View.VISIBLE);
            mLoginView.setVisibility(View.GONE);

            mNameTextView.setText(user.getFullName());
            mNameTextView.setTextColor(textColor);
            // Builds a line such as "ID: C42" from the translated "id" (upper-cased with the
            // default locale) and the customer id.
            mCustomerIdTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance()
                    .getStringTranslated("id").toUpperCase(), user.getCustomerId()));
            mCustomerIdTextView.setTextColor(textColor);
            mPointTextView.setTextColor(textColor);
            mCardImageView.setColorFilter(textColor);

            // A balance of zero or less triggers a fresh loyalty request. In the meantime the
            // label reads "Points: ...".
            if (user.getBalance() <= 0) {// get it again
                mPointTextView.setText(String.format(Locale.getDefault(), "%s: ...", NailSpaApplication.getInstance()
                        .getStringTranslated("points")));

                String id = APIs.getApplicationId(getActivity());
                // The user id is turned into a string by concatenating it with "".
                RetrofitAPI.getInstance(getActivity()).getTotalLoyaltyByUserObject(id, user.getId() + "").enqueue(new Callback<User.Loyalty.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                        // On success, debit and credit are written into the cached user object,
                        // and the label then shows the recomputed balance formatted by
                        // Utils.formatNumber.
                        if (response.isSuccessful() && response.body().success) {
                            user.setDebit(response.body().data.debit);
                            user.setCredit(response.body().data.credit);

                            mPointTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                                    NailSpaApplication.getInstance().getStringTranslated("points"),
                                    Utils.formatNumber(user.getBalance())));
                        } else {
                            // Any unsuccessful response shows the translated "na" text in place of
                            // the points.
                            mPointTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                        mPointTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                    }
                });
            } else {
                // update points view
                mPointTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                        NailSpaApplication.getInstance().getStringTranslated("points"),
                        Utils.formatNumber(user.getBalance())));
            }

            // A valid avatar URL is loaded with the outline image as its error fallback. Otherwise
            // the outline image is loaded directly, which also replaces any avatar left from an
            // earlier user.
            if (URLUtil.isValidUrl(user.getAvatarUrl())) {
                Picasso.get().load(user.getAvatarUrl()).fit().centerCrop().error(com.welromex.pikup.R.drawable.ic_avatar_outline_gray1).into(mAvatarImageView);
            } else {
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_avatar_outline_gray1).fit().centerCrop().into(mAvatarImageView);
            }

            // The signed-in panel takes its flag from the user object, not from shared
            // preferences.
            if (URLUtil.isValidUrl(user.language_icon)) {
                Picasso.get().load(user.language_icon).placeholder(com.welromex.pikup.R.drawable.ic_website_gray).into(mLanguageImageView);
            }
        }
    }

    /**
     * Builds the chooser from languageList, so that list must already be filled. `which` is the
     * clicked row index into that same list.
     */
    private void showLanguageList() {
        LanguageAdapter languageAdapter = new LanguageAdapter(languageList);
        new AlertDialog.Builder(getContext())
                .setTitle(NailSpaApplication.getInstance().getStringTranslated("set_your_language"))
                .setAdapter(languageAdapter, (dialog, which) -> {
                    changeLanguage(languageList.get(which));
                })
                .setNegativeButton(NailSpaApplication.getInstance().getStringTranslated("cancel"), null)
                .show();
    }

    /**
     * For a signed-in user, the server update must succeed before anything is saved locally. A
     * guest's choice is saved to preferences and applied straight away. Only the signed-in path
     * shows the progress dialog.
     */
    private void changeLanguage(final Language language) {
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            showProgressDialog();

            RetrofitAPI.getInstance(getContext()).updateUserLanguage(NailSpaApplication.getInstance().getUser_2().getId(),
                    language.id, NailSpaApplication.getInstance().getCompanyProfile().getId()).enqueue(new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                    // The cached user is updated in memory so the panel shows the new flag without
                    // signing in again.
                    if (response.isSuccessful() && response.body().success) {
                        User user = NailSpaApplication.getInstance().getUser_2();
                        user.language_id = language.id;
                        user.language_icon = language.link_flag;
                        user.language_name = language.name;

                        // These keys are the ones showCustomerInfo reads for the guest flag.
                        // apply() writes asynchronously.
                        Utils.getSharedPreferences(getContext()).edit()
                                .putInt("current_language_id", language.id)
                                .putString("current_language_icon", language.link_flag)
                                .apply();

                        // change language
                        getListTranslatedPhrase(language.id);
                    } else {
                        // On failure the dialog is dismissed here, because the phrase download
                        // that would otherwise dismiss it is never started.
                        Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("change_language_failed"), Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                    Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("change_language_failed"), Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                }
            });
        } else {
            Utils.getSharedPreferences(getContext()).edit()
                    .putInt("current_language_id", language.id)
                    .putString("current_language_icon", language.link_flag)
                    .apply();

            // change language
            getListTranslatedPhrase(language.id);
        }
    }

    /**
     * Downloads every translated phrase for the language, stores it in SnappyDB, and restarts the
     * activity so the new strings are loaded again.
     */
    private void getListTranslatedPhrase(int languageId) {
        String id = APIs.getApplicationId(getContext());
        RetrofitAPI.getInstance(getContext()).getListTranslatedPhrase(id, languageId).enqueue(new Callback<TranslatedPhraseResponse>() {
            @Override
            public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    try {
                        DB snappyDB;
                        // The database handle is opened once and kept on the application object.
                        // Later calls reuse that handle instead of opening another.
                        if (NailSpaApplication.getInstance().snappydb == null) {
                            snappyDB = DBFactory.open(getContext());
                            NailSpaApplication.getInstance().snappydb = snappyDB;
                        } else {
                            snappyDB = NailSpaApplication.getInstance().snappydb;
                        }

                        // Each phrase is stored under its nameSpace key, so a phrase with the same
                        // key overwrites the earlier value.
                        for (TranslatedPhrase data : response.body().data) {
                            snappyDB.put(data.nameSpace, data.getTranslatedPhrase());
                        }

                        // Runs only after every phrase has been written. A SnappydbException skips
                        // the restart, but the dialog is still dismissed below.
                        refreshActivity();
                    } catch (SnappydbException sde) {
                        sde.printStackTrace();
                    }
                }
                // Runs after success, non-success or a storage error, so the spinner never stays
                // up after a response.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Restarts the host activity without transition animations
     */
    private void refreshActivity() {
        // Finishes and then relaunches with the same intent. Calling overridePendingTransition(0,
        // 0) after each step suppresses both the close and the open animation, so the restart
        // looks like an in-place refresh.
        Activity activity = getActivity();
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(activity.getIntent());
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The login image and the sign-in text share the login route. Sign-up opens registration
     * directly.
     */
    @OnClick({R.id.login_imageView, R.id.sign_in_textView, R.id.sign_up_textView})
    public void moveSignIn(View v) {
        switch (v.getId()) {
            case R.id.login_imageView:
            case R.id.sign_in_textView:
                NavigationUtils.moveToLogin(getActivity());
                break;
            case R.id.sign_up_textView:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the membership card screen.
     */
    @OnClick(R.id.member_card_imageView)
    public void viewMemberCard() {
        startActivity(new Intent(getActivity(), MemberShipCardActivity.class));
    }

    /**
     * Both flag images open the chooser. The first click fetches the list behind a progress
     * dialog.
     */
    @OnClick({R.id.language_imageView, R.id.language2_imageView})
    public void clickLanguageList() {
        if (languageList.isEmpty()) {
            showProgressDialog();
            RetrofitAPI.getInstance(getContext()).getListLanguages(APIs.getApplicationId(getContext())).enqueue(new Callback<Language.Response>() {
                @Override
                public void onResponse(@NonNull Call<Language.Response> call, @NonNull Response<Language.Response> response) {
                    dismissProgressDialog();
                    // Nothing is shown unless the body reports success and carries data. The list
                    // then stays empty, so the next click requests it again.
                    if (response.body() != null && response.body().success && response.body().data != null) {
                        languageList.addAll(response.body().data);

                        showLanguageList();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Language.Response> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    dismissProgressDialog();
                }
            });
        } else {
            showLanguageList();
        }
    }

    /**
     * The profile screen depends on the application id, compared case-insensitively. One value
     * selects the local ProfileActivity, and every other id uses the general one.
     */
    @OnClick(R.id.avatar_imageView)
    public void moveToProfile() {
        Class<?> activity;
        if (APIs.getApplicationId(getActivity()).toLowerCase().equalsIgnoreCase("saigontaste")) {
            activity = ProfileActivity.class;
        } else {
            activity = com.welromex.content.ui.ProfileActivity.class;
        }
        startActivity(new Intent(getContext(), activity));
    }

    /**
     * start loading promotions
     */
    private void showPromotions() {
        // No cached promotion response, or a null promotion list, leaves the promotion area in its
        // layout state.
        if (NailSpaApplication.getInstance().mPromotionResponse != null) {
            List<PromotionResponse.Promotion> promotions = NailSpaApplication.getInstance().mPromotionResponse.promotions;
            if (promotions != null) {
                int count = 0;
                for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
                    // Only medium-type promotions become slides, and count tracks how many were
                    // added.
                    if (promotion.type == PromotionResponse.Promotion.TYPE_MEDIUM) {
                        ImageSliderView imageSliderView = new ImageSliderView(getActivity());
                        imageSliderView
                                .image(promotion.picture)
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);
                        count++;
                        mSliderPromotionsView.addSlider(imageSliderView);
                    }
                }

                // With no slides the whole promotion area is hidden. Otherwise autoplay needs both
                // the company flag set to 1 and more than one slide: flag 1 with one slide gives
                // false, flag 1 with three slides gives true.
                if (count == 0) {
                    mPromotionView.setVisibility(View.GONE);
                } else {
                    setupSlider(NailSpaApplication.getInstance().getCompanyProfile().promotion_medium_style_auto_play == 1 && count > 1);
                }
            }
        }
    }

    /**
     * setup slider
     * @param autoPlay autoplay or not
     */
    private void setupSlider(boolean autoPlay) {
        // Configures the zoom-out transition, the bottom-centred custom indicator and a 6000 ms
        // duration between slides.
        mSliderPromotionsView.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        mSliderPromotionsView.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderPromotionsView.setCustomAnimation(new DescriptionAnimation());
        mSliderPromotionsView.setDuration(6000L);
        mSliderPromotionsView.setCustomIndicator(mPagerIndicator);
        mPagerIndicator.setVisibility(View.VISIBLE);

        if (autoPlay) {
            // Auto-cycling starts 4000 ms after setup, through a Handler on the calling thread's
            // looper, which is the main thread here.
            new Handler().postDelayed(() -> mSliderPromotionsView.startAutoCycle(), 4000L);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not keep the activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Hosts receive a Uri through this callback.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reservations require a signed-in user. Guests get a yes/no dialog whose yes button leads to
     * login.
     */
    @Override
    public void onReserveClick(Shop shop) {
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            Intent reservation = new Intent(getContext(), ReservationRestaurantActivity.class);
            reservation.putExtra(ReservationRestaurantActivity.EXTRA_SHOP, shop);
            startActivity(reservation);
        } else {
            Utils.showDialogYesNo(getActivity(),
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("request_login"),
                    (dialogInterface, i) -> moveLoginActivity(), null);
        }
    }

    @Override
    public void onDeliveryClick(Shop shop) {
        // The title is always the shop name. The description is added only for a non-empty
        // address, and the whole Shop travels as "content".
        Intent deliveryIntent = new Intent(getContext(), ServiceActivity.class);
        deliveryIntent.putExtra("title", shop.name);
        if (!TextUtils.isEmpty(shop.address)) {
            deliveryIntent.putExtra("description", shop.address);
        }
        deliveryIntent.putExtra("content", shop);
        startActivity(deliveryIntent);
    }

    @Override
    public void onParkingLotClick(Shop shop) {
        // Passes the shop id, name and address, plus a translated title, to the parking lots
        // screen.
        Intent intent = new Intent(getContext(), ParkingLotsActivity.class);
        intent.putExtra("shop_id",shop.id);
        intent.putExtra("name",shop.name);
        intent.putExtra("address",shop.getAddress());
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("parking_lot"));
        startActivity(intent);
    }


    /**
     * Opens login only when the network is available, using request code 111. Otherwise an offline
     * message is shown.
     */
    private void moveLoginActivity() {
        if (Utils.isNetworkAvailable(getActivity())) {
            NavigationUtils.moveToLogin(getActivity(), false, 111);
        } else {
            Utils.showDialog(getActivity(),
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"),
                    null);
        }
    }

    /**
     * Built once, not cancelable, and shown only if not already showing, so overlapping requests
     * do not stack dialogs.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getContext())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing if the dialog was never built.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
