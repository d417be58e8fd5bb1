/*
 * A title-less dialog for adding a quantity of the hosting SalesAddTableActivity's current
 * service. The quantity can be added plain or with a free-text option, and tapping option buttons
 * fills in that text. onActivityCreated reads the service from the host and closes the dialog at
 * once if there is none. Otherwise it shows the name, unit price and currency, plus what was
 * already chosen: a plain count and the child options, each with its own plus/minus control. Each
 * control changes the service's counts and asks the host to add or subtract one unit price. The
 * Add button puts the new quantity on the plain count or on a new child option, charges the host
 * quantity × unit price, and closes the dialog.
 */
package com.welromex.content.ui.salesspace;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.ui.customview.AddMinusView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class SalesAddProductOptionsFragment extends DialogFragment{
    public final static String TAG = "add_product_options";

    @BindView(R.id.name_textView)
    TextView mNameTextView;
    /**
     * Unlike the other ids, this one comes from the com.welromex.pikup.R resource class.
     */
    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;
    @BindView(R.id.unit_label)
    TextView mUnitLabel;
    @BindView(R.id.selected_label)
    TextView mSelectedLabel;
    @BindView(R.id.selected_listView)
    ListView mSelectedListView;
    @BindView(R.id.options_label)
    TextInputLayout mOptionsLabel;
    @BindView(R.id.options_textView)
    EditText mOptionsEditText;
    @BindView(R.id.options_recyclerView)
    RecyclerView mOptionsRecyclerView;
    @BindView(R.id.add_minus_view)
    AddMinusView mAddMinusView;
    @BindView(R.id.normal_add_minus_view)
    AddMinusView mNormalAddMinusView;
    @BindView(R.id.normal_view)
    View mNormal;
    @BindView(R.id.add_button)
    Button mAddButton;

    /**
     * Optional. It is called from onDismiss after the dialog's own dismissal.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private Service mService;

    /**
     * Takes no arguments, because every value is read from the host activity.
     */
    static SalesAddProductOptionsFragment newInstance(){
        return new SalesAddProductOptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the dialog's content view is set, because a window feature cannot
        // be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.list_item_product_select_detail, container, false);
        // The @BindView fields stay null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null){
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a SalesAddTableActivity, or this cast throws. It must also set
        // mCurrentService before showing the dialog, or the dialog closes immediately.
        mService = ((SalesAddTableActivity)getActivity()).mCurrentService;
        if (mService == null){
            dismiss();
            return;
        }
        mNameTextView.setText(mService.getName());
        // Every amount sent to the host in this class uses this same getValue(true) unit price.
        mPriceTextView.setText(Utils.formatNumber(mService.getValue(true)));
        mUnitLabel.setText(NailSpaApplication.getApplication().mCurrencyUnit);

        // A null or empty option list hides the horizontal strip of option buttons.
        if (mService.options == null || mService.options.isEmpty()){
            mOptionsRecyclerView.setVisibility(View.GONE);
        } else {
            mOptionsRecyclerView.setVisibility(View.VISIBLE);
            mOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            mOptionsRecyclerView.setHasFixedSize(false);
            mOptionsRecyclerView.setAdapter(new OptionsAdapter(mService.options));
        }

        // The "already chosen" section is shown if there is a plain count or at least one child
        // option. Example: count 0 and an empty child list gives the not_thing_selected text and
        // hides the plain row.
        if (mService.getCountSelected() != 0
                || (mService.getChildOption() != null && !mService.getChildOption().isEmpty())){
            mSelectedLabel.setText(NailSpaApplication.getInstance().getStringTranslated("items_selected"));
            // The plain row appears only for a positive count. Child options can exist while the
            // count is 0.
            if (mService.getCountSelected() > 0){
                mNormalAddMinusView.setSelected(mService.getCountSelected());
                // Each minus press removes one unit and subtracts one unit price from the host.
                // Example: count 2 at price 5 becomes count 1, and the host is told to subtract 5.
                // The row hides when the count reaches 0.
                mNormalAddMinusView.setOnMinusListerner(view -> {
                    mService.downCountSelected();
                    ((SalesAddTableActivity)getActivity()).minusAmount(mService.getValue(true));
                    if (mService.getCountSelected() == 0){
                        mNormal.setVisibility(View.GONE);
                    }
                });
                mNormalAddMinusView.setOnAddListerner(view -> {
                    mService.upCountSelected();
                    ((SalesAddTableActivity)getActivity()).addAmount(mService.getValue(true));
                });
                mNormal.setVisibility(View.VISIBLE);
            } else {
                mNormal.setVisibility(View.GONE);
            }

            // The ListView adapter edits the list it is given. Rows whose total drops to 0 are
            // removed from that list.
            if (mService.getChildOption() != null) {
                mSelectedListView.setAdapter(new ChildServicesOptionSelectedAdapter(mService.getChildOption()));
            }
        } else {
            mSelectedLabel.setText(NailSpaApplication.getInstance().getStringTranslated("not_thing_selected"));
            mNormal.setVisibility(View.GONE);
        }

        // The new-quantity control keeps Add enabled only while the total is nonzero, and a plus
        // press always enables it. The starting state comes from the layout.
        mAddMinusView.setOnMinusListerner(view -> mAddButton.setEnabled(mAddMinusView.getTotalSelected() != 0));
        mAddMinusView.setOnAddListerner(view -> mAddButton.setEnabled(true));
    }

    @OnClick(R.id.add_button)
    public void AddItem(){
        // Option buttons append "name, ", so a trailing comma is removed after trimming. Example:
        // "Tea, Milk, " trims to "Tea, Milk," and then becomes "Tea, Milk".
        String option = mOptionsEditText.getText().toString().trim();
        if (!option.isEmpty() && option.substring(option.length() - 1).equalsIgnoreCase(","))
            option = option.substring(0, option.length() - 1);
        int selectedTotal = mAddMinusView.getTotalSelected();
        // With no option text, the quantity is added to the plain count. With text, it becomes a
        // child option with that total. In both cases the host is charged selectedTotal × unit
        // price, for example 3 × 20 = 60.
        if (option.isEmpty()){
            mService.setCountSelected(mService.getCountSelected() + selectedTotal);
        } else {
            mService.addChildOption(option, selectedTotal);
        }
        ((SalesAddTableActivity)getActivity()).addAmount(selectedTotal * mService.getValue(true));
        dismiss();
    }

    private class OptionsHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        Button option_button;

        public OptionsHolder(View itemView) {
            super(itemView);
            option_button = (Button) itemView.findViewById(R.id.option_button);
            option_button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Appends this option's label followed by ", ". The button is then disabled so this
            // holder cannot append the same label twice.
            mOptionsEditText.append(option_button.getText() + ", ");
            option_button.setEnabled(false);
        }
    }

    private class OptionsAdapter extends RecyclerView.Adapter<OptionsHolder> {
        private List<Service.ServiceOption> mOptions;

        public OptionsAdapter(List<Service.ServiceOption> options) {
            mOptions = options;
        }


        @NonNull
        @Override
        public OptionsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params from the item's root are not applied
            // against the RecyclerView.
            return new OptionsHolder(getActivity().getLayoutInflater().inflate(R.layout.list_item_option, null));
        }

        @Override
        public void onBindViewHolder(@NonNull OptionsHolder holder, int position) {
            // The button label is the option's options text.
            holder.option_button.setText(mOptions.get(position).options);
        }

        @Override
        public int getItemCount() {
            return mOptions.size();
        }
    }

    /**
     * The ListView adapter for already chosen child options. Each row shows a number, the option
     * text and a plus/minus control bound to that option's total.
     */
    private class ChildServicesOptionSelectedAdapter extends BaseAdapter{

        private List<Service.ServiceOption> options;

        public ChildServicesOptionSelectedAdapter(List<Service.ServiceOption> options){
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Service.ServiceOption getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null){
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.list_item_child_service_option_selected, null);
                holder = new ViewHolder();
                holder.no_textView = (TextView) convertView.findViewById(R.id.no_textView);
                holder.name_textView = (TextView) convertView.findViewById(R.id.name_textView);
                holder.add_minus_view = (AddMinusView) convertView.findViewById(R.id.add_minus_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Service.ServiceOption option = getItem(position);
            holder.name_textView.setText(option.options);
            holder.add_minus_view.setSelected(option.total);
            // When the plain row is shown, it takes number 1, so child options start at 2.
            // Example: count 3 and position 0 gives "2.", and count 0 and position 0 gives "1.".
            holder.no_textView.setText(String.format(Locale.getDefault(), "%d.", position + (mService.getCountSelected() > 0 ? 2 : 1)));
            // The listeners are replaced on every bind, so a recycled row always acts on the
            // option it currently shows.
            holder.add_minus_view.setOnAddListerner(view -> {
                option.total++;
                ((SalesAddTableActivity)getActivity()).addAmount(mService.getValue(true));
            });
            holder.add_minus_view.setOnMinusListerner(view -> {
                option.total--;
                ((SalesAddTableActivity)getActivity()).minusAmount(mService.getValue(true));
                // At zero the option leaves the list, and the ListView is refreshed so the later
                // rows move up and are renumbered.
                if (option.total == 0){
                    options.remove(option);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView no_textView;
            TextView name_textView;
            AddMinusView add_minus_view;
        }
    }
}
