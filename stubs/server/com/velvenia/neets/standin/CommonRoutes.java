package com.velvenia.neets.standin;

import com.google.gson.JsonObject;

/**
 * The app's statistics: a tracer id per session, and the events, kept in the "events" table.
 */
class CommonRoutes {
    static void register(StandInServer s) {
        s.route("stat/init", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("tracerId", "T" + s.newId());
            return o;
        });
        s.route("stat/event", r -> {
            s.table("events").add(r.json);
            return null;
        });
    }
}
