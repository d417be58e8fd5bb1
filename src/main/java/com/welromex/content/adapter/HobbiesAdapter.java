/*
 * Binds hobbies to RecyclerView cards with a picture, a name and an optional select button whose
 * selected state mirrors each hobby. The isSelect flag, set at construction or through setSelect,
 * decides on each bind whether that button appears.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Hobby;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class HobbiesAdapter extends RecyclerView.Adapter<HobbiesAdapter.MyItemHolder> {
    private List<Hobby> hobbies = new ArrayList<>();
    private Context context;
    private boolean isSelect;

    public HobbiesAdapter(Context context, List<Hobby> hobbies, boolean isSelect) {
        this.context = context;
        this.hobbies = hobbies;
        this.isSelect = isSelect;
    }

    /**
     * This only affects cards bound after the call. Cards already shown keep their button state
     * until the adapter is notified of a change.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {
        TextView mNameTextView;
        ImageView mImg;
        Button mSelectButton;

        public MyItemHolder(View itemView) {
            super(itemView);

            mImg = (ImageView) itemView.findViewById(R.id.icon_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            mSelectButton = (Button) itemView.findViewById(R.id.select_button);

        }
    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_hobby, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {
        // Get object
        Hobby hobby = hobbies.get(position);

        // Bind data
        String picture = hobby.getPicture();
        // A null or blank picture string is passed as null, which makes Picasso start no download
        // for this view instead of requesting an empty path.
        Picasso.get().load(picture == null || picture.trim().isEmpty() ? null : picture)
                .fit().centerInside().into(holder.mImg);
        holder.mNameTextView.setText(hobby.getName());

        // The button's selected state is set from the hobby on each bind, so recycled cards show
        // the right state. This adapter never changes isSelected itself.
        if (isSelect) {
            holder.mSelectButton.setVisibility(View.VISIBLE);
            holder.mSelectButton.setSelected(hobby.isSelected());
        } else
            holder.mSelectButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.hobbies.size();
    }
}
