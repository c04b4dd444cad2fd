package com.mirevo.web.vfs;

import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

/**
 * Node of the virtual tree. getFile accepts either a single name or a slash-separated path, and
 * destroy releases the node's resources through Discardable.
 */
public interface VFile extends JSONObject.JSONObjectable, Discardable {

    /**
     * get type of file
     */
    int getType();

    /**
     * get name of file
     */
    String getName();

    /**
     * get parent of file
     */
    VFile getParent();

    /**
     * get absolute path of file
     */
    String getPath();

    /**
     * get owner of file, can be null
     */
    String getOwner();

    /**
     * set owner of file
     */
    void setOwner(String owner);

    /**
     * get create time of file
     */
    long createTime();

    /**
     * get last modify time of file
     */
    long lastModified();

    /**
     * set last modify time of file
     */
    void setLastModified(long lastWriteTime);

    /**
     * get file's attribute
     */
    Object getAttribute(String name, Object... defaultVal);

    /**
     * set file's attribute
     */
    void setAttribute(String name, Object value);

    /**
     * judge is dir
     */
    boolean isDir();

    /**
     * add file to this
     */
    boolean addFile(VFile file);

    /**
     * get file by name or path
     */
    VFile getFile(String filename);

    /**
     * delete some file of this
     */
    VFile delete(String filename);

    /**
     * list all files of this
     */
    List listFiles(VFileFilter filter);
}
