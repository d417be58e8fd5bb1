/*
 * Hosts a child-fragment area that switches between a shop categories screen
 * (ShopCategoryIconFragment under TAG_CATEGORIES) and a shop list and map screen
 * (ShopsListMapsFragment under TAG_SHOP). mCurrentShowStyle records which screen is current and is
 * saved and restored across recreation. On first creation onViewCreated shows the categories.
 * showShopOfCategory prepares its transaction, fetches the chosen category's shops, fills them
 * into the list fragment and commits the switch only in the response callback. While that request
 * runs, isShopsLoading blocks repeat calls and, after 500 ms, brings up a progress dialog.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment for using Categories screens,
 * it shows the shop categories ({@link ShopCategoryIconFragment}) or the shops of a category
 */
public class CategoriesShopFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * True from the start of a shop request until its callback runs. It blocks re-entry, decides
     * whether the delayed dialog appears, and makes saved state record the categories screen.
     */
    private boolean isShopsLoading = false;
    /**
     * Null until the first showCategories call; afterwards it holds TAG_CATEGORIES or TAG_SHOP and
     * decides which screen is current. Kept in the saved state.
     */
    public String mCurrentShowStyle;
    /**
     * Each tag serves both as the child fragment's tag and as the name of its back stack entry.
     */
    public static final String TAG_CATEGORIES = "fm_categories_shop";
    public static final String TAG_SHOP = "fm_shops";
    /**
     * Built lazily on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    public CategoriesShopFragment() {
    }

    public static CategoriesShopFragment newInstance() {
        return new CategoriesShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored value makes onViewCreated skip showCategories, leaving the restored child
        // fragments in place.
        if (savedInstanceState != null) mCurrentShowStyle = savedInstanceState.getString("current_show_style");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While a category's shops load, the categories are still the screen shown.
        outState.putString("current_show_style", isShopsLoading ? TAG_CATEGORIES : mCurrentShowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_categories_shop,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Main2Activity) getActivity()).mCategoriesShopFragment = this;
        // onViewCreated first registers this fragment on Main2Activity. The categories are shown
        // only when no style was restored.
        if (mCurrentShowStyle == null)
            showCategories(true);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener fails at attach time with a
        // RuntimeException.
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

    public void showCategories(boolean playAnimate) {

        // With animation, categories enter from the left. The pop animations run in the reverse
        // direction to those used for the shop screen.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (playAnimate)
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left,
                    com.welromex.pikup.R.anim.exit_to_right,
                    com.welromex.pikup.R.anim.enter_from_right,
                    com.welromex.pikup.R.anim.exit_to_left);

        // An existing categories fragment is reused by its tag; a new one is created only when
        // none is found.
        Fragment shopCategoryFragment = getChildFragmentManager().findFragmentByTag(TAG_CATEGORIES);
        if (shopCategoryFragment == null) {
            shopCategoryFragment = ShopCategoryIconFragment.newInstance();
        }

        transaction.replace(R.id.root_view, shopCategoryFragment, TAG_CATEGORIES);
        // Each call pushes another back stack entry named TAG_CATEGORIES.
        transaction.addToBackStack(TAG_CATEGORIES);
        transaction.commit();
        // Runs the commit at once, so the categories fragment is in place when this method
        // returns.
        getChildFragmentManager().executePendingTransactions();
        mCurrentShowStyle = TAG_CATEGORIES;
    }

    public void showShopOfCategory(final int id) {
        // The call does nothing when the shop screen is already current or a load is in progress,
        // for example on a double tap.
        if (!mCurrentShowStyle.equalsIgnoreCase(TAG_SHOP) && !isShopsLoading) {

            // The flag is set before the request so that calls arriving during it are rejected.
            isShopsLoading = true;
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_right,
                    com.welromex.pikup.R.anim.exit_to_left,
                    com.welromex.pikup.R.anim.enter_from_left,
                    com.welromex.pikup.R.anim.exit_to_right);

            ShopsListMapsFragment shopsListMapsFragment = (ShopsListMapsFragment) getChildFragmentManager().findFragmentByTag(TAG_SHOP);
            if (shopsListMapsFragment == null)
                shopsListMapsFragment = ShopsListMapsFragment.newInstance();
            // id is an index into mShopCategories, not a category id. For example, id 2 takes the
            // third category's id and name.
            shopsListMapsFragment.mCurrentCategoryID = NailSpaApplication.getInstance().mShopCategories.get(id).id;

            shopsListMapsFragment.mCategoryName = NailSpaApplication.getInstance().mShopCategories.get(id).name;

            shopsListMapsFragment.isRestartSearch = true;

            // The position is read once, before the request, and is used for every shop that
            // arrives without a distance.
            final LatLng currentLatLng = new GPSTracker(getActivity()).getPosition();
            final ShopsListMapsFragment finalShopsListMapsFragment = shopsListMapsFragment;
            RetrofitAPI.getInstance(getActivity()).getListShop(APIs.getApplicationId(getActivity()),
                    DeviceUtil.getTimeZoneID(),
                    NailSpaApplication.getInstance().mShopCategories.get(id).id, "").enqueue(new Callback<ShopResponse>() {
                @Override
                public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                    isShopsLoading = false;
                    if (response.isSuccessful() && response.body().success) {
                        // Incremented for every shop added, so it always ends equal to
                        // aListShop.size().
                        int totalArriveShop = 0;
                        Calendar calendar = Calendar.getInstance();
                        List<Shop> aListShop = new ArrayList<>();
                        for (Shop shop : response.body().shops) {
                            // A distance of -1 is replaced by one computed from the captured
                            // position to the shop's coordinates.
                            if (shop.getDistance() == -1) {
                                shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                            }
                            // One Calendar taken before the loop is passed to every shop, so all
                            // statuses are evaluated for the same moment.
                            shop.getStatus(calendar, false);
                            aListShop.add(shop);
                            totalArriveShop++;
                        }
                        // isLazyLoad is true when the list fragment receives a fetched list, and
                        // false when the response was unsuccessful.
                        finalShopsListMapsFragment.isLazyLoad = true;
                        finalShopsListMapsFragment.mShopList = aListShop;
                        finalShopsListMapsFragment.mTotalItem = totalArriveShop;
                    } else {
                        finalShopsListMapsFragment.isLazyLoad = false;
                    }
                    // Safe even when the dialog was never built, because dismissProgressDialog
                    // checks it for null.
                    dismissProgressDialog();
                    // The transaction was created before the request and is committed only in the
                    // callback; it may run after the state is saved, so state loss is allowed.
                    transaction.replace(R.id.root_view, finalShopsListMapsFragment, TAG_SHOP);
                    transaction.addToBackStack(TAG_SHOP);
                    transaction.commitAllowingStateLoss();
                }

                @Override
                public void onFailure(Call<ShopResponse> call, Throwable t) {
                    isShopsLoading = false;
                    // A failed request still opens the shop screen, with isLazyLoad false and no
                    // list assigned.
                    finalShopsListMapsFragment.isLazyLoad = false;
                    dismissProgressDialog();
                    transaction.replace(R.id.root_view, finalShopsListMapsFragment, TAG_SHOP);
                    transaction.addToBackStack(TAG_SHOP);
                    transaction.commitAllowingStateLoss();
                }
            });

            // Show the progress dialog only if loading takes longer than half a second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the callback already arrived within the 500 ms, the flag is false and no
                    // dialog appears.
                    if (isShopsLoading)
                        showProgressDialog();
                }
            }, 500);

            // Set right after the request is sent, before the transaction commits. Until then the
            // isShopsLoading check in onSaveInstanceState keeps the saved style at TAG_CATEGORIES.
            mCurrentShowStyle = TAG_SHOP;
        }
    }

    public void showProgressDialog() {
        // No dialog is shown for a missing or finishing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // Non-cancelable, so it stays up until a shop callback dismisses it.
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing())
                mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Only a dialog that was actually built is dismissed.
            if (mACProgressFlower != null)
                mACProgressFlower.dismiss();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
