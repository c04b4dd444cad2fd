/*
 * Applies property changes to a tabular cell as one combined engine action 125. Width and Height
 * are taken out of the requested properties and become a resize sub-action, while any remaining
 * properties become a multi-component property sub-action. handleResizeDef gathers the requested
 * sizes in the rDef field, fillMissingSize completes the other dimension from the cell's current
 * size, and BuildCombineActionParameter builds the resize parameters. The engine's result set is
 * then narrowed to the entry for the edited cell.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.modules.component.service.util.IActionParameterImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import jet.controls.JetObject;
import jet.convert.UnitNumberInfo;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.exception.JRScheduleException;

public class TabularCellPropertiesAction extends ChangePropertiesAction {
    /**
     * Created on the first Width or Height seen, and not reset by _doAction.
     */
    ResizeDef rDef = null;

    public TabularCellPropertiesAction() {
    }

    @Override
    public ActionResultImpl _doAction(ActionParameter action) {
        AbStructuredEngine se = this.getStructuredEngine();
        JetRptReport _currentReport = se.getWebReport().getJetRptSet().getCurReport();
        // jrd_objdef may be a JSONObject, a JSON string or a ready PropertiesDef. Any other type,
        // or null, leaves propDef null and leads to the thrown WRException below rather than an
        // error result.
        Object objdef = action.getAllParameters().get("jrd_objdef");
        PropertiesDef propDef = null;
        if(objdef instanceof JSONObject) {
            propDef = PropertiesDef.parse((JSONObject) objdef);
        } else if(objdef instanceof String) {
            propDef = PropertiesDef.parse((String) objdef);
        } else if(objdef instanceof PropertiesDef) {
            propDef = (PropertiesDef) objdef;
        }

        if(propDef == null) {
          WRException nullDefException = new WRException(524308, "jrd_objdef can not be null");
          throw nullDefException;
        } else {
            ArrayList resizeProps = new ArrayList();
            String cellName = propDef.getName();
            // The cell's current Width and Height, read from this object, give the original sizes
            // for the resize.
            JetObject jetobj = _currentReport.nameToObject(cellName);
            Iterator iterator = propDef.getAllPropertyNames();

            String pname;
            while(iterator.hasNext()) {
                pname = (String)iterator.next();
                Property property = propDef.get(pname);
                if(pname.equals("Width") || pname.equals("Height")) {
                    this.handleResizeDef(property, jetobj);
                    resizeProps.add(pname);
                }
            }

            // Names are collected first and removed only after the loop, so the property set is
            // not changed while it is being iterated.
            iterator = resizeProps.iterator();

            while(iterator.hasNext()) {
                pname = (String)iterator.next();
                propDef.removeProperty(pname);
            }

            Hashtable standards = new Hashtable();
            standards.put("rpt_name", se.getWebReport().getCurrentReportSheet());
            String rptname = se.getWebReport().getCurrentReportSheet();
            ArrayList subActionParams = new ArrayList();
            // The resize sub-action is added first, ahead of any property sub-action.
            // auto_set_page is put on the first entry, which needs buildResizeComponent to have
            // added at least one parameter.
            if(this.rDef != null) {
                this.fillMissingSize(cellName, this.rDef, jetobj);
                BuildCombineActionParameter.buildResizeComponent(this.rDef, cellName, subActionParams, rptname);
                ((IActionParameter)subActionParams.get(0)).getParams().put("auto_set_page", "true");
            }

            // If only Width and Height were requested, propDef is empty after removal and no
            // property sub-action is added.
            if(propDef.getAllProperties().size() > 0) {
                try {
                    Collection infoList = this.buildMultiCompPropsParamInfo(propDef, se.getWebReport(), cellName, se.getUserName());
                    Hashtable multiActionParams = new Hashtable();
                    multiActionParams.put("rpt_name", rptname);

                    MultiCompPropsParamInfo[] infos = (MultiCompPropsParamInfo[])infoList.toArray(new MultiCompPropsParamInfo[0]);
                    multiActionParams.put("multiple_component_properties_info", infos);
                    subActionParams.add(new IActionParameterImpl(115, multiActionParams));
                } catch (WRException e) {
                    Logger.logE(e);
                    return new ActionResultImpl(e);
                }
            }

            standards.put("sub_action_params", subActionParams);
            WRException exception = null;
            ActionResultImpl result = null;
            try {
                result = super.extractActionResult(se.getJetEngine().doAction(125, standards), se.getWebReport());
            } catch (JRScheduleException jre) {

                exception = new WRException(327682, jre);
                result = new ActionResultImpl(exception);
            }

            // Only the ComponentActionResult whose name equals the cell name is kept. If none
            // matches, the full result set is returned unchanged.
            iterator = ((ResultSet)result.getResultObject()).getResults().iterator();

            while(iterator.hasNext()) {
                ResultObject obj = (ResultObject)iterator.next();
                if(((ComponentActionResult)obj).getName().equals(cellName)) {
                    ResultSet resultSet = new ResultSet();
                    resultSet.addResult(obj);
                    result.setResultObject(resultSet);
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Converts the requested value with Unit.convertInchToPixel at the client resolution and
     * stores it with the cell's current size in pixels as the original. Any property name other
     * than Width is treated as Height.
     */
    void handleResizeDef(Property property, JetObject obj) {
        String pname = property.getName();
        if(this.rDef == null) {
            this.rDef = new ResizeDef();
        }

        int resolution = Context.getClientResolution();
        UnitNumberInfo uni = (UnitNumberInfo)obj.getPropertyValue(pname);
        String origSize = String.valueOf(Unit.convertUnitToPixel(uni.getUnit(), resolution));
        if(pname.equals("Width")) {
            this.rDef.setSize(String.valueOf(Unit.convertInchToPixel(Double.valueOf(property.getStringValue()).doubleValue(), resolution)));
            this.rDef.setOriginalSize(origSize);
        } else {
            this.rDef.setVerticalSize(String.valueOf(Unit.convertInchToPixel(Double.valueOf(property.getStringValue()).doubleValue(), resolution)));
            this.rDef.setOriVerSize(origSize);
        }

    }

    // Fills the dimension that was not requested with the component's current size.
    private void fillMissingSize(String compName, ResizeDef rDef, JetObject comp) {
        // rDef exists only after handleResizeDef has set one dimension, so at most the other is
        // missing. The filled dimension uses the current size as both original and new size, so it
        // stays as it is.
        String evtSrc = null;
        if(rDef.getSize() == null) {
            evtSrc = "Width";
        } else if(rDef.getVerticalSize() == null) {
            evtSrc = "Height";
        }

        if(evtSrc != null) {
            int resolution = Context.getClientResolution();
            UnitNumberInfo uni = (UnitNumberInfo)comp.getPropertyValue(evtSrc);
            String origSize = String.valueOf(Unit.convertUnitToPixel(uni.getUnit(), resolution));
            if(evtSrc.equals("Height")) {
                rDef.setOriVerSize(origSize);
                rDef.setVerticalSize(origSize);
            } else {
                rDef.setOriginalSize(origSize);
                rDef.setSize(origSize);
            }
        }

    }
}
