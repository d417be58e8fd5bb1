/*
 * Shows the last step of a quick order: a bill of the selected services or a typed cash advance,
 * points, coupons, a delivery fee with an optional percentage bargain, the amount to pay, a choice
 * of payment method and a map sheet with the delivery route. The order object comes from the host
 * activity in onActivityCreated and is partly written back: the cash advance and the province,
 * district and ward of the receive address. Setup there runs in a fixed order: bargain list
 * request and bottom sheet (delivery only), payment listener, default radio check, labels, then
 * showOderData, which computes the subtotal and calls refreshAmountToPay. Bargain changes and
 * cash-advance edits rerun refreshAmountToPay, and the confirm button hands the subtotal, payment
 * kind and bargain percent to the activity.
 */
package com.welromex.content.ui.quickorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.constant.AvoidType;
import com.akexorcist.googledirection.constant.TransportMode;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailsBillServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.MapViewInScrollView;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QuickOrderStep3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuickOrderStep3Fragment extends Fragment implements OnMapReadyCallback {
    private static final String TAG = "QuickOrderStep3Fragment";
    private OnFragmentInteractionListener mListener;
    private QuickOrder mQuickOrder;
    /**
     * mTotalAmount is the subtotal: either the sum of the selected services or, in transport mode,
     * the cash advance. mTotalAmountPay is what refreshAmountToPay derives from it.
     * mBargainFeeShip is the money amount the chosen bargain takes off the delivery fee, and it is
     * negative when the bargain raises the fee.
     */
    private float mTotalAmount = 0, mTotalAmountPay = 0, mDiscount = 0, mBargainFeeShip = 0;
    /**
     * Percent picked in the bargain spinner, 0 for none; it is passed to the activity on confirm
     * and used to derive mBargainFeeShip.
     */
    private int mBargainFeeShipPerent = 0;
    /**
     * Percentages from the server. Entry i is shown at spinner position i + 1 because position 0
     * is the no-bargain choice. Stays null until the request succeeds, and until then applyBargain
     * does nothing.
     */
    private List<Integer> mBargainList;
    @BindView(R.id.products_label)
    TextView mProductsLabel;
    @BindView(R.id.detail_bill_listView)
    ListView mDetailBillListView;
    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;
    @BindView(R.id.coupons_value_view)
    View mCouponValueView;
    @BindView(R.id.coupons_value_label)
    TextView mCouponValueLabel;
    @BindView(R.id.coupons_value_textView)
    TextView mCouponValueTextView;
    @BindView(R.id.discount_code_label)
    TextView mDiscountLabel;
    @BindView(R.id.apply_label)
    TextView mApplyLabel;
    @BindView(R.id.apply_button)
    Button mApplyButton;
    @BindView(R.id.discount_input_view)
    ViewGroup mDiscountInputView;
    @BindView(R.id.discount_view)
    ViewGroup mDiscountView;
    @BindView(R.id.discount_editText)
    EditText mDiscountEditText;
    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.fee_ship_progressBar)
    ProgressBar mFeedShipProgressBar;
    @BindView(R.id.fee_ship_view)
    ViewGroup mFeeShipView;
    @BindView(R.id.fee_ship_textView)
    TextView mFeeShipTextView;
    @BindView(R.id.fee_ship_label)
    TextView mFeeShipLabel;
    @BindView(R.id.quote_me_button)
    Button mQuoteMeButton;
    @BindView(R.id.payments_radioGroup)
    RadioGroup mPaymentsRadioGroup;
    @BindView(R.id.cod_radioButton)
    RadioButton mCODRadioGroup;
    @BindView(R.id.credit_radioButton)
    RadioButton mCreditRadioGroup;
    @BindView(R.id.other_radioButton)
    RadioButton mOtherRadioGroup;
    @BindView(R.id.payments_label)
    TextView mPaymentsLabel;
    @BindView(R.id.cash_advance_editText)
    EditText mCashAdvanceEditText;
    @BindView(R.id.description_textView)
    TextView mCashAdvanceDescriptionTextView;
    @BindView(R.id.bargain_spinner)
    Spinner mBargainSpinner;
    @BindView(R.id.apply_bargain_button)
    Button mApplyBargainButton;
    @BindView(R.id.detail_ship_label)
    TextView mFeeShipDetailLabel;
    @BindView(R.id.fee_ship_detail_view)
    ViewGroup mFeeShipDetailView;
    @BindView(R.id.fee_ship_detail_textView)
    TextView mFeeShipDetailTextView;
    @BindView(R.id.bargain_view)
    ViewGroup mBargainView;
    @BindView(R.id.bargain_label)
    TextView mShipBargainLabel;
    @BindView(com.welromex.pikup.R.id.separator_view)
    View mSeparatorView ;
    //delivery
    @BindView(R.id.distance_textView)
    TextView mDistanceTextView;
    @BindView(R.id.to_address_textView)
    TextView mToAddressTextView;
    @BindView(R.id.shop_name_textView)
    TextView mFromShopTextView;
    @BindView(R.id.shop_address_textView)
    TextView mFromAddressTextView;
    @BindView(R.id.to_address_label)
    TextView mToAddressLabel;
    @BindView(R.id.from_address_label)
    TextView mFromAddressLabel;
    @BindView(R.id.map)
    MapViewInScrollView mapView;
    /**
     * Null until getMapAsync reaches onMapReady.
     */
    private GoogleMap mGoogleMap;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Only created by initBottomSheet, so it exists only for orders with delivery.
     */
    public BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Set by the payment radio listener and true only while the card option is checked; its
     * negation is sent on confirm.
     */
    private boolean isOnlinePayment = false;


    public QuickOrderStep3Fragment() {
    }


    public static QuickOrderStep3Fragment newInstance() {
        return new QuickOrderStep3Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_oder_step3, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; any other host fails here at attach time.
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
        // Cleared on detach so onButtonPressed stops forwarding once the fragment leaves its host.
        mListener = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The callback can arrive while the host is closing, and in that case the map is left
        // unconfigured.
        if (this.getActivity() == null || this.getActivity().isFinishing()) return;
        mGoogleMap = googleMap;
        // Falls back to the terrain map type when the custom style is not applied.
        if (!Utils.setGoogleMapColor(mGoogleMap, getActivity())) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
        // The my-location layer needs the fine location permission, and enabling it without the
        // grant throws a SecurityException, so it is turned on only when granted.
        if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means the fragment must be hosted by CreateQuickOrderActivity.
        mQuickOrder = ((CreateQuickOrderActivity) getActivity()).getQuickOder();
        // Transport orders use a typed cash advance as the subtotal instead of a list of priced
        // services.
        if (mQuickOrder.isTransport) {
            mCashAdvanceEditText.setVisibility(View.VISIBLE);
            mCashAdvanceDescriptionTextView.setVisibility(View.VISIBLE);
            mCashAdvanceDescriptionTextView.setText(String.format(Locale.getDefault(), "(%s)", NailSpaApplication.getInstance().mCurrencyUnit));
            mCashAdvanceEditText.setHint(String.format(Locale.getDefault(), "%s (%s)", NailSpaApplication.getInstance().getStringTranslated("enter_cash_advance"), NailSpaApplication.getInstance().mCurrencyUnit));
            // On the Done key the typed text becomes the subtotal. Empty input is written back as
            // "0" and gives 0, and anything else is parsed. The amount to pay and the total are
            // then redrawn. Returning false leaves the default handling of the action in place.
            mCashAdvanceEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mCashAdvanceEditText.clearFocus();
                    Utils.hideKeyboard(getActivity());
                    mCashAdvanceEditText.setCursorVisible(false);
                    String input = mCashAdvanceEditText.getText().toString().trim();
                    if (input.isEmpty()) {
                        mCashAdvanceEditText.setText("0");
                        mTotalAmount = 0;
                    } else {
                        mTotalAmount = Utils.parseNumber(input);
                    }
                    refreshAmountToPay();
                    mTotalTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(mTotalAmount), NailSpaApplication.getInstance().mCurrencyUnit));
                }
                return false;
            });
            // In edit mode the saved cash advance is written before the watcher is attached, so
            // this write does not pass through it. It does not set mTotalAmount; quoteMeAction
            // uses the advance when the subtotal is still 0.
            if (mQuickOrder.isEdit) {
                mCashAdvanceEditText.setText(Utils.formatNumber(mQuickOrder.cashAdvance));
            }
            mCashAdvanceEditText.addTextChangedListener(new NumberTextWatcher(mCashAdvanceEditText, NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        } else {
            mProductsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("products"));
        }
        // Delivery orders show the fee row, load the bargain options and prepare the route sheet;
        // other orders hide both the sheet and the fee row.
        if (mQuickOrder.haveDelivery) {
            mFeeShipView.setVisibility(View.VISIBLE);
            getListBargain();
            initBottomSheet(savedInstanceState);

        } else {
            bottomSheet.setVisibility(View.GONE);
            mFeeShipView.setVisibility(View.GONE);
        }

        // Cash on delivery and the account option share one button label and mark the order as not
        // online. The card option adds the online payment wording and sets isOnlinePayment. The
        // listener must exist before initWidgets so that the default check passes through it.
        mPaymentsRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.other_radioButton:
                case R.id.cod_radioButton:
                    if (mQuickOrder.isEdit) {
                        mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("update_order"));
                    } else {
                        mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("order_confirmation"));
                    }
                    isOnlinePayment = false;
                    break;
                case R.id.credit_radioButton:
                    mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("order_confirmation") + " & " + NailSpaApplication.getInstance().getStringTranslated("online_payment"));
                    isOnlinePayment = true;
                    break;
            }
        });
        // initWidgets checks cash on delivery through the listener above, setLanguage then fills
        // every label, and showOderData runs last to compute the subtotal and the amount to pay.
        initWidgets();
        setLanguage();
        showOderData();
    }

    @OnClick(R.id.quote_me_button)
    public void quoteMeAction() {
        // For transport orders the field text is stored as the cash advance. If the Done key was
        // never pressed, the subtotal is still 0 and the parsed advance is used in its place.
        // Example: a field reading 200000 with a subtotal of 0 sends 200000 as the subtotal.
        if (mQuickOrder.isTransport) {
            if (mCashAdvanceEditText.getText().toString().trim().isEmpty()) {
                mQuickOrder.cashAdvance = 0;
            } else {
                mQuickOrder.cashAdvance = Utils.parseNumber(mCashAdvanceEditText.getText().toString().trim());
                if (mTotalAmount == 0) {
                    mTotalAmount = mQuickOrder.cashAdvance;
                }
            }
        }
        ((CreateQuickOrderActivity) getActivity()).saveCartData(!isOnlinePayment, 0, mTotalAmount,mBargainFeeShipPerent);
    }

    @OnClick(R.id.discount_code_textView)
    public void showDiscountInput() {
        mDiscountView.setVisibility(View.GONE);
        mDiscountInputView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to the summary row and hides the keyboard; any non-empty entry brings up a
     * dialog.
     */
    @OnClick(R.id.apply_button)
    public void applyDiscount() {
        mDiscountInputView.setVisibility(View.GONE);
        mDiscountView.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(getActivity());
        if (!mDiscountEditText.getText().toString().trim().isEmpty()) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("discount_not_match"), null);
        }
    }

    @OnClick(R.id.fee_ship_textView)
    public void showBargainInput() {
        mFeeShipDetailView.setVisibility(View.GONE);
        mBargainView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.apply_bargain_button)
    public void applyBargain() {
        // Does nothing until the bargain list has loaded, so the picker stays open.
        if (mBargainList == null || mBargainList.isEmpty()) return;
        mBargainView.setVisibility(View.GONE);
        mFeeShipDetailView.setVisibility(View.VISIBLE);
        // Position 0 is the no-bargain entry: it clears both bargain fields and shows the full
        // fee.
        if (mBargainSpinner.getSelectedItemPosition() == 0) {
            mShipBargainLabel.setText(NailSpaApplication.getInstance().getStringTranslated("bargain") + " " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase());
            mBargainFeeShip = 0;
            mBargainFeeShipPerent = 0 ;
            mFeeShipTextView.setText(Utils.formatNumber(mQuickOrder.fee_ship) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        } else {
            // Other positions map to list index position - 1. Example: 10 percent on a fee of
            // 30000 gives 3000 off, so the fee shows 27000. With -20 percent the amount is -6000,
            // the fee shows 36000 and refreshAmountToPay adds the 6000.
            mBargainFeeShipPerent = mBargainList.get(mBargainSpinner.getSelectedItemPosition() - 1);
            mBargainFeeShip = (mBargainFeeShipPerent*mQuickOrder.fee_ship)/100;
            // The label shows a word chosen by sign, the absolute percent, the signed money amount
            // and the currency; plus marks a raised fee and minus a reduced one.
            mShipBargainLabel.setText(String.format(Locale.getDefault(), "%s %s %d%% (%s%s %s) %s"
                    , NailSpaApplication.getInstance().getStringTranslated("bargained")
                    , mBargainFeeShipPerent < 0 ? "tăng" : "giảm"
                    , Math.abs(mBargainFeeShipPerent)
                    , mBargainFeeShipPerent < 0 ? "+" : "-"
                    , Utils.formatNumber(Math.abs(mBargainFeeShip))
                    , NailSpaApplication.getInstance().mCurrencyUnit
                    , NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase()
            ));
            mFeeShipTextView.setText(Utils.formatNumber(mQuickOrder.fee_ship - mBargainFeeShip) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        }
        // Recomputed on every apply, including the no-bargain case, so an earlier bargain drops
        // out of the amount to pay.
        refreshAmountToPay();
    }


    @OnClick(R.id.fee_ship_label)
    public void showDetailFeeShip() {
        // The sheet needs both endpoints; without them only a toast is shown.
        if (mQuickOrder.delivery.receiveLatLng == null || mQuickOrder.delivery.latLng == null) {
            Toast.makeText(getActivity(), "Không có thông tin chi tiết!", Toast.LENGTH_LONG).show();
            return;
        }
        mToAddressTextView.setText(mQuickOrder.delivery.address);
        // With a shop, the from block shows its name and address. Without one, the receive address
        // takes the name line and the address line is hidden.
        if (mQuickOrder.delivery.shop != null) {
            mFromShopTextView.setText(mQuickOrder.delivery.shop.getName());
            mFromAddressTextView.setText(mQuickOrder.delivery.shop.getAddress());
            mFromAddressTextView.setVisibility(View.VISIBLE);
        } else {
            mFromShopTextView.setText(mQuickOrder.delivery.receiveAddress);
            mFromAddressTextView.setVisibility(View.GONE);
        }

        // A stored distance string is used first. Otherwise the distance is computed from the two
        // coordinates, and a null result shows "N/A".
        String distanceString = mQuickOrder.delivery.distanceString != null ? mQuickOrder.delivery.distanceString : Utils.calculateDistanceString(mQuickOrder.delivery.latLng, mQuickOrder.delivery.receiveLatLng);
        if (distanceString != null) {
            mDistanceTextView.setText(distanceString);
        } else {
            mDistanceTextView.setText("N/A");
        }

        mFeeShipDetailTextView.setText(String.format(Locale.getDefault(), " - %s: %s %s", NailSpaApplication.getInstance().getStringTranslated("fee_ship"), Utils.formatNumber(mQuickOrder.fee_ship), NailSpaApplication.getInstance().mCurrencyUnit));
        if (mQuickOrder.delivery.receiveLatLng != null) {
            mGoogleMap.addMarker(new MarkerOptions().position(mQuickOrder.delivery.latLng).icon(BitmapDescriptorFactory.fromResource(com.welromex.pikup.R.drawable.ic_target_marker)).title(mQuickOrder.delivery.receiveAddress));
        }
        if (mQuickOrder.delivery.latLng != null) {
            mGoogleMap.addMarker(new MarkerOptions().position(mQuickOrder.delivery.receiveLatLng).icon(BitmapDescriptorFactory.fromResource(com.welromex.pikup.R.drawable.ic_shop_marker)).title(mQuickOrder.delivery.address));
        }
        // The route runs from the receive point to the delivery point. The sheet is expanded at
        // once, without waiting for the route request.
        directionToLocation(mQuickOrder.delivery.receiveLatLng, mQuickOrder.delivery.latLng);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Requests a driving route that avoids ferries and highways, and returns early if either end
     * is missing.
     */
    public void directionToLocation(LatLng originLatLng, LatLng destinationLatLng) {
        if (originLatLng == null || destinationLatLng == null) return;
        GoogleDirection.withServerKey(getResources().getString(R.string.google_api))
                .from(originLatLng)
                .to(destinationLatLng)
                .avoid(AvoidType.FERRIES)
                .avoid(AvoidType.HIGHWAYS)
                .transportMode(TransportMode.DRIVING)
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        // Only the first leg of the first route is drawn, as a line of width 5,
                        // and the camera then fits both endpoints. A response that is not OK is
                        // only logged.
                        if (direction.isOK()) {
                            Route route = direction.getRouteList().get(0);
                            ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                            mGoogleMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.colorPrimaryDarkTwo)));
                            List<LatLng> list = new ArrayList<>();
                            list.add(destinationLatLng);
                            list.add(originLatLng);
                            fixZoom(list);
                        } else {
                            Log.d(TAG, rawBody);
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        Log.d(TAG, t.toString());
                    }
                });
    }

    /**
     * Builds bounds around every given point and moves the camera to fit them, with 50 dp of
     * padding converted to pixels. Building bounds from no points throws; the only caller passes
     * two.
     */
    private void fixZoom(List<LatLng> list) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) DeviceUtil.convertDpToPixel(50, getActivity())));
    }

    /**
     * Fills every label from the translated string table; the fee-ship labels are set only for
     * delivery orders.
     */
    private void setLanguage() {
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"), NailSpaApplication.getInstance().getPointsString()));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
        if (mQuickOrder.isEdit) {
            mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("update_order"));
        } else {
            mQuoteMeButton.setText(NailSpaApplication.getInstance().getStringTranslated("order_confirmation"));
        }

        mTotalLabel.setText(NailSpaApplication.getInstance().getStringTranslated("total"));
        // For transport orders the products heading reads as the cash advance heading.
        mProductsLabel.setText(NailSpaApplication.getInstance().getStringTranslated(mQuickOrder.isTransport ? "cash_advance" : "products"));
        if (mQuickOrder.haveDelivery) {

            mFeeShipDetailLabel.setText(NailSpaApplication.getInstance().getStringTranslated("details"));
            mShipBargainLabel.setText(NailSpaApplication.getInstance().getStringTranslated("bargain") + " " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase());
            mFeeShipLabel.setText(NailSpaApplication.getInstance().getStringTranslated("fee_ship"));
        }
        mCouponValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("coupons_value"));
        mDiscountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("discount_code"));

        mApplyLabel.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mApplyBargainButton.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mPaymentsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("payments"));
        mApplyButton.setText(NailSpaApplication.getInstance().getStringTranslated("apply"));
        mDiscountEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("enter_the_discount_code_here"));

        mCODRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("payment_on_delivery"));
        if ("brand-alpha.example".equalsIgnoreCase("brand-beta.example")) {
            mCreditRadioGroup.setVisibility(View.GONE);
        } else {
            mCreditRadioGroup.setText(NailSpaApplication.getInstance().getStringTranslated("credit_debit_card"));
            // The card option is disabled when editing an existing order and enabled otherwise.
            if (mQuickOrder.isEdit) {
                mCreditRadioGroup.setEnabled(false);
            } else {
                mCreditRadioGroup.setEnabled(true);
            }
        }
        // The account option label is a translated pattern filled with the company name.
        mOtherRadioGroup.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("payment_by_x_account"), NailSpaApplication.getInstance().getCompanyProfile().getName()));

        mFromAddressLabel.setText(NailSpaApplication.getInstance().getStringTranslated("address_from"));
        mToAddressLabel.setText(NailSpaApplication.getInstance().getStringTranslated("address_to"));
    }

    private void initBottomSheet(Bundle savedInstanceState) {
        bottomSheet.setVisibility(View.VISIBLE);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height of 0 hides the collapsed sheet completely. The callback resets it to 0 on
        // each collapse, and showDetailFeeShip expands the sheet.
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheetView, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setPeekHeight(0);
                }
            }

            @Override
            public void onSlide(@NonNull View arg0, float arg1) {

            }
        });

        // The map view is driven by hand here: its onCreate and onResume are forwarded before
        // getMapAsync, which later calls onMapReady on this fragment.
        mapView.requestLayout();
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    private void initWidgets() {
        // Checking cash on delivery fires the payment listener, so isOnlinePayment starts false
        // and the button label matches.
        mPaymentsRadioGroup.check(mCODRadioGroup.getId());
    }

    private void getListBargain() {
        // A good response fills the spinner with a no-bargain entry followed by one entry per
        // percent. A failed, unsuccessful or empty response hides the bargain label and the
        // separator.
        RetrofitAPI.getInstance(getActivity()).getListBargain().enqueue(new Callback<RetrofitAPI.ResponseIntList>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseIntList> call, @NonNull Response<RetrofitAPI.ResponseIntList> response) {
                // The fragment may have left its activity before the reply arrives.
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    final List<String> arrayStrings = new ArrayList<>();
                    arrayStrings.add(NailSpaApplication.getInstance().getStringTranslated("no") + " " + NailSpaApplication.getInstance().getStringTranslated("bargain"));
                    // The pattern is filled for each percent with a word chosen by its sign and
                    // its absolute value, so -15 and 15 differ only in the word.
                    final String s = NailSpaApplication.getInstance().getStringTranslated("bargain") + " %s %d%% " + NailSpaApplication.getInstance().getStringTranslated("fee_ship").toLowerCase();
                    mBargainList = response.body().data;
                    for (Integer i : response.body().data) {
                        arrayStrings.add(String.format(Locale.getDefault(), s, i < 0 ? "tăng" : "giảm", Math.abs(i)));
                    }


                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.default_spinner_item, arrayStrings);
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mBargainSpinner.setAdapter(spinnerArrayAdapter);

                    // In edit mode a saved nonzero bargain is found by value, shifted by one for
                    // the leading entry, and applied at once. With no match the selection stays on
                    // no bargain; with duplicates the last match wins.
                    if (mQuickOrder.isEdit && mQuickOrder.bargain !=0) {
                        for (int i = 0; i < mBargainList.size(); i++)
                            if (mQuickOrder.bargain == mBargainList.get(i)) {
                                mBargainSpinner.setSelection(i + 1);
                            }
                        applyBargain();
                    }
                    mShipBargainLabel.setVisibility(View.VISIBLE);
                    mSeparatorView.setVisibility(View.VISIBLE);
                }else {
                    mShipBargainLabel.setVisibility(View.GONE);
                    mSeparatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseIntList> call, @NonNull Throwable t) {
                mShipBargainLabel.setVisibility(View.GONE);
                mSeparatorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Rebuilds the bill from the selected children of each top-level service and sums count times
     * price into the subtotal. Example: 2 × 50000 plus 1 × 30000 gives 130000.
     */
    private void showOderData() {
        List<Service> services = new ArrayList<>();
        boolean isPriceZero = false;
        mTotalAmount = 0;
        if (mQuickOrder.services != null) {
            for (Service s : mQuickOrder.services) {
                for (Service service : s.getChilds()) {
                    if (service.getCountSelected() > 0) {
                        // Any selected child with a zero price turns both totals into "N/A" and
                        // sets the subtotal to 0, and the amount to pay is then not computed here.
                        if (service.getValue(true) == 0) {
                            isPriceZero = true;
                        }
                        services.add(service);
                        mTotalAmount += service.getCountSelected() * service.getValue(true);
                    }
                }
            }
        }
        DetailsBillServicesAdapter detailBillAdapter = new DetailsBillServicesAdapter(getActivity(), services);
        mDetailBillListView.setAdapter(detailBillAdapter);

        if (!isPriceZero) {
            mTotalTextView.setText(String.format(Locale.getDefault(),"%s %s", Utils.formatNumber(mTotalAmount), NailSpaApplication.getInstance().mCurrencyUnit));
            refreshAmountToPay();
        } else {
            mAmountPayTextView.setText("N/A");
            mTotalAmount = 0;
            mTotalTextView.setText("N/A");
        }

        // When points equal cash, only the points are shown; otherwise their cash value, points
        // times point_to_cash, follows in brackets.
        if (NailSpaApplication.getInstance().getCompanyProfile().pointEquaCash()) {
            mTotalPayTextView.setText(Utils.formatNumber(mQuickOrder.usingPoints));
        } else {
            mTotalPayTextView.setText(String.format("%s (%s %s)", Utils.formatNumber(mQuickOrder.usingPoints), Utils.formatNumber(mQuickOrder.usingPoints * NailSpaApplication.getInstance().getCompanyProfile().point_to_cash), NailSpaApplication.getInstance().mCurrencyUnit));
        }
        // The coupon row is shown only for a positive coupon value.
        if (mQuickOrder.couponsValue > 0) {
            mCouponValueView.setVisibility(View.VISIBLE);
            mCouponValueTextView.setText(Utils.formatNumber(mQuickOrder.couponsValue) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        } else {
            mCouponValueView.setVisibility(View.GONE);
        }

        // Delivery orders show the fee before any bargain and start geocoding the receive point.
        if (mQuickOrder.haveDelivery) {
            mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(mQuickOrder.fee_ship), NailSpaApplication.getInstance().mCurrencyUnit));
            getDetailReceiveAddress();
        }
    }

    /**
     * Looks up the receive coordinates and stores the province, district and ward names on the
     * delivery. Nothing is stored when the coordinates are missing, the call fails or the status
     * is not OK.
     */
    private void getDetailReceiveAddress() {
        if (mQuickOrder.delivery.receiveLatLng == null) return;
       // Locale.US keeps a dot as the decimal separator in the coordinate query.
       GoogleMapsAPI.getInstance().geocodeLatLng(String.format(Locale.US, "%f, %f", mQuickOrder.delivery.receiveLatLng.latitude, mQuickOrder.delivery.receiveLatLng.longitude)).enqueue(new Callback<GeocodeGoogle>() {
            @Override
            public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                if (response.isSuccessful() && response.body().status.equalsIgnoreCase("OK")) {
                    String province = "";
                    String district = "";
                    String ward = "";
                    // Only the first result is read. A component matches through any of its types,
                    // and a later component of the same type overwrites an earlier one. Names that
                    // are not found are stored as empty strings.
                    for (GeocodeGoogle.AddressComponents addressComponents : response.body().results.get(0).address_components) {
                        for (String datum : addressComponents.types) {
                            switch (datum) {
                                case "sublocality_level_1":
                                    ward = addressComponents.long_name;
                                    break;
                                case "administrative_area_level_1":
                                    province = addressComponents.long_name;
                                    break;
                                case "administrative_area_level_2":
                                    district = addressComponents.long_name;
                                    break;
                            }
                        }
                    }
                    mQuickOrder.delivery.receiveProvince = province;
                    mQuickOrder.delivery.receiveDistrict = district;
                    mQuickOrder.delivery.receiveWard = ward;
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * The amount to pay is the subtotal plus the delivery fee, minus the cash value of used
     * points, the discount, the bargain amount and the coupons, floored at 0. Example: 100000 +
     * 30000 - 5000 - 0 - 3000 - 10000 = 112000; a result at or below 0 shows 0.
     */
    private void refreshAmountToPay() {
        mTotalAmountPay = mTotalAmount + mQuickOrder.fee_ship - NailSpaApplication.getInstance().getCompanyProfile().point_to_cash * mQuickOrder.usingPoints - mDiscount - mBargainFeeShip - mQuickOrder.couponsValue;
        if (mTotalAmountPay <= 0) {
            mTotalAmountPay = 0;
        }
        mAmountPayTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(mTotalAmountPay), NailSpaApplication.getInstance().mCurrencyUnit));
    }
}
