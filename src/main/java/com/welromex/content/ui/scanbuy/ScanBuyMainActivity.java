/*
 * The camera scanner is created in code and placed in content_frame. The camera starts on each
 * resume once permission is granted and stops on pause. A decoded code is sent with the app id,
 * user id and current position, and the reply's id is matched against the services the application
 * has already loaded. That same Service object has its selected count raised and is added once to
 * mSelected, the basket: showSelected recomputes count and total from it, restart empties it, and
 * payment saves it as a cart and opens the cart screen.
 */
package com.welromex.content.ui.scanbuy;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.Result;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.QrCodeInfo;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.barcodescanner.ZXingScannerView;
import com.welromex.content.shared.barcodescanner.core.CameraUtils;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scan and buy: each code scanned with the camera is looked up on the server and the matching item
 * of the shop is added to the basket; the basket list, its total and the way to payment (the cart)
 * slide up from the bottom.
 */
public class ScanBuyMainActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    @BindView(R.id.dim_view) View mDimView;
    @BindView(R.id.flash_toggle_button) Button mFlashToggleButton;
    @BindView(R.id.swap_camera_button) Button mSwapCamera;
    @BindView(R.id.content_frame) ViewGroup mContentFrame;
    @BindView(R.id.status_imageView) ImageView mStatusImageView;
    @BindView(R.id.dim_full_view) View mDimFullView;
    @BindView(R.id.products_recyclerView) RecyclerView mProductRecyclerView;
    @BindView(R.id.selected_textView) TextView mSelectedTextView;
    @BindView(R.id.tap_to_see_textView) TextView mTapToSeeTextView;
    @BindView(R.id.amount_label) TextView mAmountLabel;
    @BindView(R.id.amount_textView) TextView mAmountTextView;
    @BindView(R.id.restart_button) Button mRestartButton;
    @BindView(R.id.payment_button) Button mPaymentButton;

    private ZXingScannerView mScannerView;
    private View mBottomSheet;
    /**
     * Holds each service at most once. The quantity lives in the service's own selected count, not
     * in repeated entries.
     */
    private final List<Service> mSelected = new ArrayList<>();
    /**
     * Stays -1 until the user swaps cameras, and is handed to startCamera as is.
     */
    private int mCameraId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_buy_main);
        ButterKnife.bind(this);

        mBottomSheet = findViewById(R.id.bottom_sheet);
        mScannerView = new ZXingScannerView(this);
        mContentFrame.addView(mScannerView);
        mScannerView.setResultHandler(this);

        mProductRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProductRecyclerView.setAdapter(new SelectedAdapter());
        mTapToSeeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("tap_to_see"));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("total"));
        mDimView.setVisibility(View.GONE);
        // Starts with the basket sheet closed. With an empty basket, showSelected shows 0 items, a
        // zero total and a disabled payment button.
        dimFullViewTapped();
        showSelected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts only through the granted callback; a refusal closes the screen.
        Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                mScannerView.startCamera(mCameraId);
            }

            @Override
            public void permissionRefused() {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Releases the camera before the activity goes to the background, so another app can open
        // it.
        mScannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nammu needs the result passed on so it can call the callback set in onResume.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handleResult(Result result) {
        // The preview stays paused behind the dim view until the user taps it.
        mDimView.setVisibility(View.VISIBLE);
        // A sync icon shows while the lookup runs; it ends as a check mark or a cross.
        mStatusImageView.setImageResource(android.R.drawable.ic_popup_sync);
        LatLng position = new GPSTracker(this).getPosition();
        // Without a signed-in user the id sent is 0. Without a position, both coordinates are sent
        // as empty strings.
        RetrofitAPI.getInstance(this).checkItemInfoByQrcode(APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2() == null ? 0 : NailSpaApplication.getInstance().getUser_2().getId(),
                result.getText(),
                position == null ? "" : String.valueOf(position.latitude),
                position == null ? "" : String.valueOf(position.longitude), "")
                .enqueue(new Callback<QrCodeInfo.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<QrCodeInfo.Response> call, @NonNull Response<QrCodeInfo.Response> response) {
                        Service service = null;
                        // The match is by id against the services already loaded in the
                        // application. A server hit for an item not among them is reported as a
                        // failed scan, and if several match, the last one wins.
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                            for (Service item : NailSpaApplication.getInstance().getServices())
                                if (item.getId() == response.body().data.id)
                                    service = item;
                        if (service == null) {
                            scanFailed(response.body() == null ? null : response.body().errors);
                            return;
                        }
                        // A repeat scan raises the counter kept on the service itself, while
                        // mSelected keeps a single entry. A second scan therefore changes the
                        // quantity shown on its row, not the number of rows.
                        service.upCountSelected();
                        if (!mSelected.contains(service))
                            mSelected.add(service);
                        mStatusImageView.setImageResource(android.R.drawable.checkbox_on_background);
                        Toast.makeText(ScanBuyMainActivity.this, service.getName(), Toast.LENGTH_SHORT).show();
                        showSelected();
                    }

                    @Override
                    public void onFailure(@NonNull Call<QrCodeInfo.Response> call, @NonNull Throwable t) {
                        scanFailed(null);
                    }
                });
    }

    /**
     * Shows a cross and the given message, or a fixed fallback text when the message is null or
     * empty. The preview stays paused until the dim view is tapped.
     */
    private void scanFailed(String message) {
        mStatusImageView.setImageResource(android.R.drawable.ic_delete);
        Toast.makeText(this, message == null || message.isEmpty()
                ? "Không tìm thấy sản phẩm của mã này" : message, Toast.LENGTH_SHORT).show();
    }

    private void showSelected() {
        int count = 0;
        float total = 0;
        // Count and total come from each service's own selected count. For example, counts 2 and 1
        // at prices 50 and 30 give 3 items and 2×50 + 1×30 = 130.
        for (Service service : mSelected) {
            count += service.getCountSelected();
            total += service.getCountSelected() * service.getPriceFloat();
        }
        mSelectedTextView.setText(String.format(Locale.getDefault(), "%d %s", count,
                NailSpaApplication.getInstance().getStringTranslated("items")));
        mAmountTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(total),
                NailSpaApplication.getInstance().mCurrencyUnit));
        // Payment needs at least one item.
        mPaymentButton.setEnabled(count > 0);
        // The list reads mSelected directly, so a full refresh follows every change.
        mProductRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void dimeViewClick() {
        mDimView.setVisibility(View.GONE);
        // Hands this activity back as the handler, so the next decoded code reaches handleResult
        // again.
        mScannerView.resumeCameraPreview(this);
    }

    public void toggleFlash() {
        mScannerView.toggleFlash();
    }

    public void swapCamera() {
        // Alternates between front and back. From the front camera, or when no front camera exists
        // (a negative id), it goes to the back one; from any other camera, including the initial
        // -1, it goes to the front.
        int front = CameraUtils.getFrontCameraId();
        int next = mCameraId == front || front < 0 ? CameraUtils.getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK) : front;
        mCameraId = next;
        // Stopping first releases the old camera before the new id is opened.
        mScannerView.stopCamera();
        mScannerView.startCamera(mCameraId);
    }

    public void showBottomSheet() {
        mDimFullView.setVisibility(View.VISIBLE);
        mBottomSheet.setVisibility(View.VISIBLE);
    }

    public void headerTapped() {
        // The header opens the basket sheet or closes it, depending on whether the sheet is
        // showing.
        if (mBottomSheet.getVisibility() == View.VISIBLE)
            dimFullViewTapped();
        else
            showBottomSheet();
    }

    public void dimFullViewTapped() {
        mDimFullView.setVisibility(View.GONE);
        mBottomSheet.setVisibility(View.GONE);
    }

    public void restart() {
        // Clears the counters held in the application's services as well as the list, so counts
        // from earlier scans are not carried into the next basket.
        NailSpaApplication.getInstance().restartSelectedServices();
        mSelected.clear();
        showSelected();
    }

    public void payment() {
        // An empty basket never becomes a cart; the payment button is also disabled then.
        if (mSelected.isEmpty())
            return;
        // the basket becomes a cart, as a service's detail screen adds one
        MyCart cart = new MyCart();
        cart.setDateTime(Utils.getDateTimeNowWithFormat());
        // The cart holds the same service objects with their selected counts; addAll adds
        // references.
        cart.getServices().addAll(mSelected);
        // The cart is stored locally first, and the cart screen is then opened with only a title
        // extra.
        new DBHelper(this).insertMyCart(cart);
        startActivity(new Intent(this, MyCartActivity.class)
                .putExtra("title", NailSpaApplication.getInstance().getStringTranslated("my_cart")));
    }

    private class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the platform two-line item: the name on top, and the quantity times the
            // unit price with the currency below.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Service service = mSelected.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(service.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.format(Locale.getDefault(),
                    "%d x %s %s", service.getCountSelected(), Utils.formatNumber(service.getPriceFloat()),
                    NailSpaApplication.getInstance().mCurrencyUnit));
        }

        @Override
        public int getItemCount() {
            return mSelected.size();
        }
    }
}
