/*
 * Hands out integer ids for objects so they can be handed around by number and picked up once.
 * addObject stores a non-null object under the next counter value, starting at 1, and returns -1
 * for null. getObject returns the object and drops its entry.
 */
package utils.android;

import java.util.Hashtable;

public class SabaObjectRepository {

    public static SabaObjectRepository instance = null;
    private int key = 1;
    private Hashtable objectTable = new Hashtable();

    public static SabaObjectRepository getInstance() {
        if (instance == null) {
            instance = new SabaObjectRepository();
        }
        return instance;
    }

    public synchronized int addObject(Object object) {
        if (object == null) {
            return -1;
        }
        objectTable.put(new Integer(key++), object);
        // key was incremented after the put, so key - 1 is the id just used; the first call stores
        // under 1 and leaves key at 2.
        return key - 1;
    }

    public Object getObject(int objectId) {
        Object object = objectTable.get(new Integer(objectId));
        if (object == null) {
            return null;
        } else {
            // Each id can be claimed once; a second getObject with the same id finds nothing and
            // returns null.
            objectTable.remove(new Integer(objectId));

        }
        return object;
    }
}
