/*
 * Shows a choice between two sign-up roles and starts RegisterActivity with a sign_up_type extra
 * plus the extras this screen was launched with. Label text comes from the application's
 * translated-string lookup, and the toolbar is styled by a skin helper. When the registration
 * screen returns RESULT_OK this screen also finishes, and the toolbar's up arrow closes it
 * directly.
 */
package com.welromex.content.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

public class RegisterTypeSelectActivity extends AppCompatActivity {
    @BindView(R.id.hello_label)
    TextView mHelloLabel;
    @BindView(R.id.im_shipper_label)
    TextView mIMShipperLabel;
    @BindView(R.id.im_farmer_label)
    TextView mIMFarmerLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type_select);
        // Binding must follow setContentView so the annotated labels and the two clickable views
        // exist to be found.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The empty title leaves only the up arrow in the toolbar.
            getSupportActionBar().setTitle("");
        }

        Utils.applySkinFromServer(this, toolbar, null);
        mHelloLabel.setText(NailSpaApplication.getInstance().getStringTranslated("hello_are_you"));
        mIMShipperLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_am_shipper"));
        mIMFarmerLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_am_farmer"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home (up) item closes the screen, and every other item gets the default
        // handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child that returns RESULT_OK closes this screen,
        // while a cancel keeps it open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick({R.id.farmer_view, R.id.shipper_view})
    public void moveToRegister(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The farmer view sends type 2, and the shipper view (the only other bound view) sends
        // type 1.
        if (view.getId() == R.id.farmer_view) {
            intent.putExtra("sign_up_type", 2);
        } else {
            intent.putExtra("sign_up_type", 1);
        }
        // The extras are copied after sign_up_type is set, so a sign_up_type already in the
        // launching intent would replace the value chosen here.
        intent.putExtras(getIntent());
        startActivityForResult(intent, 100);
    }
}
