package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android-Image-Cropper's CropImageView: only its guidelines setting is used.
 */
public class CropImageView {
    /** When the crop frame shows its guide lines. */
    public enum Guidelines { ON }
}
