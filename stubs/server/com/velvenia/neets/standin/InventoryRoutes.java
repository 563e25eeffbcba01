package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.velvenia.neets.standin.DetailRoutes.mine;
import static com.velvenia.neets.standin.DetailRoutes.rows;
import static com.velvenia.neets.standin.DetailRoutes.str;

/**
 * Drama lists (inventories), followed (follows) and watched (watched) dramas, and the watch
 * history (footprints). List covers uploaded here are kept in memory and served by id.
 */
class InventoryRoutes {
    static void register(StandInServer s) {
        Map<String, byte[]> images = new HashMap<>();

        // ---- drama lists ----
        s.route("inventory/createList", r -> {
            String uid = r.user().get("aliasId").getAsString();
            return sheets(s, r, inv -> uid.equals(str(inv, "userId")), byTime("time"));
        });
        s.route("inventory/collectList", r -> {
            JsonPrimitive uid = r.user().get("aliasId").getAsJsonPrimitive();
            return sheets(s, r, inv -> inv.getAsJsonArray("collectors").contains(uid), byTime("time"));
        });
        s.route("inventory/recommend", r -> sheets(s, r,
                inv -> !str(inv, "userId").equals(r.uid) && inv.getAsJsonArray("items").size() > 0,
                Comparator.comparingInt((JsonObject inv) -> -inv.getAsJsonArray("collectors").size()).thenComparing(byTime("time"))));
        s.route("inventory/create", r -> {
            String title = r.str("title");
            if (title == null || title.trim().isEmpty()) {
                throw new StandInServer.Fail("清单名称不能为空");
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("id", s.newId());
            inv.addProperty("userId", r.user().get("aliasId").getAsString());
            inv.addProperty("title", title.trim());
            inv.addProperty("desc", "");
            inv.addProperty("cover", "");
            inv.add("items", new JsonArray());
            inv.add("collectors", new JsonArray());
            inv.addProperty("time", System.currentTimeMillis());
            s.table("inventories").add(inv);
            return new StandInServer.Answer("创建成功", null);
        });
        s.route("inventory/edit", r -> {
            JsonObject inv = own(s, r);
            inv.addProperty("title", r.need("title"));
            inv.addProperty("desc", r.str("remark") == null ? "" : r.str("remark"));
            inv.addProperty("cover", r.str("imageUrl") == null ? "" : r.str("imageUrl"));
            return new StandInServer.Answer("保存成功", null);
        });
        s.route("inventory/upload", r -> {
            own(s, r);
            if (r.raw.length == 0) {
                throw new StandInServer.Fail("图片为空");
            }
            String id = s.newId();
            images.put(id, r.raw);
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", s.url() + "inventory/image?id=" + id);
            JsonArray list = new JsonArray();
            list.add(image);
            return list;
        });
        s.route("inventory/image", r -> {
            byte[] image = images.get(r.need("id"));
            if (image == null) {
                throw new StandInServer.Fail(404, "图片不存在");
            }
            return new StandInServer.Raw(image);
        });
        s.route("inventory/delete", r -> {
            s.table("inventories").remove(own(s, r));
            return new StandInServer.Answer("删除成功", null);
        });
        s.route("inventory/collect", r -> {
            JsonPrimitive uid = r.user().get("aliasId").getAsJsonPrimitive();
            JsonObject inv = s.get("inventories", "id", r.need("colId"));
            if (uid.getAsString().equals(str(inv, "userId"))) {
                throw new StandInServer.Fail("不能收藏自己的清单");
            }
            if (!inv.getAsJsonArray("collectors").contains(uid)) {
                inv.getAsJsonArray("collectors").add(uid);
            }
            return new StandInServer.Answer("收藏成功", null);
        });
        s.route("inventory/uncollect", r -> {
            JsonPrimitive uid = r.user().get("aliasId").getAsJsonPrimitive();
            s.get("inventories", "id", r.need("colId")).getAsJsonArray("collectors").remove(uid);
            return new StandInServer.Answer("已取消收藏", null);
        });
        s.route("inventory/detail", r -> {
            JsonObject inv = s.get("inventories", "id", r.need("colId"));
            JsonArray items = inv.getAsJsonArray("items");
            JsonObject first = items.size() > 0 ? s.find("videos", "id", items.get(0).getAsString()) : null;
            JsonObject owner = s.find("users", "aliasId", str(inv, "userId"));
            JsonObject d = new JsonObject();
            d.addProperty("title", str(inv, "title"));
            d.addProperty("remark", str(inv, "desc"));
            d.addProperty("imageUrl", str(inv, "cover"));
            d.addProperty("bgImageUrl", !str(inv, "cover").isEmpty() || first == null ? str(inv, "cover") : str(first, "bgPhoto"));
            d.addProperty("rgb", first == null ? "333333" : str(first, "rgb"));
            d.addProperty("itemCount", items.size());
            int reach = 0;
            for (JsonElement id : items) {
                reach += row(s, "watched", r.uid, id.getAsString()) != null ? 1 : 0;
            }
            d.addProperty("reachCount", reach);
            JsonArray collectors = inv.getAsJsonArray("collectors");
            d.addProperty("favoriteCount", collectors.size());
            JsonArray avatars = new JsonArray();
            for (int i = 0; i < collectors.size() && i < 3; i++) {
                JsonObject user = s.find("users", "aliasId", collectors.get(i).getAsString());
                avatars.add(user == null ? "" : str(user, "avatar"));
            }
            d.add("collectorsAvatar", avatars);
            d.addProperty("insertUserAvatar", owner == null ? "" : str(owner, "avatar"));
            d.addProperty("insertUserName", owner == null ? "" : str(owner, "nickName"));
            d.addProperty("collector", r.uid != null && collectors.contains(new JsonPrimitive(r.uid)));
            return d;
        });
        s.route("inventory/items", r -> {
            JsonArray items = s.get("inventories", "id", r.need("colId")).getAsJsonArray("items");
            int page = r.num("page", 1);
            int size = r.num("pageSize", 10);
            JsonArray list = new JsonArray();
            for (JsonElement id : StandInServer.page(items, page, size).getAsJsonArray("list")) {
                JsonObject video = s.get("videos", "id", id.getAsString());
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "title", "photo", "subtypeTxt", "currentSeries"}) {
                    o.add(f, video.get(f));
                }
                // 1 watched, 0 followed, null neither
                o.addProperty("opState", row(s, "watched", r.uid, id.getAsString()) != null ? Integer.valueOf(1)
                        : row(s, "follows", r.uid, id.getAsString()) != null ? Integer.valueOf(0) : null);
                list.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("more", page * size < items.size());
            JsonObject o = new JsonObject();
            o.add("pageResult", result);
            return o;
        });
        s.route("inventory/deleteItem", r -> {
            own(s, r).getAsJsonArray("items").remove(new JsonPrimitive(r.need("itemId")));
            return new StandInServer.Answer("已从清单移除", null);
        });

        // ---- followed and watched dramas ----
        s.route("inventory/subscribe", r -> {
            String uid = r.user().get("aliasId").getAsString();
            String videoId = s.get("videos", "id", r.need("itemId")).get("id").getAsString();
            if (row(s, "follows", uid, videoId) == null) {
                JsonObject follow = mark(uid, videoId);
                follow.addProperty("top", 0);
                s.table("follows").add(follow);
            }
            // following a watched drama again means watching it again
            s.table("watched").remove(row(s, "watched", uid, videoId));
            return new StandInServer.Answer("追剧成功", null);
        });
        s.route("inventory/cancelSubscribe", r -> {
            String uid = r.user().get("aliasId").getAsString();
            s.table("follows").remove(row(s, "follows", uid, r.need("itemId")));
            s.table("watched").remove(row(s, "watched", uid, r.need("itemId")));
            return new StandInServer.Answer("已取消追剧", null);
        });
        s.route("inventory/setWatched", r -> {
            String uid = r.user().get("aliasId").getAsString();
            String videoId = s.get("videos", "id", r.need("itemId")).get("id").getAsString();
            if (row(s, "watched", uid, videoId) != null) {
                throw new StandInServer.Fail("已经标记过看完了");
            }
            s.table("watched").add(mark(uid, videoId));
            return new StandInServer.Answer("已标记为看完", null);
        });
        s.route("inventory/toTop", r -> pin(s, r, System.currentTimeMillis(), "已置顶"));
        s.route("inventory/cancelTop", r -> pin(s, r, 0, "已取消置顶"));
        // followed, not yet watched, pinned first, then newest
        s.route("inventory/byTime", r -> {
            String uid = r.user().get("aliasId").getAsString();
            List<JsonObject> rows = mine(s, "follows", uid, f -> row(s, "watched", uid, str(f, "videoId")) == null);
            rows.sort(byTime("top").thenComparing(byTime("time")));
            return dramas(s, r, uid, rows);
        });
        // followed, not yet watched, and watched lately, the latest first
        s.route("inventory/byWatched", r -> {
            String uid = r.user().get("aliasId").getAsString();
            List<JsonObject> rows = mine(s, "follows", uid,
                    f -> row(s, "watched", uid, str(f, "videoId")) == null && last(s, uid, str(f, "videoId")) != null);
            rows.sort(Comparator.comparingLong(f -> -last(s, uid, str(f, "videoId")).get("time").getAsLong()));
            return dramas(s, r, uid, rows);
        });
        // watched, pinned first, then the latest marked
        s.route("inventory/watchedList", r -> {
            String uid = r.user().get("aliasId").getAsString();
            List<JsonObject> rows = mine(s, "watched", uid, w -> true);
            rows.sort(Comparator.comparingLong((JsonObject w) -> -top(s, uid, str(w, "videoId"))).thenComparing(byTime("time")));
            return dramas(s, r, uid, rows);
        });

        // ---- the watch history: a row a drama, its latest footprint ----
        s.route("footprint/list", r -> {
            String uid = r.user().get("aliasId").getAsString();
            List<JsonObject> latest = mine(s, "footprints", uid, f -> f == last(s, uid, str(f, "videoId")));
            latest.sort(byTime("time"));
            JsonArray all = new JsonArray();
            for (JsonObject f : latest) {
                JsonObject video = s.get("videos", "id", str(f, "videoId"));
                JsonObject o = new JsonObject();
                for (String field : new String[]{"id", "title", "photo"}) {
                    o.add(field, video.get(field));
                }
                o.addProperty("seriesNum", num(s, f));
                o.add("time", f.get("time"));
                all.add(o);
            }
            return StandInServer.page(all, r.num("page", 1), r.num("pageSize", 10));
        });
        s.route("footprint/delete", r -> {
            String uid = r.user().get("aliasId").getAsString();
            String videoId = r.need("videoId");
            mine(s, "footprints", uid, f -> videoId.equals(str(f, "videoId"))).forEach(s.table("footprints")::remove);
            return new StandInServer.Answer("已删除", null);
        });
    }

    /** Newest (largest) first. */
    private static Comparator<JsonObject> byTime(String field) {
        return Comparator.comparingLong(o -> o.has(field) ? -o.get(field).getAsLong() : 0);
    }

    /** The user's row of a table for this drama, or null. */
    private static JsonObject row(StandInServer s, String table, String uid, String videoId) {
        return mine(s, table, uid, "videoId", videoId);
    }

    private static JsonObject mark(String uid, String videoId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("videoId", videoId);
        o.addProperty("time", System.currentTimeMillis());
        return o;
    }

    /** The user's latest footprint on this drama, or null. */
    private static JsonObject last(StandInServer s, String uid, String videoId) {
        List<JsonObject> rows = mine(s, "footprints", uid, o -> videoId.equals(str(o, "videoId")));
        rows.sort(byTime("time"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The episode number of a footprint, 0 when its episode is unknown. */
    private static int num(StandInServer s, JsonObject footprint) {
        JsonObject series = footprint == null ? null : s.find("series", "id", str(footprint, "seriesId"));
        return series == null ? 0 : series.get("num").getAsInt();
    }

    private static long top(StandInServer s, String uid, String videoId) {
        JsonObject follow = row(s, "follows", uid, videoId);
        return follow == null ? 0 : follow.get("top").getAsLong();
    }

    private static StandInServer.Answer pin(StandInServer s, StandInServer.Req r, long top, String message) {
        JsonObject follow = row(s, "follows", r.user().get("aliasId").getAsString(), r.need("itemId"));
        if (follow == null) {
            throw new StandInServer.Fail("还没有追这部剧");
        }
        follow.addProperty("top", top);
        return new StandInServer.Answer(message, null);
    }

    /** A page of dramas, as SubscribeItemBean has them. */
    private static JsonObject dramas(StandInServer s, StandInServer.Req r, String uid, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        for (JsonObject o : rows) {
            String videoId = str(o, "videoId");
            JsonObject video = s.get("videos", "id", videoId);
            JsonObject d = new JsonObject();
            for (String field : new String[]{"id", "title", "photo", "currentSeries"}) {
                d.add(field, video.get(field));
            }
            d.addProperty("watchedSeries", num(s, last(s, uid, videoId)));
            d.addProperty("top", top(s, uid, videoId));
            all.add(d);
        }
        return StandInServer.page(all, r.num("page", 1), r.num("pageSize", 10));
    }

    /** A page of drama lists, as InventoryListBean has them. */
    private static JsonObject sheets(StandInServer s, StandInServer.Req r, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        List<JsonObject> found = rows(s, "inventories", test);
        found.sort(order);
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return StandInServer.page(all, r.num("page", 1), r.num("pageSize", 10));
    }

    /** The list named by colId, refused unless it is the user's own. */
    private static JsonObject own(StandInServer s, StandInServer.Req r) {
        JsonObject inv = s.get("inventories", "id", r.need("colId"));
        if (!str(inv, "userId").equals(r.user().get("aliasId").getAsString())) {
            throw new StandInServer.Fail("只能修改自己的清单");
        }
        return inv;
    }
}
