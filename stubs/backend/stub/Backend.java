// Stand-in for the app's backend, for local runs and tests (not the real server).
// Replies are computed from stubs/backend/stub/data.json and the request's form.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public final List<Map<String, String>> gioBindings = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> adRecords = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = Map.of(
            "/exam/findUserInterestCourse", this::interestCourse,
            "/exam/findClassTabbar", this::classTabbar,
            "/userInfo/getAdList", this::adList,
            "/userInfo/addAdRecord", this::addAdRecord,
            "/index/addGIOMsg", this::addGioMsg);
    private final JsonObject data;
    private final HttpServer server;

    /** A reply with a non-zero errcode. */
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private Backend(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Path.of("stubs/backend/stub/data.json"), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stub listening on http://127.0.0.1:" + b.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        var route = routes.get(ex.getRequestURI().getPath());
        try {
            if (route == null) {
                status = 404;
                throw new Fail(404, "unknown path: " + ex.getRequestURI().getPath());
            }
            out = route.apply(parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("errcode", f.code);
            out.addProperty("errmsg", f.getMessage());
        }
        byte[] body = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(1, "malformed form body");
        }
        return form;
    }

    private static void need(Map<String, String> form, String... keys) {
        for (String k : keys) if (!form.containsKey(k)) throw new Fail(1, "missing parameter: " + k);
    }

    private JsonObject category(String id) {
        JsonObject c = data.getAsJsonObject("categories").getAsJsonObject(id);
        if (c == null) throw new Fail(2, "unknown category: " + id);
        return c;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 0);
        return o;
    }

    private JsonObject interestCourse(Map<String, String> f) {
        need(f, "categoryId", "market");
        JsonObject c = category(f.get("categoryId"));
        JsonArray names = new JsonArray(), flags = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("courses")) {
            JsonObject name = e.getAsJsonObject().deepCopy(), flag = name.deepCopy();
            name.remove("isMember");
            flag.remove("name");
            names.add(name);
            flags.add(flag);
        }
        JsonObject exam = new JsonObject();
        exam.addProperty("categoryId", f.get("categoryId"));
        exam.add("templateId", c.get("templateId"));
        exam.add("courseList", names);
        JsonObject r = ok();
        r.add("interestExam", exam);
        r.add("appTabbarList", c.get("appTabbarList"));
        r.add("isShowUnit", c.get("isShowUnit"));
        r.add("courseList", flags);
        return r;
    }

    private JsonObject classTabbar(Map<String, String> f) {
        need(f, "market", "categoryId");
        JsonObject c = category(f.get("categoryId"));
        JsonObject r = ok();
        r.add("isShow", c.get("classShow"));
        if (f.containsKey("type")) {
            JsonElement dot = c.getAsJsonObject("redDot").get(f.get("type"));
            r.addProperty("redDot", dot == null ? "0" : dot.getAsString());
        }
        return r;
    }

    private JsonObject adList(Map<String, String> f) {
        need(f, "type", "market", "categoryid", "courseid", "uid", "version", "pageType", "isChange");
        String cat = f.get("categoryid");
        if (!cat.isEmpty()) category(cat);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            String adCat = ad.get("categoryid").getAsString();
            if (ad.get("type").getAsString().equals(f.get("type"))
                    && ad.get("pageType").getAsString().equals(f.get("pageType"))
                    && (adCat.isEmpty() || adCat.equals(cat))) list.add(ad);
        }
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    private JsonObject addAdRecord(Map<String, String> f) {
        need(f, "market", "uid", "id", "event", "pageType");
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("ads"))
            known |= e.getAsJsonObject().get("id").getAsString().equals(f.get("id"));
        if (!known) throw new Fail(2, "unknown ad id: " + f.get("id"));
        adRecords.add(f);
        return ok();
    }

    private JsonObject addGioMsg(Map<String, String> f) {
        need(f, "phone_uuid", "userid", "package_name", "market", "is_visitor", "platform");
        gioBindings.add(f);
        return ok();
    }
}
