/*
 * Scans codes from a live camera preview or from a gallery image, then sends the decoded text to
 * one of several actions. Both sources end in showDetailFromQrCode. Camera results arrive through
 * handleResult, while a picked image goes from onActivityResult through the GetQRCodeFromPicture
 * background task and the static scanQRImage decoder. Decoded text is handled as a web link (trace
 * page, sponsor sign-up or generic page), a two-part coupon code checked by a network call, or an
 * eight-digit sponsor id; anything else is reported as unknown. Each result shows the dim overlay,
 * and resumeCameraPreview is called only from an overlay tap or a dialog button handler; login
 * state comes from the application singleton, and the coupon call and image decoding share one
 * reusable progress dialog.
 */
package com.welromex.content.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.michael.easydialog.EasyDialog;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.barcodescanner.ZXingScannerView;
import com.welromex.content.shared.barcodescanner.core.IViewFinder;
import com.welromex.content.shared.barcodescanner.core.ViewFinderView;
import com.welromex.content.ui.ScanHistoryActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.login.RegisterTypeSelectActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the scanner's result handler, so decoded camera frames are delivered to handleResult;
 * the hosting activity must also implement OnFragmentInteractionListener or onAttach throws.
 */
public class QRCodeFragment extends Fragment implements ZXingScannerView.ResultHandler{
    private static final String TAG = "QRCodeFragment";

    /**
     * The views below are bound by ButterKnife in onCreateView, so they can only be used from
     * onViewCreated onward.
     */
    @BindView(R.id.main_view)
    View mMainView;

    @BindView(R.id.title_label)
    TextView mTitleLabel;

    @BindView(R.id.content_frame)
    ViewGroup mContentFrame;

    /**
     * Made visible each time a result is handled; tapping it hides it again and resumes the camera
     * preview through dimeViewClick.
     */
    @BindView(R.id.dim_view)
    View mDimView;

    @BindView(R.id.flash_toggle_button)
    Button mFlashToggleButton;

    @BindView(R.id.history_button)
    Button mHistoryButton;

    @BindView(R.id.picture_button)
    Button mPictureButton;

    /**
     * Not bound from the layout: setupQRCodeReaderView creates it in code and keeps it on the
     * fragment, so it can outlive one view hierarchy and be added again to the next content frame.
     */
    ZXingScannerView mScannerView;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Takes no arguments and puts nothing in a bundle; everything the fragment needs is read from
     * the application singleton.
     */
    public static QRCodeFragment newInstance() {
        QRCodeFragment fragment = new QRCodeFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        // Binds the annotated view fields and the @OnClick handlers declared further down.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the main view's height to the value DeviceUtil returns before the scanner is added,
        // so the preview frame is laid out at that height.
        mMainView.getLayoutParams().height = DeviceUtil.getFullScreenStartupContent(getActivity(), true, 0);

        // Must run after binding, because it adds the scanner into mContentFrame.
        setupQRCodeReaderView();
    }

    /**
     * The camera runs from onResume until onStop; mScannerView already exists here because
     * onViewCreated creates it first.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Start camera on resume
        mScannerView.startCamera();
    }

    @Override
    public void onDestroy() {
        // Undoes the EasyImage configuration applied in onActivityCreated.
        EasyImage.clearConfiguration(getActivity());
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop camera on stop
        mScannerView.stopCamera();
    }

    /**
     * Passes the Uri to the host; does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException rather
        // than later, when the listener is first used.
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

        // The title is looked up by key in the application's translated string table.
        mTitleLabel.setText(NailSpaApplication.getInstance().getStringTranslated("scan_food_qr_code"));

        // Uses the package name as EasyImage's images folder; any exception is printed and
        // ignored, which leaves the library default.
        try {
            EasyImage.configuration(getActivity()).setImagesFolderName(getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage recognises results of the gallery request started in openChooserWithGallery;
        // picker errors and cancellations are ignored and leave the scanner state unchanged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is decoded; a null or empty list does nothing.
                if (imageFiles != null && !imageFiles.isEmpty())
                    readQRCodeFromPicture(Uri.fromFile(imageFiles.get(0)));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }
        });
    }

    /**
     * Order matters: the URL test comes first, so a link that also contains ';' never reaches the
     * coupon branch.
     */
    private void showDetailFromQrCode(String content) {
        // The overlay covers the preview from here until a dialog handler or a tap hides it.
        mDimView.setVisibility(View.VISIBLE);

        // matches() requires the whole text to be a web URL, not merely to contain one.
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(content);
        if (m.matches()) {
            // Trace links are added to the scan history (only for a logged-in user) and opened in
            // the native screen, with the full text passed as product_code.
            if (isTraceHost(content)) {
                addScanHistory(content);

                Intent intent = new Intent(getActivity(), TraceVerifiedActivity.class);
                intent.putExtra("product_code", content);
                startActivity(intent);
            }
            else if (content.contains("signUpSponsor")) {
                String strs[] = content.split("/");
                // With fewer than two parts nothing happens here; the overlay stays until it is
                // tapped, which resumes scanning.
                if (strs.length < 2)
                    return;

                String sponsor_id = strs[strs.length - 1];
                usingSponsorId(sponsor_id);
            }
            else {
                // Any other link asks for confirmation before it opens in the in-app web view;
                // declining hides the overlay and resumes scanning.
                Utils.showDialogYesNo(getActivity(),
                        "Không rõ nguồn gốc",
                        "Sản phẩm này không được kiểm soát bởi Big DataTrace. \nBạn có muốn tiếp tục xem thông tin về sản phẩm này?",
                        (dialogInterface, i) -> {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", content);
                    startActivity(intent);
                }, (dialogInterface, i) -> {
                    mDimView.setVisibility(View.GONE);
                    mScannerView.resumeCameraPreview(QRCodeFragment.this);
                });
            }
            // Keeps URL text from falling through to the coupon and sponsor checks.
            return;
        }

        // A coupon code has exactly two ';'-separated parts: "ABC;42" gives 2 and qualifies,
        // "A;B;C" gives 3 and falls to the digit check, and "ABC;" gives 1 because split drops
        // trailing empty parts.
        String contentArr[] = content.split(";");
        if (contentArr.length == 2) {
            // Validation needs a logged-in user; the user's id is sent together with the full,
            // unsplit text.
            if (NailSpaApplication.getInstance().getUser_2() == null) {
                requestLogin();
            } else {
                showProgressDialog();

                RetrofitAPI.getInstance(getActivity()).validateQRcode(APIs.getApplicationId(getActivity()),
                        NailSpaApplication.getInstance().getUser_2().getId(),
                        content).enqueue(new Callback<Coupon.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<Coupon.Response> call, @NonNull Response<Coupon.Response> response) {
                        // The call can finish after the fragment is detached; returning here skips
                        // all UI work, including dismissing the progress dialog.
                        if (getActivity() == null)
                            return;
                        if (response.isSuccessful()) {
                            // A coupon counts as granted only when the body reports success and
                            // carries a coupon; the dialog shows its name and its formatted value.
                            if (response.body().success && response.body().coupon != null) {
                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                        String.format(Locale.getDefault(), "Bạn đã nhận thành công phiếu quà tặng %s trị giá %s %s! \nCảm ơn!",
                                        response.body().coupon.getName(),
                                        Utils.formatNumber(response.body().coupon.getValue()),
                                        NailSpaApplication.getInstance().getPointsString()),
                                        (dialogInterface, i) -> {
                                    // The coupon is added to the current user's in-memory list
                                    // only when the dialog button is pressed, and the list is
                                    // created if it is absent; the overlay stays up, and a tap on
                                    // it resumes scanning.
                                    if (NailSpaApplication.getInstance().getUser_2().mCoupons == null)
                                        NailSpaApplication.getInstance().getUser_2().mCoupons = new ArrayList<>();
                                    NailSpaApplication.getInstance().getUser_2().mCoupons.add(response.body().coupon);
                                });
                            } else {
                                // A server message is shown as it comes; without one, the generic
                                // unknown-code dialog is used.
                                if (response.body().message != null) {
                                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"),
                                            response.body().message,
                                            (dialogInterface, i) -> {
                                        mDimView.setVisibility(View.GONE);
                                        mScannerView.resumeCameraPreview(QRCodeFragment.this);
                                    });
                                } else
                                    qrInvalid();
                            }
                        }

                        // Reached for both 2xx and non-2xx responses; a non-2xx response shows no
                        // dialog and leaves the overlay in place.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Coupon.Response> call, @NonNull Throwable t) {
                        if (getActivity() == null)
                            return;
                        // A network failure is reported the same way as an unrecognised code.
                        qrInvalid();

                        dismissProgressDialog();
                    }
                });
            }
        }
        else if (content.length() == 8 && TextUtils.isDigitsOnly(content)) {
            usingSponsorId(content);
        }
        else {
            qrInvalid();
        }
    }

    private static boolean isTraceHost(String url) {
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        String host = uri.getHost();
        // Text without a host is never treated as a trace link.
        if (host == null)
            return false;
        host = host.toLowerCase(Locale.US);
        return host.equals("muarau.online") || host.endsWith(".muarau.online");
    }

    /**
     * A sponsor id is only used at sign-up. A guest is sent to registration with the id attached,
     * and the type-selection screen is chosen when the company's registration mode equals 5. A
     * logged-in user only sees an informational dialog.
     */
    private void usingSponsorId(String sponsorId) {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            boolean isSeller = NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 5;
            Intent intent = new Intent(getActivity(),
                    isSeller ? RegisterTypeSelectActivity.class : RegisterActivity.class);
            intent.putExtra("sponsor_id", sponsorId);
            startActivity(intent);
        }
        else {
            // The null listener means the overlay stays visible after this dialog closes, until it
            // is tapped.
            Utils.showDialog(getActivity(),
                    NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    "Vui lòng nhập mã giới thiệu khi đăng ký!",
                    null);
        }
    }

    /**
     * Shared error path: shows the translated unknown-code message, and its button hides the
     * overlay and resumes scanning.
     */
    final void qrInvalid() {
        Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslated("unknown_qr_code"),
                (dialogInterface, i) -> {
            mDimView.setVisibility(View.GONE);
            mScannerView.resumeCameraPreview(QRCodeFragment.this);
        });
    }

    /**
     * Gallery access depends on the storage write permission. When it is already granted, the
     * gallery opens at once; otherwise it opens only after a runtime grant, and a refusal leaves
     * the screen unchanged.
     */
    private void openChooserWithGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The request type 0 comes back to the EasyImage callbacks as their type argument.
            EasyImage.openGallery(this, 0);
        }
        else {
            Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openGallery(QRCodeFragment.this, 0);
                }

                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    /**
     * Decoding runs in an AsyncTask so that loading and scanning a full-size image stay off the
     * main thread.
     */
    private void readQRCodeFromPicture(Uri uri) {
        new GetQRCodeFromPicture(uri).execute();
    }

    /**
     * Static and uses no fragment state, so it can run on the background thread; it returns null
     * whenever decoding throws, so callers test for null instead of catching.
     */
    public static String scanQRImage(Bitmap bMap) {
        String contents = null;

        // Holds one ARGB int per pixel: a 1000×800 bitmap needs 800,000 ints, about 3.2 MB, and
        // the caller catches OutOfMemoryError around this call.
        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);

        // HybridBinarizer turns luminance into black and white, and a MultiFormatReader with no
        // hints tries every format it supports, so non-QR barcodes also decode.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();
        try {
            // decode throws when no code is found; the catch logs it and contents stays null.
            Result result = reader.decode(bitmap);
            contents = result.getText();
        }
        catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        }

        return contents;
    }

    /**
     * Hiding the overlay and resuming the preview here lets a tap end any result state that has no
     * dialog handler of its own.
     */
    @OnClick(R.id.dim_view)
    public void dimeViewClick() {
        mDimView.setVisibility(View.GONE);
        mScannerView.resumeCameraPreview(QRCodeFragment.this);
    }

    /**
     * Tracks the flash state locally, starting at false; each tap swaps the button image and then
     * toggles the torch, so both stay in step only if the flash is changed through this method
     * alone.
     */
    private boolean isFlashing = false;
    @OnClick(R.id.flash_toggle_button)
    public void toggleFlash() {
        if (isFlashing) {
            mFlashToggleButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_light_on);
            isFlashing = false;
        }
        else {
            mFlashToggleButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_light_off);
            isFlashing = true;
        }
        mScannerView.toggleFlash();
    }

    /**
     * Built on first use in showProgressDialog and reused after that.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * A three-step tour: each tip is anchored to its button (picture, then history, then flash),
     * and its next label dismisses it and opens the following tip; touching outside dismisses the
     * current tip, which ends the tour.
     */
    @OnClick(R.id.help_button)
    public void showHelp() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_picture_scan, null);
        ((TextView)contentView.findViewById(R.id.picture_help_textView))
                .setText(NailSpaApplication.getInstance().getStringTranslated("select_a_photo_in_memory"));
        // Each tip uses the skin's dark primary colour, 400 ms alpha fades in and out, 24 left and
        // right margins and a transparent outside colour.
        EasyDialog easyDialog = new EasyDialog(getActivity()).setLayout(contentView)
                .setGravity(0)
                .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                .setLocationByAttachedView(mPictureButton)
                .setAnimationAlphaShow(400, 0.0F, 1.0F)
                .setAnimationAlphaDismiss(400, 1.0F, 0.0F)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        easyDialog.show();

        contentView.findViewById(R.id.next_textView).setOnClickListener(v -> {
            easyDialog.dismiss();

            View contentView2 = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_history_scan, null);
            ((TextView)contentView2.findViewById(R.id.history_help_textView))
                    .setText(NailSpaApplication.getInstance().getStringTranslated("see_qr_code_scanned_history"));
            EasyDialog easyDialog2 = new EasyDialog(getActivity()).setLayout(contentView2)
                    .setGravity(1)
                    .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                    .setLocationByAttachedView(mHistoryButton)
                    .setAnimationAlphaShow(400, 0.0F, 1.0F)
                    .setAnimationAlphaDismiss(400, 1.0F, 0.0F)
                    .setTouchOutsideDismiss(true)
                    .setMatchParent(false)
                    .setMarginLeftAndRight(24, 24)
                    .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            easyDialog2.show();

            contentView2.findViewById(R.id.next_textView).setOnClickListener(v2 -> {
                easyDialog2.dismiss();

                View contentView3 = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_flash_scan, null);
                ((TextView)contentView3.findViewById(R.id.flash_help_textView))
                        .setText(NailSpaApplication.getInstance().getStringTranslated("turn_on_off_flash"));
                EasyDialog easyDialog3 = new EasyDialog(getActivity()).setLayout(contentView3)
                        .setGravity(0)
                        .setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor())
                        .setLocationByAttachedView(mFlashToggleButton)
                        .setAnimationAlphaShow(400, 0.0F, 1.0F)
                        .setAnimationAlphaDismiss(400, 1.0F, 0.0F)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(24, 24)
                        .setOutsideColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                easyDialog3.show();

                // The last tip's next label only closes it.
                contentView3.findViewById(R.id.next_textView).setOnClickListener(v3 -> easyDialog3.dismiss());
            });
        });
    }

    @OnClick(R.id.picture_button)
    public void selectFromMemory() {
        openChooserWithGallery();
    }

    /**
     * History needs a logged-in user; a guest gets the login prompt instead.
     */
    @OnClick(R.id.history_button)
    public void showHistory() {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            requestLogin();
            return;
        }

        Intent intent = new Intent(getActivity(), ScanHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Called by the scanner with each decoded frame; all text handling is shared with the
     * gallery-image path.
     */
    @Override
    public void handleResult(Result result) {
        String resultText = result.getText();

        showDetailFromQrCode(resultText);
    }

    /**
     * The positive button moves to login; the negative button has no listener, so the dialog just
     * closes and the overlay stays.
     */
    private void requestLogin() {
        Utils.showDialogYesNo(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(),
                NailSpaApplication.getInstance().getStringTranslated("request_login"),
                (dialogInterface, i) -> {
                    NavigationUtils.moveToLogin(getActivity());
                }, null);
    }

    /**
     * Creates the scanner once, with the custom view finder; each time the view is created, it is
     * then attached to the current frame and this fragment is registered as its result handler.
     */
    public void setupQRCodeReaderView() {
        if (mScannerView == null) {
            mScannerView = new ZXingScannerView(getActivity()) {
                @Override
                protected IViewFinder createViewFinderView(Context context) {
                    return new CustomViewFinderView(context);
                }
            };
        }
        // Adding a view that already has a parent throws, so the retained view is detached from
        // any previous frame first.
        if (mScannerView.getParent() instanceof ViewGroup)
            ((ViewGroup) mScannerView.getParent()).removeView(mScannerView);
        mContentFrame.addView(mScannerView);
        // Registered on every call, so the handler always belongs to this fragment's current view.
        mScannerView.setResultHandler(this);
    }

    /**
     * A view finder with a square frame, no laser line and a white anti-aliased text paint.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public static final String TRADE_MARK_TEXT = "ZXing";
        public static final int TRADE_MARK_TEXT_SIZE_SP = 40;
        /**
         * Text size is set in init from sp: 40 sp at a scale density of 2.0 gives 80 px.
         */
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        /**
         * Both constructors call init, so a finder created in code and one inflated from XML get
         * the same setup.
         */
        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);

            // Makes the framing rectangle square.
            setSquareViewFinder(true);
        }

        @Override
        public void drawLaser(Canvas canvas) {
            // No laser line is drawn
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        /**
         * Puts the text baseline below the framing rectangle, left-aligned with it: with a bottom
         * of 500 and a text size of 80 px, the baseline lands at 590.
         */
        private void drawTradeMark(Canvas canvas) {
            float tradeMarkTop;
            float tradeMarkLeft;
            Rect framingRect = getFramingRect();
            if (framingRect != null) {
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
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

    /**
     * Reports a trace scan to the server, and is skipped for guests. It sends the app id, the user
     * id, the URL and, when a position is available, the coordinates; the outcome is only logged
     * and nothing in the UI changes.
     */
    private void addScanHistory(String url) {
        if (NailSpaApplication.getInstance().getUser_2() == null)
            return;

        GPSTracker myGps = new GPSTracker(getActivity());
        LatLng latLngOrigin = myGps.getPosition();

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        multipartBodyBuilder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        multipartBodyBuilder.addFormDataPart("url", url);

        if (latLngOrigin != null) {
            // Locale.US keeps '.' as the decimal point, so the ',' between the two numbers stays
            // unambiguous: 10.5 and 106.7 become "10.500000,106.700000".
            multipartBodyBuilder.addFormDataPart("coords",
                    String.format(Locale.US, "%f,%f", latLngOrigin.latitude, latLngOrigin.longitude));
        }

        MultipartBody requestBody = multipartBodyBuilder.build();

        // API add scan history
        RetrofitAPI.getInstance(getActivity()).addScanHistory(requestBody).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    Log.d(TAG, "addScanHistory -> Success");
                }
                else {
                    Log.d(TAG, "addScanHistory -> Error");
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Log.d(TAG, "addScanHistory -> Error");
            }
        });
    }

    /**
     * Uses one dialog, built on first use and not cancelable; showing it while it is already
     * visible is skipped, so repeated calls do not stack dialogs.
     */
    public void showProgressDialog() {
        if (getActivity().isFinishing())
            return;

        if (mACProgressFlower == null)
        {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int)getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();

            mACProgressFlower.setCancelable(false);
        }

        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    public void dismissProgressDialog() {
        // Called from async callbacks that can run after the fragment is detached, so a missing or
        // finishing activity is checked first.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

    /**
     * A non-static inner task, so it can call the fragment's methods; it holds the Uri of the
     * picked image.
     */
    private final class GetQRCodeFromPicture extends AsyncTask<Void, Void, String> {
        private Uri uri;

        GetQRCodeFromPicture(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work starts.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String qrCode = null;
            Bitmap bitmap = null;
            try {
                // Loads the image at full resolution; an IO error or OutOfMemoryError is printed
                // and leaves bitmap null, so null is returned.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                try {
                    qrCode = scanQRImage(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            return qrCode;
        }

        @Override
        protected void onPostExecute(String qrCode) {
            super.onPostExecute(qrCode);
            // A detached fragment skips all dialogs.
            if (getActivity() == null)
                return;

            // Decoded text goes through the same handling as a camera scan; null means the image
            // failed to load or held no code.
            if (qrCode != null)
                showDetailFromQrCode(qrCode);
            else {
                Utils.showDialog(getActivity(), "",
                        NailSpaApplication.getInstance().getStringTranslatedParse("can_not_get_qr_from_picture"),
                        null);
            }

            // Closes the progress dialog opened in onPreExecute.
            dismissProgressDialog();
        }
    }
}
