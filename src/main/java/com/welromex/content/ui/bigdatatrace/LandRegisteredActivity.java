package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegisteredAdapter;
import com.welromex.content.ui.bigdatatrace.object.ArableStep;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered lands with their farming steps: the land of extra "land_id", or every registered land
 * of the user. A step opens its diary; the footer row adds the next step of the land's farming
 * process.
 */
public class LandRegisteredActivity extends AppCompatActivity {
    private static final int REQUEST_STEP = 12;

    private final List<LandRegistered> mLands = new ArrayList<>();
    private LandRegisteredAdapter mAdapter;
    private TextView mStatusTextView;
    private int mLandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_registered);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        mLandId = getIntent().getIntExtra("land_id", 0);
        mStatusTextView = findViewById(R.id.status_textView);
        mStatusTextView.setOnClickListener(v -> loadLands());
        RecyclerView recyclerView = findViewById(R.id.lands_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LandRegisteredAdapter(this, mLands);
        recyclerView.setAdapter(mAdapter);

        loadLands();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STEP && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            loadLands();
        }
    }

    private void loadLands() {
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText("Đang tải...");
        int userId = NailSpaApplication.getInstance().getUser_2().getId();
        if (mLandId != 0) {
            RetrofitAPI.getInstance(this).arableLandByLandId(userId, mLandId).enqueue(new Callback<LandRegistered.Response>() {
                @Override
                public void onResponse(@NonNull Call<LandRegistered.Response> call, @NonNull Response<LandRegistered.Response> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().success
                            && response.body().landRegistered != null) {
                        List<LandRegistered> lands = new ArrayList<>();
                        lands.add(response.body().landRegistered);
                        showLands(lands);
                    } else {
                        landsError();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LandRegistered.Response> call, @NonNull Throwable t) {
                    landsError();
                }
            });
            return;
        }
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", String.valueOf(userId)).build();
        RetrofitAPI.getInstance(this).regLandList(APIs.getApplicationId(this), body).enqueue(new Callback<LandRegistered.ResponseList>() {
            @Override
            public void onResponse(@NonNull Call<LandRegistered.ResponseList> call, @NonNull Response<LandRegistered.ResponseList> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success)
                    showLands(response.body().landRegistereds == null ? new ArrayList<>() : response.body().landRegistereds);
                else
                    landsError();
            }

            @Override
            public void onFailure(@NonNull Call<LandRegistered.ResponseList> call, @NonNull Throwable t) {
                landsError();
            }
        });
    }

    private void showLands(List<LandRegistered> lands) {
        mLands.clear();
        mLands.addAll(lands);
        // The footer row reads allSteps, so it must not be null while the real list loads.
        for (LandRegistered land : lands)
            land.allSteps = new ArrayList<>();
        mAdapter.notifyDataSetChanged();
        mStatusTextView.setText("Bạn chưa có ruộng nào đã đăng ký!");
        mStatusTextView.setVisibility(mLands.isEmpty() ? View.VISIBLE : View.GONE);
        // The footer row needs each land's full list of process steps.
        for (LandRegistered land : lands)
            loadAllSteps(land);
    }

    private void loadAllSteps(LandRegistered land) {
        RetrofitAPI.getInstance(this).getListArableStepByLandId(Integer.parseInt(land.id)).enqueue(new Callback<ArableStep.Response>() {
            @Override
            public void onResponse(@NonNull Call<ArableStep.Response> call, @NonNull Response<ArableStep.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().data != null && response.body().data.step_info != null) {
                    land.allSteps = response.body().data.step_info;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArableStep.Response> call, @NonNull Throwable t) {
            }
        });
    }

    private void landsError() {
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText("Lỗi! Không thể tải danh sách ruộng từ máy chủ. Chạm để thử lại.");
    }

    private void openStep(LandRegistered land, ArrayList<LandRegistered.Step> steps, int position) {
        Intent intent = new Intent(this, UpdateHistoryFarmingActivity.class);
        intent.putExtra("land", land);
        intent.putParcelableArrayListExtra("steps", steps);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_STEP);
    }

    public void showDetailStep(LandRegistered land, ArrayList<LandRegistered.Step> steps, String step, int oridinal,
                               LandRegistered.Step selected) {
        openStep(land, steps, Math.max(0, steps.indexOf(selected)));
    }

    /**
     * Opens the diary of the given step, or else of the first process step the land has not done
     * yet; once every process step is done (isHarvest) the last one, whose record holds the harvest.
     */
    public void addStep(LandRegistered land, ArrayList<LandRegistered.Step> allSteps, LandRegistered.Step step,
                        boolean isHarvest) {
        if (allSteps == null || allSteps.isEmpty()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    "Ruộng này chưa có danh sách công đoạn canh tác.", null);
            return;
        }
        int position = step != null ? allSteps.indexOf(step) : -1;
        if (position < 0 && !isHarvest) {
            for (int i = 0; i < allSteps.size() && position < 0; i++) {
                boolean done = false;
                for (LandRegistered.Step doing : land.getStep_info())
                    done |= doing.step != null && doing.step.equalsIgnoreCase(allSteps.get(i).step);
                if (!done)
                    position = i;
            }
        }
        openStep(land, allSteps, position < 0 ? allSteps.size() - 1 : position);
    }
}
