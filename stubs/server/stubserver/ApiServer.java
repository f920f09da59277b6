// Stand-in for the app's API server (the /Bz/... HTTP API) and its SMS gateway: state in memory, seeded from
// seed.json beside this file; SMS codes are printed on the console instead of being sent.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ApiServer {

    static class User {
        int id;
        String tel, pwd, truename = "", identityid = "", headimgurl = "", pushToken = "";
        String balance = "0.00";
        boolean removed;
        final Set<String> readMsgs = new HashSet<>(), readCons = new HashSet<>();
    }

    static class Token {
        User user;
        long issued;
    }

    static class Sms {
        String code, mode;
        long sent;
        boolean validated;
    }

    static class Car {
        int id;
        User user;
        String plate, def;
    }

    static class Order {
        int id;
        User user;
        String orderNo, totalFee, type;
        long created;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final JSONArray parks, sessions, notices;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final List<Car> cars = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JSONObject> complaints = new ArrayList<>(), unbindApplications = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 100;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            parks = seed.getJSONArray("parks");
            sessions = seed.getJSONArray("sessions");
            notices = seed.getJSONArray("notices");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to a phone (the SMS gateway's outbox). */
    public synchronized String lastSms(String tel) {
        Sms s = sms.get(tel);
        return s == null ? null : s.code;
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in on http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/uploads/")) {
                synchronized (this) {
                    body = uploads.get(path.substring("/uploads/".length()));
                }
                if (body == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                type = "image/jpeg";
            } else {
                Map<String, Object> form = readForm(ex);
                Object params = form.get("params");
                JSONObject p = params instanceof String ? JSON.parseObject((String) params) : new JSONObject();
                JSONObject reply;
                synchronized (this) {
                    reply = route(path, p, form);
                }
                reply.put("status", reply.getIntValue("code") == 1);
                body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = reply(0, "服务器错误：" + e).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string, url-encoded body and multipart body, merged: text fields as String, files as byte[]. */
    private static Map<String, Object> readForm(HttpExchange ex) throws IOException {
        Map<String, Object> form = new HashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), form);
        }
        return form;
    }

    private static void parseUrlEncoded(String s, Map<String, Object> form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> form) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before next
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            form.put(name, head.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JSONObject reply(int code, String info) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("info", info);
        r.put("data", new JSONObject(true));
        return r;
    }

    private static JSONObject ok(Object data) {
        JSONObject r = reply(1, "ok");
        r.put("data", data);
        return r;
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject route(String path, JSONObject p, Map<String, Object> form) {
        switch (path) {
            case "/Bz/Other/getSmsVerifyCode": return smsCode(p);
            case "/Bz/Other/validateCode": return validateCode(p);
            case "/Bz/User/reg": return register(p);
            case "/Bz/User/login": return login(p);
            case "/Bz/User/forget": return forget(p);
            case "/Bz/Access/refreshUserAt": return refresh(p);
            case "/Bz/Media/uploadfile": return upload(form);
            case "/Bz/Depot/info": return depots(p);
            case "/Bz/Depot/getPlot": return plot(p);
            case "/Bz/App/info": return appInfo();
            case "/Bz/Pay/uniformOrder":
                if (!p.containsKey("user_token")) { // the older recharge screen sends no token
                    return order(p, null);
                }
                break;
            default:
                if (!path.startsWith("/Bz/")) {
                    return reply(0, "未知接口：" + path);
                }
        }
        Token t = tokens.get(p.getString("user_token"));
        if (t == null) {
            return reply(2002, "令牌验证失败");
        }
        if (t.user.removed) {
            return reply(2003, "无效用户");
        }
        if (System.currentTimeMillis() / 1000 - t.issued >= Long.getLong("blczt.tokenLifetime", 7200)) {
            return reply(2001, "令牌已过期");
        }
        User u = t.user;
        switch (path) {
            case "/Bz/User/logout":
                tokens.remove(p.getString("user_token"));
                return reply(1, "已退出");
            case "/Bz/User/info": return userInfo(u);
            case "/Bz/User/update":
                if (p.containsKey("truename")) {
                    u.truename = p.getString("truename");
                }
                if (p.containsKey("headimgurl")) {
                    u.headimgurl = p.getString("headimgurl");
                }
                return reply(1, "修改成功");
            case "/Bz/User/bindPush":
                u.pushToken = p.getString("token");
                return reply(1, "绑定成功");
            case "/Bz/User/safeguard": return safeguard(p, u);
            case "/Bz/UserCar/insert": return carInsert(p, u);
            case "/Bz/UserCar/info": return carInfo(u);
            case "/Bz/UserCar/update": return carUpdate(p, u);
            case "/Bz/UserCar/del": return carDelete(p, u);
            case "/Bz/UserCar/unbundApply": return unbindApply(p, u);
            case "/Bz/UserCons/info": return records(p, u);
            case "/Bz/Msg/info": return messages(p, u);
            case "/Bz/Pay/uniformOrder": return order(p, u);
            default: return reply(0, "未知接口：" + path);
        }
    }

    private JSONObject smsCode(JSONObject p) {
        String tel = p.getString("tel"), mode = p.getString("mode");
        if (tel == null || tel.isEmpty()) {
            return reply(0, "请输入手机号");
        }
        if ("1".equals(mode) && users.containsKey(tel)) {
            return reply(0, "该手机号已注册");
        }
        if ("2".equals(mode) && !users.containsKey(tel)) {
            return reply(0, "该手机号未注册");
        }
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.mode = mode;
        s.sent = System.currentTimeMillis() / 1000;
        sms.put(tel, s);
        System.out.println("SMS to " + tel + ": " + s.code);
        JSONObject data = new JSONObject();
        data.put("code", "******");
        JSONObject r = ok(data);
        r.put("info", "验证码已发送");
        return r;
    }

    private JSONObject validateCode(JSONObject p) {
        Sms s = sms.get(p.getString("tel"));
        if (s == null || System.currentTimeMillis() / 1000 - s.sent > 600 || !s.code.equals(p.getString("code"))) {
            return reply(0, "验证码错误或已过期");
        }
        s.validated = true;
        return reply(1, "验证成功");
    }

    /** The phone's code of that mode was validated: consumes it. */
    private boolean takeValidated(String tel, String mode) {
        Sms s = sms.get(tel);
        if (s == null || !s.validated || !mode.equals(s.mode)) {
            return false;
        }
        sms.remove(tel);
        return true;
    }

    private JSONObject register(JSONObject p) {
        String tel = p.getString("tel"), pwd = p.getString("pwd");
        if (users.containsKey(tel)) {
            return reply(0, "该手机号已注册");
        }
        if (pwd == null || pwd.isEmpty()) {
            return reply(0, "请输入密码");
        }
        if (!takeValidated(tel, "1")) {
            return reply(0, "请先验证手机号");
        }
        User u = new User();
        u.id = nextId++;
        u.tel = tel;
        u.pwd = pwd;
        users.put(tel, u);
        return reply(1, "注册成功");
    }

    private JSONObject login(JSONObject p) {
        User u = users.get(p.getString("tel"));
        if (u == null || u.removed || !u.pwd.equals(p.getString("pwd"))) {
            return reply(0, "用户名或密码错误");
        }
        JSONObject data = new JSONObject(true);
        data.put("userID", String.valueOf(u.id));
        data.put("token", newToken(u));
        JSONObject r = ok(data);
        r.put("info", "登录成功");
        return r;
    }

    private String newToken(User u) {
        Token t = new Token();
        t.user = u;
        t.issued = System.currentTimeMillis() / 1000;
        String s = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(s, t);
        return s;
    }

    private JSONObject forget(JSONObject p) {
        User u = users.get(p.getString("tel"));
        String pwd = p.getString("pwd");
        if (u == null) {
            return reply(0, "该手机号未注册");
        }
        if (pwd == null || pwd.isEmpty()) {
            return reply(0, "请输入密码");
        }
        if (!takeValidated(u.tel, "2")) {
            return reply(0, "请先验证手机号");
        }
        u.pwd = pwd;
        return reply(1, "修改成功");
    }

    /** A new token for the user; the old one is retired. */
    private JSONObject refresh(JSONObject p) {
        Token t = tokens.remove(p.getString("user_token"));
        if (t == null) {
            return reply(2002, "令牌验证失败");
        }
        if (t.user.removed) {
            return reply(2003, "无效用户");
        }
        JSONObject data = new JSONObject();
        data.put("token", newToken(t.user));
        return ok(data);
    }

    private JSONObject upload(Map<String, Object> form) {
        Object file = form.get("key");
        if (!(file instanceof byte[])) {
            return reply(0, "没有上传文件");
        }
        String name = (nextId++) + ".jpg";
        uploads.put(name, (byte[]) file);
        JSONObject key = new JSONObject();
        key.put("imgurl", "http://127.0.0.1:" + port() + "/uploads/" + name);
        JSONObject data = new JSONObject();
        data.put("key", key);
        JSONObject r = ok(data);
        r.put("info", "上传成功");
        return r;
    }

    private JSONObject userInfo(User u) {
        JSONObject unread = new JSONObject(true);
        unread.put("notice", String.valueOf(notices.size() - u.readMsgs.size()));
        int cons = 0;
        for (JSONObject r : recordsOf(u)) {
            if ("0".equals(r.getString("read"))) {
                cons++;
            }
        }
        unread.put("cons", String.valueOf(cons));
        JSONObject data = new JSONObject(true);
        data.put("tel", u.tel);
        data.put("truename", u.truename);
        data.put("identityid", u.identityid);
        data.put("headimgurl", u.headimgurl);
        data.put("balance", u.balance);
        data.put("unread", unread);
        return ok(data);
    }

    private JSONObject safeguard(JSONObject p, User u) {
        if (p.getString("content") == null || p.getString("content").trim().isEmpty()) {
            return reply(0, "请填写投诉内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("user_id", u.id);
        for (String k : new String[] {"carID", "parkID", "tel", "content"}) {
            c.put(k, p.getString(k));
        }
        complaints.add(c);
        return reply(1, "提交成功");
    }

    // ---------------------------------------------------------------- cars

    private Car car(String id) {
        for (Car c : cars) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject carInsert(JSONObject p, User u) {
        String plate = p.getString("plate");
        if (plate == null || plate.length() < 7) {
            return reply(0, "车牌号不正确");
        }
        for (Car c : cars) {
            if (c.plate.equals(plate)) {
                if (c.user == u) {
                    return reply(0, "该车牌已添加");
                }
                JSONObject data = new JSONObject();
                data.put("id", String.valueOf(c.id));
                JSONObject r = reply(3308, "该车牌已被其他用户绑定");
                r.put("data", data);
                return r;
            }
        }
        Car c = new Car();
        c.id = nextId++;
        c.user = u;
        c.plate = plate;
        c.def = "1".equals(p.getString("default")) ? "1" : "2";
        if (c.def.equals("1")) {
            cars.stream().filter(x -> x.user == u).forEach(x -> x.def = "2");
        }
        cars.add(c);
        return reply(1, "添加成功");
    }

    private JSONObject carInfo(User u) {
        JSONArray list = new JSONArray();
        for (Car c : cars) {
            if (c.user == u) {
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(c.id));
                o.put("user_id", String.valueOf(u.id));
                o.put("plate", c.plate);
                o.put("default", c.def);
                list.add(o);
            }
        }
        return ok(list);
    }

    private JSONObject carUpdate(JSONObject p, User u) {
        Car c = car(p.getString("carID"));
        if (c == null || c.user != u) {
            return reply(0, "车辆不存在");
        }
        if ("1".equals(p.getString("default"))) {
            cars.stream().filter(x -> x.user == u).forEach(x -> x.def = "2");
            c.def = "1";
        } else {
            c.def = "2";
        }
        return reply(1, "修改成功");
    }

    private JSONObject carDelete(JSONObject p, User u) {
        Car c = car(p.getString("carID"));
        if (c == null || c.user != u) {
            return reply(0, "车辆不存在");
        }
        cars.remove(c);
        return reply(1, "删除成功");
    }

    private JSONObject unbindApply(JSONObject p, User u) {
        if (car(p.getString("carID")) == null) {
            return reply(0, "车辆不存在");
        }
        String licence = p.getString("drivingLicense"), front = p.getString("vehicleFront");
        if (licence == null || licence.isEmpty() || front == null || front.isEmpty()) {
            return reply(0, "请上传证件照片");
        }
        JSONObject a = new JSONObject(true);
        a.put("user_id", u.id);
        a.put("carID", p.getString("carID"));
        a.put("drivingLicense", licence);
        a.put("vehicleFront", front);
        unbindApplications.add(a);
        return reply(1, "提交成功");
    }

    // ---------------------------------------------------------------- car parks

    private JSONObject park(String id) {
        for (int i = 0; i < parks.size(); i++) {
            if (parks.getJSONObject(i).getString("id").equals(id)) {
                return parks.getJSONObject(i);
            }
        }
        return null;
    }

    /** Free spaces now: capacity less the sessions in progress there. */
    private int freeSpaces(JSONObject park) {
        int busy = 0;
        for (int i = 0; i < sessions.size(); i++) {
            JSONObject s = sessions.getJSONObject(i);
            if (s.getIntValue("park") == park.getIntValue("id") && s.getLongValue("end") == 0) {
                busy++;
            }
        }
        return Math.max(0, park.getIntValue("capacity") - busy);
    }

    private JSONObject depots(JSONObject p) {
        JSONArray list = new JSONArray();
        if (p.containsKey("pois")) {
            String[] ll = p.getString("pois").split(",");
            double lng = Double.parseDouble(ll[0].trim()), lat = Double.parseDouble(ll[1].trim());
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < parks.size(); i++) {
                JSONObject k = parks.getJSONObject(i);
                JSONObject o = new JSONObject(true);
                for (String f : new String[] {"id", "title", "address", "lat", "lng", "charge", "daylight", "night",
                        "device", "open"}) {
                    o.put(f, k.getString(f));
                }
                o.put("logo", "");
                o.put("plot", "1".equals(k.getString("open")) ? String.valueOf(freeSpaces(k)) : "未知");
                o.put("distance", String.format(Locale.ROOT, "%.3f",
                        km(lat, lng, k.getDoubleValue("lat"), k.getDoubleValue("lng"))));
                sorted.add(o);
            }
            sorted.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
            list.addAll(sorted);
        } else if ("1".equals(p.getString("open"))) {
            for (int i = 0; i < parks.size(); i++) {
                JSONObject k = parks.getJSONObject(i);
                if ("1".equals(k.getString("open"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", k.getString("id"));
                    o.put("title", k.getString("title"));
                    o.put("address", k.getString("address"));
                    list.add(o);
                }
            }
        } else {
            return reply(0, "缺少参数");
        }
        return ok(list);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private JSONObject plot(JSONObject p) {
        JSONObject k = park(p.getString("parkID"));
        if (k == null) {
            return reply(0, "停车场不存在");
        }
        if (!"1".equals(k.getString("open"))) {
            return reply(1001, "该停车场未接入");
        }
        JSONObject data = new JSONObject();
        data.put("plot", String.valueOf(freeSpaces(k)));
        return ok(data);
    }

    private JSONObject appInfo() {
        JSONObject version = new JSONObject(true);
        version.put("recent_version", System.getProperty("blczt.recentVersion", "0.1"));
        version.put("download_link", System.getProperty("blczt.downloadLink",
                "http://127.0.0.1:" + port() + "/uploads/app.apk"));
        JSONObject data = new JSONObject();
        data.put("version", version);
        return ok(data);
    }

    // ---------------------------------------------------------------- records, messages, orders

    /** The user's records, newest first: finished sessions of the user's plates (type 2). */
    private List<JSONObject> recordsOf(User u) {
        Set<String> plates = new HashSet<>();
        cars.stream().filter(c -> c.user == u).forEach(c -> plates.add(c.plate));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            JSONObject s = sessions.getJSONObject(i);
            if (plates.contains(s.getString("plate")) && s.getLongValue("end") != 0) {
                JSONObject k = park(s.getString("park"));
                JSONObject content = new JSONObject(true);
                content.put("order_no", "P" + s.getString("start") + s.getString("id"));
                content.put("plate", s.getString("plate"));
                content.put("park_name", k.getString("title"));
                content.put("address", k.getString("address"));
                content.put("start_time", s.getString("start"));
                content.put("end_time", s.getString("end"));
                list.add(record(u, s.getString("id"), "2", k.getString("title"), s.getString("fee"),
                        s.getString("end"), content));
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return list;
    }

    private static JSONObject record(User u, String id, String type, String title, String fee, String time,
                                     JSONObject content) {
        JSONObject r = new JSONObject(true);
        r.put("id", id);
        r.put("user_id", String.valueOf(u.id));
        r.put("title", title);
        r.put("total_fee", fee);
        r.put("type", type);
        r.put("read", u.readCons.contains(id) ? "1" : "0");
        r.put("sort", "0");
        r.put("status", "1");
        r.put("create_time", time);
        r.put("update_time", time);
        r.put("content", content);
        return r;
    }

    /** All rows with count and unread, or with an id just that row (now read). */
    private static JSONObject listReply(List<JSONObject> rows, String id, Set<String> read) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : rows) {
            if (id == null || r.getString("id").equals(id)) {
                list.add(r);
            }
        }
        if (list.isEmpty()) {
            return reply(1001, "暂无数据");
        }
        if (id != null) {
            read.add(id);
            list.get(0).put("read", "1");
        }
        int unread = 0;
        for (JSONObject r : list) {
            if ("0".equals(r.getString("read"))) {
                unread++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("unread", String.valueOf(unread));
        data.put("count", String.valueOf(list.size()));
        data.put("list", list);
        return ok(data);
    }

    private JSONObject records(JSONObject p, User u) {
        return listReply(recordsOf(u), p.getString("consID"), u.readCons);
    }

    private JSONObject messages(JSONObject p, User u) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject n = notices.getJSONObject(i);
            JSONObject m = new JSONObject(true);
            m.put("id", n.getString("id"));
            m.put("user_id", String.valueOf(u.id));
            m.put("title", n.getString("title"));
            m.put("content", n.getString("content"));
            m.put("type", "1");
            m.put("join", "0");
            m.put("read", u.readMsgs.contains(n.getString("id")) ? "1" : "0");
            m.put("sort", "0");
            m.put("status", "1");
            m.put("create_time", n.getString("create_time"));
            m.put("update_time", n.getString("create_time"));
            rows.add(m);
        }
        return listReply(rows, p.getString("msgID"), u.readMsgs);
    }

    private JSONObject order(JSONObject p, User u) {
        String fee = p.getString("totalFee"), type = p.getString("type");
        try {
            if (Double.parseDouble(fee) <= 0) {
                return reply(0, "充值金额不正确");
            }
        } catch (RuntimeException e) {
            return reply(0, "充值金额不正确");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return reply(0, "不支持的支付方式");
        }
        Order o = new Order();
        o.id = nextId++;
        o.user = u;
        o.totalFee = fee;
        o.type = type;
        o.created = System.currentTimeMillis() / 1000;
        o.orderNo = "R" + o.created + o.id;
        orders.add(o);
        JSONObject data = new JSONObject(true);
        if (type.equals("1")) {
            String q = "partner=\"2088000000000000\"&seller_id=\"pay@parking.example\"&out_trade_no=\"" + o.orderNo
                    + "\"&subject=\"账户充值\"&body=\"账户充值\"&total_fee=\"" + fee
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
            data.put("query", q + "&sign=\"" + md5(q) + "\"&sign_type=\"MD5\"");
        } else {
            data.put("appid", "wx0000000000000000");
            data.put("partnerid", "1000000000");
            data.put("prepayid", "wx" + o.orderNo);
            data.put("noncestr", Long.toHexString(random.nextLong()));
            data.put("timestamp", String.valueOf(o.created));
            data.put("package", "Sign=WXPay");
            data.put("sign", md5(data.toJSONString()));
        }
        return ok(data);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
