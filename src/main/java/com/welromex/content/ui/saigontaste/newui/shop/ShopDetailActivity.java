package com.welromex.content.ui.saigontaste.newui.shop;

import com.welromex.content.ui.ShopDetailsActivity;

/**
 * The SaigonTaste shop screen: the shop details loaded by id, with the picture shown until the
 * shop's photos arrive.
 */
public class ShopDetailActivity extends ShopDetailsActivity {

    /** Extra keys, read by ShopDetailsActivity: the int id, the name and the picture url. */
    public static final String SHOP_ID = "id";
    public static final String SHOP_NAME = "name";
    public static final String SHOP_PICTURE = "picture";
}
