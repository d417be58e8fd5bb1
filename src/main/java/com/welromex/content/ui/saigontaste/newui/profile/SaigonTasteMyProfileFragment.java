/*
 * Shows the signed-in customer's profile screen: avatar, name, loyalty points with a level
 * progress track, and a horizontal coupon list. It also routes taps to other screens, to changing
 * the avatar, and to logging out. onViewCreated reads the Firebase token and the user's startup
 * code, then loadProfile fills the views from the application's cached user and starts two
 * asynchronous requests, one for points and one for coupons, whose callbacks update the views
 * later. A new avatar goes from openChooserWithGallery to EasyImage's result in onActivityResult,
 * then through cropImage back into onActivityResult, and finally to setAvatarAndPostToServer.
 * Logout runs from the confirmation dialog through onLogout and the sign-out request to
 * updateToken and logoutSuccess, which either restarts the app or opens PendingActivity. The
 * fields token, userStartupCode, mCurrentUri and couponList carry state between these steps.
 */
package com.welromex.content.ui.saigontaste.newui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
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
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.AppLinks;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.DiscountLevel;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.loyalty.DetailPointsActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.content.ui.saigontaste.profile.CouponDialog;
import com.welromex.content.ui.saigontaste.profile.CustomerQRCodeActivity;
import com.welromex.content.ui.saigontaste.profile.EWalletDetailActivity;
import com.welromex.content.ui.saigontaste.profile.MyCouponAdapter;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaigonTasteMyProfileFragment extends Fragment implements View.OnClickListener, MyCouponAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String EXTRA_LOGOUT = "logout";

    private static final int REQUEST_OPEN_CAMERA = 7459;
    private static final int REQUEST_PICKER_IMAGE = 7460;

    /**
     * Firebase registration token read in onViewCreated; it is sent with the sign-out form, and
     * updateToken skips its request when it is null or empty.
     */
    String token;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private ImageView iv, ivQrCode;
    private ProgressBar pbLoading, pbLevel;
    private FlexboxLayout layoutLevel, layoutLevelDot;
    private TextView tvName, tvPoint, tvLoyalty, tvHistoryPoints, tvOrder, tvCoupon, tvLogOut;
    private View bLoyalty, bHistoryPoints, bOrder, bCoupon, bLogOut,b_wallet_detail, v_change_info;
    private RecyclerView rv;
    private ACProgressFlower mACProgressFlower;

    /**
     * Cropped avatar image waiting to be uploaded; set when a crop succeeds and cleared only after
     * a successful upload, so while it is non-null a tap on the avatar retries the upload instead
     * of opening the picker.
     */
    private Uri mCurrentUri = null;
    /**
     * Copy of the user's startup_menu taken at view creation; logoutSuccess restarts the app for
     * "POS" and otherwise falls through to logoutCheckForceLogon, as it does for an empty value.
     */
    private String userStartupCode = "";
    /**
     * The same list instance is handed to the adapter in onCreateView and is never reassigned, so
     * clearing and refilling it followed by notifyDataSetChanged is how the RecyclerView gets
     * updated.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private MyCouponAdapter adapter;
    /**
     * Assigned in onAttach; the logout code blanks the stored login fields here and reads
     * customer_id from it.
     */
    private SharedPreferences mPreferences;

    public SaigonTasteMyProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Parameters travel in the argument bundle so they survive the fragment being recreated by the
     * system; onCreate reads them back.
     */
    public static SaigonTasteMyProfileFragment newInstance(String param1, String param2) {
        SaigonTasteMyProfileFragment fragment = new SaigonTasteMyProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_saigon_taste_my_profile, container, false);
        iv = view.findViewById(R.id.iv);
        ivQrCode = view.findViewById(R.id.iv_qr_code);
        pbLoading = view.findViewById(R.id.pb_loading);
        pbLevel = view.findViewById(R.id.pb_level);
        tvName = view.findViewById(R.id.tv_name);
        tvPoint = view.findViewById(R.id.tv_point);
        tvLoyalty = view.findViewById(R.id.tv_loyalty);
        tvHistoryPoints = view.findViewById(R.id.tv_history_points);
        tvOrder = view.findViewById(R.id.tv_order);
        tvCoupon = view.findViewById(R.id.tv_coupon);
        tvLogOut = view.findViewById(R.id.tv_log_out);
        bLoyalty = view.findViewById(R.id.b_loyalty);
        bHistoryPoints = view.findViewById(R.id.b_history_points);
        bOrder = view.findViewById(R.id.b_order);
        bCoupon = view.findViewById(R.id.b_coupon);
        bLogOut = view.findViewById(R.id.b_log_out);
        v_change_info= view.findViewById(R.id.v_change_info);
        rv = view.findViewById(R.id.rv);
        layoutLevel = view.findViewById(R.id.layout_level);
        layoutLevelDot = view.findViewById(R.id.layout_level_dot);
        b_wallet_detail= view.findViewById(R.id.b_wallet_detail);

        tvName.setTextColor(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());

        // The adapter shares couponList with this fragment; item taps come back through
        // onItemClick, and the list scrolls horizontally.
        adapter = new MyCouponAdapter(couponList);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to the "news" topic every time the view is created.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // The token can be null if Firebase has not produced one yet; the logout code sends an
        // empty string in that case and skips the token update.
        token = FirebaseInstanceId.getInstance().getToken();
        // The startup code is captured once per view creation, so logoutSuccess routes by the
        // value the user had at that moment.
        if (NailSpaApplication.getInstance().getUser_2() != null && NailSpaApplication.getInstance().getUser_2().startup_menu != null)
            userStartupCode = NailSpaApplication.getInstance().getUser_2().startup_menu;
        // Labels are set synchronously before loadProfile, so the coupon callback's "no_coupon"
        // text, which arrives later, replaces the coupon label rather than being replaced by it.
        translatedLanguage();
        loadProfile();
    }

    /**
     * Forwards to the host only while one implementing the listener is attached; otherwise nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements OnFragmentInteractionListener; any
        // other host leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        // The Facebook SDK is initialised before AppLinks reads the host activity's intent; when
        // that intent carries an app link target, it is shown in a dialog and logged.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, getActivity().getIntent());
        if (targetUrl != null) {
            Utils.showDialog(getActivity(), "Facebook", "App Link Target URL:" + targetUrl.toString(), null);
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }

        // Images taken or picked through EasyImage go into a folder named after the package;
        // onDetach clears this configuration.
        EasyImage.configuration(context)
                .setImagesFolderName(context.getPackageName());

        mPreferences = Utils.getSharedPreferences(context);
    }

    @Override
    public void onDetach() {
        // Undoes the EasyImage configuration made in onAttach, and clearing mListener afterwards
        // turns onButtonPressed into a no-op.
        EasyImage.clearConfiguration(getContext());
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is first passed to EasyImage for the camera and gallery flows; the crop
        // result is checked separately below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used; it goes straight to cropping.
                if (imageFiles != null && !imageFiles.isEmpty()) {
                    Uri uri = Uri.fromFile(imageFiles.get(0));

                    cropImage(uri);
                }
            }

            @Override
            public void onImagePickerError(@NonNull Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Nothing is cleaned up once the fragment has been detached.
                if (isDetached()) {
                    return;
                }
                // A cancelled camera capture leaves the file EasyImage created behind, so it is
                // deleted here.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        // Result of the crop activity started by cropImage.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The crop URI is kept in the field so that a failed upload can be retried by
                // tapping the avatar.
                mCurrentUri = result.getUri();
                setAvatarAndPostToServer(mCurrentUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
            } else {
                // Any other result code, for example the user backing out of the crop screen with
                // RESULT_CANCELED, opens the camera again.
                EasyImage.openCamera(this, 0);
            }
        }
    }

    @Override
    public void onItemClick(Coupon coupon) {
        // Coupon taps from the adapter open a dialog that shows that coupon.
        new CouponDialog(getContext(), coupon).show();
    }

    //region load profile
    private void translatedLanguage(){
        // Sets the fixed button labels from the application's translation table; all five lookups
        // use keys passed as literals.
        tvLoyalty.setText(NailSpaApplication.getInstance().getStringTranslated("about_loyalty"));
        tvHistoryPoints.setText(NailSpaApplication.getInstance().getStringTranslated("history_points"));
        tvOrder.setText(NailSpaApplication.getInstance().getStringTranslated("history_order"));
        tvCoupon.setText(NailSpaApplication.getInstance().getStringTranslated("coupon"));
        tvLogOut.setText(NailSpaApplication.getInstance().getStringTranslated("logout"));
    }

    /**
     * Fills the header from the cached user and starts the points and coupon loads; with no cached
     * user nothing is filled in and no click listeners are attached.
     */
    private void loadProfile() {


        User user = NailSpaApplication.getInstance().getUser_2();
        if (user == null)
            return;

        String avatarUrl = NailSpaApplication.getInstance().getUser_2().getAvatarUrl();
        // The avatar is loaded only for a valid URL, and a failed load shows the default avatar
        // drawable; otherwise the image from the layout stays.
        if (URLUtil.isValidUrl(avatarUrl)) {
            Picasso.get()
                    .load(avatarUrl)
                    .placeholder(com.welromex.pikup.R.drawable.ic_avatar)
                    .error(com.welromex.pikup.R.drawable.ic_avatar)
                    .into(iv);
        }

        tvName.setTextColor(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());
        tvName.setText(user.getFullName());

        // showLevelProgressBar appends one label and one dot per level, so both rows are emptied
        // before points are loaded.
        layoutLevel.removeAllViews();
        layoutLevelDot.removeAllViews();
        // Passing false lets cached points render at once unless credit is still -1.
        loadMyPoints(false);
        loadCouponFromServer();

        iv.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
        bLoyalty.setOnClickListener(this);
        bHistoryPoints.setOnClickListener(this);
        bOrder.setOnClickListener(this);
        bLogOut.setOnClickListener(this);
        v_change_info.setOnClickListener(this);
        b_wallet_detail.setOnClickListener(this);
    }

    /**
     * Reads the user id from the cached user, which loadProfile has already checked for null
     * before calling here.
     */
    private void loadCouponFromServer() {
        RetrofitAPI.getInstance(getContext())
                .getCouponByCustomer(APIs.getApplicationId(getContext()), NailSpaApplication.getInstance().getUser_2().getId() + "")
                .enqueue(new Callback<CouponList>() {
                    @Override
                    public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                        // The loading spinner is hidden on any server response, whether or not
                        // coupons came back.
                        pbLoading.setVisibility(View.GONE);
                        // Coupons replace the current list contents, so loading again does not
                        // list them twice.
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().coupons != null && !response.body().coupons.isEmpty()) {
                            couponList.clear();
                            couponList.addAll(response.body().coupons);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An unsuccessful, empty or coupon-less response keeps whatever
                            // coupons are already listed and replaces the section label with the
                            // "no_coupon" text.
                            tvCoupon.setText(NailSpaApplication.getInstance().getStringTranslated("no_coupon"));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        // A network failure hides the whole coupon section.
                        bCoupon.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A credit of -1 on the cached user marks points as not yet loaded; in that case, or when
     * forced, the totals are fetched, stored on the user, and loadMyPoints(false) runs again to
     * render them. For example, credit -1 leads to a request, the response sets credit to 500, and
     * the second call takes the render branch.
     */
    public void loadMyPoints(boolean isForceReload) {
        if (NailSpaApplication.getInstance().getUser_2().getCredit() != -1 && !isForceReload) {
            // Views may no longer be usable once the fragment is detached, so rendering stops.
            if (isDetached()) return;
            User user = NailSpaApplication.getInstance().getUser_2();
            // The pattern groups thousands, and commas are then swapped for dots, so a balance of
            // 12345 is shown as "12.345".
            DecimalFormat formatter = new DecimalFormat("#,###");
            float balance = user.getBalance();
            // pair.first is the level name and pair.second is the progress percent, 0 to 100.
            Pair<String, Integer> pair = getDiscountLevel(balance, user.level_discount_name);
            // The balance is truncated to an int only for choosing which level dots are filled.
            showLevelProgressBar((int) balance);
            String strPoint = formatter.format(user.getBalance()).replace(",", ".") + " " + NailSpaApplication.getInstance().getStringTranslated("point") + " | " + pair.first;
            SpannableString ss = new SpannableString(strPoint);
            // Bolds the number, meaning everything before the first space, and the level name at
            // the end; for "12.345 point | Gold" the spans cover "12.345" and "Gold". An empty
            // level name gives a zero-length second span.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, strPoint.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), ss.length() - pair.first.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvPoint.setText(ss);
            pbLevel.setProgress(pair.second);
        } else {
            RetrofitAPI.getInstance(getContext())
                    .getTotalLoyaltyByUserObject(APIs.getApplicationId(getContext()), NailSpaApplication.getInstance().getUser_2().getId() + "")
                    .enqueue(new Callback<User.Loyalty.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                            // A response arriving after the fragment lost its context is ignored.
                            if (getContext() == null) return;
                            if (response.isSuccessful() && response.body().success) {
                                User user = NailSpaApplication.getInstance().getUser_2();
                                if (user == null) return;
                                user.setDebit(response.body().data.debit);
                                user.setCredit(response.body().data.credit);
                                // Credit now holds the server value, so this call with false takes
                                // the render branch.
                                loadMyPoints(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Returns the customer's level name and a percent along the whole level track. A fixed level
     * (fixed_discount 1) whose customer_type matches customerType, ignoring case, gives 100 at
     * once. Otherwise the point-based levels (fixed_discount 0) are read in list order as
     * ascending thresholds.
     */
    private Pair<String, Integer> getDiscountLevel(double point, String customerType) {
        List<DiscountLevel> discountLevelList = NailSpaApplication.getInstance().getCompanyProfile().list_discount;
        // Without any company discount levels there is no name and the bar stays at 0.
        if (discountLevelList == null || discountLevelList.isEmpty()) return new Pair<>("", 0);

        List<DiscountLevel> discountLevels = new ArrayList<>();
        // A null customerType matches no fixed level, so all point-based levels are collected.
        try {
            // The first matching fixed level returns at once, even if later point-based levels
            // have not been collected; an exception during the scan keeps the levels collected so
            // far.
            for (DiscountLevel level : discountLevelList) {
                if (level.fixed_discount == 0) discountLevels.add(level);
                if (customerType != null && customerType.equalsIgnoreCase(level.customer_type) && level.fixed_discount == 1)
                    return new Pair<>(level.customer_type, 100);
            }
        } catch (Exception e) {
        }

        //region Find the index of the level the point currently belongs to
        int nextIndexPosition = 0;
        // nextIndexPosition counts the next thresholds the point reaches. With thresholds 0, 100,
        // 300 and point 150, it is 1 after i=0 and stays 1 after i=1. A point of 300 or more
        // reaches the last level and returns that level with 100.
        for (int i = 0; i < discountLevels.size(); i++) {
            DiscountLevel discountLevel = discountLevels.get(i);
            if (point >= discountLevel.getPoint()) {
                if (i + 1 == discountLevels.size()) return new Pair<>(discountLevel.customer_type, 100);
                if (point >= discountLevels.get(i + 1).getPoint()) nextIndexPosition++;
            }
        }
        //endregion
        if (nextIndexPosition < 0) {
            return new Pair<>("", 0);
        } else {
            //region Calculate percent where user is level
            if (discountLevels.size() == 1)
                return new Pair<>(discountLevels.get(0).customer_type, 100);
            else if (discountLevels.size() == 2) {
                // With exactly two levels the percent is the position of the point between the
                // two thresholds. Reaching the second threshold selects the second level.
                double bufferPercent = (point - discountLevels.get(0).getPoint()) / (discountLevels.get(1).getPoint() - discountLevels.get(0).getPoint()) * 100;
                // Example with thresholds 0 and 200: point 50 gives 25, so the first level with
                // 25; point 200 gives 100, so the second level. A point below the first threshold
                // gives a negative value that is raised to 0.
                if (bufferPercent >= 100)
                    return new Pair<>(discountLevels.get(1).customer_type, 100);
                else
                    return new Pair<>(discountLevels.get(0).customer_type, (int) Math.max(0, bufferPercent));
            } else {
                // With three or more levels, each gap between thresholds takes an equal share of
                // 100, and the point's fraction of its current gap is added to the shares already
                // passed. For thresholds 0, 100, 300 and point 150: index 1, share 50, buffer 50,
                // gap 200, so 50 + 25% of 50 = 62.5.
                double buffer = point - discountLevels.get(nextIndexPosition).getPoint();
                double divide = 100.0 / (discountLevels.size() - 1);
                double levelPoint = discountLevels.get(nextIndexPosition).getPoint();
                double percent = nextIndexPosition * divide + (buffer / (discountLevels.get(nextIndexPosition + 1).getPoint() - levelPoint) * 100) * (divide / 100);
                // A point below the first threshold makes buffer negative, so the result is
                // limited to the 0 to 100 range here.
                if(percent < 0)
                    percent = 0;
                else if(percent > 100)
                    percent = 100;
                Log.d("PERCENT_LEVEL", String.valueOf(percent));
                // The cast truncates, so 62.5 is reported as 62.
                return new Pair<>(discountLevels.get(nextIndexPosition).customer_type, (int) percent);
            }
            //endregion
        }
    }

    /**
     * Adds one label and one dot for each point-based level, in the same list order
     * getDiscountLevel uses, so the row lines up with the percent bar. A dot is filled once the
     * point reaches that level's threshold; with thresholds 0, 100, 300 and point 150, the first
     * two dots are filled.
     */
    private void showLevelProgressBar(int point) {
        float dotSize = getResources().getDimension(R.dimen.level_dot_size);
        // Without a discount list no labels or dots are built and the bar keeps its default tint.
        if (NailSpaApplication.getInstance().getCompanyProfile().list_discount == null)
            return;
        for (DiscountLevel level : NailSpaApplication.getInstance().getCompanyProfile().list_discount) {
            if (level.fixed_discount == 0) {
                //fill text customer type
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setText(level.customer_type);
                tv.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutLevel.addView(tv);
                //fill dot
                View v = new View(getContext());
                v.setBackgroundResource(point >= level.getPoint() ? R.drawable.bg_dot_selected : R.drawable.bg_dot);
                v.setLayoutParams(new FlexboxLayout.LayoutParams((int) dotSize, (int) dotSize));
                layoutLevelDot.addView(v);
            }
        }

        // The progress bar is tinted with the skin's dim primary dark colour, the same colour used
        // for the name.
        pbLevel
                .getProgressDrawable()
                .setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_IN);
    }
    //endregion

    //region logout
    public void onLogout() {
        // With no cached user there is nothing to sign out on the server, so the code goes
        // straight to the post-logout routing.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            logoutSuccess();
            return;
        }
        // The blocking dialog is dismissed on the failure paths below and by updateToken when
        // there is no token.
        showProgressDialog();
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2().getId() + "");
        requestBody.addFormDataPart("app_id", APIs.getApplicationId(getContext()));
        // A missing Firebase token is sent as an empty string.
        requestBody.addFormDataPart("regis_token_id", token == null ? "" : token);
        RetrofitAPI.getInstance(getContext())
                .signOut(requestBody.build())
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            // Blanks the stored login email, password and Facebook id and sets the
                            // stored user id to -1; each edit is applied on its own.
                            mPreferences.edit().putString("login_password", "").apply();
                            mPreferences.edit().putString("login_email", "").apply();
                            mPreferences.edit().putString("fb_user_id", "").apply();
                            mPreferences.edit().putInt("lg_user_id", -1).apply();

                            AccountKit.logOut();
                            // The user id must be read before the next line clears the user. When
                            // there is no token, updateToken calls logoutSuccess synchronously, so
                            // routing happens before the user is cleared.
                            updateToken(NailSpaApplication.getInstance().getUser_2().getId());
                            NailSpaApplication.getInstance().setUser(null);
                            NailSpaApplication.getInstance().setHobbies(null);
                        } else {
                            dismissProgressDialog();
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
                    }
                });

    }

    private void logoutSuccess() {
        // An empty or null startup code goes to the force-logon check.
        if (userStartupCode == null || userStartupCode.isEmpty()) {
            logoutCheckForceLogon();
        } else {
            switch (userStartupCode) {
                // For POS the saved configuration is blanked and a sync is flagged before the app
                // restarts, the same steps as the force-logon branch.
                case "POS":
                    if (getActivity() != null) {
                        Utils.getSharedPreferences(getContext()).edit()
                                .putString("last_config", "")
                                .putBoolean("is_sync_app", true)
                                .apply();
                        Utils.restartApplication(getActivity());
                    }
                    break;
                default:
                    logoutCheckForceLogon();
                    break;
            }
        }
    }

    /**
     * Tells the server this device token is no longer logged in (is_login "0"), with customer_id
     * taken from preferences or empty. Either outcome then continues to logoutSuccess, so logout
     * finishes even if this request fails.
     */
    private void updateToken(int userId) {
        if (token == null || token.isEmpty()) {
            dismissProgressDialog();
            logoutSuccess();
            return;
        }
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("app_id", APIs.getApplicationId(getContext()));
        requestBody.addFormDataPart("token", token);
        requestBody.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
        requestBody.addFormDataPart("user_id", String.valueOf(userId));
        requestBody.addFormDataPart("platform", "Android");
        requestBody.addFormDataPart("is_login", "0");

        RetrofitAPI.getInstance(getContext())
                .updateAppRegisToken(requestBody.build())
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        logoutSuccess();
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        logoutSuccess();
                    }
                });
    }

    private void logoutCheckForceLogon() {
        // Without an activity there is nothing to restart or finish.
        if (getActivity() == null) return;
        // Companies that force logon get a full restart with the saved configuration blanked and a
        // sync flagged.
        if (NailSpaApplication.getInstance().getCompanyProfile().isForceLogon()) {
            Utils.getSharedPreferences(getContext()).edit()
                    .putString("last_config", "")
                    .putBoolean("is_sync_app", true)
                    .apply();
            Utils.restartApplication(getActivity());
        } else {
            // Otherwise the application singleton is released and PendingActivity is started with
            // CLEAR_TOP, and the current activity is finished.
            Intent intent = new Intent(getActivity(), PendingActivity.class);
            NailSpaApplication.getInstance().releaseInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
    //endregion

    //region Update profile image
    private void setAvatarAndPostToServer(Uri uri) {
        // Shows the local image at once, then uploads it with the user id as a multipart form. On
        // success the returned picture URL is stored on the cached user and mCurrentUri is
        // cleared; any failure keeps mCurrentUri so a tap on the avatar retries.
        if (uri != null) {
            iv.setImageURI(uri);

            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);
            // The crop writes back to the file URI EasyImage produced, so the URI path is a local
            // file path.
            File file = new File(uri.getPath());
            // The file is always sent with the image/jpeg media type.
            requestBody.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            requestBody.addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2().getId() + "");
            RetrofitAPI.getInstance(getContext())
                    .editUserInfoAvatar(requestBody.build())
                    .enqueue(new Callback<RetrofitAPI.ResponsePicture>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Response<RetrofitAPI.ResponsePicture> response) {
                            if (response.isSuccessful() && response.body().success) {
                                if (getContext() != null)
                                    Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"), Toast.LENGTH_SHORT).show();
                                mCurrentUri = null;
                                NailSpaApplication.getInstance().getUser_2().setAvatarUrl(response.body().data.picture);
                            } else if (getContext() != null)
                                Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.ResponsePicture> call, @NonNull Throwable t) {
                            if (getContext() != null)
                                Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // A null URI means no photo came back, so only a message is shown.
            Toast.makeText(getContext(), NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
        }
    }

    private void openChooserWithGallery() {
        // Both storage write and camera permission must be held before the chooser opens; if
        // either is missing, both are requested and the chooser opens only once they are granted.
        // A refusal does nothing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
        } else {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            Nammu.askForPermission(getActivity(), permissions, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(SaigonTasteMyProfileFragment.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }

    private void cropImage(Uri mCurrentUri) {
        // The parameter shadows the field of the same name; the field is not changed here.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Square 1:1 crop with a requested size of 1080 by 1080, written over the source file; the
        // result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(mCurrentUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setRequestedSize(1080, 1080)
                .setOutputUri(mCurrentUri)
                .start(context, this);
    }
    //endregion

    private void showProgressDialog() {
        // The dialog is built once and reused; it cannot be cancelled by the user, so logout
        // cannot be interrupted while it shows.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getContext())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Calling show only when hidden keeps repeated calls from stacking.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // A dialog that was never built needs no dismissal.
        if (mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the views that loadProfile registered; each case either opens a
        // screen or starts an avatar or logout flow.
        switch (v.getId()) {
            case R.id.b_wallet_detail:
                startActivity(new Intent(getContext(), EWalletDetailActivity.class));
                break;

            case R.id.b_log_out:
                // Logout starts only after the user confirms in the yes/no dialog.
                Utils.showDialogYesNo(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("logout"),
                        NailSpaApplication.getInstance().getStringTranslated("logout_confirm"),
                        (dialog, which) -> onLogout());
                break;

            case R.id.b_order:
                Intent intentQuick = new Intent(getContext(), QuickOrderActivity.class);
                intentQuick.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("my_order"));
                startActivity(intentQuick);
                break;

            case R.id.b_loyalty:
                // The language comes from preferences with a default of 1 and is overridden by the
                // cached user's language_id. 2 picks term_phrase_1, 3 picks term_phrase_2, and any
                // other language uses term.
                int language_id = Utils.getSharedPreferences(getContext()).getInt("current_language_id", 1);
                User user = NailSpaApplication.getInstance().getUser_2();
                if (user != null)
                    language_id = user.language_id;
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The web view title reuses the already translated loyalty label.
                intent.putExtra("title", tvLoyalty.getText().toString());
                String term = null;
                if (language_id == 2)
                    term = NailSpaApplication.getInstance().getCompanyProfile().term_phrase_1;
                else if (language_id == 3)
                    term = NailSpaApplication.getInstance().getCompanyProfile().term_phrase_2;

                // An empty phrase or the value "1" falls back to the default term; for example,
                // language 2 with term_phrase_1 equal to "1" shows term.
                if (TextUtils.isEmpty(term) || term.equals("1")) {
                    term = NailSpaApplication.getInstance().getCompanyProfile().term;
                }

                intent.putExtra("body", term);
                startActivity(intent);
                break;

            case R.id.b_history_points:
                startActivity(new Intent(getContext(), DetailPointsActivity.class));
                break;

            case R.id.iv_qr_code:
                startActivity(new Intent(getContext(), CustomerQRCodeActivity.class));
                break;

            case R.id.iv:
                // A pending cropped image is uploaded again rather than choosing a new one.
                if (mCurrentUri != null) {
                    setAvatarAndPostToServer(mCurrentUri);
                } else if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
                    Utils.showDialogYesNo(getActivity(),
                            NailSpaApplication.getInstance().getStringTranslated("edit_avatar"),
                            NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"),
                            (dialog, which) -> openChooserWithGallery(),
                            null
                            );
                } else {
                    openChooserWithGallery();
                }
                break;

            case R.id.v_change_info:
                // Opens the screen for editing profile details, titled with the translated
                // "my_profile" text.
                Intent intentSub = new Intent(getContext(), SaigonTasteChangeInfoActivity.class);
                intentSub.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("my_profile"));
                startActivity(intentSub);
                break;
        }
    }

    /**
     * Hosts that implement this are stored in onAttach and receive URIs passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
