/*
 * Ties an in-memory file to a file on the host disk. The host file is kept in the attribute
 * "real", which getRealFile and setRealFile share. destroy deletes that host file first, if one is
 * set, and then runs MemvFile's own cleanup.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.util.FileUtil;

import java.io.File;

/**
 * In-memory file backed by a host file, which is stored as the "real" attribute; destroy deletes
 * the host file.
 */
public class HostFile extends MemvFile {

    public HostFile(VFile parent, String name, File realFile) {
        super(parent, name);
        type = FileTypes.HOST_FILE;
        setRealFile(realFile);
    }

    public final File getRealFile() {
        return (File) getAttribute("real");
    }

    public final void setRealFile(File realFile) {
        setAttribute("real", realFile);
    }

    public void destroy() {
        File realFile = getRealFile();
        if (realFile != null) {
            FileUtil.deleteFile(realFile);
        }
        super.destroy();
    }
}
