// Stand-in for the app's servers (portal, appserver, unit dictionary host, IM sig check), for tests and manual runs.
package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.http.OkHttpHelp.Kind;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.NewIsAccountExistInfo;
import com.caltara.test.ewatersys.model.NewLoginInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * In-memory server behind OkHttpHelp.resolve: https://appserver.example/svc/app/x.do arrives here as
 * /appserver.example/svc/app/x.do. Seeded from stubs/server/seed.json (or the file named by -Dewatersys.seed).
 * Every appserver call but the login ones needs a session token (query/form "token", or "etoken" for
 * chooseFactory) issued here, else it gets code -100. A user has one live device: chooseFactory with another
 * device token takes the session over, and the sessions of the other device then get -100 until one of them
 * chooses a plant again. The login routes are here, and the calls several areas share that answer from the users'
 * roles (powers, audit flags) or name the modules' H5 pages; each job area registers its own routes from a file of
 * its own in this package, with its data in its own section of the seed.
 */
public class StubServer {
    /** IM login check: GET ?identifier=..&userSig=.. answers {"code":0} for the sig issued to that user, else code -1. */
    public static final String IM_VERIFY = "/im.example/verify";

    private static final Gson GSON = new Gson();
    private static final String EXPIRED = "登录已失效，请重新登录";
    // appserver calls made before there is a session
    private static final Set<Api> PUBLIC = EnumSet.of(Api.LOGIN_APP3, Api.PHONE_LOGIN, Api.AUTH_CODE, Api.CHECK_CODE,
            Api.CHECK_VERSION);
    private static volatile StubServer latest;
    // the modules' H5 pages (getModeladress's registry names them)
    /** The host of the module pages that getModeladress names. */
    static final String PAGES = "https://h5.example/pages";
    private static final String[] PAGE_NAMES = {"modeladress", "reportadress", "inwateradress", "outwateradress",
            "qualitywateradress", "equipwateradress", "waterpriceadress", "remainAndUsedadress", "qualtyManageradress",
            "energyManageradress", "operManageradress", "monitoraddress", "asset_h5address"};

    private final HttpServer http;
    private final Map<String, Plant> plants = new HashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();      // phone -> user
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();  // session token -> session
    private final Map<String, String> codes = new ConcurrentHashMap<>();    // phone -> last SMS code
    private final Map<String, String> sigs = new ConcurrentHashMap<>();     // phone -> IM user sig
    private final Map<String, Route> routes = new HashMap<>();              // request path -> handler
    private final Map<String, Route> prefixes = new HashMap<>();            // path prefix -> handler of the paths below
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();   // file name of a multipart file part -> bytes
    private final JsonObject seed;
    private final JsonObject units;
    private volatile JsonObject version;
    private final SecureRandom random = new SecureRandom();
    private final List<Runnable> stops = new ArrayList<>();   // what the areas started besides the HTTP server
    String websocket;   // the WebSocket endpoint an area serves, ws://127.0.0.1:port

    /** Answers a request: a JsonElement is sent as JSON, a {@link Raw} as it is, null as 404. */
    interface Route {
        Object reply(Map<String, String> p);
    }

    // a = the request's values for the Api's parameter names, in their order (null when absent); for a JSON call,
    // its body alone
    interface Handler {
        Object reply(String[] a, Session s);
    }

    /** A reply that is not JSON: a page, a file. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        /** The image as a PNG. */
        static Raw png(BufferedImage image) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Raw("image/png", out.toByteArray());
        }

        /** A picture that no one uploaded: a solid square in the colour its name hashes to. */
        static Raw picture(String name) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
            return png(image);
        }

        Raw(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A login: its user, the plant chosen with chooseFactory (or the one a phone or WeChat login gave) and device. */
    static final class Session {
        final String token;
        final User user;
        Plant plant;
        String device;

        Session(String token, User user, Plant plant) {
            this.token = token;
            this.user = user;
            this.plant = plant;
        }

        /** Another device has chosen a plant since this one did. */
        boolean takenOver() {
            return device != null && user.devicetoken != null && !device.equals(user.devicetoken);
        }
    }

    static class Seed {   // the login part of the seed
        List<Plant> plants;
        List<User> users;
        JsonObject units;
        JsonObject version;
    }

    static class Plant {
        String id;
        String name;
        String planinfo;
        int isfactory;
        List<String> members;   // a group's plants
    }

    static class User {
        String id;
        String phone;
        String password;
        String realname;
        String nickname;
        String workname;
        int sex;
        int etype;
        int epower;
        String eaddress;        // city
        String elevel;
        String eintegral;       // points
        boolean wechat;         // the account a WeChat login lands on
        String devicetoken;     // the XG push token sent with the last plant choice: the live device
        String portrait;        // the URLs of the uploaded portrait and large portrait
        String headbig;
        Integer position;       // in the daily report's approval: 0 submits, 1 and 2 approve, 3 views
        List<String> plants = new ArrayList<>();
        List<Role> roles = new ArrayList<>();
    }

    private StubServer(int port, JsonObject json) throws IOException {
        this.seed = json;
        Seed seed = GSON.fromJson(json, Seed.class);
        for (Plant plant : seed.plants) plants.put(plant.id, plant);
        for (User user : seed.users) users.put(user.phone, user);
        units = seed.units;
        version = seed.version;
        // portal: code 0 on success
        route(Api.NEW_IS_ACCOUNT_EXIST, this::isAccountExist);
        route(Api.NEW_GET_VERICODE, this::getVeriCode);
        route(Api.NEW_LOGIN_APP, this::portalLogin);
        route(Api.NEW_SIGN_UP, this::signUp);
        route(Api.NEW_CHANGE_PASWORD, this::changePassword);
        // appserver: code 1 on success
        route(Api.LOGIN_APP_USE_TOKEN, this::plantsOfToken);
        route(Api.LOGIN_SELECT_CALTARA, this::chooseFactory);
        route(Api.PHONE_LOGIN, this::phoneLogin);
        route(Api.LOGIN_APP3, this::weChatLogin);
        route(Api.AUTH_CODE, this::sendCode);
        route(Api.CHECK_CODE, this::sendCode);
        route(Api.QUIT_MESSAGES, this::quit);
        route(Api.CHECK_VERSION, (a, s) -> reply(1, "", version));
        route(Api.SHOW_UNIT_TWO, (a, s) -> units);   // a plain JSON file, no envelope
        routes.put(IM_VERIFY, this::verifySig);
        route(Api.GET_FACTORY_POWER, this::factoryPower);
        route(Api.GET_WATER_AND_DRUG_SHOW, this::waterAndDrugShow);
        route(Api.MODEL_ADDRESS, this::modelAddress);
        routeBelow(PAGES, p -> new Raw("text/html; charset=utf-8", "<html><body><h1>" + p.get(":path") + "</h1><p>token="
                + p.get("token") + " plant=" + p.get("plant") + "</p></body></html>"));
        // the job areas
        new Forum(this, section("forum"));
        new Friends(this, section("friends"));
        new Me(this, section("me"));
        Alarms alarms = new Alarms(this, section("alarms"));
        new Video(this, section("video"));
        Assets assets = new Assets(this, section("equipment"), section("drugs"));
        Production production = new Production(this, section("production"), assets);
        Orders orders = new Orders(this, section("orders"), assets);
        assets.workOrders = orders;
        new Board(this, section("board"), alarms, orders, assets, production);   // counts what the others keep
        Operations operations = new Operations(this, section("operations"), assets, production);
        new Group(this, section("group"), production, operations, assets, alarms);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());   // a slow reply holds up no other
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        String file = System.getProperty("ewatersys.seed", "stubs/server/seed.json");
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        StubServer server = new StubServer(port, GSON.fromJson(json, JsonObject.class));
        latest = server;
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ewatersys.stub.port", 0);
        System.out.println(start(port).url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for -Dewatersys.server. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The value for -Dewatersys.websocket (null when no area serves a WebSocket). */
    public String websocketUrl() {
        return websocket;
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
        stops.forEach(Runnable::run);
    }

    /** Runs when the server stops. */
    void onStop(Runnable stop) {
        stops.add(stop);
    }

    /** The SMS code the last started server holds for the phone (sent and not used yet), or null. */
    public static String smsCode(String phone) {
        return latest == null || phone == null ? null : latest.codes.get(phone);
    }

    /** The push token the last started server holds for the user (sent with chooseFactory), or null. */
    public static String deviceToken(String phone) {
        User user = latest == null ? null : latest.user(phone);
        return user == null ? null : user.devicetoken;
    }

    /** From now on getNewVesion.do offers this version (the seed offers the app's own one: no update). */
    public void offerVersion(int versioncode, String versionname) {
        JsonObject offer = version.deepCopy();
        offer.addProperty("versioncode", versioncode);
        offer.addProperty("versionname", versionname);
        version = offer;
    }

    JsonObject version() {
        return version;
    }

    /** The bytes of the file part sent under that file name (once). */
    byte[] upload(String name) {
        return name == null ? null : uploads.remove(name);
    }

    /** The data section of a job area in the seed (a copy, for the area to change), or an empty one. */
    JsonObject section(String name) {
        JsonObject section = seed.getAsJsonObject(name);
        return section == null ? new JsonObject() : section.deepCopy();
    }

    /** Answers the Api's URL; an appserver call (but the login ones) needs a live session, else it gets -100. */
    void route(Api api, Handler handler) {
        String url = api.url.get();
        boolean guarded = url.startsWith(APIUtils.HOST) && !PUBLIC.contains(api);
        routes.put(path(url), p -> {
            // the session: chooseFactory's etoken argument, else the token OkHttpHelp adds to every call
            Session s = tokens.get(p.getOrDefault("etoken", p.getOrDefault("token", "")));
            String[] a = api.kind == Kind.JSON ? new String[] {p.get(":body")}   // a JSON call's one argument: its body
                    : api.params.stream().map(name -> p.get(name.replaceFirst("^@", ""))).toArray(String[]::new);
            boolean ended = s == null || (s.takenOver() && api != Api.LOGIN_SELECT_CALTARA);
            return guarded && ended ? reply(-100, EXPIRED, null) : handler.reply(a, s);
        });
    }

    /** Answers a URL that no Api entry names (exports, pages, data hosts). */
    void route(String url, Route route) {
        routes.put(path(url), route);
    }

    /** The live session of the request's token, or null. */
    Session session(Map<String, String> p) {
        Session s = tokens.get(p.getOrDefault("token", ""));
        return s == null || s.takenOver() ? null : s;
    }

    /** Answers an appserver URL that no Api names (an export file) for a live session; a = the values of the names. */
    void routeFile(String url, Handler handler, String... names) {
        routes.put(path(url), p -> {
            Session s = tokens.get(p.getOrDefault("token", ""));
            String[] a = Arrays.stream(names).map(p::get).toArray(String[]::new);
            return s == null || s.takenOver() ? reply(-100, EXPIRED, null) : handler.reply(a, s);
        });
    }

    /** Answers the URL and every path below it (the rest of the path is in p.get(":path"), the verb in ":method"). */
    void routeBelow(String url, Route route) {
        prefixes.put(path(url), route);
    }

    // https://host:port/a/b?q -> /host:port/a/b, the path OkHttpHelp.resolve sends it to
    static String path(String url) {
        String rest = url.substring(url.indexOf("://") + 3);
        int query = rest.indexOf('?');
        return "/" + (query < 0 ? rest : rest.substring(0, query));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = params(exchange);
            Route route = routes.get(path);
            for (String prefix = path + "/"; route == null && prefix.lastIndexOf('/') > 0; ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                route = prefixes.get(prefix);
                params.put(":path", path.substring(prefix.length()));
            }
            params.put(":method", exchange.getRequestMethod());
            for (String key : new ArrayList<>(params.keySet())) {
                if (key.startsWith(":file ")) uploads.put(key.substring(6), params.remove(key).getBytes(StandardCharsets.ISO_8859_1));
            }
            Object reply = route == null ? null : route.reply(params);
            Raw raw = reply == null ? null : reply instanceof Raw ? (Raw) reply
                    : new Raw("application/json; charset=utf-8", GSON.toJson(reply));
            // a file asked for from an offset ("Range: bytes=N-", a resumed download) gets the rest of it
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = raw != null && range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            byte[] body = raw == null ? null : from > 0 ? Arrays.copyOfRange(raw.body, Math.min(from, raw.body.length), raw.body.length) : raw.body;
            exchange.getResponseHeaders().set("Content-Type", raw == null ? "text/plain" : raw.type);
            if (from > 0) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (raw.body.length - 1) + "/" + raw.body.length);
            exchange.sendResponseHeaders(raw == null ? 404 : from > 0 ? 206 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    // query parameters, then the fields of a form or multipart body (a file part: its file names, comma-joined);
    // a JSON body is p.get(":body")
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type == null) return params;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("application/json")) {
            params.put(":body", new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 keeps one char per byte, so file bytes pass through unchanged
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                Matcher head = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (!head.find() || start < 0) continue;
                String value = head.group(2) != null ? head.group(2)
                        : new String(part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                params.merge(head.group(1), value, (old, more) -> old + "," + more);
                if (head.group(2) != null) params.put(":file " + head.group(2), part.substring(start + 4, part.length() - 2));
            }
        }
        return params;
    }

    private static void decode(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static JsonObject reply(int code, String message, Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (result != null) reply.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return reply;
    }

    // ---- portal ----

    private JsonObject isAccountExist(String[] a, Session s) {
        NewIsAccountExistInfo.ResultBean result = new NewIsAccountExistInfo.ResultBean();
        result.setExist(user(a[0]) != null);
        return reply(0, "", result);
    }

    // veriKey "signup" is for a new number, "changePassword" for an existing account
    private JsonObject getVeriCode(String[] a, Session s) {
        String veriKey = a[0], phone = a[1];
        if ("signup".equals(veriKey) && user(phone) != null) return reply(-1, "用户已注册", null);
        if ("changePassword".equals(veriKey) && user(phone) == null) return reply(-1, "用户不存在", null);
        return issueCode(phone, 0);
    }

    // a[0] is a random client id, not checked
    private JsonObject portalLogin(String[] a, Session s) {
        User user = user(a[1]);
        if (user == null || !user.password.equals(a[2])) return reply(-1, "用户名或密码错误", null);
        NewLoginInfo.ResultBean result = new NewLoginInfo.ResultBean();
        result.setToken(newSession(user, null).token);
        return reply(0, "登录成功", result);
    }

    // a new account is a visitor (etype 6) with no plant until one is added for it
    private JsonObject signUp(String[] a, Session s) {
        String phone = a[0], password = a[1], code = a[2];
        if (phone == null || !phone.matches("1\\d{10}")) return reply(-1, "请输入正确手机号", null);
        if (user(phone) != null) return reply(-1, "用户已注册", null);
        if (password == null || password.length() < 6) return reply(-1, "密码长度不正确", null);
        if (!takeCode(phone, code)) return reply(-1, "验证码错误", null);
        User user = new User();
        user.id = String.valueOf(1001 + users.size());
        user.phone = phone;
        user.password = password;
        user.etype = 6;
        users.put(phone, user);
        return reply(0, "注册成功", null);
    }

    // with userName: a forgotten password, proved by the SMS code; without: the session's user and the old password
    private JsonObject changePassword(String[] a, Session s) {
        String phone = a[0], password = a[1], oldpass = a[2], code = a[3];
        boolean forgotten = phone != null && !phone.isEmpty();
        User user = forgotten ? user(phone) : s == null ? null : s.user;
        if (user == null) return forgotten ? reply(-1, "用户不存在", null) : reply(-100, EXPIRED, null);
        if (password == null || password.length() < 6) return reply(-1, "密码长度不正确", null);
        if (forgotten ? !takeCode(phone, code) : !user.password.equals(oldpass)) {
            return reply(-1, forgotten ? "验证码错误" : "原密码错误", null);
        }
        user.password = password;
        return reply(0, "修改成功", null);
    }

    // ---- appserver ----

    private JsonObject plantsOfToken(String[] a, Session s) {
        List<LoginFactoryInfo.LoginFactoryInfoResult> list = new ArrayList<>();
        for (String id : s.user.plants) {
            LoginFactoryInfo.LoginFactoryInfoResult item = new LoginFactoryInfo.LoginFactoryInfoResult();
            item.setId(id);
            item.setName(plants.get(id).name);
            list.add(item);
        }
        LoginFactoryInfo.LoginFactoryInfoData data = new LoginFactoryInfo.LoginFactoryInfoData();
        data.setData(list);
        return reply(1, "", data);
    }

    // no eid: the user without a plant (the app then asks for one). The device that chooses becomes the live one.
    private JsonObject chooseFactory(String[] a, Session s) {
        String eid = a[0];
        if (eid != null && !eid.isEmpty() && !s.user.plants.contains(eid)) return reply(-1, "没有该水厂的权限", null);
        if (a[2] != null && !a[2].isEmpty()) s.device = s.user.devicetoken = a[2];
        s.plant = eid == null || eid.isEmpty() ? null : plants.get(eid);
        return reply(1, "", userInfo(s.user, s.plant, s.token));
    }

    private JsonObject phoneLogin(String[] a, Session s) {
        User user = user(a[0]);
        if (user == null) return reply(-1, "该手机号未注册", null);
        if (!takeCode(user.phone, a[1])) return reply(-1, "验证码错误", null);
        Session session = newSession(user, firstPlant(user));
        return reply(1, "", userInfo(user, session.plant, session.token));
    }

    // the WeChat stand-in hands out random codes, all of them belonging to the WeChat-bound account
    private JsonObject weChatLogin(String[] a, Session s) {
        User user = null;
        for (User u : users.values()) if (u.wechat) user = u;
        String code = a[0];
        if (user == null || code == null || code.isEmpty()) return reply(-1, "微信授权失败", null);
        Session session = newSession(user, firstPlant(user));
        return reply(1, "", userInfo(user, session.plant, session.token));
    }

    private JsonObject sendCode(String[] a, Session s) {
        return issueCode(a[0], 1);
    }

    private JsonObject quit(String[] a, Session s) {
        tokens.remove(s.token);
        return reply(1, "退出成功", "");
    }

    // for each power id asked (both arguments are power ids, as the callers read them): whether a role gives it
    private JsonObject factoryPower(String[] a, Session s) {
        JsonArray data = new JsonArray();
        for (String id : a) {
            if (id == null) continue;
            JsonObject power = new JsonObject();
            power.addProperty("id", id);
            power.addProperty("power", authority(s.user, Integer.parseInt(id)) > 0);
            data.add(power);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return reply(1, "", result);
    }

    // 1 where the user audits (全部权限, authority 1) drugs or water samples
    private JsonObject waterAndDrugShow(String[] a, Session s) {
        JsonObject result = new JsonObject();
        result.addProperty("drug", authority(s.user, 3) == 1 ? 1 : 0);
        result.addProperty("water", authority(s.user, 2) == 1 ? 1 : 0);
        return reply(1, "", result);
    }

    // each page with the session's token and plant
    private JsonObject modelAddress(String[] a, Session s) {
        JsonObject result = new JsonObject();
        String plant = s.plant == null ? "" : s.plant.planinfo;
        for (String name : PAGE_NAMES) result.addProperty(name, PAGES + "/" + name + "/index.html?token=" + s.token + "&plant=" + plant);
        return reply(1, "", result);
    }

    private JsonObject verifySig(Map<String, String> p) {
        String sig = sigs.get(p.getOrDefault("identifier", ""));
        return sig != null && sig.equals(p.get("userSig")) ? reply(0, "", null) : reply(-1, "userSig无效", null);
    }

    // ---- data ----

    User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    /** Adds an account that an area seeds (the daily report's approvers). */
    void addUser(User user) {
        users.put(user.phone, user);
    }

    /** The users in the order of their ids. */
    List<User> users() {
        List<User> list = new ArrayList<>(users.values());
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }

    private Plant firstPlant(User user) {
        return user.plants.isEmpty() ? null : plants.get(user.plants.get(0));
    }

    private Session newSession(User user, Plant plant) {
        Session session = new Session(hex(16), user, plant);
        tokens.put(session.token, session);
        return session;
    }

    /** The authority id the user's role for the power gives (1 all, 2 operate), 0 without that power. */
    static int authority(User user, int power) {
        for (Role role : user.roles) {
            if (role.getPower() != null && role.getPower().getId() == power) return role.getAuthori() == null ? 0 : role.getAuthori().getId();
        }
        return 0;
    }

    /** The users who work at the plant. */
    List<User> staff(Plant plant) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) if (user.plants.contains(plant.id)) list.add(user);
        list.sort((x, y) -> x.id.compareTo(y.id));
        return list;
    }

    Collection<Plant> plants() {
        return plants.values();
    }

    Plant plant(String id) {
        return id == null ? null : plants.get(id);
    }

    /**
     * The plants a call is about: those named in eids (comma-joined) that the session may see, else the members of
     * the session's group, else the session's plant.
     */
    List<Plant> plantsOf(Session s, String eids) {
        List<Plant> list = new ArrayList<>();
        if (s.plant == null) return list;
        List<String> visible = s.plant.members != null ? s.plant.members : List.of(s.plant.id);
        if (eids != null && !eids.isEmpty()) {
            for (String id : eids.split(",")) if (visible.contains(id.trim())) list.add(plants.get(id.trim()));
        } else {
            for (String id : visible) list.add(plants.get(id));
        }
        return list;
    }

    /** Page pageNo (from 1) of size pageSize (the default when absent) of the list. */
    static <T> List<T> page(List<T> all, String pageNo, String pageSize, int defaultSize) {
        int size = pageSize == null || pageSize.isEmpty() ? defaultSize : Integer.parseInt(pageSize);
        int from = (Math.max(1, pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo)) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** How many pages of the size the count fills. */
    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // stands in for the SMS gateway: the code goes to the log, not into the reply
    private JsonObject issueCode(String phone, int okCode) {
        if (phone == null || !phone.matches("1\\d{10}")) return reply(-1, "请输入正确手机号", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return reply(okCode, "验证码已发送", "");
    }

    private boolean takeCode(String phone, String code) {
        return phone != null && code != null && codes.remove(phone, code);
    }

    private UserInfo userInfo(User user, Plant plant, String token) {
        UserInfo info = new UserInfo();
        info.setEid(user.id);
        info.setUid(user.id);
        info.setEusername(user.phone);
        info.setErealname(user.realname);
        info.setEnickname(user.nickname);
        info.setWorkname(user.workname);
        info.setSex(user.sex);
        info.setEtype(user.etype);
        info.setEpower(user.epower);
        info.setEaddress(user.eaddress);
        info.setElevel(user.elevel);
        info.setEintegral(user.eintegral);
        info.setEtoken(token);
        info.setEportrait(user.portrait);
        info.setHeadbig(user.headbig);
        info.setUserSig(sigs.computeIfAbsent(user.phone, phone -> hex(24)));
        info.setEqrcode(Friends.CARD_IMAGE + "/" + user.phone + ".png");
        if (plant != null) {
            info.setEparent(plant.id);
            info.setCompanyname(plant.name);
            info.setGroupname(groupOf(plant).name);
            info.setPlaninfo(plant.planinfo);
            info.setIsfactory(plant.isfactory);
            info.setPosition(user.position);
            info.setRoleResultList(user.roles);
            if (plant.members != null) {
                List<UserInfo> factories = new ArrayList<>();
                for (String id : plant.members) {
                    UserInfo factory = new UserInfo();
                    factory.setEid(id);
                    factory.setCompanyname(plants.get(id).name);
                    factory.setPlaninfo(plants.get(id).planinfo);
                    factories.add(factory);
                }
                info.setFactoryList(factories);
            }
        }
        return info;
    }

    // the group a plant belongs to, or the plant itself
    private Plant groupOf(Plant plant) {
        for (Plant group : plants.values()) {
            if (group.members != null && group.members.contains(plant.id)) return group;
        }
        return plant;
    }
}
