/*
 * Shows the farming steps of the trace record held by the hosting TraceVerifiedActivity, one card
 * per step, each with horizontal lists of photos, YouTube video thumbnails and voice recordings,
 * plus fertilizer and pesticide lists and a quarantine window. onCreateView inflates and binds the
 * views and, when the host activity implements the scroll callbacks, connects the observable
 * scroll view to it. onActivityCreated then reads the activity's data and either fills the step
 * list or shows the status text. Voice playback goes through one static MediaPlayer and the
 * mPlaying/mPlayingAdapter pair, so starting a record in one row stops the record playing in
 * another row. Tapping a photo or a video opens a detail activity for it.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.shared.observablescrollview.BaseFragment;
import com.welromex.content.ui.ReviewYoutubeActivity;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted by TraceVerifiedActivity, because showProductInfo casts getActivity() to that
 * type without checking it first.
 */
public class TraceFarmingDetailFragment extends BaseFragment {

    @BindView(R.id.farming_step_recyclerView)
    RecyclerView mFarmingStepRecyclerView;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;
    /**
     * Argument key for an initial vertical scroll offset; it is read only when the host activity
     * implements ObservableScrollViewCallbacks.
     */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    /**
     * No arguments are set here, so the scroll-restore step in onCreateView runs only if a caller
     * adds an ARG_SCROLL_Y argument with setArguments.
     */
    public static TraceFarmingDetailFragment newInstance() {
        return new TraceFarmingDetailFragment();
    }

    /**
     * Taken from the host activity in showProductInfo, so it is null until onActivityCreated has
     * run.
     */
    public TraceVerified traceVerified;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_trace_farming_detail, container, false);

        // Fills the @BindView fields, so it has to run before anything touches
        // mFarmingStepRecyclerView or mStatusTextView.
        ButterKnife.bind(this, rootView);
        final ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(R.id.scroll);
        Activity parentActivity = getActivity();
        // When the host does not implement the callbacks, the scroll offset, the touch
        // interception and the callback wiring are all skipped.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            // Scroll to the specified offset after layout
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_SCROLL_Y)) {
                final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
                // The scroll waits for a layout pass because, before layout, the content has no
                // height and scrollTo would clamp the offset to 0.
                ScrollUtils.addOnGlobalLayoutListener(scrollView, () -> scrollView.scrollTo(0, scrollY));
            }


            // TouchInterceptionViewGroup should be a parent view other than ViewPager.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));

            // Scroll events from this page are delivered directly to the host activity.
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has bound the views and once the activity exists, because it
        // reads the data of that activity.
        showProductInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The player is released only while mPlaying holds a row index. stopPlayVoice already
        // releases the player and nulls it when it resets mPlaying to -1.
        if(mPlaying != -1) {

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * Static, so every instance of this fragment uses this one player. Each call to
     * playVoiceRecord releases whatever player is stored here before it builds a new one.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Index of the playing row inside the list of mPlayingAdapter, or -1 when no row is playing;
     * playVoiceRecord sets it and stopPlayVoice resets it.
     */
    public int mPlaying = -1;
    /**
     * Records adapter whose list mPlaying indexes.
     */
    private RecordsAdapter mPlayingAdapter;
    /**
     * Expects traceVerified.data to be present; only the step list itself is checked for null or
     * empty.
     */
    private void showProductInfo() {

        traceVerified = ((TraceVerifiedActivity)getActivity()).mTraceVerified;

        // A null step list and an empty one are handled the same way: the list gets no adapter and
        // the status text is shown.
        if(traceVerified.data.stepArable != null && !traceVerified.data.stepArable.isEmpty()) {

            mStatusTextView.setVisibility(View.GONE);

            mFarmingStepRecyclerView.setHasFixedSize(true);
            // A staggered grid with a single vertical span lays the steps out as a plain vertical
            // list.
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
            mFarmingStepRecyclerView.setLayoutManager(mLayoutManager);

            FarmingStepAdapter mAdapter = new FarmingStepAdapter(traceVerified.data.stepArable);
            mFarmingStepRecyclerView.setAdapter(mAdapter);
        }
        else {

            mStatusTextView.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Builds a new player on every call and sets mPlaying once preparation has been requested;
     * playback starts when preparation completes. On an IOException the error is printed,
     * mPlaying keeps its old value and the row stays marked as playing.
     */
    public void playVoiceRecord(String mPath, int position, RecordsAdapter adapter, VoiceRecordPicker voiceRecordPicker) {

        if (mediaPlayer != null) {
            // Releasing before replacing means this field drives only one playback at a time.
            mediaPlayer.release();
        }
        mediaPlayer=new MediaPlayer();

        try
        {
            mediaPlayer.setDataSource(mPath);
            // prepareAsync returns at once, and start runs later from the prepared callback.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();

            // If setDataSource throws, these assignments and the completion listener below are
            // skipped.
            mPlaying = position;
            mPlayingAdapter = adapter;

            // On completion, only the row's flag is cleared and the whole records adapter is
            // refreshed so the icon goes back to play; mPlaying keeps the row index.
            mediaPlayer.setOnCompletionListener(mp -> {
                voiceRecordPicker.playing = false;
                adapter.notifyDataSetChanged();
            });
        }
        catch(IOException exception){

            exception.printStackTrace();
        }
    }

    /**
     * Callers reach this after a row has been marked as playing; the player may already be gone.
     */
    public void stopPlayVoice() {
        // Reset before the release so that onDestroyView no longer sees a playing row.
        mPlaying = -1;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }


    /**
     * ------------Farming Step List -----------
     *
     */
    private class FarmingStepAdapter extends RecyclerView.Adapter<FarmingStepHolders> {

        /**
         * One entry per farming step, shown in the order of the list.
         */
        private List<TraceVerified.StepArable> mStepArables;
        FarmingStepAdapter(List<TraceVerified.StepArable> stepArables) {
            this.mStepArables = stepArables;
        }

        @NonNull
        @Override
        public FarmingStepHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_farming_step, null);

            return new FarmingStepHolders(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FarmingStepHolders holder, int position) {

            // Holders are recycled, so each section below sets its visibility in both branches;
            // otherwise a view shown for an earlier step would stay visible.
            TraceVerified.StepArable stepArable = mStepArables.get(position);

            if(stepArable.BtProductProcessArable.image_list != null && !stepArable.BtProductProcessArable.image_list.isEmpty()) {

                holder.photos_recyclerView.setVisibility(View.VISIBLE);

                // A new layout manager and a new adapter are built on every bind for each nested
                // horizontal list.
                CustomLinearLayoutManager layoutManager= new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                holder.photos_recyclerView.setLayoutManager(layoutManager);

                PicturesAdapter adapter = new PicturesAdapter(stepArable.BtProductProcessArable.image_list);
                holder.photos_recyclerView.setAdapter(adapter);
            }
            else {
                holder.photos_recyclerView.setVisibility(View.GONE);
            }


            if(stepArable.BtProductProcessArable.videos != null && !stepArable.BtProductProcessArable.videos.isEmpty()) {

                holder.videos_recyclerView.setVisibility(View.VISIBLE);

                CustomLinearLayoutManager layoutManager= new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                holder.videos_recyclerView.setLayoutManager(layoutManager);

                // The adapter receives the ids returned by getYoutubeIds, not the raw videos list.
                VideosAdapter adapter = new VideosAdapter(stepArable.BtProductProcessArable.getYoutubeIds());
                holder.videos_recyclerView.setAdapter(adapter);
            }
            else {
                holder.videos_recyclerView.setVisibility(View.GONE);
            }


            if(stepArable.BtProductProcessArable.recording != null && !stepArable.BtProductProcessArable.recording.isEmpty()) {

                holder.records_recyclerView.setVisibility(View.VISIBLE);

                CustomLinearLayoutManager layoutManager= new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                holder.records_recyclerView.setLayoutManager(layoutManager);

                // New VoiceRecordPicker objects are built each time this step is bound, one per
                // recording URL, in the same order as the URLs.
                List<VoiceRecordPicker> voiceRecordPickers = new ArrayList<>();
                for(String url: stepArable.BtProductProcessArable.recording) {

                    voiceRecordPickers.add(new VoiceRecordPicker(url));
                }

                RecordsAdapter adapter = new RecordsAdapter(voiceRecordPickers);
                holder.records_recyclerView.setAdapter(adapter);
            }
            else {
                holder.records_recyclerView.setVisibility(View.GONE);
            }

            // Stays null when no date string is given, and the quarantine branch below then hides
            // its line.
            Date execution_date = null;
            if(stepArable.BtProductProcessArable.execution_date != null && !stepArable.BtProductProcessArable.execution_date.isEmpty()) {

                // The date string is parsed with the pattern yyyy-MM-dd, then formatted back as
                // day, full month name and year.
                execution_date = Utils.getDate(stepArable.BtProductProcessArable.execution_date, "yyyy-MM-dd");
                holder.date_textView.setText(Utils.formatDateString(execution_date, "dd, MMMM yyyy"));
            }
            else {
                holder.date_textView.setText("");
            }

            // Fills the escaped label pattern with the step number and then the step name.
            holder.name_label.setText(String.format(Locale.getDefault(),"B\u01b0\u1edbc %s: %s", stepArable.BtMstProductStep.step, stepArable.BtMstProductStep.name));
            // A null description or person becomes empty text, so a recycled holder never keeps
            // the text of an earlier step.
            holder.description_textView.setText(stepArable.BtProductProcessArable.description == null ? "" : stepArable.BtProductProcessArable.description);
            holder.person_textView.setText(stepArable.BtProductProcessArable.execution_person == null ? "" : stepArable.BtProductProcessArable.execution_person);


            // Splits the combined product list into fertilizers and pesticides, and each part gets
            // its own section and list.
            if(stepArable.BtProductProcessArable.list_fer_pes != null && !stepArable.BtProductProcessArable.list_fer_pes.isEmpty()) {

                List<TraceVerified.FertilizerPesticide> list_fer = new ArrayList<>();
                List<TraceVerified.FertilizerPesticide> list_pes = new ArrayList<>();
                for(TraceVerified.FertilizerPesticide product: stepArable.BtProductProcessArable.list_fer_pes) {

                    // Only the value 1 counts as a fertilizer; 0 or any other value puts the
                    // product in the pesticide list.
                    if(product.is_fertilizer == 1) {//--- is fertilizer----

                        list_fer.add(product);
                    }
                    else {
                        list_pes.add(product);
                    }
                }

                if(!list_fer.isEmpty()) {

                    holder.fertilizer_view.setVisibility(View.VISIBLE);
                    FertilizersAdapters adapters = new FertilizersAdapters(list_fer);
                    holder.fertilizer_listView.setAdapter(adapters);

                    // The translated list_x pattern gets the translated word for fertilizer put in
                    // its %s slot.
                    holder.fertilizer_label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("list_x"), NailSpaApplication.getInstance().getStringTranslated("fertilizer")));
                }
                else {
                    holder.fertilizer_view.setVisibility(View.GONE);
                }

                if(!list_pes.isEmpty()) {

                    holder.pesticide_view.setVisibility(View.VISIBLE);
                    FertilizersAdapters adapters = new FertilizersAdapters(list_pes);
                    holder.pesticide_listView.setAdapter(adapters);

                    // Uses the same list_x pattern as the fertilizer label, filled with the
                    // translated word for pesticide.
                    holder.pesticide_label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("list_x"), NailSpaApplication.getInstance().getStringTranslated("pesticide")));
                }
                else {
                    holder.pesticide_view.setVisibility(View.GONE);
                }

                // The quarantine line needs both a parsed date and a non-zero period. It lives
                // inside the product branch, so a step without products never shows it.
                if(execution_date == null || stepArable.BtProductProcessArable.quarantine_period == 0 ) {

                    holder.quarantine_textView.setVisibility(View.GONE);
                }
                else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(execution_date);
                    // Adds the period in days, and Calendar carries the overflow into the month
                    // and year: a period of 10 from the 25th of a 30-day month ends on the 5th of
                    // the next month.
                    c.add(Calendar.DATE, stepArable.BtProductProcessArable.quarantine_period);

                    holder.quarantine_textView.setVisibility(View.VISIBLE);

                    // The start date is shown without a year (dd-MM) and the end date with one
                    // (dd-MM yyyy), between the translated from and to words.
                    holder.quarantine_textView.setText(String.format(Locale.getDefault(), "%s: %s %s %s %s",
                            NailSpaApplication.getInstance().getStringTranslated("quarantine_time"),
                            NailSpaApplication.getInstance().getStringTranslated("from_date"),
                            Utils.formatDateString(execution_date, "dd-MM"),
                            NailSpaApplication.getInstance().getStringTranslated("to_date").toLowerCase(),
                            Utils.formatDateString(c.getTime(), "dd-MM yyyy")));
                }
            }
            else {

                // Without products all three sections are hidden, whatever the date and period
                // are.
                holder.fertilizer_view.setVisibility(View.GONE);
                holder.pesticide_view.setVisibility(View.GONE);

                holder.quarantine_textView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mStepArables.size();
        }
    }


    /**
     * Looks up every child view of a step card once per inflated card, so a rebind does no
     * findViewById calls.
     */
    class FarmingStepHolders extends RecyclerView.ViewHolder  {

        RecyclerView photos_recyclerView;
        RecyclerView videos_recyclerView;
        RecyclerView records_recyclerView;

        TextView name_label;

        TextView date_textView;
        TextView person_textView;
        TextView description_textView;

        ViewGroup fertilizer_view;
        ListView fertilizer_listView;
        TextView fertilizer_label;

        ViewGroup pesticide_view;
        ListView pesticide_listView;
        TextView pesticide_label;

        TextView quarantine_textView;

        FarmingStepHolders(@NonNull View itemView) {
            super(itemView);

            photos_recyclerView = itemView.findViewById(R.id.photos_recyclerView);
            videos_recyclerView = itemView.findViewById(R.id.videos_recyclerView);
            records_recyclerView = itemView.findViewById(R.id.records_recyclerView);

            name_label = itemView.findViewById(R.id.name_label);

            date_textView = itemView.findViewById(R.id.date_textView);

            person_textView = itemView.findViewById(R.id.person_textView);

            description_textView = itemView.findViewById(R.id.description_textView);

            fertilizer_view = itemView.findViewById(R.id.fertilizer_view);
            fertilizer_listView = itemView.findViewById(R.id.fertilizer_listView);
            fertilizer_label = itemView.findViewById(R.id.fertilizer_label);

            pesticide_view = itemView.findViewById(R.id.pesticide_view);
            pesticide_listView = itemView.findViewById(R.id.pesticide_listView);
            pesticide_label = itemView.findViewById(R.id.pesticide_label);

            quarantine_textView = itemView.findViewById(R.id.quarantine_textView);

        }
    }


    /**
     * ------------Fertilizers, Pesticide List -----------
     *
     */
    private class FertilizersAdapters extends BaseAdapter {

        /**
         * Backs both the fertilizer list and the pesticide list; each step section gets its own
         * instance.
         */
        private List<TraceVerified.FertilizerPesticide> fertilizerPesticides;
        FertilizersAdapters(List<TraceVerified.FertilizerPesticide> list) {
            this.fertilizerPesticides = list;
        }

        @Override
        public int getCount() {
            return fertilizerPesticides.size();
        }

        @Override
        public TraceVerified.FertilizerPesticide getItem(int position) {
            return fertilizerPesticides.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Inflates a row and stores its looked-up views in the tag the first time; a recycled
            // convertView reuses that stored holder.
            if(convertView == null) {

                holder = new FertilizersAdapters.Holder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_fertilizer_trace, null);

                holder.name_textView = convertView.findViewById(R.id.name_textView);
                holder.amount_textView = convertView.findViewById(R.id.amount_textView);
                holder.time_textView = convertView.findViewById(R.id.time_textView);

                convertView.setTag(holder);
            }
            else {
                holder = (FertilizersAdapters.Holder) convertView.getTag();
            }

            TraceVerified.FertilizerPesticide element = getItem(position);

            holder.name_textView.setText(element.name);

            // Joins the quantity and the unit with a single space.
            holder.amount_textView.setText(String.format(Locale.getDefault(),"%s %s", element.quantity, element.unit_string));


            // The translated quarantine label is always shown. When the period is null the value
            // after it is empty; otherwise it is the period followed by the lowercased translated
            // word for date.
            holder.time_textView.setText(String.format(Locale.getDefault(), "%s: %s",
                        NailSpaApplication.getInstance().getStringTranslated("quarantine_time"),
                        element.quarantine_period == null ? "" : element.quarantine_period + " " + NailSpaApplication.getInstance().getStringTranslated("date").toLowerCase()));

            return convertView;
        }

        class Holder {

            TextView name_textView, time_textView ;
            TextView amount_textView ;
        }
    }

    /**
     * ------------VOICE LIST ---------------
     *
     */
    private class RecordsAdapter extends RecyclerView.Adapter<RecordsHolders> {

        /**
         * Playback state lives in each record's playing flag, which decides the icon shown on
         * bind.
         */
        private List<VoiceRecordPicker> mRecords;
        RecordsAdapter(List<VoiceRecordPicker> records) {
            this.mRecords = records;
        }

        @Override
        public void onBindViewHolder(@NonNull RecordsHolders holder, int position) {

            VoiceRecordPicker data = mRecords.get(position);

            // The icon comes from the flag on every bind, so notifyItemChanged or
            // notifyDataSetChanged is enough to update it.
            int rid = data.playing ? com.welromex.pikup.R.drawable.ic_stop_gray: com.welromex.pikup.R.drawable.ic_play_gray;
            holder.item_play.setImageResource(rid);

            // The listener uses the position from bind time, both for the check below and for the
            // URL it plays.
            holder.itemView.setOnClickListener(v -> {

                // Stop the record that is currently playing in another row
                if(mPlaying != -1 && mPlayingAdapter != null && (mPlayingAdapter != this || mPlaying != position) && mPlaying < mPlayingAdapter.mRecords.size()) {

                    mPlayingAdapter.mRecords.get(mPlaying).playing = false;
                    mPlayingAdapter.notifyItemChanged(mPlaying);

                    stopPlayVoice();
                }

                // Tapping the row that is playing stops it rather than restarting it.
                if(data.playing) {

                    holder.item_play.setImageResource(com.welromex.pikup.R.drawable.ic_play_gray);
                    data.playing = false;

                    stopPlayVoice();
                }
                else {
                    data.playing = true;
                    holder.item_play.setImageResource(com.welromex.pikup.R.drawable.ic_stop_gray);

                    // Passes this adapter and the record so that the completion listener can clear
                    // the flag and refresh this list.
                    playVoiceRecord(mRecords.get(position).url, position, this, data);
                }
            });
        }

        @NonNull
        @Override
        public RecordsHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_record_play, null);

            return new RecordsHolders(mView);
        }

        @Override
        public int getItemCount() {

            return mRecords.size();
        }
    }
    class RecordsHolders extends RecyclerView.ViewHolder  {

        ImageView item_play;

        RecordsHolders(@NonNull View itemView) {
            super(itemView);

            item_play = itemView.findViewById(R.id.item_play);
            // Tints the play and stop icons white.
            item_play.setColorFilter(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.White));

        }
    }

    /**
     * ------------VIDEO List ---------------
     *
     */
    private class VideosAdapter extends RecyclerView.Adapter<VideosHolders> {

        /**
         * YouTube video ids, one thumbnail per id.
         */
        private List<String> mYotubeIds;
        VideosAdapter(List<String> youtubeIds) {
            this.mYotubeIds = youtubeIds;
        }

        @Override
        public void onBindViewHolder(@NonNull VideosHolders holder, int position) {

            // The thumbnail URL comes from a string resource pattern with the id put in its slot;
            // the empty check below is made on that formatted result.
            final String ytsquareThumbnail = String.format(Locale.getDefault(), getActivity().getString(R.string.youtube_get_thumbnail_link), mYotubeIds.get(position));

            if(!ytsquareThumbnail.isEmpty()) {

                Picasso.get()
                        .load(ytsquareThumbnail)
                        .placeholder(com.welromex.pikup.R.color.line_spec)
                        .fit()
                        .centerInside()
                        .into(holder.imageView);
            }
            else {

                Picasso.get()
                        .load(com.welromex.pikup.R.mipmap.ic_launcher)
                        .fit()
                        .centerInside()
                        .into(holder.imageView);
            }

            // Opens ReviewYoutubeActivity with the tapped id and an empty name.
            holder.itemView.setOnClickListener(v -> {

                Intent intent = new Intent(getActivity(), ReviewYoutubeActivity.class);

                intent.putExtra("id", mYotubeIds.get(position));
                intent.putExtra("name", "");
                startActivity(intent);
            });
        }

        @NonNull
        @Override
        public VideosHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_videos_youtube_play, null);

            return new VideosHolders(mView);
        }

        @Override
        public int getItemCount() {

            return mYotubeIds.size();
        }
    }
    class VideosHolders extends RecyclerView.ViewHolder  {

        public RoundedImageView imageView;

        VideosHolders(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }


    /**
     * ------------Pictures List ---------------
     *
     */
    private class PicturesAdapter extends RecyclerView.Adapter<PicturesHolders> {

        /**
         * Photo URLs for one step; an empty entry shows the launcher icon instead of a picture.
         */
        private List<String> mUrlPhotos;
        PicturesAdapter(List<String> urlPhotos) {
            this.mUrlPhotos = urlPhotos;
        }

        @Override
        public void onBindViewHolder(@NonNull final PicturesHolders holder, int position) {

            if(!mUrlPhotos.get(position).isEmpty()) {

                Picasso.get()
                        .load(mUrlPhotos.get(position))
                        .placeholder(com.welromex.pikup.R.color.line_spec)
                        .fit()
                        .centerInside()
                        .into(holder.imageView);
            }
            else {

                Picasso.get()
                        .load(com.welromex.pikup.R.mipmap.ic_launcher)
                        .fit()
                        .centerInside()
                        .into(holder.imageView);
            }

            // Passes the step's full photo list on every tap, and the tapped position picks the
            // photo that PhotoDetailActivity opens first.
            holder.itemView.setOnClickListener(v -> {

                ArrayList<ImageModel> items = new ArrayList<>();
                for (String urls: mUrlPhotos) {

                    items.add(new ImageModel("", urls, ""));
                }

                Intent intent1 = new Intent(getActivity(), PhotoDetailActivity.class);
                intent1.putParcelableArrayListExtra("data", items);
                intent1.putExtra("position", position);
                startActivity(intent1);
            });
        }

        @NonNull
        @Override
        public PicturesHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_message_pictures, null);

            return new PicturesHolders(mView);
        }

        @Override
        public int getItemCount() {

            return mUrlPhotos.size();
        }
    }
    class PicturesHolders extends RecyclerView.ViewHolder  {

        public RoundedImageView imageView;

        PicturesHolders(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }



}
