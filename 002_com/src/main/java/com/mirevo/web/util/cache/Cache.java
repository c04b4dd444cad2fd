/*
 * Declares a keyed object cache bounded by a maximum size, whose lookups count hits and misses and
 * whose stored values can implement a destroy hook.
 */
package com.mirevo.web.util.cache;

import com.mirevo.web.util.Discardable;

public interface Cache extends Discardable {
  public interface CachedObject {
    void setAttribute(String name, Object attr);
    Object getAttribute(String name);
  }

  public interface Cachable {
    void destroy();
  }

  public void put(Object key, Object obj);
  public Object get(Object key);
  /**
   * Returns the stored entry with its attributes, not the value; in MemoryCache this leaves the
   * hit count and access time unchanged.
   */
  public CachedObject peek(Object key);
  public void remove(Object key);
  public boolean containsKey(Object key);

  public long getCurrentSize();
  public void setMaxSize(long nMax);
  public long getMaxSize();

  int getCachedCount();

  int getHitCount();
  int getMissCount();

  void clear();
}
