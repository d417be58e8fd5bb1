/*
 * Shows a driver's name, plate, phone and avatar above a list of that driver's products, in a
 * dialog whose window background is transparent. newInstance fills the fields before any view
 * exists. onViewCreated then binds those fields, sets up the RecyclerView over productList and,
 * when a driver id was given, requests the driver's products through Retrofit and appends them on
 * success. Tapping a product opens StoreItemDetailActivity with it, and the close button dismisses
 * the dialog.
 */
package com.welromex.content.ui.pikup.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.Product2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.menu.mystore.MyStoreAdapter;
import com.welromex.content.ui.menu.mystore.StoreItemDetailActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PikupDriverProductDialog extends DialogFragment implements View.OnClickListener, MyStoreAdapter.OnItemClickListener {
	private DriverProductAdapter adapter;
	private List<Product2> productList;
	private ProgressBar pbLoading;
	/**
	 * mColumnCount starts at 2, so the grid branch runs and the span comes from the
	 * recycler_grid_columns resource. A userId of -1 means no driver, and then the product request
	 * is skipped.
	 */
	private int mColumnCount = 2, userId = -1;
	/**
	 * Empty strings rather than null, so setText always gets a string even when newInstance is
	 * passed null. avatarUrl stays null when no avatar is given, and then no image is loaded.
	 */
	private String name = "", carPlate = "", phoneNumber = "", avatarUrl = null;

	public PikupDriverProductDialog() {
		productList = new ArrayList<>();
	}

	public static PikupDriverProductDialog newInstance(int userId, String name, String carPlate, String phoneNumber, String avatar) {
		PikupDriverProductDialog dialog = new PikupDriverProductDialog();
		dialog.userId = userId;
		if(name != null) dialog.name = name;
		if(carPlate != null) dialog.carPlate = carPlate;
		if(phoneNumber != null) dialog.phoneNumber = phoneNumber;
		dialog.avatarUrl = avatar;
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Replaces the default dialog window background with a transparent one, so only the
		// inflated layout draws.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_pikup_driver_product, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pbLoading = view.findViewById(R.id.pb_loading);
		TextView tvModel = view.findViewById(R.id.tv_model);
		TextView tvPlate = view.findViewById(R.id.tv_plate);
		TextView tvPhone = view.findViewById(R.id.tv_phone);
		ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
		view.findViewById(R.id.b_close).setOnClickListener(this);
		tvModel.setText(name);
		tvPlate.setText(carPlate);
		tvPhone.setText(phoneNumber);
		// Picasso applies Utils.CircleTransform to the loaded bitmap before setting it on the
		// avatar view.
		if(avatarUrl != null) {
			Picasso.get().load(avatarUrl).transform(new Utils.CircleTransform(true)).into(ivAvatar);

		}
		RecyclerView rv = view.findViewById(R.id.rv);
		if (mColumnCount <= 1) {
			rv.setLayoutManager(new LinearLayoutManager(getContext()));
		} else {
			GridLayoutManager layout = new GridLayoutManager(getContext(),
					getResources().getInteger(R.integer.recycler_grid_columns),
					RecyclerView.VERTICAL, false);
			rv.setLayoutManager(layout);
		}
		adapter = new DriverProductAdapter(productList);
		adapter.setOnItemClickListener(this);
		rv.setAdapter(adapter);
		// Without a driver id, the list stays empty and the progress bar keeps whatever visibility
		// the layout gives it.
		if(userId == -1) return;
		String applicationID = APIs.getApplicationId(getContext());
		RetrofitAPI.getInstance(getContext()).getListPikupProductByDriver(applicationID, userId).enqueue(new Callback<Product2.ListProductOfSite>() {
			@Override
			public void onResponse(Call<Product2.ListProductOfSite> call, Response<Product2.ListProductOfSite> response) {
				// Returns before touching any view when isDetached reports true.
				if(isDetached()) return;
				pbLoading.setVisibility(View.GONE);
				// Only a body with success true and a non-empty data list changes anything. The
				// products are appended to those already held, and then the whole adapter is
				// refreshed.
				if(response.body() != null && response.body().success) {
					if(response.body().data != null && !response.body().data.isEmpty()) {
						productList.addAll(response.body().data);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Call<Product2.ListProductOfSite> call, Throwable t) {
				t.printStackTrace();
				if(isDetached()) return;
				pbLoading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(Product2 product) {
		Intent intent = new Intent(getContext(), StoreItemDetailActivity.class);
		intent.putExtra("title", product.name);
		// The product object itself goes in as the "content" extra, so Product2 must be
		// Serializable or Parcelable for putExtra to accept it. Its name becomes the title.
		intent.putExtra("content", product);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.b_close) {
			dismiss();
		}
	}

	public class DriverProductAdapter extends MyStoreAdapter {
		public DriverProductAdapter(List<Product2> products) {
			super(products);
		}

		@Override
		public void onBindViewHolder(MyStoreAdapter.ViewHolder holder, int i) {
			// The base bind runs first. This override then writes the product name into the title
			// and hides the like views and all five star views, so only these settings show in
			// this dialog.
			super.onBindViewHolder(holder, i);
			Product2 item = list.get(i);
			holder.tvTitle.setText(item.name);
			holder.ivLike.setVisibility(View.GONE);
			holder.tvLike.setVisibility(View.GONE);
			holder.ivStar1.setVisibility(View.GONE);
			holder.ivStar2.setVisibility(View.GONE);
			holder.ivStar3.setVisibility(View.GONE);
			holder.ivStar4.setVisibility(View.GONE);
			holder.ivStar5.setVisibility(View.GONE);
		}
	}
}
