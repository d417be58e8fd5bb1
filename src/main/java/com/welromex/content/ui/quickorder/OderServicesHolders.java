/*
 * Binds a category row that holds a name and a nested list of services, and turns certain touches
 * on it into a full refresh of the fragment. A tap on the category name, or a touch-down on empty
 * space in the nested list, triggers that refresh.
 */
package com.welromex.content.ui.quickorder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.nailsandspa.R;

public class OderServicesHolders extends RecyclerView.ViewHolder implements  RecyclerView.OnItemTouchListener, View.OnClickListener{
    private QuickOrderStep1Fragment mQuickOrderStep1Fragment;
    RecyclerView child_recyclerView;
    TextView category_name_textView;

    public OderServicesHolders(View itemView, QuickOrderStep1Fragment quickOrderStep1Fragment) {
        super(itemView);
        mQuickOrderStep1Fragment = quickOrderStep1Fragment;
        category_name_textView = itemView.findViewById(R.id.category_name_textView);
        child_recyclerView = itemView.findViewById(R.id.child_recyclerView);
        child_recyclerView.addOnItemTouchListener(this);
        category_name_textView.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View touchedView = rv.findChildViewUnder(e.getX(), e.getY());
            if (touchedView == null) {
                // Refreshes only while a service is being selected, that is, while the selecting
                // id is nonzero.
                if(mQuickOrderStep1Fragment.mSelectingServiceId != 0) {
                    mQuickOrderStep1Fragment.notifyDataSetChanged();
                }
                // Intercepting claims the rest of this gesture for onTouchEvent, which does
                // nothing, so the tap on empty space is consumed and reaches no row.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.category_name_textView) {
            mQuickOrderStep1Fragment.notifyDataSetChanged();
        }
    }
}
