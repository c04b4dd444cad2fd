/*
 * Handles a batch set-parameters web action and returns a table that tells the page what to do
 * next. doAction decodes name/value records into one property table keyed by upper-cased name,
 * finds the parameter environment with getParamEnv, and passes the values through
 * applyParamValues, which validates them and collects messages. Any message becomes a JavaScript
 * alert. Otherwise an action aimed at another report returns run-report data with a
 * catalog-relative report path and an HTML window target, while an action on the current report
 * changes its parameters, queued or at once, and asks for page regions to be redrawn.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.ParamValueDescImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.StringUtil;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.JDException;
import jet.connect.DbValue;
import jet.datastream.DSField;
import jet.datastream.DSParameterForm;
import jet.datastream.JRObjectResult;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptParamForm;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.Containable;

public class ParameterWebAction extends WebActionBase implements WebAction {
	/**
	 * Keys read from every action record: index 0 gives the name and index 1 the value.
	 */
	public static final String[] parameterParams = {"name", "value"};
	public static final String[] parameterOption = {"apply", "target"};
	/**
	 * Separator between the values of a multi-value parameter; a decoded value that contains it is
	 * split into a String array.
	 */
	public static final String SEP ="RR2kfidRR";

	@Override
	public Hashtable doAction(String command, DHTMLWebAction.WebActionInfo webActionInfo,
			String sessionId, String rptSetId, String sheetId) throws JDException {
		Hashtable ret = new Hashtable();
		Hashtable result = new Hashtable();
		
		try {
			CusBatchSetParameterAction asetParasAction =
		           (CusBatchSetParameterAction) webActionInfo.getAction();
			String targetBase = asetParasAction.getActionHandler();
			asetParasAction.getApplyToTarget(); 
		
			boolean toSelf = asetParasAction.isApplyToSelf();
	
			Hashtable paramRecord = null;
			Hashtable targetRecord = null;
			Hashtable param_properties = new Hashtable();
			Object[] params = webActionInfo.getActParams();
			
			int j = 0;
			Timestamp curTim = new Timestamp(System.currentTimeMillis());
			String targetName = null;
			String targetWindow = null;
			
			// For another report the first two records come before the parameters: the first one's
			// value is the target report name and the second one's value is the target window, and
			// j moves past both so the loop starts at the first real parameter.
			if (!toSelf){
				paramRecord = (Hashtable)params[j++];
				String targetNames = (String) ((DHTMLWebAction.AtomicParamInfo) paramRecord
						.get(parameterParams[0])).getValue();
				String targetValue = (String) ((DHTMLWebAction.AtomicParamInfo) paramRecord
						.get(parameterParams[1])).getValue();  
				
				targetName = DHTMLUtil.unescape(targetValue);
				
				targetRecord = (Hashtable)params[j++];
				String paramNames = (String) ((DHTMLWebAction.AtomicParamInfo) targetRecord
						.get(parameterParams[0])).getValue();
				String paramValue = (String) ((DHTMLWebAction.AtomicParamInfo) targetRecord
						.get(parameterParams[1])).getValue();  
				
				targetWindow = DHTMLUtil.unescape(paramValue);
			}
			
				for (int i = j, length = params.length; i < length; i++) {
					Hashtable p = (Hashtable) params[i];
					String name = (String) ((DHTMLWebAction.AtomicParamInfo) p
							.get(parameterParams[0])).getValue();
					String value = (String) ((DHTMLWebAction.AtomicParamInfo) p
							.get(parameterParams[1])).getValue();	
					
					((DHTMLWebAction.AtomicParamInfo) p
							.get(parameterParams[1])).getParamType();
					
					// Names are unescaped once and values twice.
					name = DHTMLUtil.unescape(name);
					value = DHTMLUtil.unescape(value);
					value = DHTMLUtil.unescape(value);
					
					if(value.indexOf(SEP)!=-1){
						String values[] = value.split(SEP);
						// Names are upper-cased to match param.getName().toUpperCase() in applyParamValues.
						// A repeated name keeps the last value.
						param_properties.put(name.toUpperCase(), values);
					}else{
						param_properties.put(name.toUpperCase(), value);
					}
				}
			
			init(); // 初始化
			
			ParameterInteractiveModeEnv pe = getParamEnv(toSelf, sessionId,
					rptSetId, sheetId, command);
			
			// Display values are copied back only for the current report; the other-report path
			// passes an empty list, so applyParamValues copies none.
			String[] hasTips = (toSelf) ? service
					.getParameterNames(sessionId, rptSetId)
					: new String[0];
	
			
			DHTMLSession sessionObj = service.getDHTMLSession(sessionId);
			DHTMLRptSet rptSetObj = sessionObj.getDHTMLRptSet(rptSetId);
			// Null means nothing was applied, either because there are no properties or because no
			// environment was found; an empty string means success; otherwise it holds one message
			// per line.
			String msgBuffer = applyParamValues(param_properties, pe, hasTips, 
					curTim, service.getRptSetLocale(sessionObj, rptSetObj), 
					WebActLogic.getMsgFactory(sessionId, rptSetId, 
							service));
			
			// Errors end the action before any report runs; the text goes through
			// DHTMLUtil.toScriptString before it is placed inside the quoted alert call.
			if (msgBuffer != null && msgBuffer.length() > 0) {
				result.put("jscode",
						"alert('" + DHTMLUtil.toScriptString(msgBuffer)
								+ "');");
				result.put("targeturi", "actionjsp/evaljscode.jsp");
				return result;
			}
			
			if (!toSelf) {
				DHTMLRptSheet tDs = rptSetObj.getDHTMLRptSheet(sheetId);
				result.put("param_properties", param_properties);
				String targetCatalog0 = rptSetObj
				.getCatalogName();
				if (targetCatalog0 == null) {
					targetCatalog0 = rptSetObj.catName;
				}
				
				targetName = resolveInCatalogFolder(targetCatalog0, targetName);
				
				result.put("jrs.catalog", targetCatalog0);
				result.put("jrs.report", targetName);

				// The target and isOpenNew go both into ret, which is handed to
				// actLogic.doParamWebAction, and into result. isOpenNew is false only for _self,
				// so self and _self keep the same window while any named window opens a new one.
				ret.put("target",toHtmlTarget(targetWindow));
				result.put("target",toHtmlTarget(targetWindow));
				boolean isOpenNew = !("_self".equalsIgnoreCase(toHtmlTarget(targetWindow)));
				ret.put("isOpenNew", String.valueOf(isOpenNew));
				result.put("isOpenNew", String.valueOf(isOpenNew));
				result.put("targeturi", "actionjsp/webaction_runreport.jsp");
				if (targetBase != null) {
					result.put("actionHandler", targetBase);
				}
				
				actLogic.doParamWebAction(ret,sessionObj, rptSetObj, tDs);
			} else /* Self */{
				DHTMLRptSheet tDs = rptSetObj.getDHTMLRptSheet(sheetId);
				// While the sheet is recording cached actions, the change is only queued under
				// code 123 and the report is left as it is.
				boolean curOnCacheAction = tDs.isOnCacheAction();
				if (curOnCacheAction) {
					tDs.putCacheAction(123,
							ParamDescTool.extractParamProps(param_properties));
					return result;
				}
				
				// If actions are already queued, this change joins the queue and the cached action
				// parameter goes to service.ds.doAction; otherwise the values go straight through
				// changeParameterValues with the report set's handled parameter names.
				boolean iscombine = tDs.have_cache_actions();
				RunTimeReportInfo runTimeReportInfo = service.openTaskManager.getRunTimeReportInfo(sessionId) ;
				if (runTimeReportInfo != null)
					runTimeReportInfo.notifyChangeParametersStart( rptSetId, param_properties, System.currentTimeMillis());
				ReportRst rst = null;
				if (iscombine) {
					tDs.putCacheAction(123,
							ParamDescTool.extractParamProps(param_properties));
					int action = 125;
					if(JDLog.isTrace(5)){
					   JDLog.trace(5, "combinded action : changeParameterValues(rptSetId:" + rptSetId + ", prop:" + param_properties.toString() + ");");
					}
					rst = service.ds.doAction(action,
							tDs.getCacheActionParameter());
				} else {
					if(JDLog.isTrace(5)){
						JDLog.trace(5,"service.ds.changeParameterValues(rptSetId:" + rptSetId + ", prop:" + param_properties.toString() + ");");
					}
					
			 	    rst = service.ds.changeParameterValues(rptSetId, rptSetObj
							.getHandledParamNames());
				}
				
				if (runTimeReportInfo != null)
					runTimeReportInfo.notifyChangeParametersFinish(rptSetId, System.currentTimeMillis());
				
				// Failure needs both a non-zero error code and an exception; a non-zero code with
				// no exception counts as success.
				if (rst.getErrorCode() == 0 || rst.getException() == null) {
					;
				} else {
					throw new JDException(rst.getException());					
				}
				
				// Pipe-delimited ids of the page regions to redraw.
				result.put("refreshDIVs",
						"|report||mainmenu||linkpath||commontoolbar||dsotree||toctree|");
				result.put("targeturi", "actionjsp/refresh.jsp");
			}
			
		} catch (Exception ex) {
			// Every exception, including the JDException built above, is wrapped in a new
			// JDException.
			throw new JDException(ex);								
		}		
		
		return result;
	}

	/**
	 * Keeps the catalog path up to its last slash and appends the name. Example:
	 * /reports/sales/a.cat and r.cls give /reports/sales/r.cls; a catalog path with no slash gives
	 * the name alone.
	 */
	private String resolveInCatalogFolder(String cat,String name){
		StringBuffer sb = new StringBuffer();
		sb.append(cat.substring(0, cat.lastIndexOf('/') + 1));
		sb.append(name);
		
		return sb.toString();
	}
	
	/**
	 * Maps blank, parent, self and top, in any letter case, to their underscore HTML targets; any
	 * other name is returned unchanged as a named window.
	 */
	private String toHtmlTarget(String target){
		if(target.equalsIgnoreCase("blank")){
			return "_blank";
		} else if (target.equalsIgnoreCase("parent")) {
			return "_parent";
		} else if (target.equalsIgnoreCase("self")) {
			return "_self";
		} else if (target.equalsIgnoreCase("top")) {
			return "_top";
		} else {
			return target;
		}
	}
	
	/**
	 * For the current report the environment comes from the report set. Otherwise rptSource, the
	 * action command, picks a result object in the sheet: a field counts through its parent when
	 * that parent is a parameter form, a form counts directly, and the sub-report key with the
	 * form template's instance name selects the environment. Returns null when no form is found.
	 */
	private ParameterInteractiveModeEnv getParamEnv(boolean toSelf,String sessionId,
			String rptSetId,String sheetId,String rptSource) throws JRScheduleException{
		ParameterInteractiveModeEnv pe = null;
		DHTMLSession sessionObj = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSetObj = sessionObj.getDHTMLRptSet(rptSetId);
		DHTMLRptSheet tDs = rptSetObj.getDHTMLRptSheet(sheetId);
		if (toSelf) {
			pe = rptSetObj.getParamEnv();
		} else {
			JRObjectResult jobr = tDs.getRstObj(rptSource);
			String resultKey = DToolkit.getSubReportKey(tDs, rptSource);
			DSParameterForm form = null;	
			if (jobr instanceof DSField) {
				Containable dobj = jobr.getParent();
				if ((Object) dobj instanceof DSParameterForm) {
					form = (DSParameterForm) (Object) dobj;
				}
			} else if ((Object) jobr instanceof DSParameterForm) {
				form = (DSParameterForm) (Object) jobr;
			}
			if(JDLog.isTrace(5)){
			  if(form!=null){
			  	JDLog.trace(5,"get other report ParamEnv: " + rptSource + ",form:" + ((JetRptParamForm)form.getTemplate()).getInstName() + ");");
			  }
			}
			if (form != null) {
				pe = service.ds
						.getParameterFormEnv(rptSetId, sheetId,
								resultKey, ((JetRptParamForm)form.getTemplate()).getInstName());
			}
		}
		
		return pe;
	}

	
	/**
	 * Walks the environment's parameter descriptors and applies each one whose upper-cased name
	 * has a submitted value, so submitted names match in any case and names with no descriptor are
	 * ignored. A rejected value adds a localized message and the loop goes on; the environment's
	 * interactive-mode check runs only when nothing was rejected, and its messages are appended.
	 */
	private String applyParamValues(Hashtable props, ParameterInteractiveModeEnv pe,
			String[] hasTips, Timestamp curTime, Locale locale, PropertyMessageResourcesFactory f)
			throws Exception {
		if (props != null && props.size() != 0 && pe != null) {
			Map map = new Hashtable();
			String errors = "";
			for (ParamDesc param : ParamDescTool.getParamDescs(pe)) {
				String name = param.getName().toUpperCase();
				Object obj = props.get(name);
				if (obj == null) {
				} else {
					ParamValueDescImpl pv = null;
	                if (obj.getClass().isArray()) {
	                	String[] values = (String[])obj;
						if (JDLog.isTrace(5)) {
							JDLog.trace(5,
									"ParameterWebAction PE.paramValueChanged(key:" + name
											+ ",value:" + StringUtil.toString(values)
											+ ");");
						}
						

						pv = TemplateKit.getParamValueDesc(values, curTime, locale, TimeZone.getDefault());
					} else {
						String value = (String)obj;
						if (JDLog.isTrace(5)) {
							JDLog.trace(5,
									"ParameterWebAction PE.paramValueChanged(key:" + name
											+ ",value:" + value
											+ ");");
						}
						
						// A fixed marker value is replaced by an empty string, and the property
						// table is updated as well, so later readers of it see the empty value.
						if (value.equals("all_value_nvieoe23i13fc132huiwoqhcbzl00999874eifgjue999000")) {
							value = "";
							props.put(name, value);
						}
						pv = TemplateKit.getParamValueDesc(new String[]{value}, curTime, locale, TimeZone.getDefault());
					}

					ParamDesc[] pds = null;
					try {
						pds = pe.paramValueChanged(name, pv);
					} catch (InvalidParameterException ex) {
						// Without a message factory the rejection is rethrown instead of
						// collected; with one, the message includes the localized user format when
						// it is not blank.
						if (f == null) {
							throw ex;
						}

						String userFormat = param.getLocalizedUserFormat(locale);
						String msg = null;
						if (userFormat != null && userFormat.trim().length() != 0) {
							msg = f.getMessage("31012887", new String[] {name, userFormat});
						} else {
							msg = f.getMessage("31012886", new String[] {name});
						}

						errors = errors + msg + "\n";
					}
					


					// Only for names in hasTips, the descriptors returned by paramValueChanged
					// become display values keyed by upper-cased name. pds stays null after a
					// rejection, so nothing is copied then, and a multi-value descriptor that
					// allows all and has all selected gets no entry.
					if (hasTips.length >= 1 && DHTMLUtil.indexOf(hasTips, name) != -1) {
						
						int m = (pds == null) ? 0 : pds.length;
						for (int t = 0; t < m; t++) {
							ParamDesc pdsa = pds[t];
							String dName = pdsa.getName().toUpperCase();
							DbValue v = pdsa.getValue();
							Object o = null;
							if (pdsa.isMultipleValue()) {
								if (!pdsa.isAllowAll() || !pdsa.isAllSelected()) {
							        o = pdsa.getMultiDisplayValue((fArray) (Object) v, locale);
								}
							} else {
								o = pdsa.getDisplayValue(v, locale);
							}

							if (JDLog.isTrace(5)) {
								JDLog.trace(5,
										"map.put(dName:" + dName + ", v:" + o
												+ ");");
							}
							
							if (o != null) {
								map.put(dName, o);
							}
						}
					}
				}
			}
			// Merging after the loop keeps every lookup inside it on the submitted values; display
			// values then overwrite submitted entries with the same name.
			props.putAll(map);
			if (errors.length() == 0) {
				Vector errormsgs = pe.processInteractiveModeParameterValues();
				if (errormsgs != null && errormsgs.size() != 0) {
					for (Iterator iter = errormsgs.iterator(); iter.hasNext(); ) {
						String msg = (String) iter.next();
						errors = errors + msg + "\n";
					}
				}

				if (JDLog.isTrace(5)) {
					JDLog.trace(5,
							"ParameterWebAction PE processInteractiveMode End "
									+ errors);
				}

			}
			
			return errors;
		}
		return null;
	}

	@Override
	public void init() {        
		super.init();        
	}		
}
