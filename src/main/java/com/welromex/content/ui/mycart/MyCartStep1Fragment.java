/*
 * Lists the carts saved in the local database, lets the user mark one, and hands it to the
 * activity before moving on to step 2. The list is always read again from the database after a
 * delete, an edit or a cancel, and the chosen row is found again by cart id. Editing changes
 * service counts on the listed cart objects in place and writes them back only on OK. Moving on
 * needs a chosen row and a signed-in user.
 */
package com.welromex.content.ui.mycart;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.MyCartAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * First cart step: the saved carts; a tapped row is the one to pay, and each row can be edited
 * (counts of its services) or deleted.
 */
public class MyCartStep1Fragment extends Fragment {

    /**
     * Filled only by loadMyCarts. The adapter shares this list, so changes show after
     * notifyDataSetChanged.
     */
    private final List<MyCart> mMyCarts = new ArrayList<>();
    private MyCartAdapter mAdapter;
    private TextView mEmptyTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step1, container, false);
        NailSpaApplication app = NailSpaApplication.getInstance();
        mEmptyTextView = view.findViewById(R.id.empty_textView);
        mEmptyTextView.setText(String.format(app.getStringTranslated("no_x_to_display"), app.getStringTranslated("my_cart")));
        ListView listView = view.findViewById(R.id.my_cart_listView);
        mAdapter = new MyCartAdapter(this, mMyCarts) {
            // each row names the cart's services above its count and date
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Only services with a count above 0 are named; with counts 2, 0 and 1 for A, B
                // and C the row shows "A, C".
                List<String> names = new ArrayList<>();
                for (Service service : getItem(position).getServices())
                    if (service.getCountSelected() > 0) names.add(service.getName());
                ((TextView) row.findViewById(R.id.services_textView)).setText(TextUtils.join(", ", names));
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        // The rows hold buttons; keeping the focus off them lets a tap on the row select it.
        listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The tapped position becomes the adapter's chosen row, and redrawing lets the adapter
        // mark it.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            mAdapter.setPosition(position);
            mAdapter.notifyDataSetChanged();
        });
        Button nextButton = view.findViewById(R.id.next_button);
        nextButton.setText(app.getStringTranslated("next"));
        nextButton.setOnClickListener(v -> nextStep());
        loadMyCarts();
        return view;
    }

    /**
     * The position is reset to -1 first, so if the activity's cart is not among the reloaded ones
     * (for example, it was just deleted) no row stays chosen. Otherwise the row with the same id
     * is chosen, since each read gives new objects.
     */
    private void loadMyCarts() {
        mMyCarts.clear();
        mMyCarts.addAll(new DBHelper(getActivity()).getAllMyCarts());
        MyCart selected = ((MyCartActivity) getActivity()).getMyCart();
        mAdapter.setPosition(-1);
        for (int i = 0; selected != null && i < mMyCarts.size(); i++) {
            if (mMyCarts.get(i).getId() == selected.getId()) mAdapter.setPosition(i);
        }
        mAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mMyCarts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void nextStep() {
        // With no row chosen (position -1) the tap does nothing.
        if (mAdapter.getPosition() < 0 || mAdapter.getPosition() >= mMyCarts.size()) return;
        // Points and coupons belong to a signed-in user.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            // Returns without storing any cart in the activity.
            NavigationUtils.moveToLogin(getActivity());
            return;
        }
        ((MyCartActivity) getActivity()).setMyCart(mMyCarts.get(mAdapter.getPosition()));
        ((MyCartActivity) getActivity()).showStep2Fragment();
    }

    /**
     * Deletes only after the user confirms. The message names the cart by its date and time, and
     * the list is then reloaded.
     */
    public void deleteMyCart(MyCart myCart) {
        Utils.showDialogYesNo(getActivity(), "", String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), myCart.getDateTime()),
                (dialog, which) -> {
                    new DBHelper(getActivity()).deleteMyCart(myCart.getId());
                    loadMyCarts();
                });
    }

    /**
     * Lets the user change the count of each service of the cart; a count of 0 drops the service
     * when the cart is saved.
     */
    public void editMyCart(int position) {
        // The dialog edits this in-memory cart, which is the same object the list shows.
        MyCart myCart = mMyCarts.get(position);
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 density-independent pixels to pixels; at a density of 2 that is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        rows.setPadding(padding, padding, padding, 0);
        for (Service service : myCart.getServices()) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(getActivity());
            name.setText(service.getName());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button down = new Button(getActivity());
            down.setText("-");
            TextView count = new TextView(getActivity());
            count.setText(String.valueOf(service.getCountSelected()));
            Button up = new Button(getActivity());
            up.setText("+");
            // The buttons change the service object itself and then show its new count, so the
            // dialog keeps no copy of the counts.
            down.setOnClickListener(v -> {
                service.downCountSelected();
                count.setText(String.valueOf(service.getCountSelected()));
            });
            up.setOnClickListener(v -> {
                service.upCountSelected();
                count.setText(String.valueOf(service.getCountSelected()));
            });
            row.addView(down);
            row.addView(count);
            row.addView(up);
            rows.addView(row);
        }
        // Cancel also reloads from the database; because the list then gets fresh objects, the
        // count changes made in the dialog are dropped.
        new AlertDialog.Builder(getActivity())
                .setTitle(myCart.getDateTime())
                .setView(rows)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("ok"), (dialog, which) -> {
                    DBHelper dbHelper = new DBHelper(getActivity());
                    // A cart left with nothing selected is removed.
                    if (myCart.getTotalItemSelected() == 0) {
                        dbHelper.deleteMyCart(myCart.getId());
                    } else {
                        dbHelper.updateMyCart(myCart);
                    }
                    // Reloading reads the saved carts again, so the list shows exactly what was
                    // stored.
                    loadMyCarts();
                })
                .setNegativeButton(NailSpaApplication.getInstance().getStringTranslated("cancel"), (dialog, which) -> loadMyCarts())
                .show();
    }
}
