// Stand-in for Realm's query (io.realm) over all stored objects of one class.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public E findFirst() {
        return realm.first(clazz);
    }

    public long count() {
        return realm.count(clazz);
    }
}
