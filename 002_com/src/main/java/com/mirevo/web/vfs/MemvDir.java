/*
 * An in-memory directory that keeps its children in a concurrent map keyed by name. A child joins
 * just by being constructed with this directory as its parent. getFile resolves names and relative
 * or absolute paths, delete detaches entries, and destroy tears the whole subtree down.
 */
package com.mirevo.web.vfs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemvDir extends MemvFile implements VFile {

    private Map children;

    public MemvDir(VFile parent, String name) {
        super(parent, name);
        this.type = FileTypes.MEMV_DIR;
        children = new ConcurrentHashMap();
    }

    @Override
    public boolean addFile(VFile file) {
        // Only files whose parent is this very object are accepted; a child with a name already in
        // use replaces the older entry.
        if (!equals(file.getParent()))
            return false;

        children.put(file.getName(), file);
        setLastModified(System.currentTimeMillis());
        return true;
    }

    @Override
    public VFile delete(String filename) {
        VFile file = null;
        // A plain name is removed here, and the modified time is updated even if nothing was
        // removed; a path is resolved first and then deleted from its own parent.
        if (filename.indexOf('/') == -1) {
            file = (VFile) children.remove(filename);
            setLastModified(System.currentTimeMillis());
        } else {
            // filename is path, find the parent dir
            file = getFile(filename);
            if (file != null)
                file = file.getParent().delete(file.getName());
        }

        return file;
    }

    @Override
    public VFile getFile(String filename) {
        if (filename == null)
            return null;

        // "/" splits into no parts and yields the root, and "a" is a direct lookup. "/a/b" starts
        // at the root and "a/b" starts at this directory. Each part is resolved by the directory
        // reached so far, so links are followed, and the walk returns null at the first missing
        // part.
        String files[] = filename.split("/");
        if (files.length == 0)
            return VFileSystem.getFileSystem().getRoot();
        if (files.length == 1)
            return (VFile) children.get(filename);

        // fullpath
        VFile file = null;
        int startIndex = 0;
        if (files[0].trim().length() == 0) {
            file = VFileSystem.getFileSystem().getRoot();
            startIndex = 1;
        } else {
            file = this;
        }

        VFile dir = file;
        int filesLen = files.length;
        for (int i = startIndex; i < filesLen; i++) {
            file = dir.getFile(files[i]);
            if (file == null)
                break;
            dir = file;
        }

        return file;
    }

    @Override
    public boolean isDir() {
        return true;
    }

    @Override
    public List listFiles(VFileFilter filter) {
        List file_list = new ArrayList();
        Iterator childs = children.values().iterator();
        while (childs.hasNext()) {
            VFile file = (VFile) childs.next();
            if (filter == null) {
                file_list.add(file);
            } else {
                if (filter.accept(file))
                    file_list.add(file);
            }
        }
        return file_list;
    }

    @Override
    public void destroy() {
        // Each child is destroyed and removed before this directory clears its own attributes and
        // parent.
        Iterator children = this.children.values().iterator();
        while (children.hasNext()) {
            VFile file = (VFile) children.next();
            file.destroy();
            children.remove();
        }
        super.destroy();
    }
}
