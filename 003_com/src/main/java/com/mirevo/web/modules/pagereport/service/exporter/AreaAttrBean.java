/*
 * Holds one image-map area's attributes as plain strings behind bean accessors; every field starts
 * null and setters store values unchecked, so the template gets exactly what was set.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * One area of a chart image map, as the chart link template writes it.
 */
public class AreaAttrBean {
    /**
     * Shape is free text here; nothing checks it against the shape names in
     * ExportConstant.SHAPETYPES.
     */
    private String shape;
    /**
     * Coordinates stay one unparsed string, in whatever form the caller builds.
     */
    private String coords;
    private String href;
    private String target;
    private String title;
    /**
     * Kept as text and never run or checked here.
     */
    private String onClick;
    private String dsid;

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getCoords() {
        return coords;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }
}
