// The alarms area of the server stand-in (JOBS.md §D): a plant's real-time and history alarms with their filter
// options, the history export, the key-alarm settings, a group's alarms and the old alarm list, computed from the
// seed's "alarms" section. Seeded times are relative to the day the server runs ("-3d 08:15" is three days ago at
// 08:15), so that the screens' default ranges (the last week, the last month) hold alarms whenever it runs.
package server;

import static server.StubServer.page;
import static server.StubServer.pages;
import static server.StubServer.reply;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The alarm screens' routes, over the process units (with their parameters) and the alarms of each plant. */
final class Alarms {
    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;     // the alarm lists page by 10
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NO_UNIT = "没有该工艺单元", NO_PARAM = "没有该参数";

    private final StubServer server;
    private final List<Unit> units;
    private final List<Alarm> alarms;

    static class Section {
        List<Unit> units = new ArrayList<>();
        List<Alarm> list = new ArrayList<>();
    }

    /** A process unit (工艺单元) of plant eid, with its process (craft) and equipment parameters. */
    static class Unit {
        String id;
        String eid;
        String name;
        List<Param> craft = new ArrayList<>();
        List<Param> equip = new ArrayList<>();
    }

    static class Param {
        String paramid;
        String paramname;
        boolean key;        // a key alarm parameter (重点关注), set with setAffairset
    }

    /** classly 1 process, 2 equipment; level 0 warning, 1 alarm; clevel severity 1-4; state 0 open, 1 resolved. */
    static class Alarm {
        String id;
        String eid;
        String mid;
        String millsname;
        int classly;
        String paramid;
        String paramname;
        String equipname;
        String content;
        int level;
        int clevel;
        int state;
        String reporttime;
        String solvetime;
    }

    Alarms(StubServer server, JsonObject seed) {
        this.server = server;
        Section section = GSON.fromJson(seed, Section.class);
        units = section.units;
        alarms = section.list;
        server.route(Api.GET_SETMILLS_ALARM, (a, s) -> reply(1, "", tree(s, false)));
        server.route(Api.GET_REALTIME_ALARM, this::realtime);
        server.route(Api.GET_HISTORYTIME_ALARM, this::history);
        server.route(Api.EXPORT_AFFAIR, this::export);
        server.route(Api.GET_ALARM_SETTING, (a, s) -> reply(1, "", tree(s, true)));
        server.route(Api.SET_ALARM_SETTING, this::setSettings);
        server.route(Api.GET_FACTORY_BY_GROUP, this::groupPlants);
        server.route(Api.GROUP_GET_AFFAIR, this::groupAlarms);
        server.route(Api.FIND_AFFAIR, this::oldList);
    }

    /** A seeded time, "-3d 08:15": three days before today at 08:15. */
    static LocalDateTime at(String relative) {
        String[] parts = relative.substring(1).split("d ");
        return LocalDate.now().minusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1]));
    }

    /** A seeded time in milliseconds, as the app's models take it; null stays null. */
    static Long time(String relative) {
        return relative == null ? null : at(relative).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- routes ----

    // the plant's open alarms: mid, paramid, pageNo, classly, level
    private JsonObject realtime(String[] a, StubServer.Session s) {
        String error = checkFilter(s, a[0], a[1]);
        if (error != null) return reply(-1, error, null);
        return listPage(select(s, null, filter(a[0], a[1], a[3], a[4]).and(x -> x.state == 0)), a[2], null);
    }

    // the plant's alarms reported (and solved) in the date ranges: pageNo, pageSize, mid, classly, paramid, level,
    // reportstart, reportend, solvestart, solveend
    private JsonObject history(String[] a, StubServer.Session s) {
        String error = checkFilter(s, a[2], a[4]);
        if (error != null) return reply(-1, error, null);
        LocalDate[] days = new LocalDate[4];
        try {
            for (int i = 0; i < 4; i++) days[i] = day(a[6 + i]);
        } catch (DateTimeParseException e) {
            return reply(-1, "日期格式错误", null);
        }
        if (before(days[1], days[0]) || before(days[3], days[2])) return reply(-1, "结束时间不能早于起始时间", null);
        Predicate<Alarm> reported = x -> within(x.reporttime, days[0], days[1]);
        Predicate<Alarm> solved = x -> days[2] == null && days[3] == null
                || x.solvetime != null && within(x.solvetime, days[2], days[3]);
        return listPage(select(s, null, filter(a[2], a[4], a[3], a[5]).and(reported).and(solved)), a[0], a[1]);
    }

    // 历史报警 as tab-separated rows: type 0 the days start..end, 1 the day start, 2 the month start (yyyy/MM)
    private Object export(String[] a, StubServer.Session s) {
        LocalDate from, to;
        try {
            if ("2".equals(a[0])) {
                YearMonth month = YearMonth.parse(a[1].replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/M"));
                from = month.atDay(1);
                to = month.atEndOfMonth();
            } else {
                from = day(a[1]);
                to = "0".equals(a[0]) ? day(a[2]) : from;
            }
        } catch (DateTimeParseException | NullPointerException e) {
            return reply(-1, "日期格式错误", null);
        }
        if (from == null || to == null || to.isBefore(from)) return reply(-1, "请选择导出时间", null);
        StringBuilder file = new StringBuilder("工艺单元\t参数\t设备\t报警内容\t等级\t严重等级\t状态\t报警时间\t解决时间\t时长\n");
        List<Alarm> rows = select(s, null, x -> within(x.reporttime, from, to));
        rows.sort(Comparator.comparing(x -> time(x.reporttime)));
        for (Alarm x : rows) {
            file.append(String.join("\t", x.millsname, x.paramname, x.equipname == null ? "" : x.equipname, x.content,
                    x.level == 0 ? "警告" : "报警", String.valueOf(x.clevel), x.state == 0 ? "未解决" : "已解决",
                    shown(x.reporttime), shown(x.solvetime), duration(x))).append('\n');
        }
        return new StubServer.Raw("text/tab-separated-values; charset=utf-8", file.toString());
    }

    // [{id, craft:{exist, datalist:[paramid]}, equip:{…}}]: the key parameters of the plant from now on; a unit
    // not sent has none
    private JsonObject setSettings(String[] a, StubServer.Session s) {
        List<Unit> mine = unitsOf(s);
        List<Param> keys = new ArrayList<>();
        try {
            for (JsonElement each : GSON.fromJson(a[0], JsonArray.class)) {
                JsonObject item = each.getAsJsonObject();
                Unit unit = mine.stream().filter(u -> u.id.equals(item.get("id").getAsString())).findFirst().orElse(null);
                if (unit == null) return reply(-1, NO_UNIT, null);
                for (String kind : new String[] {"craft", "equip"}) {
                    JsonObject chosen = item.getAsJsonObject(kind);
                    if (chosen == null || !chosen.has("datalist") || !chosen.get("exist").getAsBoolean()) continue;
                    for (JsonElement id : chosen.getAsJsonArray("datalist")) {
                        Param param = find("craft".equals(kind) ? unit.craft : unit.equip, id.getAsString());
                        if (param == null) return reply(-1, NO_PARAM, null);
                        keys.add(param);
                    }
                }
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | NullPointerException
                | UnsupportedOperationException e) {
            return reply(-1, "设置参数错误", null);
        }
        for (Unit unit : mine) {
            for (Param p : unit.craft) p.key = keys.contains(p);
            for (Param p : unit.equip) p.key = keys.contains(p);
        }
        return reply(1, "设置成功", "");
    }

    // the group's plants (a plant account: its own plant), for the plant chips; the first 10 marked chosen, as the
    // board chooses them
    private JsonObject groupPlants(String[] a, StubServer.Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, null)) {
            JsonObject item = new JsonObject();
            item.addProperty("eid", plant.id);
            item.addProperty("enickname", plant.name);
            item.addProperty("exist", data.size() < 10);
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return reply(1, "", result);
    }

    // the group's alarms, mid "all" or one plant: type 0 the open ones, 1 those reported from reportstart to reportend
    private JsonObject groupAlarms(String[] a, StubServer.Session s) {
        Predicate<Alarm> which;
        try {
            LocalDate from = day(a[3]), to = day(a[4]);
            which = "1".equals(a[1]) ? x -> within(x.reporttime, from, to) : x -> x.state == 0;
        } catch (DateTimeParseException e) {
            return reply(-1, "日期格式错误", null);
        }
        List<Alarm> all = select(s, "all".equals(a[2]) ? null : a[2], which);
        JsonArray list = new JsonArray();
        for (Alarm x : page(all, a[0], null, PAGE)) {
            JsonObject row = new JsonObject();
            row.addProperty("cause", x.content);
            row.addProperty("level", x.level);
            row.addProperty("state", x.state);
            row.addProperty("monitorName", server.plant(x.eid).name + " " + x.millsname);
            row.addProperty("paramName", x.paramname);
            row.addProperty("reporttime", shown(x.reporttime));
            if (x.solvetime != null) row.addProperty("solvetime", shown(x.solvetime));
            row.addProperty("totalhour", duration(x));
            list.add(row);
        }
        return reply(1, "", result(list, a[0], all.size()));
    }

    // the old alarm list: pageNo, pageSize, start, end, type (classly, -1 all), level, state, keyword
    private JsonObject oldList(String[] a, StubServer.Session s) {
        Predicate<Alarm> which;
        try {
            LocalDate from = day(a[2]), to = day(a[3]);
            which = x -> within(x.reporttime, from, to);
        } catch (DateTimeParseException e) {
            return reply(-1, "日期格式错误", null);
        }
        String keyword = a[7] == null ? "" : a[7];
        List<Alarm> all = select(s, null, which.and(x -> matches(a[4], x.classly) && matches(a[5], x.level)
                && matches(a[6], x.state) && (x.content + x.millsname + x.paramname).contains(keyword)));
        JsonArray list = new JsonArray();
        for (Alarm x : page(all, a[0], a[1], 20)) {
            JsonObject row = new JsonObject();
            row.addProperty("millsname", x.millsname);
            row.addProperty("cause", x.content);
            row.addProperty("level", x.level);
            row.addProperty("state", x.state);
            row.addProperty("reporttime", time(x.reporttime));
            if (x.solvetime != null) row.addProperty("solvetime", time(x.solvetime));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", number(a[0]));
        result.addProperty("pageTotal", pages(all.size(), a[1] == null ? 20 : Integer.parseInt(a[1])));
        result.add("list", list);
        return reply(1, "", result);
    }

    // ---- data ----

    private List<Unit> unitsOf(StubServer.Session s) {
        List<String> plants = server.plantsOf(s, null).stream().map(p -> p.id).collect(Collectors.toList());
        return units.stream().filter(u -> plants.contains(u.eid)).collect(Collectors.toList());
    }

    /** The open alarms of the plants a call is about (eids, else the session's), newest first. */
    List<Alarm> open(StubServer.Session s, String eids) {
        return select(s, eids, x -> x.state == 0);
    }

    /** The alarms of the plants (eids, else the session's) reported on the day. */
    List<Alarm> reported(StubServer.Session s, String eids, LocalDate day) {
        return select(s, eids, x -> at(x.reporttime).toLocalDate().equals(day));
    }

    // the alarms of the plants (eids, else the session's), newest first, that the filter takes
    List<Alarm> select(StubServer.Session s, String eids, Predicate<Alarm> filter) {
        List<String> plants = server.plantsOf(s, eids).stream().map(p -> p.id).collect(Collectors.toList());
        return alarms.stream().filter(x -> plants.contains(x.eid)).filter(filter)
                .sorted(Comparator.comparing((Alarm x) -> time(x.reporttime)).reversed()).collect(Collectors.toList());
    }

    // the list screens' filters: a unit, a parameter, classly 1 or 2 (else both), level 0 or 1 (else both)
    private static Predicate<Alarm> filter(String mid, String paramid, String classly, String level) {
        return x -> (mid == null || mid.isEmpty() || mid.equals(x.mid)) && (paramid == null || paramid.isEmpty()
                || paramid.equals(x.paramid)) && (!"1".equals(classly) && !"2".equals(classly) || matches(classly, x.classly))
                && (!"0".equals(level) && !"1".equals(level) || matches(level, x.level));
    }

    // a unit or parameter that the plant doesn't have
    private String checkFilter(StubServer.Session s, String mid, String paramid) {
        List<Unit> mine = unitsOf(s);
        if (mid != null && !mid.isEmpty() && mine.stream().noneMatch(u -> u.id.equals(mid))) return NO_UNIT;
        boolean known = mine.stream().anyMatch(u -> find(u.craft, paramid) != null || find(u.equip, paramid) != null);
        return paramid == null || paramid.isEmpty() || known ? null : NO_PARAM;
    }

    private static Param find(List<Param> params, String id) {
        return params.stream().filter(p -> p.paramid.equals(id)).findFirst().orElse(null);
    }

    // a filter value: -1 or absent takes every value
    private static boolean matches(String wanted, int value) {
        return wanted == null || wanted.isEmpty() || "-1".equals(wanted) || Integer.parseInt(wanted) == value;
    }

    private static JsonObject listPage(List<Alarm> all, String pageNo, String pageSize) {
        JsonArray list = new JsonArray();
        for (Alarm x : page(all, pageNo, pageSize, PAGE)) {
            JsonObject row = GSON.toJsonTree(x).getAsJsonObject();
            row.addProperty("reporttime", time(x.reporttime));
            if (x.solvetime != null) row.addProperty("solvetime", time(x.solvetime));
            row.addProperty("totaluour", duration(x));
            list.add(row);
        }
        return reply(1, "", result(list, pageNo, all.size()));
    }

    private static JsonObject result(JsonArray list, String pageNo, int totalCount) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("pageNo", number(pageNo));
        result.addProperty("totalCount", totalCount);
        return result;
    }

    private static int number(String pageNo) {
        return pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
    }

    // the plant's units with their process (craft) and equipment parameters by class: for the filter pop-ups their
    // ids and names, for the settings (checks) also the key ones marked (exist), and the class and unit holding one
    private JsonArray tree(StubServer.Session s, boolean checks) {
        JsonArray result = new JsonArray();
        for (Unit unit : unitsOf(s)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", unit.id);
            item.addProperty("name", unit.name);
            if (checks) {
                item.addProperty("exist", unit.craft.stream().anyMatch(p -> p.key) || unit.equip.stream().anyMatch(p -> p.key));
            }
            if (!unit.craft.isEmpty()) item.add("craft", kind("工艺类", unit.craft, checks));
            if (!unit.equip.isEmpty()) item.add("equip", kind("设备类", unit.equip, checks));
            result.add(item);
        }
        return result;
    }

    private static JsonObject kind(String name, List<Param> params, boolean checks) {
        JsonObject kind = new JsonObject();
        kind.addProperty("name", name);
        if (!checks) {
            kind.add("datalist", GSON.toJsonTree(params));
            return kind;
        }
        JsonArray datalist = new JsonArray();
        for (Param p : params) {
            JsonObject item = new JsonObject();
            item.addProperty("id", p.paramid);
            item.addProperty("name", p.paramname);
            item.addProperty("exist", p.key);
            datalist.add(item);
        }
        kind.add("datalist", datalist);
        kind.addProperty("exist", params.stream().anyMatch(p -> p.key));
        return kind;
    }

    // a date the screens send (yyyy/MM/dd or yyyy-MM-dd), null when absent
    private static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null
                : LocalDate.parse(text.replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/M/d"));
    }

    private static boolean before(LocalDate end, LocalDate start) {
        return end != null && start != null && end.isBefore(start);
    }

    // the time falls on the days from..to (either open)
    private static boolean within(String relative, LocalDate from, LocalDate to) {
        LocalDate on = at(relative).toLocalDate();
        return (from == null || !on.isBefore(from)) && (to == null || !on.isAfter(to));
    }

    private static String shown(String relative) {
        return relative == null ? "" : SHOWN.format(at(relative));
    }

    // hours from report to solve time (to now while open), e.g. "2.5小时"
    private static String duration(Alarm x) {
        long end = x.solvetime == null ? System.currentTimeMillis() : time(x.solvetime);
        return String.format("%.1f小时", (end - time(x.reporttime)) / 3600000.0);
    }
}
