package com.mirevo.web.vfs;

import java.util.List;

/**
 * A named entry that forwards every directory operation to another VFile, so walking through it
 * lands in the target's contents. Its own name, parent and attributes stay separate from the
 * target's.
 */
public class LinkFile extends MemvFile implements VFile {

    //to be linked file, must be dir or file
    private VFile target;

    public LinkFile(VFile parent, String name, VFile target) {
        super(parent, name);
        this.target = target;
        type = FileTypes.LINK_FILE;
    }

    /* VFile Interface Member */
    public boolean addFile(VFile file) {
        return target.addFile(file);
    }

    public VFile delete(String filename) {
        return target.delete(filename);
    }

    public VFile getFile(String filename) {
        return target.getFile(filename);
    }

    public boolean isDir() {
        return target.isDir();
    }

    public List listFiles(VFileFilter filter) {
        return target.listFiles(filter);
    }

    /**
     * The target is only dropped, not destroyed, so destroying a link leaves the linked file
     * intact.
     */
    public void destroy() {
        super.destroy();
        target = null;
    }

    /**
     * Get the source file
     */
    public VFile getSource() {
        return target;
    }
}
