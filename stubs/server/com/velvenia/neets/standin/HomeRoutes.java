package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.velvenia.neets.standin.DetailRoutes.mine;
import static com.velvenia.neets.standin.DetailRoutes.rows;
import static com.velvenia.neets.standin.DetailRoutes.str;

/**
 * The home feed (homeFeed: banners and cards), the discovery modules (the video modules of the
 * community's modules), the user's recently watched, followed and guessed dramas, drama lists,
 * hot words, articles (articles, articleCategories) and the update check (appVersion). Reported
 * cards and modules (homeReports) stay out of that user's later pages.
 */
class HomeRoutes {
    static void register(StandInServer s) {
        // A first page notes the card it began with (indexStartRule), so later pages keep their
        // places when cards are added at the top meanwhile.
        s.route("home/bannerAndList", r -> {
            List<JsonObject> cards = rows(s, "homeFeed", o -> !reported(s, r, str(o, "id")));
            int page = r.num("pageIndex", 1), size = r.num("pageSize", 10), start = 0;
            String rule = page == 1 || r.str("indexStartRule") == null ? "" : r.str("indexStartRule");
            for (int i = 0; i < cards.size(); i++) {
                start = str(cards.get(i), "id").equals(rule) ? i : start;
            }
            JsonArray list = new JsonArray();
            for (int i = start + (page - 1) * size; i < cards.size() && i < start + page * size; i++) {
                list.add(card(s, cards.get(i)));
            }
            JsonObject col = new JsonObject();
            col.add("list", list);
            col.addProperty("total", cards.size() - start);
            col.addProperty("more", start + page * size < cards.size());
            col.addProperty("bucketSortRule", "default");
            col.addProperty("indexStartRule", cards.isEmpty() ? "" : str(cards.get(start), "id"));
            JsonObject o = new JsonObject();
            o.add("colItemList", col);
            return o;
        });
        s.route("home/feedBack", r -> report(s, r, r.need("id"), r.str("reasons")));
        s.route("home/moduleFeedBack", r -> report(s, r, r.need("moduleId"), r.str("reason")));
        s.route("home/hotWord", r -> {
            JsonArray words = new JsonArray();
            for (JsonObject video : sorted(s.table("videos"), Comparator.comparingInt(v -> -v.get("hot").getAsInt()))) {
                if (words.size() < 3) {
                    words.add(str(video, "title"));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", words);
            return o;
        });
        // the latest footprint of each drama, the latest first
        s.route("home/recentlyWatched", r -> {
            String uid = str(r.user(), "aliasId");
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject f : sorted(mine(s, "footprints", uid, f -> true), Comparator.comparingLong((JsonObject f) -> -f.get("time").getAsLong()))) {
                if (latest.stream().noneMatch(o -> str(o, "videoId").equals(str(f, "videoId")))) {
                    latest.add(f);
                }
            }
            JsonArray all = new JsonArray();
            for (JsonObject f : latest) {
                JsonObject series = s.find("series", "id", str(f, "seriesId"));
                all.add(video(s, str(f, "videoId"), series == null ? "看过" : "看到第" + str(series, "num") + "集"));
            }
            return StandInServer.page(all, 1, 10);
        });
        // followed and not yet watched, pinned first, then the latest followed
        s.route("home/subscribe", r -> {
            String uid = str(r.user(), "aliasId");
            JsonArray all = new JsonArray();
            for (JsonObject f : sorted(mine(s, "follows", uid, f -> true), Comparator.comparingLong((JsonObject f) -> -f.get("top").getAsLong())
                    .thenComparingLong(f -> -f.get("time").getAsLong()))) {
                JsonObject video = s.find("videos", "id", str(f, "videoId"));
                if (video != null && mine(s, "watched", uid, "videoId", str(f, "videoId")) == null) {
                    all.add(video(s, str(video, "id"), "更新至第" + str(video, "currentSeries") + "集"));
                }
            }
            return StandInServer.page(all, 1, 10);
        });
        // the hottest dramas, a batch a page; the batches go round
        s.route("home/recommend", r -> {
            List<JsonObject> videos = sorted(s.table("videos"), Comparator.comparingInt(v -> -v.get("hot").getAsInt()));
            int size = r.num("pageSize", 3), batches = Math.max(1, (videos.size() + size - 1) / size);
            int batch = (r.num("pageIndex", 1) - 1) % batches;
            JsonArray list = new JsonArray();
            for (int i = batch * size; i < videos.size() && i < (batch + 1) * size; i++) {
                JsonObject o = video(s, str(videos.get(i), "id"), str(videos.get(i), "subtypeTxt"));
                o.addProperty("opState", mine(s, "follows", r.uid, "videoId", str(o, "id")) != null ? 0 : null);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("total", videos.size());
            return o;
        });
        // the video modules, less those the user turned down
        s.route("home/modules", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.table("modules")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("videoIds") || reported(s, r, str(m, "id"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("itemType", 4);
                o.add("moduleId", m.get("id"));
                for (String f : new String[]{"moduleType", "title", "bgColor", "imageUrl"}) {
                    o.add(f, m.get(f));
                }
                JsonArray videos = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("videoIds")) {
                    videos.add(video(s, id.getAsString(), str(s.get("videos", "id", id.getAsString()), "subtypeTxt")));
                }
                o.add("videos", videos);
                all.add(o);
            }
            return StandInServer.page(all, r.num("pageIndex", 1), r.num("pageSize", 6)).get("list");
        });
        // drama lists with dramas in them, the most collected first; state 1 when the user collected it
        s.route("home/inventoryList", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject inv : sorted(s.table("inventories"), Comparator.comparingInt(i -> -i.getAsJsonArray("collectors").size()))) {
                JsonArray items = inv.getAsJsonArray("items");
                if (items.size() == 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", inv.get("id"));
                o.add("title", inv.get("title"));
                o.addProperty("state", r.uid != null && inv.getAsJsonArray("collectors").contains(new JsonPrimitive(r.uid)) ? 1 : 0);
                JsonArray vos = new JsonArray();
                for (JsonElement id : items) {
                    JsonObject v = new JsonObject();
                    v.add("videoId", id);
                    v.addProperty("videoName", str(s.get("videos", "id", id.getAsString()), "title"));
                    vos.add(v);
                }
                o.add("seriesVos", vos);
                all.add(o);
            }
            return StandInServer.page(all, r.num("pageIndex", 1), r.num("pageSize", 10));
        });
        // a block to time for the network speed test
        s.route("home/speedTest", r -> new StandInServer.Raw(new byte[256 * 1024]));

        s.route("article/categories", r ->
                StandInServer.page(s.table("articleCategories"), r.num("pageIndex", 1), r.num("pageSize", 30)));
        s.route("article/list", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject a : sorted(s.table("articles"), Comparator.comparingLong(a -> -a.get("time").getAsLong()))) {
                if (r.str("categoryId") == null || r.str("categoryId").equals(str(a, "categoryId"))) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "title", "imageUrl", "sourceName"}) {
                        o.add(f, a.get(f));
                    }
                    all.add(o);
                }
            }
            return StandInServer.page(all, r.num("pageIndex", 1), r.num("pageSize", 10));
        });
        s.route("article/detail", r -> {
            JsonObject a = s.get("articles", "id", r.need("id"));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "title", "imageUrl", "sourceName"}) {
                o.add(f, a.get(f));
            }
            o.addProperty("articleLink", s.url() + "article/page?id=" + str(a, "id"));
            JsonArray relate = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("relate")) {
                JsonObject item = related(s, e.getAsJsonObject());
                if (item != null) {
                    relate.add(item);
                }
            }
            o.add("relateList", relate);
            return o;
        });
        s.route("article/page", r -> {
            JsonObject a = s.get("articles", "id", r.need("id"));
            return new StandInServer.Raw("<html><head><meta charset=\"utf-8\"><title>" + str(a, "title") + "</title></head><body><h1>"
                    + str(a, "title") + "</h1><p>" + str(a, "content") + "</p></body></html>");
        });

        s.route("app/checkVersion", r -> {
            JsonObject latest = s.table("appVersion").get(0).getAsJsonObject().deepCopy();
            latest.addProperty("update", newer(str(latest, "versionName"), r.need("version")));
            return latest;
        });
    }

    private static List<JsonObject> sorted(Iterable<?> rows, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add((JsonObject) e));
        list.sort(order);
        return list;
    }

    /** A drama as the discovery rows show it. */
    private static JsonObject video(StandInServer s, String id, String desc) {
        JsonObject video = s.get("videos", "id", id), o = new JsonObject();
        o.add("id", video.get("id"));
        o.add("title", video.get("title"));
        o.add("photo", video.get("photo"));
        o.addProperty("desc", desc);
        return o;
    }

    private static String reporter(StandInServer.Req r) {
        return r.uid == null ? "" : r.uid;
    }

    private static boolean reported(StandInServer s, StandInServer.Req r, String id) {
        return mine(s, "homeReports", reporter(r), "id", id) != null;
    }

    private static Object report(StandInServer s, StandInServer.Req r, String id, String reasons) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", reporter(r));
        o.addProperty("id", id);
        o.addProperty("reasons", reasons);
        o.addProperty("time", System.currentTimeMillis());
        s.table("homeReports").add(o);
        return new StandInServer.Answer("感谢反馈", null);
    }

    /** A feed card, with the title, picture and line of what it opens where it has none of its own. */
    private static JsonObject card(StandInServer s, JsonObject row) {
        JsonObject o = row.deepCopy();
        String id = str(row, "targetId");
        switch (row.get("target").getAsInt()) {
            case 0:
                fill(o, s.find("videos", "id", id), "title", "title", "imageUrl", "photo", "subTitle", "subtypeTxt");
                break;
            case 1:
                fill(o, s.find("inventories", "id", id), "title", "title", "imageUrl", "cover", "subTitle", "desc");
                break;
            case 2:
                fill(o, s.find("topics", "id", id), "title", "topicName", "imageUrl", "imageUrl", "subTitle", "description");
                break;
            case 3:
                fill(o, s.find("articles", "id", id), "title", "title", "imageUrl", "imageUrl", "subTitle", "sourceName");
                break;
            case 4:
                fill(o, s.find("modules", "id", id), "title", "title", "imageUrl", "imageUrl", "bgColor", "bgColor", "moduleType", "moduleType");
                break;
        }
        return o;
    }

    /** Copies the target's fields (pairs: to, from) that the card lacks. */
    private static void fill(JsonObject o, JsonObject target, String... pairs) {
        for (int i = 0; target != null && i < pairs.length; i += 2) {
            if (!o.has(pairs[i])) {
                o.add(pairs[i], target.get(pairs[i + 1]));
            }
        }
    }

    /** An article's related drama (0), drama list (1) or topic (2) with its figures; null when gone. */
    private static JsonObject related(StandInServer s, JsonObject ref) {
        int target = ref.get("target").getAsInt();
        String id = str(ref, "id");
        JsonObject row = s.find(target == 0 ? "videos" : target == 1 ? "inventories" : "topics", "id", id);
        if (row == null) {
            return null;
        }
        JsonObject extras = new JsonObject(), o = new JsonObject();
        o.addProperty("target", target);
        o.addProperty("id", id);
        o.addProperty("title", str(row, "title") + str(row, "topicName"));
        if (target == 0) {
            o.addProperty("imageUrl", str(row, "photo"));
            extras.add("rating", row.get("rating"));
            extras.addProperty("hot", str(row, "hot"));
        } else if (target == 1) {
            o.addProperty("imageUrl", str(row, "cover"));
            JsonArray titles = new JsonArray();
            row.getAsJsonArray("items").forEach(v -> titles.add(str(s.find("videos", "id", v.getAsString()), "title")));
            extras.add("seriesTitles", titles);
            extras.addProperty("favoriteCount", row.getAsJsonArray("collectors").size());
        } else {
            o.addProperty("imageUrl", str(row, "imageUrl"));
            extras.addProperty("joinCount", rows(s, "notes", note -> str(note, "topicId").equals(id)).size());
        }
        o.addProperty("extras", extras.toString());
        return o;
    }

    /** Whether version a is after version b, "1.10.0" after "1.9.2". */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
