/*
 * Keeps a shopping cart of selected services, coupons and loyalty points to spend. The selection
 * is saved as a compact id-count string: generateJson produces it, and setJson rebuilds the
 * service list from it by cloning matching items from the application's service catalogue.
 * getItemsJson, getTotalBill and getAmountToPay all read the same services list, so they reflect
 * whatever setJson or setServices last stored there.
 */
package com.welromex.content.object;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyCart {
    private int id;
    private String dateTime;
    /**
     * Holds the last string given to setJson or the constructor; generateJson does not update it.
     */
    private String json = "";
    private List<Service> services = new ArrayList<>();
    private List<Coupon> coupons = new ArrayList<>();
    private float usingPoints = 0f;

    public MyCart() {
    }

    public MyCart(int id, String dateTime, String json) {
        this.id = id;
        this.dateTime = dateTime;
        this.json = json;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Skips services with a zero count and drops the trailing comma: ids 1 and 4 with counts 2 and
     * 1 give "1-2,4-1", and no selection gives an empty string.
     */
    public String generateJson() {
        String json = "";
        for (Service item : services)
            if (item.getCountSelected() > 0)
                json += item.getId() + "-" + item.getCountSelected() + ",";
        return !json.isEmpty() ? json.substring(0, json.length() - 1) : json;
    }

    public String getJson() {
        return json;
    }

    /**
     * Builds a JSON object keyed by service id, each entry with a formatted price string, an
     * amount and a unit. The trailing comma is cut only when an entry was added, so an empty cart
     * gives {}.
     */
    public String getItemsJson() {
        String json = "{";
        for (Service item : services)
            if (item.getCountSelected() > 0)
                json += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},"
                        , item.getId(), Utils.formatFloat(item.getValue(true)), item.getCountSelected(), item.getUnitCount());
        return (json.length() > 1 ? json.substring(0, json.length() - 1) : json) + "}";
    }

    public void setJson(String json) {
        // An empty string clears the services but leaves the stored json as it was; a null
        // argument throws here.
        if (json.isEmpty()) {
            services = new ArrayList<>();
            return;
        }
        this.json = json;
        try {
            // from format 1-2,3-4 (id-count) to ids [1,3] and counts [2,4]
            String[] item_json = json.split(",");
            // Every entry is parsed before services is replaced, so a malformed entry throws into
            // the outer catch and leaves the previous list in place.
            int[] itemId = new int[item_json.length];
            int[] itemCount = new int[item_json.length];

            for (int i = 0; i < item_json.length; i++) {
                itemId[i] = Integer.parseInt(item_json[i].split("-")[0]);
                itemCount[i] = Integer.parseInt(item_json[i].split("-")[1]);
            }

            // Any previously restored services are replaced.
            services = new ArrayList<>();

            // The result follows catalogue order, not string order. Ids missing from the catalogue
            // are dropped, and the break makes the first matching entry win when an id repeats.
            for (Service item : NailSpaApplication.getInstance().getServices()) {
                for (int i = 0; i < itemId.length; i++) {
                    if (itemId[i] == item.getId()) {
                        // The count is set on the clone, so the catalogue item is not changed.
                        try {
                            Service copy = (Service) item.clone();
                            copy.setCountSelected(itemCount[i]);
                            services.add(copy);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }


    public int getTotalItemSelected() {
        int total = 0;
        for (Service item : services) {
            total += item.getCountSelected();
        }
        return total;
    }

    public float getUsingPoints() {
        return usingPoints;
    }

    public void setUsingPoints(float usingPoints) {
        this.usingPoints = usingPoints;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public String getCouponsString() {
        String couponsString = "";
        for (Coupon item : coupons)
            if (item.isChoosed())
                couponsString += item.getId() + ",";
        return !couponsString.isEmpty() ? couponsString.substring(0, couponsString.length() - 1) : couponsString;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Creates the list if it is null and adds the coupon only when no equal coupon is already
     * present.
     */
    public void addCoupons(Coupon couponItem) {
        if (coupons == null)
            coupons = new ArrayList<>();
        if (!coupons.contains(couponItem))
            coupons.add(couponItem);
    }

    //total bill
    public float getTotalBill() {
        float bill = 0f;
        for (Service item : services) {
            if (item.getCountSelected() > 0) {
                bill += item.getValue(true) * item.getCountSelected();
            }
        }
        return bill;
    }
    //Total to pay (total bill - using point)
    public float getAmountToPay() {
        float amount = getTotalBill() - usingPoints;
        // A points balance above the bill, such as 70 against 50, yields 0 rather than a negative
        // amount.
        return amount < 0 ? 0 : amount;
    }
}
