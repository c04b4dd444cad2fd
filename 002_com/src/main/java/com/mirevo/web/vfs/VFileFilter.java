/*
 * A file is listed only when accept answers true for it.
 */
package com.mirevo.web.vfs;

/**
 * Chooses the files VFile.listFiles lists.
 */
public interface VFileFilter {

    boolean accept(VFile file);
}
