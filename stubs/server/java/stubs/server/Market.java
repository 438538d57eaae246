package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.server.Store.array;
import static stubs.server.Store.byId;
import static stubs.server.Store.filter;
import static stubs.server.Store.first;
import static stubs.server.Store.num;
import static stubs.server.Store.obj;
import static stubs.server.Store.str;
import static stubs.server.Store.without;

/**
 * Market API (ApiInterface, /market/ws/), school API (ApiSchoolInterface, /ws/ and /nwsv3/),
 * analytics (/analytics/) and the payment-gateway stand-in (/gateway/). Top-ups stay
 * IN_PROGRESS until {@link StubServer#markPaymentPaid} marks them paid or
 * {@link StubServer#markPaymentFailed} failed.
 */
final class Market {
    static final String M = "/market/ws/market/";
    private static Store s;

    private Market() { }

    static String isoNow() { return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }

    static Res json(Object body) { return new Res(200, body == null ? "{}" : body); }

    static Res bad(int status, String message) { return new Res(status, obj("success", null, "error", message)); }

    static void auth(StubServer server, String key, Handler h) {
        server.route(key, r -> r.user == null ? bad(401, "unauthorized") : h.handle(r));
    }

    static int org(Req r) {
        return r.i("fk_ontrack_organization");
    }

    static JsonObject wallet(Req r, int org) {
        return first(s.market("wallets"), w -> num(w, "fk_user") == num(r.user, "id") && num(w, "fk_ontrack_organization") == org);
    }

    static void register(StubServer server) {
        s = server.store;
        wallets(server);
        products(server);
        restrictions(server);
        topUps(server);
        school(server);
        server.route("POST /analytics/analytics-entries", r -> {
            if (r.json == null || !r.json.isJsonObject()) return new Res(400, "{}");
            s.arr("analytics").add(r.json);
            return new Res(200, "{}");
        });
    }

    // ---------------------------------------------------------------- wallet

    private static void wallets(StubServer server) {
        auth(server, "GET " + M + "wallet/exists", r -> wallet(r, org(r)) != null
                ? json(obj("success", "wallet exists")) : json(obj("success", null, "error", "no wallet")));
        auth(server, "POST " + M + "wallet", r -> {
            int org = org(r);
            if (s.membership(r.user, org) == null || Legacy.blank(r.p("first_name")) || Legacy.blank(r.p("id_number")))
                return bad(422, "missing data");
            JsonObject w = wallet(r, org);
            if (w == null) {
                w = obj("fk_user", num(r.user, "id"), "fk_ontrack_organization", org, "customer_wallet",
                        "W-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(), "balance", 0, "payroll_deduction", false,
                        "trackables", new JsonArray());
                s.market("wallets").add(w);
            }
            for (String k : new String[]{"first_name", "last_name", "mobile_phone", "id_number", "address", "city", "role"}) w.addProperty(k, r.p(k));
            return json(obj("customer_wallet", str(w, "customer_wallet")));
        });
        auth(server, "POST " + M + "wallet/trackables/query", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject w = wallet(r, num(body, "fk_ontrack_organization"));
            JsonArray out = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("trackables")) {
                JsonObject t = e.getAsJsonObject();
                boolean existed = w != null && walletTrackable(w, str(t, "fk_trackable_code")) != null;
                out.add(obj("fk_trackable_code", str(t, "fk_trackable_code"), "existed", existed ? 1 : 0, "fk_organization", num(t, "fk_organization")));
            }
            return json(obj("trackables", out));
        });
        auth(server, "PUT " + M + "wallet/trackables", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject w = wallet(r, num(body, "fk_ontrack_organization"));
            if (w == null) return bad(422, "no wallet");
            for (JsonElement e : body.getAsJsonArray("trackables")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject have = walletTrackable(w, str(t, "fk_trackable_code"));
                if (num(t, "add") == 1 && have == null)
                    w.getAsJsonArray("trackables").add(obj("fk_trackable_code", str(t, "fk_trackable_code"), "fk_organization", num(t, "fk_organization"),
                            "name", str(t, "name"), "image", str(t, "image"), "balance", 0));
                else if (num(t, "add") == 0 && have != null) w.getAsJsonArray("trackables").remove(have);
            }
            return json(null);
        });
        auth(server, "GET " + M + "user-information", r -> {
            JsonObject w = wallet(r, org(r));
            if (w == null) return bad(422, "no wallet");
            JsonArray types = new JsonArray();
            for (JsonObject t : filter(s.market("sale_point_types"), t -> num(t, "fk_ontrack_organization") == org(r)))
                types.add(without(t, "fk_ontrack_organization"));
            JsonArray wallets = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("trackables"))
                wallets.add(obj("code", str(e.getAsJsonObject(), "fk_trackable_code"), "balance", num(e.getAsJsonObject(), "balance")));
            JsonObject answer = obj("money", num(w, "balance"), "payroll_deduction", w.has("payroll_deduction") && w.get("payroll_deduction").getAsBoolean(),
                    "sale_points_type", types, "trackable_wallets", wallets);
            // the organization's market settings: presales, total restrictions, payment redirect, fee
            JsonObject settings = byId(s.arr("organizations"), org(r)).getAsJsonObject("market_settings");
            if (settings != null) for (String k : settings.keySet()) answer.add(k, settings.get(k));
            return json(answer);
        });
        auth(server, "GET " + M + "wallet/last-order-and-movements", r -> {
            List<JsonObject> orders = mine(r, "orders", org(r));
            List<JsonObject> moves = mine(r, "movements", org(r));
            return json(obj("last_order", orders.isEmpty() ? null : clean(orders.get(0)),
                    "wallet_movements", array(moves.stream().limit(5).map(Market::clean).collect(Collectors.toList()))));
        });
        auth(server, "GET " + M + "wallet/orders", r -> {
            List<JsonObject> orders = mine(r, "orders", org(r));
            int size = Math.max(1, r.i("page_size")), page = Math.max(1, r.i("page"));
            int from = Math.min(orders.size(), (page - 1) * size), to = Math.min(orders.size(), from + size);
            return json(obj("wallet_transactions", array(orders.subList(from, to).stream().map(Market::clean).collect(Collectors.toList())),
                    "pagination", obj("count", orders.size(), "num_pages", (orders.size() + size - 1) / size, "start_index", from + 1, "end_index", to)));
        });
        auth(server, "GET " + M + "wallet/movements", r -> {
            String start = r.p("start_date") == null ? "" : r.p("start_date"), end = r.p("end_date") == null ? "9999" : r.p("end_date") + "\uffff";
            return json(obj("wallet_movements", array(mine(r, "movements", org(r)).stream()
                    .filter(m -> made(m).compareTo(start) >= 0 && made(m).compareTo(end) <= 0)
                    .map(Market::clean).collect(Collectors.toList()))));
        });
        auth(server, "POST " + M + "wallet/transfers", r -> {
            JsonObject w = wallet(r, org(r));
            int value = r.i("value");
            JsonObject t = w == null ? null : walletTrackable(w, r.p("code"));
            if (t == null || value <= 0) return bad(422, "invalid transfer");
            if (value > num(w, "balance")) return bad(409, "insufficient balance");
            w.addProperty("balance", num(w, "balance") - value);
            t.addProperty("balance", num(t, "balance") + value);
            s.market("movements").add(obj("fk_user", num(r.user, "id"), "fk_ontrack_organization", org(r), "datetime", isoNow(),
                    "amount", value, "transaction_value", value, "status", "SUCCESSFUL", "payment_method", "TRANSFER",
                    "idempotence_key", UUID.randomUUID().toString(), "comment", r.p("code")));
            return json(null);
        });
    }

    static JsonObject walletTrackable(JsonObject w, String code) {
        return first(w.getAsJsonArray("trackables"), t -> code != null && code.equals(str(t, "fk_trackable_code")));
    }

    /** The user's records of one organization, newest first. */
    static List<JsonObject> mine(Req r, String kind, int org) {
        List<JsonObject> list = filter(s.market(kind), o -> num(o, "fk_user") == num(r.user, "id") && num(o, "fk_ontrack_organization") == org);
        list.sort((a, b) -> String.valueOf(str(b, "datetime")).compareTo(String.valueOf(str(a, "datetime"))));
        return list;
    }

    static JsonObject clean(JsonObject o) { return without(o, "fk_user", "fk_ontrack_organization"); }

    /** When a movement was made: an order's creation, not its pick-up date. */
    static String made(JsonObject m) {
        return m.has("sale_information") ? str(m.getAsJsonObject("sale_information"), "created_date") : str(m, "datetime");
    }

    // ---------------------------------------------------------------- products and sales

    private static void products(StubServer server) {
        auth(server, "GET " + M + "categories-with-products", r -> {
            JsonObject type = first(s.market("sale_point_types"), t -> num(t, "id") == r.i("fk_sale_point_type") && num(t, "fk_ontrack_organization") == org(r));
            if (type == null) return bad(422, "unknown sale point type");
            JsonArray categories = new JsonArray();
            for (JsonObject c : filter(s.market("categories"), c -> num(c, "fk_sale_point_type") == num(type, "id"))) {
                JsonArray products = new JsonArray();
                for (JsonObject p : filter(s.market("products"), p -> num(p, "fk_category") == num(c, "id"))) {
                    JsonObject o = without(p, "fk_category");
                    o.addProperty("categoryName", str(c, "name"));
                    o.addProperty("categoryId", num(c, "id"));
                    o.add("sale_point_type", obj("id", num(type, "id"), "name", str(type, "name")));
                    products.add(o);
                }
                categories.add(obj("id", num(c, "id"), "name", str(c, "name"), "products", products));
            }
            return json(obj("categories", categories));
        });
        auth(server, "POST " + M + "sales", r -> {
            JsonObject cart = r.json.getAsJsonObject();
            int org = num(cart, "fk_ontrack_organization");
            JsonObject w = wallet(r, org);
            int total = num(cart, "total_value");
            if (w == null || !cart.has("transactions")) return json(obj("response", obj("success", false, "status_code", 422)));
            if (total > num(w, "balance")) return json(obj("response", obj("success", false, "status_code", 409)));
            w.addProperty("balance", num(w, "balance") - total);
            for (JsonElement e : cart.getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject type = t.has("sale_point_type") ? t.getAsJsonObject("sale_point_type") : new JsonObject();
                JsonObject order = obj("fk_user", num(r.user, "id"), "fk_ontrack_organization", org,
                        "customer", t.has("customer") ? t.get("customer").deepCopy() : new JsonObject(),
                        "products", t.has("products") ? t.get("products").deepCopy() : new JsonArray(),
                        "organization", obj("sale_point_type", obj("name", str(type, "name"))),
                        "sale_information", obj("created_date", isoNow(), "last_modify", isoNow(), "sale_status", 0),
                        "comment", str(t, "comment") == null ? "" : str(t, "comment"),
                        "datetime", str(t, "datetime") == null ? isoNow() : str(t, "datetime").replace(' ', 'T'),
                        "transaction_value", num(t, "transaction_value"), "status", "SUCCESSFUL");
                s.market("orders").add(order);
                s.market("movements").add(order.deepCopy());
            }
            return json(obj("response", obj("success", true, "status_code", 200)));
        });
    }

    // ---------------------------------------------------------------- restrictions

    private static void restrictions(StubServer server) {
        auth(server, "POST " + M + "restrictions/query", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.json.getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                JsonObject money = null;
                JsonArray products = new JsonArray(), types = new JsonArray();
                for (JsonObject x : filter(s.market("restrictions"), x -> str(q, "code").equals(str(x, "fk_trackable_code"))
                        && num(x, "fk_trackable_organization") == num(q, "fk_organization"))) {
                    int type = num(x, "type");
                    if (type == 0) money = obj("id", num(x, "id"), "type", 0, "mode", num(x, "mode"), "value", num(x, "value"));
                    else if (type == 1 || type == 3) {
                        JsonObject p = byId(s.market("products"), num(x, "fk_product"));
                        products.add(obj("id", num(x, "id"), "type", type, "value", num(x, "value"), "product", p == null ? null : without(p, "fk_category")));
                    } else {
                        JsonObject t = byId(s.market("sale_point_types"), num(x, "fk_sale_point_type"));
                        types.add(obj("id", num(x, "id"), "type", type, "mode", num(x, "mode"), "value", num(x, "value"),
                                "sale_point_type", t == null ? null : obj("id", num(t, "id"), "name", str(t, "name"))));
                    }
                }
                out.add(obj("fk_organization", num(q, "fk_organization"), "code", str(q, "code"),
                        "restrictions", obj("products", products, "money", money, "sale_point_types", types)));
            }
            return json(obj("data", out));
        });
        auth(server, "POST " + M + "restrictions", r -> {
            JsonObject in = r.json.getAsJsonObject();
            JsonObject t = s.trackable(str(in, "fk_trackable_code"));
            if (t == null || s.membership(r.user, num(t, "fk_organization")) == null) return bad(422, "unknown trackable");
            JsonObject x = in.deepCopy();
            x.addProperty("id", Store.nextId(s.market("restrictions")));
            s.market("restrictions").add(x);
            return json(obj("id_market_customer_restriction", num(x, "id")));
        });
        auth(server, "PUT " + M + "restrictions", r -> {
            JsonObject in = r.json.getAsJsonObject();
            JsonObject x = byId(s.market("restrictions"), num(in, "fk_market_customer_restriction"));
            if (x == null) return bad(422, "unknown restriction");
            if (in.has("mode")) x.add("mode", in.get("mode"));
            if (in.has("value")) x.add("value", in.get("value"));
            return json(null);
        });
        auth(server, "DELETE " + M + "restrictions", r -> {
            JsonObject x = byId(s.market("restrictions"), num(r.json.getAsJsonObject(), "fk_market_customer_restriction"));
            if (x == null) return bad(422, "unknown restriction");
            s.market("restrictions").remove(x);
            return json(null);
        });
    }

    // ---------------------------------------------------------------- top-ups and the payment gateway

    private static void topUps(StubServer server) {
        auth(server, "POST " + M + "wallet/top-ups", r -> {
            JsonObject in = r.json.getAsJsonObject();
            int org = num(in, "fk_ontrack_organization"), amount = num(in, "amount");
            JsonObject w = wallet(r, org);
            if (w == null || amount <= 0) return bad(422, "invalid top-up");
            String key = UUID.randomUUID().toString();
            String type = String.valueOf(str(in, "type")).toUpperCase();
            // the organization's fee, as the app announces it: type 0 a fixed amount, else a fraction of the amount
            JsonObject settings = byId(s.arr("organizations"), org).getAsJsonObject("market_settings");
            double feeAmount = settings == null || num(settings, "fee_enabled") != 1 ? 0 : settings.get("fee_amount").getAsDouble();
            long fee = feeAmount <= 0 ? 0 : Math.round(num(settings, "fee_type") == 0 ? feeAmount : amount * feeAmount);
            JsonObject topUp = obj("fk_user", num(r.user, "id"), "fk_ontrack_organization", org, "idempotence_key", key,
                    "datetime", isoNow(), "amount", amount, "fee", fee, "transaction_value", amount, "status", "IN_PROGRESS",
                    "payment_method", type.equals("CREDIT_CARD") || type.equals("PAYROLL_DEDUCTION") ? type : "PSE", "comment", "");
            s.market("movements").add(topUp);
            return json(topUpResponse(topUp));
        });
        auth(server, "GET " + M + "wallet/top-ups/{id}", r -> {
            JsonObject t = topUp(r.id);
            return t == null || num(t, "fk_user") != num(r.user, "id") ? bad(404, "unknown top-up") : json(topUpResponse(t));
        });
        auth(server, "PUT " + M + "wallet/top-ups/{id}/pse-status", r -> {
            JsonObject t = topUp(r.id);
            if (t == null) return bad(404, "unknown top-up");
            t.addProperty("pse_tried", true);
            return json(null);
        });
        auth(server, "GET " + M + "pse/banks", r -> new Res(200, s.market("banks").toString()));
        // the gateway's own page and answer, for the app's bank redirect
        server.route("POST /gateway/pay/{id}", r -> {
            if (topUp(r.id) == null) return bad(404, "unknown payment");
            markPaid(s, r.id);
            return json(obj("reference", r.id, "status", "SUCCESSFUL"));
        });
        server.route("GET /gateway/pay/{id}", r -> {
            JsonObject t = topUp(r.id);
            return t == null ? bad(404, "unknown payment") : json(obj("reference", r.id, "status", str(t, "status")));
        });
    }

    static JsonObject topUp(String key) {
        return topUp(s, key);
    }

    static JsonObject topUp(Store store, String key) {
        return first(store.market("movements"), m -> key != null && key.equals(str(m, "idempotence_key")) && str(m, "payment_method") != null);
    }

    static JsonObject topUpResponse(JsonObject t) {
        int fee = Math.max(0, num(t, "fee"));
        return obj("response", obj("datetime", str(t, "datetime") + ".000000", "type", str(t, "payment_method"),
                "url_bank", "PAYROLL_DEDUCTION".equals(str(t, "payment_method")) ? null
                        : Store.url("/gateway/pay/" + str(t, "idempotence_key")),
                "idempotence_key", str(t, "idempotence_key"), "status", str(t, "status"), "fee", fee, "amount", num(t, "amount"),
                "total_amount", num(t, "amount") + fee, "pse_tried", t.has("pse_tried")));
    }

    /** Gateway refusal: a top-up still in progress becomes FAILED; nothing is credited. */
    static void markFailed(Store store, String reference) {
        synchronized (store) {
            JsonObject t = topUp(store, reference);
            if (t == null) throw new IllegalArgumentException("unknown payment " + reference);
            if ("IN_PROGRESS".equals(str(t, "status"))) t.addProperty("status", "FAILED");
        }
    }

    /** Gateway confirmation: the top-up becomes SUCCESSFUL once and the wallet is credited. */
    static void markPaid(Store store, String reference) {
        synchronized (store) {
            JsonObject t = topUp(store, reference);
            if (t == null) throw new IllegalArgumentException("unknown payment " + reference);
            if ("SUCCESSFUL".equals(str(t, "status"))) return;
            t.addProperty("status", "SUCCESSFUL");
            JsonObject w = first(store.market("wallets"), x -> num(x, "fk_user") == num(t, "fk_user")
                    && num(x, "fk_ontrack_organization") == num(t, "fk_ontrack_organization"));
            if (w != null) w.addProperty("balance", num(w, "balance") + num(t, "amount"));
        }
    }

    // ---------------------------------------------------------------- school API (face recognition, CCU)

    private static void school(StubServer server) {
        auth(server, "GET /ws/face-recognition/terms", r -> {
            JsonObject org = byId(s.arr("organizations"), r.i("fk_organization"));
            return org == null ? new Res(422, "{}") : json(obj("data", obj("text", "Face recognition terms of " + str(org, "name"))));
        });
        auth(server, "GET /ws/face-recognition/register/{id}", r -> {
            JsonObject f = first(s.arr("face_registers"), x -> r.id.equals(String.valueOf(num(x, "id"))));
            return json(obj("data", obj("face_register", f == null ? null : obj("date_register", str(f, "date_register")))));
        });
        auth(server, "PUT /nwsv3/face-recognition/register/{id}", r -> {
            if (r.i("fk_organization") < 0) return new Res(422, "{}");
            JsonObject f = first(s.arr("face_registers"), x -> r.id.equals(String.valueOf(num(x, "id"))));
            if (f == null) s.arr("face_registers").add(f = obj("id", Integer.parseInt(r.id)));
            f.addProperty("date_register", Store.now());
            f.addProperty("fk_organization", r.i("fk_organization"));
            f.addProperty("fk_user", r.i("fk_user"));
            return new Res(201, "{}");
        });
        auth(server, "DELETE /nwsv3/face-recognition/register/{id}", r -> {
            JsonObject f = first(s.arr("face_registers"), x -> r.id.equals(String.valueOf(num(x, "id"))));
            if (f != null) s.arr("face_registers").remove(f);
            return new Res(200, "{}");
        });
        auth(server, "GET /ws/ccu/{id}", r -> {
            JsonObject t = s.trackable(r.id);
            if (t == null || s.membership(r.user, num(t, "fk_organization")) == null) return new Res(404, "{}");
            String day = r.p("date") == null ? Store.today() : r.p("date");
            JsonArray access = new JsonArray();
            for (JsonObject i : filter(s.arr("incidents"), i -> r.id.equals(str(i, "code")) && num(i, "type") == 0 && str(i, "date").startsWith(day))) {
                JsonObject rs = byId(s.arr("route_schedules"), num(i, "fk_route_schedule"));
                JsonObject route = rs == null ? null : s.route(num(rs, "fk_route"));
                access.add(obj("date_generated", str(i, "date").replace(' ', 'T') + ".000Z", "incidentType", obj("abbreviation", str(i, "abbreviation")),
                        "gate", obj("name", "Main gate"), "route", route == null ? null : obj("name", str(route, "name"), "type", num(route, "type"))));
            }
            JsonArray am = new JsonArray(), pm = new JsonArray();
            for (JsonObject n : filter(s.arr("novelties"), n -> r.id.equals(str(n, "fk_trackable_code")) && num(n, "state") != 4
                    && Legacy.appliesOn(n, java.time.LocalDate.parse(day)))) {
                JsonObject origin = s.route(num(n, "fk_route_origin")), dest = s.route(num(n, "fk_route_destination"));
                JsonObject subtype = byId(s.arr("novelty_subtypes"), num(n, "fk_novelty_subtype"));
                JsonObject creator = s.user(num(n, "fk_user"));
                JsonObject o = obj("id", num(n, "id"), "route_origin", origin == null ? null : obj("name", str(origin, "name"), "type", num(origin, "type")),
                        "route_destination", dest == null ? null : obj("name", str(dest, "name"), "type", num(dest, "type")),
                        "pickup_time", str(n, "pick_up_time"), "reason", str(n, "reason"), "details", str(n, "details"),
                        "validated", num(n, "state") == 2 ? 1 : 0, "creation_date", str(n, "from_date") + "T00:00:00.000Z",
                        "novelty_subtype", obj("name", str(subtype, "name")),
                        "person_creator", obj("first_name", str(creator, "first_name"), "last_name", str(creator, "last_name"), "role", "caretaker"),
                        "novelty_caretakers", new JsonArray(), "leading_caretakers", new JsonArray(), "stop_address", str(n, "stop_address"));
                (origin != null && num(origin, "type") != 0 ? pm : am).add(o);
            }
            return json(obj("data", obj("trackable", obj("first_name", str(t, "first_name"), "last_name", str(t, "last_name"), "code", str(t, "code"),
                    "image", str(t, "image"), "students", array(List.of(obj("level", "Primary", "course", str(t, "trackable_course"), "track", 1)))),
                    "log_access", access, "access_state", access.size() == 0 ? "out" : "in", "novelties_am", am, "novelties_pm", pm)));
        });
    }
}
