/*
 * Subclasses call setContentView as usual and get their ButterKnife bindings right after
 * inflation. The progress dialog is built on first use and then reused for the activity's life, so
 * repeated or unbalanced show and dismiss calls never stack dialogs.
 */
package com.welromex.nailsandspa;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.Utils;

/**
 * Base of the plain screens: binds the subclass's views once its layout is set, a blocking progress
 * dialog and a one-button message dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private ACProgressFlower mACProgressFlower;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
    }

    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Because it is not cancelable, a back press leaves it showing and only
            // dismissProgressDialog closes it.
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }

    public void showDialogOK(String title, String message, DialogInterface.OnClickListener okListener) {
        Utils.showDialog(this, title, message, okListener);
    }
}
