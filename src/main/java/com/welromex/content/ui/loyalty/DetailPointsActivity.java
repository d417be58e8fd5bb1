/*
 * Shows one customer's loyalty point transactions as a list grouped by day, under a header with
 * the current user's payable, credit and debit totals. onCreate binds the views, fills the labels
 * and totals, then picks the customer id and starts the network request. The Retrofit callback
 * either installs DetailLoyaltyAdapter or shows a dialog that closes the screen, and the progress
 * dialog is shown before the request and dismissed on either outcome. The inner adapter flattens
 * the transactions into alternating day-header and transaction rows, and the pinned list keeps the
 * current day header stuck at the top.
 */
package com.welromex.content.ui.loyalty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Loyalty;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailPointsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the customer whose transactions are listed; when missing or empty the
     * logged-in user's id is used.
     */
    public static final String EXTRA_CUSTOMER_ID = "c_id";
    private ACProgressFlower mACProgressFlower;
    private TextView total_payable_textView, total_credit_textView, total_debit_textView;
    private TextView total_payable_label, total_credit_label, total_debit_label;

    PinnedSectionListView mListView;

    /**
     * Row kinds stored in Loyalty.listType and returned as view types, so they must stay 0 and 1
     * to fit getViewTypeCount of 2.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_points);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mListView = (PinnedSectionListView) findViewById(R.id.loyalty_listView);
        mListView.setShadowVisible(false);


        // These must be bound before setLanguage runs, since it writes into all six views.
        total_payable_label = (TextView) findViewById(R.id.total_payable_label);
        total_payable_textView = (TextView) findViewById(R.id.total_payable_textView);
        total_credit_label = (TextView) findViewById(R.id.total_credit_label);
        total_credit_textView = (TextView) findViewById(R.id.total_credit_textView);
        total_debit_label = (TextView) findViewById(R.id.total_debit_label);
        total_debit_textView = (TextView) findViewById(R.id.total_debit_textView);

        setLanguage();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Utils.applySkinFromServer(this, toolbar, null);

        // A null or empty extra both fall back to the logged-in user, so the request always has an
        // id.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_CUSTOMER_ID) != null
            && !getIntent().getStringExtra(EXTRA_CUSTOMER_ID).isEmpty()) {
            getDetailPointList(getIntent().getStringExtra(EXTRA_CUSTOMER_ID));
        } else {
            getDetailPointList(NailSpaApplication.getInstance().getUser_2().getId() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int 	id 			=	item.getItemId();
        switch(id)
        {
            case android.R.id.home:
            {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the translated title and labels, and the three totals from getUser_2(), whichever
     * customer's list is later fetched.
     */
    private void setLanguage() {
        if (getSupportActionBar() != null) {
            // The translated title is a format string whose placeholder takes the points name from
            // getPointsString().
            getSupportActionBar().setTitle(String.format(NailSpaApplication.getInstance().getStringTranslated("title_activity_detail_points"), NailSpaApplication.getInstance().getPointsString()));
        }
        total_payable_label.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        total_credit_label.setText(NailSpaApplication.getInstance().getStringTranslated("total_credit"));
        total_debit_label.setText(NailSpaApplication.getInstance().getStringTranslated("total_debit"));
        total_payable_textView.setText(Utils.formatNumber(NailSpaApplication.getInstance().getUser_2().getBalance()));
        total_credit_textView.setText(Utils.formatNumber(NailSpaApplication.getInstance().getUser_2().getCredit()));
        total_debit_textView.setText(Utils.formatNumber(NailSpaApplication.getInstance().getUser_2().getDebit()));
    }




    /**
     * Shows a blocking progress dialog, then requests this customer's loyalty entries
     * asynchronously; Retrofit on Android delivers the callback on the main thread, so the list
     * and dialogs are touched there.
     */
    private void getDetailPointList(String customerId) {
        showProgressDialog();
        Call<Loyalty.Response> call = RetrofitAPI.getInstance(this).getListLoyaltyByUser(APIs.getApplicationId(this), customerId);
        call.enqueue(new Callback<Loyalty.Response>() {
            @Override
            public void onResponse(@NonNull Call<Loyalty.Response> call, @NonNull Response<Loyalty.Response> response) {
                // Both a 2xx HTTP status and the body's own success flag are needed; otherwise the
                // user gets a dialog whose button finishes the activity.
                if (response.isSuccessful() && response.body().success) {
                    mListView.setAdapter(new DetailLoyaltyAdapter(DetailPointsActivity.this, R.layout.list_item_detail_points_new , response.body().data));
                } else {
                    Utils.showDialog(DetailPointsActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("no_available_transaction"),
                            (dialog, which) -> DetailPointsActivity.this.finish());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Loyalty.Response> call, @NonNull Throwable t) {
                // Dismissed first so the error dialog is not covered by the spinner.
                dismissProgressDialog();
                Utils.showDialog(DetailPointsActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("no_available_transaction"),
                        (dialog, which) -> DetailPointsActivity.this.finish());
            }
        });
    }


    /**
     * Builds the spinner once and reuses it; it is not cancelable, so it stays until
     * dismissProgressDialog runs.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Guarding on isShowing keeps repeated calls from showing it twice.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

     /**
      * Safe to call before any dialog was built or after it was already hidden.
      */
     final void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }


    /**
     * Adapter whose backing list holds header rows and transaction rows mixed, with each Loyalty's
     * listType telling them apart.
     */
    class DetailLoyaltyAdapter extends ArrayAdapter<Loyalty> implements PinnedSectionListView.PinnedSectionListAdapter
    {
        public DetailLoyaltyAdapter(Context context, int resource, int textViewResourceId, List<Loyalty> objects)
        {
            super(context, resource, textViewResourceId);
            generateDataSet(objects);
        }

        /**
         * The constructor in use: the list is flattened into items as soon as the adapter is
         * built.
         */
        public DetailLoyaltyAdapter(Context context, int textViewResourceId, List<Loyalty> objects)
        {
            super(context, textViewResourceId);
            generateDataSet(objects);
        }

        /**
         * Builds an empty adapter; nothing is added unless generateDataSet is called.
         */
        public DetailLoyaltyAdapter(Context context, int textViewResourceId, int resource)
        {
            super(context, textViewResourceId, resource);
        }

        /**
         * Populate new items in the list.
         */
        public void generateDataSet(List<Loyalty> objects)
        {
            // Entries are grouped by the text of getTransactionDate before the first space,
            // compared ignoring case with the previous kept entry.
            final String SEPARATOR = " ";
            String last_date = "";
            String dateString = "";
            int section = 0;

            for (Loyalty l : objects)
            {
                // Entries with no date are dropped entirely, so they produce neither a header nor
                // a row.
                if (l.getDate() == null) {
                    continue;
                }
                dateString = l.getTransactionDate().split(SEPARATOR)[0];


                // Example: three entries whose dates share leading text A, A, B give header(A),
                // row, row, header(B), row, with section ending at 2; grouping only merges
                // consecutive entries, so an unsorted A, B, A gives three headers.
                if (!last_date.equalsIgnoreCase(dateString)) {
                    section++;
                    // The original object becomes the header and its copy becomes the row.
                    l.listType = SECTION;
                    onSectionAdded(l, section);
                    add(l);
                    // the section header and the first row of the day are separate items
                    l = new Loyalty(l);
                }

                l.listType = ITEM;
                add(l);
                last_date = dateString;
            }

            prepareSections(section);
        }

        /**
         * Empty hooks called with each header and the final section count.
         */
        protected void onSectionAdded(Loyalty section, int sectionPosition){ }

        protected void prepareSections(int sectionsNumber){ }


        class ViewHolder {
            TextView timeTextView, nameTextView, descriptionTextView, valueTextView;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            DetailLoyaltyAdapter.ViewHolder holder;
            Loyalty currentListItem = getItem(position);

            // A fresh row layout is inflated and its views cached in a ViewHolder only when no
            // recycled view is given.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_detail_points_new, parent, false);
                holder.timeTextView         = (TextView) convertView.findViewById(R.id.time_textView);
                holder.nameTextView			= (TextView) convertView.findViewById(R.id.name_textView);
                holder.descriptionTextView  = (TextView) convertView.findViewById(R.id.description_textView);
                holder.valueTextView        = (TextView) convertView.findViewById(R.id.value_textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // 1 is SECTION: header rows inflate their own layout on every call and show the long
            // day format of getDate.
            if(currentListItem.listType == 1)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_detail_points_session, parent, false);
                TextView title_textView = (TextView) convertView.findViewById(R.id.title_textView);
                title_textView.setText(Utils.formatDateString(currentListItem.getDate(), "EEEE, dd MMM yyyy"));
            }
            else
            {
                holder.timeTextView.setText(Utils.formatDateString(currentListItem.getDate(), "HH:mm"));
                holder.nameTextView.setText(currentListItem.getType());
                holder.descriptionTextView.setText(currentListItem.getDescription());
                // A positive value gets a leading plus and green; zero or below gets no plus and
                // red, so 25 reads "+" before formatNumber(25) while 0 shows just formatNumber(0).
                float valueText = currentListItem .getValue();
                holder.valueTextView.setText( (valueText > 0 ? "+" : "") + Utils.formatNumber(valueText) );
                if (valueText > 0) {
                    holder.valueTextView.setTextColor(ContextCompat.getColor(DetailPointsActivity.this, com.welromex.pikup.R.color.LimeGreen));
                } else {
                    holder.valueTextView.setTextColor(ContextCompat.getColor(DetailPointsActivity.this, com.welromex.pikup.R.color.RedLight));
                }
            }

            return convertView;
        }


        /**
         * The list view uses this to recycle headers and rows separately.
         */
        @Override
        public int getItemViewType(int position) {
            Loyalty l = getItem(position);
            return l.listType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Only headers pin to the top while scrolling.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == SECTION;
        }
    }


}
