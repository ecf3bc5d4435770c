// The video monitoring area of the server stand-in: the recorders of each company and the recorders on the network.
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.monitor.modul.NetSDKLib;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The recorders of a company (eparent) on the video REST paths (VIDEO_SERVER/eparent[/vid]: GET lists or reads,
 * POST saves, DELETE removes; replies {status,ecode[,videoServer]}, a read the recorder itself), and the session
 * plant's recorders on video/getVideoList.do and video/getConfig.do. The seed's devices are the recorders on the
 * network: they are plugged into the Dahua and Hikvision SDK stand-ins (address = IP, or serial number for P2P),
 * so a login to them answers with their channel count.
 */
class Video {
    private static final Gson GSON = new Gson();
    private static final int DAHUA = 1, HIKVISION = 2;
    // the error codes the app knows (10810009, 108100010), then the others
    private static final int NAME_TAKEN = 10810009, CHANNEL_TWICE = 108100010, MISSING = 10810001, UNKNOWN = 10810004;

    private final Map<String, List<VideoRecorderInfo>> recorders = new HashMap<>();   // eparent -> its recorders

    Video(StubServer server, JsonObject seed) {
        for (JsonElement device : seed.getAsJsonArray("devices")) {
            JsonObject d = device.getAsJsonObject();
            String address = d.get("address").getAsString();
            int channels = d.get("channels").getAsInt();
            if (d.get("tag").getAsInt() == HIKVISION) HCNetSDK.getInstance().connect(address, channels);
            else NetSDKLib.getInstance().connect(address, channels);
        }
        for (Map.Entry<String, JsonElement> company : seed.getAsJsonObject("recorders").entrySet()) {
            List<VideoRecorderInfo> list = new ArrayList<>();
            for (JsonElement recorder : company.getValue().getAsJsonArray()) list.add(GSON.fromJson(recorder, VideoRecorderInfo.class));
            recorders.put(company.getKey(), list);
        }
        server.route(Api.GET_VIDEO_LIST, (a, s) -> videoList(s));
        server.route(Api.GET_CONFIG, (a, s) -> {
            VideoRecorderInfo recorder = s.plant == null ? null : find(s.plant.id, a[0]);
            return recorder == null ? StubServer.reply(-1, "设备不存在", null) : StubServer.reply(1, "", recorder);
        });
        server.routeBelow(Api.VIDEO_SERVER.url.get(), this::rest);
    }

    // {data:[{id,name,channels:[{name}]}]}: the recorders of the session's plant
    private synchronized JsonObject videoList(StubServer.Session s) {
        JsonArray data = new JsonArray();
        for (VideoRecorderInfo recorder : s.plant == null ? List.<VideoRecorderInfo>of() : of(s.plant.id)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", recorder.getVid());
            item.addProperty("name", recorder.getName());
            JsonArray channels = new JsonArray();
            for (String name : recorder.getChannels()) {
                JsonObject channel = new JsonObject();
                channel.addProperty("name", name);
                channels.add(channel);
            }
            item.add("channels", channels);
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return StubServer.reply(1, "", result);
    }

    // :path is /eparent or /eparent/vid
    private synchronized Object rest(Map<String, String> p) {
        String[] path = p.get(":path").replaceFirst("^/", "").split("/");
        String eparent = path[0], vid = path.length > 1 ? path[1] : null, verb = p.get(":method");
        if (vid == null) {
            if (!"GET".equals(verb)) return null;
            JsonObject reply = status(0);
            reply.add("videoServer", GSON.toJsonTree(of(eparent)));
            return reply;
        }
        VideoRecorderInfo recorder = find(eparent, vid);
        switch (verb) {
            case "GET":
                return recorder == null ? null : GSON.toJsonTree(recorder);
            case "DELETE":
                return of(eparent).remove(recorder) ? status(0) : status(UNKNOWN);
            case "POST":
                return save(eparent, vid, recorder, p.get(":body"));
            default:
                return null;
        }
    }

    // adds the recorder, or replaces the one with that vid (it keeps its kind: the app sends none)
    private JsonObject save(String eparent, String vid, VideoRecorderInfo old, String body) {
        VideoRecorderInfo recorder;
        try {
            recorder = GSON.fromJson(body, VideoRecorderInfo.class);
        } catch (JsonSyntaxException e) {
            recorder = null;
        }
        if (recorder == null || empty(recorder.getName()) || empty(recorder.getP2pDeviceUsername())
                || empty(recorder.getP2pDevicePort()) || recorder.getChannels() == null) {
            return status(MISSING);
        }
        for (VideoRecorderInfo other : of(eparent)) {
            if (other != old && other.getName().equals(recorder.getName())) return status(NAME_TAKEN);
        }
        Set<String> names = new HashSet<>();
        for (String name : recorder.getChannels()) {
            if (!empty(name) && !names.add(name)) return status(CHANNEL_TWICE);
        }
        recorder.setVid(vid);
        recorder.setVideoTag(old != null ? old.getVideoTag() : recorder.getVideoTag() != 0 ? recorder.getVideoTag() : DAHUA);
        List<VideoRecorderInfo> list = of(eparent);
        if (old == null) list.add(recorder);
        else list.set(list.indexOf(old), recorder);
        return status(0);
    }

    private List<VideoRecorderInfo> of(String eparent) {
        return recorders.computeIfAbsent(eparent, e -> new ArrayList<>());
    }

    private VideoRecorderInfo find(String eparent, String vid) {
        for (VideoRecorderInfo recorder : of(eparent)) if (recorder.getVid().equals(vid)) return recorder;
        return null;
    }

    private static JsonObject status(int ecode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ecode == 0 ? "ok" : "error");
        reply.addProperty("ecode", ecode);
        return reply;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
