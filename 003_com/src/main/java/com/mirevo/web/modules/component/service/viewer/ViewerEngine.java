/*
 * Holds the shared plumbing for dashboard viewer engines, whose subclasses supply preview, print,
 * export, destroy and clear. A subclass builds an output path with makeFileName: for zipped HTML
 * that path sits in a temporary subfolder, which makeZipFile later packs into a .zip beside it and
 * then deletes. getRuntimeInfo and isHighPrecision turn an ExportDef into engine runtime settings,
 * using the server's precision mapping for the export format. The nested listener gathers engine
 * errors for the caller to read after a run. printStart and printEnd share one timestamp field to
 * log how long a print took.
 */
package com.mirevo.web.modules.component.service.viewer;

import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.dataservice.api.JDataService;
import jet.export.print.JReportPrintListener;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.intf.jrs.ExResourceManager;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;


public abstract class ViewerEngine implements Discardable, JReportPrintListener {
    public static final String ZIP_TMP_FOLDER = "zipTempFolder";
    
    /**
     * Set once in the constructor, which reads the data service from it, so it must not be null.
     */
    protected LCSetEngineImpl env = null;
    protected JDataService dataService = null;
    
    public abstract ActionResult preview(DshViewerDef viewerDef,
            ExportDef exportDef, List pages, int pageNumber, String i);
    
    public abstract ActionResult print(DshViewerDef viewerDef,
            ExportDef exportDef, List pages, String printer);

    public abstract ActionResult export(DshViewerDef viewerDef,
            ExportDef exportDef, List pages, String serverFileName);
    
    public abstract void destroy();
    
    public abstract void clear();
    
    public ViewerEngine(LCSetEngineImpl env) {
        this.env = env;
        this.dataService = env.getDataService();
    }

	/**
	 * Precision comes from the server configuration for this format, and the style group is
	 * applied only when it is non-blank and not "NONE" in any letter case.
	 */
	protected RuntimeInfo getRuntimeInfo(ExportDef def) {
		RuntimeInfo info = EngineRuntimeInfo.createDefaultRuntimeInfo();
		info.setHighPrecision(isHighPrecision(def.getFormat()));
		String styleGroup = def.getStyleGroup();
		if (styleGroup != null && styleGroup.trim().length() > 0 && !"NONE".equalsIgnoreCase(styleGroup)) {
			info.setExportStyleGroup(styleGroup);
		}
		return info;
	}
	
    protected ExportInfo getExportInfo(String fileName, String rptId,
            String viewName) {
        ExportInfo instance = new ExportInfo();

        instance.setFileName(fileName);
        instance.setReportName(rptId);
        instance.setViewName(viewName);
        return instance;
    }

    /**
     * Translates this class's export format codes into the ids the precision mapping uses. For
     * example, format 2 becomes id 4, and any code outside 0 to 6 keeps the default id 2. Only a
     * configured precision of 1 counts as low precision; every other value returns true.
     */
    protected boolean isHighPrecision(int exportFormatType) {
    	// maps the export format type to the precision mapping's format id
    	int type = 2;
		switch(exportFormatType) {
		case 0:
		type = 2;
		break;
		case 1:
		type = 1;
		break;
		case 2:
		type = 4;
		break;
		case 3:
		type = 3;
		break;
		case 4:
		type = 6;
		break;
		case 5:
		type = 7;
		break;
		case 6:
		type = 5;
		}
		ConfigurationPrecisionMapping precisionMapping = this.env.getServiceContext().getJRRptServer().getAdminService().getConfigService().getConfigurationPrecisionMapping();		
		int precision = precisionMapping.getPrecision(type);
		boolean isHighPrecision = true;
		if(precision == 1){		
			isHighPrecision = false;
		}
		return isHighPrecision;	 
    }
       
    /**
     * Target 2 swaps the caller's folder for the current user's archive folder. A requested name
     * is kept only if its canonical path stays inside the folder. If it does not, only its last
     * name part is used, and if even that escapes, a unique id takes its place. For example,
     * "../x" with ".pdf" resolves outside the folder, so "x.pdf" is used. When flag is false,
     * zipped HTML is moved into the temporary zip subfolder.
     */
    protected String makeFileName(ExportDef def, String filePath, boolean flag , final ServiceContext  serviceContext) { 
        int nTarget = def.getTarget();
        UserInfo uInfo = this.env.getUserInfo();
        if (2 == nTarget) {
        	String userID = uInfo.getUserID();
        	ExResourceManager rm =(ExResourceManager)serviceContext.getJRRptServer().getResourceManager();
        	String relativePath = rm.getArchivePath(userID);
        	filePath = rm.getLocalPath(relativePath) + File.separator;
        }
        
        int format = def.getFormat();
        String suffix = this.getFileSuffix(format);
        String fileName = def.getFileName();
        File fileObj = null;
        if (fileName == null || fileName.trim().length() == 0) {
            fileObj = new File(filePath, Tools.getUniqueID().toString() + suffix);
        } else {
            fileObj = new File(filePath, fileName + suffix);
            if (!isInsideFolder(filePath, fileObj)) {
                fileObj = new File(filePath, new File(fileName + suffix).getName());
                if (!isInsideFolder(filePath, fileObj)) {
                    fileObj = new File(filePath, Tools.getUniqueID().toString() + suffix);
                }
            }
        }

        String filePathName = fileObj.getAbsolutePath();
		if(format == FormatTypes.HTML.intType() && (!flag  && def.getZipped())) {
			filePathName = makeZipFolder(filePathName);
		}
        return filePathName;
    }
    
    /**
     * The trailing separator stops a sibling such as "/out/b2" from matching the base "/out/b".
     * Any canonicalization failure counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * For example, "/out/r.html" becomes "/out/zipTempFolder/r.html". The result of mkdir is
     * ignored, so a folder that already exists is reused.
     */
    protected String makeZipFolder(String filePathName) {
        String fileName = FileUtil.getFileName(filePathName);
        String filePath = FileUtil.getFilePath(filePathName);
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator;
        }
        String zipFolderName = filePath + ZIP_TMP_FOLDER;
        File tempFolder = new File(zipFolderName);
        tempFolder.mkdir();

        return zipFolderName + File.separator + fileName;
    }

    /**
     * Expects a path inside the temporary folder made by makeZipFolder. Every file in that folder
     * goes into the zip, and the folder is deleted after a successful build. If listing the folder
     * yields null, no zip is built and null is returned.
     */
    protected String makeZipFile(String filePathName, String zipName) throws WRException {
        String htmlFileName = filePathName;
        String zipFileName = htmlFileName;
        // This first marks the folder part of the path. It is moved to the start of the temporary
        // folder name below, so the zip is placed beside that folder and not inside it.
        int idx = zipFileName.lastIndexOf(File.separator);

        // With no name given, the zip takes the HTML file's name without its suffix.
        if (zipName == null) {
            zipName = FileUtil.getFileNameWithoutSuffix(filePathName);
        }

        String zipFolderName = filePathName.substring(0, idx);
        File tempFolderObj = new File(zipFolderName);
        File[] htmlFileObj = tempFolderObj.listFiles();
        List htmlFileList = null;
        if(htmlFileObj != null){
        	 htmlFileList = Arrays.asList(htmlFileObj);
        }

		if(htmlFileName.indexOf(ZIP_TMP_FOLDER) > 0){
			idx = htmlFileName.indexOf(ZIP_TMP_FOLDER);
		}		
		String filePath = FileUtil.getFilePath(htmlFileName.substring(0, idx));
        if (!filePath.endsWith(File.separator)) {
        	filePath += File.separator;
        }
		String filePathName2 = filePath + zipName + ".zip";
		if(htmlFileList != null){
	        try {
	            FileUtil.buildZipFile(filePathName2, htmlFileList);
	        } catch (IOException e) {
	            throw new WRException(65537, e);
	        }
			        
	        // Deletion happens only after buildZipFile succeeds. A failure is thrown before this
	        // point, so the folder is left in place.
	        FileUtil.deletePath(zipFolderName);
	        return filePathName2;
		}
		return null;
    }

    /**
     * Unknown format codes yield an empty suffix, so the file name gets no extension.
     */
    private String getFileSuffix(int type) {
        String suffix = "";
        switch (type) {
        case 0:
            suffix = ".pdf";
            break;
        case 1:
            suffix = ".html";
            break;
        case 4:
            suffix = ".rtf";
            break;
        case 2:
            suffix = ".xls";
            break;
        case 3:
            suffix = ".txt";
            break;
        case 6:
            suffix = ".ps";
            break;
        case 5:
            suffix = ".xml";
            break;

        }

        return suffix;
    }
    
    protected WEngineErrorListenerImpl getEngineErrorListener() {
        return new WEngineErrorListenerImpl();
    }

    /**
     * Keeps two lists that line up by index: each recorded throwable sits at the same position as
     * its error type. Null throwables are ignored, so the two lists stay the same length.
     */
    static class WEngineErrorListenerImpl implements EngineErrorListener {
        private List errors = null;
        private List errorTypes = null;

        public WEngineErrorListenerImpl() {
            this.errors = new ArrayList();
            this.errorTypes = new ArrayList();
        }

        public void noteError(Thread paramThread, Throwable t, int errorType,
                String descrip) {
            if (t != null) {
                errors.add(t);
                errorTypes.add(new Integer(errorType));
            }
        }

        public void notifyReceiver(EngineErrorListener receiver) {
        }

        public void ThreadException(Thread paramThread, Throwable t) {
            if (t != null) {
                errors.add(t);
                // Thread-level exceptions have no engine error type, so they are tagged -1.
                errorTypes.add(new Integer(-1));
            }
        }

        /**
         * Returns the live list and not a copy, so clearErrors also empties any list obtained
         * here.
         */
        public synchronized List getAllErrors() {
            return this.errors;
        }

        public synchronized List getAllErrorTypes() {
            return this.errorTypes;
        }

        public synchronized void clearErrors() {
            this.errors.clear();
            this.errorTypes.clear();
        }
    }
    
    /**
     * A rerun is needed exactly when the viewer definition is marked as modified.
     */
    protected boolean needReRun(DshViewerDef viewerDef) {
        return viewerDef.isModified();
    }
    
    /**
     * Starts from the general export settings and then forces a self-contained, single-file,
     * static HTML page with embedded CSS, no hyperlinks, no page numbers and no applet charts.
     */
    protected HtmlParameter buildPreviewHTMLParams(ExportDef exportDef) {
        HtmlParameter htmlParam = ExportKit.buildHtmlParameter(exportDef);
        htmlParam.setDhtml(false);
        htmlParam.setIsExportToMultiFiles(false);
        htmlParam.setUseExtenalCSSValue(true);
        htmlParam.setEmbededCSS(true);
        htmlParam.setHasHyperlink(false);
        htmlParam.setHasPageNumber(false);
        htmlParam.setIsExportAppletChart(false);
        return htmlParam;
    }
    /**
     * Written by printStart and read by printEnd. If printEnd runs before any printStart, the
     * logged cost is measured from zero.
     */
    private long printStartTime;
    public void printStart() {
    	printStartTime = System.currentTimeMillis();
    	Logger.logI("A-*-printStart");
    }
    
    public void printEnd() {
    	Logger.logI("A-*-printEnd, cost=" + (System.currentTimeMillis() - printStartTime));
    }
}
