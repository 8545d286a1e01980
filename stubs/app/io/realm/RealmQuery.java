/*
 * Stand-in for Realm's RealmQuery: a query without conditions over the objects of one class held
 * by the stand-in Realm.
 */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    /**
     * The first stored object, or null when there is none.
     */
    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }
}
