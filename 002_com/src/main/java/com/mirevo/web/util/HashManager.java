/*
 * Keeps Manageable objects keyed by their own getID(), locking on the map for each access, and is
 * itself Manageable under its own ID. put replaces an entry with the same ID without destroying
 * the old one, while remove and destroy call destroy() on Discardable entries. After destroy the
 * map is null, so any later call throws NullPointerException.
 */
package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashManager implements Discardable, Manageable {

	protected Map container = new HashMap();
	private ID id;

	public final Manageable get(ID id) {
		synchronized (container) {
			return (Manageable) container.get(id);
		}
	}

	public final void put(Manageable obj) {
		synchronized (container) {
			container.put(obj.getID(), obj);
		}
	}

	public final void remove(ID id) {
		synchronized (container) {
			Manageable obj = (Manageable) container.remove(id);
			if (obj instanceof Discardable) {
				((Discardable) obj).destroy();
			}
		}
	}

	public final boolean containsKey(ID id) {
		synchronized (container) {
			return container.containsKey(id);
		}
	}

	public final int size() {
		synchronized (container) {
			return container.size();
		}
	}

	/**
	 * Returns null rather than an empty iterator when empty, and does not lock the map, so callers
	 * must check for null and hold the lock.
	 */
	public Iterator iteratorOfManageables() {
		if (!container.isEmpty())
			return container.values().iterator();

		return null;
	}

	/**
	 * Destroys each Discardable entry and removes it through the iterator, then drops the map.
	 */
	public void destroy() {
		synchronized (container) {
			Iterator iter = iteratorOfManageables();
			if (iter != null) {
				while (iter.hasNext()) {
					Manageable m = (Manageable) iter.next();
					if (m instanceof Discardable)
						((Discardable) m).destroy();

					iter.remove();
				}
			}

			container = null;
		}
	}

	public HashManager(ID id) {
		this.id = id;
	}

	public HashManager() {
		// The no-argument form takes a fresh ID from Tools.getUniqueID.
		this(Tools.getUniqueID());
	}

	public ID getID() {
		return id;
	}
}
