/*
 * Walks a HashMapPlus's keys one at a time while counting them, and converts between arrays, plain
 * HashMaps and text. hasNextKey must run before the first nextKey, since it creates the iterator.
 */
package jet.web.dhtml.util;

import java.util.HashMap;
import java.util.Iterator;

public class HashMapUtil {
    private HashMapPlus map = null;
    private Iterator iterator = null;
    private int index = 0;

    public HashMapUtil(HashMapPlus map) {
        this.map = map;
    }

    /**
     * Reuses an existing iterator, so only resetKeysIndex restarts the walk.
     */
    public boolean hasNextKey() {
        if (this.iterator == null) {
            this.iterator = this.map.keySet().iterator();
            this.index = 0;
        }

        return this.iterator.hasNext();
    }

    /**
     * Keys returned so far; 1 after the first nextKey.
     */
    public int currentIndex() {
        return this.index;
    }

    public Object nextKey() {
        ++this.index;
        return this.iterator.next();
    }

    public void resetKeysIndex() {
        this.iterator = null;
        this.index = 0;
    }

    /**
     * Skips null rows, rows shorter than two and null keys or values; later duplicates overwrite;
     * null input gives null.
     */
    public static HashMap parseHashMap(Object[][] aryHashMap) {
        HashMap map = null;
        if(aryHashMap != null) {
            map = new HashMap();

            for(int i = 0; i < aryHashMap.length; ++i) {
                if(aryHashMap[i] != null && aryHashMap[i].length >= 2 && aryHashMap[i][0] != null && aryHashMap[i][1] != null) {
                    map.put(aryHashMap[i][0], aryHashMap[i][1]);
                }
            }
        }

        return map;
    }

    public static String toString(HashMapPlus hashmap) {
        StringBuilder sb = new StringBuilder(HashMap.class.getName());
        sb.append("@");
        HashMapUtil hashmaputil = new HashMapUtil(hashmap);
        sb.append(hashmap.hashCode());
        sb.append("{");

        while(hashmaputil.hasNextKey()) {
            Object key = hashmaputil.nextKey();
            sb.append("{").append(key.toString());
            // Each value must be non-null, or toString throws NullPointerException.
            sb.append(",").append(hashmap.get(key).toString());
            sb.append("}");
        }

        sb.append("}");
        return sb.toString();
    }
}
