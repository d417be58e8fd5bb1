/*
 * Binds a list of video entries into tiles. Each entry is either an "add" tile or a video tile
 * whose thumbnail comes from a local URI or a YouTube id. In edit mode, tapping the add tile asks
 * the host activity to record a new video. Play and record taps are forwarded only when the host
 * is CreateExperienceActivity or UpdateHistoryFarmingActivity; for any other host those taps do
 * nothing. A delete goes through a yes/no dialog, removes the entry from the caller's own list and
 * then rebinds every tile.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.ui.CreateExperienceActivity;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class VideosPickerAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so removals made by the delete dialog change the caller's
     * list as well.
     */
    private List<VideoPicker> mVideoPickers;
    private Activity mActivity;
    /**
     * Chooses whether video tiles show remove and play buttons and whether the add tile gets its
     * record action. The two-argument constructor sets it to true.
     */
    private boolean isEdit;

    public VideosPickerAdapter(Activity act, List<VideoPicker> videoPickers){
        mVideoPickers = videoPickers;
        mActivity = act;
        isEdit = true;

    }

    public VideosPickerAdapter(Activity act, List<VideoPicker> videoPickers, boolean isEdit){
        mVideoPickers = videoPickers;
        mActivity = act;
        this.isEdit = isEdit;
    }

    /**
     * Only stores the flag and does not notify, so tiles already on screen keep their old state
     * until they are rebound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.video_row_deleteable, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against a bind whose position is past the end of the list, or against a null
        // list, by leaving the holder untouched.
        if(mVideoPickers == null || position >= mVideoPickers.size()) return;
        final VideoPicker picker = mVideoPickers.get(position);
        ViewHolder vHolder = (ViewHolder) holder;
        // Picks one of three cases: a video tile in edit mode, the add tile in edit mode, or any
        // tile in view mode. In view mode both buttons are hidden and no listeners are set here.
        if(!picker.isAdd() && isEdit){
            vHolder.removeButton.setOnClickListener(v -> {
                Utils.showDialogYesNo(mActivity, "",String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_video")), (dialog, which) -> {
                    // Uses the position captured at bind time. The full notifyDataSetChanged
                    // rebinds every tile, so each listener captures its new index. For example,
                    // after removing index 1 of 3, the old index 2 is rebound as position 1.
                    mVideoPickers.remove(position);
                    notifyDataSetChanged();
                });
            });
            vHolder.playButton.setOnClickListener(v->{
                if(mActivity instanceof CreateExperienceActivity){
                    ((CreateExperienceActivity)mActivity).viewVideo(picker, position);
                }
                else if(mActivity instanceof UpdateHistoryFarmingActivity){
                    ((UpdateHistoryFarmingActivity)mActivity).viewVideo(picker, position);
                }
            });
            // Clears a record listener that a recycled add-tile holder may still carry, because
            // the image of a video tile is not tappable.
            vHolder.imageView.setOnClickListener(null);
            vHolder.removeButton.setVisibility(View.VISIBLE);
            vHolder.playButton.setVisibility(View.VISIBLE);
        }else if(picker.isAdd() && isEdit){
            vHolder.removeButton.setVisibility(View.GONE);
            vHolder.playButton.setVisibility(View.GONE);
            // The add tile draws a drawable from the com.welromex.pikup resources, not from this app's
            // R.
            Picasso.get().load(com.welromex.pikup.R.drawable.ic_add_grey).into(vHolder.imageView);
            // CENTER_INSIDE shows the whole add icon without cropping. Video thumbnails later
            // switch the same view to CENTER_CROP.
            vHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vHolder.imageView.setOnClickListener(v->{
                if(mActivity instanceof CreateExperienceActivity){
                    ((CreateExperienceActivity)mActivity).recordVideo();
                }
                else if(mActivity instanceof UpdateHistoryFarmingActivity){
                    ((UpdateHistoryFarmingActivity)mActivity).recordVideo();
                }
            });
        }else if(!isEdit){
            vHolder.removeButton.setVisibility(View.GONE);
            vHolder.playButton.setVisibility(View.GONE);
        }
        // A local URI wins over a YouTube link. If an entry has neither, the image view keeps
        // whatever the recycled holder last showed.
        if(!picker.isAdd()){
            if(picker.getUri() != null && !picker.getUri().toString().isEmpty()){
                // createVideoThumbnail needs a file path, so the content URI is first resolved to
                // one. A null bitmap leaves the image unchanged.
                String videoPath = Utils.getRealPathFromURI(mActivity, picker.getUri());
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap != null){
                    vHolder.imageView.setImageBitmap(bitmap);
                    vHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if(picker.getUrlYoutube() != null && !picker.getUrlYoutube().isEmpty()){
                // The presence check uses getUrlYoutube, but the thumbnail URL is built by
                // formatting the template with getIdYoutube.
                String urlTemplate = mActivity.getString(R.string.youtube_get_thumbnail_link);
                String urlImage = String.format(Locale.getDefault(), urlTemplate, picker.getIdYoutube());
                Picasso.get().load(urlImage).fit().centerCrop().into(vHolder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the guard in onBindViewHolder.
        if(mVideoPickers == null) return 0;
        return mVideoPickers.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Button removeButton;
        Button playButton;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_photo);
            removeButton = itemView.findViewById(R.id.item_remove);
            playButton = itemView.findViewById(R.id.item_play);
            view = itemView;
        }
    }
}
