/*
 * Lets a user build a driver profile from seven image slots: three avatars, two card photos and
 * two license photos, which are then uploaded. Tapping a slot remembers it in ivPicking and opens
 * EasyImage's chooser with gallery. The picked file is sent to CropImage, with square 512x512
 * crops for avatars, and the cropped URI is stored as the slot's tag and shown. On submit, each
 * tagged slot becomes a file RequestBody grouped into avatar, card and license lists, which
 * updateDriverInfo sends behind a progress dialog; the outcome is reported with a toast. The id of
 * ivPicking survives recreation so that a late result still reaches the right slot.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

public class PikupDriverInfoInputFragment extends Fragment implements View.OnClickListener {
    private ImageView ivAvt1, ivAvt2, ivAvt3;
    private ImageView ivCard1, ivCard2;
    private ImageView ivLicense1, ivLicense2;
    /**
     * Built on the first showProgressDialog call and reused after that.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * The slot that the current pick-and-crop round will fill. pickImage sets it, and
     * onViewCreated restores it from the saved id.
     */
    private ImageView ivPicking;

    public static PikupDriverInfoInputFragment newInstance() {
        return new PikupDriverInfoInputFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_driver_info_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.section_label);
        ivAvt1 = view.findViewById(R.id.iv_avatar_1);
        ivAvt2 = view.findViewById(R.id.iv_avatar_2);
        ivAvt3 = view.findViewById(R.id.iv_avatar_3);

        ivCard1 = view.findViewById(R.id.iv_card_1);
        ivCard2 = view.findViewById(R.id.iv_card_2);

        ivLicense1 = view.findViewById(R.id.iv_license_1);
        ivLicense2 = view.findViewById(R.id.iv_license_2);

        // The section label text is set in code, not taken from the layout.
        tv.setText("Please update your information to complete your driver profile");
        ivAvt1.setOnClickListener(this);
        ivAvt2.setOnClickListener(this);
        ivAvt3.setOnClickListener(this);
        ivCard1.setOnClickListener(this);
        ivCard2.setOnClickListener(this);
        ivLicense1.setOnClickListener(this);
        ivLicense2.setOnClickListener(this);
        view.findViewById(R.id.b_ok).setOnClickListener(this);
        // Only the view id is saved, so the slot is found again by id in the new view tree.
        if (savedInstanceState != null && savedInstanceState.containsKey("picking_view_id")) {
            ivPicking = view.findViewById(savedInstanceState.getInt("picking_view_id"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ivPicking != null) {
            // Only the id is put in the bundle; the URIs held as slot tags are not saved here.
            outState.putInt("picking_view_id", ivPicking.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes through EasyImage first, and the crop check below then runs on the
        // same result.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.isEmpty()) return;
                // When several files come back, only the first one is used.
                Uri uri = Uri.fromFile(imageFiles.get(0));
                // ivPicking is the image view last tapped; its id is kept in the saved state, so
                // it is set again when the fragment is recreated before the result arrives.
                int viewId = ivPicking.getId();
                // The output URI equals the input, so the crop overwrites the picked file.
                CropImage.ActivityBuilder activityBuilder = CropImage.activity(uri);
                activityBuilder.setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputUri(uri);
                // Avatar slots are locked to a 1:1 ratio and asked for 512x512; card and license
                // slots keep a free aspect ratio.
                if (viewId == R.id.iv_avatar_1 || viewId == R.id.iv_avatar_2 || viewId == R.id.iv_avatar_3) {
                    activityBuilder.setAspectRatio(1, 1)
                            .setRequestedSize(512, 512);
                }
                // Starting the crop from the fragment sends its result back to this
                // onActivityResult.
                activityBuilder.start(getContext(), PikupDriverInfoInputFragment.this);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });

        // crop result
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is parsed only for CropImage's own request code.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = result.getUri();
                // The tag is the value prepareFilePart reads, so setting it here makes the next
                // submit upload this crop.
                ivPicking.setTag(uri);
                hideDescriptionTextView(ivPicking.getId());
                ivPicking.setImageURI(uri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Only the crop error code shows a dialog; other outcomes, such as a cancel, leave
                // the slot as it was.
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Any ImageView with this listener starts a pick, and the ImageView check runs first. The
        // OK button is reached only because it is not an ImageView.
        if (view instanceof ImageView) {
            pickImage((ImageView)view);
        } else if (view.getId() == R.id.b_ok)  {
            submit();
        }
    }

    private void pickImage(ImageView iv) {
        ivPicking = iv;
        // The chooser uses request type 0 and the same translated avatar prompt for every slot.
        EasyImage.openChooserWithGallery(this,
                NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
    }

    /**
     * Hides the caption under a card or license slot once it has a photo; avatar ids fall through
     * to default and hide nothing.
     */
    private void hideDescriptionTextView(int viewId) {
        // getView is null once the view is destroyed, and then nothing is hidden.
        if (getView() == null) return;
        switch (viewId) {
            case R.id.iv_avatar_1:
            case R.id.iv_avatar_2:
            case R.id.iv_avatar_3:
            default:
                break;
            case R.id.iv_card_1:
                getView().findViewById(R.id.tv_card_1).setVisibility(View.GONE);
                break;
            case R.id.iv_card_2:
                getView().findViewById(R.id.tv_card_2).setVisibility(View.GONE);
                break;
            case R.id.iv_license_1:
                getView().findViewById(R.id.tv_license_1).setVisibility(View.GONE);
                break;
            case R.id.iv_license_2:
                getView().findViewById(R.id.tv_license_2).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empty slots are skipped, so the lists hold 0 to 3, 0 to 2 and 0 to 2 parts. With avatar 1
     * and license 2 set, the lists are [a1], [] and [l2].
     */
    private void submit() {
        List<RequestBody> avatarParts = new ArrayList<>();
        RequestBody firstPart = prepareFilePart(ivAvt1);
        if (firstPart != null) {
            avatarParts.add(firstPart);
        }
        RequestBody par2 = prepareFilePart(ivAvt2);
        if (par2 != null) {
            avatarParts.add(par2);
        }
        RequestBody par3 = prepareFilePart(ivAvt3);
        if (par3 != null) {
            avatarParts.add(par3);
        }

        List<RequestBody> cardParts = new ArrayList<>();
        RequestBody par4 = prepareFilePart(ivCard1);
        if (par4 != null) {
            cardParts.add(par4);
        }
        RequestBody par5 = prepareFilePart(ivCard2);
        if (par5 != null) {
            cardParts.add(par5);
        }

        List<RequestBody> licenseParts = new ArrayList<>();
        RequestBody par6 = prepareFilePart(ivLicense1);
        if (par6 != null) {
            licenseParts.add(par6);
        }
        RequestBody par7 = prepareFilePart(ivLicense2);
        if (par7 != null) {
            licenseParts.add(par7);
        }
        // The request is sent only when at least one of the seven slots gave a part.
        if (avatarParts.isEmpty() && cardParts.isEmpty() && licenseParts.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle("You must have at least one picture to upload")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        showProgressDialog();
        // The application id and the current user's id go with the three lists, which are sent as
        // separate parameters.
        RetrofitAPI.getInstance(getContext()).updateDriverInfo(APIs.getApplicationId(getContext()),
                NailSpaApplication.getInstance().getUser_2().getId(), avatarParts, cardParts, licenseParts)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // The dialog is dismissed before the context check, so it closes even when
                        // the fragment has detached.
                        dismissProgressDialog();
                        // A null context means the fragment is detached, so no toast is shown.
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

    @Nullable
    private RequestBody prepareFilePart(ImageView imageView) {
        // A slot that was never cropped has no Uri tag and gives no part.
        if (imageView == null ||
                imageView.getTag() == null ||
                !(imageView.getTag() instanceof Uri))
        {
            return null;
        }

        Uri fileUri = (Uri) imageView.getTag();
        // getPath suits the file URI used as the crop output. A file that no longer exists on disk
        // is skipped.
        File file = new File(fileUri.getPath());
        if (!file.exists()) {
            return null;
        }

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
            // The dialog cannot be cancelled, so the user cannot dismiss it while the upload runs.
            mACProgressFlower.setCancelable(false);
        }
        // The isShowing guard keeps a second submit from showing the dialog twice.
        if(!mACProgressFlower.isShowing()){
            mACProgressFlower.show();
        }
    }
    private void dismissProgressDialog(){
        if(mACProgressFlower != null && mACProgressFlower.isShowing()){
            mACProgressFlower.dismiss();
        }
    }
}
