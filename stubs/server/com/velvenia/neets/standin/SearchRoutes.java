package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.velvenia.neets.standin.CommunityRoutes.has;
import static com.velvenia.neets.standin.CommunityRoutes.newest;
import static com.velvenia.neets.standin.CommunityRoutes.rows;
import static com.velvenia.neets.standin.CommunityRoutes.str;
import static com.velvenia.neets.standin.CommunityRoutes.topics;
import static com.velvenia.neets.standin.CommunityRoutes.uid;

/**
 * Whole-app and community search, themes, the IM signature and the notices. Tables:
 *   themes     [id, videoId, themeName, videoUrl (the drama's page on a site), seriesCount]: a theme's
 *              series n (1..seriesCount) is {id "themeId_n", seriesNum n, seriesName "第n集", videoUrl videoUrl/n.html}
 *   shortVideos [id, title, cover, url, source, duration]
 * Notices are made from the data: likes and replies on the user's notes by others, newest
 * first, shown with the row's "time" (ms) when it has one, and the airing dramas the user follows
 * (follows), shown with their refreshTagTxt. Rows of settings [userId, msgType 0 likes / 1 replies, open] switch a kind off in
 * notice/latest. Reads videos, topics, notes and inventories as well.
 */
class SearchRoutes {
    static void register(StandInServer s) {
        // ---- community search ----
        s.route("search/hotTopic", r -> {
            List<JsonObject> topics = topics(s, "");
            topics.sort(Comparator.comparingInt((JsonObject t) -> t.get("joinCount").getAsInt()).reversed());
            return topics.subList(0, Math.min(10, topics.size()));
        });
        s.route("search/topicKeyWord", r -> {
            List<JsonObject> topics = topics(s, r.need("keyWord"));
            return topics.subList(0, Math.min(10, topics.size()));
        });
        s.route("search/topic", r -> page(r, topics(s, r.need("keyWord"))));
        s.route("search/note", r -> {
            String key = r.need("keyWord");
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject n : newest(rows(s, "notes", n -> has(n, "title", key) || has(n, "content", key)))) {
                notes.add(CommunityRoutes.note(s, r.uid, n));
            }
            return page(r, notes);
        });

        // ---- whole-app search ----
        s.route("search/video", r -> {
            List<JsonObject> videos = rows(s, "videos", v -> has(v, "title", r.need("key")));
            videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("hot").getAsInt()).reversed());
            return page(r, videos);
        });
        s.route("search/web", r -> {
            String key = r.need("key");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject v : rows(s, "videos", v -> true)) {
                String id = str(v, "id");
                List<JsonObject> themes = rows(s, "themes", t -> id.equals(str(t, "videoId")));
                if (!themes.isEmpty() && (has(v, "title", key) || themes.stream().anyMatch(t -> has(t, "themeName", key)))) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"id", "title", "photo", "subtypeTxt", "pubYear"}) {
                        item.add(field, v.get(field));
                    }
                    JsonArray found = new JsonArray();
                    for (JsonObject t : themes.subList(0, Math.min(r.num("themeSize", 5), themes.size()))) {
                        found.add(theme(t, 1, r.num("seriesSize", 5), 0));
                    }
                    item.add("themes", found);
                    items.add(item);
                }
            }
            return page(r, items);
        });
        s.route("search/inventory", r -> {
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject inv : rows(s, "inventories", i -> has(i, "title", r.need("key")))) {
                JsonObject o = new JsonObject();
                for (String field : new String[]{"id", "title", "desc", "cover"}) {
                    o.add(field, inv.get(field));
                }
                o.addProperty("itemCount", inv.getAsJsonArray("items").size());
                o.addProperty("collectCount", inv.getAsJsonArray("collectors").size());
                lists.add(o);
            }
            lists.sort(Comparator.comparingInt((JsonObject o) -> o.get("collectCount").getAsInt()).reversed());
            return page(r, lists);
        });
        s.route("search/shortVideo", r -> page(r, rows(s, "shortVideos", v -> has(v, "title", r.need("keyword")))));
        // One page of a theme's series, by number (sort 0) or the latest first (sort 1).
        s.route("search/themeSeries", r -> theme(s.get("themes", "id", r.need("themeId")), r.num("pageNo", 1),
                r.num("pageSize", 30), r.num("sort", 0)));

        // ---- IM and notices ----
        s.route("im/userSig", r -> {
            String uid = uid(r);
            JsonObject o = new JsonObject();
            o.addProperty("userId", uid);
            o.addProperty("urlSig", "neets-im-" + uid + "-" + Integer.toHexString(("im:" + uid).hashCode()));
            return o;
        });
        s.route("notice/latest", r -> {
            String uid = uid(r);
            JsonObject o = new JsonObject();
            o.add("latestLikeMsg", open(s, uid, 0) ? first(likes(s, uid)) : null);
            o.add("latestRepliesMsg", open(s, uid, 1) ? first(replies(s, uid)) : null);
            o.add("latestSubscribeMsg", first(subscribes(s, uid)));
            return o;
        });
        s.route("notice/likes", r -> page(r, likes(s, uid(r))));
        s.route("notice/replies", r -> page(r, replies(s, uid(r))));
        s.route("notice/subscribes", r -> page(r, subscribes(s, uid(r))));
    }

    /** The theme with one page of its series. */
    private static JsonObject theme(JsonObject t, int page, int size, int sort) {
        JsonObject o = t.deepCopy();
        JsonArray series = new JsonArray();
        int count = t.get("seriesCount").getAsInt();
        for (int i = (page - 1) * size; i < count && i < page * size; i++) {
            int n = sort == 1 ? count - i : i + 1;
            JsonObject e = new JsonObject();
            e.addProperty("id", str(t, "id") + "_" + n);
            e.addProperty("seriesNum", n);
            e.addProperty("seriesName", "第" + n + "集");
            e.addProperty("videoUrl", str(t, "videoUrl") + "/" + n + ".html");
            series.add(e);
        }
        o.add("series", series);
        return o;
    }

    private static List<JsonObject> likes(StandInServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : newest(rows(s, "likes", l -> !uid.equals(str(l, "userId"))))) {
            JsonObject note = s.find("notes", "id", str(like, "noteId"));
            if (note != null && uid.equals(str(note, "userId"))) {
                out.add(notice(like, "noteId", nick(s, like) + " 赞了你的帖子「" + str(note, "title") + "」"));
            }
        }
        return out;
    }

    private static List<JsonObject> replies(StandInServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reply : newest(rows(s, "replies", x -> !uid.equals(str(x, "userId"))))) {
            JsonObject note = s.find("notes", "id", str(reply, "noteId"));
            if (note != null && uid.equals(str(note, "userId"))) {
                out.add(notice(reply, "noteId", nick(s, reply) + " 回复了你：" + str(reply, "content")));
            }
        }
        return out;
    }

    /** The airing dramas the user follows, with the episode they are at. */
    private static List<JsonObject> subscribes(StandInServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject follow : newest(rows(s, "follows", f -> uid.equals(str(f, "userId"))))) {
            JsonObject v = s.find("videos", "id", str(follow, "videoId"));
            if (v != null && v.get("state").getAsInt() == 0) {
                JsonObject o = notice(follow, "videoId", "你追的《" + str(v, "title") + "》已更新至第" + str(v, "currentSeries") + "集");
                o.add("title", v.get("title"));
                o.add("time", v.get("refreshTagTxt"));
                out.add(o);
            }
        }
        return out;
    }

    /** A notice: the id of what it opens, its text, and the time of the row it tells of. */
    private static JsonObject notice(JsonObject row, String idField, String content) {
        JsonObject o = new JsonObject();
        o.add(idField, row.get(idField));
        o.addProperty("content", content);
        o.addProperty("time", row.has("time") ? new SimpleDateFormat("MM-dd HH:mm").format(new Date(row.get("time").getAsLong())) : "");
        return o;
    }

    private static String nick(StandInServer s, JsonObject row) {
        JsonObject user = s.find("users", "aliasId", str(row, "userId"));
        return user == null ? "" : str(user, "nickName");
    }

    /** Whether the user has kept this kind of notice on (no settings row: on). */
    private static boolean open(StandInServer s, String uid, int type) {
        for (JsonObject row : rows(s, "settings", x -> uid.equals(str(x, "userId")) && x.get("msgType").getAsInt() == type)) {
            return row.get("open").getAsBoolean();
        }
        return true;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject page(StandInServer.Req r, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return StandInServer.page(all, r.num("pageNo", 1), r.num("pageSize", 10));
    }
}
