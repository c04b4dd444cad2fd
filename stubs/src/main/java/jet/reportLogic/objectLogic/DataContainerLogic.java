// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class DataContainerLogic extends CrosstabLogic {

	public DataContainerLogic() {
	}

	// Removes the container's filter of the type.
	public void clearBrowserIExpression(IDataContainer iDataContainer, int i) {
		setBrowserJetFilterExpression(iDataContainer, null, i);
	}

	// A table made from a table info, without title.
	public JetRptNewTable createTable(TableInfo tableInfo) {
		return (JetRptNewTable) new jet.reportLogic.builder.CreateTableActionBuilder(tableInfo, null).build().doAction().get(0);
	}

	public void fireDataResourceTypeChanged(JetRptReportBody jetRptReportBody, QueryInfo queryInfo, QueryInfo queryInfo2) {
	}

	public Object getAvailableFormuleListForLink(JetUUniverse jetUUniverse, DataSet dataSet, JetRptReport jetRptReport) {
		return null;
	}

	public List getAvailableParameterListForLink(JetUUniverse jetUUniverse, DataSet dataSet) {
		return null;
	}

	public List getAvailableRscListForConditionFM(JetUUniverse jetUUniverse, JetRptField jetRptField, boolean b) {
		return null;
	}

	public <R> R getAvailableRscListForLink(JetUUniverse jetUUniverse, JetRptObject jetRptObject, boolean b) {
		return null;
	}

	public IDataContainer getBindDataContainer(JetObject jetObject) {
		return getDataContainer(jetObject, false);
	}

	// The container's filter of the type as the engine's condition, made by its factories.
	public Object getBrowserIExpression(IDataContainer iDataContainer, int i) {
		JetFilterExpression filter = getBrowserJetFilterExpression(iDataContainer, i);
		return filter == null ? null : toIExpression(new org.json.JSONArray(filter.expression.get()));
	}

	// A condition or operand of a filter's JSON (see JetFilterExpression).
	private static Object toIExpression(Object o) {
		IExpressionFactory ef = ExpressionFactoryCreator.getIExpressionFactory();
		if (o instanceof String) {
			String s = (String) o;
			return s.length() > 1 && s.startsWith("'") && s.endsWith("'") ? ef.createConstant(s.substring(1, s.length() - 1)) : ef.createReference(s);
		}
		org.json.JSONArray a = (org.json.JSONArray) o;
		if (a.length() == 0 || !(a.get(0) instanceof Number)) { // a list
			IVariableList list = ef.createVariableList(null);
			for (Object item : a)
				list.addConstant((IConstant) toIExpression(item));
			return list;
		}
		Object[] parts = new Object[a.length() - 1];
		for (int k = 1; k < a.length(); k++)
			parts[k - 1] = toIExpression(a.get(k));
		int op = a.getInt(0);
		IOperatorFactory of = ExpressionFactoryCreator.getIOperatorFactory();
		switch (op) {
		case -2125463550: // AND
		case -2125463548: // OR
			return ef.createMultiLogicExp(of.createMultiLogicOp(op), java.util.Arrays.copyOf(parts, parts.length, IExpression[].class));
		case 290455553: // NOT
			return ef.createSingleLogicExp((ISingleLogicOperator) of.createNotOp(), (IBooleanExpression) parts[0]);
		case 288358401: // ISNULL
		case 288358402: // NOT ISNULL
			return ef.createSingleConditionExp(of.createSingleConsitionOp(op), parts[0]);
		case 1093664769: // BETWEEN
		case 1093664770: // NOT BETWEEN
			return ef.createTripleConditionExp(of.createTripleConditionOp(op), parts[0], parts[1], parts[2]);
		}
		return ef.createBinaryConditionExp(of.createBinaryConditionOp(op), parts[0], (IVariableExpression) parts[1]);
	}

	// The container's filter of the type: a filter expression among its children.
	public JetFilterExpression getBrowserJetFilterExpression(IDataContainer iDataContainer, int i) {
		java.util.Vector kids = iDataContainer.getChildren();
		for (Object c : kids != null ? kids : new java.util.Vector())
			if (c instanceof JetFilterExpression && ((JetFilterExpression) c).filterType.get() == i)
				return (JetFilterExpression) c;
		return null;
	}

	// The nearest data container above the object (the object itself first when b is false).
	public IDataContainer getDataContainer(JetObject jetObject, boolean b) {
		Object o = b ? jetObject.getParent() : jetObject;
		while (o != null && !(o instanceof IDataContainer))
			o = ((JetObject) o).getParent();
		return (IDataContainer) o;
	}

	public int getDataContainerType(IDataContainer iDataContainer) {
		return 0;
	}

	public List getDataContainersUseResource(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string, boolean b) {
		return null;
	}

	public int getDataControlType(JetRptObject jetRptObject, Object object) {
		return 0;
	}

	// The field showing the group's value (type 9) in the group's own header.
	public JetRptSystemField getGroupName(JetRptTableGroup jetRptTableGroup) {
		for (Object row : jetRptTableGroup.getChildren())
			if (row instanceof jet.report.table.JetRptTableGroupHeader) {
				List fields = new java.util.ArrayList();
				ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((JetRptObject) row, JetRptSystemField.class, fields);
				for (Object f : fields)
					if (((JetRptSystemField) f).getFieldType() == 9)
						return (JetRptSystemField) f;
			}
		return null;
	}

	public IExpression getIExpression(IDataContainer iDataContainer) {
		return null;
	}

	// What a table shows, read back from it: its groups (outermost first) on their fields, the detail's
	// fields (shown under the header's labels of their columns) and its sorts.
	public TableInfo getTableInfo(JetUUniverse jetUUniverse, JetRptNewTable jetRptNewTable) {
		TableInfo info = new TableInfo(jetUUniverse, jetRptNewTable.getDataSet(), null, null);
		info.setInheritDataSet(jetRptNewTable.isInheritDataSet());
		info.setStyle(jetRptNewTable.styleName.get());
		java.util.Map<Integer, String> labels = new java.util.HashMap<Integer, String>();
		Object holder = info;
		for (JetRptObject o = jetRptNewTable; o != null;) {
			JetRptObject next = null;
			for (Object c : o.getChildren()) {
				if (c instanceof jet.report.table.JetRptTableHeader)
					for (Object cell : ((JetRptObject) c).getChildren())
						for (Object t : ((JetRptObject) cell).getChildren())
							if (t instanceof jet.report.JetRptTextField)
								labels.put(((jet.report.table.JetRptTableCell) cell).getXIndex(), ((jet.report.JetRptTextField) t).text.get());
				if (c instanceof JetRptTableGroup) {
					JetRptTableGroup g = (JetRptTableGroup) c;
					jet.reportLogic.objectInfo.GroupInfo gi = new jet.reportLogic.objectInfo.GroupInfo(g.blColumnName.get(), null, g.sortType.intValue());
					if (holder instanceof TableInfo)
						((TableInfo) holder).addChild(gi);
					else
						((jet.reportLogic.objectInfo.GroupInfo) holder).addChild(gi);
					holder = gi;
					next = g;
				} else if (c instanceof jet.report.table.JetRptTableDetail) {
					jet.reportLogic.objectInfo.DetailInfo detail = new jet.reportLogic.objectInfo.DetailInfo(new java.util.Vector(), false, false, false);
					for (Object cell : ((JetRptObject) c).getChildren())
						for (Object f : ((JetRptObject) cell).getChildren())
							if (f instanceof jet.report.JetRptDBField) {
								jet.report.JetRptDBField field = (jet.report.JetRptDBField) f;
								String label = labels.get(((jet.report.table.JetRptTableCell) cell).getXIndex());
								detail.addDisplayInfo(new jet.reportLogic.objectInfo.DisplayFieldInfo(field.blColumnName.get(), null,
										label != null ? label : field.displayName.get(), null));
							}
					if (holder instanceof TableInfo)
						((TableInfo) holder).addChild(detail);
					else
						((jet.reportLogic.objectInfo.GroupInfo) holder).addChild(detail);
				}
			}
			o = next;
		}
		java.util.Vector<jet.reportLogic.objectInfo.SortInfo> sorts = new java.util.Vector<jet.reportLogic.objectInfo.SortInfo>();
		String sortBy = jetRptNewTable.sortInfos.get();
		for (String sort : sortBy == null ? new String[0] : sortBy.split(";"))
			sorts.add(new jet.reportLogic.objectInfo.SortInfo(sort.substring(0, sort.lastIndexOf(':')), Integer.parseInt(sort.substring(sort.lastIndexOf(':') + 1))));
		info.setSortInfos(sorts);
		return info;
	}

	public DataSet getUsedDataSet(Object object) {
		return ((IDataContainer) object).getBindedDataSet();
	}

	// A data container with a data set of its own (not inherited from the container it is in).
	public boolean isBindDataContainer(JetObject jetObject) {
		return jetObject instanceof IDataContainer && !((IDataContainer) jetObject).isInheritDataSet()
				&& ((IDataContainer) jetObject).getBindedDataSet() != null;
	}

	public boolean isBlankDataContainer(IDataContainer iDataContainer) {
		return false;
	}

	public void setBrowserIExpression(IDataContainer iDataContainer, IExpression iExpression, int i) {
	}

	// The filter becomes the container's filter of the type, in place of the one it had; none removes that.
	public void setBrowserJetFilterExpression(IDataContainer iDataContainer, JetFilterExpression jetFilterExpression, int i) {
		JetFilterExpression old = getBrowserJetFilterExpression(iDataContainer, i);
		if (old != null)
			ObjectLogicFactory.getBasicComponentLogic().remove(old);
		if (jetFilterExpression != null) {
			jetFilterExpression.filterType.set(i);
			ObjectLogicFactory.getBasicComponentLogic().add(iDataContainer, jetFilterExpression);
		}
	}

	public void setSortContainer(IDataContainer iDataContainer, JetRptSortContainer jetRptSortContainer) {
	}
}
