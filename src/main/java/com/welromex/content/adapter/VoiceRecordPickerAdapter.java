/*
 * Binds voice recording entries into rows. Each row is either a recording with remove and
 * play/stop buttons, or an add row that starts and stops recording. Playback, recording and
 * deletion are carried out by UpdateHistoryFarmingActivity. The adapter reads the host's
 * isPlaying, isRecording and canEdit fields to choose which action to take, and switches button
 * images itself to match the new state. Deleting asks for confirmation, passes the entry's url to
 * the host's delImgArable with the tag "recording" when there is one, and then removes the entry
 * from the caller's list.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class VoiceRecordPickerAdapter extends RecyclerView.Adapter {
    /**
     * Shared by reference with the caller, so removals made here show up in the caller's list.
     */
    private List<VoiceRecordPicker> mVoicePickers;
    private Activity mActivity;
    private boolean isEdit;

    public VoiceRecordPickerAdapter(Activity act, List<VoiceRecordPicker> voicePickers){
        mVoicePickers = voicePickers;
        mActivity = act;
        isEdit = true;
    }

    /**
     * Only stores the flag, so a rebind is needed before existing rows reflect the new mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.voice_row_deleteable, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Leaves the holder unchanged when the list is null or the position is past its end.
        if(mVoicePickers == null || position >= mVoicePickers.size()) return;
        final VoiceRecordPicker picker = mVoicePickers.get(position);
        ViewHolder vHolder = (ViewHolder) holder;
        if(!picker.isAdd() && isEdit){
            vHolder.removeButton.setOnClickListener(v -> {
                Utils.showDialogYesNo(mActivity, "", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_record")), (dialog, which) -> {
                    // Entries whose url is null are only dropped from the list. The host is asked
                    // to delete only when the entry has a url and the host is
                    // UpdateHistoryFarmingActivity.
                    if(mVoicePickers.get(position).url != null) {
                        if(mActivity instanceof UpdateHistoryFarmingActivity){
                            ((UpdateHistoryFarmingActivity)mActivity).delImgArable(mVoicePickers.get(position).url, "recording");
                        }
                    }
                    // Runs after the url lookup, because once the entry is removed, get(position)
                    // would return the next entry instead.
                    mVoicePickers.remove(position);
                    notifyDataSetChanged();
                });
            });
            // Resets the icon to play on every bind, since a recycled holder may still show the
            // stop icon.
            vHolder.playButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_play_gray);
            vHolder.playButton.setOnClickListener(v->{
                if(mActivity instanceof UpdateHistoryFarmingActivity){
                    // isPlaying is a single flag on the host, not one per row. A tap on any row's
                    // button while something is playing stops playback and resets only that row's
                    // icon.
                    if(((UpdateHistoryFarmingActivity)mActivity).isPlaying){
                        vHolder.playButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_play_gray);
                        ((UpdateHistoryFarmingActivity) mActivity).stopPlayVoice();
                    }else if(picker.getUri() != null){
                        vHolder.playButton.setBackgroundResource(com.welromex.pikup.R.drawable.ic_stop_gray);
                        ((UpdateHistoryFarmingActivity) mActivity).playVoiceRecord(picker);
                    }else{
                        Toast.makeText(mActivity, NailSpaApplication.getInstance().getStringTranslated("can_not_play_this_record"), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            vHolder.removeButton.setVisibility(View.VISIBLE);
            vHolder.playButton.setVisibility(View.VISIBLE);
            // The add area is hidden on recording rows and shown only on the add row.
            vHolder.addView.setVisibility(View.GONE);
        }else if(picker.isAdd() && isEdit){
            vHolder.removeButton.setVisibility(View.GONE);
            vHolder.playButton.setVisibility(View.GONE);
            vHolder.addView.setVisibility(View.VISIBLE);
            // Resets the record icon on bind so a recycled holder does not keep the stop icon.
            vHolder.recordImageView.setImageResource(com.welromex.pikup.R.drawable.ic_record_red);
            vHolder.addView.setOnClickListener(v->{

                // This handler casts mActivity without an instanceof check, so the add row
                // requires UpdateHistoryFarmingActivity as its host.
                if(((UpdateHistoryFarmingActivity)mActivity).canEdit) {
                // The icon is chosen from the state before toggleRecordVoice runs. If the host was
                // recording, the tap stops it and the icon goes back to record. Otherwise the
                // label and icon switch to their recording forms, and the label returns to the
                // start prompt only when the row is rebound.
                if (((UpdateHistoryFarmingActivity) mActivity).isRecording) {
                    vHolder.recordImageView.setImageResource(com.welromex.pikup.R.drawable.ic_record_red);
                } else {
                    vHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("recording"));
                    vHolder.recordImageView.setImageResource(com.welromex.pikup.R.drawable.ic_stop_red);
                }
                ((UpdateHistoryFarmingActivity) mActivity).toggleRecordVoice();
            }
            else {
                    // When the host's canEdit is false, recording is not toggled and only this
                    // toast appears.
                    Toast.makeText(mActivity, "Bạn không được cập nhật bước này!", Toast.LENGTH_SHORT).show();
                }
            });
            // Sets the prompt on every bind of the add row, which overwrites a "recording" label
            // left by an earlier tap.
            vHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("tap_to_start_record_voice"));
        }else if(!isEdit){
            // In view mode only the two buttons are hidden. The add area's visibility is not
            // changed here.
            vHolder.removeButton.setVisibility(View.GONE);
            vHolder.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the bind guard.
        if(mVoicePickers == null) return 0;
        return mVoicePickers.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        Button removeButton;
        Button playButton;
        View addView, rootView;
        ImageView recordImageView;
        TextView newRecordLabel;
        public ViewHolder(View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_remove);
            playButton = itemView.findViewById(R.id.item_play);
            addView = itemView.findViewById(R.id.add_view);
            newRecordLabel = itemView.findViewById(R.id.new_record_label);
            rootView = itemView.findViewById(R.id.root_view);
            recordImageView = itemView.findViewById(R.id.record_imageView);
        }
    }
}
