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
import jet.util.Propertiable;
import jet.util.image.ImageResource;

public class JetRptObject extends ConditionalFormatable {

	public jet.controls.JetString blColumnName;

	public JetUProcParameter blOrderBy;

	public Vector blSortBy;

	public JetUProcParameter groupType;

	public JetProperty selectN;

	public FormatProperty selectStartPosition;

	public JetEnumeration selectType;

	public jet.controls.JetNumber sortOrder;

	public jet.controls.JetString styleName;

	public JetUnitNumber x;

	public JetUnitNumber y;

	public JetRptObject() {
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

	public int getIndex() {
		return 0;
	}

	public <R> R getInstName() {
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

	public JetContainable getParent() {
		return null;
	}

	public Propertiable getPropertyByName(String string) {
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

	public JetObject nameToObject(String string) {
		return null;
	}
}
