/*
 * Scans QR codes with the camera and checks customers in to today's canteen menu order, listing
 * each checked-in customer once, newest first. handleResult gives vibration and sound feedback and
 * passes the trimmed text to checkin. checkin rejects anything that is not eight characters long
 * and numeric, then sends the code with the application id and today's date. A successful response
 * adds the customer to the shared scanned list that RecentlyAdapter renders and resumes the
 * preview. Rejections and failed responses inside checkin go through addFailed, whose dialog
 * listener resumes the preview. onResume and onStop start and stop the camera, and the progress
 * dialog spans each request.
 */
package com.welromex.content.ui.sala.checkin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.zxing.Result;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.barcodescanner.ZXingScannerView;
import com.welromex.content.shared.barcodescanner.core.CameraUtils;
import com.welromex.content.shared.barcodescanner.core.IViewFinder;
import com.welromex.content.shared.barcodescanner.core.ViewFinderView;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CanteenCheckinActivityFragment extends Fragment implements ZXingScannerView.ResultHandler {

    @BindView(R.id.flash_toggle_button)
    Button mFlashToggleButton;
    @BindView(R.id.swap_camera_button)
    Button mSwapCamera;
    @BindView(R.id.content_frame)
    ViewGroup mContentFrame;

    @BindView(R.id.recently_recyclerView)
    RecyclerView recyclerView;

    private ACProgressFlower mACProgressFlower;
    private ZXingScannerView mScannerView;

    /**
     * True means the next swapCamera call switches to the front camera; false means it goes back
     * to the no-argument startCamera.
     */
    private boolean isBackCamera = true;
    /**
     * Flipped only inside toggleFlash next to mScannerView.toggleFlash, so it matches the torch
     * only while the flash is changed nowhere else.
     */
    private boolean isFlashing = false;

    /**
     * Customers checked in during this fragment's life, newest at index 0, with at most one entry
     * per customer id. RecentlyAdapter reads this list directly, so every change must be followed
     * by a notify call.
     */
    private List<OrderByUserByDate> scanned = new ArrayList<>();


    public CanteenCheckinActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_canteen_checkin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scanner must exist and be attached here, because onResume, which runs after this,
        // calls startCamera on mScannerView without a null check.
        setupQRCodeReaderView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RecentlyAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is started on resume and stopped in onStop, so it is held only while the
        // fragment is on screen.
        mScannerView.startCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }

    /**
     * Builds the scanner once, with the custom square viewfinder, and then attaches it to the
     * freshly inflated content frame and registers this fragment to receive decoded results.
     */
    public void setupQRCodeReaderView() {
        if (mScannerView == null) {
            // An anonymous subclass is the hook for replacing the default viewfinder drawn over
            // the preview.
            mScannerView = new ZXingScannerView(getContext()) {
                @Override
                protected IViewFinder createViewFinderView(Context context) {
                    return new CustomViewFinderView(context);
                }
            };
        }

        mContentFrame.addView(mScannerView);

        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
    }

    @OnClick (R.id.flash_toggle_button)
    public void toggleFlash() {

        // Flips the remembered state and swaps the button icon before toggling the real flash.
        if (isFlashing) {
            mFlashToggleButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_light_on);
            isFlashing = false;
        } else {
            mFlashToggleButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_light_off);
            isFlashing = true;
        }
        mScannerView.toggleFlash();
    }

    @OnClick (R.id.swap_camera_button)
    public void swapCamera() {
        // Stops the running camera first, so only one camera is open when the other one is
        // started.
        mScannerView.stopCamera();

        if (isBackCamera) {
            isBackCamera = false;
            // The front camera is opened by the id from CameraUtils; the else branch returns to
            // the camera that the no-argument startCamera opens.
            mScannerView.startCamera(CameraUtils.getFrontCameraId());
        }
        else {
            mScannerView.startCamera();
            isBackCamera = true;
        }
    }

    /**
     * Validates a scanned code locally, then asks the server to check that code in for today; the
     * result updates the list or shows a failure dialog.
     */
    private void checkin(String code) {

        try {
            // check format code
            if (code.length() == 8) {
                // Only codes of exactly eight characters that Double.parseDouble accepts reach the
                // server. For example "12345678" passes, "1234567" fails the length check, and
                // "ABCDEFGH" throws into the catch; both failures show the default invalid-code
                // dialog.
                double num = Double.parseDouble(code);
            } else {
                addFailed(null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addFailed(null);
            return;
        }

        // Shown before the request is queued and dismissed at the start of both callbacks.
        showProgressDialog();
        // The date is today's date on the device clock, formatted as yyyy-MM-dd, so the check-in
        // always targets the device's current day.
        RetrofitAPI.getInstance(getContext())
                .checkInDailyMenuOrderByUser(
                        APIs.getApplicationId(getContext()),
                        code,
                        Utils.formatDateString(Calendar.getInstance().getTime(), "yyyy-MM-dd")
                )
                .enqueue(new Callback<OrderByUserByDate>() {
                    @Override
                    public void onResponse(@NonNull Call<OrderByUserByDate> call, @NonNull Response<OrderByUserByDate> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body() != null) {
                                // When success is false, the server's errors text, if present,
                                // becomes the dialog message; otherwise the translated default is
                                // used.
                                if (response.body().success) {
                                    OrderByUserByDate order = response.body();

                                    // The toast appears on every successful response, including
                                    // repeat scans of a customer already in the list.
                                    String message = order.customer.getFullName() + " " + NailSpaApplication.getApplication().getStringTranslatedParse("checked in");
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                                    // A linear search by customer id keeps one row per customer. A
                                    // second scan of the same customer still shows the toast but
                                    // leaves the list and its order unchanged.
                                    boolean isExisted = false;
                                    for (OrderByUserByDate orderExisted : scanned) {
                                        if (orderExisted.customer.getId() == order.customer.getId()) {
                                            isExisted = true;
                                            break;
                                        }
                                    }

                                    if (!isExisted) {
                                        // Inserting at index 0 puts the newest check-in at the top
                                        // of the list.
                                        scanned.add(0, order);
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }

                                    // On the success path the preview resumes at once; the failure
                                    // paths resume it only through the addFailed dialog listener.
                                    mScannerView.resumeCameraPreview(CanteenCheckinActivityFragment.this);
                                } else {
                                    if (response.body().errors != null) {
                                        addFailed(response.body().errors);
                                    } else {
                                        addFailed(null);
                                    }
                                }
                            } else {
                                addFailed(null);
                            }
                        } else {
                            addFailed(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OrderByUserByDate> call, @NonNull Throwable t) {
                        // Network errors and unreadable responses end here with the default
                        // invalid-code message.
                        addFailed(null);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Shows a "sorry" dialog with the given message, or with the translated default when the
     * message is null or empty. The preview is resumed only from the dialog's listener, so
     * scanning waits until the user answers the dialog.
     */
    private void addFailed(String message) {

        if (message == null || message.isEmpty()) {
            message = NailSpaApplication.getInstance().getStringTranslatedParse("QR code invalid. Please try again!");
        }

        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message,
                (dialog, which) -> mScannerView.resumeCameraPreview(CanteenCheckinActivityFragment.this));
    }

    /**
     * Runs for each decoded result and gives feedback before any validation, so invalid codes also
     * vibrate and play the sound.
     */
    @Override
    public void handleResult(Result result) {

        // vibration
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                vibrator.vibrate(500);
            }
        }

        // sound
        MediaPlayer mMediaPlayer = MediaPlayer.create(getContext(), R.raw.ding_sound);
        mMediaPlayer.setLooping(false);
        // A new player is created for every scan, so releasing it on completion frees each one
        // once its sound ends.
        mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mMediaPlayer.start();

        try {
            // Trimming lets a code with surrounding whitespace pass the length check; for example
            // " 12345678\n" becomes the eight characters "12345678".
            checkin(result.getText().trim());

        } catch (Exception e) {
            e.printStackTrace();
            // Handles exceptions thrown synchronously while checkin runs, showing a dialog titled
            // with the company name; this dialog is given no listener.
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getCompanyName(), NailSpaApplication.getInstance().getStringTranslatedParse("Code invalid."), null);
        }
    }

    /**
     * The dialog is built once, reused for later requests, and made non-cancelable so it stays up
     * for the whole request. Both dialog methods do nothing when the activity is missing or
     * finishing.
     */
    public void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower != null) mACProgressFlower.dismiss();
        }
    }

    private class RecentlyAdapter extends RecyclerView.Adapter<RecentlyHolder> {

        @Override
        @NonNull
        public RecentlyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentlyHolder(getLayoutInflater().inflate(R.layout.list_item_order_checked_in, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecentlyHolder holder, int position) {

            // Adapter positions map straight onto scanned, so position 0 is the most recent
            // check-in.
            OrderByUserByDate order = scanned.get(position);

            // A row with an empty avatar URL is cleared so the recycled holder shows no earlier image.
            if (!order.customer.getAvatarUrl().isEmpty()) {
                Picasso.get()
                        .load(order.customer.getAvatarUrl())
                        .fit()
                        .centerCrop()
                        .into(holder.avatar);
            } else {
                Picasso.get().cancelRequest(holder.avatar);
                holder.avatar.setImageResource(R.color.GrayLight);
            }

            holder.nameTextView.setText(order.customer.getFullName());

            // Shows the name of the first menu item whose user order has status 1; if none
            // matches, the description is left empty.
            holder.descriptionTextView.setText("");
            for (OrderFoodDailyMenu.Menu menu : order.menu_order
            ) {
                if (menu.user_order != null && menu.user_order.status == 1) {
                    holder.descriptionTextView.setText(menu.name);
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return scanned.size();
        }
    }

    /**
     * Viewfinder with a square framing area, a white 40 sp text paint and no laser line.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public static final String TRADE_MARK_TEXT = "ZXing";
        public static final int TRADE_MARK_TEXT_SIZE_SP = 40;
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 40 sp to pixels using the display's scale; for example a scaled density of
            // 3 gives 120 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        /**
         * Places the text baseline below the framing rectangle by the text size plus 10 px,
         * aligned with its left edge. For example, a rect bottom of 800 with 120 px text puts the
         * baseline at 930.
         */
        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }

        @Override
        public void drawLaser(Canvas canvas) {
            // Do nothing to disable the laser
        }
    }

    /**
     * Holds the three row views, looked up once when the row is inflated and reused on every bind.
     */
    private static class RecentlyHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameTextView;
        TextView descriptionTextView;

        public RecentlyHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.avatar_imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            descriptionTextView = (TextView) itemView.findViewById(R.id.description_textView);
        }
    }
}
