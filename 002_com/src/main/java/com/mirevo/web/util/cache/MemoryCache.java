package com.mirevo.web.util.cache;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A class representing a memory based cache. It allows for the cache to be bounded by a size.
 */
public final class MemoryCache implements Cache {
  /** The main hashmap to hold the entries in the cache */
  private HashMap entries;
  /** The maximum allowed size of the cache */
  private long maxSize = 1024;
  /** The current size of the cache */
  private long currentSize;
  /** The number of hits to the data cache */
  private int hitCount;
  /** The number of misses to the data cache */
  private int missCount;
  /** Will size be measured on objects.. */
  private boolean measureSize = false;

  /** Constructor.
   *  @param maxSize - maximum size of this cache
   *  @param args - optional args, when first is true the size of each object will be measured
   *  and used as its weight against the maximum size.
   */
  public MemoryCache(long maxSize, boolean... args) {
    setMaxSize(maxSize);

    if (args != null && args.length > 0)
      measureSize = args[0];

    // Without measuring, every entry weighs 1, so maxSize is also the entry limit and sizes the
    // map; measured weights are serialized byte counts, so a fixed 1024 is used instead.
    int initSize = measureSize ? 1024 : (int) maxSize;
    entries = new HashMap(initSize);
  }

  /** Puts an object into the cache with the given key.
   * @param key - the key
   * @param obj - the object to be cached
   */
  public void put(Object key, Object obj) {
    if (key == null) throw new IllegalArgumentException("The key can not be null.");

    CachedObjectImpl cobj = new CachedObjectImpl(key, obj);
    put(cobj);
  }

  /** Returns an object in the cache with the given key.
   * @param key - the key for the desired object
   * @return the object requested in the cache if the key exists inthe cache. Null otherwise.
   */
  public Object get(Object key) {
    if (key == null) throw new IllegalArgumentException("The key can not be null.");

    Object obj = null;

    synchronized (this) {
      CachedObjectImpl o = (CachedObjectImpl) entries.get(key);
      if (o != null) {
        obj = o.obj;
        // Refreshing the access time on each hit is what keeps this entry from being chosen first
        // by evict().
        o.lastAccessTime = System.currentTimeMillis();
        o.accessCount++;
        hitCount++;
      } else
        missCount++;
    }

    return obj;
  }

  /**
   * Unlike get(), this changes neither the hit and miss counters nor the access time, so peeking
   * never affects eviction order.
   */
  public CachedObject peek(Object key) {
    CachedObject cobj = null;

    synchronized (this) {
      cobj = (CachedObject) entries.get(key);
    }

    return cobj;
  }

  public void remove(Object key) {
    CachedObjectImpl obj = removeEntry(key);
    if (obj != null) obj.destroy();
  }

  public boolean containsKey(Object key) {
    synchronized (this) {
      return entries.containsKey(key);
    }
  }

  public int getCachedCount() {
    synchronized (this) {
      return entries.size();
    }
  }

  public int getHitCount() {
    return hitCount;
  }

  public int getMissCount() {
    return missCount;
  }

  public long getCurrentSize() {
    return currentSize;
  }

  public long getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(long nMax) {
    synchronized (this) {
      maxSize = nMax;
    }
  }

  public void clear() {
    synchronized (this) {
      for (Iterator it = entries.values().iterator(); it.hasNext();) {
        CachedObjectImpl obj = (CachedObjectImpl) ((CachedObject) it.next());
        obj.destroy();
        it.remove();
      }

      // The hit and miss statistics restart along with the contents.
      currentSize = 0;
      hitCount    = 0;
      missCount   = 0;
    }
  }

  public void destroy() {
    clear();
    entries = null;
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("{");

    synchronized (this) {
      buf.append("maxSize:").append(maxSize).append(",");
      buf.append("curSize:").append(currentSize).append(",");
      buf.append("hit:").append(hitCount).append(",");
      buf.append("miss:").append(missCount).append(",");
      buf.append("count:").append(entries.size());
    }

    buf.append("}");
    return buf.toString();
  }

  private void put(CachedObjectImpl obj) {
    synchronized (this) {
      // The old entry for this key is removed first, so its weight is already subtracted before
      // the free space check below.
      CachedObjectImpl oldObj = removeEntry(obj.key);
      if (oldObj != null) oldObj.destroy();

      // Example: maxSize 10, currentSize 9, incoming size 3 evicts oldest entries until at least 3
      // is freed. If every entry goes and still not enough is free, the new entry is stored anyway
      // and currentSize exceeds maxSize.
      if (maxSize - currentSize < obj.size)
        evict(obj.size);                    // If there is not enough space, evict the LRU entry
                                            // until the current size is < maxSize - size of incoming object

      obj.lastAccessTime = System.currentTimeMillis();
      entries.put(obj.key, obj);
      currentSize += obj.size;
    }
  }

  private CachedObjectImpl removeEntry(Object key) {
    CachedObjectImpl old = null;

    synchronized (this) {
      old = (CachedObjectImpl) entries.remove(key);
      if (old != null) currentSize -= old.size;
    }

    return old;
  }

  /**
   * Called only from put(CachedObjectImpl) while this monitor is held; removeEntry() re-enters the
   * same lock.
   */
  private void evict(int size) {
    // Order the entries by least recently used.
    CachedObject[] objs = (CachedObject[]) entries.values().toArray(new CachedObject[0]);
    Arrays.sort(objs,
      new Comparator() {
        public int compare(Object o1, Object o2) {
          long t1 = ((CachedObjectImpl) o1).lastAccessTime,
               t2 = ((CachedObjectImpl) o2).lastAccessTime;
          // Ascending access time, so the least recently used entry sorts first.
          return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        }
      }
    );

    // Remove the LRU objects until the amount of discard size is reached.
    int discardSize = 0, i = 0;
    // Stops once the freed weight reaches the requested size or no entries remain, so it may free
    // more than asked.
    while (discardSize < size && i < objs.length) {
      CachedObjectImpl obj = removeEntry(((CachedObjectImpl) objs[i]).key);
      discardSize += obj.size;
      i++;

      // Notify the object that it is discarded
      obj.destroy();
    }
  }

  class CachedObjectImpl implements CachedObject {
    Object key;
    Object obj;
    int size;
    long lastAccessTime;
    int accessCount;

    private Map attributes;

    public CachedObjectImpl(Object key, Object obj) {
      this.key = key;
      this.obj = obj;

      // measureSize belongs to the whole cache. One non-Serializable value, including null, turns
      // measuring off for every later entry, while earlier entries keep their byte weights.
      if (measureSize && !(obj instanceof Serializable)) {
        // can't measure, set to false
        measureSize = false;
      }

      if (measureSize)
        this.size = SizeCalculator.calcObjectSize((Serializable) obj);
      else
        this.size = 1;

      attributes = new HashMap();
    }

    public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("{");
      buf.append("key:").append(key.toString()).append(",");
      buf.append("obj:").append(obj.toString()).append(",");
      buf.append("size:").append(size).append(",");
      buf.append("time:").append(lastAccessTime).append(",");
      buf.append("count:").append(accessCount);
      buf.append("}");

      return buf.toString();
    }

    public void setAttribute(String name, Object attr) {
      attributes.put(name, attr);
    }

    public Object getAttribute(String name) {
      return attributes.get(name);
    }

    public void destroy() {
      // Only Cachable values are notified and released; the attributes are cleared in every case.
      if (obj instanceof Cachable) {
        ((Cachable) obj).destroy();
        this.obj = null;
      }

      attributes.clear();
    }
  }

  public static class SizeCalculator {
    /**
     * Counts the bytes written and discards them, so measuring needs no buffer.
     */
    public static class DumbBytesOutputStream extends OutputStream {

      private int count = 0;

      public void write(int b) throws IOException {
        count++;
      }

      public int size() {
        return count;
      }
    }

    public static int calcObjectSize(Serializable obj) {
      DumbBytesOutputStream os = new DumbBytesOutputStream();
      ObjectOutputStream pos = null;

      try {
        pos = new ObjectOutputStream(os);
        pos.writeObject(obj);
      } catch (IOException e) {
        // An object that fails to serialize weighs 1, the same as an unmeasured entry.
        return 1;
      } finally {
        try {
          pos.close();
        } catch (Exception ignore) {}
      }

      // The count includes the serialization stream header, so even a tiny object weighs more than
      // its fields alone.
      return os.size();
    }
  }
}
