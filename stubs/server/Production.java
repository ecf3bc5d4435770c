// The server stand-in's production monitoring and water-quality area (JOBS.md §C and §H).
package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.model.Role;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Each plant's process units with their tags (measured values), the equipment of the units, the water-quality
 * sampling parameters of the units and the water samples, seeded by plant id (section "production"). A tag's
 * "hours" are its hourly values of the last day, the last one being the current hour; a time further back reads
 * the day before's value of that hour. Served here: the appserver calls of the production monitor and water
 * management, their exports, the water chart page's data, each plant's data server (planinfo host: history,
 * the apiWebView page and its tag list, the chart page), the getv poller host and the WebSocket (tag_book).
 */
class Production {
    private static final Gson GSON = new Gson();
    private static final long HOUR = 3600000L;

    private final StubServer server;
    private final Assets assets;
    private final Map<String, Site> sites;      // plant id -> its data
    private final AtomicInteger sampleIds = new AtomicInteger();

    static class Tag {
        String cid;
        String name;
        String unit;
        String role;    // waterInflow, waterYield, inPH, outPH, inflow or effluent: its place on the monitor
        String key;     // its name in the getv poller's reply
        int type = 1;   // 0: a run state, onoff being the running value
        int onoff;
        Double runder, rupper, wunder, wupper, cunder, cupper;
        double[] hours;

        /** The sum of the day's hourly values (a flow's m³ over the day). */
        double dayTotal() {
            double sum = 0;
            if (hours != null) for (double value : hours) sum += value;
            return sum;
        }
    }

    static class WaterParam {
        int id;
        String paramname;
        String unit;
        double norm;
        String compare;
    }

    static class Unit {
        String id;
        String name;
        List<Tag> params = new ArrayList<>();
        List<WaterParam> water = new ArrayList<>();
    }

    static class Equip {
        String id;
        String name;
        String mid;
        String etypeid;
        Tag runparam;
        List<Tag> paramlist = new ArrayList<>();
    }

    static class Val {
        int wid;
        Double val;
    }

    static class Sample {
        int id;
        String mid;
        String collecttime;
        String user;
        int state;      // 0 waiting, 1 rejected, 2 passed
        String suggest;
        long createtime;
        List<Val> vals = new ArrayList<>();
    }

    static class Site {
        List<Unit> units = new ArrayList<>();
        List<Equip> equipment = new ArrayList<>();
        List<Sample> samples = new ArrayList<>();
        List<String> getv = new ArrayList<>();   // the u/g pairs of the getv poller that read this plant

        Unit unit(String id) {
            for (Unit unit : units) if (unit.id.equals(id)) return unit;
            return null;
        }

        List<Tag> tags() {
            List<Tag> tags = new ArrayList<>();
            for (Unit unit : units) tags.addAll(unit.params);
            for (Equip equip : equipment) {
                tags.add(equip.runparam);
                tags.addAll(equip.paramlist);
            }
            return tags;
        }

        Tag tag(String cid) {
            for (Tag tag : tags()) if (tag.cid.equals(cid)) return tag;
            return null;
        }

        Tag role(String role) {
            for (Tag tag : tags()) if (role.equals(tag.role)) return tag;
            return null;
        }

        Sample sample(String id) {
            for (Sample sample : samples) if (String.valueOf(sample.id).equals(id)) return sample;
            return null;
        }
    }

    Production(StubServer server, JsonObject seed, Assets assets) {
        this.server = server;
        this.assets = assets;
        sites = GSON.fromJson(seed, new TypeToken<Map<String, Site>>() { }.getType());
        for (Site site : sites.values()) {
            for (Sample sample : site.samples) sampleIds.accumulateAndGet(sample.id, Math::max);
        }
        // the production monitor
        server.route(Api.PRODUCTION_PAGER, (a, s) -> withSite(s, this::inAndOut));
        server.route(Api.FIND_ALL_MILLS_AND_PARAM, (a, s) -> withSite(s, this::millsAndParams));
        server.route(Api.EQUIP_MILLS, (a, s) -> withSite(s, site -> reply(units(site))));
        // the equipment types (equip/findAllEquipType.do) are the asset area's
        server.route(Api.FIND_EQUIP_PARAM, (a, s) -> withSite(s, site -> equipment(site, s.plant.id, a[0], a[1])));
        // water quality
        server.route(Api.ORDER_FIND_STATIC_MILLS, (a, s) -> withSite(s, site -> reply(units(site))));
        server.route(Api.GET_ALL_WATER_MILLS_BYMID, (a, s) -> withSite(s, site -> waterParams(site, a[0])));
        server.route(APIUtils.ADD_COLLECT_VAL, p -> withSession(p, (site, s) -> addSample(site, s, p.get(":body"))));
        server.route(Api.GET_ALL_AUDIT_WATER, (a, s) -> withSite(s, site -> auditList(site, a[0], a[1])));
        server.route(Api.GET_COLLEC_CAL_BY_CID, (a, s) -> withSite(s, site -> sampleValues(site, a[0])));
        server.route(Api.SUBMIT_AUDIT, (a, s) -> withSite(s, site -> audit(site, s, a[0], a[1], a[2])));
        // exports (DownloadActivity)
        server.route(APIUtils.DOWNLOAD_PRODUCTION_TOTAL, p -> export(p, this::totalRows));
        server.route(APIUtils.DOWNLOAD_PRODUCTION_WATER, p -> export(p, (site, q) -> tagRows(site, q, unitTags(site))));
        server.route(APIUtils.DOWNLOAD_PRODUCTION_EQUIP, p -> export(p, (site, q) -> tagRows(site, q, equipTags(site))));
        server.route(APIUtils.DOWNLOAD_WATER, p -> export(p, this::sampleRows));
        server.route(APIUtils.DOWNLOAD_WATER_PIC, p -> export(p, this::sampleRows));
        // H5 pages: the water chart's data, the chart pages
        server.route(StubServer.PAGES + "/qualtyManageradress/getBrokenData", this::brokenData);
        server.routeBelow("https://charts.example", this::page);
        // each plant's data server
        for (String id : sites.keySet()) {
            StubServer.Plant plant = server.plant(id);
            if (plant != null) server.routeBelow("http" + plant.planinfo, p -> dataServer(sites.get(id), p));
        }
        server.route("http://api.monitor.example:9002/getv", this::getv);
        live();
    }

    // ---- production monitor ----

    // the monitor's figures: flows, pH, inflow and effluent parameters at this hour, day totals of the flows
    /** The current value (the last hour's) of the plant's tag, or null. */
    Double now(String plant, String cid) {
        Site site = sites.get(plant);
        Tag tag = site == null ? null : site.tag(cid);
        return tag == null || tag.hours == null || tag.hours.length == 0 ? null : tag.hours[tag.hours.length - 1];
    }

    private JsonObject inAndOut(Site site) {
        JsonObject result = new JsonObject();
        for (String role : Arrays.asList("waterInflow", "waterYield", "inPH", "outPH")) {
            Tag tag = site.role(role);
            if (tag != null) result.add(role, bean(tag));
        }
        result.add("inTotal", total(site.role("waterInflow"), "进水累积量"));
        result.add("outTotal", total(site.role("waterYield"), "出水累积量"));
        JsonArray inflow = new JsonArray(), effluent = new JsonArray();
        for (Tag tag : site.tags()) {
            if ("inflow".equals(tag.role)) inflow.add(bean(tag));
            if ("effluent".equals(tag.role)) effluent.add(bean(tag));
        }
        result.add("inflowParms", inflow);
        result.add("effluentParms", effluent);
        return StubServer.reply(1, "", result);
    }

    // the sum of a flow's hourly values over the day (m³/h over one hour each), charted by the flow's tag
    private JsonObject total(Tag flow, String name) {
        if (flow == null) return null;
        return obj("cid", flow.cid, "tid", flow.cid, "name", name, "unit", "flow_m3", "unitkey", "flow_m3",
                "value", round(flow.dayTotal()));
    }

    private JsonObject millsAndParams(Site site) {
        JsonArray data = new JsonArray();
        for (Unit unit : site.units) {
            JsonArray params = new JsonArray();
            for (Tag tag : unit.params) params.add(bean(tag));
            data.add(obj("id", unit.id, "name", unit.name, "paramList", params));
        }
        return reply(data);
    }

    // the monitored equipment of one of the plant's asset types (and of a unit, none: all units) with its run state and
    // parameters
    private JsonObject equipment(Site site, String plant, String etypeid, String mid) {
        Assets.Type type = null;
        for (Assets.Type each : assets.types) if (each.id.equals(etypeid) && each.eid.equals(plant)) type = each;
        if (type == null) return StubServer.reply(-1, "设备类型不存在", null);
        JsonArray data = new JsonArray();
        for (Equip equip : site.equipment) {
            if (!equip.etypeid.equals(etypeid) || (mid != null && !mid.isEmpty() && !equip.mid.equals(mid))) continue;
            JsonArray params = new JsonArray();
            for (Tag tag : equip.paramlist) params.add(bean(tag));
            JsonObject run = bean(equip.runparam);
            data.add(obj("id", equip.id, "name", equip.name, "etypeid", equip.etypeid, "etypename", type.name,
                    "mid", equip.mid, "millsname", site.unit(equip.mid).name,
                    "runstate", (int) value(equip.runparam, now()) == equip.runparam.onoff ? 1 : 0,
                    "runparam", run, "paramlist", params));
        }
        return reply(data);
    }

    private static JsonArray units(Site site) {
        JsonArray data = new JsonArray();
        for (Unit unit : site.units) data.add(obj("id", unit.id, "name", unit.name));
        return data;
    }

    // ---- water quality ----

    /** How many water samples of the session's plant wait for audit. */
    int waiting(StubServer.Session s) {
        Site site = s.plant == null ? null : sites.get(s.plant.id);
        return site == null ? 0 : (int) site.samples.stream().filter(sample -> sample.state == 0).count();
    }

    // a sampling point's parameters with their limits and their last passed value
    private JsonObject waterParams(Site site, String mid) {
        Unit unit = site.unit(mid);
        if (unit == null) return StubServer.reply(-1, "采样点不存在", null);
        JsonArray data = new JsonArray();
        for (WaterParam param : unit.water) {
            JsonObject item = GSON.toJsonTree(param).getAsJsonObject();
            for (Sample sample : passed(site)) {
                for (Val val : sample.vals) {
                    if (val.wid == param.id) {
                        item.addProperty("val", val.val);
                        item.addProperty("collecttime", sample.collecttime);
                    }
                }
            }
            data.add(item);
        }
        return reply(data);
    }

    private JsonObject addSample(Site site, StubServer.Session s, String json) {
        Sample sample = json == null ? null : GSON.fromJson(json, Sample.class);
        JsonObject body = json == null ? null : GSON.fromJson(json, JsonObject.class);
        Unit unit = sample == null ? null : site.unit(sample.mid);
        if (unit == null) return StubServer.reply(-1, "请选择取样地点", null);
        if (sample.collecttime == null || sample.collecttime.trim().isEmpty()) return StubServer.reply(-1, "请选择采样时间", null);
        sample.vals = body.has("collectValList")
                ? GSON.fromJson(body.get("collectValList"), new TypeToken<List<Val>>() { }.getType()) : new ArrayList<>();
        sample.vals.removeIf(val -> val.val == null);
        if (sample.vals.isEmpty()) return StubServer.reply(-1, "请输入化验数据", null);
        for (Val val : sample.vals) {
            if (param(unit, val.wid) == null) return StubServer.reply(-1, "该采样点没有此参数", null);
        }
        sample.id = sampleIds.incrementAndGet();
        sample.user = s.user.id;
        sample.state = 0;
        sample.suggest = "";
        sample.createtime = System.currentTimeMillis();
        site.samples.add(sample);
        return StubServer.reply(1, "提交成功", "");
    }

    // type 0: the samples waiting for audit, 1: the audited ones; newest first, 10 a page
    private JsonObject auditList(Site site, String type, String pageNo) {
        List<Sample> list = new ArrayList<>();
        for (Sample sample : site.samples) if (("0".equals(type)) == (sample.state == 0)) list.add(sample);
        list.sort(Comparator.comparingInt((Sample sample) -> sample.id).reversed());
        JsonArray rows = new JsonArray();
        for (Sample sample : StubServer.page(list, pageNo, null, 10)) {
            rows.add(obj("id", sample.id, "name", site.unit(sample.mid).name, "state", sample.state,
                    "collecttime", sample.collecttime, "createtime", sample.createtime, "suggest", sample.suggest));
        }
        return StubServer.reply(1, "", obj("totalCount", list.size(), "pageNo", pageNo, "list", rows));
    }

    // a sample's values with the norm each is held to
    private JsonObject sampleValues(Site site, String cid) {
        Sample sample = site.sample(cid);
        if (sample == null) return StubServer.reply(-1, "化验记录不存在", null);
        JsonArray rows = new JsonArray();
        for (Val val : sample.vals) {
            WaterParam param = param(site.unit(sample.mid), val.wid);
            rows.add(obj("paramname", param.paramname, "unit", param.unit, "val", val.val, "norm", param.norm,
                    "compare", param.compare, "overproof", !meets(val.val, param)));
        }
        return StubServer.reply(1, "", obj("dataList", rows));
    }

    // state 2 passes a waiting sample, 1 rejects it with a reason; only a water auditor may
    private JsonObject audit(Site site, StubServer.Session s, String id, String reason, String state) {
        Sample sample = site.sample(id);
        if (sample == null) return StubServer.reply(-1, "化验记录不存在", null);
        if (!audits(s, 2)) return StubServer.reply(-1, "您没有审核权限", null);
        if (sample.state != 0) return StubServer.reply(-1, "该记录已审核", null);
        if (!"1".equals(state) && !"2".equals(state)) return StubServer.reply(-1, "审核状态错误", null);
        if ("1".equals(state) && (reason == null || reason.trim().isEmpty())) return StubServer.reply(-1, "请填写驳回原因", null);
        sample.state = Integer.parseInt(state);
        sample.suggest = reason == null ? "" : reason;
        return StubServer.reply(1, "审核成功", "");
    }

    // the audit rights of AuditDetailsActivity: authority 1, 3, 4 or 6 on the module (2 water, 3 drugs)
    private static boolean audits(StubServer.Session s, int power) {
        for (Role role : s.user.roles) {
            if (role.getPower().getId() == power && Arrays.asList(1, 3, 4, 6).contains(role.getAuthori().getId())) return true;
        }
        return false;
    }

    private static WaterParam param(Unit unit, int wid) {
        for (WaterParam param : unit.water) if (param.id == wid) return param;
        return null;
    }

    // AddWaterActivity's check of a value against its norm
    private static boolean meets(Double value, WaterParam param) {
        if (value == null || param.compare == null) return true;
        switch (param.compare) {
            case "eq": return value == param.norm;
            case "neq": return value != param.norm;
            case "gt": return value > param.norm;
            case "egt": return value >= param.norm;
            case "lt": return value < param.norm;
            case "elt": return value <= param.norm;
            default: return true;
        }
    }

    // the passed samples, oldest first
    private static List<Sample> passed(Site site) {
        List<Sample> list = new ArrayList<>();
        for (Sample sample : site.samples) if (sample.state == 2) list.add(sample);
        list.sort(Comparator.comparing(sample -> sample.collecttime));
        return list;
    }

    // ---- exports: tab-separated rows ----

    interface Rows {
        List<String> rows(Site site, Map<String, String> q);
    }

    private Object export(Map<String, String> p, Rows rows) {
        return withSession(p, (site, s) -> new StubServer.Raw("text/tab-separated-values; charset=utf-8",
                String.join("\n", rows.rows(site, p)) + "\n"));
    }

    // a call with no Api entry (a JSON body, a file, a page's data call): the session of its token, the site of its plant
    private Object withSession(Map<String, String> p, BiFunction<Site, StubServer.Session, Object> answer) {
        StubServer.Session s = server.session(p);
        if (s == null) return StubServer.reply(-100, "登录已失效，请重新登录", null);
        Site site = s.plant == null ? null : sites.get(s.plant.id);
        return site == null ? StubServer.reply(-1, "请选择水厂", null) : answer.apply(site, s);
    }

    // the flows hour by hour from start to end (ms), then their sums
    private List<String> totalRows(Site site, Map<String, String> q) {
        Tag in = site.role("waterInflow"), out = site.role("waterYield");
        List<String> rows = new ArrayList<>();
        rows.add("时间\t进水流量\t出水流量");
        double sumIn = 0, sumOut = 0;
        for (long st : hours(q)) {
            sumIn += value(in, st);
            sumOut += value(out, st);
            rows.add(time(st) + "\t" + round(value(in, st)) + "\t" + round(value(out, st)));
        }
        rows.add("合计\t" + round(sumIn) + "\t" + round(sumOut));
        return rows;
    }

    private List<String> tagRows(Site site, Map<String, String> q, List<Tag> tags) {
        List<String> rows = new ArrayList<>();
        StringBuilder head = new StringBuilder("时间");
        for (Tag tag : tags) head.append('\t').append(tag.name);
        rows.add(head.toString());
        for (long st : hours(q)) {
            StringBuilder row = new StringBuilder(time(st));
            for (Tag tag : tags) row.append('\t').append(round(value(tag, st)));
            rows.add(row.toString());
        }
        return rows;
    }

    private static List<Tag> unitTags(Site site) {
        List<Tag> tags = new ArrayList<>();
        for (Unit unit : site.units) tags.addAll(unit.params);
        return tags;
    }

    private static List<Tag> equipTags(Site site) {
        List<Tag> tags = new ArrayList<>();
        for (Equip equip : site.equipment) {
            tags.add(equip.runparam);
            tags.addAll(equip.paramlist);
        }
        return tags;
    }

    // the passed samples of the days start to end (yyyy/MM/dd), of one parameter (acid) or all
    private List<String> sampleRows(Site site, Map<String, String> q) {
        List<String> rows = new ArrayList<>();
        rows.add("采样点\t采样时间\t参数\t数值\t单位");
        for (String[] row : samples(site, q.get("acid"), q.get("start"), q.get("end"))) rows.add(String.join("\t", row));
        return rows;
    }

    // {point, time, parameter, value, unit} of the passed samples in the days, of the parameter (null: all)
    private static List<String[]> samples(Site site, String wid, String start, String end) {
        String from = day(start), to = day(end);
        List<String[]> rows = new ArrayList<>();
        for (Sample sample : passed(site)) {
            String day = day(sample.collecttime);
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            Unit unit = site.unit(sample.mid);
            for (Val val : sample.vals) {
                WaterParam param = param(unit, val.wid);
                if (wid != null && !wid.isEmpty() && !wid.equals(String.valueOf(val.wid))) continue;
                rows.add(new String[] {unit.name, sample.collecttime, param.paramname, String.valueOf(val.val), param.unit});
            }
        }
        return rows;
    }

    private static String day(String date) {
        return date == null ? "" : date.replace('-', '/').substring(0, Math.min(10, date.length()));
    }

    // the hour starts from start to end (ms; each defaults to this day's bounds), up to now
    private static List<Long> hours(Map<String, String> q) {
        long now = now(), today = now - Math.floorMod(now, 24 * HOUR);
        long from = number(q.get("start"), today), to = Math.min(number(q.get("end"), now), now);
        List<Long> hours = new ArrayList<>();
        for (long st = from - Math.floorMod(from, HOUR); st <= to && hours.size() < 24 * 92; st += HOUR) hours.add(st);
        return hours;
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    // ---- pages ----

    // a chart page names itself and the parameters it got
    private Object page(Map<String, String> p) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + p.get(":path") + "</h1><ul>");
        p.forEach((name, value) -> {
            if (!name.startsWith(":")) html.append("<li>").append(name).append(": ").append(value).append("</li>");
        });
        return new StubServer.Raw("text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    // the water-quality chart (getBrokenData(start, end, id, token, name)): the passed values of the parameter
    private Object brokenData(Map<String, String> p) {
        return withSession(p, (site, s) -> {
            JsonArray data = new JsonArray();
            for (String[] row : samples(site, p.getOrDefault("id", "-"), p.get("start"), p.get("end"))) {
                data.add(obj("time", row[1], "value", Double.parseDouble(row[3])));
            }
            return StubServer.reply(1, "", obj("name", p.get("name"), "data", data));
        });
    }

    // ---- a plant's data server ----

    Object dataServer(Site site, Map<String, String> p) {
        String path = p.get(":path");
        if (path.equals("/api/getParamsHistory")) return history(site, p.get(":body"));
        if (path.equals("/api/taglist")) return tagList(site, p.get("tids"));
        return page(p);
    }

    // {feature, tid (cids, comma-joined), stFrom, stTo, unit}: per cid the points of each unit of time up to now,
    // square being the sum of the hourly values in it and sqLen their count; code 0 on success
    private JsonObject history(Site site, String json) {
        JsonObject q = json == null ? null : GSON.fromJson(json, JsonObject.class);
        if (q == null || !q.has("tid") || !q.has("stFrom") || !q.has("stTo")) return StubServer.reply(-1, "参数错误", null);
        long from = q.get("stFrom").getAsLong(), to = q.get("stTo").getAsLong() <= 0 ? now() : Math.min(q.get("stTo").getAsLong(), now());
        // feature staAt: one point over the whole range (stTo 0: up to now)
        boolean whole = q.has("feature") && "staAt".equals(q.get("feature").getAsString());
        long step = whole ? Math.max(1, to - from) : step(q.has("unit") ? q.get("unit").getAsString() : "");
        JsonObject result = new JsonObject();
        for (String cid : q.get("tid").getAsString().split(",")) {
            Tag tag = site.tag(cid.trim());
            if (tag == null) continue;
            JsonArray points = new JsonArray();
            for (long st = from; st < to && points.size() < 5000; st += step) {
                double square = 0;
                int length = 0;
                for (long h = st - Math.floorMod(st, HOUR); h < Math.min(st + step, to); h += HOUR, length++) {
                    square += value(tag, h);
                }
                points.add(obj("st", st, "state", 1, "square", round(square), "sqLen", length));
            }
            result.add(tag.cid, obj("points", points));
        }
        return StubServer.reply(0, "", result);
    }

    private static long step(String unit) {
        switch (unit) {
            case "minute": return 60000L;
            case "minute5": return 300000L;
            case "day": return 24 * HOUR;
            default: return HOUR;
        }
    }

    // the apiWebView page's dataApi.taglist: the tags' values at this hour
    private JsonObject tagList(Site site, String tids) {
        JsonArray tags = new JsonArray();
        for (String cid : tids == null ? new String[0] : tids.split(",")) {
            Tag tag = site.tag(cid.trim());
            if (tag == null) continue;
            double value = value(tag, now());
            tags.add(obj("tid", tag.cid, "tname", tag.name, "cid", tag.cid, "st", now(), "state", 1, "value", value,
                    "alertNow", alert(tag, value), "rangeInfo", limits(tag, new JsonObject())));
        }
        return obj("serverSt", now(), "tags", tags);
    }

    // WaterTimerService's poller (u, g): the keyed tags of the plant that reads that pair
    private JsonObject getv(Map<String, String> p) {
        String pair = p.get("u") + "/" + p.get("g");
        for (Site site : sites.values()) {
            if (!site.getv.contains(pair)) continue;
            JsonObject tag = new JsonObject();
            for (Tag each : site.tags()) if (each.key != null) tag.addProperty(each.key, value(each, now()));
            return obj("tag", tag);
        }
        return StubServer.reply(-1, "无此分组", null);
    }

    // ---- the WebSocket (wss://dataserver.example/websocket) ----

    // tag_book {"cmd":"api","api":"tag_book","count":n,"params":{"tagkey":cid}} gets binary frames
    // {cmd, api, count, post:{tagkey, value, quality, alert, linkOk, timestamp, limits}}; it sends a heartbeat
    // {"cmd":"_heart"} on opening, which the client answers with _heartBak, and answers a client's the same way
    private void live() {
        CountDownLatch started = new CountDownLatch(1);
        AtomicInteger count = new AtomicInteger();
        WebSocketServer live = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                send(conn, obj("cmd", "_heart", "count", count.incrementAndGet()));
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                JsonObject frame = GSON.fromJson(message, JsonObject.class);
                String cmd = frame == null || !frame.has("cmd") ? "" : frame.get("cmd").getAsString();
                if (cmd.equals("_heart")) send(conn, obj("cmd", "_heartBak"));
                if (!cmd.equals("api")) return;
                JsonElement key = frame.has("params") ? frame.getAsJsonObject("params").get("tagkey") : null;
                Tag tag = null;
                for (Site site : sites.values()) if (tag == null && key != null) tag = site.tag(key.getAsString());
                JsonObject reply = obj("cmd", "api", "api", "tag_book", "count", count.incrementAndGet());
                if (tag == null) {
                    reply.addProperty("err", "没有此测点");
                } else {
                    double value = value(tag, now());
                    reply.add("post", limits(tag, obj("tagkey", tag.cid, "value", value, "quality", 1,
                            "alert", alert(tag, value), "linkOk", true, "timestamp", now())));
                }
                send(conn, reply);
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) started.countDown();   // could not start
            }

            @Override
            public void onStart() {
                started.countDown();
            }

            private void send(WebSocket conn, JsonObject frame) {
                if (conn.isOpen()) conn.send(GSON.toJson(frame).getBytes(StandardCharsets.UTF_8));
            }
        };
        live.setReuseAddr(true);
        live.start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.websocket = "ws://127.0.0.1:" + live.getPort();
        server.onStop(() -> {
            try {
                live.stop(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    // ---- tags ----

    /** The plant's data (null when none is seeded). */
    Site site(String id) {
        return sites.get(id);
    }

    /** The plant's tag of the role (waterInflow, waterYield, ...), or null. */
    Tag role(String plant, String role) {
        Site site = sites.get(plant);
        return site == null ? null : site.role(role);
    }

    /** The day's total of the plant's flow of the role (m³), 0 when it has none. */
    double dayTotal(String plant, String role) {
        Tag flow = role(plant, role);
        return flow == null ? 0 : flow.dayTotal();
    }

    private JsonObject withSite(StubServer.Session s, Function<Site, JsonObject> answer) {
        Site site = s.plant == null ? null : sites.get(s.plant.id);
        return site == null ? StubServer.reply(-1, "请选择水厂", null) : answer.apply(site);
    }

    // a tag as the models read it (WaterInflowBean, BoardCardResultValue, PupmingRealTimeList, ParamList)
    static JsonObject bean(Tag tag) {
        double value = value(tag, now());
        String alert = alert(tag, value);
        return limits(tag, obj("cid", tag.cid, "tid", tag.cid, "name", tag.name, "unit", tag.unit, "unitkey", tag.unit,
                "type", tag.type, "onoff", tag.onoff, "value", value, "st", now(), "state", 1, "alertNow", alert,
                "level", alert, "alarm", alert.isEmpty() ? 0 : 1, "runpper", tag.rupper, "rundder", tag.runder));
    }

    private static JsonObject limits(Tag tag, JsonObject into) {
        into.add("runder", GSON.toJsonTree(tag.runder));
        into.add("rupper", GSON.toJsonTree(tag.rupper));
        into.add("wunder", GSON.toJsonTree(tag.wunder));
        into.add("wupper", GSON.toJsonTree(tag.wupper));
        into.add("cunder", GSON.toJsonTree(tag.cunder));
        into.add("cupper", GSON.toJsonTree(tag.cupper));
        return into;
    }

    // "2" past the critical limits, "1" past the warning limits, else "0"
    // the bound the value crosses, as "level,value" (the board keeps the part before the comma); "" within bounds
    private static String alert(Tag tag, double value) {
        String level = tag.cupper != null && value > tag.cupper ? "cupper" : tag.cunder != null && value < tag.cunder ? "cunder"
                : tag.wupper != null && value > tag.wupper ? "wupper" : tag.wunder != null && value < tag.wunder ? "wunder" : "";
        return level.isEmpty() ? "" : level + "," + value;
    }

    // the tag's value in the hour holding st: hours[23] is the current hour, earlier days repeat the seeded one
    static double value(Tag tag, long st) {
        long ago = Math.floorDiv(now(), HOUR) - Math.floorDiv(st, HOUR);
        return tag.hours[(int) Math.floorMod(23 - ago, 24L)];
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    private static String time(long st) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(st));
    }

    private static JsonObject reply(JsonArray data) {
        return StubServer.reply(1, "", obj("data", data));
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return object;
    }
}
