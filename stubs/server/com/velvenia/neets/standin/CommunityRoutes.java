package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Topics, notes, modules, likes, replies and users' personal pages. Tables (rows are appended, so
 * a table's order is its time order; topic and note ids are numbers):
 *   topics  [id, topicName, imageUrl, description, userId (who made it), followers:[userId]]
 *   notes   [id, topicId, userId, title, content, noteType (1 text, 2 video), noteVideo {videoUrl, width, height}]
 *   modules [id, title, moduleType (0 the custom entries, 1 topics, 4 dramas as a list, 3 dramas as a grid),
 *            bgColor, imageUrl, topicIds:[topics.id], videoIds:[videos.id],
 *            customs:[{moduleType, resourceId, noteType, itemId, srcUrl, title, imageUrl}] (TopicHomeBean.CustomsBean)]
 *   replies [id, noteId, userId, content]; likes [userId, noteId]; userFollows [userId, followId] (userId follows followId)
 * Rows go out through topic(s, row), which adds joinCount (how many follow the topic or wrote in it), and
 * note(s, uid, row), which adds topicName, nickName and avatar of the writer, likeCount, liked (1 when uid
 * liked it) and replyCount. Also reads users, videos, and the drama lists' inventories and follows.
 */
class CommunityRoutes {
    static void register(StandInServer s) {
        // The custom entries (of the moduleType 0 module) and each other module with its first three items.
        s.route("topic/home", r -> {
            JsonObject home = new JsonObject();
            JsonArray modules = new JsonArray();
            for (JsonObject m : rows(s, "modules", m -> true)) {
                if (m.get("moduleType").getAsInt() == 0) {
                    JsonObject custom = new JsonObject();
                    custom.add("customs", m.get("customs"));
                    home.add("customModules", custom);
                } else {
                    modules.add(module(s, m, 3));
                }
            }
            home.add("modules", modules);
            return home;
        });
        s.route("module/detail", r -> module(s, s.get("modules", "id", r.need("moduleId")), Integer.MAX_VALUE));
        s.route("topic/byModule", r -> page(r, module(s, s.get("modules", "id", r.need("moduleId")), Integer.MAX_VALUE).getAsJsonArray("topics")));

        s.route("topic/search", r -> page(r, topics(s, r.need("keyWord"))));
        s.route("topic/detail", r -> {
            JsonObject t = topic(s, s.get("topics", "id", r.need("topicId")));
            t.addProperty("followed", r.uid != null && has(t.getAsJsonArray("followers"), r.uid));
            return t;
        });
        s.route("topic/notes", r -> {
            String id = r.need("topicId");
            return page(r, notes(s, r.uid, rows(s, "notes", n -> id.equals(str(n, "topicId")))));
        });
        s.route("topic/add", r -> {
            String uid = uid(r);
            String name = r.need("topicName").trim();
            if (s.find("topics", "topicName", name) != null) {
                throw new StandInServer.Fail("话题已存在");
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", Integer.parseInt(s.newId()));
            t.addProperty("topicName", name);
            t.addProperty("imageUrl", "");
            t.addProperty("description", r.str("description") == null ? "" : r.str("description"));
            t.addProperty("userId", uid);
            t.add("followers", new JsonArray());
            s.table("topics").add(t);
            return new StandInServer.Answer("话题创建成功", topic(s, t));
        });
        // Follows the topic, or stops following it; answers whether it is now followed.
        s.route("topic/follow", r -> {
            String uid = uid(r);
            JsonArray followers = s.get("topics", "id", r.need("topicId")).getAsJsonArray("followers");
            boolean followed = !followers.remove(new JsonPrimitive(uid));
            if (followed) {
                followers.add(uid);
            }
            return new StandInServer.Answer(followed ? "关注成功" : "已取消关注", followed);
        });

        // The most liked notes first, the newest first among equals.
        s.route("note/recommend", r -> {
            List<JsonObject> list = notes(s, r.uid, rows(s, "notes", n -> true));
            list.sort((a, b) -> b.get("likeCount").getAsInt() - a.get("likeCount").getAsInt());
            return page(r, list);
        });
        s.route("note/detail", r -> note(s, r.uid, s.get("notes", "id", r.need("noteId"))));
        s.route("note/like", r -> like(s, r, true));
        s.route("note/unlike", r -> like(s, r, false));
        s.route("note/likedUsers", r -> {
            String id = r.need("noteId");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject like : newest(rows(s, "likes", l -> id.equals(str(l, "noteId"))))) {
                users.add(user(s, str(like, "userId")));
            }
            return page(r, users);
        });
        s.route("note/replies", r -> {
            String id = r.need("noteId");
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : rows(s, "replies", x -> id.equals(str(x, "noteId")))) {
                replies.add(reply(s, reply));
            }
            return replies;
        });
        s.route("note/reply", r -> {
            String uid = uid(r);
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StandInServer.Fail("回复内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", s.newId());
            reply.add("noteId", s.get("notes", "id", r.need("noteId")).get("id"));
            reply.addProperty("userId", uid);
            reply.addProperty("content", content.trim());
            s.table("replies").add(reply);
            return new StandInServer.Answer("回复成功", reply(s, reply));
        });

        s.route("personal/home", r -> {
            String id = r.need("userId");
            JsonObject u = user(s, id);
            u.addProperty("followCount", rows(s, "userFollows", f -> id.equals(str(f, "userId"))).size());
            u.addProperty("fansCount", rows(s, "userFollows", f -> id.equals(str(f, "followId"))).size());
            u.addProperty("zanCount", rows(s, "likes", l -> id.equals(str(l, "userId"))).size());
            u.addProperty("followed", r.uid != null && !follows(s, r.uid, id).isEmpty());
            return u;
        });
        // Follows the user, or stops following; answers whether the user is now followed.
        s.route("personal/follow", r -> {
            String uid = uid(r);
            String id = r.need("userId");
            if (uid.equals(id)) {
                throw new StandInServer.Fail("不能关注自己");
            }
            user(s, id);
            List<JsonObject> old = follows(s, uid, id);
            if (old.isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", uid);
                f.addProperty("followId", id);
                s.table("userFollows").add(f);
            } else {
                s.table("userFollows").remove(old.get(0));
            }
            return new StandInServer.Answer(old.isEmpty() ? "关注成功" : "已取消关注", old.isEmpty());
        });
        s.route("personal/follows", r -> users(s, r, "userId", "followId"));
        s.route("personal/fans", r -> users(s, r, "followId", "userId"));
        s.route("personal/notes", r -> {
            String id = r.need("userId");
            return page(r, notes(s, r.uid, rows(s, "notes", n -> id.equals(str(n, "userId")))));
        });
        s.route("personal/likedNotes", r -> {
            String id = r.need("userId");
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject like : newest(rows(s, "likes", l -> id.equals(str(l, "userId"))))) {
                notes.add(note(s, r.uid, s.get("notes", "id", str(like, "noteId"))));
            }
            return page(r, notes);
        });
        s.route("personal/topics", r -> {
            String id = r.need("userId");
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : rows(s, "topics", t -> has(t.getAsJsonArray("followers"), id))) {
                topics.add(topic(s, t));
            }
            return page(r, topics);
        });
        // The drama lists the user made (inventories), newest first.
        s.route("personal/lists", r -> {
            String id = r.need("userId");
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject list : byTime(rows(s, "inventories", i -> id.equals(str(i, "userId"))))) {
                JsonObject row = new JsonObject();
                row.add("id", list.get("id"));
                row.add("title", list.get("title"));
                row.add("cover", list.get("cover"));
                row.addProperty("count", list.has("items") ? list.getAsJsonArray("items").size() : 0);
                lists.add(row);
            }
            return page(r, lists);
        });
        // The dramas the user follows (follows), newest first.
        s.route("personal/subscribes", r -> {
            String id = r.need("userId");
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject f : byTime(rows(s, "follows", f -> id.equals(str(f, "userId"))))) {
                JsonObject video = s.find("videos", "id", str(f, "videoId"));
                if (video != null) {
                    videos.add(video);
                }
            }
            return page(r, videos);
        });
    }

    /** Topics whose name holds the key, with their joinCount. */
    static List<JsonObject> topics(StandInServer s, String key) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : rows(s, "topics", t -> has(t, "topicName", key))) {
            topics.add(topic(s, t));
        }
        return topics;
    }

    static JsonObject topic(StandInServer s, JsonObject t) {
        JsonObject out = t.deepCopy();
        Set<String> joined = new HashSet<>();
        for (JsonElement f : t.getAsJsonArray("followers")) {
            joined.add(f.getAsString());
        }
        for (JsonObject n : rows(s, "notes", n -> str(n, "topicId").equals(str(t, "id")))) {
            joined.add(str(n, "userId"));
        }
        out.addProperty("joinCount", String.valueOf(joined.size()));
        return out;
    }

    static JsonObject note(StandInServer s, String uid, JsonObject n) {
        JsonObject out = n.deepCopy();
        String id = str(n, "id");
        JsonObject topic = s.find("topics", "id", str(n, "topicId"));
        out.addProperty("topicName", topic == null ? "" : str(topic, "topicName"));
        JsonObject writer = user(s, str(n, "userId"));
        out.add("nickName", writer.get("nickName"));
        out.add("avatar", writer.get("avatar"));
        List<JsonObject> likes = rows(s, "likes", l -> id.equals(str(l, "noteId")));
        out.addProperty("likeCount", likes.size());
        out.addProperty("liked", likes.stream().anyMatch(l -> str(l, "userId").equals(uid)) ? 1 : 0);
        out.addProperty("replyCount", rows(s, "replies", x -> id.equals(str(x, "noteId"))).size());
        return out;
    }

    /** The notes, newest first. */
    private static List<JsonObject> notes(StandInServer s, String uid, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest(rows)) {
            out.add(note(s, uid, n));
        }
        return out;
    }

    private static Object like(StandInServer s, StandInServer.Req r, boolean like) {
        String uid = uid(r);
        String id = str(s.get("notes", "id", r.need("noteId")), "id");
        List<JsonObject> mine = rows(s, "likes", l -> id.equals(str(l, "noteId")) && uid.equals(str(l, "userId")));
        if (like != mine.isEmpty()) {
            throw new StandInServer.Fail(like ? "已经赞过了" : "还没有赞过");
        }
        if (like) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.addProperty("noteId", Integer.parseInt(id));
            s.table("likes").add(row);
        } else {
            s.table("likes").remove(mine.get(0));
        }
        return new StandInServer.Answer(like ? "点赞成功" : "已取消点赞", rows(s, "likes", l -> id.equals(str(l, "noteId"))).size());
    }

    /** A module with its first n topics and dramas. */
    private static JsonObject module(StandInServer s, JsonObject m, int n) {
        JsonObject out = m.deepCopy();
        JsonArray topics = new JsonArray();
        JsonArray videos = new JsonArray();
        for (JsonElement id : m.has("topicIds") ? m.getAsJsonArray("topicIds") : new JsonArray()) {
            if (topics.size() < n) {
                topics.add(topic(s, s.get("topics", "id", id.getAsString())));
            }
        }
        for (JsonElement id : m.has("videoIds") ? m.getAsJsonArray("videoIds") : new JsonArray()) {
            if (videos.size() < n) {
                videos.add(s.get("videos", "id", id.getAsString()));
            }
        }
        out.add("topics", topics);
        out.add("videos", videos);
        return out;
    }

    /** A page of the users whom a userFollows row names in its other field, for rows whose field "by" is the userId asked. */
    private static JsonObject users(StandInServer s, StandInServer.Req r, String by, String other) {
        String id = r.need("userId");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : newest(rows(s, "userFollows", f -> id.equals(str(f, by))))) {
            users.add(user(s, str(f, other)));
        }
        return page(r, users);
    }

    private static List<JsonObject> follows(StandInServer s, String uid, String id) {
        return rows(s, "userFollows", f -> uid.equals(str(f, "userId")) && id.equals(str(f, "followId")));
    }

    private static JsonObject user(StandInServer s, String id) {
        JsonObject u = s.get("users", "aliasId", id);
        JsonObject out = new JsonObject();
        out.addProperty("userId", id);
        out.add("nickName", u.get("nickName"));
        out.add("avatar", u.get("avatar"));
        out.add("sign", u.get("sign"));
        return out;
    }

    private static JsonObject reply(StandInServer s, JsonObject reply) {
        JsonObject out = user(s, str(reply, "userId"));
        out.add("content", reply.get("content"));
        return out;
    }

    static String uid(StandInServer.Req r) {
        return str(r.user(), "aliasId");
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Whether the field holds the key, in any case. */
    static boolean has(JsonObject o, String field, String key) {
        return o.has(field) && str(o, field).toLowerCase().contains(key.toLowerCase());
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> rows(StandInServer s, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Rows that carry a time, the latest first. */
    private static List<JsonObject> byTime(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return rows;
    }

    private static JsonObject page(StandInServer.Req r, Iterable<? extends JsonElement> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return StandInServer.page(all, r.num("page", 1), r.num("pageSize", 10));
    }
}
