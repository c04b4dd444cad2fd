/*
 * Carries the strings needed to place one chart label image: names and ids, a position, a width
 * and height, and an image reference, all unparsed and null until set.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * A chart label drawn as its own image, as the chart template writes it.
 */
public class ChartLabelAreaBean {
    private String chartlabelIName;
    private String dsid;
    /**
     * Free text; no check ties it to the kinds getObjcType returns.
     */
    private String objtype;
    private String labelpos;
    /**
     * Width and height are text, so nothing converts or range-checks them here.
     */
    private String labelW;
    private String labelH;
    /**
     * The image is held as a string reference; this bean never loads or checks it.
     */
    private String labelImg;

    public String getChartlabelIName() {
        return chartlabelIName;
    }

    public void setChartlabelIName(String chartlabelIName) {
        this.chartlabelIName = chartlabelIName;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getObjtype() {
        return objtype;
    }

    public void setObjtype(String objtype) {
        this.objtype = objtype;
    }

    public String getLabelpos() {
        return labelpos;
    }

    public void setLabelpos(String labelpos) {
        this.labelpos = labelpos;
    }

    public String getLabelW() {
        return labelW;
    }

    public void setLabelW(String labelW) {
        this.labelW = labelW;
    }

    public String getLabelH() {
        return labelH;
    }

    public void setLabelH(String labelH) {
        this.labelH = labelH;
    }

    public String getLabelImg() {
        return labelImg;
    }

    public void setLabelImg(String labelImg) {
        this.labelImg = labelImg;
    }
}
