/*
 * Loads dashboards and pulls the resources they depend on out of their gadgets. Instance methods
 * load a dashboard through its refreshed repository ResourceDef, fix up gadget resources with
 * missing real-path files, and run DashboardUpgrade when the serial is below the current constant.
 * The static helpers load a .dsh file directly and scan the "header" and "body" panels. From these
 * they collect image names, font families that are installed TrueType fonts, and the display
 * texts, fonts and formats that need localising.
 */
package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DashNLSResource;
import com.mirevo.web.beans.DashNLSResourceImpl;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.Module;
import com.mirevo.web.modules.resource.service.util.DashboardUpgrade;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.css.CssParser;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jet.server.api.PathInfo;
import jet.server.api.RptServerException;

public class DashboardProvider
{
  private static DashboardProvider instance = null;
  private static String HEADER_PANEL = "header";
  private static String FONT_FAMILY_KEY = "font-family";
  private static String BODY_PANEL = "body";

  private DashboardProvider()
  {
  }

  /**
   * Lazily creates the single instance; the synchronized modifier keeps concurrent first calls
   * from creating two.
   */
  public static synchronized DashboardProvider getInstance()
  {
    if (instance == null)
      instance = new DashboardProvider();
    return instance;
  }

  public Dashboard getDashboard(String filePath, UserInfo userInfo, ResourceDef def) throws WRException {
    Dashboard dashboard = getDashboard(userInfo, def);
    // Upgrades only dashboards whose serial is below the constant, passing the file path and true.
    // The no-path upgrade method below passes null and false instead.
    if (dashboard.getSerial() < 65793) {
      DashboardUpgrade.upgrade(dashboard, filePath, userInfo, 65793, true);
    }
    return dashboard;
  }

  public Dashboard getUrlDashboard(UserInfo userInfo) throws WRException {
    InputStream inputStream = null;
    try {
      // Reads the bundled "urldashboard.dsh" through Tools.getResourceAsStream rather than from
      // the repository.
      inputStream = Tools.getResourceAsStream("urldashboard.dsh");
    } catch (IOException e) {
        throw new WRException(65537, e);
    }

    return new DashboardLoader().load(inputStream);
  }

  public static List getDashboardResource(String filePath) throws WRException {
    // Only header-panel gadgets are scanned here.
    List gadgets = DashboardLoader.load(filePath).getPanel(HEADER_PANEL).getAllGadgets();
    return getImageResources(gadgets);
  }

  /**
   * Collects image names from two gadget shapes. An image module contributes its URL, and a
   * "native" module contributes each entry in its "resources" array. In both cases items whose
   * type is 1 are skipped. Assumes "type" is set on image modules and "resources" on native ones,
   * since both are unboxed or iterated without null checks.
   */
  private static List getImageResources(List gadgets) throws WRException {
    List imagers = new ArrayList();

    for(Iterator temp = gadgets.iterator(); temp.hasNext(); ) {
      Gadget gadget = (Gadget)temp.next();
      Module moduleGadget = gadget.getModule();

      if ("image".equals(moduleGadget.getParameter("contentType")) && ((Integer)moduleGadget.getParameter("type")).intValue() != 1) {
        String logoPath = moduleGadget.getUrl();
        // Trims only when character 47 occurs after position 0, keeping the text after its last
        // occurrence. For example, "a" + that char + "logo.png" yields "logo.png".
        if (logoPath.indexOf(47) > 0)
          logoPath = logoPath.substring(logoPath.lastIndexOf(47) + 1);
        imagers.add(logoPath);
      } else if ("native".equals(moduleGadget.getType())) {
        JSONArray array = (JSONArray)moduleGadget.getParameter("resources");
        for (int i = 0; i < array.size(); i++) {
          JSONObject object = (JSONObject)array.get(i);
          if (("image".equals(object.getString("contentType"))) && (object.getInt("type") != 1)) {
            imagers.add(object.getString("src"));
          }
        }
      }
    }
    return imagers;
  }

  /**
   * If no TrueType fonts are installed, the empty font list itself is returned and the file is
   * never loaded. Otherwise the result is the header label fonts that are installed.
   */
  public static List getTTF(String filePath) throws WRException {
    List ttfItems = ResourceKit.getTTFonts();
    List fontFamilies = ttfItems;
    if (ttfItems.size() > 0) {
      List gadgets = DashboardLoader.load(filePath).getPanel(HEADER_PANEL).getAllGadgets();
      fontFamilies = collectFontFamilies(gadgets);
    }
    return fontFamilies;
  }

  /**
   * Reads the font-family of every label gadget's CSS in first-seen order without duplicates. It
   * then keeps only names found verbatim in the installed TrueType list, so a value such as
   * "Arial, sans-serif" matches only if that whole string is listed.
   */
  private static List collectFontFamilies(List gadgets) throws WRException {
    List targets = new ArrayList();
    List tempGarget = new ArrayList();
    List ttfiItems = ResourceKit.getTTFonts();
    for (Iterator temp = gadgets.iterator(); temp.hasNext(); ) {
      Gadget gadget = (Gadget)temp.next();
      Module modGadget = gadget.getModule();

      if ("com.mirevo.ui.Label".equals(modGadget.getParameter("classType"))) {
        String cssStr = (String)modGadget.getParameter("css");

        LinkedHashMap cssPropertiesMap = CssParser.parseDeclaration(cssStr);
        String fontFamily = (String)cssPropertiesMap.get(FONT_FAMILY_KEY);

        if ((fontFamily != null) && (!tempGarget.contains(fontFamily))) {
          tempGarget.add(fontFamily);
        }
      }
    }

    if (tempGarget.size() > 0) {
      for (int i = 0; i < tempGarget.size(); i++) {
        String fontF = (String)tempGarget.get(i);
        if (ttfiItems.contains(fontF)) {
          targets.add(fontF);
        }
      }
    }
    return targets;
  }

  /**
   * Returns a two-element list: index 0 holds image names from header plus body gadgets, and index
   * 1 holds the installed header label fonts.
   */
  public static List getDashboardRelatedRes(String filePath) throws WRException {
    List einfachFontresult = new ArrayList();
    Dashboard dsb = DashboardLoader.load(filePath);
    List headerGadgets = dsb.getPanel(HEADER_PANEL).getAllGadgets();
    List einfachFont = collectFontFamilies(headerGadgets);
    // The font list is added first; the insert at index 0 below moves it to index 1.
    einfachFontresult.add(einfachFont);

    List allGadgets = dsb.getPanel(BODY_PANEL).getAllGadgets();
    // Appends body gadgets to the header list returned above, so the image scan covers both panels
    // while fonts come from the header only.
    headerGadgets.addAll(allGadgets);

    List einfachFontImage = getImageResources(headerGadgets);

    einfachFontresult.add(0, einfachFontImage);

    return einfachFontresult; 
  }

  /**
   * From header labels it records the text (only when contentType is "text"), the font, and any
   * format. From body gadgets it records a non-empty title, taken from the filter control def when
   * the gadget has one and from the module's "title" parameter otherwise. Display category 0 is
   * used for label text and 7 for titles.
   */
  public static DashNLSResource getDashboardNLSRes(String filePath) {
    DashNLSResourceImpl nlsResource = new DashNLSResourceImpl();
    Dashboard dsb = DashboardLoader.load(filePath);
    List gadgets = dsb.getPanel(HEADER_PANEL).getAllGadgets();
    for (Iterator temp = gadgets.iterator(); temp.hasNext(); ) {
      Gadget gadget = (Gadget)temp.next();
      Module modGadget = gadget.getModule();
      String classType = (String)modGadget.getParameter("classType");
      if ("com.mirevo.ui.Label".equals(classType)) {
        String contentType = (String)modGadget.getParameter("contentType");
        String text = (String)modGadget.getParameter("text");
        if (contentType.equalsIgnoreCase("text")) {
          nlsResource.addDisplay(0, text);
        }
        // Every label contributes a font, so each label's CSS must carry a pixel font-size for
        // toFont.
        nlsResource.addFont(toFont((String)modGadget.getParameter("css")));
        Object format = modGadget.getParameter("format");
        if (format != null) {
          nlsResource.addFormat((String)format);
        }
      }
    }

    gadgets = dsb.getPanel(BODY_PANEL).getAllGadgets();
    for (Iterator temp = gadgets.iterator(); temp.hasNext(); ) {
      Gadget gadget = (Gadget)temp.next();
      // Resource gadgets have no title to localise and are skipped.
      if (gadget.isResGadget()) {
        continue;
      }
      Module modGadget = gadget.getModule();
      LCDef lcDef = gadget.getLCDef();
      String title = null;
      if ((lcDef instanceof FilterControlDef)) {
        title = ((FilterControlDef)lcDef).getTitle();
      }
      else {
        title = (String)modGadget.getParameter("title");
      }
      if ((title != null) && (!title.isEmpty())) {
        nlsResource.addDisplay(7, title);
      }
    }
    return nlsResource;
  }

  /**
   * Builds a plain AWT font from a CSS declaration string.
   */
  private static Font toFont(String fontStyle)
  {
    int style = Font.PLAIN;

    LinkedHashMap cssPropertiesMap = CssParser.parseDeclaration(fontStyle);
    String fontFamily = (String)cssPropertiesMap.get(FONT_FAMILY_KEY);

    // Takes the first comma-separated family as is, for example "Arial, sans-serif" gives "Arial".
    // With no family set, "Default" is used.
    String[] fontNames = fontFamily == null ? new String[0] : fontFamily.split(",");
    String fontName = "Default";
    if (fontNames.length > 0) {
      fontName = fontNames[0];
    }

    String fontSize = (String)cssPropertiesMap.get("font-size");

    // Expects a value such as "16px", which parses to 16.
    int size = Integer.parseInt(fontSize.substring(0, fontSize.indexOf("px")).trim());

    // Converts pixels to inches, then multiplies by 72 points per inch; for example, a conversion
    // result of 0.25 inch gives 18 points.
    int points = (int)Math.round(Unit.convertPixelToInch(size) * 72.0D);

    return new Font(fontName, style, points);
  }

  public boolean isUpgrade(Dashboard dashboard)
  {
    return dashboard.getSerial() < 65793;
  }

  /**
   * A preSerial of -1 means the current serial constant.
   */
  public Dashboard upgrade(Dashboard dashboard, UserInfo userInfo, int preSerial)
  {
    if (preSerial == -1) {
      preSerial = 65793;
    }
    return DashboardUpgrade.upgrade(dashboard, null, userInfo, preSerial, false);
  }

  /**
   * Refreshes the def through the repository only to learn the real file path. The caller's
   * defBean, not the refreshed copy, is then attached to the loaded dashboard.
   */
  public Dashboard getDashboard(UserInfo userInfo, ResourceDef defBean) throws WRException {
    String path = null;
    try {
      ResourceDef updated = ResourceKit.updateResourceDef(userInfo, defBean);
      path = updated.getRealPath();
    } catch (RptServerException e) {
      throw new WRException(262164, e);
    }
    Dashboard dashboard = new DashboardLoader(path).load();
    dashboard.setResourceDef(defBean);

    PathInfo pathInfo = null;
    boolean isDynamic = false;
    String rptPath = null;
    rptPath = (String)defBean.getDependent("rptPath");
    // The rptPath dependent is resolved only for repository-held dashboards; a dynamic result
    // enables the relocation below.
    if ((!defBean.isRealPath()) && (rptPath != null)) {
      pathInfo = ResourceKit.getResourcePathInfo(userInfo, rptPath);
      isDynamic = pathInfo.isDynamic();
    }
    if ((defBean.isRealPath()) || (isDynamic)) {
      List gadgets = dashboard.getAllGadgets();
      for (int i = 0; i < gadgets.size(); i++) {
        Gadget gadget = (Gadget)gadgets.get(i);
        ResourceDef res = gadget.getLCRes();
        // Only real-path gadget resources whose file no longer exists are rewritten.
        if ((res != null) && (res.isRealPath()) && 
          (!new File(res.getFullPath()).exists()))
        {
          String fileFullPath = null;
          String location = null;
          try {
            if (isDynamic) {
              location = pathInfo.getRealPath();
            }
            else {
              location = defBean.getPath();
            }
            // The dynamic real path is used when set, otherwise the def's own path.
            // FileUtil.getFilePath takes its folder part, and the old file name is joined onto it,
            // so /old/sales.cls with location /repo/d/x.dsh becomes /repo/d/sales.cls.
            fileFullPath = FileUtil.getFilePath(location);
          } catch (RptServerException e) {
            throw new WRException(262164, e);
          }

          res.setPath(new File(fileFullPath, FileUtil.getFileName(res.getFullPath())).getAbsolutePath());
        }
      }
    }
    return dashboard;
  }
}
