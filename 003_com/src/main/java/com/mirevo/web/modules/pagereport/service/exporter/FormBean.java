/*
 * Holds a form's attributes and content as strings behind bean accessors; every field starts null
 * and setters store values unchecked.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * An HTML form of the page, as the form template writes it.
 */
public class FormBean {
    private String id;
    private String name;
    private String action;
    /**
     * Free text; nothing limits it to the HTTP form methods.
     */
    private String method;
    private String target;
    /**
     * Kept as text rather than a boolean; no conversion happens here.
     */
    private String enable;
    /**
     * Stored as given; this bean does no escaping of it.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
