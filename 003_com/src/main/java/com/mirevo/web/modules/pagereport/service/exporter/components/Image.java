/*
 * Renders one report image field as HTML by filling a component template's properties and
 * appending the result to the render buffer. The field's render object supplies bounds and an
 * image resource. The context's image engine produces the exported image, and the context turns
 * that image into a source string, an opening header tag and an action list. Positions and sizes
 * are scaled by the context zoom percentage and shifted by border widths; when there is no usable
 * image, the size falls back to the field's own size converted through unit2pixel.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Dimension;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderImage;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

public class Image extends ComponentBase {
    public Image(JRObjectResult childResult, RuntimeInfo ctx) {
        super(childResult, ctx);
    }

    /**
     * Returns without appending anything when the field has no render object or no image resource.
     * Otherwise it appends the filled template once.
     */
    @Override
    public void render(RenderBuffer buffer) throws WRException {

        super.beforeRender();

        try {
            // The template path is looked up from this class's name literal, so a subclass still
            // gets the Image template.
            initialize(ExportHelper.getTemplatePath(Image.class.getName()));
            DSField dsObj = (DSField) this.dsObj;


            RenderImage r = (RenderImage) dsObj.getRender();
            if (r == null)
                return;

            // imageFlag turns false when the image is missing or has a non-positive width or
            // height. Every position, size and source value below branches on it.
            boolean imageFlag = true;
            // Decides if the exported image should be scaled.
            boolean scaled = false;

            String objName = dsObj.getTemplate().getInstName();
            String imgName = (String) dsObj.getPropertyByName("Name").getObject();
            String alt = (String) dsObj.getPropertyByName("Alt").getObject();
            // The name, alt and title values are cast to String. A property value of another type
            // throws ClassCastException, which the catch block wraps.
            String title = (String) dsObj.getPropertyByName("rTitle").getObject();

            ImageResource imageRes = r.getImageResource();
            if (imageRes == null) {
                return;
            }

            //Image and its dimension
            java.awt.Image ajImg = imageRes.getImage();
            java.awt.Rectangle r_bounds = null;
            int imgType = imageRes.getImageType();

            Dimension originalDim = null;
            if (r != null) {
                // the render has its context bounds info
                r_bounds = r.getBounds();

                if ((ajImg == null) ||
                        (ajImg.getWidth(null) <= 0) ||
                        (ajImg.getHeight(null) <= 0)) {
                    imageFlag = false;
                    ajImg = null;
                }
                boolean forWeb = true;

                if (imageFlag) {
                    // An image type of 0 asks the engine for a non-web image; any other type keeps
                    // forWeb true.
                    if (imgType == 0)
                        forWeb = false;

                    // The engine's image and type replace the resource's, so originalDim measures
                    // the exported image rather than the source image.
                    ImageInfo imgInfo = ctx.getImageEngine().getImage(forWeb, scaled, r);
                    ajImg = imgInfo.getImage();
                    imgType = imgInfo.getType();
                    originalDim = new Dimension(
                            ajImg.getWidth(null),
                            ajImg.getHeight(null));
                }
            }

            //Hide image automatically, if not exported.
            if (ajImg == null)
                imageFlag = false;

            // Positions scale by zoom as a percentage and subtract a border width: index 1 from
            // left, index 0 from top. For example, x=200 at zoom 150 with a left border of 2 gives
            // 200*150/100-2 = 298. Without an image, left and top are 0.
            int left = imageFlag ? r_bounds.x * ctx.getZoom() / 100 - ctx.getBorderWidthArray()[1] : 0;
            int top = imageFlag ? r_bounds.y * ctx.getZoom() / 100 - ctx.getBorderWidthArray()[0] : 0;
            int width = imageFlag ? r_bounds.width * ctx.getZoom() / 100 : unit2pixel(dsObj.getWidth());
            int height = imageFlag ? r_bounds.height * ctx.getZoom() / 100 : unit2pixel(dsObj.getHeight());

            // The arithmetic is integer and runs left to right. A 400-pixel-wide image at zoom
            // 150, default resolution 96 and engine resolution 72 gives 600, then 57600, then 800.
            int originalWidth = (imageFlag && !scaled) ?
                    (int) originalDim.getWidth() * ctx.getZoom() / 100 * ctx.getDefaultRes() / ctx.getEngineRes() :
                    unit2pixel(dsObj.getWidth());
            int originalHeight = (imageFlag && !scaled) ?
                    (int) originalDim.getHeight() * ctx.getZoom() / 100 * ctx.getDefaultRes() / ctx.getEngineRes() :
                    unit2pixel(dsObj.getHeight());

            String href = null;
            // imgSrc stays empty when no image is exported, so imgSrc and imgValue both render
            // empty.
            String imgSrc = "";

            if (imageFlag) {
                //get image source
                Propertiable compType = dsObj.getPropertyByName("FromURL");
                Propertiable srcProperty = dsObj.getPropertyByName("Src");
                String src = null;
                if (compType != null && Boolean.parseBoolean(compType.toString()) && srcProperty != null) {//if attribute "fromURL" is true and source url exists, build the source from it
                    // The URL-based source is the instance name followed by the Src property's
                    // text.
                    src = objName + srcProperty.toString();
                    imgSrc = ctx.buildDynamicSrc(ajImg, imgType, src);
                } else {
                    imgSrc = ctx.buildDynamicSrc(ajImg, imgType);
                }
            }

            StringBuffer sb_href = new StringBuffer();
            // buildRenderHeaderTag writes the opening markup into sb_href and returns whether the
            // field has an action. That flag picks the closing tail below: </a> when true,
            // otherwise </div>.
            boolean hasAction = ctx.buildRenderHeaderTag(sb_href, dsObj);
            href = sb_href.toString();

            setProperty("head", href);
            setProperty("tail", hasAction ? "</a>" : "</div>");

            // rect carries the displayed position and size, while imgRect, placed at the origin,
            // carries the zoom- and resolution-adjusted natural size.
            setProperty("rect",
                    ExportHelper.wrapRectangle(left, top, width, height));


            setProperty("imgId", objName);
            setProperty("imgName", imgName == null ? "" : imgName);
            setProperty("imgSrc", imgSrc);
            setProperty("imgValue", ExportHelper.transactStr(imgSrc));
            setProperty("imgTitle", title);

            setProperty("imgRect",
                    ExportHelper.wrapRectangle(0, 0, originalWidth, originalHeight));
            // alt must be non-null here; a null throws NullPointerException, which the catch block
            // wraps.
            setProperty("imgAlt", !alt.equals("") ? alt : "");

            //actionlist is used for ActionSheet
            JetRptMode JetRptMode = null;
            // The action list is built only outside RSD mode and only when the template has a
            // JetRptMode. Otherwise acts is set to an empty string.
            if (!ctx.isRsd())
                JetRptMode = ((JRObjectTemplate) dsObj.getTemplate()).getJetRptMode();
            String actionList = "";
            if (JetRptMode != null) {
                RptRenderer renderer = JetRptMode.getCurrentRender();
                String[][] actions = ctx.buildActionList(renderer, ctx.getDSId(dsObj));
                for (int i = 0; i < actions.length; i++) {
                    // Each action is a key/value pair joined by "=" and concatenated with no
                    // separator added here.
                    actionList += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
                }
            }
            setProperty("acts", actionList);

            buffer.append(toHTMLString());

        } catch (Exception e) {
            // Any failure in the block above is rethrown as a WRException tagged with this class's
            // simple name and the template instance name.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        } finally {
            // afterRender runs on every exit path, early returns included, matching the
            // beforeRender call made before the try.
            super.afterRender();
        }
    }

    /**
     * Returns null; this component reports no object type.
     */
    @Override
    public String getObjcType() {
        return null;
    }
}
