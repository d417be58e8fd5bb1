/*
 * Collects the state of an order built over several steps: chosen services with per-child counts,
 * delivery details, coupons or a voucher, the customer and fees. Other code fills the fields and
 * reads them back through the helpers. The helpers total the selected child prices and turn the
 * selection into a comma-separated coupon list and into a JSON object keyed by service id.
 */
package com.welromex.content.ui.quickorder;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.User;
import com.welromex.content.ui.mobilepos.cashieroder.Voucher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class QuickOrder {

    public static final int DEFAULT = 0, CASHIER = 1, ONLINE = 2;

    // Step 1
    public Service otherSerivce;
    public List<Service> services;

    // Step 2
    public static class Delivery {
        public Shop shop;
        public float distance;
        public String time, address, distanceString;
        public LatLng latLng;
        public String receiverName;
        public String phone;
        public LatLng receiveLatLng;
        public String receiveAddress, receiveWard, receiveDistrict, receiveProvince;
    }

    // Step 3 Coupon
    public List<String> couponIds = new ArrayList<>();
    public float usingPoints = 0f;
    public Voucher voucher;
    public float couponsValue = 0f;

    // Step 4
    public User.UserShort customer;
    public boolean isWalkin;
    public float customerBalance;

    public float amount;
    public int cartId = -1;
    public boolean isMainCart = false;
    public boolean isSupplierCart = false;
    public Delivery delivery = new Delivery();
    public float fee_ship = 0;
    public boolean isTransport = false;
    public float cashAdvance = 0;
    public String description = "";
    public boolean isEdit = false;
    public int bargain = 0;
    public int shopId = 0;
    public boolean isPrepaid = false;
    public float tax = 0;
    public boolean haveDelivery = true;
    public float voucherValue = 0;

    public void addCouponId(String couponId) {
        couponIds.add(couponId);
    }

    /**
     * services must be set before calling. Sums count times value over selected children, so 2 at
     * 50 plus 1 at 30 gives 130, but returns 0 as soon as any selected child has a value of 0.
     */
    public float getTotalAmount() {
        float totalCost = 0f;
        for (Service service : services) {
            if (service.getChilds() != null) {
                for (Service sevicePrice : service.getChilds()) {
                    if (sevicePrice.getCountSelected() > 0) {
                        float value = sevicePrice.getValue(true);
                        if (value == 0) return 0f;
                        totalCost += sevicePrice.getCountSelected() * value;
                    }
                }
            }
        }
        return totalCost;
    }

    public void removeCouponId(String couponId) {
        // Removes only the first case-insensitive match, so duplicate ids stay in the list;
        // couponId must not be null.
        for (int i = 0; i < couponIds.size(); i++) {
            if (couponId.equalsIgnoreCase(couponIds.get(i))) {
                couponIds.remove(i);
                break;
            }
        }
    }

    public String getCouponIds() {
        // A set voucher takes the place of coupons, so no ids are returned.
        if (voucher != null) return "";
        String ids = "";
        for (String couponId : couponIds) {
            ids += couponId + ",";
        }
        // Drops the trailing comma, so the ids A and B give A,B and an empty list gives an empty
        // string.
        if (!ids.isEmpty()) ids = ids.substring(0, ids.length() - 1);
        Log.d("Coupons ids -> ", ids);
        return ids;
    }

    public String getItemsJson() {
        // With no services the result is {} even when otherSerivce is set.
        if(services == null || services.isEmpty()) return "{}";
        String r = "{";
        for (Service s : services) {
            if (s.getChilds() == null) continue;
            for (Service p : s.getChilds()) {
                if (p.getCountSelected() > 0) {
                    // Locale.US keeps the %d fields in ASCII digits.
                    r += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},", p.getId(), Utils.formatFloat(p.getValue(true)), p.getCountSelected(), p.getUnitCount());
                }
            }
        }
        // otherSerivce is appended after the selected children, whatever its count.
        if (otherSerivce != null) {
            r += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},", otherSerivce.getId(), Utils.formatFloat(otherSerivce.getValue(true)), otherSerivce.getCountSelected(), otherSerivce.getUnitCount());
        }
        // A length above 1 means at least one entry was added, and each entry ends in a comma that
        // is trimmed here; id 12 with count 2 and unit 1 ends up as
        // {"12":{"price":...,"amount":2,"unit":1}}.
        if (r.length() > 1) {
            r = r.substring(0, r.length() - 1);
        }
        r += "}";
        return r;
    }
}
