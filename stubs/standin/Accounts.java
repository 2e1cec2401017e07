/*
 * Stand-in for the app's servers: the users the stand-in server keeps in memory (names and
 * passwords, member state, bought series, favourites, the child's list, the child, parental
 * settings, what was watched) and the pay orders. One instance per server; nothing is stored.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Accounts {

    static final class User {
        final long id;
        String name;
        String password;
        /** Member until this time (ms); 0 when never a member. */
        long memberUntil;
        int childYear, childMonth, childDay, childSex;
        String childName;
        final Set<Long> favourites = new LinkedHashSet<>();
        final Set<Long> childList = new LinkedHashSet<>();
        /** Bought series id to the time (ms) the purchase runs out. */
        final Map<Long, Long> bought = new LinkedHashMap<>();
        /** "videoId:idx" to the last watch report for it, oldest first. */
        final LinkedHashMap<String, JsonObject> watched = new LinkedHashMap<>();
        JsonObject settings;

        User(long id) {
            this.id = id;
        }

        boolean isMember() {
            return memberUntil > now();
        }

        boolean hasBought(long seriesId) {
            Long until = bought.get(seriesId);
            return until != null && until > now();
        }

        /** 1 member, 2 membership ran out, 3 never a member (the app's HAD_PAY, PAST_PAY, NO_PAY). */
        int payStatus() {
            return isMember() ? 1 : (memberUntil > 0 ? 2 : 3);
        }
    }

    static final class Order {
        String id;
        long userId;
        /** The VIP or series plan ordered, as in plans.json. */
        JsonObject plan;
        boolean series;
        String sign;
        boolean paid;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextUserId;
    private int nextOrder = 1;

    /**
     * The real time. Under Robolectric, System.currentTimeMillis() in instrumented classes reads
     * the test's paused clock; the server keeps the wall clock like the Calendar it also uses.
     */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    Accounts(JsonObject data) {
        nextUserId = data.get("firstNewUserId").getAsLong();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.get("userId").getAsLong());
            u.name = Catalogue.str(o, "userName");
            u.password = Catalogue.str(o, "password");
            users.put(u.id, u);
        }
    }

    User create() {
        User u = new User(nextUserId++);
        users.put(u.id, u);
        return u;
    }

    User get(long id) {
        return users.get(id);
    }

    User byName(String name) {
        for (User u : users.values()) {
            if (name != null && name.equalsIgnoreCase(u.name)) {
                return u;
            }
        }
        return null;
    }

    Order newOrder(User u, JsonObject plan, boolean series) {
        Order o = new Order();
        o.id = "KO" + (100000 + nextOrder++);
        o.userId = u.id;
        o.plan = plan;
        o.series = series;
        orders.put(o.id, o);
        return o;
    }

    /** Grants what a paid order bought: membership, or the plan's series, for the plan's months. */
    void grant(Order o) {
        User u = users.get(o.userId);
        o.paid = true;
        if (u == null) {
            return;
        }
        int months = Math.max(1, Catalogue.num(o.plan, "months"));
        if (o.series) {
            for (JsonElement id : o.plan.getAsJsonArray("videoIds")) {
                Long from = u.bought.get(id.getAsLong());
                u.bought.put(id.getAsLong(), addMonths(from != null ? from : 0, months));
            }
        } else {
            u.memberUntil = addMonths(u.memberUntil, months);
        }
    }

    /** Months added from now, or from the given time when that is still ahead. */
    static long addMonths(long from, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        if (from > c.getTimeInMillis()) {
            c.setTimeInMillis(from);
        }
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    /** The user's watch reports, newest first. */
    static List<JsonObject> history(User u) {
        List<JsonObject> list = new ArrayList<>(u.watched.values());
        java.util.Collections.reverse(list);
        return list;
    }
}
