/*
 * Lays out a text string inside a container box and serializes it as positioned text nodes. setRpt
 * copies borders, padding, font, position, alignment, autofit and wordwrap from a WebRptField.
 * commitProperties builds an AWT Font from those styles and applies conditional-format styles read
 * from cfValues. measure sizes the box from the text's pixel extent, updateDisplayList splits the
 * text into TextNode children at computed positions, and toJSONObject emits the text and those
 * nodes. With word wrap, the width is known only after one layout pass: updateDisplayList stores
 * it in cachedWidth and invalidates size so that measure can wrap to it, and updateComplete clears
 * that cache.
 */
package com.mirevo.web.modules.component.client.layout.field;

import com.mirevo.web.Context;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.report.WebRptField;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.modules.component.client.layout.Container;
import com.mirevo.web.modules.component.client.layout.EdgeMetrics;
import com.mirevo.web.modules.component.client.layout.ILayoutManager;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataservice.api.adapter.WDbValue;
import jet.util.TextBreaker;

public class TextField extends Container {
  /**
   * Rebuilt from scratch on every updateDisplayList and read only by toJSONObject.
   */
  private List textNodes = new ArrayList();

  private boolean wordwrap = false;
  public boolean isWordwrap() {
    return wordwrap;
  }
  public void setWordwrap(boolean wordwrap) {
    // Acts only on a real change; wrapping alters both the line split and the measured size, so
    // properties and size are both invalidated.
    if (this.wordwrap != wordwrap) {
      this.wordwrap = wordwrap;
      invalidateProperties();
      invalidateSize();
    }
  }

  private boolean autofit = false;
  public boolean isAutofit() {
    return autofit;
  }
  public void setAutofit(boolean autofit) {
    this.autofit = autofit;
    // Autofit makes the field take 100 percent width; turning it off sets the percentage to NaN.
    if (autofit)
      setPercentWidth(100);
    else
      setPercentWidth(NaN);
  }

  private String text = null;
  private String horizontalAlignment;

  private String verticalAlignment;
  public String getText() {
    return text;
  }
  public void setText(String text) {
    this.text = text;
    // Only size is invalidated; measure then invalidates the display list, so the nodes are
    // rebuilt too.
    invalidateSize();
  }
  public String getHorizotalAlignment() {
    return horizontalAlignment;
  }
  public void setHorizotalAlignment(String horizotalAlignment) {
    this.horizontalAlignment = horizotalAlignment;
    // Alignment changes node positions only, so a display-list pass is enough.
    invalidateDisplayList();
  }
  public String getVerticalAlignment() {
    return verticalAlignment;
  }
  public void setVerticalAlignment(String verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
    invalidateDisplayList();
  }

  private Font font = null;
  /**
   * NaN means no laid-out width is known yet. updateDisplayList sets it when wrapping, and
   * updateComplete resets it.
   */
  private int cachedWidth = NaN;

  /**
   * Set only in applyConditionalStyles, and only when cfValues is non-empty; otherwise it keeps
   * its previous value. It is passed to every TextBreaker measurement.
   */
  private boolean highPrecision = false;
  public TextField() {}
  public TextField(String text) {
    super(text);
  }

  public void setRpt(WebTemplate rpt) {
    super.setRpt(rpt);
    WebRptField rptf = (WebRptField)rpt;
    setStyle("border-top-width", rptf.getBorderTopWidth());
    setStyle("border-right-width", rptf.getBorderRightWidth());
    setStyle("border-bottom-width", rptf.getBorderBottomWidth());
    setStyle("border-left-width", rptf.getBorderLeftWidth());

    setStyle("padding-top", rptf.getPaddingTop());
    setStyle("padding-right", rptf.getPaddingRight());
    setStyle("padding-bottom", rptf.getPaddingBottom());
    setStyle("padding-left", rptf.getPaddingLeft());

    setStyle("font-size", rptf.getFontSize());
    // The TFF font name is preferred over the plain font face when present.
    setStyle("font-family", RenderUtil.getFontFamily(rptf.getTFF()!=null? rptf.getTFF() :rptf.getFontFace()));
    if (rptf.isBold())
      setStyle("font-weight", "bold");
    if (rptf.isItalic())
      setStyle("font-style", "italic");
    if (rptf.isUnderline())
      setStyle("text-decoration", "underline");
    // Both write text-decoration, so when underline and strike-out are both set, line-through wins
    // because it is written last.
    if (rptf.isStrikeOut())
      setStyle("text-decoration", "line-through");
    setAutofit(rptf.isAutoFit());
    setWordwrap(rptf.isWordWrap());
    setX(rptf.getX());
    setY(rptf.getY());
    // Alignments are lower-cased so the comparisons with "right", "center" and "bottom" in
    // updateDisplayList match whatever case the report uses.
    setHorizotalAlignment(rptf.getHorizontalAlignment().toLowerCase());
    setVerticalAlignment(rptf.getVerticalAlignment().toLowerCase());
  }

  protected void commitProperties() {
    super.commitProperties();

    WebRptField rptf = (WebRptField)rpt;
    // Defaults of size 13 and "verdana" apply when no font-size or font-family style was set.
    int fontSize = 13;
    if (getStyle("font-size") != null)
      fontSize = ((Integer)getStyle("font-size")).intValue();
    int fontStyle = Font.PLAIN;
    String fontWeight = (String)getStyle("font-weight");
    String style = (String)getStyle("font-style");
    // A TFS of -1 means the style is derived from font-weight and font-style; otherwise TFS is
    // used directly as the AWT style. Example: bold plus italic gives Font.BOLD + Font.ITALIC,
    // which is 3.
    if(rptf.getTFS() == -1) {
      if ("bold".equals(fontWeight)) {
        if ("italic".equals(style))
          fontStyle = Font.BOLD + Font.ITALIC;
        else
          fontStyle = Font.BOLD;
      } else if ("italic".equals(style))
        fontStyle = Font.ITALIC;
    } else {
      fontStyle = rptf.getTFS();
    }
    String fontFamily = "verdana";
    if (getStyle("font-family") != null)
      fontFamily = (String)getStyle("font-family");
    font = new Font(fontFamily, fontStyle, fontSize);

    // Runs on every properties commit, after the font is built.
    applyConditionalStyles();
  }

  private void applyConditionalStyles() {
    Map cfValues = getCfValues();
    // With no condition values, the method leaves all condition styles and highPrecision
    // untouched.
    if (cfValues == null || cfValues.isEmpty())
      return;

    ILayoutManager layoutManager = getLayoutManager();
    highPrecision = ((Boolean)layoutManager.getLayoutProperty("isHighPrecision")).booleanValue();
    Locale locale = (Locale)layoutManager.getLayoutProperty("locale");
    TimeZone timeZone = (TimeZone)layoutManager.getLayoutProperty("timeZone");

    WebRptField field = (WebRptField)getRpt();
    String conditionFormat = RenderUtil.getStringProperty(field, "ConditionalFormatList");
    // A field without a ConditionalFormatList gets no condition styles, even when cfValues has
    // entries.
    if (conditionFormat == null || conditionFormat.length() == 0)
      return;

    // Each property names a key in cfValues; that key's value is turned into a string, then into a
    // colour.
    String bg = RenderUtil.getStringProperty(field, "Background", "r");//Background
    if (bg != null && cfValues.containsKey(bg))
      setConditionStyle("background-color", RenderUtil.getColor(DataFormatter.value2String((WDbValue)cfValues.get(bg), Types.VARCHAR, null, false, locale, timeZone)));
    String fg = RenderUtil.getStringProperty(field, "Foreground", "r");//Foreground
    if (fg != null && cfValues.containsKey(fg))
      setConditionStyle("color", RenderUtil.getColor(DataFormatter.value2String((WDbValue)cfValues.get(fg), Types.VARCHAR, null, false, locale, timeZone)));

    String fFace = null;
    int fSize = -1;
    String ff = RenderUtil.getStringProperty(field, "FontFace", "r");//Fontface
    if (ff != null && cfValues.containsKey(ff))
      fFace = RenderUtil.getFontFamily(DataFormatter.value2String((WDbValue)cfValues.get(ff), Types.VARCHAR, null, false, locale, timeZone));
    String fs = RenderUtil.getStringProperty(field, "FontSize", "r");//Fontsize
    // The size value is converted from report units to pixels at the client resolution; a value
    // that is not a whole number makes Integer.parseInt throw NumberFormatException.
    if (fs != null && cfValues.containsKey(fs))
      fSize = Unit.convertUnitToPixel(Integer.parseInt(DataFormatter.value2String((WDbValue)cfValues.get(fs), Types.BIGINT, null, false, locale, timeZone)), Context.getClientResolution());
    // Font family and size are set only as a pair; if only one is present, neither condition style
    // is applied.
    if (fFace != null && fSize != -1) {
      Map nlsDictCache = (Map)layoutManager.getLayoutProperty("nlsDictCache");
      if (nlsDictCache != null && nlsDictCache.containsKey("font")) {
        KVMapDef font1 = (KVMapDef)nlsDictCache.get("font");
        // Example: face "Arial" with size 16 gives the key "Arial_16"; if the font dictionary has
        // that key, its fontName and fontSize replace both values.
        String key = new StringBuilder().append(fFace).append("_").append(fSize).toString();
        if (font1.containsKey(key)) {
          KVMapDef valueObj = (KVMapDef)font1.get(key);
          fFace = (String)valueObj.get("fontName");
          fSize = ((Integer)valueObj.get("fontSize")).intValue();
        }
      }
      setConditionStyle("font-family", fFace);
      setConditionStyle("font-size", fSize);
    }

    String italic = RenderUtil.getStringProperty(field, "Italic", "r");//Italic
    if (italic != null && cfValues.containsKey(italic)) {
      boolean italicBoo = false;
      String ret = DataFormatter.value2String((WDbValue)cfValues.get(italic), Types.VARCHAR, null, false, locale, timeZone);
      // Boolean.parseBoolean gives true only for "true", ignoring case; any other string, or null,
      // gives "normal".
      if (ret != null)
        italicBoo = Boolean.parseBoolean(ret);
      setConditionStyle("font-style", italicBoo ? "italic" : "normal");
    }
    String bold = RenderUtil.getStringProperty(field, "Bold", "r");//Bold
    if (bold != null && cfValues.containsKey(bold)) {
      boolean boldBoo = false;
      String ret = DataFormatter.value2String((WDbValue)cfValues.get(bold), Types.VARCHAR, null, false, locale, timeZone);
      if (ret != null)
        boldBoo = Boolean.parseBoolean(ret);
      setConditionStyle("font-weight", boldBoo ? "bold" : "normal");
    }
    String underLine = RenderUtil.getStringProperty(field, "Underline", "r");//Underline
    if (underLine != null && cfValues.containsKey(underLine)) {
      boolean underLineBoo = false;
      String ret = DataFormatter.value2String((WDbValue)cfValues.get(underLine), Types.VARCHAR, null, false, locale, timeZone);
      if (ret != null)
        underLineBoo = Boolean.parseBoolean(ret);
      setConditionStyle("text-decoration", underLineBoo ? "underline" : "none");
    }

    String bottomLine = RenderUtil.getStringProperty(field, "BottomLine", "r");//BottomLine
    if (bottomLine != null && cfValues.containsKey(bottomLine))
      setConditionStyle("border-bottom-style",
        RenderUtil.getConditonFormatBorder(Integer.parseInt(DataFormatter.value2String((WDbValue)
                                                                          cfValues.get(bottomLine), Types.BIGINT, null, false, locale, timeZone))));

    String leftLine = RenderUtil.getStringProperty(field, "LeftLine", "r");//LeftLine
    if (leftLine != null && cfValues.containsKey(leftLine))
      setConditionStyle("border-left-style",
        RenderUtil.getConditonFormatBorder(Integer.parseInt(DataFormatter.value2String((WDbValue)
                                                                          cfValues.get(leftLine), Types.BIGINT, null, false, locale, timeZone))));

    String rightLine = RenderUtil.getStringProperty(field, "RightLine", "r");//RightLine
    if (rightLine != null && cfValues.containsKey(rightLine))
      setConditionStyle("border-right-style",
        RenderUtil.getConditonFormatBorder(Integer.parseInt(DataFormatter.value2String((WDbValue)
                                                                          cfValues.get(rightLine), Types.BIGINT, null, false, locale, timeZone))));

    String topLine = RenderUtil.getStringProperty(field, "TopLine", "r");//TopLine
    if (topLine != null && cfValues.containsKey(topLine))
      setConditionStyle("border-top-style",
        RenderUtil.getConditonFormatBorder(Integer.parseInt(DataFormatter.value2String((WDbValue)
                                                                          cfValues.get(topLine), Types.BIGINT, null, false, locale, timeZone))));

    String borderWidth = RenderUtil.getStringProperty(field, "BorderWidth", "r");//BorderWidth
    if (borderWidth != null && cfValues.containsKey(borderWidth))
      setConditionStyle("border-width", DataFormatter.value2String((WDbValue)cfValues.get(borderWidth), Types.BIGINT, null, false, locale, timeZone));
  }

  private List breakLines(TextBreaker breaker, String s) {
    List lines = new ArrayList();
    // Explicit newlines always break a line before width wrapping. String.split drops trailing
    // empty strings, so text ending in "\n" adds no blank last line.
    String[] strs = s.split("\n");
    for(String str : strs){
        breaker.setText(str);
        // The same breaker is reused for every segment; its font and maximum width must be set by
        // the caller before this is called.
        lines.addAll(breaker.process(highPrecision));
    }
    return lines;
  }

  protected void measure() {
    super.measure();
    // Empty text keeps whatever size Container.measure produced.
    if (text == null || text.length() == 0)
      return;

    int textWidth = TextBreaker.charsWidth(text, font, highPrecision);
    int textHeight = Math.round(TextBreaker.charsHeight(text, font, highPrecision));

    EdgeMetrics viewMetricsAndPadding = getViewMetricsAndPadding();
    int padLeftRigth = viewMetricsAndPadding.left + viewMetricsAndPadding.right;
    int padTopBottom = viewMetricsAndPadding.top + viewMetricsAndPadding.bottom;
    // Wrapping happens only after updateDisplayList has supplied a width; the first pass measures
    // the text as one unwrapped line.
    if (wordwrap && !isNaN(cachedWidth)) {
      TextBreaker breaker = new TextBreaker();
      breaker.setText(text);
      breaker.setFont(font);
      // Wraps inside the padding. Example: a cached width of 200 with 5 px left and right padding
      // wraps at 190.
      breaker.setMaxWidth(cachedWidth - padLeftRigth);
      List lines = breakLines(breaker, text);
      measuredWidth = cachedWidth;
      measuredHeight = 0;

      // Height is the line count times the line height. Example: 3 lines of 15 px with 4 px
      // vertical padding gives 3*15+4 = 49.
      for (Iterator iter = lines.iterator(); iter.hasNext(); ) {
        iter.next();
        measuredHeight += textHeight;
      }
      measuredHeight += padTopBottom;
    } else {
      measuredWidth = textWidth + padLeftRigth;
      measuredHeight = textHeight + padTopBottom;
    }

    if (autofit) {
      // Autofit widens the field to at least the unwrapped text width plus padding, and sets the
      // maximum measured width to the larger of that width and specifyWidth.
      measuredWidth = Math.max(textWidth + padLeftRigth, cachedWidth);
      setMeasuredMaxWidth(Math.max(measuredWidth, specifyWidth));
    }
    invalidateDisplayList();
  }

  protected void updateDisplayList(int width, int height) {
    super.updateDisplayList(width, height);
    // The list is cleared before the empty-text return, so empty text serializes no nodes.
    textNodes.clear();
    if (text == null || text.length() == 0)
      return;

    EdgeMetrics viewMetricsAndPadding = getViewMetricsAndPadding();
    int x = 0;
    int y = 0;

    int actualWidth = 0;
    int actualHeight = 0;
    if (wordwrap) {
      // A new width is stored and size is invalidated, and this pass returns with no nodes; the
      // nodes are built on the next pass, once measure has wrapped to a width equal to the one
      // given here.
      if(width != cachedWidth){
        invalidateSize();
        cachedWidth = width;
        return;
      }
      TextBreaker breaker = new TextBreaker();
      int maxWidth = width - viewMetricsAndPadding.left - viewMetricsAndPadding.right;
      breaker.setText(text);
      breaker.setFont(font);
      breaker.setMaxWidth(maxWidth);
      List lines = breakLines(breaker, text);

      int textHeight = (int)TextBreaker.charsHeight(text, font, highPrecision);
      // Offset is the vertical space left over after all lines, and it is negative when they
      // overflow. Example: a height of 100, padding 5 and 5, and 4 lines of 15 give offset 30;
      // bottom alignment starts at top+30, centre at top+15.
      int offset = height - viewMetricsAndPadding.top - viewMetricsAndPadding.bottom - textHeight * lines.size();
      for (int i = 0; i < lines.size(); i++) {
        String s = (String)lines.get(i);
        TextNode textNode = new TextNode();
        textNode.setText(s);
        actualWidth = TextBreaker.charsWidth(s, font, highPrecision);
        actualHeight = textHeight;
        if ("right".equals(horizontalAlignment)) {
          x = width - viewMetricsAndPadding.right - actualWidth;
        } else if ("center".equals(horizontalAlignment)) {
          // Example: width 200, left and right padding 5, line width 90 gives x = 5+(190-90)/2 =
          // 55.
          x = viewMetricsAndPadding.left + (width - viewMetricsAndPadding.right - viewMetricsAndPadding.left - actualWidth) / 2;
        } else {
          x = viewMetricsAndPadding.left;
        }
        if ("bottom".equals(verticalAlignment)) {
          y = viewMetricsAndPadding.top + offset + actualHeight * i;
        } else if ("center".equals(verticalAlignment)) {
          y = viewMetricsAndPadding.top + (offset / 2) + actualHeight * i;
        } else {
          y = viewMetricsAndPadding.top + actualHeight * i;
        }
        textNode.moveActual(x, y);
        textNode.setActualSize(actualWidth, actualHeight);
        textNodes.add(textNode);
      }
    } else {
      // Without wrapping, the whole text becomes one node, even if it contains newlines.
      TextNode tn = new TextNode();
      tn.setText(text);
      actualWidth = TextBreaker.charsWidth(text, font, highPrecision);
      actualHeight = (int)TextBreaker.charsHeight(text, font, highPrecision);
      if ("right".equals(horizontalAlignment)) {
        x = width - viewMetricsAndPadding.right - actualWidth;
      } else if ("center".equals(horizontalAlignment)) {
        x = viewMetricsAndPadding.left + (width - viewMetricsAndPadding.right - viewMetricsAndPadding.left - actualWidth) / 2;
      } else {
        x = viewMetricsAndPadding.left;
      }
      if ("bottom".equals(verticalAlignment)) {
        // Bottom alignment places the line against the bottom padding; centre splits the spare
        // height evenly.
        y = height - viewMetricsAndPadding.bottom - actualHeight;
      } else if ("center".equals(verticalAlignment)) {
        y = viewMetricsAndPadding.top + (height - viewMetricsAndPadding.top - viewMetricsAndPadding.bottom - actualHeight) / 2;
      } else {
        y = viewMetricsAndPadding.top;
      }
      tn.moveActual(x, y);
      tn.setActualSize(actualWidth, actualHeight);
      textNodes.add(tn);
    }
  }

  public int getExplicitOrMeasuredHeight() {
    // An explicit height acts as a minimum. Example: explicit 20 and measured 45 return 45.
    if (!isNaN(getExplicitHeight())) {
      return Math.max(getExplicitHeight(), getMeasuredHeight());
    } else {
      return getMeasuredHeight();
    }
  }

  public void updateComplete() {
    super.updateComplete();
    // Reset after each layout cycle, so the next cycle measures unwrapped first and then re-wraps
    // to a fresh width.
    cachedWidth = NaN;
    measuredHeight = NaN;
    measuredWidth = NaN;
  }
  public JSONObject toJSONObject() throws JSONException {
    JSONObject json = super.toJSONObject();
    json.put("text", getText());
    // The textNodes key is omitted when no nodes were built, for example with empty text or on the
    // pass that only recorded a new width.
    if (!textNodes.isEmpty()) {
      JSONArray jsonArr = new JSONArray();
      for (Iterator iter = textNodes.iterator(); iter.hasNext(); ) {
        TextNode tn = (TextNode)iter.next();
        jsonArr.add(tn.toJSONObject());
      }
      json.put("textNodes", jsonArr);
    }
    return json;
  }
}
