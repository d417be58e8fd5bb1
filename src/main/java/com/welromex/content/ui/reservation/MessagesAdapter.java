/*
 * Renders a chat thread in which each row's layout holds both a sent bubble and a received bubble.
 * Binding shows one and hides the other according to isSend. Each bubble shows a relative
 * timestamp, text passed through Utils.fromHtml, and a horizontal nested RecyclerView of
 * attachments driven by MessageAttachmentAdapter. Rows are MessagesHolders built with the same
 * context, so row taps and attachment taps both reach the hosting activity.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Message;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.nailsandspa.R;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesHolders> {

    /**
     * Held by reference, so additions made by the caller appear only after the adapter is
     * notified.
     */
    private List<Message> mMessagesList;
    private Context mContext;

    public MessagesAdapter(Context context, List<Message> messagesList) {
        this.mMessagesList = messagesList;
        this.mContext = context;
    }

    @Override
    public MessagesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_messages, parent, false);
        // The context goes to the holder so it can route row clicks to the activity.
        MessagesHolders holders = new MessagesHolders(view,mContext);
        return holders;
    }

    @Override
    public void onBindViewHolder(final MessagesHolders holder, int position) {

        Message message = mMessagesList.get(position);

        // Rows are recycled, so each branch sets the visibility of both halves and of every inner
        // view explicitly. Otherwise a recycled row could keep the other side's bubble or stale
        // text.
        if (message.isSend()) {
            //Is send view.
            holder.send_view.setVisibility(View.VISIBLE);
            holder.receive_view.setVisibility(View.GONE);

            //Set data
            holder.date_message_textView.setReferenceTime(message.getCreatedDate().getTime());

            // Sent text is tested without trimming, so whitespace-only text still shows. Received
            // text at 316 is trimmed first and is hidden in that case.
            if (!message.getMessage().isEmpty()) {
                holder.text_message_textView.setText(Utils.fromHtml(message.getMessage()));
                holder.text_message_textView.setVisibility(View.VISIBLE);
            } else {
                holder.text_message_textView.setVisibility(View.GONE);
            }

            if (message.attachments != null && !message.attachments.isEmpty()) {
                holder.send_images_recyclerView.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are made on every bind, so a recycled row's
                // nested list is fully replaced rather than updated.
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                holder.send_images_recyclerView.setLayoutManager(linearLayoutManager);

                // The nested adapter shares this message's attachment list, and taps on its
                // thumbnails go to the same context.
                MessageAttachmentAdapter adapter = new MessageAttachmentAdapter(mContext, message.attachments);
                holder.send_images_recyclerView.setAdapter(adapter);
            } else {
                holder.send_images_recyclerView.setVisibility(View.GONE);
            }

        } else {
            //Is receive view.
            holder.receive_view.setVisibility(View.VISIBLE);
            holder.send_view.setVisibility(View.GONE);

            //Set data
            holder.date_receive_message_textView.setReferenceTime(message.getCreatedDate().getTime());

            // Trimming hides received messages that contain only whitespace.
            if (!message.getMessage().trim().isEmpty()) {

                holder.text_receive_message_textView.setText(Utils.fromHtml(message.getMessage()));
                holder.text_receive_message_textView.setVisibility(View.VISIBLE);
            } else {
                holder.text_receive_message_textView.setVisibility(View.GONE);
            }

            // A null list and an empty list both hide the nested strip.
            if (message.attachments != null && !message.attachments.isEmpty()) {
                holder.receive_images_recyclerView.setVisibility(View.VISIBLE);

                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                holder.receive_images_recyclerView.setLayoutManager(linearLayoutManager);

                MessageAttachmentAdapter adapter = new MessageAttachmentAdapter(mContext, message.attachments);
                holder.receive_images_recyclerView.setAdapter(adapter);
            } else {
                holder.receive_images_recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mMessagesList.size();
    }
}
