/*
 * The base node of the virtual tree: a name, a parent, an owner, creation and modification times,
 * an attribute map and a type code. A node given a parent registers itself there while it is being
 * constructed, and that parent must be a directory. The directory operations here return false or
 * null, so a plain file has no children; directory classes override them.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MemvFile implements VFile {

    private VFile parent;
    private String name;
    private long createTime;
    /**
     * Stays 0 until setLastModified or setAttribute sets it.
     */
    private long lastModified;
    private String owner;
    private HashMap attributes;
    protected int type;

    public MemvFile(VFile parent, String name) {
        if ((parent != null) && !parent.isDir())
            throw new IllegalArgumentException("The parent must be a dir");

        this.parent = parent;
        this.name = name;
        this.owner = "root";
        this.createTime = System.currentTimeMillis();
        this.type = FileTypes.MEMV_FILE;
        this.attributes = new HashMap();

        // The parent receives this object before any subclass constructor body runs, so a
        // subclass's own fields and type code are set only after it is already listed in the
        // parent.
        if (this.parent != null)
            this.parent.addFile(this); // add this to parent dir
    }

    /* VFile Interface Member */
    public final int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long createTime() {
        return createTime;
    }

    public long lastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public VFile getParent() {
        return parent;
    }

    /**
     * The topmost node's name is left out: a file "a.txt" in "proc" under the root gives
     * "/proc/a.txt", and the root itself gives an empty string.
     */
    public String getPath() {
        List dirEntrys = new ArrayList();
        VFile file = this;
        while (file.getParent() != null) {
            dirEntrys.add(0, file.getName());
            file = file.getParent();
        }

        StringBuilder path = new StringBuilder();
        Iterator dirs = dirEntrys.iterator();
        while (dirs.hasNext()) {
            path.append("/").append((String) dirs.next());
        }

        return path.toString();
    }

    public boolean addFile(VFile file) {
        return false;
    }

    public VFile delete(String filename) {
        return null;
    }

    public VFile getFile(String filename) {
        return null;
    }

    public List listFiles(VFileFilter filter) {
        return null;
    }

    /**
     * The default is used only when nothing is stored under the name.
     */
    public Object getAttribute(String name, Object... defaultVal) {
        synchronized (attributes) {
            Object o = attributes.get(name);
            if (o == null && defaultVal != null && defaultVal.length > 0){
                o = defaultVal[0];
            }
            return o;
        }
    }

    /**
     * A null value removes the attribute; in both cases the modified time is bumped.
     */
    public void setAttribute(String name, Object value) {
        synchronized (attributes) {
            if (value == null)
                attributes.remove(name);
            else
                attributes.put(name, value);
        }
        setLastModified(System.currentTimeMillis());
    }

    public boolean isDir() {
        return false;
    }

    public Object toJSONObject() throws JSONException {
        return null;
    }

    /**
     * Only Discardable attributes are destroyed and removed, and the others stay in the map. The
     * parent link is dropped, but this node stays in its parent's children.
     */
    public void destroy() {
        Iterator keys = attributes.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object val = attributes.get(key);
            if (val instanceof Discardable) {
                ((Discardable) val).destroy();
                keys.remove();
            }
        }
        parent = null;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String toString() {
        return getPath();
    }
}
