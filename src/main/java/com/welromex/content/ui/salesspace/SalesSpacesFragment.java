/*
 * Shows the sales places (tables) in a two-column grid, loaded from the server on every resume,
 * and lets staff filter them by status and act on an opened table. Each load keeps two lists:
 * mTables, which the adapter displays and which the filter rewrites in place, and mTablesAll, a
 * copied master list that filtering and the merge, split and move dialogs read from. Tapping a row
 * opens the cashier or view-order fragment in place of this one, or an add-table activity. The
 * row's popup menu starts merge, split or move flows that pick a target table, ask for
 * confirmation, post to the server and reload the list on success. Split is a two-step chain that
 * shares one progress dialog across both requests.
 */
package com.welromex.content.ui.salesspace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.APIUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.customview.StatusView;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartDataResponse;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesSpacesFragment extends Fragment {
    public static final String TAG = "SalesSpacesFragment";

    /**
     * The three filter tab labels. filterTables makes one of them bold and accent-coloured and
     * resets the other two.
     */
    @BindView(R.id.all_label)
    TextView mAllLabel;
    @BindView(R.id.opened_label)
    TextView mOpenedLabel;
    @BindView(R.id.free_label)
    TextView mFreeLabel;

    /**
     * Overlay that shows a spinner during requests and a status text when a load fails or returns
     * nothing.
     */
    @BindView(R.id.status_view)
    StatusView mStatusView;
    @BindView(R.id.sales_places_recyclerView)
    RecyclerView mSalesPlacesRecyclerView;

    /**
     * The list that the adapter displays. After a load it is the server's list object; filter()
     * clears it and refills it from mTablesAll.
     */
    private List<Table> mTables;
    /**
     * Master list built once per load from copies of the server's tables. filter() can clear
     * mTables without emptying this list because the two are separate list objects.
     */
    private List<Table> mTablesAll;
    /**
     * Created only after a non-empty load, together with mTables, so getItemCount never reads a
     * null list.
     */
    private TablesAdapter mTablesAdapter;

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Request code passed to startActivityForResult when the add-table screen is opened from a
     * row.
     */
    private static final int REQUEST_ADD_TABLE = 14;
    /**
     * Progress dialog kept open across the split chain. It lives in a field because whichever step
     * ends the chain, success or failure, has to dismiss it.
     */
    private MaterialDialog splitMaterialDialog;

    public SalesSpacesFragment() {
    }

    /**
     * Passes no arguments; all data comes from the server once the fragment resumes.
     */
    public static SalesSpacesFragment newInstance() {
        SalesSpacesFragment fragment = new SalesSpacesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_sales_spaces, container, false);
        // Binds the @BindView fields and the @OnClick tab handler to this fragment's layout.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards a Uri to the host only while attached. Between onDetach and the next onAttach the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener cast is checked here, so a host that does not implement the interface fails
        // at attach time with a RuntimeException rather than on first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SalesPlacesActivity)getActivity()).setTitle(null);
        // Reloads on every resume, so returning from the cashier, view-order or add-table screens
        // shows fresh table states.
        getListSalesPlaces();
    }

    /**
     * Status codes passed to filter: -1 shows every table, 1 shows opened tables and 0 shows free
     * tables. The chosen label turns bold in the accent colour and the other two are reset. All
     * three branches call mTablesAdapter, which is null until the first successful load, so a tap
     * before then does nothing.
     */
    @OnClick({R.id.all_view, R.id.opened_view, R.id.free_view})
    public void filterTables(View v) {
        if (mTablesAdapter == null)
            return;
        switch (v.getId()) {
            case R.id.all_view:
                mTablesAdapter.filter(-1);
                mAllLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.colorPrimaryDarkTwo));
                mAllLabel.setTypeface(Typeface.DEFAULT_BOLD);
                mFreeLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mFreeLabel.setTypeface(Typeface.DEFAULT);
                mOpenedLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mOpenedLabel.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.opened_view:
                mTablesAdapter.filter(1);
                mOpenedLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.colorPrimaryDarkTwo));
                mOpenedLabel.setTypeface(Typeface.DEFAULT_BOLD);
                mAllLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mAllLabel.setTypeface(Typeface.DEFAULT);
                mFreeLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mFreeLabel.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.free_view:
                mTablesAdapter.filter(0);
                mFreeLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.colorPrimaryDarkTwo));
                mFreeLabel.setTypeface(Typeface.DEFAULT_BOLD);
                mAllLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mAllLabel.setTypeface(Typeface.DEFAULT);
                mOpenedLabel.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
                mOpenedLabel.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    /**
     * Fetches this application's tables asynchronously. A non-empty result replaces both lists and
     * rebuilds the adapter. An empty result or an error leaves the status view up with a message.
     */
    private void getListSalesPlaces() {
        // The status view covers the grid with a spinner until the response arrives. Only a
        // non-empty success hides it.
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setShowProgressBar(View.VISIBLE);

        RetrofitAPI.getInstance(getActivity())
                .getListSalesPlaces(APIs.getApplicationId(getActivity()))
                .enqueue(new Callback<Table.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<Table.Response> call,
                                           @NonNull Response<Table.Response> response) {
                        // Requires both an HTTP success and the body's own success flag. Either
                        // one missing goes to the generic error path at the outer else.
                        if (response.isSuccessful() && response.body().success) {
                            if (response.body().success) {
                                // On an empty list the old lists and adapter are not touched. The
                                // status view stays visible with the empty-data message over them.
                                if (response.body().data.isEmpty()) {
                                    emptyListSalesPlaces();
                                } else {
                                    mStatusView.setVisibility(View.GONE);
                                    // The previous server list is emptied before the field is
                                    // pointed at the new one.
                                    if (mTables != null) {
                                        mTables.clear();
                                    }

                                    mTables = response.body().data;
                                    // Each table is copied through Table's copy constructor, so
                                    // mTablesAll is filled with objects distinct from the entries
                                    // of mTables.
                                    mTablesAll = new ArrayList<>();
                                    for (Table table : response.body().data) {
                                        mTablesAll.add(new Table(table));
                                    }

                                    // A fresh adapter over the full new list means the grid shows
                                    // every table after each load, whatever filter was chosen
                                    // before.
                                    initTablesRecyclerView();
                                }
                            } else {
                                String message = (response.body().message == null
                                        || response.body().message.isEmpty()) ? null
                                        : response.body().message;
                                errorGetListSalesPlaces(message);
                            }
                        } else {
                            // HTTP errors and a false success flag both pass null, so the
                            // translated "cannot get data" text is used.
                            errorGetListSalesPlaces(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Table.Response> call,
                                          @NonNull Throwable t) {
                        // Network or parsing failures use the same generic message as HTTP errors.
                        errorGetListSalesPlaces(null);
                    }
                });
    }

    /**
     * Shows a Retry / Cancel dialog titled with the company name. Retry calls getListSalesPlaces
     * again, and Cancel does nothing. The spinner is hidden but the status view stays visible,
     * showing the same message over the grid.
     */
    private void errorGetListSalesPlaces(String message) {
        if (message == null) {
            message = NailSpaApplication.getInstance().getStringTranslated("can_not_get_data_from_server");
        }
        Utils.showDialogYesNo(getActivity(),
                NailSpaApplication.getInstance().getCompanyProfile().getName(),
                message, (dialog, i) -> getListSalesPlaces(), (dialog, i) -> {

                }, NailSpaApplication.getInstance().getStringTranslated("retry"),
                NailSpaApplication.getInstance().getStringTranslated("cancel"));
        mStatusView.setShowProgressBar(View.GONE);
        mStatusView.setStatusText(message);
    }

    /**
     * Informs with a single-button dialog and leaves the status view visible with the empty-data
     * text and no spinner.
     */
    private void emptyListSalesPlaces() {
        String message = NailSpaApplication.getInstance().getStringTranslated("data_empty");
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getCompanyProfile().getName(),
                message, null);
        mStatusView.setShowProgressBar(View.GONE);
        mStatusView.setStatusText(message);
    }

    private void initTablesRecyclerView() {
        // Two columns; each row of the grid holds two tables.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mSalesPlacesRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // re-measuring itself when filter() notifies.
        mSalesPlacesRecyclerView.setHasFixedSize(true);

        // The adapter keeps no list of its own; it reads the fragment's mTables field on every
        // call.
        mTablesAdapter = new TablesAdapter();
        mSalesPlacesRecyclerView.setAdapter(mTablesAdapter);
    }

    /**
     * Adapter over mTables. Each bound row wires click handlers that capture that row's Table, and
     * these lead to the cashier, view-order, add-table and popup-menu flows.
     */
    private class TablesAdapter extends RecyclerView.Adapter<TablesHolder> {

        @Override
        public TablesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent; the RecyclerView attaches the item view itself.
            return new TablesHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_table, null));
        }

        /**
         * Refills mTables from mTablesAll. For example, with statuses [0, 1, 1] in mTablesAll,
         * filter(1) leaves two tables and filter(0) leaves one. Any status other than -1 is
         * matched exactly against table.status.
         */
        public void filter(int status) {
            mTables.clear();
            if (status == -1) {
                mTables.addAll(mTablesAll);
            } else {
                for (Table table : mTablesAll) {
                    if (table.status == status)
                        mTables.add(table);
                }
            }
            // The whole grid is rebound, because the list was rebuilt rather than changed item by
            // item.
            notifyDataSetChanged();
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onBindViewHolder(TablesHolder holder, int position) {
            Table table = mTables.get(position);

            // Merged tables are shown after the main table's name. For example, T1 merged with T2
            // and T3 displays "T1 | T2 | T3".
            String name = table.name;
            if (table.merge_sales_places != null && !table.merge_sales_places.isEmpty()) {
                for (Table tableMerge : table.merge_sales_places) {
                    name += (" | " + tableMerge.name);
                }
            }
            holder.name_textView.setText(name);

            // The transition name uses only the table's own name, without the merged suffix.
            ViewCompat.setTransitionName(holder.name_textView, table.name);

            // A free table shows only the add view and a green "Free" badge. An occupied table
            // shows the running actions, a yellow "Opened" badge, its elapsed time and the more
            // menu.
            if (table.isFree()) {
                holder.add_view.setVisibility(View.VISIBLE);
                holder.running_view.setVisibility(View.GONE);

                holder.status_textView.setText("Free");
                holder.status_textView.setBackground(ContextCompat.getDrawable(getActivity(),
                        R.drawable.bg_green_corners_8dp));
                // INVISIBLE rather than GONE keeps the time text's space, so free and opened rows
                // keep the same layout.
                holder.timeTextView.setVisibility(View.INVISIBLE);
                holder.more_imageView.setVisibility(View.GONE);
            } else {
                holder.add_view.setVisibility(View.GONE);
                holder.running_view.setVisibility(View.VISIBLE);

                holder.status_textView.setText("Opened");
                holder.status_textView.setBackground(ContextCompat.getDrawable(getActivity(),
                        R.drawable.bg_yellow_corners_8dp));

                // Without a modified time nothing is shown, so a recycled row does not keep
                // another table's time.
                if (table.modified != null) {
                    holder.timeTextView.setReferenceTime(table.modified.getTime());
                    holder.timeTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeTextView.setVisibility(View.INVISIBLE);
                }

                holder.more_imageView.setVisibility(View.VISIBLE);
                // Only occupied rows get this listener. Free rows hide the icon instead of
                // clearing the listener, which keeps the menu unreachable.
                holder.more_imageView.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                    popupMenu.inflate(R.menu.menu_more_opntions_sales);
                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.action_merger_table:
                                // Each menu action receives the Table captured when this row was
                                // bound, not the row's current position.
                                showMergeOrderDialog(table);
                                return true;
                            case R.id.action_split_table:
                                showSplitOrderDialog(table);
                                return true;
                            case R.id.action_move_table:
                                showMoveOrderDialog(table);
                                return true;
                        }


                        // Returning false leaves any unknown item unhandled.
                        return false;
                    });

                    // MenuPopupHelper is used so the popup can force-show the menu icons. It is a
                    // restricted AppCompat API, which is why onBindViewHolder carries the
                    // RestrictedApi suppression.
                    MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popupMenu.getMenu(), v);
                    menuHelper.setForceShowIcon(true);
                    menuHelper.show();
                });
            }

            // A table with a non-null merge_cart_id is treated as merged into another table. The
            // user is told to pay on the main table instead of opening its cashier.
            holder.cashier_view.setOnClickListener(v -> {
                if (table.merge_cart_id != null) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("please_payment_main_table"), null);
                } else {
                    ((SalesPlacesActivity) getActivity()).setTitle(String.format(Locale.getDefault(),
                            NailSpaApplication.getInstance().getStringTranslated("payment_x"), table.name));
                    // merge_cart_id is null in this branch, so the cashier always receives null
                    // for it from here.
                    SalesCashierFragment salesCashierFragment = SalesCashierFragment
                            .newInstance(table.order_id, table.id, table.merge_cart_id);
                    // Replaces this fragment and adds the transaction to the back stack. Pressing
                    // back restores this fragment, and onResume reloads the list.
                    getFragmentManager().beginTransaction()
                            .addToBackStack(TAG)
                            .replace(R.id.root_view, salesCashierFragment)
                            .commit();
                }

            });

            // Opens the order of this table by order_id in place of the grid. The title is set
            // first so that it shows while the new fragment is displayed.
            holder.view_order_view.setOnClickListener(v -> {
                ((SalesPlacesActivity) getActivity()).setTitle(String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("view_order_x"), table.name));
                SalesViewOrderFragment salesViewOrderFragment = SalesViewOrderFragment
                        .newInstance(table.order_id);
                getFragmentManager().beginTransaction()
                        .addToBackStack(TAG)
                        .replace(R.id.root_view, salesViewOrderFragment)
                        .commit();
            });

            // add_item sits on occupied rows and add_view on free rows. Both open the same
            // add-table screen, told apart only by the is_add_item flag.
            holder.add_item.setOnClickListener(v -> moveToAddTable(table, true));

            holder.add_view.setOnClickListener(v -> moveToAddTable(table, false));
        }

        /**
         * Passes the whole Table as the "table" extra together with the flag, and launches with
         * REQUEST_ADD_TABLE.
         */
        private void moveToAddTable(Table table, boolean isAddItem) {
            Intent intent = new Intent(getActivity(), SalesAddTableActivity.class);
            intent.putExtra("table", table);
            intent.putExtra("is_add_item", isAddItem);

            startActivityForResult(intent, REQUEST_ADD_TABLE);
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, not the master list, so the grid shrinks and grows with
            // filter().
            return mTables.size();
        }
    }

    /**
     * Row holder whose fields are filled by the generated binding class. On occupied rows,
     * cashier_view, view_order_view and add_item are the actions.
     */
    class TablesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.status_textView)
        TextView status_textView;
        @BindView(R.id.name_textView)
        TextView name_textView;
        @BindView(R.id.cashier_view)
        View cashier_view;
        @BindView(R.id.view_order_view)
        View view_order_view;
        @BindView(R.id.add_item)
        View add_item;
        @BindView(R.id.running_view)
        View running_view;
        @BindView(R.id.add_view)
        View add_view;
        @BindView(R.id.payment_label)
        TextView payment_label;
        @BindView(R.id.view_order_label)
        TextView view_order_label;
        @BindView(R.id.add_item_label)
        TextView add_item_label;

        @BindView(R.id.more_imageView)
        ImageView more_imageView;
        @BindView(R.id.time_textView)
        RelativeTimeTextView timeTextView;

        TablesHolder(View view) {
            super(view);
            // An exception during binding is printed and not rethrown, so the holder is still
            // created even if binding fails.
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A table that has merged children (merge_cart_id null and a non-empty merge_sales_places)
     * cannot be merged again. Neither can a table with a non-empty merge_cart_id. An empty
     * merge_cart_id passes both checks and continues to the picker.
     */
    private void showMergeOrderDialog(final Table table) {
        if (table.merge_cart_id == null) {
            if (table.merge_sales_places != null && !table.merge_sales_places.isEmpty()) {
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"),
                        NailSpaApplication.getInstance().getStringTranslated("merge_main_error"),
                        null);
                return;
            }
        } else if (!table.merge_cart_id.isEmpty()) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("oops"),
                    NailSpaApplication.getInstance().getStringTranslated("merge_child_error"),
                    null);
            return;
        }

        // Targets are occupied tables other than the source that are not themselves merged into
        // another table. The list is read from mTablesAll, so the current filter does not hide
        // candidates.
        final List<Table> tables = new ArrayList<>();
        for (Table _table : mTablesAll) {
            if (!_table.isFree()) {
                if (_table.id != table.id && _table.merge_cart_id == null) {
                    tables.add(_table);
                }
            }
        }

        // With no candidate, a plain message is shown and no picker opens.
        if (tables.isEmpty()) {
            new MaterialDialog.Builder(getActivity())
                    .content(NailSpaApplication.getInstance().getStringTranslated("no_table_to_merge"))
                    .show();
            return;
        }

        // With itemsCallbackSingleChoice, the callback fires when the positive button is pressed.
        // i is -1 if nothing was chosen, and then nothing is merged.
        new MaterialDialog.Builder(getActivity())
                .title(String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("merge_x_to"), table.name))
                .items(tables)
                .itemsCallbackSingleChoice(-1, (dialog, view, i, text) -> {
                    if (i < 0)
                        return false;
                    // i indexes tables in the same order that was handed to items(), so the chosen
                    // label maps back to its Table.
                    confirmMergeTable(table, tables.get(i));
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("merge"))
                .show();
    }

    /**
     * Asks for confirmation, showing both names in the HTML-formatted message. Only the OK button
     * starts the request.
     */
    private void confirmMergeTable(Table tableFrom, Table tableTo) {
        new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("splitting_table"))
                .content(Utils.fromHtml(String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_merge_table"),
                        tableFrom.name, tableTo.name)))
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("ok"))
                .onPositive((dialog, which) -> mergeTable(tableFrom, tableTo))
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Posts a form to saveCartData that merges the source's cart (cart_id) into the target's cart
     * (merge_cart_id). The target is identified by order_id, not by table id. Success reloads the
     * list and shows a success dialog; any failure goes through saveCartDataError.
     */
    private void mergeTable(Table tableFrom, Table tableTo) {
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setShowProgressBar(View.VISIBLE);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The same user id is sent as current_user_id, user_id and, further down, issuer.
        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        // The description records both table names and the current time as formatted by
        // Utils.getDateTimeNowWithFormat.
        builder.addFormDataPart("description", "Sales Places -> Merge " + tableFrom.name
                + " to " + tableTo.name + " Date: " + Utils.getDateTimeNowWithFormat());
        builder.addFormDataPart("quotation_only", "1");
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", "0");

        builder.addFormDataPart("sales_places_id", String.valueOf(tableFrom.id));
        builder.addFormDataPart("status_sales_places", "1");
        builder.addFormDataPart("app_type", "coffee");

        builder.addFormDataPart("cart_id", String.valueOf(tableFrom.order_id));
        builder.addFormDataPart("merge_cart_id", String.valueOf(tableTo.order_id));
        builder.addFormDataPart("issuer", "" + NailSpaApplication.getInstance().getUser_2().getId());

        // Adds the device's current location fields to the same form before it is sent.
        APIUtils.addCurrentLatLngToBuilder(builder, getActivity());

        RetrofitAPI.getInstance(getActivity())
                .saveCartData(builder.build())
                .enqueue(new Callback<CartDataResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CartDataResponse> call,
                                           @NonNull Response<CartDataResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().success) {
                                getListSalesPlaces();
                                new MaterialDialog.Builder(getActivity())
                                        .title(NailSpaApplication.getInstance().getStringTranslated("congratulations"))
                                        .content(NailSpaApplication.getInstance().getStringTranslated("update_successfully"))
                                        .positiveText(NailSpaApplication.getInstance().getStringTranslated("ok"))
                                        .show();
                            } else {
                                // The server's message is shown only when it is present and
                                // non-empty; otherwise the generic "please try again" text is
                                // used.
                                if (response.body().message != null && !response.body().message.isEmpty()) {
                                    saveCartDataError(response.body().message);
                                } else {
                                    saveCartDataError(null);
                                }
                            }
                        } else {
                            saveCartDataError(null);
                        }

                        // Runs after either outcome, after getListSalesPlaces has already been
                        // called on success.
                        mStatusView.setVisibility(View.GONE);
                        mStatusView.setShowProgressBar(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartDataResponse> call,
                                          @NonNull Throwable t) {
                        saveCartDataError(null);

                        mStatusView.setVisibility(View.GONE);
                        mStatusView.setShowProgressBar(View.GONE);
                    }
                });
    }

    /**
     * A null message falls back to the translated "please try again" text, shown in a "sorry"
     * dialog.
     */
    private void saveCartDataError(String message) {
        if (message == null) {
            message = NailSpaApplication.getInstance().getStringTranslated("please_try_again");
        }

        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message, null);
    }

    /**
     * Split targets are every other table in mTablesAll, free or occupied. Unlike merge, no status
     * or merge check is made on either side here.
     */
    private void showSplitOrderDialog(final Table tableFrom) {
        final List<Table> tables = new ArrayList<>();
        for (Table _table : mTablesAll) {
            if (_table.id != tableFrom.id) {
                tables.add(_table);
            }
        }

        if (tables.isEmpty()) {
            new MaterialDialog.Builder(getActivity())
                    .content(NailSpaApplication.getInstance().getStringTranslated("no_table_to_split"))
                    .show();
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .title(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("split_x_to"), tableFrom.name))
                .items(tables)
                .itemsCallbackSingleChoice(-1, (dialog, view, i, text) -> {
                    if (i < 0)
                        return false;
                    selectItemToSplit(tableFrom, tables.get(i));
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("split"))
                .show();
    }

    /**
     * Shows a progress dialog, loads the source order's items, then offers a multi-choice list of
     * them. Both the response and the failure path dismiss that progress dialog.
     */
    private void selectItemToSplit(final Table tableFrom, final Table tableTo) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("processing_"))
                .content(NailSpaApplication.getInstance().getStringTranslated("please_wait"))
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();

        RetrofitAPI.getInstance(getActivity())
                .getCartDataByOrderID(tableFrom.order_id)
                .enqueue(new Callback<CartData.Cart.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<CartData.Cart.Response> call,
                                           @NonNull Response<CartData.Cart.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            // items is the full contents of the source cart. It is kept for the
                            // later rewrite, which drops the chosen entries from it.
                            final List<CartData.Item> items = response.body().data.items;

                            new MaterialDialog.Builder(getActivity())
                                    .title(NailSpaApplication.getInstance().getStringTranslated("select_items"))
                                    .content(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("split_form_to"), tableFrom.name, tableTo.name))
                                    .items(items)
                                    .itemsCallbackMultiChoice(null, (dialog, which, text) -> {
                                        // Returning false keeps the dialog open so the user can
                                        // fix the choice. An empty choice is rejected with a
                                        // toast.
                                        if (which.length == 0) {
                                            Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("not_selected_item"), Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                        // Choosing every item is also rejected. For example, with
                                        // 3 items, picking 3 is refused and picking 2 proceeds. A
                                        // split therefore always leaves at least one item on the
                                        // source table.
                                        if (which.length == items.size()) {
                                            Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("cannot_split_all_items"), Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                        List<CartData.Item> itemsSplit = new ArrayList<>();
                                        // which holds the selected indices into items.
                                        for (Integer position : which) {
                                            itemsSplit.add(items.get(position));
                                        }

                                        // Passes both the full source list and the chosen subset.
                                        // The first is needed to rebuild the source cart without
                                        // the subset.
                                        confirmSplitTable(tableFrom, items, tableTo, itemsSplit);

                                        return true;
                                    })
                                    .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                                    .onNegative((dialog, which) -> dialog.dismiss())
                                    .positiveText(NailSpaApplication.getInstance().getStringTranslated("split"))
                                    .show();
                        } else {
                            Utils.showDialog(getActivity(),
                                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                                    null);
                        }

                        materialDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartData.Cart.Response> call,
                                          @NonNull Throwable t) {
                        Utils.showDialog(getActivity(),
                                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                                null);

                        materialDialog.dismiss();
                    }
                });
    }

    /**
     * Confirms the split with a count and a singular or plural noun. With 1 item the lower-cased
     * translated "item" is used, and with 2 or more "items".
     */
    final void confirmSplitTable(final Table tableFrom, final List<CartData.Item> itemsFrom,
                           final Table tableTo, final List<CartData.Item> itemsSplit) {
        new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("splitting_table"))
                .content(Utils.fromHtml(String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("confirm_split_table"),
                        itemsSplit.size(),
                        itemsSplit.size() > 1
                                ? NailSpaApplication.getInstance().getStringTranslated("items").toLowerCase()
                                : NailSpaApplication.getInstance().getStringTranslated("item").toLowerCase(),
                        tableFrom.name, tableTo.name)))
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("ok"))
                .onPositive((dialog, which) -> splitOrder(tableFrom, itemsFrom, tableTo, itemsSplit))
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Opens the shared progress dialog, then runs the first step: the source cart is rewritten
     * with the chosen items removed. On success, the second step adds them to the target.
     */
    private void splitOrder(final Table tableFrom, final List<CartData.Item> itemsFrom,
                            final Table tableTo, final List<CartData.Item> itemsSplit) {
        splitMaterialDialog = new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("processing_"))
                .content(NailSpaApplication.getInstance().getStringTranslated("please_wait"))
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();

        // Passing a callback makes removeOrAddOrderItems report its result here instead of
        // finishing the chain itself, so the progress dialog stays open for step two.
        removeOrAddOrderItems(tableFrom, itemsFrom, itemsSplit, true, (isSuccess) -> {
            if (isSuccess) {
                getItemOfTable(tableTo, itemsSplit);
            } else {
                if (splitMaterialDialog != null) {
                    splitMaterialDialog.dismiss();
                }

                Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                        null);
            }
        });
    }

    /**
     * Result hook for removeOrAddOrderItems. It carries true only when the HTTP call succeeded and
     * the body reported success.
     */
    interface IRemoveSuccess {
        void onRemoveSuccess(boolean isSuccess);
    }

    /**
     * Sends a table's full new item list to saveCartData as the itemJson form field. It also sends
     * the sum of amount times price over the items written, in the "amount" field. With isRemove,
     * itemsTable minus the entries of itemsModify is written. Without it, itemsTable (if any) is
     * written first and itemsModify is appended after it.
     */
    private void removeOrAddOrderItems(Table table, List<CartData.Item> itemsTable,
                                       List<CartData.Item> itemsModify, boolean isRemove,
                                       IRemoveSuccess iRemoveSuccess) {
        float totalRemoveAmount = 0;
        // Keys are consecutive from 1, and only written items take a number. For example, if the
        // second of three items is removed, the others are keyed "1" and "2".
        int count = 1;
        // The object is built as a string, and each entry ends with a comma that is trimmed after
        // the loops.
        String orderItemJson = "{";
        if (itemsTable != null) {
            for (CartData.Item item : itemsTable) {
                boolean isRemoveItem = false;
                if (isRemove) {
                    for (CartData.Item itemSplit : itemsModify) {
                        // An item is dropped if Item.equal matches any chosen entry. Several
                        // matching entries in itemsTable are all dropped.
                        if (item.equal(itemSplit)) {
                            isRemoveItem = true;
                            break;
                        }
                    }
                }

                if (!isRemoveItem) {
                    String itemOthers = "";
                    if (item.option_orther != null && !item.option_orther.isEmpty()) {
                        // option_orther goes in as a JSON string, so a quote in it stays text.
                        itemOthers = String.format(Locale.getDefault(), ",\"option_orther\":%s", JSONObject.quote(item.option_orther));
                    }
                    // Locale.US keeps the %d digits ASCII. The price goes through String.valueOf,
                    // so it is written with a dot, for example "price":"5.0". getItemIdJson's text
                    // is inserted as-is just before "price".
                    orderItemJson += String.format(Locale.US,
                            "\"%d\":{%s\"price\":\"%s\",\"amount\":%d,\"unit\":%d%s},",
                            count,
                            item.getItemIdJson(),
                            String.valueOf(item.price),
                            item.amount,
                            item.unit,
                            itemOthers);
                    // Float sum. For example, keeping A at amount 2 and price 5.0 and removing B
                    // at 1 × 3.0 sends amount 10.0.
                    totalRemoveAmount += item.amount * item.price;
                    count++;
                }
            }
        }

        // In the add step, the moved items are appended after the target's existing items and
        // continue the same count.
        if (!isRemove) {
            for (CartData.Item item : itemsModify) {
                String itemOthers = "";
                if (item.option_orther != null && !item.option_orther.isEmpty()) {
                    itemOthers = String.format(Locale.getDefault(), ",\"option_orther\":%s", JSONObject.quote(item.option_orther));
                }
                orderItemJson += String.format(Locale.US,
                        "\"%d\":{%s\"price\":\"%s\",\"amount\":%d,\"unit\":%d%s},",
                        count,
                        item.getItemIdJson(),
                        String.valueOf(item.price),
                        item.amount,
                        item.unit,
                        itemOthers);
                totalRemoveAmount += item.amount * item.price;
                count++;
            }
        }

        // Drops the last comma. If no item was written the string is just "{", so nothing is cut
        // and the field becomes "{}".
        if (orderItemJson.length() > 1) {
            orderItemJson = orderItemJson.substring(0, orderItemJson.length() - 1);
        }
        orderItemJson += "}";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("current_user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("user_id", "" + NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("itemJson", orderItemJson);
        builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        builder.addFormDataPart("description", "Sales Places -> "
                + (isRemove ? "Remove" : "Add")
                + " items " + table.name + " Date: " + Utils.getDateTimeNowWithFormat());
        builder.addFormDataPart("quotation_only", "1");
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", "0");
        builder.addFormDataPart("amount", String.valueOf(totalRemoveAmount));

        builder.addFormDataPart("sales_places_id", String.valueOf(table.id));
        builder.addFormDataPart("status_sales_places", "1");
        builder.addFormDataPart("app_type", "coffee");
        builder.addFormDataPart("issuer", "" + NailSpaApplication.getInstance().getUser_2().getId());

        // A table with order_id 0 gets no cart_id, so the request does not refer to any existing
        // cart.
        if (table.order_id != 0) {
            builder.addFormDataPart("cart_id", String.valueOf(table.order_id));
        }

        APIUtils.addCurrentLatLngToBuilder(builder, getActivity());

        RetrofitAPI.getInstance(getActivity())
                .saveCartData(builder.build())
                .enqueue(new Callback<CartDataResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CartDataResponse> call,
                                           @NonNull Response<CartDataResponse> response) {
                        boolean isSuccess = response.isSuccessful() && response.body().success;
                        // With a callback, only the result is passed on. Without one, this call is
                        // the final step of the chain: it reloads on success, shows a message and
                        // closes the shared progress dialog.
                        if (iRemoveSuccess != null) {
                            iRemoveSuccess.onRemoveSuccess(isSuccess);
                        } else {
                            if (isSuccess) {
                                getListSalesPlaces();
                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                        NailSpaApplication.getInstance().getStringTranslated("update_successfully"),
                                        null);
                            } else {
                                splitError();
                            }

                            if (splitMaterialDialog != null) {
                                splitMaterialDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<CartDataResponse> call,
                                          @NonNull Throwable t) {
                        // Failures take the same two paths as a false result in onResponse.
                        if (iRemoveSuccess != null) {
                            iRemoveSuccess.onRemoveSuccess(false);
                        } else {
                            splitError();

                            if (splitMaterialDialog != null) {
                                splitMaterialDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Generic "sorry, please try again" dialog used when the last split step fails.
     */
    private void splitError() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }

    /**
     * Second split step. A target with order_id 0 receives only the moved items. Otherwise its
     * current items are fetched first and sent together with the moved ones. Both variants pass no
     * callback, so removeOrAddOrderItems ends the chain.
     */
    private void getItemOfTable(final Table table, final List<CartData.Item> itemsRemove) {
        if (table.order_id == 0) {
            removeOrAddOrderItems(table, null, itemsRemove, false, null);
        } else {
            RetrofitAPI.getInstance(getActivity())
                    .getCartDataByOrderID(table.order_id)
                    .enqueue(new Callback<CartData.Cart.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<CartData.Cart.Response> call,
                                               @NonNull Response<CartData.Cart.Response> response) {
                            if (response.isSuccessful() && response.body().success) {
                                List<CartData.Item> items = response.body().data.items;
                                removeOrAddOrderItems(table, items, itemsRemove, false, null);
                            } else {
                                // Failing to read the target cart leaves the source already
                                // rewritten; only the progress dialog and an error message follow.
                                if (splitMaterialDialog != null) {
                                    splitMaterialDialog.dismiss();
                                }

                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                                        null);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CartData.Cart.Response> call,
                                              @NonNull Throwable t) {
                            Utils.showDialog(getActivity(),
                                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                                    null);

                            if (splitMaterialDialog != null) {
                                splitMaterialDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Move targets are the free tables in mTablesAll. The picker opens even when that list is
     * empty.
     */
    private void showMoveOrderDialog(final Table tableFrom) {
        final List<Table> tables = new ArrayList<>();
        for (Table _table : mTablesAll) {
            if (_table.isFree()) {
                tables.add(_table);
            }
        }

        new MaterialDialog.Builder(getActivity())
                .title(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("move_x_to"), tableFrom.name))
                .items(tables)
                .itemsCallbackSingleChoice(-1, (dialog, view, i, text) -> {
                    if (i < 0)
                        return false;
                    confirmMoveTable(tableFrom, tables.get(i));
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("move"))
                .show();
    }

    /**
     * Only the target's id is passed on. The move request takes its order from the source table.
     */
    private void confirmMoveTable(Table tableFrom, Table tableTo) {
        new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("move_table"))
                .content(Utils.fromHtml(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_move_table"), tableFrom.name, tableTo.name)))
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("ok"))
                .onPositive((dialog, which) -> moveOrder(tableFrom, tableTo.id))
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Calls the server's moveOrder with the source order_id, the source table id and the target
     * table id. Success reloads the list, and that load hides the status view once it returns
     * tables.
     */
    private void moveOrder(Table tableFrom, int tableIdTo) {
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setShowProgressBar(View.VISIBLE);

        RetrofitAPI.getInstance(getActivity())
                .moveOrder(tableFrom.order_id, tableFrom.id, tableIdTo)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call,
                                           @NonNull Response<RetrofitAPI.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            getListSalesPlaces();
                        } else {
                            moveError();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call,
                                          @NonNull Throwable t) {
                        moveError();
                    }
                });
    }

    /**
     * Hides the spinner overlay and reports the failure. The grid keeps its state from before the
     * move.
     */
    private void moveError() {
        mStatusView.setVisibility(View.GONE);
        mStatusView.setShowProgressBar(View.GONE);
        new MaterialDialog.Builder(getActivity())
                .title(NailSpaApplication.getInstance().getStringTranslated("sorry"))
                .content(NailSpaApplication.getInstance().getStringTranslated("please_try_again"))
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("ok"))
                .show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Invoked only through onButtonPressed, and only while a listener is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
