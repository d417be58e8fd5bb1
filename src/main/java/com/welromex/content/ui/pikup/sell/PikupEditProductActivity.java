/*
 * onCreate fills the form from the product extra, or sets new-product defaults. A picture chosen
 * through EasyImage is kept as a file for save to attach. save and remove both call the injected
 * REST service behind a non-cancellable progress dialog. They close the activity on success and
 * show a toast on failure, unless the activity is already destroyed. The presence of the product
 * decides the title, whether the delete button shows, and whether save sends an id.
 */
package com.welromex.content.ui.pikup.sell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.di.provider.AppDataProvider;
import com.welromex.content.products.Product2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a product to the driver's store, or edits or removes the product given in EXTRA_PRODUCT.
 * A picture picked here is sent with the product; without one the product keeps its picture.
 */
public class PikupEditProductActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_PRODUCT = "product";

    /**
     * These three fields are filled by AndroidInjection.inject at the start of onCreate and are
     * null before that.
     */
    @Inject
    AppDataProvider appData;
    @Inject
    String appId;
    @Inject
    RetrofitAPI.RESTful apiService;

    /**
     * Null means a new product is being added; save then sends a null id.
     */
    private Product2 product;
    /**
     * Set only when an image is picked; its presence decides which of the two
     * updatePikupProductByDriver calls save uses.
     */
    private File pictureFile;
    private ImageView ivPicture;
    private EditText etName, etPrice, etDescription, etOrdinal;
    private CheckBox cbActive;
    /**
     * Created on first use and reused for both save and remove.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set before any later
        // step of onCreate uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_edit_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated(product == null ? "add_product" : "edit_product"));
        }
        ivPicture = findViewById(R.id.iv_picture);
        etName = findViewById(R.id.et_name);
        etPrice = findViewById(R.id.et_price);
        etDescription = findViewById(R.id.et_description);
        etOrdinal = findViewById(R.id.et_ordinal);
        cbActive = findViewById(R.id.cb_active);
        Button bDelete = findViewById(R.id.b_delete);
        ivPicture.setOnClickListener(this);
        findViewById(R.id.b_save).setOnClickListener(this);
        bDelete.setOnClickListener(this);
        if (product == null) {
            // A new product is on sale until the driver unticks it; there is nothing to remove yet.
            cbActive.setChecked(true);
            bDelete.setVisibility(View.GONE);
        } else {
            etName.setText(product.name);
            // The price is cast to int for display, so 12.99 shows as 12; save accepts whole
            // numbers only.
            etPrice.setText(String.valueOf((int) product.price));
            etDescription.setText(product.description);
            // A whole ordinal shows without a decimal part: 3.0 shows as "3", while 2.5 stays
            // "2.5".
            etOrdinal.setText(product.ordinal % 1 == 0 ? String.valueOf((long) product.ordinal) : String.valueOf(product.ordinal));
            cbActive.setChecked(product.isActive());
            if (!TextUtils.isEmpty(product.picture)) {
                Picasso.get().load(product.picture).into(ivPicture);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_picture) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("choose_picture"), 0);
        } else if (id == R.id.b_save) {
            save();
        } else if (id == R.id.b_delete) {
            // The delete button is visible only for an existing product, so product is not null
            // here; the dialog shows the product's name.
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("remove_product"), product.name,
                    (dialog, which) -> remove());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage checks the request code itself; results of other requests are left to its own
        // handling.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked image is used and previewed.
                if (imageFiles.isEmpty()) return;
                pictureFile = imageFiles.get(0);
                Picasso.get().load(pictureFile).into(ivPicture);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }
        });
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        // isDigitsOnly refuses signs and decimals, so "12.5" and "-3" are rejected before
        // Integer.parseInt runs.
        if (name.isEmpty() || price.isEmpty() || !TextUtils.isDigitsOnly(price)) {
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("please_enter_name_and_price"), Toast.LENGTH_SHORT).show();
            return;
        }
        String ordinal = etOrdinal.getText().toString().trim();
        Integer productId = product == null ? null : product.id;
        int userId = NailSpaApplication.getInstance().getUser_2().getId();
        String description = etDescription.getText().toString();
        int isActive = cbActive.isChecked() ? 1 : 0;
        // An empty ordinal is sent as 0.
        double order = ordinal.isEmpty() ? 0 : Double.parseDouble(ordinal);
        Call<Product2.ResponseSingle> call = pictureFile == null
                ? apiService.updatePikupProductByDriver(appId, productId, userId, name, Integer.parseInt(price), description, order, isActive)
                : apiService.updatePikupProductByDriver(appId, productId, userId, name, Integer.parseInt(price), description, order, isActive,
                RequestBody.create(MediaType.parse("image/*"), pictureFile));
        // The progress dialog goes up only after validation passes and the call is built, so a
        // rejected form never blocks the screen.
        showProgressDialog();
        call.enqueue(new Callback<Product2.ResponseSingle>() {
            @Override
            public void onResponse(Call<Product2.ResponseSingle> call, Response<Product2.ResponseSingle> response) {
                // The dialog is dismissed before the isDestroyed check, so it is released even
                // when the screen has gone.
                dismissProgressDialog();
                // The response can arrive after the activity is destroyed; no toast is shown or
                // finish called then.
                if (isDestroyed()) return;
                if (response.body() != null && response.body().success) {
                    finish();
                } else {
                    Toast.makeText(PikupEditProductActivity.this, NailSpaApplication.getInstance().getStringTranslated("cannot_save"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Product2.ResponseSingle> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                if (isDestroyed()) return;
                Toast.makeText(PikupEditProductActivity.this, NailSpaApplication.getInstance().getStringTranslated("cannot_save"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void remove() {
        showProgressDialog();
        apiService.removePikupProductByDriver(product.id).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                if (isDestroyed()) return;
                // Success is judged by RetrofitAPI.isSuccess on the raw JSON response.
                if (RetrofitAPI.isSuccess(response)) {
                    finish();
                } else {
                    Toast.makeText(PikupEditProductActivity.this, NailSpaApplication.getInstance().getStringTranslated("cannot_remove"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                if (isDestroyed()) return;
                Toast.makeText(PikupEditProductActivity.this, NailSpaApplication.getInstance().getStringTranslated("cannot_remove"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancellable, so the user cannot act on the form until the request answers.
            mACProgressFlower.setCancelable(false);
        }
        // Saving or removing again while the dialog is up does not show it a second time.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
