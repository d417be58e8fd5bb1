/*
 * Shows a confirmation dialog for changing an order's status and passes the user's choice to an
 * OrderHistoryFragment. After newInstance, the caller sets the public status fields and
 * mOrderHistoryFragment, before the dialog is shown. onCreateDialog reads those fields to choose
 * between a single-target confirmation and a two-option mode. In the two-option mode a reason list
 * is fetched asynchronously into mReasons, which backs the spinner adapter, and checking the
 * second option reveals the reason controls. The update button reads the chosen option and reason,
 * calls updateStatus on the order history fragment, then dismisses.
 */
package com.welromex.content.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reason;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateOrderStatusFragment extends DialogFragment {

    /**
     * Receives the result in updateStatus and is dereferenced there without a check, so it must be
     * set before the update button is pressed.
     */
    public OrderHistoryFragment mOrderHistoryFragment;

    @BindView(R.id.title_label)
    TextView mTitleTextView;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;

    @BindView(R.id.choose_view)
    View mChooseView;
    @BindView(R.id.status_1_radioButton)
    RadioButton mChoose1RadioButton;
    @BindView(R.id.status_2_radioButton)
    RadioButton mChoose2RadioButton;
    @BindView(R.id.choose_radioGroup)
    RadioGroup mChooseGroupButton;

    @BindView(R.id.update_button)
    Button mUpdateButton;
    @BindView(R.id.cancel_button)
    Button mCancelButton;

    @BindView(R.id.reason_view)
    View mReasonView;
    @BindView(R.id.reason_spinner)
    Spinner mReasonSpinner;
    @BindView(R.id.reason_editText)
    EditText mReasonEditText;

    /**
     * Backs the spinner adapter directly, so additions show up after notifyDataSetChanged. It is
     * created only in the two-option mode, and after a successful fetch its last entry is the
     * locally added free-text option.
     */
    private List<Reason> mReasons;
    private ArrayAdapter<Reason> adapter;

    /**
     * These are read once in onCreateDialog. A null mNext2Status selects the single-target mode,
     * in which mCurrentStatus must be non-null because equalsIgnoreCase is called on it. The two
     * ids are what updateStatus forwards.
     */
    public String mCurrentStatus;
    public String mNextStatus;
    public int mNextStatusId;
    public String mNext2Status;
    public int mNext2StatusId;

    /**
     * No fields are set here; the caller assigns the public status fields on the returned
     * instance.
     */
    public static UpdateOrderStatusFragment newInstance() {
        UpdateOrderStatusFragment fragment = new UpdateOrderStatusFragment();
        return fragment;
    }

    public UpdateOrderStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Styling is skipped when there is no dialog or no window, and any exception thrown while
        // styling is printed and ignored, so view creation still returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.corners_bg_dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the framework Fragment's private mChildFragmentManager after detaching. If
            // the field does not exist or cannot be written, the reflection error is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_update_order_status, null);
        // Binds the fields and click handlers, which must happen before any of them are read
        // below.
        ButterKnife.bind(this, v);

        // Single-target mode: ids 5 and 6 get fixed messages whatever the status names are. Any
        // other id names both statuses when they differ, or only the next one when current and
        // next match case-insensitively.
        if (mNext2Status == null) {
            if (!mCurrentStatus.equalsIgnoreCase(mNextStatus)) {
                if (mNextStatusId == 5) {
                    mStatusTextView.setText("Bạn chắc chắn đã giao hàng nhận tiền thành công?");
                } else if (mNextStatusId == 6) {
                    mStatusTextView.setText("Bạn chắc chắn đã trả hàng thành công?");
                } else {
                    mStatusTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "Bạn có chắc chắn muốn cập nhật trạng thái từ <b>%s</b> sang <b>%s</b> không?", mCurrentStatus, mNextStatus)));
                }
            } else {
                if (mNextStatusId == 5) {
                    mStatusTextView.setText("Bạn chắc chắn đã giao hàng nhận tiền thành công?");
                } else if (mNextStatusId == 6) {
                    mStatusTextView.setText("Bạn chắc chắn đã trả hàng thành công?");
                } else {
                    mStatusTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "Bạn đã <b>%s</b>?", mNextStatus)));
                }
            }

            mChooseView.setVisibility(View.GONE);
        } else {
            // Two-option mode: the radio buttons carry the two candidate status names, and which
            // one is checked decides whether the reason controls show.
            mStatusTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "Bạn muốn cập nhật từ trạng thái <b>%s</b> sang:", mCurrentStatus)));
            mChooseView.setVisibility(View.VISIBLE);

            mChoose1RadioButton.setText(mNextStatus);
            mChoose2RadioButton.setText(mNext2Status);

            // The adapter wraps this same list, so the fetch started below fills the spinner in
            // place.
            mReasons = new ArrayList<>();
            adapter = new ArrayAdapter<>(getActivity(), R.layout.default_spinner_item, mReasons);
            adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
            mReasonSpinner.setAdapter(adapter);

            getListReason();
            mReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The last entry is the free-text "other reason" option
                    if (position == (mReasons.size() - 1)) {
                        // The position is compared with the list's current size. With an empty
                        // list size minus one is -1 and nothing matches, while if the server
                        // returned no reasons the free-text entry sits at position 0.
                        mReasonEditText.setVisibility(View.VISIBLE);
                        mReasonEditText.requestFocus();
                        Utils.showKeyboard(mReasonEditText, getActivity());
                    } else {
                        mReasonEditText.setVisibility(View.GONE);
                        mReasonEditText.clearFocus();
                        Utils.hideKeyboard(getActivity());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Only the second option reveals the reason controls, and updateStatus later uses that
            // visibility to decide whether to send a reason.
            mChooseGroupButton.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.status_2_radioButton) {
                    mReasonView.setVisibility(View.VISIBLE);
                } else {
                    mReasonView.setVisibility(View.GONE);
                }
            });
        }

        builder.setView(v);
        return builder.create();
    }

    private void getListReason() {
        // Runs asynchronously, so the spinner starts empty. On an unsuccessful response, a body
        // with success false, or a failure, the list stays empty.
        RetrofitAPI.getInstance(getActivity()).getListReason().enqueue(new Callback<Reason.Response>() {
            @Override
            public void onResponse(@NonNull Call<Reason.Response> call, @NonNull Response<Reason.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    for (Reason reason : response.body().data) {
                        mReasons.add(reason);
                    }

                    // Appended after the server reasons so that, on success, it is the last entry,
                    // which is the position the selection listener checks for.
                    mReasons.add(new Reason("Lý do khác"));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Reason.Response> call, @NonNull Throwable t) {

            }
        });
    }

    @OnClick(R.id.update_button)
    public void updateStatus() {
        mCurrentStatus = null;
        mNextStatus = null;

        // Visible reason controls mean the second option was checked; the status id sent then
        // follows whichever radio button is checked.
        if (mReasonView.getVisibility() == View.VISIBLE) {
            int nextStatusId;
            if (mChooseGroupButton.getCheckedRadioButtonId() == R.id.status_1_radioButton) {
                nextStatusId = mNextStatusId;
            } else {
                nextStatusId = mNext2StatusId;
            }

            Reason reason = (Reason) mReasonSpinner.getSelectedItem();
            // An empty spinner, for example before the fetch returns or after it failed, yields
            // null. A message dialog is then shown and this dialog stays open.
            if (reason == null) {
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), "Vui lòng chọn lý do trả hàng!", null);
                return;
            }

            // A reason with no id is treated as the free-text entry and sends the trimmed typed
            // text, while a listed reason sends its id with an empty string.
            mOrderHistoryFragment.updateStatus(nextStatusId, reason.id, reason.id == null ? mReasonEditText.getText().toString().trim() : "");
        } else {
            // Whenever the reason controls are hidden, the first status id is sent with a null
            // reason id and empty text.
            mOrderHistoryFragment.updateStatus(mNextStatusId, null, "");
        }

        // Reached only after the hand-off to the order history fragment; the early return above
        // leaves the dialog open.
        dismissDialog();
    }

    @OnClick(R.id.cancel_button)
    public void dismissDialog() {
        dismiss();
    }

}
