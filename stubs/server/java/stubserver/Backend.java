// Stands in for the app's backend (all api.*.example hosts and admin.rentapp.example): state in memory, seeded
// from seed.json, one handler per path; every answer is computed from the state and the request. Every picture
// the seed names is answered with one placeholder image (placeholder.png beside seed.json); an uploaded file is
// kept and served back with the bytes it was uploaded with. WeChat's hosts are handed to the WeChat stand-in.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Backend {
    public record Req(String method, String host, String path, Map<String, String> params, Map<String, String> files,
                      Map<String, byte[]> data) {
        String p(String k) { String v = params.get(k); return v == null ? "" : v; }
        long n(String k) { try { return Long.parseLong(p(k).trim()); } catch (NumberFormatException e) { return 0; } }
    }
    record Out(int status, String type, byte[] body) {
        Out(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
    }
    static final class Fail extends RuntimeException { final int code; Fail(int c, String m) { super(m); code = c; } }
    interface H { Object h(Req r, JsonObject me) throws Exception; }

    static final Gson G = new Gson();
    static final Map<String, H> T = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>();
    static final List<Req> requests = new ArrayList<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Set<String> verified = new HashSet<>();
    static final Map<String, Out> files = new HashMap<>();
    static byte[] placeholder;
    static JsonObject db;
    static String rsaKey;
    static int uploads;
    static final String[] MI = {"c_work", "c_work_id", "c_hometown", "c_address", "c_name", "c_phone", "c_from_area_type",
            "c_from_area_info", "c_birthday", "c_nation", "c_marital_status", "c_sex", "c_email", "c_identity",
            "c_identity_img", "c_identity_type", "c_emergency", "c_emergency_phone", "c_culture_level"};

    static synchronized void load() {
        try (Reader in = seed()) {
            db = fix(G.fromJson(in, JsonObject.class)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        requests.clear();
        codes.clear();
        verified.clear();
        files.clear();
        pictures(db);
    }

    // every http(s) URL of a picture in the seed's strings (lists split at "," and "&&") is answered with the placeholder
    static void pictures(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> pictures(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(Backend::pictures);
        else if (e.isJsonPrimitive())
            for (String u : e.getAsString().split(",|&&"))
                if (u.matches("https?://[^/\\s]+/\\S*\\.(jpe?g|png|gif)")) files.put(u.replaceFirst("https?://", ""), new Out(200, "image/png", placeholder()));
    }

    static byte[] placeholder() {
        if (placeholder == null) try {
            Path f = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")).resolveSibling("placeholder.png");
            placeholder = Files.exists(f) ? Files.readAllBytes(f) : Objects.requireNonNull(Backend.class.getResourceAsStream("/placeholder.png")).readAllBytes();
        } catch (Exception x) {
            throw new IllegalStateException("placeholder.png", x);
        }
        return placeholder;
    }

    static Reader seed() throws Exception {
        Path f = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        InputStream in = Files.exists(f) ? Files.newInputStream(f) : Backend.class.getResourceAsStream("/seed.json");
        return new InputStreamReader(Objects.requireNonNull(in, "seed.json not found"), StandardCharsets.UTF_8);
    }

    // "@+3d", "@-2h", "@0d|yyyyMM": a time relative to now, as epoch seconds or formatted with the pattern
    static JsonElement fix(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) o.add(k, fix(o.get(k)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fix(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("@[+-]?\\d+[dhm](\\|.*)?")) {
            String[] t = e.getAsString().substring(1).split("\\|", 2);
            char u = t[0].charAt(t[0].length() - 1);
            long sec = now() + Long.parseLong(t[0].substring(0, t[0].length() - 1)) * (u == 'd' ? 86400 : u == 'h' ? 3600 : 60);
            return t.length > 1 ? new JsonPrimitive(fmt(t[1], sec)) : new JsonPrimitive(sec);
        }
        return e;
    }

    static synchronized Out call(Req r) {
        requests.add(r);
        if (r.host().endsWith("weixin.qq.com") || r.host().endsWith("qlogo.cn")) return WeChat.call(r);
        Out file = files.get(r.host() + r.path());
        if (file != null && r.method().equals("GET")) return file;
        String key = r.path().toLowerCase();
        H h = T.get(key);
        if (h == null) return new Out(404, "application/json", o("code", 0, "msg", "not found", "url", "").toString());
        try {
            JsonElement uid = db.getAsJsonObject("tokens").get(r.p("token"));
            JsonObject me = uid == null ? null : user(uid.getAsString());
            if (me == null && !OPEN.contains(key)) throw new Fail(-200, "请先登录");
            Object res = h.h(r, me);
            return res instanceof String s ? new Out(200, "text/html; charset=utf-8", s) : new Out(200, "application/json; charset=utf-8", res.toString());
        } catch (Fail f) {
            return new Out(200, "application/json; charset=utf-8", o("code", f.code, "msg", f.getMessage(), "url", "").toString());
        } catch (Exception e) {
            return new Out(500, "application/json; charset=utf-8", o("code", 0, "msg", String.valueOf(e), "url", "").toString());
        }
    }

    // ---- helpers
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : G.toJsonTree(kv[i + 1]));
        return j;
    }
    static JsonObject ok(Object data) { return ok(data, "success"); }
    static JsonObject ok(Object data, String msg) { return o("code", 1, "msg", msg, "url", "", "data", data); }
    static Fail fail(String msg) { return new Fail(0, msg); }
    static Stream<JsonObject> st(String c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(c)) l.add(e.getAsJsonObject());
        return l.stream();
    }
    static JsonObject find(String c, String k, Object v) {
        String s = String.valueOf(v);
        return st(c).filter(x -> s.equals(s(x, k))).findFirst().orElse(null);
    }
    static JsonObject mine(String c, String k, Object v, String owner, JsonObject me, String msg) {
        JsonObject x = find(c, k, v);
        if (x == null || n(x, owner) != id(me)) throw fail(msg);
        return x;
    }
    static String s(JsonObject x, String k) {
        JsonElement e = x == null ? null : x.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static long n(JsonObject x, String k) {
        try { return (long) Double.parseDouble(s(x, k)); } catch (NumberFormatException e) { return 0; }
    }
    static JsonObject add(String c, String idKey, JsonObject x) {
        x.addProperty(idKey, st(c).mapToLong(y -> n(y, idKey)).max().orElse(0) + 1);
        db.getAsJsonArray(c).add(x);
        return x;
    }
    static long now() { return System.currentTimeMillis() / 1000; }
    static String fmt(String p, long sec) { return new SimpleDateFormat(p).format(new Date(sec * 1000)); }
    static String today() { return fmt("yyyy-MM-dd", now()); }
    static JsonArray arr(Stream<? extends JsonElement> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }
    static <X> Stream<X> page(Stream<X> s, Req r, int size) { return s.skip((Math.max(1, r.n("p")) - 1) * size).limit(size); }
    static JsonObject user(Object id) { return find("users", "c_id", id); }
    static long id(JsonObject u) { return u == null ? -1 : n(u, "c_id"); }
    static Comparator<JsonObject> desc(String k) { return Comparator.comparingLong((JsonObject x) -> n(x, k)).reversed(); }
    static void need(boolean ok, String msg) { if (!ok) throw fail(msg); }
    static String upload(Req r, String field) {
        String f = r.files().get(field);
        if (f == null) return null;
        String name = f.substring(0, f.lastIndexOf(':')), at = "api.example/upload/" + (++uploads) + "/" + name;
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        files.put(at, new Out(200, type == null ? "application/octet-stream" : type, r.data().get(field)));
        return "http://" + at;
    }
    static String pics(Req r, String prefix) {
        List<String> l = new ArrayList<>();
        for (int i = 0; r.files().containsKey(prefix + i); i++) l.add(upload(r, prefix + i));
        return String.join(",", l);
    }
    /**
     * No text message is sent, even though the answer says one was: the four-digit code is only
     * stored in codes under "phone|type". A later request for the same pair replaces it, and check
     * removes it after its first match.
     */
    static void sms(String phone, String type) {
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        codes.put(phone + "|" + type, String.format("%04d", new Random().nextInt(10000)));
    }
    static void check(String phone, String type, String code) {
        need(!code.isEmpty() && code.equals(codes.get(phone + "|" + type)), "验证码错误");
        codes.remove(phone + "|" + type);
    }
    static String md5(String s) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    // ---- views
    static JsonObject login(JsonObject u, String regId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(t, id(u));
        if (!regId.isEmpty()) u.addProperty("registration_id", regId);
        JsonObject d = u.deepCopy();
        d.remove("password");
        return o("user_id", id(u), "token", t, "data", d);
    }
    static Stream<JsonObject> of(String c, long mid) { return st(c).filter(y -> n(y, "mid") == mid && n(y, "status") >= 0); }
    static JsonObject mv(JsonObject m, JsonObject me) {
        JsonObject x = m.deepCopy(), u = user(s(m, "c_uid"));
        long mid = n(m, "c_id");
        List<JsonObject> js = of("joins", mid).collect(Collectors.toList());
        x.addProperty("type", s(db.getAsJsonObject("article_type"), s(m, "c_type")));
        x.addProperty("user_name", s(u, "c_name"));
        x.addProperty("user_avatar", s(u, "c_wx_head_pic"));
        x.addProperty("user_estate", s(u, "estate_name"));
        x.addProperty("commentCount", of("comments", mid).count());
        x.addProperty("likesCount", of("likes", mid).count());
        x.addProperty("isLike", of("likes", mid).anyMatch(l -> n(l, "uid") == id(me)) ? 1 : 0);
        x.addProperty("joinCount", js.size());
        x.addProperty("isJoin", js.stream().anyMatch(j -> n(j, "uid") == id(me)) ? 1 : 0);
        x.addProperty("finish", n(m, "c_deadline") > 0 && n(m, "c_deadline") < now());
        x.add("joinList", arr(js.stream().map(j -> {
            JsonObject ju = user(s(j, "uid"));
            return o("id", n(j, "id"), "user_id", n(j, "uid"), "model", "family", "mid", mid, "status", n(j, "status"),
                    "content", s(j, "content"), "phone", s(ju, "c_phone"), "contact_content", "", "avatar", s(ju, "c_wx_head_pic"),
                    "user_name", s(ju, "c_name"), "contact_time", n(j, "contact_time"));
        })));
        return x;
    }
    static JsonArray moments(Stream<JsonObject> s, Req r, JsonObject me) {
        return arr(page(s.filter(m -> n(m, "c_status") == 1).sorted(desc("c_id")), r, 10).map(m -> mv(m, me)));
    }
    static JsonObject cv(JsonObject c) {
        JsonObject u = user(s(c, "uid")), to = user(s(c, "to"));
        return o("id", n(c, "id"), "uid", n(c, "uid"), "pid", n(c, "reply_id"), "mid", n(c, "mid"), "status", n(c, "status"),
                "reply_id", n(c, "reply_id"), "uname", s(u, "c_name"), "content", s(c, "content"), "model", "family", "ip", "",
                "avatar", s(u, "c_wx_head_pic"), "url", "", "is_contact", n(c, "status"), "phone", s(u, "c_phone"),
                "toAvatart", s(to, "c_wx_head_pic"), "toname", s(to, "c_name"), "reply", n(c, "reply_id") > 0,
                "datetime", n(c, "create_time"), "create_time", n(c, "create_time"));
    }
    static JsonObject moment(Object mid) {
        JsonObject m = find("moments", "c_id", mid);
        need(m != null && n(m, "c_status") == 1, "内容不存在或已删除");
        return m;
    }
    static void notify(long to, JsonObject from, String type, JsonObject m, String text) {
        if (to == id(from)) return;
        String title = s(from, "c_name") + Map.of("comment", "评论了你的动态", "like", "赞了你的动态").getOrDefault(type, "报名了你的活动");
        add("messages", "id", o("user_id", to, "type", type, "title", title, "content", text, "create_time", now(),
                "update_time", now(), "push", 1, "avatar", s(from, "c_wx_head_pic"), "name", s(from, "c_name"),
                "news_desc", s(m, "c_desc"), "news_img", s(m, "c_cover"), "comment_content", type.equals("comment") ? text : "",
                "join_content", type.equals("comment") ? "" : text, "article_type", n(m, "c_type"),
                "extra", o("aid", n(m, "c_id"), "atype", n(m, "c_type"), "aurl", s(m, "url")), "read", 0));
    }
    static Stream<JsonObject> msgs(JsonObject me) { return st("messages").filter(x -> n(x, "user_id") == id(me)).sorted(desc("id")); }
    static JsonObject topic(JsonObject t) {
        String title = s(t, "title");
        List<JsonObject> ms = st("moments").filter(m -> n(m, "c_status") == 1 && hasTopic(m, title)).collect(Collectors.toList());
        JsonObject u = user(s(t, "user_id"));
        return o("id", s(t, "id"), "title", title, "count", ms.size(), "summary", s(t, "summary"), "pic", s(t, "pic"),
                "today", ms.stream().filter(m -> fmt("yyyy-MM-dd", n(m, "c_createtime")).equals(today())).count(),
                "user_head_pic", s(u, "c_wx_head_pic"), "user_name", s(u, "c_name"), "user_id", n(t, "user_id"),
                "share_url", "http://m.rentapp.example/topic/share/id/" + s(t, "id"));
    }
    static boolean hasTopic(JsonObject m, String title) {
        return m.has("c_topic") && m.get("c_topic").toString().contains(G.toJson(title)) || s(m, "c_desc").contains("#" + title + "#");
    }
    static Stream<JsonObject> topics() { return st("topics").filter(t -> n(t, "status") == 1).map(Backend::topic); }
    static JsonObject signs(JsonObject me, String month) {
        Set<String> days = st("signs").filter(x -> n(x, "uid") == id(me)).map(x -> s(x, "date")).collect(Collectors.toSet());
        int num = 0;
        long t = days.contains(today()) ? now() : now() - 86400;
        for (; days.contains(fmt("yyyy-MM-dd", t)); t -= 86400) num++;
        String ym = month.matches("\\d{6}") ? month.substring(0, 4) + "-" + month.substring(4) : fmt("yyyy-MM", now());
        return o("isSign", days.contains(today()), "num", num, "days", arr(st("signs")
                .filter(x -> n(x, "uid") == id(me) && s(x, "date").startsWith(ym))
                .map(x -> o("c_id", n(x, "c_id"), "date", s(x, "date"), "create_time", n(x, "create_time")))));
    }
    static JsonObject contract(JsonObject me) {
        need(n(me, "c_status") == 2, "您还不是租客");
        return st("contracts").filter(c -> n(c, "uid") == id(me) && s(c, "status").equals("2")).findFirst()
                .orElseThrow(() -> fail("没有生效中的合同"));
    }
    static JsonObject house(JsonObject me) { return find("houses", "id", s(contract(me), "house_id")); }
    static JsonObject bill(JsonObject me) {
        List<JsonObject> l = st("bills").filter(b -> n(b, "c_user_id") == id(me)).sorted(desc("c_id")).collect(Collectors.toList());
        need(!l.isEmpty(), "暂无账单");
        return l.stream().filter(b -> n(b, "c_status") == 0).findFirst().orElse(l.get(0));
    }
    static long due(JsonObject b) {
        if (n(b, "c_status") == 1) return 0;
        long f = 0;
        for (JsonElement e : b.getAsJsonArray("c_fine_detail")) f += n(e.getAsJsonObject(), "num");
        return n(b, "c_sum") + f;
    }
    static JsonObject order(Req r, JsonObject me) {
        JsonObject b = mine("bills", "c_id", r.p("order_id"), "c_user_id", me, "订单不存在");
        if (n(b, "c_status") == 1) throw new Fail(10800, "订单已支付");
        long off = 0;
        for (String c : r.p("coupon_ids").split(",")) {
            JsonObject cp = find("coupons", "id", c.trim());
            if (cp != null && n(cp, "uid") == id(me) && n(cp, "status") == 0) off += n(cp, "value");
        }
        b.addProperty("c_trade_id", "T" + s(b, "c_id") + "_" + System.currentTimeMillis());
        b.addProperty("pay_total", Math.max(1, due(b) - off));
        return b;
    }
    static JsonObject memberInfo(JsonObject me) {
        if (!me.has("member_info")) me.add("member_info", new JsonObject());
        JsonObject mi = me.getAsJsonObject("member_info"), x = new JsonObject();
        for (String k : MI) x.addProperty(k, s(mi, k));
        return x;
    }

    static void on(boolean open, String path, H h) {
        T.put(path.toLowerCase(), h);
        if (open) OPEN.add(path.toLowerCase());
    }

    static {
        // ---- account
        on(true, "/public/login", (r, me) -> {
            JsonObject u = find("users", "c_phone", r.p("username"));
            need(u != null && !r.p("username").isEmpty(), "用户不存在");
            need(s(u, "password").equals(r.p("password")), "密码错误");
            return ok(login(u, r.p("registration_id")), "登录成功");
        });
        on(true, "/public/loginWechat", (r, me) -> {
            need(!r.p("id").isEmpty(), "微信授权失败");
            JsonObject u = find("users", "unionid", r.p("id"));
            if (u == null) {
                JsonObject w = G.fromJson(r.p("data").isEmpty() ? "{}" : r.p("data"), JsonObject.class);
                u = add("users", "c_id", o("c_phone", "", "password", "", "c_name", s(w, "nickname"), "c_wx_name", s(w, "nickname"),
                        "c_wx_head_pic", s(w, "headimgurl"), "c_status", 1, "c_sex", n(w, "sex"), "c_address", "", "estate_name", "",
                        "c_hobby", "", "score", 0, "unionid", r.p("id")));
            }
            return ok(login(u, r.p("registration_id")), "登录成功");
        });
        on(true, "/public/sendMsg", (r, me) -> {
            boolean known = find("users", "c_phone", r.p("phone")) != null;
            need(!r.p("type").equals("app_reg") || !known, "该手机号已注册");
            need(!r.p("type").equals("app_findpwd") || known, "该手机号未注册");
            sms(r.p("phone"), r.p("type"));
            return ok(null, "验证码已发送");
        });
        on(true, "/public/checkMsg", (r, me) -> {
            check(r.p("phone"), r.p("type"), r.p("code"));
            verified.add(r.p("phone") + "|" + r.p("type"));
            return ok(null, "验证成功");
        });
        on(true, "/public/reg", (r, me) -> {
            String ph = r.p("phone");
            need(find("users", "c_phone", ph) == null, "该手机号已注册");
            need(verified.remove(ph + "|app_reg"), "请先验证手机号");
            need(r.p("password").length() >= 6 && r.p("password").equals(r.p("pwd")), "密码至少6位且两次一致");
            JsonObject u = add("users", "c_id", o("c_phone", ph, "password", r.p("password"), "c_name", "用户" + ph.substring(7),
                    "c_wx_head_pic", "", "c_status", 1, "c_sex", 0, "c_address", "", "estate_name", "", "c_hobby", "", "score", 0));
            return ok(login(u, r.p("registration_id")), "注册成功");
        });
        on(true, "/public/findPwd", (r, me) -> {
            JsonObject u = find("users", "c_phone", r.p("phone"));
            need(u != null && verified.remove(r.p("phone") + "|app_findpwd"), "请先验证手机号");
            need(r.p("password").length() >= 6 && r.p("password").equals(r.p("pwd")), "密码至少6位且两次一致");
            u.addProperty("password", r.p("password"));
            return ok(null, "密码已重置");
        });
        on(true, "/public/alert", (r, me) -> ok(db.get("alert")));
        on(false, "/public/published", (r, me) -> ok(o("msg", s(db, "publishHint"))));
        on(false, "/public/sentChangePhoneMsg", (r, me) -> {
            need(find("users", "c_phone", r.p("phone")) == null, "该手机号已被使用");
            sms(r.p("phone"), "change");
            return ok(null, "验证码已发送");
        });
        on(true, "/push/regDevice", (r, me) -> {
            need(!r.p("registration_id").isEmpty(), "registration_id 不能为空");
            if (me != null) me.addProperty("registration_id", r.p("registration_id"));
            return ok(null);
        });

        // ---- user
        on(true, "/user/index", (r, me) -> {
            JsonObject u = user(r.p("uid"));
            need(u != null, "用户不存在");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"c_id", "c_name", "c_address", "c_wx_head_pic", "c_phone", "c_status", "c_sex", "c_hobby"})
                info.add(k, u.get(k));
            return ok(o("score", n(u, "score"), "newsCount", msgs(u).filter(x -> n(x, "read") == 0).count(), "scoreShow", true, "info", info));
        });
        on(false, "/user/infoBase", (r, me) -> {
            if (!r.p("c_name").trim().isEmpty()) me.addProperty("c_name", r.p("c_name").trim());
            String pic = upload(r, "portraitUrl");
            if (pic != null) me.addProperty("c_wx_head_pic", pic);
            return ok(null, "保存成功");
        });
        on(false, "/user/changePwd", (r, me) -> {
            need(r.p("password").length() >= 6 && r.p("password").equals(r.p("pwd")), "密码至少6位且两次一致");
            me.addProperty("password", r.p("password"));
            JsonObject info = me.deepCopy();
            info.remove("password");
            info.addProperty("c_nickname", s(me, "c_name"));
            return ok(o("info", info, "isBindWechat", me.has("unionid") ? "1" : "0", "hobbys", s(me, "c_hobby"), "works", s(me, "c_work")), "密码已修改");
        });
        on(false, "/user/changeUserPhone", (r, me) -> {
            check(r.p("new_phone"), "change", r.p("vailData"));
            me.addProperty("c_phone", r.p("new_phone"));
            return ok(null, "手机号已修改");
        });
        on(false, "/user/infoScore", (r, me) -> ok(o("score", n(me, "score"))));
        on(false, "/family/rank", (r, me) -> {
            List<JsonObject> l = st("users").sorted(desc("score")).collect(Collectors.toList());
            java.util.function.Function<JsonObject, JsonObject> rank = u -> o("user_id", id(u), "avatar", s(u, "c_wx_head_pic"),
                    "name", s(u, "c_name"), "score", n(u, "score"), "level", l.indexOf(u) + 1);
            return ok(o("list", arr(l.stream().map(rank)), "me", rank.apply(me)));
        });
        on(false, "/user/blackList", (r, me) -> ok(o("list", arr(st("blacklist").filter(b -> n(b, "uid") == id(me)).map(b -> {
            JsonObject u = user(s(b, "follow_id"));
            return o("follow_id", id(u), "name", s(u, "c_name"), "avatar", s(u, "c_wx_head_pic"), "status", 1);
        })))));
        on(false, "/user/blackAdd", (r, me) -> {
            need(user(r.p("follow_id")) != null && r.n("follow_id") != id(me), "用户不存在");
            JsonArray a = db.getAsJsonArray("blacklist");
            for (int i = 0; i < a.size(); i++) {
                JsonObject b = a.get(i).getAsJsonObject();
                if (n(b, "uid") == id(me) && n(b, "follow_id") == r.n("follow_id")) {
                    a.remove(i);
                    return ok(null, "已移出黑名单");
                }
            }
            a.add(o("uid", id(me), "follow_id", r.n("follow_id")));
            return ok(null, "已加入黑名单");
        });
        on(true, "/user/family", (r, me) -> ok(o("lists", moments(st("moments").filter(m -> n(m, "c_uid") == r.n("uid")), r, me))));
        on(true, "/user/join", (r, me) -> ok(o("lists", moments(st("moments")
                .filter(m -> of("joins", n(m, "c_id")).anyMatch(j -> n(j, "uid") == r.n("uid"))), r, me))));
        on(false, "/user/news", (r, me) -> {
            List<JsonObject> l = page(msgs(me), r, 10).collect(Collectors.toList());
            l.forEach(x -> x.addProperty("read", 1));
            return ok(o("lists", arr(l.stream())));
        });
        on(false, "/user/newsDelete", (r, me) -> {
            Set<String> ids = new HashSet<>(Arrays.asList(r.p("id").split(",")));
            JsonArray a = db.getAsJsonArray("messages");
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject x = a.get(i).getAsJsonObject();
                if (n(x, "user_id") == id(me) && ids.contains(s(x, "id"))) a.remove(i);
            }
            return ok(null, "删除成功");
        });
        on(false, "/user/delComment", (r, me) -> {
            JsonObject c = find("comments", "id", r.p("id"));
            need(c != null && n(c, "status") >= 0, "评论不存在");
            need(n(c, "uid") == id(me) || n(find("moments", "c_id", s(c, "mid")), "c_uid") == id(me), "无权删除");
            c.addProperty("status", -1);
            return ok(null, "删除成功");
        });
        on(false, "/user/delArticle", (r, me) -> {
            mine("moments", "c_id", r.p("id"), "c_uid", me, "无权删除").addProperty("c_status", -1);
            return ok(null, "删除成功");
        });

        // ---- news
        on(false, "/news/count", (r, me) -> ok(o("newsCount", msgs(me).filter(x -> n(x, "read") == 0).count())));
        on(false, "/news/index_new", (r, me) -> {
            JsonObject c = new JsonObject();
            for (String t : new String[]{"system", "comment", "like", "join", "help"})
                c.add(t, o("count", msgs(me).filter(x -> n(x, "read") == 0 && s(x, "type").equals(t)).count()));
            c.add("notice", o("count", st("notices").filter(x -> n(x, "c_date") > n(me, "notice_seen")).count()));
            return ok(o("countData", c));
        });
        on(false, "/news/lists", (r, me) -> {
            List<JsonObject> l = page(msgs(me).filter(x -> s(x, "type").equals(r.p("type"))), r, 10).collect(Collectors.toList());
            l.forEach(x -> x.addProperty("read", 1));
            return ok(o("lists", arr(l.stream())));
        });

        // ---- family (moments)
        on(true, "/family/indexBanner", (r, me) -> ok(o("banners", arr(st("banners").filter(b -> n(b, "c_status") == 1)))));
        on(true, "/family/indexLists", (r, me) -> {
            long since = r.n("since_id"), max = r.n("max_id"), count = r.n("count") > 0 ? r.n("count") : 20;
            return ok(o("lists", arr(st("moments").filter(m -> n(m, "c_status") == 1 && n(m, "c_id") > since
                    && (max <= 0 || n(m, "c_id") < max)).sorted(desc("c_id")).limit(count).map(m -> mv(m, me)))));
        });
        on(false, "/family/update", (r, me) -> {
            need(!r.p("c_desc").trim().isEmpty(), "内容不能为空");
            long type = r.n("c_type"), score = r.n("c_score");
            JsonArray tags = new JsonArray();
            try { tags = G.fromJson(r.p("c_topic"), JsonArray.class); } catch (RuntimeException ignored) { }
            if (tags == null) tags = new JsonArray();
            if (type == 13) {
                need(score >= 0 && score <= n(me, "score"), "积分不足");
                me.addProperty("score", n(me, "score") - score);
            }
            if (type == 11 || type == 12) need(r.n("c_deadline") > now(), "报名截止时间须晚于当前时间");
            for (JsonElement t : tags)
                if (find("topics", "title", t.getAsString()) == null)
                    add("topics", "id", o("title", t.getAsString(), "summary", "", "pic", "", "user_id", id(me), "create_time", now(), "status", 1));
            boolean first = st("moments").noneMatch(m -> n(m, "c_uid") == id(me));
            String p = pics(r, "file");
            JsonObject m = add("moments", "c_id", o("c_uid", id(me), "c_type", type, "c_title", r.p("c_title"), "c_desc", r.p("c_desc"),
                    "c_createtime", now(), "c_status", 1, "c_cover", p.split(",")[0], "c_pics", p, "url", "", "c_topic", tags,
                    "c_address", r.p("c_address"), "c_join_time_start", r.n("c_join_time_start"), "c_join_time_end", r.n("c_join_time_end"),
                    "c_deadline", r.n("c_deadline"), "c_comment", r.p("c_comment"), "c_score", score));
            m.addProperty("url", "http://m.rentapp.example/article/" + n(m, "c_id"));
            JsonObject d = o("is_first", first ? 1 : 0, "type", s(db.getAsJsonObject("article_type"), "" + type));
            for (String k : new String[]{"c_id", "c_title", "c_type", "c_desc", "c_createtime", "c_status", "c_uid", "c_cover", "c_pics"})
                d.add(k, m.get(k));
            return ok(d, "发布成功");
        });
        on(true, "/family/detail", (r, me) -> {
            JsonObject m = moment(r.p("id"));
            long mid = n(m, "c_id");
            return ok(o("detail", mv(m, me), "comments", arr(of("comments", mid).sorted(desc("id")).limit(10).map(Backend::cv)),
                    "joins", arr(of("joins", mid).map(Backend::cv))));
        });
        for (String[] c : new String[][]{{"comments", "comment"}, {"likes", "likes"}, {"joins", "join"}})
            on(true, "/family/" + c[1] + "List", (r, me) ->
                    ok(o("lists", arr(page(of(c[0], n(moment(r.p("article_id")), "c_id")).sorted(desc("id")), r, 10).map(Backend::cv)))));
        on(false, "/family/comment", (r, me) -> {
            JsonObject m = moment(r.p("article_id"));
            need(!r.p("content").trim().isEmpty(), "评论内容不能为空");
            add("comments", "id", o("mid", n(m, "c_id"), "uid", id(me), "content", r.p("content"), "reply_id", r.n("reply_id"),
                    "to", r.n("to"), "create_time", now(), "status", 0));
            notify(n(m, "c_uid"), me, "comment", m, r.p("content"));
            if (r.n("to") > 0 && r.n("to") != n(m, "c_uid")) notify(r.n("to"), me, "comment", m, r.p("content"));
            return ok(null, "评论成功");
        });
        on(false, "/family/likes", (r, me) -> {
            JsonObject m = moment(r.p("article_id"));
            JsonArray a = db.getAsJsonArray("likes");
            for (int i = 0; i < a.size(); i++) {
                JsonObject l = a.get(i).getAsJsonObject();
                if (n(l, "mid") == n(m, "c_id") && n(l, "uid") == id(me)) {
                    a.remove(i);
                    return ok(null, "已取消点赞");
                }
            }
            add("likes", "id", o("mid", n(m, "c_id"), "uid", id(me), "create_time", now(), "status", 0));
            notify(n(m, "c_uid"), me, "like", m, "");
            return ok(null, "点赞成功");
        });
        on(false, "/family/join", (r, me) -> {
            JsonObject m = moment(r.p("article_id"));
            long t = n(m, "c_type");
            need(t == 11 || t == 12 || t == 13, "该动态不能报名");
            need(n(m, "c_uid") != id(me), "不能报名自己发布的动态");
            need(n(m, "c_deadline") == 0 || n(m, "c_deadline") > now(), "报名已截止");
            need(of("joins", n(m, "c_id")).noneMatch(j -> n(j, "uid") == id(me)), "您已报名");
            need(!r.p("content").trim().isEmpty(), "请填写报名留言");
            JsonObject j = add("joins", "id", o("mid", n(m, "c_id"), "uid", id(me), "content", r.p("content"), "status", 0,
                    "create_time", now(), "contact_time", 0));
            notify(n(m, "c_uid"), me, t == 13 ? "help" : "join", m, r.p("content"));
            return ok(o("id", n(j, "id")), "报名成功，请等待发布者联系");
        });
        on(false, "/family/joinConfirm", (r, me) -> {
            JsonObject j = find("joins", "id", r.p("join_id"));
            need(j != null, "报名不存在");
            JsonObject m = mine("moments", "c_id", s(j, "mid"), "c_uid", me, "无权操作");
            need(n(j, "status") == 0, "已确认过");
            j.addProperty("status", 1);
            j.addProperty("contact_time", now());
            JsonObject u = user(s(j, "uid"));
            if (n(m, "c_type") == 13 && n(m, "c_score") > 0 && of("joins", n(m, "c_id")).filter(x -> n(x, "status") == 1).count() == 1)
                u.addProperty("score", n(u, "score") + n(m, "c_score"));
            return ok(null, "已确认，" + s(u, "c_name") + "的电话：" + s(u, "c_phone"));
        });
        on(true, "/family/activity", (r, me) -> ok(o("lists", moments(st("moments").filter(m -> n(m, "c_type") == 11), r, me))));
        on(false, "/family/signV2data", (r, me) -> ok(signs(me, r.p("date"))));
        on(false, "/family/signV2days", (r, me) -> ok(signs(me, r.p("date"))));
        on(false, "/family/signV2", (r, me) -> {
            need(!signs(me, "").get("isSign").getAsBoolean(), "今天已签到");
            add("signs", "c_id", o("uid", id(me), "date", today(), "create_time", now()));
            JsonObject d = signs(me, r.p("date"));
            int days = d.get("num").getAsInt(), pts = days <= 3 ? 2 : days <= 7 ? 5 : 10;
            me.addProperty("score", n(me, "score") + pts);
            return ok(d, "签到成功，积分+" + pts);
        });

        // ---- topics
        on(true, "/topic/topicDetail", (r, me) -> {
            JsonObject t = find("topics", "title", r.p("topic").replace("#", ""));
            need(t != null && n(t, "status") == 1, "话题不存在");
            return ok(topic(t));
        });
        on(true, "/topic/articleList", (r, me) -> {
            String t = r.p("topic").replace("#", "");
            return ok(o("lists", moments(st("moments").filter(m -> hasTopic(m, t)), r, me), "banners", new JsonArray()));
        });
        on(false, "/topic/addTopic", (r, me) -> {
            String t = r.p("title").replace("#", "").trim();
            need(!t.isEmpty(), "请输入话题名称");
            need(find("topics", "title", t) == null, "话题已存在");
            String pic = upload(r, "pic");
            add("topics", "id", o("title", t, "summary", r.p("summary"), "pic", pic == null ? "" : pic, "user_id", id(me), "create_time", now(), "status", 1));
            return ok(null, "话题创建成功");
        });
        on(false, "/topic/editTopic", (r, me) -> {
            JsonObject t = mine("topics", "id", r.p("id"), "user_id", me, "无权编辑该话题");
            t.addProperty("summary", r.p("summary"));
            String pic = upload(r, "pic");
            if (pic != null) t.addProperty("pic", pic);
            return ok(null, "话题已修改");
        });
        on(false, "/topic/deleteTopic", (r, me) -> {
            mine("topics", "id", r.p("id"), "user_id", me, "无权删除该话题").addProperty("status", -1);
            return ok(null, "话题已删除");
        });
        on(true, "/topic/topicList", (r, me) -> ok(o("lists", arr(page(topics().sorted(desc("id")), r, 20)))));
        on(true, "/topic/hotTopic", (r, me) -> ok(o("lists", arr(topics().sorted(desc("count")).limit(10)))));
        on(true, "/topic/neighbour", (r, me) -> ok(o("lists", arr(st("neighbours").sorted(desc("is_top")).limit(10)))));
        on(true, "/topic/neighbourLists", (r, me) -> ok(o("lists", arr(page(st("neighbours").sorted(Comparator.comparingLong(x -> n(x, "sort"))), r, 10)))));

        // ---- discover, shop
        on(true, "/find/index", (r, me) -> {
            JsonObject d = db.getAsJsonObject("urls").deepCopy();
            d.add("banners", arr(st("banners").filter(b -> n(b, "c_status") == 1)));
            d.add("companys", arr(st("companys").filter(b -> n(b, "c_status") == 1)));
            d.add("estates", db.get("estates"));
            return ok(d);
        });
        on(true, "/shop/goods", (r, me) -> ok(o("lists", arr(page(st("goods").filter(g -> n(g, "c_status") == 1).sorted(Comparator.comparingLong(g -> n(g, "c_sort"))), r, 10)))));
        on(false, "/shop/order", (r, me) -> ok(o("lists", arr(page(st("exchanges").filter(x -> n(x, "c_user_id") == id(me)).sorted(desc("c_id")), r, 10)))));
        on(false, "/shop/exchange", (r, me) -> {
            JsonObject g = find("goods", "c_id", r.p("goods_id"));
            need(g != null && n(g, "c_status") == 1, "商品不存在");
            need(n(g, "c_stock") > 0, "库存不足");
            need(n(me, "score") >= n(g, "c_score"), "积分不足");
            me.addProperty("score", n(me, "score") - n(g, "c_score"));
            g.addProperty("c_stock", n(g, "c_stock") - 1);
            add("exchanges", "c_id", o("c_user_id", id(me), "c_goods_id", n(g, "c_id"), "c_name", s(g, "c_name"), "c_score", n(g, "c_score"),
                    "c_status", 0, "c_cover", s(g, "c_cover"), "c_createtime", now(), "c_updatetime", now()));
            return ok(null, "兑换成功，消耗" + n(g, "c_score") + "积分");
        });

        // ---- service, bills, payment
        on(true, "/service/index", (r, me) -> {
            JsonObject d = o("url", db.get("serviceUrls"), "needPay", false, "hotWater", false, "coldWater", false, "condition", false);
            if (me == null) return ok(d);
            d.add("userinfo", o("c_id", id(me), "c_name", s(me, "c_name"), "c_status", n(me, "c_status")));
            JsonObject c = st("contracts").filter(x -> n(x, "uid") == id(me) && s(x, "status").equals("2")).findFirst().orElse(null);
            JsonObject h = c == null ? null : find("houses", "id", s(c, "house_id"));
            if (h != null) {
                d.add("manager", find("managers", "estate_id", s(h, "estate_id")));
                d.addProperty("hotWater", h.get("hotWater").getAsBoolean());
                d.addProperty("coldWater", h.get("coldWater").getAsBoolean());
                d.addProperty("condition", h.get("condition").getAsBoolean());
            }
            d.addProperty("needPay", st("bills").anyMatch(b -> n(b, "c_user_id") == id(me) && n(b, "c_status") == 0));
            return ok(d);
        });
        on(false, "/service/order", (r, me) -> {
            JsonObject b = bill(me), x = new JsonObject();
            for (String k : new String[]{"c_id", "c_trade_id", "c_house_id", "c_sum", "c_type", "c_status", "allow_alipay", "c_date", "allow_penghua", "money_penghua"})
                x.add(k, b.get(k));
            return ok(o("order", x, "num", due(b), "coupons", arr(st("coupons").filter(c -> n(c, "uid") == id(me) && n(c, "status") == 0 && n(c, "validity") > now()))));
        });
        on(false, "/pay/alipayCommit", (r, me) -> {
            JsonObject b = order(r, me), p = db.getAsJsonObject("pay");
            return ok(o("out_trade_no", s(b, "c_trade_id"), "total_fee", String.format("%.2f", n(b, "pay_total") / 100.0),
                    "notify_url", s(p, "notify_url"), "subject", "房租" + s(b, "c_date"), "rsa_private_key", rsaKey(),
                    "partner", s(p, "alipay_partner"), "seller_id", s(p, "alipay_seller")));
        });
        on(false, "/pay/appWxCommitOrder", (r, me) -> {
            JsonObject b = order(r, me), p = db.getAsJsonObject("pay");
            // WeChat Pay issues prepay ids from its own order call, but here the id is just "wx"
            // plus the bill's trade id and is never registered with WeChat. A real WeChat client
            // would therefore not accept it, even though the MD5 sign over these fields is
            // computed in WeChat's format.
            String nonce = UUID.randomUUID().toString().replace("-", ""), prepay = "wx" + s(b, "c_trade_id");
            long ts = now();
            String sign = md5("appid=" + s(p, "wx_appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(p, "wx_partnerid")
                    + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(p, "wx_key"));
            return ok(o("appid", s(p, "wx_appid"), "noncestr", nonce, "package", "Sign=WXPay", "signType", "MD5", "sign", sign,
                    "prepayid", prepay, "timestamp", ts, "partnerid", s(p, "wx_partnerid")));
        });
        on(false, "/api.php/penghua/payPage", (r, me) -> {
            JsonObject b = order(r, me);
            need(n(b, "allow_penghua") == 1, "该订单不支持钱包支付");
            return ok(o("url", "http://m.rentapp.example/penghua/pay?trade_no=" + s(b, "c_trade_id") + "&amount=" + n(b, "pay_total")));
        });

        // ---- v2 (home)
        on(true, "/v2/noticeOne", (r, me) -> ok(o("single", st("notices").max(Comparator.comparingLong(x -> n(x, "c_date"))).orElse(null))));
        on(true, "/v2/noticeList", (r, me) -> {
            if (me != null) me.addProperty("notice_seen", now());
            return ok(o("list", arr(page(st("notices").sorted(desc("c_date")), r, 20))));
        });
        on(true, "/v2/operate", (r, me) -> ok(o("list", arr(st("operate").sorted(desc("c_createtime"))))));
        on(false, "/v2/order", (r, me) -> {
            JsonObject b = bill(me), c = find("contracts", "id", s(b, "c_contract_id"));
            return ok(o("isSgin", n(c, "sign"), "num", due(b), "order", b));
        });
        on(true, "/v2/rentNewsLists", (r, me) -> {
            long max = r.n("max_id"), count = r.n("count") > 0 ? r.n("count") : 10;
            return ok(o("article_type", db.get("article_type"), "lists", arr(st("sublets")
                    .filter(x -> n(x, "c_status") == 1 && (max <= 0 || n(x, "c_id") <= max)).sorted(desc("c_id")).limit(count).map(x -> {
                        JsonObject u = user(s(x, "c_uid")), y = x.deepCopy();
                        y.addProperty("url", "http://m.rentapp.example/sublet/detail/id/" + s(x, "c_id"));
                        y.addProperty("user_name", s(u, "c_name"));
                        y.addProperty("user_estate", s(u, "estate_name"));
                        y.addProperty("user_avatar", s(u, "c_wx_head_pic"));
                        return y;
                    }))));
        });
        on(false, "/v2/updateRent", (r, me) -> {
            JsonObject c = contract(me), h = house(me), e = find("estates", "c_id", s(h, "estate_id"));
            need(r.p("c_phone").matches("1\\d{10}"), "请填写正确的联系电话");
            need(r.n("c_date") > 0, "请选择退租日期");
            long d = r.n("c_date") > 100000000000L ? r.n("c_date") / 1000 : r.n("c_date");
            add("sublets", "c_id", o("c_uid", id(me), "c_house_id", n(h, "id"), "c_type", "3", "c_topic", "", "c_title", "转租",
                    "c_desc", s(c, "address") + " 转租，" + fmt("yyyy-MM-dd", d) + "起可入住", "c_phone", r.p("c_phone"), "c_date", d,
                    "c_cover", s(e, "pic"), "c_pics", s(e, "pic"), "c_status", 1, "c_createtime", now()));
            return ok(null, "发布成功");
        });

        // ---- contracts and e-signature
        on(false, "/Sign/uploadContract", (r, me) -> {
            JsonObject c = mine("contracts", "id", r.p("contract_id"), "uid", me, "合同不存在");
            need(!r.p("sign_data").isEmpty(), "签名数据为空");
            c.addProperty("sign", 1);
            c.addProperty("sign_data_length", r.p("sign_data").length());
            return ok(o("pay_url", s(c, "pay_url")), "签约成功");
        });
        on(true, "/member/contract", (r, me) -> {
            JsonObject c = find("contracts", "id", r.p("contract_id")), u = user(s(c, "uid"));
            need(c != null, "合同不存在");
            return "<html><head><meta charset=\"utf-8\"><title>租赁合同</title></head><body><h1>房屋租赁合同 No." + s(c, "id")
                    + "</h1><p>承租人：" + s(u, "c_name") + "</p><p>房屋：" + s(c, "address") + "</p><p>月租金：" + s(c, "house_price")
                    + "元</p><p>租期至：" + s(c, "end_date") + "</p><p>承租人（电子签名）：</p></body></html>";
        });
        on(false, "/ApiService/contractList", (r, me) -> {
            boolean end = r.p("is_end").equals("1");
            JsonObject mi = memberInfo(me);
            if (!end && (s(mi, "c_name").isEmpty() || s(mi, "c_identity").isEmpty() || s(mi, "c_identity_img").isEmpty()))
                throw new Fail(2, "请先完善签约信息");
            return ok(arr(st("contracts").filter(c -> n(c, "uid") == id(me) && (n(c, "is_end") == 1) == end).map(c -> {
                JsonObject x = c.deepCopy();
                List<JsonObject> ap = st("applies").filter(a -> n(a, "contract_id") == n(c, "id")).collect(Collectors.toList());
                long ct = ap.isEmpty() ? 0 : n(ap.get(ap.size() - 1), "type");
                for (int t = 1; t <= 4; t++) x.addProperty("tag" + t, ct == 0 ? 0 : ct == t ? 1 : -1);
                x.addProperty("c_change_type", ct);
                x.addProperty("user_name", s(mi, "c_name"));
                x.addProperty("identity", s(mi, "c_identity"));
                return x;
            })));
        });
        on(false, "/ApiService/getChangeType", (r, me) -> ok(db.get("changeTypes")));
        on(false, "/ApiService/signApply", (r, me) -> {
            JsonObject c = contract(me);
            long type = r.n("type");
            need(type >= 1 && type <= 3, "申请类型错误");
            need(st("applies").noneMatch(a -> n(a, "contract_id") == n(c, "id")), "该合同已有申请");
            for (String k : new String[]{"c_move_date", "c_bank_name", "c_bank_num", "c_bank_begin", "c_reason"})
                need(!r.p(k).trim().isEmpty(), "请填写完整信息");
            need(type != 3 || !r.p("c_change_room").trim().isEmpty(), "请填写要换的房间");
            need(type != 2 || !r.p("c_is_new").equals("1") || !r.p("c_new_name").trim().isEmpty(), "请填写新租客姓名");
            JsonObject a = o("contract_id", n(c, "id"), "uid", id(me), "type", type, "date", today(), "state", "审核中");
            r.params().forEach((k, v) -> { if (k.startsWith("c_")) a.addProperty(k, v); });
            add("applies", "id", a);
            return ok(null, "申请已提交");
        });
        on(false, "/ApiService/getChangeInfo", (r, me) -> {
            JsonObject c = mine("contracts", "id", r.p("contract_id"), "uid", me, "合同不存在");
            JsonObject a = st("applies").filter(x -> n(x, "contract_id") == n(c, "id") && n(x, "type") == r.n("type")).findFirst()
                    .orElseThrow(() -> fail("暂无申请信息"));
            List<JsonObject> unpaid = st("bills").filter(b -> n(b, "c_contract_id") == n(c, "id") && n(b, "c_status") == 0).collect(Collectors.toList());
            long dep = n(c, "deposit"), owe = unpaid.stream().mapToLong(Backend::due).sum();
            return ok(o("address", s(c, "address"), "new_address", r.n("type") == 3 ? s(a, "c_change_room") : s(a, "c_new_name"),
                    "state", s(a, "state"), "date", s(a, "date"), "list", List.of(
                            o("name", "押金退还", "num", dep, "lists", List.of(o("name", "押金", "desc", "合同押金", "num", dep))),
                            o("name", "待缴费用", "num", -owe, "lists", arr(unpaid.stream().map(b -> o("name", "房租", "desc", s(b, "c_date"), "num", -due(b))))))));
        });
        on(false, "/ApiService/getSignInfo", (r, me) -> {
            JsonObject d = db.getAsJsonObject("signOptions").deepCopy();
            d.add("menber_info", memberInfo(me));
            return ok(d);
        });
        on(false, "/ApiService/signInfo", (r, me) -> {
            JsonObject mi = memberInfo(me);
            for (String k : MI) if (r.params().containsKey(k)) mi.addProperty(k, r.p(k));
            String p = pics(r, "c_identity_img");
            if (!p.isEmpty()) mi.addProperty("c_identity_img", p.replace(",", "&&"));
            need(!s(mi, "c_name").isEmpty() && !s(mi, "c_identity").isEmpty(), "请填写姓名和证件号码");
            me.add("member_info", mi);
            return ok(null, "提交成功");
        });
        on(false, "/ApiService/getChangeInfoVailCode", (r, me) -> {
            sms(r.p("phone"), "signphone");
            return ok(null, "验证码已发送");
        });
        on(false, "/ApiService/changeInfoPhone", (r, me) -> {
            check(r.p("new_phone"), "signphone", r.p("vailData"));
            JsonObject mi = memberInfo(me);
            mi.addProperty("c_phone", r.p("new_phone"));
            me.add("member_info", mi);
            return ok(o("phone", r.p("new_phone")), "手机号已修改");
        });

        // ---- tenancy services
        on(false, "/ApiService/getArea", (r, me) -> {
            contract(me);
            return ok(db.get("areas"));
        });
        on(false, "/ApiService/repair", (r, me) -> {
            JsonObject c = contract(me), h = house(me);
            need(!r.p("c_area").isEmpty() && !r.p("c_message").trim().isEmpty(), "请填写报修区域和描述");
            add("repairs", "c_id", o("uid", id(me), "contract_id", n(c, "id"), "c_area", r.p("c_area"), "c_message", r.p("c_message"),
                    "c_status", "0", "c_createtime", fmt("yyyy-MM-dd HH:mm", now()), "c_picture", pics(r, "c_pics"), "c_deal_way", "",
                    "service_phone", s(find("managers", "estate_id", s(h, "estate_id")), "service_phone"), "c_comment", 0));
            return ok(null, "报修已提交");
        });
        on(false, "/ApiService/repairList", (r, me) -> {
            List<JsonObject> l = st("repairs").filter(x -> n(x, "uid") == id(me) && !s(x, "c_status").equals("-1")).sorted(desc("c_id")).collect(Collectors.toList());
            if (l.isEmpty()) throw new Fail(0, "暂无数据");
            return ok(arr(l.stream()));
        });
        on(false, "/ApiService/repairCancel", (r, me) -> {
            JsonObject x = mine("repairs", "c_id", r.p("c_repair_id"), "uid", me, "报修不存在");
            need(s(x, "c_status").equals("0"), "报修已受理，无法取消");
            x.addProperty("c_status", "-1");
            return ok(null, "已取消");
        });
        on(false, "/ApiService/repairComment", (r, me) -> {
            JsonObject x = mine("repairs", "c_id", r.p("c_repair_id"), "uid", me, "报修不存在");
            need(s(x, "c_status").equals("1"), "维修尚未完成");
            need(n(x, "c_comment") == 0, "已评价");
            JsonObject cm = o("c_msg", r.p("c_msg"), "c_pics", pics(r, "c_pics"), "create_time", now());
            for (String k : new String[]{"c_level_timely", "c_level_quality", "c_level_attitude", "c_level_total"}) cm.addProperty(k, r.n(k));
            x.add("comment", cm);
            x.addProperty("c_comment", 1);
            return ok(null, "评价成功");
        });
        on(false, "/ApiService/complain", (r, me) -> {
            JsonObject c = contract(me);
            need(!r.p("c_type").isEmpty() && !r.p("c_content").trim().isEmpty(), "请选择投诉类型并填写内容");
            add("complaints", "id", o("uid", id(me), "contract_id", n(c, "id"), "c_type", r.p("c_type"), "c_content", r.p("c_content"), "c_createtime", now()));
            return ok(null, "投诉已提交");
        });
        on(false, "/ApiService/manager", (r, me) -> ok(find("managers", "estate_id", s(house(me), "estate_id"))));
        on(false, "/ApiService/eleList", (r, me) -> {
            JsonObject h = house(me);
            List<JsonObject> l = st("meters").filter(x -> n(x, "house_id") == n(h, "id") && s(x, "kind").equals("ele")).sorted(desc("id")).collect(Collectors.toList());
            if (!r.p("type").equals("1")) return ok(arr(l.stream()));
            JsonObject last = l.isEmpty() ? o("count", 0, "date", "") : l.get(0);
            return ok(o("final", last, "finalX", last, "house", o("is_all", n(h, "is_all"), "roomInfoList", h.get("rooms"))));
        });
        on(false, "/ApiService/elePicUp", (r, me) -> {
            JsonObject h = house(me);
            need(r.n("num") > 0, "请输入读数");
            add("meters", "id", o("house_id", n(h, "id"), "kind", r.n("type") == 3 ? "hot" : r.n("type") == 2 ? "cold" : "ele", "count", r.n("num"), "date", today(), "picture", pics(r, "c_ele_picture")));
            return ok(null, "上传成功");
        });
        for (String k : new String[]{"Cold", "Hot"})
            on(false, "/ApiService/water" + k + "List", (r, me) -> ok(arr(st("meters")
                    .filter(x -> n(x, "house_id") == n(house(me), "id") && s(x, "kind").equals(k.toLowerCase())).sorted(desc("id")))));
        on(false, "/ApiService/liveUsers", (r, me) -> ok(arr(st("coresidents").filter(x -> n(x, "contract_id") == n(contract(me), "id")))));
        on(false, "/ApiService/sentLiveUserMsg", (r, me) -> {
            contract(me);
            sms(r.p("phone"), "liveuser");
            return ok(null, "验证码已发送，请查看短信");
        });
        on(false, "/ApiService/checkAddCode", (r, me) -> {
            need(!r.p("name").trim().isEmpty(), "请填写姓名");
            check(r.p("phone"), "liveuser", r.p("vailcode"));
            verified.add(r.p("phone") + "|liveuser");
            return ok(null, "验证成功");
        });
        on(false, "/ApiService/liveUserAdd", (r, me) -> {
            JsonObject c = contract(me);
            need(verified.remove(r.p("phone") + "|liveuser"), "请先验证手机号");
            need(!r.p("name").trim().isEmpty() && !r.p("identity").trim().isEmpty(), "请填写姓名和身份证号");
            add("coresidents", "id", o("contract_id", n(c, "id"), "name", r.p("name"), "phone", r.p("phone"), "identity", r.p("identity"),
                    "img_url", pics(r, "img_url").replace(",", "&&")));
            return ok(null, "同住人已添加");
        });
        on(false, "/ApiService/sentLiveUserChange", (r, me) -> {
            contract(me);
            sms(r.p("phone"), "liveuserchange");
            return ok(null, "验证码已发送");
        });
        on(false, "/ApiService/liveUserEdit", (r, me) -> {
            JsonObject x = find("coresidents", "id", r.p("id"));
            need(x != null && n(x, "contract_id") == n(contract(me), "id"), "同住人不存在");
            check(r.p("phone"), "liveuserchange", r.p("vailcode"));
            x.addProperty("phone", r.p("phone"));
            return ok(o("phone", r.p("phone")), "手机号已修改");
        });
        on(false, "/apiService/checkList", (r, me) -> {
            List<JsonObject> l = st("checks").filter(x -> n(x, "uid") == id(me)).sorted(desc("check_id")).collect(Collectors.toList());
            if (l.isEmpty()) return ok(o("errmsg", "暂无数据"));
            return ok(arr(l.stream().map(x -> {
                JsonObject y = x.deepCopy();
                y.remove("list");
                return y;
            })));
        });
        on(false, "/apiService/checkDetail", (r, me) -> {
            JsonObject x = mine("checks", "check_id", r.p("id"), "uid", me, "验房单不存在").deepCopy();
            need(!s(x, "check_status").equals("0"), "验房单尚未生成");
            x.addProperty("id", s(x, "check_id"));
            x.addProperty("url", "http://m.rentapp.example/member/compensation?contract_id=" + s(x, "contract_id"));
            return ok(x);
        });
        on(false, "/apiService/checkCommit", (r, me) -> {
            JsonObject x = mine("checks", "check_id", r.p("id"), "uid", me, "验房单不存在");
            need(s(x, "check_status").equals("2"), s(x, "check_status").equals("1") ? "验房单已确认" : "验房单尚未生成");
            x.addProperty("check_status", "1");
            return ok(null, "确认成功");
        });
        on(false, "/apiService/equipmentDetail", (r, me) -> {
            mine("contracts", "id", r.p("id"), "uid", me, "合同不存在");
            return ok(db.get("equipment"));
        });
    }

    static synchronized String rsaKey() throws Exception {
        if (rsaKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        }
        return rsaKey;
    }
}
