/*
 * Saves a component opened in the web designer, or shown as a dashboard gadget, as an LC resource
 * on the report server. saveAs first builds the .lc file in a private temp folder named by a fresh
 * unique ID, either by serializing the designer's LCObject or by copying the gadget's report file
 * and its folder. It then either overwrites an existing target node, resending that node's NLS,
 * profile and archive settings, or adds a new one. A new one is copied straight into a dynamic
 * folder or deployed from the temp file through the resource manager. When the engine's report has
 * a catalog, the saved node is linked to it.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Properties;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.jrtasks.JRTUtil;

public class CompPreserver implements Preserver {
    public CompPreserver() {
    }

    /**
     * The attached JSON supplies j$vm_pid, jrd_lcid and, for gadgets, jrd_dsbid, which locate the
     * running engine in the process VFS, while sad supplies the target full name and node name.
     * Each failure is logged as a warning and rethrown as a WRException wrapping its cause. The
     * returned ResourceDef is a new empty one, not a description of the saved node.
     */
    public ResourceDef saveAs(SaveAsDef sad, UserInfo u, Object target) throws WRException {
        LCObject ilco = null;
        JSONObject obj = sad.getAttachedObject();
        String vmPid = obj.optString("j$vm_pid");

        File tempDir = ServiceContext.getInstance().getTempDir();
        String sessionId = Tools.getUniqueID().toString();
        // Using the unique ID for both the folder and the file name keeps concurrent saves apart,
        // even when the gadget branch copies a whole source folder in.
        String tempFolder = tempDir.getAbsolutePath() + File.separator + sessionId;
        File dir = new File(tempFolder);
        dir.mkdir();
        File tempFile = new File(dir, sessionId + ".lc");

        String usr = u.getUserID();

        String compKey = obj.optString("jrd_lcid");

        ResourceDef catRes = null;
        // LCObject
        if (target instanceof LCObject) {
            // The runtime type of target picks the branch, and anything that is not an LCObject is
            // treated as a gadget whose target object goes unused. Here the designer engine's
            // report supplies the catalog that the saved node is later linked to.
            LCEngineImpl engineObj = (LCEngineImpl) getDesignerFile(vmPid, compKey).getAttribute("engine");
            WebReport webRpt = engineObj.getWebReport();
            catRes = webRpt.getReportInfo().getCatalogResourceDef();

            try {
                ReportLoader.save(ResourceKit.getResourceStoreByUser(usr).getDiskStore(), (JetObject) target, sessionId, tempFile
                        .getAbsolutePath());
            } catch (WriteFailureException e) {
                WRException wr = new WRException(327692, e);
                Logger.logW(wr);
                throw wr;
            }
        } else {
            // gadget
            String dsbKey = obj.optString("jrd_dsbid");

            LCEngineImpl engineObj = (LCEngineImpl) getGadgetFile(vmPid, dsbKey, compKey).getAttribute("engine");
            WebReport webRpt = engineObj.getWebReport();
            catRes = webRpt.getReportInfo().getCatalogResourceDef();
            final ResourceDef gadgetReport = webRpt.getReportInfo().getReportsResourceDef();

            try {
                final String lcFullPath = resolveRealPath(u, gadgetReport);
                FileUtil.copyFile(lcFullPath, tempFile.getAbsolutePath());
                // The filter rejects the source .lc path, compared ignoring case, because that
                // file was already copied under the new name; the folder's other entries go to the
                // temp folder.
                FileUtil.copyPath(FileUtil.getFilePath(lcFullPath),
                        FileUtil.getFilePath(tempFile.getAbsolutePath()), new FileFilter() {
                            public boolean accept(File file) {
                                return !file.getAbsolutePath().equalsIgnoreCase(lcFullPath);
                            }
                        });
            } catch (RptServerException e) {
                WRException wr = new WRException(262154, e);
                Logger.logW(wr);
                throw wr;
            } catch (IOException e) {
                WRException wr = new WRException(65538, e);
                Logger.logW(wr);
                throw wr;
            }
        }

        ExResourceManager resourceManager = ResourceKit.getResourceManager();
        String targetFullPath = sad.getFullName();
        String targetFolder = FileUtil.getFilePath(targetFullPath);
        boolean fileExist;
        Properties props = new Properties();
        PathInfo info = null;

        try {
            // Existence decides between overwriting and adding, and the parent folder's PathInfo
            // decides whether an added file goes into a dynamic folder.
            fileExist = resourceManager.isNodeExist(targetFullPath, usr);
            info = resourceManager.getPathInfo(usr, targetFolder);
        } catch (RptServerException e) {
            WRException wr = new WRException(262154, e);
            Logger.logW(wr);
            throw wr;
        }

        // add catalog
        if (catRes != null) {
            // Linking a catalog also sets jrs.is.use.inherited to false; with no catalog, none of
            // these three properties is sent.
            props.setProperty("jrs.linked.catalog", catRes.getPath());
            props.setProperty("jrs.enable.linked.catalog", "true");
            props.setProperty("jrs.is.use.inherited", "false");
        }

        // Overwrite path: the existing node's NLS flag, profile and archive settings are read back
        // and resent together with any catalog link in one setNodeProperties call. Archive
        // settings are sent only when the archive policy is enabled.
        if (fileExist) {
            PathInfo targetInfo = null;
            String absoluteFile = null;
            try {
                targetInfo = resourceManager.getPathInfo(usr, targetFullPath);
                absoluteFile = targetInfo.getRealPath();
                // set parameters
                props.setProperty("jrs.enable_nls", String.valueOf(targetInfo.isEnableNLS()));
                if (targetInfo.getProfileName() != null)
                    props.setProperty("jrs.profile", targetInfo.getProfileName());
                if (targetInfo.isEnableArchivePolicy()) {
                    props.setProperty("jrs.enable_archive_policy", String.valueOf(targetInfo
                            .isEnableArchivePolicy()));
                    props.setProperty("jrs.archive_new_version", String.valueOf(targetInfo.isArchiveNewVersion()));
                    props.setProperty("jrs.maxversion", String.valueOf(targetInfo.getMaxVersionAmount()));
                }
                // change node property.
                resourceManager.setNodeProperties(usr, targetFullPath, props, null);

            } catch (RptServerException e) {
                WRException wr = new WRException(262154, e);
                Logger.logW(wr);
                throw wr;
            } catch (NoPrivilegeException e) {
                WRException wr = new WRException(262150, e);
                Logger.logW(wr);
                throw wr;
            } catch (NodeExistsException e) {
                WRException wr = new WRException(262162, e);
                Logger.logW(wr);
                throw wr;
            } catch (UnknownResource e) {
                WRException wr = new WRException(262151, e);
                Logger.logW(wr);
                throw wr;
            }

            try {
                // The new content goes straight over the node's real file on disk, after its
                // properties were updated.
                FileUtil.copyFile(tempFile.getAbsolutePath(), absoluteFile);
            } catch (IOException e) {
                WRException wr = new WRException(65537, e);
                Logger.logW(wr);
                throw wr;
            }

            // update the history file in cluster mode
            if (ServiceContext.getInstance().getJRRptServer().isClusterEnable()) {
                // The history file is updated only when the report server has clustering enabled.
                try {
                    JRTUtil.updateHistFile(absoluteFile);
                } catch (IOException e) {
                    WRException wr = new WRException(65538, e);
                    Logger.logW(wr);
                    throw wr;
                }
            }
        } else {
            // info is null here only if getPathInfo returned null, which counts as a non-dynamic
            // folder.
            boolean isDynamic = (info != null ? info.isDynamic() : false);
            try {
                if (isDynamic) {
                    // add lc file to target location if it is dynamic
                    // resource.
                    String targetFile = info.getRealPath() + File.separator + sad.getName();
                    // sad.getName() can hold path parts such as ../, so checkInFolder rejects any
                    // name whose file would resolve outside the folder before anything is copied.
                    checkInFolder(info.getRealPath(), targetFile);
                    FileUtil.copyFile(tempFile.getAbsolutePath(), targetFile);
                    resourceManager.setNodeProperties(usr, targetFullPath, props, null);
                } else {
                    // add lc file to JR-R server.
                    props.setProperty("jrs.node_type", String.valueOf(4));
                    // Non-dynamic folders get a new node that the resource manager creates from
                    // the temp file named by jrs.deploy_from_file, with the catalog properties set
                    // above.
                    props.setProperty("jrs.node_name", sad.getName());
                    props.setProperty("jrs.deploy_from_file", tempFile.getAbsolutePath());
                    resourceManager.addResource(usr, targetFolder, props, null);
                }
            } catch (NoPrivilegeException e) {
                WRException wr = new WRException(262150, e);
                Logger.logW(wr);
                throw wr;
            } catch (NodeExistsException e) {
                WRException wr = new WRException(262162, e);
                Logger.logW(wr);
                throw wr;
            } catch (UnknownResource e) {
                WRException wr = new WRException(262151, e);
                Logger.logW(wr);
                throw wr;
            } catch (RptServerException e) {
                WRException wr = new WRException(262154, e);
                Logger.logW(wr);
                throw wr;
            } catch (IOException e) {
                WRException wr = new WRException(65538, e);
                Logger.logW(wr);
                throw wr;
            }
        }
        // Removes the temp folder and everything in it on the normal return path.
        if (dir.exists())
            deleteRecursive(dir);
        return new ResourceDef();
    }

    /**
     * Gadget engines live under the process VFS: vmPid p1, dashboard d1 and component c1 give
     * p1/dashboard/d1/gadget/c1.
     */
    private VFile getGadgetFile(String vmPid, String dsbKey, String compKey) {
        return ServiceContext.getInstance().getVFS().getProc()
                .getFile(vmPid + "/dashboard/" + dsbKey + "/" + "gadget/" + compKey);
    }

    /**
     * Designer engines are looked up as child compKey of vmPid/designer/; being protected, a
     * subclass can override where they are found.
     */
    protected VFile getDesignerFile(String vmPid, String compKey) {
        return ServiceContext.getInstance().getVFS().getProc().getFile(vmPid + "/designer/")
                .getFile(compKey);
    }

    /**
     * Uses the ResourceDef's own real path when it has one; otherwise it asks the server for the
     * user's PathInfo of its path.
     */
    private String resolveRealPath(UserInfo u, ResourceDef rd) throws RptServerException {
        if (rd.isRealPath())
            return rd.getRealPath();
        return ResourceKit.getResourcePathInfo(u, rd.getPath()).getRealPath();
    }

    /**
     * Canonical forms drop . and .. parts and resolve links. The path's parent is then walked
     * upward until it equals the folder or runs out. For example, folder /r/f with /r/f/sub/a.lc
     * passes at /r/f, while /r/f/../x.lc resolves to /r/x.lc, climbs past /r to null and throws. A
     * path equal to the folder itself also fails, since the walk starts at its parent.
     */
    private static void checkInFolder(String folder, String path) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File parent = new File(path).getCanonicalFile().getParentFile();
        while (parent != null && !parent.equals(base))
            parent = parent.getParentFile();
        if (parent == null)
            throw new IOException("Invalid file name: " + path);
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * rest; a null list from File.list is treated as empty.
     */
    private boolean deleteRecursive(File rf) {
        if (rf.isDirectory()) {
            String[] filesInDir = rf.list();
            if (filesInDir != null) {
                for (int i = 0; i < filesInDir.length; i++) {
                    File aFile = new File(rf, filesInDir[i]);
                    if (!deleteRecursive(aFile))
                        return false;
                }
            }
        }
        return rf.delete();
    }
}
