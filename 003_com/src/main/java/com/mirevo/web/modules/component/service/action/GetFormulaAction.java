/*
 * Lists, for each property named in the request, the formulas that may be bound to it. Every
 * requested property is replaced by the live property looked up in the report set and catalog. Its
 * choices become one entry per usable formula, and the array under "data" holds each live property
 * as JSON.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChangeByOtherInfo;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jet.reportset.JetRptReportSet;

public class GetFormulaAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter actionParameter) {
		ActionResultImpl actionResultImpl = null;
		Object propsObj = actionParameter.getRequestParameter("jrd_objdef");
		PropertiesDef pdo = null;
		// Parse failures are not thrown; they are logged and returned as an error result. Any
		// other non-String, non-JSONObject request value must already be a PropertiesDef.
		try {
			if (propsObj instanceof JSONObject) {
				pdo = PropertiesDef.parse((JSONObject) propsObj);
			} else if (propsObj instanceof String) {
				pdo = PropertiesDef.parse((String) propsObj);
			} else {
				pdo = (PropertiesDef) propsObj;
			}
		} catch (JSONException ex) {
			WRException wre = new WRException(196610, ex);
			Logger.logE(wre);
			actionResultImpl = new ActionResultImpl(wre);
			return actionResultImpl;
		}
		ChangeByOtherInfo changeByotherInfo;
		AbStructuredEngine structuredEngine = this.getStructuredEngine();
		WebReport wReport = structuredEngine.getWebReport();
		JetRptReportSet reportSet = wReport.getJetRptSet();
		ReportInfoImpl reportInfoImpl = structuredEngine.getWebReport().getReportInfo();
		Collection<Property> properties = pdo.getAllProperties();
		JSONArray returnArr = new JSONArray();
		for (Iterator<Property> it = properties.iterator(); it.hasNext();) {
			Property property = it.next();
			String compName = property.getComponentName();
			Property propertyTmp = ComponentKit.getComponentProperty(reportSet, wReport.getCatalog(), compName, property.getName());
			
			// This is the property's current binding. Its display value is refreshed below when it
			// points at one of the offered formulas.
			changeByotherInfo = propertyTmp.getCurrentChangeByOtherInfo();
			List<ChangeByOtherInfo> changebyOtherInfoList = new ArrayList<ChangeByOtherInfo>();
			ArrayList<JNode> formulaNodes = (ArrayList<JNode>) ComponentKit.getUsableFormulas(
				reportInfoImpl,
				reportSet,
				propertyTmp.getComponentName(),
				propertyTmp.getName());
			for (JNode formulaNode : formulaNodes) {
				ChangeByOtherInfo info = new ChangeByOtherInfo();
				info.displayValue = formulaNode.getDispName();
				info.value = formulaNode.getInstName();
				// Each offered choice is marked type 1; the current binding is compared against
				// type 2 just below.
				info.type = 1;
				changebyOtherInfoList.add(info);
				// A current binding of type 2 keeps its display value. Any other binding whose
				// value equals a formula's instance name takes that formula's display name. For
				// example, current value "f1" shown as "old" becomes "Sales" when a node has
				// instance name "f1" and display name "Sales".
				if ( changeByotherInfo != null && changeByotherInfo.type != 2 ) {
					if ( info.value.equals(changeByotherInfo.value) ) {
						changeByotherInfo.displayValue = info.displayValue;
					}
				}
			}
			// Replaces the property's choices with the freshly built list before it is serialised.
			propertyTmp.setChangeByOtherInfos(changebyOtherInfoList);
			returnArr.add(propertyTmp.toJSONObject());
		}
		ResultObjectImpl resultObjectImpl = new ResultObjectImpl("data",returnArr);
		actionResultImpl = new ActionResultImpl(resultObjectImpl);
		return actionResultImpl;
	}

}
