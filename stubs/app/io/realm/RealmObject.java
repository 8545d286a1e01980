/*
 * Stand-in for Realm's RealmObject: a plain base class. Objects stored by the stand-in Realm are
 * kept as they are (in memory), so there is no managed proxy.
 */
package io.realm;

public abstract class RealmObject {
}
