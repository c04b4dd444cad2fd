// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import chart.ChartDefinition;
import java.awt.Color;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.reportLogic.objectInfo.AbstractGroupInfo;
import jet.universe.JetUProcParameter;
import jet.util.image.ImageResource;

// A field (JetRptField) is a leaf: every other kind of report object is a container (JetContainable).
public class JetRptObject extends ConditionalFormatable implements jet.datastream.DSTemplatible {

	// The report tree: each object keeps its children in order, its parent and its instance name.
	private final Vector kids = new Vector();

	private Object parentObj;

	private String instName;

	public jet.controls.JetString blColumnName;

	public JetUProcParameter blOrderBy;

	public Vector blSortBy;

	public JetUProcParameter groupType;

	public JetProperty selectN;

	public FormatProperty selectStartPosition;

	public JetEnumeration selectType;

	public jet.controls.JetNumber sortOrder;

	public jet.controls.JetString styleName;

	/** Whether the web viewer shows the object (the viewers count a missing one as shown). */
	public jet.controls.JetBoolean exportToDHTML = new jet.controls.JetBoolean(this, "ExportToDHTML", true);

	public JetUnitNumber x;

	public JetUnitNumber y;

	// Every report object has a place and a size, in report units.
	public JetRptObject() {
		x = new JetUnitNumber(this, "X");
		y = new JetUnitNumber(this, "Y");
		width = new JetUnitNumber(this, "Width");
		height = new JetUnitNumber(this, "Height");
		styleName = new jet.controls.JetString(this, "Style");
	}

	public <R> R getAggInfo() {
		return null;
	}

	public String getAlt(JRObjectResult jRObjectResult) {
		return null;
	}

	public <R> R getArtificialDataType() {
		return null;
	}

	public Color getBackground(JRObjectResult jRObjectResult) {
		return null;
	}

	public DSTemplatible getBasedArea() {
		return null;
	}

	public String getBelongFormInstName() {
		return null;
	}

	public int getBorderWidth(JRObjectResult jRObjectResult) {
		return 0;
	}

	public int getBottomAttachPosX(JRObjectResult jRObjectResult) {
		return 0;
	}

	public int getBottomAttachPosY(JRObjectResult jRObjectResult) {
		return 0;
	}

	public <R> R getCategoryGropInfo() {
		return null;
	}

	public ChartDefinition getChartDefinition() {
		return null;
	}

	public String getColumnName(JRObjectResult jRObjectResult) {
		return null;
	}

	public int getDepth(JRObjectResult jRObjectResult) {
		return 0;
	}

	public String getDisplayName() {
		return null;
	}

	public boolean getEmbedded(JRObjectResult jRObjectResult) {
		return false;
	}

	public List getFilterEntries() {
		return null;
	}

	public Vector getGroupPanels() {
		return null;
	}

	public IExpression getIExpression() {
		return null;
	}

	public ImageResource getImg(JRObjectResult jRObjectResult) {
		return null;
	}

	public boolean getInvisible(JRObjectResult jRObjectResult) {
		return false;
	}

	public boolean getIsXHeader(JRObjectResult jRObjectResult) {
		return false;
	}

	public int getLineWidth(JRObjectResult jRObjectResult) {
		return 0;
	}

	public JetLink getLinkProperty() {
		return null;
	}

	public <R> R getMotionGropInfo() {
		return null;
	}

	public int getObjectType() {
		return 0;
	}

	public JetRptObject getPage() {
		return null;
	}

	public <R> R getSeriesGropInfo() {
		return null;
	}

	public boolean getShadow(JRObjectResult jRObjectResult) {
		return false;
	}

	public boolean getShowBorder(JRObjectResult jRObjectResult) {
		return false;
	}

	public JetRptTitleTextField getTitleObject() {
		for (Object o : kids)
			if (o instanceof JetRptTitleTextField)
				return (JetRptTitleTextField) o;
		return null;
	}

	public int getTopAttachPosX(JRObjectResult jRObjectResult) {
		return 0;
	}

	public int getTopAttachPosY(JRObjectResult jRObjectResult) {
		return 0;
	}

	public boolean getTransWhileToHtml(JRObjectResult jRObjectResult) {
		return false;
	}

	public boolean getWordWrap(JRObjectResult jRObjectResult) {
		return false;
	}

	public int getXIndex() {
		return 0;
	}

	public boolean isEnableConditionalLink() {
		return false;
	}


	public Vector getChildren() {
		return kids;
	}

	public void add(Object object) {
		add((JetObject) object, -1);
	}

	// Inserts at index i; a negative or too large index appends.
	public JetObject add(JetObject child, int i) {
		if (i < 0 || i > kids.size())
			kids.add(child);
		else
			kids.add(i, child);
		child.setParent(this);
		return child;
	}

	public void remove(Object object) {
		if (kids.remove(object) && object instanceof JetObject)
			((JetObject) object).setParent(null);
	}

	public JetObject remove(JetObject jetObject) {
		remove((Object) jetObject);
		return jetObject;
	}

	public JetContainable getParent() {
		return parentObj instanceof JetContainable ? (JetContainable) parentObj : null;
	}

	public void setParent(Object object) {
		parentObj = object;
	}

	public void setParent(JetContainable parent) {
		parentObj = parent;
	}

	public void setParentDirectly(Object object) {
		parentObj = object;
	}

	public String getInstName() {
		return instName;
	}

	public String getInstNameDirectly() {
		return instName;
	}

	public void setInstName(String string) {
		instName = string;
	}

	public int getIndex() {
		return 0;
	}

	public int getIndexInChildren() {
		JetContainable p = getParent();
		return p == null ? -1 : p.getChildren().indexOf(this);
	}

	// The object of this subtree (this one included) with the given instance name.
	public JetObject nameToObject(String name) {
		if (name == null)
			return null;
		if (name.equals(instName))
			return this;
		for (Object o : kids) {
			JetObject found = o instanceof JetRptObject ? ((JetRptObject) o).nameToObject(name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	// A copy of this object and its subtree, with the same names.
	public JetObject deepDup() {
		return jet.reportset.RptXml.copy(this);
	}

	// A copy of this object's properties, without children or name.
	public Object dup() {
		try {
			JetRptObject copy = getClass().getDeclaredConstructor().newInstance();
			for (java.util.Map.Entry<String, JetProperty> p : getProperties().entrySet()) {
				JetProperty target = copy.getProperties().get(p.getKey());
				if (target != null && p.getValue().getObject() != null)
					target.set(p.getValue().getObject());
			}
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
