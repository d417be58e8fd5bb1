/*
 * Runs a one-shot callback loop over camera preview frames. The callback is armed when the preview
 * starts or resumes; onPreviewFrame decodes a frame, re-arms when no code is found, and otherwise
 * hands the result on and stops until resumeCameraPreview. The preview runs only when a camera is
 * open and the surface exists, so startCamera and surfaceCreated may come in either order and the
 * second one starts it. mResultHandler also acts as the gate: with no handler, frames are not
 * decoded and results are not delivered.
 */
package com.welromex.content.shared.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welromex.content.shared.barcodescanner.core.CameraUtils;
import com.welromex.content.shared.barcodescanner.core.IViewFinder;
import com.welromex.content.shared.barcodescanner.core.ViewFinderView;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview with a view finder on top that decodes barcodes (QR and the other ZXing
 * formats) from the preview frames. Each decoded code goes once to the result handler; the
 * next one is delivered only after resumeCameraPreview. Frames can also be handed in as
 * bitmaps with decodeFrame, which is how a picture is scanned where there is no camera.
 */
@SuppressWarnings("deprecation")
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    /**
     * The surface the camera draws into; its holder callbacks set mSurfaceReady.
     */
    private final SurfaceView mPreview;
    /**
     * One reader is reused for every frame and reset after each decode.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Non-null only while a result is wanted; cleared on delivery.
     */
    private ResultHandler mResultHandler;
    /**
     * The open camera, or null when none is open or opening failed.
     */
    private Camera mCamera;
    /**
     * Id of the open camera, used to read how it is mounted.
     */
    private int mCameraId;
    private boolean mSurfaceReady;
    private boolean mFlashOn;

    public ZXingScannerView(Context context) {
        super(context);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
        // Added after the preview so the view finder draws on top; the cast means an IViewFinder
        // must be a View.
        addView((View) createViewFinderView(context));
    }

    /**
     * The frame drawn over the preview; subclasses return their own.
     */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Opens the back camera (or the first camera when there is no back one).
     */
    public void startCamera() {
        startCamera(CameraUtils.getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    /**
     * Opens the given camera; -1 means the first camera. Nothing happens when the device has no
     * camera or it cannot be opened (for example it is in use).
     */
    public void startCamera(int cameraId) {
        // Any camera already open is released first, so calling this again switches cameras.
        stopCamera();
        if (Camera.getNumberOfCameras() == 0)
            return;
        // -1 from CameraUtils, meaning no camera faces that way, falls back to camera 0.
        mCameraId = cameraId < 0 ? 0 : cameraId;
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            return;
        }
        // The flag starts as off for the new camera, so the first toggleFlash turns the torch on.
        mFlashOn = false;
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only where the camera lists it; otherwise the camera's
        // default focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        startPreview();
    }

    public void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame is delivered for a released
            // camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Sets the handler and starts decoding frames again after a result was delivered.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        // With no open camera or no surface, nothing is armed here; startPreview arms the callback
        // later because the handler is now set.
        if (mCamera != null && mSurfaceReady)
            mCamera.setOneShotPreviewCallback(this);
    }

    /**
     * Switches the torch on or off, where the camera has one.
     */
    public void toggleFlash() {
        if (mCamera == null)
            return;
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Without a torch mode nothing changes, and mFlashOn keeps its value.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
            return;
        mFlashOn = !mFlashOn;
        parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /**
     * Decodes one frame given as a bitmap, as if the camera had delivered it: a code found goes
     * to the result handler, if one is waiting.
     */
    public void decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel: 1280 x 720 gives 921,600 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        // A bitmap with no code gives null, which deliver ignores; unlike preview frames, nothing
        // is re-armed.
        deliver(decode(new RGBLuminanceSource(width, height, pixels)));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returning without re-arming stops the loop until resumeCameraPreview.
        if (mResultHandler == null || data == null)
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole preview frame is read as luminance from the YUV data, not cropped to the view
        // finder, and with false it is not mirrored.
        Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false));
        if (result == null)
            camera.setOneShotPreviewCallback(this);
        else
            deliver(result);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever of this and startCamera comes second actually starts the preview.
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Restarted so the display and orientation are set again for the changed surface.
        if (mCamera != null) {
            mCamera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open so surfaceCreated can restart it.
        mSurfaceReady = false;
        if (mCamera != null)
            mCamera.stopPreview();
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady)
            return;
        try {
            // If the surface cannot be attached, the preview is not started.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException e) {
            return;
        }
        mCamera.setDisplayOrientation(getDisplayOrientation());
        mCamera.startPreview();
        // Decoding starts here only if a handler is waiting; otherwise resumeCameraPreview arms
        // it.
        if (mResultHandler != null)
            mCamera.setOneShotPreviewCallback(this);
    }

    /**
     * Degrees to turn the preview so it is upright for the screen's current rotation.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3 for the four rotations, so multiplying by 90 gives degrees.
        int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (360 - (info.orientation + degrees) % 360) % 360;
        // Back camera: orientation 90 gives 90 when upright and (90 - 90 + 360) % 360 = 0 when the
        // screen is turned 90.
        return (info.orientation - degrees + 360) % 360;
    }

    private Result decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white before the reader tries each
            // supported format.
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // ReaderException covers a frame with no code or one that fails to read; either counts
            // as no result.
            return null;
        } finally {
            // The reset runs on both paths so no state from one decode carries into the next.
            mReader.reset();
        }
    }

    private void deliver(Result result) {
        // Read into a local before the field is cleared, so it can still be called.
        ResultHandler handler = mResultHandler;
        if (result == null || handler == null)
            return;
        // Cleared first, so the handler may call resumeCameraPreview from handleResult.
        mResultHandler = null;
        handler.handleResult(result);
    }
}
