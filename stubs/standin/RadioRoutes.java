// Part of the server stand-in (SweetServer): the radio area. Station lists: Henan (list of
// HenanBean), listen-to-TV and local (lists of Radiobean), CNR (CNR_radio_Bean {data: {top}}), the
// CNR schedule for a date and channel (Cnr_programBean {data: {program: [{start, end, programName,
// stream: [{url}]}]}}; programs not aired yet have an empty url) and the station share page
// (hndtfx + id: any station in the shared "stations" table). Data: data/radio.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;

import cn.lornelor.sweet.CONSTANT;

public class RadioRoutes implements SweetServer.Area {
    @Override
    public void register(final SweetServer s) {
        final JsonObject data = s.data("radio");
        for (String list : new String[]{"henan", "tv", "place"}) s.store.seed("stations", data.getAsJsonArray(list), "cid");
        list(s, CONSTANT.feige_main_url + CONSTANT.henanradio_url, data.get("henan"));
        list(s, CONSTANT.feige_main_url + CONSTANT.listentotv, data.get("tv"));
        list(s, CONSTANT.feige_main_url + CONSTANT.place_url, data.get("place"));
        s.on(CONSTANT.main_cnr + CONSTANT.cnr_list, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject d = new JsonObject();
                d.add("top", data.get("cnr"));
                r.json("code", 0, "date", r.get("date"), "data", d);
            }
        });
        s.on(CONSTANT.main_cnr + CONSTANT.cnr_pragram, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                LocalDate date;
                try {
                    date = LocalDate.parse(r.get("date"));
                } catch (Exception e) {
                    date = LocalDate.now();
                }
                String channel = r.get("channel_id");
                boolean known = false;
                for (JsonElement c : data.getAsJsonArray("cnr")) known |= c.getAsJsonObject().get("id").getAsString().equals(channel);
                DayOfWeek day = date.getDayOfWeek();
                JsonArray program = new JsonArray();
                if (known) for (JsonElement e : data.getAsJsonArray(day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? "weekend" : "weekday")) {
                    JsonArray t = e.getAsJsonArray();
                    String start = t.get(0).getAsString();
                    boolean aired = LocalDateTime.now().isAfter(date.atTime(Integer.parseInt(start.substring(0, 2)), Integer.parseInt(start.substring(3, 5))));
                    JsonObject url = new JsonObject();
                    url.addProperty("url", aired ? s.stream("cnr_" + channel + "_" + date + "_" + start.replace(":", "")) : "");
                    JsonArray stream = new JsonArray();
                    stream.add(url);
                    JsonObject p = new JsonObject();
                    p.addProperty("start", start);
                    p.addProperty("end", t.get(1).getAsString());
                    p.addProperty("programName", t.get(2).getAsString());
                    p.add("stream", stream);
                    program.add(p);
                }
                JsonObject d = new JsonObject();
                d.addProperty("date", date.toString());
                d.addProperty("channel_id", channel);
                d.add("program", program);
                r.json("code", 0, "data", d);
            }
        });
        s.on(CONSTANT.hndtfx, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                JsonObject st = s.store.first("stations", "cid", r.get("id"));
                if (st == null) r.html(SweetServer.page("没有找到电台", "id " + r.get("id")));
                else r.html(SweetServer.page(st.get("name").getAsString(), st.get("description").getAsString(),
                        "热线 " + (st.has("hotline") ? st.get("hotline").getAsString() : "")));
            }
        });
    }

    static void list(SweetServer s, String url, final JsonElement list) {
        s.on(url, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json(list);
            }
        });
    }
}
