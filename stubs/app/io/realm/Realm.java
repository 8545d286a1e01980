/*
 * Stand-in for Realm's Realm: an in-memory store, one list of objects per class, shared by every
 * instance in the process (nothing is written to disk). copyToRealm keeps the given object itself,
 * so changes to it are the stored data. Writes must be inside a transaction, as in Realm; a
 * transaction is not rolled back (there is no cancelTransaction).
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    private boolean inTransaction;

    private Realm() {
    }

    /**
     * The in-memory store needs no set-up; kept for the application's start-up call.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void close() {
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        objectsOf(object.getClass()).add(object);
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        objectsOf(clazz).clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        for (RealmObject object : objectsOf(clazz)) {
            objects.add(clazz.cast(object));
        }
        return new RealmQuery<>(objects);
    }

    private static List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
