// Work orders of the server stand-in: maintenance, inspection and repair orders, their audit, reassignment and history.
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.model.Role;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The "orders" section of the seed: each plant's inspection lines, fault causes and orders, of the asset area's
 * equipment. An order's type is 1 maintenance/repair, 2 inspection, 3 maintenance plan (of several equipment), 4
 * inspection plan (of several lines); its state 1 awaiting audit, 2 rejected, 3 to be
 * done (audited, with its staff), 4 running, 5 finished, 6 not yet assigned. Staff are the seeded users holding the
 * order powers (7 维修, 8 巡检): authority 1, 2, 4 or 5 does orders, 1, 3, 4 or 6 audits them.
 */
class Orders {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final Set<Integer> DOERS = Set.of(1, 2, 4, 5);
    private static final Set<Integer> AUDITORS = Set.of(1, 3, 4, 6);
    private static final String[] STATES = {"", "待审核", "已驳回", "尚未开始", "正在执行", "已完成", "尚未分派"};

    private final StubServer server;
    private final Data data;
    private final Assets assets;

    static class Data {
        List<Line> lines = new ArrayList<>();
        List<Cause> causes = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static class Line {
        String id, plant, linecode, linename;
        List<String> equips;
    }

    static class Cause {
        String id, plant, cause;
    }

    // an equipment of a maintenance plan, with what to do
    static class Maintain {
        String eqid, handlesuggest, servicerequire;
    }

    static class Check {
        String eqid;
        Integer isok;
        String remark;
    }

    // times are "yyyy-MM-dd HH:mm"; finishtime is the finish asked for, endtime the real one
    static class Order {
        String id, plant, ordercode, eqid, line, staffid, repairsid, auditid, suggest, odetail, feedback, faultcause, bindId;
        String beforeimg, afterimg, rejectreason, track;
        String createtime, audittime, starttime, endtime, finishtime, planstarttime, planendtime;
        int type, state;
        double cost, materialcost;
        List<Check> checks;
        List<String> lines;     // a plan's
        List<Maintain> maintains;   // a maintenance plan's
    }

    Orders(StubServer server, JsonObject seed, Assets assets) {
        this.server = server;
        this.assets = assets;
        this.data = GSON.fromJson(seed, Data.class);
        server.route(Api.FIND_MAINTAIN_ORDER, (a, s) -> list(s, o -> o.type == 1 && mine(s, o) && o.state >= 3 && o.state <= 4));
        server.route(Api.GET_ALL_NEW_POLLORDER, (a, s) -> list(s, o -> o.type == 2 && mine(s, o) && o.state >= 3 && o.state <= 4));
        server.route(Api.FIND_REPAIRS_ORDER, (a, s) -> list(s, o -> s.user.id.equals(o.repairsid) && o.state != 2 && o.state != 5));
        server.route(Api.REVIEW_ORDER, (a, s) -> list(s, o -> (o.state == 1 || o.state == 6) && may(s.user, o.type, AUDITORS)));
        server.route(Api.HAVE_NEW_ORDER, this::haveNewOrder);
        server.route(Api.FIND_MAINTAIN_HISTORY, (a, s) -> history(s, a, "data", o -> o.type == 1 && mine(s, o) && o.state == 5, o -> o.endtime));
        server.route(Api.FIND_POLLING_HISTORY, (a, s) -> history(s, a, "list", o -> o.type == 2 && mine(s, o) && o.state == 5, o -> o.endtime));
        server.route(Api.FIND_REPAIRS_HISTORY, (a, s) -> history(s, a, "data",
                o -> s.user.id.equals(o.repairsid) && (o.state == 2 || o.state == 5), o -> o.createtime));
        server.route(Api.FIND_REVIEW_HISTORY, (a, s) -> history(s, a, "data", o -> s.user.id.equals(o.auditid), o -> o.audittime));
        server.route(Api.FIND_ORDER_BY_ID, this::findOrderById);
        server.route(Api.START_MAINTAIN, (a, s) -> start(s, a[0], maintained(order(s, a[0]))));
        server.route(Api.START_NEW_POLLER_ORDER, (a, s) -> start(s, a[0], 2));
        server.route(Api.END_MAINTAIN, this::endMaintain);
        server.route(Api.OVER_NEW_POLLER_ORDER, (a, s) -> overPollOrder(a, s, "newlinedetailList"));
        // the old inspection screen's start and end (InspectionOrdersActivity)
        server.route(Api.START_INSPECTION_ORDER, (a, s) -> start(s, a[0], 2));
        server.route(Api.END_INSPECTION_ORDER, (a, s) -> overPollOrder(a, s, "linedetailList"));
        server.route(Api.UPDATE_TRACK, this::saveTrack);
        server.route(Api.FIND_TRACK, this::findTrack);
        server.route(Api.END_ORDER_TIME, this::hours);
        server.route(Api.GET_ALL_CAUSE, (a, s) -> listOf(causes(s)));
        server.route(Api.ADD_CAUSE, this::addCause);
        server.route(Api.AUDIT_DORDER, this::audit);
        server.route(Api.GET_USER_BY_POWER, this::userByPower);
        server.route(Api.SET_REDEPLOY_USER, (a, s) -> redeploy(s, a[1], a[2], 1));
        server.route(Api.GET_NEW_POLLLINE_BY_PAGE, (a, s) -> redeploy(s, a[1], a[2], 2));
        server.route(Api.REPAIR_SAVE_ORDER, this::saveOrder);
        server.route(Api.GET_ALL_POLL_LINE, (a, s) -> listOf(filter(data.lines, l -> here(s, l.plant))));
        server.route(Api.FIND_NEW_POLL_LINE_BY_ID, this::lineEquipment);
        server.route(Api.FIND_STATIC_MILLS, this::mills);
        server.route(Api.ADD_NEW_POLL_ORDER, this::addPollOrder);
    }

    // ---- lists ----

    private JsonObject list(StubServer.Session s, Predicate<Order> which) {
        JsonArray rows = new JsonArray();
        for (Order o : filter(data.orders, o -> here(s, o.plant) && which.test(o))) rows.add(row(o));
        return listOf(rows);
    }

    // the orders whose chosen time falls within the days start..end (yyyy/MM/dd), latest first
    private JsonObject history(StubServer.Session s, String[] a, String key, Predicate<Order> which,
                               Function<Order, String> time) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(a[0], DAY);
            end = LocalDate.parse(a[1], DAY);
        } catch (RuntimeException e) {
            return StubServer.reply(-1, "请选择正确的时间", null);
        }
        List<Order> found = filter(data.orders, o -> here(s, o.plant) && which.test(o) && time.apply(o) != null
                && !LocalDateTime.parse(time.apply(o), TIME).toLocalDate().isBefore(start)
                && !LocalDateTime.parse(time.apply(o), TIME).toLocalDate().isAfter(end));
        found.sort(Comparator.comparing(time).reversed());
        JsonArray rows = new JsonArray();
        for (Order o : found) rows.add(row(o));
        JsonObject result = new JsonObject();
        result.add(key, rows);
        return StubServer.reply(1, "", result);
    }

    // a list row, with the names of the list (EquipmentServiceOrder) and history (EquipmentOrders) models
    private JsonObject row(Order o) {
        JsonObject row = new JsonObject();
        row.addProperty("oid", o.id);
        row.addProperty("ordercode", o.ordercode);
        row.addProperty("type", o.type);
        row.addProperty("state", o.state);
        row.addProperty("usetime", used(o));
        Assets.Item e = equipment(o.eqid);
        if (e != null) row.addProperty("zcode", e.zcode);
        Line line = line(o.line);
        if (line != null) {
            row.addProperty("lineName", line.linename);
            row.addProperty("linename", line.linename);
        }
        for (String[] t : new String[][]{{"createtime", o.createtime}, {"starttime", o.starttime}, {"endtime", o.endtime},
                {"finishtime", o.type == 2 ? o.endtime : o.finishtime}, {"planstarttime", o.planstarttime},
                {"planendtime", o.planendtime}}) {
            row.addProperty(t[0], ms(t[1]));
        }
        return row;
    }

    private JsonObject haveNewOrder(String[] a, StubServer.Session s) {
        JsonObject red = new JsonObject();
        red.addProperty("maintain", any(s, o -> o.type == 1 && o.state == 3 && mine(s, o)));
        red.addProperty("poll", any(s, o -> o.type == 2 && o.state == 3 && mine(s, o)));
        red.addProperty("audit", any(s, o -> (o.state == 1 || o.state == 6) && may(s.user, o.type, AUDITORS)));
        red.addProperty("repair", any(s, o -> s.user.id.equals(o.repairsid) && o.state == 1));
        return StubServer.reply(1, "", red);
    }

    private int any(StubServer.Session s, Predicate<Order> which) {
        return filter(data.orders, o -> here(s, o.plant) && which.test(o)).isEmpty() ? 0 : 1;
    }


    // ---- one order ----

    private JsonObject findOrderById(String[] a, StubServer.Session s) {
        Order o = order(s, a[0]);
        if (o == null) return StubServer.reply(-1, "工单不存在", null);
        return StubServer.reply(1, "", o.type == 4 ? plan(o) : o.type == 3 ? maintainPlan(o)
                : o.type == 2 ? pollline(o, line(o.line)) : detail(o));
    }

    /** The repair orders of the equipment opened in the range ([from, to) in ms), as EquiOrderInfo's results. */
    List<JsonObject> repairs(String eqid, long[] range) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : filter(data.orders, o -> o.type == 1 && eqid.equals(o.eqid))) {
            if (ms(o.createtime) >= range[0] && ms(o.createtime) < range[1]) list.add(detail(o));
        }
        return list;
    }

    // EquiOrderInfo's result
    private JsonObject detail(Order o) {
        JsonObject d = GSON.toJsonTree(o).getAsJsonObject();
        for (String time : new String[]{"createtime", "audittime", "starttime", "endtime", "finishtime"}) {
            d.addProperty(time, ms(d.has(time) ? d.get(time).getAsString() : null));
        }
        d.addProperty("ocode", o.ordercode);
        d.addProperty("otype", o.type + "");
        d.addProperty("ostate", o.state);
        d.addProperty("staffname", name(o.staffid));
        d.addProperty("repairname", name(o.repairsid));
        d.addProperty("finishordertime", used(o));
        Assets.Item e = equipment(o.eqid);
        if (e != null) d.add("equip", assets.equipOf(e));
        return d;
    }

    // InspectionPlan's result: the plan with its lines
    private JsonObject plan(Order o) {
        JsonObject p = new JsonObject();
        p.addProperty("plancode", o.ordercode);
        p.addProperty("repairname", name(o.staffid));
        p.addProperty("auditremark", o.rejectreason);
        p.addProperty("state", o.state);
        p.addProperty("planstarttime", ms(o.planstarttime));
        p.addProperty("planendtime", ms(o.planendtime));
        p.addProperty("createtime", ms(o.createtime));
        JsonArray lines = new JsonArray();
        for (String id : o.lines) lines.add(pollline(o, line(id)));
        p.add("polllineList", lines);
        return p;
    }

    // EquipmentServicePlanOrder's result: the plan with its equipment, each with what to do in the plan's time
    private JsonObject maintainPlan(Order o) {
        JsonObject p = new JsonObject();
        p.addProperty("id", o.id);
        p.addProperty("eid", o.plant);
        p.addProperty("plancode", o.ordercode);
        p.addProperty("repairname", name(o.staffid));
        p.addProperty("remark", o.odetail);
        p.addProperty("auditremark", o.rejectreason);
        p.addProperty("state", o.state);
        p.addProperty("type", o.type);
        p.addProperty("starttime", ms(o.planstarttime));
        p.addProperty("endtime", ms(o.planendtime));
        p.addProperty("createtime", ms(o.createtime));
        JsonArray items = new JsonArray();
        for (int i = 0; i < o.maintains.size(); i++) {
            JsonObject item = GSON.toJsonTree(o.maintains.get(i)).getAsJsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("requirestime", ms(o.planstarttime));
            item.addProperty("requireetime", ms(o.planendtime));
            item.add("equip", assets.equipOf(equipment(o.maintains.get(i).eqid)));
            items.add(item);
        }
        p.add("maintaindetailList", items);
        return p;
    }

    // Pollline: the line's equipment as the checklist, with the results once the inspection is over
    private JsonObject pollline(Order o, Line line) {
        JsonObject p = new JsonObject();
        p.addProperty("id", o.id);
        p.addProperty("eid", o.plant);
        p.addProperty("staffid", o.staffid);
        p.addProperty("staffname", name(o.staffid));
        p.addProperty("username", name(o.staffid));
        p.addProperty("state", o.state);
        p.addProperty("pollcode", o.ordercode);
        p.addProperty("linecode", line.linecode);
        p.addProperty("linename", line.linename);
        p.addProperty("daimremark", o.odetail);
        p.addProperty("daimstarttime", o.planstarttime);
        p.addProperty("daimendtime", o.planendtime);
        p.addProperty("feedback", o.feedback);
        p.addProperty("rejectreason", o.rejectreason);
        p.addProperty("useHour", used(o));
        for (String[] t : new String[][]{{"createtime", o.createtime}, {"starttime", o.starttime}, {"endtime", o.endtime},
                {"audittime", o.audittime}}) {
            p.addProperty(t[0], ms(t[1]));
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < line.equips.size(); i++) {
            Assets.Item e = equipment(line.equips.get(i));
            Check check = o.checks == null ? null : o.checks.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("eqid", e.id);
            item.addProperty("equipname", e.name);
            item.addProperty("modelcode", e.modelcode);
            item.addProperty("zcode", e.zcode);
            item.addProperty("millsname", e.millsname);
            item.addProperty("repaircycle", e.repaircycle);
            Order repair = first(data.orders, r -> o.id.equals(r.bindId) && e.id.equals(r.eqid));
            item.addProperty("repair", repair == null);
            if (repair != null) {
                item.addProperty("oid", repair.id);
                item.addProperty("ordercode", repair.ordercode);
            }
            if (check != null) {
                item.addProperty("isok", check.isok);
                item.addProperty("state", check.isok);
                item.addProperty("remark", check.remark);
            }
            items.add(item);
        }
        p.add("equipList", items);
        return p;
    }

    // 3 -> 4 by the order's staff; the result is the start time (an inspection's as {"result": time})
    private JsonObject start(StubServer.Session s, String oid, int type) {
        Order o = order(s, oid);
        String refused = refuse(s, o, type, 3);
        if (refused != null) return StubServer.reply(-1, refused, null);
        o.state = 4;
        o.starttime = now();
        if (type == 1) return StubServer.reply(1, "", ms(o.starttime));
        JsonObject result = new JsonObject();
        result.addProperty("result", ms(o.starttime));
        return StubServer.reply(1, "", result);
    }

    // afterimg (the uploaded photos' names), oid, cost, materialcost, remark, causeid (none from the old screens'
    // finishMaintain: oid, remark, cost, for an inspection too)
    private JsonObject endMaintain(String[] a, StubServer.Session s) {
        Order o = order(s, a[1]);
        String refused = refuse(s, o, maintained(o), 4);
        if (refused != null) return StubServer.reply(-1, refused, null);
        if (a[4] == null || a[4].trim().isEmpty()) return StubServer.reply(-1, "请填写维修反馈", null);
        Cause cause = first(causes(s), c -> c.id.equals(a[5]));
        if (cause == null && a[5] != null) return StubServer.reply(-1, "请选择故障原因", null);
        double cost, materialcost;
        try {
            cost = amount(a[2]);
            materialcost = amount(a[3]);
        } catch (NumberFormatException e) {
            return StubServer.reply(-1, "费用格式不正确", null);
        }
        o.cost = cost;
        o.materialcost = materialcost;
        o.feedback = a[4];
        o.faultcause = cause == null ? null : cause.cause;
        o.afterimg = a[0];
        o.endtime = now();
        o.state = 5;
        return StubServer.reply(1, "", "");
    }

    // {"id": oid, key: [{equipId (the checklist item's id), isok, remark}], "feedback" (the old screen's)}: every item
    // answered
    private JsonObject overPollOrder(String[] a, StubServer.Session s, String key) {
        JsonObject body;
        try {
            body = GSON.fromJson(a[0] == null ? "" : a[0], JsonObject.class);
        } catch (JsonParseException e) {
            body = null;
        }
        Order o = body == null || !body.has("id") ? null : order(s, body.get("id").getAsString());
        String refused = refuse(s, o, 2, 4);
        if (refused != null) return StubServer.reply(-1, refused, null);
        List<String> equips = line(o.line).equips;
        Check[] checks = new Check[equips.size()];
        for (JsonElement each : body.has(key) ? body.getAsJsonArray(key) : new JsonArray()) {
            JsonObject item = each.getAsJsonObject();
            int index = item.has("equipId") ? item.get("equipId").getAsInt() - 1 : -1;
            if (index < 0 || index >= checks.length || !item.has("isok") || item.get("isok").isJsonNull()) continue;
            checks[index] = new Check();
            checks[index].eqid = equips.get(index);
            checks[index].isok = item.get("isok").getAsInt();
            checks[index].remark = item.has("remark") && !item.get("remark").isJsonNull() ? item.get("remark").getAsString() : "";
        }
        if (Arrays.asList(checks).contains(null)) return StubServer.reply(-1, "存在未巡检完成的设备", null);
        o.checks = Arrays.asList(checks);
        if (body.has("feedback")) o.feedback = body.get("feedback").getAsString();
        o.endtime = now();
        o.state = 5;
        return StubServer.reply(1, "", "");
    }

    // the inspection's GPS track, {"points": [...]}, kept with the order
    private JsonObject saveTrack(String[] a, StubServer.Session s) {
        Order o = order(s, a[0]);
        if (o == null || o.type != 2) return StubServer.reply(-1, "工单不存在", null);
        try {
            if (!GSON.fromJson(a[1], JsonObject.class).get("points").isJsonArray()) throw new JsonParseException("points");
        } catch (RuntimeException e) {
            return StubServer.reply(-1, "轨迹数据格式不正确", null);
        }
        o.track = a[1];
        return StubServer.reply(1, "", "");
    }

    // the tracks of the staff's inspections started on the day (yyyy/MM/dd); no staff: the user's own
    private JsonObject findTrack(String[] a, StubServer.Session s) {
        JsonArray list = new JsonArray();
        String staff = a[1] == null || a[1].isEmpty() ? s.user.id : a[1];
        for (Order o : filter(data.orders, o -> here(s, o.plant) && o.track != null && o.staffid.equals(staff)
                && LocalDateTime.parse(o.starttime, TIME).toLocalDate().format(DAY).equals(a[0]))) {
            JsonObject track = new JsonObject();
            track.addProperty("oid", o.id);
            track.addProperty("time", o.starttime);
            track.addProperty("useime", minutes(o));   // the chart's column height
            track.addProperty("trackjson", o.track);
            list.add(track);
        }
        return StubServer.reply(1, "", list);
    }

    // the hours the order has run (started), or is overdue by (not started, past its finish time)
    private JsonObject hours(String[] a, StubServer.Session s) {
        Order o = order(s, a[0]);
        if (o == null) return StubServer.reply(-1, "工单不存在", null);
        if (o.starttime != null) return StubServer.reply(1, "", used(o));
        String due = o.type == 2 ? o.planendtime : o.finishtime;
        long late = due == null ? 0 : System.currentTimeMillis() - ms(due);
        return StubServer.reply(1, "", late > 0 ? "已延时" + late / 3600000 + "小时" : "0小时");
    }

    // ---- audit and reassignment ----

    // oid, type, state (1 pass with the staff who will do it, a plan keeping its own; 2, or the old
    // EquipmentOrdersActivity's 0, reject with a reason), staffid, reason
    private JsonObject audit(String[] a, StubServer.Session s) {
        Order o = order(s, a[0]);
        if (o == null) return StubServer.reply(-1, "工单不存在", null);
        if (!may(s.user, o.type, AUDITORS)) return StubServer.reply(-1, "您没有审核权限", null);
        if (o.state != 1) return StubServer.reply(-1, "该工单不是待审核状态", null);
        if ("1".equals(a[2])) {
            String uid = o.type == 4 && (a[3] == null || a[3].isEmpty()) ? o.staffid : a[3];
            if (!doers(s, o.type).contains(staff(uid))) return StubServer.reply(-1, "请指定维修人员", null);
            o.staffid = uid;
            o.state = 3;
        } else if ("2".equals(a[2]) || "0".equals(a[2])) {
            if (a[4] == null || a[4].trim().isEmpty()) return StubServer.reply(-1, "请填写驳回原因", null);
            o.rejectreason = a[4];
            o.state = 2;
        } else {
            return StubServer.reply(-1, "审核结果不正确", null);
        }
        o.auditid = s.user.id;
        o.audittime = now();
        return StubServer.reply(1, "审核成功", "");
    }

    // an order not started yet goes to another of the plant's staff, by its staff or an auditor
    private JsonObject redeploy(StubServer.Session s, String oid, String uid, int type) {
        Order o = order(s, oid);
        if (o == null || o.type != type) return StubServer.reply(-1, "工单不存在", null);
        if (!s.user.id.equals(o.staffid) && !may(s.user, type, AUDITORS)) return StubServer.reply(-1, "您没有转派权限", null);
        if (o.state != 3 && o.state != 6) return StubServer.reply(-1, "该工单已开始执行，不能转派", null);
        if (!doers(s, type).contains(staff(uid))) return StubServer.reply(-1, "请选择转派人员", null);
        o.staffid = uid;
        o.state = 3;
        return StubServer.reply(1, "转派成功", "");
    }

    // "1": the staff who do orders; "0": everyone holding an order power
    private JsonObject userByPower(String[] a, StubServer.Session s) {
        JsonArray list = new JsonArray();
        for (StubServer.User u : staff(s)) {
            if ("1".equals(a[0]) && !may(u, 1, DOERS) && !may(u, 2, DOERS)) continue;
            JsonObject user = new JsonObject();
            user.addProperty("id", u.id);
            user.addProperty("username", u.realname);
            list.add(user);
        }
        return listOf(list);
    }


    // ---- causes, repair reports, equipment to pick ----

    private JsonObject addCause(String[] a, StubServer.Session s) {
        String text = a[0] == null ? "" : a[0].trim();
        if (text.isEmpty()) return StubServer.reply(-1, "请输入故障原因", null);
        if (first(causes(s), c -> c.cause.equals(text)) != null) return StubServer.reply(-1, "该故障原因已存在", null);
        Cause cause = new Cause();
        cause.id = String.valueOf(data.causes.stream().mapToInt(c -> Integer.parseInt(c.id)).max().orElse(0) + 1);
        cause.plant = s.plant.id;
        cause.cause = text;
        data.causes.add(cause);
        return StubServer.reply(1, "", cause);
    }

    // beforeimg (the photos' names), eqid, remark, finishtime (yyyy/MM/dd HH:mm:ss, or "yyyy/MM/dd  HH:mm" from an
    // inspection's check; none from the old addRepairs: eqid, remark), suggest, bindId (the inspection), staffid: a
    // repair report awaiting audit; the result is its id
    private JsonObject saveOrder(String[] a, StubServer.Session s) {
        Assets.Item e = equipment(a[1]);
        if (e == null || !here(s, e.eid)) return StubServer.reply(-1, "请选择设备", null);
        LocalDateTime due;
        try {
            due = a[3] == null ? null : LocalDateTime.parse(a[3].replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm[:ss]"));
        } catch (RuntimeException ex) {
            return StubServer.reply(-1, "请选择时间", null);
        }
        Order o = newOrder(e.eid, 1, 1, "WX");
        o.eqid = e.id;
        o.repairsid = s.user.id;
        o.odetail = a[2];
        o.suggest = a[4];
        o.beforeimg = a[0];
        o.bindId = a[5];
        o.createtime = now();
        o.finishtime = due == null ? null : due.format(TIME);
        return StubServer.reply(1, "保存成功", o.id);
    }


    // ---- inspection plans ----

    private JsonObject lineEquipment(String[] a, StubServer.Session s) {
        Line line = line(a[0]);
        if (line == null || !here(s, line.plant)) return StubServer.reply(-1, "巡检路线不存在", null);
        JsonArray list = new JsonArray();
        for (String id : line.equips) {
            JsonObject item = new JsonObject();
            item.addProperty("eqid", id);
            item.addProperty("equipname", equipment(id).name);
            item.addProperty("millsname", equipment(id).millsname);
            list.add(item);
        }
        return listOf(list);
    }

    // the plant's process units with their equipment, to make a line of
    private JsonObject mills(String[] a, StubServer.Session s) {
        JsonArray list = new JsonArray();
        for (Assets.Item e : filter(assets.items, e -> here(s, e.eid))) {
            JsonObject mill = null;
            for (JsonElement each : list) if (each.getAsJsonObject().get("name").getAsString().equals(e.millsname)) mill = each.getAsJsonObject();
            if (mill == null) {
                mill = new JsonObject();
                mill.addProperty("name", e.millsname);
                mill.add("equipList", new JsonArray());
                list.add(mill);
            }
            JsonObject equip = new JsonObject();
            equip.addProperty("id", e.id);
            equip.addProperty("name", e.name);
            mill.getAsJsonArray("equipList").add(equip);
        }
        return listOf(list);
    }

    // pollOrderName (a new line's), pollOrderId (an existing line), persionId, startTime, stopTime ("yyyy/MM/dd  HH:mm"),
    // newPollLineIds (the equipment): an inspection of the line, to be done by the person
    private JsonObject addPollOrder(String[] a, StubServer.Session s) {
        Line line = a[1] == null || a[1].isEmpty() ? null : line(a[1]);
        if (line == null && (a[0] == null || a[0].trim().isEmpty())) return StubServer.reply(-1, "请选择巡检路线", null);
        if (line != null && !here(s, line.plant)) return StubServer.reply(-1, "巡检路线不存在", null);
        List<String> equips = a[5] == null || a[5].isEmpty() ? new ArrayList<>() : Arrays.asList(a[5].split(","));
        if (equips.isEmpty() || equips.stream().anyMatch(id -> equipment(id) == null || !here(s, equipment(id).eid))) {
            return StubServer.reply(-1, "请添加设备", null);
        }
        if (!doers(s, 2).contains(staff(a[2]))) return StubServer.reply(-1, "请选择执行人", null);
        LocalDateTime start, stop;
        try {
            start = LocalDateTime.parse(a[3].replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            stop = LocalDateTime.parse(a[4].replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
        } catch (RuntimeException e) {
            return StubServer.reply(-1, "请选择时间", null);
        }
        if (line == null) {
            line = new Line();
            line.id = String.valueOf(data.lines.stream().mapToInt(l -> Integer.parseInt(l.id)).max().orElse(0) + 1);
            line.plant = s.plant.id;
            line.linecode = "XL-" + s.plant.id + "-" + line.id;
            line.linename = a[0].trim();
            line.equips = equips;
            data.lines.add(line);
        }
        Order o = newOrder(line.plant, 2, 3, "XJ");
        o.line = line.id;
        o.staffid = a[2];
        o.auditid = s.user.id;
        o.createtime = now();
        o.audittime = o.createtime;
        o.planstarttime = start.format(TIME);
        o.planendtime = stop.format(TIME);
        return StubServer.reply(1, "添加成功", o.id);
    }

    // an order added to the data, with the next id and a code of the prefix, today and the id
    private Order newOrder(String plant, int type, int state, String prefix) {
        Order o = new Order();
        o.id = String.valueOf(data.orders.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
        o.plant = plant;
        o.type = type;
        o.state = state;
        o.ordercode = prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id.substring(o.id.length() - 3);
        data.orders.add(o);
        return o;
    }


    // ---- data ----

    private static JsonObject listOf(Object rows) {
        JsonObject result = new JsonObject();
        result.add("data", GSON.toJsonTree(rows));
        return StubServer.reply(1, "", result);
    }

    // why the session's user may not take the step on the order (of the type, in the state), or null
    private String refuse(StubServer.Session s, Order o, int type, int state) {
        if (o == null || o.type != type) return "工单不存在";
        if (!s.user.id.equals(o.staffid)) return "该工单不是指派给您的";
        if (o.state != state) return "该工单" + STATES[o.state] + "，不能进行此操作";
        return null;
    }

    private boolean here(StubServer.Session s, String plant) {
        return server.plantsOf(s, null).stream().anyMatch(p -> p.id.equals(plant));
    }

    /** How many orders of the session's plant wait for the user: assigned and not finished, or to audit. */
    int waiting(StubServer.Session s) {
        return filter(data.orders, o -> here(s, o.plant) && (mine(s, o) && (o.state == 3 || o.state == 4)
                || (o.state == 1 || o.state == 6) && may(s.user, o.type, AUDITORS))).size();
    }

    /** The user's first order of the session's plant that is past its planned end and not finished, or null. */
    Order overdue(StubServer.Session s) {
        LocalDateTime now = LocalDateTime.now();
        return first(data.orders, o -> here(s, o.plant) && mine(s, o) && (o.state == 3 || o.state == 4)
                && o.planendtime != null && LocalDateTime.parse(o.planendtime, TIME).isBefore(now));
    }

    private static boolean mine(StubServer.Session s, Order o) {
        return s.user.id.equals(o.staffid);
    }

    private Order order(StubServer.Session s, String id) {
        return first(data.orders, o -> o.id.equals(id) && here(s, o.plant));
    }

    // the kind the maintenance calls act on: an inspection's, else a maintenance order's (the old screens use the
    // maintenance calls for both)
    private static int maintained(Order o) {
        return o != null && o.type == 2 ? 2 : 1;
    }

    private List<Cause> causes(StubServer.Session s) {
        return filter(data.causes, c -> here(s, c.plant));
    }

    private Assets.Item equipment(String id) {
        return first(assets.items, e -> e.id.equals(id));
    }

    private Line line(String id) {
        return first(data.lines, l -> l.id.equals(id));
    }

    // the users of the session's plant who hold an order power
    private List<StubServer.User> staff(StubServer.Session s) {
        return filter(new ArrayList<>(server.users()), u -> u.plants.contains(s.plant.id)
                && (may(u, 1, DOERS) || may(u, 1, AUDITORS) || may(u, 2, DOERS) || may(u, 2, AUDITORS)));
    }

    private List<StubServer.User> doers(StubServer.Session s, int type) {
        return filter(staff(s), u -> may(u, type, DOERS));
    }

    private StubServer.User staff(String id) {
        return first(new ArrayList<>(server.users()), u -> u.id.equals(id));
    }

    // whether the user holds the order power of the type (7 maintenance, 8 inspection) with one of the authorities
    private static boolean may(StubServer.User user, int type, Set<Integer> authorities) {
        for (Role role : user.roles) {
            if (role.getPower().getId() == (type == 2 || type == 4 ? 8 : 7) && role.getAuthori() != null
                    && authorities.contains(role.getAuthori().getId())) return true;
        }
        return false;
    }

    private String name(String uid) {
        StubServer.User user = uid == null ? null : staff(uid);
        return user == null ? "" : user.realname;
    }

    // how long the order ran (or has been running), as 2时30分
    private static String used(Order o) {
        if (o.starttime == null) return "";
        long minutes = minutes(o);
        return minutes / 60 + "时" + minutes % 60 + "分";
    }

    private static long minutes(Order o) {
        return ((o.endtime == null ? System.currentTimeMillis() : ms(o.endtime)) - ms(o.starttime)) / 60000;
    }

    private static double amount(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static long ms(String time) {
        return time == null ? 0 : LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> which) {
        List<T> found = new ArrayList<>();
        for (T each : all) if (which.test(each)) found.add(each);
        return found;
    }

    private static <T> T first(List<T> all, Predicate<T> which) {
        for (T each : all) if (which.test(each)) return each;
        return null;
    }
}
