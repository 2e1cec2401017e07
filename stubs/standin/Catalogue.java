/*
 * Stand-in for the app's servers: the catalogue the stand-in server works from (series, seasons,
 * episodes, tags, pages, promotion columns, messages, pay plans, ads, the update file), read from
 * the data files in stubs/standin/data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final class Series {
        long id;
        String name, ename, info, award, contentTag, desc1;
        int ageTag, typeTag, languageTag;
        /** 0: paid episodes open to members; 1: paid episodes open to buyers of a series plan. */
        int payType;
        boolean hot;
        final List<Season> seasons = new ArrayList<>();

        int episodeCount() {
            int n = 0;
            for (Season se : seasons) {
                n += se.episodes.size();
            }
            return n;
        }

        boolean allFree() {
            for (Season se : seasons) {
                for (Episode e : se.episodes) {
                    if (!e.free) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /** A season is a video of its own: its videoId is what the app plays and reports. */
    static final class Season {
        Series series;
        long videoId;
        int seasonId;
        String name;
        final List<Episode> episodes = new ArrayList<>();
    }

    static final class Episode {
        Season season;
        int idx;
        String name;
        boolean free;
        /** Minutes an unpaid user may watch of a paid episode; 0 for none. */
        int preview;
        int seconds;
    }

    final JsonObject iface, update, pages, plans, ads, users;
    final JsonArray ageTags, typeTags, languageTags;
    final Map<Long, Series> series = new LinkedHashMap<>();
    final Map<Long, Season> seasons = new LinkedHashMap<>();
    final Map<Integer, String> tagNames = new LinkedHashMap<>();
    final byte[] placeholderPng;

    Catalogue(File dir) throws IOException {
        iface = read(dir, "interface.json");
        update = read(dir, "update.json");
        pages = read(dir, "pages.json");
        plans = read(dir, "plans.json");
        ads = read(dir, "ads.json");
        users = read(dir, "users.json");
        JsonObject cat = read(dir, "catalogue.json");
        placeholderPng = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
        ageTags = cat.getAsJsonArray("ageTags");
        typeTags = cat.getAsJsonArray("typeTags");
        languageTags = cat.getAsJsonArray("languageTags");
        for (JsonArray tags : new JsonArray[] {ageTags, typeTags, languageTags}) {
            for (JsonElement t : tags) {
                tagNames.put(t.getAsJsonObject().get("tagId").getAsInt(), str(t.getAsJsonObject(), "tagName"));
            }
        }
        for (JsonElement e : cat.getAsJsonArray("series")) {
            JsonObject o = e.getAsJsonObject();
            Series s = new Series();
            s.id = o.get("id").getAsLong();
            s.name = str(o, "name");
            s.ename = str(o, "ename");
            s.info = str(o, "info");
            s.award = str(o, "award");
            s.contentTag = str(o, "contentTag");
            s.desc1 = str(o, "desc1");
            s.ageTag = num(o, "ageTag");
            s.typeTag = num(o, "typeTag");
            s.languageTag = num(o, "languageTag");
            s.payType = num(o, "payType");
            s.hot = o.has("hot") && o.get("hot").getAsBoolean();
            for (JsonElement se : o.getAsJsonArray("seasons")) {
                JsonObject so = se.getAsJsonObject();
                Season season = new Season();
                season.series = s;
                season.videoId = so.get("videoId").getAsLong();
                season.seasonId = num(so, "seasonId");
                season.name = str(so, "name");
                int idx = 1;
                for (JsonElement ep : so.getAsJsonArray("episodes")) {
                    JsonObject eo = ep.getAsJsonObject();
                    Episode episode = new Episode();
                    episode.season = season;
                    episode.idx = idx++;
                    episode.name = str(eo, "name");
                    episode.free = eo.has("free") && eo.get("free").getAsBoolean();
                    episode.preview = num(eo, "preview");
                    episode.seconds = num(eo, "seconds");
                    season.episodes.add(episode);
                }
                s.seasons.add(season);
                seasons.put(season.videoId, season);
            }
            series.put(s.id, s);
        }
    }

    /** The series a video id belongs to: a series id or the id of one of its seasons. */
    Series seriesOf(long videoId) {
        Series s = series.get(videoId);
        if (s == null) {
            Season se = seasons.get(videoId);
            s = se != null ? se.series : null;
        }
        return s;
    }

    /** The season a video id names; a series id names its first season. */
    Season seasonOf(long videoId) {
        Season se = seasons.get(videoId);
        if (se == null) {
            Series s = series.get(videoId);
            se = s != null && !s.seasons.isEmpty() ? s.seasons.get(0) : null;
        }
        return se;
    }

    Episode episode(long videoId, int idx) {
        Season se = seasonOf(videoId);
        return se != null && idx >= 1 && idx <= se.episodes.size() ? se.episodes.get(idx - 1) : null;
    }

    /** The episode after e: the next one of its season, else the first of the next season. */
    Episode next(Episode e) {
        List<Season> all = e.season.series.seasons;
        if (e.idx < e.season.episodes.size()) {
            return e.season.episodes.get(e.idx);
        }
        int i = all.indexOf(e.season);
        return i + 1 < all.size() && !all.get(i + 1).episodes.isEmpty() ? all.get(i + 1).episodes.get(0) : null;
    }

    String tagName(int tagId) {
        String n = tagNames.get(tagId);
        return n != null ? n : "";
    }

    String host(String role) {
        return str(iface.getAsJsonObject("hosts"), role);
    }

    String base(String role) {
        return "http://" + host(role);
    }

    /** Every picture is the server's one placeholder, under a path that names what it shows. */
    String image(String kind, Object id) {
        return base("images") + "/img/" + kind + "/" + id + ".png";
    }

    JsonObject promotion(long id) {
        JsonObject all = pages.getAsJsonObject("promotions");
        return all.has(String.valueOf(id)) ? all.getAsJsonObject(String.valueOf(id)) : null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject read(File dir, String name) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
