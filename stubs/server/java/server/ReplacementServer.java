// Replacement for the app's back end (its real server cannot be had): answers every request the app makes
// from the data in stubs/server/seed.json, changes that data as requests come,
// and serves the image and asset files of stubs/server/files and the uploaded ones. HTTP on 127.0.0.1:80,
// HTTPS on 127.0.0.1:443 with the key that scripts/android-prep.sh makes (target/server-keystore.p12).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    /** JVM-wide key (System properties) of the running server's state reader, shared by every class loader. */
    private static final String KEY = "replacement.server.state", PUT = "replacement.server.put", RESET = "replacement.server.reset";
    private static final int PAGE = 12, SQUARE_PAGE = 30, MESSAGE_PAGE = 10;

    private final Path dir;
    private final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();

    private ReplacementServer(Path dir) throws IOException {
        this.dir = dir;
        db = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the server once per JVM from the seed (stubs/server, or -Dserver.dir); later calls do nothing. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        Map<Object, Object> props = System.getProperties();
        if (props.containsKey(KEY)) return;
        ReplacementServer s = new ReplacementServer(Paths.get(System.getProperty("server.dir", "stubs/server")));
        // listens where the hosts setting points the app's hosts (127.0.0.1 in stubs/server/hosts)
        String address = "127.0.0.1";
        try { address = InetAddress.getByName("www.app.example").getHostAddress(); } catch (UnknownHostException e) { }
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer h : new HttpServer[] {http, https}) {
            h.createContext("/", s::handle);
            h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; }));
            h.start();
        }
        props.put(KEY, (Supplier<String>) s::stateJson);
        props.put(PUT, (BiConsumer<String, String>) s::set);
        props.put(RESET, (Runnable) s::reload);
    }

    /** Puts the server's data back to the seed (each test begins from it). */
    public static void reset() {
        ((Runnable) System.getProperties().get(RESET)).run();
    }

    /** A copy of the server's live data (the seed's keys, changed by the requests so far). */
    @SuppressWarnings("unchecked")
    public static JsonObject state() {
        return JsonParser.parseString(((Supplier<String>) System.getProperties().get(KEY)).get()).getAsJsonObject();
    }

    /** Sets one key of the server's data to the given JSON (e.g. a newer "update" version for a test). */
    @SuppressWarnings("unchecked")
    public static void put(String key, String json) {
        ((BiConsumer<String, String>) System.getProperties().get(PUT)).accept(key, json);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Replacement server on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("server.keystore", System.getProperty("javax.net.ssl.trustStore", "target/server-keystore.p12"));
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLSv1.2", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private synchronized String stateJson() { return db.toString(); }

    private synchronized void set(String key, String json) { db.add(key, JsonParser.parseString(json)); }

    private synchronized void reload() {
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : new ArrayList<>(db.keySet())) db.remove(key);
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) db.add(e.getKey(), e.getValue());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), p);
            if (path.startsWith("/files/")) {
                byte[] data = file(path.substring(7));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, data == null ? "text/plain" : imageType(data));
                return;
            }
            String reply;
            synchronized (this) { reply = answer(path, p, files); }
            if (reply == null) send(ex, 404, new byte[0], "text/plain");
            else send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** multipart/form-data: text parts go to p, file parts (with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, content);
                else p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private byte[] file(String name) throws IOException {
        if (name.startsWith("upload/")) synchronized (this) { return uploads.get(name); }
        Path f = dir.resolve("files").resolve(name).normalize();
        return f.startsWith(dir.resolve("files")) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- requests

    private String answer(String path, Map<String, String> p, Map<String, byte[]> files) {
        String token = p.get("token");
        JsonObject me = byToken(token);
        boolean bad = token != null && !token.isEmpty() && me == null;   // a token the server does not know
        switch (path) {
            // account
            case "/index.php/Api_new/Login/login_new.html": return login(p);
            case "/index.php/Api_new/Login/is_new_number.html": return find("members", "phone", p.get("phone")) == null ? "1" : "0";
            // member info, profile change, avatar
            case "/index.php/Api/Register/get_info.html":
            case "/index.php/Api_new/Register/get_info.html": return me == null ? "-3" : info(me).toString();
            case "/index.php/Api_new/Register/change_info.html": return me == null ? "-1" : changeInfo(me, p);
            case "/index.php/Api/Register/change_info.html": return "[\"" + (me == null ? "-1" : changeInfo(me, p)) + "\"]";
            case "/index.php/Api_new/Member/head_img.html": return "[\"" + headImg(me, files.get("photo")) + "\"]";
            // unbind, token check, device token
            case "/index.php/Api/Unbind/unbind.html": return me == null ? "-1" : unbind(me, p.get("type_id"));
            case "/index.php/Api_new/Index/verify_token.html": return me == null ? "-1" : "1";
            case "/index.php/Api/Login/update_device_token.html":
                if (me == null) return "-1";
                me.addProperty("device_token", p.getOrDefault("device_token", ""));
                return "1";
            // feed
            case "/index.php/Api_new/Index/get_follow_photos.html": return feed(me, bad, null);
            case "/index.php/Api_new/Index/load_more.html": return feed(me, bad, p.get("lastid"));
            case "/index.php/Api_new/Index/get_photo_info.html": {
                JsonObject w = find("works", "workid", p.get("id"));
                return w == null ? "[]" : arrayOf(List.of(sub(w, me))).toString();
            }
            // like, follow, comments
            case "/index.php/Api_new/Index/like_work.html": return like(me, find("works", "workid", p.get("workid")));
            case "/index.php/Api_new/Member/follow.html": return follow(me, p.get("bymemberid"), true);
            case "/index.php/Api_new/Member/delete_follow.html": return follow(me, p.get("bymemberid"), false);
            case "/index.php/Api_new/Index/get_comment": return comments(p.get("workid")).toString();
            case "/index.php/Api_new/Index/send_comment.html": return comment(me, find("works", "workid", p.get("workid")), p.get("comment"));
            // member page, fans and follows
            case "/index.php/Api_new/Member/member_home.html": return memberHome(me, bad, find("members", "memberid", p.get("memberid")));
            case "/index.php/Api_new/Index/load_more_member_photo.html":
                return arrayOf(subs(page(works(w -> s(w, "memberid").equals(p.get("memberid"))), p.get("lastid"), PAGE), me)).toString();
            case "/index.php/Api_new/Member/get_fans_members.html": return people(me, p.get("memberid"), true);
            case "/index.php/Api_new/Member/get_follow_members.html": return people(me, p.get("memberid"), false);
            // square
            case "/index.php/Api_new/Index/index_page.html": return square(me);
            case "/index.php/Api_new/Discover/get_home_picture.html":
            case "/index.php/Api_new/Discover/load_picture.html": {
                List<JsonObject> l = ordered(p.get("order"));
                if ("like".equals(p.get("order")) && p.containsKey("ids")) l = without(l, p.get("ids"));
                else l = page(l, p.get("lastid"), Integer.MAX_VALUE);
                JsonObject o = new JsonObject();
                o.add("data", arrayOf(l.stream().limit(SQUARE_PAGE).map(this::photo).collect(Collectors.toList())));
                return o.toString();
            }
            // discover lists
            case "/index.php/Api_new/Discover/index.html":
            case "/index.php/Api_new/Discover/load_work.html": {
                List<JsonObject> l = ordered(p.get("order"));
                if ("like".equals(p.get("order")) && p.containsKey("ids")) l = without(l, p.get("ids"));
                else l = page(l, p.get("lastid"), Integer.MAX_VALUE);
                return arrayOf(l.stream().limit(PAGE).map(w -> discover(w, me)).collect(Collectors.toList())).toString();
            }
            // messages
            case "/index.php/Api_new/Member/no_read_message_count.html":
            case "/index.php/Api/Index/get_message_num.html":
                return me == null ? "-1" : String.valueOf(messagesOf(me).stream().filter(m -> !m.get("read").getAsBoolean()).count());
            case "/index.php/Api_new/Member/member_message.html": return me == null ? "-1" : messages(me, null);
            case "/index.php/Api_new/Member/load_more_message.html": return me == null ? "-1" : messages(me, p.get("lastid"));
            case "/index.php/Api/Index/change_unread.html":
                if (me == null) return "-1";
                messagesOf(me).forEach(m -> m.addProperty("read", true));
                return "1";
            // series, characters, camera content, events
            case "/index.php/Api_new/Getmemberxml/get_series_json.html": return bad ? "-1" : series(me, p);
            case "/index.php/Api_new/Index/get_series_info.html": return seriesInfo(p.get("serie_id"));
            case "/index.php/Api_new/Index/get_animations_json.html": {
                JsonObject o = new JsonObject();
                JsonElement a = db.getAsJsonObject("animations").get(p.getOrDefault("character_id", ""));
                o.add("animations", a == null ? new JsonArray() : a);
                return o.toString();
            }
            case "/index.php/Api_new/Getsticker/get_sticker_json.html": return db.get("stickers").toString();
            case "/index.php/Api_new/Index/get_filter.html": return db.get("filters").toString();
            case "/index.php/Api_new/Index/unlock_series.html": return unlock(me, p.get("qrcode"));
            case "/index.php/Api_new/Index/get_index.html":
            case "/index.php/Api/Index/get_index.html": return db.get("events").toString();
            // update check, feedback, start image, short link, photo upload
            case "/page/update/android-update.php": return db.get("update").toString();
            case "/index.php/Api_new/Index/send_suggest.html": {
                if (p.getOrDefault("message", "").isEmpty()) return "-1";
                JsonObject o = new JsonObject();
                o.addProperty("memberid", me == null ? "" : s(me, "memberid"));
                o.addProperty("contact", p.getOrDefault("contact", ""));
                o.addProperty("message", p.get("message"));
                list("suggestions").add(o);
                return "1";
            }
            case "/index.php/Api/Index/get_first_img.html": return db.get("start_image").toString();
            case "/create.php": {
                JsonObject o = new JsonObject();
                o.addProperty("status", 0);
                o.addProperty("tinyurl", "http://dwz.cn/" + Integer.toHexString(p.getOrDefault("url", "").hashCode()));
                return o.toString();
            }
            case "/index.php/Api/Uploadphoto/upload.html": return "[\"" + upload(me, p, files.get("photo")) + "\"]";
            default: return null;   // WebView pages and anything else: 404
        }
    }

    // ---------------------------------------------------------------- accounts and profile

    private String login(Map<String, String> p) {
        String type = p.getOrDefault("type_id", "1"), code = p.get("account_code");
        if (code == null || code.isEmpty()) return "-5";
        JsonObject m;
        if (type.equals("1")) {
            m = find("members", "phone", code);
            if ("1".equals(p.get("login"))) {               // log in
                if (m == null) return "-5";
                if (!s(m, "password").equals(p.get("password"))) return "-6";
            } else {                                        // sign up (after the SMS code)
                if (m != null) return "-7";
                m = newMember();
                m.addProperty("phone", code);
                m.addProperty("password", p.getOrDefault("password", ""));
            }
        } else {                                            // third-party sign-in: an account per platform user
            m = null;
            for (JsonObject o : list("members", null)) if (code.equals(s(o.getAsJsonObject("accounts"), type))) m = o;
            if (m == null) {
                m = newMember();
                m.getAsJsonObject("accounts").addProperty(type, code);
                m.addProperty(platformName(type), p.getOrDefault(platformName(type), ""));
                m.addProperty("name", p.getOrDefault(platformName(type), ""));
                m.addProperty("image_url", p.getOrDefault("head_url", ""));
                m.addProperty("address", p.getOrDefault("address", ""));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", s(m, "name").isEmpty() ? "2" : "1");   // "2": the profile is to be completed
        o.addProperty("token", s(m, "token"));
        o.addProperty("groupid", s(m, "groupid"));
        o.addProperty("memberid", s(m, "memberid"));
        o.addProperty("head_img", s(m, "image_url"));
        o.addProperty("membername", s(m, "name"));
        return o.toString();
    }

    private static String platformName(String type) {
        switch (type) {
            case "2": return "wechat_name";
            case "3": return "weibo_name";
            case "4": return "QQ_name";
            default: return "facebook_name";
        }
    }

    private JsonObject newMember() {
        JsonObject m = new JsonObject();
        m.addProperty("memberid", nextId("members", "memberid"));
        for (String k : new String[] {"phone", "password", "name", "image_url", "sex", "birthday", "description", "truename", "location", "address",
                "consignee_name", "consignee_phone", "consignee_local", "wechat_name", "weibo_name", "QQ_name", "facebook_name"}) m.addProperty(k, "");
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("groupid", "1");
        m.addProperty("grade", "1");
        m.addProperty("country", s(db, "country"));
        m.add("accounts", new JsonObject());
        m.add("unlocked", new JsonArray());
        list("members").add(m);
        return m;
    }

    private JsonObject info(JsonObject m) {
        JsonObject o = new JsonObject();
        String id = s(m, "memberid");
        List<JsonObject> mine = works(w -> s(w, "memberid").equals(id));
        for (String k : new String[] {"name", "image_url", "truename", "phone", "wechat_name", "weibo_name", "QQ_name", "facebook_name", "country",
                "location", "address", "sex", "birthday", "grade", "token", "description", "consignee_name", "consignee_phone", "consignee_local"})
            o.addProperty(k, s(m, k));
        o.addProperty("password", "");
        o.addProperty("like_count", String.valueOf(list("likes", l -> mine.stream().anyMatch(w -> s(w, "workid").equals(s(l, "workid")))).size()));
        o.addProperty("work_count", String.valueOf(mine.size()));
        o.addProperty("work_url", "");
        o.addProperty("contest_count", String.valueOf(mine.stream().filter(w -> !s(w, "contestid").isEmpty()).count()));
        o.addProperty("contest_url", "");
        o.addProperty("follow", String.valueOf(list("follows", f -> s(f, "memberid").equals(id)).size()));
        o.addProperty("fans", String.valueOf(list("follows", f -> s(f, "bymemberid").equals(id)).size()));
        return o;
    }

    private String changeInfo(JsonObject m, Map<String, String> p) {
        for (String k : new String[] {"name", "sex", "birthday", "description", "address", "consignee_name", "consignee_phone", "consignee_local"})
            if (p.containsKey(k)) m.addProperty(k, p.get(k));
        return "1";
    }

    private String headImg(JsonObject m, byte[] photo) {
        if (m == null) return "-1";
        if (photo == null || photo.length == 0) return "0";
        m.addProperty("image_url", store("avatar" + s(m, "memberid"), photo));
        return "1";
    }

    private String unbind(JsonObject m, String type) {
        JsonObject acc = m.getAsJsonObject("accounts");
        int bound = acc.size() + (s(m, "phone").isEmpty() ? 0 : 1);
        boolean has = "1".equals(type) ? !s(m, "phone").isEmpty() : type != null && acc.has(type);
        if (!has || bound < 2) return "-9";                 // not bound, or the only way to sign in
        if ("1".equals(type)) m.addProperty("phone", "");
        else { acc.remove(type); m.addProperty(platformName(type), ""); }
        return "[\"1\",\"" + s(m, "token") + "\"]";
    }

    // ---------------------------------------------------------------- works, likes, follows, comments

    /** The works the viewer follows (with the viewer's own), newest first; with none of those, the newest works. */
    private String feed(JsonObject me, boolean bad, String lastid) {
        List<JsonObject> l = me == null ? new ArrayList<>()
                : works(w -> s(w, "memberid").equals(s(me, "memberid")) || follows(s(me, "memberid"), s(w, "memberid")));
        if (l.isEmpty()) l = works(w -> true);
        List<JsonObject> items = subs(page(l, lastid, PAGE), me);
        if (items.isEmpty()) return "false";                // nothing (more): the app ignores "false", while [] closes the screen
        if (bad) items.get(0).addProperty("no_memberid", 1);
        return arrayOf(items).toString();
    }

    /** A work as the app's Subscribe item, seen by me (null: not logged in). */
    private JsonObject sub(JsonObject w, JsonObject me) {
        String id = s(w, "workid"), meId = me == null ? "" : s(me, "memberid");
        JsonObject a = find("members", "memberid", s(w, "memberid")), o = new JsonObject();
        JsonObject contest = find("contests", "contestid", s(w, "contestid"));
        List<JsonObject> likes = list("likes", l -> s(l, "workid").equals(id));
        List<JsonObject> comments = comments(id);
        o.addProperty("workid", id);
        o.addProperty("memberid", s(w, "memberid"));
        o.addProperty("name", s(a, "name"));
        o.addProperty("image_url", s(a, "image_url"));
        o.addProperty("big_img", s(w, "image"));
        o.addProperty("middle_img", s(w, "image"));
        o.addProperty("contest", s(w, "image"));
        if (contest != null) o.addProperty("zh_name", s(contest, "name_zh"));
        o.addProperty("like", String.valueOf(likes.size()));
        o.addProperty("liked", likes.stream().anyMatch(l -> s(l, "memberid").equals(meId)) ? 1 : 0);
        o.addProperty("follow", follows(meId, s(w, "memberid")) ? 1 : 0);
        o.addProperty("checked", s(w, "checked"));
        o.addProperty("dateline", s(w, "dateline"));
        o.addProperty("comment_count", comments.size());
        o.add("comment", arrayOf(comments));
        List<JsonObject> last = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {       // newest liker first
            JsonObject l = likes.get(i), liker = find("members", "memberid", s(l, "memberid")), ll = new JsonObject();
            ll.addProperty("id", id);
            ll.addProperty("dateline", s(l, "dateline"));
            ll.addProperty("member_head", s(liker, "image_url"));
            ll.addProperty("member_name", s(liker, "name"));
            ll.addProperty("memberid", s(l, "memberid"));
            last.add(ll);
        }
        o.add("last_like", arrayOf(last));
        o.addProperty("shareurl", "http://www.photoapp.example/index.php/First/Photo/index/workid/" + id + "/memberid/" + s(w, "memberid") + ".html");
        o.addProperty("sharetitle", s(a, "name"));
        o.addProperty("sharesubtitle", s(w, "description"));
        o.addProperty("no_memberid", 0);
        return o;
    }

    private List<JsonObject> subs(List<JsonObject> works, JsonObject me) {
        return works.stream().map(w -> sub(w, me)).collect(Collectors.toList());
    }

    private String like(JsonObject me, JsonObject w) {
        if (me == null || w == null) return "-1";
        String id = s(w, "workid"), meId = s(me, "memberid");
        if (!list("likes", l -> s(l, "workid").equals(id) && s(l, "memberid").equals(meId)).isEmpty()) return "-2";
        JsonObject l = new JsonObject();
        l.addProperty("workid", id);
        l.addProperty("memberid", meId);
        l.addProperty("dateline", now());
        list("likes").add(l);
        message(s(w, "memberid"), meId, "5", "", id);
        return "1";
    }

    private String follow(JsonObject me, String other, boolean on) {
        if (me == null || find("members", "memberid", other) == null || other.equals(s(me, "memberid"))) return "-1";
        String meId = s(me, "memberid");
        if (follows(meId, other) == on) return "-2";       // already so
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("memberid", meId);
            f.addProperty("bymemberid", other);
            list("follows").add(f);
        } else {
            list("follows").remove(followRow("follows", meId, other));
        }
        return "1";
    }

    private boolean follows(String member, String other) { return followRow("follows", member, other) != null; }

    private JsonObject followRow(String array, String member, String other) {
        for (JsonObject f : list(array, null)) if (s(f, "memberid").equals(member) && s(f, "bymemberid").equals(other)) return f;
        return null;
    }

    /** The comments of a work, oldest first, with the commenter's name and avatar. */
    private List<JsonObject> comments(String workid) {
        return list("comments", c -> s(c, "workid").equals(workid)).stream().map(c -> {
            JsonObject o = c.deepCopy(), m = find("members", "memberid", s(c, "memberid"));
            o.addProperty("membername", s(m, "name"));
            o.addProperty("head_url", s(m, "image_url"));
            return o;
        }).collect(Collectors.toList());
    }

    private String comment(JsonObject me, JsonObject w, String text) {
        if (me == null || w == null || text == null || text.trim().isEmpty()) return "-1";
        JsonObject c = new JsonObject();
        c.addProperty("cid", nextId("comments", "cid"));
        c.addProperty("workid", s(w, "workid"));
        c.addProperty("memberid", s(me, "memberid"));
        c.addProperty("message", text);
        c.addProperty("dateline", now());
        c.addProperty("replyid", "0");
        c.addProperty("replyMname", "");
        c.addProperty("replymemberid", "");
        list("comments").add(c);
        message(s(w, "memberid"), s(me, "memberid"), "2", text, s(w, "workid"));
        return "1";
    }

    private String memberHome(JsonObject me, boolean bad, JsonObject m) {
        if (bad || m == null) return "-1";
        String id = s(m, "memberid"), meId = me == null ? "" : s(me, "memberid");
        List<JsonObject> mine = works(w -> s(w, "memberid").equals(id));
        JsonObject o = new JsonObject(), member = new JsonObject(), session = new JsonObject();
        o.addProperty("ifFollow", id.equals(meId) ? "0" : follows(meId, id) ? "1" : "-1");
        o.addProperty("contestid", "");
        o.addProperty("contest", "");
        o.addProperty("session_memberid", meId);
        o.addProperty("seriesid", "");
        o.addProperty("memberid", id);
        o.addProperty("workNums", String.valueOf(mine.size()));
        o.addProperty("byfollowNum", String.valueOf(list("follows", f -> s(f, "bymemberid").equals(id)).size()));
        o.addProperty("followNum", String.valueOf(list("follows", f -> s(f, "memberid").equals(id)).size()));
        session.addProperty("memberid", meId);
        session.addProperty("name", me == null ? "" : s(me, "name"));
        session.addProperty("image_url", me == null ? "" : s(me, "image_url"));
        o.add("session_member", session);
        member.addProperty("memberid", id);
        member.addProperty("name", s(m, "name"));
        member.addProperty("image_url", s(m, "image_url"));
        o.add("member", member);
        o.add("works", arrayOf(subs(page(mine, null, PAGE), me)));
        return o.toString();
    }

    /** Fans (who follow memberid) or follows (whom memberid follows), each with the viewer's follow state. */
    private String people(JsonObject me, String memberid, boolean fans) {
        if (find("members", "memberid", memberid) == null) return "false";
        String meId = me == null ? "" : s(me, "memberid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : list("follows", f -> s(f, fans ? "bymemberid" : "memberid").equals(memberid))) {
            JsonObject m = find("members", "memberid", s(f, fans ? "memberid" : "bymemberid")), o = new JsonObject();
            o.addProperty("memberid", s(m, "memberid"));
            o.addProperty("name", s(m, "name"));
            o.addProperty("image_url", s(m, "image_url"));
            o.addProperty("follow", s(m, "memberid").equals(meId) ? -1 : follows(meId, s(m, "memberid")) ? 1 : 0);
            out.add(o);
        }
        return arrayOf(out).toString();
    }

    private String upload(JsonObject me, Map<String, String> p, byte[] photo) {
        if (me == null) return "-1";
        if (photo == null || photo.length == 0) return "0";
        String contest = p.getOrDefault("contestid", ""), meId = s(me, "memberid");
        if (!contest.isEmpty() && works(w -> s(w, "memberid").equals(meId) && s(w, "contestid").equals(contest)).size() >= 3) return "-9";
        JsonObject w = new JsonObject();
        w.addProperty("workid", nextId("works", "workid"));
        w.addProperty("memberid", meId);
        w.addProperty("image", store("work" + s(w, "workid"), photo));
        w.addProperty("contestid", contest);
        w.addProperty("checked", "1");
        w.addProperty("dateline", now());
        w.addProperty("description", p.getOrDefault("description", ""));
        list("works").add(w);
        return "1";
    }

    /** Keeps an uploaded image and answers its URL. */
    private String store(String base, byte[] data) {
        String name = "upload/" + base + "-" + (uploads.size() + 1) + (imageType(data).equals("image/png") ? ".png" : ".jpg");
        uploads.put(name, data);
        return s(db, "files_base") + name;
    }

    // ---------------------------------------------------------------- square and discover

    private String square(JsonObject me) {
        JsonObject data = new JsonObject(), o = new JsonObject();
        data.add("head", db.get("banners"));
        data.add("contests", db.get("contests"));
        data.add("classes", new JsonArray());
        data.add("photos", arrayOf(ordered("selection").stream().limit(SQUARE_PAGE).map(this::photo).collect(Collectors.toList())));
        o.add("data", data);
        return o.toString();
    }

    /** Works in an order of the square: selection (checked "3"), like (most liked) or new (the default). */
    private List<JsonObject> ordered(String order) {
        if ("selection".equals(order)) return works(w -> s(w, "checked").equals("3"));
        List<JsonObject> l = works(w -> true);
        if ("like".equals(order)) l.sort(Comparator.comparingInt((JsonObject w) -> -likes(s(w, "workid"))));
        return l;
    }

    private List<JsonObject> without(List<JsonObject> l, String ids) {
        List<String> skip = Arrays.asList(ids.split(","));
        return l.stream().filter(w -> !skip.contains(s(w, "workid"))).collect(Collectors.toList());
    }

    private int likes(String workid) { return list("likes", l -> s(l, "workid").equals(workid)).size(); }

    private JsonObject photo(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("workid", s(w, "workid"));
        o.addProperty("contest", s(w, "image"));
        o.addProperty("big_img", s(w, "image"));
        o.addProperty("likes", String.valueOf(likes(s(w, "workid"))));
        return o;
    }

    private JsonObject discover(JsonObject w, JsonObject me) {
        JsonObject s = sub(w, me), o = new JsonObject();
        for (String k : new String[] {"workid", "memberid", "name", "image_url", "big_img", "like", "liked"}) o.add(k, s.get(k));
        o.addProperty("description", s(w, "description"));
        return o;
    }

    // ---------------------------------------------------------------- messages

    private void message(String to, String from, String type, String text, String workid) {
        if (to.equals(from)) return;
        JsonObject m = new JsonObject();
        m.addProperty("mid", nextId("messages", "mid"));
        m.addProperty("to", to);
        m.addProperty("from", from);
        m.addProperty("type", type);
        m.addProperty("message", text);
        m.addProperty("workid", workid);
        m.addProperty("url", "");
        m.addProperty("read", false);
        list("messages").add(m);
    }

    private List<JsonObject> messagesOf(JsonObject me) {
        List<JsonObject> l = list("messages", m -> s(m, "to").equals(s(me, "memberid")));
        l.sort(Comparator.comparingLong((JsonObject m) -> -Long.parseLong(s(m, "mid"))));
        return l;
    }

    /** A page of messages, newest first (older than lastid); the ones answered count as read. */
    private String messages(JsonObject me, String lastid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messagesOf(me)) {
            if (out.size() == MESSAGE_PAGE) break;
            if (lastid != null && Long.parseLong(s(m, "mid")) >= Long.parseLong(lastid)) continue;
            m.addProperty("read", true);
            JsonObject from = find("members", "memberid", s(m, "from")), w = find("works", "workid", s(m, "workid")), o = new JsonObject();
            for (String k : new String[] {"mid", "type", "message", "workid", "url"}) o.addProperty(k, s(m, k));
            o.addProperty("memberid", s(m, "from"));
            o.addProperty("name", s(from, "name"));
            o.addProperty("image_url", s(from, "image_url"));
            o.addProperty("contest", s(w, "image"));
            out.add(o);
        }
        return arrayOf(out).toString();
    }

    // ---------------------------------------------------------------- series

    private String series(JsonObject me, Map<String, String> p) {
        JsonArray unlocked = me == null ? new JsonArray() : me.getAsJsonArray("unlocked");
        String version = s(db, "series_version"), memberVersion = me == null ? "0" : s(me, "memberid") + "." + unlocked.size();
        if (version.equals(p.get("version")) && memberVersion.equals(p.get("memberversion"))) return "1";   // unchanged
        JsonArray series = db.getAsJsonArray("series").deepCopy();
        for (JsonElement e : series) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "lock").equals("1") && unlocked.contains(o.get("serie_id"))) o.addProperty("lock", "2");
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("member_version", memberVersion);
        o.addProperty("country", me == null ? s(db, "country") : s(me, "country"));
        o.add("series", series);
        return o.toString();
    }

    private String seriesInfo(String id) {
        JsonObject s = find("series", "serie_id", id), d = id == null ? null : db.getAsJsonObject("series_detail").getAsJsonObject(id);
        if (s == null || d == null) return "{}";
        JsonObject o = d.deepCopy();
        for (String k : new String[] {"serie_name_cn", "serie_name_zh", "serie_name_jp", "serie_name_en", "serie_inner_image_url"}) o.addProperty(k, s(s, k));
        return o.toString();
    }

    private String unlock(JsonObject me, String code) {
        JsonObject codes = db.getAsJsonObject("unlock_codes"), o = new JsonObject(), data = new JsonObject();
        String result = "0";
        if (me != null && code != null && codes.has(code)) {
            if (!me.getAsJsonArray("unlocked").contains(codes.get(code))) me.getAsJsonArray("unlocked").add(codes.get(code));
            result = "1";
        }
        data.addProperty("result", result);
        o.add("data", data);
        return o.toString();
    }

    // ---------------------------------------------------------------- data helpers

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private JsonArray list(String array) {
        if (!db.has(array)) db.add(array, new JsonArray());
        return db.getAsJsonArray(array);
    }

    private List<JsonObject> list(String array, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list(array)) if (keep == null || keep.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String array, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list(array, null)) if (value.equals(s(o, key))) return o;
        return null;
    }

    private JsonObject byToken(String token) { return token == null || token.isEmpty() ? null : find("members", "token", token); }

    /** Works that pass keep, newest (highest workid) first. */
    private List<JsonObject> works(Predicate<JsonObject> keep) {
        List<JsonObject> l = list("works", keep);
        l.sort(Comparator.comparingLong((JsonObject w) -> -Long.parseLong(s(w, "workid"))));
        return l;
    }

    /** Up to n items after the one whose workid is lastid (from the start when lastid is null). */
    private static List<JsonObject> page(List<JsonObject> l, String lastid, int n) {
        int from = 0;
        if (lastid != null && !lastid.isEmpty()) {
            from = l.size();
            for (int i = 0; i < l.size(); i++) if (s(l.get(i), "workid").equals(lastid)) from = i + 1;
        }
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.min(n, l.size()))));
    }

    private static JsonArray arrayOf(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private String nextId(String array, String key) {
        long max = 0;
        for (JsonObject o : list(array, null)) max = Math.max(max, Long.parseLong(s(o, key)));
        return String.valueOf(max + 1);
    }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }
}
