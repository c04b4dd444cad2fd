/*
 * Turns a chart cell object into a new row with the same cProps, rType and gP, reading v either as
 * a float Number or as a string.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.util.json.JSONObject;

public class ChartDefaultValueMap
{
	private boolean zeroWhenNull = false;

	public JSONObject getValue(JSONObject o)
	{
		JSONObject row = new JSONObject();
		row.put("cProps", o.get("cProps"));
		row.put("rType", o.get("rType"));
		row.put("gP", o.get("gP"));
		Number v = null;
		// A missing v becomes null, or Integer 0 when zeroWhenNull is set.
		if(o.get("v") == null) {
			if(zeroWhenNull)
				v = Integer.valueOf(0);
			else
				v = null;
		} else {
			v = (Number)o.getFloat("v");
		}
		row.put("v", v);
		return row;
	}

	public JSONObject getValueForString(JSONObject o) {
		JSONObject row = new JSONObject();
		row.put("v", o.getString("v"));
		row.put("cProps", o.get("cProps"));
		row.put("rType", o.get("rType"));
		row.put("gP", o.get("gP"));
		return row;
	}
}
