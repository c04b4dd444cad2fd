/*
 * A single, lazily created virtual tree: a root directory "/" with "proc" under it, plus host
 * directories mounted at the root by name. getRealPath maps a virtual path to a host path, and
 * getStreamFile finds a StreamFile from a schema path. destroy clears the shared instance and
 * tears the tree down, so the next getFileSystem builds a new one.
 */
package com.mirevo.web.vfs;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public final class VFileSystem {

    private static VFileSystem instance;
    private VFile root, proc;

    public static VFileSystem getFileSystem() {
        synchronized (VFileSystem.class) {
            if (instance == null)
                instance = new VFileSystem();
        }
        return instance;
    }

    private VFileSystem() {
        root = new MemvDir(null, "/");
        proc = new MemvDir(root, "proc");
    }

    public VFile getRoot() {
        return root;
    }

    public VFile getHome() {
        return getRoot().getFile("svrhome");
    }

    public VFile getProc() {
        return proc;
    }

    public VFile getTemp() {
        return getRoot().getFile("temp");
    }

    public void mountHostFile(File dir, String name) {
        synchronized (this) {
            // The first mount under a name wins; later calls with the same name do nothing.
            if (root.getFile(name) == null)
                new HostDir(root, name, dir);
        }
    }

    public String getRealPath(String vpath) {
        if (vpath.startsWith("/"))
            vpath = vpath.substring(1);
        String[] dirs = vpath.split("/");
        VFile file = getRoot();

        int dirLen = dirs.length, i;
        VFile lastFile = null;
        // Walks down from the root one name at a time: file ends at the deepest node found, and
        // lastFile is the node for the last name, or null once a name is missing.
        for (i = 0; i < dirLen; i++) {
            lastFile = file.getFile(dirs[i]);
            if (lastFile == null)
                break;
            file = lastFile;
        }

        if (lastFile instanceof LinkFile)
            lastFile = ((LinkFile) lastFile).getSource();

        String realPath = null;
        // HostDir is checked before MemvFile because it extends MemvFile. A fully found in-memory
        // node yields null, while a Process reached by its full path still resolves to its host
        // folder.
        if (lastFile instanceof HostFile)
            realPath = (((HostFile) lastFile).getRealFile()).getAbsolutePath();
        else if (lastFile instanceof HostDir)
            realPath = ((HostDir) lastFile).getRealFile().getAbsolutePath();
        else if (lastFile instanceof StreamFile)
            realPath = lastFile.getPath();
        else if (lastFile instanceof MemvFile)
            realPath = null;
        else {
            // Here the walk stopped partway: with "webroot" mounted as a HostDir and no "css"
            // entry in the tree, "/webroot/css/a.css" stops at "css", and "css/a.css" is joined
            // onto the host folder. A remainder such as "../x" that normalizes to a place outside
            // that folder gives null.
            if (file instanceof LinkFile)
                file = ((LinkFile) file).getSource();

            // process dirs are not resolved to a host path
            if (!(file instanceof Process) && file instanceof HostDir) {
                StringBuilder sb = new StringBuilder();
                for (int j = i; j < dirLen; j++) {
                    if (j != i)
                        sb.append("/");
                    sb.append(dirs[j]);
                }
                File baseDir = ((HostDir) file).getRealFile();
                File target = new File(baseDir, sb.toString());
                if (isWithin(baseDir, target))
                    realPath = target.getAbsolutePath();
            }
        }

        return realPath;
    }

    private static boolean isWithin(File baseDir, File target) {
        try {
            Path basePath = baseDir.toPath().toAbsolutePath().normalize();
            Path targetPath = target.toPath().toAbsolutePath().normalize();
            return targetPath.startsWith(basePath);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    public StreamFile getStreamFile(String path) {
        StreamFile value = null;
        if (path.startsWith(StreamFile.SCHEMA)) {
            path = path.substring(StreamFile.SCHEMA.length());
            value = (StreamFile) getRoot().getFile(path);
        }
        return value;
    }

    public void destroy() {
        // Only the current shared instance tears down its tree; destroy called through an old
        // reference does nothing.
        if (instance == this && resetInstance()) {
            root.destroy();
            root = null;
        }
    }

    private static boolean resetInstance() {
        if (instance != null) {
            instance = null;
            return true;
        }
        return false;
    }
}
