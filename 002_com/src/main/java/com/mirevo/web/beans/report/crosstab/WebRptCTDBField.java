/*
 * Extends the report database field with five string attributes: Abbr, Axis, Headers, Scope and
 * DetailFields. Each attribute has a getter and setter. initProperties runs the parent's
 * initialisation first and then reads each attribute from the property of the same name, so a
 * setter call made before initProperties is overwritten. Of the five, only DetailFields is added
 * to the used-property list.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.beans.report.WebRptDBField;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTDBField extends WebRptDBField 
{
    /**
     * Combines DetailFields with the parent's UPNS. Because a static field is hidden rather than
     * overridden, a subclass that declares its own UPNS must also override getUsedPropertyNames,
     * as WebRptCTHdDBField does.
     */
    protected static final List UPNS = Tools.unmodifiableList(
        new String[]{"DetailFields"
        }, WebRptDBField.UPNS);

    private String abbr;
    private String axis;
    private String headers;
    private String scope;
    private String detailFields;
    
    public Iterator getUsedPropertyNames()
    {
        return UPNS.iterator();
    }
    
    public String getAbbr()
    {
        return abbr;
    }

    public void setAbbr(String abbr)
    {
        this.abbr = abbr;
    }

    public String getAxis()
    {
        return axis;
    }

    public void setAxis(String axis)
    {
        this.axis = axis;
    }

    public String getHeaders()
    {
        return headers;
    }

    public void setHeaders(String headers)
    {
        this.headers = headers;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    public String getDetailFields()
    {
        return detailFields;
    }

    public void setDetailFields(String detailFields)
    {
        this.detailFields = detailFields;
    }
    
	public void initProperties()
	{
		super.initProperties();
		
		abbr = RenderUtil.getStringProperty(this, "Abbr");
		axis = RenderUtil.getStringProperty(this, "Axis");
		headers = RenderUtil.getStringProperty(this, "Headers");
		scope = RenderUtil.getStringProperty(this, "Scope");
		detailFields = RenderUtil.getStringProperty(this, "DetailFields");
	}
}
