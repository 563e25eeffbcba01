// Stand-in for Realm's RealmResults, the answer of a query: a list of the matching stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike Realm's live results, a fixed ArrayList copy that never updates and allows add and
 * remove.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> items) {
        super(items);
    }
}
