/*
 * Maps a facing direction to a camera id by reading each camera's info in id order, so the lowest
 * matching id wins.
 */
package com.welromex.content.shared.barcodescanner.core;

import android.hardware.Camera;

/**
 * Finds the device's cameras by the way they face.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * Id of the first front-facing camera, or -1 when there is none.
     */
    public static int getFrontCameraId() {
        return getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Id of the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*), or -1.
     */
    public static int getCameraId(int facing) {
        // One CameraInfo is reused and refilled for each id.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing)
                return id;
        }
        // Also -1 when the device has no cameras at all.
        return -1;
    }
}
