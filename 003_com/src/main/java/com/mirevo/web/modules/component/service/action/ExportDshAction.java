/*
 * Exports the printable gadgets of the dashboard named by E.getProductID() into one file.
 * _doAction parses the ExportDef and builds one JREngine with its own error listener for each
 * listed gadget whose report can print. It runs each engine through runAndGetCommunicator and
 * hands the communicators to buildResult, which writes PDF, HTML, Excel, text, RTF, XML or PS
 * output into the dashboard temp folder or the user's archive folder. The engine, report-set,
 * listener, lcid and name lists are filled in the same order, so index i names the same gadget in
 * each. Everything is released in a finally block after the result is built.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JDLog;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngine;
import jet.export.xml.ExportToXML;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.pub.PrincipalAttributes;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.intf.jrs.ExResourceManager;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;

/**
 * Export a dashboard or part of a dashboard as a file.
 * <br>Required parameters in ActionParameter
 * <br>Parameters:<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;jrd_objdef: ExportDef, or its JSON form <br>
 * &nbsp;&nbsp;&nbsp;&nbsp;jrd_dcInfos[optional]: JSONArray of ExportDCInfo <br>
 * Result:<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;FileDef.
 */
public class ExportDshAction extends AbstractAction {

    /**
     * Returns an ActionResultImpl that holds either a FileDef or a WRException. WRException is
     * unchecked, so an error while building engines propagates to the caller, because that loop
     * sits outside the try. Errors while running or exporting are logged and returned as an error
     * result.
     */
    @Override
    protected ActionResult _doAction(ActionParameter ap) {
        Object object = ap.getRequestParameter("jrd_objdef");
        if(object == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }

        ExportDef exportDef = null;
        try{
            // jrd_objdef may arrive as a JSONObject, as JSON text or as an ExportDef; any other
            // type fails the cast in the else branch with a ClassCastException.
            if(object instanceof JSONObject) {
                exportDef = ExportDef.parse((JSONObject) object);
            }
            else if(object instanceof String) {
                exportDef = ExportDef.parse((String)object);
            }
            else {
                exportDef = (ExportDef) object;
            }
        }catch(JSONException e) {
            WRException we = new WRException(196610, e);
            Logger.logE(we);
            return new ActionResultImpl(we);
        }

        String productId = E.getProductID();

        JSONArray lcInfos = exportDef.getLcList();
        // A missing gadget list gives a count of 0, which leads to the empty-engine error result
        // further down rather than to a null failure.
        int lcCount = lcInfos == null ? 0 : lcInfos.length();

        List<String> lcids = new ArrayList<String>();
        List<String> lcNames = new ArrayList<String>();

        for(int i=0; i<lcCount; i++) {
            JSONObject json = lcInfos.optJSONObject(i);
            lcids.add(json.optString("lcid"));
            lcNames.add(json.optString("lcname"));
        }

        List<JetRptReportSet> exportReportSets = new ArrayList<JetRptReportSet>();

        List<JREngine> engines = new ArrayList<JREngine>();

        // The LCSetEngineImpl is stored on the product directory under "lcse"; its ServiceContext
        // feeds the precision lookup and the archive path lookup.
        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        ServiceContext context = lcSetEngine.getServiceContext();

        // These lists and engines only grow for printable gadgets and always together, so
        // printLcids.get(i) and printLcNames.get(i) describe engines.get(i) and
        // errorListeners.get(i).
        List<WEngineErrorListenerImpl> errorListeners = new ArrayList<WEngineErrorListenerImpl>();
        List<String> printLcids = new ArrayList<String>();
        List<String> printLcNames = new ArrayList<String>();

        for(int i=0; i<lcCount; i++) {
            String lcid = lcids.get(i);
            LCEngineImpl lcEngineImpl = (LCEngineImpl)E.getProductDir().getFile(lcid).getAttribute("engine");
            WebReport webReport = lcEngineImpl.getWebReport();
            ReportInfoImpl ri = webReport.getReportInfo();
            // A gadget whose report cannot print is traced and skipped rather than failing the
            // export; only when every gadget is skipped does the action return an error.
            if(ri.canPrint()) {
                JetRptReportSet rawReportSet = webReport.getJetRptSet();
                JetUUniverse catalog = webReport.getCatalog();
                IRuntimeQueryInfoProvider rtQueryInfo = lcEngineImpl.getRuntimeQueryInfoProvider();

                // The engine is given the result of deepDupWithName, not the web report's own set,
                // and the naming system and afterNewTree setup run on it before createEngineBean
                // sees it; it is kept in exportReportSets so finally can free it.
                JetRptReportSet exportReportSet = (JetRptReportSet)rawReportSet.deepDupWithName();
                exportReportSet.createNamingSystem();
                JetRptReportSet.afterNewTree(exportReportSet);

                exportReportSets.add(exportReportSet);

                JREngine jrEngine = createEngineBean(exportReportSet, webReport.getCatalogRKey(), catalog, rtQueryInfo, context, productId, lcid, exportDef);
                WEngineErrorListenerImpl wListener = new WEngineErrorListenerImpl();
                jrEngine.addEngineListener(wListener);
                engines.add(jrEngine);
                errorListeners.add(wListener);
                printLcids.add(lcid);
                printLcNames.add(lcNames.get(i));
            }
            else {
                JDLog.trace(4, ri.getReportsResourceDef().getFullPath() + " has no PrintPageSetting!");
            }
        }

        // reportCnt counts printable gadgets, not listed ones: with 3 listed gadgets and 1
        // unprintable, 2 engines run and XML export writes 2 files.
        int reportCnt = engines.size();

        if(reportCnt == 0) {
            return new ActionResultImpl(new WRException(589827));
        }

        List<Communicator> communicators = new ArrayList<Communicator>();

        JSONArray _dcInfos = (JSONArray)ap.getRequestParameter("jrd_dcInfos");
        List<ExportDCInfo> dcInfos = new ArrayList<ExportDCInfo>();
        if(_dcInfos != null) {
            dcInfos = new ArrayList<ExportDCInfo>();

            int dcSize = _dcInfos.length();
            for(int i=0; i<dcSize; i++) {
                dcInfos.add(ExportDCInfo.parse(_dcInfos.optJSONObject(i)));
            }
        }
        // Gadgets with no chart entries get null from this map, and runAndGetCommunicator then
        // skips the chart export info step for them.
        Map<String, List<ExportDCInfo>> dcInfoMap = groupByLcid(dcInfos); // lcid -> DCInfo(s)

        try{

            // Engines run one after another in list order, so communicators.get(i) stays aligned
            // with errorListeners.get(i) and printLcNames.get(i).
            for(int i=0; i<reportCnt; i++) {
                String lcid = printLcids.get(i);
                communicators.add(runAndGetCommunicator(engines.get(i), productId, lcid, exportDef, dcInfoMap.get(lcid)));
            }

            // buildResult runs before the finally block, so the export reads communicators that
            // are still alive and copies listener errors before clearErrors empties them.
            return buildResult(productId, communicators, errorListeners, printLcNames, exportDef);
        }catch(WRException due) {
            Logger.logW(due);
            return new ActionResultImpl(due);
        }catch (Exception e){
            WRException wr = new WRException(16711681, e);
            Logger.logW(wr);
            return new ActionResultImpl(wr);
        }finally{

            // The finally block runs on success and on failure; any engine created but never run,
            // because an earlier one threw, is still exited here.
            for(JREngine engine: engines) {
                engine.exit();
            }

            for(JetRptReportSet rptSet : exportReportSets) {
                rptSet.clearMem();
            }

            for(Communicator com: communicators) {
                com.clearMem();
            }

            for(WEngineErrorListenerImpl el: errorListeners){
                el.clearErrors();
            }
        }
    }

    /**
     * Logs a before and an after trace line with the elapsed milliseconds around runReport(false),
     * then fetches the communicator. When chart entries exist for this gadget, it passes them to
     * ExportKit.getChartExportInfo together with the communicator's chart export time info.
     */
    private Communicator runAndGetCommunicator(JREngine jrEngine, String dashid, String lcid, ExportDef exportDef, List<ExportDCInfo> dcInfos) throws WRException {
        long beginTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();

        sb.append("B-*-EngineBeanRunReport").append(" proc=").append(proc.getName()).append(" dash=").
            append(dashid).append(" gadget=").append(lcid).append(" engine=").append(jrEngine);

        Logger.logT(sb);

        jrEngine.runReport(false); // run the report

        sb.delete(0, sb.length());
        sb.append("A-*-EngineBeanRunReport").append(" proc=").append(proc.getName()).append(" dash=").
            append(dashid).append(" gadget=").append(lcid).append(" engine=").append(jrEngine).
            append(" cost=").append((System.currentTimeMillis()-beginTime));

        Logger.logT(sb);

        Communicator comm = null;
        try{
            comm = jrEngine.getCommunicator();
        }catch(Exception e) {
            throw new WRException(16711681, e);
        }
        if(dcInfos != null)
            ExportKit.getChartExportInfo(dcInfos, comm.getExportTimeInfo().getChartExportTimeInfo());
        return comm;
    }

    /**
     * Builds the engine through ExportKit.getEngineBean and then configures the data service,
     * catalog attributes, report set, resource paths, user, runtime info, external environment,
     * link flag, parameters, DHTML mode, locale, encoding, time zone and NLS settings. The logged
     * cost starts only after getEngineBean returns.
     */
    private JREngine createEngineBean(JetRptReportSet reportSet, CatalogKey catalogKey, JetUUniverse catalog,
                                      IRuntimeQueryInfoProvider refInfo,
                                      ServiceContext context, String dashid, String lcid, ExportDef exportDef) throws WRException {
        // The gadget engine is looked up again by lcid under the same "engine" attribute the
        // caller used, to read its catalog attributes, paths, parameters and locale settings.
        LCEngineImpl lceImpl = (LCEngineImpl) E.getProductDir().getFile(lcid).getAttribute("engine");
        JREngine engineBean = ExportKit.getEngineBean(reportSet, catalog, refInfo);
        long beginTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();

        sb.append("B-*-NewEngineBean").append(" proc=").append(proc.getName()).append(" dash=").
            append(dashid).append(" gadget=").append(lcid);

        Logger.logT(sb);

        PrincipalAttributes catAttrs =  lceImpl.getWebReport().getCatAttrs();

        engineBean.setDataService(catalogKey, catalog, DS);
        engineBean.setUnvAttributes(catAttrs.getAttributes());

        engineBean.setReportSet(reportSet);

        ResourceDef uniRd = lceImpl.getReportInfo().getReportsResourceDef();
        JROAttributes reportSetAttr = new JROAttributes();
        // The disk path is the real file location of the gadget's report resource and the server
        // path is its logical path.
        reportSetAttr.setDiskPath(uniRd.getRealPath());
        reportSetAttr.setServerPath(uniRd.getPath());
        engineBean.setReportSetAttributes(reportSetAttr);
        engineBean.setUserName(E.getUserInfo().getUserID());

        sb.delete(0, sb.length());
        sb.append("A-*-NewEngineBean").append(" proc=").append(proc.getName()).append(" dash=").
            append(dashid).append(" gadget=").append(lcid).append(" engine=").append(engineBean).
            append(" cost=").append((System.currentTimeMillis()-beginTime));

        Logger.logT(sb);

        // Precision and style group are set on a default RuntimeInfo before it is attached to the
        // engine.
        RuntimeInfo ri = EngineRuntimeInfo.createDefaultRuntimeInfo();

        int format = exportDef.getFormat();
        ri.setHighPrecision(isHighPrecision(format, context));

        String sgId = exportDef.getStyleGroup();
        // A style group that is non-blank and not "NONE" gets "<CSS>" appended and is applied to
        // the engine, e.g. "Blue" becomes "Blue<CSS>"; otherwise the raw value, possibly null,
        // only reaches the runtime info.
        if(sgId != null && sgId.trim().length() > 0 && !"NONE".equalsIgnoreCase(sgId)) {
            sgId = sgId+ "<CSS>";
            engineBean.setStyleGroup(sgId);
        }
        ri.setExportStyleGroup(sgId);

        engineBean.setRuntimeInfo(ri);

        ExternalEnv naProps = lceImpl.getExternalEnv();
        engineBean.setExternalEnv(naProps);

        // The linked-report flag is keyed by the name of the engine's current report.
        engineBean.setIsLinkReport(engineBean.getCurrentReport().getRptName(), exportDef.isRunWithLinkedRpt());

        engineBean.setParamDescs(getParamDescs(lceImpl)); // set the parameter

        engineBean.setDhtmlInteract(true);
        engineBean.setDHTML(true);

        engineBean.setLocale(lceImpl.getLocale());
        engineBean.setEncoding(lceImpl.getEncoding());
        engineBean.setTimeZone(lceImpl.getTimeZone());

        engineBean.setNLSApplyParamInfo(lceImpl.getNLSParam());

        return engineBean;
    }

    /**
     * convert outputFileFormat to precisionFormat and determine whether it is highPrecision
     * @param outputFileFormat
     *          jetsonic format as: HTML, PDF ...
     * @return
     *      is HighPrecision or not
     */
    private boolean isHighPrecision(int outputFileFormat, ServiceContext context){
        // Maps the export format code to a precision key for the server's precision mapping: 0 to
        // 2, 1 to 1, 2 to 4, 3 to 3, 4 to 6, 5 to 7, 6 to 5, and any other code to 2, like format
        // 0. For example format 2 (written as .xls) looks up key 4 and counts as high precision
        // unless the configuration maps key 4 to 1.
        int precision;
        switch(outputFileFormat){
            case 0 :
                precision = 2;
                break;
            case 1 :
                precision = 1;
                break;
            case 2 :
                precision = 4;
                break;
            case 3 :
                precision = 3;
                break;
            case 4 :
                precision = 6;
                break;
            case 5 :
                precision = 7;
                break;
            case 6 :
                precision = 5;
                break;
            default :
                precision = 2;
        }
        ConfigurationPrecisionMapping cpm = context.getJRRptServer().getAdminService().getConfigService().getConfigurationPrecisionMapping();
        boolean isPrecision = true;
        // 1 is the low precision kind
        if( cpm.getPrecision(precision) == 1 )
            isPrecision = false;
        return isPrecision;
    }


    /**
     * Works out the output path, exports every communicator in the chosen format, and turns the
     * listeners' errors or the written file into the result. HTML and XML output is zipped and the
     * zip becomes the returned file.
     */
    private ActionResultImpl buildResult(String dashid, List<Communicator> communicators, List<WEngineErrorListenerImpl> errorListeners, List<String> lcNames,ExportDef exportDef) throws WRException {

        String outputFilePath = "";

        String[] outputFilePathArray = new String[lcNames.size()];

        // The dashboard temp folder under proc supplies both the default disk location and the
        // virtual path put into the returned FileDef.
        HostDir tmpsubDir = (HostDir) proc.getFile("dashboard/"+dashid+"/temp");
        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
        ServiceContext context = lcSetEngine.getServiceContext();
        int format = exportDef.getFormat();
        // For XML this single path is replaced below by the first per-gadget path.
        outputFilePath = buildOutputPath(exportDef.getFileName(), format, exportDef.getTarget(), tmpsubDir.getRealFile().getAbsolutePath(), context);
        if(format == FormatTypes.XML.intType()){
            // XML writes one file per printable gadget, each named after the gadget's display
            // name.
            for(int i=0;i<lcNames.size();i++){
                outputFilePathArray[i] = buildOutputPath(lcNames.get(i), format, exportDef.getTarget(), tmpsubDir.getRealFile().getAbsolutePath(), context);
            }
        }

        // HTML output moves into a zipTempFolder subfolder so all of its files can be zipped
        // together, e.g. .../temp/sales.html becomes .../temp/zipTempFolder/sales.html.
        if(format == FormatTypes.HTML.intType()){
            outputFilePath = toZipTempFolderPath(outputFilePath);
        }else if(format == FormatTypes.XML.intType()){
            for(int m=0; m<lcNames.size(); m++){
                outputFilePathArray[m] = toZipTempFolderPath(outputFilePathArray[m]);
            }
            // outputFilePath points at the first XML file so zipOutput can find the zipTempFolder
            // from it.
            outputFilePath = outputFilePathArray[0];
        }

        int dcLen = errorListeners.size();
        // The export API takes one row of listeners per communicator; each row here holds just
        // that gadget's listener.
        WEngineErrorListenerImpl[][] listeners = new WEngineErrorListenerImpl[dcLen][1];
        for(int i=0; i<dcLen; i++) {
		     listeners[i][0] = errorListeners.get(i);
		}
        Communicator[] _communicators = new Communicator[communicators.size()];
        communicators.toArray(_communicators);

        // ExportAuxInfo is built from the disk store of the current user's resource store.
        ExportAuxInfo eai = new ExportAuxInfo(ResourceKit.getResourceStoreByUser(E.getUserInfo().getUserID()).getDiskStore());

        // The format codes match getExtension; a code outside 0 to 6 writes nothing and goes
        // straight to error collection.
        switch (exportDef.getFormat()) {
            case 0: // PDF
                try {
                    ExportEngine.exportToPDFFile(_communicators, outputFilePath,
                            ExportKit.buildPDFParameter(exportDef, E.getUserInfo()), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);
                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);
                }
                break;
            case 1: // HTML
                try {
                    ExportEngine.exportToHtmlFile(_communicators, outputFilePath, ExportKit.buildHtmlParameter(exportDef), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);
                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);
                }
                break;
            case 2: // EXCEL
                try {
                    ExportEngine.exportToExcelFile(_communicators, outputFilePath, ExportKit.buildExcelParameter(exportDef), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);
                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);
                }
                break;
            case 3: // TXT
                try {
                    ExportEngine.exportToTextFile(_communicators, outputFilePath, ExportKit.buildTextParameter(exportDef), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);
                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);
                }
                break;
            case 4: // RTF
                try {
                    ExportEngine.exportToRtfFile(_communicators, outputFilePath,
                            ExportKit.buildRtfParameter(exportDef), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);

                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);

                }
                break;
            case 5: // XML, one file per gadget
                // Each gadget gets a fresh XmlParameter carrying its own file name and is exported
                // with only its own communicator and listener row.
                for(int k=0;k<dcLen;k++){
                    XmlParameter xmlParam = ExportKit.buildXmlParameter(exportDef);
                    xmlParam.setXmlFileName(outputFilePathArray[k]);
                    try {
                        ExportToXML.export(_communicators[k],xmlParam,listeners[k],eai);
                    } catch(ExpException ee) {
                        throw new WRException(589824, ee);
                    } catch(Exception ex) {
                        throw new WRException(16711681,ex);
                    }

                }

                break;
            case 6: // PS
                try {
                    ExportEngine.exportToPsFile(_communicators, outputFilePath, ExportKit.buildPSParameter(exportDef), listeners, eai);
                } catch(ExpException ee) {
                    throw new WRException(589824, ee);
                } catch(JRStopEngineException jre) {
                    throw new WRException(327682, jre);
                }
                break;
        }

        Throwable t = null;

        // Engine errors are recorded by the listeners rather than thrown, so a file may have been
        // written and the result still reports the first recorded error.
        List<Throwable> errors = new ArrayList<Throwable>();
        for(WEngineErrorListenerImpl listener: errorListeners) {
            errors.addAll(listener.getAllErrors());
        }
        ActionResultImpl sret = null;
        if(errors != null && errors.size() > 0){
            t = errors.get(0);
            WRException we = new WRException(327690, t);
            Logger.logE(we);
            sret = new ActionResultImpl(we);
        }else{
            sret = new ActionResultImpl();
            String fName = FileUtil.getFileName(outputFilePath);
            // For multi-file HTML output, "name.html" becomes "name_1.html"; for HTML and XML the
            // zip step below replaces fName when zipping succeeds.
            if(ExportKit.isMultiHtmlFiles(exportDef)){
                fName = fName.replaceFirst("\\.html", "_1\\.html");
            }
            if(exportDef.getFormat() == FormatTypes.HTML.intType() || exportDef.getFormat() == FormatTypes.XML.intType()) {
                String outputFileFolder = "";
                try{
                    // The zip's file name, not the temp folder's content, becomes the returned
                    // file name.
                    outputFileFolder = zipOutput(outputFilePath, exportDef.getFileName());
                    fName = FileUtil.getFileName(outputFileFolder);
                }catch(WRException we) {
                    Logger.logE(we);
                    sret = new ActionResultImpl(we);
                }
            }
            // The FileDef carries the export target and the temp folder's virtual path joined with
            // the final file name.
            sret.setResultObject(new FileDef(exportDef.getTarget(), tmpsubDir.getPath()+"/"+fName));
        }

        return sret;
    }

    /**
     * Zips every file in the folder that holds fileFolder into "<zipFileName>.zip" next to the
     * zipTempFolder, deletes that folder, and returns the zip's absolute path. A blank zipFileName
     * falls back to the name that FileUtil.getFileNameWithoutSuffix derives from the output path.
     */
    private String zipOutput(String fileFolder, String zipFileName) throws WRException {
        String separator = File.separator;
        String filePath = fileFolder;

        int filePathEndIx = filePath.lastIndexOf(separator);
        if (zipFileName == null || zipFileName.trim().length() == 0) {
            zipFileName = FileUtil.getFileNameWithoutSuffix(fileFolder);
        }

        String folderPath = fileFolder.substring(0, filePathEndIx);
        File zipFileFolder = new File(folderPath);
        // listFiles returns null when the folder is missing, and then nothing is zipped or deleted
        // and the method returns null.
        File[] zipFiles = zipFileFolder.listFiles();
        List<File> files = null;
        if (zipFiles != null) {
            files = Arrays.asList(zipFiles);
        }

        // When the path contains zipTempFolder, the zip's parent path is built from the part of
        // the path before that folder name.
        if (filePath.indexOf(ZIP_TMP_FOLDER) > 0) {
            filePathEndIx = filePath.indexOf(ZIP_TMP_FOLDER);
        }
        String parentPath = FileUtil.getFilePath(filePath.substring(0, filePathEndIx));
        if (!parentPath.endsWith(separator)) {
            parentPath += File.separator;
        }
        // resolveInFolder rejects a zip name that would land outside the parent folder.
        parentPath = resolveInFolder(parentPath, zipFileName + ".zip").getAbsolutePath();
        if (files != null) {
            try {
                FileUtil.buildZipFile(parentPath, files);
            } catch (IOException e) {
                throw new WRException(65537, e);
            }
            // The temp folder and the exported files are removed only after the zip has been
            // built.
            FileUtil.deletePath(folderPath);

            return parentPath;
        }
        return null;

    }

    /**
     * Target 2 swaps the given folder for the user's archive folder. A blank name gets a unique ID
     * as the file name; otherwise the name plus the format's extension must resolve inside the
     * folder.
     */
    private String buildOutputPath(String name, int format, int target, String path, ServiceContext context) {

        // target 2: write into the user's archive folder
        if (target == 2) {
            String userId = E.getUserInfo().getUserID();
            ExResourceManager resourceManager = (ExResourceManager) context.getJRRptServer().getResourceManager();
            String archivePath = resourceManager.getArchivePath(userId);
            path = resourceManager.getLocalPath(archivePath) + File.separator;
        }

        String ext = getExtension(format);
        File file;
        if (name == null || name.trim().length() == 0) {
            file = new File(path, Tools.getUniqueID().toString() + ext);
        } else {
            file = resolveInFolder(path, name + ext);
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns folder/name only when its canonical path starts with the folder's canonical path
     * plus a separator, and throws WRException otherwise or on an IOException. For example, name
     * "../x.pdf" resolves outside the folder and is rejected.
     */
    private File resolveInFolder(String folder, String name) {
        File dir = new File(folder);
        File file = new File(dir, name);
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
        throw new WRException(65537, new IOException("Invalid file name: " + name));
    }

    /**
     * Format codes outside 0 to 6 yield an empty extension.
     */
    private String getExtension(int format) {

        String ext = "";

        switch (format) {
            case 0:
                ext = ".pdf";
                break;
            case 1:
                ext = ".html";
                break;
            case 2:
                ext = ".xls";
                break;
            case 3:
                ext = ".txt";
                break;
            case 4:
                ext = ".rtf";
                break;
            case 5:
                ext = ".xml";
                break;
            case 6:
                ext = ".ps";
                break;
        }

        return ext;
    }


    /**
     * Name of the subfolder that toZipTempFolderPath creates and zipOutput searches for in a path.
     */
    public static final String ZIP_TMP_FOLDER = "zipTempFolder";

    /**
     * Collects the errors an engine reports during its run so buildResult can turn the first of
     * them into an error result; errors and errorTypes are appended in step.
     */
    static class WEngineErrorListenerImpl implements EngineErrorListener {

        private List<Throwable> errors = null;
        private List<Integer> errorTypes = null;

        public WEngineErrorListenerImpl() {
            errors = new ArrayList<Throwable>();
            errorTypes = new ArrayList<Integer>();
        }

        /**
         * A null throwable is ignored, which keeps both lists the same length.
         */
        public void noteError(Thread thread, Throwable throwable, int errorID, String docID) {
            if(throwable != null) {
                errors.add(throwable);
                errorTypes.add(new Integer(errorID));
            }

        }

        public void notifyReceiver(EngineErrorListener eel) { }

        /**
         * Thread exceptions are recorded with error type -1.
         */
        public void ThreadException(Thread thread, Throwable throwable) {
            if(throwable != null) {
                errors.add(throwable);
                errorTypes.add(new Integer(-1));
            }

        }

        /**
         * Returns the live list, not a copy, so callers must copy it before clearErrors runs, as
         * buildResult does with addAll.
         */
        public synchronized List<Throwable> getAllErrors() {
            return errors;
        }

        public synchronized List<Integer> getAllErrorTypes() {
            return errorTypes;
        }

        public synchronized void clearErrors() {
            errors.clear();
            errorTypes.clear();
        }

    }

    /**
     * Puts the file name into a zipTempFolder subfolder of its own folder, creating that one
     * folder level if it is missing; the mkdir result is not checked, so an existing folder is
     * fine.
     */
    private String toZipTempFolderPath(String logicPath){
        String shortName = FileUtil.getFileName(logicPath);
        String relativePath = FileUtil.getFilePath(logicPath);
        if (!relativePath.endsWith(File.separator)) {
            relativePath += File.separator;
        }
        String tempFolderPath = relativePath + ZIP_TMP_FOLDER;
        File tempTempFolder = new File(tempFolderPath);
        tempTempFolder.mkdir();
        tempFolderPath = tempFolderPath + File.separator + shortName;

        return tempFolderPath;
    }

    /**
     * Copies the gadget's buffered parameter values into a Vector in the map's iteration order; a
     * null buffer gives an empty Vector.
     */
    private Vector getParamDescs(LCEngineImpl lceImpl) {
        Vector vet = new Vector();

        Map paramBuf = lceImpl.getParamBuf();

        if(paramBuf != null) {
            Iterator itr = paramBuf.values().iterator();
            while(itr.hasNext()) {
                vet.add(itr.next());
            }
        }
        return vet;
    }

    /**
     * Groups chart entries by lcid, keeping their input order within each group; a null list gives
     * an empty map.
     */
    private Map groupByLcid(List<ExportDCInfo> dcInfos) {
        Map ret = new HashMap();
        if(dcInfos == null) {
            return ret;
        }

        for(Iterator<ExportDCInfo> itr = dcInfos.iterator(); itr.hasNext();) {
            ExportDCInfo dcInfo = itr.next();
            String key = dcInfo.getLcid();
            List list = (List) ret.get(key);
            if(list == null) {
                list = new ArrayList();
                ret.put(key, list);
            }

            list.add(dcInfo);
        }

        return ret;
    }

}
