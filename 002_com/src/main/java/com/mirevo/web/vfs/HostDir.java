/*
 * A virtual directory backed by a host directory, whose File is stored in the "real" attribute;
 * its tree operations are the in-memory ones it inherits. On destroy it deletes the host directory
 * through FileUtil.deleteFile, unless it was built with a false flag, and then tears down its
 * children.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.util.FileUtil;

import java.io.File;
import java.util.List;

public class HostDir extends MemvDir {

    protected boolean doDelete;

    public HostDir(VFile parent, String name, File realFile, boolean... delete) {
        super(parent, name);
        // Leaving out the flag counts as true, so by default the host directory is deleted on
        // destroy.
        this.doDelete = (delete == null || delete.length <= 0) ? true : delete[0];
        type = FileTypes.HOST_DIR;
        setRealFile(realFile);
    }

    public final File getRealFile() {
        return (File) getAttribute("real");
    }

    public final void setRealFile(File realFile) {
        setAttribute("real", realFile);
    }

    /* VFile Interface Member */
    public boolean addFile(VFile file) {
        return super.addFile(file);
    }

    public VFile delete(String filename) {
        return super.delete(filename);
    }

    public VFile getFile(String filename) {
        return super.getFile(filename);
    }

    public boolean isDir() {
        return true;
    }

    public List listFiles(VFileFilter filter) {
        return super.listFiles(filter);
    }

    public void destroy() {
        if (doDelete) {
            File subRealFile = getRealFile();
            if (subRealFile != null) {
                FileUtil.deleteFile(subRealFile);
            }
        }
        super.destroy();
    }
}
