// Part of the server stand-in (SweetServer): the radio area. Station lists: Henan (list of
// HenanBean), listen-to-TV and local (lists of Radiobean), CNR (CNR_radio_Bean {data: {top}}), the
// CNR schedule for a date and channel (Cnr_programBean {data: {program: [{start, end, programName,
// stream: [{url}]}]}}; programs not aired yet have an empty url) and the station share page
// (hndtfx + id: any station in the shared "stations" table), and the listen-back schedule of the
// other stations (feige_main_url + cnr_pragram, a list of FMVodProgramBean.Programs). Data:
// data/radio.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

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
                LocalDate date = date(r);
                String channel = r.get("channel_id");
                boolean known = false;
                for (JsonElement c : data.getAsJsonArray("cnr")) known |= c.getAsJsonObject().get("id").getAsString().equals(channel);
                JsonArray program = new JsonArray();
                if (known) for (JsonElement e : schedule(data, date)) {
                    JsonArray t = e.getAsJsonArray();
                    String start = t.get(0).getAsString();
                    JsonObject url = new JsonObject();
                    url.addProperty("url", aired(date, start) ? s.stream("cnr_" + channel + "_" + date + "_" + start.replace(":", "")) : "");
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
        // Listen-back of the other stations (NetworkActivity's ToListenFragment): a JSON array of
        // {beginTime, endTime (epoch s), title, playUrl: [replay urls, none before it has aired]}.
        s.on(CONSTANT.feige_main_url + CONSTANT.cnr_pragram, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                LocalDate date = date(r);
                String channel = r.get("channel_id");
                JsonArray list = new JsonArray();
                if (s.store.first("stations", "cid", channel) != null) for (JsonElement e : schedule(data, date)) {
                    JsonArray t = e.getAsJsonArray();
                    String start = t.get(0).getAsString();
                    JsonObject p = new JsonObject();
                    p.addProperty("beginTime", seconds(date, start));
                    p.addProperty("endTime", seconds(date, t.get(1).getAsString()));
                    p.addProperty("title", t.get(2).getAsString());
                    JsonArray play = new JsonArray();
                    if (aired(date, start)) play.add(s.stream("radio_" + channel + "_" + date + "_" + start.replace(":", "")));
                    p.add("playUrl", play);
                    list.add(p);
                }
                r.json(list);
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

    static LocalDate date(Req r) {
        try {
            return LocalDate.parse(r.get("date"));
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    /** The day's programmes, [start "HH:mm", end, name]: one plan for weekdays, one for weekends. */
    static JsonArray schedule(JsonObject data, LocalDate date) {
        DayOfWeek day = date.getDayOfWeek();
        return data.getAsJsonArray(day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? "weekend" : "weekday");
    }

    static LocalDateTime at(LocalDate date, String hhmm) {
        return date.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3, 5)));
    }

    /** A programme can be heard back once it has started. */
    static boolean aired(LocalDate date, String start) {
        return LocalDateTime.now().isAfter(at(date, start));
    }

    static long seconds(LocalDate date, String hhmm) {
        return at(date, hhmm).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static void list(SweetServer s, String url, final JsonElement list) {
        s.on(url, new SweetServer.Handler() {
            public void handle(Req r) throws Exception {
                r.json(list);
            }
        });
    }
}
