/*
 * Holds the background settings of a report section on top of the box properties inherited from
 * WebRptBox: a background type, an overall transparency, a two-color gradient with start and end
 * points, a two-color texture, and an image with a source rectangle. initProperties fills every
 * field from the object's named properties after the parent loads its own, turning each of the
 * four color strings into an int color plus a separate alpha of 0 or 1. The getters and setters
 * then read or replace single fields without re-reading properties, and getUsedPropertyNames
 * reports the property names the class reads.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptSection extends WebRptBox {
    /**
     * Names of the properties this class reads, passed to Tools.unmodifiableList together with
     * WebRptBox.UPNS, the parent's list; each spelling must match the literal used in
     * initProperties.
     */
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "BackgroundType",
            "BGTransparency",
            "BGGradientStyle",
            "BGGradientStartColor",
            "BGGradientEndColor",
            "BGGradientStartX",
            "BGGradientEndX",
            "BGGradientStartY",
            "BGGradientEndY",
            "BGTextureStyle",
            "BGTextureBackground",
            "BGTextureForeground",
            "BGImgSrc",
            "BGImgLayout",
            "BGImgSecX",
            "BGImgSecY",
            "BGImgSecW",
            "BGImgSecH",
    }, WebRptBox.UPNS);
    private String backgroundType;
    private float bgTransparency;
    private String bgGradientStyle;
    private int bgGradientStartColor;
    /**
     * Has no property name of its own: initProperties sets it to 0 or 1 depending on whether
     * BGGradientStartColor was Transparent or blank, and the same pairing holds for the other
     * three Alpha fields.
     */
    private float bgGradientStartColorAlpha;
    private int bgGradientEndColor;
    private float bgGradientEndColorAlpha;
    private float bgGradientStartX;
    private float bgGradientStartY;
    private float bgGradientEndX;
    private float bgGradientEndY;
    private String bgTextureStyle;
    private int bgTextureBackground;
    private float bgTextureBackgroundAlpha;
    private int bgTextureForeground;
    private float bgTextureForegroundAlpha;
    private String bgImgSrc;
    private String bgImgLayout;
    private float bgImgSecX;
    private float bgImgSecY;
    private float bgImgSecW;
    private float bgImgSecH;

    /**
     * UPNS is a static field, so it is hidden rather than overridden; each subclass must redeclare
     * this method, or callers would get the parent's list.
     */
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public float getBGTransparency() {
        return bgTransparency;
    }

    public void setBGTransparency(float bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    public String getBGGradientStyle() {
        return bgGradientStyle;
    }

    public void setBGGradientStyle(String bgGradientStyle) {
        this.bgGradientStyle = bgGradientStyle;
    }

    public int getBGGradientStartColor() {
        return bgGradientStartColor;
    }

    /**
     * Only the color changes here; the matching alpha is a separate field, so a caller switching
     * from a transparent color to a real one must also call setBGGradientStartColorAlpha with 1.
     */
    public void setBGGradientStartColor(int bgGradientStartColor) {
        this.bgGradientStartColor = bgGradientStartColor;
    }

    public float getBGGradientStartColorAlpha() {
        return bgGradientStartColorAlpha;
    }

    public void setBGGradientStartColorAlpha(float bgGradientStartColorAlpha) {
        this.bgGradientStartColorAlpha = bgGradientStartColorAlpha;
    }

    public int getBGGradientEndColor() {
        return bgGradientEndColor;
    }

    public void setBGGradientEndColor(int bgGradientEndColor) {
        this.bgGradientEndColor = bgGradientEndColor;
    }

    public float getBGGradientEndColorAlpha() {
        return bgGradientEndColorAlpha;
    }

    public void setBGGradientEndColorAlpha(float bgGradientEndColorAlpha) {
        this.bgGradientEndColorAlpha = bgGradientEndColorAlpha;
    }

    public float getBGGradientStartX() {
        return bgGradientStartX;
    }

    public void setBGGradientStartX(float bgGradientStartX) {
        this.bgGradientStartX = bgGradientStartX;
    }

    public float getBGGradientStartY() {
        return bgGradientStartY;
    }

    public void setBGGradientStartY(float bgGradientStartY) {
        this.bgGradientStartY = bgGradientStartY;
    }

    public float getBGGradientEndX() {
        return bgGradientEndX;
    }

    public void setBGGradientEndX(float bgGradientEndX) {
        this.bgGradientEndX = bgGradientEndX;
    }

    public float getBGGradientEndY() {
        return bgGradientEndY;
    }

    public void setBGGradientEndY(float bgGradientEndY) {
        this.bgGradientEndY = bgGradientEndY;
    }

    public String getBGTextureStyle() {
        return bgTextureStyle;
    }

    public void setBGTextureStyle(String bgTextureStyle) {
        this.bgTextureStyle = bgTextureStyle;
    }

    public int getBGTextureBackground() {
        return bgTextureBackground;
    }

    public void setBGTextureBackground(int bgTextureBackground) {
        this.bgTextureBackground = bgTextureBackground;
    }

    public float getBGTextureBackgroundAlpha() {
        return bgTextureBackgroundAlpha;
    }

    public void setBGTextureBackgroundAlpha(float bgTextureBackgroundAlpha) {
        this.bgTextureBackgroundAlpha = bgTextureBackgroundAlpha;
    }

    public int getBGTextureForeground() {
        return bgTextureForeground;
    }

    public void setBGTextureForeground(int bgTextureForeground) {
        this.bgTextureForeground = bgTextureForeground;
    }

    public float getBGTextureForegroundAlpha() {
        return bgTextureForegroundAlpha;
    }

    public void setBGTextureForegroundAlpha(float bgTextureForegroundAlpha) {
        this.bgTextureForegroundAlpha = bgTextureForegroundAlpha;
    }

    public String getBGImgSrc() {
        return bgImgSrc;
    }

    public void setBGImgSrc(String bgImgSrc) {
        this.bgImgSrc = bgImgSrc;
    }

    public String getBGImgLayout() {
        return bgImgLayout;
    }

    public void setBGImgLayout(String bgImgLayout) {
        this.bgImgLayout = bgImgLayout;
    }

    public float getBGImgSecX() {
        return bgImgSecX;
    }

    public void setBGImgSecX(float bgImgSecX) {
        this.bgImgSecX = bgImgSecX;
    }

    public float getBGImgSecY() {
        return bgImgSecY;
    }

    public void setBGImgSecY(float bgImgSecY) {
        this.bgImgSecY = bgImgSecY;
    }

    public float getBGImgSecW() {
        return bgImgSecW;
    }

    public void setBGImgSecW(float bgImgSecW) {
        this.bgImgSecW = bgImgSecW;
    }

    public float getBGImgSecH() {
        return bgImgSecH;
    }

    public void setBGImgSecH(float bgImgSecH) {
        this.bgImgSecH = bgImgSecH;
    }

    /**
     * Calls super.initProperties first so the inherited box fields are loaded before this class's
     * fields, then reads each property by the same name listed in UPNS. Every field is assigned on
     * each call, so repeated calls fully replace earlier values.
     */
    public void initProperties() {
        super.initProperties();
        // Reused holder for each of the four color strings, checked before conversion.
        String valueStr;

        backgroundType = RenderUtil.getStringProperty(this, "BackgroundType");
        bgTransparency = RenderUtil.getFloatProperty(this, "BGTransparency");
        bgGradientStyle = RenderUtil.getStringProperty(this, "BGGradientStyle");

        // A color value of exactly "Transparent" or the empty string gives alpha 0 and the fixed
        // color 0x00FFFFFF; anything else gives alpha 1 and the int from
        // StringUtil.hexStringToInt. The match is case-sensitive, so "transparent" takes the hex
        // branch. For example, "" leaves the gradient start fully transparent, while a hex string
        // makes it opaque.
        valueStr = RenderUtil.getStringProperty(this, "BGGradientStartColor");
        if (valueStr.equals("Transparent") || valueStr.equals("")) {
            bgGradientStartColorAlpha = 0;
            bgGradientStartColor = 0x00FFFFFF;
        } else {
            bgGradientStartColorAlpha = 1;
            bgGradientStartColor = StringUtil.hexStringToInt(valueStr);
        }

        // Same rule as the start color, applied independently, so one end of the gradient can be
        // transparent while the other is opaque.
        valueStr = RenderUtil.getStringProperty(this, "BGGradientEndColor");
        if (valueStr.equals("Transparent") || valueStr.equals("")) {
            bgGradientEndColorAlpha = 0;
            bgGradientEndColor = 0x00FFFFFF;
        } else {
            bgGradientEndColorAlpha = 1;
            bgGradientEndColor = StringUtil.hexStringToInt(valueStr);
        }

        // Gradient end points are read as plain floats, with no range check and no ordering
        // between start and end.
        bgGradientStartX = RenderUtil.getFloatProperty(this, "BGGradientStartX");
        bgGradientEndX = RenderUtil.getFloatProperty(this, "BGGradientEndX");
        bgGradientStartY = RenderUtil.getFloatProperty(this, "BGGradientStartY");
        bgGradientEndY = RenderUtil.getFloatProperty(this, "BGGradientEndY");
        bgTextureStyle = RenderUtil.getStringProperty(this, "BGTextureStyle");

        // The texture background color follows the Transparent-or-empty rule, giving alpha 0, or
        // else alpha 1 with the converted hex value.
        valueStr = RenderUtil.getStringProperty(this, "BGTextureBackground");
        if (valueStr.equals("Transparent") || valueStr.equals("")) {
            bgTextureBackgroundAlpha = 0;
            bgTextureBackground = 0x00FFFFFF;
        } else {
            bgTextureBackgroundAlpha = 1;
            bgTextureBackground = StringUtil.hexStringToInt(valueStr);
        }

        // The texture foreground is decoded the same way and independently of the background, so
        // either texture color can be transparent without the other.
        valueStr = RenderUtil.getStringProperty(this, "BGTextureForeground");
        if (valueStr.equals("Transparent") || valueStr.equals("")) {
            bgTextureForegroundAlpha = 0;
            bgTextureForeground = 0x00FFFFFF;
        } else {
            bgTextureForegroundAlpha = 1;
            bgTextureForeground = StringUtil.hexStringToInt(valueStr);
        }

        bgImgSrc = RenderUtil.getStringProperty(this, "BGImgSrc");
        bgImgLayout = RenderUtil.getStringProperty(this, "BGImgLayout");
        // The image section is read as four independent floats X, Y, W and H; nothing here checks
        // that the width or height is positive.
        bgImgSecX = RenderUtil.getFloatProperty(this, "BGImgSecX");
        bgImgSecY = RenderUtil.getFloatProperty(this, "BGImgSecY");
        bgImgSecW = RenderUtil.getFloatProperty(this, "BGImgSecW");
        bgImgSecH = RenderUtil.getFloatProperty(this, "BGImgSecH");
    }
}
