/*
 * Collects the delivery details for one step of a quick order: the delivery address, phone,
 * receiver name, receiving time, note, and a receive address that is either a shop or typed text.
 * It then geocodes the addresses, asks the server for a shipping fee, and moves the host activity
 * to step 3. All results are written into the QuickOrder object held by CreateQuickOrderActivity,
 * which the other steps also read. onCreateView binds the views and restores saved contact data,
 * and onActivityCreated then fetches the order, fills the fields, wires the listeners and applies
 * translated labels. mCurrentShop and isNewAddress are shared between the listeners, the shop
 * lookup and nextStep.
 */
package com.welromex.content.ui.quickorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NoEmotionsEditText;
import com.welromex.content.ui.DigitalMapsActivity;
import com.welromex.content.ui.NavigatorActivity;
import com.welromex.content.ui.bigdatatrace.object.FeeShip;
import com.welromex.content.ui.customview.InstantAutoComplete;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for both pickers: onDateSet writes the date and opens the time picker,
 * and onTimeSet appends the time to the same field.
 */
public class QuickOrderStep21Fragment extends Fragment implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.address_textView)
    AppCompatAutoCompleteTextView mAddressEditText;
    @BindView(R.id.name_textView)
    AppCompatEditText mNameEditText;
    @BindView(R.id.phone_textView)
    AppCompatEditText mPhoneEditText;
    @BindView(R.id.time_textView)
    AppCompatEditText mTimeEditText;
    @BindView(R.id.description_textView)
    NoEmotionsEditText mDescriptionEditText;
    @BindView(R.id.back_button)
    Button mBackButton;
    @BindView(R.id.next_button)
    Button mNextButton;
    /**
     * Holds either free text or the text of a Shop picked from a list; text containing "|" is
     * treated as coming from a shop in getReceiveAddress and nextStep.
     */
    @BindView(R.id.receive_address_textView)
    InstantAutoComplete mReceiveEditText;
    @BindView(R.id.receive_title_label)
    TextView mSendFromLabel;
    @BindView(R.id.delivery_label)
        TextView mSendToLabel;
    @BindView(R.id.address_label)
    TextInputLayout mAddressLabel;
    @BindView(R.id.phone_label)
    TextInputLayout mPhoneLabel;
    @BindView(R.id.time_label)
    TextInputLayout mTimeLabel;
    @BindView(R.id.name_label)
    TextInputLayout mNameLabel;
    @BindView(R.id.description_label)
    TextInputLayout mDescriptionLabel;
    @BindView(R.id.receive_label)
    TextInputLayout mFromAddressLabel;
    /**
     * Used only as a place to move focus to, so the address fields lose focus and their focus
     * listeners run.
     */
    @BindView(R.id.focus_editText)
    EditText mFocusEditText;
    @BindView(R.id.distance_textView)
    TextView mDistanceTextView;

    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    /**
     * Date parsed from the time field when it gains focus; null when the field was empty, so the
     * pickers start from the current time instead.
     */
    private Date mDateSelected = null;

    private OnFragmentInteractionListener mListener;

    private ACProgressFlower mACProgressFlower;

    /**
     * Shared with CreateQuickOrderActivity and filled in onActivityCreated, or again in onResume
     * if it is still null; most methods here read or write its delivery part.
     */
    QuickOrder mQuickOrder;

    /**
     * Shop chosen from the dropdown or the map list; reset to null whenever the receive field
     * becomes empty, so a stale shop is never paired with typed text.
     */
    Shop mCurrentShop = null;

    /**
     * True when the delivery address may have changed since the last nearest-shop lookup; the
     * receive field reloads the shop list on focus while this is true, and a shown dropdown sets
     * it back to false.
     */
    private boolean isNewAddress = true;

    SharedPreferences preferences;

    public QuickOrderStep21Fragment() {
        // Required empty public constructor
    }

    public static QuickOrderStep21Fragment newInstance() {
        QuickOrderStep21Fragment fragment = new QuickOrderStep21Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before loadDeliveryOfflineData runs, since it writes into them, and
        // preferences must be set first for the same reason.
        View view = inflater.inflate(R.layout.fragment_quick_oder_step2_1, container, false);
        ButterKnife.bind(this, view);

        preferences = Utils.getSharedPreferences(getActivity());
        loadDeliveryOfflineData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a CreateQuickOrderActivity; the cast throws for any other host.
        // loadOrderData, initWidgets and setLanguage all read mQuickOrder, so it is fetched first.
        mQuickOrder = ((CreateQuickOrderActivity) getActivity()).getQuickOder();

        loadOrderData();

        initWidgets();
        setLanguage();
    }

    /**
     * Request code for DigitalMapsActivity; its result carries the chosen coordinates as "new_lat"
     * and "new_lng".
     */
    public static final int REQUEST_LOCATION = 3;
    /**
     * Request code for NavigatorActivity; its result carries the picked shop as "shop_selected".
     */
    public static final int REQUEST_LOCATION_SHOPS = 4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the stored order is left as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    if (data != null) {
                        // A missing extra reads as 0, so a result without coordinates stores the
                        // point (0, 0).
                        mQuickOrder.delivery.latLng = new LatLng(data.getDoubleExtra("new_lat", 0),
                                data.getDoubleExtra("new_lng", 0));
                    }
                    break;
                case REQUEST_LOCATION_SHOPS:
                    if (data != null) {
                        Shop shop = data.getParcelableExtra("shop_selected");
                        if (shop != null) {
                            // Sets the shop, the receive text and the receive coordinates
                            // together, so nextStep sees a "|"-style shop text with a non-null
                            // mCurrentShop and takes the shop branch.
                            mCurrentShop = shop;
                            mQuickOrder.delivery.receiveAddress = shop.toString();
                            mQuickOrder.delivery.receiveLatLng = shop.getLatLng();

                            mReceiveEditText.setText(shop.toString());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the order again in case onActivityCreated ran before the activity had one; if it
        // is still missing the activity is closed through the dialog's button.
        if (mQuickOrder == null) {
            mQuickOrder = ((CreateQuickOrderActivity) getActivity()).getQuickOder();
        }
        if (mQuickOrder == null) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                    (dialog, which) -> getActivity().finish());
            return;
        }

        // A distance of 0 means no route has been computed yet, so the label stays hidden;
        // otherwise it shows the text saved by calculateDistance.
        if (mQuickOrder.delivery.distance != 0) {
            mDistanceTextView.setVisibility(View.VISIBLE);
            mDistanceTextView.setText(
                    String.format(Locale.getDefault(), "%s: %s",
                            NailSpaApplication.getInstance().getStringTranslated("moving_distance"),
                            mQuickOrder.delivery.distanceString));
        } else {
            mDistanceTextView.setVisibility(View.GONE);
        }


        // For transport orders with both addresses already set, the fields are refilled from the
        // order and a route is requested only when no distance is stored yet.
        if (mQuickOrder.isTransport && mQuickOrder.delivery.address != null && mQuickOrder.delivery.receiveAddress != null) {
            mAddressEditText.setText(mQuickOrder.delivery.address);
            mReceiveEditText.setText(mQuickOrder.delivery.receiveAddress);
            if (mQuickOrder.delivery.distance == 0) {
                calculateDistance();
            }
        }
        Utils.hideKeyboard(getActivity());
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the listener, so mListener is
        // non-null while attached.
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
        mListener = null;
    }

    @OnClick({R.id.map_receive_button, R.id.map_button})
    public void mapClick(View view) {
        // Tells the two map buttons apart: map_button works on the delivery address, and
        // map_receive_button works on the receive address.
        boolean isCurrentLocation = (view.getId() == R.id.map_button);

        // For non-transport orders with no cart (cartId below 1), the receive button lists nearby
        // shops and opens them in NavigatorActivity instead of a map point.
        if (view.getId() == R.id.map_receive_button && !mQuickOrder.isTransport && mQuickOrder.cartId < 1) {
            getListShopNearest(mAddressEditText.getText().toString(), null, true);
        } else {
            String address;
            // The delivery button uses the typed address, and the receive button uses
            // getReceiveAddress, which swaps shop text for the shop's own address.
            if (isCurrentLocation)
                address = mAddressEditText.getText().toString().trim();
            else
                address = getReceiveAddress();

            if (!address.isEmpty()) {
                showProgressDialog();
                // Geocodes the typed address and opens DigitalMapsActivity centred on the first
                // match; the chosen point comes back through onActivityResult with
                // REQUEST_LOCATION.
                GoogleMapsAPI.getInstance().geocodeAddress(address).enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK") &&
                                response.body().results != null && !response.body().results.isEmpty()) {

                            Intent intent = new Intent(getActivity(), DigitalMapsActivity.class);
                            intent.putExtra("address", address);
                            intent.putExtra("lat", response.body().results.get(0).geometry.location.lat);
                            intent.putExtra("lng", response.body().results.get(0).geometry.location.lng);
                            startActivityForResult(intent, REQUEST_LOCATION);
                        } else
                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("can_not_get_location_form_your_address"), null);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                        // A network failure only hides the progress dialog; no message is shown.
                        dismissProgressDialog();
                    }
                });
            } else if (isCurrentLocation) {
                GPSTracker gpsTracker = new GPSTracker(getActivity());
                final LatLng latLng = gpsTracker.getPosition();
                if (latLng != null) {
                    // Locale.US keeps a dot as the decimal separator, e.g. 10.5 and 106.7 become
                    // "10.500000, 106.700000" on any device language.
                    GoogleMapsAPI.getInstance().geocodeLatLng(String.format(Locale.US, "%f, %f", latLng.latitude,
                            latLng.longitude)).enqueue(new Callback<GeocodeGoogle>() {
                        @Override
                        public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                            if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK") &&
                                    response.body().results != null && !response.body().results.isEmpty()) {
                                mAddressEditText.setText(response.body().results.get(0).formatted_address);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {

                        }
                    });
                } else {
                    // With no GPS fix, the user is told to type the address, and focus goes to the
                    // field.
                    Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("gps_disable"), Toast.LENGTH_SHORT).show();
                    mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
                    mAddressEditText.requestFocus();
                }

            } else {
                // Reached only from the receive button with an empty receive address; focus moves
                // to the receive field when the delivery address is already filled.
                Toast.makeText(getActivity(), NailSpaApplication.getInstance().getStringTranslated("please_fill_address"), Toast.LENGTH_LONG).show();
                if (!mAddressEditText.getText().toString().trim().isEmpty())
                    mReceiveEditText.requestFocus();
            }
        }

    }

    @OnClick(R.id.back_button)
    public void backStep() {
        // Transport orders start at this step, so going back closes the activity instead of
        // showing an earlier step.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().isTransport) {
            getActivity().finish();
            return;
        }

        // Supplier-cart and cart orders (cartId above 0) return to step 1, and all other orders
        // return to step 2.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().isSupplierCart || ((CreateQuickOrderActivity) getActivity()).getQuickOder().cartId > 0)
            ((CreateQuickOrderActivity) getActivity()).showStep1Fragment();
        else
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {

        final String address = mAddressEditText.getText().toString().trim();

        boolean isValid = true;

        // Each check sets its own field error and none returns early, so all empty required fields
        // are marked at once. The receive address is required only for transport orders.
        if (address.isEmpty()) {
            mAddressEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            isValid = false;
        }

        if (mPhoneEditText.getText().toString().trim().isEmpty()) {
            mPhoneEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isValid = false;
        }

        if (mQuickOrder.isTransport && mReceiveEditText.getText().toString().trim().isEmpty()) {
            mReceiveEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
            isValid = false;
        }

        if (isValid) {
            showProgressDialog();

            // Chain of async calls: delivery address geocode, then an optional receive address
            // geocode, then getFeeShip. The progress dialog stays up until the fee reply comes, or
            // until the user closes an error dialog.
            GoogleMapsAPI.getInstance().geocodeAddress(address).enqueue(new Callback<GeocodeGoogle>() {
                @Override
                public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                    // ZERO_RESULTS counts as an invalid address and stops the flow. Any other
                    // status still goes on, with delivery.latLng set to null when no match was
                    // found.
                    if (response.isSuccessful() && response.body().status.equalsIgnoreCase("ZERO_RESULTS"))
                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("your_address_invalid"), (dialog, which) -> {
                                    mAddressEditText.requestFocus();
                                    dismissProgressDialog();
                                });
                    else {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK") &&
                                response.body().results != null && !response.body().results.isEmpty())
                            mQuickOrder.delivery.latLng = response.body().results.get(0).geometry.location.getLatLng();
                        else
                            mQuickOrder.delivery.latLng = null;

                        mQuickOrder.delivery.address = address;
                        mQuickOrder.delivery.phone = mPhoneEditText.getText().toString().trim();
                        mQuickOrder.delivery.time = mTimeEditText.getText().toString().trim();
                        mQuickOrder.delivery.receiverName = mNameEditText.getText().toString().trim();
                        mQuickOrder.description = mDescriptionEditText.getText().toString().trim();

                        // Address, phone and receiver name are saved so loadDeliveryOfflineData
                        // can prefill them on the next order; time and note are not saved.
                        preferences.edit().putString("address_d", mQuickOrder.delivery.address).apply();
                        preferences.edit().putString("phone_d", mQuickOrder.delivery.phone).apply();
                        preferences.edit().putString("receiver_name", mQuickOrder.delivery.receiverName).apply();

                        String receiveAddress = mReceiveEditText.getText().toString();

                        // An empty receive field clears the shop and receive data and asks for a
                        // fee from the delivery address alone.
                        if (receiveAddress.isEmpty()) {
                            mQuickOrder.delivery.shop = null;
                            mQuickOrder.delivery.receiveAddress = null;
                            mQuickOrder.delivery.receiveLatLng = null;
                            getFeeShip(address);
                        } else {
                            mQuickOrder.delivery.receiveAddress = receiveAddress;

                            // Shop text has the form "name|address" (inferred from the split); for
                            // "Shop A|12 Main St", index 1 gives "12 Main St" as the receive
                            // address, and the fee uses the shop's own address.
                            if (receiveAddress.contains("|") && mCurrentShop != null) {
                                mQuickOrder.delivery.shop = mCurrentShop;
                                mQuickOrder.delivery.receiveLatLng = mCurrentShop.getLatLng();
                                mQuickOrder.delivery.receiveAddress = receiveAddress.split("\\|", -1)[1];
                                getFeeShip(address, mQuickOrder.delivery.shop.getAddress());
                            } else {
                                // Free-text receive addresses are geocoded first; ZERO_RESULTS and
                                // network failure both stop with a dialog, and any other reply
                                // stores the coordinates (or null) and asks for the fee.
                                GoogleMapsAPI.getInstance().geocodeAddress(receiveAddress).enqueue(new Callback<GeocodeGoogle>() {
                                    @Override
                                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("ZERO_RESULTS"))
                                            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                                    NailSpaApplication.getInstance().getStringTranslated("your_address_invalid"), (dialog, which) -> {
                                                        mReceiveEditText.requestFocus();
                                                        dismissProgressDialog();
                                                    });
                                        else {
                                            if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK") &&
                                                    response.body().results != null && !response.body().results.isEmpty())
                                                mQuickOrder.delivery.receiveLatLng = response.body().results.get(0).geometry.location.getLatLng();
                                            else
                                                mQuickOrder.delivery.receiveLatLng = null;

                                            mQuickOrder.delivery.shop = null;
                                            getFeeShip(address, receiveAddress);
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                                        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                                NailSpaApplication.getInstance().getStringTranslated("your_address_invalid"), (dialog, which) -> {
                                                    mReceiveEditText.requestFocus();
                                                    dismissProgressDialog();
                                                });
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            NailSpaApplication.getInstance().getStringTranslated("your_address_invalid"), (dialog, which) -> {
                                mAddressEditText.requestFocus();
                                dismissProgressDialog();
                            });
                }
            });
        }
    }

    /**
     * Labels come from the app's translation table, not from Android resources, so they follow the
     * language chosen in the app.
     */
    private void setLanguage() {
        mSendToLabel.setText(NailSpaApplication.getInstance().getStringTranslated("send_to") + ":");
        mSendFromLabel.setText(NailSpaApplication.getInstance().getStringTranslated("send_from") + ":");

        mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
        // The receive field hint depends on whether the order is a transport order.
        if (mQuickOrder.isTransport)
            mFromAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address_from"));
        else
            mFromAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("from_address"));

        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mTimeLabel.setHint(String.format(Locale.getDefault(), "%s (%s)", NailSpaApplication.getInstance().getStringTranslated("receiving_time"),
                NailSpaApplication.getInstance().getStringTranslated("plus_or_minus_minutes")));
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("receiver_name"));
        mDescriptionLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("order_note"));

        mBackButton.setText(NailSpaApplication.getInstance().getStringTranslated("back"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    private void initWidgets() {
        //Add maxLength for editText
        InputFilter[] editFilters = mDescriptionEditText.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.LengthFilter(300);
        mDescriptionEditText.setFilters(newFilters);

        // Focusing the time field always opens the date picker, starting from the parsed current
        // value when the field has text.
        mTimeEditText.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if (!mTimeEditText.getText().toString().trim().isEmpty()) {
                    mDateSelected = Utils.getDate(mTimeEditText.getText().toString());
                    showDatePicker();
                } else {
                    mDateSelected = null;
                    showDatePicker();
                }
            }
        });

        // Returning false leaves the default IME handling in place after the keyboard is hidden
        // and focus moves away.
        mReceiveEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideKeyboard(getActivity());
                mFocusEditText.requestFocus();
            }

            return false;
        });

        mReceiveEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text drops the selected shop, so typed text afterwards is geocoded
                // as a plain address in nextStep.
                if (mReceiveEditText.getText().toString().isEmpty())
                    mCurrentShop = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mReceiveEditText.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter set in getListShopNearest holds Shop items, so the cast gets the picked
            // shop; the field text becomes that shop's toString.
            mCurrentShop = (Shop) mReceiveEditText.getAdapter().getItem(position);
            mFocusEditText.requestFocus();
        });
        mReceiveEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The receive list is built from the delivery address, so focus without one shows
                // a fixed message and sends focus back to the address field.
                if (mAddressEditText.getText().toString().isEmpty()) {
                    Utils.showDialog(getActivity(), "", "Vui lòng nhập địa chỉ nhận hàng trước!",
                            (dialog, which) -> mAddressEditText.requestFocus());
                } else {
                    // The nearest-shop lookup runs only when the delivery address may have changed
                    // or no list has been loaded yet; otherwise the old list is reused.
                    if (isNewAddress || mReceiveEditText.getAdapter() == null)
                        getListShopNearest(mAddressEditText.getText().toString(), null, false);
                }
            } else {
                //Calculate distance for receive address
                calculateDistance();
            }
        });
        mAddressEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideKeyboard(getActivity());
                mFocusEditText.requestFocus();
                // Finishing the delivery address from the keyboard marks it as new, so the next
                // focus on the receive field reloads nearby shops.
                isNewAddress = true;
            }

            return false;
        });
        mAddressEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving the delivery field recalculates only when a distance is already shown, and
            // also marks the address as new for the shop lookup.
            if (!hasFocus && mDistanceTextView.getVisibility() == View.VISIBLE) {
                //Calculate distance for receive address
                calculateDistance();

                isNewAddress = true;
            }
        });

        // Suggestions for the delivery address come from the Places autocomplete adapter in
        // RegisterActivity, keyed with the google_api string resource.
        mAddressEditText.setAdapter(new RegisterActivity.GooglePlacesAutocompleteAdapter(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getString(R.string.google_api)));

        // The default receive address is filled only when the facebook_name_space string is not
        // "mua_rau".
        if (!getString(R.string.facebook_name_space).equalsIgnoreCase("mua_rau")) {

            // Scans the child services for a shop id: the first child's shop_id is taken, and a
            // later child with a different id replaces it and ends that inner loop. For ids 5, 5,
            // 7 the result is 7; with no children it stays -1.
            int shopId = -1;
            for (Service service : mQuickOrder.services) {
                if (service.getChilds() != null) {
                    for (Service sericeProduct : service.getChilds()) {
                        if (shopId == -1)
                            shopId = sericeProduct.shop_id;
                        else if (shopId != sericeProduct.shop_id) {
                            shopId = sericeProduct.shop_id;
                            break;
                        }
                    }
                }
            }

            // Any id other than 0 is stored on the order, and the matching shop's address fills
            // the receive field, or the company address when that shop has none. If no shop
            // matches, the field is left as it was.
            if (shopId != 0) {
                mQuickOrder.shopId = shopId;
                for (Shop shop : NailSpaApplication.getInstance().getShops()) {
                    if (shop.getId() == shopId) {
                        if (shop.getAddress() != null && !shop.getAddress().isEmpty())
                            mReceiveEditText.setText(shop.getAddress());
                        else
                            mReceiveEditText.setText(NailSpaApplication.getInstance().getCompanyProfile().mCompanyAddress);
                        break;
                    }
                }
            } else {
                // A shop id of 0 falls back to the company address.
                mReceiveEditText.setText(NailSpaApplication.getInstance().getCompanyProfile().mCompanyAddress);
            }
        }
    }

    /**
     * Only orders being edited are refilled from the order; new orders keep the values from
     * loadDeliveryOfflineData.
     */
    private void loadOrderData() {
        if (mQuickOrder.isEdit) {
            mAddressEditText.setText(mQuickOrder.delivery.address);
            mPhoneEditText.setText(mQuickOrder.delivery.phone);
            mTimeEditText.setText(mQuickOrder.delivery.time);
            mDescriptionEditText.setText(mQuickOrder.description);
            mReceiveEditText.setText(mQuickOrder.delivery.receiveAddress);
        }
    }

    /**
     * Returns the address to geocode or route for the receive field. Shop text with a selected
     * shop gives the shop's address; otherwise the text after the first "|" is used, e.g. "A|B"
     * gives "B" and "A" gives "A".
     */
    private String getReceiveAddress() {
        String address = mReceiveEditText.getText().toString().trim();
        if (address.contains("|")) {
            if (mCurrentShop != null)
                return mCurrentShop.getAddress();
        }

        // StringTokenizer skips empty tokens, so "|B" gives "B", and an empty field returns the
        // empty string unchanged.
        StringTokenizer tokenizer = new StringTokenizer(address, "|");
        if (tokenizer.hasMoreTokens()) {
            address = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                address = tokenizer.nextToken();
            }
        }

        return address;
    }

    private void calculateDistance() {
        // Asks for directions with the receive address and the delivery address. The first leg of
        // the first route provides both the shown text and the numeric distance kept on the order.
        GoogleMapsAPI.getInstance().getDirection(getReceiveAddress(), mAddressEditText.getText().toString(), "false")
                .enqueue(new Callback<DirectionGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<DirectionGoogle> call, @NonNull Response<DirectionGoogle> response) {
                        if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK") &&
                                response.body().routes != null && !response.body().routes.isEmpty()) {
                            mDistanceTextView.setVisibility(View.VISIBLE);
                            mQuickOrder.delivery.distanceString =  response.body().routes.get(0).legs.get(0).distance.text;
                            mDistanceTextView.setText(String.format(Locale.getDefault(), "%s: %s",
                                    NailSpaApplication.getInstance().getStringTranslated("moving_distance"), mQuickOrder.delivery.distanceString));
                            // Storing a non-zero value here lets onResume show the distance again
                            // without a new request.
                            mQuickOrder.delivery.distance = response.body().routes.get(0).legs.get(0).distance.value;
                        } else
                            mDistanceTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<DirectionGoogle> call, @NonNull Throwable t) {
                        mDistanceTextView.setVisibility(View.GONE);
                    }
                });
    }

    private void getListShopNearest(final String address, final LatLng latLng, boolean isShowOnNav) {
        showProgressDialog();

        // With no coordinates the server gets an empty string; otherwise a dot-decimal "lat,lng"
        // pair, e.g. "10.500000,106.700000".
        final String strLatLng = latLng == null ? "" : String.format(Locale.US, "%f,%f", latLng.latitude,
                latLng.longitude);

        RetrofitAPI.getInstance(getActivity()).getListShopNearest(APIs.getApplicationId(getActivity()), address, strLatLng)
                .enqueue(new Callback<ShopResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ShopResponse> call, @NonNull Response<ShopResponse> response) {
                        // On success the receive field gets the shop list as dropdown items, so
                        // picking one sets mCurrentShop through the item listener.
                        if (response.isSuccessful() && response.body().success && response.body().shops != null) {

                            ArrayAdapter<Shop> itemsAdapter =
                                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, response.body().shops);
                            mReceiveEditText.setAdapter(itemsAdapter);

                            // The map flow opens NavigatorActivity with the list and waits for
                            // REQUEST_LOCATION_SHOPS; the typing flow shows the dropdown and marks
                            // the address as handled.
                            if (isShowOnNav) {
                                Intent intent = new Intent(getActivity(), NavigatorActivity.class);
                                intent.putParcelableArrayListExtra("shop_list", (ArrayList<? extends Parcelable>) response.body().shops);
                                startActivityForResult(intent, REQUEST_LOCATION_SHOPS);
                            } else {
                                mReceiveEditText.showDropDown();
                                isNewAddress = false;
                            }
                        } else {
                            // A failed or empty reply is only logged with the query, and the field
                            // keeps any earlier adapter.
                            Crashlytics.log(Log.WARN, "getListShopNearest", "Can not get -> address: " + address + " | latlng: " + strLatLng);
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ShopResponse> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                        Crashlytics.logException(t);
                    }
                });
    }

    /**
     * Prefills the contact fields from values saved by nextStep, falling back to the signed-in
     * user's profile.
     */
    private void loadDeliveryOfflineData() {
        mAddressEditText.setText(preferences.getString("address_d", ""));

        String phone = preferences.getString("phone_d", "");
        // With no saved phone, the profile phone is used; if that is empty and Utils.isValidEmail
        // rejects the profile email, the email text is used instead.
        if (phone.isEmpty()) {
            phone = NailSpaApplication.getInstance().getUser_2().getPhone();
            if (phone.isEmpty() && !Utils.isValidEmail(NailSpaApplication.getInstance().getUser_2().getEmail()))
                phone = NailSpaApplication.getInstance().getUser_2().getEmail();
        }
        mPhoneEditText.setText(phone);

        String name = preferences.getString("receiver_name", "");
        if (name.isEmpty()) {
            name = NailSpaApplication.getInstance().getUser_2().getFullName();
        }
        mNameEditText.setText(name);

        // The default receiving time is five minutes from now, formatted by
        // Utils.formatDateString.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);

        mTimeEditText.setText(Utils.formatDateString(calendar.getTime()));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so monthOfYear 2 with day 5 is written as "-03-05".
        // This replaces the whole field before the time is added.
        String date = String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1,
                dayOfMonth);
        mTimeEditText.setText(date);

        // Date and time are picked in sequence: the time picker opens as soon as a date is set.
        showTimePicker();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Appends to the date from onDateSet, e.g. " 09:30", giving "yyyy-MM-dd HH:mm". If the
        // time picker is cancelled, the field holds only the date.
        mTimeEditText.append(
                String.format(Locale.getDefault(), " %02d:%02d", hourOfDay, minute));
    }

    /**
     * Used when there is no receive address; the empty string means the receive_address part is
     * left out.
     */
    final void getFeeShip(String address) {
        getFeeShip(address, "");
    }

    final void getFeeShip(final String address, final String receiveAddress) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Sends the delivery address and the order items as JSON in a multipart form, adding
        // receive_address only when one is given.
        builder.addFormDataPart("user_address", address);
        builder.addFormDataPart("items", mQuickOrder.getItemsJson());

        if (!receiveAddress.isEmpty())
            builder.addFormDataPart("receive_address", receiveAddress);

        RetrofitAPI.getInstance(getActivity()).getFeeShip(
                APIs.getApplicationId(getActivity()), builder.build())
                .enqueue(new Callback<FeeShip.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<FeeShip.Response> call, @NonNull Response<FeeShip.Response> response) {

                        if (response.isSuccessful() && response.body().success) {

                            // A shop in the fee reply replaces the receive shop, address and
                            // coordinates set earlier in nextStep.
                            if (response.body().feeShip.shop != null) {
                                Shop shop = response.body().feeShip.shop;
                                if (shop != null) {
                                    mQuickOrder.delivery.shop = shop;
                                    mQuickOrder.delivery.receiveAddress = shop.getAddress();
                                    mQuickOrder.delivery.receiveLatLng = shop.getLatLng();
                                }
                            }

                            // The fee is stored before step 3 is shown, so that step can read it
                            // from the shared order.
                            mQuickOrder.fee_ship = response.body().feeShip.totalFeeShip;

                            ((CreateQuickOrderActivity) getActivity()).showStep3Fragment();

                            Utils.hideKeyboard(getActivity());

                        } else {
                            // An unsuccessful reply or a false success flag shows a dialog and
                            // logs both addresses; the user stays on this step.
                            getFeeShipFailed();
                            Crashlytics.log(Log.WARN, "getFeeShip", "Error -> address: " + address + " | receiveAddress: " + receiveAddress);
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<FeeShip.Response> call, @NonNull Throwable t) {
                        getFeeShipFailed();
                        t.printStackTrace();

                        dismissProgressDialog();
                    }
                });
    }

    private void getFeeShipFailed() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("cannot_get_fee_ship"), null);
    }

    /**
     * Default PickerDialog
     */
    private void showDatePicker() {
        // With a date already chosen, the picker starts on that date and uses the "edit date"
        // title; otherwise it starts today.
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_date");
        final Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null) {
            calendar.setTime(mDateSelected);
            title = String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("edit_x"),
                    NailSpaApplication.getInstance().getStringTranslated("date"));
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        datePickerDialog.setTitle(title);
        datePickerDialog.setCancelable(true);

        // The earliest selectable day is the date part of the field text (before the first space),
        // or today when the field is empty.
        Calendar minDateCalendar = Calendar.getInstance();
        if (!mTimeEditText.getText().toString().trim().isEmpty()) {
            Date minDate = Utils.getDate(mTimeEditText.getText().toString().trim().split(" ")[0], "yyyy-MM-dd");
            minDateCalendar.setTime(minDate);
        }

        datePickerDialog.setMinDate(minDateCalendar);

        datePickerDialog.show(getActivity().getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showTimePicker() {
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_time");
        // Starts at the chosen date's time, or one hour from now when no date was parsed from the
        // field.
        final Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null)
            calendar.setTime(mDateSelected);
        else
            calendar.add(Calendar.HOUR, 1);

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);

        // Hours step by 1 and minutes by 15 in the picker.
        timePickerDialog.setTimeInterval(1, 15);
        timePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        timePickerDialog.setTitle(title);
        timePickerDialog.setCancelable(true);

        timePickerDialog.show(getActivity().getFragmentManager(), TAG_TIME_PICKER);

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void showProgressDialog() {
        try {

            // The dialog is built once, on first use, and reused; it cannot be cancelled by the
            // user, so only dismissProgressDialog hides it.
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }

            // Skips showing when it is already visible or the activity is closing. Any exception,
            // e.g. after the fragment has detached, is swallowed.
            if (!mACProgressFlower.isShowing() && !getActivity().isFinishing())
                mACProgressFlower.show();
        } catch (Exception ignored) {

        }
    }

    public void dismissProgressDialog() {
        try {
            // Does nothing while the activity is finishing; otherwise it hides the dialog only if
            // it is showing, so repeated calls from the callbacks are harmless.
            if (getActivity().isFinishing())
                return;
            if (mACProgressFlower != null && mACProgressFlower.isShowing())
                mACProgressFlower.dismiss();
        } catch (Exception ignored) {
        }
    }
}
