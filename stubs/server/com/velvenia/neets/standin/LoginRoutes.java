package com.velvenia.neets.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import com.velvenia.neets.standin.StandInServer.Answer;
import com.velvenia.neets.standin.StandInServer.Fail;

/**
 * Accounts: registration, login, SMS codes, WeChat, binding and the user's profile.
 * SMS codes are kept in the table smsCodes {randomKey, phone, code, purpose, password, time} and
 * logged as a gateway would send them. A WeChat code stands for the identity "wx-union-" + code.
 */
class LoginRoutes {
    private static final Random RANDOM = new Random();
    private static final String[] USER_TABLES = {"follows", "watched", "footprints", "inventories", "notes", "replies", "likes"};

    static void register(StandInServer s) {
        Set<String> oldPhoneChecked = new HashSet<>();
        Map<String, List<String>> mergeRequests = new HashMap<>();

        s.route("user/checkAccount", r -> {
            boolean exists = byPhone(s, r.need("account")) != null;
            if ("register".equals(r.str("method"))) {
                return new Answer(exists ? "该手机号已注册，请直接登录" : "该手机号可以注册", null);
            }
            return new Answer(exists ? "该手机号已注册" : "该手机号未注册", null);
        });
        s.route("user/getCode", r -> sendCode(s, phone(r, "phone"), "code", null));
        s.route("user/registGetCode", r -> {
            if (byPhone(s, phone(r, "account")) != null) {
                throw new Fail("该手机号已注册");
            }
            return sendCode(s, r.str("account"), "register", r.need("password"));
        });
        s.route("user/regist", r -> {
            JsonObject code = checkCode(s, r, "register");
            if (byPhone(s, r.str("phone")) != null) {
                throw new Fail("该手机号已注册");
            }
            return uid(newUser(s, r.str("phone"), code.get("password").getAsString(), ""));
        });
        s.route("user/phoneLogin", r -> {
            String account = r.need("account");
            String password = r.need("password");
            boolean known = false;
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("phone").getAsString().equals(account)) {
                    known = true;
                    // The stored password is compared ignoring letter case, so passwords that
                    // differ only in case all log in. An account with this phone but another
                    // password makes the route fail with the wrong-password message rather than
                    // the unregistered one.
                    if (password.equalsIgnoreCase(u.get("password").getAsString())) {
                        return uid(u);
                    }
                }
            }
            throw new Fail(known ? "密码错误" : "该手机号未注册");
        });
        s.route("user/smsLogin", r -> {
            checkCode(s, r, "code");
            JsonObject u = byPhone(s, r.str("phone"));
            return uid(u != null ? u : newUser(s, r.str("phone"), "", ""));
        });
        s.route("user/resetPasswordCode", r -> {
            if (byPhone(s, phone(r, "account")) == null) {
                throw new Fail("该手机号未注册");
            }
            return sendCode(s, r.str("account"), "forget", r.need("password"));
        });
        s.route("user/resetPassword", r -> {
            JsonObject code = checkCode(s, r, "forget");
            JsonObject u = byPhone(s, r.str("phone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            setPassword(u, code.get("password").getAsString());
            return uid(u);
        });
        s.route("user/setPassword", r -> {
            setPassword(r.user(), r.need("password"));
            return new Answer("密码设置成功", null);
        });
        s.route("user/bindPhone", r -> {
            JsonObject u = r.user();
            checkCode(s, r, "code");
            u.addProperty("phone", r.str("phone"));
            u.addProperty("unbindWx", true);
            return new Answer("手机号绑定成功", null);
        });
        s.route("user/resetPhoneStep1", r -> {
            JsonObject u = r.user();
            if (!u.get("phone").getAsString().equals(r.need("phone"))) {
                throw new Fail("原手机号不正确");
            }
            oldPhoneChecked.add(r.uid);
            return new Answer("验证通过", null);
        });
        s.route("user/resetPhoneStep2", r -> {
            r.user();
            if (!oldPhoneChecked.contains(r.uid)) {
                throw new Fail("请先验证原手机号");
            }
            if (byPhone(s, phone(r, "phone")) != null) {
                throw new Fail("该手机号已被使用");
            }
            return sendCode(s, r.str("phone"), "reset", null);
        });
        s.route("user/resetPhoneStep3", r -> {
            JsonObject u = r.user();
            if (!oldPhoneChecked.contains(r.uid)) {
                throw new Fail("请先验证原手机号");
            }
            checkCode(s, r, "reset");
            u.addProperty("phone", r.str("phone"));
            oldPhoneChecked.remove(r.uid);
            return new Answer("手机号修改成功", null);
        });
        s.route("user/wxLogin", r -> {
            String unionid = "wx-union-" + r.need("code");
            JsonObject u = s.find("users", "unionid", unionid);
            return uid(u != null ? u : newUser(s, "", "", unionid));
        });
        s.route("user/bindWeChat", r -> {
            JsonObject u = r.user();
            if (!u.get("unionid").getAsString().isEmpty()) {
                throw new Fail("已绑定微信");
            }
            u.addProperty("unionid", "wx-union-" + r.need("code"));
            return new Answer("微信绑定成功", null);
        });
        s.route("user/unbindWeChat", r -> {
            JsonObject u = r.user();
            if (!u.get("unbindWx").getAsBoolean() || u.get("phone").getAsString().isEmpty()) {
                throw new Fail("该账户不允许解绑");
            }
            if (!u.get("unionid").getAsString().equals("wx-union-" + r.need("code"))) {
                throw new Fail("微信账号不一致");
            }
            u.addProperty("unionid", "");
            return new Answer("微信解绑成功", null);
        });
        s.route("user/getUserInfo", r -> {
            JsonObject u = r.user().deepCopy();
            u.remove("password");
            return u;
        });
        // The accounts that share the user's phone or WeChat, the user's own first.
        s.route("user/mergeList", r -> {
            JsonObject me = r.user();
            JsonArray ids = new JsonArray();
            ids.add(r.uid);
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u != me && (same(u, me, "phone") || same(u, me, "unionid"))) {
                    ids.add(u.get("aliasId").getAsString());
                }
            }
            if (ids.size() < 2) {
                throw new Fail("没有可合并的账号");
            }
            return ids;
        });
        s.route("user/mergeAccount", r -> {
            r.user();
            List<String> ids = new ArrayList<>();
            JsonArray users = new JsonArray();
            for (JsonElement e : r.json.getAsJsonArray()) {
                ids.add(e.getAsString());
                users.add(stats(s, s.get("users", "aliasId", e.getAsString())));
            }
            if (ids.size() < 2 || !ids.contains(r.uid)) {
                throw new Fail("没有可合并的账号");
            }
            String requestId = s.newId();
            mergeRequests.put(requestId, ids);
            JsonObject out = new JsonObject();
            out.addProperty("requestId", requestId);
            out.add("users", users);
            return out;
        });
        s.route("user/mergeResult", r -> {
            r.user();
            List<String> ids = mergeRequests.get(r.need("requestId"));
            String kept = r.str("chooseUserId");
            if (ids == null || !ids.contains(r.uid) || !ids.contains(kept)) {
                throw new Fail("合并请求无效");
            }
            mergeRequests.remove(r.str("requestId"));
            JsonObject keep = s.get("users", "aliasId", kept);
            for (String id : ids) {
                if (!id.equals(kept)) {
                    merge(s, s.get("users", "aliasId", id), keep);
                }
            }
            return new Answer("账号合并成功", null);
        });
    }

    private static String phone(StandInServer.Req r, String key) {
        if (!r.need(key).matches("1[3-9]\\d{9}")) {
            throw new Fail("手机号格式不正确");
        }
        return r.str(key);
    }

    private static JsonObject byPhone(StandInServer s, String phone) {
        return phone.isEmpty() ? null : s.find("users", "phone", phone);
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        String value = b.get(field).getAsString();
        return !value.isEmpty() && value.equals(a.get(field).getAsString());
    }

    private static JsonObject uid(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.get("aliasId").getAsString());
        return o;
    }

    private static void setPassword(JsonObject user, String md5) {
        user.addProperty("password", md5);
        user.addProperty("securityLevel", 1);
    }

    private static JsonObject newUser(StandInServer s, String phone, String password, String unionid) {
        JsonObject u = new JsonObject();
        String id = s.newId();
        u.addProperty("aliasId", id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("nickName", phone.isEmpty() ? "微信用户" + id.substring(id.length() - 4) : "用户" + phone.substring(7));
        u.addProperty("sign", "");
        u.addProperty("avatar", "");
        u.addProperty("unionid", unionid);
        u.addProperty("securityLevel", password.isEmpty() ? 0 : 1);
        u.addProperty("unbindWx", !phone.isEmpty());
        s.table("users").add(u);
        return u;
    }

    private static JsonObject sendCode(StandInServer s, String phone, String purpose, String password) {
        JsonObject row = new JsonObject();
        String key = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        row.addProperty("randomKey", key);
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("purpose", purpose);
        row.addProperty("password", password);
        row.addProperty("time", System.currentTimeMillis());
        s.table("smsCodes").add(row);
        System.out.println("[sms] to " + phone + ": code " + code + " (" + purpose + ")");
        JsonObject out = new JsonObject();
        out.addProperty("timeLeft", 60000);
        out.addProperty("randomKey", key);
        return out;
    }

    /** The code row for this phone, key and code, used up; refused when any of them is wrong. */
    private static JsonObject checkCode(StandInServer s, StandInServer.Req r, String purpose) {
        JsonObject row = s.find("smsCodes", "randomKey", r.need("randomKey"));
        if (row == null || !row.get("phone").getAsString().equals(r.need("phone"))
                || !row.get("code").getAsString().equals(r.need("smsCode")) || !row.get("purpose").getAsString().equals(purpose)) {
            throw new Fail("验证码错误");
        }
        // The row is deleted before the age check. A code older than ten minutes is therefore used
        // up as well as refused, and a new one must be requested.
        s.table("smsCodes").remove(row);
        if (System.currentTimeMillis() - row.get("time").getAsLong() > 10 * 60000) {
            throw new Fail("验证码已过期");
        }
        return row;
    }

    private static int count(StandInServer s, String table, String id) {
        int n = 0;
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("userId") && id.equals(row.get("userId").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static int num(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsInt() : 0;
    }

    /** One account's side of the merge comparison. */
    private static JsonObject stats(StandInServer s, JsonObject u) {
        String id = u.get("aliasId").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("userId", id);
        o.addProperty("nickName", u.get("nickName").getAsString());
        o.addProperty("subscribeCount", count(s, "follows", id));
        o.addProperty("reachCount", count(s, "watched", id));
        int collected = 0;
        for (JsonElement e : s.table("inventories")) {
            JsonObject inv = e.getAsJsonObject();
            if (inv.has("collectors") && inv.getAsJsonArray("collectors").contains(new JsonPrimitive(id))) {
                collected++;
            }
        }
        o.addProperty("favoriteColItemCount", collected);
        o.addProperty("createColItemCount", count(s, "inventories", id));
        o.addProperty("noteCount", count(s, "notes", id));
        o.addProperty("orderCnt", count(s, "orders", id));
        o.addProperty("pointBalance", num(u, "pointBalance"));
        o.addProperty("exchangeableDurationStr", num(u, "vipDays") + "天");
        return o;
    }

    /** Moves everything of the dropped account to the kept one, then removes the dropped one. */
    private static void merge(StandInServer s, JsonObject drop, JsonObject keep) {
        String from = drop.get("aliasId").getAsString();
        String to = keep.get("aliasId").getAsString();
        for (String table : USER_TABLES) {
            boolean oncePerVideo = table.equals("follows") || table.equals("watched");
            Set<String> had = new HashSet<>();
            for (JsonElement e : s.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (oncePerVideo && row.has("userId") && to.equals(row.get("userId").getAsString())) {
                    had.add(row.get("videoId").getAsString());
                }
            }
            for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
                JsonObject row = it.next().getAsJsonObject();
                if (row.has("collectors")) {
                    JsonArray collectors = row.getAsJsonArray("collectors");
                    if (collectors.remove(new JsonPrimitive(from)) && !collectors.contains(new JsonPrimitive(to))) {
                        collectors.add(to);
                    }
                }
                if (row.has("userId") && from.equals(row.get("userId").getAsString())) {
                    // For follows and watched, had already holds the kept user's videoIds, so a
                    // dropped user's row for a video the kept user already has is deleted instead
                    // of duplicated. For example, if both accounts follow video 7, the dropped row
                    // goes and one row remains.
                    if (oncePerVideo && !had.add(row.get("videoId").getAsString())) {
                        it.remove();
                    } else {
                        row.addProperty("userId", to);
                    }
                }
            }
        }
        for (String field : new String[]{"phone", "unionid", "password"}) {
            if (keep.get(field).getAsString().isEmpty()) {
                keep.add(field, drop.get(field));
            }
        }
        keep.addProperty("securityLevel", keep.get("password").getAsString().isEmpty() ? 0 : 1);
        keep.addProperty("unbindWx", !keep.get("phone").getAsString().isEmpty());
        keep.addProperty("pointBalance", num(keep, "pointBalance") + num(drop, "pointBalance"));
        keep.addProperty("vipDays", num(keep, "vipDays") + num(drop, "vipDays"));
        s.table("users").remove(drop);
    }
}
