/*
 * Shows the signed-in user's name and customer id, and draws that id as a square QR bitmap sized
 * from the qr_code_size dimension. With no signed-in user the screen closes straight away. An
 * empty id is shown as text, but no code is drawn.
 */
package com.welromex.content.ui.saigontaste.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * The signed-in customer's id as a large QR code, for the cashier to scan.
 */
public class CustomerQRCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_qr_code);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // getSupportActionBar() is used without a null check, so it relies on the toolbar set as
        // action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("my_qr_code"));
        User user = NailSpaApplication.getInstance().getUser_2();
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(user.getFullName());
        ((TextView) findViewById(R.id.tv_customer_id)).setText(user.getCustomerId());
        // Nothing to encode, so the image view stays empty.
        if (user.getCustomerId().isEmpty()) return;
        // One pixel size from resources serves as both width and height, so the code is square.
        int size = getResources().getDimensionPixelSize(R.dimen.qr_code_size);
        try {
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(new QRCodeEncoder(user.getCustomerId(), null,
                    "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), size, size).encodeAsBitmap());
        } catch (WriterException e) {
            // An encoding failure is only logged; the screen stays open with no code.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
