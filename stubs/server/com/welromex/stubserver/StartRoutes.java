// Stand-in for the app's server: the routes the start sequence and the sign-in screens call.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
            // the app's start asks for its own profile: it works on this tenant from now on
            s.use(q.arg(0));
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

        // getStartUpScreen/{app_id}/0: {success, data[]} of the home page slots; a slot that sets no
        // "*_after_logged_on" keys shows the same to a signed-in person
        routes.put("getStartUpScreen", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> slots = new ArrayList<>();
            for (JsonObject slot : s.rows("startup_screen", r -> true)) {
                JsonObject o = slot.deepCopy();
                for (String key : new String[]{"type", "object", "object_id", "showing_style", "lazy_load", "is_full_screen"}) {
                    if (!o.has(key + "_after_logged_on") && o.has(key)) {
                        o.add(key + "_after_logged_on", o.get(key));
                    }
                }
                slots.add(o);
            }
            return list(slots);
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
            return profile(s, user);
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
            // the phone form sends the number as username and may leave the e-mail empty
            if (email.isEmpty() && q.str("username").isEmpty()) {
                errors.add("email", messages("The email field is required."));
            } else if (!email.isEmpty() && s.row("users", u -> str(u, "app_id").equals(appId) && str(u, "email").equalsIgnoreCase(email)) != null) {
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
            JsonObject sponsor = s.row("users", u -> !q.str("introduction_code").isEmpty() && str(u, "customer_id").equals(q.str("introduction_code")));
            if (sponsor != null) {
                user.addProperty("sponsor_id", num(sponsor, "id"));
            }
            awaitConfirmation(s, user);
            return profile(s, user);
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
            return profile(s, user);
        });

        // checkExistUser/{phone_number}: success tells whether an account has that phone (or e-mail)
        routes.put("checkExistUser", q -> {
            String phone = q.arg(0);
            boolean exists = s.row("users", u -> str(u, "phone").equals(phone) || str(u, "email").equalsIgnoreCase(phone)) != null;
            return exists ? ok() : fail("The phone number does not match any account");
        });

        // getListMobileApplicationMember/{app_id}?q=&page=: the group's member apps (its "members" ids)
        // whose name, id or phone holds q, 10 a page
        routes.put("getListMobileApplicationMember", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            String text = q.str("q").toLowerCase();
            List<JsonObject> apps = new ArrayList<>();
            for (String appId : s.appIds()) {
                JsonObject p = s.profile(appId);
                if (p == null || !s.table("members").contains(new JsonPrimitive(appId)) || !(str(p, "name").toLowerCase().contains(text)
                        || appId.toLowerCase().contains(text) || str(p, "phone").contains(text))) {
                    continue;
                }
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

        // forgotPassword: app_id, email (or phone) -> a token for that account, kept in "password_tokens"
        routes.put("forgotPassword", q -> {
            String login = q.str("email");
            JsonObject user = login.isEmpty() ? null : s.row("users", u -> str(u, "app_id").equals(q.str("app_id"))
                    && (str(u, "email").equalsIgnoreCase(login) || str(u, "phone").equals(login)));
            if (user == null) {
                return fail(NO_ACCOUNT);
            }
            JsonObject token = new JsonObject();
            token.addProperty("user_id", num(user, "id"));
            token.addProperty("token", String.format("%06d", new java.util.Random().nextInt(1000000)));
            s.insert("password_tokens", token);
            return ok();
        });

        // resetPassword: new_password and token (from forgotPassword), or phone and the access_token of
        // its Account Kit check (which cannot be checked here; an empty one is refused)
        routes.put("resetPassword", q -> {
            String password = q.str("new_password");
            JsonObject token = q.has("token") ? s.row("password_tokens", t -> str(t, "token").equals(q.str("token"))) : null;
            JsonObject user = token != null ? s.byId("users", num(token, "user_id"))
                    : q.str("phone").isEmpty() || q.str("access_token").isEmpty() ? null : s.row("users", u -> str(u, "phone").equals(q.str("phone")));
            if (user == null || password.isEmpty()) {
                return fail(user == null ? "The token is invalid" : "The new password is required");
            }
            user.addProperty("password", password);
            s.table("password_tokens").remove(token);
            return ok();
        });

        // changeUserPassword: username (phone or e-mail), new_password
        routes.put("changeUserPassword", q -> {
            String login = q.str("username");
            JsonObject user = login.isEmpty() ? null : s.row("users", u -> str(u, "app_id").equals(str(s.profile(), "app_id"))
                    && (str(u, "phone").equals(login) || str(u, "email").equalsIgnoreCase(login)));
            if (user == null || q.str("new_password").isEmpty()) {
                return fail(user == null ? "User not found" : "The new password is required");
            }
            user.addProperty("password", q.str("new_password"));
            user.remove("suggest_change_password");
            return ok();
        });

        // editUserInfo: user_id and one of: birthday/contact_email/phone, an "avatar" file, or hobbyIds
        routes.put("editUserInfo", q -> {
            JsonObject user = user(s, str(s.profile(), "app_id"), q.num("user_id"));
            if (user == null) {
                return fail("User not found");
            }
            JsonObject o = ok();
            if (q.files.containsKey("avatar")) {
                String picture = "http://{host}/img/avatar" + num(user, "id") + "_" + System.nanoTime() + ".png";
                user.addProperty("picture", picture);
                JsonObject data = new JsonObject();
                data.addProperty("picture", picture);
                o.add("data", data);
                return o;
            }
            if (q.has("hobbyIds")) {
                user.addProperty("hobbies", q.str("hobbyIds"));
                return o;
            }
            String phone = q.str("phone");
            if (!phone.isEmpty() && s.row("users", u -> u != user && str(u, "phone").equals(phone)) != null) {
                return fail("The phone has already been taken.");
            }
            for (String key : new String[]{"birthday", "contact_email", "phone"}) {
                if (!q.str(key).isEmpty()) {
                    user.addProperty(key, q.str(key));
                }
            }
            o.addProperty("status", true);
            o.add("data", profile(s, user).get("profile"));
            return o;
        });

        // getListHobbies/{user_id}/{app_id}: the hobbies, is_selected by the user's choice
        routes.put("getListHobbies", q -> {
            JsonObject user = user(s, q.arg(1), q.intArg(0, 0));
            if (user == null) {
                return fail("User not found");
            }
            List<String> chosen = java.util.Arrays.asList(str(user, "hobbies").split(","));
            List<JsonObject> hobbies = new ArrayList<>();
            for (JsonObject hobby : s.rows("hobbies", h -> true)) {
                JsonObject h = hobby.deepCopy();
                h.addProperty("is_selected", chosen.contains(str(hobby, "id")));
                hobbies.add(h);
            }
            return list(hobbies);
        });

        // getListLanguages/{app_id}
        routes.put("getListLanguages", q -> s.isApp(q.arg(0)) ? list(s.rows("languages", l -> true)) : fail(NO_APP));

        // updateUserLanguage: user_id, language_id, app_id (the company's number)
        routes.put("updateUserLanguage", q -> {
            JsonObject user = user(s, str(s.profile(), "app_id"), q.num("user_id"));
            if (user == null || s.byId("languages", q.num("language_id")) == null) {
                return fail(user == null ? "User not found" : "Language not found");
            }
            user.addProperty("app_language", q.num("language_id"));
            return ok();
        });

        // signOut: user_id, app_id, regis_token_id: the device no longer belongs to the user
        routes.put("signOut", q -> {
            JsonObject user = user(s, q.str("app_id"), q.num("user_id"));
            if (user == null) {
                return fail("User not found");
            }
            for (JsonObject device : s.rows("devices", d -> num(d, "user_id") == num(user, "id"))) {
                if (q.str("regis_token_id").isEmpty() || str(device, "token").equals(q.str("regis_token_id"))) {
                    device.addProperty("user_id", 0);
                }
            }
            return ok();
        });

        // getListGroup/{app_id}: {success, data: [{GroupLeader: {id, name}}]} of the tenant's user groups
        routes.put("getListGroup", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject group : s.rows("user_groups", g -> true)) {
                JsonObject g = new JsonObject();
                g.add("GroupLeader", group);
                groups.add(g);
            }
            return list(groups);
        });

        // signUpWithForm: fullname, email, phone, group, country, province_code, [id_card]; a taken
        // e-mail or id card comes back under "error". The confirmation e-mail gives her the password
        // the server made for her (kept in "account_mails")
        routes.put("signUpWithForm", q -> {
            String appId = str(s.profile(), "app_id");
            JsonObject error = new JsonObject();
            if (s.row("users", u -> str(u, "app_id").equals(appId) && str(u, "email").equalsIgnoreCase(q.str("email"))) != null) {
                error.addProperty("email", "The email has already been taken.");
            }
            if (!q.str("id_card").isEmpty() && s.row("users", u -> str(u, "id_card").equals(q.str("id_card"))) != null) {
                error.addProperty("id_card", "The id card has already been taken.");
            }
            if (q.str("email").isEmpty() || s.byId("user_groups", q.num("group")) == null || error.size() > 0) {
                JsonObject o = fail("");
                o.add("error", error);
                return o;
            }
            JsonObject user = newUser(s, appId, q.str("email"), q.str("fullname"), "");
            for (String key : new String[]{"phone", "group", "country", "province_code", "id_card"}) {
                user.addProperty(key, q.str(key));
            }
            user.addProperty("password", String.format("%08x", new java.util.Random().nextInt()));
            JsonObject mail = new JsonObject();
            mail.addProperty("user_id", num(user, "id"));
            mail.addProperty("email", str(user, "email"));
            mail.addProperty("password", str(user, "password"));
            s.insert("account_mails", mail);
            return profile(s, user);
        });

        // signupbyfarmer: app_id, email, fullname, password, user_type, land_number, cooperative_code, ...
        routes.put("signupbyfarmer", q -> signUpAs(s, q, "Farmer", "email", new String[]{"land_number",
                "cooperative_code", "introduction_code", "is_both", "business_code", "business_address"}));

        // signUpShipper: app_id, email, phone, fullname, password, address, number_plate, introduction_code
        routes.put("signUpShipper", q -> signUpAs(s, q, "Shipper", "phone", new String[]{"email", "address",
                "number_plate", "introduction_code"}));

        // activeUser/{user_id}: activates the account -> {success, data: user}
        routes.put("activeUser", q -> {
            JsonObject user = user(s, str(s.profile(), "app_id"), q.intArg(0, 0));
            if (user == null) {
                return fail("User not found");
            }
            user.addProperty("status", 1);
            JsonObject o = profile(s, user);
            o.add("data", o.get("profile"));
            return o;
        });

        // confirmAccount: token (an "account_tokens" row), app_id -> the activated account
        routes.put("confirmAccount", q -> {
            JsonObject token = s.row("account_tokens", t -> !q.str("token").isEmpty() && str(t, "token").equals(q.str("token")));
            JsonObject user = token == null ? null : user(s, q.str("app_id"), num(token, "user_id"));
            if (user == null) {
                return failUser("The token is invalid");
            }
            user.addProperty("status", 1);
            s.table("account_tokens").remove(token);
            return profile(s, user);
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

    /** A farmer or shipper sign-up: the login field (e-mail or phone) must be given and free. */
    private static JsonObject signUpAs(Store s, Request q, String type, String login, String[] keys) {
        String appId = q.str("app_id");
        if (!s.isApp(appId)) {
            return failUser(NO_APP);
        }
        JsonObject errors = new JsonObject();
        if (q.str(login).isEmpty()) {
            errors.add("email", messages("The " + login + " field is required."));
        } else if (s.row("users", u -> str(u, "app_id").equals(appId) && str(u, login).equalsIgnoreCase(q.str(login))) != null) {
            errors.add("email", messages("The " + login + " has already been taken."));
        }
        if (q.str("password").isEmpty()) {
            errors.add("password", messages("The password field is required."));
        }
        if (errors.size() > 0) {
            JsonObject o = fail("");
            o.add("errors", errors);
            return o;
        }
        JsonObject user = newUser(s, appId, q.str("email"), q.str("fullname"), "");
        user.addProperty("password", q.str("password"));
        user.addProperty("phone", q.str("phone"));
        user.addProperty("type_name", type);
        for (String key : keys) {
            user.addProperty(key, q.str(key));
        }
        awaitConfirmation(s, user);
        return profile(s, user);
    }

    /**
     * A tenant whose "sign_up" says confirm_by_email keeps a new account inactive until the token
     * mailed to it ("account_tokens", read by confirmAccount) comes back.
     */
    private static void awaitConfirmation(Store s, JsonObject user) {
        if (num(s.object("sign_up"), "confirm_by_email") == 1) {
            user.addProperty("status", 0);
            JsonObject token = new JsonObject();
            token.addProperty("user_id", num(user, "id"));
            token.addProperty("token", String.format("%06d", new java.util.Random().nextInt(1000000)));
            s.insert("account_tokens", token);
        }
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

    /** {success, message, profile} with the account minus its password, plus its language's name and flag. */
    private static JsonObject profile(Store s, JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        JsonObject language = s.byId("languages", num(user, "app_language"));
        if (language != null) {
            u.addProperty("language_name", str(language, "name"));
            u.addProperty("language_icon", str(language, "link_flag"));
        }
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
