/*
 * Holds the definition of a chart component and converts it to and from a JSON object. A chart is
 * in one of three modes: org chart when the org flag is set, otherwise heat map when that flag is
 * set, otherwise a standard chart built from category, series and value lists. toJSONObject and
 * parse both start from the ComponentDef keys and then branch in that same order, so only the
 * active mode's fields are written or read. The list fields are raw Lists created on first add, so
 * their getters return null until an add or setter has run.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public final class ChartDef extends ComponentDef {

  private static final long serialVersionUID = -307112856626531453L;
  
  /**
   * Category field of a standard chart, written under "category" only when neither org nor
   * heat-map mode is active.
   */
  private FieldDef category;

  private FieldDef series;
  
  /**
   * Motion field of a standard chart, serialized under "motionField" only when it is set.
   */
  private FieldDef motionField;
  
  /**
   * GroupDef entries for heat-map mode, created lazily by addhGroup.
   */
  private List hGroups;

	private FieldDef hSizeBySummary;

  private FieldDef hColorBySummary;

  /**
   * FieldDef entries serialized under the "hLabels" key in heat-map mode.
   */
  private List hLabelByFields;

  private boolean heatMap;
  
  /**
   * ChartValueDef entries of a standard chart, written under "primary"; secondaryChartValues holds
   * the ones written under "secondary".
   */
  private List primaryChartValues;
  
  private List secondaryChartValues;

  
  public FieldDef getMotionFiled() {
	return motionField;
}

public void setMotionFiled(FieldDef motionField) {
	this.motionField = motionField;
}

private boolean hasSecondaryAxis = false;
  
  private boolean detail = false;
  
  private boolean realTime = false;
  
  /**
   * Real-time refresh interval, serialized as "interval"; parse stores 0 when the key is missing.
   */
  private int rtInterval = 0;

  /**
   * Serialized as "disNum"; it starts at 20, but parse sets it to 0 when the key is missing.
   */
  private int displayValueNumber = 20;
  
  private String mainColumn;

  private String parentColumn;

  /**
   * FieldDef entries used only in org mode; parse always gives an org chart a non-null list.
   */
  private List fields = null;

  private boolean orgChart;

  /**
   * FieldDef entries that toJSONObject writes only for real-time standard charts.
   */
  private List uniqueKeys = null;

  /**
   * Org-mode attributes; parse fills it with one string value per key of the "orgAttrs" object.
   */
  private Properties orgAttrs;
  
  public Properties getOrgAttrs() {
	return orgAttrs;
}

public void setOrgAttrs(Properties orgAttrs) {
	this.orgAttrs = orgAttrs;
}

public int getDisplayValueNumber() {
	return displayValueNumber;
}

public void setDisplayValueNumber(int displayValueNumber) {
	this.displayValueNumber = displayValueNumber;
}

/**
 * Passes its own class name up, the same value getObjectClass returns.
 */
public ChartDef() {
    super(ChartDef.class.getName());
  }

  public FieldDef getCategory() {
    return category;
  }

  public void setCategory(FieldDef category) {
    this.category = category;
  }

  public FieldDef getSeries() {
    return series;
  }

  public void setSeries(FieldDef series) {
    this.series = series;
  }

  public List getPrimaryChartValues() {
    return primaryChartValues;
  }

  /**
   * Creates the list on first use, so getPrimaryChartValues stays null for a chart that never had
   * a value added.
   */
  public void addPrimaryChartValue(ChartValueDef cvDef) {
    if(this.primaryChartValues == null)
      this.primaryChartValues = new ArrayList();
    this.primaryChartValues.add(cvDef);
  }
  
  public boolean hasSecondaryAxis() {
	  return hasSecondaryAxis;
  }
  
  public void setHasSecondaryAxis(boolean hasAxis2) {
	  this.hasSecondaryAxis = hasAxis2;
  }
  
  public List getSecondaryChartValues() {
	    return secondaryChartValues;
  }

  public void addSecondaryChartValue(ChartValueDef cvDef) {
    if(this.secondaryChartValues == null)
      this.secondaryChartValues = new ArrayList();
    this.secondaryChartValues.add(cvDef);
  }
  
  public boolean isDetail() {
	  return detail;
  }
  
  public void setDetail(boolean detail) {
	  this.detail = detail;
  }
  
  public boolean isRealTime() {
	  return realTime;
  }
  
  public void setRealTime(boolean realTime) {
	  this.realTime = realTime;
  }
  
  public int getRtInterval() {
	  return rtInterval;
  }
  
  public void setRtInterval(int rtInterval) {
	  this.rtInterval = rtInterval;
  }
  
  public String getMainColumn() {
	    return mainColumn;
  }

  public void setMainColumn(String mainColumn) {
    this.mainColumn = mainColumn;
  }

  public String getParentColumn() {
    return parentColumn;
  }

  public void setParentColumn(String parentColumn) {
    this.parentColumn = parentColumn;
  }

  public List getFields() {
    return fields;
  }

  public void setFields(List fields) {
    this.fields = fields;
  }

  /**
   * Same lazy creation as the other add methods; setFields can replace the list, including with
   * null.
   */
  public void addField(FieldDef fDef) {
    if(this.fields == null)
      this.fields = new ArrayList();
    this.fields.add(fDef);
  }

  public boolean isOrgChart() {
    return orgChart;
  }

  public void setOrgChart(boolean orgChart) {
    this.orgChart = orgChart;
  }

  public List getUniqueKeys() {
    return uniqueKeys;
  }

  public void setUniqueKeys(List uniqueKeys) {
    this.uniqueKeys = uniqueKeys;
  }

  public void addUniqueKey(FieldDef fDef) {
    if(this.uniqueKeys == null)
      this.uniqueKeys = new ArrayList();
    this.uniqueKeys.add(fDef);
  }
    
  /**
   * Falls back to the class name and hex hash code when building the JSON throws, so a failing
   * toJSONObject does not make toString throw.
   */
  public String toString() {
    try {
      return toJSONObject().toString();
    }
    catch(Exception e) {
      return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
  }

  /**
   * Extends the ComponentDef JSON with chart keys; an absent optional part produces no key rather
   * than a null entry.
   */
  public JSONObject toJSONObject() throws JSONException {

    JSONObject chartObj = super.toJSONObject();
    // Both mode flags are always written, so parse can choose the same branch; a chart with both
    // flags set is written, and read back, as an org chart.
    chartObj.put("isOrg", Boolean.valueOf(orgChart));
    chartObj.put("isHeatMap", Boolean.valueOf(heatMap));
    if (orgChart) {
      chartObj.put("main", mainColumn);
      chartObj.put("parent", parentColumn);
      // For org charts built by parse this list is never null, so an empty "fields" array appears
      // even when the input had none.
      if (fields != null) {
        JSONArray fieldsArray = new JSONArray();
        for (Iterator it = fields.iterator(); it.hasNext();)
          fieldsArray.put(((FieldDef) it.next()).toJSONObject());
        chartObj.put("fields", fieldsArray);
      }
      if (orgAttrs != null) {
        // The Properties object is put as it is under "orgAttrs"; parse turns that JSON object
        // back into Properties.
        chartObj.put("orgAttrs", orgAttrs);
      }
    } else if (heatMap) {
      if (hGroups != null) {
        JSONArray hGourpsArray = new JSONArray();
        for (int i = 0, size = hGroups.size(); i < size; i++) {
          hGourpsArray.put(((GroupDef) hGroups.get(i)).toJSONObject());
        }
        chartObj.put("hGroups", hGourpsArray);
      }

			if (hSizeBySummary != null) {
        chartObj.put("hSizeBySummary", hSizeBySummary.toJSONObject());
      }

      if (hColorBySummary != null) {
        chartObj.put("hColorBySummary", hColorBySummary.toJSONObject());
      }

      if (hLabelByFields != null) {
        JSONArray hLabelByFieldsArray = new JSONArray();
        for (int i = 0, size = hLabelByFields.size(); i < size; i++) {
          hLabelByFieldsArray.put(((FieldDef) hLabelByFields.get(i)).toJSONObject());
        }
        chartObj.put("hLabels", hLabelByFieldsArray);
      }
    } else {
      if (category != null)
        chartObj.put("category", getCategory().toJSONObject());
      if (series != null)
        chartObj.put("series", getSeries().toJSONObject());
      if (motionField != null)
          chartObj.put("motionField", getMotionFiled().toJSONObject());
      if (primaryChartValues != null) {
        JSONArray chartValuesArray = new JSONArray();
        for (int i = 0, size = primaryChartValues.size(); i < size; ++i)
          chartValuesArray.put(((ChartValueDef) primaryChartValues.get(i)).toJSONObject());
        chartObj.put("primary", chartValuesArray);
      }
      // The flags and numbers below are written even at their defaults, unlike the optional
      // objects and arrays.
      chartObj.put("has2axis", Boolean.valueOf(hasSecondaryAxis));
      chartObj.put("detail", Boolean.valueOf(detail));
      if (secondaryChartValues != null) {
        JSONArray chartValues2Array = new JSONArray();
        for (int i = 0, size = secondaryChartValues.size(); i < size; ++i)
          chartValues2Array.put(((ChartValueDef) secondaryChartValues.get(i)).toJSONObject());
        chartObj.put("secondary", chartValues2Array);
      }
      chartObj.put("realtime", Boolean.valueOf(realTime));
      chartObj.put("interval", Integer.valueOf(rtInterval));
      chartObj.put("disNum", Integer.valueOf(displayValueNumber));

      // realtime & unique keys
      if (realTime && uniqueKeys != null) {
        JSONArray uniqueKeysArray = new JSONArray();
        for (Iterator it = uniqueKeys.iterator(); it.hasNext();)
        	uniqueKeysArray.put(((FieldDef) it.next()).toJSONObject());
        chartObj.put("uniqueKeys", uniqueKeysArray);
      }
    }

    return chartObj;
  }

  /**
   * Parses the text into a JSONObject first; malformed text throws JSONException before any
   * ChartDef is built.
   */
  public static ChartDef parse(String json) throws JSONException {
    return parse(new JSONObject(json));
  }

  public static ChartDef parse(JSONObject chartObj) throws JSONException {

    ChartDef chartDef = new ChartDef();
    
    // Component-level keys such as title, style and security are read first, then the chart keys.
    ComponentDef.parse(chartObj, chartDef);

    boolean isOrg = chartObj.optBoolean("isOrg", false);
    chartDef.setOrgChart(isOrg);

    boolean isHeatMap = chartObj.optBoolean("isHeatMap", false);
    chartDef.setHeatMap(isHeatMap);
    if (isOrg) {
      // A fresh ChartDef has null fields, so this always installs an empty list; entries from the
      // "fields" array are then appended to it.
      if (chartDef.getFields() == null)
        chartDef.setFields(new ArrayList());
      chartDef.setMainColumn(chartObj.optString("main"));
      chartDef.setParentColumn(chartObj.optString("parent"));

      JSONArray fieldsArray = chartObj.optJSONArray("fields");
      if (fieldsArray != null)
        for (int i = 0, size = fieldsArray.length(); i < size; ++i)
          chartDef.addField(FieldDef.parse(fieldsArray.optJSONObject(i)));

      // Each key of the nested object is copied into Properties through optString, so every value
      // is stored as a string.
      JSONObject orgAttrs = chartObj.optJSONObject("orgAttrs");
      if (orgAttrs != null) {
    	  Iterator keyIter = orgAttrs.keys();
    	  Properties orgAttrProp = new Properties();
    	  while (keyIter.hasNext()) {
    		  String key = (String) keyIter.next();
    		  orgAttrProp.setProperty(key, orgAttrs.optString(key));
    	  }
    	  chartDef.setOrgAttrs(orgAttrProp);
      }
    } else if (isHeatMap) {
      JSONArray hGourpsArray = chartObj.optJSONArray("hGroups");
      if (hGourpsArray != null) {
        for (int i = 0, size = hGourpsArray.length(); i < size; ++i) {
          // Goes through addhGroup, so hGroups stays null when the array is absent.
          chartDef.addhGroup(GroupDef.parse(hGourpsArray.optJSONObject(i)));
        }
      }

			JSONObject hSizeByField = chartObj.optJSONObject("hSizeBySummary");
			if (hSizeByField != null) {
        chartDef.sethSizeBySummary(FieldDef.parse(hSizeByField));
      }

      JSONObject hColorByField = chartObj.optJSONObject("hColorBySummary");
      if (hColorByField != null) {
        chartDef.sethColorBySummary(FieldDef.parse(hColorByField));
      }

      JSONArray hLabelByArray = chartObj.optJSONArray("hLabels");
      if (hLabelByArray != null) {
        for (int i = 0, size = hLabelByArray.length(); i < size; i++) {
          chartDef.addhLabelByField(FieldDef.parse(hLabelByArray.optJSONObject(i)));
        }
      }
    } else {
      JSONObject aJSONObject = chartObj.optJSONObject("category");
      if(aJSONObject != null)
        chartDef.setCategory(FieldDef.parse(aJSONObject));

      aJSONObject = chartObj.optJSONObject("series");
      if(aJSONObject != null)
        chartDef.setSeries(FieldDef.parse(aJSONObject));

      JSONArray aValuesArray = chartObj.optJSONArray("primary");
      if(aValuesArray != null)
        for(int i = 0, size = aValuesArray.length(); i < size; ++i)
          chartDef.addPrimaryChartValue(ChartValueDef.parse(aValuesArray.optJSONObject(i)));
      // Missing boolean keys default to false and missing "interval" and "disNum" to 0; for
      // example {"realtime":true} gives a real-time chart with interval 0 and disNum 0.
      chartDef.setHasSecondaryAxis(chartObj.optBoolean("has2axis", false));
      chartDef.setDetail(chartObj.optBoolean("detail", false));
      aValuesArray = chartObj.optJSONArray("secondary");
      if(aValuesArray != null)
        for(int i = 0, size = aValuesArray.length(); i < size; ++i)
          chartDef.addSecondaryChartValue(ChartValueDef.parse(aValuesArray.optJSONObject(i)));
      chartDef.setRealTime(chartObj.optBoolean("realtime", false));
      chartDef.setRtInterval(chartObj.optInt("interval", 0));
      chartDef.setDisplayValueNumber(chartObj.optInt("disNum", 0));
      
      JSONObject motionField = chartObj.optJSONObject("motionField");

      if (motionField != null)
          chartDef.setMotionFiled(FieldDef.parse(motionField));

      // realtime & unique keys
      JSONArray uniqueKeysArray = chartObj.optJSONArray("uniqueKeys");
      if(uniqueKeysArray != null)
        for(int i = 0, size = uniqueKeysArray.length(); i < size; ++i)
          chartDef.addUniqueKey(FieldDef.parse(uniqueKeysArray.optJSONObject(i)));
    }
    return chartDef;
  }

  /**
   * Reports the same class name the constructor passes to the superclass.
   */
  public String getObjectClass() {
    return ChartDef.class.getName();
  }

  public List gethGroups() {
    return hGroups;
  }

	public void addhGroup(GroupDef hGroup) {
    if (hGroups == null) {
      hGroups = new ArrayList();
    }
    hGroups.add(hGroup);
  }

	public void sethGroups(List groups) {
		this.hGroups = groups;
  }

	public FieldDef gethSizeBySummary() {
		return hSizeBySummary;
	}

	public void sethSizeBySummary(FieldDef hSizeBySummary) {
		this.hSizeBySummary = hSizeBySummary;
	}

	public FieldDef gethColorBySummary() {
		return hColorBySummary;
	}

	public void sethColorBySummary(FieldDef hColorBySummary) {
		this.hColorBySummary = hColorBySummary;
	}

	public List gethLabelByFields() {
		return hLabelByFields;
	}

	public void sethLabelByFields(List hLabelByFields) {
		this.hLabelByFields = hLabelByFields;
	}

	public void addhLabelByField(FieldDef hLabelBy) {
    if (hLabelByFields == null) {
      hLabelByFields = new ArrayList();
    }
    hLabelByFields.add(hLabelBy);
  }

	public boolean isHeatMap() {
		return heatMap;
	}

	public void setHeatMap(boolean heatMap) {
		this.heatMap = heatMap;
	}
}
