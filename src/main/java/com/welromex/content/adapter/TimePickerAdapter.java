/*
 * Shows time slots as buttons in a RecyclerView, one per TimePicker entry. Each button carries the
 * entry's hour text and a selected or disabled state taken from the entry. The adapter only
 * displays the slots and sets no click listeners.
 */
package com.welromex.content.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.TimePicker;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerAdapter extends RecyclerView.Adapter<TimePickerAdapter.MyItemHolder> {

    /**
     * The constructor replaces this initial empty list, so the adapter shows the caller's list and
     * sees later changes to it.
     */
    private List<TimePicker> timePickers = new ArrayList<>();

    public TimePickerAdapter(List<TimePicker> timePickers) {
        this.timePickers = timePickers;
    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_time_picker, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {
        TimePicker timePicker = timePickers.get(position);
        holder.hourButton.setText(timePicker.hour);
        // A selected entry only sets selected and a non-selected one only sets enabled; both
        // flags are reset first, so a recycled button does not keep a state from an
        // earlier binding.
        holder.hourButton.setSelected(false);
        holder.hourButton.setEnabled(true);
        // Selection wins over canSelect: an entry with isSelected true ends up selected and
        // enabled even when canSelect is false.
        if (timePicker.isSelected) {
            holder.hourButton.setSelected(true);
        } else if(timePicker.canSelect){
            holder.hourButton.setEnabled(true);
        }else {
            holder.hourButton.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return timePickers.size();
    }


    static class MyItemHolder extends RecyclerView.ViewHolder {

        Button hourButton;

        MyItemHolder(View itemView) {
            super(itemView);
            hourButton = itemView.findViewById(R.id.hour_button);
        }
    }
}
