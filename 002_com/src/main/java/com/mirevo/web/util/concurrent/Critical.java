/*
 * Provides a reentrant lock on a one-permit semaphore, using per-thread hold counts: a thread
 * takes the permit on its first enter and gives it back when its count reaches zero.
 */
package com.mirevo.web.util.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public final class Critical {
  private Semaphore lock = new Semaphore(1);

  private static final ThreadLocal holdCounts = new ThreadLocal();

  public void enter() {
    Map changes = getHoldCounts();
    Integer count = (Integer) changes.get(lock);

    if (count == null) count = 0;
    // Only the first enter by a thread acquires, so a nested enter never blocks on the permit that
    // thread already holds.
    if (count == 0) lock.acquireUninterruptibly();

    changes.put(lock, count += 1);
  }

  public void exit() {
    Map changes = getHoldCounts();
    Integer count = (Integer) changes.get(lock);

    if (count == null) count = 0;
    else if (count > 0) changes.put(lock, count -= 1);

    if (count == 0) {
      lock.release();
      changes.remove(lock);
    }
  }

  private Map getHoldCounts() {
    Map changes = (Map) holdCounts.get();
    if (changes == null) {
      changes = new HashMap();
      holdCounts.set(changes);
    }

    return changes;
  }
}
