/*
 * Holds one QuickOrder that every step fragment reads and changes through getQuickOder. The step
 * fragments are swapped in a single container without a back stack, and the current one is
 * remembered in mStep. onCreate seeds the order either from a transport request or from a saved
 * cart, then shows the first step, and onBackPressed picks the previous step from mStep and the
 * order's flags. The last step calls saveCartData, which posts the whole order as one multipart
 * form and, on success, closes the screen with RESULT_OK.
 */
package com.welromex.content.ui.quickorder;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Quick order wizard: step 1 picks the services, step 2 points and coupons, step 21 the delivery
 * addresses and time, step 3 the payment; the order is then sent with saveCartData. Extras:
 * "title"; "transport" with "from_address", "to_address" and "fee_ship" (from TransportFragment,
 * starts at step 21); "cart" (CartData.Cart) to edit a saved order, which answers RESULT_OK once
 * saved.
 */
public class CreateQuickOrderActivity extends AppCompatActivity implements QuickOrderStep1Fragment.OnFragmentInteractionListener,
        QuickOrderStep2Fragment.OnFragmentInteractionListener, QuickOrderStep21Fragment.OnFragmentInteractionListener,
        QuickOrderStep3Fragment.OnFragmentInteractionListener {

    /**
     * Set by step 1 when a count changes; leaving step 1 then asks first.
     */
    public boolean isEdited = false;
    /**
     * Final, so the object the steps get from getQuickOder stays the same for the life of the
     * screen; only its fields change.
     */
    private final QuickOrder mQuickOrder = new QuickOrder();
    /**
     * The last fragment passed to showStep, which onBackPressed reads; it is null only before the
     * first step is shown.
     */
    private Fragment mStep;
    /**
     * Built on first use in showProgressDialog and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quick_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title");
        // getSupportActionBar is not null here because a toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : NailSpaApplication.getInstance().getStringTranslated("quick_order"));

        // The delivery step and the order itself belong to a signed-in user.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            NavigationUtils.moveToLogin(this);
            finish();
            return;
        }

        // The cart is read before the branch but used only for a normal order; a transport intent
        // ignores any cart.
        CartData.Cart cart = getIntent().getParcelableExtra("cart");
        if (getIntent().getBooleanExtra("transport", false)) {
            // A transport order has no services and opens on step 21 with its addresses and fee
            // already set; the fee defaults to 0 when the extra is missing.
            mQuickOrder.isTransport = true;
            mQuickOrder.services = new ArrayList<>();
            mQuickOrder.delivery.receiveAddress = getIntent().getStringExtra("from_address");
            mQuickOrder.delivery.address = getIntent().getStringExtra("to_address");
            mQuickOrder.fee_ship = getIntent().getFloatExtra("fee_ship", 0);
            showStep21Fragment();
        } else {
            if (cart != null) {
                // The cart is loaded before step 1 is shown, so that step starts with the saved
                // counts.
                loadCart(cart);
            }
            showStep1Fragment();
        }
    }

    /**
     * Fills the order from a saved one: its lines become the catalog services they name, with
     * their amounts, grouped under their parent services.
     */
    private void loadCart(CartData.Cart cart) {
        mQuickOrder.isEdit = true;
        mQuickOrder.cartId = cart.id;
        // The delivery object is taken from the cart, then the receiver name from cart.receiver is
        // written into it.
        mQuickOrder.delivery = cart.getDelivery();
        mQuickOrder.delivery.receiverName = cart.receiver;
        mQuickOrder.fee_ship = cart.fee_ship;
        mQuickOrder.bargain = cart.bargain;
        mQuickOrder.cashAdvance = cart.cash_advance;
        mQuickOrder.usingPoints = cart.point_used;
        // A null description becomes empty because saveCartData sends it as a form part.
        mQuickOrder.description = cart.description == null ? "" : cart.description;
        mQuickOrder.services = new ArrayList<>();
        for (Service parent : NailSpaApplication.getInstance().getServices()) {
            // Only top-level services (parent id 0) become sections, and their children are
            // matched against the cart lines.
            if (parent.getParentID() != 0) continue;
            Service section = new Service(parent);
            section.getChilds().clear();
            for (Service child : parent.getChilds()) {
                for (CartData.Item item : cart.items) {
                    if (item.id == child.getId()) {
                        Service line = new Service(child);
                        line.setCountSelected(item.amount);
                        section.getChilds().add(line);
                    }
                }
            }
            // Sections with no matching line are left out, so services holds only what the cart
            // ordered.
            if (!section.getChilds().isEmpty()) {
                mQuickOrder.services.add(section);
            }
        }
    }

    public QuickOrder getQuickOder() {
        return mQuickOrder;
    }

    private void showStep(Fragment fragment) {
        // mStep is set before the commit so a back press right after already sees the new step; no
        // back stack is used, so onBackPressed alone decides where back goes.
        mStep = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showStep1Fragment() {
        showStep(QuickOrderStep1Fragment.newInstance());
    }

    public void showStep2Fragment() {
        showStep(QuickOrderStep2Fragment.newInstance());
    }

    public void showStep21Fragment() {
        showStep(QuickOrderStep21Fragment.newInstance());
    }

    public void showStep3Fragment() {
        showStep(QuickOrderStep3Fragment.newInstance());
    }

    /**
     * Back goes to the step before, the way each step's own back button does; from the first step
     * (or step 21 of a transport order) the screen closes.
     */
    @Override
    public void onBackPressed() {
        // The cases are tested in order, and step 3 with delivery returns to step 21 first, so the
        // next branch only sees step 3 without delivery or step 21.
        if (mStep instanceof QuickOrderStep3Fragment && mQuickOrder.haveDelivery) {
            showStep21Fragment();
        } else if (mStep instanceof QuickOrderStep3Fragment || mStep instanceof QuickOrderStep21Fragment) {
            if (mQuickOrder.isTransport) {
                // A transport order ends here with finish, not exit, so restartSelectedServices is
                // not called on this path.
                finish();
            } else if (mQuickOrder.isSupplierCart || mQuickOrder.cartId > 0) {
                // A supplier cart or a saved order (cartId > 0) goes straight back to step 1,
                // skipping step 2; any other order goes to step 2.
                showStep1Fragment();
            } else {
                showStep2Fragment();
            }
        } else if (mStep instanceof QuickOrderStep2Fragment) {
            showStep1Fragment();
        } else if (isEdited) {
            Utils.showDialogYesNo(this, "", NailSpaApplication.getInstance().getStringTranslated("change_discard_confirm"),
                    (dialog, which) -> exit());
        } else {
            exit();
        }
    }

    private void exit() {
        // Counts picked on the catalog services are cleared so the next order starts empty.
        NailSpaApplication.getInstance().restartSelectedServices();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the order. quotationOnly is true when paid on delivery, orderPaid 1 when already paid,
     * amount the goods total and bargain the percent taken off the ship fee.
     */
    public void saveCartData(boolean quotationOnly, int orderPaid, float amount, int bargain) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // The same user id is sent as current_user_id, customer and user_id.
        String userId = String.valueOf(app.getUser_2().getId());
        QuickOrder.Delivery delivery = mQuickOrder.delivery;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("current_user_id", userId);
        builder.addFormDataPart("customer", userId);
        builder.addFormDataPart("user_id", userId);
        builder.addFormDataPart("itemJson", mQuickOrder.getItemsJson());
        builder.addFormDataPart("description", mQuickOrder.description);
        builder.addFormDataPart("point_used", String.valueOf(mQuickOrder.usingPoints));
        builder.addFormDataPart("couponIds", mQuickOrder.getCouponIds());
        // quotationOnly sets both flags, inverted: true gives quotation_only 1 and payment_type 0,
        // and false gives 0 and 1.
        builder.addFormDataPart("quotation_only", quotationOnly ? "1" : "0");
        builder.addFormDataPart("order_paid", String.valueOf(orderPaid));
        builder.addFormDataPart("payment_type", quotationOnly ? "0" : "1");
        builder.addFormDataPart("amount", String.valueOf(amount));
        // cart_id is sent only when cartId is above 0, as loadCart sets it for a saved order.
        if (mQuickOrder.cartId > 0) {
            builder.addFormDataPart("cart_id", String.valueOf(mQuickOrder.cartId));
        }
        if (mQuickOrder.shopId > 0) {
            builder.addFormDataPart("shop_id", String.valueOf(mQuickOrder.shopId));
        }
        // The delivery fields are sent only when the order has delivery, and nulls become empty
        // parts through value().
        if (mQuickOrder.haveDelivery) {
            builder.addFormDataPart("fee_ship", String.valueOf(mQuickOrder.fee_ship));
            builder.addFormDataPart("bargain", String.valueOf(bargain));
            builder.addFormDataPart("cash_advance", String.valueOf(mQuickOrder.cashAdvance));
            builder.addFormDataPart("delivery_address", value(delivery.address));
            builder.addFormDataPart("delivery_time", value(delivery.time));
            builder.addFormDataPart("delivery_phone", value(delivery.phone));
            builder.addFormDataPart("receiver", value(delivery.receiverName));
            builder.addFormDataPart("receive_address", value(delivery.receiveAddress));
            builder.addFormDataPart("receive_province", value(delivery.receiveProvince));
            builder.addFormDataPart("receive_district", value(delivery.receiveDistrict));
            builder.addFormDataPart("receive_ward", value(delivery.receiveWard));
            if (delivery.latLng != null) {
                // Locale.US keeps the decimal point whatever the device language, and %f gives six
                // decimals, so 10.5 is sent as 10.500000.
                builder.addFormDataPart("delivery_map_latitude", String.format(Locale.US, "%f", delivery.latLng.latitude));
                builder.addFormDataPart("delivery_map_longitude", String.format(Locale.US, "%f", delivery.latLng.longitude));
            }
            if (delivery.receiveLatLng != null) {
                builder.addFormDataPart("receive_map_latitude", String.format(Locale.US, "%f", delivery.receiveLatLng.latitude));
                builder.addFormDataPart("receive_map_longitude", String.format(Locale.US, "%f", delivery.receiveLatLng.longitude));
            }
        }

        // The progress dialog is shown before the request and dismissed first in both callbacks.
        showProgressDialog();
        RetrofitAPI.getInstance(this).saveCartData(builder.build()).enqueue(new Callback<CartDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartDataResponse> call, @NonNull Response<CartDataResponse> response) {
                dismissProgressDialog();
                // Success needs an HTTP 2xx, a body and its success flag; anything else shows the
                // server message, or a generic retry text when that message is null or empty.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    Utils.showDialog(CreateQuickOrderActivity.this, app.getStringTranslated("successfully"),
                            app.getStringTranslated("order_your_saved"), (dialog, which) -> {
                                // RESULT_OK is set before exit finishes, so a caller such as
                                // QuickOrderActivity, which reloads on RESULT_OK, sees it.
                                setResult(RESULT_OK);
                                exit();
                            });
                } else {
                    String message = response.body() != null ? response.body().message : null;
                    Utils.showDialog(CreateQuickOrderActivity.this, app.getStringTranslated("sorry"),
                            message == null || message.isEmpty() ? app.getStringTranslated("please_try_again") : message, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartDataResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
                Utils.showDialog(CreateQuickOrderActivity.this, app.getStringTranslated("sorry"),
                        app.getStringTranslated("please_try_again"), null);
            }
        });
    }

    private static String value(String text) {
        // Form parts take a string value, so null is sent as an empty string.
        return text == null ? "" : text;
    }

    public void showProgressDialog() {
        // Built once with cancel disabled, so the user cannot dismiss it while the request runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // It is not shown twice, nor once the activity is finishing.
        if (!mACProgressFlower.isShowing() && !isFinishing())
            mACProgressFlower.show();
    }

    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing() && !isFinishing())
            mACProgressFlower.dismiss();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
