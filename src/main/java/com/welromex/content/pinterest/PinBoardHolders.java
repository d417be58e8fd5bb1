/*
 * Caches the views of one board row so the adapter can bind them without repeated lookups: a name,
 * a relative-time label and eight image slots. PinBoardsAdapter, in the same package, writes the
 * package-private fields directly. A click on the row is forwarded to the hosting screen with the
 * row's position.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestBoardsActivity;
import com.welromex.nailsandspa.R;

public class PinBoardHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    TextView name_textView;
    RelativeTimeTextView time_textView;
    /**
     * Suffixes match the image_11 to image_42 view ids; the adapter fills them with a board's
     * first eight feed images in that order.
     */
    ImageView pic_11, pic_12, pic_21, pic_22, pic_31, pic_32, pic_41, pic_42;

    public PinBoardHolders(View itemView, Context mContext) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.mContext = mContext;

        name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        time_textView = (RelativeTimeTextView) itemView.findViewById(R.id.time_textView);
        pic_11 = (ImageView) itemView.findViewById(R.id.image_11);
        pic_12 = (ImageView) itemView.findViewById(R.id.image_12);
        pic_21 = (ImageView) itemView.findViewById(R.id.image_21);
        pic_22 = (ImageView) itemView.findViewById(R.id.image_22);
        pic_31 = (ImageView) itemView.findViewById(R.id.image_31);
        pic_32 = (ImageView) itemView.findViewById(R.id.image_32);
        pic_41 = (ImageView) itemView.findViewById(R.id.image_41);
        pic_42 = (ImageView) itemView.findViewById(R.id.image_42);
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless the Context is a PinterestBoardsActivity; getAdapterPosition can be
        // RecyclerView.NO_POSITION (-1) while the item is being removed.
        if (mContext instanceof PinterestBoardsActivity) {
            ((PinterestBoardsActivity) mContext).viewBoard(getAdapterPosition());
        }
    }
}
