/*
 * Shows a blurred dialog that lists carts and hands the tapped cart to the hosting
 * CashierActivity, then closes. The list comes from setMobileOrderBills and is saved under the key
 * "carts" when the dialog is recreated. Both the list taps and the adapter can reach selectCart.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.welromex.content.adapter.CartDataAdapter;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CartDataChooseFragment extends BlurDialogFragment {

    /**
     * The carts being shown, read by index in selectCart. It is restored in onCreate when there is
     * saved state.
     */
    private List<CartData.Cart> mCarts;

    public static CartDataChooseFragment newInstance() {
        return new CartDataChooseFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list saved under "carts", so a recreated dialog can show it again
            // without setMobileOrderBills being called.
            mCarts = savedInstanceState.getParcelableArrayList("carts");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the carts into an ArrayList so they can be stored as parcelables. The ArrayList
        // constructor throws if mCarts was never set.
        outState.putParcelableArrayList("carts", new ArrayList<>(mCarts));
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog passes this list to the
     * adapter once; the list is kept in the saved state for a recreated dialog.
     */
    public void setMobileOrderBills(List<CartData.Cart> carts) {
        mCarts = carts;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_cart_data_choose_layout, null);
        ListView listView = view.findViewById(R.id.staff_listView);
        // The adapter also receives this fragment, so it can call back into it, for example
        // through selectCart.
        listView.setAdapter(new CartDataAdapter(getActivity(), mCarts, this));

        Button closeButton = view.findViewById(R.id.close_dialog_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCart(i);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    /**
     * i is a position in mCarts. The host activity must be a CashierActivity, or the cast throws
     * before the dialog is dismissed.
     */
    public void selectCart(int i) {
        ((CashierActivity) getActivity()).loadCartData(mCarts.get(i));
        dismissDialog();
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Downscales the background by a factor of 2 before blurring.
     */
    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    /**
     * Blur radius used on the downscaled background.
     */
    @Override
    protected int getBlurRadius() {
        return 3;
    }

    /**
     * The action bar is blurred along with the rest of the screen.
     */
    @Override
    protected boolean isActionBarBlurred() {
        return  true;
    }

    /**
     * No dim layer is drawn over the blur.
     */
    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isDebugEnable() {
        return false;
    }
}
