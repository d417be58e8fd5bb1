/*
 * Shows a strip of picture thumbnails from a plain list of URL strings and forwards a tap, with
 * the full list and the tapped index, to the hosting activity. An empty URL binds the launcher
 * icon instead of a remote load. Only CRMActivity and TraceVerifiedActivity receive taps, and any
 * other context ignores them.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.nailsandspa.R;

import java.util.List;

public class MessagePicturesAdapter extends RecyclerView.Adapter<MessagePicturesAdapter.MessagePicturesHolders> {
    /**
     * Held by reference, so the same list object is both displayed and handed to the activity on a
     * tap.
     */
    private List<String> mUrlPhotos;
    private Context mContext;

    public MessagePicturesAdapter(Context context, List<String> urlPhotos) {
        this.mUrlPhotos = urlPhotos;
        this.mContext = context;
    }

    @Override
    public MessagePicturesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_pictures, null);
        MessagePicturesHolders holders = new MessagePicturesHolders(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(MessagePicturesHolders holder, int position) {
        // Each entry is one remote picture URL, and its index here is the index later passed to
        // the viewer.
        String urlPhoto = mUrlPhotos.get(position);
        // An empty string shows the launcher icon with no placeholder. A non-empty one shows the
        // line_spec color while loading.
        if (!urlPhoto.isEmpty()) {
            Picasso.get().load(urlPhoto)
                    .placeholder(R.color.line_spec)
                    .fit().centerInside()
                    .into(holder.imageView);
        } else {
            Picasso.get().load(R.mipmap.ic_launcher)
                    .fit().centerInside()
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.mUrlPhotos.size();
    }

    class MessagePicturesHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RoundedImageView imageView;

        public MessagePicturesHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            // The list and position are passed on exactly as displayed, so the receiving
            // activity's slider uses the same ordering.
            int position = getAdapterPosition();

            if (mContext instanceof CRMActivity) {
                ((CRMActivity) mContext).showAttachInSlider(mUrlPhotos, position);
            } else if (mContext instanceof TraceVerifiedActivity) {
                ((TraceVerifiedActivity) mContext).showCertificate(mUrlPhotos, position);
            }

        }
    }
}
