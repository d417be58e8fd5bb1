/*
 * Lets the user pick a salon application in one of two ways, and reports the choice to the host
 * PendingActivity. In the scan path, QRCodeActivity returns a code to onActivityResult,
 * getAndShowCompanyProfile looks up that company, and the connect button passes its app_id with
 * true. In the browse path, the trimmed input text loads a paged member list into step 2, a tapped
 * row sets mCurrentApplicationChoose, and the start button passes that id with false. The paging
 * calls share queryString, mCurrentPage, isLoading, isEndList and mApps. Every views field must be
 * bound before any method that touches the views runs.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ApplicationAdapter;
import com.welromex.content.object.ApplicationObj;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseApplicationIDFragment extends DialogFragment {
    @BindView(R.id.wait_label)
    TextView mWaitLabel;
    @BindView(R.id.scan_label)
    TextView mScanLabel;
    @BindView(R.id.title_label)
    TextView mTitleLabel;
    @BindView(R.id.title_2_label)
    TextView mTitle2Label;
    @BindView(R.id.description_label)
    TextView mDescriptionLabel;
    @BindView(R.id.description2_label)
    TextView mDescription2Label;
    @BindView(R.id.input_editText)
    EditText mPhoneOrIdEditText;
    @BindView(R.id.application_id_step_1_view)
    View mStep1View;
    @BindView(R.id.application_id_step_2_view)
    View mStep2View;

    @BindView(R.id.application_id_listView)
    ListView mApplicationIdListView;
    @BindView(R.id.browse_label)
    TextView mBrowseLabel;
    @BindView(R.id.start_textView)
    TextView mStartLabel;
    @BindView(R.id.back_label)
    TextView mBackLabel;
    @BindView(R.id.cancel_label)
    TextView mCancelLabel;

    /**
     * The query from the last browse search. loadMoreApps reuses it, so every later page matches
     * the first one.
     */
    private String queryString = "";
    private  ApplicationAdapter applicationAdapter;
    private List<ApplicationObj> mApps;
    /**
     * Starts true and is set true for each request in flight. The scroll listener only loads more
     * while it is false.
     */
    private boolean isLoading = true;
    /**
     * Set when a page comes back empty or a page request fails. It stops paging until the next
     * browse search resets it.
     */
    private boolean isEndList = false;
    /**
     * The page that the next request will ask for. A new search resets it to 1, and it goes up by
     * one after each page response.
     */
    private int mCurrentPage = 1;

    private ACProgressFlower mACProgressFlower = null;

    /**
     * The application id picked from the list. An empty string means no pick, and showUIStep
     * clears it on every step change.
     */
    private String mCurrentApplicationChoose = "";

    @BindView(R.id.load_more_view)
    AVLoadingIndicatorView mLoadMoreView;
    @BindView(R.id.rescan_button)
    Button mRescanButton;
    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;
    @BindView(R.id.app_name_textView)
    TextView mAppNameTextView;
    @BindView(R.id.connect_button)
    Button mStartButton;
    @BindView(R.id.find_view)
    View mFindView;
    @BindView(R.id.app_view)
    View mAppView;

    @BindView(cc.solart.turbo.R.id.loading_view)
    View mLoadingView;

    /**
     * Sent as the first argument of every member-list request. This class only reads it.
     */
    public String mApplicationId;

    /**
     * The profile from the last successful lookup. The rescan button clears it, and
     * startNewCompany will not connect while it is null.
     */
    private CompanyProfile mCompanyProfile;

    public static ChooseApplicationIDFragment newInstance() {
        return new ChooseApplicationIDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Puts a rounded-corner background drawable on the dialog window. Any failure is printed
        // and ignored, so the view is still returned.
        try {
            if(getDialog() != null) {
                if(getDialog().getWindow() != null) {
                    getDialog().getWindow().setBackgroundDrawableResource(R.drawable.corners_bg_dialog);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code that scanShopQRCode uses to launch the scanner.
        if (requestCode == 111) {
            if(resultCode == Activity.RESULT_OK) {
                // The "code" extra defaults to an empty string, and an empty code starts no
                // lookup.
                String result = data.getExtras().getString("code", "");
                if (!result.isEmpty()) {
                    getAndShowCompanyProfile(data.getExtras().getString("code"));
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the framework's child fragment manager so it is not reused after detaching
        try {
            // Sets the private child fragment manager field on the platform Fragment through
            // reflection. If the field is missing or cannot be written, the exception is rethrown
            // unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_choose_application_id, null);
        // Binding must come before showUIStep and setLanguage, because both write to bound views.
        ButterKnife.bind(this, view);

        showUIStep(1);
        setLanguage();

        // On Lollipop and newer, the hint goes on the TextInputLayout with id name_label. Older
        // versions set it directly on the EditText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextInputLayout inputLayout = view.findViewById(R.id.name_label);
            inputLayout.setHint(NailSpaApplication.getInstance().getStringTranslated("salon_phone_number"));
        } else {
            mPhoneOrIdEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("salon_phone_number"));
        }
        builder.setView(view);
        return builder.create();
    }

    private void setLanguage() {
        mTitleLabel.setText(NailSpaApplication.getInstance().getStringTranslated("find_my_salon"));
        mTitle2Label.setText(NailSpaApplication.getInstance().getStringTranslated("application_member"));
        mDescriptionLabel.setText(NailSpaApplication.getInstance().getStringTranslated("choose_application_id_step_1_more"));
        mDescription2Label.setText(NailSpaApplication.getInstance().getStringTranslated("choose_application_id_step_2_more"));
        mBrowseLabel.setText(NailSpaApplication.getInstance().getStringTranslated("search"));
        mStartLabel.setText(NailSpaApplication.getInstance().getStringTranslated("start"));
        mBackLabel.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        mScanLabel.setText(NailSpaApplication.getInstance().getStringTranslated("scan"));
        mRescanButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mStartButton.setText(NailSpaApplication.getInstance().getStringTranslated("connect"));
        mWaitLabel.setText(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
    }

    /**
     * The scanner is launched with translated texts and scan_to_close set to true. Its result
     * returns through onActivityResult under request code 111.
     */
    @OnClick(R.id.scan_button)
    public void scanShopQRCode() {
        Intent intent = new Intent(getActivity(), QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_application_qr_code"));
        intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("please_fill_application_qr_code"));
        intent.putExtra("scan_to_close", true);
        startActivityForResult(intent, 111);
    }

    /**
     * Returns to the find view with no company chosen. It also runs from the OK button of the
     * error dialog in startNewCompany.
     */
    @OnClick(R.id.rescan_button)
    public void cancelCurrentCompany() {
        mCompanyProfile = null;
        mAppView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mFindView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.connect_button)
    public void startNewCompany() {
        // Both buttons are disabled before acting, so a second tap cannot send another
        // setApplicationInfo. A successful lookup enables the start button again.
        mStartButton.setEnabled(false);
        mRescanButton.setEnabled(false);
        if(mCompanyProfile != null){
            ((PendingActivity) getActivity()).setApplicationInfo(mCompanyProfile.app_id, true);
            dismissDialog();
        } else {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("please_try_again"), (dialogInterface, i) -> cancelCurrentCompany());
        }
    }

    private void getAndShowCompanyProfile(String inputStrings){
        // Only short plain ids are looked up; anything resembling an address or path is rejected
        if(Utils.isValidWebAddress(inputStrings) || inputStrings.length() > 20 || inputStrings.contains("/") || inputStrings.contains("\\") || inputStrings.contains(".") || inputStrings.contains(":")){
            showAppIdNotFound();
        } else {
            // While the request runs, only the loading view is visible.
            mLoadingView.setVisibility(View.VISIBLE);
            mFindView.setVisibility(View.GONE);
            mAppView.setVisibility(View.GONE);
            mFindView.setVisibility(View.GONE);
            RetrofitAPI.getInstance(getActivity()).getCompanyProfile(inputStrings).enqueue(new Callback<CompanyProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<CompanyProfileResponse> call, @NonNull Response<CompanyProfileResponse> response) {
                    // The lookup counts as found only when the HTTP call succeeds, the body's
                    // success flag is set and a profile is present. Every other case shows the
                    // not-found dialog.
                    if (response.isSuccessful() && response.body().success && response.body().profile != null) {
                        mAppView.setVisibility(View.VISIBLE);
                        mCompanyProfile = response.body().profile;
                        mAppNameTextView.setText(mCompanyProfile.getName());
                        mStartButton.setEnabled(true);
                        Picasso.get().load(mCompanyProfile.logoUrl).into(mShopImageView);
                    } else {
                        showAppIdNotFound();
                    }
                    // The loading view is hidden in both branches. After a miss, the find view
                    // comes back only when the dialog is confirmed.
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<CompanyProfileResponse> call, @NonNull Throwable t) {
                    showAppIdNotFound();
                    mLoadingView.setVisibility(View.GONE);
                    // On a network failure, the find view is shown right away, as well as by the
                    // dialog's button.
                    mFindView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The dialog's button makes the find view visible again, so the user can scan or search once
     * more.
     */
    private void showAppIdNotFound() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"), NailSpaApplication.getInstance().getStringTranslated("scan_successfully_no_provider_found"), (dialogInterface, i) -> mFindView.setVisibility(View.VISIBLE));
    }

    /**
     * Any step other than 1 shows step 2. Clearing the pick means a row chosen in an earlier list
     * cannot be started after a step change.
     */
    private void showUIStep(int step) {
        mCurrentApplicationChoose = "";
        if (step == 1) {
            mStep1View.setVisibility(View.VISIBLE);
            mStep2View.setVisibility(View.GONE);
        } else  {
            mStep1View.setVisibility(View.GONE);
            mStep2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a new search from page 1 behind the progress dialog. Every outcome ends on step 2,
     * with an empty list when the request fails or returns no data.
     */
    private void loadApplicationFromServer(String queryString) {
        mCurrentPage = 1;
        isEndList = false;
        this.queryString = queryString;
        isLoading = true;
        showProgressDialog();
        RetrofitAPI.getInstance(getActivity()).getListMobileApplicationMember(mApplicationId, this.queryString, mCurrentPage).enqueue(new Callback<ApplicationObj.Response>() {
            @Override
            public void onResponse(@NonNull Call<ApplicationObj.Response> call, @NonNull Response<ApplicationObj.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    if(!response.body().data.isEmpty()){
                        showApplicationList(response.body().data, response.body().total_page);
                        showUIStep(2);
                    } else {
                        // An empty result passes a total page count of 1, so no paging scroll
                        // listener is attached.
                        showApplicationList(new ArrayList<>(), 1);
                        showUIStep(2);
                    }
                } else {
                    showApplicationList(new ArrayList<>(), 1);
                    showUIStep(2);
                }
                // After a response, the counter moves from 1 to 2, so the first scroll load asks
                // for page 2. A failure leaves it at 1.
                mCurrentPage++;
                dismissProgressDialog();
                isLoading = false;
            }

            @Override
            public void onFailure(@NonNull Call<ApplicationObj.Response> call, @NonNull Throwable t) {
                showApplicationList(new ArrayList<>(), 1);
                showUIStep(2);
                dismissProgressDialog();
                isLoading = false;
            }
        });
    }

    /**
     * Replaces the shown list and builds a new adapter on it. loadMoreApps later appends to mApps
     * and notifies this adapter. Nothing happens if the list view is not bound.
     */
    private void showApplicationList(List<ApplicationObj> apps, int totalPage) {
        if(mApplicationIdListView != null){
            mApps = apps;
            applicationAdapter = new ApplicationAdapter(getActivity(), mApps);
            mApplicationIdListView.setAdapter(applicationAdapter);
            mApplicationIdListView.setOnItemClickListener((adapterView, view, i, l) -> {
                view.setSelected(true);
                // A position at or beyond mApps.size() leaves the current pick unchanged.
                if(i < mApps.size()){
                    mCurrentApplicationChoose = mApps.get(i).getApplicationId();
                }
            });
            // Scroll paging is attached only when the server reports more than one page. Otherwise
            // any earlier listener is removed.
            if(totalPage > 1){
                mApplicationIdListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Fires when the last item is visible. For example, first 10 plus visible
                        // 5 equals a total of 15. The non-zero check skips an empty list.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                            if (!isLoading && !isEndList) {
                                // The flag is set before the call, so repeated onScroll events
                                // during the same request do not start a second load.
                                isLoading = true;
                                loadMoreApps();
                            }
                        }
                    }
                });
            } else {
                mApplicationIdListView.setOnScrollListener(null);
            }
        }
    }

    /**
     * Fetches page mCurrentPage for the saved query and shows the footer indicator while the
     * request runs.
     */
    private void loadMoreApps(){
        isLoading = true;
        mLoadMoreView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(getActivity()).getListMobileApplicationMember(mApplicationId, this.queryString, mCurrentPage).enqueue(new Callback<ApplicationObj.Response>() {
            @Override
            public void onResponse(@NonNull Call<ApplicationObj.Response> call, @NonNull Response<ApplicationObj.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    // An empty page marks the end of the list, and no more pages are requested.
                    if(response.body().data.isEmpty()){
                        isEndList = true;
                    } else {
                        for (ApplicationObj app : response.body().data) {
                            mApps.add(app);
                        }
                        applicationAdapter.notifyDataSetChanged();
                    }
                }
                // The page counter also goes up when the server reports no success. That response
                // does not mark the end, so the next scroll asks for the following page.
                mCurrentPage++;
                isLoading = false;
                mLoadMoreView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<ApplicationObj.Response> call, @NonNull Throwable t) {
                mLoadMoreView.setVisibility(View.INVISIBLE);
                isLoading = false;
                // A failed request ends paging until a new browse search resets isEndList.
                isEndList = true;
            }
        });
    }

    /**
     * Without a pick, shows a prompt to select a shop. Otherwise it sends the picked id to the
     * PendingActivity host with false and closes the dialog.
     */
    private void verifyAndStartApplication(){
        if(mCurrentApplicationChoose.isEmpty()){
            Utils.showDialog(getActivity(), com.carousel.R.string.app_name, NailSpaApplication.getInstance().getStringTranslated("please_select_a_shop"), null);
        } else {
            ((PendingActivity) getActivity()).setApplicationInfo(mCurrentApplicationChoose, false);
            dismissDialog();
        }
    }

    @OnClick({R.id.back_button, R.id.cancel_button, R.id.browse_button, R.id.start_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                showUIStep(1);
                break;
            case R.id.browse_button:
                // The trimmed input text becomes the search query.
                loadApplicationFromServer(mPhoneOrIdEditText.getText().toString().trim());
                break;
            case R.id.cancel_button:
                // Cancel finishes the whole host activity, not just this dialog.
                getActivity().finish();
                break;
            case R.id.start_button:
                verifyAndStartApplication();
                break;
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * The progress dialog is built once, cannot be cancelled by the user, and is reused for every
     * search. show is only called when it is not already visible.
     */
    private void showProgressDialog() {
        if(mACProgressFlower == null){
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int)(getResources().getDimension(R.dimen.progress_dialog_text_size)))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if(!mACProgressFlower.isShowing()){
            mACProgressFlower.show();
        }
    }

    /**
     * Safe to call before the dialog exists or after it has already been closed.
     */
    private void dismissProgressDialog(){
        if(mACProgressFlower != null && mACProgressFlower.isShowing()){
            mACProgressFlower.dismiss();
        }
    }
}
