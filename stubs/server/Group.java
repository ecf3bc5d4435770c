package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The group account's analyses (JOBS.md §P). Each group's data server (its planinfo host) answers for the tags of its
 * member plants and of its pump stations and pipe network points (seeded here); the flow monitor lists the members'
 * inflow and outflow. The analyses are computed over the plants sent as eids from the data the plants' areas keep.
 */
class Group {
    private static final Gson GSON = new Gson();

    private final StubServer server;
    private final Production production;
    private final Operations operations;
    private final Assets assets;
    private final Alarms alarms;
    private final List<Station> stations;

    static class Station {      // a pump station (type 0) or a pipe network point (type 1) of a group
        String group;
        int type;
        String name;
        String trapeze;
        List<Production.Tag> params = new ArrayList<>();
    }

    Group(StubServer server, JsonObject seed, Production production, Operations operations, Assets assets, Alarms alarms) {
        this.server = server;
        this.production = production;
        this.operations = operations;
        this.assets = assets;
        this.alarms = alarms;
        stations = new ArrayList<>();
        if (seed.has("stations")) for (Station station : GSON.fromJson(seed.get("stations"), Station[].class)) stations.add(station);
        for (StubServer.Plant group : server.plants()) {
            if (group.members == null) continue;
            Production.Site site = new Production.Site();
            for (String id : group.members) {
                Production.Site member = production.site(id);
                if (member == null) continue;
                site.units.addAll(member.units);
                site.equipment.addAll(member.equipment);
            }
            for (Station station : stations) {
                if (!group.id.equals(station.group)) continue;
                Production.Unit unit = new Production.Unit();
                unit.name = station.name;
                unit.params = station.params;
                site.units.add(unit);
            }
            server.routeBelow("http" + group.planinfo, p -> production.dataServer(site, p));
        }
        server.route(Api.FIND_GROJUP_MONITOR, (a, s) -> monitor(s));
        server.route(Api.ALL_NETWORK_AND_PARM, (a, s) -> network(s, a[0]));
        // cost analysis: eids, startTime, endTime (months "yyyy/MM")
        server.route(Api.TOTAL_COST_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            JsonObject row = new JsonObject();
            row.addProperty("total", sum(costs(plant, range)));
            return row;
        }));
        server.route(Api.COST_DETAIL_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            JsonObject row = new JsonObject();
            for (String field : COST_ITEMS.values()) row.addProperty(field, 0.0);
            costs(plant, range).forEach((item, sum) -> {
                String field = COST_ITEMS.getOrDefault(item, "otherCost");
                row.addProperty(field, row.get(field).getAsDouble() + sum);
            });
            return row;
        }));
        for (Api api : List.of(Api.MONTH_COST_BY_EIDS, Api.MONTH_COST_PRICE_BY_EIDS)) {
            server.route(api, (a, s) -> monthly(s, a, (plant, month) -> sum(costs(plant, List.of(month)))));
        }
        server.routeFile(APIUtils.DOWN_LOAD_COST_AND_LYZE, (a, s) -> file(s, a, "月份\t成本项\t金额(元)", (plant, range) -> {
            List<String> rows = new ArrayList<>();
            for (YearMonth month : range) costs(plant, List.of(month)).forEach((item, sum) -> rows.add(month + "\t" + item + "\t" + sum));
            return rows;
        }), "eids", "startTime", "endTime");
        // drug analysis: the passed use records of the plants' drugs, at the drugs' prices
        for (Api api : List.of(Api.DRUG_MONEY_BY_EIDS, Api.DRUG_WATER_PRICE_BY_EIDS)) {
            server.route(api, (a, s) -> monthly(s, a, (plant, month) -> sum(drugUse(plant, List.of(month), true))));
        }
        server.route(Api.DRUG_USE_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            JsonObject row = new JsonObject();
            row.add("dataList", list(drugUse(plant, range, false), "total", Integer.MAX_VALUE));
            return row;
        }));
        server.routeFile(APIUtils.DOWN_LOAD_DRUG_AND_LYZE, (a, s) -> file(s, a, "月份\t药剂\t用量\t金额(元)", (plant, range) -> {
            List<String> rows = new ArrayList<>();
            for (YearMonth month : range) {
                Map<String, Double> money = drugUse(plant, List.of(month), true);
                drugUse(plant, List.of(month), false).forEach((name, total) -> rows.add(month + "\t" + name + "\t" + round(total)
                        + "\t" + round(money.get(name))));
            }
            return rows;
        }), "eids", "startTime", "endTime");
        // asset analysis: the plants' equipment in place by the range's end, and its alarms in the months
        server.route(Api.TOP_EQUIP_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> top(equipAlarms(plant, range), "alarmTotal",
                "top5Equip", "alarmCount")));
        server.route(Api.EQUIP_COUNT_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            JsonObject row = new JsonObject();
            row.addProperty("total", equipment(plant, range).size());
            return row;
        }));
        server.route(Api.EQUIP_COUNT_DETAIL_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            JsonObject row = new JsonObject();
            row.addProperty("total", equipment(plant, range).size());
            EQUIP_STATES.forEach((state, field) -> row.addProperty(field, equipment(plant, range).stream().filter(i -> state.equals(i.state)).count()));
            return row;
        }));
        server.routeFile(APIUtils.DOWN_LOAD_EQUIP_AND_LYZE, (a, s) -> file(s, a, "资产编号\t设备名称\t使用状态\t报警次数", (plant, range) -> {
            List<String> rows = new ArrayList<>();
            Map<String, Double> counts = equipAlarms(plant, range);
            for (Assets.Item i : equipment(plant, range)) rows.add(i.zcode + "\t" + i.name + "\t" + i.state + "\t" + counts.getOrDefault(i.name, 0.0).intValue());
            return rows;
        }), "eids", "startTime", "endTime");
        // power-use analysis: the metered equipment's monthly readings (kWh), at the price of the plant's metered energy
        server.route(Api.EQUIP_ENERGY_TOP_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> top(energy(plant, range), "energyTotal",
                "energyList", "total")));
        server.route(Api.MONTH_EQUIP_ENERGY_BY_EIDS, (a, s) -> monthly(s, a, (plant, month) -> sum(energy(plant, List.of(month)))));
        server.route(Api.MONTH_EQUIP_PRICE_BY_EIDS, (a, s) -> monthly(s, a, (plant, month) -> sum(energy(plant, List.of(month))) * price(plant)));
        server.routeFile(APIUtils.DOWN_LOAD_ENERGY_AND_LYZE, (a, s) -> file(s, a, "月份\t设备名称\t电耗(kWh)\t电费(元)", (plant, range) -> {
            List<String> rows = new ArrayList<>();
            for (YearMonth month : range) {
                energy(plant, List.of(month)).forEach((name, kwh) -> rows.add(month + "\t" + name + "\t" + kwh + "\t" + round(kwh * price(plant))));
            }
            return rows;
        }), "eids", "startTime", "endTime");
        // alarm analysis: the plants' alarms reported in the months (the level chart: in one month)
        server.route(Api.COUNT_BY_EIDS, (a, s) -> monthly(s, a, (plant, month) -> (double) alarms(s, plant, List.of(month)).size()));
        server.route(Api.COUNT_CLASS_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> counts(alarms(s, plant, range),
                x -> x.classly == 1, "waterCount", "equipCount")));
        server.route(Api.COUNT_LEVEL_BY_EIDS, (a, s) -> perPlant(s, new String[] {a[0], a[1], a[1]}, (plant, range) ->
                counts(alarms(s, plant, range), x -> x.level == 1, "alarmCount", "alertCount")));
        server.route(Api.COUNT_MILLS_BY_EIDS, (a, s) -> perPlant(s, a, (plant, range) -> {
            Map<String, Double> units = new LinkedHashMap<>();
            for (Alarms.Alarm x : alarms(s, plant, range)) units.merge(x.millsname, 1.0, Double::sum);
            JsonObject row = new JsonObject();
            row.add("dataList", list(units, "total", Integer.MAX_VALUE));
            return row;
        }));
        server.routeFile(APIUtils.DOWN_LOAD_AFFAIR_AND_LYZE, (a, s) -> file(s, a, "报警时间\t工艺单元\t类别\t级别\t内容", (plant, range) -> {
            List<String> rows = new ArrayList<>();
            for (Alarms.Alarm x : alarms(s, plant, range)) {
                rows.add(Alarms.at(x.reporttime).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "\t" + x.millsname
                        + "\t" + (x.classly == 1 ? "工艺" : "设备") + "\t" + (x.level == 1 ? "报警" : "警告") + "\t" + x.content);
            }
            return rows;
        }), "eids", "startTime", "endTime");
    }

    // ---- analyses over the chosen plants and months ----

    private static final Map<String, String> COST_ITEMS = new LinkedHashMap<>();
    static {
        COST_ITEMS.put("药剂费", "drugCost");
        COST_ITEMS.put("电费", "energyCost");
        COST_ITEMS.put("人工费", "staffCost");
        COST_ITEMS.put("维修费", "repairCost");
        COST_ITEMS.put("折旧费", "auldCost");
        COST_ITEMS.put("其他", "otherCost");
    }

    private static final Map<String, String> EQUIP_STATES = Map.of("在用", "use", "停用", "nouse", "报废", "scrap", "备用", "spare",
            "调拨", "flow");

    // the months from start to end ("yyyy/MM"), both in; none when the range is in the wrong order
    private static List<YearMonth> months(String start, String end) {
        List<YearMonth> months = new ArrayList<>();
        try {
            YearMonth last = YearMonth.parse(end.trim().replace('/', '-'));
            for (YearMonth m = YearMonth.parse(start.trim().replace('/', '-')); !m.isAfter(last); m = m.plusMonths(1)) months.add(m);
        } catch (RuntimeException e) {
            return null;
        }
        return months;
    }

    // the plant's cost items (元; the operations area keeps them in 万元) summed over the months
    private Map<String, Double> costs(StubServer.Plant plant, List<YearMonth> range) {
        Map<String, Double> items = new LinkedHashMap<>();
        for (Operations.Cost c : operations.costs) {
            if (c.eid.equals(plant.id) && range.contains(YearMonth.now().minusMonths(c.monthsAgo))) {
                items.merge(c.name, Math.round(c.amount * 10000) / 1.0, Double::sum);
            }
        }
        return items;
    }

    // each drug's passed use by the plant in the months: the amount, or its money at the drug's price
    private Map<String, Double> drugUse(StubServer.Plant plant, List<YearMonth> range, boolean money) {
        Map<String, Double> drugs = new LinkedHashMap<>();
        for (Assets.Drug d : assets.drugs) {
            if (!d.eid.equals(plant.id)) continue;
            for (Assets.Record r : assets.records) {
                YearMonth month = YearMonth.from(java.time.Instant.ofEpochMilli(r.createtime).atZone(java.time.ZoneId.systemDefault()));
                if (r.did.equals(d.id) && r.passedUse() && range.contains(month)) {
                    drugs.merge(d.name, money ? r.count * d.price : r.count, Double::sum);
                }
            }
        }
        return drugs;
    }

    // the plant's equipment put into use by the end of the months
    private List<Assets.Item> equipment(StubServer.Plant plant, List<YearMonth> range) {
        List<Assets.Item> list = new ArrayList<>();
        for (Assets.Item i : assets.items) {
            boolean placed = i.putintodate == null || range.isEmpty() || !YearMonth.parse(i.putintodate.substring(0, 7)).isAfter(range.get(range.size() - 1));
            if (i.eid.equals(plant.id) && placed) list.add(i);
        }
        return list;
    }

    // each piece's alarms reported in the months
    private Map<String, Double> equipAlarms(StubServer.Plant plant, List<YearMonth> range) {
        Map<String, Double> alarms = new LinkedHashMap<>();
        for (Assets.Item i : equipment(plant, range)) {
            for (Assets.Affair f : i.affairs) {
                if (f.daysAgo != null && range.contains(YearMonth.from(java.time.LocalDate.now().minusDays(f.daysAgo)))) alarms.merge(i.name, 1.0, Double::sum);
            }
        }
        return alarms;
    }

    // each metered piece's readings (kWh) in the months
    private Map<String, Double> energy(StubServer.Plant plant, List<YearMonth> range) {
        Map<String, Double> energy = new LinkedHashMap<>();
        for (Assets.Item i : equipment(plant, range)) {
            for (Assets.Reading r : i.energy) if (range.contains(YearMonth.now().minusMonths(r.monthsAgo))) energy.merge(i.name, r.kwh, Double::sum);
        }
        return energy;
    }

    // the price of the plant's energy that its equipment meters (元/kWh)
    private double price(StubServer.Plant plant) {
        for (Operations.Energy e : operations.energy) if (e.equipment && e.eid.equals(plant.id)) return e.price;
        return 0;
    }

    // {total: the sum, list: the five largest {name, value}}
    private static JsonObject top(Map<String, Double> items, String total, String list, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(total, round(sum(items)));
        row.add(list, list(items, value, 5));
        return row;
    }

    // the largest items (up to limit) as {name, value}
    private static JsonArray list(Map<String, Double> items, String value, int limit) {
        JsonArray list = new JsonArray();
        items.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(limit).forEach(e -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", e.getKey());
            item.addProperty(value, round(e.getValue()));
            list.add(item);
        });
        return list;
    }

    // the plant's alarms reported in the months, newest first
    private List<Alarms.Alarm> alarms(StubServer.Session s, StubServer.Plant plant, List<YearMonth> range) {
        return alarms.select(s, plant.id, x -> range.contains(YearMonth.from(Alarms.at(x.reporttime))));
    }

    // how many of the alarms are of a kind (one), how many not (other)
    private static JsonObject counts(List<Alarms.Alarm> alarms, java.util.function.Predicate<Alarms.Alarm> kind, String one, String other) {
        JsonObject row = new JsonObject();
        row.addProperty(one, alarms.stream().filter(kind).count());
        row.addProperty(other, alarms.stream().filter(kind.negate()).count());
        return row;
    }

    private static double sum(Map<String, Double> items) {
        return items.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    // the water the plant treats in the month (m³): its inflow's day (the sum of the hourly values) times the days
    private double water(StubServer.Plant plant, YearMonth month) {
        return production.dayTotal(plant.id, "waterInflow") * month.lengthOfMonth();
    }

    // {data: [{eid, nickname, ...the row of the plant over the months}]}
    private JsonObject perPlant(StubServer.Session s, String[] a, BiFunction<StubServer.Plant, List<YearMonth>, JsonObject> row) {
        List<YearMonth> range = months(a[1], a[2]);
        if (range == null) return StubServer.reply(-1, "请选择时间", null);
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
            JsonObject each = row.apply(plant, range);
            each.addProperty("eid", plant.id);
            each.addProperty("nickname", plant.name);
            data.add(each);
        }
        return data(data);
    }

    // {timeList, dataList}: for each month a row of the plants' {money, total, waterprice}: the amount and the amount
    // per m³ of the water treated
    private JsonObject monthly(StubServer.Session s, String[] a, BiFunction<StubServer.Plant, YearMonth, Double> amount) {
        List<YearMonth> range = months(a[1], a[2]);
        if (range == null) return StubServer.reply(-1, "请选择时间", null);
        JsonArray times = new JsonArray(), data = new JsonArray();
        for (YearMonth month : range) {
            times.add(month.toString());
            JsonArray row = new JsonArray();
            for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
                double value = amount.apply(plant, month), water = water(plant, month);
                JsonObject each = new JsonObject();
                each.addProperty("money", round(value));
                each.addProperty("total", round(value));
                // a few thousandths of a yuan per m³: three significant digits, not two places
                each.addProperty("waterprice", water == 0 ? 0 : new BigDecimal(value / water).round(new MathContext(3)).doubleValue());
                row.add(each);
            }
            data.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("timeList", times);
        result.add("dataList", data);
        return StubServer.reply(1, "", result);
    }

    // an export: each plant's rows over the months, tab-separated, after its name
    private Object file(StubServer.Session s, String[] a, String head, BiFunction<StubServer.Plant, List<YearMonth>, List<String>> rows) {
        List<YearMonth> range = months(a[1], a[2]);
        if (range == null) return StubServer.reply(-1, "请选择时间", null);
        StringBuilder tsv = new StringBuilder("水厂\t" + head + "\n");
        for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
            for (String row : rows.apply(plant, range)) tsv.append(plant.name).append('\t').append(row).append('\n');
        }
        return new StubServer.Raw("text/tab-separated-values; charset=utf-8", tsv.toString());
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---- monitoring ----

    // each member plant's inflow and outflow: the live values come from the data server
    private JsonObject monitor(StubServer.Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, null)) {
            for (String role : new String[] {"waterInflow", "waterYield"}) {
                Production.Tag tag = production.role(plant.id, role);
                if (tag == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("name", plant.name + tag.name);
                row.addProperty("flowTid", tag.cid);
                row.addProperty("totalTid", tag.cid);
                data.add(row);
            }
        }
        return data(data);
    }

    // the session's group's stations of the type (0 pump stations, 1 pipe network) with their tags
    private JsonObject network(StubServer.Session s, String type) {
        if (!"0".equals(type) && !"1".equals(type)) return StubServer.reply(-1, "类型错误", null);
        JsonArray data = new JsonArray();
        for (Station station : stations) {
            if (s.plant == null || !s.plant.id.equals(station.group) || station.type != Integer.parseInt(type)) continue;
            JsonArray params = new JsonArray();
            for (Production.Tag tag : station.params) params.add(Production.bean(tag));
            JsonObject row = new JsonObject();
            row.addProperty("name", station.name);
            row.addProperty("trapeze", station.trapeze);
            row.add("paramList", params);
            data.add(row);
        }
        return data(data);
    }

    private static JsonObject data(JsonArray data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return StubServer.reply(1, "", result);
    }
}
