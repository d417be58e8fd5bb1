// Stand-in for the app's server: the farm traceability routes.
package com.welromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.welromex.stubserver.StartRoutes.list;
import static com.welromex.stubserver.Store.num;
import static com.welromex.stubserver.Store.str;
import static com.welromex.stubserver.StubServer.fail;
import static com.welromex.stubserver.StubServer.ok;

/**
 * Cooperatives, contracts, lands and their farming diary, harvest registrations and stamps, the
 * trace of a product by its stamp codes, and the farm shop's products. Rows live in the tenant's
 * tables "cooperatives", "contracts", "lands", "arable_steps", "product_registrations", "stamps",
 * "product_shops" and "products" (and its "services" groups for the agri market).
 */
public class FarmRoutes {
    private static final String NO_USER = "User not found";
    private static final String NO_LAND = "Land not found";

    public static void register(Map<String, StubServer.Route> routes, Store s) {
        registerTrace(routes, s);
        registerShop(routes, s);
        registerLands(routes, s);
        registerHarvests(routes, s);
        registerDiary(routes, s);
        // getCooperativeList: {success, data[]}
        routes.put("getCooperativeList", q -> list(s.rows("cooperatives", r -> true)));

        // updateCoopForFarmer (multipart): joins the cooperative of cooperative_code ("code" or the
        // list's "code | name"), or registers the farmer's own from cooperative_name ...
        routes.put("updateCoopForFarmer", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject coop;
            if (q.has("cooperative_name")) {
                if (q.str("cooperative_name").isBlank()) {
                    return fail("Cooperative name is required");
                }
                coop = new JsonObject();
                coop.addProperty("code", q.str("business_code").isBlank() ? "HTX" + (s.table("cooperatives").size() + 1) : q.str("business_code"));
                coop.addProperty("name", q.str("cooperative_name"));
                coop.addProperty("address", q.str("cooperative_address"));
                coop.addProperty("representative", q.str("representative"));
                s.insert("cooperatives", coop);
            } else {
                String code = q.str("cooperative_code").split(" \\| ")[0].trim();
                coop = s.row("cooperatives", c -> str(c, "code").equalsIgnoreCase(code));
                if (coop == null) {
                    return fail("Cooperative not found");
                }
            }
            user.addProperty("cooperative_id", str(coop, "id"));
            user.addProperty("coop_business_code", str(coop, "code"));
            user.addProperty("coop_name", str(coop, "name"));
            user.addProperty("representative", str(coop, "representative"));
            user.addProperty("coop_code", str(coop, "code"));
            return ok();
        });

        // getContractByUser/{user_id}: {success, data[]}
        routes.put("getContractByUser", q -> {
            int userId = q.intArg(0, 0);
            if (s.byId("users", userId) == null) {
                return fail(NO_USER);
            }
            return list(s.rows("contracts", c -> num(c, "farmer_id") == userId));
        });

        // getContractCode: {success, code} a code no contract holds yet
        routes.put("getContractCode", q -> code("HD", s.table("contracts").size() + 1));

        // addContract (form): user_id, code, sign_date, sign_person, start_date, end_date, contract_value, status
        routes.put("addContract", q -> {
            if (s.byId("users", q.num("user_id")) == null) {
                return fail(NO_USER);
            }
            if (q.str("code").isBlank() || q.str("start_date").isBlank() || q.str("end_date").isBlank()) {
                return fail("Code and dates are required");
            }
            if (s.row("contracts", c -> str(c, "code").equals(q.str("code"))) != null) {
                return fail("Contract code already used");
            }
            JsonObject c = new JsonObject();
            c.addProperty("farmer_id", q.str("user_id"));
            for (String k : new String[]{"code", "sign_date", "sign_person", "start_date", "end_date"}) {
                c.addProperty(k, q.str(k));
            }
            c.addProperty("contract_value", q.str("contract_value").replaceAll("\\.0+$", ""));
            c.addProperty("status", q.num("status"));
            c.add("list_img", new JsonArray());
            c.addProperty("created_at", now());
            c.addProperty("updated_at", now());
            s.insert("contracts", c);
            return ok();
        });
    }

    private static void registerShop(Map<String, StubServer.Route> routes, Store s) {
        // getListProductByCategory/{category_id}: {success, data[], total_data} the products of a product category
        routes.put("getListProductByCategory", q -> {
            if (s.byId("product_categories", q.intArg(0, 0)) == null) {
                return fail("Category not found");
            }
            JsonObject o = products(s, p -> num(p, "category_id") == q.intArg(0, 0));
            o.addProperty("total_data", o.getAsJsonArray("data").size());
            return o;
        });

        // searchProductByName?name=: {success, data[]} the products whose name holds the words
        routes.put("searchProductByName", q -> {
            String name = q.str("name").trim().toLowerCase();
            return name.isEmpty() ? fail("Enter a name")
                    : products(s, p -> str(p, "name").toLowerCase().contains(name));
        });
    }

    /** The products, each with its supplier: the product shop of its "supplier_id" as "supplier_info". */
    private static JsonObject products(Store s, Predicate<JsonObject> which) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : s.rows("products", which)) {
            JsonObject o = product.deepCopy();
            o.add("supplier_info", s.byId("product_shops", num(product, "supplier_id")));
            products.add(o);
        }
        return list(products);
    }

    private static void registerTrace(Map<String, StubServer.Route> routes, Store s) {
        // traceVerified/{trace_code}/{verify_code}: the registration of that stamp, with its product,
        // price and type, farmer, cooperative, land, farming steps done and the shops selling the
        // product; each look-up counts in num_trace
        routes.put("traceVerified", q -> {
            JsonObject reg = s.row("product_registrations", r -> str(r, "code_trace").equals(q.arg(0))
                    && str(r, "code_verify").equals(q.arg(1)));
            if (reg == null) {
                return fail("Không tìm thấy thông tin truy xuất của sản phẩm này");
            }
            reg.addProperty("num_trace", num(reg, "num_trace") + 1);
            JsonObject product = s.byId("mst_products", num(reg, "mst_product_id"));
            JsonObject data = new JsonObject();
            data.add("BtProductRegistration", reg.deepCopy());
            JsonObject mst = new JsonObject();
            for (String k : new String[]{"id", "name", "image", "description", "packing_weight"}) {
                mst.addProperty(k, str(product, k));
            }
            mst.addProperty("packing_date", str(reg, "packing_date"));
            mst.addProperty("exp_date", str(reg, "exp_date"));
            data.add("BtMstProducts", mst);
            data.add("BtMstPrice", product.get("price"));
            data.add("BtFarmer", farmer(s.byId("users", num(reg, "farmer_id"))));
            data.add("BtCooperatives", s.byId("cooperatives", num(reg, "cooperative_id")));
            JsonObject land = s.byId("lands", num(reg, "land_id"));
            data.add("BtLand", land);
            // a deleted land: the registration still names it, with no status or drawing
            JsonObject polygon = new JsonObject();
            polygon.addProperty("id", str(reg, "land_id"));
            polygon.addProperty("status", land == null ? "" : str(land, "status"));
            JsonArray locations = land != null && land.has("locations") ? land.getAsJsonArray("locations") : new JsonArray();
            polygon.add("coords", locations.size() > 0 ? locations.get(0).getAsJsonObject().get("coords") : new JsonArray());
            data.add("BtLandPolygonData", polygon);
            data.add("stepArable", stepsDone(s, reg));
            JsonArray shops = new JsonArray();
            for (JsonObject shop : s.rows("product_shops", sh -> sh.getAsJsonArray("mst_product_ids").contains(new JsonPrimitive(num(product, "id"))))) {
                shops.add(shop);
            }
            data.add("MobileAppShop", shops);
            JsonObject category = s.byId("product_categories", num(product, "category_id"));
            JsonObject type = new JsonObject();
            for (String k : new String[]{"id", "name", "status"}) {
                type.addProperty(k, str(category, k));
            }
            type.addProperty("picture", str(category, "logo"));
            JsonObject o = ok();
            o.add("productType", type);
            o.add("data", data);
            return o;
        });
    }

    /** The user as the trace's BtFarmer. */
    private static JsonObject farmer(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(user, "id"));
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("name", str(user, "fullname"));
        o.addProperty("code", str(user, "farmer_code"));
        o.addProperty("logo", str(user, "picture"));
        for (String k : new String[]{"description", "address", "phone", "email", "website"}) {
            o.addProperty(k, str(user, k));
        }
        o.add("certificate_gallery", new JsonArray());
        return o;
    }

    /** The diary's records of the registration's process steps, as the trace's stepArable. */
    private static JsonArray stepsDone(Store s, JsonObject reg) {
        JsonArray steps = new JsonArray();
        for (JsonObject p : s.rows("process_steps", p -> str(p, "procedure_id").equals(str(reg, "process_arable_id")))) {
            JsonObject record = s.row("arable_steps", r -> num(r, "land_id") == num(reg, "land_id") && str(r, "step").equals(str(p, "step")));
            if (record == null) {
                continue;
            }
            JsonObject step = new JsonObject();
            step.addProperty("mst_product_id", str(reg, "mst_product_id"));
            step.addProperty("step", str(p, "step"));
            step.addProperty("name", str(p, "step_name"));
            step.addProperty("description", str(p, "step_content"));
            JsonObject done = new JsonObject();
            done.addProperty("product_registration_id", str(reg, "id"));
            done.addProperty("step", str(p, "step"));
            done.addProperty("title", str(p, "step_name"));
            done.addProperty("execution_date", isoDate(str(record, "execution_date")));
            for (String k : new String[]{"description", "execution_person", "quantity", "unit"}) {
                done.addProperty(k, str(record, k));
            }
            for (String k : new String[]{"image_list", "videos", "recording", "list_fer_pes"}) {
                done.add(k, record.has(k) ? record.get(k) : new JsonArray());
            }
            done.addProperty("quarantine_period", num(record, "quarantinePeriod"));
            JsonObject pair = new JsonObject();
            pair.add("BtMstProductStep", step);
            pair.add("BtProductProcessArable", done);
            steps.add(pair);
        }
        return steps;
    }

    private static void registerLands(Map<String, StubServer.Route> routes, Store s) {
        // landList/{user_id}[?land_code=]: {success, data[] lands, list_land_type[]}
        routes.put("landList", q -> {
            int userId = q.intArg(0, 0);
            if (s.byId("users", userId) == null) {
                return fail(NO_USER);
            }
            JsonObject o = ok();
            JsonArray lands = new JsonArray();
            for (JsonObject land : s.rows("lands", l -> num(l, "farmer_id") == userId
                    && (q.str("land_code").isEmpty() || str(l, "code").equals(q.str("land_code"))))) {
                JsonObject l = land.deepCopy();
                JsonObject data = new JsonObject();
                data.add("BtProductRegistration", registration(s, land));
                data.add("BtProductHarvest", s.row("harvests", h -> num(h, "land_id") == num(land, "id")));
                l.add("data", data);
                lands.add(l);
            }
            o.add("data", lands);
            o.add("list_land_type", s.table("land_types"));
            return o;
        });

        // getLandCode: {success, code}
        routes.put("getLandCode", q -> code("RG", s.table("lands").size() + 1));

        // addLand (multipart): user_id, code, name, address, area, description, type, image, gallery[]
        routes.put("addLand", q -> {
            JsonObject user = s.byId("users", q.num("user_id"));
            if (user == null) {
                return fail(NO_USER);
            }
            JsonObject land = new JsonObject();
            land.addProperty("farmer_id", num(user, "id"));
            land.addProperty("cooperative_id", num(user, "cooperative_id"));
            land.addProperty("status", 0);
            land.addProperty("status_reg", 0);
            land.addProperty("status_reg_string", "Chưa đăng ký");
            land.add("gallery", new JsonArray());
            String error = writeLand(s, land, q);
            if (error != null) {
                return fail(error);
            }
            s.insert("lands", land);
            JsonObject o = ok();
            o.addProperty("message", "Đã thêm ruộng " + str(land, "name"));
            o.addProperty("code", str(land, "code"));
            return o;
        });

        // editLand/{land_id} (multipart): the fields of addLand
        routes.put("editLand", q -> {
            JsonObject land = s.byId("lands", q.intArg(0, 0));
            if (land == null) {
                return fail(NO_LAND);
            }
            String error = writeLand(s, land, q);
            if (error != null) {
                return fail(error);
            }
            JsonObject o = ok();
            o.addProperty("message", "Đã cập nhật ruộng " + str(land, "name"));
            return o;
        });

        // delLand/{land_id}
        routes.put("delLand", q -> {
            JsonObject land = s.byId("lands", q.intArg(0, 0));
            if (land == null) {
                return fail(NO_LAND);
            }
            s.table("lands").remove(land);
            return ok();
        });

        // delImgLand (multipart): land_id, url
        routes.put("delImgLand", q -> {
            JsonObject land = s.byId("lands", q.num("land_id"));
            if (land == null || !land.getAsJsonArray("gallery").remove(new JsonPrimitive(q.str("url")))) {
                return fail("Picture not found");
            }
            return ok();
        });

        // /api/drawingMapById/{land_id}: {success, data: {id, name, address, locations[{id, coords[{lat, lng}]}]}}
        routes.put("api/drawingMapById", q -> {
            JsonObject land = s.byId("lands", q.intArg(0, 0));
            if (land == null) {
                return fail(NO_LAND);
            }
            JsonObject field = new JsonObject();
            for (String k : new String[]{"id", "name", "address", "description", "status"}) {
                field.add(k, land.get(k));
            }
            field.add("locations", land.has("locations") ? land.get("locations") : new JsonArray());
            JsonObject o = ok();
            o.add("data", field);
            return o;
        });

        // /api/editDrawingLocation/editDrawingLocation/ (multipart): land_id, location_id, coords (JSON [{lat, lng}])
        routes.put("api/editDrawingLocation/editDrawingLocation", q -> {
            JsonObject land = s.byId("lands", q.num("land_id"));
            JsonArray coords = JsonParser.parseString(q.str("coords").isEmpty() ? "[]" : q.str("coords")).getAsJsonArray();
            if (land == null || coords.size() < 3) {
                return fail(land == null ? NO_LAND : "A land needs three points");
            }
            JsonObject location = new JsonObject();
            location.addProperty("id", q.str("location_id").isEmpty() ? String.valueOf(num(land, "id")) : q.str("location_id"));
            location.add("coords", coords);
            JsonArray locations = new JsonArray();
            locations.add(location);
            land.add("locations", locations);
            JsonObject o = ok();
            o.addProperty("message", "Đã cập nhật bản đồ ruộng");
            return o;
        });
    }

    private static void registerHarvests(Map<String, StubServer.Route> routes, Store s) {
        // checkLandReg/{user_id}/{land_id}: {success, cooperative_id} for an active land of a
        // farmer in a cooperative that has no registration running
        routes.put("checkLandReg", q -> {
            JsonObject user = s.byId("users", q.intArg(0, 0));
            JsonObject land = s.byId("lands", q.intArg(1, 0));
            if (user == null || land == null || num(land, "farmer_id") != num(user, "id")) {
                return fail(NO_LAND);
            }
            if (str(user, "cooperative_id").isEmpty()) {
                return fail("Bạn chưa thuộc Cơ sở chế biến đóng gói (HTX; THT; DN) nào");
            }
            if (num(land, "status") != 1 || registration(s, land) != null) {
                return fail("Ruộng này chưa thể đăng ký truy xuất");
            }
            JsonObject o = ok();
            o.addProperty("cooperative_id", str(user, "cooperative_id"));
            return o;
        });

        // getMstProductList: {success, data[]} the products a farm can register
        routes.put("getMstProductList", q -> list(s.rows("mst_products", r -> true)));

        // getProcessArableByProduct/{id}: {success, data[]} the farming procedures of the product
        routes.put("getProcessArableByProduct", q -> list(s.rows("procedures", p -> num(p, "mst_product_id") == q.intArg(0, 0))));

        // addEditProductRegistration (multipart): user_id, land_id, mst_product_id, process_arable_id,
        // contract_code, stamp_amount, planting_date, estimate_harvest, planting_quantity, planting_unit
        routes.put("addEditProductRegistration", q -> {
            JsonObject land = s.byId("lands", q.num("land_id"));
            JsonObject product = s.byId("mst_products", q.num("mst_product_id"));
            if (land == null || product == null || s.byId("procedures", q.num("process_arable_id")) == null) {
                return fail(land == null ? NO_LAND : "Chọn sản phẩm và quy trình canh tác");
            }
            if (q.str("planting_quantity").isBlank()) {
                return fail("Nhập sản lượng");
            }
            JsonObject reg = new JsonObject();
            reg.addProperty("land_id", str(land, "id"));
            reg.addProperty("farmer_id", q.str("user_id"));
            reg.addProperty("cooperative_id", str(land, "cooperative_id"));
            for (String k : new String[]{"mst_product_id", "process_arable_id", "contract_code", "stamp_amount",
                    "planting_date", "estimate_harvest", "planting_quantity", "planting_unit"}) {
                reg.addProperty(k, q.str(k));
            }
            String[] units = {"---", "kg", "tấn", "ml", "lít", "gr"};
            reg.addProperty("planting_unit_string", q.num("planting_unit") < units.length ? units[q.num("planting_unit")] : "");
            reg.addProperty("product_code", str(product, "code"));
            reg.addProperty("product_name", str(product, "name"));
            reg.addProperty("registration_date", LocalDate.now().toString());
            reg.addProperty("status", "0");
            s.insert("product_registrations", reg);
            reg.addProperty("id", str(reg, "id"));
            reg.addProperty("number_reg", String.format("DK%05d", num(reg, "id")));
            reg.addProperty("code_trace", traceCode(s, num(reg, "id")));
            reg.addProperty("code_verify", String.format("%06d", (num(reg, "id") * 7919) % 1000000));
            land.addProperty("status_reg", 1);
            land.addProperty("status_reg_string", "Đã đăng ký");
            JsonObject o = ok();
            o.addProperty("message", "Đã đăng ký truy xuất " + str(product, "name"));
            o.addProperty("code", str(reg, "number_reg"));
            return o;
        });

        // regGenerateStamp (form): product_registration_id, quantity, unit, date_registration, comment, buyer
        routes.put("regGenerateStamp", q -> {
            JsonObject reg = s.row("product_registrations", r -> str(r, "id").equals(q.str("product_registration_id")));
            if (reg == null) {
                return fail("Registration not found");
            }
            JsonObject land = s.byId("lands", num(reg, "land_id"));
            double quantity;
            try {
                quantity = Double.parseDouble(q.str("quantity"));
            } catch (NumberFormatException e) {
                return fail("Nhập sản lượng dự định thu hoạch");
            }
            double packing = Store.dbl(land, "packing") > 0 ? Store.dbl(land, "packing") : 1;
            int stamps = (int) Math.ceil(quantity / packing);
            if (quantity <= 0 || (num(land, "total_tem") + stamps) * packing > Store.dbl(reg, "planting_quantity")) {
                return fail("Vượt mức sản lượng dự kiến");
            }
            JsonObject stamp = new JsonObject();
            stamp.addProperty("product_registration_id", str(reg, "id"));
            stamp.addProperty("amount", stamps);
            for (String k : new String[]{"quantity", "unit", "date_registration", "comment", "buyer"}) {
                stamp.addProperty(k, q.str(k));
            }
            land.addProperty("total_tem", num(land, "total_tem") + stamps);
            s.insert("stamps", stamp);
            JsonObject o = ok();
            o.addProperty("message", "Đã sinh " + stamps + " tem");
            return o;
        });
    }

    private static void registerDiary(Map<String, StubServer.Route> routes, Store s) {
        // checkProcessArableForLand/{land_id}: success when the land's registration has a farming process
        routes.put("checkProcessArableForLand", q -> {
            JsonObject land = s.byId("lands", q.intArg(0, 0));
            if (land == null) {
                return fail(NO_LAND);
            }
            return registration(s, land) == null ? fail("Ruộng này chưa đăng ký quy trình canh tác") : ok();
        });

        // arableLandByLandId/{user_id}/{land_id}: {success, data: the land with the steps done, each
        // with its arable_date}
        routes.put("arableLandByLandId", q -> {
            JsonObject land = s.byId("lands", q.intArg(1, 0));
            if (land == null || num(land, "farmer_id") != q.intArg(0, 0) || registration(s, land) == null) {
                return fail(NO_LAND);
            }
            JsonObject reply = ok();
            reply.add("data", registeredLand(s, land));
            return reply;
        });

        // regLandList/{app_id} (multipart user_id): {success, data[]} the farmer's registered lands
        routes.put("regLandList", q -> {
            if (s.byId("users", q.num("user_id")) == null) {
                return fail(NO_USER);
            }
            JsonArray lands = new JsonArray();
            for (JsonObject land : s.rows("lands", l -> num(l, "farmer_id") == q.num("user_id") && registration(s, l) != null)) {
                lands.add(registeredLand(s, land));
            }
            JsonObject reply = ok();
            reply.add("data", lands);
            return reply;
        });

        // getListArableStepByLandId/{land_id}: {success, data: {step_info[]}} every step of the land's process
        routes.put("getListArableStepByLandId", q -> {
            JsonObject land = s.byId("lands", q.intArg(0, 0));
            if (land == null || registration(s, land) == null) {
                return fail(NO_LAND);
            }
            JsonObject data = new JsonObject();
            data.add("step_info", steps(s, land, false));
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // GET arableStep?user_id&land_id&step&oridinal: the record of that step (empty when not done yet)
        // POST arableStep?user_id&land_id&step (multipart): stores the record, its new files
        // (image_list[], videos[], recording[]) and is_skip; a harvest quantity marks the land harvested
        routes.put("arableStep", q -> {
            JsonObject land = s.byId("lands", q.num("land_id"));
            JsonObject reg = land == null ? null : registration(s, land);
            JsonObject process = reg == null ? null : s.row("process_steps", p -> str(p, "procedure_id").equals(str(reg, "process_arable_id"))
                    && str(p, "step").equals(q.str("step")));
            if (process == null) {
                return fail("Step not found");
            }
            JsonObject record = s.row("arable_steps", r -> num(r, "land_id") == num(land, "id") && str(r, "step").equals(q.str("step")));
            if (q.method.equals("GET")) {
                JsonObject data = record == null ? new JsonObject() : record.deepCopy();
                data.addProperty("land_id", str(land, "id"));
                data.addProperty("step", q.str("step"));
                data.addProperty("title", str(process, "step_name"));
                data.addProperty("is_harvest", num(process, "is_harvest"));
                data.addProperty("product_registration_id", str(reg, "id"));
                data.addProperty("cooperative_id", num(land, "cooperative_id"));
                data.add("unitList", s.table("units"));
                JsonObject o = ok();
                o.add("data", data);
                return o;
            }
            boolean isNew = record == null;
            if (isNew) {
                record = new JsonObject();
                record.addProperty("land_id", num(land, "id"));
                record.addProperty("step", q.str("step"));
                for (String k : new String[]{"image_list", "videos", "recording"}) {
                    record.add(k, new JsonArray());
                }
            }
            for (String k : new String[]{"description", "execution_person", "execution_date", "quarantinePeriod", "quantity", "unit"}) {
                record.addProperty(k, q.str(k));
            }
            record.addProperty("is_skip", q.num("is_skip"));
            String base = "http://{host}/img/arable_" + str(land, "id") + "_" + q.str("step") + "_";
            for (String k : new String[]{"image_list", "videos", "recording"}) {
                for (byte[] ignored : q.files.getOrDefault(k + "[]", List.of())) {
                    record.getAsJsonArray(k).add(base + k + record.getAsJsonArray(k).size() + (k.equals("image_list") ? ".png" : ".mp4"));
                }
            }
            if (num(process, "is_harvest") == 1 && !q.str("quantity").isBlank()) {
                land.addProperty("is_harvest", true);
            }
            if (isNew) {
                s.insert("arable_steps", record);
            }
            return ok();
        });

        // delImgArable (multipart): land_id, step, type (image / recording), url
        routes.put("delImgArable", q -> {
            JsonObject record = s.row("arable_steps", r -> str(r, "land_id").equals(q.str("land_id")) && str(r, "step").equals(q.str("step")));
            String list = q.str("type").equals("image") ? "image_list" : q.str("type");
            if (record == null || !record.has(list) || !record.getAsJsonArray(list).remove(new JsonPrimitive(q.str("url")))) {
                return fail("File not found");
            }
            return ok();
        });

        // finishProductReg/{product_reg_id}: the farming of the registration's land is complete
        routes.put("finishProductReg", q -> {
            JsonObject reg = s.row("product_registrations", r -> str(r, "id").equals(q.arg(0)));
            if (reg == null) {
                return fail("Registration not found");
            }
            reg.addProperty("status", "2");
            s.byId("lands", num(reg, "land_id")).addProperty("is_harvest", true);
            return ok();
        });
    }

    /** The land as LandRegistered: its product and the steps done, each with its arable_date. */
    private static JsonObject registeredLand(Store s, JsonObject land) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "image", "code", "address", "area", "status"}) {
            o.addProperty(k, str(land, k));
        }
        o.addProperty("product_name", str(registration(s, land), "product_name"));
        JsonArray steps = steps(s, land, true);
        o.add("step_info", steps);
        o.addProperty("step_count", steps.size());
        return o;
    }

    /** The steps of the land's process as LandRegistered.Step, or only those done, with their arable_date. */
    private static JsonArray steps(Store s, JsonObject land, boolean withRecords) {
        JsonObject reg = registration(s, land);
        JsonArray steps = new JsonArray();
        for (JsonObject p : s.rows("process_steps", p -> str(p, "procedure_id").equals(str(reg, "process_arable_id")))) {
            JsonObject step = p.deepCopy();
            JsonObject record = s.row("arable_steps", r -> num(r, "land_id") == num(land, "id") && str(r, "step").equals(str(p, "step")));
            if (withRecords && record == null) {
                continue;
            }
            if (record != null) {
                step.addProperty("arable_date", isoDate(str(record, "execution_date")));
                step.addProperty("is_skip", num(record, "is_skip"));
                step.addProperty("status_title", num(record, "is_skip") == 1 ? "Bỏ qua" : "Đã làm");
            }
            steps.add(step);
        }
        return steps;
    }

    /** The diary's dd/MM/yyyy as yyyy-MM-dd, which the step lists give. */
    private static String isoDate(String date) {
        String[] d = date.split("/");
        return d.length == 3 ? d[2] + "-" + d[1] + "-" + d[0] : date;
    }

    /** The product registration of the land, or null. */
    static JsonObject registration(Store s, JsonObject land) {
        return s.row("product_registrations", r -> num(r, "land_id") == num(land, "id"));
    }

    /** The land's fields from an addLand or editLand form; an error message, or null. */
    private static String writeLand(Store s, JsonObject land, Request q) {
        if (q.str("name").isBlank()) {
            return "Nhập tên ruộng";
        }
        for (String k : new String[]{"code", "name", "address", "description"}) {
            land.addProperty(k, q.str(k));
        }
        JsonObject area = new JsonObject();
        area.addProperty("area", q.str("area"));
        land.addProperty("area", Store.dbl(area, "area"));
        land.addProperty("type", q.num("type"));
        JsonArray types = s.table("land_types");
        land.addProperty("type_string", q.num("type") < types.size() ? types.get(q.num("type")).getAsString() : "");
        String base = "http://{host}/img/land_" + str(land, "code") + "_";
        for (byte[] ignored : q.files.getOrDefault("gallery[]", List.of())) {
            land.getAsJsonArray("gallery").add(base + land.getAsJsonArray("gallery").size() + ".png");
        }
        if (q.files.containsKey("image")) {
            land.addProperty("image", base + land.getAsJsonArray("gallery").size() + ".png");
            land.getAsJsonArray("gallery").add(str(land, "image"));
        } else if (q.has("image")) {
            land.addProperty("image", q.str("image"));
        }
        return null;
    }

    /** "TR" and the first number from n on whose code no registration holds yet. */
    private static String traceCode(Store s, int n) {
        String code = String.format("TR%04d", n);
        return s.row("product_registrations", r -> str(r, "code_trace").equals(code)) == null ? code : traceCode(s, n + 1);
    }

    static JsonObject code(String prefix, int n) {
        JsonObject o = ok();
        o.addProperty("code", String.format("%s%s%04d", prefix, LocalDate.now().getYear(), n));
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
