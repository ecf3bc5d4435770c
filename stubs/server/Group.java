package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The group account's analyses (JOBS.md §P). Each group's data server (its planinfo host) answers for the tags of its
 * member plants and of its pump stations and pipe network points (seeded here); the flow monitor lists the members'
 * inflow and outflow. The analyses are computed over the plants sent as eids from the data the plants' areas keep.
 */
class Group {
    private static final Gson GSON = new Gson();

    private final StubServer server;
    private final Production production;
    private final List<Station> stations;

    static class Station {      // a pump station (type 0) or a pipe network point (type 1) of a group
        String group;
        int type;
        String name;
        String trapeze;
        List<Production.Tag> params = new ArrayList<>();
    }

    Group(StubServer server, JsonObject seed, Production production) {
        this.server = server;
        this.production = production;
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
    }

    // ---- monitoring ----

    // each member plant's inflow and outflow: the live values come from the data server
    private JsonObject monitor(StubServer.Session s) {
        JsonArray data = new JsonArray();
        for (StubServer.Plant plant : server.plantsOf(s, null)) {
            Production.Site site = production.site(plant.id);
            for (String role : new String[] {"waterInflow", "waterYield"}) {
                Production.Tag tag = site == null ? null : site.role(role);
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
