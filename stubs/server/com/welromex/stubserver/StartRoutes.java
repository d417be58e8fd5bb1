// Stand-in for the app's server: the routes the start sequence and the sign-in screens call.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;

/**
 * Company profile, phrases, languages, introductions, skin, brands, promotions, categories,
 * services, start-up screen, menu items, device tokens and the user account routes.
 */
public class StartRoutes {
    private static final String NO_APP = "Application not found";
    private static final String NO_ACCOUNT = "The email address does not match any account";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getCompanyProfile/{app_id}: {success, profile}
        routes.put("getCompanyProfile", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject o = ok();
            o.add("profile", s.profile());
            return o;
        });

        // getListTranslatedPhrase/{app_id}[/{language_id}]: {success, data[]}
        routes.put("getListTranslatedPhrase", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int languageId = q.intArg(1, defaultLanguage(s));
            return list(s.rows("translated_phrases", p -> num(p, "language_id") == languageId));
        });

        // getLanguageIdByUserApp/{app_id}/{user_id}: {success, data: language}
        routes.put("getLanguageIdByUserApp", q -> {
            JsonObject user = user(s, q.arg(0), q.intArg(1, 0));
            if (user == null) {
                return fail("User not found");
            }
            int languageId = num(user, "app_language") > 0 ? num(user, "app_language") : defaultLanguage(s);
            JsonObject language = s.byId("languages", languageId);
            if (language == null) {
                return fail("Language not found");
            }
            JsonObject o = ok();
            o.add("data", language);
            return o;
        });

        // getIntroductionScreen/{app_id}: screen settings plus data[] in ordinal order
        routes.put("getIntroductionScreen", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject o = ok();
            for (Map.Entry<String, JsonElement> e : s.object("introduction_screen").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            List<JsonObject> intro = s.rows("introductions", r -> true);
            intro.sort(Comparator.comparingDouble(r -> Store.dbl(r, "ordinal")));
            o.add("data", array(intro));
            return o;
        });

        // getSkin/{app_id}: {success, skin}
        routes.put("getSkin", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject o = ok();
            o.add("skin", s.object("skin"));
            return o;
        });

        // getListBrand/{app_id}: brands with their shops and shop count, and the shops of no brand
        routes.put("getListBrand", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonArray brands = new JsonArray();
            for (JsonObject brand : s.rows("brands", r -> true)) {
                JsonObject b = brand.deepCopy();
                List<JsonObject> shops = s.rows("shops", sh -> num(sh, "brand_id") == num(brand, "id"));
                b.addProperty("shop_quantity", shops.size());
                b.add("shop", array(shops));
                brands.add(b);
            }
            JsonObject o = ok();
            o.add("data", brands);
            o.add("other_shops", array(s.rows("shops", sh -> num(sh, "brand_id") == 0)));
            return o;
        });

        // getListPromotion/{app_id}: active, unexpired promotions by "order"
        routes.put("getListPromotion", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            String today = LocalDate.now().toString();
            List<JsonObject> active = s.rows("promotions", p -> str(p, "is_active").equals("1")
                    && (str(p, "expired_date").isEmpty() || str(p, "expired_date").compareTo(today) >= 0)
                    && str(p, "start_date").compareTo(today + " 23:59:59") <= 0);
            active.sort(Comparator.comparingDouble(p -> Store.dbl(p, "order")));
            JsonObject o = ok();
            o.add("data", array(active));
            o.addProperty("showing_style", str(s.profile(), "promotion_medium_style"));
            o.addProperty("promotion_large_style", str(s.profile(), "promotion_large_style"));
            return o;
        });

        // getListCategoriesProduct: {success, data[]} of the active categories
        routes.put("getListCategoriesProduct", q -> list(s.rows("product_categories", c -> str(c, "status").equals("1"))));

        // getServices/{app_id}[/{platform}[/{shop_id}]]: groups with their services as "childs"
        routes.put("getServices", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int shopId = q.intArg(2, 0);
            JsonArray groups = new JsonArray();
            String date = "";
            int times = 0;
            for (JsonObject group : sorted(s.rows("services", r -> num(r, "parent_id") == 0))) {
                JsonObject g = group.deepCopy();
                JsonArray childs = new JsonArray();
                for (JsonObject child : sorted(s.rows("services", r -> num(r, "parent_id") == num(group, "id")
                        && (shopId <= 0 || num(r, "shop_id") == 0 || num(r, "shop_id") == shopId)))) {
                    childs.add(child);
                    if (str(child, "date").compareTo(date) > 0) {
                        date = str(child, "date");
                    }
                    times = Math.max(times, num(child, "times"));
                }
                g.add("childs", childs);
                groups.add(g);
            }
            JsonObject o = ok();
            o.add("data", groups);
            o.addProperty("times", times);
            o.addProperty("date", date);
            return o;
        });

        // getStartUpScreen/{app_id}/0: {success, data[]} of the home page slots
        routes.put("getStartUpScreen", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            return list(s.rows("startup_screen", r -> true));
        });

        // getGraphicalStuff/{app_id}/{user_id}: menu items for everyone plus those of the user's type
        routes.put("getGraphicalStuff", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject user = user(s, q.arg(0), q.intArg(1, 0));
            int userType = user == null ? 0 : num(user, "user_type");
            return list(s.rows("graphical_stuff", g -> num(g, "customer_type") == 0 || num(g, "customer_type") == userType));
        });

        // createAppRegisToken: app_id, token, platform -> {success, data: {customer_id, ...}}
        routes.put("createAppRegisToken", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            JsonObject device = device(s, q.str("app_id"), q.str("token"));
            device.addProperty("platform", q.str("platform"));
            JsonObject o = ok();
            o.add("data", device);
            return o;
        });

        // updateAppRegisToken: app_id, token, customer_id, user_id, platform, is_login (1 on login, 0 on logout)
        routes.put("updateAppRegisToken", q -> {
            if (!s.isApp(q.str("app_id"))) {
                return fail(NO_APP);
            }
            JsonObject device = device(s, q.str("app_id"), q.str("token"));
            device.addProperty("platform", q.str("platform"));
            if (!q.str("customer_id").isEmpty()) {
                device.addProperty("customer_id", q.str("customer_id"));
            }
            device.addProperty("user_id", q.str("is_login").equals("1") ? q.num("user_id") : 0);
            return ok();
        });

        // toggleNotification: user_id, app_id, value
        routes.put("toggleNotification", q -> {
            JsonObject user = user(s, q.str("app_id"), q.num("user_id"));
            if (user == null) {
                return fail("User not found");
            }
            user.addProperty("notification", q.num("value"));
            return ok();
        });

        // signIn: email (or phone), password or access_token, app_id, forced, regis_token_id, lat_lng
        routes.put("signIn", q -> {
            String appId = q.str("app_id");
            if (!s.isApp(appId)) {
                return failUser(NO_APP);
            }
            String login = q.str("email");
            JsonObject user = s.row("users", u -> str(u, "app_id").equals(appId) && !login.isEmpty()
                    && (str(u, "email").equalsIgnoreCase(login) || str(u, "phone").equals(login)));
            if (q.has("access_token")) {
                // An Account Kit token cannot be checked here; an empty one is refused.
                if (q.str("access_token").isEmpty()) {
                    return failUser("Invalid OAuth access token.");
                }
                if (user == null) {
                    return failUser(NO_ACCOUNT);
                }
            } else {
                if (user == null) {
                    return failUser(NO_ACCOUNT);
                }
                if (!str(user, "password").equals(q.str("password"))) {
                    return failUser("The password is incorrect");
                }
            }
            if (q.has("lat_lng")) {
                user.addProperty("lat_lng", q.str("lat_lng"));
            }
            if (!q.str("regis_token_id").isEmpty()) {
                device(s, appId, q.str("regis_token_id")).addProperty("user_id", num(user, "id"));
            }
            return profile(user);
        });

        // signUp: app_id, fullname, email, password, phone, token, platform, [is_facebook],
        // [introduction_code], [birthday]; the driver sign-up adds username, gender, type, vehicle_*
        routes.put("signUp", q -> {
            String appId = q.str("app_id");
            if (!s.isApp(appId)) {
                return failUser(NO_APP);
            }
            String email = q.str("email");
            JsonObject errors = new JsonObject();
            if (email.isEmpty()) {
                errors.add("email", messages("The email field is required."));
            } else if (s.row("users", u -> str(u, "app_id").equals(appId) && str(u, "email").equalsIgnoreCase(email)) != null) {
                errors.add("email", messages("The email has already been taken."));
            }
            if (q.str("password").isEmpty()) {
                errors.add("password", messages("The password field is required."));
            }
            if (errors.size() > 0) {
                JsonObject o = fail("");
                o.add("errors", errors);
                return o;
            }
            JsonObject user = newUser(s, appId, email, q.str("fullname"), q.str("token"));
            user.addProperty("password", q.str("password"));
            user.addProperty("phone", q.str("phone"));
            user.addProperty("birthday", q.str("birthday"));
            user.addProperty("is_facebook", q.num("is_facebook"));
            user.addProperty("type_name", q.str("type"));
            for (String key : new String[]{"introduction_code", "username", "gender", "vehicle_type_id",
                    "vehicle_model_name", "vehicle_plate", "vehicle_capacity"}) {
                if (q.has(key)) {
                    user.addProperty(key, q.str(key));
                }
            }
            return profile(user);
        });

        // signUpWithFacebook: email, id (Facebook id), full_name, app_id, [user_type], [token, platform], [birthday]
        routes.put("signUpWithFacebook", q -> {
            String appId = q.str("app_id");
            if (!s.isApp(appId)) {
                return failUser(NO_APP);
            }
            String facebookId = q.str("id");
            String email = q.str("email");
            if (facebookId.isEmpty()) {
                return failUser("The Facebook id is required");
            }
            JsonObject user = s.row("users", u -> str(u, "app_id").equals(appId) && str(u, "facebook_id").equals(facebookId));
            if (user == null && !email.isEmpty()) {
                user = s.row("users", u -> str(u, "app_id").equals(appId) && str(u, "email").equalsIgnoreCase(email));
            }
            if (user == null) {
                user = newUser(s, appId, email, q.str("full_name"), q.str("token"));
                user.addProperty("birthday", q.str("birthday"));
                if (q.has("user_type")) {
                    user.addProperty("user_type", q.num("user_type"));
                }
            }
            user.addProperty("facebook_id", facebookId);
            user.addProperty("is_facebook", 1);
            return profile(user);
        });

        // checkExistUser/{phone_number}: success tells whether an account has that phone (or e-mail)
        routes.put("checkExistUser", q -> {
            String phone = q.arg(0);
            boolean exists = s.row("users", u -> str(u, "phone").equals(phone) || str(u, "email").equalsIgnoreCase(phone)) != null;
            return exists ? ok() : fail("The phone number does not match any account");
        });

        // getListMobileApplicationMember/{app_id}?q=&page=: apps matching q, 10 a page
        routes.put("getListMobileApplicationMember", q -> {
            String text = q.str("q").toLowerCase();
            List<JsonObject> apps = new ArrayList<>();
            JsonObject p = s.profile();
            if (str(p, "name").toLowerCase().contains(text) || str(p, "app_id").toLowerCase().contains(text)) {
                JsonObject app = new JsonObject();
                for (String key : new String[]{"id", "app_id", "name", "company_name", "phone", "logo"}) {
                    app.add(key, p.get(key));
                }
                apps.add(app);
            }
            int page = Math.max(1, q.num("page"));
            int from = Math.min(apps.size(), (page - 1) * 10);
            JsonObject o = list(apps.subList(from, Math.min(apps.size(), from + 10)));
            o.addProperty("total_page", Math.max(1, (apps.size() + 9) / 10));
            return o;
        });

        // img/{name}.png: a plain picture of a colour taken from the name, so media URLs load
        routes.put("img", q -> {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = q.arg(0).hashCode() & 0xffffff;
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StubServer.Raw("image/png", out.toByteArray());
        });
    }

    private static int defaultLanguage(Store s) {
        JsonArray languages = s.table("languages");
        return languages.size() == 0 ? 1 : num(languages.get(0).getAsJsonObject(), "id");
    }

    private static JsonObject user(Store s, String appId, int id) {
        return s.row("users", u -> num(u, "id") == id && str(u, "app_id").equals(appId));
    }

    /** The device row of that token, added with a new customer id when unknown. */
    private static JsonObject device(Store s, String appId, String token) {
        JsonObject device = s.row("devices", d -> str(d, "app_id").equals(appId) && str(d, "token").equals(token));
        if (device == null) {
            device = new JsonObject();
            device.addProperty("app_id", appId);
            device.addProperty("token", token);
            device.addProperty("customer_id", newCustomerId(s));
            device.addProperty("user_id", 0);
            s.insert("devices", device);
        }
        return device;
    }

    private static String newCustomerId(Store s) {
        int max = 0;
        for (String table : new String[]{"users", "devices"}) {
            for (JsonObject r : s.rows(table, x -> true)) {
                max = Math.max(max, num(r, "customer_id"));
            }
        }
        return String.format("%08d", max + 1);
    }

    /** A new active account; it takes the customer id of its device when no account holds it yet. */
    private static JsonObject newUser(Store s, String appId, String email, String fullName, String token) {
        String customerId = null;
        if (!token.isEmpty()) {
            JsonObject device = device(s, appId, token);
            String id = str(device, "customer_id");
            if (s.row("users", u -> str(u, "customer_id").equals(id)) == null) {
                customerId = id;
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("app_id", appId);
        user.addProperty("email", email);
        user.addProperty("fullname", fullName);
        user.addProperty("customer_id", customerId != null ? customerId : newCustomerId(s));
        user.addProperty("status", 1);
        user.addProperty("type", 0);
        user.addProperty("level", 0);
        user.addProperty("user_type", 1);
        user.addProperty("is_admin_app", 0);
        user.addProperty("app_language", defaultLanguage(s));
        user.addProperty("notification", 1);
        user.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.insert("users", user);
        if (!token.isEmpty()) {
            device(s, appId, token).addProperty("user_id", num(user, "id"));
        }
        return user;
    }

    /** {success, message, profile} with the account minus its password. */
    private static JsonObject profile(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        JsonObject o = ok();
        o.add("profile", u);
        return o;
    }

    /** A failed sign-in or sign-up: the app reads "message", "error" or "mess". */
    private static JsonObject failUser(String message) {
        JsonObject o = fail(message);
        o.addProperty("error", message);
        return o;
    }

    private static JsonArray messages(String message) {
        JsonArray a = new JsonArray();
        a.add(message);
        return a;
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject o = ok();
        o.add("data", array(rows));
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> Store.dbl(r, "ordinal")));
        return rows;
    }
}
