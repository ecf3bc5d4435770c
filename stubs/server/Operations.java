package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The plant's operations: energy types with their sources and readings (the type marked "equipment" takes its sources
 * and monthly readings from the metered equipment of the asset area), cost items by month, the daily operation
 * reports, their approval and the accounts that approve them (added to the server's users), the treatment units' daily
 * figures for the generated report, the plants' locations for the GIS, and the shift rota. Seeded times are relative
 * to the server's start ("-3d 08:30", see Alarms.at).
 */
class Operations {
    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;
    static final String REPORTS = "https://reports.example/files";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StubServer server;
    private final Assets assets;
    private final Production production;
    private final JsonObject rota;
    private final List<Place> places;
    private final List<Report> daily;     // the daily operation reports and their approval
    final List<Energy> energy;
    private final List<Reading> readings;
    final List<Cost> costs;
    private final List<Cost> reports;     // the monthly PDF reports made: plant and month
    private final List<UnitDay> units;

    static class Energy {
        String id, eid, name, unit;
        double price;
        boolean equipment;                  // the sources are the plant's metered equipment
        List<Source> sources = new ArrayList<>();
    }

    static class Source {
        String id, name;
    }

    static class Reading {
        String enid, source, at, user;
        double value, price;
    }

    static class Cost {     // a cost item's amount (万元) in the month monthsAgo
        String eid, name;
        int monthsAgo;
        double amount;
    }

    // a daily operation report: state 1 to submit (role 0), 2 and 3 to approve (roles 1, 2), 4 done; the assays
    // that role 0 enters; records: one per round, the opinions of roles 0, 1, 2 (chief, fclearlove, clearlove)
    static class Report {
        String id, eid, day;
        int type, state;
        String inwater, outwater, mire;
        java.util.Map<String, String> assays = new java.util.LinkedHashMap<>();
        List<Round> record = new ArrayList<>();
    }

    static class Round {
        String id, chief, fclearlove, clearlove;
        int state;
        long createtime;
    }

    static class UnitDay {  // a treatment unit's figures of a day: in_/out_ concentrations, water flows, evapora, quant
        String eid, name;
        int daysAgo;
        java.util.Map<String, Double> values = new java.util.LinkedHashMap<>();
    }

    static class Place {    // a plant on the GIS map: address, phone, "lng,lat"
        String eid, address, phonenum, trapeze;
    }

    Operations(StubServer server, JsonObject seed, Assets assets, Production production) {
        this.server = server;
        this.assets = assets;
        this.production = production;
        rota = seed.getAsJsonObject("rota");
        places = list(seed, "places", Place[].class);
        daily = list(seed, "daily", Report[].class);
        for (Report r : daily) {
            r.day = Alarms.at(r.day + " 00:00").toLocalDate().toString();
            if (r.record.isEmpty()) round(r);
        }
        energy = list(seed, "energy", Energy[].class);
        readings = list(seed, "readings", Reading[].class);
        costs = list(seed, "costs", Cost[].class);
        reports = list(seed, "reports", Cost[].class);
        units = list(seed, "units", UnitDay[].class);
        for (StubServer.User user : list(seed, "approvers", StubServer.User[].class)) server.addUser(user);
        for (Reading r : readings) r.at = Alarms.at(r.at).format(MINUTE);
        server.route(Api.FIND_ALL_ENERGY, (a, s) -> data(types(s).stream().map(e -> type(s, e)).collect(Collectors.toList())));
        server.route(Api.FIND_ALL_BYID_ENERGY, (a, s) -> {
            Energy e = type(s, a[0]);
            return e == null ? StubServer.reply(-1, "能耗类型不存在", null) : data(sources(s, e));
        });
        server.route(Api.GET_ALLOPERATE_ENERGY, this::operateEnergy);
        server.route(Api.GET_COLUMNAR_DATA, this::columnar);
        server.route(Api.FIND_ALL_ADDENERGY, this::addEnergy);
        server.routeFile(APIUtils.DOWNLOAD_ENERGY, this::energyFile, "start", "end", "enid", "source");
        server.route(Api.FIND_COST_WITH_HOLD, this::costs);
        server.routeFile(APIUtils.DOWNLOAD_COST, this::costFile, "start", "end");
        server.route(Api.PDF_REPORT, this::reportAddress);
        server.routeBelow(REPORTS, p -> pdf(p.get(":path")));
        server.route(Api.FIND_REPORT, this::unitReport);
        server.routeFile(APIUtils.DOWN_REPORT, this::unitsFile, "start", "end");
        server.route(Api.SCHECULE, (a, s) -> schedule());
        server.route(Api.FIND_GIS, this::gis);
        server.route(Api.FIND_APPROVE, (a, s) -> {
            Report r = report(s, a[0]);
            return r == null ? StubServer.reply(-1, "该日暂无运行记录", null) : StubServer.reply(1, "", approve(r));
        });
        server.route(Api.PUT_APPROVE, this::putApprove);
        server.route(Api.FIND_APPROVE_HISTORY, (a, s) -> {
            long[] range = Assets.range(a[0], a[1]);
            List<String> days = daily.stream().filter(r -> s.plant != null && r.eid.equals(s.plant.id))
                    .map(r -> r.day).filter(d -> range[0] <= Assets.range(d, null)[0] && Assets.range(d, null)[0] < range[1])
                    .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            return data(days);
        });
    }

    private static <T> List<T> list(JsonObject section, String name, Class<T[]> type) {
        JsonElement json = section.get(name);
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GSON.fromJson(json, type)));
    }

    private static JsonObject data(Object list) {
        JsonObject result = new JsonObject();
        result.add("data", GSON.toJsonTree(list));
        return StubServer.reply(1, "", result);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static StubServer.Raw file(StringBuilder tsv) {
        return new StubServer.Raw("application/vnd.ms-excel", tsv.toString());
    }

    private List<String> plants(StubServer.Session s) {
        return server.plantsOf(s, null).stream().map(p -> p.id).collect(Collectors.toList());
    }

    private String name(String uid) {
        for (StubServer.User u : server.users()) if (u.id.equals(uid)) return u.realname;
        return uid;
    }

    // ---- energy ----

    private List<Energy> types(StubServer.Session s) {
        return energy.stream().filter(e -> plants(s).contains(e.eid)).collect(Collectors.toList());
    }

    private Energy type(StubServer.Session s, String id) {
        for (Energy e : types(s)) if (e.id.equals(id)) return e;
        return null;
    }

    private List<Source> sources(StubServer.Session s, Energy e) {
        if (!e.equipment) return e.sources;
        List<Source> list = new ArrayList<>();
        for (Assets.Item item : assets.equips(s, i -> !i.energy.isEmpty())) {
            Source source = new Source();
            source.id = item.id;
            source.name = item.name;
            list.add(source);
        }
        return list;
    }

    // FindEnergy's type: id, name, unit, enersouList
    private JsonObject type(StubServer.Session s, Energy e) {
        JsonObject type = new JsonObject();
        type.addProperty("id", e.id);
        type.addProperty("name", e.name);
        type.addProperty("unit", e.unit);
        type.add("enersouList", GSON.toJsonTree(sources(s, e)));
        return type;
    }

    // every reading of the session's plants, newest first: the entered ones, and the equipment's monthly ones (on the
    // month's first day, at the type's price)
    private List<Reading> readings(StubServer.Session s, Predicate<Reading> keep) {
        List<Reading> list = new ArrayList<>();
        for (Energy e : types(s)) {
            List<String> ids = sources(s, e).stream().map(x -> x.id).collect(Collectors.toList());
            for (Reading r : readings) if (r.enid.equals(e.id) && ids.contains(r.source)) list.add(r);
            if (!e.equipment) continue;
            for (Assets.Item item : assets.equips(s, i -> !i.energy.isEmpty())) {
                for (Assets.Reading m : item.energy) {
                    Reading r = new Reading();
                    r.enid = e.id;
                    r.source = item.id;
                    r.at = YearMonth.now().minusMonths(m.monthsAgo).atDay(1).atTime(0, 0).format(MINUTE);
                    r.value = m.kwh;
                    r.price = e.price;
                    list.add(r);
                }
            }
        }
        list.removeIf(keep.negate());
        list.sort(Comparator.comparing((Reading r) -> r.at).reversed());
        return list;
    }

    // the readings of the type and source (all when empty) whose time starts with start (a year or month, "/" or "-")
    private List<Reading> readings(StubServer.Session s, String start, String enid, String source) {
        String prefix = blank(start) ? "" : start.replace('/', '-');
        return readings(s, r -> r.at.startsWith(prefix) && (blank(enid) || r.enid.equals(enid))
                && (blank(source) || r.source.equals(source)));
    }

    private JsonObject row(StubServer.Session s, Reading r) {
        Energy e = type(s, r.enid);
        JsonObject row = new JsonObject();
        row.addProperty("name", e.name);
        for (Source x : sources(s, e)) if (x.id.equals(r.source)) row.addProperty("sname", x.name);
        row.addProperty("username", r.user == null ? "设备计量" : name(r.user));
        row.addProperty("value", String.valueOf(r.value));
        row.addProperty("unit", e.unit);
        row.addProperty("collecttime", r.at);
        row.addProperty("price", r.price);
        row.addProperty("total", round(r.value * r.price));
        return row;
    }

    // enid, source, start, pageNo
    private JsonObject operateEnergy(String[] a, StubServer.Session s) {
        List<Reading> all = readings(s, a[2], a[0], a[1]);
        JsonArray list = new JsonArray();
        for (Reading r : StubServer.page(all, a[3], null, PAGE)) list.add(row(s, r));
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("pageNo", blank(a[3]) ? 1 : Integer.parseInt(a[3]));
        result.addProperty("totalCount", all.size());
        return StubServer.reply(1, "", result);
    }

    // enid, source, start, end (days): the source's use on each day from start to end
    private JsonObject columnar(String[] a, StubServer.Session s) {
        if (blank(a[2]) || blank(a[3])) return StubServer.reply(-1, "请选择时间", null);
        long[] range = Assets.range(a[2], a[3]);
        List<JsonObject> data = new ArrayList<>();
        for (long day = range[0]; day < range[1]; day += 86_400_000L) {
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(day));
            JsonObject point = new JsonObject();
            point.addProperty("time", date);
            point.addProperty("value", readings(s, date, a[0], a[1]).stream().mapToDouble(r -> r.value).sum());
            data.add(point);
        }
        return data(data);
    }

    // enid, source, collecttime, number, price, total: the total is the reading times the price
    private synchronized JsonObject addEnergy(String[] a, StubServer.Session s) {
        Energy e = type(s, a[0]);
        if (e == null) return StubServer.reply(-1, "能耗类型不存在", null);
        if (sources(s, e).stream().noneMatch(x -> x.id.equals(a[1]))) return StubServer.reply(-1, "能耗来源不存在", null);
        if (blank(a[2])) return StubServer.reply(-1, "请选择时间", null);
        Reading r = new Reading();
        try {
            r.value = Double.parseDouble(a[3]);
        } catch (RuntimeException ex) {
            return StubServer.reply(-1, "请输入能耗度", null);
        }
        try {
            r.price = Double.parseDouble(a[4]);
        } catch (RuntimeException ex) {
            return StubServer.reply(-1, "请输入能耗单价", null);
        }
        r.enid = e.id;
        r.source = a[1];
        r.at = a[2].trim().replace('/', '-');   // the app sends yyyy/MM/dd HH:mm; kept as MINUTE, as the seeded ones
        r.user = s.user.id;
        readings.add(r);
        return StubServer.reply(1, "添加成功", "");
    }

    private static long day(Reading r) {
        return Assets.range(r.at.substring(0, 10), null)[0];
    }

    // the new screen sends start (year or month), enid and source; the old one start and end days
    private Object energyFile(String[] a, StubServer.Session s) {
        boolean days = a[1] != null && a[1].matches("\\d{4}[-/]\\d{2}[-/]\\d{2}");
        long[] range = days ? Assets.range(a[0], a[1]) : null;
        List<Reading> list = days ? readings(s, r -> range[0] <= day(r) && day(r) < range[1]) : readings(s, a[0], a[2], a[3]);
        StringBuilder tsv = new StringBuilder("能耗类型\t能耗来源\t读数\t单位\t单价(元)\t总价(元)\t时间\t录入人\n");
        for (Reading r : list) {
            JsonObject row = row(s, r);
            for (String key : new String[] {"name", "sname", "value", "unit", "price", "total", "collecttime", "username"}) {
                tsv.append(row.has(key) ? row.get(key).getAsString() : "").append(key.equals("username") ? '\n' : '\t');
            }
        }
        return file(tsv);
    }

    // ---- operating costs ----

    // the plant's cost items in the months from start to end ("yyyy/MM"), in the seed's order
    private List<Cost> costs(StubServer.Session s, String start, String end) {
        long[] range = Assets.range(start, end);
        return costs.stream().filter(c -> {
            long month = YearMonth.now().minusMonths(c.monthsAgo).atDay(1).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            return plants(s).contains(c.eid) && month >= range[0] && month < range[1];
        }).collect(Collectors.toList());
    }

    // Operating: first the total, then each item's sum and its share of the total (%)
    private JsonObject costs(String[] a, StubServer.Session s) {
        List<Cost> list = costs(s, a[0], a[1]);
        java.util.Map<String, Double> items = new java.util.LinkedHashMap<>();
        for (Cost c : list) items.merge(c.name, c.amount, Double::sum);
        double total = items.values().stream().mapToDouble(Double::doubleValue).sum();
        List<JsonObject> data = new ArrayList<>();
        data.add(cost("总成本", total, 100));
        items.forEach((name, sum) -> data.add(cost(name, sum, total == 0 ? 0 : sum * 100 / total)));
        return data(data);
    }

    private static JsonObject cost(String name, double costnum, double costpercent) {
        JsonObject cost = new JsonObject();
        cost.addProperty("name", name);
        cost.addProperty("costnum", round(costnum));
        cost.addProperty("costpercent", round(costpercent));
        return cost;
    }

    private Object costFile(String[] a, StubServer.Session s) {
        StringBuilder tsv = new StringBuilder("月份\t成本项\t金额(万元)\n");
        for (Cost c : costs(s, a[0], a[1])) {
            tsv.append(YearMonth.now().minusMonths(c.monthsAgo)).append('\t').append(c.name).append('\t').append(c.amount).append('\n');
        }
        return file(tsv);
    }

    // ---- monthly PDF reports ----

    private static int bytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    // date: "yyyy/MM", or empty for the newest report of the plant; {path, reporttime}
    private JsonObject reportAddress(String[] a, StubServer.Session s) {
        YearMonth newest = null;
        for (Cost r : reports) {
            YearMonth month = YearMonth.now().minusMonths(r.monthsAgo);
            boolean asked = blank(a[0]) || month.toString().equals(a[0].trim().replace('/', '-'));
            if (s.plant != null && r.eid.equals(s.plant.id) && asked && (newest == null || month.isAfter(newest))) newest = month;
        }
        if (newest == null) return StubServer.reply(-1, "该时间暂无报告", null);
        JsonObject result = new JsonObject();
        result.addProperty("path", REPORTS + "/" + s.plant.id + "/" + newest + ".pdf");
        result.addProperty("reporttime", newest.toString().replace('-', '/'));
        return StubServer.reply(1, "", result);
    }

    // /<plant>/<yyyy-MM>.pdf: a one-page PDF with the plant, the month and its cost items
    private Object pdf(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/(\\w+)/(\\d{4}-\\d{2})\\.pdf").matcher(path);
        StubServer.Plant plant = m.matches() ? server.plant(m.group(1)) : null;
        if (plant == null) return null;
        YearMonth month = YearMonth.parse(m.group(2));
        List<String> lines = new ArrayList<>(List.of("Plant " + plant.id + " monthly report " + month));
        double total = 0;
        for (Cost c : costs) {
            if (!c.eid.equals(plant.id) || !YearMonth.now().minusMonths(c.monthsAgo).equals(month)) continue;
            lines.add(c.name + ": " + c.amount);
            total += c.amount;
        }
        lines.add("cost total: " + round(total));
        return pdf(plant.name + " " + month, lines);
    }

    // a one-page PDF with the lines, titled
    private static StubServer.Raw pdf(String name, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) text.append(" (").append(line).append(") '");
        text.append(" ET");
        StringBuilder title = new StringBuilder("<FEFF");
        for (char ch : name.toCharArray()) title.append(String.format("%04X", (int) ch));
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + bytes(text.toString()) + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Title " + title + "> >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(bytes(pdf.toString()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = bytes(pdf.toString());
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new StubServer.Raw("application/pdf", pdf.toString());
    }

    // ---- report generation (the other plants) ----

    // efficiency (%) name and the in_/out_ pair it is computed from
    private static final String[][] RATES = {{"COD", "COD"}, {"nh3_n", "NH3_N"}, {"tp", "TP"}, {"ss", "SS"}, {"bod5", "BOD5"}};

    // the plant's days of the unit from start to end, newest first
    private List<UnitDay> unitDays(StubServer.Session s, String name, String start, String end) {
        long[] range = Assets.range(start, end);
        return units.stream().filter(u -> s.plant != null && u.eid.equals(s.plant.id) && u.name.equals(name)).filter(u -> {
            long day = Assets.range(java.time.LocalDate.now().minusDays(u.daysAgo).toString(), null)[0];
            return range[0] <= day && day < range[1];
        }).sorted(Comparator.comparingInt(u -> u.daysAgo)).collect(Collectors.toList());
    }

    // a day's figures with its efficiencies, (in - out) / in of each pair
    private static java.util.Map<String, Double> rates(UnitDay day) {
        java.util.Map<String, Double> figures = new java.util.LinkedHashMap<>(day.values);
        for (String[] r : RATES) {
            Double in = day.values.get("in_" + r[1]), out = day.values.get("out_" + r[1]);
            if (in != null && out != null && in != 0) figures.put(r[0], (in - out) * 100 / in);
        }
        return figures;
    }

    // name (the unit), start, end: FindReport, the days' mean of each figure; efficiencies, evapora and quant as the
    // mean (avg_) and the newest day's (day_)
    private JsonObject unitReport(String[] a, StubServer.Session s) {
        if (blank(a[1]) || blank(a[2])) return StubServer.reply(-1, "请选择时间", null);
        List<UnitDay> days = unitDays(s, a[0], a[1], a[2]);
        if (days.isEmpty()) return StubServer.reply(1, "该时间段暂无数据", new JsonObject());
        java.util.Map<String, List<Double>> all = new java.util.LinkedHashMap<>();
        for (UnitDay day : days) rates(day).forEach((k, v) -> all.computeIfAbsent(k, x -> new ArrayList<>()).add(v));
        java.util.Map<String, Double> newest = rates(days.get(0));
        JsonObject result = new JsonObject();
        result.addProperty("millname", a[0]);
        all.forEach((k, v) -> {
            String mean = String.valueOf(round(v.stream().mapToDouble(Double::doubleValue).average().orElse(0)));
            if (k.matches("(in|out)_.*|water.*")) {
                result.addProperty(k, mean);
            } else {
                result.addProperty("avg_" + k, mean);
                if (newest.containsKey(k)) result.addProperty("day_" + k, String.valueOf(round(newest.get(k))));
            }
        });
        return StubServer.reply(1, "", result);
    }

    // the 报告生成 export: each unit's report from start to end
    private Object unitsFile(String[] a, StubServer.Session s) {
        List<String> lines = new ArrayList<>(List.of("Plant " + s.plant.id + " report " + a[0] + " ~ " + a[1]));
        for (String name : units.stream().map(u -> u.name).distinct().collect(Collectors.toList())) {
            JsonElement result = unitReport(new String[] {name, a[0], a[1]}, s).get("result");
            if (result == null || result.getAsJsonObject().size() == 0) continue;
            StringBuilder line = new StringBuilder(name);
            result.getAsJsonObject().entrySet().stream().skip(1).forEach(e -> line.append(' ').append(e.getKey()).append('=')
                    .append(e.getValue().getAsString()));
            lines.add(line.toString());
        }
        return pdf(s.plant.name + " " + a[0] + " ~ " + a[1], lines);
    }

    // ---- shifts and GIS ----

    // {date: {one..four: shift}} from "from" days ago for "days" days: team t works shifts[(day + t) % shifts]
    private JsonObject schedule() {
        JsonArray shifts = rota.getAsJsonArray("shifts"), teams = rota.getAsJsonArray("teams");
        java.time.LocalDate first = java.time.LocalDate.now().minusDays(rota.get("from").getAsInt());
        JsonObject map = new JsonObject();
        for (int d = 0; d < rota.get("days").getAsInt(); d++) {
            JsonObject day = new JsonObject();
            for (int t = 0; t < teams.size(); t++) day.add(teams.get(t).getAsString(), shifts.get((d + t) % shifts.size()));
            map.add(first.plusDays(d).toString(), day);
        }
        return map;
    }

    // every plant with a place, its effluent's current figures from the production area; pageNo, pageSize
    private JsonObject gis(String[] a, StubServer.Session s) {
        List<JsonObject> all = new ArrayList<>();
        for (Place place : places) {
            JsonObject plant = GSON.toJsonTree(place).getAsJsonObject();
            plant.addProperty("name", server.plant(place.eid).name);
            plant.addProperty("ismyfactory", s.plant != null && s.plant.id.equals(place.eid) ? "1" : "0");
            JsonObject effluent = new JsonObject();
            String[][] figures = {{"NH3N", "out_nh3n"}, {"PH", "out_ph"}, {"BOD", "out_bod"}, {"TP", "out_tp"}, {"COD", "out_cod"}};
            for (String[] f : figures) {
                Double value = production.now(place.eid, place.eid + "." + f[1]);
                if (value != null) effluent.addProperty(f[0], String.valueOf(value));
            }
            plant.add("effluentParms", effluent);
            all.add(plant);
        }
        JsonObject result = new JsonObject();
        result.add("list", GSON.toJsonTree(StubServer.page(all, a[0], a[1], 20)));
        result.addProperty("totalCount", all.size());
        return StubServer.reply(1, "", result);
    }

    // ---- daily operation reports ----

    private static final String[] ASSAYS = {"inbod", "outbod", "incod", "outcod", "innhtn", "outnhth", "inph", "outph", "intp",
            "outtp", "inss", "outss", "intn", "outtn", "onemlss", "twomlss", "threemlss", "fourmlss", "intem", "outtem"};

    private static void round(Report r) {
        Round round = new Round();
        round.id = r.id + "-" + (r.record.size() + 1);
        round.state = r.state;
        round.createtime = System.currentTimeMillis();
        r.record.add(round);
    }

    // the plant's report of the day ("yyyy-MM-dd"), or its newest one when no day is asked
    private Report report(StubServer.Session s, String day) {
        Report found = null;
        for (Report r : daily) {
            boolean asked = blank(day) || r.day.equals(day.trim().replace('/', '-'));
            if (s.plant != null && r.eid.equals(s.plant.id) && asked && (found == null || r.day.compareTo(found.day) > 0)) found = r;
        }
        return found;
    }

    // ApproveResult: the report, its assays, and the plant's online values of the production area
    private JsonObject approve(Report r) {
        JsonObject result = new JsonObject();
        result.addProperty("id", r.id);
        result.addProperty("type", r.type);
        result.addProperty("state", r.state);
        result.addProperty("collecttime", r.day);
        result.addProperty("inwater", r.inwater);
        result.addProperty("outwater", r.outwater);
        result.addProperty("mire", r.mire);
        r.assays.forEach((name, value) -> result.addProperty("assay_" + name, value));
        String[][] online = {{"incod", "in_cod"}, {"outcod", "out_cod"}, {"innhtn", "in_nh3n"}, {"outnhtn", "out_nh3n"},
                {"inph", "in_ph"}, {"outph", "out_ph"}};
        for (String[] o : online) {
            Double value = production.now(r.eid, r.eid + "." + o[1]);
            if (value != null) result.addProperty("online_" + o[0], String.valueOf(value));
        }
        result.add("record", GSON.toJsonTree(r.record));
        return result;
    }

    // yId, sId, postMire, message, tag (0 passes, 1 rejects), position, then the assays of role 0
    private synchronized JsonObject putApprove(String[] a, StubServer.Session s) {
        Report r = null;
        for (Report each : daily) if (each.id.equals(a[0]) && s.plant != null && each.eid.equals(s.plant.id)) r = each;
        if (r == null) return StubServer.reply(-1, "记录不存在", null);
        Round round = r.record.get(r.record.size() - 1);
        if (!round.id.equals(a[1])) return StubServer.reply(-1, "记录已更新，请刷新", null);
        int position = s.user.position == null ? 3 : s.user.position;
        if (!String.valueOf(position).equals(a[5])) return StubServer.reply(-1, "暂无提交权限", null);
        boolean turn = position == 0 ? r.state == 1 || r.state == 5 : position + 1 == r.state;
        if (!turn) return StubServer.reply(-1, "当前状态不可审核", null);
        String message = blank(a[3]) ? ("1".equals(a[4]) ? "不同意" : "同意") : a[3];
        if (position == 0) round.chief = message;
        else if (position == 1) round.fclearlove = message;
        else round.clearlove = message;
        if ("1".equals(a[4]) && position > 0) {
            r.state = 1;
            round(r);
            return StubServer.reply(1, "已驳回", "");
        }
        if (position == 0 && r.type == 0) {
            if (!blank(a[2])) r.mire = a[2];
            for (int i = 0; i < ASSAYS.length; i++) if (!blank(a[6 + i])) r.assays.put(ASSAYS[i], a[6 + i]);
        }
        r.state = position == 0 ? 2 : position + 2;
        round.state = r.state;
        return StubServer.reply(1, "提交成功", "");
    }
}
