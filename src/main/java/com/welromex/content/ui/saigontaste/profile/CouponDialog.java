/*
 * A dialog with no title bar that fills its layout from the one Coupon given at construction and
 * closes from its own button. The coupon is read only when the dialog is first created.
 */
package com.welromex.content.ui.saigontaste.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Shows one coupon of the customer: picture, name, value, expiry date and description.
 */
public class CouponDialog extends Dialog {
    private final Coupon coupon;

    public CouponDialog(Context context, Coupon coupon) {
        super(context);
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon);
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Only a well-formed URL is handed to Picasso; otherwise the image view keeps what the
        // layout gives it.
        if (URLUtil.isValidUrl(coupon.getPicture()))
            Picasso.get().load(coupon.getPicture()).placeholder(R.drawable.ic_coupon_default).into((ImageView) findViewById(R.id.iv));
        ((TextView) findViewById(R.id.tv_name)).setText(coupon.getName());
        ((TextView) findViewById(R.id.tv_value)).setText(Utils.formatNumber(coupon.getValue()) + " " + app.mCurrencyUnit);
        ((TextView) findViewById(R.id.tv_exp_date)).setText(app.getStringTranslated("exp_date") + " " + coupon.getExpDate());
        // A null description leaves that text view as laid out; a present one is rendered as HTML.
        if (coupon.getDescription() != null)
            ((TextView) findViewById(R.id.tv_description)).setText(Utils.fromHtml(coupon.getDescription()));
        Button bClose = findViewById(R.id.b_close);
        bClose.setText(app.getStringTranslated("close"));
        bClose.setOnClickListener(v -> dismiss());
    }
}
