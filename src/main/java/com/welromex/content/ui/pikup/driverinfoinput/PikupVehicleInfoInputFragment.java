/*
 * Collects driver-profile images and uploads them in one multipart request: two single license
 * images plus two horizontal lists of vehicle and driver photos. A tap on a license view, or the
 * add button of either list, records the target in ivPicking or clickedAdapter and opens an image
 * chooser. The picked file is then cropped in place, and onActivityResult hands the crop result to
 * whichever target was recorded. License views keep their cropped Uri in the view tag. submit
 * reads those tags and both adapters' Uris back into request bodies, and shows a progress dialog
 * until the call returns.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.JsonElement;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the OK button, both license views and both photo adapters, so
 * the two onClick paths below must tell these sources apart.
 */
public class PikupVehicleInfoInputFragment extends Fragment implements
        PikupAddedPhotoAdapter.OnClickListener,
        View.OnClickListener {
    /**
     * Once a crop succeeds, the view's tag holds the cropped Uri; prepareFilePart reads that tag,
     * so a view never picked adds no part.
     */
    private ImageView ivLicense1;
    private ImageView ivLicense2;
    private PikupAddedPhotoAdapter vehicleAdapter;
    private PikupAddedPhotoAdapter driverAdapter;
    /**
     * License view waiting for a crop result. pickImage and addImage each set one of ivPicking and
     * clickedAdapter and null the other, and the crop handler clears whichever it used.
     */
    private ImageView ivPicking;
    /**
     * Adapter waiting for a crop result; it is used only when ivPicking is null.
     */
    private PikupAddedPhotoAdapter clickedAdapter;
    /**
     * Built on the first showProgressDialog call and reused for later submits.
     */
    private ACProgressFlower mACProgressFlower;

    public static PikupVehicleInfoInputFragment newInstance() {
        return new PikupVehicleInfoInputFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_vehicle_info_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView sectionLabel = view.findViewById(R.id.section_label);
        ivLicense1 = view.findViewById(R.id.iv_license_1);
        ivLicense2 = view.findViewById(R.id.iv_license_2);
        RecyclerView vehicleRecycler = view.findViewById(R.id.rv_vehicle);
        RecyclerView driverRecycler = view.findViewById(R.id.rv_driver);
        sectionLabel.setText("Please update your information to complete your driver profile");
        vehicleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        vehicleRecycler.addItemDecoration(new MarginItemDecoration());
        vehicleAdapter = new PikupAddedPhotoAdapter();
        vehicleAdapter.setOnClickListener(this);
        vehicleRecycler.setAdapter(vehicleAdapter);
        driverRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        driverRecycler.addItemDecoration(new MarginItemDecoration());
        driverAdapter = new PikupAddedPhotoAdapter();
        driverAdapter.setOnClickListener(this);
        driverRecycler.setAdapter(driverAdapter);
        // The OK button and both license views share this listener; onClick separates them by view
        // type first and id second.
        view.findViewById(R.id.b_ok).setOnClickListener(this);
        ivLicense1.setOnClickListener(this);
        ivLicense2.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to EasyImage first; the crop request code is checked separately
        // below, so both steps run for each result.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }
            @Override
            public void onImagesPicked(@NonNull List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                if (imagesFiles.isEmpty()) {
                    return;
                }
                // Only the first picked file is used, and the crop output Uri is the same file, so
                // the crop overwrites the source. Starting with this fragment routes the crop
                // result back into this method.
                Uri destinationUri = Uri.fromFile(imagesFiles.get(0));
                CropImage.activity(destinationUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setRequestedSize(1080, 1080)
                        .setOutputUri(destinationUri)
                        .start(getContext(), PikupVehicleInfoInputFragment.this);
            }
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // A pending license view wins over a pending adapter; if neither is set, the
                // cropped Uri is dropped.
                if (ivPicking != null) {
                    ivPicking.setTag(resultUri);
                    ivPicking.setImageURI(resultUri);
                    // Once a license view shows an image, its caption label is hidden.
                    hideDescriptionTextView(ivPicking.getId());
                    ivPicking = null;
                } else if (clickedAdapter != null){
                    clickedAdapter.addImage(resultUri);
                    clickedAdapter = null;
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error nothing is cleared, so the pending target stays recorded until
                // the next pick replaces it.
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The type test runs before the id test, so every ImageView wired to this listener starts
        // a pick; other views act only when their id is b_ok.
        if (v instanceof ImageView) {
            pickImage((ImageView) v);
        } else if (v.getId() == R.id.b_ok) {
            submit();
        }
    }

    @Override
    public void addImage(PikupAddedPhotoAdapter adapter) {
        // ivPicking is cleared so that the crop result lands in this adapter, not in a license
        // view.
        ivPicking = null;
        clickedAdapter = adapter;
        EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
    }

    @Override
    public void chooseImage(PikupAddedPhotoAdapter adapter, int position) {
        // The position is captured when the dialog opens, and the adapter removes that index only
        // when the user confirms.
        new AlertDialog.Builder(getContext())
                .setTitle("Are you sure to remove this image?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", (dialog, which) -> adapter.removeImage(position))
                .show();
    }

    private void pickImage(ImageView v) {
        // clickedAdapter is cleared so that the crop result goes to this view, not to a list.
        ivPicking = v;
        clickedAdapter = null;
        EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
    }

    private void hideDescriptionTextView(int imageViewId) {
        if (getView() == null) return;
        // Only the two license ids have captions; any other id is ignored, and the method returns
        // early when the fragment has no view.
        switch (imageViewId) {
            case R.id.iv_license_1:
                getView().findViewById(R.id.tv_license_1).setVisibility(View.GONE);
                break;
            case R.id.iv_license_2:
                getView().findViewById(R.id.tv_license_2).setVisibility(View.GONE);
                break;
        }
    }

    private void submit() {
        // License parts, with null results (no tag, or file missing) skipped.
        List<RequestBody> parts = new ArrayList<>();
        RequestBody b = prepareFilePart(ivLicense1);
        if (b != null) parts.add(b);
        b = prepareFilePart(ivLicense2);
        if (b != null) parts.add(b);

        List<RequestBody> vehicleParts = new ArrayList<>();
        // Every Uri held by the vehicle adapter becomes one body, in adapter order.
        List<Uri> vehicleUris = vehicleAdapter.getAllImgUri();
        for (Uri uri : vehicleUris) {
            b = prepareFilePart(uri);
            vehicleParts.add(b);
        }

        List<RequestBody> driverParts = new ArrayList<>();
        List<Uri> driverUris = driverAdapter.getAllImgUri();
        for (Uri uri : driverUris) {
            b = prepareFilePart(uri);
            driverParts.add(b);
        }
        // No request is sent unless at least one of the three lists has an entry; otherwise a
        // dialog explains why.
        if (parts.isEmpty() && vehicleParts.isEmpty() && driverParts.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle("You must have at least one picture to upload")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        // The dialog is shown before enqueueing, and both callbacks dismiss it before anything
        // else.
        showProgressDialog();
        RetrofitAPI.getInstance(getContext()).updateVehicleInfo(
                APIs.getApplicationId(getContext()),
                NailSpaApplication.getInstance().getUser_2().getId(),
                parts,
                vehicleParts,
                driverParts
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissProgressDialog();
                // A null context means the fragment is detached, so the toast is skipped while the
                // dialog is still dismissed.
                if (getContext() == null) return;
                if (RetrofitAPI.isSuccess(response)) {
                    Toast.makeText(getContext(), "Submitted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Cannot submit", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Cannot submit", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private RequestBody prepareFilePart(ImageView iv) {
        // Returns null when the view is null, the tag is missing or is not a Uri, or the file no
        // longer exists.
        if (iv == null || iv.getTag() == null || !(iv.getTag() instanceof Uri)) return null;
        Uri uri = (Uri) iv.getTag();
        // uri.getPath is used as a file-system path, which matches the file Uris made by
        // Uri.fromFile and written by the crop.
        File file = new File(uri.getPath());
        if (!file.exists()) return null;
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    /**
     * Same conversion for adapter Uris, without the tag checks; it returns null only when the file
     * is missing.
     */
    private RequestBody prepareFilePart(Uri uri) {
        File file = new File(uri.getPath());
        if (!file.exists()) return null;
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    private void showProgressDialog(){
        if(mACProgressFlower == null){
            mACProgressFlower = new ACProgressFlower.Builder(getContext())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the user cannot dismiss it while the upload runs.
            mACProgressFlower .setCancelable(false);
        }

        // The isShowing check keeps a second submit from showing the same dialog twice.
        if(!mACProgressFlower.isShowing()){
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog(){
        // Safe to call before any dialog was built, since a null field is skipped.
        if(mACProgressFlower != null && mACProgressFlower.isShowing()){
            mACProgressFlower.dismiss();
        }
    }

    public class MarginItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Adds an 8-pixel right offset to every item except adapter position 0. With three
            // items, the offsets are 0, 8 and 8.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) return;
            outRect.right = 8;
        }
    }
}
