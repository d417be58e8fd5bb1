/*
 * Runs a camera scanner and a manual text field side by side, and both end in returnCode. The
 * camera runs only between onResume and onPause, and only while camera permission is held. If
 * permission is granted after the prompt, onRequestPermissionsResult starts it directly.
 * handleResult either returns the scanned text at once or copies it into the field and keeps
 * scanning, depending on isScanToClose, which onCreate reads from the intent.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.barcodescanner.ZXingScannerView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Scans a QR code (or lets the user type it) and returns it as the "code" extra with RESULT_OK.
 * Extras: "title", "description", and "scan_to_close" to return as soon as a code is read;
 * otherwise the scanned code is put in the field for the user to confirm.
 */
public class QRCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the camera request.
     */
    private static final int REQUEST_CAMERA = 1;
    private ZXingScannerView mScannerView;
    private EditText mCodeEditText;
    /**
     * Read once from the "scan_to_close" extra. It defaults to false, so a scan then only fills
     * the field.
     */
    private boolean isScanToClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // a caller that names no title (the POS voucher scan) gets the screen's own
            getSupportActionBar().setTitle(getIntent().hasExtra("title") ? getIntent().getStringExtra("title")
                    : NailSpaApplication.getInstance().getStringTranslatedParse("Scan a code"));
        }
        isScanToClose = getIntent().getBooleanExtra("scan_to_close", false);
        TextView description = findViewById(R.id.description_textView);
        description.setText(getIntent().getStringExtra("description"));
        // Hides the description when the extra is missing or empty. A null extra sets empty text,
        // so its length is 0.
        description.setVisibility(description.getText().length() == 0 ? View.GONE : View.VISIBLE);
        mCodeEditText = findViewById(R.id.code_editText);
        mCodeEditText.setHint(NailSpaApplication.getInstance().getStringTranslatedParse("Or type the code"));
        Button okButton = findViewById(R.id.ok_button);
        okButton.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
        // Typed codes are trimmed before returnCode; scanned codes are passed as read.
        okButton.setOnClickListener(v -> returnCode(mCodeEditText.getText().toString().trim()));

        // The scanner view is created in code and added into the layout's content frame. Its
        // result handler is set before any camera start.
        mScannerView = new ZXingScannerView(this);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(mScannerView);
        mScannerView.setResultHandler(this);
        // Permission is only requested here. The camera itself is started in onResume or in the
        // permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume also starts the camera when permission was granted while the
        // screen was away, and never starts it without camera access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // without the camera the code can still be typed
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mScannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result result) {
        if (isScanToClose) {
            returnCode(result.getText());
        } else {
            mCodeEditText.setText(result.getText());
            // Resuming the preview lets the user scan again, and each new scan overwrites the
            // field.
            mScannerView.resumeCameraPreview(this);
        }
    }

    private void returnCode(String code) {
        // An empty code puts an error on the field and keeps the screen open. With scan_to_close,
        // empty scanned text also lands here.
        if (code.isEmpty()) {
            mCodeEditText.setError(NailSpaApplication.getInstance().getStringTranslated("is_required"));
            return;
        }
        // The caller reads the result from the "code" extra.
        setResult(RESULT_OK, new Intent().putExtra("code", code));
        finish();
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
