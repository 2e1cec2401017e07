/*
 * Stand-in for the app's servers (account, api, platform, statistics, ad, res, images, media and
 * web hosts of syrerio.com): a small HTTP server on 127.0.0.1 that the JVM's http proxy setting
 * sends every plain-http request to, so the URLs in the app stay as written. It answers from the
 * catalogue in stubs/standin/data and keeps users, favourites, the child's list, parental
 * settings, watch reports and pay orders in memory, per instance. Nobody is a member and no
 * series is bought unless a verified payment or a test's own setUserPaid call makes it so.
 *
 * It reads requests itself on a plain ServerSocket rather than com.sun.net.httpserver: OkHttp
 * leaves characters such as '{' and '|' raw in the query (setParentalCtrl sends JSON there), and
 * the JDK server answers such request lines with 400 Bad Request.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import standin.Accounts.Order;
import standin.Accounts.User;
import standin.Catalogue.Episode;
import standin.Catalogue.Season;
import standin.Catalogue.Series;

public final class StandInServer {

    /** One request as the server saw it: host role, path and decoded query parameters. */
    public static final class Request {
        public final String role, host, path, rawQuery;
        public final Map<String, String> params;

        Request(String role, String host, String path, String rawQuery, Map<String, String> params) {
            this.role = role;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return "http://" + host + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final String NO_SUCH_USER = "查无此用户";

    private final Catalogue cat;
    private final Accounts accounts;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private final List<Request> received = new ArrayList<>();
    private String updateVersion, updateMinVersion;
    private boolean adMode;
    private boolean outOfService;

    private StandInServer(File dataDir) throws IOException {
        cat = new Catalogue(dataDir);
        accounts = new Accounts(cat.users);
        for (Map.Entry<String, JsonElement> e : cat.iface.getAsJsonObject("hosts").entrySet()) {
            roles.put(e.getValue().getAsString().toLowerCase(Locale.ROOT), e.getKey());
        }
        updateVersion = Catalogue.str(cat.update, "version");
        updateMinVersion = Catalogue.str(cat.update, "minver");
        adMode = cat.iface.get("adMode").getAsBoolean();
        addRoutes();
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    // ---- API ----

    /** Starts a server on a free port with the data files of stubs/standin/data. */
    public static StandInServer start() {
        return start(new File("stubs/standin/data"));
    }

    public static StandInServer start(File dataDir) {
        try {
            return new StandInServer(dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Points the JVM's http proxy at this server; call it before the app's first request. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Stops serving; the proxy setting is cleared if it still points here. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** The version (and the minimum version below which the update is forced) the update file names. */
    public synchronized void setUpdateVersion(String version, String minVersion) {
        updateVersion = version;
        updateMinVersion = minVersion;
    }

    /** Whether getInterfaceUrl turns the app's ads on. */
    public synchronized void setAdMode(boolean on) {
        adMode = on;
    }

    /** For tests: makes a user a member for a year, or ends the membership. */
    public synchronized void setUserPaid(long userId, boolean paid) {
        User u = accounts.get(userId);
        if (u != null) {
            u.memberUntil = paid ? Accounts.addMonths(0, 12) : (u.memberUntil > 0 ? 1 : 0);
        }
    }

    /** For tests: gives a user a series bought for a month, or makes that purchase run out. */
    public synchronized void setSeriesBought(long userId, long seriesId, boolean bought) {
        User u = accounts.get(userId);
        if (u != null && cat.series.containsKey(seriesId)) {
            u.bought.put(seriesId, bought ? Accounts.addMonths(0, 1) : Accounts.now() - 86400000L);
        }
    }

    public synchronized boolean isUserPaid(long userId) {
        User u = accounts.get(userId);
        return u != null && u.isMember();
    }

    /** While out of service every api, platform and account request gets status 0. */
    public synchronized void setOutOfService(boolean out) {
        outOfService = out;
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    /** The parameters of every request received for a path (such as "/insertUserWatchedVideo.action"). */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                list.add(r.params);
            }
        }
        return list;
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    /** One GET per connection; the reply closes it. */
    private void serve(Socket s) {
        try (Socket conn = s) {
            conn.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] parts = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            Reply reply;
            try {
                reply = handle(parse(parts.length > 1 ? parts[1] : "/", headers.get("host")));
            } catch (RuntimeException e) {
                reply = text(500, "application/json; charset=utf-8", fail("server error: " + e).toString());
            }
            OutputStream out = conn.getOutputStream();
            String head = "HTTP/1.1 " + reply.code + (reply.code == 200 ? " OK" : reply.code == 404 ? " Not Found" : " Server Error")
                    + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(parts[0])) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    /** The proxy form "http://host/path?query" or, sent here directly, "/path?query" with Host. */
    private Request parse(String target, String hostHeader) {
        String host = hostHeader != null ? hostHeader : "";
        String rest = target;
        if (target.regionMatches(true, 0, "http://", 0, 7)) {
            int end = 7;
            while (end < target.length() && target.charAt(end) != '/' && target.charAt(end) != '?') {
                end++;
            }
            host = target.substring(7, end);
            rest = end < target.length() ? target.substring(end) : "/";
        }
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        host = host.toLowerCase(Locale.ROOT);
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        String rawQuery = q < 0 ? "" : rest.substring(q + 1);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        if (path.isEmpty() || path.charAt(0) != '/') {
            path = "/" + path;
        }
        return new Request(roles.get(host), host, path, rawQuery, params);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private synchronized Reply handle(Request r) {
        received.add(r);
        if (r.role == null) {
            return notFound();
        }
        switch (r.role) {
            case "statistics":
                return json(ok());
            case "images":
                return new Reply(200, "image/png", cat.placeholderPng);
            case "media":
                return media(r);
            case "web":
                return text(200, "text/html; charset=utf-8", "<html><head><title>Syrerio Kids</title></head><body><h1>Syrerio Kids</h1><p>"
                        + xml(r.path) + "</p></body></html>");
            case "res":
                return res(r);
            default:
                break;
        }
        Function<Request, Object> h = routes.get(r.role + " " + r.path);
        if (h == null) {
            return notFound();
        }
        if (outOfService && !"ad".equals(r.role)) {
            return json(fail("服务维护中"));
        }
        Object o = h.apply(r);
        return o instanceof String ? text(200, "text/xml; charset=utf-8", (String) o) : json((JsonElement) o);
    }

    private static Reply json(JsonElement e) {
        return text(200, "application/json; charset=utf-8", e.toString());
    }

    private static Reply text(int code, String type, String s) {
        return new Reply(code, type, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return text(404, "application/json; charset=utf-8", fail("not found").toString());
    }

    // ---- routes ----

    private void route(String role, String path, Function<Request, Object> h) {
        routes.put(role + " " + path, h);
    }

    private void addRoutes() {
        route("account", "/getInterfaceUrl", r -> interfaceUrls());
        // users
        route("api", "/appAutoRegister", r -> ok("userId", accounts.create().id));
        route("api", "/getUserInfoAjax", this::userInfo);
        route("api", "/insertUserChild", this::insertUserChild);
        route("api", "/androidRegisterAjax", this::register);
        route("api", "/loginAjax", this::login);
        route("api", "/checkPasswordAjax", this::checkPassword);
        for (String p : new String[] {"/nativeLoginQQAjax", "/nativeLoginSinaAjax", "/nativeLoginHuaweiAjax"}) {
            // no third-party token can be checked here, so such a sign-in never succeeds
            route("api", p, r -> fail("登录验证失败"));
        }
        // play
        route("api", "/queryVideoFiles.action", this::videoFile);
        route("api", "/insertUserWatchedVideo.action", this::watchReport);
        // payment
        route("api", "/queryPayPlanListAjax", r -> ok("list", vipPlans()));
        route("api", "/queryPayPlanInfoAjax", r -> order(r, false));
        route("api", "/payment/createVideoPayOrder", r -> order(r, true));
        route("api", "/payment/aliSign", this::aliSign);
        route("api", "/payment/aliVerify", this::aliVerify);
        route("api", "/androidPayResultAjax", this::payResult);
        route("api", "/payment/androidVerifyPayment", this::verifyPayment);
        route("api", "/queryVideoPayPlanListAjax.action", this::seriesPlanList);
        route("api", "/queryVideoPayPlanAjax.action", this::seriesPlan);
        route("platform", "/getPayFloatInfo", r -> ok("active", Catalogue.str(cat.plans.getAsJsonObject("payFloat"), "active"),
                "img", cat.image("payfloat", 1)));
        // home tabs
        route("platform", "/kidsHomePageList", this::homePageList);
        route("platform", "/getPromotionInfo", this::promotion);
        route("platform", "/getMovieColumnList", r -> ok("num", cat.pages.getAsJsonArray("ageColumns").size(),
                "list", columns(cat.pages.getAsJsonArray("ageColumns"), "agecolumn")));
        route("platform", "/getMovieListByAge", this::moviesByAge);
        route("platform", "/getMovieList", this::favourites);
        route("platform", "/collect", this::collect);
        route("platform", "/getVideoPayRecordList.action", this::paidSeries);
        // details
        route("platform", "/getTVInfo", this::tvInfo);
        route("platform", "/getTVListInfoNew", this::tvList);
        route("platform", "/getTVListInfo", this::tvList);
        route("platform", "/videoRecommend", this::recommends);
        route("platform", "/getParentalCtrl", this::getSettings);
        route("platform", "/setParentalCtrl", this::setSettings);
        // parent centre
        route("platform", "/parentsHomePageList", r -> ok("num", cat.pages.getAsJsonArray("parentChannels").size(),
                "list", columns(cat.pages.getAsJsonArray("parentChannels"), "channel")));
        route("platform", "/getUserWatchedViedoPercent", this::watchedPercent);
        route("platform", "/getUserCusMsg", this::messages);
        route("platform", "/getColumnsByPageId", this::selectPage);
        route("platform", "/parentTVInfo", this::parentTvInfo);
        route("platform", "/tagGroupsAction", r -> ok("tagList", tagGroups()));
        route("platform", "/findVideoByTags", this::findByTags);
        route("platform", "/getHotKidsVideo", r -> searchResult(r, s -> s.hot));
        route("platform", "/searchVideo", r -> searchResult(r, s -> matches(s, r.params.get("keyWord"))));
        route("platform", "/searchComplete", this::searchComplete);
        route("platform", "/userCustomVideo", this::childList);
        // ads
        route("ad", "/apollo/getItem.action", this::adItems);
        route("ad", "/apollo/cf.action", r -> ok("adId", Catalogue.num(cat.ads.getAsJsonObject("cornerConfig"), "adId"),
                "time", Catalogue.num(cat.ads.getAsJsonObject("cornerConfig"), "time")));
        route("ad", "/apollo/c.action", r -> ok());
    }

    // ---- start ----

    private JsonObject interfaceUrls() {
        JsonObject url = obj("api", cat.base("api"), "platform", cat.base("platform"), "statistics", cat.base("statistics"),
                "ad", cat.base("ad"), "adStatistics", cat.base("statistics"), "kidsweb", cat.base("web"));
        return ok("adMode", adMode, "type", 0, "testFile", "", "protocol", Catalogue.str(cat.iface, "protocol"),
                "ipAdapter", "", "url", url, "privilegeValves", cat.iface.getAsJsonObject("privilegeValves").deepCopy());
    }

    private Reply res(Request r) {
        if (r.path.contains("/version_") && r.path.endsWith(".xml")) {
            return text(200, "text/xml; charset=utf-8", xmlData("1", "version", updateVersion, "minver", updateMinVersion,
                    "path", Catalogue.str(cat.update, "path"), "info", Catalogue.str(cat.update, "info")));
        }
        if (r.path.endsWith(".apk")) {
            // an archive-shaped placeholder of 64 KB, enough for the download progress to move
            byte[] apk = new byte[64 * 1024];
            apk[0] = 'P';
            apk[1] = 'K';
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        return notFound();
    }

    private JsonObject userInfo(Request r) {
        User u = user(r);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        long left = u.memberUntil - Accounts.now();
        return ok("userId", u.id, "userName", u.name != null ? u.name : "", "payStatus", u.payStatus(),
                "endTime", u.memberUntil > 0 ? date(u.memberUntil) : "", "remainTime", left > 0 ? (int) (left / 86400000L) + 1 : 0,
                "ageTag", ageTag(u));
    }

    private JsonObject insertUserChild(Request r) {
        User u = user(r);
        int year = intParam(r, "year", 0), month = intParam(r, "month", 0), day = intParam(r, "day", 0);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR) || month < 1 || month > 12 || day < 1 || day > 31) {
            return fail("生日不正确");
        }
        u.childYear = year;
        u.childMonth = month;
        u.childDay = day;
        u.childSex = intParam(r, "sex", 0);
        return ok("ageTag", ageTag(u));
    }

    /** The age tag for the child's age; the first tag when no birthday is known. */
    private int ageTag(User u) {
        JsonArray tags = cat.ageTags;
        if (u.childYear > 0) {
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - u.childYear;
            if (now.get(Calendar.MONTH) + 1 < u.childMonth
                    || (now.get(Calendar.MONTH) + 1 == u.childMonth && now.get(Calendar.DAY_OF_MONTH) < u.childDay)) {
                age--;
            }
            for (JsonElement t : tags) {
                if (age < Catalogue.num(t.getAsJsonObject(), "belowAge")) {
                    return Catalogue.num(t.getAsJsonObject(), "tagId");
                }
            }
        }
        return Catalogue.num(tags.get(0).getAsJsonObject(), "tagId");
    }

    // ---- accounts ----

    private JsonObject register(Request r) {
        String name = r.params.containsKey("username") ? r.params.get("username") : r.params.get("uname");
        String password = r.params.get("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            return fail("用户名和密码不能为空");
        }
        User taken = accounts.byName(name.trim());
        User u = user(r);
        if (taken != null && taken != u) {
            // status 7: the app's code for a name in use (KidsPerfectUserInfoFragment)
            JsonObject inUse = fail("用户名已存在");
            inUse.addProperty("status", 7);
            return inUse;
        }
        if (u == null || (u.name != null && !u.name.isEmpty() && !u.name.equalsIgnoreCase(name.trim()))) {
            u = accounts.create();
        }
        u.name = name.trim();
        u.password = password;
        String child = r.params.get("childName");
        if (child != null && !child.isEmpty()) {
            u.childName = child;
        }
        // the birthday comes as year, month and day in any wording, such as "2019 年 3 月 9 日"
        String[] ymd = r.params.getOrDefault("childBirth", "").replaceAll("\\D+", " ").trim().split(" ");
        if (ymd.length == 3 && ymd[0].length() == 4) {
            u.childYear = Integer.parseInt(ymd[0]);
            u.childMonth = Integer.parseInt(ymd[1]);
            u.childDay = Integer.parseInt(ymd[2]);
        }
        if (r.params.containsKey("childSex")) {
            u.childSex = intParam(r, "childSex", u.childSex);
        }
        return ok("userId", u.id);
    }

    private JsonObject login(Request r) {
        User u = accounts.byName(r.params.get("loginname"));
        if (u == null || u.password == null || !u.password.equals(r.params.get("password"))) {
            return fail("用户名或密码错误");
        }
        return ok("userId", u.id);
    }

    private JsonObject checkPassword(Request r) {
        User u = user(r);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        boolean right = u.password != null && !u.password.isEmpty() && u.password.equals(r.params.get("password"));
        return right ? ok() : fail("密码错误");
    }

    // ---- parental settings ----

    private JsonObject settings(User u) {
        if (u.settings == null) {
            JsonArray tags = new JsonArray();
            for (JsonElement t : cat.ageTags) {
                tags.add(obj("id", Catalogue.num(t.getAsJsonObject(), "tagId"), "able", 1));
            }
            u.settings = obj("taglist", tags, "startDay", 1, "endDay", 7, "startTime", 0, "endTime", 24,
                    "cumulativeTime", 0, "language", 0);
        }
        return u.settings;
    }

    private JsonObject getSettings(Request r) {
        User u = user(r);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> e : settings(u).entrySet()) {
            reply.add(e.getKey(), e.getValue().deepCopy());
        }
        return reply;
    }

    private JsonObject setSettings(Request r) {
        User u = user(r);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (cat.iface.getAsJsonObject("privilegeValves").get("parentalcontrol").getAsBoolean() && !u.isMember()) {
            return fail("请先开通会员");
        }
        int startDay = intParam(r, "startDay", 1), endDay = intParam(r, "endDay", 7);
        int startTime = intParam(r, "startTime", 0), endTime = intParam(r, "endTime", 24);
        if (startDay < 1 || endDay > 7 || startDay > endDay || startTime < 0 || endTime > 24 || startTime >= endTime) {
            return fail("设置不正确");
        }
        JsonObject s = settings(u).deepCopy();
        try {
            String data = r.params.get("data");
            JsonObject d = data != null && !data.isEmpty() ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
            if (d.has("taglist")) {
                JsonElement tags = d.get("taglist");
                if (tags.isJsonPrimitive()) {
                    tags = JsonParser.parseString(tags.getAsString());
                }
                JsonArray list = new JsonArray();
                for (JsonElement t : tags.getAsJsonArray()) {
                    JsonObject o = t.getAsJsonObject();
                    list.add(obj("id", o.get("id").getAsInt(), "able", o.get("able").getAsInt()));
                }
                s.add("taglist", list);
            }
            if (d.has("language")) {
                s.addProperty("language", Integer.parseInt(d.get("language").getAsString().trim()));
            }
            if (d.has("cumulativeTime")) {
                s.addProperty("cumulativeTime", Integer.parseInt(d.get("cumulativeTime").getAsString().trim()));
            }
        } catch (RuntimeException e) {
            return fail("设置不正确");
        }
        s.addProperty("startDay", startDay);
        s.addProperty("endDay", endDay);
        s.addProperty("startTime", startTime);
        s.addProperty("endTime", endTime);
        u.settings = s;
        return ok();
    }

    // ---- lists ----

    private JsonObject homePageList(Request r) {
        JsonObject home = cat.pages.getAsJsonObject("homePage");
        JsonArray cols = home.getAsJsonArray("columns");
        return ok("pageId", Catalogue.num(home, "pageId"), "num", cols.size(), "list", columns(cols, "column"));
    }

    /** Column heads: id, type and text from the data, a picture each. */
    private JsonArray columns(JsonArray specs, String kind) {
        JsonArray list = new JsonArray();
        int idx = 1;
        for (JsonElement e : specs) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("id").getAsLong();
            JsonObject col = obj("id", id, "idx", idx++, "type", Catalogue.num(c, "type") == 0 ? 1 : Catalogue.num(c, "type"),
                    "img", cat.image(kind, id), "smallImg", cat.image(kind, id), "bigImg", cat.image(kind + "-big", id),
                    "info", Catalogue.str(c, "info"), "color", "#FFFFFF", "payType", "0");
            JsonObject promo = cat.promotion(id);
            col.addProperty("num", promo != null && promo.has("items") ? promo.getAsJsonArray("items").size() : 0);
            list.add(col);
        }
        return list;
    }

    private JsonObject promotion(Request r) {
        long id = longParam(r, "id", 0);
        User u = user(r);
        JsonObject promo = cat.promotion(id);
        JsonArray list = new JsonArray();
        if (promo == null) {
            return fail("no such column", "list", list);
        }
        String source = Catalogue.str(promo, "source");
        if (source.equals("history")) {
            if (u != null) {
                for (JsonObject w : Accounts.history(u)) {
                    Episode e = cat.episode(w.get("videoId").getAsLong(), w.get("idx").getAsInt());
                    JsonObject item = seriesItem(e.season.series, u, 3, id);
                    item.addProperty("vid", e.season.videoId);
                    item.addProperty("vidx", e.idx);
                    item.addProperty("img", episodeImage(e));
                    item.addProperty("stopTime", w.get("stopTime").getAsLong());
                    item.addProperty("timeLen", w.get("timeLen").getAsLong());
                    list.add(item);
                }
            }
        } else if (source.equals("childList")) {
            if (u != null) {
                for (long sid : u.childList) {
                    list.add(seriesItem(cat.series.get(sid), u, 2, id));
                }
            }
        } else {
            for (JsonElement e : promo.getAsJsonArray("items")) {
                JsonObject spec = e.getAsJsonObject();
                int itype = Catalogue.num(spec, "itype");
                if (spec.has("vid")) {
                    long vid = spec.get("vid").getAsLong();
                    JsonObject item = seriesItem(cat.seriesOf(vid), u, itype, id);
                    item.addProperty("vid", vid);
                    if (spec.has("vidx")) {
                        item.addProperty("vidx", spec.get("vidx").getAsInt());
                    }
                    list.add(item);
                } else {
                    long itemId = spec.get("id").getAsLong();
                    list.add(obj("id", itemId, "itype", itype, "type", itype, "name", Catalogue.str(spec, "name"),
                            "info", Catalogue.str(spec, "name"), "url", Catalogue.str(spec, "url"), "img", cat.image("promo", itemId),
                            "bigImg", cat.image("promo", itemId), "playable", Catalogue.num(spec, "playable"), "columnId", id, "free", 1));
                }
            }
        }
        return ok("list", list);
    }

    private JsonObject moviesByAge(Request r) {
        long columnId = longParam(r, "columnId", 0);
        User u = user(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.pages.getAsJsonArray("ageColumns")) {
            JsonObject col = e.getAsJsonObject();
            if (col.get("id").getAsLong() == columnId) {
                int row = 1;
                for (Series s : cat.series.values()) {
                    if (s.ageTag == Catalogue.num(col, "ageTag")) {
                        JsonObject item = seriesItem(s, u, 2, columnId);
                        item.addProperty("row", row++);
                        list.add(item);
                    }
                }
            }
        }
        return ok("list", list);
    }

    private JsonObject favourites(Request r) {
        User u = user(r);
        JsonArray list = new JsonArray();
        if (u != null) {
            for (long sid : u.favourites) {
                list.add(seriesItem(cat.series.get(sid), u, 2, 0));
            }
        }
        return ok("list", list);
    }

    private JsonObject collect(Request r) {
        User u = user(r);
        Series s = cat.seriesOf(longParam(r, "videoId", 0));
        String method = r.params.get("method");
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (s == null) {
            return fail("no such video");
        }
        if ("add".equals(method)) {
            u.favourites.add(s.id);
        } else if ("cancel".equals(method)) {
            u.favourites.remove(s.id);
        } else {
            return fail("unknown method");
        }
        return ok("videoId", longParam(r, "videoId", 0), "method", method);
    }

    private JsonObject paidSeries(Request r) {
        User u = user(r);
        JsonArray list = new JsonArray();
        if (u != null) {
            for (Map.Entry<Long, Long> b : u.bought.entrySet()) {
                Series s = cat.series.get(b.getKey());
                list.add(obj("videoId", s.id, "videoName", s.name, "img", cat.image("series", s.id),
                        "expiresTime", date(b.getValue()), "isExpires", b.getValue() > Accounts.now() ? 2 : 1)); // 2: still running (the app words it "expires on")
            }
        }
        return ok("videoList", list);
    }

    /** A series as a column, favourite, search or poster item, with this user's flags. */
    private JsonObject seriesItem(Series s, User u, int itype, long columnId) {
        Episode first = s.seasons.get(0).episodes.get(0);
        return obj("id", s.id, "vid", s.id, "vidx", 1, "name", s.name, "ename", s.ename, "info", s.info, "desc", s.info,
                "award", s.award, "img", cat.image("series", s.id), "bigImg", cat.image("series-big", s.id),
                "smallImg", cat.image("series", s.id), "itype", itype, "type", itype, "columnId", columnId,
                "payType", s.payType, "free", s.allFree() ? 1 : 0, "playable", playable(u, first) ? 1 : 0, "preview", first.preview,
                "collect", u != null && u.favourites.contains(s.id) ? 1 : 2, "custom", u != null && u.childList.contains(s.id) ? 1 : 0,
                "number", s.episodeCount(), "tagID", s.ageTag, "vlTag", s.ageTag, "ageTagName", cat.tagName(s.ageTag),
                "languageTagName", cat.tagName(s.languageTag), "tagDesc", cat.tagName(s.ageTag) + " " + cat.tagName(s.typeTag),
                "platId", 3, "status", 1, "vtype", 1);
    }

    // ---- details and play ----

    private boolean playable(User u, Episode e) {
        if (e.free) {
            return true;
        }
        if (u == null) {
            return false;
        }
        return e.season.series.payType == 1 ? u.hasBought(e.season.series.id) : u.isMember();
    }

    private String episodeImage(Episode e) {
        return cat.image("episode", e.season.videoId + "_" + e.idx);
    }

    private JsonObject tvInfo(Request r) {
        long vid = longParam(r, "videoId", 0);
        Series s = cat.seriesOf(vid);
        User u = user(r);
        if (s == null) {
            return fail("no such video");
        }
        JsonArray list = new JsonArray();
        for (Season se : s.seasons) {
            list.add(obj("id", se.videoId, "vid", se.videoId, "videoId", se.videoId, "seasonId", se.seasonId,
                    "seasonName", se.name, "name", se.name, "img", cat.image("series", s.id), "number", se.episodes.size(),
                    "num", se.episodes.size(), "payType", s.payType));
        }
        return ok("videoId", vid, "name", s.name, "info", s.info, "characteImg", cat.image("character", s.id),
                "collect", u != null && u.favourites.contains(s.id) ? 1 : 2, "seasonNumber", s.seasons.size(), "list", list);
    }

    /** A season's episodes; playable is 1, or 2 when the user must buy the episode first. */
    private JsonObject tvList(Request r) {
        Season se = cat.seasonOf(longParam(r, "videoId", 0));
        User u = user(r);
        if (se == null) {
            return fail("no such video");
        }
        JsonArray list = new JsonArray();
        for (Episode e : se.episodes) {
            JsonObject w = u != null ? u.watched.get(se.videoId + ":" + e.idx) : null;
            list.add(obj("id", se.videoId * 1000 + e.idx, "idx", e.idx, "vidx", e.idx, "num", e.idx, "name", e.name,
                    "img", episodeImage(e), "vid", se.videoId, "videoId", se.videoId, "seasonId", se.seasonId,
                    "seasonName", se.name, "free", e.free ? 1 : 0, "playable", playable(u, e) ? 1 : 2, "preview", e.preview,
                    "payType", se.series.payType, "tagID", se.series.ageTag, "vlTag", se.series.ageTag, "info", se.series.info,
                    "episodeTimeLen", e.seconds, "timelen", String.valueOf(e.seconds),
                    "duration", String.format(Locale.ROOT, "%02d:%02d", e.seconds / 60, e.seconds % 60),
                    "watchedTimeLen", w != null ? w.get("stopTime").getAsLong() : 0, "status", 1));
        }
        return ok("videoId", se.videoId, "name", se.name, "payType", se.series.payType, "list", list);
    }

    private JsonObject recommends(Request r) {
        Series self = cat.seriesOf(longParam(r, "videoId", 0));
        JsonArray near = new JsonArray(), others = new JsonArray();
        for (Series s : cat.series.values()) {
            if (s != self) {
                JsonObject item = obj("id", s.id, "name", s.name, "img", cat.image("series", s.id));
                (self != null && (s.ageTag == self.ageTag || s.typeTag == self.typeTag) ? near : others).add(item);
            }
        }
        return ok("datas", near.size() > 0 ? near : others);
    }

    /** The play file as XML; a paid episode the user cannot play gives its preview minutes only. */
    private String videoFile(Request r) {
        long vid = longParam(r, "videoId", 0);
        int idx = intParam(r, "idx", 1);
        Episode e = cat.episode(vid, idx);
        User u = user(r);
        if (e == null) {
            return xmlData("0", "msg", "no such video");
        }
        boolean may = playable(u, e);
        if (!may && e.preview <= 0) {
            return xmlData("9", "videoId", String.valueOf(vid), "videoIdx", String.valueOf(idx), "msg", "请先付费");
        }
        Series s = e.season.series;
        JsonObject w = u != null ? u.watched.get(e.season.videoId + ":" + idx) : null;
        Episode next = cat.next(e);
        String lang = s.languageTag == 7001 ? "1" : s.languageTag == 7002 ? "2" : "0";
        return xmlData("1", "videoId", String.valueOf(e.season.videoId), "videoIdx", String.valueOf(idx),
                "videoName", s.name + " " + e.name, "videoPath", cat.base("media") + "/vod/" + e.season.videoId + "/" + idx + "/",
                "m3u8_cn_high", "index_high.m3u8", "m3u8_cn_low", "index_low.m3u8", "m3u8_en_high", "index_high.m3u8",
                "m3u8_en_low", "index_low.m3u8", "mutiaudio", lang, "languageControl", lang,
                "spent", w != null && may ? String.valueOf(w.get("stopTime").getAsLong()) : "0",
                "preview", may ? "0" : String.valueOf(e.preview),
                "nextVideoId", next != null ? String.valueOf(next.season.videoId) : "",
                "nextIdx", next != null ? String.valueOf(next.idx) : "",
                "videoNum", String.valueOf(e.season.episodes.size()), "videoImgPath", episodeImage(e), "copyright", "1");
    }

    private JsonObject watchReport(Request r) {
        User u = user(r);
        long vid = longParam(r, "videoId", 0);
        int idx = intParam(r, "idx", 0);
        Episode e = cat.episode(vid, idx);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (e == null) {
            return fail("no such video");
        }
        String key = e.season.videoId + ":" + idx;
        u.watched.remove(key);
        u.watched.put(key, obj("videoId", e.season.videoId, "idx", idx, "stopTime", longParam(r, "stopTime", 0),
                "timeLen", longParam(r, "timeLen", 0), "totalTime", longParam(r, "totalTime", 0), "time", Accounts.now()));
        return ok();
    }

    private Reply media(Request r) {
        if (r.path.endsWith(".m3u8")) {
            return text(200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nsegment0.ts\n#EXT-X-ENDLIST\n");
        }
        byte[] ts = new byte[188 * 8];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47; // MPEG-TS sync byte; the packets carry nothing
        }
        return new Reply(200, "video/mp2t", ts);
    }

    // ---- parent centre and choosing cartoons ----

    private JsonObject watchedPercent(Request r) {
        User u = user(r);
        Map<Long, Set<String>> episodes = new LinkedHashMap<>();
        Map<Long, Long> time = new HashMap<>();
        if (u != null) {
            for (JsonObject w : Accounts.history(u)) {
                Series s = cat.seriesOf(w.get("videoId").getAsLong());
                episodes.computeIfAbsent(s.id, k -> new HashSet<>()).add(w.get("videoId").getAsLong() + ":" + w.get("idx").getAsInt());
                time.merge(s.id, w.get("timeLen").getAsLong(), Long::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Set<String>> e : episodes.entrySet()) {
            Series s = cat.series.get(e.getKey());
            list.add(obj("id", s.id, "cid", s.ageTag, "img", cat.image("series", s.id),
                    "percent", Math.round(e.getValue().size() * 100f / s.episodeCount()), "watchedNum", e.getValue().size(),
                    "totalTime", time.get(s.id)));
        }
        return ok("num", list.size(), "list", list);
    }

    private JsonObject messages(Request r) {
        int num = intParam(r, "num", 5);
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement e : cat.pages.getAsJsonArray("messages")) {
            if (i++ >= num) {
                break;
            }
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("id", i);
            m.addProperty("imgUrl", cat.image("message", i));
            list.add(m);
        }
        return ok("customMsgs", list);
    }

    private JsonObject selectPage(Request r) {
        JsonObject pages = cat.pages.getAsJsonObject("selectPages");
        String pageId = String.valueOf(intParam(r, "pageId", 0));
        JsonArray cols = pages.has(pageId) ? pages.getAsJsonArray(pageId) : new JsonArray();
        return ok("num", cols.size(), "list", columns(cols, "select"));
    }

    private JsonObject parentTvInfo(Request r) {
        Series s = cat.seriesOf(longParam(r, "videoId", 0));
        User u = user(r);
        if (s == null) {
            return fail("no such video");
        }
        // the detail page shows seasonId as the episode count and number as the season count
        return ok("videoId", s.id, "name", s.name, "ename", s.ename, "info", s.info, "desc0", s.info, "desc1", s.desc1,
                "award", s.award, "img", cat.image("series", s.id), "bigImg", cat.image("series-big", s.id),
                "seasonId", s.episodeCount(), "number", s.seasons.size(), "seasonNumber", s.seasons.size(),
                "ageTag", cat.tagName(s.ageTag), "langTag", cat.tagName(s.languageTag), "contentTag", s.contentTag,
                "Type", cat.tagName(s.typeTag), "tagID", s.ageTag, "custom", u != null && u.childList.contains(s.id) ? 1 : 0);
    }

    /** The three groups in the order the search page reads them: age, type, language; tag 0 is "all". */
    private JsonArray tagGroups() {
        JsonArray groups = new JsonArray();
        for (JsonArray tags : new JsonArray[] {cat.ageTags, cat.typeTags, cat.languageTags}) {
            JsonArray list = new JsonArray();
            list.add(obj("tagId", 0, "tagName", "All"));
            for (JsonElement t : tags) {
                list.add(obj("tagId", Catalogue.num(t.getAsJsonObject(), "tagId"), "tagName", Catalogue.str(t.getAsJsonObject(), "tagName")));
            }
            groups.add(obj("tags", list));
        }
        return groups;
    }

    private JsonObject findByTags(Request r) {
        Set<Integer> wanted = new HashSet<>();
        for (String t : r.params.getOrDefault("tags", "").split(",")) {
            if (t.trim().matches("\\d+") && Integer.parseInt(t.trim()) != 0) {
                wanted.add(Integer.parseInt(t.trim()));
            }
        }
        return searchResult(r, s -> {
            Set<Integer> own = new HashSet<>(List.of(s.ageTag, s.typeTag, s.languageTag));
            return own.containsAll(wanted);
        });
    }

    private static boolean matches(Series s, String keyWord) {
        String k = keyWord == null ? "" : keyWord.trim().toLowerCase(Locale.ROOT);
        return !k.isEmpty() && (s.name.toLowerCase(Locale.ROOT).contains(k) || s.ename.toLowerCase(Locale.ROOT).contains(k)
                || s.info.toLowerCase(Locale.ROOT).contains(k));
    }

    private JsonObject searchResult(Request r, java.util.function.Predicate<Series> filter) {
        User u = user(r);
        JsonArray list = new JsonArray();
        for (Series s : cat.series.values()) {
            if (filter.test(s)) {
                JsonObject item = seriesItem(s, u, 2, 0);
                item.addProperty("type", cat.tagName(s.typeTag));
                list.add(item);
            }
        }
        return ok("number", list.size(), "list", list);
    }

    private JsonObject searchComplete(Request r) {
        JsonArray names = new JsonArray();
        for (Series s : cat.series.values()) {
            if (matches(s, r.params.get("keyWord"))) {
                names.add(s.name);
            }
        }
        return ok("nameList", names);
    }

    private JsonObject childList(Request r) {
        User u = user(r);
        String method = r.params.get("method");
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (cat.iface.getAsJsonObject("privilegeValves").get("memberOrder").getAsBoolean() && !u.isMember()) {
            return fail("请先开通会员");
        }
        List<Series> list = new ArrayList<>();
        for (String id : r.params.getOrDefault("videoIds", "").split(",")) {
            Series s = id.trim().matches("\\d+") ? cat.seriesOf(Long.parseLong(id.trim())) : null;
            if (s != null) {
                list.add(s);
            }
        }
        if (list.isEmpty() || !("add".equals(method) || "del".equals(method))) {
            return fail("no such video");
        }
        for (Series s : list) {
            if ("add".equals(method)) {
                u.childList.add(s.id);
            } else {
                u.childList.remove(s.id);
            }
        }
        return ok();
    }

    // ---- payment ----

    private JsonArray vipPlans() {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.plans.getAsJsonArray("vip")) {
            JsonObject p = e.getAsJsonObject();
            list.add(obj("planId", Catalogue.num(p, "planId"), "planImg", cat.image("plan", Catalogue.num(p, "planId")),
                    "planInfo", Catalogue.str(p, "planInfo"), "support", Catalogue.str(p, "support"),
                    "ProductId", Catalogue.str(p, "ProductId")));
        }
        return list;
    }

    private JsonObject plan(String kind, int planId) {
        for (JsonElement e : cat.plans.getAsJsonArray(kind)) {
            if (Catalogue.num(e.getAsJsonObject(), "planId") == planId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new order for a VIP plan or a series plan; the reply is what the confirm dialog shows. */
    private JsonObject order(Request r, boolean series) {
        User u = user(r);
        JsonObject plan = plan(series ? "series" : "vip", intParam(r, "planId", 0));
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        if (plan == null) {
            return fail("no such plan");
        }
        Order o = accounts.newOrder(u, plan, series);
        return ok("orderId", o.id, "planId", Catalogue.num(plan, "planId"),
                "planDesc", Catalogue.str(plan, series ? "payPlanName" : "planDesc"),
                "productName", Catalogue.str(plan, series ? "payPlanName" : "productName"),
                "money", Catalogue.str(plan, series ? "price" : "money"));
    }

    /** Signs an order string that names an unpaid order of this server. */
    private JsonObject aliSign(Request r) {
        String text = decode(r.rawQuery);
        for (Order o : accounts.orders.values()) {
            if (!o.paid && text.contains(o.id)) {
                o.sign = md5("standin:" + o.id + ":" + text);
                return ok("sign", o.sign);
            }
        }
        return fail("no such order");
    }

    /** A pay result is good when it carries this server's signature and the order it was made for. */
    private JsonObject aliVerify(Request r) {
        String result = r.params.getOrDefault("result", "");
        for (Order o : accounts.orders.values()) {
            if (!o.paid && o.sign != null && result.contains(o.sign) && result.contains(o.id)) {
                accounts.grant(o);
                return obj("result", true);
            }
        }
        return obj("result", false);
    }

    private JsonObject payResult(Request r) {
        Order o = accounts.orders.get(r.params.get("productId"));
        if (o == null) {
            return fail("no such order");
        }
        return o.paid ? ok("orderId", o.id) : fail("未支付");
    }

    private JsonObject verifyPayment(Request r) {
        User u = user(r);
        if (u == null) {
            return fail(NO_SUCH_USER);
        }
        boolean paid = u.isMember();
        for (long sid : u.bought.keySet()) {
            paid |= u.hasBought(sid);
        }
        return paid ? ok("userId", u.id) : fail("未找到已验证的支付");
    }

    private JsonObject seriesPlanList(Request r) {
        Series s = cat.seriesOf(longParam(r, "videoId", 0));
        if (s == null) {
            return fail("no such video");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : cat.plans.getAsJsonArray("series")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("videoIds")) {
                if (v.getAsLong() == s.id) {
                    ids.add(Catalogue.num(e.getAsJsonObject(), "planId"));
                }
            }
        }
        return ok("backImg", cat.image("payback", s.id), "payPlanIds", ids);
    }

    private JsonObject seriesPlan(Request r) {
        JsonObject plan = plan("series", intParam(r, "planId", 0));
        if (plan == null) {
            return fail("no such plan");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement v : plan.getAsJsonArray("videoIds")) {
            Series s = cat.series.get(v.getAsLong());
            videos.add(obj("videoId", s.id, "videoName", s.name, "videoImg", cat.image("series", s.id)));
        }
        return ok("productId", Catalogue.str(plan, "productId"), "price", Catalogue.str(plan, "price"),
                "payPlanName", Catalogue.str(plan, "payPlanName"), "months", Catalogue.num(plan, "months"), "videoList", videos);
    }

    // ---- ads ----

    /** Ads of a slot, minus the ids the app says are used up; members get none. */
    private JsonObject adItems(Request r) {
        int template = intParam(r, "templateId", 0);
        Set<String> excluded = new HashSet<>(List.of(r.params.getOrDefault("excludeIds", "").split(",")));
        JsonArray list = new JsonArray();
        if (intParam(r, "isvip", 0) != 1) {
            for (JsonElement e : cat.ads.getAsJsonArray("items")) {
                JsonObject a = e.getAsJsonObject();
                int id = Catalogue.num(a, "adId");
                if (Catalogue.num(a, "templateId") == template && !excluded.contains(String.valueOf(id))) {
                    JsonArray frames = new JsonArray();
                    for (int f = 0; f < Catalogue.num(a, "frames"); f++) {
                        frames.add(cat.image("ad", id + "_" + f));
                    }
                    list.add(obj("adId", id, "adPositionId", template, "width", 320, "height", 180,
                            "startTime", 0, "showTimeLength", Catalogue.num(a, "showTimeLength"),
                            "hideTimeInterval", Catalogue.num(a, "hideTimeInterval"), "adTimeLength", Catalogue.num(a, "adTimeLength"),
                            "playTimes", Catalogue.num(a, "playTimes"), "frameLength", 0.2, "isDynamic", frames.size() > 1,
                            "fullScreen", false, "imgUrl", cat.image("ad", id), "images", frames,
                            "videoUrl", a.has("video") ? cat.base("media") + "/ad/" + id + "/index.m3u8" : null,
                            "webViewUrl", a.has("web") ? cat.base("web") + "/ad/" + id + ".html" : null,
                            "actionUrl", Catalogue.str(a, "actionUrl")));
                }
            }
        }
        return ok("adList", list);
    }

    // ---- helpers ----

    private User user(Request r) {
        return accounts.get(longParam(r, "userId", -1));
    }

    private static long longParam(Request r, String key, long def) {
        try {
            return Long.parseLong(r.params.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intParam(Request r, String key, int def) {
        return (int) longParam(r, key, def);
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** {@code <data status="…"><property key="…" value="…"/>…</data>}, as the app's XmlParseHandler reads it. */
    private static String xmlData(String status, String... kv) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data status=\"" + status + "\">\n");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append("  <property key=\"").append(xml(kv[i])).append("\" value=\"").append(xml(kv[i + 1])).append("\"/>\n");
        }
        return b.append("</data>\n").toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = obj("status", 1, "msg", "");
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject fail(String msg, Object... kv) {
        JsonObject o = ok(kv);
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }
}
