/*
 * Applies a batch of property edits from the designer to report components and then lays out the
 * edited component again. _doAction accepts the edit definition as a JSON object, a JSON array, a
 * JSON string or a ready PropertiesDef, and turns it into PropertiesDef entries.
 * buildMultiCompPropsParamInfo then converts unit values, checks each property against the current
 * report and groups the results by target component name. The grouped MultiCompPropsParamInfo
 * array is sent through doAction0 with OP 115, and preLayout then runs for the component named by
 * jrd_comp. While grouping, buildMultiCompPropsParamInfo records in formattedField and ctInst
 * which components had a format or total-position property changed.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;

public class ChangePropertiesAction extends AbstractAction {

    /**
     * Starts as null and is set by buildMultiCompPropsParamInfo to the name of the last definition
     * that carried a Format property, whether or not that property's value was stored.
     */
    protected String formattedField = null;
    /**
     * Starts as null and is set by buildMultiCompPropsParamInfo to the last definition that
     * carried RowTotalOnTop or ColumnTotalOnLeft.
     */
    protected String ctInst = null;

    /**
     * Returns an error result without running doAction0 when jrd_objdef is missing, its JSON
     * cannot be parsed, or grouping the properties fails. Otherwise it returns doAction0's result,
     * unless preLayout then throws, in which case an error result takes its place.
     */
    protected ActionResult _doAction(ActionParameter ap) {
        VAEngineImpl eng = super.getVAEngine((String) ap.getRequestParameter("jrd_vcid"));
        WebReport wr = eng.getWebReport();
        String curCompName = (String) ap.getRequestParameter("jrd_comp");
        Object jsonObject = ap.getRequestParameter("jrd_objdef");
        if (null == jsonObject) {
            WRException wre = new WRException(524293, "jrd_objdefis null.");
            return new ActionResultImpl(wre);
        }
        PropertiesDef[] defs = null;
        try {
            // A single object or string yields a one-element array. Any other value must already
            // be a PropertiesDef for the cast in the last branch to succeed.
            if (jsonObject instanceof JSONObject) {
                defs = new PropertiesDef[]{
                        PropertiesDef.parse((JSONObject) jsonObject)
                };
            } else if (jsonObject instanceof JSONArray) {
                // An array of three objects gives defs[0..2] in element order. An empty array
                // gives an empty defs, so an empty property-info array is still sent.
                JSONArray jsonArray = (JSONArray) jsonObject;
                defs = new PropertiesDef[jsonArray.length()];
                final int jsonArrayLength = jsonArray.length();
                for (int i = 0; i < jsonArrayLength; i += 1) {
                    defs[i] = PropertiesDef.parse(jsonArray.getJSONObject(i));
                }
            } else if (jsonObject instanceof String) {
                defs = new PropertiesDef[]{
                        PropertiesDef.parse((String) jsonObject)
                };
            } else {
                defs = new PropertiesDef[]{
                        (PropertiesDef) jsonObject
                };
            }
        } catch (JSONException e2) {
            WRException wre = new WRException(196610, e2);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        Hashtable params = new Hashtable();
        params.put("rpt_name", wr.getCurrentReportSheet());
        params.put("OP", 115);
        try {
            // A WRException thrown while grouping stops the action before doAction0, so no partial
            // set of edits is sent.
            Collection multiCompPropsParamInfoCollection = buildMultiCompPropsParamInfo(defs, wr, E.getUserInfo().getUserID());
            params.put("multiple_component_properties_info", multiCompPropsParamInfoCollection.toArray(new MultiCompPropsParamInfo[0]));
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }
        // The result is held rather than returned so that the layout below runs first; it reaches
        // the caller only if preLayout completes.
        ActionResultImpl aRs = super.doAction0(params, eng);

        // Runs whether or not doAction0 reported an error. The two catch blocks map
        // IllegalArgumentException and every other exception to different error codes.
        try {
            eng.preLayout(curCompName, null);
        } catch (IllegalArgumentException e) {
            WRException wre = new WRException(458753, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        } catch (Exception e) {
            final WRException wre = new WRException(16711681, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        return aRs;
    }

    /**
     * Builds one MultiCompPropsParamInfo per target component name. Each definition gets an entry
     * under its own name, and each property is routed to the entry of its parent, the entry of its
     * child, the definition's render set or the definition's normal set. Parent, child and normal
     * properties that fail TemplateKit.validateProperty are skipped with continue and raise no
     * error. The returned values follow HashMap iteration, so input order is not kept.
     */
    protected Collection buildMultiCompPropsParamInfo(PropertiesDef[] pds, WebReport wr, String userID) throws WRException {
        // Keyed by component name, and put replaces. A later definition with the same name, or
        // with the name of a parent or child entry created earlier, replaces that entry and drops
        // the properties already gathered in it.
        Map nameToMultiCompPropsParam = new HashMap();
        // The report set's current report is what every validateProperty call below checks
        // against.
        JetRptReport jr = wr.getJetRptSet().getCurReport();
        for (int i = 0; i < pds.length; i += 1) {
            PropertiesDef pd = pds[i];
            MultiCompPropsParamInfo multiCompPropsParamInfo = new MultiCompPropsParamInfo();
            String pdName = pd.getName();
            multiCompPropsParamInfo.setCompName(pdName);
            nameToMultiCompPropsParam.put(pdName, multiCompPropsParamInfo);
            Iterator it = pd.getAllPropertyNames();
            while (it.hasNext()) {
                String pn = (String) it.next();
                PropertyImpl property = (PropertyImpl) pd.get(pn);
                int ptype = property.getType();
                Object value = property.getValue();
                // Rewrites the property value in place before Property2PropValueInfo reads it
                // below, so the engine receives converted units; types other than 4 pass through
                // unchanged.
                switch (ptype) {
                    // inch valued property
                    case 4: {
                        // A type-4 property whose name contains FontSize is read as a pixel count
                        // held as text. For example, "12" gives 12 pixels, converted with the
                        // client resolution. A null or blank string gives 0, and non-numeric text
                        // makes parseInt throw NumberFormatException.
                        if (pn.indexOf("FontSize") != -1) {
                            int pixelValue = 0;
                            String fontSizeValue = property.getStringValue();
                            if (null != fontSizeValue) {
                                fontSizeValue = fontSizeValue.trim();
                                if (0 < fontSizeValue.length()) {
                                    pixelValue = Integer.parseInt(fontSizeValue);
                                }
                            }
                            property.setValue(Unit.convertPixelToUnit(pixelValue, Context.getClientResolution()));
                        } else {
                            // Other type-4 values must be Double inches, such as 1.5, which
                            // convertInchToUnit turns into the unit value stored back on the
                            // property.
                            property.setValue(Unit.convertInchToUnit(((Double) value).doubleValue()));
                        }
                        break;
                    }
                    default: {
                    }
                }

                // Computed once from the converted value and shared by the parent, child, render
                // and normal branches; the normal branch may replace it with a special form.
                final Object propValueInfo = ComponentDef2EngineInfo.Property2PropValueInfo(property);
                // The property is filed under the named parent component, and that component's
                // entry is created on first use. For example, a property whose parent is T goes
                // into T's entry even when no definition named T was sent.
                if (property.isParentProperty()) {
                    String parent = property.getParent();
                    if (!TemplateKit.validateProperty(property.getName(), parent, jr)) {
                        continue;
                    }
                    MultiCompPropsParamInfo parentMulti = (MultiCompPropsParamInfo) nameToMultiCompPropsParam.get(parent);
                    if (null == parentMulti) {
                        parentMulti = new MultiCompPropsParamInfo();
                        parentMulti.setCompName(parent);
                        nameToMultiCompPropsParam.put(parent, parentMulti);
                    }
                    parentMulti.putProperty(property.getName(), propValueInfo);
                } else if (property.isChildProperty()) {
                    String child = property.getChild();
                    if (!TemplateKit.validateProperty(property.getName(), child, jr)) {
                        continue;
                    }
                    MultiCompPropsParamInfo childMulti = (MultiCompPropsParamInfo) nameToMultiCompPropsParam.get(child);
                    if (null == childMulti) {
                        childMulti = new MultiCompPropsParamInfo();
                        childMulti.setCompName(child);
                        nameToMultiCompPropsParam.put(child, childMulti);
                    }
                    childMulti.putProperty(property.getName(), propValueInfo);
                } else if (property.isRenderProperty()) {
                    multiCompPropsParamInfo.putRender_property(property.getName(), propValueInfo);
                } else {
                    // Normal properties are checked against the definition's own component name.
                    if (!TemplateKit.validateProperty(property.getName(), pdName, jr)) {
                        continue;
                    }
                    // spec properties
                    Object specPropValueInfo = propValueInfo;
                    // Type 9999 is replaced by the shared AUTOVALUEINFO and type 9 by a value
                    // built from its string; every other type keeps propValueInfo.
                    switch (property.getType()) {
                        // auto value
                        case 9999: {
                            specPropValueInfo = JPropValueInfoImpl.AUTOVALUEINFO;
                            break;
                        }
                        // array list value
                        case 9: {
                            String arrayValue = property.getStringValue();
                            specPropValueInfo = null;
                            // Only a non-null string containing '[' is parsed. Otherwise
                            // specPropValueInfo stays null and the property is not stored. Nested
                            // arrays are flattened one level, so [["a",null],"b"] becomes the
                            // Vector a, null, b.
                            if (arrayValue != null && arrayValue.indexOf('[') > -1) {
                                JSONArray jArrayValue = new JSONArray(arrayValue);
                                Vector vArrayValue = null;
                                if (null != jArrayValue) {
                                    vArrayValue = new Vector();
                                    Object item = null;
                                    for (int i1 = 0; i1 < jArrayValue.length(); i1++) {
                                        if (jArrayValue.get(i1) instanceof JSONArray) {
                                            JSONArray in = (JSONArray) jArrayValue.get(i1);
                                            if (null != in) {
                                                for (int j = 0; j < in.length(); j++) {
                                                    // JSONObject.NULL inside an inner array becomes a
                                                    // real null; other inner items must be strings for
                                                    // the cast below to succeed.
                                                    if (!in.get(j).equals(JSONObject.NULL)) {
                                                        item = in.get(j);
                                                    } else {
                                                        item = null;
                                                    }
                                                    vArrayValue.add((String) item);
                                                }
                                            }
                                        } else {
                                            // Top-level elements that are not nested arrays must
                                            // be strings for the cast to succeed.
                                            if (jArrayValue.get(i1) != null) {
                                                vArrayValue.add((String) jArrayValue.get(i1));
                                            } else {
                                                vArrayValue.add(null);
                                            }
                                        }
                                    }
                                }
                                specPropValueInfo = JPropValueInfoImpl.createNormalValueInfo(vArrayValue);
                            }
                            break;
                        }
                    }
                    // A null from the type-9 branch, or one returned by Property2PropValueInfo,
                    // leaves the property out of the entry.
                    if (specPropValueInfo != null) {
                        multiCompPropsParamInfo.putProperty(property.getName(), specPropValueInfo);
                    }
                    // The name checks below ignore case, and they run even when the value was left
                    // out above.
                    if (property.getName().equalsIgnoreCase("Format")) {
                        // remember the component whose format was changed
                        this.formattedField = pdName;
                    }
                    // Both total-position properties write to the single ctInst field, so the last
                    // definition carrying either of them wins.
                    if (property.getName().equalsIgnoreCase("RowTotalOnTop")) {
                        ctInst = pdName;
                    }
                    if (property.getName().equalsIgnoreCase("ColumnTotalOnLeft")) {
                        ctInst = pdName;
                    }
                }
            }
        }
        // Includes the entries created only for parents or children alongside each definition's
        // own entry, even one with no stored properties.
        return nameToMultiCompPropsParam.values();
    }
}
