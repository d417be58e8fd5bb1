/*
 * Hosts the shop screens inside R.id.root_view and switches between a categories screen and a list
 * of services or products as child fragments. mCurrentShowStyle records which of the two was last
 * requested and survives recreation through the saved state. A category's services come from a
 * server request, and the list screen is committed only once that request has ended; in the
 * meantime a progress dialog appears if the wait passes half a second. The child services of a
 * single service are shown directly from memory. The first screen is chosen once, on the first
 * view creation only.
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.object.CategoryProduct;
import com.welromex.content.ui.bigdatatrace.product.ProductCategoryFragment;
import com.welromex.content.ui.bigdatatrace.product.ProductsFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageServicesFragment extends Fragment {
    /**
     * The tags are also used as back-stack entry names, so each screen has at most one fragment
     * registered under its tag.
     */
    public static final String TAG_SERVICES = "fm_services";
    public static final String TAG_CATEGORIES = "fm_categories";
    /**
     * Either TAG_CATEGORIES or TAG_SERVICES; null until the first view is created, which is how
     * onViewCreated tells a first display from a recreated one. Kept in the saved state.
     */
    public String mCurrentShowStyle;
    /**
     * Built on first use and then reused, so showing the dialog again does not create a second
     * one.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * True from the moment a category request is sent until its response or failure arrives. While
     * true, further category requests are blocked and the saved state records the categories
     * screen.
     */
    private boolean isServicesLoading = false;
    private OnFragmentInteractionListener mListener;

    public static PackageServicesFragment newInstance() {
        return new PackageServicesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored value stops onViewCreated from choosing a first screen again, because the
        // child fragments are restored by their manager.
        if (savedInstanceState != null) mCurrentShowStyle = savedInstanceState.getString("current_show_style");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While a category's services load, the categories are still the screen shown.
        outState.putString("current_show_style", isServicesLoading ? TAG_CATEGORIES : mCurrentShowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_package_services, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Main2Activity) getActivity()).mPackageServicesFragment = this;

        // TAG_CATEGORIES is set before any branch runs. showServicesOfCategory calls
        // equalsIgnoreCase on this field and needs it to be non-TAG_SERVICES, so the shortcut
        // below would fail with the field still null.
        if (mCurrentShowStyle == null) {
            mCurrentShowStyle = TAG_CATEGORIES;
            // A shop-style app with exactly one package skips the category list and opens that
            // package's services straight away. For example, a size of 1 uses get(0) with its own
            // buy_online flag.
            if (NailSpaApplication.getInstance().mPackageServices.size() == 1 && NailSpaApplication.getInstance().getCompanyProfile().shopStyleApp()) {
                showServicesOfCategory(NailSpaApplication.getInstance().mPackageServices.get(0), null, NailSpaApplication.getInstance().mPackageServices.get(0).buy_online);
            } else {
                showCategories(false);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The optional animations enter from the left, which gives the look of moving back; the list
     * screens use the opposite direction.
     */
    public void showCategories(boolean isShowAnimation) {
        Fragment fragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        if (isShowAnimation) {
            fragmentTransaction.setCustomAnimations(
                    com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right,
                    com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left
            );
        }
        // An existing categories fragment is reused as is, so the choice between the product and
        // service category screens is made only when one is first created.
        fragment = getChildFragmentManager().findFragmentByTag(TAG_CATEGORIES);
        if (fragment == null) {
            if (NailSpaApplication.getInstance().getCompanyProfile().shopStyleApp()) {
                fragment = ProductCategoryFragment.newInstance();
            } else
                fragment = CategoriesServiceFragment.newInstance();
        }
        fragmentTransaction.replace(R.id.root_view, fragment, TAG_CATEGORIES);
        fragmentTransaction.addToBackStack(TAG_CATEGORIES);
        // commit throws if the state has already been saved. executePendingTransactions then runs
        // the change at once, so the categories screen is in place when this method returns.
        fragmentTransaction.commit();
        getChildFragmentManager().executePendingTransactions();

        mCurrentShowStyle = TAG_CATEGORIES;
    }

    /**
     * Opens the products of a product category with a forward animation. An existing fragment
     * under TAG_SERVICES is pointed at the new category with redeemProducts, and a new one is
     * given the id instead.
     */
    public void showProductsOfCategory(CategoryProduct category) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(
                com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left,
                com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right
        );
        ProductsFragment fragment = (ProductsFragment) getChildFragmentManager().findFragmentByTag(TAG_SERVICES);
        if (fragment == null) {
            fragment = ProductsFragment.newInstance(category.mId);
        } else {
            fragment.redeemProducts(category.mId);
        }
        fragmentTransaction.replace(R.id.root_view, fragment, TAG_SERVICES);
        fragmentTransaction.addToBackStack(TAG_SERVICES);

        // This commit is not executed at once, unlike the one in showCategories, so the swap
        // happens on a later main-thread pass.
        fragmentTransaction.commit();

        mCurrentShowStyle = TAG_SERVICES;
    }

    /**
     * Shows the services of a category loaded from the server, or the child services of a service.
     */
    public void showServicesOfCategory(PackageServices category, Service service, int buyOnline) {
        // A category takes priority over a service; when both are null, nothing happens.
        if (category != null) {
            // Repeated taps start only one request: after the first tap, either a request is
            // pending or mCurrentShowStyle already reads TAG_SERVICES.
            if (!mCurrentShowStyle.equalsIgnoreCase(TAG_SERVICES) && !isServicesLoading) {
                isServicesLoading = true;
                ServicesSearchPagingFragment fragment;
                FragmentTransaction fragmentTransaction = getChildFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(
                        com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left,
                        com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right
                );

                fragment = (ServicesSearchPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_SERVICES);
                if (fragment == null) {
                    fragment = ServicesSearchPagingFragment.newInstance();
                }
                // This final copy is what the callbacks capture, since the reassigned local cannot
                // be used inside them.
                ServicesSearchPagingFragment finalServicesSearchPagingFragment = fragment;

                fragment.mCurrentCategoryID = category.id;
                fragment.mCategoryName = category.name;
                // The fragment's category fields are set before the request, so the screen carries
                // them even when the request fails.
                fragment.isRestartSearch = true;
                fragment.mApplicationId = APIs.getApplicationId(getActivity());
                RetrofitAPI.getInstance(getActivity()).getListProductByCategoryID(APIs.getApplicationId(getActivity()), category.id, 0, 15, "").enqueue(new Callback<ServicesResponse>() {
                    @Override
                    public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                        // The flag is cleared before the isAdded check, so a reply that arrives
                        // after detaching still stops blocking later requests.
                        isServicesLoading = false;
                        if (!isAdded()) return;
                        // On success, each returned service takes the category's buy_online value,
                        // and the screen gets the list and the server's total with isLazyLoad set
                        // to true. Otherwise isLazyLoad is false and no list is handed over.
                        if (response.isSuccessful() && response.body().success) {
                            List<Service> list = new ArrayList<>();
                            for (Service service : response.body().data) {
                                service.buyOnline = category.buy_online;
                                list.add(service);
                            }
                            finalServicesSearchPagingFragment.isLazyLoad = true;
                            finalServicesSearchPagingFragment.mServiceList = list;
                            finalServicesSearchPagingFragment.mTotalItem = response.body().total_data;
                        } else {
                            finalServicesSearchPagingFragment.isLazyLoad = false;
                        }
                        dismissProgressDialog();
                        // The transaction is committed only once the request ends, so the screen
                        // opens after the data is set, even if the user has left the app since.
                        fragmentTransaction.replace(R.id.root_view, finalServicesSearchPagingFragment, TAG_SERVICES);
                        fragmentTransaction.addToBackStack(TAG_SERVICES);
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(Call<ServicesResponse> call, Throwable t) {
                        isServicesLoading = false;
                        if (!isAdded()) return;
                        dismissProgressDialog();
                        // A failed request still opens the services screen, with only the category
                        // fields set earlier.
                        fragmentTransaction.replace(R.id.root_view, finalServicesSearchPagingFragment, TAG_SERVICES);
                        fragmentTransaction.addToBackStack(TAG_SERVICES);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });

                // Show the progress dialog only if loading takes longer than half a second
                new Handler().postDelayed(() -> {
                    // For example, a reply at 300 ms has already cleared the flag, so no dialog
                    // appears. A reply at 800 ms lets the dialog show at 500 ms, and the callback
                    // then dismisses it.
                    if (isServicesLoading && isAdded()) {
                        showProgressDialog();
                    }
                }, 500);

                // This is set right away, before the delayed transaction commits, so it blocks a
                // second request. onSaveInstanceState maps it back to categories while the request
                // is pending.
                mCurrentShowStyle = TAG_SERVICES;

                Bundle bundle = new Bundle();
                // Logs a standard analytics list-view event tagged with the category name.
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category.name);
                FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
            }
        } else if (service != null) {
            // No request is made on this path: the list is built from the service's children. For
            // example, three children give mTotalItem 3 and a list with isLazyLoad true.
            if (!service.getChilds().isEmpty()) {
                ServicesSearchPagingFragment fragment;
                FragmentTransaction fragmentTransaction = getChildFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(
                        com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left,
                        com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right
                );

                fragment = (ServicesSearchPagingFragment) getChildFragmentManager().findFragmentByTag(TAG_SERVICES);
                if (fragment == null) {
                    fragment = ServicesSearchPagingFragment.newInstance();
                }
                fragment.isLazyLoad = true;
                List<Service> list = new ArrayList<>();
                for (Service service1 : service.getChilds()) {
                    // Children take the caller's buyOnline value, since this path has no category
                    // to copy it from.
                    service1.buyOnline = buyOnline;
                    list.add(service1);
                }
                fragment.mServiceList = list;
                fragment.mCategoryName = service.service_name;
                fragment.mTotalItem = list.size();
                fragmentTransaction.replace(R.id.root_view, fragment, TAG_SERVICES);
                fragmentTransaction.addToBackStack(TAG_SERVICES);
                // There is no loading flag here, so the commit happens on the spot and
                // mCurrentShowStyle switches right after.
                fragmentTransaction.commit();

                mCurrentShowStyle = TAG_SERVICES;
            } else {
                // A service with no children shows the translated data_empty message and leaves
                // both the screen and mCurrentShowStyle unchanged.
                Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslatedParse("data_empty"), null);
            }
        }
    }

    public void showProgressDialog() {
        // Nothing is shown while the activity is finishing. The dialog cannot be cancelled by the
        // user, so only dismissProgressDialog closes it.
        if (!getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            // The isShowing check keeps a repeated call from showing the same dialog again.
            if (!mACProgressFlower.isShowing())
                mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        // A dialog that was never built is skipped, which covers replies that arrive in under 500
        // ms.
        if (!getActivity().isFinishing() && mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
