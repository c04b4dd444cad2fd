/*
 * Renders a rank field as an HTML fragment. It shows either an image scaled by zoom and resolution
 * or, when the render has no usable image, an empty box the size of the field. The render object
 * supplies the image, bounds, value, title and alt text. The context's image engine may replace
 * the image and its type before a dynamic source is built. Template properties are filled in
 * order, and the HTML is appended between beforeRender and an afterRender that always runs.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Dimension;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderRank;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

@SuppressWarnings("all")
public class Rank extends ComponentBase
{

  public Rank(JRObjectResult obj, RuntimeInfo ctx)
  {
    super(obj, ctx);
  }

  public void render(RenderBuffer buf) throws WRException
  {
    super.beforeRender();
    try
    {
      initialize(ExportHelper.getTemplatePath(Rank.class.getName()));
      DSField field = (DSField) this.dsObj;

      String id = field.getTemplate().getInstName();

      boolean isB7 = false;
      RenderRank render = (RenderRank) field.getRender();

      int rankWidth = 0;
      int rankHeight = 0;
      Object iconOb = null;
      boolean hasImage = false;
      java.awt.Image image = null;
      Dimension size = null;
      int imageType = render.getImageType();
      image = render.getImageResource().getImage();
      java.awt.Rectangle imgRec = render.getBounds();
      // A missing image, or one with zero or negative width or height, counts as no image. All
      // later geometry then falls back to the field's own size, and the source stays empty.
      if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
      {
        hasImage = false;
        image = null;
      }
      else
      {
        hasImage = true;
      }
      boolean isBase64 = true;
      if (hasImage)
      {
        // Image type 0 requests a non-base64 image and any other type requests base64. The
        // engine's returned image and type replace the originals.
        isBase64 = !(imageType == 0);
        ImageInfo iInfo = ctx.getImageEngine().getImage(isBase64, isB7, render);
        image = iInfo.getImage();
        imageType = iInfo.getType();
        size = new Dimension(image.getWidth(null), image.getHeight(null));
      }

      int zoom = ctx.getZoom();

      int[] borderwidth = ctx.getBorderWidthArray();

      // Without an image, the outer box starts at 0,0. With one, it uses the render bounds scaled
      // by zoom, less border index 1 for x and border index 0 for y.
      int left = (hasImage ? (imgRec.x) * zoom / 100 - borderwidth[1] : 0);
      int top = (hasImage ? (imgRec.y) * zoom / 100 - borderwidth[0] : 0);
      int imgWidth = (hasImage ? (imgRec.width) * zoom / 100 : unit2pixel(field.getWidth()));
      int imgHeight = (hasImage ? (imgRec.height) * zoom / 100 : unit2pixel(field.getHeight()));
      // Integer math runs left to right. A 64-pixel-wide image at zoom 100, with default
      // resolution 96 and engine resolution 72, gives 64*100/100 = 64, then 64*96/72 = 85. Because
      // isB7 is false here, every image takes this path.
      rankWidth = (hasImage && !isB7 ? ((int) size.getWidth()) * zoom / 100 * ctx.getDefaultRes() / ctx.getEngineRes()
          : imgWidth);
      rankHeight = (hasImage && !isB7 ? ((int) size.getHeight()) * zoom / 100 * ctx.getDefaultRes() / ctx.getEngineRes()
          : imgHeight);

      String src = hasImage ? ctx.buildDynamicSrc(image, imageType) : "";

      String value = String.valueOf(render.getValue());
      String tips = render.getImageRankTitle();

      String alt = render.getAlt();

      StringBuffer head = new StringBuffer();
      boolean isB7Link = ctx.buildRenderHeaderTag(head, field);
      setProperty("head", head.toString());

      setProperty("isPointer", isB7Link ? " cursor:pointer;" : "");
      setProperty("rect", ExportHelper.wrapRectangle(left, top, imgWidth, imgHeight));
      setProperty("id", id);
      setProperty("rankTitle", tips);
      setProperty("rankSrc", src);
      setProperty("isRankPointer", isB7Link ? " cursor:pointer;" : "");
      setProperty("rankRect", ExportHelper.wrapRectangle(0, 0, rankWidth, rankHeight));
      setProperty("rankValue", ExportHelper.transactValueStr(value));
      // rankAlt is written only for a non-empty alt. A null or empty alt leaves the property
      // unset.
      if (alt != null && !alt.equals(""))
      {
        setProperty("rankAlt", alt);
      }

      JetRptMode mode = null;
      if (!ctx.isRsd())
      {
        mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
      }
      // The action list is only built when a report mode was found, which never happens in RSD
      // mode.
      if (mode != null)
      {
        RptRenderer render1 = mode.getCurrentRender();
        String[][] actions = ctx.buildActionList(render1, ctx.getDSId(field));

        StringBuffer actionStr = new StringBuffer();
        for (int i = 0; i < actions.length; i++)
        {
          actionStr.append(ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "="));
        }
        setProperty("actions", actionStr.toString());
      }

      // The same link flag that added the pointer styles picks the closing tag: </a> for a link,
      // otherwise </div>.
      if (isB7Link)
      {
        setProperty("tail", "</a>");
      }
      else
      {
        setProperty("tail", "</div>");
      }

      buf.append(toHTMLString());
    }
    catch (Exception e)
    {
      throw new WRException(589825, e,
          (new StringBuilder()).append(getClass().getSimpleName()).append("@")
              .append(((JRObjectResult) this.dsObj).getTemplate().getInstName()).toString());
    }
    finally
    {
      super.afterRender();
    }
  }

  public String getObjcType()
  {
    return null;
  }

}
