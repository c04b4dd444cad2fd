/*
 * Wraps an ID as a ResourceKey, handing hashing, equality and string form to the ID, so two keys
 * over equal IDs act as the same map key.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.ResourceKey;
import com.mirevo.web.util.ID;

public final class ObjectKey implements ResourceKey {
  private ID id;

  private static final long serialVersionUID = -8224432247681880693L;

  public ObjectKey(ID id) {
    this.id = id;
  }

  /**
   * Kept consistent with equals by hashing the same ID.
   */
  public int hashCode() {
    return id.hashCode();
  }

  /**
   * Only an ObjectKey wrapping an equal ID counts as equal.
   */
  public boolean equals(Object o) {
    return o instanceof ObjectKey && id.equals(((ObjectKey) o).id);
  }

  public String toString() {
    return id.toString();
  }
}
