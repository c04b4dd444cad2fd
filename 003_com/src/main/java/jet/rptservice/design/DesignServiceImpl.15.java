package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.formula.FormulaInfo;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptColAttr;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.util.ReportFormat;
import jet.util.ScheduleTools;

public class DesignServiceImpl implements DesignService {
	/**
	 * Splits the given business view element names by the kind of their resource.
	 * 
	 * @return index 0: the formula names, index 1: the db field names.
	 */
	private List[] doAction(JetUUniverse uUniverse, JetRptReport rptReport, DataSet dataSet, Vector elementNames) {
		// Elements that do not resolve to a DataElementInfo, or whose entity is neither a db field
		// nor a formula, appear in neither list.
		Vector[] ret = new Vector[2];
		Vector dbFields = new Vector();
		Vector fmls = new Vector();
		for (int i = 0; i < elementNames.size(); i++) {
			String elementName = (String) elementNames.elementAt(i);
			// Resolved with no report view, unlike the other lookups here.
			BLNode node = exportToPDF(uUniverse, null, dataSet, elementName);
			if (node instanceof DataElementInfo) {
				JetUResourceEntity entity = doConvertDataContainerToBV(uUniverse, rptReport, dataSet,
						(DataElementInfo) node);
				if (entity instanceof JetUDBField)
					dbFields.add(elementName);
				else if (entity instanceof JetUFormulaInterface)
					fmls.add(elementName);
			}
		}
		ret[0] = fmls;
		ret[1] = dbFields;
		return ret;
	}

	/**
	 * Builds the DisplayName of one resource of the data set.
	 * 
	 * @return null when the resource can not be found or can not be used.
	 */
	private DisplayName doActionWithOutParamCheck(JetUUniverse uUniverse, DataSet dataSet, IDataContainer container,
			String elementName, boolean isBlMode, ReportViewCenter rvCenter, Hashtable formulaValueList)
			throws JRScheduleException {
		DisplayName name = new DisplayName();
		doGoTo(uUniverse, dataSet, name);
		String mappingName = "";
		BLNode node = null;
		JetUResourceEntity entity = null;
		if (isBlMode) {
			name.setBlColumnName(elementName);
			node = exportToPDF(uUniverse, rvCenter.getReportView(), dataSet, elementName);
			// If the node is missing or is not a DataElementInfo, mappingName stays "" and entity
			// stays null, so null is returned below.
			if (node != null && (node instanceof DataElementInfo)) {
				name.setBlDisplayName(((DataElementInfo) node).getDisplayName());
				mappingName = ((DataElementInfo) node).getRefMappingName();
				if (node instanceof JetRptFlyFormula)
					name.setNameType(6);
				else if (node instanceof JetRptFlyMeasure)
					name.setNameType(7);
				else if (((DataElementInfo) node).getElementType() == 4)
					name.setNameType(3);
				else if (((DataElementInfo) node).getElementType() == 5)
					name.setNameType(5);
				else if (((DataElementInfo) node).getElementType() == 7)
					name.setNameType(4);

				entity = doConvertDataContainerToBV(uUniverse, rvCenter.getReportView(), dataSet,
						(DataElementInfo) node);
			}
			name.setNode(node);
		} else {
			mappingName = elementName;
			// Outside BL mode the element name is the mapping name and is looked up directly in
			// the database of the data set's source.
			entity = uUniverse.getDatabase(dataSet.getDataSourceName()).getResourceByName(mappingName);
		}

		if (entity != null)
			name.setOriginalMappingName(entity.getResourceName());

		// Upper-cased here because callers compare getMappingName() against the container's
		// referenced mapping fields, and the match in doGoUp ignores case anyway.
		if (mappingName != null)
			mappingName = mappingName.toUpperCase();
		name.setMappingName(mappingName);

		Vector dataFormat = ObjectLogicFactory.getDataSetLogic().getDataFormat(entity, null);
		name.setDataFormat(dataFormat);
		// Runs before the entity null check, so display name, sort, search, filter and drill flags
		// are copied from the column attributes even for a resource that then yields null.
		doGoUp(dataSet, container, mappingName, name, rvCenter, dataFormat, formulaValueList);

		if (entity == null) {
			JRLog.error(3, 3215003, new CannotFindEntity(mappingName));
			return null;
		}

		if (entity instanceof JetUFormulaInterface) {
			FormulaInfo formulaInfo = ((JetUFormulaInterface) entity).getFormulaInfo();
			// A formula without parse info, or one that failed to parse, is left out.
			if (formulaInfo == null || !formulaInfo.parseOK)
				return null;
		}

		if (changeSpecialPath(entity))
			return null;

		int sqlType = doGoToDetail(entity);
		name.putResourceProperties(ObjectLogicFactory.getDataSetLogic().getResourceEntityStyleProperties(entity));
		// The base type stays the entity's own SQL type. In BL mode a measure's reported type is
		// replaced by the result type of its aggregate function.
		name.setBaseSqlType(sqlType);
		// a measure takes the sql type of its aggregate function
		if (isBlMode && node instanceof MeasureInfo)
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(((MeasureInfo) node).getAggFunction(),
					sqlType);
		name.setSqlType(sqlType);

		if (!isBlMode) {
			// JetUParameter is tested first, so a parameter keeps type 8 even if it also matches a
			// later check.
			if (entity instanceof JetUParameter)
				name.setNameType(8);
			else if (entity instanceof JetUDBField)
				name.setNameType(0);
			else if (entity instanceof JetUSummary)
				name.setNameType(1);
			else if (entity instanceof JetUFormula)
				name.setNameType(2);
		}
		return name;
	}

	private JetUResourceEntity doConvertDataContainerInReport(JetUUniverse uUniverse, JetRptReport rptReport,
			QueryInfo queryInfo, String elementName, boolean isChinese) {

		Scope scope = new Scope(rptReport, uUniverse, ScheduleTools.getAvailableQueryInfo(queryInfo, uUniverse));
		return scope.getResourceEntity(elementName, isChinese);
	}

	private JetUResourceEntity doConvertDataContainerToBV(JetUUniverse uUniverse, JetRptReport rptReport,
			DataSet queryInfo, DataElementInfo dataEleInfo) {

		Scope scope = new Scope(rptReport, uUniverse, ScheduleTools.getAvailableQueryInfo(queryInfo.getQueryInfo(), uUniverse));
		return doGoDown(scope, dataEleInfo);
	}

	private JetUResourceEntity doGoDown(Scope scope, DataElementInfo dataEleInfo) {
		if (dataEleInfo == null)
			return null;
		
		return scope.getResourceEntity(dataEleInfo);
	}

	private void doGoTo(JetUUniverse uUniverse, DataSet dataSet, DisplayName name) {
		if (dataSet == null)
			return;

		name.setQueryInfo(dataSet.getQueryInfo());
	}

	private int doGoToDetail(JetUResourceEntity resourceEntity) {
		return ObjectLogicFactory.getDataSetLogic().getDataSqlType(resourceEntity);
	}

	private void doGoUp(DataSet dataSet, IDataContainer container, String elementName, DisplayName name,
			ReportViewCenter rvCenter, List dataFormat, Hashtable formulaValueList) throws JRScheduleException {
		Tools.logTrace(6, "DesignServiTools.logTraceolAttributeInfo()...");

		Vector colAttrs = null;
		// Attributes specific to the container win over the data set's own attributes. With
		// neither, the loop does not run and the flags on name keep their defaults.
		if (container != null && dataSet.hasDisplayName(container))
			colAttrs = dataSet.getResourceAttrs(container);
		else if (dataSet.hasDisplayName())
			colAttrs = dataSet.getResourceAttrs();

		for (int cnt = 0; colAttrs != null && cnt < colAttrs.size(); cnt++) {
			JetRptColAttr colAttr = (JetRptColAttr) colAttrs.elementAt(cnt);
			if (elementName.compareToIgnoreCase(colAttr.resourceName.get()) != 0)
				continue;

			int disNameNum = 1;
			String disName = null;
			// A display name driven by another object is read from the last value collected for
			// that object, under its upper-cased name. It is set only for CHAR, VARCHAR or
			// LONGVARCHAR values; otherwise, or when formulaValueList is null, disName stays null.
			if (colAttr.displayName.isChangeByOther()) {
				JRptSetEngine rptSetEngine = rvCenter.getReportViewEngine().getRptSetEngine();

				Vector v = null;
				if (formulaValueList != null) {
					String name1 = colAttr.displayName.getChangeByObjectName().toUpperCase();
					v = (Vector) formulaValueList.get(name1);
				}
				if (v != null && v.size() > 0) {
					DbValue tempObj = (DbValue) v.get(v.size() - 1);
					Locale locale = rptSetEngine.getLocale();
					Vector tempObj1 = ReportFormat.getMoreFormat(DbValue.CHAR_DESC);
					if (tempObj.desc.getSqlType() == Types.VARCHAR || tempObj.desc.getSqlType() == Types.CHAR
							|| tempObj.desc.getSqlType() == Types.LONGVARCHAR) {
						disName = ReportFormat.getOneFormat(tempObj.desc.getSqlType(), (String) tempObj1.get(0),
								locale).format(tempObj);
					}
				}
			} else {
				disName = colAttr.displayName.get();
			}

			name.setDisplayName(disName);
			name.setCanSort(colAttr.sort.get());
			name.setCanSearch(colAttr.search.get());
			name.setCanFilter(colAttr.filter.get());
			// Drill is never offered when the data set type is 3, whatever the column attribute
			// says.
			name.setCanGoto(colAttr.drill.get() && dataSet.getDatasetType() != 3);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "displayName: " + disName + " setCanGoto: " + colAttr.drill.get() + " && "
						+ (dataSet.getDatasetType() != 3));

			// Only the first attribute whose resource name matches is used.
			break;
		}

		Tools.logTrace(6, "End of DesignServiceImpl.setColAttributeInfo().");
	}

	/**
	 * get the DisplayName and the relative informations in the component.
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param compName
	 * @return
	 * @throws JRScheduleException
	 */
	public DisplayNameInformation getDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String userId) throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignServiceImpl.getDisplayNameInfomationInComponent()..., rptSetId: " + rptSetId + " rptName: "
							+ rptName + " compName: " + compName + " engineKeyword: " + userId);

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		rvCenter = continueRunForFilterControl(rvCenter, userId);
		JetUUniverse uUniverse = getAllRptDBFields(rvCenter);

		JetObject temp = rvCenter.getReportView().nameToObject(compName);
		IDataContainer dataContainer = ReportTools.getDataContainer((JetRptObject) temp, true);

		DataContainerInfoFactory factory2 = DataContainerInfoFactory.newInstance();
		DataContainerInfo dcInfo = factory2.createDataContainerInfo(uUniverse, null, (JetObject) dataContainer, true,
				true, true);

		Vector dbs = null;
		Vector fmls = null;

		DataSet dataSet = ReportTools.getDataSet((JetRptObject) rvCenter.getReportView().nameToObject(compName));

		DisplayNameInformation dnInfo = new DisplayNameInformation();
		// Without a data set an empty DisplayNameInformation is returned.
		if (dataSet == null)
			return dnInfo;
		if (dataSet.hasDisplayName())
			dnInfo.setActionLimitedByDisplayName(true);
		else
			dnInfo.setActionLimitedByDisplayName(false);

		dnInfo.setAlphabeticOrder(dataSet.isAlphabeticOrder());
		boolean isBlMode = dataSet.fromBl();
		Hashtable ele = doPropetyTransmission(uUniverse, rvCenter, dcInfo, new int[] { 0, 1 }, isBlMode);
		// Keys 0 and 1 match the types requested above: 0 holds db field names, 1 holds formula
		// names.
		dbs = (Vector) ele.get(0);
		fmls = (Vector) ele.get(1);

		JRptSetEngine rptSetEngine = rvCenter.getReportViewEngine().getRptSetEngine();
		Hashtable formulaValueList = null;
		// Only objects that drive display names are evaluated, so formulaValueList holds values
		// just for them.
		Vector fVs = equals(dataSet);
		try {
			formulaValueList = GetValueTools.getFormulaValueList(rptSetEngine, dataSet,
					(String[]) fVs.toArray(new String[0]), 0, 1);
		} catch (DSException exp) {
			throw new JRScheduleException(exp);
		}

		Hashtable classes = ResourceTool.classfyFmlNames(uUniverse, dataSet.getQueryInfo(), fmls);

		// Only formulas classified under 104 are listed; formulas in other classes get no
		// DisplayName.
		Vector fmlsWithoutPara = (Vector) classes.get(new Integer(104));

		List containers = dcInfo.getDataContainerReferencedMappingFlds(true);

		DisplayName disName;
		if (dbs != null) {
			for (int i = 0; i < dbs.size(); i++) {
				disName = doActionWithOutParamCheck(uUniverse, dataSet, dataContainer, (String) dbs.elementAt(i),
						isBlMode, rvCenter, formulaValueList);
				if (disName != null) {
					dnInfo.addDisplayName(disName);
					if (!containers.contains(disName.getMappingName()))
						disName.setIsDataContainerResource(false);
				}
			}
		}

		if (fmlsWithoutPara != null) {
			for (int i = 0; i < fmlsWithoutPara.size(); i++) {
				disName = doActionWithOutParamCheck(uUniverse, dataSet, dataContainer,
						(String) fmlsWithoutPara.elementAt(i), isBlMode, rvCenter, formulaValueList);
				if (disName != null) {
					if (!containers.contains(disName.getMappingName()))
						disName.setIsDataContainerResource(false);

					dnInfo.addDisplayName(disName);
				}
			}
		}

		JetRptReport rptReport = JetRptReport.getReport((JetObject) dataContainer);
		Scope scope = new Scope(uUniverse, rptReport, dataSet);
		List formugfs = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyFormulaList(scope);
		for (Iterator i = formugfs.iterator(); i.hasNext();) {
			JetRptAbstractFormula absFormula = (JetRptAbstractFormula) i.next();
			if (!(absFormula instanceof JetRptFlyFormula))
				continue;

			JetRptFlyFormula formug = (JetRptFlyFormula) absFormula;
			// An on-the-fly formula is included only when getActionRst accepts its qualified
			// display name and its formula type is 104.
			if (!getActionRst(uUniverse, rvCenter.getReportView(), formug.getQualifiedDisplayName(), true))
				continue;

			JetUFormula formu = (JetUFormula) formug.getJetUFormula();
			int formuType = ReportTools.getFormulaType(uUniverse, dataSet.getDataSourceName(), formu);
			if (formuType != 104)
				continue;

			disName = doActionWithOutParamCheck(uUniverse, dataSet, dataContainer, formug.getQualifiedDisplayName(),
					isBlMode, rvCenter, formulaValueList);
			if (disName != null)
				disName.setDisplayName(formug.getQualifiedDisplayName());

			dnInfo.addDisplayName(disName);
		}

		// A group panel that is not the report panel also lists its break names, which are always
		// resolved outside BL mode.
		if ((temp instanceof JetRptGroupPanel) && !(temp instanceof JetRptReportPanel)) {
			Hashtable result = checkOnTheFlyFormulaGrammar(uUniverse, (JetRptDataSet) dataSet);
			String[] breakNames = checkBreakNameValidationInTemplate((JetRptGroupPanel) temp, result);
			for (int i = 0; i < breakNames.length; i++)
				dnInfo.addDisplayName(doActionWithOutParamCheck(uUniverse, dataSet, dataContainer, breakNames[i], false,
						rvCenter, formulaValueList));
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End ofDesignServiceImpl.getDisplayNameInfomationInComponent(), return: " + dnInfo);

		return dnInfo;
	}

	/**
	 * this method will call elementAt(...) to get perperties information.
	 * 
	 * @param uUniverse
	 * @param rvCenter
	 * @param dcInfo
	 * @param types
	 * @param isBlMode
	 * @return the properties: Table Key: the types int value, Type Vector value.
	 */
	private Hashtable doPropetyTransmission(JetUUniverse uUniverse, ReportViewCenter rvCenter, DataContainerInfo dcInfo,
			int[] types, boolean isBlMode) {
		Hashtable ret = elementAt(uUniverse, rvCenter.getReportView(), dcInfo, types, isBlMode);

		// The top container is merged again inside drill; the contains() check during merging
		// keeps its names from being added twice.
		drill(ret, uUniverse, rvCenter, dcInfo, types, isBlMode);
		return ret;
	}

	/**
	 * Walks the container tree depth-first and merges each container's names into baseHt per
	 * requested type.
	 */
	private void drill(Hashtable baseHt, JetUUniverse uUniverse, ReportViewCenter rvCenter, DataContainerInfo dcInfo,
			int[] types, boolean isBlMode) {
		JetRptReport rptReport = rvCenter.getReportView();
		// A container the view center already holds adds no names of its own, but its children are
		// still visited.
		boolean contain = rvCenter.containDataContainer(dcInfo.getDataContainer().getInstNameDirectly());
		if (!contain) {
			Hashtable ht = elementAt(uUniverse, rptReport, dcInfo, types, isBlMode);
			for (int ii = 0; ii < types.length; ii++) {
				Vector rt = (Vector) baseHt.get(types[ii]);
				Vector ot = (Vector) ht.get(types[ii]);
				// An empty or missing list in baseHt is replaced by the child's own Vector
				// instance; otherwise only names not yet present are appended, keeping first-seen
				// order.
				if (rt != null && rt.size() != 0) {
					for (Iterator it = ot.iterator(); it.hasNext();) {
						String name = (String) it.next();
						if (!rt.contains(name))
							rt.add(name);
					}

				} else
					baseHt.put(types[ii], ot);
			}
		}

		Vector children = dcInfo.getChildren();

		for (int t = 0; t < children.size(); t++)
			drill(baseHt, uUniverse, rvCenter, (DataContainerInfo) children.elementAt(t), types, isBlMode);
	}

	/**
	 * 
	 * @param uUniverse
	 * @param rptReport
	 * @param dcInfo
	 * @param types
	 * @param isBlMode
	 * @return the properties: Table Key: the types int value, Type Vector value.
	 */
	private Hashtable elementAt(JetUUniverse uUniverse, JetRptReport rptReport, DataContainerInfo dcInfo, int[] types,
			boolean isBlMode) {
		Hashtable ret = new Hashtable();

		Hashtable tempHash = new Hashtable();
		if (isBlMode) {
			Vector blNames = dcInfo.getBlColumnNames(false);
			for (int i = 0; i < blNames.size(); i++) {
				BLNode node = exportToPDF(uUniverse, rptReport, dcInfo.getDataSet(), (String) blNames.elementAt(i));
				if (node != null && (node instanceof DataElementInfo)) {
					JetUResourceEntity entity = doConvertDataContainerToBV(uUniverse, rptReport, dcInfo.getDataSet(),
							(DataElementInfo) node);
					// Keyed by entity, so several business view names that resolve to the same
					// entity collapse to the first one. Hashtable enumeration order is
					// unspecified, so the BL-mode lists below have no defined order.
					if (entity != null && !tempHash.containsKey(entity))
						tempHash.put(entity, blNames.elementAt(i));
				}
			}
		}

		// dbField
		if (endsWith(types, 0)) {
			Vector dbFields = new Vector();
			if (isBlMode) {
				for (Enumeration it = tempHash.keys(); it.hasMoreElements();) {
					JetUResourceEntity entity = (JetUResourceEntity) it.nextElement();
					if (entity instanceof JetUDBField) {
						dbFields.add(tempHash.get(entity));
					}
				}
			} else {
				dbFields = dcInfo.getDbFields(false);
				// Appends to the Vector returned by getDbFields, and that same Vector is stored as
				// the result.
				dbFields.addAll(dcInfo.getDataSetDbFields(false));
			}
			ret.put(0, dbFields);
		}

		// fmls
		if (endsWith(types, 1)) {
			Vector fmls = new Vector();
			if (isBlMode) {
				for (Enumeration it = tempHash.keys(); it.hasMoreElements();) {
					JetUResourceEntity entity = (JetUResourceEntity) it.nextElement();
					if (entity instanceof JetUFormulaInterface) {
						fmls.add(tempHash.get(entity));
					}
				}
			} else {
				fmls = dcInfo.getFmlNames(false);
				// Appends to the Vector returned by getFmlNames, and that same Vector is stored as
				// the result.
				fmls.addAll(dcInfo.getDataSetFmlNames(false));
			}
			ret.put(1, fmls);
		}

		return ret;
	}

	/**
	 * True when target occurs anywhere in all, not only at the end; an empty array gives false.
	 */
	private boolean endsWith(int[] all, int target) {
		for (int i = 0; i < all.length; i++) {
			if (all[i] == target)
				return true;
		}
		return false;
	}

	/**
	 * Names of the objects that drive column display names, without duplicates, in first-seen
	 * order. Empty when the data set has no resource attributes.
	 */
	private Vector equals(DataSet set) {
		Vector ret = new Vector(0);
		Vector cols = set.getResourceAttrs();
		for (int i = 0; cols != null && i < cols.size(); i++) {
			JetRptColAttr colAttr = (JetRptColAttr) cols.elementAt(i);
			if (colAttr.displayName.isChangeByOther()) {
				String objName = colAttr.displayName.getChangeByObjectName();
				if (!ret.contains(objName))
					ret.add(objName);
			}
		}

		return ret;
	}

	/**
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param compName
	 * @param userId
	 * @return
	 * @throws JRScheduleException
	 */
	@Override
	public Hashtable getTableDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String userId) throws JRScheduleException {
		Hashtable ret = new Hashtable();
		ReportViewCenter rvCenter = continueRunForFilterControl(contains(rptSetId, rptName), userId);

		JetRptReport rptView = rvCenter.getReportView();
		JetUUniverse rptDBFields = getAllRptDBFields(rvCenter);
		boolean isBlMode = false;

		JetObject compObj = rptView.nameToObject(compName);
		IDataContainer container = ReportTools.getDataContainer((JetRptObject) compObj, true);
		// Only tables are handled; any other container gives an empty table.
		if (!(container instanceof JetRptNewTable)) {
			return ret;
		}
		DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(container);
		isBlMode = dataSet == null ? false : dataSet.fromBl();
		Vector allDbField = ((JetRptNewTable) container).getAllDbField();
		DisplayName disName = null;
		for (int j = 0; j < allDbField.size(); j++) {
			JetRptDBField dbField = (JetRptDBField) allDbField.elementAt(j);

			JetRptTableCell cell = null;
			JetObject dbFieldParent = (JetObject) dbField.getParent();
			if (dbFieldParent instanceof JetRptTableCell) {
				cell = (JetRptTableCell) dbFieldParent;
			} else if (dbFieldParent instanceof JetRptParaReplaceElement) {
				dbFieldParent = (JetObject) ((JetObject) dbFieldParent.getParent()).getParent();
				if (dbFieldParent instanceof JetRptTableCell) {
					cell = (JetRptTableCell) dbFieldParent;
				}
			}

			if (cell == null) {
				continue;
			}

			String colName = "";
			if (isBlMode) {
				colName = dbField.blColumnName.get();
			} else {
				colName = dbField.columnName.get();
			}

			// Keys are column indexes. A cell spanning several columns adds a separately built
			// DisplayName for the same resource under each column it covers. Entries can be null
			// when the resource cannot be resolved.
			for (int i = cell.getXIndex(); i < (cell.getXIndex() + cell.getColNum()); i++) {
				Vector dnInfos = (Vector) ret.get(i);
				if (dnInfos == null) {
					dnInfos = new Vector();
					ret.put(i, dnInfos);
				}
				// No formula value list is passed, so display names driven by other objects come
				// back null here.
				disName = doActionWithOutParamCheck(rptDBFields, dataSet, container, colName, isBlMode, rvCenter, null);
				dnInfos.add(disName);
			}
		}
		return ret;
	}

	public DrillPathInfo getDrillPathInfo(String rptSetId, String rptName, String engineKeyword, String dcName)
			throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDrillPathInfo()..., rptSetId: " + rptSetId + " rptName: "
					+ rptName + " engineKeyword: " + engineKeyword + " dcName: " + dcName);

		ReportViewCenter rvCenter = contains(rptSetId, rptName);

		rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);
		InnerDrillPathInfo drillPathInfo = rvCenter.getDrillPathInfo(dcName);
		DrillPathInfo rstDrillPathInfo = null;

		// Null when the view center has no drill path for dcName; otherwise the inner info is
		// wrapped in the API type.
		if (drillPathInfo == null)
			rstDrillPathInfo = null;
		else
			rstDrillPathInfo = new DrillPathInfo(drillPathInfo);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getDrillPathInfo(). return:\n" + rstDrillPathInfo);

		return rstDrillPathInfo;
	}
}
