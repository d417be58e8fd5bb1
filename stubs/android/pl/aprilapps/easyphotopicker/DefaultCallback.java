package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for EasyImage's DefaultCallback: callbacks where an error or a cancel needs no handling.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
