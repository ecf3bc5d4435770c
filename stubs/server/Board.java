// Stand-in for the main screen's server calls: banners and their pictures, notices, the message bell, the badge
// counts, the overdue-order prompt and the board's alarm figures (counted from the other areas' data); the group
// board's figures over the member plants or the eids sent: flows and production from the production area's tags,
// alarms from the alarm area, drugs used from the asset area, against the plants' design capacity (seeded here).
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.model.AdDomain;
import com.caltara.test.ewatersys.model.Announcement;
import com.caltara.test.ewatersys.model.CaltaraMessage;
import com.caltara.test.ewatersys.model.FindManageCountData;
import com.caltara.test.ewatersys.model.order.HaveUnDoneBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.StubServer.Raw;
import server.StubServer.Session;

import static server.StubServer.reply;

class Board {
    private static final Gson GSON = new Gson();
    /** The host of the banner pictures. */
    static final String PICTURES = "https://h5.example/banner";

    private final StubServer server;
    private final Alarms alarms;
    private final Orders orders;
    private final Assets assets;
    private final Production production;
    private final List<Banner> banners;
    private final List<Notice> notices;
    private final Map<String, Double> capacity;   // plant id -> its design capacity, m³ a day
    private final Map<String, String> outlet;     // the outlet tags of a plant, by name -> the group board's name
    private final Set<String> read = ConcurrentHashMap.newKeySet();   // "userId/noticeId" of the notices a user has listed

    static class Banner {
        int type;               // 0 the work tab, 1 the water circle
        String title;
        String content;
        String image;           // a picture name on the pages host
        String auther;
        long createtime;
    }

    static class Notice {
        String id;
        String eid;             // the plant
        String title;
        String content;
        long createtime;
    }

    Board(StubServer server, JsonObject seed, Alarms alarms, Orders orders, Assets assets, Production production) {
        this.server = server;
        this.alarms = alarms;
        this.orders = orders;
        this.assets = assets;
        this.production = production;
        banners = GSON.fromJson(seed.get("banners"), new TypeToken<List<Banner>>() { }.getType());
        notices = GSON.fromJson(seed.get("notices"), new TypeToken<List<Notice>>() { }.getType());
        capacity = GSON.fromJson(seed.get("capacity"), new TypeToken<Map<String, Double>>() { }.getType());
        outlet = GSON.fromJson(seed.get("outlet"), new TypeToken<Map<String, String>>() { }.getType());
        server.route(Api.BANNER_LIST, this::bannerList);
        server.route(Api.CALL_MESSAGE, this::notices);
        server.route(Api.NEW_MESSAGE, this::newMessage);
        server.route(Api.FIND_MANAGE_COUNT, this::manageCount);
        server.route(Api.HAVE_UNDONE_ORDER, this::undoneOrder);
        server.route(Api.GET_BOARD_AFFAIR, this::boardAffair);
        // the group board (the plant chips, getFactoryByGroup, are the alarm area's)
        server.route(Api.TOTAL_IN_WATER, this::totalInWater);
        server.route(Api.GET_COUNT_DRUG_AND_OUT, this::monthlyProduction);
        server.route(Api.GET_ALL_ALARM_BY_GROUP, this::groupAlarms);
        server.route(Api.COUNT_AFFAIR_TOTAL, this::alarmTrend);
        server.route(Api.GET_FACTORY_POWER_GROUP, this::capacityUse);
        server.route(Api.GET_OUT_PARAM, this::outletParams);
        server.route(Api.TOTAL_DRUG_COUNT_BY_EID, this::drugsUsed);
        server.routeBelow(PICTURES, p -> Raw.picture(p.get(":path")));
    }

    private JsonObject bannerList(String[] a, Session s) {
        List<AdDomain.ResultBean> list = new ArrayList<>();
        for (Banner banner : banners) {
            if (!String.valueOf(banner.type).equals(a[0])) continue;
            AdDomain.ResultBean item = new AdDomain.ResultBean();
            item.setTitle(banner.title);
            item.setContent(banner.content);
            item.setImage(PICTURES + "/" + banner.image);
            item.setAuther(banner.auther);
            item.setCreatetime(banner.createtime);
            list.add(item);
        }
        return reply(1, "", list);
    }

    // the plant's notices, newest first; listing a page reads its notices
    private JsonObject notices(String[] a, Session s) {
        List<Notice> all = plantNotices(s);
        List<Notice> page = StubServer.page(all, a[0], a[1], 20);
        List<Announcement.ResultBean.ListBean> list = new ArrayList<>();
        for (Notice notice : page) {
            read.add(s.user.id + "/" + notice.id);
            Announcement.ResultBean.ListBean item = new Announcement.ResultBean.ListBean();
            item.setTitle(notice.title);
            item.setContent(notice.content);
            item.setCreatetime(notice.createtime);
            list.add(item);
        }
        Announcement.ResultBean result = new Announcement.ResultBean();
        result.setList(list);
        result.setPageNo(a[0] == null ? 1 : Integer.parseInt(a[0]));
        result.setPageTotal(StubServer.pages(all.size(), a[1] == null ? 20 : Integer.parseInt(a[1])));
        return reply(1, "", result);
    }

    private List<Notice> plantNotices(Session s) {
        List<Notice> list = new ArrayList<>();
        for (StubServer.Plant plant : server.plantsOf(s, null)) {
            for (Notice notice : notices) if (notice.eid.equals(plant.id)) list.add(notice);
        }
        list.sort(Comparator.comparingLong((Notice notice) -> notice.createtime).reversed());
        return list;
    }

    // the bell: a flag is set ("1") only when there is something new of its kind, else left out
    private JsonObject newMessage(String[] a, Session s) {
        CaltaraMessage result = new CaltaraMessage();
        if (plantNotices(s).stream().anyMatch(notice -> !read.contains(s.user.id + "/" + notice.id))) result.setHavenotice("1");
        if (!alarms.open(s, null).isEmpty()) result.setHavealarm("1");
        if (orders.waiting(s) > 0) result.setHaveorder("1");
        return reply(1, "", result);
    }

    // the badges: open alarms, the orders waiting for the user, drug records and water samples waiting for audit
    private JsonObject manageCount(String[] a, Session s) {
        FindManageCountData counts = new FindManageCountData();
        counts.setAffair(alarms.open(s, null).size());
        counts.setOrder(orders.waiting(s));
        counts.setDrug(assets.waiting(s));
        counts.setWater(production.waiting(s));
        JsonObject result = new JsonObject();
        result.add("data", GSON.toJsonTree(List.of(counts)));
        return reply(1, "", result);
    }

    private JsonObject undoneOrder(String[] a, Session s) {
        Orders.Order overdue = orders.overdue(s);
        HaveUnDoneBean.ResultBean result = new HaveUnDoneBean.ResultBean();
        result.setHavaOrder(overdue != null);
        if (overdue != null) result.setOid(overdue.id);
        return reply(1, "", result);
    }

    // the board's open alarms: water (process, classly 1) and equipment (2)
    private JsonObject boardAffair(String[] a, Session s) {
        List<Alarms.Alarm> open = alarms.open(s, null);
        JsonObject result = new JsonObject();
        result.addProperty("waterAffair", open.stream().filter(alarm -> alarm.classly == 1).count());
        result.addProperty("equipAffair", open.stream().filter(alarm -> alarm.classly == 2).count());
        return reply(1, "", result);
    }

    // ---- the group board ----

    // the member plants' inflow and outflow over the day (m³), summed
    private JsonObject totalInWater(String[] a, Session s) {
        JsonObject result = new JsonObject();
        result.addProperty("totalIn", server.plantsOf(s, null).stream().mapToDouble(p -> production.dayTotal(p.id, "waterInflow")).sum());
        result.addProperty("totalOut", server.plantsOf(s, null).stream().mapToDouble(p -> production.dayTotal(p.id, "waterYield")).sum());
        return reply(1, "", result);
    }

    // eids, time (yyyy-MM): each plant's water produced in the month until now and its capacity over the month
    private JsonObject monthlyProduction(String[] a, Session s) {
        YearMonth month;
        try {
            month = YearMonth.parse(a[1], DateTimeFormatter.ofPattern("yyyy-MM"));
        } catch (DateTimeParseException | NullPointerException e) {
            return reply(-1, "日期格式错误", null);
        }
        long from = month.atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = Math.min(System.currentTimeMillis(),
                month.plusMonths(1).atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
            Production.Tag flow = production.role(plant.id, "waterYield");
            double total = 0;
            for (long hour = from; flow != null && hour < to; hour += 3_600_000L) total += Production.value(flow, hour);
            JsonObject row = new JsonObject();
            row.addProperty("nickname", plant.name);
            row.addProperty("findtime", a[1]);
            row.addProperty("total", total);
            row.addProperty("mpower", capacity.getOrDefault(plant.id, 0.0) * month.lengthOfMonth());
            data.add(row);
        }
        return data(data);
    }

    // the member plants' open alarms, newest first
    private JsonObject groupAlarms(String[] a, Session s) {
        JsonArray data = new JsonArray();
        for (Alarms.Alarm alarm : alarms.open(s, null)) {
            JsonObject row = new JsonObject();
            row.addProperty("factoryname", server.plant(alarm.eid).name);
            row.addProperty("millsname", alarm.millsname);
            row.addProperty("paramid", alarm.paramid);
            row.addProperty("paramname", alarm.paramname);
            row.addProperty("cause", alarm.content);
            row.addProperty("classly", alarm.classly);
            row.addProperty("level", alarm.level == 0 ? "警告" : "报警");
            data.add(row);
        }
        return data(data);
    }

    // eids: each plant's alarms reported on each of the last seven days
    private JsonObject alarmTrend(String[] a, Session s) {
        JsonArray times = new JsonArray(), series = new JsonArray();
        List<StubServer.Plant> plants = server.plantsOf(s, a[0]);
        for (StubServer.Plant plant : plants) series.add(new JsonArray());
        for (LocalDate day = LocalDate.now().minusDays(6); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            times.add(day.format(DateTimeFormatter.ofPattern("MM-dd")));
            for (int i = 0; i < plants.size(); i++) series.get(i).getAsJsonArray().add(alarms.reported(s, plants.get(i).id, day).size());
        }
        JsonObject result = new JsonObject();
        result.add("timeList", times);
        result.add("dataList", series);
        return reply(1, "", result);
    }

    // eids: each plant's design capacity and the water it treated over the day
    private JsonObject capacityUse(String[] a, Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
            JsonObject row = new JsonObject();
            row.addProperty("nickname", plant.name);
            row.addProperty("power", capacity.getOrDefault(plant.id, 0.0));
            row.addProperty("ypower", production.dayTotal(plant.id, "waterInflow"));
            data.add(row);
        }
        return data(data);
    }

    // eids: each plant's outlet tags now, under the names the group board shows them by (its outflow is "出水量")
    private JsonObject outletParams(String[] a, Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, a[0])) {
            Production.Site site = production.site(plant.id);
            JsonArray params = new JsonArray();
            for (Production.Tag tag : site == null ? List.<Production.Tag>of() : site.tags()) {
                if (!outlet.containsKey(tag.name)) continue;
                JsonObject now = Production.bean(tag), param = new JsonObject();
                param.addProperty("tid", tag.cid);
                param.addProperty("name", outlet.get(tag.name));
                param.add("num", now.get("value"));
                param.addProperty("alertNow", now.get("alertNow").getAsString().split(",")[0]);
                params.add(param);
            }
            JsonObject row = new JsonObject();
            row.addProperty("nickname", plant.name);
            row.add("paramList", params);
            data.add(row);
        }
        return data(data);
    }

    // the member plants' drugs used
    private JsonObject drugsUsed(String[] a, Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, null)) {
            JsonObject row = new JsonObject();
            row.addProperty("eid", plant.id);
            row.addProperty("nickname", plant.name);
            row.addProperty("total", assets.used(plant.id));
            data.add(row);
        }
        return data(data);
    }

    private static JsonObject data(JsonArray data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return reply(1, "", result);
    }
}
