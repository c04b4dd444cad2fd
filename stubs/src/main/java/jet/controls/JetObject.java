// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.beans.Property;
import java.awt.Event;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.api.API;
import jet.connect.DbColDesc;
import jet.convert.PropInfo;
import jet.dataengine.api.expression.IExpression;
import jet.formula.FormulaInfo;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptDataSource;
import jet.report.filter.JetFilterExpression;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Hierarchy;
import jet.universe.businesslogic.impl.Measure;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;

public class JetObject {

	public boolean bEditable;

	public JetUProcParameter columnName;

	public JetBoolean exp2;

	public Property fieldType;

	public JetUProcParameter format;

	public JetUProcParameter groupBy;

	public JetUnitNumber height;

	public int iNIsColumn;

	public JetUProcParameter param;

	public String sNMainColumn;

	public String sNSubColumn;

	public JetBoolean selectType;

	public JetUnitNumber width;

	/** The properties by name (each property lists itself here), the parent and the instance name. */
	private final Hashtable<String, JetProperty> properties = new Hashtable<String, JetProperty>();

	private Object parent;

	private String instName;

	public JetObject() {
	}

	public Object GetQueryByResourceName(String string) {
		return null;
	}

	public void InitAfterCreate() {
	}

	public boolean IsDefaultDB() {
		return false;
	}

	public boolean IsMappingNameExist(String string) {
		return false;
	}

	public void add(Object object) {
	}

	public JetObject add(JetObject jetObject, int i) {
		return null;
	}

	public void addAggregation(Aggregation aggregation) {
	}

	public void addCategory(Category category) {
	}

	public void addChild(Hierarchy hierarchy) {
	}

	public void addDetail(DTInformation dTInformation) {
	}

	public void addDimension(Dimension dimension) {
	}

	public void addGroup(Group group) {
	}

	public void addMeasure(Measure measure) {
	}

	public void afterInit() {
	}

	public void beforeSave(JetUUniverse jetUUniverse, ResourceStore resourceStore) {
	}

	public boolean canSummary() {
		return false;
	}

	// The values of the second object's properties go to the first's properties of the same names.
	public static void copyProperties(Object object, Object object2) {
		for (Object e : ((JetObject) object2).getProperties().entrySet()) {
			JetProperty to = ((JetObject) object).getProperties().get(((java.util.Map.Entry) e).getKey());
			if (to != null)
				to.set(((JetProperty) ((java.util.Map.Entry) e).getValue()).getObject());
		}
	}

	public static void copyProperties(JetObject jetObject, Hashtable hashtable, Hashtable hashtable2, boolean b) {
	}

	/**
	 * deepDup gives null in this stub, where the engine's class returns a deep copy of the object
	 * and its children.
	 */
	public JetObject deepDup() {
		return null;
	}

	public JetObject deepDupWithoutCopyProperties(Hashtable hashtable, Hashtable hashtable2, boolean b) {
		return null;
	}

	public JetObject deepDupWithoutCopyProperties(Hashtable hashtable, Hashtable hashtable2, boolean b, boolean b2) {
		return null;
	}

	public void delete() {
	}

	/**
	 * dup likewise gives null here instead of a copy of the object.
	 */
	public Object dup() {
		return null;
	}

	public String get() {
		return null;
	}

	public Object get(String string) {
		return null;
	}

	public String getBinding() {
		return null;
	}

	public String getBlColumnName() {
		return null;
	}

	public List getBoundFieldNames() {
		return null;
	}

	public Object getByDisplayName(String string) {
		return null;
	}

	public IntKeyHashtable getChangByF() {
		return null;
	}

	public String getChangeByObjectName() {
		return null;
	}

	public Vector getChildren() {
		return null;
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public <R> R getContent() {
		return null;
	}

	public RptRenderer getCurrentUsedRenderer() {
		return null;
	}

	public JetUDatabase getDatabase() {
		return null;
	}

	public <R> R getDefinition() {
		return null;
	}

	public String getDispName() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public Object getEditableProperties() {
		return null;
	}

	public int getFieldType() {
		return 0;
	}

	public FormulaInfo getFormulaInfo() {
		return null;
	}

	public String getGroupByFld() {
		return null;
	}

	/** The instance name: the one set, else the resource name. */
	@SuppressWarnings("unchecked")
	public <R> R getInstName() {
		return (R) (instName != null ? instName : getResourceName());
	}

	public String getInstNameDirectly() {
		return null;
	}

	public String getInstancePrefix() {
		return null;
	}

	public JetFilterExpression getJFilterExpression() {
		return null;
	}

	public JetRptMode getJetRptMode() {
		return null;
	}

	public Vector getList() {
		return null;
	}

	public String getName() {
		return null;
	}

	public JetObject getObject() {
		return null;
	}

	public <R> R getPagePanel() {
		return null;
	}

	public JetContainable getParent() {
		return parent instanceof JetContainable ? (JetContainable) parent : null;
	}

	public Hashtable getPrimProp() {
		return null;
	}

	public Hashtable<String, JetProperty> getProperties() {
		return properties;
	}

	public jet.util.Propertiable getPropertyByName(String string) {
		return nameToProperty(string);
	}

	public HashVector getPropertyGroups() {
		return null;
	}

	public jet.convert.PropInfo getPropertyValue(String string) {
		return null;
	}

	public String getQualifyDisplayName() {
		return null;
	}

	/** The parent's qualify name, a dot and the instance name; the root's is its instance name. */
	@SuppressWarnings("unchecked")
	public <R> R getQualifyName() {
		String own = getInstName();
		return (R) (parent instanceof JetObject ? ((JetObject) parent).getQualifyName() + "." + own : own);
	}

	public JetUQuery getQuery() {
		return null;
	}

	public Vector getRefAllFormuFld() {
		return null;
	}

	public Vector getRefDbFld() {
		return null;
	}

	public Vector getRefFormuFld() {
		return null;
	}

	public Vector getRefObjects() {
		return null;
	}

	public Vector getRefParamFld() {
		return null;
	}

	public String getResourceName() {
		return null;
	}

	public static JetObject getRoot(JetObject jetObject) {
		while (jetObject != null && jetObject.parent instanceof JetObject) {
			jetObject = (JetObject) jetObject.parent;
		}
		return jetObject;
	}

	public JetRptFormula getRptFormula() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}

	public JetUTableView getTable() {
		return null;
	}

	public int getUseTypeValue() {
		return 0;
	}

	public <R> R getValue() {
		return null;
	}

	public Vector getWhereFormulas() {
		return null;
	}

	public boolean handleEvent(Event event) {
		return false;
	}

	public int intValue() {
		return 0;
	}

	public boolean isBlank() {
		return false;
	}

	public boolean isChangeByOther() {
		return false;
	}

	public boolean isGroupBy(String string) {
		return false;
	}

	public JetProperty nameToProperty(Object object) {
		return object == null ? null : properties.get(object.toString());
	}

	public void put(String string, JetUQuery jetUQuery) {
	}

	public void remove(Object object) {
	}

	public void set(Object object) {
	}

	public void setEditFlag(int i) {
	}

	public void setEditable() {
	}

	public void setExpression(String string) {
	}

	public void setInstName(String string) {
		instName = string;
	}

	public void setJoinCondition(IExpression iExpression) {
	}

	public void setObject(JetRptDataSource jetRptDataSource) {
	}

	public void setParameter(ParamDesc paramDesc) {
	}

	/** A containable parent goes through setParent(JetContainable), which subclasses extend. */
	public void setParent(Object object) {
		if (object == null || object instanceof JetContainable) {
			setParent((JetContainable) object);
		} else {
			parent = object;
		}
	}

	public void setParent(JetContainable jetContainable) {
		parent = jetContainable;
	}

	public void setParentDirectly(Object object) {
		parent = object;
	}

	public void setResourceName(String string) {
	}

	public String[] toStringArray() {
		return null;
	}
}
