/*
 * Second step of the mobile POS cashier order. The cashier finds the customer by ID, name or
 * phone, or marks the order as walk-in, and the choice is written to the QuickOrder taken from the
 * host POSActivity. A mode button calls selectType, which sets the search field mCurrentType and
 * input style and saves the mode so onViewCreated restores it. Searches run through server-backed
 * autocomplete, through verifyInput from the find button or keyboard search action, or from a
 * scanned QR code handled in onActivityResult. showCustomerInfo displays a found customer and
 * fetches their loyalty balance into the order.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.content.ui.mobilepos.POSActivity;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.IOException;
import java.util.ArrayList;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashierOrderStep2Fragment extends Fragment {
  private OnFragmentInteractionListener mListener;

  @BindView(R.id.find_customer_button) ImageButton mFindButton;

  //Find customer by view
  @BindView(R.id.customer_info_label) TextView mCustomerInfoLabel;

  @BindView(R.id.customer_id_button) Button mCustomerIdButton;
  @BindView(R.id.phone_button) Button mPhoneButton;
  @BindView(R.id.name_button) Button mNameButton;
  @BindView(R.id.walk_in_button) Button mWalkInButton;

  @BindView(R.id.customer_view) View mCustomerView;
  @BindView(R.id.name_textView) TextView mNameTextView;
  @BindView(R.id.phone_view) View mPhoneView;
  @BindView(R.id.phone_textView) TextView mPhoneTextView;
  @BindView(R.id.email_view) View mEmailView;
  @BindView(R.id.email_textView) TextView mEmailTextView;

  @BindView(R.id.customer_id_ediText) AutoCompleteTextView mCustomerEditText;
  @BindView(R.id.scan_qrcode_button) Button mScanQRCodeButton;
  @BindView(R.id.or_label) TextView mOrLabel;

  /**
   * The highlighted mode button, which selectType restyles back to the plain border before
   * highlighting the next one. Null until the first selectType call.
   */
  private Button mCurrentButton;
  /**
   * Search field name sent to findCustomer and used by the autocomplete filter. It is one of
   * customer_id, fullname, phone or walk_in, and only selectType sets it.
   */
  private String mCurrentType;

  /**
   * Order object from the host activity; this fragment writes its customer, customerBalance and
   * isWalkin fields.
   */
  private QuickOrder mQuickOrder;

  public CashierOrderStep2Fragment() {
    // Required empty public constructor
  }

  public static CashierOrderStep2Fragment newInstance() {
    return new CashierOrderStep2Fragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_cashier_order_step2, container, false);
    // Binding must come before the setText calls below, which use the bound fields. The labels
    // come from the application's translated strings.
    ButterKnife.bind(this, view);
    mScanQRCodeButton.setText(NailSpaApplication.getInstance().getStringTranslated("scan_qr_code"));
    mOrLabel.setText(NailSpaApplication.getInstance().getStringTranslated("or"));
    mCustomerInfoLabel.setText(NailSpaApplication.getInstance().getStringTranslated("customer_info"));
    mCustomerIdButton.setText(NailSpaApplication.getInstance().getStringTranslated("customer_id"));
    mPhoneButton.setText(NailSpaApplication.getInstance().getStringTranslated("phone"));
    mNameButton.setText(NailSpaApplication.getInstance().getStringTranslated("name"));
    mWalkInButton.setText(NailSpaApplication.getInstance().getStringTranslated("walk_in"));
    return view;
  }

  /**
   * Forwards the Uri to the host only while the fragment is attached, since mListener is null
   * otherwise.
   */
  public void onButtonPressed(Uri uri) {
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement the listener interface; any other host makes attach fail
    // with a RuntimeException.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropping the reference keeps onButtonPressed from calling into an activity the fragment is
    // no longer attached to.
    mListener = null;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The cast requires the host to be a POSActivity; any other host throws a ClassCastException
    // here.
    mQuickOrder = ((POSActivity) getActivity()).getQuickOder();
    initWidgets();

    // Restores the mode last saved by selectType, defaulting to 0. Stored values map as 0 customer
    // ID, 1 name, 2 phone and 3 walk-in; any other value selects no mode.
    int cashierBy = Utils.getSharedPreferences(getActivity()).getInt("cashier_by", 0);
    switch (cashierBy) {
      case 0:
        selectType(mCustomerIdButton, 0);
        break;
      case 1:
        selectType(mNameButton, 1);
        break;
      case 2:
        selectType(mPhoneButton, 2);
        break;
      case 3:
        selectType(mWalkInButton, 3);
        break;
    }
    mCustomerEditText.setText("");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Re-enabled for any result, because scanQrCode disables the button while the scanner is open.
    mScanQRCodeButton.setEnabled(true);
    // 111 is the request code moveToQRScanActivity starts the scanner with, so the two must match.
    if (requestCode == 111) {
      super.onActivityResult(requestCode, resultCode, data);
      // A non-empty scanned code switches to customer-ID mode through changeInputClick, which also
      // clears isWalkin, and then searches at once. For example, a scanned code 1234 fills the
      // field with 1234, and verifyInput looks up customer_id 1234.
      if (resultCode == Activity.RESULT_OK && !data.getExtras().getString("code", "").isEmpty()) {
        changeInputClick(mCustomerIdButton);
        mCustomerEditText.setText(data.getExtras().getString("code"));
        verifyInput();
      }
    }
  }

  private void initWidgets() {
    // Input
    mCustomerEditText.setOnEditorActionListener((v, actionId, event) -> {
      // Only the keyboard's search action triggers a lookup. Returning false for other actions
      // leaves them to the default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        Utils.hideKeyboard(getActivity());
        mCustomerEditText.clearFocus();
        // Find User by
        verifyInput();
        return true;
      }
      return false;
    });
    mCustomerEditText.setAdapter(new FindUserAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line));
    // Picking a suggestion fills the box with the field that matches the current mode; in walk-in
    // mode the text is left as it is. The picked customer is then shown and stored without a
    // further findCustomer call.
    mCustomerEditText.setOnItemClickListener((parent, view, position, id) -> {
      User.UserShort user = (User.UserShort) parent.getItemAtPosition(position);
      if (mCurrentType.equalsIgnoreCase("customer_id")) {
        mCustomerEditText.setText(user.customer_id);
      } else if (mCurrentType.equalsIgnoreCase("fullname")) {
        mCustomerEditText.setText(user.fullname);
      } else if (mCurrentType.equalsIgnoreCase("phone")) {
        mCustomerEditText.setText(user.phone);
      }
      showCustomerInfo(user);
      mCustomerEditText.clearFocus();
      Utils.hideKeyboard(getActivity());


    });
  }

  @OnClick(R.id.scan_qrcode_button)
  public void scanQrCode() {
    // Stays disabled until onActivityResult runs, so repeated taps cannot open several scanners.
    mScanQRCodeButton.setEnabled(false);
    scanQRCode();
  }

  @OnClick({R.id.customer_id_button, R.id.phone_button, R.id.name_button, R.id.walk_in_button})
  public void changeInputClick(View view) {
    // Besides setting the style and mode, each branch sets isWalkin on the order, and only the
    // walk-in button sets it to true. The phone button maps to type 2 and the name button to type
    // 1, the same values selectType stores.
    switch (view.getId()) {
      case R.id.customer_id_button:
        selectType(mCustomerIdButton, 0);
        mQuickOrder.isWalkin = false;
        break;
      case R.id.phone_button:
        selectType(mPhoneButton, 2);
        mQuickOrder.isWalkin = false;
        break;
      case R.id.name_button:
        selectType(mNameButton, 1);
        mQuickOrder.isWalkin = false;
        break;
      case R.id.walk_in_button:
        selectType(mWalkInButton, 3);
        mQuickOrder.isWalkin = true;
        break;
    }
  }

  @OnClick(R.id.find_customer_button)
  public void verifyInput() {
    // An empty or whitespace-only entry shows a required-field error and reopens the keyboard
    // instead of searching.
    if (mCustomerEditText.getText().toString().trim().isEmpty()) {
      mCustomerEditText.setError(NailSpaApplication.getInstance().getStringTranslated("is_required"));
      mCustomerEditText.requestFocus();
      Utils.showKeyboard(mCustomerEditText, getActivity());
    } else {
      // Looks up customers whose mCurrentType field matches the trimmed text. Retrofit's enqueue
      // delivers the callbacks below on the main thread.
      RetrofitAPI.getInstance(getActivity())
          .findCustomer(APIs.getApplicationId(getActivity()),  APIs.getApplicationId(getActivity()), mCurrentType, mCustomerEditText.getText().toString().trim())
          .enqueue(new Callback<User.UserShort.Response>() {
        @Override
        public void onResponse(@NonNull Call<User.UserShort.Response> call, @NonNull Response<User.UserShort.Response> response) {
          // Only the first returned match is used. An unsuccessful reply, a false success flag or
          // an empty list all lead to the not-found dialog, and so does a network failure.
          if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
            showCustomerInfo(response.body().data.get(0));
          } else {
            notFoundCustomer();
          }
        }

        @Override
        public void onFailure(@NonNull Call<User.UserShort.Response> call, @NonNull Throwable t) {
          notFoundCustomer();
        }
      });

    }

  }

  private void notFoundCustomer() {
    // The dialog has an empty title and no click handler.
    Utils.showDialog(getActivity(), "", NailSpaApplication.getInstance().getStringTranslated("customer_id_not_exists"), null);
  }

  private void showCustomerInfo(User.UserShort customer) {
    // The email and phone rows are hidden when their value is null or empty, so values from an
    // earlier customer do not stay visible.
    mCustomerView.setVisibility(View.VISIBLE);
    mNameTextView.setText(customer.fullname);

    if (customer.email != null && !customer.email.isEmpty()) {
      mEmailTextView.setText(customer.email);
      mEmailView.setVisibility(View.VISIBLE);
    } else {
      mEmailView.setVisibility(View.GONE);
    }

    if (customer.phone != null && !customer.phone.isEmpty()) {
      mPhoneTextView.setText(customer.phone);
      mPhoneView.setVisibility(View.VISIBLE);
    } else {
      mPhoneView.setVisibility(View.GONE);
    }

    // The customer is stored on the order before the balance request. A failed balance lookup
    // therefore still leaves the customer selected, with customerBalance unchanged and only a
    // toast shown.
    mQuickOrder.customer = customer;
    RetrofitAPI.getInstance(getActivity())
        .getTotalLoyaltyByUserObject(APIs.getApplicationId(getActivity()), customer.user_id)
        .enqueue(new Callback<User.Loyalty.Response>() {
          @Override
          public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
            if (response.isSuccessful() && response.body().success) {
              mQuickOrder.customerBalance = response.body().data.getBalance();
            } else {
              getLoyaltyError();
            }
          }

          @Override
          public void onFailure(Call<User.Loyalty.Response> call, Throwable t) {
            getLoyaltyError();
          }
        });
  }

  private void getLoyaltyError() {
    Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("can_not_get_customer_points"), Toast.LENGTH_LONG).show();
  }

  public void scanQRCode() {
    // Without camera permission, the scanner opens only after the user grants it through Nammu;
    // with permission, it opens at once.
    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
      Nammu.askForPermission(getActivity(), android.Manifest.permission.CAMERA, new PermissionCallback() {
        @Override
        public void permissionGranted() {
          moveToQRScanActivity();
        }

        @Override
        public void permissionRefused() {
          // The dialog's positive action calls scanQRCode again, which repeats the permission
          // request.
          Utils.showDialogYesNo(getActivity(),
              NailSpaApplication.getInstance().getStringTranslated("sorry"),
              NailSpaApplication.getInstance().getStringTranslated("qr_camera_grants_the_permission"),
              (dialog, which) -> scanQRCode()
          );
        }
      });
    } else {
      moveToQRScanActivity();
    }
  }

  final void moveToQRScanActivity() {
    Intent intent = new Intent(getActivity(), QRCodeActivity.class);
    // The title and description extras give the scanner screen its translated texts.
    intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("search_customer"));
    intent.putExtra("description", NailSpaApplication.getInstance().getStringTranslated("scan_customer_qr_code"));
    startActivityForResult(intent, 111);
  }

  /**
   * Applies a mode: type 0 is customer ID with a numeric keyboard, 1 full name with text, 2 phone
   * with a phone keyboard, and 3 walk-in. It restyles the previous and new buttons and saves the
   * type under cashier_by so onViewCreated selects the same mode next time.
   */
  private void selectType(Button target, int type) {
    if (mCurrentButton != null) {
      mCurrentButton.setBackgroundResource(R.drawable.button_border_primary_10dp);
      mCurrentButton.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
    }
    // Clears the field so text typed for the previous mode is not searched against the new field.
    mCustomerEditText.setText("");
    target.setBackgroundResource(R.drawable.button_primary_10dp);
    target.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.White));

    switch (type) {
      case 0:
        mCurrentType = "customer_id";
        mCustomerEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("customer_id"));
        mCustomerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mFindButton.setEnabled(true);
        break;
      case 1:
        mCurrentType = "fullname";
        mCustomerEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("full_name"));
        mCustomerEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mFindButton.setEnabled(true);
        break;
      case 2:
        mCurrentType = "phone";
        mCustomerEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("phone"));
        mCustomerEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mFindButton.setEnabled(true);
        break;
      case 3:
        mCurrentType = "walk_in";
        mCustomerEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("walk_in"));
        mCustomerEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Walk-in needs no lookup. The field shows a fixed WALK-IN label, the find button is
        // disabled, and any customer chosen earlier is removed from the order and hidden.
        mCustomerEditText.setText("WALK-IN");
        Utils.hideKeyboard(getActivity());
        // No lookup for walk-in customers
        mFindButton.setEnabled(false);

        if (mQuickOrder.customer != null) {
          mQuickOrder.customer = null;
        }
        mCustomerView.setVisibility(View.GONE);
        break;
    }
    mCurrentButton = target;
    Utils.getSharedPreferences(getActivity()).edit().putInt("cashier_by", type).apply();
  }

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }

  /**
   * Autocomplete adapter whose items come from findCustomer instead of ArrayAdapter's own list.
   * getCount and getItem read mData, so the dropdown shows the latest server results.
   */
  private class FindUserAdapter extends ArrayAdapter<User.UserShort> implements Filterable {
    private ArrayList<User.UserShort> mData = new ArrayList<>();

    FindUserAdapter(Context context, int resource) {
      super(context, resource);
    }

    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public User.UserShort getItem(int position) {
      return mData.get(position);
    }


    @Override
    public Filter getFilter() {
      return new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
          FilterResults filterResults = new FilterResults();
          if (constraint != null) {
            // Retrieve the autocomplete results.
            Call<User.UserShort.Response> call = RetrofitAPI.getInstance(getActivity())
                .findCustomer(APIs.getApplicationId(getActivity()),  APIs.getApplicationId(getActivity()), mCurrentType, constraint.toString());

            // If the call throws an IOException, the previous suggestions are returned unchanged.
            ArrayList<User.UserShort> data = mData;
            try {
              //Fetch data according to parameters
              data = call.execute().body().data;
            } catch (IOException e) {
              e.printStackTrace();
            }

            // Assign the data to the FilterResults
            filterResults.values = data;
            filterResults.count = data.size();
          }
          return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          if (results != null && results.values != null) {
            mData = (ArrayList<User.UserShort>) results.values;
          }
          if (results != null && results.count > 0) {
            notifyDataSetChanged();
          } else {
            notifyDataSetInvalidated();
          }
        }
      };
    }
  }
}
