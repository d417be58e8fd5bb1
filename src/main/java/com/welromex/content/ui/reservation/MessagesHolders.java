/*
 * Holds the view references for one chat row, covering both the sent half and the received half.
 * They are looked up once here, so MessagesAdapter can toggle and fill them on each bind without
 * repeated searches. A tap on the row is forwarded to PinterestActivity's viewDetailFeed with the
 * row's adapter position when the context is that activity. Any other context ignores it.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestActivity;
import com.welromex.nailsandspa.R;

public class MessagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * These fields are package-private so MessagesAdapter, in the same package, reads them
     * directly.
     */
    View send_view;
    RelativeTimeTextView date_message_textView;
    RecyclerView send_images_recyclerView;
    TextView text_message_textView;

    View receive_view;
    RelativeTimeTextView date_receive_message_textView;
    RecyclerView receive_images_recyclerView;
    TextView text_receive_message_textView;

    private Context mContext;

    public MessagesHolders(View itemView, Context context) {
        super(itemView);
        // The listener covers the whole row, so a tap on either bubble reaches onClick. Taps on
        // attachment thumbnails are handled by their own items.
        itemView.setOnClickListener(this);

        //Link with send views.
        send_view = itemView.findViewById(R.id.send_view);
        date_message_textView = itemView.findViewById(R.id.date_message_textView);
        send_images_recyclerView = itemView.findViewById(R.id.send_images_recyclerView);
        text_message_textView = itemView.findViewById(R.id.text_message_textView);

        //Link with receive views.
        receive_view = itemView.findViewById(R.id.receive_view);
        date_receive_message_textView = itemView.findViewById(R.id.date_receive_message_textView);
        receive_images_recyclerView = itemView.findViewById(R.id.receive_images_recyclerView);
        text_receive_message_textView = itemView.findViewById(R.id.text_receive_message_textView);
        // Kept only to pick the click target in onClick.
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        // viewDetailFeed receives getAdapterPosition unchanged, so it indexes the same list the
        // adapter displays.
        if (mContext instanceof PinterestActivity) {
            ((PinterestActivity)mContext).viewDetailFeed(getAdapterPosition());
        }

    }
}
