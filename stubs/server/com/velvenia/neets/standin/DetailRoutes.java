package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.velvenia.neets.standin.StandInServer.Answer;
import com.velvenia.neets.standin.StandInServer.Fail;

/**
 * The category filters and search, drama detail, episodes and their play links, link scores and
 * reports, comments, and adding a drama to a list with a reason. Tables of this area:
 *   series      [id, videoId, num, title, time (yyyy-MM-dd, its weekday is the drama's airing day),
 *                links:[{id, url, source, score}]]; a link's score orders the links, best first
 *   seriesMarks [userId, seriesId, time]: episodes the user marked watched
 *   comments    [id, videoId, userId, content, time]
 *   reports     [userId, itemId, resourceId, reason, domainName, linkType, deviceId, time]
 * Playing an episode (its links asked for) leaves a footprint [userId, videoId, seriesId, time].
 */
class DetailRoutes {
    static void register(StandInServer s) {
        s.route("video/categories", r -> {
            JsonArray rows = new JsonArray();
            rows.add(filter("state", Arrays.asList("0", "连载中", "1", "已完结", "2", "未开播")));
            rows.add(filter("type", pairs(s, "genres")));
            rows.add(filter("country", pairs(s, "countries")));
            rows.add(filter("week", Arrays.asList("1", "周一", "2", "周二", "3", "周三", "4", "周四", "5", "周五", "6", "周六", "7", "周日")));
            rows.add(filter("year", pairs(s, "pubYear")));
            rows.add(filter("order", Arrays.asList("rating", "评分最高", "new", "最新")));
            return rows;
        });
        s.route("video/search", r -> {
            List<JsonObject> found = rows(s, "videos", v -> is(r.str("state"), str(v, "state"))
                    && in(r.str("type"), str(v, "genres")) && in(r.str("country"), str(v, "countries"))
                    && is(r.str("year"), str(v, "pubYear")) && airsOn(s, str(v, "id"), r.str("week")));
            String order = "rating".equals(r.str("order")) ? "rating" : "new".equals(r.str("order")) ? "pubYear" : "hot";
            found.sort(Comparator.comparingDouble(v -> -v.get(order).getAsDouble()));
            JsonArray all = new JsonArray();
            for (JsonObject v : found) {
                JsonObject o = v.deepCopy();
                String op = opState(s, r.uid, str(v, "id"));
                o.add("opState", op.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(Integer.parseInt(op)));
                all.add(o);
            }
            int page = r.num("page", 1);
            int size = r.num("pageSize", 10);
            JsonObject result = StandInServer.page(all, page, size);
            result.addProperty("more", page * size < all.size());
            return result;
        });
        s.route("video/detail", r -> {
            JsonObject item = s.get("videos", "id", r.need("videoId")).deepCopy();
            item.addProperty("opState", opState(s, r.uid, str(item, "id")));
            item.addProperty("hideResource", 0);
            JsonObject version = new JsonObject();
            version.addProperty("reviewStatus", 0);
            JsonObject detail = new JsonObject();
            detail.add("item", item);
            detail.add("version", version);
            return detail;
        });
        s.route("video/latestSeries", r -> {
            String uid = str(r.user(), "aliasId");
            List<JsonObject> seen = mine(s, "footprints", uid, f -> r.need("videoId").equals(str(f, "videoId")));
            seen.sort(Comparator.comparingLong(f -> -f.get("time").getAsLong()));
            JsonObject series = seen.isEmpty() ? null : s.find("series", "id", str(seen.get(0), "seriesId"));
            JsonObject latest = new JsonObject();
            latest.addProperty("more", series != null);
            if (series != null) {
                JsonObject record = new JsonObject();
                record.add("seriesId", series.get("id"));
                record.add("seriesTitle", series.get("title"));
                latest.add("record", record);
            }
            return latest;
        });
        s.route("inventory/cancelWatched", r -> {
            String uid = str(r.user(), "aliasId");
            s.table("watched").remove(mine(s, "watched", uid, "videoId", r.need("itemId")));
            return new Answer("已取消看完", null);
        });
        s.route("inventory/addItem", r -> {
            String uid = str(r.user(), "aliasId");
            JsonObject inv = s.get("inventories", "id", r.need("colId"));
            JsonPrimitive videoId = new JsonPrimitive(s.get("videos", "id", r.need("itemId")).get("id").getAsString());
            if (!uid.equals(str(inv, "userId"))) {
                throw new Fail("只能添加到自己的清单");
            }
            if (inv.getAsJsonArray("items").contains(videoId)) {
                throw new Fail("这部剧已在清单中");
            }
            inv.getAsJsonArray("items").add(videoId);
            if (!inv.has("reasons")) {
                inv.add("reasons", new JsonObject());
            }
            inv.getAsJsonObject("reasons").addProperty(videoId.getAsString(), r.str("recommendReason"));
            return new Answer("添加成功", null);
        });
        // index 0: the 25 latest episodes; index i: episodes 25(i-1)+1 to 25i
        s.route("series/list", r -> {
            int index = r.num("index", 0);
            List<JsonObject> found = rows(s, "series", e -> r.need("videoId").equals(str(e, "videoId"))
                    && (index == 0 || (e.get("num").getAsInt() + 24) / 25 == index));
            found.sort(Comparator.comparingInt(e -> index == 0 ? -e.get("num").getAsInt() : e.get("num").getAsInt()));
            JsonArray out = new JsonArray();
            found.stream().limit(25).forEach(e -> out.add(series(s, e, r.uid)));
            return out;
        });
        s.route("series/detail", r -> series(s, s.get("series", "id", r.need("seriesId")), r.uid));
        s.route("series/links", r -> {
            JsonObject e = s.get("series", "id", r.need("seriesId"));
            if (r.uid != null && s.find("users", "aliasId", r.uid) != null) {
                JsonObject footprint = mine(s, "footprints", r.uid, "seriesId", str(e, "id"));
                if (footprint == null) {
                    footprint = new JsonObject();
                    footprint.addProperty("userId", r.uid);
                    footprint.add("videoId", e.get("videoId"));
                    footprint.add("seriesId", e.get("id"));
                    s.table("footprints").add(footprint);
                }
                footprint.addProperty("time", System.currentTimeMillis());
            }
            return series(s, e, r.uid).get("links");
        });
        s.route("series/mark", r -> {
            String uid = str(r.user(), "aliasId");
            return mark(s, uid, s.get("series", "id", r.need("seriesId")), r.num("state", 0) == 0);
        });
        s.route("video/playFeedback", r -> mark(s, str(r.user(), "aliasId"), s.get("series", "id", r.need("seriesId")), true));
        s.route("video/plusScore", r -> {
            JsonObject link = link(s, r.need("resourceId"));
            if (link == null) {
                throw new Fail("片源不存在");
            }
            link.addProperty("score", link.get("score").getAsInt() + 1);
            return new Answer("评价成功", null);
        });
        s.route("video/reduceScore", r -> {
            JsonObject report = new JsonObject();
            report.addProperty("userId", r.uid);
            for (String field : new String[]{"itemId", "resourceId", "reason", "domainName", "linkType", "deviceId"}) {
                report.addProperty(field, r.str(field));
            }
            report.addProperty("time", System.currentTimeMillis());
            s.table("reports").add(report);
            JsonObject link = r.str("resourceId") == null ? null : link(s, r.str("resourceId"));
            if (link != null) {
                link.addProperty("score", link.get("score").getAsInt() - 1);
            }
            return new Answer("反馈成功", null);
        });
        s.route("comment/list", r -> {
            List<JsonObject> found = rows(s, "comments", c -> r.need("videoId").equals(str(c, "videoId")));
            found.sort(Comparator.comparing((JsonObject c) -> str(c, "time")).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject c : found) {
                JsonObject o = new JsonObject();
                o.add("nickName", s.get("users", "aliasId", str(c, "userId")).get("nickName"));
                o.add("content", c.get("content"));
                o.add("time", c.get("time"));
                all.add(o);
            }
            return StandInServer.page(all, r.num("page", 1), r.num("pageSize", 20));
        });
    }

    // The row helpers the route classes of the area share.

    /** A field as text; "" when the row or the field is missing. */
    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static List<JsonObject> rows(StandInServer s, String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The user's rows of a table that pass the test. */
    static List<JsonObject> mine(StandInServer s, String table, String uid, Predicate<JsonObject> test) {
        return rows(s, table, o -> str(o, "userId").equals(uid) && test.test(o));
    }

    /** The user's row of a table whose field has this value, or null. */
    static JsonObject mine(StandInServer s, String table, String uid, String field, String value) {
        List<JsonObject> found = mine(s, table, uid, o -> value.equals(str(o, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** "1" watched, "0" followed, "" neither (or nobody logged in). */
    private static String opState(StandInServer s, String uid, String videoId) {
        if (uid == null) {
            return "";
        }
        return mine(s, "watched", uid, "videoId", videoId) != null ? "1" : mine(s, "follows", uid, "videoId", videoId) != null ? "0" : "";
    }

    /** A filter row: "不限" (no filter), then id/text pairs. */
    private static JsonObject filter(String type, List<String> pairs) {
        JsonArray tags = new JsonArray();
        tags.add(tag("", "不限"));
        for (int i = 0; i < pairs.size(); i += 2) {
            tags.add(tag(pairs.get(i), pairs.get(i + 1)));
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.add("list", tags);
        return row;
    }

    private static JsonObject tag(String id, String text) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("text", text);
        return tag;
    }

    /** The values of a comma-separated field of the dramas, each as its own id and text; years newest first. */
    private static List<String> pairs(StandInServer s, String field) {
        Set<String> values = new LinkedHashSet<>();
        rows(s, "videos", v -> true).stream().sorted(Comparator.comparing((JsonObject v) -> str(v, "pubYear")).reversed())
                .forEach(v -> values.addAll(Arrays.asList(str(v, field).split(","))));
        List<String> pairs = new ArrayList<>();
        values.stream().filter(v -> !v.isEmpty()).forEach(v -> pairs.addAll(Arrays.asList(v, v)));
        return pairs;
    }

    private static boolean is(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean in(String wanted, String values) {
        return wanted == null || wanted.isEmpty() || Arrays.asList(values.split(",")).contains(wanted);
    }

    /** Whether an episode of the drama came out on that weekday (1 Monday .. 7 Sunday). */
    private static boolean airsOn(StandInServer s, String videoId, String week) {
        return week == null || week.isEmpty() || !rows(s, "series", e -> videoId.equals(str(e, "videoId"))
                && LocalDate.parse(str(e, "time")).getDayOfWeek().getValue() == Integer.parseInt(week)).isEmpty();
    }

    /** An episode as SeriesChildBean has it: the user's mark, and its links best first as LinkBean has them. */
    private static JsonObject series(StandInServer s, JsonObject e, String uid) {
        JsonObject o = new JsonObject();
        for (String field : new String[]{"id", "videoId", "num", "title"}) {
            o.add(field, e.get(field));
        }
        o.add("videoName", s.get("videos", "id", str(e, "videoId")).get("title"));
        o.addProperty("watched", uid != null && mine(s, "seriesMarks", uid, "seriesId", str(e, "id")) != null);
        List<JsonObject> links = new ArrayList<>();
        e.getAsJsonArray("links").forEach(l -> links.add(l.getAsJsonObject()));
        links.sort(Comparator.comparingInt(l -> -l.get("score").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject l : links) {
            JsonObject link = new JsonObject();
            link.add("resourceId", l.get("id"));
            link.add("resourceUrl", l.get("url"));
            link.add("lineSite", l.get("source"));
            link.addProperty("resourceType", "web");
            link.addProperty("resourceSeriesNum", str(e, "num"));
            out.add(link);
        }
        o.add("links", out);
        return o;
    }

    private static JsonObject link(StandInServer s, String id) {
        for (JsonObject e : rows(s, "series", x -> true)) {
            for (JsonElement l : e.getAsJsonArray("links")) {
                if (id.equals(str(l.getAsJsonObject(), "id"))) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Marks an episode watched (or takes the mark away). */
    private static Answer mark(StandInServer s, String uid, JsonObject e, boolean watched) {
        JsonObject row = mine(s, "seriesMarks", uid, "seriesId", str(e, "id"));
        if (watched && row == null) {
            row = new JsonObject();
            row.addProperty("userId", uid);
            row.add("seriesId", e.get("id"));
            row.addProperty("time", System.currentTimeMillis());
            s.table("seriesMarks").add(row);
        } else if (!watched) {
            s.table("seriesMarks").remove(row);
        }
        return new Answer(watched ? "已标为已看" : "已取消已看", null);
    }
}
