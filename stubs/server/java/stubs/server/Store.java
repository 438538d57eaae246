/*
 * Loads a JSON seed into one mutable tree, taken from the ontrack.seed property or found by
 * searching upward from the working directory, and builds lookups, session changes and the nested
 * user-information reply from that tree. Each session lives both in the token map and as a device
 * row in the sessions array, and openSession and closeSession change the two together.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * In-memory data of the stub server, seeded from stubs/server/seed.json (wire keys of
 * KeyParameters). Handlers run one at a time (the server locks the store per call).
 */
class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final JsonObject db;
    /** The seed's folder, which also keeps the served placeholder files. */
    final Path dir;
    /** session token -> {fk_user, device id} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** fast access code -> e-mail */
    final Map<String, String> fastCodes = new HashMap<>();

    private Store(JsonObject db, Path dir) {
        this.db = db;
        this.dir = dir;
        if (!db.has("sessions")) db.add("sessions", new JsonArray());
    }

    static Store load() throws IOException {
        String configured = System.getProperty("ontrack.seed");
        Path path = configured != null ? Paths.get(configured) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/seed.json");
            if (Files.exists(candidate)) path = candidate;
        }
        if (path == null) throw new IOException("stubs/server/seed.json not found (set -Dontrack.seed)");
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject(),
                path.toAbsolutePath().getParent());
    }

    // ---- generic helpers ----

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonArray market(String name) {
        JsonObject m = db.getAsJsonObject("market");
        if (!m.has(name)) m.add(name, new JsonArray());
        return m.getAsJsonArray(name);
    }

    static List<JsonObject> filter(JsonArray array, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject first(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static JsonObject byId(JsonArray array, int id) {
        return first(array, o -> o.has("id") && !o.get("id").isJsonNull() && o.get("id").getAsInt() == id);
    }

    static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && !o.get("id").isJsonNull()) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    /** A path at this server's own address, from the ontrack.server setting that points the app at it. */
    static String url(String path) {
        return "http://" + System.getProperty("ontrack.server", "127.0.0.1") + path;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    /** Copy without the listed keys. */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    /** The body that Dialogs.showHTTPError reads; code is the name of an app string resource. */
    static JsonObject err(String service, String code) {
        return obj("ws_service_id", service, "ws_error_code", code, "ws_user_friendly", true,
                "message", code);
    }

    static String now() { return LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME); }

    static String today() { return LocalDateTime.now(ZoneOffset.UTC).format(DATE); }

    // ---- users and sessions ----

    JsonObject user(int id) { return byId(arr("users"), id); }

    JsonObject userByEmail(String email) {
        return email == null ? null : first(arr("users"), u -> email.trim().equalsIgnoreCase(str(u, "email")));
    }

    JsonObject userForToken(String token, String email) {
        JsonObject s = sessions.get(token);
        if (s == null) return null;
        JsonObject u = user(s.get("fk_user").getAsInt());
        return email == null || email.equalsIgnoreCase(str(u, "email")) ? u : null;
    }

    String openSession(JsonObject user, JsonObject device) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonArray devices = arr("sessions");
        int id = nextId(devices);
        JsonObject d = obj("id", id, "fk_user", num(user, "id"), "token", token,
                "imei", device != null && str(device, "imei") != null ? str(device, "imei") : "unknown",
                "brand", device != null && str(device, "brand") != null ? str(device, "brand") : "unknown",
                "model", device != null && str(device, "model") != null ? str(device, "model") : "unknown",
                "name", device != null && str(device, "name") != null ? str(device, "name") : "Android",
                "date", now());
        devices.add(d);
        sessions.put(token, obj("fk_user", num(user, "id"), "device", id));
        return token;
    }

    void closeSession(String token) {
        JsonObject s = sessions.remove(token);
        if (s != null) {
            int device = s.get("device").getAsInt();
            JsonArray devices = arr("sessions");
            for (int i = 0; i < devices.size(); i++)
                if (devices.get(i).getAsJsonObject().get("id").getAsInt() == device) { devices.remove(i); break; }
        }
    }

    JsonObject membership(JsonObject user, int organizationId) {
        return first(user.getAsJsonArray("memberships"), m -> num(m, "fk_organization") == organizationId);
    }

    JsonObject trackable(String code) { return first(arr("trackables"), t -> code != null && code.equals(str(t, "code"))); }

    JsonObject route(int id) { return byId(arr("routes"), id); }

    JsonObject vehicle(String plate) { return first(arr("vehicles"), v -> plate != null && plate.equalsIgnoreCase(str(v, "plate"))); }

    // ---- the user-information tree (CACO) ----

    JsonObject caco(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("versions", arr("versions").deepCopy());
        out.add("terms_and_conditions", db.get("terms_and_conditions").deepCopy());
        if (num(user, "accepted_terms") != num(db.getAsJsonObject("health_terms_and_conditions"), "id"))
            out.add("health_terms_and_conditions", db.get("health_terms_and_conditions").deepCopy());
        // The user's surveys that the user has not answered yet.
        out.add("surveys", array(filter(arr("surveys"), v -> num(v, "fk_user") == num(user, "id")
                && first(arr("respondents"), a -> num(a, "fk_survey") == num(v, "id") && num(a, "fk_user") == num(user, "id")) == null)).deepCopy());
        JsonArray orgs = new JsonArray();
        for (JsonElement m : user.getAsJsonArray("memberships")) orgs.add(organization(user, m.getAsJsonObject()));
        out.add("organizations", orgs);
        out.addProperty("mpass", false);
        return out;
    }

    JsonObject organization(JsonObject user, JsonObject m) {
        int orgId = num(m, "fk_organization");
        JsonObject org = without(byId(arr("organizations"), orgId), "novelty_terms", "market_terms");
        // a rules image kept by this server is given at its own address
        if (String.valueOf(str(org, "rules_image")).startsWith("/files/"))
            org.addProperty("rules_image", url(str(org, "rules_image")));
        JsonObject person = obj("id", num(user, "id"), "first_name", str(user, "first_name"), "last_name", str(user, "last_name"),
                "id_number", str(user, "id_number"), "mobile_phone", str(user, "mobile_phone"), "address", str(user, "address"),
                "city", str(user, "city"), "image", str(user, "image") == null ? "" : str(user, "image"),
                "fk_person_role", num(m, "fk_person_role"), "role", str(m, "role"),
                "unread_messages", filter(arr("announcements"), a -> num(a, "fk_organization") == orgId
                        && !a.getAsJsonArray("read_by").contains(user.get("id"))).size(),
                "can_schedule_visits", m.has("can_schedule_visits") && m.get("can_schedule_visits").getAsBoolean());
        if (user.has("identification_type")) person.add("identification_type", user.get("identification_type").deepCopy());
        if (m.has("vaccination_certificate")) person.add("vaccination_certificate", m.get("vaccination_certificate").deepCopy());
        JsonArray trackables = new JsonArray();
        for (JsonElement code : m.getAsJsonArray("trackables")) {
            JsonObject t = trackable(code.getAsString());
            if (t != null) trackables.add(trackableTree(t));
        }
        person.add("trackables", trackables);
        person.add("available_notifications", m.getAsJsonArray("notifications").deepCopy());
        person.add("areas", array(filter(arr("areas"), a -> num(a, "fk_user") == num(user, "id") && num(a, "fk_organization") == orgId)
                .stream().map(a -> without(a, "fk_user", "fk_organization")).collect(java.util.stream.Collectors.toList())));
        person.add("school_transportation_contracts", array(filter(arr("contracts"),
                c -> num(c, "fk_user") == num(user, "id") && num(c, "fk_organization") == orgId)
                .stream().map(c -> without(c, "contract", "fk_user", "fk_organization")).collect(java.util.stream.Collectors.toList())));
        org.add("person", person);
        return org;
    }

    JsonObject trackableTree(JsonObject t) {
        JsonObject out = without(t, "route_schedules");
        JsonArray schedules = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("route_schedules")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject rs = routeSchedule(num(link, "id"));
            if (rs == null) continue;
            if (link.has("stop")) rs.add("stop", link.get("stop").deepCopy());
            schedules.add(rs);
        }
        out.add("route_schedules", schedules);
        return out;
    }

    /** A route schedule as the app reads it (route, schedule, vehicle with its device, crew, status). */
    JsonObject routeSchedule(int id) {
        JsonObject rs = byId(arr("route_schedules"), id);
        if (rs == null) return null;
        JsonObject out = without(rs, "fk_route", "plate");
        out.add("route", route(num(rs, "fk_route")).deepCopy());
        JsonObject v = vehicle(str(rs, "plate"));
        out.add("vehicle", obj("plate", str(v, "plate"), "type", num(v, "type"), "device", v.get("device").deepCopy()));
        return out;
    }
}
