package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * A named lock obtained through getReadWriteLock(). A waiting writer keeps new readers out, and
 * hold counts are kept per thread.
 */
public final class ReadWriteLock {
  private ID id;

  private ReadWriteLock(ID id) {
    this.id = id;
  }

  // Describes whether any thread has write locked this object. If this field is true,
  // all other attempted locks (read or write) must wait. If it is false, then
  // the number of read locks held is given by the field activeReaders
  private boolean writerActive = false;
  // Describes the number of threads that currently hold read locks.
  private int activeReaders = 0;
  // Describes the number of threads waiting for a write lock. This figure is
  // used to determine whether read locks can be acquired. If there is a write lock
  // waiting to be acquired, then a read lock must wait.
  private int waitingWriters = 0;
  // Describes the number of getReadWriteLock() calls not yet followed by an unlock, guarded by
  // locks. While it is not zero, the lock stays in the registry.
  private int users = 0;

  public synchronized void tryLockForReading() {
    Integer holds = (Integer) readHolds.get();
    if (holds == null) holds = 0;

    // Only a thread's first read hold waits and counts as an active reader; nested calls just
    // raise its hold count.
    if (holds == 0) {
      // Note the use of a while loop here. This is to prevent synchronization
      // problems.
      // If a writer releases the lock while more than one reader is waiting
      // then all readers are woken. We need to check that there is not an
      // active writer lock before proceeding.
      while (writerActive || (waitingWriters != 0)) {
        // Interrupts are swallowed and the wait resumes, so this method never throws
        // InterruptedException.
        try {
          wait();
        }
        catch (InterruptedException e) {}
      }
      activeReaders++;
    }
    readHolds.set(holds += 1);
  }

  public synchronized void tryLockForWriting() {
    Integer holds = (Integer) writeHolds.get();
    if (holds == null) holds = 0;

    if (holds == 0) {
      // Registered as waiting before the loop, so readers arriving after this point hold off.
      waitingWriters++;
      // Note the use of a while loop here. This is to prevent synchronization
      // problems.
      // If a writer releases the lock while more than one writer is waiting
      // then all writers are woken. We need to check that there is not an
      // active writer lock, or active reader locks before proceeding.
      while (writerActive || (activeReaders != 0)) {
        try {
          wait();
        }
        catch (InterruptedException e) {}
      }
      waitingWriters--;
      writerActive = true;
    }
    writeHolds.set(holds += 1);
  }

  public synchronized void unlockRead() {
    Integer holds = (Integer) readHolds.get();
    if (holds == null) holds = 0;
    else if (holds > 0) readHolds.set(holds -= 1);
    synchronized (locks) { users--; }

    // Only when this thread's hold count drops to zero does it stop counting as an active reader.
    if (holds == 0) {
      if (activeReaders > 0) activeReaders--;
      releaseIfIdle();
    }
  }

  public synchronized void unlockWrite() {
    Integer holds = (Integer) writeHolds.get();
    if (holds == null) holds = 0;
    else if (holds > 0) writeHolds.set(holds -= 1);
    synchronized (locks) { users--; }

    if (holds == 0) {
      writerActive = false;
      releaseIfIdle();
    }
  }

  /**
   * With no readers, writers, waiters or callers about to lock left, the lock leaves the registry,
   * so the next getReadWriteLock() for this name creates a new instance. notifyAll wakes both
   * readers and writers to recheck their conditions.
   */
  private void releaseIfIdle() {
    if (activeReaders + waitingWriters == 0 && !writerActive) {
      synchronized (locks) {
        if (locks.get(id) == this && users <= 0) locks.remove(id);
      }
    }

    notifyAll();
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();

    buf.append("{lock:").append(id);
    synchronized (this) {
      buf.append(", wait_read:").append(activeReaders);
      buf.append(", wait_write:").append(waitingWriters);
    }
    buf.append(", total_locks:").append(locks.size());
    buf.append("}");

    return buf.toString();
  }

  public int hashCode() {
    return id.hashCode();
  }

  ////////////////////////////////////////////////////////////////
  //          ------------------------------------
  //               Class level constants and variables

  private static Map locks = new HashMap();

  private final ThreadLocal readHolds = new ThreadLocal();
  private final ThreadLocal writeHolds = new ThreadLocal();

  public static ReadWriteLock getReadWriteLock(String name) {
    ReadWriteLock ret = null;

    // The same name maps to the same ID, so callers share one instance while it stays registered.
    ID key = Tools.getUniqueID(new String[]{name});
    synchronized (locks) {
      ret = (ReadWriteLock) locks.get(key);

      if (ret == null) {
        ret = new ReadWriteLock(key);
        locks.put(key, ret);
      }
      ret.users++;
    }

    return ret;
  }

  ////////////////////////////////////////////////////////////////
}
