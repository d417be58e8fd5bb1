/*
 * ListView adapter that shows brands first and then standalone shops in one list, or only
 * placeholder rows while data loads. Each real row's reserve button checks whether a user is set.
 * If so, a brand opens ShopsOfBrandActivity and a shop opens ReservationRestaurantActivity. If
 * not, a yes/no dialog offers to log in, and the login step first checks the network.
 */
package com.welromex.content.ui.saigontaste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.reservation.restaurant.ReservationRestaurantActivity;
import com.welromex.content.ui.reservation.restaurant.ShopsOfBrandActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ReserveBrandAdapter extends BaseAdapter {
  /**
   * Static, so every instance shares it, and each new adapter replaces it with its own activity's
   * inflater.
   */
  private static LayoutInflater inflater = null;
  /**
   * Count of placeholder rows added to the end. While it is above zero, every row, including real
   * brands and shops, is drawn as a loading placeholder.
   */
  public int loadingItems = 0;
  public List<Shop> mShops;
  private List<Brand> mBrands;
  private Activity mContext;

  public ReserveBrandAdapter(Activity context, List<Brand> brands, List<Shop> shops) {
    mBrands = brands;
    mShops = shops;
    mContext = context;
    inflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public ReserveBrandAdapter(Activity mActivity, List<Brand> brands, List<Shop> shops, int loadingItems) {
    mBrands = brands;
    mShops = shops;
    this.mContext = mActivity;
    this.loadingItems = loadingItems;
    inflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // Example: 3 brands, 2 shops and loadingItems 4 give 9 rows.
    return mBrands.size() + mShops.size() + loadingItems;
  }

  @Override
  public Brand getItem(int position) {
    // Indexes only the brand list; getView calls it only for positions below mBrands.size().
    return mBrands.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    Holder holder;
    // View-holder pattern: child views are looked up once per inflated row and reused from the tag
    // when the row is recycled.
    if (convertView == null) {
      holder = new Holder();
      vi = inflater.inflate(R.layout.list_item_brand_reserve, null);

      holder.mNameTextView = (LoaderTextView) vi.findViewById(R.id.name_textView);
      holder.mDescriptionTextView = (LoaderTextView) vi.findViewById(R.id.description_textView);
      holder.mIconImageView = (LoaderImageView) vi.findViewById(R.id.icon_imageView);
      holder.mReserveButton = (Button) vi.findViewById(R.id.reserve_button);
      vi.setTag(holder);
    } else {
      holder = (Holder) vi.getTag();
    }
    // Placeholder mode hides the button, clears the text and image, and calls resetLoader so the
    // loader views show their loading state again.
    if (loadingItems > 0) {
      holder.mReserveButton.setVisibility(View.INVISIBLE);
      holder.mIconImageView.setImageDrawable(null);
      holder.mIconImageView.resetLoader();
      holder.mNameTextView.setText("");
      holder.mDescriptionTextView.setText("");
      holder.mDescriptionTextView.resetLoader();
      holder.mNameTextView.resetLoader();
    } else {
      holder.mReserveButton.setVisibility(View.VISIBLE);
      String picture = "";
      // Positions from 0 to mBrands.size() - 1 show brands; later positions map onto the shop
      // list.
      if (position < mBrands.size()) {
        Brand item = getItem(position);
        picture = item.picture;
        holder.mNameTextView.setText(item.name);
        // Example: shop_quantity 1 uses the "store" translation key, and 3 gives "3 " followed by
        // the "stores" translation.
        holder.mDescriptionTextView.setText(item.shop_quantity + " " + NailSpaApplication.getInstance().getStringTranslated(item.shop_quantity>1?"stores":"store"));
        // The listener is set again on every bind because a recycled row may have held a different
        // item.
        holder.mReserveButton.setOnClickListener(v -> {
          // A non-null getUser_2 is treated as logged in. Otherwise a dialog is shown, and its
          // positive answer starts moveLoginActivity.
          if (NailSpaApplication.getInstance().getUser_2() != null) {
            Intent intent = new Intent(mContext, ShopsOfBrandActivity.class);
            intent.putExtra(ShopsOfBrandActivity.EXTRA_BRAND, item);
            // The shop count is passed so the next screen knows how many shops to expect.
            intent.putExtra(ShopsOfBrandActivity.EXTRA_SHOP_LOADING, item.shop_quantity);
            mContext.startActivity(intent);
          } else {
            Utils.showDialogYesNo(mContext, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("request_login"), (dialog, which) -> moveLoginActivity(), null);
          }

        });
      } else {
        // Rows after the brands show the standalone shops
        int offset = position - mBrands.size();
        // Example: with 3 brands, position 4 gives offset 1, the second shop. If the offset is out
        // of range, the row keeps whatever its recycled views last showed.
        if (offset > -1 && offset < mShops.size()) {
          final Shop shop = mShops.get(offset);

          // A non-empty logo is preferred over the shop's picture.
          if (shop.logo != null && !shop.logo.isEmpty()) {
            picture = shop.logo;
          } else {
            picture = shop.getPicture();
          }
          holder.mNameTextView.setText(shop.getName());
          holder.mDescriptionTextView.setText(shop.getAddress());
          holder.mReserveButton.setOnClickListener(v -> {
            if (NailSpaApplication.getInstance().getUser_2() != null) {
              Intent intent = new Intent(mContext, ReservationRestaurantActivity.class);
              intent.putExtra(ReservationRestaurantActivity.EXTRA_SHOP, shop);
              mContext.startActivity(intent);

            } else {
              Utils.showDialogYesNo(mContext, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("request_login"), (dialog, which) -> moveLoginActivity(), null);

            }
          });
        }
      }
      // A URL that is null or empty falls back to the company logo. A URL that fails to load shows
      // the launcher icon instead.
      if (picture != null && !picture.isEmpty()) {
        Picasso.get().load(picture).error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);
      } else {
        Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).into(holder.mIconImageView);
      }
    }
    return vi;
  }

  /**
   * Opens login only when the network is available; otherwise it shows a dialog saying it cannot
   * connect.
   */
  private void moveLoginActivity() {
    if (Utils.isNetworkAvailable(mContext)) {
      NavigationUtils.moveToLogin(mContext, false, 111);
    } else {
      Utils.showDialog(mContext, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
    }
  }

  /**
   * Row views cached in each row's tag by getView.
   */
  public class Holder {
    LoaderTextView mDescriptionTextView;
    LoaderImageView mIconImageView;
    LoaderTextView mNameTextView;
    Button mReserveButton;

  }

}
