/*
 * Describes a report element that extends the box element with four string settings, which
 * initProperties fills from properties of the same names after the inherited border, padding and
 * position values have been read.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptOLEObject extends WebRptBox {

    /**
     * Property names this element reads: these four, passed together with WebRptBox.UPNS so the
     * inherited names stay listed.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "ClassID", "CodeBase", "Type", "Archive"
    }, WebRptBox.UPNS);

    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    private String classId;
    private String codeBase;
    private String type;
    private String archive;

    public void setClassID(String classId) {
        this.classId = classId;
    }

    public String getClassID() {
        return classId;
    }

    public void setCodeBase(String codeBase) {
        this.codeBase = codeBase;
    }

    public String getCodeBase() {
        return codeBase;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public String getArchive() {
        return archive;
    }

    /**
     * super.initProperties runs first so inherited fields are set before these four strings, which
     * are read as-is with no unit or colour conversion.
     */
    @Override
    public void initProperties() {
        super.initProperties();
        classId = RenderUtil.getStringProperty(this, "ClassID");
        codeBase = RenderUtil.getStringProperty(this, "CodeBase");
        type = RenderUtil.getStringProperty(this, "Type");
        archive = RenderUtil.getStringProperty(this, "Archive");
    }

}
