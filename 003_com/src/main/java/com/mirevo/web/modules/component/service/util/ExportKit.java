/*
 * Turns the option entries of an export definition into the report engine's parameter beans for
 * PDF, HTML, Excel, text, RTF, XML and PostScript output, and into print attribute lists. Each
 * builder reads named Property entries through getBooleanProperty and getIntProperty, which fall
 * back to a default when an entry is absent. Index options are mapped through the static lookup
 * arrays. Chart state sent with an export is parsed from JSON strings into ChartExportInfoImpl and
 * ChartExportTimeInfoImpl objects keyed per chart. getEngineBean builds a JREngine for a report
 * set and wires in each data set's runtime connections and queries from a provider.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.modules.component.service.RuntimeQueryInfoProviderImpl;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.util.json.JSONArray;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.CustomJobName;
import jet.bean.CustomJobPriority;
import jet.bean.CustomMediaCopies;
import jet.bean.CustomMediaTray;
import jet.bean.CustomPageRanges;
import jet.bean.CustomToFile;
import jet.bean.CustomUserName;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.exportInfo.ChartExportInfo;
import jet.datastream.exportInfo.ChartExportTimeInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicConnectionInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.util.DataTools;
import jet.universe.JetUConnection;
import jet.universe.JetUUniverse;

/**
 * Holder of static builders with no per-call state; the lookup arrays below are shared read-only
 * tables, and an option index outside an array's range throws ArrayIndexOutOfBoundsException.
 */
public final class ExportKit {

    // PDF permission flags, indexed by the "encrypt_print_allow" option
    static final int[] printAllows =
            {0, 4, 2052};

    // PDF permission flags, indexed by the "encrypt_change_allow" option
    static final int[] changAllows =
            {0, 1024, 264, 296, 40};

    /**
     * Maps the "browser" option index to the engine's browser type; only indexes 0 and 1 are
     * valid, and the HTML builder's default index 0 gives 0.
     */
    static final int[] browsers =
            {0, 2};

    /**
     * Maps "over_flow_type" to the overflow type; the HTML builder's default index 1 gives 1.
     */
    static final int[] overflows =
            {0, 1};

    /**
     * Maps "image_type" to the export image type; indexes 0 and 1 both give 0, so the default
     * index 1 yields 0 while index 2 yields 4.
     */
    static final int[] imagetypes =
            {0, 0, 4, 3};

    /**
     * Maps "b_word_wrap", read as an int, to the Excel wrap type; indexes 0 to 2 pass through
     * unchanged.
     */
    static final int[] wraps =
            {0, 1, 2};

    static final int[] methods =
            {0, 1, 2};

    /**
     * Print attribute names indexed by the "color" option: 0 monochrome, 1 color.
     */
    static final String[] colors =
            {"chromaticity_monochrome", "chromaticity_color"};

    /**
     * Indexed by the "quality" option, 0 to 2.
     */
    static final String[] qualitys = {
            "quality_draft", "quality_normal",
            "quality_high"};

    /**
     * Indexed by the "sides" option: 0 one-sided, 1 duplex, 2 tumble.
     */
    static final String[] sides =
            {"sides_one_sided", "sides_duplex", "sides_tumble"};

    /**
     * Indexed by the "collate" option, 0 or 1.
     */
    static final String[] collates =
            {"sheetcollate_uncollated", "sheetcollate_collated"};

    /**
     * Indexed by the page definition's orientation; index 0, portrait, is used when there is no
     * page definition.
     */
    static final String[] orientations =
            {"orientation_portrait", "orientation_landscape"};

    static final HashMap trays = new HashMap();

    /**
     * For signing and encryption the related entries are read directly, so when b_sign or
     * b_encrypt is true those entries must exist or the call throws NullPointerException. Only the
     * first UserInfo, if any, is consulted for the clipping-area default.
     */
    public static PDFParameter buildPDFParameter(ExportDef exportDef, UserInfo... accountInfos) {
        PDFParameter param = new PDFParameter();
        param.setNoMargin(getBooleanProperty(exportDef, "b_no_margin", false));
        // The stored flag is inverted: b_print_mode true turns simulated print mode off, and an
        // absent entry leaves it on.
        param.setIsSimPrintMode(!getBooleanProperty(exportDef, "b_print_mode", false));
        boolean compress = getBooleanProperty(exportDef, "b_compress_image", true);
        // -1 marks image compression as off; with compression on by default and no compress_image
        // entry, the ratio is 20.
        int compressRatio = -1;
        if (compress) {
            compressRatio = getIntProperty(exportDef, "compress_image", 20);
        }
        param.setImageCompressRatio(compressRatio);
        param.setToc(getBooleanProperty(exportDef, "b_toc", false));
        param.setDrill(getBooleanProperty(exportDef, "b_drill", false));

        boolean sign = getBooleanProperty(exportDef, "b_sign", false);
        if (sign) {
            int method = ((Property) exportDef.get("signature_method")).intValue();
            // The digital ID is the string value's bytes in the platform default charset; the
            // signature is set only when those bytes are non-empty, while reason, location and
            // contact are set regardless.
            byte[] bytes = ((String) exportDef.get("diginal_id_stream").getValue()).getBytes(Charset.defaultCharset());
            String password = exportDef.get("diginal_password").getStringValue();
            if (bytes != null && bytes.length > 0)
                param.setDigitalSignature(method, bytes, password);

            param.setSigningReason(exportDef.get("signature_reason").getStringValue());
            param.setSigningLocation(exportDef.get("location").getStringValue());
            param.setSigningContact(exportDef.get("contact_information").getStringValue());
        }

        boolean encrypt = getBooleanProperty(exportDef, "b_encrypt", false);
        if (encrypt) {
            boolean strength128bits = false;
            // 128-bit strength is chosen when b_strength128bits holds 0, and any other value
            // leaves it false; the screen-reader bit is considered only at 128 bits.
            strength128bits = ((Property) exportDef.get("b_strength128bits")).intValue() == 0;
            String userPassword = ((Property) exportDef.get("encrypt_user_password")).getStringValue();
            String ownerPassword = ((Property) exportDef.get("encrypt_owner_password")).getStringValue();
            // Permission bits start at 0 and are collected only when an owner password is given;
            // without one, method stays 0.
            int method = 0;
            if (ownerPassword != null) {
                int idx = ((Property) exportDef.get("encrypt_print_allow")).intValue();
                // Example: print index 1 gives 4, change index 2 gives 264, and allowing copy adds
                // 0x10, so method is 4 | 264 | 16 = 284; with 128 bits and the screen-reader
                // option, | 0x200 makes 796.
                method |= printAllows[idx];
                idx = ((Property) exportDef.get("encrypt_change_allow")).intValue();
                method |= changAllows[idx];
                if (((Property) exportDef.get("encrypt_allow_copy")).booleanValue()) {
                    method |= 0x10;
                }
                if (strength128bits) {
                    if (((Property) exportDef.get("encrypt_allow_screen_reader")).booleanValue()) {
                        method |= 0x200;
                    }
                }
            }
            param.setEncryption(strength128bits, userPassword, ownerPassword, method);
        }

        // Without a UserInfo the clipping default is false; with one, the user's
        // jrs.pdf_clipping_area preference becomes the default, and an entry in the export
        // definition still overrides it.
        boolean default_clipping_area = false;
        if (accountInfos != null && accountInfos.length > 0) {
            UserInfo accountInfo = accountInfos[0];

            List<String> propkeys = new ArrayList<>();
            propkeys.add("jrs.pdf_clipping_area");
            default_clipping_area = (Boolean) PreferenceKit.getUserPreference(accountInfo, null, propkeys)
                    .get("jrs.pdf_clipping_area");
        }
        boolean clipping_area = getBooleanProperty(exportDef, "jrs.pdf_clipping_area", default_clipping_area);
        param.setClippingArea(clipping_area);
        return param;
    }

    /**
     * Returns the entry's booleanValue, and defaultValue only when the entry is absent; a present
     * entry is never replaced by the default.
     */
    private static boolean getBooleanProperty(ExportDef exportDef, String propertyName, boolean defaultValue) {
        boolean value = defaultValue;
        Property property = exportDef.get(propertyName);
        if (property != null)
            value = property.booleanValue();
        return value;
    }

    /**
     * Same lookup as getBooleanProperty for int options; it also reads indexes into the lookup
     * arrays, so a stored value outside an array's range fails later, at the array access.
     */
    private static int getIntProperty(ExportDef exportDef, String propertyName, int defaultValue) {
        int value = defaultValue;
        Property property = exportDef.get(propertyName);
        if (property != null)
            value = property.intValue();
        return value;
    }

    /**
     * DHTML is always turned off here regardless of the export definition.
     */
    public static HtmlParameter buildHtmlParameter(ExportDef exportDef) {
        HtmlParameter param = new HtmlParameter();
        param.setDhtml(false);
        param.setIsNoMargin(getBooleanProperty(exportDef, "b_no_margin", false));
        param.setIsExportAppletChart(getBooleanProperty(exportDef, "b_chart_applet", false));
        param.setIsExportToMultiFiles(getBooleanProperty(exportDef, "b_multi_file", false));
        // b_hyperlink and b_pageno are inverted: when true, hyperlinks and page numbers are left
        // out; when absent, both are kept.
        param.setHasHyperlink(!getBooleanProperty(exportDef, "b_hyperlink", false));
        param.setHasPageNumber(!getBooleanProperty(exportDef, "b_pageno", false));
        param.setIsAbsoluteFontSize(getBooleanProperty(exportDef, "b_absolute", true));
        param.setIsIncludeDrillDownFile(getBooleanProperty(exportDef, "b_inc_drill_down_file", false));

        // Defaults when absent: browser index 0 gives type 0, resolution 96, over_flow_type index
        // 1 gives 1, image_type index 1 gives 0.
        int idx = getIntProperty(exportDef, "browser", 0);
        param.setBrowserType(browsers[idx]);
        param.setResolution(getIntProperty(exportDef, "resolution", 96));
        idx = getIntProperty(exportDef, "over_flow_type", 1);
        param.setOverflowType(overflows[idx]);
        param.setEmbededCSS(getBooleanProperty(exportDef, "embeded_css", false));
        idx = getIntProperty(exportDef, "image_type", 1);
        param.setExportImageType(imagetypes[idx]);
        param.setUseHtmlTable(getBooleanProperty(exportDef, "use_html_table", false));
        param.setUseScope(getBooleanProperty(exportDef, "use_scope", false));
        return param;
    }

    /**
     * Header, footer, layout, param and grid-line options apply only when b_biff8 is false; with
     * b_biff8 only the new layout is forced off.
     */
    public static ExcelParameter buildExcelParameter(ExportDef exportDef) {
        ExcelParameter param = new ExcelParameter();

        int idx = getIntProperty(exportDef, "b_word_wrap", 0);
        param.setWordWrapType(wraps[idx]);
        // Any non-zero i_ver selects file format 1, e.g. 2 becomes 1; 0 or an absent entry selects
        // 0.
        param.setFileFormat(getIntProperty(exportDef, "i_ver", 0) == 0 ? 0 : 1);
        boolean b_biff8 = getBooleanProperty(exportDef, "b_biff8", false);
        param.setBiff8(b_biff8);
        if (!b_biff8) {
            String header = null;
            // Absent page_header or page_footer entries are passed on as null.
            if (exportDef.get("page_header") != null)
                header = exportDef.get("page_header").getStringValue();

            String footer = null;
            if (exportDef.get("page_footer") != null)
                footer = exportDef.get("page_footer").getStringValue();

            param.setPrintPageHeaderAndFooter(header, footer);
            // Inverted: the new layout is used unless b_new_excel_layout is true.
            param.setNewExcelLayout(!getBooleanProperty(exportDef, "b_new_excel_layout", false));
            // The boolean "param" entry is passed to the engine as 1 or 0.
            param.setParam(getBooleanProperty(exportDef, "param", false) ? 1 : 0);
            param.setPrintGridlinesAble(getBooleanProperty(exportDef, "b_print_grid_lines", false));
        } else { // new layout not support biff8
            param.setNewExcelLayout(false);
        }
        return param;
    }

    /**
     * Delimited output is chosen by b_delimited, and only then must the delimiter_format and
     * delimiter entries exist; otherwise a normal text file is produced.
     */
    public static TextParameter buildTextParameter(ExportDef exportDef) {
        TextParameter param = new TextParameter();
        param.setHasHeadFoot(getBooleanProperty(exportDef, "b_has_head_foot", true));
        param.setCompress(getBooleanProperty(exportDef, "b_compress", false));
        param.setForWinExport(getBooleanProperty(exportDef, "b_for_win", true));
        param.setRepeat(getBooleanProperty(exportDef, "b_report", false));
        param.setUseQuoteMark(getBooleanProperty(exportDef, "quote_mark", true));
        boolean bNormalExport = getBooleanProperty(exportDef, "b_delimited", false);
        param.setNormalTextFile(!bNormalExport);
        if (bNormalExport) {
            // Format 0 forces a comma and writes false back into b_normal_text, 1 forces a tab, 2
            // keeps the stored delimiter or a space when it is null, and other values keep the
            // stored one. The choice is written back into the delimiter entry, so the export
            // definition is changed, and only its first character reaches the engine: a stored
            // "||" with format 2 delimits by '|'.
            int delimit = ((Property) exportDef.get("delimiter_format")).intValue();
            String delimitor = ((Property) exportDef.get("delimiter")).getStringValue();
            switch (delimit) {
                case 0:
                    delimitor = ",";
                    ((Property) exportDef.get("b_normal_text")).setValue(false);
                    break;
                case 1:
                    delimitor = "\t";
                    break;
                case 2:
                    delimitor = delimitor == null ? " " : delimitor;
                    break;
            }
            ((Property) exportDef.get("delimiter")).setValue(delimitor);
            param.setDelimiter(delimitor.charAt(0));
        }
        // Resolution is always -1 here; udch_width and udch_height default to -1 when their
        // entries are absent.
        param.setResolution(-1);
        param.setUDCHWidth(getIntProperty(exportDef, "udch_width", -1));
        param.setUDCHHeight(getIntProperty(exportDef, "udch_height", -1));
        return param;
    }

    /**
     * Flow layout and margins come from two flags, both off when absent.
     */
    public static RtfParameter buildRtfParameter(ExportDef exportDef) {
        RtfParameter param = new RtfParameter();
        param.setRtfFlow(getBooleanProperty(exportDef, "b_rtf_flow", false));
        param.setNoMargin(getBooleanProperty(exportDef, "b_no_margin", false));
        return param;
    }

    /**
     * The schema file is set only when an exist_schema_file entry exists.
     */
    public static XmlParameter buildXmlParameter(ExportDef exportDef) {
        XmlParameter param = new XmlParameter();
        param.setOnlyData(getBooleanProperty(exportDef, "b_only_data", false));
        if (exportDef.get("exist_schema_file") != null)
            param.setSchemaFile(exportDef.get("exist_schema_file").getStringValue());
        return param;
    }

    /**
     * Only the margin flag is read for PostScript.
     */
    public static PSParameter buildPSParameter(ExportDef exportDef) {
        PSParameter param = new PSParameter();
        param.setNoMargin(getBooleanProperty(exportDef, "b_no_margin", false));
        return param;
    }

    /**
     * True only for HTML exports whose b_multi_file entry holds a Boolean true; a missing entry or
     * a value of any other type gives false.
     */
    public static boolean isMultiHtmlFiles(ExportDef exportDef) {
        if (exportDef.getFormat() != FormatTypes.HTML.intType()) return false;
        Property property = exportDef.get("b_multi_file");
        if (property == null) return false;
        Object value = property.getValue();
        if (value instanceof Boolean) return ((Boolean) value).booleanValue();
        return false;
    }

    /**
     * Returns attribute names in the fixed order tray, orientation, color, quality, sides,
     * collate, with the tray always "tray_main". The color, sides, quality and collate entries
     * must exist and hold indexes within their arrays.
     */
    public static java.util.Vector buildPrintParameter(ExportDef exportDef) {
        Vector attributes = new java.util.Vector();
        PageDef pageChgParam = exportDef.getPageDef();
        int idx = 0;
        if (pageChgParam != null) {
            idx = pageChgParam.getOrientation();
        }
        ((Property) exportDef.get("mediaTray")).getStringValue();
        String orientation = orientations[idx];
        String color = colors[((Property) exportDef.get("color")).intValue()];
        String sides = ExportKit.sides[((Property) exportDef.get("sides")).intValue()];
        String quality = ExportKit.qualitys[((Property) exportDef.get("quality")).intValue()];
        String collate = ExportKit.collates[((Property) exportDef.get("collate")).intValue()];
        attributes.add("tray_main");
        attributes.add(orientation);
        attributes.add(color);
        attributes.add(quality);
        attributes.add(sides);
        attributes.add(collate);
        return attributes;
    }

    /**
     * Appends the same six names as the one-argument form to jetAttributes, and engine custom
     * attributes to customAttributes; both vectors come from the caller and are only appended to.
     * Copies are always added, while tray, output file, page range, job name, user name and
     * priority are added only when present or valid.
     */
    public static void buildPrintParameter(ExportDef exportDef, java.util.Vector jetAttributes,
                                           java.util.Vector customAttributes) {
        PageDef pageChgParam = exportDef.getPageDef();
        int orientationIdx = 0;
        if (pageChgParam != null) {
            orientationIdx = pageChgParam.getOrientation();
        }
        // The raw mediaTray string is passed on as a custom attribute when non-empty, while the
        // standard list still names "tray_main".
        String mediaTray = ((Property) exportDef.get("mediaTray")).getStringValue();
        String orientation = orientations[orientationIdx];
        String color = colors[((Property) exportDef.get("color")).intValue()];
        String sides = ExportKit.sides[((Property) exportDef.get("sides")).intValue()];
        String quality = ExportKit.qualitys[((Property) exportDef.get("quality")).intValue()];
        String collate = ExportKit.collates[((Property) exportDef.get("collate")).intValue()];
        jetAttributes.add("tray_main");
        jetAttributes.add(orientation);
        jetAttributes.add(color);
        jetAttributes.add(quality);
        jetAttributes.add(sides);
        jetAttributes.add(collate);
        int copies = ((Property) exportDef.get("copies")).intValue();
        customAttributes.addElement(new CustomMediaCopies(copies));
        if (mediaTray != null && mediaTray.length() > 0) {
            customAttributes.addElement(new CustomMediaTray(mediaTray));
        }
        if (((Property) exportDef.get("print_to_file")).booleanValue()) {
            // A missing file name, or one that is blank after trimming, adds no file attribute
            // even with print_to_file on.
            String outputFile =
                    exportDef.get("print_to_file_name") == null ? null : ((Property) exportDef.get("print_to_file_name")).getStringValue();
            if (outputFile != null && outputFile.trim().length() != 0) {
                customAttributes.add(new CustomToFile(new File(outputFile)));
            }
        }
        if (((Property) exportDef.get("pageRng")).booleanValue()) {
            int start = ((Property) exportDef.get("page_start")).intValue();
            int end = ((Property) exportDef.get("page_end")).intValue();
            // The range is added only when start is non-negative and not after end: 3 to 3 gives
            // one page, while 5 to 2 adds nothing.
            if (start >= 0 && start <= end) {
                customAttributes.add(new CustomPageRanges(
                        new int[] {start}, new int[] {end}));
            }
        }
        String name = ((Property) exportDef.get("job_name")).getStringValue();
        // Job and user names are skipped only when null; an empty string is still added.
        if (name != null) {
            customAttributes.add(new CustomJobName(name));
        }
        name = ((Property) exportDef.get("user_name")).getStringValue();
        if (name != null) {
            customAttributes.add(new CustomUserName(name));
        }
        int priority = ((Property) exportDef.get("priority")).intValue();
        // A priority of zero or below adds nothing.
        if (priority > 0) {
            customAttributes.add(new CustomJobPriority(priority));
        }
    }

    /**
     * Collects timing info for chart components only, keyed "dcName+i" where i counts charts
     * alone, so chart c1, table t, chart c2 give keys "c1+0" and "c2+1". The passed info, or a new
     * ChartExportInfoImpl when null, gets this fresh table in place of any earlier one and is
     * returned.
     */
    public static ChartExportInfo getChartExportInfo(List exportDcInfos, ChartExportInfo chartExportInfo) {
        if (chartExportInfo == null) {
            chartExportInfo = new ChartExportInfoImpl();
        }

        Hashtable ci = new Hashtable();
        int i = 0;
        for (int j = 0, size = exportDcInfos.size(); j < size; j++) {
            ExportDCInfo edc = (ExportDCInfo) exportDcInfos.get(j);
            String type = edc.getClassType();
            if ("chart".equalsIgnoreCase(type)) {
                ChartExportTimeInfoImpl chartarr = createChartExportTimeInfo(edc);
                ci.put(edc.getDcName() + "+" + i, chartarr);
                i++;
            }
        }
        chartExportInfo.setChartExportTimeInfo(ci);
        return chartExportInfo;
    }

    /**
     * Holds only the per-chart table; conditional info always reads null, its setter discards the
     * value, and write, read and readLayoutInfo do nothing.
     */
    static class ChartExportInfoImpl implements ChartExportInfo {
        private Hashtable chartExportTimeInfo;

        public ChartExportInfoImpl() {
        }

        public ChartExportInfoImpl(Hashtable chartExportTimeInfo) {
            this.chartExportTimeInfo = chartExportTimeInfo;
        }

        public ConditionalExportTimeInfo getConditionalChartExportInfo() {
            return null;
        }

        public void setConditionalChartExportInfo(ConditionalExportTimeInfo conditionalExportInfo) {
        }

        public Hashtable getChartExportTimeInfo() {
            return this.chartExportTimeInfo;
        }

        public void setChartExportTimeInfo(Hashtable chartExportTimeInfo) {
            this.chartExportTimeInfo = chartExportTimeInfo;
        }

        /**
         * Creates the table on first use, so it works before any setter call and after clear.
         */
        public void putChartExportTimeInfo(String id, ChartExportTimeInfoImpl chartExportInfo) {
            if (this.chartExportTimeInfo == null) {
                this.chartExportTimeInfo = new Hashtable();
            }
            this.chartExportTimeInfo.put(id, chartExportInfo);
        }

        public void write(DataOutput out) throws IOException {
        }

        public void read(DataInputStream in, int i) throws IOException, JRStopEngineException {
        }

        /**
         * Drops the table entirely; afterwards getChartExportTimeInfo returns null until a setter
         * or putChartExportTimeInfo runs.
         */
        public void clear() {
            this.chartExportTimeInfo.clear();
            this.chartExportTimeInfo = null;
        }

        public void readLayoutInfo(DataInputStream in, int spName)
                throws IOException {
        }
    }

    /**
     * Per-chart state filled by createChartExportTimeInfo; precision and scale always read 0,
     * their setters discard input, and write, read, clear and readLayoutInfo do nothing.
     */
    static class ChartExportTimeInfoImpl implements ChartExportTimeInfo {
        private String motionValue;
        private boolean showAllBubbles;
        private boolean showLines;
        private float[] scrollBarInfo;
        private String instName;
        private int legendStartIndex;
        private int chartCategorySqlType;
        /**
         * Three levels of nested lists ending in strings, as built from the "values" JSON.
         */
        private List chartRealTimeData;
        private List chartRealTimeCategoryLS;


        public void setMotionValue(String motionValue) {
            this.motionValue = motionValue;
        }

        public String getMotionValue() {
            return motionValue;
        }

        public void setShowAllbubbles(boolean showAllbubble) {
            this.showAllBubbles = showAllbubble;
        }

        public boolean IsShowAllBubbles() {
            return showAllBubbles;
        }

        public void setShowLines(boolean showLine) {
            this.showLines = showLine;
        }

        public boolean isShowLines() {
            return showLines;
        }

        public float[] getScrollBarInfo() {
            return scrollBarInfo;
        }

        public void setScrollBarInfo(float[] scrollBarInfo) {
            this.scrollBarInfo = scrollBarInfo;
        }

        public void write(DataOutput out) throws IOException {

        }

        public void read(DataInputStream in, int spName) throws IOException {

        }

        public void setInstName(String name) {
            this.instName = name;
        }

        public String getInstName() {
            return instName;
        }

        public void clear() {

        }

        public void readLayoutInfo(DataInputStream in, int spName) throws IOException {

        }

        public int getLegendStartIndex() {
            return this.legendStartIndex;
        }

        public void setLegendStartIndex(int index) {
            this.legendStartIndex = index;
        }

        public List getChartRealTimeCategoryLS() {
            return this.chartRealTimeCategoryLS;
        }

        public List getChartRealTimeData() {
            return this.chartRealTimeData;
        }

        public void setChartRealTimeCategoryLS(List ls) {
            this.chartRealTimeCategoryLS = ls;
        }

        public void setChartRealTimeData(List ls) {
            this.chartRealTimeData = ls;
        }

        public int getChartCategorySqlType() {
            return this.chartCategorySqlType;
        }

        public int getChartCategoryPrecision() {
            return 0;
        }

        public int getChartCategoryScale() {
            return 0;
        }

        public void setChartCategorySqlType(int categorySqlType) {
            this.chartCategorySqlType = categorySqlType;
        }

        public void setChartCategoryPrecision(int precision) {
        }

        public void setChartCategoryScale(int scale) {
        }


    }

    /**
     * Every export property is a string, and a field is set only when its key is present, leaving
     * Java defaults otherwise. legStart and categorySql go through Integer.parseInt, so a
     * non-numeric value throws NumberFormatException.
     */
    private static ChartExportTimeInfoImpl createChartExportTimeInfo(ExportDCInfo source) {
        ChartExportTimeInfoImpl cachedInfo = new ChartExportTimeInfoImpl();
        cachedInfo.setInstName(source.getDcName());
        Properties exportInfo = (source.getExportInfo());
        // scrollinfo is a JSON array copied element by element into a float array of the same
        // length.
        String str = (String) exportInfo.get("scrollinfo");
        if (str != null) {
            JSONArray json = new JSONArray(str);
            float[] info = new float[json.length()];
            for (int i = 0; i < json.length(); i++) {
                info[i] = json.optFloat(i);
            }
            cachedInfo.setScrollBarInfo(info);
        }
        if ((String) exportInfo.get("motionField") != null) {
            cachedInfo.setMotionValue((String) exportInfo.get("motionField"));
        }
        // The key is read as spelled, "isShowbybble"; Boolean.parseBoolean gives true only for
        // "true" ignoring case, so any other text means false.
        str = (String) exportInfo.get("isShowbybble");
        if (str != null) {
            cachedInfo.setShowAllbubbles(Boolean.parseBoolean(str));
        }
        str = (String) exportInfo.get("isShowLine");
        if (str != null) {
            cachedInfo.setShowLines(Boolean.parseBoolean(str));
        }
        str = (String) exportInfo.get("legStart");
        if (str != null) {
            cachedInfo.setLegendStartIndex(Integer.parseInt(str));
        }
        str = (String) exportInfo.get("categorySql");
        if (str != null) {
            cachedInfo.setChartCategorySqlType(Integer.parseInt(str));
        }
        // categorys is a JSON array whose entries are taken as category label strings, in order.
        str = (String) exportInfo.get("categorys");
        if (str != null) {
            List ls = new ArrayList();
            JSONArray json = new JSONArray(str);
            for (int i = 0, size = json.length(); i < size; i++) {
                ls.add(json.optString(i));
            }
            cachedInfo.setChartRealTimeCategoryLS(ls);
        }

        // values is three levels deep: outer entries, each a list of rows, each row a list of
        // objects whose "v" member becomes a string, so [[[{"v":"1"},{"v":"2"}]]] gives
        // [[["1","2"]]]. Each list is added to its parent before it is filled.
        str = (String) exportInfo.get("values");
        if (str != null) {
            List seriesLS = new ArrayList();
            JSONArray json = new JSONArray(str);
            for (int i = 0, size = json.length(); i < size; i++) {
                JSONArray col = json.optJSONArray(i);
                List colLS = new ArrayList();
                seriesLS.add(colLS);
                for (int j = 0, size2 = col.length(); j < size2; j++) {
                    JSONArray row = col.optJSONArray(j);
                    List dataLS = new ArrayList();
                    colLS.add(dataLS);
                    for (int k = 0, size3 = row.length(); k < size3; k++) {
                        dataLS.add(row.optJSONObject(k).optString("v"));
                    }
                }
            }
            cachedInfo.setChartRealTimeData(seriesLS);
        }
        return cachedInfo;
    }

    /**
     * For every data set in the report set, first each connection of its data source and business
     * layer is wired in, then its query. Type codes other than 1, 2 and 3 from the provider are
     * ignored.
     */
    public static JREngine getEngineBean(JetRptReportSet rs, JetUUniverse universe, IRuntimeQueryInfoProvider provider) {
        JREngine engine = new JREngine(ReportEnv.getuid(), ReportEnv.gp(), "ENGINE_KEY_PLACEHOLDER");

        DataSet[] sets = rs.getAllDataSet();
        for (DataSet set : sets) {
            String dsName = set.getDataSourceName();
            String blName = set.getBlName();
            String queryName = set.getQueryName();
            JetUConnection[] conns = RuntimeQueryInfoProviderImpl.getConnections(universe, dsName, blName);
            for (JetUConnection conn : conns) {
                String connName = conn.getResourceName();
                IDynamicConnectionInfo conSrc = provider.getDynamicConnectionInfo(dsName, connName);
                if (conSrc != null) {
                    // Type 1 supplies a live connection, 2 connects by URL, user and driver, and 3
                    // installs a connection info provider through a call that takes no data source
                    // name.
                    switch (conSrc.getType()) {
                        case 1:
                            engine.setConnection(dsName, conSrc.getConnection());
                            break;
                        case 2:
                            engine.setConnection(
                                    dsName, conSrc.getUrl(), conSrc.getUserId(),
                                    conSrc.getJdbcDriver(), false
                            );
                            break;
                        case 3:
                            engine.setConnectionInfoProvider(conSrc.getConnectionInfoProvider());
                            break;
                    }
                }
                // Metadata info is set for every connection, even when no dynamic connection info
                // was found for it.
                engine.setRuntimeDatabaseMetadataInfo(dsName, connName, provider.getDatabaseMetadataInfo(dsName, connName));
            }
            // Type 1 gives a ready result set with its bind info, 2 an external query runner, and
            // 3 a provider whose bind info is first converted against its result set; failures of
            // that conversion are wrapped in WRException with separate codes for DSException and
            // SQLException.
            IDynamicQueryInfo queryInfo = provider.getDynamicQueryInfo(dsName, queryName);
            if (queryInfo != null) {
                switch (queryInfo.getType()) {
                    case 1:
                        engine.setUserResultSet(dsName, queryInfo.getResultSet(), queryInfo.getBindInfo());
                        break;
                    case 2:
                        engine.setExternalQueryRunner(dsName, queryInfo.getExternalQueryRunner());
                        break;
                    case 3:
                        ResultSetProvidor providor = queryInfo.getResultSetProvider();
                        String[][] bindInfo = providor.getBindInfo();
                        ResultSet rst = providor.getResultSet();
                        MappingNameBindInfo[] jetQueryBindInfo;
                        try {
                            jetQueryBindInfo = DataTools.getMappingNameBindInfos(bindInfo, rst);
                        } catch (DSException e) {
                            throw new WRException(458753, e);
                        } catch (SQLException e) {
                            throw new WRException(458754, e);
                        }
                        engine.setUserResultSet(dsName, rst, jetQueryBindInfo);
                        break;
                }
            }
        }
        return engine;
    }
}
