/*
 * Collects the values a link-report action passes on for a clicked report object, as a list of
 * DbValueComparer entries read by column name. One constructor takes a data-stream object, the
 * other a chart platform plus the indexes of the clicked chart part; both ask RunTimeTools for the
 * values and, at trace level, log each entry. getFieldValue then looks up a value by column, and
 * clear releases the list.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.util.Hashtable;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.ActionWithValueInfo;
import jet.util.DbValueComparer;

public class LinkReportInfo implements ActionWithValueInfo {
	private String objectName = null;
	/**
	 * DbValueComparer entries; stays null when the object type is not handled or the lookup threw
	 * DSException.
	 */
	private List availableValues = null;
	
	//DataEngine Obj
	public LinkReportInfo(JRObjectResult dsObj) {
		this.objectName = dsObj.getJetObjInstName();
		RunTimeTools tool = new RunTimeTools();
		try{
			// The first matching type decides which getLinkReportValues overload runs, and
			// DSCTField is tested before DSField.
			if(dsObj instanceof DSCTField)
				this.availableValues = tool.getLinkReportValues((DSCTField)dsObj);
			else if(dsObj instanceof DSField)
				this.availableValues = tool.getLinkReportValues((DSField)dsObj);
			else if(dsObj instanceof DSPicture)
				this.availableValues = tool.getLinkReportValues((DSPicture)dsObj);
			else if(dsObj instanceof DSArea)
				this.availableValues = tool.getLinkReportValues((DSArea)dsObj);
			
		}catch(DSException de){
			// A DSException is only logged; the object is still built, with no values.
			if(JDLog.isError(2))
				JDLog.error(2, de); 
				
		}
		// The trace text is built only when trace level 4 is enabled, so the loop costs nothing
		// otherwise.
		if(JDLog.isTrace(4)){
			JDLog.trace(4, "create LinkReportInfo...");
			
			StringBuffer buff = new StringBuffer();				
			buff.append(" dsObj:").append(dsObj);
			buff.append(" tool:").append(tool);
			
			if(availableValues!=null){
				buff.append("\n");
				for(int i=0,size=availableValues.size(); i<size; ++i){
					DbValueComparer comp = (DbValueComparer)availableValues.get(i);
					if(comp!=null){
						buff.append(" compaprer: DbValueComparer").append(comp.hashCode());
						buff.append(" name:").append(comp.getColumnName());
						if (comp.getValue() !=null )
							buff.append(" value:").append(comp.getValueString());
						else
							buff.append(" value: NULL");
					}
				}
			}
			JDLog.trace(4, buff.toString());
		}    
		
	}
	
	//chart platform Obj
	public LinkReportInfo(DSChartPlatform chartPlatformObj, 
							JetRptObject rptObj,
							Hashtable pdTab) {
		this.objectName = rptObj.getInstName();
		
		// Indexes arrive as strings in pdTab; a missing or non-numeric entry throws
		// NumberFormatException, which is not caught here, while a missing ChartIsXAxis reads as
		// false.
		int valueInfoIndex = Integer.parseInt((String)pdTab.get("ChartValueinfoIndex"));
		int seriesSectionIndex = Integer.parseInt((String)pdTab.get("ChartCategoryIndex"));
		int seriesItemIndex = Integer.parseInt((String)pdTab.get("ChartSeriesIndex"));
		boolean isActionOnLegend = Boolean.parseBoolean((String)pdTab.get("ChartIsXAxis"));
		// The point index is the same value as the category index.
		int pointIndex = seriesSectionIndex;
		
		RunTimeTools tool = new RunTimeTools();
		try{
			this.availableValues = tool.getLinkReportValues(chartPlatformObj, rptObj, 
									valueInfoIndex, isActionOnLegend, 
									seriesSectionIndex, seriesItemIndex, pointIndex);
		}catch(DSException de){
			if(JDLog.isError(2))
				JDLog.error(2, de); 
			
		}
		
		if(JDLog.isTrace(4)){
			JDLog.trace(4, "create LinkReportInfo...");
			
			StringBuffer buff = new StringBuffer();				
			buff.append(" dsObj:").append(rptObj);
			buff.append(" tool:").append(tool);
			
			if(availableValues!=null){
				buff.append("\n");
				for(int i=0,size=availableValues.size(); i<size; ++i){
					DbValueComparer comp = (DbValueComparer)availableValues.get(i);
					if(comp!=null){
						buff.append(" compaprer: DbValueComparer").append(comp.hashCode());
						buff.append(" name:").append(comp.getColumnName());
						if (comp.getValue() !=null )
							buff.append(" value:").append(comp.getValueString());
						else
							buff.append(" value: NULL");
					}
				}
			}
			JDLog.trace(4, buff.toString());
		}
		
	}
	
	public String getObjectName() {
		return this.objectName;
	}	
	
	public void setObjectName(String name) {
		this.objectName = name;
	}
	
	/**
	 * clear LinkReportInfo
	 */
	public void clear() {
		this.objectName = null;
		// The list is emptied in place before the reference is dropped, so a list obtained earlier
		// from getAvailableValues is emptied too.
		if(this.availableValues!=null) {
			this.availableValues.clear();
			this.availableValues = null;
		}
	}


	public List getAvailableValues() {
		return this.availableValues;
	}
	
	/**
	 * Returns the value string of the first entry whose column name equals field, or null when
	 * there are no values or no entry matches.
	 */
	public String getFieldValue(String field) {
		if (this.availableValues == null)
			return null;
		for (int i = 0;i< this.availableValues.size();i++){
            DbValueComparer comparer = (DbValueComparer)availableValues.get(i);
            if (field.equals(comparer.getColumnName())) {
            	return comparer.getValueString();
            }
        }
		return null;
	}

}
