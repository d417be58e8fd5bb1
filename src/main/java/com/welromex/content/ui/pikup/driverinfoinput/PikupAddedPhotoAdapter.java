/*
 * RecyclerView adapter that lists picked photo URIs followed by one trailing add cell. Callers
 * append with addImage and delete with removeImage, and each notifies only the position that
 * changed. Clicks are sent to the listener: the add cell asks for a new image, and a photo cell
 * reports its position through chooseImage. getAllImgUri hands out the backing list itself, so
 * changes made through it skip the notify calls.
 */
package com.welromex.content.ui.pikup.driverinfoinput;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class PikupAddedPhotoAdapter extends RecyclerView.Adapter<PikupAddedPhotoAdapter.ViewHolder> {
    /**
     * The interface is package-private, so only classes in this package can implement it. Each
     * callback receives the adapter, so one listener can serve several adapters.
     */
    interface OnClickListener{
        void addImage(PikupAddedPhotoAdapter adapter);
        void chooseImage(PikupAddedPhotoAdapter adapter, int position);
    }

    private OnClickListener listener;
    /**
     * Positions 0 to size-1 are photos; position size is the add cell.
     */
    private List<Uri> list = new ArrayList<>();

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void addImage(Uri uri) {
        list.add(uri);
        // The new photo lands at size-1, just before the add cell. With two photos, the new URI
        // takes position 2 and the add cell moves from 2 to 3.
        this.notifyItemInserted(list.size() - 1);
    }

    public void removeImage(int position){
        // The position must be below list.size(); the add cell's position has no list entry, so
        // List.remove would throw for it.
        list.remove(position);
        this.notifyItemRemoved(position);
    }

    public List<Uri> getAllImgUri() {
        return list;
    }

    // one extra item at the end for the "add" cell
    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pikup_added_image, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Photo cells show their URI with ivAdd hidden; the add cell clears any photo left
        // from a recycled view and shows ivAdd again.
        if (position < list.size()) {
            holder.ivAdd.setVisibility(View.GONE);
            holder.iv.setImageURI(list.get(position));
        } else {
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.iv.setImageResource(R.color.GrayLight);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        ImageView ivAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lambda reads the holder's position when the tap happens, not when the holder was
            // built.
            ViewHolder holder = this;
            iv = itemView.findViewById(R.id.iv);
            ivAdd = itemView.findViewById(R.id.iv_add);

            itemView.setOnClickListener(view -> {
                if (listener == null) return;

                // getAdapterPosition gives the current position after any inserts or removals. A
                // position equal to list.size() marks the add cell; any other position is a photo.
                int position = holder.getAdapterPosition();
                if (position == list.size()) {
                    listener.addImage(PikupAddedPhotoAdapter.this);
                } else {
                    listener.chooseImage(PikupAddedPhotoAdapter.this, position);
                }
            });
        }
    }
}
