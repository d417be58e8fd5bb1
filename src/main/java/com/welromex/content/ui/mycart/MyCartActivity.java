/*
 * Hosts the three cart steps in one container, swapping in a new fragment for each step and
 * remembering which one is showing. The cart chosen in step 1 is kept here in mMyCart, so every
 * step reads and writes that one object through getMyCart and setMyCart. Step 1 must store a cart
 * before steps 2 and 3 are shown, because they read it at once.
 */
package com.welromex.content.ui.mycart;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.MyCart;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * The carts kept on the phone (DBHelper my_cart): step 1 picks one (or edits or deletes it), step 2
 * sets the points and coupons to use, step 3 shows the bill with a QR code for the cashier.
 */
public class MyCartActivity extends AppCompatActivity {

    /**
     * Shared by the step fragments; null until step 1's next button stores the tapped cart.
     */
    private MyCart mMyCart;
    private Fragment mStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : NailSpaApplication.getInstance().getStringTranslated("my_cart"));

        showStep1Fragment();
    }

    public MyCart getMyCart() {
        return mMyCart;
    }

    public void setMyCart(MyCart myCart) {
        mMyCart = myCart;
    }

    /**
     * Each call builds a fresh fragment, so a step's views are rebuilt from the cart every time.
     * Nothing is added to the back stack, which is why onBackPressed walks back through the steps
     * itself.
     */
    private void showStep(Fragment fragment) {
        mStep = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showStep1Fragment() {
        showStep(new MyCartStep1Fragment());
    }

    public void showStep2Fragment() {
        showStep(new MyCartStep2Fragment());
    }

    public void showStep3Fragment() {
        showStep(new MyCartStep3Fragment());
    }

    /**
     * Back goes from step 3 to step 2 to step 1, and only closes the activity from step 1. The
     * toolbar's up arrow takes the same path.
     */
    @Override
    public void onBackPressed() {
        if (mStep instanceof MyCartStep3Fragment) {
            showStep2Fragment();
        } else if (mStep instanceof MyCartStep2Fragment) {
            showStep1Fragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
