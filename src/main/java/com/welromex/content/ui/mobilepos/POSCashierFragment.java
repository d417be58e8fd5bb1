/*
 * Runs a three-step point-of-sale checkout inside POSActivity and shares that activity's
 * QuickOrder as its cart state. The next and back controls call nextStep and backStep. These check
 * the order for the current step and swap child fragments through showStep1 to showStep3, which
 * also set mCurrentStep. Going from step 1 to step 2 passes through a server inventory check. Step
 * 3 sends the cashier bill; once the user confirms the result dialog, an invoice is printed from
 * an off-screen WebView and the flow resets to step 1. One progress dialog covers each network
 * call and is dismissed in every callback.
 */
package com.welromex.content.ui.mobilepos;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.APIUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.loyalty.InvoicePrintHelper;
import com.welromex.content.ui.mobilepos.cashieroder.CashierOrderStep1Fragment;
import com.welromex.content.ui.mobilepos.cashieroder.CashierOrderStep2Fragment;
import com.welromex.content.ui.mobilepos.cashieroder.CashierOrderStep3Fragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartDataResponse;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class POSCashierFragment extends Fragment {
    /**
     * Each tag is used twice: to find an existing child fragment for reuse and as the back stack
     * entry name for that step.
     */
    private static final String TAG_STEP_1 = "step_1";
    private static final String TAG_STEP_2 = "step_2";
    private static final String TAG_STEP_3 = "step_3";
    @BindView(R.id.back_imageView)
    public ImageView mBackImageView;

    @BindView(R.id.back_textView)
    public TextView mBackTextView;

    @BindView(R.id.next_imageView)
    public ImageView mNextImageView;

    @BindView(R.id.next_textView)
    public TextView mNextTextView;

    @BindView(R.id.bottom_view)
    public View mNavigatorView;

    /**
     * Holds 1, 2 or 3, as set by showStep1 to showStep3. nextStep and backStep switch on it, and
     * showStep2 and showStep3 use the previous value to pick the slide direction. It starts at 0
     * until onActivityCreated shows step 1, and in that state both buttons do nothing.
     */
    public int mCurrentStep;
    /**
     * Shared with POSActivity rather than owned here. doneOrder and the createOrder success path
     * set it to null, and nextStep fetches it again from the activity before its next use.
     */
    QuickOrder mQuickOrder;
    /**
     * Built lazily on first use and then reused for every later call, so only one spinner instance
     * ever exists per fragment.
     */
    private ACProgressFlower mACProgressFlower;

    private OnFragmentInteractionListener mListener;

    public POSCashierFragment() {
        // Required empty public constructor
    }

    public static POSCashierFragment newInstance() {
        POSCashierFragment fragment = new POSCashierFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_poscashier, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_orientation", true);
    }

    /**
     * Forwards to the host only while attached; after onDetach clears mListener the call is a
     * no-op.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once with a
        // RuntimeException instead of failing later on a null listener.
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
        // The cast requires the host to be POSActivity; any other activity throws
        // ClassCastException here. Step 1 is shown only after mQuickOrder is set, so the first
        // nextStep already has an order.
        mQuickOrder = ((POSActivity) getActivity()).getQuickOder();
        showStep1();

        mNavigatorView.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());
        // the label beside the arrow moves on too: on step 3, where the arrow is hidden, it is the
        // only way to create the order ("create_order" / "print_bill")
        mNextTextView.setOnClickListener(view -> nextStep());
    }

    /**
     * Advances only when the current step's precondition holds; otherwise it shows a translated
     * dialog and mCurrentStep stays unchanged. Step 1 does not switch directly: it starts an
     * inventory check, and that check's callback calls showStep2.
     */
    @OnClick(R.id.next_imageView)
    public void nextStep() {
        if (mQuickOrder == null) {
            mQuickOrder = ((POSActivity) getActivity()).getQuickOder();
        }
        switch (mCurrentStep) {
            case 1:
                // An order whose amount is 0 or negative cannot leave step 1.
                if (mQuickOrder.amount > 0) {
                    //Do check inventory before
                    checkInvetory();
                } else {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"), NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), null);
                }
                break;
            case 2:
                // A walk-in needs no customer; otherwise a customer must have been chosen, and its
                // user id is later sent as the buyer.
                if (mQuickOrder.isWalkin || mQuickOrder.customer != null) {
                    showStep3();
                } else {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"), NailSpaApplication.getInstance().getStringTranslated("please_find_customer_or_walkin"), null);
                }
                break;
            case 3:
                // Only a user with the cashier role submits the bill. Any other user gets the
                // printer dialog and the order is not sent.
                if (NailSpaApplication.getInstance().getUser_2().isCashier()) {
                    processCashier();
                } else {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("print"), NailSpaApplication.getInstance().getStringTranslated("printer_not_yet_setup"), null);
                }
                break;
        }
    }

    /**
     * Check item in inventory before create new order
     */
    private void checkInvetory() {
        // Only an explicit failure from the server blocks the move to step 2. That means success
        // false together with a non-empty message or errors text. An HTTP error, a network
        // failure, or success false with no text all still advance to step 2.
        showProgressDialog();
        RetrofitAPI.getInstance(getContext()).checkInventory(mQuickOrder.getItemsJson()
        ).enqueue(new Callback<RetrofitAPI.ResponseError>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseError> call, @NonNull Response<RetrofitAPI.ResponseError> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        showStep2();
                    } else if (response.body().message != null && !response.body().message.isEmpty()) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslatedParse("Sorry"), response.body().message, null);
                    } else if (response.body().errors != null && !response.body().errors.isEmpty()) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslatedParse("Sorry"), response.body().errors, null);
                    } else {
                        showStep2();
                    }
                } else {
                    showStep2();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseError> call, @NonNull Throwable t) {
                showStep2();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Step 1 has no back target, and its back arrow is hidden, so any other value of mCurrentStep
     * does nothing.
     */
    @OnClick(R.id.back_imageView)
    public void backStep() {
        switch (mCurrentStep) {
            case 2:
                showStep1();
                break;
            case 3:
                showStep2();
                break;
        }
    }

    private void processCashier() {
        showProgressDialog();
        // The buyer id is "0" both for a walk-in and when no customer is set; only a chosen
        // customer replaces it with their user_id.
        String user_id = "0";
        if (mQuickOrder.isWalkin) {
            user_id = "0";
        } else {
            if (mQuickOrder.customer != null) {
                user_id = mQuickOrder.customer.user_id;
            }
        }

        // Amount sent to the server: subtotal and other fee minus points and coupons, plus tax,
        // e.g. 100 - 10 - 5 + 8 = 93. It goes out clamped at 0, so discounts larger than the bill
        // never yield a negative charge.
        float total_amount = mQuickOrder.amount + (mQuickOrder.otherSerivce != null ? mQuickOrder.otherSerivce.getPriceFloat() : 0) - mQuickOrder.usingPoints - mQuickOrder.couponsValue + mQuickOrder.tax;
        // The voucher is taken off after the others, so with the figures above and a voucher worth
        // 20, the total is 93 - 20 = 73. A voucher worth 100 would give -7, which is then sent as
        // 0.
        if (mQuickOrder.voucher != null) {
            total_amount -= mQuickOrder.voucherValue;
        }

        String itemsJson = mQuickOrder.getItemsJson();

        // The cashier's id and the buyer id are each passed twice, in two different parameter
        // positions, and isPrepaid becomes the string "1" or "0".
        RetrofitAPI.getInstance(getActivity())
                .proceedCashierPrepaid(
                        APIs.getApplicationId(getActivity()),
                        NailSpaApplication.getInstance().getUser_2().getId(),
                        user_id, mQuickOrder.getCouponIds(),
                        mQuickOrder.amount, mQuickOrder.usingPoints, total_amount <= 0 ? 0 : total_amount, itemsJson,
                        NailSpaApplication.getInstance().getUser_2().getId(), user_id, mQuickOrder.isPrepaid ? "1" : "0"
                ).enqueue(new Callback<CartData.BillResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    // The voucher transaction is sent without waiting for its result; both of its
                    // callbacks only log. The voucher is cleared right away, so the order no
                    // longer carries it.
                    if (mQuickOrder.voucher != null) {
                        RetrofitAPI.getInstance(getActivity())
                                .saveTransactions(APIs.getApplicationId(getActivity()),
                                        mQuickOrder.customer.user_id,
                                        mQuickOrder.voucher.code,
                                        NailSpaApplication.getInstance().getUser_2().getId()
                                ).enqueue(new Callback<RetrofitAPI.Response>() {
                            @Override
                            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                                Log.d("xx", response.toString());
                            }

                            @Override
                            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                                Log.d("xx", call.toString());
                            }
                        });
                        mQuickOrder.voucher = null;
                    }
                    // For every success path, printing and the reset in doneOrder start only when
                    // the user presses the dialog button.
                    if (mQuickOrder.isWalkin) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"), NailSpaApplication.getInstance().getStringTranslated("create_successful_orders"), (dialog, which) -> doPrintBill(true));
                    } else {
                        // The customer message formats the points label and the new balance into a
                        // translated template. If building it throws, the user still gets a
                        // generic success dialog with the same print action.
                        try {
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"),
                                    String.format(NailSpaApplication.getInstance().getStringTranslated("cashier_successfully"), NailSpaApplication.getInstance().getPointsString(), Utils.formatNumber(response.body().getBalance())), (dialog, which) -> doPrintBill(true));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("congratulations"), NailSpaApplication.getInstance().getStringTranslated("successfully"), (dialog, which) -> doPrintBill(true));
                        }
                    }
                } else if (response.body() != null && response.body().errors != null && !response.body().errors.isEmpty()) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), response.body().errors, null);
                } else {
                    processError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                processError();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds invoice HTML and loads it into a WebView that is never attached to a layout; printing
     * waits for onPageFinished, because the page has to finish loading before it can be printed.
     * Contact fields become empty strings when there is no customer, and the name becomes
     * "Walk-in".
     */
    final void doPrintBill(boolean createOder) {
        User.UserShort user = mQuickOrder.customer;
        String mEmail = user == null ? "" : user.email;
        String mPhone = user == null ? "" : user.phone;
        String mFullName = user == null ? "Walk-in" : user.fullname;
        String id = user == null ? "" : user.customer_id;

        // A null services list is replaced with an empty one, because both the loop below and the
        // size check in onPageFinished read it.
        if (mQuickOrder.services == null) {
            mQuickOrder.services = new ArrayList<>();
        }


        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing is followed at once by doneOrder, so the order is reset in the same
                // callback. The last argument is true when there are fewer than five top-level
                // services.
                Utils.printWebView(getActivity(), view, "Print order for customer: " + (id == null ? "Walk-in" : id), mQuickOrder.services.size() < 5);
                doneOrder();
            }
        });
        ArrayList<Staff> staffs = new ArrayList<>();
        List<Service> subService = new ArrayList<>();
        // Only child services with a selected count above 0 go on the invoice, each as a copy; the
        // parent services themselves are left out. For example, a parent with children counted 2
        // and 0 contributes one line.
        for (Service service : mQuickOrder.services) {
            List<Service> childs = service.getChilds();
            for (Service child : childs) {
                if (child.getCountSelected() > 0) {
                    subService.add(new Service(child));
                }
            }
        }
        User guest = new User();
        guest.setEmail(mEmail);
        guest.setPhone(mPhone);
        guest.mFullName = mFullName;
        // The staff list is passed empty, and the discount passed is points plus coupons; for
        // example, 10 + 5 = 15.
        webView.loadData(InvoicePrintHelper.getInvoiceContent(
                null, guest, staffs, subService,
                "",
                mQuickOrder.usingPoints + mQuickOrder.couponsValue, null), "text/html", "utf-8"
        );
    }

    /**
     * Clears the app-wide service selection and the activity's order before returning to step 1,
     * so the next nextStep fetches a new QuickOrder.
     */
    private void doneOrder() {
        NailSpaApplication.getInstance().restartSelectedServices();
        ((POSActivity) getActivity()).releaseQuickOrder();
        mQuickOrder = null;
        showStep1();
    }

    final void processError() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    private void createOrder() {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The customer fields are added only for a chosen, non-walk-in customer; a walk-in order
        // is sent with no customer at all.
        if (!mQuickOrder.isWalkin && mQuickOrder.customer != null) {
            builder.addFormDataPart("current_user_id", mQuickOrder.customer.user_id);
            builder.addFormDataPart("customer", mQuickOrder.customer.user_id);
        }

        builder.addFormDataPart("cashier", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("issuer", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("itemJson", mQuickOrder.getItemsJson());
        builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        builder.addFormDataPart("description", "POS Cashier -> User id: " + NailSpaApplication.getInstance().getUser_2().getId() + " | Date: " + Utils.getDateTimeNowWithFormat());
        builder.addFormDataPart("point_used", String.valueOf(mQuickOrder.usingPoints));
        // The form saves a quotation marked unpaid, with payment type 0, rather than charging.
        builder.addFormDataPart("quotation_only", "1");

        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", "0");

        // Unlike the cashier total, only tax and the voucher change this amount; points and
        // coupons are not subtracted, and the result is not clamped. For example, 100 + 8 - 20 =
        // 88.
        float amount = mQuickOrder.amount + mQuickOrder.tax;
        if (mQuickOrder.voucher != null) {
            amount -= mQuickOrder.voucherValue;
        }
        builder.addFormDataPart("amount", String.valueOf(amount));

        APIUtils.addCurrentLatLngToBuilder(builder, getActivity());

        RetrofitAPI.getInstance(getActivity()).saveCartData(builder.build()).enqueue(new Callback<CartDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartDataResponse> call, @NonNull Response<CartDataResponse> response) {
                if (response.isSuccessful()) {
                    // On success the reset happens only when the user confirms the dialog. It
                    // clears the service selection and this fragment's order but does not call
                    // releaseQuickOrder on the activity.
                    if (response.body().success) {
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("successfully"), NailSpaApplication.getInstance().getStringTranslated("order_your_saved"),
                                (dialog, which) -> {
                                    NailSpaApplication.getInstance().restartSelectedServices();
                                    mQuickOrder = null;
                                    showStep1();
                                });
                    } else if (response.body().message != null && !response.body().message.isEmpty()) {
                        saveCartDataError(response.body().message);
                    } else {
                        //Show default error
                        saveCartDataError(null);
                    }
                } else {
                    //Show default error
                    saveCartDataError(null);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<CartDataResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
                saveCartDataError(null);
            }
        });
    }

    /**
     * A null message shows the translated "please try again" text; any non-null message from the
     * server is shown as it is.
     */
    final void saveCartDataError(String message) {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), message == null ? NailSpaApplication.getInstance().getStringTranslated("please_try_again") : message, null);
    }

    public void showStep1() {
        mNextTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
        mBackImageView.setVisibility(View.GONE);
        mBackTextView.setText("");
        mNextImageView.setVisibility(View.VISIBLE);

        // An existing step fragment found by tag is reused, so its state carries over. Each call
        // also adds a new back stack entry, so the stack grows with every step change.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CashierOrderStep1Fragment fragment = (CashierOrderStep1Fragment) getChildFragmentManager().findFragmentByTag(TAG_STEP_1);
        // Step 1 always slides in from the left, because it is only ever reached by going back or
        // after a reset.
        transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
        transaction.replace(R.id.root_view, fragment == null ? CashierOrderStep1Fragment.newInstance() : fragment, TAG_STEP_1);
        transaction.addToBackStack(TAG_STEP_1);
        // commitAllowingStateLoss lets step 1 be shown from async callbacks after state has been
        // saved. Step 2 does the same. Step 3 uses commit, which throws in that case.
        transaction.commitAllowingStateLoss();

        mCurrentStep = 1;
    }

    public void showStep2() {
        mBackTextView.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mNextTextView.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
        mNextImageView.setVisibility(View.VISIBLE);
        mBackImageView.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CashierOrderStep2Fragment fragment = (CashierOrderStep2Fragment) getChildFragmentManager().findFragmentByTag(TAG_STEP_2);

        // Coming forward from step 1 slides in from the right; any other entry, such as back from
        // step 3, slides in from the left.
        if (mCurrentStep == 1) {
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left, com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
        }

        transaction.replace(R.id.root_view, fragment == null ? CashierOrderStep2Fragment.newInstance() : fragment, TAG_STEP_2);
        transaction.addToBackStack(TAG_STEP_2);
        transaction.commitAllowingStateLoss();

        mCurrentStep = 2;
    }

    public void showStep3() {
        mBackTextView.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        // The label changes with the user's role. Only a cashier, labelled "create_order", submits
        // the order; other users see "print_bill" and are told the printer is not set up.
        mNextTextView.setText(NailSpaApplication.getInstance().getStringTranslated(NailSpaApplication.getInstance().getUser_2().isCashier() ? "create_order" : "print_bill"));
        mBackImageView.setVisibility(View.VISIBLE);
        // The next arrow is hidden on step 3, so the label's own click listener is the only way to
        // submit.
        mNextImageView.setVisibility(View.GONE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CashierOrderStep3Fragment fragment = (CashierOrderStep3Fragment) getChildFragmentManager().findFragmentByTag(TAG_STEP_3);

        if (mCurrentStep == 2) {
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left, com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(com.welromex.pikup.R.anim.enter_from_left, com.welromex.pikup.R.anim.exit_to_right, com.welromex.pikup.R.anim.enter_from_right, com.welromex.pikup.R.anim.exit_to_left);
        }

        transaction.replace(R.id.root_view, fragment == null ? CashierOrderStep3Fragment.newInstance() : fragment, TAG_STEP_3);
        transaction.addToBackStack(TAG_STEP_3);
        transaction.commit();

        mCurrentStep = 3;
    }

    /**
     * Requires an attached activity, because getActivity is dereferenced without a null check. The
     * dialog cannot be cancelled by the user, and the showing check stops a second call from
     * showing it again.
     */
    public void showProgressDialog() {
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
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created, or after the fragment was detached.
        if (getActivity() != null && !getActivity().isFinishing() && (mACProgressFlower != null)) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * The host activity must implement this interface; onAttach enforces it, and onButtonPressed
     * is the only caller.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
