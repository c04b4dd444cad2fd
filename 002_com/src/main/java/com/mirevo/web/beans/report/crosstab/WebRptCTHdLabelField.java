/*
 * Header text field with an Index property. The crosstab pairs an aggregate field with the label
 * of equal index whose depth matches the aggregate's Y depth in vertical layout, or its X depth
 * otherwise.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTHdLabelField extends WebRptCTHdTextField 
{
    protected static final List UPNS = Tools.unmodifiableList(
        new String[]{"Index"
        }, WebRptCTHdTextField.UPNS);
    private int index;

    public Iterator getUsedPropertyNames()
    {
        return UPNS.iterator();
    }
   
    public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void initProperties()
	{
		super.initProperties();
		index = RenderUtil.getIntProperty(this, "Index");
	}
}
