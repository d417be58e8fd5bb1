/*
 * Builds on ChatViewActivity, using its mId, its chat views and its layout hook through
 * getLayoutId. When mId is 0 the screen is a new-conversation form and the chat controls are
 * hidden. The user picks a shop through autocomplete, services through a multi-choice dialog, and
 * photos through EasyImage once permissions are granted. onClick validates the message, appends
 * the chosen service names, builds a multipart form and posts it. On success a dialog sets
 * RESULT_OK and finishes; on failure sendError restores the button. For an existing conversation
 * onCreate only sets the label and leaves the rest to ChatViewActivity.
 */
package com.welromex.content.ui.reservation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer CRM: without an "id_reservation" extra it is the form for a new conversation with the
 * company (shop, services of interest, message and photos); with one it shows that conversation,
 * like ChatViewActivity.
 */
public class CRMActivity extends ChatViewActivity {

    EditText mMessageEditText;
    ActionProcessButton mSendButton;
    TextView mServicesInterestedTextView;
    TextInputLayout mMessageLabel;
    View mMessageView;
    TextView mEmailTextView;
    TextView mPublicConversationLabel;
    RecyclerView mPhotosView;
    TextView mPhotosLabel;
    AutoCompleteTextView tvCompleteShop;

    /**
     * This list is shared with PhotosPickerAdapter. Its last entry is the "add" tile created in
     * onCreate, and picked photos are always inserted before that tile.
     */
    private final List<PhotoPicker> mPhotoPickers = new ArrayList<>();
    /**
     * The current service choice. It is replaced as a whole only when the dialog is confirmed.
     */
    private final List<Service> mInterestedServices = new ArrayList<>();
    /**
     * Stays null until a suggestion is tapped. Text typed without picking a suggestion leaves it
     * null, and then no shop_id is sent.
     */
    private Shop mShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        NailSpaApplication app = NailSpaApplication.getInstance();
        // A zero mId marks a new conversation, and the visibility of the form and chat views is
        // set from that.
        boolean isNew = mId == 0;
        mMessageView.setVisibility(isNew ? View.VISIBLE : View.GONE);
        mPublicConversationLabel.setVisibility(isNew ? View.GONE : View.VISIBLE);
        mMessageRecyclerView.setVisibility(isNew ? View.GONE : View.VISIBLE);
        mNewMessageEditText.setVisibility(isNew ? View.GONE : View.VISIBLE);
        mSendMessageImg.setVisibility(isNew ? View.GONE : View.VISIBLE);
        // An existing conversation returns here, so the shop adapter, the photo list and the add
        // tile below are set up only in form mode.
        if (!isNew) {
            mPublicConversationLabel.setText(app.getStringTranslated("public_conversation"));
            return;
        }
        mEmailTextView.setText(app.getUser_2() == null ? "" : app.getUser_2().getEmail());
        mMessageLabel.setHint(app.getStringTranslated("your_message"));
        mServicesInterestedTextView.setHint(app.getStringTranslated("services_interested"));
        mPhotosLabel.setText(app.getStringTranslated("photos"));
        mSendButton.setMode(ActionProcessButton.Mode.ENDLESS);
        mSendButton.setText(app.getStringTranslated("send"));

        tvCompleteShop.setHint(app.getStringTranslated("choose_shop"));
        // A threshold of 1 shows shop suggestions after the first character typed.
        tvCompleteShop.setThreshold(1);
        // ArrayAdapter shows each Shop using its toString text.
        tvCompleteShop.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, app.getShops()));
        // The shop is taken from the tapped adapter item, not from the typed text.
        tvCompleteShop.setOnItemClickListener((parent, view, position, id) -> mShop = (Shop) parent.getItemAtPosition(position));

        // This is the single "add" tile. onImagesPicked inserts before the last position and
        // relies on this tile being there.
        mPhotoPickers.add(new PhotoPicker());
        mPhotosView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosView.setAdapter(new PhotosPickerAdapter(this, mPhotoPickers));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crm;
    }

    /**
     * Multi-choice list of the company's services; the chosen names are shown and sent with the
     * message.
     */
    public void showServicesList() {
        // Only services with a non-zero parent id are offered; entries whose parent id is 0 are
        // left out.
        List<Service> services = new ArrayList<>();
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.getParentID() != 0) services.add(service);
        }
        String[] names = new String[services.size()];
        boolean[] checked = new boolean[services.size()];
        for (int i = 0; i < services.size(); i++) {
            names[i] = services.get(i).getName();
            // Earlier picks are prechecked through contains, so this depends on how Service
            // instances compare.
            checked[i] = mInterestedServices.contains(services.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(NailSpaApplication.getInstance().getStringTranslated("services_interested"))
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The choice is rebuilt in list order. For example, services A, B and C
                    // checked as true, false, true give [A, C], shown as "A, C".
                    mInterestedServices.clear();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) mInterestedServices.add(services.get(i));
                    }
                    mServicesInterestedTextView.setText(getInterestedNames());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private String getInterestedNames() {
        StringBuilder names = new StringBuilder();
        for (Service service : mInterestedServices) {
            // A separator goes only between names, so an empty choice yields an empty string.
            if (names.length() > 0) names.append(", ");
            names.append(service.getName());
        }
        return names.toString();
    }

    public void openChooserWithGallery() {
        // The chooser opens at once only if both storage and camera permissions are held.
        // Otherwise Nammu asks for both and opens the chooser only when they are granted. A
        // refusal does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("photos"), 0);
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(CRMActivity.this, NailSpaApplication.getInstance().getStringTranslated("photos"), 0);
                }

                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // picked photos go before the "add" tile, which stays last
                for (File file : imageFiles) {
                    // Each file goes in just before the add tile. For example, [add] becomes [f1,
                    // add] after picking f1, then [f1, f2, add] after picking f2.
                    mPhotoPickers.add(mPhotoPickers.size() - 1, new PhotoPicker(Uri.fromFile(file)));
                }
                // The adapter shares mPhotoPickers, so a full refresh is enough to show the new
                // entries.
                mPhotosView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Send button: posts the new conversation as a CRM message (type 4) with its photos.
     */
    public void onClick(View view) {
        String message = mMessageEditText.getText().toString().trim();
        // The message is trimmed first, so a whitespace-only message is rejected with a field
        // error and nothing is sent.
        if (message.isEmpty()) {
            mMessageEditText.setError(NailSpaApplication.getInstance().getStringTranslated("check_fail_description_null"));
            return;
        }
        if (!mInterestedServices.isEmpty()) {
            // The chosen services travel inside the message text. For example, "Hello" plus A and
            // C becomes "Hello", a newline, the translated label and ": A, C".
            message += "\n" + NailSpaApplication.getInstance().getStringTranslated("services_interested") + ": " + getInterestedNames();
        }
        // Progress 1 in endless mode shows the busy state. Disabling the button stops a second
        // send until sendError re-enables it.
        mSendButton.setProgress(1);
        mSendButton.setEnabled(false);
        Utils.hideKeyboard(this);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2() == null ? "" : String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                .addFormDataPart("subject", "Sent from Android")
                .addFormDataPart("message", message)
                .addFormDataPart("type", String.valueOf(Reservation.TYPE_CRM));
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            builder.addFormDataPart("email", NailSpaApplication.getInstance().getUser_2().getEmail());
        }
        if (mShop != null) {
            builder.addFormDataPart("shop_id", String.valueOf(mShop.getId()));
        }
        // The add tile is skipped. Every picked photo becomes an image[] part named after its file
        // and labelled image/jpeg.
        for (PhotoPicker photoPicker : mPhotoPickers) {
            if (!photoPicker.isAdd()) {
                // The file path is read from the file Uri created in onImagesPicked.
                File file = new File(photoPicker.getUri().getPath());
                builder.addFormDataPart("image[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
        }
        RetrofitAPI.getInstance(this).sendMessageToShop(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // Success requires an HTTP success, a body and its success flag. RESULT_OK is set
                // and the activity finishes only when the success dialog's button is pressed.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mSendButton.setProgress(100);
                    Utils.showDialog(CRMActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("success"), (dialog, which) -> {
                                setResult(RESULT_OK);
                                finish();
                            });
                } else {
                    sendError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                sendError();
            }
        });
    }

    /**
     * Progress -1 shows the error state, and re-enabling the button lets the user retry with the
     * same form.
     */
    private void sendError() {
        mSendButton.setProgress(-1);
        mSendButton.setEnabled(true);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"), null);
    }
}
