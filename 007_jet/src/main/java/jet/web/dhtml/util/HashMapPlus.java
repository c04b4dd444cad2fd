/*
 * Extends a raw HashMap so primitive keys and values can be passed directly: each primitive key is
 * turned into its String.valueOf text before reaching the inherited map, and each primitive value
 * given to a put overload is stored as text as well. The containsKey, containsValue, get and
 * remove overloads convert their argument the same way, so put(5, 7) stores "5" -> "7", and
 * get(5), get("5") and containsValue(7) all find it. Overloads whose parameter is Object pass that
 * argument on unchanged.
 */
package jet.web.dhtml.util;

import java.util.HashMap;

public class HashMapPlus extends HashMap {
    /**
     * Fixed serialization identity; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 5030701555634770821L;

    public HashMapPlus() {
    }

    /**
     * The returned cursor holds a reference to this map, not a copy; each call builds a separate
     * HashMapUtil with its own position.
     */
    public HashMapUtil toHashMapUtil() {
        return new HashMapUtil(this);
    }

    /**
     * Because keys are stored as text, lookups of different primitive types can meet:
     * containsKey(5), containsKey(5L) and containsKey((byte) 5) all test the key "5".
     */
    public boolean containsKey(int key) {
        return super.containsKey(String.valueOf(key));
    }

    /**
     * Only values stored as Strings can match: a value put with put(int, int) is found, but an
     * Integer object put with put(int, Object) is not, because containsValue(3) compares against
     * "3".
     */
    public boolean containsValue(int value) {
        return super.containsValue(String.valueOf(value));
    }

    /**
     * Returns null both when the key is absent and when it maps to null; containsKey tells the two
     * apart.
     */
    public Object get(int key) {
        return super.get(String.valueOf(key));
    }

    /**
     * Returns the removed value, or null if the text key was not present.
     */
    public Object remove(int key) {
        return super.remove(String.valueOf(key));
    }

    /**
     * The value is kept as given, so put(1, Integer.valueOf(2)) stores an Integer, while put(1, 2)
     * picks the int overload and stores "2".
     */
    public Object put(int key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    /**
     * Returns the previous value for the key, or null; a later put with an equal key replaces it,
     * so put(1, 2) then put(1, 3L) leaves "1" -> "3".
     */
    public Object put(int key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(int key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    /**
     * Doubles become Java's decimal text, so put(1, 2.0) stores "2.0", which containsValue(2),
     * looking for "2", does not match.
     */
    public Object put(int key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(int key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    /**
     * A char value becomes a one-character String, so put(1, 'x') gives "1" -> "x".
     */
    public Object put(int key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(int key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    /**
     * Booleans are stored as "true" or "false", the same text containsValue(true) looks for.
     */
    public Object put(int key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    /**
     * The key is not converted here: put("a", 3) stores "a" -> "3", but an Integer key also lands
     * in this overload rather than put(int, int), since Java picks it without unboxing, so the key
     * stays an Integer and get(3), which looks up "3", will not find it.
     */
    public Object put(Object key, int value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * A long key gives the same text as an int of equal value, so containsKey(5L) and
     * containsKey(5) test the same entry.
     */
    public boolean containsKey(long key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(long value) {
        return super.containsValue(String.valueOf(value));
    }

    public Object get(long key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(long key) {
        return super.remove(String.valueOf(key));
    }

    /**
     * put(5L, x) replaces an entry stored earlier with put(5, y), since both keys become "5".
     */
    public Object put(long key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(long key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(long key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, long value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * Double keys keep a decimal point: 1.0 becomes "1.0", so containsKey(1.0) does not see an
     * entry put with the int key 1, stored as "1".
     */
    public boolean containsKey(double key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(double value) {
        return super.containsValue(String.valueOf(value));
    }

    public Object get(double key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(double key) {
        return super.remove(String.valueOf(key));
    }

    /**
     * Very large or small doubles turn into exponent text such as 1.0E10, and a lookup must
     * produce the same text to match.
     */
    public Object put(double key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(double key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(double key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, double value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * Float keys can share text with double keys: 1.0f and 1.0 both become "1.0" and so address
     * one entry.
     */
    public boolean containsKey(float key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(float value) {
        return super.containsValue(String.valueOf(value));
    }

    public Object get(float key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(float key) {
        return super.remove(String.valueOf(key));
    }

    public Object put(float key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(float key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(float key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, float value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * A char key becomes a one-character String, so containsKey('a') matches an entry put under
     * the String key "a".
     */
    public boolean containsKey(char key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(char value) {
        return super.containsValue(String.valueOf(value));
    }

    /**
     * Digit chars collide with numbers: get('5') and get(5) both look up "5".
     */
    public Object get(char key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(char key) {
        return super.remove(String.valueOf(key));
    }

    public Object put(char key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(char key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(char key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, char value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * Bytes are signed, so (byte) 200 becomes the key "-56".
     */
    public boolean containsKey(byte key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(byte value) {
        return super.containsValue(String.valueOf(value));
    }

    public Object get(byte key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(byte key) {
        return super.remove(String.valueOf(key));
    }

    public Object put(byte key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(byte key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(byte key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, byte value) {
        return super.put(key, String.valueOf(value));
    }

    /**
     * Boolean keys become "true" or "false" and so meet entries put under those String keys.
     */
    public boolean containsKey(boolean key) {
        return super.containsKey(String.valueOf(key));
    }

    public boolean containsValue(boolean value) {
        return super.containsValue(String.valueOf(value));
    }

    public Object get(boolean key) {
        return super.get(String.valueOf(key));
    }

    public Object remove(boolean key) {
        return super.remove(String.valueOf(key));
    }

    public Object put(boolean key, Object value) {
        return super.put(String.valueOf(key), value);
    }

    public Object put(boolean key, int value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, long value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, double value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, float value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, char value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, byte value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(boolean key, boolean value) {
        return super.put(String.valueOf(key), String.valueOf(value));
    }

    public Object put(Object key, boolean value) {
        return super.put(key, String.valueOf(value));
    }
}
