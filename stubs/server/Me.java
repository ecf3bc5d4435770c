// The Me tab's routes of the server stand-in: avatar, nickname, push settings, feedback, the About pages, the APK.
package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Section "me" of the seed: each user's push settings start as "push" ("1" on), "pages" names the pages the About
 * screen opens, "apk" the size of the installer the update check offers. Uploaded portraits are kept and served
 * under {@link #UPLOADS}.
 */
public class Me {
    static final String UPLOADS = APIUtils.HOST + "upload";
    // setPushmsg's type codes, as MessageManagerActivity sends them, and the getPushmsg field each one sets
    private static final String[] KINDS = {null, "affair", "order", "notice", "newmessage", "friend", "audit", "watercircle"};

    private static volatile Me latest;
    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> push = new ConcurrentHashMap<>();     // user id -> settings
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();        // path below UPLOADS -> bytes
    private final List<JsonObject> feedback = new ArrayList<>();

    Me(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        latest = this;
        server.route(Api.UPDATE_HEAD, this::updateHead);
        server.route(Api.NEW_NAME, this::updateName);
        server.route(Api.MY_GET_PUSH_MSG, (a, s) -> StubServer.reply(1, "", settings(s)));
        server.route(Api.MY_SET_PUSH_MSG, this::setPush);
        server.route(Api.FEED_BACK, this::feedBack);
        server.routeBelow(UPLOADS, p -> upload(p.get(":path")));
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            server.routeBelow(page.getKey(), p -> page(page.getValue().getAsString(), page.getKey() + p.get(":path"), p));
        }
        String download = server.version().get("download").getAsString();
        int file = download.lastIndexOf('/');
        server.routeBelow(download.substring(0, file), p -> download.substring(file).equals(p.get(":path")) ? apk() : null);
    }

    // type "0" the portrait, "1" the large one; the reply is the new picture's URL
    private JsonObject updateHead(String[] a, StubServer.Session s) {
        String type = a[0], name = a[1];
        byte[] picture = server.upload(name);
        if (!"0".equals(type) && !"1".equals(type)) return StubServer.reply(-1, "头像类型错误", null);
        if (name == null || name.isEmpty() || picture == null || picture.length == 0) {
            return StubServer.reply(-1, "请选择图片", null);
        }
        String path = "/head/" + s.user.id + "_" + type + "_" + files.size() + ".jpg";
        files.put(path, picture);
        if ("0".equals(type)) s.user.portrait = UPLOADS + path;
        else s.user.headbig = UPLOADS + path;
        return StubServer.reply(1, "上传成功", UPLOADS + path);
    }

    private JsonObject updateName(String[] a, StubServer.Session s) {
        String name = a[0] == null ? "" : a[0].trim();
        if (name.isEmpty()) return StubServer.reply(-1, "昵称不能为空", null);
        if (name.length() > 20) return StubServer.reply(-1, "昵称不能超过20个字", null);
        s.user.nickname = name;
        return StubServer.reply(1, "修改成功", "");
    }

    private JsonObject settings(StubServer.Session s) {
        return push.computeIfAbsent(s.user.id, id -> seed.getAsJsonObject("push").deepCopy());
    }

    private JsonObject setPush(String[] a, StubServer.Session s) {
        int type = a[0] == null || !a[0].matches("\\d+") ? 0 : Integer.parseInt(a[0]);
        if (type < 1 || type >= KINDS.length) return StubServer.reply(-1, "没有该消息类型", null);
        if (!"on".equals(a[1]) && !"off".equals(a[1])) return StubServer.reply(-1, "状态错误", null);
        settings(s).addProperty(KINDS[type], "on".equals(a[1]) ? 1 : 0);
        return StubServer.reply(1, "设置成功", settings(s));
    }

    private JsonObject feedBack(String[] a, StubServer.Session s) {
        String title = a[0] == null ? "" : a[0].trim(), content = a[1] == null ? "" : a[1].trim();
        if (title.isEmpty() || content.isEmpty()) return StubServer.reply(-1, "标题和内容不能为空", null);
        JsonObject item = new JsonObject();
        item.addProperty("uid", s.user.id);
        item.addProperty("eid", s.plant == null ? null : s.plant.id);
        item.addProperty("title", title);
        item.addProperty("content", content);
        synchronized (feedback) {
            feedback.add(item);
            item.addProperty("id", feedback.size());
        }
        return StubServer.reply(1, "提交成功", item);
    }

    /** The feedback the last started server got, in order. */
    public static List<JsonObject> feedback() {
        synchronized (latest.feedback) {
            return new ArrayList<>(latest.feedback);
        }
    }

    private StubServer.Raw upload(String path) {
        byte[] bytes = files.get(path);
        return bytes == null ? null : new StubServer.Raw("image/jpeg", bytes);
    }

    private static StubServer.Raw page(String title, String url, Map<String, String> p) {
        Map<String, String> given = new HashMap<>(p);
        given.keySet().removeIf(key -> key.startsWith(":"));
        return new StubServer.Raw("text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + url + "</p><p>" + given + "</p></body></html>");
    }

    // the installer of the offered version: its name and number over and over, "apk" bytes long
    private StubServer.Raw apk() {
        JsonObject version = server.version();
        byte[] line = ("CaltaRaSys " + version.get("versionname").getAsString() + " (" + version.get("versioncode")
                + ")\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[seed.get("apk").getAsInt()];
        for (int i = 0; i < body.length; i++) body[i] = line[i % line.length];
        return new StubServer.Raw("application/vnd.android.package-archive", body);
    }
}
