// Stand-in for the app's server: the media, content and games routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welromex.stubserver.StartRoutes.array;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;

/**
 * Galleries and their pictures, video categories and their videos, direct ads and their counters, the lottery (picks, results, hobbies), events with their parts
 * and members, experiences, Pinterest boards and their RSS feeds, ... Rows live in the tenant's object "pinterest" (the
 * account) and tables "galleries", "gallery_pictures", "video_categories", "videos", "direct_ads", "ad_units", "lottery_picks", "lottery_results", "hobbies",
 * "events", "event_parts", "event_members", "event_areas", "event_objects", "experiences",
 * "pinterest_boards" and "pins".
 */
public class MediaRoutes {
    private static final String NO_APP = "Application not found";
    private static final String NO_USER = "User not found";
    private static final String NOT_MANAGER = "Only a manager can change events";
    private static final String PICKED = "you_have_picked_your_numbers_today";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        // getListPinterestBoard/{app_id}: {success, account, data[]}
        routes.put("getListPinterestBoard", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            JsonObject o = ok();
            o.addProperty("account", str(s.object("pinterest"), "account"));
            o.add("data", array(s.rows("pinterest_boards", r -> true)));
            return o;
        });

        // getGalleries/{app_id}: {success, data[]} the active galleries, each with its main picture
        routes.put("getGalleries", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            List<JsonObject> galleries = new ArrayList<>();
            for (JsonObject g : s.rows("galleries", g -> g.get("active").getAsBoolean())) {
                JsonObject copy = g.deepCopy();
                copy.add("main_picture", s.row("gallery_pictures", p -> num(p, "gallery_id") == num(g, "id")));
                galleries.add(copy);
            }
            return StartRoutes.list(galleries);
        });

        // getGalleryPictures/{app_id}/{gallery_id}: {success, data[]} the gallery's active pictures
        routes.put("getGalleryPictures", q -> {
            if (!s.isApp(q.arg(0)) || s.byId("galleries", q.intArg(1, 0)) == null) {
                return fail("Gallery not found");
            }
            return StartRoutes.list(s.rows("gallery_pictures", p -> num(p, "gallery_id") == q.intArg(1, 0) && p.get("active").getAsBoolean()));
        });

        // getVideoCategory/{app_id}: {success, data[]}
        routes.put("getVideoCategory", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            return StartRoutes.list(s.rows("video_categories", r -> true));
        });

        // getVideoByCategoryID/{id}?start&length: {success, data[]} the category's videos, newest first
        routes.put("getVideoByCategoryID", q -> {
            int id = q.intArg(0, 0);
            if (s.byId("video_categories", id) == null) {
                return fail("Category not found");
            }
            List<JsonObject> videos = s.rows("videos", v -> num(v, "category_id") == id);
            videos.sort((a, b) -> str(b, "published_date").compareTo(str(a, "published_date")));
            int start = Math.min(q.num("start"), videos.size());
            int length = q.has("length") ? q.num("length") : videos.size();
            return StartRoutes.list(videos.subList(start, Math.min(videos.size(), start + length)));
        });

        // getListMobileAdv/{app_id}[/DirectAds]: {success, data[]} the ad units, or the direct ads
        routes.put("getListMobileAdv", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            return StartRoutes.list(s.rows("DirectAds".equals(q.arg(1)) ? "direct_ads" : "ad_units", r -> true));
        });

        // updateCounterAdvertisement (form): adv_id, user_id, type (click / view): one more on the ad
        routes.put("updateCounterAdvertisement", q -> {
            JsonObject ad = s.byId("direct_ads", q.num("adv_id"));
            if (ad == null || q.str("type").isBlank()) {
                return fail("Advertisement not found");
            }
            String counter = q.str("type") + "s";
            ad.addProperty(counter, num(ad, counter) + 1);
            return ok();
        });

        registerLottery(routes, s);
        registerEvents(routes, s);
        registerExperiences(routes, s);

        // https://www.pinterest.com/{account}/{board_id}.rss: the board's pins as an RSS 2.0 feed
        routes.put("www.pinterest.com", q -> {
            String boardId = q.arg(1) == null ? "" : q.arg(1).replaceFirst("\\.rss$", "");
            if (!str(s.object("pinterest"), "account").equals(q.arg(0))
                    || s.row("pinterest_boards", b -> str(b, "board_id").equals(boardId)) == null) {
                // An unknown account or board gets a JSON failure object here, where Pinterest
                // answers a missing board feed with an HTTP 404 page.
                return fail("Board not found");
            }
            // The channel carries only a title, while RSS 2.0, and so the feeds Pinterest serves,
            // also give the channel a link and a description.
            StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                    .append(xml(boardId)).append("</title>");
            for (JsonObject pin : s.rows("pins", p -> str(p, "board_id").equals(boardId))) {
                rss.append("<item>");
                for (String k : List.of("title", "link", "description", "pubDate", "guid")) {
                    rss.append('<').append(k).append('>').append(xml(str(pin, k).replace("{host}", q.host))).append("</").append(k).append('>');
                }
                rss.append("</item>");
            }
            rss.append("</channel></rss>");
            return new StubServer.Raw("application/rss+xml; charset=utf-8", rss.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void registerLottery(Map<String, StubServer.Route> routes, Store s) {
        // checkCustomerSelectedLottery/{app_id}/{user_id}: success while the member has not picked today
        routes.put("checkCustomerSelectedLottery", q -> {
            if (s.byId("users", q.intArg(1, 0)) == null) {
                return fail(NO_USER);
            }
            return pickedToday(s, q.intArg(1, 0)) ? fail(PICKED) : ok();
        });

        // receiveCustomerSelectedLottery (form): app_id, user_id, pair_1 .. pair_6; one pick a day
        routes.put("receiveCustomerSelectedLottery", q -> {
            if (!s.isApp(q.str("app_id")) || s.byId("users", q.num("user_id")) == null) {
                return error(NO_USER);
            }
            if (pickedToday(s, q.num("user_id"))) {
                return error(PICKED);
            }
            JsonObject pick = new JsonObject();
            pick.addProperty("user_id", q.num("user_id"));
            for (int i = 1; i <= 6; i++) {
                String pair = q.str("pair_" + i);
                if (!pair.matches("\\d{1,2}") || Integer.parseInt(pair) > 45) {
                    return error("please_select_six_numbers");
                }
                pick.addProperty("pair_" + i, String.format("%02d", Integer.parseInt(pair)));
            }
            LocalDateTime now = LocalDateTime.now();
            pick.addProperty("ondate", now.toLocalDate().toString());
            pick.addProperty("ontime", now.toLocalTime().withNano(0).toString());
            s.insert("lottery_picks", pick);
            return ok();
        });

        // getResultLottery/{app_id}?fromdate=y-m-d&todate=y-m-d: the draws of those days, newest first
        routes.put("getResultLottery", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            LocalDate from = day(q.str("fromdate"));
            LocalDate to = day(q.str("todate"));
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject r : s.rows("lottery_results", r -> true)) {
                // a draw of the data file is dated by its days_ago, one is drawn every day
                JsonObject draw = r.deepCopy();
                draw.addProperty("ondate", LocalDate.now().minusDays(num(r, "days_ago")).toString());
                if (!day(str(draw, "ondate")).isBefore(from) && !day(str(draw, "ondate")).isAfter(to)) {
                    results.add(draw);
                }
            }
            results.sort((a, b) -> str(b, "ondate").compareTo(str(a, "ondate")));
            return results.isEmpty() ? fail("No results") : StartRoutes.list(results);
        });

        // getCustomerSelectedLottery/{app_id}/{user_id} (form start, length): the member's picks, newest first
        routes.put("getCustomerSelectedLottery", q -> {
            List<JsonObject> picks = s.rows("lottery_picks", p -> num(p, "user_id") == q.intArg(1, 0));
            picks.sort((a, b) -> (str(b, "ondate") + str(b, "ontime")).compareTo(str(a, "ondate") + str(a, "ontime")));
            int start = Math.min(q.num("start"), picks.size());
            int length = q.num("length") > 0 ? q.num("length") : picks.size();
            return StartRoutes.list(picks.subList(start, Math.min(picks.size(), start + length)));
        });

    }

    private static void registerEvents(Map<String, StubServer.Route> routes, Store s) {
        // getEventList/{app_id}/{user_id}: {success, data[{Events: event}]}
        routes.put("getEventList", q -> {
            if (!s.isApp(q.arg(0)) || s.byId("users", q.intArg(1, 0)) == null) {
                return fail(NO_USER);
            }
            return StartRoutes.list(wrap("Events", s.rows("events", e -> true)));
        });

        // getListArea/{user_id}, getListObject/{user_id}: {success, data[{id, name}]}
        routes.put("getListArea", q -> StartRoutes.list(s.rows("event_areas", r -> true)));
        routes.put("getListObject", q -> StartRoutes.list(s.rows("event_objects", r -> true)));

        // addEvent (multipart): app_id, current_user_id, [id], name, description, from_date, to_date,
        // place, area_id, object_id; a manager's change
        routes.put("addEvent", q -> {
            if (!isManager(s, q)) {
                return fail(NOT_MANAGER);
            }
            if (q.str("name").isBlank() || q.str("description").isBlank()) {
                return fail("please_fill_name");
            }
            JsonObject event = q.has("id") ? s.byId("events", q.num("id")) : new JsonObject();
            if (event == null) {
                return fail("Event not found");
            }
            for (String k : new String[]{"name", "description", "from_date", "to_date", "place"}) {
                event.addProperty(k, q.str(k));
            }
            event.addProperty("area_id", q.num("area_id"));
            event.addProperty("object_id", q.num("object_id"));
            event.addProperty("app_id", q.str("app_id"));
            event.addProperty("status", 1);
            event.addProperty("modified_user", q.num("current_user_id"));
            if (!q.has("id")) {
                event.addProperty("created_user", q.num("current_user_id"));
                s.insert("events", event);
            }
            return ok();
        });

        // deleteEvent (multipart): app_id, current_user_id, id; its parts and members go too
        routes.put("deleteEvent", q -> {
            JsonObject event = s.byId("events", q.num("id"));
            if (!isManager(s, q) || event == null) {
                return fail(event == null ? "Event not found" : NOT_MANAGER);
            }
            s.rows("event_parts", p -> num(p, "event_id") == q.num("id")).forEach(s.table("event_parts")::remove);
            s.rows("event_members", m -> num(m, "event_id") == q.num("id")).forEach(s.table("event_members")::remove);
            s.table("events").remove(event);
            return ok();
        });

        // getPartOfEventList/{app_id}/{event_id}: {success, data[{PartOfEvent: part}]}
        routes.put("getPartOfEventList", q -> StartRoutes.list(wrap("PartOfEvent",
                s.rows("event_parts", p -> num(p, "event_id") == q.intArg(1, 0)))));

        // savePartOfEvent (multipart): app_id, current_user_id, event_id, [id], name, description, from_date, to_date
        routes.put("savePartOfEvent", q -> {
            if (!isManager(s, q) || s.byId("events", q.num("event_id")) == null) {
                return fail(NOT_MANAGER);
            }
            if (q.str("name").isBlank()) {
                return fail("please_fill_name");
            }
            JsonObject part = q.has("id") ? s.byId("event_parts", q.num("id")) : new JsonObject();
            if (part == null) {
                return fail("Part not found");
            }
            part.addProperty("event_id", q.num("event_id"));
            for (String k : new String[]{"name", "description", "from_date", "to_date"}) {
                part.addProperty(k, q.str(k));
            }
            if (!q.has("id")) {
                s.insert("event_parts", part);
            }
            return ok();
        });

        // deletePartOfEvent (multipart): app_id, current_user_id, event_id, id
        routes.put("deletePartOfEvent", q -> {
            JsonObject part = s.byId("event_parts", q.num("id"));
            if (!isManager(s, q) || part == null) {
                return fail(part == null ? "Part not found" : NOT_MANAGER);
            }
            s.table("event_parts").remove(part);
            return ok();
        });

        // getMembersByEventIdPartId/{app_id}/{event_id}/{part_id}: {success, data[{User: user}]}
        routes.put("getMembersByEventIdPartId", q -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject m : s.rows("event_members", m -> num(m, "event_id") == q.intArg(1, 0) && num(m, "part_id") == q.intArg(2, 0))) {
                JsonObject user = s.byId("users", num(m, "user_id")).deepCopy();
                user.remove("password");
                users.add(user);
            }
            return StartRoutes.list(wrap("User", users));
        });

        // addMemberToEvent / deleteMemberEvent (multipart): app_id, current_user_id, event_id, part_id, user_id
        routes.put("addMemberToEvent", q -> {
            if (!isManager(s, q) || s.byId("event_parts", q.num("part_id")) == null || s.byId("users", q.num("user_id")) == null) {
                return fail(NOT_MANAGER);
            }
            if (member(s, q) == null) {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"event_id", "part_id", "user_id"}) {
                    m.addProperty(k, q.num(k));
                }
                s.insert("event_members", m);
            }
            return ok();
        });
        routes.put("deleteMemberEvent", q -> {
            JsonObject m = member(s, q);
            if (!isManager(s, q) || m == null) {
                return fail(NOT_MANAGER);
            }
            s.table("event_members").remove(m);
            return ok();
        });
    }

    private static void registerExperiences(Map<String, StubServer.Route> routes, Store s) {
        // getListUserExperience/{app_id}[/{user_id}]?start&length: {success, data[], total_data} newest first
        routes.put("getListUserExperience", q -> {
            if (!s.isApp(q.arg(0))) {
                return fail(NO_APP);
            }
            int userId = q.intArg(1, 0);
            List<JsonObject> all = s.rows("experiences", e -> userId == 0 || num(e, "user_id") == userId);
            all.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
            int start = Math.min(q.num("start"), all.size());
            int length = q.num("length") > 0 ? q.num("length") : all.size();
            JsonObject o = StartRoutes.list(all.subList(start, Math.min(all.size(), start + length)));
            o.addProperty("total_data", all.size());
            return o;
        });

        // getDetailUserExperience/{exp_id}: {success, data} with its pictures and videos; a view is counted
        routes.put("getDetailUserExperience", q -> {
            JsonObject e = s.byId("experiences", q.intArg(0, 0));
            if (e == null) {
                return fail("Experience not found");
            }
            e.addProperty("views", num(e, "views") + 1);
            JsonObject o = ok();
            o.add("data", e);
            return o;
        });

        // createUserExperience (multipart): app_id, user_id, title, description, pictures[], videos[]
        routes.put("createUserExperience", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (!s.isApp(q.str("app_id")) || user == null) {
                return fail(NO_USER);
            }
            if (q.str("title").isBlank()) {
                return fail("please_enter_title");
            }
            JsonObject e = new JsonObject();
            e.addProperty("app_id", q.str("app_id"));
            e.addProperty("user_id", str(user, "id"));
            e.addProperty("user_name", str(user, "fullname"));
            e.addProperty("user_avatar", str(user, "picture"));
            e.addProperty("title", q.str("title"));
            e.addProperty("description", q.str("description"));
            e.addProperty("views", 0);
            e.addProperty("is_active", "1");
            e.addProperty("created", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            JsonArray pictures = new JsonArray();
            String name = "http://{host}/img/experience_" + (s.table("experiences").size() + 1) + "_";
            for (byte[] ignored : q.files.getOrDefault("pictures[]", List.of())) {
                JsonObject p = new JsonObject();
                p.addProperty("picture", name + pictures.size() + ".png");
                p.addProperty("resized_picture", str(p, "picture"));
                pictures.add(p);
            }
            e.add("pictures", pictures);
            e.add("videos", new JsonArray());
            e.addProperty("picture", pictures.isEmpty() ? "" : str(pictures.get(0).getAsJsonObject(), "picture"));
            s.insert("experiences", e);
            pictures.forEach(p -> p.getAsJsonObject().addProperty("experience_id", str(e, "id")));
            return ok();
        });
    }

    private static boolean isManager(Store s, Request q) {
        JsonObject user = s.byId("users", q.num("current_user_id"));
        return user != null && num(user, "is_admin") == 1;
    }

    private static JsonObject member(Store s, Request q) {
        return s.row("event_members", m -> num(m, "event_id") == q.num("event_id") && num(m, "part_id") == q.num("part_id")
                && num(m, "user_id") == q.num("user_id"));
    }

    /** Each row as {key: row}, the shape of the event lists. */
    private static List<JsonObject> wrap(String key, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject o = new JsonObject();
            o.add(key, row);
            out.add(o);
        }
        return out;
    }

    private static boolean pickedToday(Store s, int userId) {
        String today = LocalDate.now().toString();
        return s.row("lottery_picks", p -> num(p, "user_id") == userId && str(p, "ondate").equals(today)) != null;
    }

    /** A refusal the lottery screen shows by its translated "error" key. */
    private static JsonObject error(String key) {
        JsonObject o = fail(key);
        o.addProperty("error", key);
        return o;
    }

    /** A y-m-d day without zero padding, as the lottery screen sends it. */
    private static LocalDate day(String text) {
        String[] p = text.split("[-/ ]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
