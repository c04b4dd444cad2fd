/*
 * Supplies one page of values for a field condition format editor. getValues looks up the compName
 * component in the report, gets its data container, and fetches values from the shared DHTML data
 * service up to the end of the requested page. It drops the first fromIndex entries, converts the
 * rest into filter entries in the caller's list, and lets the editor apply NLS values to them.
 * Every path through getValues returns the same constant.
 */
package jet.web.dhtml.scene.fieldConditionFormat;

import com.mirevo.util.JDLog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.util.ReportTools;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.pro.ValuesProvider;
import jet.web.dhtml.scene.filter.Editor;
import jet.web.dhtml.scene.filter.Tools;

public class FieldConditionFormatValuesProvider implements ValuesProvider{
	private DisplayName displayName;
	private String sessionId;
	private String applyNLSValue;
	private Editor editor;
	private String error;
	String rptName;
	String compName;
	String engineKeyword;
	Locale locale;
	private String dataContainerName;
	private 	JetRptReport report;
	
	public FieldConditionFormatValuesProvider(String sessionId,
			String error,
			DisplayName displayName,
			String applyNLSValue,
			Editor editor,
			String rptName, 
			String compName,
			String engineKeyword,
			Locale locale, 
			String dataContainerName,
			JetRptReport report) {

		this.error = error;
		this.displayName = displayName;
		this.sessionId = sessionId;
		this.applyNLSValue = applyNLSValue;
		this.editor = editor;
		this.rptName = rptName; 
		this.compName = compName;
		this.engineKeyword = engineKeyword;
		this.locale = locale;
		this.dataContainerName = dataContainerName;
		this.report = report;
	}

	@Override
	public long getValues(List checkBoxFilterValuesList, int fromIndex, int size) {
		try {
			try {
				String subRptName = compName;
				JetRptObject obj = (JetRptObject)report.nameToObject(subRptName);
				IDataContainer dc = ReportTools.getDataContainer(obj, true);
				
				// The fetch always starts at the first value, so it must reach the end of the
				// page: fromIndex 20 and size 10 give 30. With fromIndex 0 or a size that is not
				// positive it is just size, and the min caps any sum above Integer.MAX_VALUE.
				int fetchSize = (fromIndex > 0 && size > 0) ? (int)Math.min((long)fromIndex + size, Integer.MAX_VALUE) : size;
				List realDataValues = DHTMLService.getInstance().ds.getValueList(sessionId, rptName,engineKeyword, ((JetRptObject) dc).getInstName(), displayName, true,fetchSize);
				if(realDataValues != null && fromIndex > 0){
					// Math.min keeps subList in range when fewer than fromIndex values come back,
					// so the result is an empty list rather than an exception.
					realDataValues = realDataValues.subList(Math.min(fromIndex, realDataValues.size()), realDataValues.size());
				}

				if(realDataValues != null){
				Tools.DBValuesToFilterValues(checkBoxFilterValuesList, realDataValues, applyNLSValue, locale, dataContainerName);
				}
				
				// The editor field must be a FieldConditionFormatEditor; any other type fails this
				// cast, and the inner catch logs the failure.
				if(checkBoxFilterValuesList != null){
					((FieldConditionFormatEditor)editor).applyNLSValue(checkBoxFilterValuesList, displayName.getMappingName());
					
				}
			} catch (JRScheduleException e) {			
				if(JDLog.isError(2))
					JDLog.error(2,e);
				return 4294967296L;
			}catch(Exception e){
				if(JDLog.isError(2))
					JDLog.error(2,e);
				return 4294967296L;
			}
		}catch(Throwable e){
			return 4294967296L;
		}
		return 4294967296L;
	}

	@Override
	public Map getValidResourceTree() {
		return null;
	}
}
