/*
 * Connects the fragment's bound fields to views found under a given root view and wires their
 * click handlers. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it to the target; the quoted descriptions name the field or method in the error
 * raised when a view is missing or has the wrong type. Six clicked views are kept in this object's
 * fields so unbind can detach their listeners; scan_button and cancel_button get listeners but no
 * fragment field. unbind releases all of this and may run only once.
 */
package com.welromex.content.ui.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.nailsandspa.R;

public class InputApplicationIDFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the once-only guard: unbind sets it to null and a second call throws.
     */
    private InputApplicationIDFragment target;

    /**
     * Each of these six fields holds one clicked view so unbind can remove its listener later.
     */
    private View view7f0901f1;
    private View view7f0902ad;
    private View view7f090820;
    private View view7f0906f0;
    private View view7f09074f;
    private View view7f090169;

    @UiThread
    public InputApplicationIDFragment_ViewBinding(final InputApplicationIDFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent under source or the view is not an EditText, so the layout
        // must contain every bound id.
        target.mAppIdEditText = Utils.findRequiredViewAsType(source, R.id.app_id_editText, "field 'mAppIdEditText'", EditText.class);
        target.mAppIdLabel = Utils.findRequiredViewAsType(source, R.id.app_id_label, "field 'mAppIdLabel'", TextInputLayout.class);
        target.mScanLabel = Utils.findRequiredViewAsType(source, R.id.scan_label, "field 'mScanLabel'", TextView.class);
        target.mCancelLabel = Utils.findRequiredViewAsType(source, R.id.cancel_label, "field 'mCancelLabel'", TextView.class);
        // Looked up as a plain View first so the same reference can be cast for the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.connect_button, "field 'mConnectButton' and method 'onClick'");
        target.mConnectButton = Utils.castView(view, R.id.connect_button, "field 'mConnectButton'", Button.class);
        view7f0901f1 = view;
        // A debouncing listener ignores a second click that arrives in quick succession, which
        // keeps a double tap from running a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The scan, cancel, demo and connect views all route to onClick, which tells them
                // apart by view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.demo_button, "field 'mDemoButton' and method 'onClick'");
        target.mDemoButton = Utils.castView(view, R.id.demo_button, "field 'mDemoButton'", Button.class);
        view7f0902ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFindView = Utils.findRequiredView(source, R.id.find_view, "field 'mFindView'");
        target.mAppView = Utils.findRequiredView(source, R.id.app_view, "field 'mAppView'");
        target.mShopImageView = Utils.findRequiredViewAsType(source, R.id.shop_imageView, "field 'mShopImageView'", ImageView.class);
        target.mAppNameTextView = Utils.findRequiredViewAsType(source, R.id.app_name_textView, "field 'mAppNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rescan_button, "field 'mRescanButton' and method 'cancelCurrentCompany'");
        target.mRescanButton = Utils.castView(view, R.id.rescan_button, "field 'mRescanButton'", Button.class);
        view7f0906f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Rescan and start call their own methods rather than the shared onClick.
                target.cancelCurrentCompany();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'startNewCompany'");
        target.mStartButton = Utils.castView(view, R.id.start_button, "field 'mStartButton'", Button.class);
        view7f090820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startNewCompany();
            }
        });
        // This view's id comes from the R class of cc.solart.turbo, not from the app's own R
        // class.
        target.mLoadingView = Utils.findRequiredView(source, cc.solart.turbo.R.id.loading_view, "field 'mLoadingView'");
        target.mWaitLabel = Utils.findRequiredViewAsType(source, R.id.wait_label, "field 'mWaitLabel'", TextView.class);
        // Only a listener is attached here; the fragment keeps no field for the scan button.
        view = Utils.findRequiredView(source, R.id.scan_button, "method 'onClick'");
        view7f09074f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
        view7f090169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InputApplicationIDFragment target = this.target;
        // Calling unbind twice is an error, not a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields means the fragment no longer references the views once they are
        // unbound.
        target.mAppIdEditText = null;
        target.mAppIdLabel = null;
        target.mScanLabel = null;
        target.mCancelLabel = null;
        target.mConnectButton = null;
        target.mDemoButton = null;
        target.mFindView = null;
        target.mAppView = null;
        target.mShopImageView = null;
        target.mAppNameTextView = null;
        target.mRescanButton = null;
        target.mStartButton = null;
        target.mLoadingView = null;
        target.mWaitLabel = null;

        // Listeners are removed because each anonymous listener keeps a reference to the target
        // fragment.
        view7f0901f1.setOnClickListener(null);
        view7f0901f1 = null;
        view7f0902ad.setOnClickListener(null);
        view7f0902ad = null;
        view7f0906f0.setOnClickListener(null);
        view7f0906f0 = null;
        view7f090820.setOnClickListener(null);
        view7f090820 = null;
        view7f09074f.setOnClickListener(null);
        view7f09074f = null;
        view7f090169.setOnClickListener(null);
        view7f090169 = null;
    }
}
