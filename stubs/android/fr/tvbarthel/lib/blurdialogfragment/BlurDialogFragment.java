package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for BlurDialogFragment: while the dialog shows, the activity behind it is blurred
 * (Android 12 and later, with the action bar only when isActionBarBlurred()) and dimmed only when
 * isDimmingEnable().
 */
public abstract class BlurDialogFragment extends DialogFragment {
    private View blurred;

    protected abstract float getDownScaleFactor();

    protected abstract int getBlurRadius();

    protected abstract boolean isActionBarBlurred();

    protected abstract boolean isDimmingEnable();

    /**
     * Never read in this stub, though the library writes debug logs when it is true.
     */
    protected abstract boolean isDebugEnable();

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (isDimmingEnable()) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Below Android 12 nothing is blurred, whereas the library blurs on older versions as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getActivity() != null) {
            // Blurring the down-scaled picture by r looks like blurring the full one by r x factor.
            float radius = getBlurRadius() * getDownScaleFactor();
            blurred = isActionBarBlurred() ? getActivity().getWindow().getDecorView()
                    : getActivity().findViewById(android.R.id.content);
            blurred.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurred != null) {
            blurred.setRenderEffect(null);
            blurred = null;
        }
    }
}
