/*
 * Holds objects so they can be passed between screens by key. A lazily created shared instance
 * maps auto-numbered int keys or caller-chosen string keys to objects. SamaIntent resolves the int
 * keys that travel in intent extras.
 */
package android;

import java.util.Hashtable;

public class SamaObjectRepository {

    private Hashtable objectTable;
    private int key;
    private static SamaObjectRepository instance;

    public SamaObjectRepository() {
        key = 1;
        this.objectTable = new Hashtable();
    }

    public static SamaObjectRepository getInstance() {
        if (instance == null) {
            instance = new SamaObjectRepository();
        }
        return instance;
    }

    public synchronized int addObject(Object object) {
        // Keys start at 1 and grow by one per call, so the first two objects get 1 and 2; key - 1
        // is the value just used.
        objectTable.put(key++, object);
        return key - 1;
    }

    public synchronized void addObject(String key, Object object) {
        objectTable.put(key, object);
    }

    public Object getObject(int key) {
        Object obj = objectTable.get(key);
        if (obj != null) {
            objectTable.remove(obj);
        }
        return obj;
    }

    public Object getObject(String key) {
        Object obj = objectTable.get(key);
        if (obj != null) {
            objectTable.remove(obj);
        }
        return obj;
    }
}
