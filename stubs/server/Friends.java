// The server stand-in's friend routes (recommendations, search, profile, QR card and its scan) and the IM cloud's
// starting data (profiles, friends, friend groups, group chats), all from the seeded users and the "friends" section.
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.im.model.OtherUserInfo;
import com.caltara.test.ewatersys.im.model.SearchRecommendFriends;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Friends {
    /** What a user's QR card holds: the scan URL with the user's phone; DeCodeActivity adds the token. */
    static final String CARD = Api.SCAN_FRIEND.url.get() + "?mobile=";
    /** The pictures of the users' QR cards, the users' eqrcode: CARD_IMAGE/<phone>.png. */
    static final String CARD_IMAGE = "https://appserver.example/svc/app/friend/qrcode";
    /** The IM stand-in reads its starting data from IM_CLOUD/data when it first logs a user in against this server. */
    static final String IM_CLOUD = "https://im.example/cloud";

    private final StubServer server;
    private final JsonObject seed;
    // the friendships as they stand: the seed's, then those the IM clients made and ended ({owner, friend, remark, group})
    private final JsonArray friendships;
    // receiver -> the text messages sent to the receiver from other devices, not yet fetched
    private final Map<String, JsonArray> inbox = new HashMap<>();

    Friends(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        friendships = seed.getAsJsonArray("friends");
        server.route(Api.FIND_RECOMMEND, this::recommend);
        server.route(Api.SCAN_FRIEND_BY_KEYWORD, this::find);
        server.route(Api.SCAN_FRIEND_BY_PHONE, (a, s) -> info(a[0], s));
        server.route(Api.SCAN_FRIEND, (a, s) -> s == null ? StubServer.reply(-100, "登录已失效，请重新登录", null) : info(a[0], s));
        server.routeBelow(CARD_IMAGE, p -> card(p.get(":path").replaceAll("^/|\\.png$", "")));
        server.routeBelow(IM_CLOUD, this::cloud);
    }

    // the other seeded users, nearest first
    private Object recommend(String[] a, StubServer.Session s) {
        List<SearchRecommendFriends.ResultBean.DataBean> list = new ArrayList<>();
        for (StubServer.User user : server.users()) if (user != s.user) list.add(person(user, s));
        list.sort(Comparator.comparing(SearchRecommendFriends.ResultBean.DataBean::getDistance));
        SearchRecommendFriends.ResultBean result = new SearchRecommendFriends.ResultBean();
        result.setData(list);
        return StubServer.reply(1, "", result);
    }

    // a phone number exactly, else the first user whose nickname or real name holds the keyword
    private Object find(String[] a, StubServer.Session s) {
        String keyword = a[0] == null ? "" : a[0].trim();
        if (keyword.isEmpty()) return StubServer.reply(-1, "请输入手机号或姓名", null);
        StubServer.User found = server.user(keyword);
        for (StubServer.User user : server.users()) {
            if (found == null && (contains(user.nickname, keyword) || contains(user.realname, keyword))) found = user;
        }
        return found == null ? StubServer.reply(-1, "没有找到该用户", null) : StubServer.reply(1, "", person(found, s));
    }

    private Object info(String mobile, StubServer.Session s) {
        StubServer.User user = server.user(mobile);
        if (user == null) return StubServer.reply(-1, "用户不存在", null);
        SearchRecommendFriends.ResultBean.DataBean person = person(user, s);
        OtherUserInfo.ResultBean result = new OtherUserInfo.ResultBean();
        result.setNickname(person.getNickname());
        result.setHeadImage(person.getHeadImage());
        result.setMobile(person.getMobile());
        result.setCompany(person.getCompany());
        result.setPosit(person.getPosit());
        result.setDistance(person.getDistance());
        return StubServer.reply(1, "", result);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    // company: the user's first plant; distance: km between that plant and the session's plant
    private SearchRecommendFriends.ResultBean.DataBean person(StubServer.User user, StubServer.Session s) {
        SearchRecommendFriends.ResultBean.DataBean person = new SearchRecommendFriends.ResultBean.DataBean();
        StubServer.Plant plant = user.plants.isEmpty() ? null : server.plant(user.plants.get(0));
        person.setId(user.id);
        person.setNickname(user.nickname);
        person.setHeadImage("");
        person.setMobile(user.phone);
        person.setCompany(plant == null ? "" : plant.name);
        person.setPosit(user.workname);
        person.setDistance(distance(s.plant, plant));
        return person;
    }

    private double distance(StubServer.Plant from, StubServer.Plant to) {
        JsonObject places = seed.getAsJsonObject("places");
        if (from == null || to == null || !places.has(from.id) || !places.has(to.id)) return 0;
        JsonArray a = places.getAsJsonArray(from.id), b = places.getAsJsonArray(to.id);
        double lat1 = Math.toRadians(a.get(0).getAsDouble()), lat2 = Math.toRadians(b.get(0).getAsDouble());
        double dLng = Math.toRadians(b.get(1).getAsDouble() - a.get(1).getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    // the user's QR card as a PNG
    private Object card(String mobile) {
        if (server.user(mobile) == null) return null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(CARD + mobile, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            return StubServer.Raw.png(image);
        } catch (WriterException e) {
            return null;
        }
    }

    // /sendmsg (from, to, text): a text message from a friend's device; /inbox (identifier): the messages sent to the
    // user since the last look; /befriend, /unfriend (from, to): a client's accept or delete; else the starting data
    private synchronized Object cloud(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        if (p.get(":path").matches("/(be|un)friend")) {
            String from = p.get("from"), to = p.get("to");
            for (int i = friendships.size() - 1; i >= 0; i--) {
                if (of(friendships.get(i), from, to) || of(friendships.get(i), to, from)) friendships.remove(i);
            }
            if (p.get(":path").equals("/befriend")) {
                friendships.add(new Gson().toJsonTree(Map.of("owner", from, "friend", to, "remark", "", "group", "")));
                friendships.add(new Gson().toJsonTree(Map.of("owner", to, "friend", from, "remark", "", "group", "")));
            }
            reply.addProperty("code", 0);
            return reply;
        }
        if (p.get(":path").equals("/sendmsg")) {
            String from = p.get("from"), to = p.get("to"), text = p.get("text");
            if (!friends(from, to) || text == null || text.isEmpty()) {
                reply.addProperty("code", -1);
                reply.addProperty("message", "只能给好友发送消息");
                return reply;
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("from", from);
            msg.addProperty("text", text);
            inbox.computeIfAbsent(to, k -> new JsonArray()).add(msg);
            reply.addProperty("code", 0);
            return reply;
        }
        if (p.get(":path").equals("/inbox")) {
            JsonArray messages = inbox.remove(p.get("identifier"));
            reply.add("messages", messages == null ? new JsonArray() : messages);
            return reply;
        }
        return cloud();
    }

    // whether the receiver is a friend of the sender
    private boolean friends(String from, String to) {
        for (JsonElement f : friendships) if (of(f, to, from)) return true;
        return false;
    }

    // whether the friendship is the owner's of the friend
    private static boolean of(JsonElement f, String owner, String friend) {
        JsonObject friendship = f.getAsJsonObject();
        return friendship.get("owner").getAsString().equals(owner) && friendship.get("friend").getAsString().equals(friend);
    }

    // profiles: every seeded user with the nickname; friends as they stand; friendGroups, requests and chats as seeded
    private JsonObject cloud() {
        JsonObject cloud = new JsonObject();
        JsonObject profiles = new JsonObject();
        for (StubServer.User user : server.users()) profiles.addProperty(user.phone, user.nickname);
        cloud.add("profiles", profiles);
        for (String key : new String[]{"friendGroups", "friends", "requests", "chats"}) cloud.add(key, seed.get(key));
        return cloud;
    }
}
