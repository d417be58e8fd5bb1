/*
 * Shows the application's shared service list through a DetailBillAdapter with a running total
 * that is recomputed from those services every time updateUI runs. Done returns the total to the
 * caller, while the selected counts themselves stay on the service objects.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailBillAdapter;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

/**
 * Detail of a cashier bill: the cashier counts the company's services on the bill; "done" returns
 * the bill total as the float extra "totals". The counts stay on the shared services, which the
 * cashier then sends with the bill.
 */
public class DetailBillActivity extends AppCompatActivity {

    private TextView mTotalTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bill);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("detail_bill"));
        }
        mTotalTextView = findViewById(R.id.total_textView);
        ListView listView = findViewById(R.id.detail_bill_listView);
        // getTotal reads the same application list, so counts set on these services show up in the
        // total.
        listView.setAdapter(new DetailBillAdapter(this, NailSpaApplication.getInstance().getServices(), false));
        Button doneButton = findViewById(R.id.done_button);
        doneButton.setText(NailSpaApplication.getInstance().getStringTranslated("done"));
        doneButton.setOnClickListener(v -> {
            // The total is sent as a float, e.g. 25.5 for the example in getTotal.
            setResult(RESULT_OK, new Intent().putExtra("totals", getTotal()));
            finish();
        });
        // Shows the starting total for counts already set on the services.
        updateUI();
    }

    private float getTotal() {
        // Sums unit value times selected count over every service; a 10.0 service counted twice
        // and a 5.5 service once give 10.0 * 2 + 5.5 * 1 = 25.5, and services left at zero add
        // nothing.
        float total = 0;
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            total += service.getValue(true) * service.getCountSelected();
        }
        return total;
    }

    /**
     * Called by DetailBillAdapter whenever a count changes.
     */
    public void updateUI() {
        // Rebuilds the text from a fresh sum on each call rather than tracking changes, so it is
        // right whichever count changed.
        mTotalTextView.setText(String.format(Locale.getDefault(), "%s: %s %s", NailSpaApplication.getInstance().getStringTranslated("total"),
                Utils.formatNumber(getTotal()), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
