/*
 * Writes a dashboard to disk as indented UTF-8 JSON and publishes that file into the target folder
 * or the report repository. saveAs first picks a working temp directory, writes the file there
 * through saveTo, then copies or deploys it by one of four routes depending on the target: a
 * real-path folder, a dynamic repository path, an existing node, or a new node. It then stamps the
 * path, display name and type on the dashboard's ResourceDef and pushes that through
 * ResourceKit.updateResourceDef. Every file path built from a caller-supplied name goes through
 * resolveInside, which rejects names whose canonical form leaves the base directory.
 */
package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.Context;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DshResFileFilter;
import com.mirevo.web.modules.resource.service.util.Preserver;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.jrtasks.JRTUtil;

public class DashboardPreserver implements Preserver {
    public static final String fileExt = ".dsh";
    public static final String TEST_FILE_PATH ="d:/temp/demo.dsh";

    /**
     * Adds the .dsh suffix only when it is missing, so "/tmp/a" becomes "/tmp/a.dsh" while
     * "/tmp/a.dsh" is kept as is.
     */
    public void saveTo(Dashboard dashboard, String path) throws WRException {
        File file = new File(path.endsWith(".dsh") ? path : path + ".dsh");
        Writer writer = null;

        try {
            // The stream is opened before serialisation, so the file is created or truncated even
            // when the JSON step later fails or yields null.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
            // A null JSON object leaves an empty file behind rather than raising an error.
            JSONObject dashboardObject = (JSONObject) dashboard.toJSONObject();
            if (dashboardObject != null) {
                // Indents the JSON by four spaces per level.
                String jsonString = dashboardObject.toString(4);
                writer.write(jsonString);
            }
            // This closes the writer on the success path so that write errors surface as
            // IOException; the finally block repeats the close for the failure paths.
            writer.close();
        } catch (UnsupportedEncodingException e) {
            throw new WRException(1, e);
        } catch (FileNotFoundException e) {
            throw new WRException(65538, e);
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196609, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Attached-object keys it reads: "dsbId" (optional, defaults to the dashboard id) and "tagRes"
     * (required, a ResourceDef for the target folder that is dereferenced without a null check).
     * The order matters: the file must be written into the temp directory before any copy or
     * deploy step reads it.
     */
    @Override
    public ResourceDef saveAs(SaveAsDef saveAsDefInfo, UserInfo userInfo, Object dashboardDef) throws WRException {
        JSONObject attachedObject = saveAsDefInfo.getAttachedObject();
        Dashboard dashboard = (Dashboard) dashboardDef;
        ActionEnv actionEnv = Context.getActionEnv();
        String dsbId = attachedObject.optString("dsbId");
        VFile appDir;
        // Treats both a null and an empty value as absent.
        if (dsbId == null || dsbId.length() == 0) {
            dsbId = dashboard.getId();
        }
        appDir = actionEnv.getAppDir();
        VFile dashboardVFile = appDir.getFile(dsbId);
        File tempDir = actionEnv.getProductTemp();
        // When the app directory has no entry for this id, a virtual directory is set up for it,
        // with a "temp" host directory backed by a real folder of the same name under the app
        // temp. Otherwise the shared product temp directory is used.
        if (dashboardVFile == null) {
            MemvDir dashboardMemvDir = new MemvDir(appDir, dsbId);
            File realDir = resolveInside(actionEnv.getAppTemp(), dsbId);
            if (!realDir.exists()) {
                realDir.mkdirs();
            }

            HostDir dshTempDir = new HostDir(dashboardMemvDir, "temp", realDir, true);
            tempDir = dshTempDir.getRealFile();
        }

        // The temp file is tempDir/name; saveTo appends .dsh to it when the name lacks that
        // suffix.
        File dashboardFileParent = resolveInside(tempDir, saveAsDefInfo.getName());

        ResourceDef dashboardResourceDef = dashboard.getResourceDef();
        // Computed before a missing def is replaced, so a brand-new def or one typed as NEWDASHBD
        // is later retyped as DASHBOARD. Any other existing type is kept.
        boolean updateType = dashboardResourceDef == null || dashboardResourceDef.getType() == ResourceTypes.NEWDASHBD.intType();
        if (null == dashboardResourceDef) {
            dashboardResourceDef = new ResourceDef();
            dashboard.setResourceDef(dashboardResourceDef);
        }

        //To get real file and add to the repository.
        this.saveTo((Dashboard) dashboardDef, dashboardFileParent.getAbsolutePath());
        String fullName = saveAsDefInfo.getFullName();
        // The folder part of the full name; it is used only as the parent path when a new node is
        // added.
        String filePath = FileUtil.getFilePath(fullName);

        ResourceDef targetDirDef = (ResourceDef) attachedObject.opt("tagRes");
        // Real-path target: copies straight into its folder and marks the dashboard's def as a
        // real path as well.
        if (targetDirDef.isRealPath()) {
            this.copyDashboardFiles(tempDir.getAbsolutePath(), targetDirDef.getFullPath(), saveAsDefInfo.getName());
            dashboardResourceDef.setIsRealPath(true);
        } else {
            ServiceContext serviceContext = ServiceContext.getInstance();
            ExResourceManager exResourceManager = ResourceKit.getResourceManager();
            PathInfo info = null;
            boolean isDynamic = false;
            String targetPath = null;
            try {
                info = exResourceManager.getPathInfo(userInfo.getUserID(), targetDirDef.getFullPath());
                isDynamic = info.isDynamic();
                targetPath = info.getRealPath();
            } catch (RptServerException e) {
                throw new WRException(262164, e);
            }

            // Dynamic paths are copied into the resolved real folder without registering a node.
            if (isDynamic) {
                this.copyDashboardFiles(tempDir.getAbsolutePath(), targetPath, saveAsDefInfo.getName());
            } else if(exResourceManager.isNodeExist(fullName, userInfo.getUserID())){
                String allDirs = null;
                try {
                    allDirs = FileUtil.getFilePath(exResourceManager.getPathInfo(userInfo.getUserID(), fullName).getRealPath());
                } catch (RptServerException e) {
                    throw new WRException(262164, e);
                }
                this.copyDashboardFiles(tempDir.getAbsolutePath(), allDirs, saveAsDefInfo.getName());
                if (serviceContext.getJRRptServer().isClusterEnable()) {
                    try {
                        JRTUtil.updateHistFile(allDirs);
                    } catch (IOException e) {
                        throw new WRException(65538, e);
                    }
                }
            } else {
                // node does not exist yet, add it to the repository
                Properties resProps = new Properties();
                // A new node is deployed from the temp file under the folder part of the full
                // name. A null return from addResource is treated as a failure.
                resProps.setProperty("jrs.node_type", String.valueOf(0));
                resProps.setProperty("jrs.node_name", saveAsDefInfo.getName());
                resProps.setProperty("jrs.deploy_from_file", dashboardFileParent.getAbsolutePath());

                try {
                    if (exResourceManager.addResource(userInfo.getUserID(), filePath, resProps, null) == null) {
                        throw new WRException(262161);
                    }
                } catch (NoPrivilegeException e) {
                    throw new WRException(262150, e);
                } catch (NodeExistsException e) {
                    throw new WRException(262162, e);
                } catch (UnknownResource e) {
                    throw new WRException(262151, e);
                }
            }
        }

        dashboardResourceDef.setPath(fullName);
        // The display name is the file-name part of the full name.
        dashboardResourceDef.setDisplayName(FileUtil.getFileName(fullName));
        if (updateType) {
            dashboardResourceDef.setType(ResourceTypes.DASHBOARD.intType());
        }

        // The returned def is the one the repository gives back, not necessarily the instance that
        // was passed in.
        try {
            return ResourceKit.updateResourceDef(userInfo, dashboardResourceDef);
        } catch (RptServerException e) {
            throw new WRException(262164, e);
        }
    }

    /**
     * Copies the main file first, then whatever else in the source folder DshResFileFilter
     * accepts. Both names are checked against their base directories.
     */
    private void copyDashboardFiles(String sourceFileDir, String targetFileDir, String fileName) throws WRException {
        try {
            FileUtil.copyFile(resolveInside(new File(sourceFileDir), fileName), resolveInside(new File(targetFileDir), fileName));
            FileUtil.copyPath(sourceFileDir, targetFileDir, new DshResFileFilter());
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. For example, base
     * /tmp/x with name "../y" gives /tmp/y, which is rejected.
     */
    private static File resolveInside(File baseDir, String name) throws WRException {
        File file = new File(baseDir, name);
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /tmp/xy from passing a prefix test
            // against base /tmp/x.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // A name that resolves to the base itself is allowed.
            if (!target.equals(base) && !target.startsWith(prefix)) {
                throw new WRException(65538);
            }
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
        return file;
    }
}
