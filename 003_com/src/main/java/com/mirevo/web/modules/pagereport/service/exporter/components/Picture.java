/*
 * Renders a picture component as a positioned wrapper, a link or div depending on user actions,
 * around an absolutely placed img. render builds the wrapper style from computePosition, adds
 * ad-hoc resize flags and event attributes, then calls resolveImagePosition. That call loads the
 * image and fills the awtImage and imageType fields that the image-source step reads afterwards.
 * The image source is produced by the context from the loaded AWT image, and any failure is
 * wrapped in a WRException carrying the instance name.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ComponentPosition;
import com.mirevo.web.modules.pagereport.service.exporter.ExportConstant;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import java.io.File;
import java.util.Hashtable;

import jet.JDException;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.util.ImagePropertiable;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

public class Picture extends ComponentBase {
	/**
	 * Set by resolveImagePosition and read later in render; a null image leads to an empty imgSrc.
	 */
	private java.awt.Image awtImage = null;
	private int imageType;

	public Picture(JRObjectResult dsObj, RuntimeInfo rtInfo) {
		super(dsObj, rtInfo);
	}

	@Override
	public void render(RenderBuffer writer) throws WRException {
		this.beforeRender();

		try {
			this.initialize(ExportHelper.getTemplatePath(Picture.class.getName()));

			DSPicture picture = (DSPicture) this.dsObj;

			StringBuffer head = new StringBuffer();
			// The returned flag decides the pointer cursor and whether the closing tail is "</a>"
			// or "</div>".
			boolean hasUserAction = ctx.buildPictureHeaderTag(head, picture);
			setProperty("head", head.toString());

			setProperty("dsId", ctx.getDSId(picture));
			setProperty("objType", "picture");
			setProperty("compType", String.valueOf(picture.getObjectType()));

			setProperty("cssClass", ctx.getCssName(picture));
			setProperty("id", picture.getTemplate().getInstName());

			// This buffer is reused: it holds the wrapper style first and is cleared further down
			// for the img style.
			RenderBuffer parentCSSHash = new RenderBuffer();
			ComponentPosition pos = this.computePosition(picture);

			parentCSSHash.appendC("top", pos.getTop() + "px");
			parentCSSHash.appendC("left", pos.getLeft() + "px");
			parentCSSHash.appendC("z-index", this.getZIndex() + "");
			parentCSSHash.appendC("width", pos.getWidth() + "px");
			parentCSSHash.appendC("height", pos.getHeight() + "px");

			if (hasUserAction)
				parentCSSHash.appendC("cursor", "pointer");

			setProperty("cssStyle", parentCSSHash.toString());

			// In ad-hoc mode outside RSD, all four resize flags are on; moving is allowed only
			// when the template position value is 2.
			if (ctx.isAdHoc() && (!ctx.isRsd())) {
				setProperty("instanceName", picture.getTemplate().getInstName());
				setProperty("isRSZ", "TRUE");
				setProperty("isRSZX", "TRUE");
				setProperty("isRSZY", "TRUE");
				setProperty("isRSZB", "TRUE");
				setProperty("level", ExportHelper.prefixNaming("componentDiv"));
				if (((JRObjectTemplate) picture.getTemplate()).position.intValue() == 2)
					setProperty("isCanMove", "TRUE");
			}

			StringBuffer userActions = new StringBuffer();
			Hashtable prop = picture.getProperties();
			boolean disabled = ((Boolean) picture.getPropertyByName("Disabled").getObject()).booleanValue();
			// Event handlers are dropped entirely in RSD mode or when the picture is disabled.
			if (ctx.isRsd() || disabled) {
				viewLogic.getViewLogic("actions").setVisible(false);

			} else {
				String[] events = ExportConstant.EVENTS();
				int idx = events.length;
				// Events are walked from last to first, so attributes come out in reverse EVENTS
				// order; each non-empty property value becomes a "user_" prefixed handler.
				while (--idx >= 0) {
					String action = prop.get(events[idx]).toString();
					if (ExportHelper.notEmpty(action))
						userActions.append(events[idx] + "=\"user_" + action + "\" ");
				}
				setProperty("actions", userActions.toString());
			}

			parentCSSHash.clear();
			parentCSSHash.appendC("position", "absolute");
			parentCSSHash.appendC("border-width", "0px");
			// Must run before the awtImage check below, because it loads the image and sets both
			// fields.
			pos = this.resolveImagePosition(picture);
			parentCSSHash.appendC("top", pos.getTop() + "px");
			parentCSSHash.appendC("left", pos.getLeft() + "px");
			parentCSSHash.appendC("width", pos.getWidth() + "px");
			parentCSSHash.appendC("height", pos.getHeight() + "px");

			setProperty("imgCSSStyle", parentCSSHash.toString());

			Object obj = picture.getPropertyByName("Alt");
			setProperty("alt", obj.toString());
			setProperty("title", picture.getPropertyByName("Title").toString());

			if (awtImage == null)
				setProperty("imgSrc", "");
			else {
				obj = picture.getPropertyByName("PictureName");

				// When PictureName is present, the dynamic source is keyed by instance name plus
				// that name; otherwise the context builds it without a key.
				if (obj != null) {
					setProperty("imgSrc", ctx.buildDynamicSrc(
							awtImage, imageType, picture.getTemplate().getInstName() + obj.toString()));
				} else
					setProperty("imgSrc", ctx.buildDynamicSrc(
							awtImage, imageType));
			}

			// Closes whatever header tag buildPictureHeaderTag opened.
			setProperty("tail", hasUserAction ? "</a>" : "</div>");

			writer.append(this.toHTMLString());
		} catch (Exception e) {
			throw new WRException(589825, e,	getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
		} finally {
			this.afterRender();
		}
	}

	/**
	 * Converts the helper's unit coordinates to pixels; the constructor order is top, left, width,
	 * height.
	 */
	private ComponentPosition computePosition(DSPicture picture) {
		int top = unit2pixel(ExportHelper.getY(picture, ctx));
		int left = unit2pixel(ExportHelper.getX(picture, ctx));
		int width = unit2pixel(ExportHelper.getW(picture, ctx));
		int height = unit2pixel(ExportHelper.getH(picture, ctx));

		return new ComponentPosition(top, left, width, height);
	}

	/**
	 * Image lookup order: the embedded resource on the template's PictureName, then the user's
	 * memory store (catalog file plus image path), then the template's own getImg.
	 */
	private ComponentPosition resolveImagePosition(DSPicture picture) throws JDException, ResourceNotFoundException, ResourceLoadException {
		int top = -1, left = -1, width = -1, height = -1;
		ImageResource obj = null;

		String imgPath = picture.getImgInfo().getImgPath();

		ImagePropertiable ip = (ImagePropertiable) picture.getTemplate().getPropertyByName("PictureName");
		if (ip != null && ip.isEmbed())
			obj = ip.getEmbedImageResource();
		else if (imgPath != null)
			obj = ResourceKit.getResourceStoreByUser((String) ctx.get("username")).getMemoryStore().loadImage(new File((String) ctx.get("catalog")), imgPath);
		else
			obj = picture.getTemplate().getImg(picture);

		// Type 0 from the resource disables the engine's first flag.
		imageType = obj.getImageType();
		// image type 0 is passed to the engine as false
		ImageInfo imageInfo = ctx.getImageEngine().getImage(imageType != 0, true, picture);

		// The engine's type and image replace the resource's type for the source step.
		imageType = imageInfo.getType();
		awtImage = imageInfo.getImage();

		// If the engine yields no image, the img falls back to the component's own position, so it
		// matches the wrapper box.
		if (awtImage != null) {
			left = unit2pixel(imageInfo.getX());
			top = unit2pixel(imageInfo.getY());
			width = unit2pixel(imageInfo.getWidth());
			height = unit2pixel(imageInfo.getHeight());

			return new ComponentPosition(top, left, width, height);
		} else
			return this.computePosition(picture);
	}

	@Override
	public String getObjcType() {
		return null;
	}
}
