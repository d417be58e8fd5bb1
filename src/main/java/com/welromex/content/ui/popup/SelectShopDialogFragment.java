/*
 * Shows a blurred dialog listing every shop read from the local database. Tapping a row hands that
 * shop to the hosting ReservationActivity and closes the dialog; the close button only closes it.
 * The blur settings match the other popups: no dimming, background scaled down by 2, blur radius
 * 3, action bar included.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welromex.content.adapter.SelectShopAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.List;

public class SelectShopDialogFragment extends BlurDialogFragment {

    /**
     * No arguments are stored, so the dialog has no state to restore beyond what onCreateDialog
     * rebuilds.
     */
    public static SelectShopDialogFragment newInstance() {
        return new SelectShopDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_shop_layout, null);

        ListView shopListView = (ListView) view.findViewById(R.id.shop_listView);
        // Shops are read from DBHelper each time the dialog is built. The list is final so the
        // click listener uses the same list the adapter shows, and a tapped position maps to the
        // same shop.
        final List<Shop> shops = new DBHelper(getActivity()).getAllShops();
        shopListView.setAdapter(new SelectShopAdapter(getActivity(), shops));
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ReservationActivity) getActivity()).setCurrentShop(shops.get(position));
                dismissDialog();
            }
        });
        Button closeDialogBtn = (Button) view.findViewById(R.id.close_dialog_btn);
        closeDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView dialogTitle = (TextView) view.findViewById(R.id.service_details_title_textView);
        // The title comes from the translation table under the "choose_shop" key, not from the
        // layout.
        dialogTitle.setText(NailSpaApplication.getInstance().getStringTranslated("choose_shop"));
        builder.setView(view);


        return builder.create();
    }

    /**
     * Shared by the row click and the close button so both close the dialog the same way.
     */
    private void dismissDialog() {
        dismiss();
    }
}
