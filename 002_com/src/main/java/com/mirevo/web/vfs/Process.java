/*
 * A per-process directory registered under the virtual "/proc" by its pid and backed by the host
 * folder workDir/pid, which is created if missing. A given user supplies the owner and login site,
 * and the root entries "svrhome" and "webroot", when present, appear inside it as links. It tracks
 * the last access time, a running average of access intervals and a count of actions in progress.
 * Because HostDir's delete flag is left at its default, destroying a process deletes its host
 * folder.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.UserInfo;

import java.io.File;

public class Process extends HostDir {

    private String pid;
    private int actions;
    private int loginSite;

    // create process space file
    public Process(String pid, UserInfo user, File workDir) {
        // create pid dir into proc dir
        super(VFileSystem.getFileSystem().getProc(),
                pid,
                new File(workDir, pid));
        this.pid = pid;

        // check & create work dir
        File realDir = getRealFile();
        if (!realDir.exists())
            realDir.mkdirs();

        if (user != null) {
            this.setOwner(user.getUserID());
            this.setLoginSite(user.getLoginSite());
        }

        VFile fileSystemRoot = VFileSystem.getFileSystem().getRoot();
        VFile homeLink = fileSystemRoot.getFile("svrhome");
        if (homeLink != null)
            new LinkFile(this, "svrhome", homeLink);

        VFile webRootLink = fileSystemRoot.getFile("webroot");
        if (webRootLink != null)
            new LinkFile(this, "webroot", webRootLink);
    }

    public final String getPID() {
        return pid;
    }

    public final int getLoginSite() {
        return loginSite;
    }

    public final void setLoginSite(int loginSite) {
        this.loginSite = loginSite;
    }

    private long lastAccess = System.currentTimeMillis();

    private long avgInterval = 0;

    public long[] getAccessInfo() {
        synchronized (this) {
            return new long[]{
                    getLastAccessedTime(),
                    avgInterval};
        }
    }

    public void access(long tm) {
        synchronized (this) {
            long interval = tm - lastAccess;
            // Each new interval is averaged with the previous average: a last access of 1000, a tm
            // of 1600 and an average of 200 give (600 + 200) / 2 = 400. A zero or negative
            // interval leaves the average as it is, but lastAccess still moves.
            if (interval > 0)
                avgInterval = (interval + avgInterval) / 2;
            lastAccess = tm;
        }
    }

    public long getLastAccessedTime() {
        // While any action is in progress, the process counts as accessed at this moment.
        if (inAction() > 0)
            return System.currentTimeMillis();
        else
            return lastAccess;
    }

    public void enterAction() {
        synchronized (this) {
            actions++;
            lastAccess = System.currentTimeMillis();
        }
    }

    public void exitAction() {
        synchronized (this) {
            actions--;
            if (actions < 0)
                actions = 0;
            lastAccess = System.currentTimeMillis();
        }
    }

    public int inAction() {
        synchronized (this) {
            return actions;
        }
    }
}
