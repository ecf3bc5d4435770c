package server;

import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Equipment assets (types, equipment with state, run state, monthly energy readings, repair and alarm records) and
 * drugs (the process units that use them, stock-in, use and stock-check records waiting for audit or audited), per
 * plant (eid). A drug's stock is the sum of its passed records. Seeded times are days (daysAgo) or months (monthsAgo)
 * before the server starts, so the records stay inside the screens' default date ranges.
 */
class Assets {
    private static final Gson GSON = new Gson();
    private static final long DAY = 86_400_000L;
    private static final int PAGE = 10;
    // the use states (Equip.state) counted by equipCountBystate
    private static final Map<String, String> STATES = Map.of("申领", "appliuse", "调拨", "flow", "在用", "inuse",
            "停用", "notuse", "报废", "scrap");
    private static final String[] KINDS = {"", "盘点", "入库", "用药"};   // record dtype

    private final StubServer server;
    private final long start = System.currentTimeMillis();
    final List<Type> types;
    final List<Item> items;
    private final List<Unit> units;
    final List<Drug> drugs;
    final List<Record> records;
    Orders workOrders;     // the equipment's repair records are its work orders

    static class Type {
        String id, eid, name;
    }

    // the fields of the app's Equip, and the records of the piece
    static class Item {
        String id, eid, etypeid, zcode, name, modelcode, site, place, millsname, state, brand, producer, supplier, runtime;
        int runstate, repaircycle, overhaullife;
        double assets;
        String dateproduct, putintodate;
        List<Reading> energy = new ArrayList<>();
        List<Affair> affairs = new ArrayList<>();
    }

    static class Reading {
        int monthsAgo;
        double kwh;
    }

    static class Affair {
        String cause;
        int level, state;
        Integer daysAgo, solvedDaysAgo;
    }

    static class Unit {
        String id, eid, name;
    }

    static class Drug {
        String id, eid, name, unit;
        double price, nextexpend;
        List<String> mills = new ArrayList<>();
    }

    // dtype 1 check (signed count), 2 stock-in, 3 use (records of one use submission share "use"); state 0 waits
    // for audit, 1 rejected, 2 passed
    static class Record {
        String id, did, mid, uid, remark, suggest;
        int dtype, state;
        Integer use;
        double count;
        long daysAgo;
        long createtime;

        /** A use of the drug that the audit passed. */
        boolean passedUse() {
            return dtype == 3 && state == 2;
        }
    }

    static class Use {     // the body of useDrug
        String mid, remark;
        List<Row> result;
    }

    static class Row {
        String did;
        Double opecount;
    }

    Assets(StubServer server, JsonObject equipment, JsonObject drugSection) {
        this.server = server;
        types = list(equipment, "types", Type[].class);
        items = list(equipment, "items", Item[].class);
        units = list(drugSection, "units", Unit[].class);
        drugs = list(drugSection, "items", Drug[].class);
        records = list(drugSection, "records", Record[].class);
        for (Record r : records) r.createtime = start - r.daysAgo * DAY;
        // equipment
        server.route(Api.FIND_EQUIP_TYPE, (a, s) -> data(select(types, t -> plants(s).contains(t.eid))));
        server.route(Api.FIND_EQUIP_BY_TYPE, (a, s) -> equipData(equips(s, i -> i.etypeid.equals(a[0]))));
        server.route(Api.FIND_EQUIP_BY_NAME, (a, s) -> equipData(equips(s, i -> i.name.contains(a[0]) || i.zcode.contains(a[0]))));
        server.route(Api.FIND_EQUIP_COUNT_BYSTATE, this::countByState);
        server.route(Api.FIND_EQUIP_COUNT_RUNCOUNT, this::runCount);
        server.route(Api.GET_EQ_BY_ETYPE, this::byType);
        server.route(Api.SCAN_EQUIP_BY_ID, this::equip);
        // a scanned QR code: the equipment's own lookup URL, with no session
        server.route(Api.SCAN_EQUIP, (a, s) -> {
            List<Item> found = select(items, i -> i.id.equals(a[0]));
            return found.isEmpty() ? StubServer.reply(-1, "设备不存在", null) : StubServer.reply(1, "", equipOf(found.get(0)));
        });
        server.route(Api.FIND_EQUIP_ORDER, (a, s) -> history(a, s, true));
        server.route(Api.FIND_EQUIP_AFFAIR, (a, s) -> history(a, s, false));
        server.route(Api.TOP_EQUIP_ENERGY, this::topEnergy);
        server.route(Api.ENERGY_EQUIP_TYPE, (a, s) -> data(select(types, t -> !metered(s, t.id).isEmpty())));
        server.route(Api.ENERGY_EQUIP_BY_TYPE_ID, (a, s) -> data(metered(s, a[0]).stream().map(this::named).collect(Collectors.toList())));
        server.route(Api.EQUIP_ENERGY_BY_EQIDS, this::energyByEqids);
        server.routeFile(APIUtils.EXORT_EQUIP, this::ledgerFile, "ids");
        server.routeFile(APIUtils.DOWN_EQUIP_REPAIR, this::repairFile, "ids", "start", "end");
        server.routeFile(APIUtils.DOWN_LOAD_EQUIP_ENERGY, this::energyFile, "eqids", "startTime", "endTime");
        // drugs
        server.route(Api.FIND_DRUG, (a, s) -> data(select(drugs, d -> plants(s).contains(d.eid)).stream().map(this::stock).collect(Collectors.toList())));
        server.route(Api.FIND_DRUG_BY_MID, this::drugsOfUnit);
        server.route(Api.FIND_DYNAMIC_MILLS, (a, s) -> data(select(units, u -> plants(s).contains(u.eid))));
        server.route(Api.FIND_ALL_STAFF, this::staff);
        server.route(Api.FIND_OPERAT_DRUG, this::drugRecords);
        server.route(Api.ADD_DRUG, this::addRecord);
        server.route(Api.USER_DRUG, this::useDrug);
        server.route(Api.GET_NO_AUDIT_COUNT, this::noAuditCount);
        server.route(Api.GET_ALL_AUDIT_USE, this::auditUses);
        server.route(Api.GET_AUDIT_SAVE_AND_CHECK, this::auditSaveAndCheck);
        server.route(Api.GET_DETAIL_BY_ID, this::useDetail);
        server.route(Api.GET_SAVE_OR_CHECK_DETAIL, this::saveOrCheckDetail);
        server.route(Api.AUDIT_USEE_DRUG, (a, s) -> audit(s, useOf(s, a[0]), a[1], a[2]));
        server.route(Api.AUDIT_SAVE_OR_CHECK, (a, s) -> audit(s, select(records(s), r -> r.id.equals(a[0]) && r.use == null), a[1], a[2]));
        server.routeFile(APIUtils.DOWNLOAD_DRUG, this::drugFile, "start", "end", "type");
    }

    private static <T> List<T> list(JsonObject section, String name, Class<T[]> type) {
        JsonElement json = section.get(name);
        return json == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GSON.fromJson(json, type)));
    }

    private static <T> List<T> select(List<T> all, Predicate<T> keep) {
        return all.stream().filter(keep).collect(Collectors.toList());
    }

    private static JsonObject data(Object list) {
        JsonObject result = new JsonObject();
        result.add("data", GSON.toJsonTree(list));
        return StubServer.reply(1, "", result);
    }

    private List<String> plants(StubServer.Session s) {
        return server.plantsOf(s, null).stream().map(p -> p.id).collect(Collectors.toList());
    }

    // ---- equipment ----

    List<Item> equips(StubServer.Session s, Predicate<Item> keep) {
        return select(items, i -> plants(s).contains(i.eid) && keep.test(i));
    }

    private Item item(StubServer.Session s, String id) {
        List<Item> found = equips(s, i -> i.id.equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    // an Equip as the app reads it: dates as times, the type's name, no records
    JsonObject equipOf(Item item) {
        JsonObject equip = GSON.toJsonTree(item).getAsJsonObject();
        equip.remove("energy");
        equip.remove("affairs");
        equip.addProperty("dateproduct", day(item.dateproduct));
        equip.addProperty("putintodate", day(item.putintodate));
        for (Type t : types) if (t.id.equals(item.etypeid)) equip.addProperty("etypename", t.name);
        return equip;
    }

    private JsonObject equipData(List<Item> list) {
        return data(list.stream().map(this::equipOf).collect(Collectors.toList()));
    }

    private JsonObject named(Item item) {
        JsonObject named = new JsonObject();
        named.addProperty("id", item.id);
        named.addProperty("name", item.name);
        return named;
    }

    private JsonObject countByState(String[] a, StubServer.Session s) {
        JsonObject result = new JsonObject();
        List<Item> all = equips(s, i -> true);
        result.addProperty("total", all.size());
        for (String key : STATES.values()) result.addProperty(key, 0);
        for (Item i : all) {
            String key = STATES.get(i.state);
            if (key != null) result.addProperty(key, result.get(key).getAsInt() + 1);
        }
        return StubServer.reply(1, "", result);
    }

    // scrapped equipment doesn't run
    private JsonObject runCount(String[] a, StubServer.Session s) {
        List<Item> all = equips(s, i -> !"报废".equals(i.state));
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.addProperty("startcount", select(all, i -> i.runstate == 1).size());
        result.addProperty("stopcount", select(all, i -> i.runstate != 1).size());
        return StubServer.reply(1, "", result);
    }

    private JsonObject byType(String[] a, StubServer.Session s) {
        List<JsonObject> data = new ArrayList<>();
        for (Type t : select(types, t -> plants(s).contains(t.eid))) {
            JsonObject type = new JsonObject();
            type.addProperty("name", t.name);
            type.add("equipList", GSON.toJsonTree(equips(s, i -> i.etypeid.equals(t.id)).stream().map(this::named)
                    .collect(Collectors.toList())));
            data.add(type);
        }
        return data(data);
    }

    private JsonObject equip(String[] a, StubServer.Session s) {
        Item item = item(s, a[0]);
        return item == null ? StubServer.reply(-1, "设备不存在", null) : StubServer.reply(1, "", equipOf(item));
    }

    // a[] = start, end, equipment id, pageNo: the repair orders or alarms of the piece reported in the range
    private JsonObject history(String[] a, StubServer.Session s, boolean orders) {
        Item item = item(s, a[2]);
        if (item == null) return StubServer.reply(-1, "设备不存在", null);
        long[] range = range(a[0], a[1]);
        List<JsonObject> list = new ArrayList<>();
        if (orders) {
            for (JsonObject row : workOrders.repairs(item.id, range)) {
                row.addProperty("zcode", item.zcode);
                list.add(row);
            }
        } else {
            for (Affair f : item.affairs) {
                if (!within(ago(f.daysAgo), range)) continue;
                JsonObject row = GSON.toJsonTree(f).getAsJsonObject();
                row.addProperty("name", item.name);
                row.addProperty("reporttime", ago(f.daysAgo));
                if (f.solvedDaysAgo != null) row.addProperty("solvetime", ago(f.solvedDaysAgo));
                list.add(row);
            }
        }
        list.sort((x, y) -> Long.compare(y.get(orders ? "createtime" : "reporttime").getAsLong(),
                x.get(orders ? "createtime" : "reporttime").getAsLong()));
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", a[3] == null ? 1 : Integer.parseInt(a[3]));
        result.addProperty("pageSize", PAGE);
        result.addProperty("totalCount", list.size());
        result.add("list", GSON.toJsonTree(StubServer.page(list, a[3], null, PAGE)));
        return StubServer.reply(1, "", result);
    }

    private List<Item> metered(StubServer.Session s, String type) {
        return equips(s, i -> i.etypeid.equals(type) && !i.energy.isEmpty());
    }

    // the months from start's to end's, and the piece's reading of each (0 when none)
    private static List<YearMonth> months(String start, String end) {
        List<YearMonth> months = new ArrayList<>();
        long[] range = range(start, end);
        YearMonth last = month(range[1] - 1);
        for (YearMonth m = month(range[0]); !m.isAfter(last) && months.size() < 120; m = m.plusMonths(1)) months.add(m);
        return months;
    }

    private static double reading(Item item, YearMonth month) {
        double kwh = 0;
        for (Reading r : item.energy) if (YearMonth.now().minusMonths(r.monthsAgo).equals(month)) kwh += r.kwh;
        return kwh;
    }

    private static double total(Item item, List<YearMonth> months) {
        return months.stream().mapToDouble(m -> reading(item, m)).sum();
    }

    // the ten pieces that used most in the months, most first
    private JsonObject topEnergy(String[] a, StubServer.Session s) {
        List<YearMonth> months = months(a[0], a[1]);
        List<Item> used = equips(s, i -> total(i, months) > 0);
        used.sort((x, y) -> Double.compare(total(y, months), total(x, months)));
        List<JsonObject> data = new ArrayList<>();
        for (Item i : used.subList(0, Math.min(10, used.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("equipname", i.name);
            row.addProperty("energyTotal", total(i, months));
            data.add(row);
        }
        return data(data);
    }

    private List<Item> listed(StubServer.Session s, String ids) {
        List<String> wanted = ids == null ? List.of() : Arrays.stream(ids.split(",")).map(String::trim).collect(Collectors.toList());
        return equips(s, i -> wanted.contains(i.id));
    }

    private JsonObject energyByEqids(String[] a, StubServer.Session s) {
        List<YearMonth> months = months(a[1], a[2]);
        JsonArray dataList = new JsonArray();
        for (Item i : listed(s, a[0])) {
            JsonObject row = new JsonObject();
            row.addProperty("name", i.name);
            row.add("energyList", GSON.toJsonTree(months.stream().map(m -> (float) reading(i, m)).collect(Collectors.toList())));
            dataList.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("dataList", dataList);
        result.add("timeList", GSON.toJsonTree(months.stream().map(YearMonth::toString).collect(Collectors.toList())));
        return StubServer.reply(1, "", result);
    }

    // the ledger: the pieces asked for, or all of the plant
    private Object ledgerFile(String[] a, StubServer.Session s) {
        List<Item> list = a[0] == null || a[0].trim().isEmpty() ? equips(s, i -> true) : listed(s, a[0]);
        StringBuilder tsv = new StringBuilder("资产编号\t设备名称\t设备类型\t型号\t安装位置\t使用状态\t运行状态\n");
        for (Item i : list) {
            tsv.append(String.join("\t", i.zcode, i.name, equipOf(i).get("etypename").getAsString(), i.modelcode, i.site,
                    i.state, i.runstate == 1 ? "启动" : "停止")).append('\n');
        }
        return file(tsv);
    }

    private Object repairFile(String[] a, StubServer.Session s) {
        StringBuilder tsv = new StringBuilder("资产编号\t设备名称\t工单号\t状态\t开单时间\n");
        long[] range = range(a[1], a[2]);
        for (Item i : listed(s, a[0])) {
            for (JsonObject o : workOrders.repairs(i.id, range)) {
                tsv.append(String.join("\t", i.zcode, i.name, o.get("ocode").getAsString(), o.get("ostate").getAsString(),
                        time(o.get("createtime").getAsLong()))).append('\n');
            }
        }
        return file(tsv);
    }

    private Object energyFile(String[] a, StubServer.Session s) {
        List<YearMonth> months = months(a[1], a[2]);
        StringBuilder tsv = new StringBuilder("设备名称\t月份\t能耗(kWh)\n");
        for (Item i : listed(s, a[0])) {
            for (YearMonth m : months) tsv.append(i.name).append('\t').append(m).append('\t').append(reading(i, m)).append('\n');
        }
        return file(tsv);
    }

    private static StubServer.Raw file(StringBuilder tsv) {
        return new StubServer.Raw("application/vnd.ms-excel", tsv.toString());
    }

    // ---- drugs ----

    private Drug drug(StubServer.Session s, String id) {
        for (Drug d : drugs) if (d.id.equals(id) && plants(s).contains(d.eid)) return d;
        return null;
    }

    private Drug drug(String id) {
        for (Drug d : drugs) if (d.id.equals(id)) return d;
        return null;
    }

    private List<Record> records(StubServer.Session s) {
        return select(records, r -> drug(s, r.did) != null);
    }

    // the change a record makes to the stock: + in, - use, a check's signed adjustment
    private static double change(Record r) {
        return r.dtype == 3 ? -r.count : r.count;
    }

    // the drug's stock from its passed records before the given one (all, when null)
    private double stock(String did, Record before) {
        double stock = 0;
        for (Record r : records) {
            if (r == before) break;
            if (r.did.equals(did) && r.state == 2) stock += change(r);
        }
        return stock;
    }

    private JsonObject stock(Drug d) {
        JsonObject row = new JsonObject();
        row.addProperty("id", d.id);
        row.addProperty("name", d.name);
        row.addProperty("remain", stock(d.id, null));
        return row;
    }

    private JsonObject drugsOfUnit(String[] a, StubServer.Session s) {
        List<JsonObject> list = new ArrayList<>();
        for (Drug d : select(drugs, d -> plants(s).contains(d.eid) && d.mills.contains(a[0]))) {
            JsonObject row = stock(d);
            row.addProperty("unit", d.unit);
            row.addProperty("nextexpend", d.nextexpend);
            list.add(row);
        }
        return StubServer.reply(1, "", list);
    }

    private JsonObject staff(String[] a, StubServer.Session s) {
        List<JsonObject> list = new ArrayList<>();
        for (StubServer.User u : server.staff(s.plant)) {
            JsonObject row = new JsonObject();
            row.addProperty("eid", u.id);
            row.addProperty("eusername", u.phone);
            row.addProperty("enickname", u.nickname);
            row.addProperty("etype", u.etype);
            row.addProperty("epower", u.epower);
            row.addProperty("eparent", s.plant.id);
            list.add(row);
        }
        return data(list);
    }

    private String nickname(StubServer.Session s, String uid) {
        for (StubServer.User u : server.staff(s.plant)) if (u.id.equals(uid)) return u.nickname;
        return "";
    }

    private String unitName(String mid) {
        for (Unit u : units) if (u.id.equals(mid)) return u.name;
        return "";
    }

    // a[] = did, start, end, staff id, kind (1 check, 2 in, 3 use, empty all): the drug's passed records, newest first,
    // each with the stock after it
    private JsonObject drugRecords(String[] a, StubServer.Session s) {
        long[] range = range(a[1], a[2]);
        List<JsonObject> list = new ArrayList<>();
        for (Record r : records(s)) {
            if (!r.did.equals(a[0]) || r.state != 2 || !within(r.createtime, range)) continue;
            if (a[3] != null && !a[3].isEmpty() && !a[3].equals(r.uid)) continue;
            if (a[4] != null && !a[4].isEmpty() && !a[4].equals(String.valueOf(r.dtype))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", r.id);
            row.addProperty("did", r.did);
            row.addProperty("dtype", r.dtype);
            row.addProperty("mid", r.mid);
            row.addProperty("millsname", unitName(r.mid));
            row.addProperty("remark", r.remark);
            row.addProperty("createtime", time(r.createtime));
            row.addProperty("opecount", r.count);
            row.addProperty("remain", stock(r.did, r) + change(r));
            row.addProperty("username", nickname(s, r.uid));
            list.add(0, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("allremain", a[0] == null ? 0 : stock(a[0], null));
        result.add("operatdrugList", GSON.toJsonTree(list));
        return StubServer.reply(1, "", result);
    }

    private Record record(StubServer.Session s, String did, int dtype, double count, String remark) {
        Record r = new Record();
        r.id = "R" + (records.size() + 1);
        r.did = did;
        r.dtype = dtype;
        r.count = count;
        r.uid = s.user.id;
        r.remark = remark == null ? "" : remark;
        r.createtime = System.currentTimeMillis();
        records.add(r);
        return r;
    }

    // a[] = did, dtype (the form's 1 stock-in or 3 check), mid, remark, count
    private JsonObject addRecord(String[] a, StubServer.Session s) {
        Drug d = drug(s, a[0]);
        if (d == null) return StubServer.reply(-1, "药剂不存在", null);
        boolean in = "1".equals(a[1]);
        if (!in && !"3".equals(a[1])) return StubServer.reply(-1, "操作类型错误", null);
        double count = number(a[4]);
        if (Double.isNaN(count) || count == 0 || (in && count < 0)) {
            return StubServer.reply(-1, in ? "请输入入库量" : "盘点调整量不能为空", null);
        }
        if (!in && stock(d.id, null) + count < 0) return StubServer.reply(-1, "盘点后余量不能小于0", null);
        record(s, d.id, in ? 2 : 1, count, a[3]);
        return StubServer.reply(1, "提交成功", "");
    }

    private static double number(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    // one use of a unit: a record per drug with an amount, waiting for audit together
    private JsonObject useDrug(String[] a, StubServer.Session s) {
        Use use = use(a[0]);
        if (use == null || select(units, u -> u.id.equals(use.mid) && plants(s).contains(u.eid)).isEmpty()) {
            return StubServer.reply(-1, "须填写工艺单元", null);
        }
        List<Row> rows = use.result == null ? List.of() : select(use.result, r -> r.opecount != null && r.opecount > 0);
        if (rows.isEmpty()) return StubServer.reply(-1, "请输入用药量", null);
        for (Row row : rows) {
            Drug d = drug(s, row.did);
            if (d == null || !d.mills.contains(use.mid)) return StubServer.reply(-1, "药剂不存在", null);
            if (row.opecount > stock(d.id, null)) return StubServer.reply(-1, d.name + "用药量超过库存", null);
        }
        int id = records.stream().filter(r -> r.use != null).mapToInt(r -> r.use).max().orElse(0) + 1;
        for (Row row : rows) {
            Record r = record(s, row.did, 3, row.opecount, use.remark);
            r.use = id;
            r.mid = use.mid;
        }
        return StubServer.reply(1, "提交成功", "");
    }

    private static Use use(String json) {
        try {
            return json == null ? null : GSON.fromJson(json, Use.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private List<Record> useOf(StubServer.Session s, String id) {
        return select(records(s), r -> r.use != null && String.valueOf(r.use).equals(id));
    }

    /** How much of its drugs the plant has used (the passed use records). */
    double used(String eid) {
        return records.stream().filter(r -> r.passedUse() && drug(r.did).eid.equals(eid)).mapToDouble(r -> r.count).sum();
    }

    /** How many drug records of the session's plant wait for audit. */
    int waiting(StubServer.Session s) {
        return select(records(s), r -> r.state == 0).size();
    }

    private JsonObject noAuditCount(String[] a, StubServer.Session s) {
        List<Record> waiting = select(records(s), r -> r.state == 0);
        JsonObject result = new JsonObject();
        result.addProperty("use", waiting.stream().filter(r -> r.use != null).map(r -> r.use).distinct().count());
        result.addProperty("saveOrCheck", waiting.stream().filter(r -> r.use == null).count());
        return StubServer.reply(1, "", result);
    }

    // type 0: waiting for audit, 1: audited; newest first, pages of 10
    private JsonObject page(List<JsonObject> list, String pageNo) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", list.size());
        result.add("list", GSON.toJsonTree(StubServer.page(list, pageNo, null, PAGE)));
        return StubServer.reply(1, "", result);
    }

    private static boolean shown(Record r, String type) {
        return "1".equals(type) ? r.state != 0 : r.state == 0;
    }

    private JsonObject auditUses(String[] a, StubServer.Session s) {
        Map<Integer, JsonObject> uses = new LinkedHashMap<>();
        for (Record r : records(s)) {
            if (r.use == null || !shown(r, a[0])) continue;
            JsonObject row = uses.computeIfAbsent(r.use, id -> new JsonObject());
            row.addProperty("id", r.use);
            row.addProperty("dtype", 0);
            row.addProperty("state", r.state);
            row.addProperty("name", unitName(r.mid));
            row.addProperty("createtime", r.createtime);
            if (r.suggest != null) row.addProperty("suggest", r.suggest);
            if (!row.has("nameList")) row.add("nameList", new JsonArray());
            row.getAsJsonArray("nameList").add(drug(r.did).name);
        }
        List<JsonObject> list = new ArrayList<>(uses.values());
        Collections.reverse(list);
        return page(list, a[1]);
    }

    private JsonObject auditSaveAndCheck(String[] a, StubServer.Session s) {
        List<JsonObject> list = new ArrayList<>();
        for (Record r : records(s)) {
            if (r.use != null || !shown(r, a[0])) continue;
            JsonObject row = new JsonObject();
            row.addProperty("oid", r.id);
            row.addProperty("dtype", r.dtype);
            row.addProperty("state", r.state);
            row.addProperty("name", drug(r.did).name);
            row.addProperty("createtime", r.createtime);
            if (r.suggest != null) row.addProperty("suggest", r.suggest);
            list.add(0, row);
        }
        return page(list, a[1]);
    }

    private JsonObject useDetail(String[] a, StubServer.Session s) {
        List<Record> use = useOf(s, a[0]);
        if (use.isEmpty()) return StubServer.reply(-1, "记录不存在", null);
        List<JsonObject> data = new ArrayList<>();
        for (Record r : use) {
            Drug d = drug(r.did);
            JsonObject row = new JsonObject();
            row.addProperty("name", d.name);
            row.addProperty("unit", d.unit);
            row.addProperty("opercount", r.count);
            row.addProperty("nextexpend", d.nextexpend);
            row.addProperty("remain", stock(d.id, null));
            data.add(row);
        }
        return data(data);
    }

    private JsonObject saveOrCheckDetail(String[] a, StubServer.Session s) {
        List<Record> found = select(records(s), r -> r.id.equals(a[0]) && r.use == null);
        if (found.isEmpty()) return StubServer.reply(-1, "记录不存在", null);
        Record r = found.get(0);
        double before = r.state == 0 ? stock(r.did, null) : stock(r.did, r);
        JsonObject result = new JsonObject();
        result.addProperty("dtype", r.dtype);
        result.addProperty("name", drug(r.did).name);
        result.addProperty("remain", before);
        result.addProperty("opercount", r.count);
        result.addProperty("afterremain", before + change(r));
        result.addProperty("createtime", r.createtime);
        result.addProperty("remark", r.remark);
        if (r.suggest != null) result.addProperty("suggest", r.suggest);
        return StubServer.reply(1, "", result);
    }

    // state 1 rejects (with a reason), 2 passes; only an auditor (drug authority 1) audits, each record once, and a use
    // passes only while the stock covers it
    private JsonObject audit(StubServer.Session s, List<Record> list, String state, String reason) {
        if (StubServer.authority(s.user, 3) != 1) return StubServer.reply(-1, "没有审核权限", null);
        if (list.isEmpty()) return StubServer.reply(-1, "记录不存在", null);
        if (list.get(0).state != 0) return StubServer.reply(-1, "该记录已审核", null);
        boolean pass = "2".equals(state);
        if (!pass && !"1".equals(state)) return StubServer.reply(-1, "审核状态错误", null);
        if (!pass && (reason == null || reason.trim().isEmpty())) return StubServer.reply(-1, "请填写驳回原因", null);
        for (Record r : list) {
            if (pass && stock(r.did, null) + change(r) < 0) return StubServer.reply(-1, drug(r.did).name + "库存不足", null);
        }
        for (Record r : list) {
            r.state = pass ? 2 : 1;
            r.suggest = reason == null ? "" : reason.trim();
        }
        return StubServer.reply(1, "审核成功", "");
    }

    // a[] = start, end (days, or months in month mode), day|month: the plant's records in the range
    private Object drugFile(String[] a, StubServer.Session s) {
        long[] range = range(a[0], a[1]);
        StringBuilder tsv = new StringBuilder("药剂名称\t操作\t数量\t工艺单元\t操作人\t时间\t审核\n");
        for (Record r : records(s)) {
            if (!within(r.createtime, range)) continue;
            tsv.append(String.join("\t", drug(r.did).name, KINDS[r.dtype], String.valueOf(r.count), unitName(r.mid),
                    nickname(s, r.uid), time(r.createtime), r.state == 2 ? "通过" : r.state == 1 ? "驳回" : "待审核")).append('\n');
        }
        return file(tsv);
    }

    // ---- times ----

    private long ago(Integer days) {
        return start - (days == null ? 0 : days) * DAY;
    }

    private static long day(String date) {
        return date == null ? 0 : LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static YearMonth month(long millis) {
        return YearMonth.from(new Date(millis).toInstant().atZone(ZoneId.systemDefault()));
    }

    /** [from, to) of a range of days (yyyy-MM-dd or yyyy/MM/dd) or months (yyyy-MM), the end day or month included. */
    static long[] range(String start, String end) {
        return new long[]{bound(start, false), bound(end, true)};
    }

    private static long bound(String date, boolean end) {
        if (date == null || date.trim().isEmpty()) return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        String text = date.trim().replace('/', '-');
        LocalDate day = text.length() <= 7 ? YearMonth.parse(text).atDay(1) : LocalDate.parse(text);
        if (end) day = text.length() <= 7 ? day.plusMonths(1) : day.plusDays(1);
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean within(long time, long[] range) {
        return time >= range[0] && time < range[1];
    }
}
