/*
 * Shows a list of PhotoPicker entries as removable thumbnails in a RecyclerView, where an entry
 * flagged as the add tile opens the host activity's gallery chooser instead of showing a photo.
 * Behaviour depends on the concrete Activity type passed in: for some hosts a deletion goes
 * through a yes/no dialog and a host callback, and a tap on the add tile is routed to the matching
 * host's openChooserWithGallery. When a photo is removed or the home photo changes, the adapter
 * edits the caller's list in place and then redraws every row with notifyDataSetChanged.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.ui.CreateExperienceActivity;
import com.welromex.content.ui.bigdatatrace.CreateLandActivity;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.PushNotificationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class PhotosPickerAdapter  extends RecyclerView.Adapter {

    /**
     * The caller's list is used directly, so removals and isHome changes made here are seen by
     * whoever owns it. A null list shows zero rows.
     */
    private List<PhotoPicker> mPhotoPickers;
    /**
     * Checked with instanceof to decide which dialog, delete callback and chooser apply.
     */
    private  Activity mActivity;
    /**
     * When false, every remove button is hidden and the add tile gets neither the add icon nor a
     * click handler.
     */
    private  boolean isEdit;
    /**
     * Enables the per-photo home button, used to pick a single home photo.
     */
    private  boolean isSelectHome;

    /**
     * Defaults to editable, with the home button hidden.
     */
    public PhotosPickerAdapter(Activity activity, List<PhotoPicker> photoPickers) {
        this.mPhotoPickers = photoPickers;
        this.mActivity = activity;
        this.isEdit = true;
        this.isSelectHome = false;
    }
    public PhotosPickerAdapter(Activity activity, List<PhotoPicker> photoPickers,boolean isEdit,boolean isSelectHome) {
        this.mPhotoPickers = photoPickers;
        this.mActivity = activity;
        this.isEdit = isEdit;
        this.isSelectHome = isSelectHome;
    }

    /**
     * Only rows bound afterwards see the change, so the caller must refresh the adapter for
     * visible rows to update.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_row_deleteable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null list or a position past the end leaves the recycled view exactly as it was.
        if(mPhotoPickers == null || position >= mPhotoPickers.size()) return;
        final PhotoPicker photoPicker = mPhotoPickers.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // An editable real photo shows the remove button and gets the delete flow; the image
        // itself has no tap action.
        if (!photoPicker.isAdd() && isEdit)
        {
            viewHolder.removeButton.setOnClickListener(view -> {
                // For this host the confirm dialog is always shown. The host is asked to delete
                // the stored image only when the entry has a url, and then the entry is dropped
                // from the list.
                if (mActivity instanceof UpdateHistoryFarmingActivity) {
                    // The message fills the translated confirm_delete_x pattern with the
                    // translated this_photo text.
                    Utils.showDialogYesNo(mActivity, "", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_photo")), (dialogInterface, i) -> {
                        if (mPhotoPickers.get(position).url != null) {
                            ((UpdateHistoryFarmingActivity) mActivity).delImgArable(mPhotoPickers.get(position).url, "image");
                        }
                        mPhotoPickers.remove(position);
                        notifyDataSetChanged();
                    });
                } else if (mActivity instanceof CreateLandActivity && photoPicker.url != null && !photoPicker.url.isEmpty()) {
                    // For this host only photos with a non-empty url get the dialog and the
                    // removePhoto callback. A photo without a url falls through to the plain
                    // removal below.
                    Utils.showDialogYesNo(mActivity, "", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_photo")), (dialogInterface, i) -> {
                        ((CreateLandActivity) mActivity).removePhoto(mPhotoPickers.get(position).url);
                        mPhotoPickers.remove(position);
                        notifyDataSetChanged();
                    });
                } else {
                    // Any other host, or a url-less photo under CreateLandActivity, is removed at
                    // once without asking.
                    mPhotoPickers.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Clears an add-tile listener that a recycled view may still carry.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        else if (photoPicker.isAdd() && isEdit) {
            // The add tile has nothing to delete, so its remove button is hidden.
            viewHolder.removeButton.setVisibility(View.GONE);
            Picasso.get().load(com.welromex.pikup.R.drawable.ic_add_grey).into(viewHolder.imageView);
            // Hosts that match none of the branches below get no action on tap.
            viewHolder.imageView.setOnClickListener(view -> {
                if (mActivity instanceof CreateExperienceActivity) {
                    ((CreateExperienceActivity) mActivity).openChooserWithGallery();
                } else if (mActivity instanceof PushNotificationActivity) {
                    ((PushNotificationActivity) mActivity).openChooserWithGallery();
                }  else if (mActivity instanceof CRMActivity) {
                    ((CRMActivity) mActivity).openChooserWithGallery();
                } else  if (mActivity instanceof UpdateHistoryFarmingActivity){
                    ((UpdateHistoryFarmingActivity) mActivity).openChooserWithGallery();
                }else  if (mActivity instanceof CreateLandActivity){
                    ((CreateLandActivity) mActivity).openChooserWithGallery();
                }
            });
        }
        else if (!isEdit) {
            // Read-only mode hides removal for every row, including the add tile.
            viewHolder.removeButton.setVisibility(View.GONE);
        }
        // Add tiles keep the icon set above. A photo loads from its local Uri when present,
        // otherwise from its url, and is scaled to fill the view and cropped. With neither, the
        // image view keeps what it showed before.
        if (!photoPicker.isAdd()) {
            if (photoPicker.getUri() != null && !photoPicker.getUri().toString().isEmpty()) {
                Picasso.get().load(photoPicker.getUri().toString())
                        .fit()
                        .centerCrop()
                        .into(viewHolder.imageView);
            }
            else if (photoPicker.url != null && !photoPicker.url.isEmpty()) {
                Picasso.get().load(photoPicker.url)
                        .fit()
                        .centerCrop()
                        .into(viewHolder.imageView);
            }
        }
        // chọn ảnh đại diện
        if (isSelectHome &&  !photoPicker.isAdd()){
            viewHolder.homeButton.setVisibility(View.VISIBLE);
            // The pressed drawable marks the current home photo.
            viewHolder.homeButton.setBackgroundResource(photoPicker.isHome ? com.welromex.pikup.R.drawable.ic_home_white_red_press  : com.welromex.pikup.R.drawable.ic_home_white_red);
            viewHolder.homeButton.setOnClickListener(view -> {
                // Every entry is cleared first and the tapped one is then flipped, so the tapped
                // photo always ends up as the only home photo, even when it was already home.
                for (PhotoPicker photoPickerTemp: mPhotoPickers) {
                    photoPickerTemp.isHome = false;
                }
                photoPicker.isHome = !photoPicker.isHome;
                notifyDataSetChanged();
            });
        }else {
            viewHolder.homeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mPhotoPickers == null) return  0;
        return mPhotoPickers.size();
    }

    /**
     * Caches the image, remove and home views of photo_row_deleteable.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Button removeButton;
        Button homeButton;

        public ViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.item_photo);
            this.removeButton = (Button) view.findViewById(R.id.item_remove);
            this.homeButton = (Button) view.findViewById(R.id.item_home);
        }
    }

}
