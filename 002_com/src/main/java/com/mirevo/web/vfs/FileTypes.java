/*
 * Integer codes kept in MemvFile.type and returned by getType; each file class's constructor
 * writes its own code.
 */
package com.mirevo.web.vfs;

public final class FileTypes {

    public static final int UNKNOWN = -1;
    public static final int MEMV_DIR = 1;
    public static final int HOST_DIR = 2;
    public static final int MEMV_FILE = 3;
    public static final int HOST_FILE = 4;
    public static final int LINK_FILE = 5;
}
