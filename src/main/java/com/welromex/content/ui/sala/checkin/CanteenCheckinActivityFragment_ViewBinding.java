/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout;
 * ButterKnife.bind in onCreateView creates it. The constructor looks up each required view,
 * assigns it to the fragment and routes taps on the two buttons to toggleFlash and swapCamera. The
 * button views are kept so that unbind can detach their listeners. unbind clears every field it
 * set and may run only once.
 */
package com.welromex.content.ui.sala.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.nailsandspa.R;

public class CanteenCheckinActivityFragment_ViewBinding implements Unbinder {
    private CanteenCheckinActivityFragment target;

    private View flashToggleButtonView;
    private View swapCameraButtonView;

    @UiThread
    public CanteenCheckinActivityFragment_ViewBinding(final CanteenCheckinActivityFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing, so a layout
        // without one of these ids breaks at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.flash_toggle_button, "field 'mFlashToggleButton' and method 'toggleFlash'");
        target.mFlashToggleButton = Utils.castView(view, R.id.flash_toggle_button, "field 'mFlashToggleButton'", Button.class);
        flashToggleButtonView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not toggle the flash or swap the camera twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggleFlash();
            }
        });
        view = Utils.findRequiredView(source, R.id.swap_camera_button, "field 'mSwapCamera' and method 'swapCamera'");
        target.mSwapCamera = Utils.castView(view, R.id.swap_camera_button, "field 'mSwapCamera'", Button.class);
        swapCameraButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.swapCamera();
            }
        });
        target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", ViewGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recently_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CanteenCheckinActivityFragment target = this.target;
        // A second unbind throws, and target is nulled before anything else so the cleared state
        // is recorded first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlashToggleButton = null;
        target.mSwapCamera = null;
        target.mContentFrame = null;
        target.recyclerView = null;

        // Removing the listeners stops the button views from keeping the fragment reachable after
        // unbinding.
        flashToggleButtonView.setOnClickListener(null);
        flashToggleButtonView = null;
        swapCameraButtonView.setOnClickListener(null);
        swapCameraButtonView = null;
    }
}
