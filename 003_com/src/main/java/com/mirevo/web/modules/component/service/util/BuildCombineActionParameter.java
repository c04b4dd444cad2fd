/*
 * Turns report design edits (table and component resizes, multi-property changes, page size
 * changes) into action parameter objects. Each object pairs a numeric action code with a Hashtable
 * of named arguments and is appended to a list the caller supplies. buildMultiProperties relies on
 * buildOrderMultiParams, which converts units, groups properties by owning component and returns
 * them in a CombineActionParameter; buildMultiProperties then wraps those groups in one action.
 * buildResizeComponent reuses getResizeComponentParams. buildResizePageParams resizes the page
 * panel, then its header and footer panels with their first tabular, then the tabulars in the
 * report body, with buildResizeParams building each tabular's arguments. New sizes are current
 * size plus a change, so the report passed in must still hold the sizes from before the edit.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.ServiceContext;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.icontrols.PropValueInfo;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;

public class BuildCombineActionParameter {
  /**
   * Adds one resize action for the tabular, then one modify-properties action per changed field.
   * When increase is null, is_increase_container defaults to true here, while
   * getResizeComponentParams defaults it to false.
   */
  public static void buildResizeTableCR(ResizeDef resizeDef, String instName, List params, JetRptReport report){
    Hashtable param = new Hashtable();
    param.put("comp_name", instName);
    String increase = resizeDef.getIncrease();
    // Boolean.valueOf gives true only for the string "true" in any case; any other non-null string
    // gives false.
    param.put("is_increase_container", Boolean.valueOf((increase == null) ? "true" : increase));
    String colIdx = resizeDef.getColIdx();
    if (colIdx != null) param.put("column_index", colIdx);
    param.put("is_increase_table", resizeDef.isIncreaseTable());
    String rowIdx = resizeDef.getRowIdx();
    if (rowIdx != null) param.put("row_index", rowIdx);
    String size = resizeDef.getSize();
    if (size!= null) param.put("size", size);
    param.put("auto_resize_children", resizeDef.isAutoResize());

    // resize tabular column/row action
    params.add(new IActionParameterImpl(58, param));

    List fields = resizeDef.getChangedFields();
    if ( fields != null ) {
      // The resize size is read as pixels and converted to report units at the client resolution
      // before it is added to the field's current size, so here it must parse as an integer.
      int resolution = Context.getClientResolution();
      int size_i = fields.size();
      for ( int i = 0; i < size_i; i++ ) {
        Hashtable fieldParams = new Hashtable();
        String fieldName = (String)fields.get(i);
        fieldParams.put("comp_name", fieldName);
        Hashtable fieldProperties = new Hashtable();
        int point_unit = Unit.convertPixelToUnit(Integer.parseInt(resizeDef.getSize()), resolution);
        // The name must resolve to a JetRptField in this report, because the cast and the property
        // reads below depend on it.
        JetRptField rptField = (JetRptField)report.nameToObject(fieldName);
        // A column index widens the field and a row index makes it taller; if both are set, both
        // grow by the same converted amount, e.g. a current Width of 100 units plus 15 converted
        // units gives "115".
        if ( resizeDef.getColIdx() != null ) {
          JetUnitNumber width = (JetUnitNumber) rptField.getPropertyByName("Width");
          fieldProperties.put("Width", Integer.toString(point_unit + width.getUnit()));
        }
        if ( resizeDef.getRowIdx() != null ) {
          JetUnitNumber height = (JetUnitNumber) rptField.getPropertyByName("Height");
          fieldProperties.put("Height", Integer.toString(point_unit + height.getUnit()));
        }
        fieldParams.put("properties", fieldProperties);
        // Passed as the string "false", while the tabular action above stores a Boolean.
        fieldParams.put("is_increase_container", "false");

        // modify properties action
        params.add(new IActionParameterImpl(11, fieldParams));
      }
    }
  }

  /**
   * Builds the grouped property infos, sends them to the engine as a single multi-component action
   * for rptName, and returns the grouping so the caller can also read the format field and ctInst.
   */
  public static CombineActionParameter buildMultiProperties(PropertiesDef propsDef, String rptName, List actions, WebReport webRpt, ServiceContext service, String catalogFolder){
    CombineActionParameter cAP = buildOrderMultiParams(propsDef, webRpt, service, catalogFolder);
    // Gives one MultiCompPropsParamInfo per distinct owner, in the HashMap's iteration order.
    MultiCompPropsParamInfo[] params = (MultiCompPropsParamInfo[])cAP.getmParams().toArray(new MultiCompPropsParamInfo[0]);
    Hashtable actionParams = new Hashtable();
    actionParams.put("rpt_name", rptName);
    actionParams.put("multiple_component_properties_info", params);
    // modify multiple components' properties action
    actions.add(new IActionParameterImpl(115, actionParams));
    return cAP;
  }
  
  /**
   * Walks every property of propsDef in the current report. Each property is validated against its
   * owner, has its value converted in place, and is filed into that owner's
   * MultiCompPropsParamInfo.
   */
  public static CombineActionParameter buildOrderMultiParams(PropertiesDef propsDef, WebReport webRpt, ServiceContext service, String catalogFolder) throws WRException {
    Map cacheParamMap = new HashMap();
    String formatField = null;
    String ctInst = null;
    JetRptReport rpt = webRpt.getJetRptSet().getCurReport();
    Collection propertys = propsDef.getAllProperties();
    for(Iterator it = propertys.iterator();it.hasNext();){
      Property one = (Property)it.next();
      String name = one.getName();
      String owner = one.getComponentName();
      // Properties that TemplateKit rejects for their owner are skipped entirely: no unit
      // conversion, no resource copy and no entry in the grouping.
      boolean isProperty = TemplateKit.validateProperty(name,owner,rpt);
      if(!isProperty) continue;
      int type = one.getType();
      Object o = one.getValue();
      // dimension
      if(type == 4){
        if(name.indexOf("FontSize")!=-1){
          String str = one.getStringValue();
          int p = 0;
          if(str != null && str.trim().length()>0)
            p = Integer.parseInt(str);
          
          one.setValue(TemplateKit.Point2Unit(p));
        }else{
          one.setValue(Unit.convertInchToUnit(((Double)o).doubleValue()));
        }
      }
      
      // The value is taken as a resource name and copied before the property is recorded, so a
      // failing copy stops the whole build.
      if(type == 7){
    	  // copy the resource to the catalog folder
    	  ResourceKit.copyResource2CatalogFolder(service,webRpt.getReportInfo().getCatalogResourceDef(),catalogFolder,(String)o);
      }
      
      // Grouping by owner name puts several properties of one component into a single info object;
      // the first property seen for an owner creates it.
      MultiCompPropsParamInfo componentParamInfo = (MultiCompPropsParamInfo)cacheParamMap.get(owner);
      if(componentParamInfo == null){
        componentParamInfo = new MultiCompPropsParamInfo();
        cacheParamMap.put(owner,componentParamInfo);
        componentParamInfo.setCompName(owner);
      }
      PropValueInfo valueInfo = ComponentDef2EngineInfo.Property2PropValueInfo(one);
      // Render properties are kept in a separate map from ordinary properties, and only ordinary
      // ones feed the special cases below.
      if(one.isRenderProperty()){
        componentParamInfo.putRender_property(name,valueInfo);
      }else{
        componentParamInfo.putProperty(name,valueInfo);
        // Invisible is also recorded as Suppressed with the same value object.
        if(name.equalsIgnoreCase("Invisible")){
          componentParamInfo.putProperty("Suppressed",valueInfo);
        }
        if(name.equalsIgnoreCase("Format")){
          // If several components carry Format, the last one iterated wins; ctInst below follows
          // the same rule.
          formatField = owner;
        }
        if(name.equalsIgnoreCase("RowTotalOnTop")){
          ctInst = owner;
        }
        if(name.equalsIgnoreCase("ColumnTotalOnLeft")){
          ctInst = owner;
        }
      }

    }
    
    return new CombineActionParameter(formatField, ctInst, cacheParamMap.values());
  }
  
  /**
   * Appends a single resize action built from getResizeComponentParams.
   */
  public static void buildResizeComponent(ResizeDef resizeDef, String compName, List actions, String rptName){
    Hashtable map = getResizeComponentParams(resizeDef, compName, rptName);
    // resize component action
    actions.add(new IActionParameterImpl(57, map));
  }
  
  public static Hashtable getResizeComponentParams(ResizeDef resizeDef, String compName, String rptName){
    Hashtable map = new Hashtable();
    map.put("rpt_name", rptName);
    // comp_name is a one-element array here, not a plain string as in buildResizeTableCR.
    map.put("comp_name",new String[]{compName});
    String increase = resizeDef.getIncrease();
    map.put("is_increase_container",Boolean.valueOf((increase == null) ? "false" : increase));
    String refPoint = resizeDef.getReferPoint();
    if (refPoint!= null) {
      map.put("reference_point",refPoint);
    } else {
      // Without an explicit reference point the string "1" is used, matching buildResizeParams.
      map.put("reference_point",String.valueOf(1));
    }
    // Sizes are passed through exactly as resizeDef holds them, with no unit conversion.
    map.put("horizontal_size",resizeDef.getSize());
    map.put("vertical_size",resizeDef.getVerticalSize());
    map.put("horizontal_old_size",resizeDef.getOriginalSize());
    map.put("vertical_old_size",resizeDef.getOriVerSize());
    map.put("resize_tabular",Boolean.toString(resizeDef.isResizeTabular()));
    map.put("change_whole_row_or_column",resizeDef.isChangeWholeRowCol());
    return map;
  }
  
  public static List buildResizePageParams(double wChange, double hChange, JetRptObject rptObject, JetRptReport rptReport){
    List actions = new ArrayList();
    // Takes the first panel of the array stored at index 1 of TemplateKit.getPagePanels.
    JetRptPagePanel pagePanel = ((JetRptPagePanel[])TemplateKit.getPagePanels(rptReport).get(1))[0];
    Hashtable params = new Hashtable();
    String inst = pagePanel.getInstName();
    Hashtable mProps = new Hashtable();
    // E.g. a width of 8000 plus a wChange of 250 gives "8250.0", since Double.toString keeps the
    // fraction.
    mProps.put("Width",Double.toString(pagePanel.width.getUnit() + wChange));
    mProps.put("Height",Double.toString(pagePanel.height.getUnit() + hChange));
    params.put("properties",mProps);
    params.put("comp_name",inst);
    actions.add(new IActionParameterImpl(11, params));
    
    JetObject rptBody = rptReport.getRptBody();
    Vector panels = pagePanel.getChildren();
    double width = 0d;
    double height = 0d;
    double hc = 0d;
    
    // calculate the new size of page header and page footer
    if(!rptObject.getInstName().equals(rptBody.getInstName()) || wChange != 0){
      for(Iterator it = panels.iterator();it.hasNext();){
        JetObject temp = (JetObject)it.next();
        boolean isResizedPanel = temp.getInstName().equals(rptObject.getInstName());
        // The resized panel takes the height change, and hChange is zeroed so body tabulars are
        // not grown in height as well; e.g. enlarging a header by 300 leaves body tabulars with
        // only the width change.
        if(isResizedPanel){
          hc = hChange;
          hChange = 0d;
        }
        else {
          // Other panels change only with the width and keep their height.
          if(wChange == 0) continue;
          hc = 0d;
        }
        
        if(temp instanceof JetRptPageHeaderPanel){
          width = ((JetRptPageHeaderPanel)temp).width.getUnit() + wChange;
          height = ((JetRptPageHeaderPanel)temp).height.getUnit() + hc;
        }else if(temp instanceof JetRptPageFooterPanel){
          width = ((JetRptPageFooterPanel)temp).width.getUnit() + wChange;
          height = ((JetRptPageFooterPanel)temp).height.getUnit() + hc;
        }
        Hashtable properties = new Hashtable();
        properties.put("Width",Double.toString(width));
        properties.put("Height",Double.toString(height));
        Hashtable params1 = new Hashtable();
        params1.put("comp_name",temp.getInstName());
        params1.put("properties",properties);
        actions.add(new IActionParameterImpl(11, params1));
        
        // calculate the new size of the main tabular in this page panel
        Vector children = temp.getChildren();
        // Only the panel's first child is considered, and only if it is a tabular.
        if(children == null || children.size() == 0) continue;
        JetObject child = (JetObject)children.get(0);
        if(child instanceof JetRptTabular){
          JetRptTabular table = (JetRptTabular)child;
          int w = table.width.getUnit();
          int h = table.height.getUnit();
          // Old and new sizes go to buildResizeParams, which truncates them to whole units.
          Hashtable addRC = buildResizeParams(w + wChange,h + hc,w,h,table.getInstName());
          actions.add(new IActionParameterImpl(57,addRC));
        }
      }
    }
    
    // Nothing is left for the body when both changes are zero, including after the resized panel
    // took hChange and wChange is 0.
    if(wChange == 0 && hChange == 0) return actions;
    // calculate the new size of the tabulars in the report body
    for(Iterator it = rptBody.getChildren().iterator();it.hasNext();){
      JetObject temp = (JetObject)it.next();
      if(temp instanceof JetRptTabular){
        JetRptTabular table = (JetRptTabular)temp;
        int w = table.width.getUnit();
        int h = table.height.getUnit();
        Hashtable addRC = buildResizeParams(w + wChange,h + hChange,w,h,table.getInstName());
        actions.add(new IActionParameterImpl(57,addRC));
      }
    }
    
    return actions;
  }
  
  /**
   * Builds the resize parameters of a component from its new and old sizes.
   */
  private static Hashtable buildResizeParams(double width_p,double height_p,double org_w,double org_h,String inst){
    // Casting to int truncates toward zero, e.g. 120.7 becomes "120"; is_increase_container is
    // always true and the reference point is always "1".
    Hashtable addRC = new Hashtable();
    addRC.put("comp_name", new String[]{inst});
    addRC.put("is_increase_container", true);
    addRC.put("reference_point",String.valueOf(1));
    addRC.put("horizontal_size",Integer.toString((int)width_p));
    addRC.put("vertical_size",Integer.toString((int)height_p));
    addRC.put("horizontal_old_size",Integer.toString((int)org_w));
    addRC.put("vertical_old_size",Integer.toString((int)org_h));
    return addRC;
  }
}
