/*
 * Shows Review items as rows with a title, star rating, description and a translated "written by
 * ... at ..." line, optionally limited to the first entries of the list. The cap affects only the
 * row count; getItem still reads any index of the full list.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welromex.content.products.Review;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;
import java.util.Locale;

public class ReviewsAdapter extends BaseAdapter {
    private List<Review> mReviews;
    private static LayoutInflater inflater = null;
    /**
     * -1 means no cap. Only the three-argument constructor sets a different value.
     */
    private int mTotalShowing = -1;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Without a cap, every review in the list is shown.
     */
    public ReviewsAdapter(Context context, @NonNull List<Review> reviews) {
        this.mReviews = reviews;
        // Assigns the static inflater through this, so the latest construction replaces it for all
        // instances.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * totalShowing caps the count. If it exceeds the list size, the full list size is used
     * instead.
     */
    public ReviewsAdapter(Context context, @NonNull List<Review> reviews, int totalShowing) {
        this.mReviews = reviews;
        this.mTotalShowing = totalShowing;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Worked examples: a cap of 3 with 10 reviews gives 3 rows, a cap of 3 with 2 reviews
        // gives 2 rows, and a cap of 0 shows none.
        if (mTotalShowing != -1) return Math.min(this.mTotalShowing, this.mReviews.size());
        return this.mReviews.size();
    }

    @Override
    public Review getItem(int i) {
        return this.mReviews.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            // Inflated without a parent, so layout attributes on the row's root element are not
            // applied.
            view = inflater.inflate(R.layout.list_item_reviews, null);
            holder = new Holder();
            holder.title_textView = (TextView) view.findViewById(R.id.title_textView);
            holder.rating_view = view.findViewById(R.id.rating_view);
            holder.time_textView = (TextView) view.findViewById(R.id.time_textView);
            holder.description_textView = (TextView) view.findViewById(R.id.description_textView);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Review review = this.getItem(position);
        holder.title_textView.setText(review.title);
        holder.rating_view.setRating(review.rating);
        holder.description_textView.setText(review.description);
        // The translated write_by_x_at_x pattern takes the author name first and the time second.
        holder.time_textView.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("write_by_x_at_x"), review.user_name, review.time));
        return view;
    }

    /**
     * Caches the four child views, so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        TextView title_textView;
        ProperRatingBar rating_view;
        TextView description_textView;
        TextView time_textView;
    }
}
