// Stand-in for Realm's RealmObject, the base of stored model classes: can remove itself from the in-memory store.
package io.realm;

import java.util.List;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.checkWrite();
        List<RealmObject> table = Realm.TABLES.get(getClass());
        // An object that is not stored is ignored here, where Realm throws IllegalStateException
        // for an unmanaged object.
        if (table != null) {
            table.removeIf(o -> o == this);
        }
    }
}
