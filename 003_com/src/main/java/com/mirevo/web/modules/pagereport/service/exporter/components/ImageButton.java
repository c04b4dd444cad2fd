/*
 * Renders an image button field as HTML through its own component template, using the same image
 * pipeline as the plain image component. The render's image resource goes through the context's
 * image engine, and the render bounds, scaled by zoom and shifted by borders, give the button's
 * position. A missing render or image resource does not stop rendering: the button is still
 * emitted, sized from the field's own dimensions. It adds a pointer-cursor style, a disabled
 * marker and a title attribute, and wraps failures in WRException between beforeRender and
 * afterRender.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Dimension;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderImageButton;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

public class ImageButton extends Button {


    public ImageButton(JRObjectResult childResult, RuntimeInfo ctx) {
        super(childResult, ctx);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {

        super.beforeRender();

        try {

            // The template path is looked up from this class's name literal.
            initialize(ExportHelper.getTemplatePath(ImageButton.class.getName()));

            DSField dsObj = (DSField) this.dsObj;
            RenderImageButton r = (RenderImageButton) dsObj.getRender();

            // imageFlag becomes true only once a render object exists and its image has a positive
            // width and height.
            boolean imageFlag = false;

            String objName = dsObj.getTemplate().getInstName();
            String imgName = (String) dsObj.getPropertyByName("Name").getObject();
            String alt = (String) dsObj.getPropertyByName("Alt").getObject();
            String title = (String) dsObj.getPropertyByName("rTitle").getObject();
            // Disabled is unboxed from a Boolean; a null value throws NullPointerException, which
            // the catch block wraps.
            boolean disabled = (Boolean) dsObj.getPropertyByName("Disabled").getObject();

            java.awt.Image ajImg = null;
            java.awt.Rectangle r_bounds = null;
            int imgType = 0;

            boolean scaled = false;
            boolean forWeb = false;

            Dimension originalDim = null;
            // With no render object, ajImg stays null and imgType stays 0, and every size falls
            // back to the field's dimensions.
            if (r != null) {
                ImageResource imageRes = r.getImageResource();
                if (imageRes != null) {
                    ajImg = imageRes.getImage();
                    imgType = imageRes.getImageType();
                }

                // The bounds are read whenever the render exists, but they are only used when
                // imageFlag holds.
                r_bounds = r.getBounds();
                imageFlag = true;
                if ((ajImg == null) ||
                        (ajImg.getWidth(null) <= 0) ||
                        (ajImg.getHeight(null) <= 0)) {
                    imageFlag = false;
                    ajImg = null;
                }

                forWeb = true;
                if (imageFlag) {
                    // An image type of 0 requests a non-web image from the engine; other types
                    // keep forWeb true.
                    if (imgType == 0)
                        forWeb = false;

                    ImageInfo imgInfo = ctx.getImageEngine().getImage(forWeb, scaled, r);
                    ajImg = imgInfo.getImage();
                    imgType = imgInfo.getType();
                    originalDim = new Dimension(ajImg.getWidth(null), ajImg.getHeight(null));
                }
            }

            // These context values are read once and shared by the position, size and
            // original-size calculations below.
            int zoom = ctx.getZoom();
            int[] borderWidths = ctx.getBorderWidthArray();
            int defaultRes = ctx.getDefaultRes();
            int engineRes = ctx.getEngineRes();

            // For example, x=120 at zoom 50 with a left border of 1 gives 120*50/100-1 = 59.
            int left = imageFlag ? r_bounds.x * zoom / 100 - borderWidths[1] : 0;
            int top = imageFlag ? r_bounds.y * zoom / 100 - borderWidths[0] : 0;
            int width = imageFlag ? r_bounds.width * zoom / 100 : unit2pixel(dsObj.getWidth());
            int height = imageFlag ? r_bounds.height * zoom / 100 : unit2pixel(dsObj.getHeight());

            // Integer steps truncate. A 300-pixel image at zoom 50, default resolution 72 and
            // engine resolution 96 gives 150, then 10800, then 112.
            int originalWidth = (imageFlag && !scaled) ?
                    (int) originalDim.getWidth() * zoom / 100 * defaultRes / engineRes :
                    unit2pixel(dsObj.getWidth());
            int originalHeight = (imageFlag && !scaled) ?
                    (int) originalDim.getHeight() * zoom / 100 * defaultRes / engineRes :
                    unit2pixel(dsObj.getHeight());

            String src = null;

            String imgSrc = "";
            if (imageFlag) {
                //get image source
                Propertiable compType = dsObj.getPropertyByName("FromURL");
                Propertiable srcProperty = dsObj.getPropertyByName("Src");
                // The URL-based source prefixes the instance name to the Src text; otherwise the
                // context builds the source from the image and its type alone.
                if (compType != null && Boolean.parseBoolean(compType.toString()) && srcProperty != null) {//if attribute "fromURL" is true and source url exists, build the source from it
                    src = objName + srcProperty.toString();
                    imgSrc = ctx.buildDynamicSrc(ajImg, imgType, src);
                } else {
                    imgSrc = ctx.buildDynamicSrc(ajImg, imgType);
                }
            }

            StringBuffer sb_href = new StringBuffer();
            boolean hasAction = ctx.buildRenderHeaderTag(sb_href, dsObj);
            // operation holds the opening markup, and hasAction drives both the pointer style and
            // the closing tail.
            String operation = sb_href.toString();

            setProperty("head", operation);
            // The cursor declaration, with its leading space, is added only when the field has an
            // action.
            setProperty("isPointer", hasAction ? " cursor:pointer;" : "");

            setProperty("rect",
                    ExportHelper.wrapRectangle(left, top, width, height));
            setProperty("id",
                    objName);
            setProperty("name", imgName == null ? "" : imgName);
            // value uses transactValueStr on the source, while the plain image component uses
            // transactStr.
            setProperty("value", ExportHelper.transactValueStr(imgSrc));

            setProperty("imageRect",
                    ExportHelper.wrapRectangle(0, 0, originalWidth, originalHeight));

            // The title property holds either the whole attribute text title="..." or an empty
            // string. A null title throws here and is wrapped.
            if (!title.equals(""))
                setProperty("title", "title=\"" + title + "\"");
            else
                setProperty("title", "");
            setProperty("alt", !alt.equals("") ? alt : "");
            setProperty("imageSrc", imgSrc);
            // isDisable gets the bare word disabled only when the Disabled property is true.
            if (disabled)
                setProperty("isDisable", "disabled");
            else
                setProperty("isDisable", "");

            //actionlist is used for ActionSheet
            JetRptMode JetRptMode = null;
            // The actions property is set only when a JetRptMode exists; otherwise this call
            // leaves it unset, unlike the plain image component, which always sets acts.
            if (!ctx.isRsd())
                JetRptMode = ((JRObjectTemplate) dsObj.getTemplate()).getJetRptMode();
            if (JetRptMode != null) {
                RptRenderer renderer = JetRptMode.getCurrentRender();
                String[][] actions = ctx.buildActionList(renderer, ctx.getDSId(dsObj));
                String actionList = "";
                for (int i = 0; i < actions.length; i++) {
                    actionList += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
                }
                setProperty("actions", actionList);
            }
            // The tail uses the same hasAction flag as the head, so the markup closes with </a> or
            // </div> to match.
            if (hasAction)
                setProperty("tail", "</a>");
            else
                setProperty("tail", "</div>");
            buffer.append(toHTMLString());

        } catch (Exception e) {
            // Any failure is rethrown as a WRException tagged with the simple class name and the
            // template instance name.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        } finally {
            // afterRender runs on every exit path, matching the beforeRender call before the try.
            super.afterRender();
        }
    }
}
