/*
 * Shows a blurred dialog for choosing services from the application-wide service list. Services
 * with parent ID 0 are left out, and each listed service has its selection count reset to zero
 * before being shown through ShortServicesAdapter. Cancel only closes the dialog. OK closes it and
 * passes every service with a count above zero to the host activity when that host is a
 * ScheduleAppointmentActivity. The title must be set with setTitle before the dialog is created.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welromex.content.adapter.ShortServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.ui.mobilepos.ScheduleAppointmentActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ServicesShortFragment extends BlurDialogFragment {

    /**
     * Read only in onCreateDialog, so setting it after the dialog is built has no effect on the
     * shown title.
     */
    private String title;

    public static ServicesShortFragment newInstance() {
        return new ServicesShortFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitle(String title) {
        this.title = title;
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
        View view = inflater.inflate(R.layout.dialog_select_short_services_layout, null);

        ListView servicesListView = (ListView) view.findViewById(R.id.staff_listView);
        final List<Service> services = new ArrayList<>();
        // The Service objects are the application's own instances, so resetting their counts
        // clears any selection from an earlier opening. For example, services with parent IDs 0, 5
        // and 5 give a two-row list.
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            // Entries with parent ID 0 are skipped and never shown or selectable.
            if (service.getParentID() == 0) {
                continue;
            }
            service.setCountSelected(0);
            services.add(service);
        }
        servicesListView.setAdapter(new ShortServicesAdapter(getActivity(), services));

        TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_textView);
        cancelTextView.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView okTextView = (TextView) view.findViewById(R.id.ok_textView);
        okTextView.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();

                // Reads back the counts on the same Service objects the adapter received; e.g.
                // counts 0, 2 and 1 pass two services.
                List<Service> servicesSelected = new ArrayList<>();
                for (Service service : services) {
                    if (service.getCountSelected() > 0) {
                        servicesSelected.add(service);
                    }
                }

                // Only this host type receives the selection; with any other host the chosen
                // services are discarded.
                if (getActivity() instanceof ScheduleAppointmentActivity) {
                    ((ScheduleAppointmentActivity) getActivity()).setServicesSelected(servicesSelected);
                } else {
                    dismissDialog();
                }
            }
        });
        TextView dialogTitle = (TextView) view.findViewById(R.id.service_details_title_textView);
        // The title stays null, and so empty, when setTitle was not called before creation.
        dialogTitle.setText(title);
        builder.setView(view);


        return builder.create();
    }

    /**
     * Shared by cancel and OK so both close the dialog through one path.
     */
    private void dismissDialog() {
        dismiss();
    }
}
