/*
 * Plain holder for one shifted field, its iname and component name, both null until set, as filled
 * by Shift.getFields.
 */
package com.mirevo.web.modules.designer;

public class ShiftField
{

    private String iname = null;
    private String compName = null;

    public void setIname(String iname)
    {
        this.iname = iname;
    }

    public void setCompName(String compName)
    {
        this.compName = compName;
    }

    public String getIname()
    {
        return iname;
    }

    public String getCompName()
    {
        return compName;
    }
}
