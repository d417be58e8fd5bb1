/*
 * Shows the signed-in user's contracts in a vertical list loaded from the server, and opens
 * CreateContractActivity to add or view one. onCreate binds views, sets the toolbar title from the
 * launching intent, starts the fetch and attaches the adapter. The fetch callback then replaces
 * the shared mContracts list that ContractsAdapter reads, and refreshes it. StatusView shows
 * loading, empty and error states, with a retry tap on error. The floating button first checks
 * that the user belongs to a cooperative, and a contract saved with RESULT_OK under request code
 * 11 triggers a reload.
 */
package com.welromex.content.ui.bigdatatrace.contract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.UpdateCooperativeFragment;
import com.welromex.content.ui.bigdatatrace.object.Contract;
import com.welromex.content.ui.customview.StatusView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractActivity extends AppCompatActivity {
    @BindView(R.id.status_view) StatusView mStatusView;

    /**
     * Shared by the adapter and the row click handler; a successful fetch replaces it as a whole
     * rather than changing it in place.
     */
    private List<Contract> mContracts;
    @BindView(R.id.contract_recyclerView) RecyclerView mContractRecyclerView;

    /**
     * Lets checkExistHTX find an UpdateCooperativeFragment already registered under this tag
     * before creating a new one.
     */
    private static final String TAG_UPDATE_COOPERATIVE = "set_cooperative";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                // A missing "title" extra gives a null title.
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkExistHTX();
            }
        });

        // The fetch starts before the adapter exists; its callback runs later on the main thread,
        // after initContractsRecyclerView has set the empty list and adapter, so the fetched list
        // is not overwritten.
        getListContracts();
        initContractsRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: returning from CreateContractActivity
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Only a save from the create screen reloads; rows opened by tapping use
            // startActivity, so returning from them does not refresh.
            getListContracts();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back key and finishes this screen.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initContractsRecyclerView() {
        // Starts empty so getItemCount returns 0 until a response arrives.
        mContracts = new ArrayList<>();

        mContractRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mContractRecyclerView.setAdapter(new ContractsAdapter());
    }

    /**
     * Reads mContracts at bind time, so reassigning the field and calling notifyDataSetChanged is
     * enough to show new data.
     */
    class ContractsAdapter extends RecyclerView.Adapter<ContractsViewHolder> {

        @NonNull
        @Override
        public ContractsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with a null parent drops the row root's XML layout params, so RecyclerView
            // supplies default ones.
            @SuppressLint("InflateParams")
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_contracts, null);
            return new ContractsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ContractsViewHolder holder, int position) {
            Contract contract = mContracts.get(position);

            holder.code_textView.setText(String.format("#%s", contract.code));
            try {
                // Server dates come as yyyy-MM-dd and are shown as dd/MM/yyyy; if formatting
                // throws, the raw strings are shown so the row still renders.
                holder.time_textView.setText(String.format("Thời gian: %s đến %s", Utils.formatDateString(contract.start_date, "yyyy-MM-dd", "dd/MM/yyyy"), Utils.formatDateString(contract.end_date, "yyyy-MM-dd", "dd/MM/yyyy")));
            } catch (Exception e) {
                e.printStackTrace();
                holder.time_textView.setText(String.format("Thời gian: %s đến %s", contract.start_date, contract.end_date));
            }

            // Only a value string equal to "0" picks the undetermined label; "0.0" or an empty
            // string go to the formatted branch.
            if (contract.contract_value.equalsIgnoreCase("0")) {
                holder.value_textView.setText("Chưa xác định giá trị giám sát");
            } else {
                // Appends the app-wide currency unit after the formatted value.
                holder.value_textView.setText(String.format("Giá trị giám sát: %s", contract.getContractValueFormated()+" "+NailSpaApplication.getInstance().mCurrencyUnit));
            }

            String status;
            int color;
            // Status 0 always shows as pending in the refuse color; any other status is active or
            // expired based only on the end date.
            if (contract.status == 0) {
                color = com.welromex.pikup.R.color.status_refuse;
                status = "Đang chờ xác nhận";
            } else {
                // a contract stays valid until the end of its last day
                if (Utils.compareTwoDate(contract.end_date + " 23:59:59", Utils.getDateTimeNowWithFormat()) < 0) {
                    color = com.welromex.pikup.R.color.status_error;
                    status = "Đã hết hạn";
                } else {
                    color = com.welromex.pikup.R.color.status_done;
                    status = "Đang hoạt động";
                }
            }
            holder.description_textView.setText(status);
            // The color ids chosen above come from another package's R class and are resolved here
            // against this activity.
            holder.description_textView.setBackgroundColor(ContextCompat.getColor(ContractActivity.this, color));
        }

        @Override
        public int getItemCount() {
            return mContracts.size();
        }
    }


    private class ContractsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView code_textView, time_textView, value_textView, description_textView;

        public ContractsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder is its own listener so it can read its current adapter position when
            // tapped.
            itemView.setOnClickListener(this);

            code_textView = itemView.findViewById(R.id.code_textView);
            time_textView = itemView.findViewById(R.id.time_textView);
            value_textView = itemView.findViewById(R.id.value_textView);
            description_textView = itemView.findViewById(R.id.description_textView);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ContractActivity.this, CreateContractActivity.class);
            // Copies every extra from this screen's intent, such as title and description, and
            // then adds the tapped contract.
            intent.putExtras(getIntent());
            intent.putExtra("contract", (Parcelable) mContracts.get(getAdapterPosition()));
            // Started without a request code, so onActivityResult ignores its result.
            startActivity(intent);
        }
    }

    private void getListContracts() {
        // Puts the status view back into its loading state on every call, including retries from
        // the error view.
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setStatusText("Đang tải...");
        mStatusView.setShowProgressBar(View.VISIBLE);

        // Requests contracts for the stored user's id; the call is asynchronous and each outcome
        // leaves the status view in a distinct state.
        RetrofitAPI.getInstance(this).getContractByUser(NailSpaApplication.getInstance().getUser_2().getId()).enqueue(new Callback<Contract.Response>() {
            @Override
            public void onResponse(@NonNull Call<Contract.Response> call, @NonNull Response<Contract.Response> response) {
                // Non-2xx responses and bodies whose success flag is false both go to the error
                // view.
                if (response.isSuccessful() && response.body().success) {
                    if (response.body().data.isEmpty()) {
                        contractIsEmpty();
                    } else {
                        mStatusView.setVisibility(View.GONE);
                        // Replaces the list the adapter reads, then marks every row as possibly
                        // changed.
                        mContracts = response.body().data;
                        mContractRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    contractError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Contract.Response> call, @NonNull Throwable t) {
                // Network or conversion failures share the retryable error view.
                contractError();
            }
        });
    }

    private void contractIsEmpty() {
        // The icon URL comes from the launching intent's "description" extra.
        mStatusView.setIconUrl(getIntent().getStringExtra("description"));
        mStatusView.setStatusText("Bạn chưa có hợp đồng nào!");
        // Passes null instead of a retry handler, unlike the error state.
        mStatusView.setOnClick(null);
        mStatusView.setShowProgressBar(View.GONE);
    }

    private void contractError() {
        mStatusView.setIconUrl(getIntent().getStringExtra("description"));
        mStatusView.setStatusText("Lỗi! Không thể tải danh sách hợp đồng của bạn từ máy chủ.");
        // Tapping reruns the fetch, which switches the view back to loading.
        mStatusView.setOnClick(v -> getListContracts());
        mStatusView.setShowProgressBar(View.GONE);
    }

    /**
     * Gates contract creation on the user's cooperative membership.
     */
    public void checkExistHTX() {
        NailSpaApplication.getInstance().getUser_2();
        // A blank or whitespace-only cooperative code means no membership, so the join prompt is
        // shown instead of the create screen.
        if (NailSpaApplication.getInstance().getUser_2().coop_business_code.trim().isEmpty()) {
            Utils.showDialogYesNo(this, "", "Bạn chưa thuộc Cơ sở chế biến đóng gói (HTX; THT; DN) nào. \nBạn có muốn tạo hoặc tham gia ngay bây giờ không?", (dialogInterface, i) -> {
                // The positive button reuses a fragment already registered under the tag,
                // otherwise creates one, then shows it.
                UpdateCooperativeFragment fragment = (UpdateCooperativeFragment) getFragmentManager().findFragmentByTag(TAG_UPDATE_COOPERATIVE);
                if (fragment == null) {
                    fragment = UpdateCooperativeFragment.newInstance();
                }
                fragment.show(getFragmentManager(), TAG_UPDATE_COOPERATIVE);
            });
        } else {
            Intent intent = new Intent(this, CreateContractActivity.class);
            intent.putExtras(getIntent());
            // Request code 11 is what onActivityResult matches to reload the list after a save.
            startActivityForResult(intent, 11);
        }
    }
}
