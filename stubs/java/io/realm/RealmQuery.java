// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * A bad field name throws only when an object is checked here; Realm throws in equalTo itself.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.TABLES) {
            for (RealmObject o : Realm.TABLES.getOrDefault(clazz, new ArrayList<>())) {
                if (matches(o)) {
                    found.add((E) o);
                }
            }
        }
        // Results are a fixed copy here; Realm's RealmResults update live.
        return new RealmResults<>(found);
    }

    private boolean matches(Object o) {
        for (Object[] c : conditions) {
            if (!Objects.equals(value(o, (String) c[0]), c[1])) {
                return false;
            }
        }
        return true;
    }

    private static Object value(Object o, String name) {
        for (Class<?> c = o.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + o.getClass().getSimpleName());
    }
}
