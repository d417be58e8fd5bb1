/*
 * Shows one order's details in a blurred dialog and lets the user edit, cancel or close it. The
 * caller hands over a cart through the public field, which is then kept across recreation under
 * the "cart" key. onCreateDialog inflates the layout, binds its views through ButterKnife and
 * fills them from the cart. Status, paid flag and optional fields decide which rows and action
 * links are shown. The edit, cancel and OK links are bound to click handlers, and edit and cancel
 * pass the cart to the hosting activity before closing.
 */
package com.welromex.content.ui.popup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Locale;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class OrderDetailsFragment extends BlurDialogFragment {

	@BindView(R.id.title_textView)
	TextView mTitleTextView;
	@BindView(R.id.date_textView)
	TextView mDateTextView;
	@BindView(R.id.status_label)
	TextView mStatusLabel;
	@BindView(R.id.status_textView)
	TextView mStatusTextView;
	@BindView(R.id.amount_textView)
	TextView mAmountTextView;
	@BindView(R.id.order_type_textView)
	TextView mTypeTextView;
	@BindView(R.id.products_label)
	TextView mProductsLabel;
	@BindView(R.id.products_listView)
	ListView mProductsListView;
	@BindView(R.id.cancel_order_textView)
	TextView mCancelTextView;
	@BindView(R.id.products_view)
	ViewGroup mProductsView;
	@BindView(R.id.fee_ship_textView)
	TextView mFeeShipTextView;
	@BindView(R.id.time_label)
	TextView mTimeTextView;
	@BindView(R.id.to_address_label)
	TextView mToAddressTextView;
	@BindView(R.id.from_address_label)
	TextView mFromAddressTextView;
	@BindView(R.id.edit_textView)
	TextView mEditTextView;
	@BindView(R.id.point_used_textView)
    TextView mPointUsedTextView;
	@BindView(R.id.shipper_info_view)
	ViewGroup mShipperInfoView;
	@BindView(R.id.shipper_info_label)
    TextView mShipperInfoLabel;
	@BindView(R.id.shipper_name_textView)
    TextView mShipperNameTextView;
	@BindView(R.id.shipper_phone_textView)
    TextView mShipperPhoneTextView;
	@BindView(R.id.shipper_phone_label)
    TextView mShipperPhoneLabel;
	@BindView(R.id.number_plate_textView)
    TextView mPlateNumberTextView;

    /**
     * Adapter for the product list, created on the first onCreateDialog that finds items; later
     * calls with an adapter already set only notify it.
     */
    private OrderMapsFragment.ItemsAdapter mItemsAdapter;
    /**
     * Must be set by the caller before the dialog is created; onCreateDialog reads it with no null
     * check. A recreated fragment gets it back from its saved state.
     */
    public CartData.Cart mCart;

	public OrderDetailsFragment() {
		// Required empty public constructor
	}

	/**
	 * Returns an instance with no arguments bundle, so the cart reaches the fragment only through
	 * the public field or saved state.
	 */
	public static OrderDetailsFragment newInstance() {
		OrderDetailsFragment fragment = new OrderDetailsFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null, so mCart keeps whatever the caller assigned before
		// showing the dialog.
		if (savedInstanceState != null) {
			mCart = savedInstanceState.getParcelable("cart");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same "cart" key that onCreate reads back, so the two must change together.
		outState.putParcelable("cart", mCart);
	}


	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated with a null parent because the AlertDialog becomes the view's container once
		// setView is called below.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_order_detail, null);

		// Every @BindView field stays null until this bind, so it must run before any of the
		// setText calls that follow.
		ButterKnife.bind(this, view);

		mTitleTextView.setText(Utils.fromHtml(mCart.getName()));
		// The translated label and the formatted date are joined by a space, for example "Order
		// date 05 March, 2021" for the "dd MMMM, yyyy" pattern.
		mDateTextView.setText(NailSpaApplication.getInstance().getStringTranslated("order_date") + " " + Utils.formatDateString(mCart.getOrderDate(), "dd MMMM, yyyy"));
		mStatusLabel.setText(NailSpaApplication.getInstance().getStringTranslated("status") + ":");
		// A non-empty status string selects the status display; otherwise the row is relabelled as
		// an order type.
		if (mCart.status_string != null && !mCart.status_string.isEmpty()) {
			mStatusTextView.setText(mCart.status_string);
			// Statuses 4 and 6 are shown in red and hide the cancel link, while the edit link
			// keeps its current visibility.
			if (mCart.status == 4 || mCart.status == 6) {
				mStatusTextView.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.RedLight));
				mCancelTextView.setVisibility(View.GONE);
			}
			else {
				mStatusTextView.setTextColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));

				// Only status 0 or 1 allows cancelling, and only 0 also allows editing: status 1
				// shows "cancel order" and hides edit, and status 3 hides both.
				if (mCart.status < 2) {
					mCancelTextView.setVisibility(View.VISIBLE);
					mCancelTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("cancel_x"), NailSpaApplication.getInstance().getStringTranslated("order")));
					if (mCart.status == 0) {
						mEditTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
						mEditTextView.setVisibility(View.VISIBLE);
					}
					else {
						mEditTextView.setVisibility(View.GONE);
					}
				}
				else {
					mCancelTextView.setVisibility(View.GONE);
					mEditTextView.setVisibility(View.GONE);
				}
			}
		}
		else {
			// Without a status string, quotation_only equal to 1 shows "quote me" and any other
			// value shows "online payment". The cancel text is set here, but its visibility is
			// left as the layout defines it.
			mStatusLabel.setText(NailSpaApplication.getInstance().getStringTranslated("type") + ":");
			mStatusTextView.setText(mCart.quotation_only == 1 ? NailSpaApplication.getInstance().getStringTranslated("quote_me") : NailSpaApplication.getInstance().getStringTranslated("online_payment"));
			mCancelTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("cancel_x"), NailSpaApplication.getInstance().getStringTranslated("order")));
		}

		// Runs after the status block, so a paid order hides edit and cancel whatever its status.
		if (mCart.order_paid == 1) {
			mEditTextView.setVisibility(View.GONE);
			mCancelTextView.setVisibility(View.GONE);
		}

		mAmountTextView.setText(Utils.formatNumber(mCart.getAmount()) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
		mTypeTextView.setText(mCart.order_paid == 1 ? NailSpaApplication.getInstance().getStringTranslated("already_paid") : NailSpaApplication.getInstance().getStringTranslated("payment_on_delivery"));

		if (mCart.items == null || mCart.items.isEmpty()) {
			mProductsView.setVisibility(View.GONE);
		}
		else {
			mProductsView.setVisibility(View.VISIBLE);
			mProductsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("products"));
			// The adapter is built from mCart.items directly, so it shows that same list rather
			// than a snapshot.
			if (mItemsAdapter == null) {
				mItemsAdapter = new OrderMapsFragment.ItemsAdapter(mCart.items, getActivity());
				mProductsListView.setAdapter(mItemsAdapter);
			}
			else {
				mItemsAdapter.notifyDataSetChanged();
			}
		}

		// With no bargain the plain fee_ship field is shown; otherwise getFeeShip() is used and
		// the percentage follows.
		if (mCart.bargain == 0) {
			mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s %s", NailSpaApplication.getInstance().getStringTranslated("fee_ship"), Utils.formatNumber(mCart.fee_ship), NailSpaApplication.getInstance().mCurrencyUnit));
		}
		else {
			// %d prints bargain as a whole number and %% prints a literal percent sign, e.g.
			// bargain 20 gives "fee ship 30,000 unit (bargained 20%)".
			mFeeShipTextView.setText(String.format(Locale.getDefault(), "%s %s %s (%s %d%%)", NailSpaApplication.getInstance().getStringTranslated("fee_ship"), Utils.formatNumber(mCart.getFeeShip()), NailSpaApplication.getInstance().mCurrencyUnit, NailSpaApplication.getInstance().getStringTranslated("bargained"), mCart.bargain));
		}

		// Any non-zero point value, including a negative one, shows the row.
		if (mCart.point_used != 0f) {
			mPointUsedTextView.setVisibility(View.VISIBLE);
			mPointUsedTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("point_used"), Utils.formatNumber(mCart.point_used)));
		}
		else {
			mPointUsedTextView.setVisibility(View.GONE);
		}

		// An empty or null delivery time hides the row instead of showing an empty label.
		if (mCart.delivery_time != null && !mCart.delivery_time.isEmpty()) {
			mTimeTextView.setText(String.format(Locale.getDefault(), "%s:  %s", NailSpaApplication.getInstance().getStringTranslated("receiving_time"), mCart.delivery_time == null ? "" : mCart.delivery_time));
			mTimeTextView.setVisibility(View.VISIBLE);
		} else {
			mTimeTextView.setVisibility(View.GONE);
		}

		if (mCart.delivery_address != null && !mCart.delivery_address.isEmpty()) {
			mToAddressTextView.setText(String.format(Locale.getDefault(), "%s:  %s", NailSpaApplication.getInstance().getStringTranslated("send_to"), mCart.delivery_address));
		} else {
			mToAddressTextView.setVisibility(View.GONE);
		}

		if (mCart.receive_address != null && !mCart.receive_address.isEmpty()) {
			mFromAddressTextView.setText(String.format(Locale.getDefault(), "%s:  %s", NailSpaApplication.getInstance().getStringTranslated("send_from"), mCart.receive_address));
			mFromAddressTextView.setVisibility(View.VISIBLE);
		} else {
			mFromAddressTextView.setVisibility(View.GONE);
		}

		// The whole shipper block depends on a non-empty shipper name; phone and plate rows are
		// filled only inside it.
		if (mCart.shipper_name != null && !mCart.shipper_name.isEmpty()) {
			mShipperInfoView.setVisibility(View.VISIBLE);
			mShipperInfoLabel.setText(NailSpaApplication.getInstance().getStringTranslated("shipper_info"));

			// name
			if (mCart.shipper_name != null && !mCart.shipper_name.isEmpty()) {
				mShipperNameTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("name"), mCart.shipper_name));
			}

			// phone
			mShipperPhoneLabel.setText(NailSpaApplication.getInstance().getStringTranslated("phone") + ":");
			if (mCart.shipper_phone != null && !mCart.shipper_phone.isEmpty()) {
				mShipperPhoneTextView.setText(mCart.shipper_phone == null ? "" : mCart.shipper_phone);
				// Tapping the phone first asks for confirmation, and only a "yes" leads to the
				// permission check and the call.
				mShipperPhoneTextView.setOnClickListener(v -> {
					Utils.showDialogYesNo(getActivity(), "", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("make_call_to_x"), mCart.shipper_phone),
						(DialogInterface.OnClickListener) (dialog, which) -> {

							// The call goes ahead directly only when both CALL_PHONE and
							// READ_CONTACTS are granted; if either is missing, both are requested
							// together through Nammu.
							if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
								Nammu.askForPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
									@Override
									public void permissionGranted() {
										DeviceUtil.callPhone(getActivity(), mCart.shipper_phone);
									}

									// A refusal ends the flow silently, with no call and no
									// message.
									@Override
									public void permissionRefused() {
									}
								});
							}
							else {
								DeviceUtil.callPhone(getActivity(), mCart.shipper_phone);
							}
						});
				});
			}

			// plate number
			mPlateNumberTextView.setText(String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("plate_number"), mCart.number_plate == null ? "" : mCart.number_plate));
		}
		else {
			mShipperInfoView.setVisibility(View.GONE);
		}

		builder.setView(view);
		return builder.create();
	}

	/**
	 * Assumes the host activity is a QuickOrderActivity; any other host makes this cast throw
	 * ClassCastException on click.
	 */
	@OnClick(R.id.edit_textView)
	public void editOrder() {
		((QuickOrderActivity) getActivity()).moveToEditQuickOrder(mCart);
		// The dialog is closed only after the activity has received the cart.
		dismissDialog();
	}

	@OnClick(R.id.ok_textView)
	public void dismissDialog() {
		this.dismiss();
	}

	/**
	 * Reached from the cancel link, which is visible only in the status and paid cases handled in
	 * onCreateDialog.
	 */
	@OnClick(R.id.cancel_order_textView)
	public void cancelOrder() {
		((QuickOrderActivity) getActivity()).cancelOrder(mCart);
		dismissDialog();
	}

	/**
	 * These overrides set the blur behind the dialog: no debug logging, no extra dimming, the
	 * action bar blurred too, the background scaled down by 2 before a radius-3 blur.
	 */
	@Override
	protected boolean isDebugEnable() {
		return false;
	}

	@Override
	protected boolean isDimmingEnable() {
		return false;
	}

	@Override
	protected boolean isActionBarBlurred() {
		return true;
	}

	@Override
	protected float getDownScaleFactor() {
		return 2f;
	}

	@Override
	protected int getBlurRadius() {
		return 3;
	}
}
