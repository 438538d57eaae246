/*
 * Registers handlers for the legacy REST paths on a StubServer, each path prefixed with P, and
 * answers them from the in-memory Store kept in the static field s, which register sets before
 * registering any route. auth wraps a handler so that a request with no session user gets 401 with
 * the WRONG code, while open passes the handler through unchanged. Handlers read request
 * parameters, look up or change JSON objects in the store's arrays, and reply through ok or fail.
 * fail builds its error body from the request path with the prefix cut off, plus a string-resource
 * name. Changes are made directly on the store's objects, so later requests see them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.Store.array;
import static stubs.server.Store.byId;
import static stubs.server.Store.err;
import static stubs.server.Store.filter;
import static stubs.server.Store.first;
import static stubs.server.Store.num;
import static stubs.server.Store.obj;
import static stubs.server.Store.str;
import static stubs.server.Store.without;

/** The legacy REST API (URLManager.WebServiceEnum) under /ws/api/web/v1/. */
final class Legacy {
    static final String P = "/ws/api/web/v1/";
    /** Error codes are names of app string resources (Dialogs.showHTTPError looks them up). */
    static final String WRONG = "login_activity_wrong_user", BLANK = "blank_field", NOT_FOUND = "search_caretaker_activity_not_found",
            CONFLICT = "people_in_charge_activity_conflict";

    private Legacy() { }

    private static Store s;

    static Res ok(int status, Object body) { return new Res(status, body == null ? "{}" : body); }

    static Res fail(int status, Req r, String code) { return new Res(status, err(r.path.substring(P.length()), code)); }

    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    /** Authenticated route: 401 without a valid session. */
    static void auth(StubServer server, String verbAndPath, Handler h) {
        server.route(verbAndPath.replaceFirst(" ", " " + P), r -> r.user == null ? fail(401, r, WRONG) : h.handle(r));
    }

    static void open(StubServer server, String verbAndPath, Handler h) {
        server.route(verbAndPath.replaceFirst(" ", " " + P), h);
    }

    static int uid(Req r) { return num(r.user, "id"); }

    static List<Integer> orgIds(JsonObject user) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement m : user.getAsJsonArray("memberships")) ids.add(num(m.getAsJsonObject(), "fk_organization"));
        return ids;
    }

    static JsonObject membership(Req r, int org) { return s.membership(r.user, org); }

    static void register(StubServer server) {
        s = server.store;
        session(server);
        mainScreen(server);
        areas(server);
        novelties(server);
        health(server);
        profile(server);
    }

    // ---------------------------------------------------------------- start, login, loading

    private static void session(StubServer server) {
        open(server, "POST w-s-authentication/login", r -> {
            String email = r.p("email");
            if (blank(email)) return fail(422, r, BLANK);
            JsonObject u = s.userByEmail(email);
            boolean good = u != null && (r.p("password") != null ? r.p("password").equals(str(u, "password"))
                    : r.p("fac") != null && email.trim().equalsIgnoreCase(s.fastCodes.remove(r.p("fac"))));
            if (!good) return fail(422, r, WRONG);
            JsonObject device = null;
            try { device = JsonParser.parseString(r.p("device")).getAsJsonObject(); } catch (Exception ignored) { }
            String token = s.openSession(u, device);
            return ok(201, obj("token", token, "email", str(u, "email"), "mpass", false));
        });
        open(server, "DELETE w-s-authentication/logout", r -> {
            if (r.p("token") != null) s.closeSession(r.p("token"));
            return ok(200, null);
        });
        auth(server, "DELETE w-s-authentication/logout-device", r -> {
            JsonObject d = first(s.arr("sessions"), x -> num(x, "id") == r.i("id") && num(x, "fk_user") == uid(r));
            if (d == null) return fail(422, r, NOT_FOUND);
            s.closeSession(str(d, "token"));
            return ok(200, null);
        });
        open(server, "GET w-s-authentication/forgot-password-email", r -> {
            if (blank(r.p("email"))) return fail(422, r, BLANK);
            return ok(200, obj("validation", String.valueOf(s.userByEmail(r.p("email")) != null)));
        });
        open(server, "POST w-s-authentication/auth-mobile-auth2", r -> {
            if (blank(r.p("email"))) return fail(422, r, BLANK);
            JsonObject u = s.userByEmail(r.p("email"));
            String code = "";
            if (u != null) {
                code = Integer.toString(100000 + new java.util.Random().nextInt(900000));
                s.fastCodes.put(code, str(u, "email"));
            }
            return ok(200, obj("info", obj("email", r.p("email"), "fac", code)));
        });
        Handler caco = r -> {
            if (r.p("token") != null) deviceOf(r).addProperty("firebase_token", r.p("token"));
            return ok(200, s.caco(r.user));
        };
        auth(server, "GET w-s-profile/new-caco-information", caco);
        auth(server, "GET w-s-profile/caco-status", r -> ok(200, s.caco(r.user)));
        auth(server, "PUT w-s-profile/firebase-token", r -> {
            if (blank(r.p("token"))) return fail(422, r, BLANK);
            deviceOf(r).addProperty("firebase_token", r.p("token"));
            return ok(200, null);
        });
        auth(server, "GET user-session/get-user-sessions", r -> ok(200, obj("devices", array(
                filter(s.arr("sessions"), d -> num(d, "fk_user") == uid(r)).stream()
                        .map(d -> without(d, "token", "fk_user", "firebase_token")).collect(Collectors.toList())))));
        auth(server, "POST terms-and-conditions-user/accept-terms-and-conditions", r -> {
            r.user.addProperty("accepted_terms", r.i("id_terms_and_conditions"));
            return ok(201, null);
        });
    }

    static JsonObject deviceOf(Req r) {
        int device = s.sessions.get(r.token).get("device").getAsInt();
        return byId(s.arr("sessions"), device);
    }

    // ---------------------------------------------------------------- main screen, route events

    private static void mainScreen(StubServer server) {
        auth(server, "GET w-s-events/get-incidents-mobile", r -> {
            List<JsonObject> all = incidents(r);
            if (r.p("date") != null) all.removeIf(i -> !str(i, "date").startsWith(r.p("date")));
            JsonArray areas = new JsonArray(), events = new JsonArray(), reports = new JsonArray();
            for (JsonObject i : all) {
                int type = num(i, "type");
                if (type == 0) events.add(i); else if (type == 2) areas.add(i); else if (type == 4) reports.add(i);
            }
            return ok(200, obj("event_incidents", events, "fenced_area_incidents", areas, "report_incidents", reports));
        });
        auth(server, "GET incidents/caretaker-history", r -> ok(200, obj("incidents",
                page(r, incidents(r).stream().filter(i -> num(i, "type") != 6).collect(Collectors.toList()), "page_size"))));
        auth(server, "GET incidents/last-caretaker-history", r -> ok(200, obj("incidents", page(r, incidents(r), "page_size"))));
        auth(server, "POST w-s-events/employee-route-qr-event", Legacy::routeEvent);
        auth(server, "POST completed-grade-form", r -> {
            JsonObject t = s.trackable(r.p("code"));
            if (t == null || !t.has("grade") || r.i("rating") < 0) return fail(422, r, BLANK);
            JsonArray filled = t.getAsJsonObject("grade").getAsJsonArray("filled_consolidated");
            JsonObject f = first(filled, x -> num(x, "fk_route_schedule") == r.i("fk_route_schedule"));
            if (f == null) filled.add(f = obj("fk_route_schedule", r.i("fk_route_schedule")));
            f.addProperty("filled", true);
            f.addProperty("rating", r.i("rating"));
            f.addProperty("comments", r.p("comments"));
            return ok(201, null);
        });
        auth(server, "GET w-s-announcement/get-announcements-for-caretaker", r -> {
            List<Integer> orgs = orgIds(r.user);
            return ok(200, obj("announcements", array(filter(s.arr("announcements"), a -> orgs.contains(num(a, "fk_organization"))).stream()
                    .map(a -> {
                        JsonObject o = without(a, "read_by");
                        o.addProperty("is_read", a.getAsJsonArray("read_by").contains(r.user.get("id")) ? 1 : 0);
                        return o;
                    }).collect(Collectors.toList()))));
        });
        auth(server, "POST w-s-announcement/mark-announcement-as-read", r -> {
            JsonObject a = byId(s.arr("announcements"), r.i("id_announcement"));
            if (a == null) return fail(422, r, NOT_FOUND);
            if (!a.getAsJsonArray("read_by").contains(r.user.get("id"))) a.getAsJsonArray("read_by").add(uid(r));
            return ok(201, null);
        });
        auth(server, "POST w-s-notifications/associate-person-notification", r -> notification(r, 1, 201));
        auth(server, "DELETE w-s-notifications/disassociate-person-notification", r -> notification(r, 0, 200));
        // Express novelty and bad GPS report: kept for the trackable's route schedule.
        for (String[] k : new String[][]{{"novelty/create-special-novelty", "express_novelties"}, {"device/route-with-problems", "bad_gps_reports"}})
            auth(server, "POST " + k[0], r -> {
                JsonObject t = s.trackable(r.p("code"));
                if (t == null || !orgIds(r.user).contains(num(t, "fk_organization"))
                        || first(t.getAsJsonArray("route_schedules"), x -> num(x, "id") == r.i("fk_route_schedule")) == null) return fail(422, r, NOT_FOUND);
                s.arr(k[1]).add(obj("fk_user", uid(r), "code", r.p("code"), "fk_route_schedule", r.i("fk_route_schedule"), "imei", r.p("imei"), "date", Store.now()));
                return ok(201, null);
            });
    }

    static List<JsonObject> incidents(Req r) {
        String code = r.p("code");
        int rs = r.i("fk_route_schedule");
        JsonObject t = s.trackable(code);
        List<Integer> orgs = orgIds(r.user);
        boolean mine = t != null && orgs.contains(num(t, "fk_organization"));
        List<JsonObject> out = filter(s.arr("incidents"), i -> mine && code.equals(str(i, "code"))
                && (rs < 0 || num(i, "fk_route_schedule") == rs));
        out.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return out;
    }

    static JsonArray page(Req r, List<JsonObject> list, String sizeKey) {
        int page = Math.max(1, r.i("page")), size = r.i(sizeKey) > 0 ? r.i(sizeKey) : list.size();
        return array(list.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()));
    }

    static Res notification(Req r, int enabled, int status) {
        JsonObject m = membership(r, r.i("id_organization"));
        JsonObject n = m == null ? null : byId(m.getAsJsonArray("notifications"), r.i("fk_incident_type"));
        if (n == null) return fail(422, r, NOT_FOUND);
        n.addProperty("enabled", enabled);
        return ok(status, obj("fk_incident_type", num(n, "id")));
    }

    /**
     * A scanned vehicle QR: 201 with the route when one active route schedule of that vehicle is
     * found (or the chosen one), 418 with the candidates when several are, 204 when none, 200
     * when the trackable already scanned it today.
     */
    static Res routeEvent(Req r) {
        JsonObject v = s.vehicle(r.p("plate"));
        int org = r.i("id_organization");
        if (v == null || num(v, "fk_organization") != org) return new Res(204, null);
        String zone = str(byId(s.arr("organizations"), org), "time_zone");
        // The scan happened when the app generated it (UTC), which may differ from this clock.
        java.time.ZonedDateTime now = scanTime(r.p("date_generated"), ZoneId.of(zone == null ? "UTC" : zone));
        List<JsonObject> candidates = filter(s.arr("route_schedules"), rs -> str(v, "plate").equals(str(rs, "plate"))
                && (r.i("fk_route_schedule") > 0 ? num(rs, "id") == r.i("fk_route_schedule") : runsAt(rs, now)));
        if (candidates.isEmpty()) return new Res(204, null);
        JsonArray possible = new JsonArray();
        for (JsonObject rs : candidates)
            possible.add(obj("id", num(rs, "id"), "route", s.route(num(rs, "fk_route")).deepCopy(), "schedule", rs.get("schedule").deepCopy()));
        if (candidates.size() > 1) return ok(418, obj("possible_routes", possible));
        int rsId = num(candidates.get(0), "id");
        String day = now.toLocalDate().toString();
        if (first(s.arr("incidents"), i -> num(i, "fk_route_schedule") == rsId && r.p("code").equals(str(i, "code"))
                && day.equals(str(i, "scan_day"))) != null) return ok(200, obj("possible_routes", possible));
        s.arr("incidents").add(obj("type", 0, "fk_route_schedule", rsId, "code", r.p("code"), "fk_organization", org,
                "abbreviation", "EV-TP", "scan_day", day, "date", r.p("date_generated") != null ? r.p("date_generated") : Store.now(),
                "latitude", parse(r.p("latitude")), "longitude", parse(r.p("longitude")), "image", ""));
        return ok(201, obj("possible_routes", possible));
    }

    static java.time.ZonedDateTime scanTime(String utc, ZoneId zone) {
        try { return java.time.LocalDateTime.parse(utc.replace(' ', 'T')).atZone(ZoneId.of("UTC")).withZoneSameInstant(zone); }
        catch (RuntimeException e) { return java.time.ZonedDateTime.now(zone); }
    }

    static boolean runsAt(JsonObject rs, java.time.ZonedDateTime now) {
        JsonObject sc = rs.getAsJsonObject("schedule");
        String day = now.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH).toLowerCase();
        if (num(sc, day) != 1) return false;
        LocalTime t = now.toLocalTime();
        return !t.isBefore(LocalTime.parse(str(sc, "start_time")).minusHours(1)) && !t.isAfter(LocalTime.parse(str(sc, "end_time")).plusHours(1));
    }

    static double parse(String v) {
        try { return Double.parseDouble(v); } catch (Exception e) { return 0; }
    }

    // ---------------------------------------------------------------- areas

    private static void areas(StubServer server) {
        auth(server, "POST w-s-fence/new-circular-area-association", r -> {
            Res bad = checkArea(r, -1);
            if (bad != null) return bad;
            return ok(201, obj("id", newArea(r, r.i("radius"))));
        });
        auth(server, "PUT w-s-fence/update-circular-area-association", r -> {
            JsonObject a = first(s.arr("areas"), x -> num(x, "id") == r.i("id_area") && num(x, "fk_user") == uid(r));
            if (a == null) return fail(422, r, NOT_FOUND);
            Res bad = checkArea(r, num(a, "id"));
            if (bad != null) return bad;
            fillArea(a, r, r.i("radius"));
            return ok(200, obj("id", num(a, "id")));
        });
        auth(server, "DELETE w-s-fence/delete-area", r -> {
            JsonObject a = first(s.arr("areas"), x -> num(x, "id") == r.i("id_area") && num(x, "fk_user") == uid(r));
            if (a == null) return fail(422, r, NOT_FOUND);
            s.arr("areas").remove(a);
            return new Res(204, null);
        });
        auth(server, "POST w-s-fence/three-areas", r -> {
            Res bad = checkArea(r, -1);
            if (bad != null) return bad;
            JsonArray ids = new JsonArray();
            ids.add(newArea(r, r.i("radius")));
            ids.add(newArea(r, 500));
            ids.add(newArea(r, 1000));
            return ok(201, obj("ids", ids));
        });
        auth(server, "GET w-s-fence/area-incidents", r -> {
            JsonObject a = first(s.arr("areas"), x -> num(x, "id") == r.i("id_area") && num(x, "fk_user") == uid(r));
            if (a == null) return fail(422, r, NOT_FOUND);
            List<JsonObject> list = filter(s.arr("area_incidents"), i -> num(i, "fk_area") == num(a, "id"));
            list.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
            return ok(200, obj("fenced_area_incidents", page(r, list, "page_size_old")));
        });
    }

    static Res checkArea(Req r, int self) {
        if (blank(r.p("name")) || r.i("radius") <= 0 || r.p("latitude") == null || r.p("longitude") == null) return fail(422, r, BLANK);
        if (membership(r, r.i("id_organization")) == null) return fail(422, r, NOT_FOUND);
        boolean taken = first(s.arr("areas"), a -> num(a, "fk_user") == uid(r) && num(a, "fk_organization") == r.i("id_organization")
                && num(a, "id") != self && r.p("name").trim().equalsIgnoreCase(str(a, "name"))) != null;
        return taken && self < 0 ? fail(409, r, "area_activity_area_name_taken") : null;
    }

    static int newArea(Req r, int radius) {
        JsonObject a = obj("id", Store.nextId(s.arr("areas")), "fk_user", uid(r), "fk_organization", r.i("id_organization"));
        fillArea(a, r, radius);
        s.arr("areas").add(a);
        return num(a, "id");
    }

    static void fillArea(JsonObject a, Req r, int radius) {
        a.addProperty("name", r.p("name").trim());
        a.addProperty("fence_in", "1".equals(r.p("fence_in")) ? 1 : 0);
        a.addProperty("radius", radius);
        a.addProperty("latitude", parse(r.p("latitude")));
        a.addProperty("longitude", parse(r.p("longitude")));
        JsonArray ids = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("routes")).getAsJsonArray())
                ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsInt() : e.getAsInt());
        } catch (Exception ignored) { }
        a.add("routes", ids);
    }

    // ---------------------------------------------------------------- novelties

    private static void novelties(StubServer server) {
        auth(server, "GET novelty-subtype/get-mobile-allowed", r -> ok(200, obj("novelty_subtypes", array(
                filter(s.arr("novelty_subtypes"), n -> num(n, "fk_organization") == r.i("fk_organization")).stream()
                        .map(n -> without(n, "fk_organization")).collect(Collectors.toList())))));
        auth(server, "GET trackable/trackable-dependencies-mobile", r -> {
            if (membership(r, r.i("id_organization")) == null) return fail(422, r, NOT_FOUND);
            return ok(200, obj("allow_transport", 1, "dependencies", array(filter(s.arr("dependencies"),
                    d -> num(d, "fk_organization") == r.i("id_organization")).stream().map(d -> without(d, "fk_organization")).collect(Collectors.toList()))));
        });
        auth(server, "GET route/novelty-subtype-allowed-routes", r -> {
            int org = r.i("fk_organization");
            if (membership(r, org) == null) return fail(422, r, NOT_FOUND);
            JsonArray routes = array(filter(s.arr("routes"), x -> num(x, "fk_organization") == org && num(x, "id") != r.i("fk_route")));
            JsonArray schedules = new JsonArray();
            for (JsonObject rs : s.filter(s.arr("route_schedules"), x -> num(s.route(num(x, "fk_route")), "fk_organization") == org
                    && num(x, "fk_route") != r.i("fk_route"))) schedules.add(s.routeSchedule(num(rs, "id")));
            return ok(200, obj("routes", routes, "route_schedules", schedules));
        });
        auth(server, "GET terms-and-conditions/get-information", r -> {
            JsonObject org = byId(s.arr("organizations"), r.i("id_organization"));
            if (org == null) return fail(422, r, NOT_FOUND);
            return ok(200, obj("terms_and_conditions", obj("terms_and_conditions_text", str(org, "novelty_terms"))));
        });
        auth(server, "GET w-s-profile/check-correct-password", r -> r.p("password") != null && r.p("password").equals(str(r.user, "password"))
                ? ok(200, null) : fail(422, r, WRONG));
        auth(server, "POST novelty/create-novelty-mobile", Legacy::createNovelty);
        auth(server, "GET novelty/get-full-novelties-of-caretaker", r -> {
            JsonArray today = new JsonArray(), other = new JsonArray();
            LocalDate now = LocalDate.now();
            for (JsonObject n : filter(s.arr("novelties"), n -> num(n, "fk_user") == uid(r) && num(n, "state") != 4)) {
                if (LocalDate.parse(str(n, "to_date")).isBefore(now)) continue;
                (appliesOn(n, now) ? today : other).add(expand(n));
            }
            return ok(200, obj("novelties_today", today, "novelties_not_today", other));
        });
        auth(server, "PUT novelty/void/{id}", r -> {
            JsonObject n = first(s.arr("novelties"), x -> String.valueOf(num(x, "id")).equals(r.id) && num(x, "fk_user") == uid(r));
            if (n == null) return fail(422, r, NOT_FOUND);
            if (num(n, "state") == 4) return ok(418, obj("message", "The novelty was already voided"));
            n.addProperty("state", 4);
            return ok(200, null);
        });
        // people in charge (novelty caretakers)
        auth(server, "GET novelty-caretaker/like", r -> ok(200, obj("people", people(r))));
        auth(server, "GET novelty-caretaker/like-caretaker", r -> {
            int org = r.i("id_organization");
            JsonArray caretakers = new JsonArray();
            for (JsonElement e : s.arr("users")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject m = s.membership(u, org);
                if (num(u, "id") != uid(r) && m != null && m.getAsJsonArray("trackables").contains(new com.google.gson.JsonPrimitive(r.p("code"))))
                    caretakers.add(caretaker(u));
            }
            return ok(200, obj("people", people(r), "caretakers", caretakers));
        });
        auth(server, "POST novelty-caretaker", r -> {
            if (blank(r.p("first_name")) || blank(r.p("last_name")) || blank(r.p("id_number"))) return fail(422, r, BLANK);
            if (first(s.arr("people_in_charge"), p -> num(p, "fk_user") == uid(r) && r.p("id_number").equals(str(p, "id_number"))) != null)
                return ok(418, err("novelty-caretaker", CONFLICT));
            JsonObject p = obj("id", Store.nextId(s.arr("people_in_charge")), "fk_user", uid(r));
            fillPerson(p, r);
            s.arr("people_in_charge").add(p);
            return ok(201, obj("id", num(p, "id"), "person", without(p, "fk_user")));
        });
        auth(server, "PUT novelty-caretaker/{id}", r -> {
            JsonObject p = first(s.arr("people_in_charge"), x -> String.valueOf(num(x, "id")).equals(r.id) && num(x, "fk_user") == uid(r));
            if (p == null) return fail(422, r, NOT_FOUND);
            if (r.p("id_number") != null && first(s.arr("people_in_charge"), x -> x != p && num(x, "fk_user") == uid(r)
                    && r.p("id_number").equals(str(x, "id_number"))) != null) return ok(418, err("novelty-caretaker", CONFLICT));
            fillPerson(p, r);
            return ok(200, null);
        });
        auth(server, "DELETE novelty-caretaker/{id}", r -> {
            JsonObject p = first(s.arr("people_in_charge"), x -> String.valueOf(num(x, "id")).equals(r.id) && num(x, "fk_user") == uid(r));
            if (p == null) return fail(422, r, NOT_FOUND);
            s.arr("people_in_charge").remove(p);
            return new Res(204, null);
        });
        auth(server, "GET novelty-caretaker/get-caretaker-by-email", r -> {
            JsonObject u = s.userByEmail(r.p("email"));
            if (u == null || s.membership(u, r.i("id_organization")) == null || num(u, "id") == uid(r)) return ok(200, null);
            return ok(200, obj("caretaker", caretaker(u)));
        });
    }

    static JsonArray people(Req r) {
        return array(filter(s.arr("people_in_charge"), p -> num(p, "fk_user") == uid(r)).stream()
                .map(p -> without(p, "fk_user")).collect(Collectors.toList()));
    }

    static JsonObject caretaker(JsonObject u) {
        return obj("id", num(u, "id"), "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
                "id_number", str(u, "id_number"), "image", str(u, "image"), "email", str(u, "email"));
    }

    static void fillPerson(JsonObject p, Req r) {
        for (String k : new String[]{"first_name", "last_name", "id_number", "image"}) if (r.p(k) != null) p.addProperty(k, r.p(k).trim());
        if (!p.has("image")) p.addProperty("image", "");
        p.addProperty("enabled", "0".equals(r.p("enabled")) || "false".equals(r.p("enabled")) ? 0 : 1);
        JsonObject type = first(s.arr("identification_types"), t -> str(t, "abbreviation").equals(r.p("identification_type")));
        if (type != null) p.add("identification_type", type.deepCopy());
    }

    static Res createNovelty(Req r) {
        JsonObject in;
        try {
            JsonElement e = JsonParser.parseString(r.p("novelty"));
            in = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
        } catch (Exception e) {
            return fail(422, r, BLANK);
        }
        int org = num(in, "fk_trackable_organization");
        JsonObject m = membership(r, org);
        JsonObject subtype = byId(s.arr("novelty_subtypes"), num(in, "fk_novelty_subtype"));
        if (m == null || !m.getAsJsonArray("trackables").contains(in.get("fk_trackable_code")) || subtype == null
                || num(subtype, "fk_organization") != org || blank(str(in, "from_date"))) return fail(422, r, BLANK);
        String from = str(in, "from_date"), to = str(in, "to_date") == null ? from : str(in, "to_date");
        if (LocalDate.parse(from).isBefore(LocalDate.now().minusDays(1)))
            return ok(418, obj("message", "The novelty date has already passed"));
        if (first(s.arr("novelties"), n -> num(n, "state") != 4 && str(n, "fk_trackable_code").equals(str(in, "fk_trackable_code"))
                && num(n, "fk_novelty_subtype") == num(in, "fk_novelty_subtype") && from.equals(str(n, "from_date"))
                && num(n, "fk_route_origin") == num(in, "fk_route_origin")) != null) return fail(409, r, "novelties_activity_novelty_exists");
        JsonObject n = obj("id", Store.nextId(s.arr("novelties")), "fk_user", uid(r), "state", 0, "to_date", to,
                "periodicity", 0, "week_intermitence", 1, "month_day", 0, "reason", "", "details", "", "stop_address", "", "pick_up_time", "",
                "fk_dependency", 0, "caretakers", new JsonArray(), "novelty_caretakers", new JsonArray());
        for (String d : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) n.addProperty(d, 0);
        for (String k : in.keySet()) if (!k.equals("id_person") && !k.equals("role")) n.add(k, in.get(k).deepCopy());
        s.arr("novelties").add(n);
        return ok(201, obj("message", "Novelty created"));
    }

    static boolean appliesOn(JsonObject n, LocalDate day) {
        LocalDate from = LocalDate.parse(str(n, "from_date")), to = LocalDate.parse(str(n, "to_date"));
        if (day.isBefore(from) || day.isAfter(to)) return false;
        if (num(n, "validity") == 0) return day.equals(from);
        if (num(n, "periodicity") == 1) return day.getDayOfMonth() == num(n, "month_day");
        String name = day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH).toLowerCase();
        long weeks = java.time.temporal.ChronoUnit.WEEKS.between(from.with(DayOfWeek.MONDAY), day.with(DayOfWeek.MONDAY));
        return num(n, name) == 1 && weeks % Math.max(1, num(n, "week_intermitence")) == 0;
    }

    /** A stored novelty in the shape Novelty(JSONObject, boolean) reads. */
    static JsonObject expand(JsonObject n) {
        JsonObject o = without(n, "fk_user");
        o.add("novelty_subtype", without(byId(s.arr("novelty_subtypes"), num(n, "fk_novelty_subtype")), "fk_organization"));
        JsonObject dep = byId(s.arr("dependencies"), num(n, "fk_dependency"));
        if (dep != null) o.add("dependency", without(dep, "fk_organization"));
        JsonObject dest = s.route(num(n, "fk_route_destination"));
        if (dest != null) o.add("route_destination", dest.deepCopy());
        JsonArray caretakers = new JsonArray(), people = new JsonArray();
        for (JsonElement id : n.getAsJsonArray("caretakers")) {
            JsonObject u = s.user(id.getAsInt());
            if (u != null) caretakers.add(caretaker(u));
        }
        for (JsonElement id : n.getAsJsonArray("novelty_caretakers")) {
            JsonObject p = byId(s.arr("people_in_charge"), id.getAsInt());
            if (p != null) people.add(without(p, "fk_user"));
        }
        o.add("caretakers", caretakers);
        o.add("novelty_caretakers", people);
        return o;
    }

    // ---------------------------------------------------------------- health

    private static void health(StubServer server) {
        auth(server, "POST completed-health-form", r -> {
            JsonObject t = healthTrackable(r);
            if (t == null || membership(r, num(t, "fk_organization")) == null || r.p("form") == null) return fail(422, r, BLANK);
            JsonObject h = t.has("health") ? t.getAsJsonObject("health") : new JsonObject();
            t.add("health", h);
            JsonObject comorbidity = h.has("comorbidity_form") && num(h.getAsJsonObject("comorbidity_form"), "id") == r.i("fk_form")
                    ? h.getAsJsonObject("comorbidity_form") : null;
            JsonObject temperature = byId(s.arr("organizations"), num(t, "fk_organization")).getAsJsonObject("temperature_form");
            JsonObject form = comorbidity != null ? comorbidity : h.has("form") && num(h.getAsJsonObject("form"), "id") == r.i("fk_form")
                    ? h.getAsJsonObject("form") : temperature != null && num(temperature, "id") == r.i("fk_form") ? temperature : null;
            if (form == null) return fail(422, r, NOT_FOUND);
            if (!h.has("history")) h.add("history", new JsonArray());
            String day = Store.today();
            if (comorbidity == null && first(h.getAsJsonArray("history"), c -> str(c, "date").startsWith(day) && num(c, "fk_form") == r.i("fk_form")) != null)
                return ok(418, obj("message", obj("message", "Only one form a day is taken.")));
            int risk;
            try { risk = risk(form, JsonParser.parseString(r.p("form")).getAsJsonObject()); } catch (RuntimeException e) { return fail(422, r, BLANK); }
            if (comorbidity != null) {
                h.remove("comorbidity_form");
            } else {
                JsonArray history = new JsonArray();
                history.add(obj("daily", num(form, "daily"), "risk", risk, "date", Store.now(), "fk_form", r.i("fk_form")));
                history.addAll(h.getAsJsonArray("history"));
                h.add("history", history);
                if (form != temperature) h.addProperty("filled", true);
            }
            return ok(201, obj("risk", risk));
        });
        auth(server, "POST completed-health-form/omit", r -> {
            JsonObject t = healthTrackable(r);
            if (t == null || membership(r, num(t, "fk_organization")) == null) return fail(422, r, NOT_FOUND);
            JsonObject h = t.has("health") ? t.getAsJsonObject("health") : new JsonObject();
            if (!h.has("comorbidity_form") || num(h.getAsJsonObject("comorbidity_form"), "id") != r.i("fk_form")) return fail(422, r, NOT_FOUND);
            h.remove("comorbidity_form");
            return ok(201, obj("fk_form", r.i("fk_form")));
        });
        auth(server, "POST health-report", r -> {
            JsonObject org = byId(s.arr("organizations"), r.i("id_organization"));
            if (org == null || membership(r, num(org, "id")) == null || !org.has("health_report_types")
                    || byId(org.getAsJsonArray("health_report_types"), r.i("fk_report_type")) == null) return fail(422, r, BLANK);
            String target = r.p("plate") != null ? r.p("plate") : r.p("code");
            if (first(s.arr("health_reports"), x -> num(x, "fk_report_type") == r.i("fk_report_type") && String.valueOf(target).equals(str(x, "target"))
                    && str(x, "date").startsWith(Store.today())) != null) return fail(409, r, "report_health_activity_already_sent");
            s.arr("health_reports").add(obj("fk_user", uid(r), "fk_organization", num(org, "id"), "fk_report_type", r.i("fk_report_type"),
                    "target", target, "id_route", r.i("id_route"), "comment", r.p("comment"), "date", Store.now()));
            return ok(201, null);
        });
        auth(server, "GET health-report/students", r -> ok(201, obj("student", page(r, searchTrackables(r, 3).stream().map(t ->
                obj("fk_trackable_code", str(t, "code"), "first_name", str(t, "first_name"), "last_name", str(t, "last_name")))
                .collect(Collectors.toList()), "pagesize"))));
        Handler employees = r -> ok(201, obj("employee", page(r, searchTrackables(r, 4).stream().map(t ->
                obj("trackable_code", str(t, "code"), "first_name", str(t, "first_name"), "last_name", str(t, "last_name"),
                        "role", "employee", "person_role", num(t, "id"), "fk_person", num(t, "id"))).collect(Collectors.toList()), "pagesize")));
        auth(server, "GET health-report/employees", employees);
        auth(server, "GET health-report/employees-drivers-assistants", employees);
        auth(server, "GET health-report/vehicles", r -> ok(201, obj("vehicle", page(r, filter(s.arr("vehicles"),
                v -> num(v, "fk_organization") == r.i("id_organization") && (blank(r.p("keyword"))
                        || str(v, "plate").toLowerCase().contains(r.p("keyword").toLowerCase())))
                .stream().map(v -> obj("plate", str(v, "plate"))).collect(Collectors.toList()), "pagesize"))));
        auth(server, "POST assistance-device/upload-vaccination-certificate", r -> {
            JsonObject holder = certificateHolder(r);
            if (holder == null || blank(r.p("file"))) return fail(422, r, BLANK);
            String url = Store.url("/files/" + r.p("file"));
            JsonObject c = holder.has("vaccination_certificate") ? holder.getAsJsonObject("vaccination_certificate") : obj("id", 1, "url", "");
            c.addProperty("2".equals(r.p("type")) ? "url_2" : "url", url);
            holder.add("vaccination_certificate", c);
            s.arr("files").add(obj("url", url, "base64", r.p("file.base64")));
            return ok(201, obj("url", url, "file", r.p("file")));
        });
        auth(server, "PUT assistance-device/delete-url-for-vaccination-certificate", r -> {
            JsonObject holder = certificateHolder(r);
            if (holder == null || !holder.has("vaccination_certificate")) return fail(422, r, NOT_FOUND);
            holder.getAsJsonObject("vaccination_certificate").remove("url_2");
            return ok(200, null);
        });
    }

    /**
     * The risk of a completed form, from the seed's rules: each chosen option adds its "risk", each
     * value above an item's "risk_above" adds 1 (0 low, 1 medium, 2 high). Every section and item
     * must be answered in order, except text items whose required option was not chosen.
     */
    static int risk(JsonObject form, JsonObject completed) {
        JsonArray sections = form.getAsJsonArray("sections"), answers = completed.getAsJsonArray("sections");
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement a : answers) for (JsonElement i : a.getAsJsonObject().getAsJsonArray("items"))
            if (i.getAsJsonObject().has("fk_option")) chosen.add(num(i.getAsJsonObject(), "fk_option"));
        int risk = 0;
        for (int k = 0; k < sections.size(); k++) {
            JsonArray given = answers.get(k).getAsJsonObject().getAsJsonArray("items");
            int g = 0;
            for (JsonElement e : sections.get(k).getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (num(item, "mode") == 0 && item.has("fk_required_health_option") && !chosen.contains(num(item, "fk_required_health_option"))) continue;
                JsonObject answer = given.get(g++).getAsJsonObject();
                if (num(item, "mode") == 1) {
                    JsonObject option = byId(item.getAsJsonArray("options"), num(answer, "fk_option"));
                    if (option == null) throw new IllegalArgumentException("no option");
                    risk += Math.max(0, num(option, "risk"));
                } else if (item.has("risk_above") && Double.parseDouble(str(answer, "value")) > item.get("risk_above").getAsDouble()) {
                    risk++;
                }
            }
        }
        return Math.min(2, risk);
    }

    /** The trackable by its code, or the user's own (i_am) trackable of the given person role. */
    static JsonObject healthTrackable(Req r) {
        if (r.p("code") != null || r.p("fk_person_role") == null) return s.trackable(r.p("code"));
        for (JsonElement m : r.user.getAsJsonArray("memberships"))
            if (num(m.getAsJsonObject(), "fk_person_role") == r.i("fk_person_role"))
                for (JsonElement code : m.getAsJsonObject().getAsJsonArray("trackables")) {
                    JsonObject t = s.trackable(code.getAsString());
                    if (t != null && t.has("i_am") && t.get("i_am").getAsBoolean()) return t;
                }
        return null;
    }

    static List<JsonObject> searchTrackables(Req r, int type) {
        String k = r.p("keyword") == null ? "" : r.p("keyword").toLowerCase();
        return filter(s.arr("trackables"), t -> num(t, "fk_organization") == r.i("id_organization") && num(t, "type") == type
                && (str(t, "name") + " " + str(t, "code")).toLowerCase().contains(k));
    }

    /** The trackable's health block, or the membership for the user's own certificate. */
    static JsonObject certificateHolder(Req r) {
        if (r.p("fk_trackable_code") != null) {
            JsonObject t = s.trackable(r.p("fk_trackable_code"));
            if (t == null || membership(r, num(t, "fk_organization")) == null) return null;
            if (!t.has("health")) t.add("health", new JsonObject());
            return t.getAsJsonObject("health");
        }
        for (JsonElement m : r.user.getAsJsonArray("memberships"))
            if (num(m.getAsJsonObject(), "fk_person_role") == r.i("fk_person_role")) return m.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- profile, help, visits, misc

    private static void profile(StubServer server) {
        auth(server, "PUT w-s-profile/change-user-password", r -> {
            if (blank(r.p("password")) || blank(r.p("old_password"))) return fail(422, r, BLANK);
            if (!r.p("old_password").equals(str(r.user, "password"))) return fail(418, r, WRONG);
            r.user.addProperty("password", r.p("password"));
            return ok(200, null);
        });
        auth(server, "PUT person/{id}", r -> {
            if (!r.id.equals(String.valueOf(uid(r)))) return fail(422, r, NOT_FOUND);
            return profileField(r, "first_name", "last_name");
        });
        auth(server, "PUT w-s-profile/user-info", r -> profileField(r, "mobile_phone", "address"));
        auth(server, "PUT caretaker/change-email", r -> {
            String email = r.p("email");
            if (blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(422, r, "wrong_email_format");
            JsonObject other = s.userByEmail(email);
            if (other != null && other != r.user) return fail(409, r, "edit_profile_activity_email_taken");
            r.user.addProperty("email", email.trim());
            return ok(200, obj("email", email.trim()));
        });
        auth(server, "POST w-s-profile/upload-image", r -> {
            if (blank(r.p("image"))) return fail(422, r, BLANK);
            String url = Store.url("/files/user-" + uid(r) + "-" + System.nanoTime() + ".png");
            r.user.addProperty("image", url);
            s.arr("files").add(obj("url", url, "base64", r.p("image")));
            return ok(201, obj("image", url));
        });
        auth(server, "PUT person/update-person", r -> {
            if (blank(r.p("first_name")) || blank(r.p("last_name"))) return fail(422, r, BLANK);
            for (String k : new String[]{"first_name", "last_name", "id_number", "mobile_phone", "address", "city"})
                if (r.p(k) != null) r.user.addProperty(k, r.p(k).trim());
            JsonObject type = first(s.arr("identification_types"), t -> str(t, "abbreviation").equals(r.p("identification_type")));
            if (type != null) r.user.add("identification_type", type.deepCopy());
            return ok(200, null);
        });
        auth(server, "GET issue/get-issues-and-tickets-for-person-and-role", r -> {
            List<Integer> orgs = orgIds(r.user);
            List<JsonObject> issues = filter(s.arr("issues"), i -> orgs.contains(num(i, "fk_organization")));
            List<Integer> ids = issues.stream().map(i -> num(i, "id")).collect(Collectors.toList());
            return ok(200, obj("issues", array(issues.stream().map(i -> without(i, "fk_organization")).collect(Collectors.toList())),
                    "issue_tickets", array(filter(s.arr("issue_tickets"), t -> num(t, "fk_user") == uid(r) && ids.contains(num(t, "fk_issue")))
                            .stream().map(t -> without(t, "fk_user")).collect(Collectors.toList()))));
        });
        auth(server, "POST issue-ticket/create-issue-ticket", r -> {
            JsonObject issue = byId(s.arr("issues"), r.i("id_issue"));
            if (issue == null || !orgIds(r.user).contains(num(issue, "fk_organization"))) return fail(400, r, NOT_FOUND);
            if (blank(r.p("detail"))) return fail(422, r, BLANK);
            s.arr("issue_tickets").add(obj("id", Store.nextId(s.arr("issue_tickets")), "fk_issue", num(issue, "id"), "fk_user", uid(r),
                    "detail", r.p("detail").trim(), "answer", "", "status", 0, "creation_date", Store.now()));
            return ok(201, null);
        });
        auth(server, "GET school-transportation-contract/contract", r -> {
            JsonObject c = first(s.arr("contracts"), x -> num(x, "id") == r.i("id_contract") && num(x, "fk_user") == uid(r));
            if (c == null) return fail(422, r, NOT_FOUND);
            return ok(200, obj("contract", c.get("contract").deepCopy()));
        });
        auth(server, "GET assistance-device/identification-type-list", r -> ok(200, obj("identification_types", s.arr("identification_types").deepCopy())));
        auth(server, "GET assistance-device/get-schedule-visits-from-organization", r ->
                ok(200, obj("schedule_visits", array(visits(r, null)))));
        auth(server, "GET schedule-visit/previous-visits", r -> ok(200, obj("schedule_visits", page(r, visits(r, r.p("keyword")), "pagesize"))));
        auth(server, "POST health-report/schedule-visit", r -> {
            JsonObject m = membership(r, r.i("id_organization"));
            if (m == null || !m.has("can_schedule_visits") || !m.get("can_schedule_visits").getAsBoolean()) return fail(422, r, NOT_FOUND);
            if (blank(r.p("first_name")) || blank(r.p("last_name")) || blank(r.p("citizen_card")) || blank(r.p("visit_date")))
                return fail(422, r, BLANK);
            JsonArray dates;
            try { dates = JsonParser.parseString(r.p("visit_date")).getAsJsonArray(); } catch (Exception e) { dates = new JsonArray(); dates.add(r.p("visit_date")); }
            JsonObject type = first(s.arr("identification_types"), t -> str(t, "abbreviation").equals(r.p("fk_identification_type")));
            for (JsonElement d : dates) {
                JsonObject v = obj("id", Store.nextId(s.arr("schedule_visits")), "fk_organization", r.i("id_organization"), "fk_user", uid(r),
                        "first_name", r.p("first_name"), "last_name", r.p("last_name"), "citizen_card", r.p("citizen_card"),
                        "mobile_phone", String.valueOf(r.p("mobile_phone")), "email", String.valueOf(r.p("email")),
                        "visit_date", visitDate(d.isJsonPrimitive() ? d.getAsString() : str(d.getAsJsonObject(), "visit_date"), r.i("id_organization")),
                        "place", String.valueOf(r.p("place")), "comment", String.valueOf(r.p("comment")), "state", 0,
                        "trigger_person", obj("first_name", str(r.user, "first_name"), "last_name", str(r.user, "last_name"), "email", str(r.user, "email")));
                if (type != null) v.add("identification_type", type.deepCopy());
                s.arr("schedule_visits").add(v);
            }
            return ok(201, null);
        });
        auth(server, "POST shared-visit/create", r -> {
            if (membership(r, r.i("id_organization")) == null) return fail(422, r, NOT_FOUND);
            String code = Long.toString(System.nanoTime(), 36).toUpperCase();
            s.arr("shared_visits").add(obj("code", code, "fk_user", uid(r), "fk_organization", r.i("id_organization")));
            return ok(201, obj("shared_visit", obj("code", code)));
        });
        auth(server, "POST terms-and-conditions-user/terms-and-conditions-market", r -> {
            JsonObject org = byId(s.arr("organizations"), r.i("id_organization"));
            if (org == null) return fail(422, r, NOT_FOUND);
            return ok(200, obj("terms_and_conditions", obj("id", num(org, "id"), "text", str(org, "market_terms"))));
        });
        auth(server, "POST terms-and-conditions-user/accept-terms-and-conditions-market", r -> {
            JsonObject m = membership(r, r.i("id_organization"));
            if (m == null) return fail(422, r, NOT_FOUND);
            m.addProperty("market_terms_accepted", true);
            return ok(201, null);
        });
        open(server, "POST poll/create-poll-fullfillment", r -> {
            JsonObject u = s.userByEmail(r.p("fk_user"));
            if (u == null) return fail(422, r, NOT_FOUND);
            for (JsonElement o : s.arr("organizations"))
                for (JsonElement p : o.getAsJsonObject().getAsJsonArray("polls"))
                    if (num(p.getAsJsonObject(), "fk_poll_role") == r.i("fk_poll_role")) p.getAsJsonObject().addProperty("fulfillment", 1);
            return ok(200, null);
        });
        auth(server, "POST reviews", r -> {
            s.arr("reviews").add(obj("fk_user", uid(r), "rating", r.i("rating"), "comments", r.p("comments"), "tags", r.p("tags"),
                    "routes_date", r.p("routes_date"), "date", Store.now()));
            return ok(201, obj("rating", r.i("rating"), "comments", r.p("comments")));
        });
        auth(server, "POST survey/respondant", r -> {
            if (byId(s.arr("surveys"), r.i("fk_survey")) == null) return fail(422, r, NOT_FOUND);
            s.arr("respondents").add(obj("fk_survey", r.i("fk_survey"), "fk_user", uid(r), "answer", r.i("answer"), "date", Store.now()));
            return ok(201, null);
        });
        open(server, "POST w-s-operations/send-commercial-mail", r -> {
            if (blank(r.p("name")) || blank(r.p("mail")) || blank(r.p("message"))) return fail(422, r, BLANK);
            JsonObject c = new JsonObject();
            r.params.forEach(c::addProperty);
            s.arr("contacts").add(c);
            return ok(201, null);
        });
    }

    /** Sets whichever of the given fields the call sends (at least one, not blank). */
    static Res profileField(Req r, String... keys) {
        boolean any = false;
        for (String k : keys) {
            if (r.p(k) == null) continue;
            if (blank(r.p(k))) return fail(422, r, BLANK);
            r.user.addProperty(k, r.p(k).trim());
            any = true;
        }
        return any ? ok(200, null) : fail(422, r, BLANK);
    }

    /** The app sends the visit's local time in the organization ("yyyy-MM-dd'T'HH:mm:ss"); visits are kept in UTC. */
    static String visitDate(String local, int org) {
        String zone = str(byId(s.arr("organizations"), org), "time_zone");
        try {
            return java.time.LocalDateTime.parse(local.trim().replace(' ', 'T')).atZone(ZoneId.of(zone == null ? "UTC" : zone))
                    .withZoneSameInstant(ZoneId.of("UTC")).format(Store.DATE_TIME);
        } catch (RuntimeException e) {
            return local;
        }
    }

    static List<JsonObject> visits(Req r, String keyword) {
        String k = keyword == null ? "" : keyword.toLowerCase();
        List<JsonObject> list = filter(s.arr("schedule_visits"), v -> num(v, "fk_organization") == r.i("id_organization")
                && num(v, "fk_user") == uid(r) && (str(v, "first_name") + " " + str(v, "last_name") + " " + str(v, "citizen_card")).toLowerCase().contains(k))
                .stream().map(v -> without(v, "fk_user", "fk_organization")).collect(Collectors.toList());
        list.sort((a, b) -> str(b, "visit_date").compareTo(str(a, "visit_date")));
        return list;
    }
}
