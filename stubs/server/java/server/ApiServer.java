/*
 * Replacement for the platform's staff API server, which can't be had: a small HTTP server on
 * 127.0.0.1 with in-memory data seeded from seed.json. Every answer is computed from its state and
 * the request: SMS codes (kept in an outbox that tests read), sign-in by code or password and
 * cookie sessions (99996 without a session, 99997 once the account signs in elsewhere), password
 * change, profile, status, photos, the order state machine, evaluations and replies, schedules and
 * file storage (PUT/GET under /oss/). Started by the tests and by the start command.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    /** A failed request: its code and message go back as the answer. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int PAGE_SIZE = 20;
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String[] RATE_TYPES = {"count", "superCount", "veryCount", "goodCount", "badCount"};

    private final HttpServer mHttp;
    private final JsonObject mData;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Integer> mSessions = new HashMap<>();
    private final Map<Integer, String> mCurrentSession = new HashMap<>();
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final Map<String, byte[]> mStorage = new HashMap<>();
    /** Every SMS sent, as {mobile, code}. */
    public final List<String[]> outbox = new ArrayList<>();

    public ApiServer(int port) throws IOException {
        InputStream seed = ApiServer.class.getResourceAsStream("/seed.json");
        mData = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The data as it stands: config, users, orders, rates, photos, stopped hours. */
    public JsonObject data() {
        return mData;
    }

    public String lastCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("oss/")) {
            storage(ex, path, body);
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        try {
            answer.add("data", call(path, p, ex));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        }
        send(ex, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement call(String method, Map<String, String> p, HttpExchange ex) {
        switch (method) {
            case "app.init":
                return config();
            case "user.sms":
                return sendSms(p.get("mobile"), p.get("type"));
            case "user.login":
                return login(p, ex);
            case "user.password":
                return changePassword(p, ex);
        }
        JsonObject user = sessionUser(ex);
        int uid = user.get("id").getAsInt();
        switch (method) {
            case "user.update":
                user.addProperty("name", p.get("name"));
                user.addProperty("avatar", p.get("avatar"));
                return userInfo(user, null);
            case "user.status":
                return status(user);
            case "user.photos":
                return own("photos", uid);
            case "user.photo.add":
                return addPhoto(uid, p.get("image"));
            case "user.photo.del":
                mData.getAsJsonArray("photos").remove(find("photos", uid, intOf(p, "id")));
                return JsonNull.INSTANCE;
            case "order.list":
                return orderList(uid, intOf(p, "type"), intOf(p, "page"));
            case "order.detail":
                return orderView(find("orders", uid, intOf(p, "id")));
            case "order.status":
                return orderStatus(find("orders", uid, intOf(p, "id")), intOf(p, "code"));
            case "order.refuse":
                return refuse(find("orders", uid, intOf(p, "id")), p.get("reason"));
            case "order.verify":
                return verify(uid, p.get("code"));
            case "rate.list":
                return rates(uid, intOf(p, "type"), intOf(p, "page"));
            case "rate.reply":
                return reply(find("rates", uid, intOf(p, "id")), p.get("content"));
            case "schedule.list":
                return schedule(uid);
            case "schedule.update":
                return updateSchedule(uid, p.get("hours"), intOf(p, "status"));
            default:
                throw new Fail(404, "unknown method " + method);
        }
    }

    // ---- users and sessions ----

    private JsonObject config() {
        JsonObject config = mData.getAsJsonObject("config").deepCopy();
        JsonObject oss = new JsonObject();
        oss.addProperty("endpoint", url() + "oss/");
        oss.addProperty("bucket", "staff");
        oss.addProperty("accessKey", mData.get("storageKey").getAsString());
        config.add("fileUploadConfig", oss);
        return config;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonElement e : mData.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(1001, "该手机号未注册");
    }

    private JsonElement sendSms(String mobile, String type) {
        userByMobile(mobile);
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, new String[]{code, type});
        outbox.add(new String[]{mobile, code});
        return JsonNull.INSTANCE;
    }

    /** A code is good once, for the type it was sent for. */
    private void useCode(String mobile, String code, String type) {
        String[] sent = mCodes.get(mobile);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(type)) {
            throw new Fail(1002, "验证码错误");
        }
        mCodes.remove(mobile);
    }

    private JsonObject login(Map<String, String> p, HttpExchange ex) {
        JsonObject user = userByMobile(p.get("mobile"));
        String code = p.get("code");
        if (code != null && !code.isEmpty()) {
            useCode(p.get("mobile"), code, "login");
        } else if (!user.get("password").getAsString().equals(p.get("password"))) {
            throw new Fail(1003, "手机号或密码错误");
        }
        return signIn(user, ex);
    }

    private JsonObject changePassword(Map<String, String> p, HttpExchange ex) {
        JsonObject user = userByMobile(p.get("mobile"));
        if (p.get("password") == null || p.get("password").length() < 6) {
            throw new Fail(1004, "密码长度不能少于6位");
        }
        useCode(p.get("mobile"), p.get("code"), "password");
        user.addProperty("password", p.get("password"));
        return signIn(user, ex);
    }

    /** A new session replaces the user's earlier one, which then answers 99997. */
    private JsonObject signIn(JsonObject user, HttpExchange ex) {
        String sid = UUID.randomUUID().toString();
        int uid = user.get("id").getAsInt();
        mSessions.put(sid, uid);
        mCurrentSession.put(uid, sid);
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/; HttpOnly");
        return userInfo(user, UUID.randomUUID().toString());
    }

    private JsonObject sessionUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String sid = null;
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("SID=")) {
                    sid = c.trim().substring(4);
                }
            }
        }
        Integer uid = mSessions.get(sid);
        if (uid == null) {
            throw new Fail(99996, "请先登录");
        }
        if (!sid.equals(mCurrentSession.get(uid))) {
            throw new Fail(99997, "账号已在其它设备登录");
        }
        return find("users", -1, uid);
    }

    private JsonObject userInfo(JsonObject user, String token) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "mobile", "name", "avatar", "targetId"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("apitoken", token);
        return info;
    }

    /** Level from the user's points against the level table; counts from the rates and messages. */
    private JsonObject status(JsonObject user) {
        int points = user.get("points").getAsInt();
        JsonArray levels = mData.getAsJsonArray("levels");
        int level = 0;
        while (level + 1 < levels.size() && points >= levels.get(level + 1).getAsJsonObject().get("from").getAsInt()) {
            level++;
        }
        JsonObject cur = levels.get(level).getAsJsonObject();
        int from = cur.get("from").getAsInt();
        int to = level + 1 < levels.size() ? levels.get(level + 1).getAsJsonObject().get("from").getAsInt() : from;
        JsonObject s = new JsonObject();
        s.add("levelTitle", cur.get("title"));
        s.add("levelIco", cur.get("ico"));
        s.addProperty("levelProgress", points - from);
        s.addProperty("levelCount", to - from);
        s.addProperty("levelNext", Math.max(0, to - points));
        int unanswered = 0;
        for (JsonElement r : own("rates", user.get("id").getAsInt())) {
            unanswered += r.getAsJsonObject().get("reply").getAsString().isEmpty() ? 1 : 0;
        }
        s.addProperty("evaluateCount", unanswered);
        s.addProperty("newMsgCount", user.get("unreadMessages").getAsInt());
        return s;
    }

    private JsonObject addPhoto(int uid, String image) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", nextId("photos"));
        photo.addProperty("staffId", uid);
        photo.addProperty("image", image);
        mData.getAsJsonArray("photos").add(photo);
        return photo;
    }

    // ---- orders: 1 new -> 2 accepted -> 4 in service -> 3 finished -> 5 deleted; 1 -> 6 refused ----

    private JsonArray orderList(int uid, int type, int page) {
        JsonArray all = new JsonArray();
        for (JsonElement e : own("orders", uid)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("status").getAsInt() != 5 && (type == 0 || o.get("serviceType").getAsInt() == type)) {
                all.add(orderView(o));
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        int status = o.get("status").getAsInt();
        v.remove("verifyCode");
        v.addProperty("appointment", appointment(o).toString().replace('T', ' '));
        v.addProperty("orderStatusStr", mData.getAsJsonObject("statusNames").get(String.valueOf(status)).getAsString());
        v.addProperty("canAccept", status == 1);
        v.addProperty("canRefuse", status == 1);
        v.addProperty("canStart", status == 2);
        v.addProperty("canFinish", status == 4);
        v.addProperty("canDel", status == 3 || status == 6);
        return v;
    }

    private JsonObject orderStatus(JsonObject o, int code) {
        int status = o.get("status").getAsInt();
        boolean allowed = (code == 2 && status == 1) || (code == 4 && status == 2 && o.get("serviceType").getAsInt() == 1)
                || (code == 3 && status == 4) || (code == 5 && (status == 3 || status == 6));
        if (!allowed) {
            throw new Fail(2001, "订单当前状态不能进行此操作");
        }
        o.addProperty("status", code);
        return orderView(o);
    }

    private JsonObject refuse(JsonObject o, String reason) {
        if (o.get("status").getAsInt() != 1 || reason == null || reason.trim().isEmpty()) {
            throw new Fail(2001, "订单当前状态不能进行此操作");
        }
        o.addProperty("status", 6);
        o.addProperty("refuseReason", reason);
        return orderView(o);
    }

    /** The customer's code starts that accepted in-store order. */
    private JsonObject verify(int uid, String code) {
        for (JsonElement e : own("orders", uid)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("serviceType").getAsInt() == 2 && o.get("status").getAsInt() == 2
                    && o.get("verifyCode").getAsString().equals(code)) {
                o.addProperty("status", 4);
                return orderView(o);
            }
        }
        throw new Fail(2002, "验证码无效");
    }

    private LocalDateTime appointment(JsonObject o) {
        return LocalDate.now().plusDays(o.get("dayOffset").getAsInt()).atTime(o.get("hour").getAsInt(), 0);
    }

    // ---- evaluations: type 0 all, 1 super, 2 very, 3 good, 4 bad ----

    private JsonObject rates(int uid, int type, int page) {
        JsonArray mine = own("rates", uid);
        JsonObject pack = new JsonObject();
        float[] sums = new float[3];
        String[] scores = {"professional", "communication", "environment"};
        int[] counts = new int[5];
        JsonArray list = new JsonArray();
        for (JsonElement e : mine) {
            JsonObject r = e.getAsJsonObject();
            for (int i = 0; i < 3; i++) {
                sums[i] += r.get(scores[i]).getAsFloat();
            }
            int t = r.get("type").getAsInt();
            counts[0]++;
            counts[t]++;
            if (type == 0 || type == t) {
                JsonObject v = r.deepCopy();
                v.addProperty("canReply", r.get("reply").getAsString().isEmpty());
                list.add(v);
            }
        }
        float total = 0;
        for (int i = 0; i < 3; i++) {
            float avg = mine.size() == 0 ? 0 : Math.round(sums[i] * 10 / mine.size()) / 10f;
            pack.addProperty(scores[i], avg);
            pack.addProperty(scores[i] + "Count", mine.size());
            total += avg;
        }
        pack.addProperty("score", Math.round(total * 10 / 3) / 10f);
        for (int i = 0; i < 5; i++) {
            pack.addProperty(RATE_TYPES[i], counts[i]);
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++) {
            rows.add(list.get(i));
        }
        pack.add("rateList", rows);
        return pack;
    }

    private JsonElement reply(JsonObject rate, String content) {
        if (!rate.get("reply").getAsString().isEmpty()) {
            throw new Fail(3001, "该评价已回复");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new Fail(3002, "回复内容不能为空");
        }
        rate.addProperty("reply", content);
        return JsonNull.INSTANCE;
    }

    // ---- schedule: hours -1 stopped, 0 free, 1 ordered, 2 past ----

    private JsonArray schedule(int uid) {
        JsonArray days = new JsonArray();
        JsonArray stopped = stoppedHours(uid);
        for (int d = 0; d < 7; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JsonObject day = new JsonObject();
            day.addProperty("day", date.toString());
            day.addProperty("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            JsonArray hours = new JsonArray();
            for (int h = mData.get("firstHour").getAsInt(); h <= mData.get("lastHour").getAsInt(); h++) {
                LocalDateTime time = date.atTime(h, 0);
                JsonObject hour = new JsonObject();
                hour.addProperty("hour", String.format("%02d:00", h));
                int status = hourStatus(uid, time, stopped);
                hour.addProperty("status", status);
                if (status == 1) {
                    JsonObject order = orderAt(uid, time);
                    hour.add("orderId", order.get("id"));
                    hour.add("goodsName", order.get("goodsName"));
                    hour.add("userName", order.get("userName"));
                    hour.add("mobile", order.get("userMobile"));
                    hour.add("address", order.get("address"));
                }
                hours.add(hour);
            }
            day.add("hour", hours);
            days.add(day);
        }
        return days;
    }

    private int hourStatus(int uid, LocalDateTime time, JsonArray stopped) {
        if (orderAt(uid, time) != null) {
            return 1;
        }
        if (!time.isAfter(LocalDateTime.now())) {
            return 2;
        }
        return stopped.contains(stoppedKey(time)) ? -1 : 0;
    }

    private static JsonPrimitive stoppedKey(LocalDateTime time) {
        return new JsonPrimitive(time.toLocalDate() + " " + time.getHour());
    }

    private JsonObject orderAt(int uid, LocalDateTime time) {
        for (JsonElement e : own("orders", uid)) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("status").getAsInt();
            if (status != 5 && status != 6 && appointment(o).equals(time)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Each entry is the day (yyyy-MM-dd) followed by the hour without ':' ("0800", or "08"). Opening
     * (1) frees stopped hours, stopping (0) stops free ones; other hours, and hours outside the
     * seven days shown, are left as they are.
     */
    private JsonArray updateSchedule(int uid, String hours, int status) {
        JsonArray stopped = stoppedHours(uid);
        for (String entry : hours.split(",")) {
            if (entry.length() < 12) {
                throw new Fail(4001, "时间格式错误: " + entry);
            }
            String day = entry.substring(0, 10);
            int h = Integer.parseInt(entry.substring(10, 12));
            if (h < mData.get("firstHour").getAsInt() || h > mData.get("lastHour").getAsInt()) {
                continue;
            }
            for (int d = 0; d < 7; d++) {
                LocalDateTime time = LocalDate.now().plusDays(d).atTime(h, 0);
                if (!time.toLocalDate().toString().equals(day)) {
                    continue;
                }
                int current = hourStatus(uid, time, stopped);
                if (status == 1 && current == -1) {
                    stopped.remove(stoppedKey(time));
                } else if (status == 0 && current == 0) {
                    stopped.add(stoppedKey(time));
                }
            }
        }
        return schedule(uid);
    }

    private JsonArray stoppedHours(int uid) {
        JsonObject all = mData.getAsJsonObject("stoppedHours");
        if (!all.has(String.valueOf(uid))) {
            all.add(String.valueOf(uid), new JsonArray());
        }
        return all.getAsJsonArray(String.valueOf(uid));
    }

    // ---- storage ----

    private void storage(HttpExchange ex, String path, byte[] body) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            if (!("OSS " + mData.get("storageKey").getAsString()).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 403, new byte[0]);
                return;
            }
            mStorage.put(path, body);
            send(ex, 200, new byte[0]);
        } else if (mStorage.containsKey(path)) {
            send(ex, 200, mStorage.get(path));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    /** The stored file at an address this server answered, or null. */
    public byte[] stored(String url) {
        return mStorage.get(url.substring(url().length()));
    }

    // ---- helpers ----

    /** The rows of a table that belong to a staff member (every row for uid -1). */
    private JsonArray own(String table, int uid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray(table)) {
            if (uid == -1 || e.getAsJsonObject().get("staffId").getAsInt() == uid) {
                rows.add(e);
            }
        }
        return rows;
    }

    private JsonObject find(String table, int uid, int id) {
        for (JsonElement e : own(table, uid)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "记录不存在");
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement e : mData.getAsJsonArray(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static int intOf(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
