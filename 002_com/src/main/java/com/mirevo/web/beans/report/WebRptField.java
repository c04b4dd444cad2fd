package com.mirevo.web.beans.report;

import com.mirevo.web.Context;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Text-bearing box: adds font, color, alignment, format and link settings to WebRptBox.
 * initProperties fills only some fields. The detail and join fields change only through their
 * setters or, for the public ones, by direct assignment.
 */
public class WebRptField extends WebRptBox {

    /**
     * Builds on WebRptBox.UPNS. It is in turn the base for the WebRptDBField and
     * WebRptParameterField lists.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[]{"Foreground", "FontFace", "FontSize", "TFF", "TFS", "LogicColumn", "refMode",
        "Bold", "Italic", "StrikeOut", "Underline", "Alignment", "AutoFit", "renderType", "WordWrap",
        "HorizontalAlignment", "VerticalAlignment", "Format",
        "HasLink", "ConditionalFormatList"
    }, WebRptBox.UPNS);

    /**
     * Overridden so the names in this class's UPNS, which hides WebRptBox.UPNS, are the ones
     * reported.
     */
    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    /**
     * Holds value of property Foreground. */
    private int foreground;

    /**
     * Getter for property Foreground.
     *
     * @return Value of property Foreground.
     */
    public int getForeground() {
        // initProperties parses this from the Foreground string with no presence check. Background
        // and BorderColor, by contrast, are read only when their property exists.
        return this.foreground;
    }

    /**
     * Setter for property Foreground.
     *
     * @param foreground New value of property Foreground.
     */
    public void setForeground(int foreground) {
        this.foreground = foreground;
    }

    /**
     * Holds value of property FontSize.
     */
    private int fontSize;

    /**
     * Getter for property FontSize.
     *
     * @return Value of property FontSize.
     */
    public int getFontSize() {
        // Pixel size after initProperties, converted with the client resolution like the box
        // geometry.
        return this.fontSize;
    }

    /**
     * Setter for property FontSize.
     *
     * @param fontSize New value of property FontSize.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Holds value of property FontFace.
     */
    private String fontFace;

    /**
     * Getter for property FontFace.
     *
     * @return Value of property FontFace.
     */
    public String getFontFace() {
        return this.fontFace;
    }

    /**
     * Setter for property FontFace.
     *
     * @param fontFace New value of property FontFace.
     */
    public void setFontFace(String fontFace) {
        this.fontFace = fontFace;
    }

    /**
     * Holds value of property Bold.
     */
    private boolean bold;

    /**
     * Getter for property Bold.
     *
     * @return Value of property Bold.
     */
    public boolean isBold() {
        return this.bold;
    }

    /**
     * Setter for property Bold.
     *
     * @param bold New value of property Bold.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Holds value of property Italic.
     */
    private boolean italic;

    /**
     * Getter for property Italic.
     *
     * @return Value of property Italic.
     */
    public boolean isItalic() {
        return this.italic;
    }

    /**
     * Setter for property Italic.
     *
     * @param italic New value of property Italic.
     */
    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Holds value of property StrikeOut.
     */
    private boolean strikeOut;

    /**
     * Getter for property StrikeOut.
     *
     * @return Value of property StrikeOut.
     */
    public boolean isStrikeOut() {
        return this.strikeOut;
    }

    /**
     * Setter for property StrikeOut.
     *
     * @param strikeOut New value of property StrikeOut.
     */
    public void setStrikeOut(boolean strikeOut) {
        this.strikeOut = strikeOut;
    }

    /**
     * Holds value of property Underline.
     */
    private boolean underline;

    /**
     * Getter for property Underline.
     *
     * @return Value of property Underline.
     */
    public boolean isUnderline() {
        return this.underline;
    }

    /**
     * Setter for property Underline.
     *
     * @param underline New value of property Underline.
     */
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * Holds value of property Alignment.
     */
    private String alignment;

    /**
     * Getter for property Alignment.
     *
     * @return Value of property Alignment.
     */
    public String getAlignment() {
        return this.alignment;
    }

    /**
     * Setter for property Alignment.
     *
     * @param alignment New value of property Alignment.
     */
    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    /**
     * Holds value of property MaxWidth.
     */
    private Number maxWidth;

    /**
     * Getter for property MaxWidth.
     *
     * @return Value of property MaxWidth.
     */
    public Number getMaxWidth() {
        // initProperties does not assign this, so it stays null unless the setter is called.
        return this.maxWidth;
    }

    /**
     * Setter for property MaxWidth.
     *
     * @param maxWidth New value of property MaxWidth.
     */
    public void setMaxWidth(Number maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Holds value of property AutoFit.
     */
    private boolean autoFit;

    /**
     * Getter for property AutoFit.
     *
     * @return Value of property AutoFit.
     */
    public boolean isAutoFit() {
        return this.autoFit;
    }

    /**
     * Setter for property AutoFit.
     *
     * @param autoFit New value of property AutoFit.
     */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     * Holds value of property WordWrap.
     */
    private boolean wordWrap;

    /**
     * Getter for property WordWrap.
     *
     * @return Value of property WordWrap.
     */
    public boolean isWordWrap() {
        return this.wordWrap;
    }

    /**
     * Setter for property WordWrap.
     *
     * @param wordWrap New value of property WordWrap.
     */
    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    /**
     * Holds value of property HorizontalAlignment.
     */
    private String horizontalAlignment;

    /**
     * Getter for property HorizontalAlignment.
     *
     * @return Value of property HorizontalAlignment.
     */
    public String getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    /**
     * Setter for property HorizontalAlignment.
     *
     * @param horizontalAlignment New value of property HorizontalAlignment.
     */
    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Holds value of property VerticalAlignment.
     */
    private String verticalAlignment;

    /**
     * Getter for property VerticalAlignment.
     *
     * @return Value of property VerticalAlignment.
     */
    public String getVerticalAlignment() {
        return this.verticalAlignment;
    }

    /**
     * Setter for property VerticalAlignment.
     *
     * @param verticalAlignment New value of property VerticalAlignment.
     */
    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * Holds value of property Format.
     */
    private String format;

    /**
     * Getter for property Format.
     *
     * @return Value of property Format.
     */
    public String getFormat() {
        return this.format;
    }

    /**
     * Setter for property Format.
     *
     * @param format New value of property Format.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Holds value of property transWhileToHtml.
     */
    private boolean transWhileToHtml;

    /**
     * Getter for property transWhileToHtml.
     *
     * @return Value of property transWhileToHtml.
     */
    public boolean isTransWhileToHtml() {
        // Never assigned by initProperties; stays false unless the setter is called.
        return this.transWhileToHtml;
    }

    /**
     * Setter for property transWhileToHtml.
     *
     * @param transWhileToHtml New value of property transWhileToHtml.
     */
    public void setTransWhileToHtml(boolean transWhileToHtml) {
        this.transWhileToHtml = transWhileToHtml;
    }

    /**
     * Holds value of property DetailReport.
     */
    private String detailReport;

    /**
     * Getter for property DetailReport.
     *
     * @return Value of property DetailReport.
     */
    public String getDetailReport() {
        // Set only through the setter; initProperties here reads no DetailReport key.
        return this.detailReport;
    }

    /**
     * Setter for property DetailReport.
     *
     * @param detailReport New value of property DetailReport.
     */
    public void setDetailReport(String detailReport) {
        this.detailReport = detailReport;
    }

    /**
     * Holds value of property DetailJoin.
     */
    private String detailJoin;

    /**
     * Getter for property DetailJoin.
     *
     * @return Value of property DetailJoin.
     */
    public String getDetailJoin() {
        return this.detailJoin;
    }

    /**
     * Setter for property DetailJoin.
     *
     * @param detailJoin New value of property DetailJoin.
     */
    public void setDetailJoin(String detailJoin) {
        this.detailJoin = detailJoin;
    }

    /**
     * Holds value of property JoinOP.
     */
    private String joinOP;

    /**
     * Getter for property JoinOP.
     *
     * @return Value of property JoinOP.
     */
    public String getJoinOP() {
        return this.joinOP;
    }

    /**
     * Setter for property JoinOP.
     *
     * @param joinOP New value of property JoinOP.
     */
    public void setJoinOP(String joinOP) {
        this.joinOP = joinOP;
    }

    /**
     * Holds value of property MasterJoin.
     */
    private String masterJoin;

    /**
     * Getter for property MasterJoin.
     *
     * @return Value of property MasterJoin.
     */
    public String getMasterJoin() {
        return this.masterJoin;
    }

    /**
     * Setter for property MasterJoin.
     *
     * @param masterJoin New value of property MasterJoin.
     */
    public void setMasterJoin(String masterJoin) {
        this.masterJoin = masterJoin;
    }

    /** Holds value of property DetailCols. */
    private ArrayList detailCols;

    /** Getter for property DetailCols.
     * @return Value of property DetailCols.
     *
     */
    public ArrayList getDetailCols() {
        return this.detailCols;
    }

    /** Setter for property DetailCols.
     * @param detailCols New value of property DetailCols.
     *
     */
    public void setDetailCols(ArrayList detailCols) {
        this.detailCols = detailCols;
    }

    /** Holds value of property Operators. */
    public ArrayList Operators;

    /** Getter for property Operators.
     * @return Value of property Operators.
     *
     */
    public ArrayList getOperators() {
        // This is a public field, so callers can replace the list without this getter or setter.
        // The getter returns the stored list instance itself.
        return this.Operators;
    }

    /** Setter for property Operators.
     * @param Operators New value of property Operators.
     *
     */
    public void setOperators(ArrayList Operators) {
        this.Operators = Operators;
    }

    /** Holds value of property Logics. */
    public ArrayList Logics;

    /** Getter for property Logics.
     * @return Value of property Logics.
     *
     */
    public ArrayList getLogics() {
        return this.Logics;
    }

    /** Setter for property Logics.
     * @param Logics New value of property Logics.
     *
     */
    public void setLogics(ArrayList Logics) {
        this.Logics = Logics;
    }

    /** Holds value of property ParaInDetail. */
    public ArrayList ParaInDetail;

    /** Getter for property ParaInDetail.
     * @return Value of property ParaInDetail.
     *
     */
    public ArrayList getParaInDetail() {
        return this.ParaInDetail;
    }

    /** Setter for property ParaInDetail.
     * @param ParaInDetail New value of property ParaInDetail.
     *
     */
    public void setParaInDetail(ArrayList ParaInDetail) {
        this.ParaInDetail = ParaInDetail;
    }

    /** Holds value of property GotoDetail. */
    public boolean GotoDetail;

    /** Getter for property GotoDetail.
     * @return Value of property GotoDetail.
     *
     */
    public boolean isGotoDetail() {
        // Public and not read from the report by initProperties; false by default.
        return this.GotoDetail;
    }

    /** Setter for property GotoDetail.
     * @param GotoDetail New value of property GotoDetail.
     *
     */
    public void setGotoDetail(boolean GotoDetail) {
        this.GotoDetail = GotoDetail;
    }

    /** Holds value of property HasLink. */
    public boolean HasLink = false;

    /** Getter for property HasLink.
     * @return Value of property HasLink.
     *
     */
    public boolean isHasLink() {
        // Starts false and is overwritten from the HasLink key on every initProperties call.
        return this.HasLink;
    }

    /** Setter for property HasLink.
     * @param HasLink New value of property HasLink.
     *
     */
    public void setHasLink(boolean HasLink) {
        this.HasLink = HasLink;
    }

    /** Holds value of property TFF. */
    public String TFF;

    /** Getter for property TFF.
     * @return Value of property TFF.
     *
     */
    public String getTFF() {
        return this.TFF;
    }

    /** Setter for property TFF.
     * @param TFF New value of property TFF.
     *
     */
    public void setTFF(String TFF) {
        this.TFF = TFF;
    }

    /** Holds value of property TFS. */
    public int TFS = -1;

    /** Getter for property TFS.
     * @return Value of property TFS.
     *
     */
    public int getTFS() {
        // -1 means no TFS value was present, since initProperties replaces it only when the TFS
        // string property is non-null. Unlike FontSize, the value is kept as read, without pixel
        // conversion.
        return this.TFS;
    }

    /** Setter for property TFS.
     * @param TFS New value of property TFS.
     *
     */
    public void setTFS(int TFS) {
        this.TFS = TFS;
    }

    @Override
    public void initProperties() {
        // Box and template fields are filled first, then the text settings below.
        super.initProperties();
        // Fetched once; only FontSize is converted with it.
        int pageResolution = Context.getClientResolution();
        foreground = StringUtil.hexStringToInt(RenderUtil.getStringProperty(this, "Foreground"));
        fontFace = RenderUtil.getStringProperty(this, "FontFace");
        // Converted to pixels with the resolution above; TFS below is not converted.
        fontSize = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "FontSize"), pageResolution);

        TFF = RenderUtil.getStringProperty(this, "TFF");
        // Checked as a string first, so a missing TFS leaves the -1 default in place rather than
        // taking what getIntProperty gives for an absent key.
        if (RenderUtil.getStringProperty(this, "TFS") != null) {
            TFS = RenderUtil.getIntProperty(this, "TFS");
        }
        // Each boolean style is read on every call and overwrites any value set earlier through
        // the setters.
        bold = RenderUtil.getBoolProperty(this, "Bold");
        italic = RenderUtil.getBoolProperty(this, "Italic");
        strikeOut = RenderUtil.getBoolProperty(this, "StrikeOut");
        underline = RenderUtil.getBoolProperty(this, "Underline");
        alignment = RenderUtil.getStringProperty(this, "Alignment");
        autoFit = RenderUtil.getBoolProperty(this, "AutoFit");
        wordWrap = RenderUtil.getBoolProperty(this, "WordWrap");
        horizontalAlignment = RenderUtil.getStringProperty(this, "HorizontalAlignment");
        verticalAlignment = RenderUtil.getStringProperty(this, "VerticalAlignment");
        format = RenderUtil.getStringProperty(this, "Format");
        HasLink = RenderUtil.getBoolProperty(this, "HasLink");
    }
}
