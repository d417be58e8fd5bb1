/*
 * Produces one HTML string for printing a bill, styled only with inline styles. getInvoiceContent
 * writes the header, customer, table, staff and service rows in order, summing the subtotal while
 * it writes the service rows, and then derives every total from that subtotal. All data text
 * passes through encode. Every money row goes through appendRow, so label, number and currency
 * unit are formatted alike.
 */
package com.welromex.content.ui.loyalty;

import android.text.TextUtils;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the HTML of a printed bill: company, customer (or walk-in), room/table, staff, the
 * services with quantity and price, then discount (points and coupons), surcharge, VAT and the
 * amount to pay, computed the same way as the cashier does.
 */
public class InvoicePrintHelper {

    /**
     * discount is a currency amount and is subtracted as given. customer is null for a walk-in and
     * table is null when there is no room. staffs and services are iterated directly, so they must
     * not be null.
     */
    public static String getInvoiceContent(String billId, User customer, List<Staff> staffs, List<Service> services,
                                           String note, float discount, Table table) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        CompanyProfile profile = app.getCompanyProfile();
        StringBuilder html = new StringBuilder("<html><body style=\"font-family:sans-serif;font-size:12px\">");
        html.append("<h3 style=\"text-align:center\">").append(encode(profile.getCompanyName())).append("</h3>");
        // The profile phone is read with no null check, unlike the customer's fields below.
        if (!profile.getPhone().isEmpty())
            html.append("<p style=\"text-align:center\">").append(encode(profile.getPhone())).append("</p>");
        if (billId != null && !billId.isEmpty())
            html.append("<p>#").append(encode(billId)).append("</p>");
        html.append("<p>").append(Utils.getDateTimeNowWithFormat("HH:mm dd/MM/yyyy")).append("</p>");

        if (customer == null) {
            html.append("<p>").append(encode(app.getStringTranslated("walk_in"))).append("</p>");
        } else {
            html.append("<p>").append(encode(app.getStringTranslated("customer"))).append(": ").append(encode(customer.getFullName()));
            if (customer.getPhone() != null && !customer.getPhone().isEmpty())
                html.append("<br/>").append(encode(customer.getPhone()));
            if (customer.getEmail() != null && !customer.getEmail().isEmpty())
                html.append("<br/>").append(encode(customer.getEmail()));
            html.append("</p>");
        }
        if (table != null)
            html.append("<p>").append(encode(table.name)).append("</p>");

        // A LinkedHashSet drops a name that repeats, as with one staff member on several services,
        // and keeps first-seen order: names A, B, A print as "A, B".
        Set<String> staffNames = new LinkedHashSet<>();
        for (Staff staff : staffs) {
            staffNames.add(staff.getName());
        }
        if (!staffNames.isEmpty())
            html.append("<p>").append(encode(TextUtils.join(", ", staffNames))).append("</p>");

        html.append("<table style=\"width:100%;border-collapse:collapse\">");
        float subtotal = 0;
        for (Service service : services) {
            // A line total is unit price times quantity, e.g. 150 × 2 = 300. The subtotal sums
            // these before discount, surcharge and VAT.
            float lineTotal = service.getNewPrice() * service.getCountSelected();
            subtotal += lineTotal;
            html.append("<tr><td>").append(encode(service.getName())).append("</td><td>x").append(service.getCountSelected())
                    .append("</td><td style=\"text-align:right\">").append(Utils.formatNumber(service.getNewPrice()))
                    .append("</td><td style=\"text-align:right\">").append(Utils.formatNumber(lineTotal)).append("</td></tr>");
        }
        html.append("</table><hr/>");

        float surcharge = table == null ? 0 : table.surcharge;
        // VAT is added only when prices are entered before tax and the rate is positive, e.g. a
        // subtotal of 1000 at vat 10 gives 100. When prices already include tax, no VAT is added
        // and no VAT row is printed.
        float vat = profile.price_is_before_tax == 1 && profile.vat > 0 ? subtotal * profile.vat / 100 : 0;
        // Amount to pay is subtotal − discount + surcharge + VAT, floored at 0. Subtotal 1000,
        // discount 200, surcharge 50 and VAT 100 give 950, while a discount of 1500 on 1000 with
        // nothing else gives 0, not −500.
        float amount = Math.max(0, subtotal - discount + surcharge + vat);
        appendRow(html, app.getStringTranslated("total"), subtotal);
        // The discount is printed as a negative value so the row reads as a deduction. Discount,
        // surcharge and VAT rows are left out when they are 0.
        if (discount > 0)
            appendRow(html, app.getStringTranslated("discount"), -discount);
        if (surcharge > 0)
            appendRow(html, String.format(app.getStringTranslated("x_surcharge"), app.getStringTranslatedParse("room")), surcharge);
        if (vat > 0)
            appendRow(html, "VAT " + profile.vat + "%", vat);
        appendRow(html, app.getStringTranslated("amount_to_pay"), amount);

        if (note != null && !note.isEmpty())
            html.append("<p>").append(encode(note)).append("</p>");
        return html.append("</body></html>").toString();
    }

    /**
     * Every money row has the same shape: encoded label, then the bold formatted value and the
     * app's currency unit.
     */
    private static void appendRow(StringBuilder html, String label, float value) {
        html.append("<p>").append(encode(label)).append(": <b>").append(Utils.formatNumber(value)).append(" ")
                .append(encode(NailSpaApplication.getInstance().mCurrencyUnit)).append("</b></p>");
    }

    /**
     * Null becomes an empty string, so absent fields print nothing rather than "null". Other text
     * is HTML-escaped, so characters such as < or & in a name cannot break the markup.
     */
    private static String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
