// Stand-in for the main screen's server calls: banners and their pictures, notices, the message bell, the badge
// counts, the overdue-order prompt and the board's alarm figures (counted from the other areas' data).
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.model.AdDomain;
import com.caltara.test.ewatersys.model.Announcement;
import com.caltara.test.ewatersys.model.CaltaraMessage;
import com.caltara.test.ewatersys.model.FindManageCountData;
import com.caltara.test.ewatersys.model.order.HaveUnDoneBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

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
        server.route(Api.BANNER_LIST, this::bannerList);
        server.route(Api.CALL_MESSAGE, this::notices);
        server.route(Api.NEW_MESSAGE, this::newMessage);
        server.route(Api.FIND_MANAGE_COUNT, this::manageCount);
        server.route(Api.HAVE_UNDONE_ORDER, this::undoneOrder);
        server.route(Api.GET_BOARD_AFFAIR, this::boardAffair);
        server.routeBelow(PICTURES, p -> picture(p.get(":path")));
    }

    // a solid square in the colour its name hashes to
    private static Raw picture(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Raw("image/png", out.toByteArray());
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
}
