package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.velvenia.neets.standin.DetailRoutes.mine;

/**
 * Start-up config, menu state, open-screen ads, settings, the user's profile edits and the my tab.
 * Tables: script (one row, the ScriptBean JSON), menu [menuId, desc], ads [position, adType,
 * channel (absent: every channel), adSource, thirdPartyAd, selfRunAd, displayIndex,
 * everyCountDisplay], settings [userId, msgType, open].
 */
class MyRoutes {
    static void register(StandInServer s) {
        s.route("app/initScript", r -> s.table("script").get(0));

        s.route("app/menuState", r -> {
            JsonObject state = new JsonObject();
            state.add("home", s.table("menu"));
            return new StandInServer.Raw(state);
        });

        // The ads of a place: per ad type the first row for this channel (or for every channel).
        s.route("ad/info", r -> {
            String position = r.need("position");
            String channel = r.str("channel");
            JsonArray types = new JsonArray();
            JsonObject map = new JsonObject();
            for (JsonElement e : s.table("ads")) {
                JsonObject ad = e.getAsJsonObject();
                String type = ad.get("adType").getAsString();
                if (!position.equals(ad.get("position").getAsString()) || map.has(type)
                        || ad.has("channel") && !ad.get("channel").getAsString().equals(channel)) {
                    continue;
                }
                types.add(ad.get("adType"));
                map.add(type, ad);
            }
            JsonObject result = new JsonObject();
            result.add("adTypeList", types);
            result.add("adMap", map);
            return result;
        });

        // Like (0) and comment-count (1) notices; on unless the user turned them off.
        s.route("my/messageSetting", r -> {
            String uid = r.user().get("aliasId").getAsString();
            JsonArray list = new JsonArray();
            for (int type = 0; type < 2; type++) {
                JsonObject row = setting(s, uid, type);
                JsonObject item = new JsonObject();
                item.addProperty("msgType", type);
                item.addProperty("open", row == null || row.get("open").getAsBoolean());
                list.add(item);
            }
            return list;
        });

        s.route("my/setMessage", r -> {
            String uid = r.user().get("aliasId").getAsString();
            int type = r.num("msgType", -1);
            if (type != 0 && type != 1) {
                throw new StandInServer.Fail(400, "未知的通知类型");
            }
            boolean open = Boolean.parseBoolean(r.need("open"));
            JsonObject row = setting(s, uid, type);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", uid);
                row.addProperty("msgType", type);
                s.table("settings").add(row);
            }
            row.addProperty("open", open);
            return new StandInServer.Answer(open ? "已开启通知" : "已关闭通知", null);
        });

        // Changes the nickName (1 to 12 characters) or the sign (at most 20); answers the value stored.
        s.route("my/editUser", r -> {
            JsonObject user = r.user();
            String nickName = r.str("nickName");
            String sign = r.str("sign");
            if (nickName != null) {
                if (nickName.trim().isEmpty()) {
                    throw new StandInServer.Fail(400, "昵称不能为空");
                }
                if (nickName.length() > 12) {
                    throw new StandInServer.Fail(400, "昵称最多12个字");
                }
                user.addProperty("nickName", nickName);
                return new StandInServer.Answer("修改成功", nickName);
            }
            if (sign == null) {
                throw new StandInServer.Fail(400, "缺少参数 nickName 或 sign");
            }
            if (sign.length() > 20) {
                throw new StandInServer.Fail(400, "签名最多20个字");
            }
            user.addProperty("sign", sign);
            return new StandInServer.Answer("修改成功", sign);
        });

        // The my tab's header: the profile and the counts of the user's rows.
        s.route("my/info", r -> {
            JsonObject user = r.user();
            String uid = user.get("aliasId").getAsString();
            JsonObject info = new JsonObject();
            info.add("nickName", user.get("nickName"));
            info.add("sign", user.get("sign"));
            info.add("avatar", user.get("avatar"));
            info.addProperty("subscribeNum", count(s, "follows", uid));
            info.addProperty("watchedNum", count(s, "watched", uid));
            info.addProperty("inventoryNum", count(s, "inventories", uid));
            info.addProperty("footprintNum", count(s, "footprints", uid));
            return info;
        });
    }

    private static JsonObject setting(StandInServer s, String uid, int type) {
        return mine(s, "settings", uid, "msgType", String.valueOf(type));
    }

    private static int count(StandInServer s, String table, String uid) {
        return mine(s, table, uid, row -> true).size();
    }
}
