package com.welromex.content.ui.pikup.driverinfoinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Shows the driver registration status of the current user as a message.
 */
public class PikupInfoInputStatusFragment extends Fragment {
    private ProgressBar pbLoading;
    private TextView tv;

    public static PikupInfoInputStatusFragment newInstance(){
        PikupInfoInputStatusFragment f = new PikupInfoInputStatusFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pikup_info_input_status, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pbLoading = view.findViewById(R.id.pb_loading);
        tv = view.findViewById(R.id.tv);
        pbLoading.setVisibility(View.GONE);

        // 0 means documents are still awaited, 1 approved and 2 under processing; any other value
        // shows an empty message.
        switch (NailSpaApplication.getInstance().getUser_2().driverRegistration) {
            case 0:
                tv.setText("Waiting for your mandatory documents. Please prepare and submit");
                break;
            case 1:
                tv.setText("Your information has been approved");
                break;
            case 2:
                tv.setText("Please wait. We are working on your request");
                break;
            default:
                tv.setText("");
        }
    }
}
