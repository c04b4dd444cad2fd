/*
 * Applies a stored document tag to the report currently being edited. `_doAction` first accepts
 * the tag definition in one of three forms and loads the tag's report set. It then lets the
 * inherited `updateDocTag` write the definition's values into that set, and copies the page panels
 * of the set's first report into header, body and footer groups, choosing groups by the
 * definition's mask. Finally `DocumentTagKit` merges those groups into the current report.
 * `updateImage` overrides the parent's picture handling so that image files end up in the catalog
 * folder. Every failure is logged and returned as an error result instead of being thrown.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DocumentTagKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.export.util.ImageEncoder;
import jet.report.JRObjectTemplate;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;
import jet.util.image.ImageResource;

/**
 * The picture-name logic and the page-splitting helpers used by `_doAction` live here; the label
 * handling around them is inherited from `ApplyLabelDefProps`.
 */
public class WApplyDocumentTagAction extends ApplyLabelDefProps {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ActionResultImpl result = new ActionResultImpl();

        // The definition arrives as a JSON string, a JSON object or an already parsed DoctagDef;
        // any other type raises ClassCastException here.
        Object defObj = param.getAllParameters().get("jrd_objdef");
        DoctagDef def;
        if (defObj instanceof String) {
            try {
                def = DoctagDef.parse((String) defObj);
            } catch (JSONException e) {
                // A malformed JSON string is turned into an error result right away, so the caller
                // receives a failed result rather than an exception.
                WRException ex = new WRException(196610, e);
                Logger.logE(ex);
                return new ActionResultImpl(ex);
            }
        } else if (defObj instanceof JSONObject) {
            def = DoctagDef.parse((JSONObject) defObj);
        } else {
            def = (DoctagDef) defObj;
        }

        AbStructuredEngine engine = getStructuredEngine();

        try {
            WebReport webReport = engine.getWebReport();
            UserInfo userInfo = webReport.getReportInfo().getOwner();
            // The tag is looked up with the report owner's user id. The resource store handed to
            // `applyDocumentTag` below is instead fetched by the engine's user name.
            JetRptReportSet reportSet = ResourceKit.getDocumentTag(Tools.parseID(def.getId()), def.getRealPath(), userInfo.getUserID()).getJetRptReportSet();
            // This has to run before `splitPagePanels`, because the split works on deep copies of
            // the pages; updates made afterwards would not reach the copies that get applied.
            updateDocTag(def, reportSet);
            JetRptReport jetRptReport = webReport.getJetRptSet().getCurReport();
            JetUUniverse universe = webReport.getCatalog();
            // The list holds three arrays in the fixed order header, body, footer, or it is empty
            // if the tag has no reports.
            List dbPanel = splitPagePanels(reportSet, def.getMask());
            boolean clearByOther = def.isClearByOther();
            try {
                // `Throwable` is caught so that even runtime exceptions and errors from the merge
                // are wrapped into a `WRException` and handled by the same log-and-return path.
                DocumentTagKit.applyDocumentTag(reportSet, dbPanel, jetRptReport, universe, clearByOther, false, ResourceKit.getResourceStoreByUser(engine.getUserName()));
            } catch (Throwable e) {
                throw new WRException(524320, e);
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        // When nothing failed, the result stays the plain result created at the start, with no
        // result object.
        return result;
    }

    @Override
    void updateImage(LabelDef label, JRObjectTemplate template) throws WRException {
        String try_name = (String) label.getSingleRealValue();

        JetImgProperty imgProperty = (JetImgProperty) template.getProperty("PictureName");
        String target_name = imgProperty.get();

        if (isSame(try_name, target_name)) { // name equivalent
            if (!ResourceKit.isURL(target_name)) {
                Object realImg = imgProperty.getObject();
                // A null result means the file already exists, so an existing catalog image is
                // never overwritten.
                File targetFile = getNewCatalogFile(target_name);
                if (targetFile != null && realImg != null) {
                    try {
                        // Only an `ImageResource` payload is written; any other embedded object is
                        // left alone.
                        if (realImg instanceof ImageResource) {
                            writeImage(targetFile, ((ImageResource) realImg).getImage(), imgProperty.getImageType());
                        }
                    } catch (FileNotFoundException e) {
                        throw new WRException(65538, e);
                    } catch (IOException e) {
                        throw new WRException(65537, e);
                    }
                }
            }
        } else {
            if (ResourceKit.isURL(try_name)) {
                template.getProperty("PictureName").set(try_name);
            } else {
                // For example "img/logo.png" becomes "logo.png"; a name without a slash stays the
                // same because `lastIndexOf` returns -1 and the substring starts at 0.
                String name = try_name.substring(try_name.lastIndexOf("/") + 1);
                template.getProperty("PictureName").set(name);

                AbStructuredEngine engine = getStructuredEngine();
                String user = engine.getUserName();
                ResourceDef catalogResourceDef = engine.getWebReport().getReportInfo().getCatalogResourceDef();
                ResourceKit.copyResource2CatalogFolder(getServiceContext(), catalogResourceDef, user, name);
            }
        }
    }

    /**
     * Only the first report of the set is used. Tracing the mask: 3 keeps header and footer pages,
     * 2 keeps only header pages, 1 keeps only footer pages, and any other value keeps body pages
     * alone. A `pageUsage` other than 0, 1 or 2 drops the page.
     */
    private List splitPagePanels(JetRptReportSet rptSet, int mask) {
        List rtn = new ArrayList();
        String[] reportNames = rptSet.getAllReportsName();
        if (reportNames == null || reportNames.length == 0)
            return rtn;

        JetRptReport jetRptReport = rptSet.getReport(reportNames[0]);

        Vector pageList = ObjectLogicFactory.getPageLogic().getPagePanels(jetRptReport);
        Vector headerList = new Vector();
        Vector bodyList = new Vector();
        Vector footerList = new Vector();

        for (int i = 0; i < pageList.size(); i++) {
            // Working on a deep copy means that stripping images below leaves the tag's own pages
            // untouched.
            JetRptPagePanel page = (JetRptPagePanel) ((JetRptPagePanel) pageList.get(i)).deepDup();
            removeImageObj(page);
            int pageUsage = (Integer) page.pageUsage.getValue();
            // the mask selects which of the first and last page groups are taken over
            switch (pageUsage) {
                case 1:
                    bodyList.add(page);
                    break;
                case 0:
                    if (mask == 2 || mask == 3) {
                        headerList.add(page);
                    }
                    break;
                case 2:
                    if (mask == 1 || mask == 3) {
                        footerList.add(page);
                    }
                    break;
            }
        }

        // The three arrays are added in this order on purpose, since the list is read by position.
        JetRptPagePanel[] header = new JetRptPagePanel[headerList.size()];
        headerList.toArray(header);
        rtn.add(header);

        JetRptPagePanel[] body = new JetRptPagePanel[bodyList.size()];
        bodyList.toArray(body);
        rtn.add(body);

        JetRptPagePanel[] footer = new JetRptPagePanel[footerList.size()];
        footerList.toArray(footer);
        rtn.add(footer);

        return rtn;
    }

    /**
     * The whole image is encoded in memory first and then written in one call; any exception
     * thrown while closing the stream is swallowed so it cannot hide the outcome of the write.
     */
    private void writeImage(File targetFile, java.awt.Image image, int imageType) throws FileNotFoundException, IOException {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(targetFile);
            os.write(encodeImage(image, imageType));
        } finally {
            try {
                os.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Image type 3 is encoded as PNG and 4 as GIF; every other value falls through to JPEG.
     */
    private byte[] encodeImage(Image image, int imageType) throws IOException {
        byte[] data = null;
        ImageEncoder encoder = new ImageEncoder();
        switch (imageType) {
            case 3:
                data = encoder.renderImageToPNG(image);
                break;
            case 4:
                data = encoder.renderImageToGif(image);
                break;
            default:
                data = encoder.renderImageToJpeg(image);
                break;
        }
        return data;
    }

    /**
     * Joins the directory part of the catalog's real path with the picture name, and returns the
     * file only if it does not exist yet, otherwise null.
     */
    private File getNewCatalogFile(String target_name) throws WRException {
        AbStructuredEngine engine = getStructuredEngine();
        String realPath = ResourceKit.getCatalogRealPath(engine.getWebReport().getReportInfo().getCatalogResourceDef(), engine.getUserName());
        String targetName = FileUtil.getFilePath(realPath) + target_name;
        File target = new File(targetName);
        return (!target.exists()) ? target : null;
    }

    /**
     * An exact, case-sensitive string comparison.
     */
    boolean isSame(String try_name, String target_name) {
        return try_name.equals(target_name);
    }

    /**
     * Walks every object in the page tree. For each picture it drops the embedded image data and
     * re-sets every image property to its own name before clearing its embedded copy, so the
     * picture is left referring to its image by name only.
     */
    void removeImageObj(JetRptPagePanel page) {
        TreeIterater it = new TreeIterater(page, false);
        // The iterator signals the end of the tree by returning null, which ends the loop.
        Object o = it.next();
        while (o != null) {
            if (o instanceof JetRptPicture) {
                ((JetRptPicture) o).clearEmbedImage();
                Collection properties = ((JetObject) o).getProperties().values();
                for (Object object : properties) {
                    if (object instanceof JetImgProperty) {
                        JetImgProperty imgProperty = (JetImgProperty) object;
                        imgProperty.set(imgProperty.get());
                        imgProperty.clearEmbed();
                    }
                }
            }
            o = it.next();
        }
    }

}
