/*
 * Walks a report's configuration object tree and turns the filter, sort and batch-set-property
 * actions on each renderable object into beans: filter Expression trees, sort Expressions and
 * PropertiesDef objects. These beans are stored in actionMap under the source object's instance
 * name. While building, each parameter that points at another report object is recorded in
 * replaceValues as a RefValue bound to the bean part it filled. resetValues later looks those
 * references up in a KVMapDef and writes the supplied values straight into the stored beans, so
 * getActionMap shows updated actions without a rebuild. initConfiguration must run first because
 * property lookup uses the universe and report set it stores.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.action.ConfigAction;
import com.mirevo.web.modules.component.service.util.ActionContainerKit;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.util.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.controls.JetObject;
import jet.report.JetRptRefParameterField;
import jet.report.Renderable;
import jet.report.lc.JetRptConfig;
import jet.report.mode.actions.argExp.JetRptAtomicParamJRObjArgExp;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.argExpression.AtomicParamValueArgExp;
import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;
import jet.report.mode.common.cusAction.CusDoSortActionParam;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class ConfigurationEngineImpl implements ConfigurationEngine {
    private JetUUniverse universe;
    private JetRptReportSet reportSet;
    /**
     * Maps a source object instance name to the ConfigAction.ConfigAtomActionInfo built for it.
     * There is one entry per name, so a later atomic action from the same source replaces an
     * earlier one.
     */
    private Map actionMap = new HashMap();
    /**
     * Maps a reference id (the text a referenced parameter resolved to) to every RefValue created
     * from it, so one external value can update several beans at once.
     */
    private ReplaceValueStructure replaceValues = new ReplaceValueStructure();

    public ConfigurationEngineImpl() {
    }

    @Override
    public void initConfiguration(JetUUniverse universe, JetRptReportSet reportSet, KVMapDef kvMapDef) {
        // Stored before parsing because batchProperties reads both fields when it looks up
        // component properties.
        this.reportSet = reportSet;
        this.universe = universe;

        JetRptConfig cfg = reportSet.getCurReport().getConfiguration();
        // A report without a configuration leaves actionMap empty and skips any value reset.
        if (cfg == null) return;

        parseConfigAction(cfg);

        // The reset runs after parsing, since replaceValues is filled only while actions are
        // collected.
        if (kvMapDef != null && !kvMapDef.isEmpty()) resetValues(kvMapDef);
    }

    @Override
    public void resetValues(KVMapDef kvMapDef) {
        if (kvMapDef == null || kvMapDef.isEmpty()) return;

        // Only ids recorded during parsing are visited, and keys in kvMapDef that match no
        // reference are ignored. Example: an id Region bound to a filter right value, with
        // kvMapDef holding region mapped to a JSONArray of East and West, sets that atom's real
        // value to both entries.
        Set<Map.Entry> entrySet = replaceValues.entrySet();
        for (Map.Entry entry : entrySet) {
            Object key = entry.getKey();
            Object defValue = findDefValue((String) key, kvMapDef);
            // A missing key, or a key mapped to null, leaves the beans as parsed.
            if (defValue == null) continue;
            List<RefValue> list = (List<RefValue>) entry.getValue();
            for (RefValue refValue : list) {
                refValue.update(defValue);
            }
        }
    }

    /**
     * Case-insensitive linear scan over the kvMapDef keys; when several keys differ only in case,
     * whichever the key set yields first wins.
     */
    private Object findDefValue(String key, KVMapDef kvMapDef) {
        Set<String> def = kvMapDef.keySet();
        for (String it : def) {
            if (it.equalsIgnoreCase(key)) {
                return kvMapDef.get(it);
            }
        }
        return null;
    }

    @Override
    public void parseConfigAction(JetObject jetObject) {

        // Only Renderable objects carry actions here; their current renderer is cast to
        // RptRenderer, and its actions are stored under this object's instance name.
        if (jetObject instanceof Renderable) {
            RptRenderer renderer = (RptRenderer) ((Renderable) jetObject).getCurrentUsedRenderer();
            collectActions(jetObject.getInstName(), renderer);
        }

        // Recursion visits every descendant depth-first, so actions on nested objects are
        // collected too; a null child list ends that branch.
        List<JetObject> childs = jetObject.getChildren();
        if (childs != null) {
            for (Iterator<JetObject> iterator = childs.iterator(); iterator.hasNext(); ) {
                JetObject child = iterator.next();
                parseConfigAction(child);
            }
        }
    }

    @Override
    public Map getActionMap() {
        return actionMap;
    }

    @Override
    public void closeEngine() {
        replaceValues.clear();
        actionMap.clear();
    }

    /**
     * Reads only the first supported event of the renderer and expands its referenced action into
     * atomic actions. Renderers with no events or no referenced action add nothing.
     */
    private void collectActions(String fromName, RptRenderer renderer) {
        List<RptEventToActionItem> supportEvents = renderer.getSupportEvents();
        if (supportEvents.isEmpty()) return;
        RptEventToActionItem eventToActionItem = supportEvents.get(0);
        RptAction action = eventToActionItem.getRefAction();
        if (action == null) return;

        for (RptAtomicAction atomicAction : action.expandAndGetAllAtomicAction()) {
            ConfigAction.ConfigAtomActionInfo actionInfo = new ConfigAction.ConfigAtomActionInfo();
            Object data = null;

            if (atomicAction instanceof JetRptCusDoFilterAction) {
                JetRptCusDoFilterAction doFilterAction = (JetRptCusDoFilterAction) atomicAction;

                actionInfo.actionType = JetRptCusDoFilterAction.class;
                String toName = toText(((JetRptCusDoFilterAction) atomicAction).getApplyTo());
                // toText yields null only for a parameter that references no object, so such
                // actions are skipped; argument kinds toText does not handle pass through as the
                // text undefined.
                if (toName == null) continue;
                actionInfo.applyTo = toName;
                data = buildFilterExpression(doFilterAction);
                actionInfo.entity = data;
            } else if (atomicAction instanceof JetRptCusDoSortAction) {
                JetRptCusDoSortAction doSortAction = (JetRptCusDoSortAction) atomicAction;

                actionInfo.actionType = JetRptCusDoSortAction.class;
                String toName = toText(((JetRptCusDoSortAction) atomicAction).getApplyTo());
                if (toName == null) continue;
                actionInfo.applyTo = toName;
                data = sortExpression(doSortAction);
                actionInfo.entity = data;
            } else if (atomicAction instanceof JetRptCusBatchSetPropertyAction) {
                JetRptCusBatchSetPropertyAction batchAction = (JetRptCusBatchSetPropertyAction) atomicAction;

                actionInfo.actionType = JetRptCusBatchSetPropertyAction.class;
                String toName = toText(((JetRptCusBatchSetPropertyAction) atomicAction).getApplyTo());
                if (toName == null) continue;
                actionInfo.applyTo = toName;
                data = batchProperties(actionInfo.applyTo, batchAction);
                actionInfo.entity = data;
            }
            // Atomic actions of any other class leave actionType null and are not stored.
            if (actionInfo.actionType != null) {
                actionMap.put(fromName, actionInfo);
            }
        }
    }

    /**
     * Builds a PropertiesDef for the target component with one Property per parameter. Each
     * Property is fetched by name through ComponentKit, and the first match is taken; an empty
     * match list throws ArrayIndexOutOfBoundsException.
     */
    private PropertiesDef batchProperties(String applyTo, JetRptCusBatchSetPropertyAction action) {
        String refId;
        List<CusBatchSetPropertyActionParam> propertyActionParams = action.getAtomicParams();
        Property property = null;
        PropertiesDef pdf = new PropertiesDef(applyTo);
        for (CusBatchSetPropertyActionParam param : propertyActionParams) {
            property = (Property) ComponentKit.getComponentProperties(universe, reportSet, applyTo,
                    new PropertyImpl(toText(param.getPropertyName())))
                    .toArray(new Property[0])[0];
            ((PropertyImpl) property).setType(6);
            property.setValue(toText(param.getPropertyValue()));
            // For a referenced value, the resolved text itself becomes the reference id, so a
            // later resetValues entry with that name overwrites the property value.
            if (isPropertyRef(param.getPropertyValue())) {
                refId = (String) property.getValue();
                replaceValues.addRefValue(refId, new RefValue(RefValue.CHANGETYPE_PROP, property));
            }
            pdf.addProperty(property);
        }

        return pdf;
    }

    /**
     * Builds an AND root with one child per sort parameter: each child's operator is the parameter
     * value text, and its single operand is an atom naming the parameter. Referenced values
     * register the child expression for operator replacement, and referenced names register the
     * atom for instance-name replacement.
     */
    private Expression sortExpression(JetRptCusDoSortAction doSortAction) {
        List<CusDoSortActionParam> sortActionParams = doSortAction.getAtomicParams();
        Expression expressionTree = new Expression("AND");
        Atom atom;
        String refId;
        for (CusDoSortActionParam param : sortActionParams) {
            String paramName = toText(param.getParamName());
            String paramValue = toText(param.getParamValue());
            Expression valueExp = new Expression(paramValue);
            if (isPropertyRef(param.getParamValue())) {
                refId = paramValue;
                replaceValues.addRefValue(refId, new RefValue(RefValue.CHANGETYPE_OP, valueExp));
            }
            atom = new Atom();
            atom.setInstName(paramName);
            if (isPropertyRef(param.getParamName())) {
                refId = paramName;
                replaceValues.addRefValue(refId, new RefValue(RefValue.CHANGETYPE_INAME, atom));
            }
            valueExp.addExpression(new Expression(atom));
            expressionTree.addExpression(valueExp);

        }
        return expressionTree;
    }

    /**
     * Folds filter parameters into a tree of comparisons, each comparing a detail atom named by
     * the parameter name with a constant atom holding the parameter value. A parameter's link
     * operator joins its comparison to the next one; a converted link operator of End adds that
     * comparison and stops the loop.
     */
    private Expression buildFilterExpression(JetRptCusDoFilterAction doFilterAction) {
        List<CusDoFilterActionParam> paramList = doFilterAction.getAtomicParams();
        Expression retV = null;

        String linkOperator = "";
        String compareOperator = "";
        String leftValue = "";
        String rightValue = "";
        Atom atom;
        String refId;
        for (CusDoFilterActionParam param : paramList) {
            linkOperator = ActionContainerKit.convertLogicOP(String.valueOf(param.getLogicOperator()));
            compareOperator = ActionContainerKit.convertLogicOP(toText(param.getParamRelationOp()));
            leftValue = toText(param.getParamName());
            rightValue = toText(param.getParamValue());

            atom = new Atom();
            atom.setInstName(leftValue);
            atom.setResourceType(ResourceTypes.DETAIL.intType());
            if (isPropertyRef(param.getParamName())) {
                refId = leftValue;
                replaceValues.addRefValue(refId, new RefValue(RefValue.CHANGETYPE_INAME, atom));
            }

            Atom rValueAtom = new Atom();
            // The constant is wrapped in a one-element array; a later reset may replace it with
            // several values.
            rValueAtom.setRealValue(new Object[]{(rightValue)});
            rValueAtom.setResourceType(ResourceTypes.CONSTANT.intType());
            if (isPropertyRef(param.getParamValue())) {
                refId = rightValue;
                replaceValues.addRefValue(refId, new RefValue(RefValue.CHANGETYPE_RVALUE, rValueAtom));
            }

            Expression exp = new Expression(compareOperator);
            exp.addExpression(new Expression(atom));
            exp.addExpression(new Expression(rValueAtom));

            Expression parentExp = new Expression(linkOperator);

            // Trace with link operators AND, AND, End: the first gives AND[c1], the second matches
            // AND so c2 is appended, and End appends c3 and stops, giving AND[c1,c2,c3]. With AND
            // then OR, c2 joins the AND group, which is then wrapped as OR[AND[c1,c2]].
            if (!linkOperator.equals("End")) {
                if (retV != null && retV.getOP().equalsIgnoreCase(parentExp.getOP())) {
                    retV.addExpression(exp);
                    parentExp = retV;
                } else if (retV != null) {
                    retV.addExpression(exp);
                    parentExp.addExpression(retV);
                } else {
                    parentExp.addExpression(exp);
                }
                retV = parentExp;
            } else {
                if (retV != null) {
                    retV.addExpression(exp);
                } else {
                    parentExp.addExpression(exp);
                    retV = parentExp;
                }
                break;
            }
        }
        if (retV != null) {
            // A root holding one child, such as a lone comparison closed by End, is relabelled
            // AND.
            if (retV.getExpressions().size() == 1) {
                retV.setOP("AND");
            }
        }
        // Null when there are no parameters.
        return retV;
    }

    /**
     * A parameter is a reference when its argument points at a report object rather than holding a
     * literal value.
     */
    private boolean isPropertyRef(AtomicParamArgExp arg) {
        if (arg instanceof JetRptAtomicParamJRObjArgExp) {
            return true;
        }
        return false;
    }

    /**
     * Literal arguments become their value's string. Object references become the referenced
     * parameter field's value or the object's instance name. Null values or references give null,
     * and any other argument kind gives the text undefined.
     */
    private String toText(AtomicParamArgExp arg) {
        String value = "undefined";

        if (arg instanceof AtomicParamValueArgExp) {
            AtomicParamValueArgExp exp = (AtomicParamValueArgExp) arg;
            if (exp instanceof JetRptAtomicParamJRObjArgExp) {
                JetObject refJetObject = (JetObject) exp.getValue();
                if (refJetObject == null) {
                    value = null;
                } else if (refJetObject instanceof JetRptRefParameterField) {
                    value = ((JetRptRefParameterField) refJetObject).param.get();
                } else {
                    value = refJetObject.getInstName();
                }
            } else {
                value = exp.getValue() == null ? null : exp.getValue().toString();
            }

        }

        return value;
    }

    /**
     * Multimap from reference id to a RefValue list, filled during parsing and read by
     * resetValues.
     */
    private static class ReplaceValueStructure {
        private Map values = new HashMap();

        public ReplaceValueStructure() {

        }

        /**
         * Duplicate ids accumulate: every registration is kept, including repeats for the same
         * bean.
         */
        public void addRefValue(String refId, RefValue value) {

            List list = (List) values.get(refId);
            if (list == null) {
                list = new ArrayList();
                values.put(refId, list);
            }

            list.add(value);
        }

        public List getActionList(String refId) {
            return (List) values.get(refId);
        }

        public Set entrySet() {
            return values.entrySet();
        }

        /**
         * The map is dropped after clearing, so this structure is not meant for use after
         * closeEngine.
         */
        public void clear() {
            values.clear();
            values = null;
        }
    }

    /**
     * Ties one bean part to a reference id; changeType selects whether update rewrites an
     * expression operator, an atom instance name, an atom real value or a property value.
     */
    private static class RefValue {
        public final static int CHANGETYPE_OP = 0;

        public final static int CHANGETYPE_INAME = 1;

        public final static int CHANGETYPE_RVALUE = 2;

        public final static int CHANGETYPE_PROP = 3;

        public Object entity;
        public int changeType;

        public RefValue(int changeType, Object entity) {
            this.entity = entity;
            this.changeType = changeType;
        }

        public void update(Object newValue) {
            switch (changeType) {
                case CHANGETYPE_OP:
                    ((Expression) entity).setOP(String.valueOf(newValue));
                    break;
                case CHANGETYPE_INAME:
                    ((Atom) entity).setInstName(String.valueOf(newValue));
                    break;
                case CHANGETYPE_RVALUE:
                    // JSONArray values are converted to an array and Object arrays are used as
                    // they are; any other value, null included, is wrapped in a one-element array.
                    Object[] values = new Object[1];
                    if (newValue instanceof JSONArray) {
                        values = ((JSONArray) newValue).toArray();
                    } else if (newValue instanceof Object[]) {
                        values = (Object[]) newValue;
                    } else {
                        values[0] = newValue;
                    }
                    ((Atom) entity).setRealValue(values);
                    break;
                case CHANGETYPE_PROP:
                    ((Property) entity).setValue(String.valueOf(newValue));
                    break;
            }
        }
    }
}
