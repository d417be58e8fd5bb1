/*
 * Shows a message's attachments as a strip of thumbnails and sends a tap back to the hosting
 * activity so it can open every picture at the tapped index. Binding prefers a local photo file
 * over the attachment's picture URL, and falls back to the launcher icon when both are missing.
 * The holder is an inner class, so at click time it reads the same attachment list and context the
 * adapter was built with.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.Reservation;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAttachmentAdapter extends RecyclerView.Adapter<MessageAttachmentAdapter.MessagePicturesHolders> {

    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter.
     */
    private List<Reservation.Attachment> mAttachments;
    /**
     * Besides inflating, this context decides in onClick which activity receives taps.
     */
    private Context mContext;

    public MessageAttachmentAdapter(Context context, List<Reservation.Attachment> attachmentList) {
        this.mAttachments = attachmentList;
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

        Reservation.Attachment attachment = mAttachments.get(position);
        // When an attachment has both a file and a URL, the file is shown.
        if (attachment.photoFile != null) {
            Picasso.get().load(attachment.photoFile)
                    .placeholder(R.color.line_spec)
                    .fit().centerInside()
                    .into(holder.imageView);
        } else {
            String urlPhoto = attachment.getPicture();
            if (!urlPhoto.isEmpty()) {
                Picasso.get().load(urlPhoto)
                        .placeholder(R.color.line_spec)
                        .fit().centerInside()
                        .into(holder.imageView);
            } else {
                // An empty URL shows the launcher icon without a placeholder.
                Picasso.get().load(R.mipmap.ic_launcher)
                        .fit().centerInside()
                        .into(holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mAttachments.size();
    }

    class MessagePicturesHolders extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RoundedImageView imageView;

        public MessagePicturesHolders(View itemView) {
            super(itemView);
            // The whole item view is clickable, not only the image.
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();

            // The URL list is rebuilt on every tap from the current attachments, so its indexes
            // line up with the displayed items and the adapter position selects the tapped one.
            List<String> urls = new ArrayList<>();
            for (Reservation.Attachment attachment : mAttachments) {
                urls.add(attachment.getPicture());
            }

            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed, and the
            // size check covers a list that shrank since binding.
            if (position != RecyclerView.NO_POSITION && position < urls.size()) {
                // An attachment with an empty URL, for example one shown only from a local file,
                // does not open the viewer.
                if (urls.get(position) != null && !urls.get(position).isEmpty()) {
                    // Under any other context the tap does nothing.
                    if (mContext instanceof CRMActivity) {
                        ((CRMActivity) mContext).showAttachInSlider(urls, position);
                    } else if (mContext instanceof TraceVerifiedActivity) {
                        ((TraceVerifiedActivity) mContext).showCertificate(urls, position);
                    } else if (mContext instanceof ChatViewActivity) {
                        ((ChatViewActivity) mContext).showAttachInSlider(urls, position);
                    }
                }
            }
        }
    }
}
