// Stand-in for the Realm object store (its native library can't run on a JVM): an in-memory store of objects by class, shared by all instances.
package io.realm;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Each call gives a new handle onto the one shared store with no setup; Realm's
     * getDefaultInstance throws when Realm.init has not been called.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Runs the transaction at once on this thread; writes outside one are refused, as in Realm. */
    public void executeTransaction(Transaction transaction) {
        synchronized (TABLES) {
            inTransaction = true;
            // A transaction that throws keeps whatever it already wrote in this stub; Realm
            // cancels the transaction on an exception and rolls those writes back.
            try {
                transaction.execute(this);
            } finally {
                inTransaction = false;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return add(clazz.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Fills a new object (nested objects too) from the JSON and stores it with its nested objects. */
    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, String json) {
        return add(new Gson().fromJson(json, clazz));
    }

    /** Nothing to release: the store lives as long as the process. */
    public void close() {
    }

    static void checkWrite() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // Stores the object and the RealmObjects it holds; list fields left null become empty lists, as on managed objects.
    private static <E extends RealmObject> E add(E object) {
        checkWrite();
        List<RealmObject> table = TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        if (table.stream().anyMatch(o -> o == object)) {
            return object;
        }
        table.add(object);
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(object);
                    if (value == null && f.getType() == RealmList.class) {
                        f.set(object, new RealmList<>());
                    } else if (value instanceof RealmObject) {
                        add((RealmObject) value);
                    } else if (value instanceof RealmList) {
                        for (Object item : (RealmList<?>) value) {
                            if (item instanceof RealmObject) {
                                add((RealmObject) item);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
