/*
 * Dialog for one service taken from the host SelectServiceCashierActivity, where the user sets a
 * quantity, an optional new price and the staff assigned with per-staff amounts. ButterKnife fills
 * the view fields in onCreateView, and onActivityCreated, which needs them, then reads the service
 * and wires the counter, price field and staff list. Every control writes straight into that same
 * Service object: the counter sets its count, the row watchers set each staff amount, and the
 * SelectStaffFragment opened from the add-staff icon adds to its staff list. AddItem checks the
 * staff amounts against the count, stores the price, hands the service to the activity's addAmount
 * and dismisses.
 */
package com.welromex.content.ui.loyalty;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.customview.AddMinusView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class SelectStaffForServiceFragment extends DialogFragment {
    public final static String TAG = "add_product_options";
    /**
     * The activity's current service object itself, so every change made here is made on the
     * activity's instance.
     */
    private Service mService;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.new_price_label)
    TextView mNewPriceLabel;
    @BindView(R.id.new_price_editText)
    EditText mNewPriceEditText;
    @BindView(R.id.add_minus_view)
    AddMinusView mAddMinusView;
    @BindView(R.id.staff_list_label)
    TextView mStaffListLabel;
    @BindView(R.id.staffs_recyclerView)
    RecyclerView mStaffsRecyclerView;
    @BindView(R.id.add_staff_imageView)
    ImageView mAddStaffImageView;
    @BindView(R.id.add_button)
    Button mAddButton;

    /**
     * Optional callback run after the framework's own dismiss handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Takes no arguments; the service is read from the host activity later.
     */
    static SelectStaffForServiceFragment newInstance() {
        return new SelectStaffForServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_service_staff_select, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window size is set in onStart, once the dialog exists, stretching it to full width;
            // touches outside it do not close it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Any host other than SelectServiceCashierActivity fails this cast. With no current
        // service the dialog closes at once and skips all view setup.
        mService = ((SelectServiceCashierActivity) getActivity()).mCurrentService;
        if (mService == null) {
            dismiss();
            return;
        }

        translate();

        // A service that already has a selected count is being edited, so the button reads
        // "update" rather than "add".
        if (mService.getCountSelected() > 0) {
            mAddButton.setText(NailSpaApplication.getInstance().getStringTranslated("update"));
        } else {
            mAddButton.setText(NailSpaApplication.getInstance().getStringTranslated("add"));
        }


        mNameTextView.setText(mService.getName());

        // Both buttons copy the counter's total into the service and recheck how many staff may be
        // added.
        mAddMinusView.setOnMinusListerner(v -> {
            mService.setCountSelected(mAddMinusView.getTotalSelected());
            checkAddStaff();
        });
        mAddMinusView.setOnAddListerner(v -> {
            mService.setCountSelected(mAddMinusView.getTotalSelected());
            checkAddStaff();
        });
        mAddMinusView.setSelected(mService.getCountSelected());

        // The hint shows the regular price; the field is prefilled only for a new price above
        // zero, so zero or less counts as no override.
        mNewPriceEditText.setHint(Utils.formatNumber(mService.getPriceFloat()));
        if (mService.mNewPrice > 0) {
            mNewPriceEditText.setText(Utils.formatNumber(mService.mNewPrice));
        } else {
            mNewPriceEditText.setText("");
        }
        // Added after the initial setText, so the watcher only sees later edits.
        mNewPriceEditText.addTextChangedListener(new NumberTextWatcher(mNewPriceEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));


        // The adapter and checkAddStaff call size() on this list, so it must not be null.
        if (mService.mStaffs == null) {
            mService.mStaffs = new ArrayList<>();
        }
        mStaffsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mStaffsRecyclerView.setAdapter(new SelectStaffAdapter());

        checkAddStaff();
    }

    /**
     * Allows up to two staff entries per selected unit, e.g. count 2 gives a limit of 4: with 3
     * staff the icon shows, with 4 it hides. With count 0 the icon is always hidden. INVISIBLE
     * keeps the icon's space in the layout.
     */
    private void checkAddStaff() {
        if (mService.mStaffs.size() >= mAddMinusView.getTotalSelected() * 2) {
            mAddStaffImageView.setVisibility(View.INVISIBLE);
        } else {
            mAddStaffImageView.setVisibility(View.VISIBLE);
        }
    }


    private void translate() {
        mNewPriceLabel.setText(NailSpaApplication.getInstance().getStringTranslated("new_price"));
        mStaffListLabel.setText(NailSpaApplication.getInstance().getStringTranslated("staff_list"));
    }

    @OnClick(R.id.add_staff_imageView)
    public void showSelectStaff() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        SelectStaffFragment addMinusDialogFragment = new SelectStaffFragment();
        addMinusDialogFragment.mService = mService;
        addMinusDialogFragment.setOnDismissListener(dialog -> {
            mStaffsRecyclerView.getAdapter().notifyDataSetChanged();
        });
        addMinusDialogFragment.show(ft, "dialog");
    }

    @OnClick(R.id.add_button)
    public void AddItem() {
        // The amounts are summed separately for the group given true and the group given false,
        // the same flag the clamp watcher takes from isTechStaff. Either sum above the count
        // rejects the save, e.g. count 2 with tech amounts 1 and 2 gives 3 > 2, so only the toast
        // shows and nothing is stored.
        if (mService.getAllAmountStaffs(true) > mService.getCountSelected() || mService.getAllAmountStaffs(false) > mService.getCountSelected()) {
            Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("invalid_quantity"), Toast.LENGTH_LONG).show();
            return;
        }

        // The price is stored only after the quantities pass the check.
        mService.setNewPrice(Utils.parseNumber(mNewPriceEditText.getText().toString()));
        ((SelectServiceCashierActivity) getActivity()).addAmount(mService);
        dismiss();
    }

    /**
     * Reads mService.mStaffs on every call, so rows added by the picker appear after
     * notifyDataSetChanged.
     */
    class SelectStaffAdapter extends RecyclerView.Adapter<SelectStaffHolder> {
        @Override
        public SelectStaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectStaffHolder(getActivity().getLayoutInflater().inflate(R.layout.list_item_select_staff_service, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectStaffHolder holder, int position) {
            Staff staff = mService.mStaffs.get(position);
            if (!staff.getPicture().isEmpty()) {
                Picasso.get().load(staff.getPicture()).fit().centerCrop().into(holder.avatar_imageView);
            }

            holder.name_textView.setText(staff.getName());

            // Amounts under 1 are raised to 1 on the staff object itself, not just in the view.
            if (staff.amount < 1) {
                staff.amount = 1;
            }
            // Holders are recycled, so watchers from an earlier binding are removed first;
            // otherwise they would keep writing into the staff object of another row.
            if (holder.amountWatcher != null) {
                holder.amount_editText.removeTextChangedListener(holder.amountWatcher);
            }
            if (holder.clampWatcher != null) {
                holder.amount_editText.removeTextChangedListener(holder.clampWatcher);
            }
            // Set while no watcher is attached, so binding does not run the clamp.
            holder.amount_editText.setText(String.valueOf(staff.amount));
            // Copies the typed text into staff.amount: empty text gives 0, and text that parseInt
            // rejects, such as a value above Integer.MAX_VALUE, gives 1.
            holder.amount_editText.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!holder.amount_editText.getText().toString().isEmpty()) {
                            staff.amount = Integer.parseInt(holder.amount_editText.getText().toString());
                        } else {
                            staff.amount = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        staff.amount = 1;
                    }
                }
            });

            // The captured position is refreshed because notifyDataSetChanged rebinds every row.
            // The add-staff icon is rechecked because the list shrank.
            holder.delete_button.setOnClickListener(v -> {
                mService.mStaffs.remove(position);
                notifyDataSetChanged();
                checkAddStaff();
            });

            // Registered before the setChecked call below, so restoring a tech staff's checked
            // state writes the same 1 or 0 back to that staff.
            holder.requested_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
              staff.is_requested = (isChecked ? 1 : 0);
            });

            // Clamps the entered amount so all staff of the same kind never exceed the selected count
            holder.amount_editText.addTextChangedListener(holder.clampWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Detaches itself so the setText calls below do not run it again; it
                    // reattaches at the end. Empty text is left as it is, and amountWatcher has
                    // already stored 0 for it.
                    holder.amount_editText.removeTextChangedListener(this);
                    if (holder.amount_editText.getText().toString().isEmpty()) {
                        holder.amount_editText.addTextChangedListener(this);
                        return;
                    }
                    int iAmount;
                    try {
                        iAmount = Integer.parseInt(holder.amount_editText.getText().toString());
                    } catch (NumberFormatException e) {
                        // Falls back to the stored amount, which amountWatcher has just set to 1
                        // for unparsable text.
                        iAmount = staff.amount;
                    }
                    // amountWatcher was registered first, so it has already stored the typed
                    // value, and subtracting it leaves the total of the other staff in the same
                    // group. Example: count 3, others 2, typing 5 gives 2 + 5 > 3, so the field
                    // becomes 3 - 2 = 1.
                    int iAllOther = mService.getAllAmountStaffs(staff.isTechStaff()) - staff.amount;
                    if (iAllOther + iAmount > mService.getCountSelected()) {
                        iAmount = mService.getCountSelected() - iAllOther;
                        // When the others already exceed the count the result would be negative,
                        // so it floors at 0.
                        if (iAmount < 0) {
                            iAmount = 0;
                        }
                        // amountWatcher is still attached, so this rewrite also stores the clamped
                        // value in staff.amount.
                        holder.amount_editText.setText(String.valueOf(iAmount));
                    } else {
                        // Rewriting the parsed value normalises text such as "05" to "5".
                        holder.amount_editText.setText(String.valueOf(iAmount));
                    }
                    // setText moves the cursor, so it is put back at the end of the text.
                    holder.amount_editText.setSelection(holder.amount_editText.getText().length());
                    holder.amount_editText.addTextChangedListener(this);
                }
            });

            // Only tech staff can be marked as requested; other staff keep the checkbox's space
            // but hide it.
            if (staff.isTechStaff()) {
                holder.requested_checkBox.setChecked((staff.is_requested == 1));
                holder.requested_checkBox.setVisibility(View.VISIBLE);
                holder.requested_label.setVisibility(View.VISIBLE);
                holder.description_textView.setText(NailSpaApplication.getInstance().getStringTranslated("technician_staff"));
            } else {
                holder.requested_checkBox.setVisibility(View.INVISIBLE);
                holder.requested_label.setVisibility(View.INVISIBLE);
                holder.description_textView.setText(NailSpaApplication.getInstance().getStringTranslated("consultant_staff"));
            }
        }

        @Override
        public int getItemCount() {
            return mService.mStaffs.size();
        }
    }

    /**
     * Views are looked up by id here instead of through ButterKnife. The two watchers are kept so
     * onBindViewHolder can detach them when the holder is reused.
     */
    class SelectStaffHolder extends RecyclerView.ViewHolder {
        ImageView avatar_imageView;
        TextView name_textView;
        EditText amount_editText;
        TextView amount_label;
        TextView requested_label;
        TextView description_textView;
        CheckBox requested_checkBox;
        Button delete_button;
        TextWatcher amountWatcher;
        TextWatcher clampWatcher;

        public SelectStaffHolder(View itemView) {
            super(itemView);
            avatar_imageView = (ImageView) itemView.findViewById(R.id.avatar_imageView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            amount_editText = (EditText) itemView.findViewById(R.id.amount_editText);
            requested_label = (TextView) itemView.findViewById(R.id.requested_label);
            amount_label = (TextView) itemView.findViewById(R.id.amount_label);
            description_textView = (TextView) itemView.findViewById(R.id.description_textView);
            requested_checkBox = (CheckBox) itemView.findViewById(R.id.requested_checkBox);
            delete_button = (Button) itemView.findViewById(R.id.delete_button);

            // Labels are translated once, when the holder is created, not on each bind.
            amount_label.setText(NailSpaApplication.getInstance().getStringTranslated("quantity"));
            requested_label.setText(NailSpaApplication.getInstance().getStringTranslated("requested"));

        }
    }
}
