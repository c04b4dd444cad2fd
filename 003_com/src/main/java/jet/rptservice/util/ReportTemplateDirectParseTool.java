/*
 * Collects, for each data container of one report in a report set, the column and field names its
 * components reference, and records them in a ReportDirectInfo. directParse starts a fresh
 * ReportDirectInfo, notes which objects carry conditional formats, then parses the report body and
 * the report configuration. parseDataContainer registers an empty DataContainerDirectInfo per
 * container and hands it to parseComponent. parseComponent walks the component tree, adds mapping
 * fields to the current or parent container's maps, defers nested data containers on a stack, and
 * then parses them with the current scope as parent. prepareMappingFlds re-parses one container
 * inside an existing ReportDirectInfo, so with the two-argument constructor directParse must run
 * first.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.UserException;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamLink;
import jet.report.JetRptParameterField;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemField;
import jet.report.byobject.JetRptSettingByObject;
import jet.report.chart.JetRptChartOrgNode;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValExpCtrlItem;
import jet.report.chart.JetRptChartShValRangeCtrlItems;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.conditionallink.JetRptConditionalLinkItem;
import jet.report.conditionallink.JetRptConditionalLinkList;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.lc.JetRptConfig;
import jet.report.link.ConditionalLinkValue;
import jet.report.link.Linkable;
import jet.report.link.MasterDetailLinkValue;
import jet.report.link.NormalLinkValue;
import jet.report.link.SimpleLinkValue;
import jet.report.link.ToContentValue;
import jet.report.link.ToReportValue;
import jet.report.link.ToURLValue;
import jet.report.link.URLPattern;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.vct.JetRptVCTDisplayType;
import jet.report.vct.JetRptVCTFilter;
import jet.report.vct.JetRptVCTObject;
import jet.report.vct.disp.JetRptVCTDispTypeAuto;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ContainerInfo;
import jet.rptengine.RptFilterInfoContainer;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.EngineConstantDef;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/******************************************************************************
 * Description:
 * For a given root (report body panel or an item) this class parses the
 * mapping fields of the root and adds them into the maps belonging to its fit
 * data container. The data container scope and the root to parse are given by
 * the call of the method parseContainer(IDataContainer, IDataContainer).
 ******************************************************************************/

public class ReportTemplateDirectParseTool {
	/* the info of the report sets. which contains the report template */
	private RptSetDirectInfo rptSetDirectInfo;
	/* the name of the report to parse */
	private String rptName;
	/* the info of the report which is going to schedule */
	private ReportDirectInfo reportDirectInfo;

	/* instance names of the objects referenced by conditional formats */
	private Vector conditionalFormatNames = new Vector();

	/* Constructor. Keeps the report set info and the report name. */
	public ReportTemplateDirectParseTool(RptSetDirectInfo rptSetDirectInfo, String rptName) {
		// Leaves reportDirectInfo null. parseDataContainer dereferences it, so on an instance
		// built this way directParse must be called before any other parse method.
		this.rptSetDirectInfo = rptSetDirectInfo;
		this.rptName = rptName;
	}

	/* Constructor. Update ReportDirectInfo and ContainerDirectInfo records */
	public ReportTemplateDirectParseTool(ReportDirectInfo rptDirectInfo) {
		// Keeps the given ReportDirectInfo, so prepareMappingFlds adds to, or replaces, container
		// entries already recorded in it instead of starting from an empty one.
		this.rptSetDirectInfo = rptDirectInfo.getRptSetDirectInfo();
		this.rptName = rptDirectInfo.getRptName();
		this.reportDirectInfo = rptDirectInfo;
	}

	/* Step in a whole report */
	public void directParse() throws JRTemplateParseException {
		// Each call builds a new ReportDirectInfo, so results of an earlier directParse are
		// dropped, including a ReportDirectInfo passed to the one-argument constructor.
		reportDirectInfo = new ReportDirectInfo(rptSetDirectInfo, rptName);

		// Reset for the same reason. parseComponent checks every ConditionalFormatable it visits
		// against this list and records matches together with the flag for sitting under a
		// suppressed detail panel.
		conditionalFormatNames = new Vector();
		JetRptReport report = rptSetDirectInfo.getReportSet().getReport(rptName);
		Vector children = report.getConditionalFormatSet().getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptConditionalFormatList cfList = (JetRptConditionalFormatList) children.get(i);
			// Only the first referenced object of each conditional format list is looked at, so
			// every list needs at least one referenced object. Its instance name is kept only when
			// it is a JetObject.
			ConditionalFormatable refObj = (ConditionalFormatable)cfList.getRefObjects().get(0);
			if (refObj instanceof JetObject) {
				JetObject realObject = (JetObject) refObj;
				conditionalFormatNames.addElement(realObject.getInstName());
			}
		}

		/* BEGIN [ELAPSED] */
		long startTime = 0;
		// A start time is taken only when trace level 5 is on. The elapsed time is read only under
		// the same check, so startTime stays 0 and unused otherwise.
		if (JRLog.isTrace(5)) {
			startTime = System.currentTimeMillis();
		}
		/* END [ELAPSED] */

		parseContainer(null, report.getRptBody());

		// After the body tree has been parsed, the report configuration is parsed as one more
		// scope under the body. The body's newly recorded container info serves as its parent
		// info.
		JetRptConfig jetRptConfig = report.getConfiguration();
		if (jetRptConfig != null) {
			String rpBodyName = report.getRptBody().getInstName();
			// This lookup finds the body's entry only because parseDataContainer stored it under
			// the body's instance name during the call above.
			DataContainerDirectInfo rptBodyDCInfo = reportDirectInfo.getContainerDirectInfo(rpBodyName);
			parseDataContainer(report.getRptBody(), rptBodyDCInfo, jetRptConfig, null);
		}

		/* BEGIN [ELAPSED] */
		if (JRLog.isTrace(5)) {
			long endTime = System.currentTimeMillis();
			String prix = name();
			// The elapsed milliseconds are logged after the prefix from name(), which identifies
			// the report set and the report.
			String strElapd = new Long(endTime - startTime).toString();
			JRLog.trace(5, prix + " directParse [ELAPSED]: " + strElapd + " ms.");
		}
		/* END [ELAPSED] */
	}

	/*
	 * Acts as a bridge enter from the method directParse to the central method
	 * parseDataContainer The method only calls parseDataContainer and passes in
	 * the parameters.
	 *
	 * Parameter: IDataContainer rootDataContainer( parent scope ), IDataContainer
	 * curScopeDataContainer( current scope which is given to parse ).
	 */
	void parseContainer(IDataContainer rootDataContainer, IDataContainer curContainerToParse)
			throws JRTemplateParseException {
		// No parent container info and no ContainerDesc are passed. parseDataContainer therefore
		// works out the suppressed-detail-panel flag itself by checking the container's ancestors.
		parseDataContainer(rootDataContainer, null, curContainerToParse, null);
	}

	/*
	 * This method is the central method to parse fields in a report template.
	 *
	 * Parameters: rootDataContainer - parent data container of the current
	 * curScopeContainerToParse, the param could be null. rootContainerDCInfos -
	 * the direct info of the parent data container, could be null.
	 * curScopeContainerToParse - current data container which the mappingnames
	 * in that scope and it's subscopes will be collected. scopeDesc - the
	 * description of the container collected while parsing its parent, could be
	 * null.
	 */
	private void parseDataContainer(IDataContainer rootDataContainer, DataContainerDirectInfo rootContainerDCInfos,
			IDataContainer curScopeContainerToParse, ContainerDesc scopeDesc) throws JRTemplateParseException {
		// Logs the container being parsed and its parent. EngineTools.printContainerInfor is also
		// called with a null parent when the body is parsed.
		if (JRLog.isTrace(5)) {
			String prix = name();
			JRLog.trace(5,
					prix + " parse container: [" + EngineTools.printContainerInfor(curScopeContainerToParse) + "]"
							+ ", under parent container: [" + EngineTools.printContainerInfor(rootDataContainer) + "].");
		}

		// The dataset bound to this container supplies the names copied into the new container
		// info below. When it is null, only the dataset type is set, to unknown.
		JetRptDataSet curDataSet = (JetRptDataSet) ReportTools.getDataSet((JetRptObject) curScopeContainerToParse);
		String scopeContainerInstName = curScopeContainerToParse.getInstName();

		/*
		 * Create ContainerDirectInfo for the container and set it's info cache it's
		 * info into ReportDirectInfo class
		 */
		if (reportDirectInfo.getContainerDirectInfo(scopeContainerInstName) != null)
			reportDirectInfo.removeDataContainerDirectInfo(scopeContainerInstName);

		// A container parsed a second time, for example through prepareMappingFlds, has its old
		// entry removed just above, so the entry created here replaces it. The body has no parent
		// container, so null is recorded as its parent in the structure tree.
		String rootContainerInstName = rootDataContainer != null ? rootDataContainer.getInstName() : null;
		reportDirectInfo.addDataContainerStruNode(rootContainerInstName, scopeContainerInstName);

		// Starts empty. Everything parseComponent collects for this scope lands here, or in the
		// parent's info for properties that control the container itself.
		DataContainerDirectInfo curContainerDCInfos = new DataContainerDirectInfo(scopeContainerInstName);
		// When the parent's walk already computed the flag and passed it in scopeDesc, that value
		// is reused. Otherwise it is derived from the container's ancestors by EngineTools.
		boolean bUnderDetailPanelSupressedTrue = scopeDesc != null ? (scopeDesc.isUnderDetailPanelSupressedTrue())
				: EngineTools.isUnderDetailPSuppressTrue((JetObject) curScopeContainerToParse);
		curContainerDCInfos.setBUnderDetailPanelSupressedTrue(bUnderDetailPanelSupressedTrue);

		if (JRLog.isTrace(5)) {
			String prix = name();
			JRLog.trace(5, prix
					+ " parseContainer: setContainerInfo into reportDirectInfo... for container = "
					+ EngineTools.printContainerInfor(curScopeContainerToParse));
		}
		// Stored under the container's instance name before the dataset names and the parse
		// results are written into curContainerDCInfos.
		reportDirectInfo.setContainerDirectInfo(	scopeContainerInstName , curContainerDCInfos );

		if (curDataSet != null) {
			curContainerDCInfos.setDataSetName(curDataSet.getName());
			curContainerDCInfos.setDataSourceName(curDataSet.getDataSourceName());
			curContainerDCInfos.setQueryName(curDataSet.getQueryName());
			curContainerDCInfos.setBLName(curDataSet.getBlName());
			// Later steps branch on the scope type. A value of 2 makes URL link patterns read
			// their BL pattern value, and any nonzero value makes setting-by-object bound fields
			// count as BL columns.
			curContainerDCInfos.setScopeType(curDataSet.getDataResourceType());
			curContainerDCInfos.setDataSetType(curDataSet.getMappingListSrc());
		} else {
			curContainerDCInfos.setDataSetType(ContainerInfo.DATASET_UNKNOWN);
		}

		// The container itself is the start component. That makes parseComponent treat this call
		// as the top of the scope: it collects the scope's filters and then parses the nested
		// containers it deferred.
		parseComponent(rootDataContainer, rootContainerDCInfos, curScopeContainerToParse, curContainerDCInfos,
				(JetObject) curScopeContainerToParse);

	}

	/*
	 * Steps through the component structure starting at curComp and collects the
	 * mapping fields. The first parameter is data container under which the
	 * curScopeContainer is. The third parameter is the container for which the
	 * mapping fields will be collected. The last parameter ( curComp ) is the start
	 * component belongs to curScopeContainer ( the component could be the
	 * curScopeContainer instance itself ).
	 */
	private void parseComponent(IDataContainer rootDataContainer, DataContainerDirectInfo rootContainerDCInfos,
			IDataContainer curScopeContainer, DataContainerDirectInfo curContainerDCInfos, JetObject curComp)
			throws JRTemplateParseException {
		if (JRLog.isTrace(5)) {
			String prefix1 = name();
			JRLog.trace(5,
					prefix1 + " parseComponent...begin*************." + " (" + "For component = "
							+ EngineTools.printObject(curComp) + ", container = "
							+ EngineTools.printContainerInfor(curScopeContainer) + ", parentContainer = "
							+ EngineTools.printContainerInfor(rootDataContainer) + ")");
		}

		JetRptDataSet curDataSet = (JetRptDataSet) ReportTools.getDataSet((JetRptObject) curScopeContainer);

		// Nested data containers met during the walk are pushed here instead of being parsed at
		// once. They are parsed only after this scope's walk and filter collection are finished.
		Stack declaredContainers = new Stack();
		JetObject topComponent = curComp;
		// The iterator yields curComp and its descendants one at a time. The loop calls
		// skipBranch() after any node whose subtree is handled elsewhere, so that subtree is not
		// walked here as well.
		TreeIterater iterater = new TreeIterater(topComponent, false);
		JetObject o;

		// Read once per call. Names changed by formula (getChangByF) are collected only when the
		// report is not editable.
		boolean isEditable = isEditable();

		try {
			/* BEGIN [ELAPSED] */
			long startTime = 0;
			if (JRLog.isTrace(5)) {
				startTime = System.currentTimeMillis();
			}
			/* END [ELAPSED] */

			if (JRLog.isTrace(5)) {
				String prefix1 = name();
				JRLog.trace(5, prefix1 + " parseComponent when do iterater begin... "
						+ " root = " + EngineTools.printObject(curComp));
			}

			// Starts from the container-level flag. When the walk starts below the container, as
			// in the recursive calls, the ancestors between the start node and the container are
			// also checked. A branch reached that way thus still knows it sits inside a suppressed
			// detail panel.
			boolean bUnderDetailPanelSupressedTrue = curContainerDCInfos.isUnderDetailPanelSupressedTrue();
			if (!bUnderDetailPanelSupressedTrue && curComp != curScopeContainer) {
				JetObject tempParent = (JetObject) curComp.getParent();
				// Stops at the scope container or at the top of the tree. The first suppressed
				// detail panel found is enough to set the flag.
				while (tempParent != null && tempParent != curScopeContainer) {
					if (tempParent instanceof JetRptDetailPanel) {
						boolean bTtmp = EngineTools.isSuppressTrue((JetRptDetailPanel) tempParent);
						if (bTtmp) {
							bUnderDetailPanelSupressedTrue = true;
							break;
						}
					}
					tempParent = (JetObject) tempParent.getParent();
				}
			}

			while ((o = (JetObject) iterater.next()) != null) {
				// nbOUnderDP is this node's own flag. Every addMappingField call for the node
				// passes it on, and it is also stored for deferred containers and
				// conditional-format objects.
				boolean nbOUnderDP = bUnderDetailPanelSupressedTrue;
				if (!nbOUnderDP) {
					boolean hasDetailPIgnored = false;
					// A detail panel whose suppress setting is true, found below the start node,
					// is parsed by a recursive call that starts at it. skipBranch then keeps this
					// walk from visiting the panel's subtree a second time.
					if (o instanceof JetRptDetailPanel) {
						hasDetailPIgnored = EngineTools.isSuppressTrue((JetRptDetailPanel) o);
					}
					if (hasDetailPIgnored)
						if (o != curComp) {
							// a suppressed detail panel below the root is parsed as its own branch
							parseComponent(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, o);
							iterater.skipBranch();
							continue;
						} else {
							// The start node is itself a suppressed detail panel, as happens in
							// the recursive call above. The panel's own fields are recorded with
							// flag false, while the flag turns true for every descendant visited
							// afterwards.
							nbOUnderDP = false;
							bUnderDetailPanelSupressedTrue = true;
						}
				}

				// Inside a VCT scope, an auto display type is replaced by the type the VCT object
				// calculates, and the replacement's subtree is parsed by a recursive call. When
				// nothing is calculated, the auto type itself is passed on. Outside a VCT scope
				// the node is handled like any other.
				if (o instanceof JetRptVCTDispTypeAuto) {
					Object realDispType = o;
					if (curScopeContainer instanceof JetRptVCTObject) {
						JetRptVCTObject vctObject = (JetRptVCTObject) curScopeContainer;
						JetRptVCTDispTypeAuto oldDispType = (JetRptVCTDispTypeAuto) o;
						JetRptVCTDisplayType newDisplayType = vctObject.getCalculatedAutoDispType(oldDispType);
						if (newDisplayType != null) {
							realDispType = newDisplayType;
						}
						parseComponent(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos,
								(JetObject) realDispType);
						iterater.skipBranch();
						continue;
					}
				}

				// A data container other than the scope that passes checkDataContainerNode is
				// deferred with its own flag, and its subtree is skipped. A container that fails
				// the check is walked as part of this scope. The scope's own container is marked
				// as top, so its container-controlling properties can go to the parent.
				boolean isDataContainer = false;
				boolean isTopDataContainer = false;
				if (o instanceof IDataContainer) {
					isDataContainer = true;
					if (o != curScopeContainer) {
						if (checkDataContainerNode((IDataContainer) o)) {
							ContainerDesc desc = new ContainerDesc((IDataContainer) o);
							desc.setBUnderDetailPanelSupressedTrue(nbOUnderDP);
							declaredContainers.push(desc);
							iterater.skipBranch();
							continue;
						}
					} else {
						isTopDataContainer = true;
					}
				}

				// collect the mappingnames changed from formula.
				if (!isEditable) {
					// getChangByF maps property ids to the names whose values replace those
					// properties. Each name is upper-cased and added as a mapping field, with the
					// id kept in its desc.
					IntKeyHashtable tmpChanByF = o.getChangByF();
					if (tmpChanByF != null) {
						IntVector keys = tmpChanByF.keys();
						if (keys != null) {
							int keysSize = keys.size();
							int keyId = -1;
							String _propValue = null;
							MappingNamesourceDesc desc = null;
							Integer crosstabVal = null;

							// For a crosstab aggregate field with use type 2, the id stored under
							// its CrosstabFormula primary property marks which key holds the
							// crosstab formula. That key goes to the crosstab-formula map and is
							// also registered as a display crosstab formula.
							if (o instanceof JetRptCTAggField && ((JetRptCTAggField) o).getUseTypeValue() == 2) {
								Hashtable pm = ((JetRptDBField) o).getPrimProp();
								crosstabVal = (Integer) pm.get("CrosstabFormula");
							}
							// Declared outside the key loop. Once one key sends it to the parent
							// info, later keys of the same node are also recorded there.
							DataContainerDirectInfo destDCInfo = curContainerDCInfos;
							for (int j = 0; j < keysSize; j++) {
								keyId = keys.elementAt(j);
								_propValue = (String) tmpChanByF.get(keyId);

								// For the top container, a key whose data control type is 0
								// describes the container itself and not its contents, so its name
								// is recorded in the parent scope's info.
								if (isDataContainer && ReportTools.getDataContainerLogic((IDataContainer) o)
										.getDataControlType((JetRptObject) o, keyId) == 0 && isTopDataContainer) {
									destDCInfo = rootContainerDCInfos;
								}

								if (crosstabVal != null && crosstabVal.intValue() == keyId) {
									// here the propValue is the crosstabFormula, add it into dataset useddesc
									// list. and also add into the propNameToClassInfo.
									desc = addMappingField(o, _propValue.toUpperCase(), false, null,
															nbOUnderDP, destDCInfo.getMappingNameDescs_crosstabFmls());

									curContainerDCInfos.addCrosstabFormula(o.getInstName(), _propValue.toUpperCase(),
										EngineConstantDef.TYPE_DISPLAY);
								} else {
									desc = addMappingField(o, _propValue.toUpperCase(), false, null,
															nbOUnderDP, destDCInfo.getMappingNameDescs());
								}

								// The property id lets later stages tie the desc to the exact
								// property the formula changed.
								if (desc != null) {
									desc.setPropId(keyId);
								}

								if (desc != null) {
									// Descs from report objects are flagged so their column
									// property is checked at run time.
									if (o instanceof JetRptObject) {
										desc.setCheckRuntimeColumnProp(true);
									}
								}
							}
						}
					}
				}

				// The property table is cloned, and values is a view of the clone. Removing BL and
				// paired column properties below therefore leaves the object's own property table
				// untouched.
				Hashtable hsh = (Hashtable) o.getProperties().clone();
				// A sub-report return value marks its upper-cased main column as a parameter that
				// has a data provider. It is recorded in the parent scope's info when there is
				// one, otherwise in this scope's.
				if (o instanceof JetRptSubReturnValue) {
					String mainColumn = ((JetRptSubReturnValue)o).sNMainColumn.toUpperCase();
					reportDirectInfo.getSubRptReturnValues().addElement(mainColumn);
					if( rootContainerDCInfos == null ) {
						curContainerDCInfos.addparamsHasDataProvider( mainColumn );
					} else {
						rootContainerDCInfos.addparamsHasDataProvider( mainColumn );
					}
				}
				Collection values = hsh.values();

				// Objects whose conditional formats were found by directParse are recorded with
				// this node's suppressed-detail-panel flag.
				if (o instanceof ConditionalFormatable) {
					String instName = o.getInstName();
					if (conditionalFormatNames.contains(instName)) {
						reportDirectInfo.addcfObjectToSupress(o.getInstName(), nbOUnderDP);
					}
				}

				// dealt with link case...
				if (o instanceof Linkable) {
					JetObject linkObj = null;
					// For an area, the test below comes down to: not a default-type area and
					// UseDefault is true. In that case the area's link is ignored. Otherwise the
					// area itself is the link object.
					if (o instanceof JetRptArea) {
						JetRptArea area = (JetRptArea) o;
						if (!area.isDefaultTypeArea() && (area.isDefaultTypeArea()
								|| ((JetBoolean) area.nameToProperty("UseDefault")).booleanValue())) {
							linkObj = null;
						} else {
							linkObj = area;
						}
					} else {
						linkObj = o;
					}

					if (linkObj != null) {
						// Link source columns for this object are stored under a key of the link
						// object key, the delimiter and the main-column constant. Each entry is a
						// two-element array holding the upper-cased column and its desc.
						String cKey = EngineTools.getLinkObjectKey(linkObj);
						String ck = cKey + DataContainerDirectInfo.strDelim + DataContainerDirectInfo.LINKREPORT_LINKURL_MAIN_COLNAME;
						Hashtable km2 = curContainerDCInfos.getKeyToSpecMappNameSourceDescs();
						Vector vtM1 = (Vector) km2.get(ck);
						if (vtM1 == null) {
							vtM1 = new Vector();
							km2.put(ck, vtM1);
						}

						// Only scope type 2 makes URL link patterns of type 2 use their BL pattern
						// value.
						boolean isBLScopeType = false;
						int scopeType = curContainerDCInfos.getScopeType();
						if (scopeType == 2) {
							isBLScopeType = true;
						}

						/** a link value list to store all the source columns */
						Vector allTempSourceColumnLinkValues = new Vector();
						// Maps each link owner (the object itself, or each conditional link item)
						// to its link value, so simple and conditional links go through the same
						// loop below.
						Hashtable linkValues = new Hashtable();
						Linkable linkable = (Linkable) linkObj;
						// For conditional links, the columns in each item's condition expression
						// are collected directly. Each item with a link value becomes its own
						// owner entry.
						if (linkable.isEnableConditionalLink()) {
							if (linkable.getConditionalLinkValue() != null) {
								List items = ((JetRptConditionalLinkList) linkable.getConditionalLinkValue())
										.getAllConditionalLinkItems();
								for (ConditionalLinkValue.CLinkItem item : (List<ConditionalLinkValue.CLinkItem>) items) {
									IExpression conditionExp = item.getConditionExpression();
									if (conditionExp != null) {
										Vector condInfos = EngineTools.buildColNameDataResourceTypeInfo(
												EngineTools.getResourceListFromIExpression(conditionExp), null,
												"ConditionLink_IExpression");
										if (condInfos != null && condInfos.size() > 0) {
											allTempSourceColumnLinkValues.addAll(condInfos);
										}
									}
									if (item.getLinkValue() != null) {
										linkValues.put((JetRptConditionalLinkItem) item, item.getLinkValue());
									}
								}
							}
						} else if (linkable.getSimpleLinkValue() != null) {
							linkValues.put((JetRptObject) o, linkable.getSimpleLinkValue());
						}

						Enumeration linkEnu = linkValues.keys();
						while (linkEnu.hasMoreElements()) {
							JetRptObject linkOwner = (JetRptObject) linkEnu.nextElement();
							SimpleLinkValue linkValue = (SimpleLinkValue) linkValues.get(linkOwner);
							// Master/detail links add the master-side column of every condition,
							// every parameter and the join. Each is allowed to fail validation,
							// and the join is read without a null check.
							if (!linkValue.isMasterDetailLinkEmpty()) {
								MasterDetailLinkValue mdLinkValue = linkValue.getMasterDetailLinkValue();
								boolean bCanIgnoreValid = true;
								List conditions = mdLinkValue.getConditions();
								if (conditions != null) {
									for (MasterDetailLinkValue.Condition condition : (List<MasterDetailLinkValue.Condition>) conditions) {
										ColumnNameDataResourceTypeInfo condInfo = new ColumnNameDataResourceTypeInfo(
												condition.getColumnInMaster(), null, false, "MasterDetailLink_Condition");
										condInfo.setCanIgnoreValid(bCanIgnoreValid);
										allTempSourceColumnLinkValues.add(condInfo);
									}
								}
								List parameters = mdLinkValue.getParameters();
								if (parameters != null) {
									for (MasterDetailLinkValue.Parameter parameter : (List<MasterDetailLinkValue.Parameter>) parameters) {
										ColumnNameDataResourceTypeInfo paramInfo = new ColumnNameDataResourceTypeInfo(
												parameter.getColumnInMaster(), null, false, "MasterDetailLink_Parameter");
										paramInfo.setCanIgnoreValid(bCanIgnoreValid);
										allTempSourceColumnLinkValues.add(paramInfo);
									}
								}
								MasterDetailLinkValue.Join join = mdLinkValue.getJoin();
								ColumnNameDataResourceTypeInfo joinInfo = new ColumnNameDataResourceTypeInfo(
										join.getColumnInMaster(), null, false, "MasterDetailLink_Join");
								joinInfo.setCanIgnoreValid(bCanIgnoreValid);
								allTempSourceColumnLinkValues.add(joinInfo);
							}
							if (!linkValue.isNormalLinkEmpty()) {
								NormalLinkValue normalLinkValue = linkValue.getNormalLinkValue();
								// Normal link types 0 and 2 are handled as links to a report. A
								// LinkInfo is recorded under the owner's instance name, and the
								// columns of the target-condition sub-links and parameter links
								// are collected.
								if (normalLinkValue.getNormalLinkType() == 0 || normalLinkValue.getNormalLinkType() == 2) {
									// link to report
									reportDirectInfo.getLinkObjectLinkInfos().put(linkOwner.getInstName(),
											new LinkInfo(linkOwner));
									ToReportValue toReportValue = (ToReportValue) normalLinkValue;
									List targetConditions = toReportValue.getTargetConditions();
									List parameterLinks = toReportValue.getParameterLinks();
									if (targetConditions != null) {
										for (int k = 0; k < targetConditions.size(); k++) {
											Vector subLinkInfos = EngineTools.buildColNameDataResourceTypeInfo(
													EngineTools.collectResourceListFromSubLinks(
															((JetRptSubLinkContainer) targetConditions.get(k)).getSubLinks(),
															scopeType), null, "LinkToReport_subLink");
											if (subLinkInfos != null) {
												allTempSourceColumnLinkValues.addAll(subLinkInfos);
											}
										}
									}
									if (parameterLinks != null) {
										Vector paramLinkInfos = EngineTools.buildColNameDataResourceTypeInfo(
												EngineTools.collectResourceListFromSubLinks(parameterLinks, scopeType),
												null, "LinkToReport_paramLink");
										if (paramLinkInfos != null) {
											allTempSourceColumnLinkValues.addAll(paramLinkInfos);
										}
									}
								} else if (normalLinkValue.getNormalLinkType() == 1 || normalLinkValue.getNormalLinkType() == 3) {
									// link to URL
									List urlPatterns = ((ToURLValue) normalLinkValue).getURLPatterns();
									// Only non-empty patterns of type 2 or 4 contribute a column.
									// Type 2 reads the BL pattern value in a scope of type 2 and
									// the plain value otherwise, while type 4 always reads the
									// plain value.
									if (urlPatterns != null) {
										for (URLPattern pattern : (List<URLPattern>) urlPatterns) {
											if (!pattern.isEmpty()) {
												if (pattern.getPatternType() == 2) {
													if (!isBLScopeType) {
														allTempSourceColumnLinkValues.add(new ColumnNameDataResourceTypeInfo(
																pattern.getPatternValue(), null, false, "LinkToURL_pattern"));
													} else {
														allTempSourceColumnLinkValues.add(new ColumnNameDataResourceTypeInfo(
																pattern.getBLPatternValue(), null, true, "LinkToURL_blPattern"));
													}
												} else if (pattern.getPatternType() == 4) {
													allTempSourceColumnLinkValues.add(new ColumnNameDataResourceTypeInfo(
															pattern.getPatternValue(), null, false, "LinkToURL_pattern"));
												}
											}
										}
									}
								} else if (normalLinkValue.getNormalLinkType() == 6) {
									// link to content
									ToContentValue toContentValue = (ToContentValue) normalLinkValue;
									// Link-to-content (type 6) appends its target query info to
									// the container's list of other query infos, creating the list
									// on first use, and collects its sub-link and parameter-link
									// columns.
									List targetConditions = toContentValue.getTargetConditions();
									List parameterLinks = toContentValue.getParameterLinks();
									QueryInfo targetQueryInfo = toContentValue.getTargetQueryInfo();
									Vector otherQueryInfos = curContainerDCInfos.getOtherQueryInfos();
									if (otherQueryInfos == null) {
										otherQueryInfos = new Vector();
										curContainerDCInfos.setOtherQueryInfos(otherQueryInfos);
									}
									otherQueryInfos.addElement(targetQueryInfo);
									if (targetConditions != null) {
										Vector subLinkInfos = EngineTools.buildColNameDataResourceTypeInfo(
												EngineTools.collectResourceListFromSubLinks(targetConditions, scopeType),
												null, "LinkToContent_subLink");
										if (subLinkInfos != null) {
											allTempSourceColumnLinkValues.addAll(subLinkInfos);
										}
									}
									if (parameterLinks != null) {
										Vector paramLinkInfos = EngineTools.buildColNameDataResourceTypeInfo(
												EngineTools.collectResourceListFromSubLinks(parameterLinks, scopeType),
												null, "LinkToContent_paramLink");
										if (paramLinkInfos != null) {
											allTempSourceColumnLinkValues.addAll(paramLinkInfos);
										}
									}
								}
							}
						}

						// Every collected column is added with no destination map (null) and
						// marked as coming from a filter, with that column's own ignore-validation
						// flag. The upper-cased column and its desc are stored in vtM1 even when
						// the desc is null.
						for (ColumnNameDataResourceTypeInfo colNameDRTInfo : (Vector<ColumnNameDataResourceTypeInfo>) allTempSourceColumnLinkValues) {
							String column = colNameDRTInfo.getColumnName();
							boolean bOColumnNotEmpty = (column != null && column.trim().length() > 0);

							// dealt with source and target column.
							boolean bBLAddColumn = colNameDRTInfo.isBLColumName();

							// On crosstab aggregate and header fields, a column that starts with
							// "[", ends with "]" and contains "][" after position 0 is skipped.
							// For example "[A][B]" is skipped, while "Region" is added.
							if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
								if (column.startsWith("[") && column.endsWith("]") && column.indexOf("][") > 0) {
									if (JRLog.isTrace(6)) {
										String prix = name();
										JRLog.trace(6, prix + "[CrosstableLink] skip addMappingFld mainColumn=" + column);
									}
									bOColumnNotEmpty = false;
								} else {
									if (JRLog.isTrace(6)) {
										String prix = name();
										JRLog.trace(6, prix + "[CrosstableLink] addMappingFld mainColumn=" + column + " (should be parameter)");
									}
								}
							}

							if (bOColumnNotEmpty) {
								MappingNamesourceDesc desc2 = addMappingField(o, column, bBLAddColumn, colNameDRTInfo.getPropName(), nbOUnderDP, null);
								if (desc2 != null) {
									desc2.setbComeFromFilter(true);
									desc2.setCanIgnoreValid(colNameDRTInfo.canIgnoreValid());
								}
								Object[] mV = new Object[2];
								mV[0] = column.toUpperCase();
								mV[1] = desc2;
								vtM1.addElement(mV);
							} else {
								if (JRLog.isTrace(6)) {
									String prix = name();
									JRLog.trace(6, prix + "[LinkReport] the mainColumn=" + column + " , need not be added! for o = " + o + ", propName = " + colNameDRTInfo.getPropName());
								}
							}
						}
					}
				}

				// oD2 keeps its value from one property to the next within this node. The later
				// checks on oD2 can therefore act on a desc set by an earlier property of the same
				// node.
				MappingNamesourceDesc oD2 = null;
				Enumeration enu = hsh.keys();
				while (enu.hasMoreElements()) {
					JetProperty p = (JetProperty) hsh.get(enu.nextElement());

					/** query components only contribute properties changed by others */
					if (p == null || o instanceof JetRptQueryComponent
							&& !p.isChangeByOther() && !p.isChangeByBL() && !p.isChagneByFmtt()) {
						continue;
					}
					String pName = p.getName();
					// Properties that currently hold an automatic value are not mapping fields.
					if (p.isCurrentAutoValue()) {
						continue;
					}

					// Properties not changed by another object, BL or formatting are handled here
					// as direct column references. Changed properties fall through to the
					// change-source handling further down.
					if (!p.isChangeByOther() && !p.isChangeByBL() && !p.isChagneByFmtt()) {
						// Properties that are not columnable contribute nothing. The one exception
						// is a qualify reference on a page start, which makes the page panel be
						// parsed recursively in this same scope.
						if (!(p instanceof JetColumnable) && !(p instanceof JetBLColumnable)) {
							if (p instanceof JetQualifyReference && o instanceof JetRptPageStart) {
								parseComponent(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, ((JetRptPageStart) o).getPagePanel());
							}
							continue;
						}

						boolean bIV = false;
						boolean bCn = true;
						boolean bBlAddColumn = false;
						if (p instanceof JetColumnable) {
							// When the object has a BL property that uses this column name, that
							// property takes p's place and is removed from the clone, so a later
							// lookup of its key gets null and is skipped.
							JetProperty colProp = ReportTools.getBLPropertyUseColumnName(o, p.getName());
							if (colProp != null) {
								bBlAddColumn = true;
								p = colProp;
								// remove bl property from property list.
								values.remove(p);
								pName = p.getName();
							}
						} else if (p instanceof JetBLColumnable) {
							// A BL column property is used only when ReportTools.useProperty
							// allows it. Its paired plain column property is then removed from the
							// clone, so the column is not collected twice.
							if (!ReportTools.useProperty(p)) {
								continue;
							}
							bBlAddColumn = true;
							String tempOColumnName2 = ColumnableMapping.getColumnNameByBLColumnName(o, pName);
							if (tempOColumnName2 != null) {
								JetProperty colProperty = o.nameToProperty(tempOColumnName2);
								if (colProperty != null) {
									values.remove(colProperty);
								}
							}
						}

						// A columnable property that is not a single column name is handled as a
						// vector of names. A filter control's ColumnName and BLColumnName vectors
						// are left out.
						if (!(p instanceof JetColumnName) && !(p instanceof JetBLColumnName)) {
							if (p instanceof JetVector && (!(o instanceof JetRptFilterControl) || !p.getName().equalsIgnoreCase("ColumnName")
									&& !p.getName().equalsIgnoreCase("BLColumnName"))) {
								Vector vt = ((JetVector) p).get();
								boolean bBLSortBYV = false;
								boolean bCheckGroupParam = false;
								// On groups, charts, maps, sections and new tables, a property
								// named or ending in SortBy (or its BL counterpart) holds sort
								// fields. Chart sort fields are not recorded here. Section and
								// new-table sort fields get group-parameter checking.
								if (o instanceof JetRptGroupPanel || o instanceof JetRptChartPlatform || o instanceof JetRptMap || o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
									String sortByName = "SortBy";
									if (bBlAddColumn) {
										sortByName = ColumnableMapping.getBLColumnNameByColumnName(o, sortByName);
									}
									if (p.getName().equals(sortByName) || p.getName().endsWith(sortByName)) {
										/**
										 * the sorted fields in chart are dealt with by the chart itself.
										 */
										if (o instanceof JetRptChartPlatform) {
											bCn = false;
										}
										bBLSortBYV = true;
										if (o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
											bCheckGroupParam = true;
										}
									}
								}

								if (bCn) {
									String value = "Value";
									if (bBlAddColumn) {
										value = ColumnableMapping.getBLColumnNameByColumnName(o, value);
									}
									// A VCT filter without a BL counterpart for Value falls back
									// to BLColumnNameList as the value property name.
									if (o instanceof JetRptVCTFilter && value == null) {
										value = "BLColumnNameList";
									}
									for (int i = 0; i < vt.size(); i++) {
										String upperCaseFullFld = vt.elementAt(i).toString().toUpperCase();
										if (upperCaseFullFld != null && upperCaseFullFld.length() != 0) {
											// Vector elements that are neither the Value property
											// nor sort fields are added with no owner object. The
											// others are added with o, and sort fields are
											// recorded under the SORTBY_FIELDS property name.
											if (!p.getName().equals(value) && !bBLSortBYV) {
												if (JRLog.isTrace(5)) {
													String prix = name();
													JRLog.trace(5, prix + " parseComponent... + parse vector bl property (it is not blSortBy or blValue,or BLColumnNameList), pls note o is null." + "  for: "
																	+ EngineTools.printObject(o) + ", bBL = " + bBlAddColumn + "; cName = " + upperCaseFullFld + "; pName = " + pName);
												}
												oD2 = addMappingField(null, upperCaseFullFld, bBlAddColumn, pName, nbOUnderDP, curContainerDCInfos.getMappingNameDescs());
											} else {
												if (bBLSortBYV) {
													pName = DataContainerDirectInfo.SORTBY_FIELDS;
												}
												oD2 = addMappingField(o, upperCaseFullFld, bBlAddColumn, pName, nbOUnderDP, curContainerDCInfos.getMappingNameDescs());
											}
											if (oD2 != null) {
												if (bIV) {
													oD2.setCanIgnoreValid(true);
												}
												oD2.setBCheckGroupParam(bCheckGroupParam);
											}
										}
									}
								}
							}
							// Vector properties are fully handled by now, so the single-name
							// handling below is skipped.
							continue;
						}

						// the parameter of a referenced parameter field is not a mapping field.
						if (o instanceof JetRptRefParameterField && p.getName().equalsIgnoreCase("Parameter")) {
							continue;
						}
						// The property's string value is the column name. Empty or null values add
						// nothing.
						String fldName = p.toString();
						if (fldName != null && fldName.length() != 0) {
							JetContainable parent = o.getParent();
							boolean bComeFromLinkVariables = false;
							boolean bComeFromFilter = false;
							// A sub-link whose parent is a data container other than a sub-report
							// supplies its container's data. Its field goes to the parent scope's
							// map. Its sub column is kept in subCols, which the sublink filter
							// collection reads, and is marked as having a data provider.
							if (o instanceof JetRptSubLink) {
								bComeFromFilter = true;
								/** deal with sublink case */
								if (parent instanceof IDataContainer && !(parent instanceof JetRptSubReport)) { //sublink type subReportDataProviderExp
									// This reads the parent scope's map, so a sub-link of this
									// kind is expected only below a container that has parent
									// info.
									MappingNamesourceDesc desc = addMappingField(o, fldName, false, null, nbOUnderDP, rootContainerDCInfos.getMappingNameDescs());
									if (desc != null) {
										desc.setbComeFromFilter(bComeFromFilter);
									}
									bCn = false;
									String subColumn = ((JetRptSubLink) o).sNSubColumn;
									Vector vtCols = curContainerDCInfos.getSubCols();
									if (vtCols == null) {
										vtCols = new Vector();
										curContainerDCInfos.setSubCols(vtCols);
									}
									ReportTools.addMappingNames(vtCols, subColumn);
									curContainerDCInfos.addparamsHasDataProvider(subColumn);
								} else { //sublink type paramLink
									// Every other sub-link is a parameter link. Its field may fail
									// validation when it is not a BL column.
									bIV = true;
									/*
									 * if the parent is the subreport, then the sublink connects the main report and the subreport.
									 */
									if (parent instanceof JetRptSubReport && o instanceof JetRptParamLink) {
										// For a parameter link on a sub-report, the first field
										// whose iNIsColumn value is positive and not 5 is mapped
										// to the sub-report's report name.
										String subReportName = ((JetRptSubReport) parent).reportSet.get();
										int iNIsColumnTmp = ((JetRptParamLink) o).iNIsColumn;
										if (iNIsColumnTmp > 0) {
											if (reportDirectInfo.getParamToSubRpt().get(fldName) == null && iNIsColumnTmp != 5) {
												reportDirectInfo.getParamToSubRpt().put(fldName, subReportName);
											}

											// The first link for a sub-report stores a copy of its
											// group field mapping, its automatic parameter list
											// and its imported parameter values. Later links only
											// add keys that are missing, so {A:x} merged with
											// {A:y, B:z} becomes {A:x, B:z}.
											Map tempMap = ObjectLogicFactory.getSubReportLogic().getSubreportGroupFieldMapping((JetRptSubReport) parent);

											Object hasOldRecord = reportDirectInfo.getSubRptAvlGrp().get(subReportName);
											if (hasOldRecord == null) {
												reportDirectInfo.getSubRptAvlGrp().put(subReportName,
																							new Hashtable(tempMap));

												reportDirectInfo.getSubRptParmLAuto().put(subReportName,
																							((JetRptSubReport) parent).paramListAuto);

												reportDirectInfo.getSubRptImpParmVal().put(subReportName,
																							((JetRptSubReport) parent).importParamValues.get());
											} else {
												Map oldMap = (Map) hasOldRecord;
												Object[] keys = tempMap.keySet().toArray(new Object[0]);
												for (int j = 0; j < keys.length; j++) {
													if (!oldMap.containsKey(keys[j])) {
														oldMap.put(keys[j], tempMap.get(keys[j]));
													}
												}
											}
										}
										/**
										 * build the subrpt parmarlinks
										 */
										Vector vt = (Vector) reportDirectInfo.getSubRptParams().get(subReportName);
										// All main columns linked to a sub-report are listed under
										// its report name, duplicates included.
										if (vt == null) {
											vt = new Vector();
											reportDirectInfo.getSubRptParams().put(subReportName, vt);
										}
										vt.addElement(((JetRptParamLink) o).sNMainColumn);

										// Sub columns are kept once each across the report. A sub
										// column equal to this field's name marks the field as
										// coming from link variables, which adds it to
										// pNameInParamLink further down.
										String buC = ((JetRptParamLink) o).sNSubColumn;
										if (!reportDirectInfo.getSubRptLinkParams().contains(buC)) {
											reportDirectInfo.getSubRptLinkParams().addElement(buC);
										}

										if (buC != null && buC.equalsIgnoreCase(fldName)) {
											bComeFromLinkVariables = true;
										}
									}
								}
							} else if (o instanceof JetRptCTHdDBField) {
								/**
								 * deal with orderBy of JetRptCTHdDBField.
								 */
								if (pName.equalsIgnoreCase("Orderby")) {
									// A crosstab header's Orderby is stored under the crosstab's
									// instance name plus the column or row sort key. The vector is
									// indexed by header depth: at depth 2 with size 1, setSize(3)
									// leaves slot 1 null and slot 2 is filled.
									JetRptCTHdDBField ref = (JetRptCTHdDBField) o;
									String bu2 = ((JetRptCTCrossTab) ref.getParent()).getInstName();

									Hashtable km22 = curContainerDCInfos.getKeyToSpecMappNameSourceDescs();
									String sK2;
									if (ref.isXheader.get()) {
										sK2 = DataContainerDirectInfo.CROSSTAB_COL_SORTBY;
									} else {
										sK2 = DataContainerDirectInfo.CROSSTAB_ROW_SORTBY;
									}
									String bCK = bu2 + DataContainerDirectInfo.strDelim + sK2;

									Vector vtM12 = (Vector) km22.get(bCK);
									if (vtM12 == null) {
										vtM12 = new Vector();
										km22.put(bCK, vtM12);
									}
									int depth = ref.depth.get();
									if (depth >= vtM12.size()) {
										vtM12.setSize(depth + 1);
									}

									Object[] ds2 = new Object[2];
									oD2 = addMappingField(o, fldName, bBlAddColumn, bCK, nbOUnderDP, null);
									ds2[0] = fldName.toUpperCase();
									ds2[1] = oD2;
									vtM12.setElementAt(ds2, depth);
									bCn = false;
								}
							} else if (o instanceof JetRptCTAggField) {
								JetRptCTAggField aggField = (JetRptCTAggField) o;
								/**
								 * deal with CrosstabFormula of JetRptCTAggField, treat it as one kind of aggField
								 */
								if (pName.equalsIgnoreCase("CrosstabFormula")) {
									if (aggField.getUseTypeValue() == 2) {
										String upperCaseFullFld = fldName.toUpperCase();
										oD2 = addMappingField(o, upperCaseFullFld, bBlAddColumn, pName, nbOUnderDP, curContainerDCInfos.getMappingNameDescs_crosstabFmls());
										curContainerDCInfos.addCrosstabFormula(aggField.getInstName(), upperCaseFullFld, EngineConstantDef.TYPE_DISPLAY);
										oD2.setCheckRuntimeColumnProp(false);
									}
									bCn = false;
								} else if ((pName.equalsIgnoreCase("ColumnName") || pName.equalsIgnoreCase("blColumnName"))
										&& aggField.getUseTypeValue() == 2) {
									continue;
								}
							}
							// bCn stays true unless a special case above has already recorded the
							// field.
							if (bCn) {
								oD2 = addMappingField(o, fldName, bBlAddColumn, pName, nbOUnderDP, curContainerDCInfos.getMappingNameDescs());
							}

							// Flags apply to whatever oD2 holds at this point, which may come from
							// an earlier property of the same node.
							if (oD2 != null) {
								oD2.setbComeFromFilter(bComeFromFilter);
								if (bIV && !bBlAddColumn) {
									oD2.setCanIgnoreValid(true);
									// Parameter-link fields that match their sub column are kept
									// once each in pNameInParamLink for this scope.
									if (bComeFromLinkVariables) {
										Vector vtName = curContainerDCInfos.getPNameInParamLink();
										if (vtName == null) {
											vtName = new Vector();
											curContainerDCInfos.setPNameInParamLink(vtName);
										}
										if (!vtName.contains(fldName)) {
											vtName.addElement(fldName);
										}
									}
								}
								if (o instanceof JetRptDBField) {
									// Database fields' column properties are checked against the
									// runtime columns.
									if (pName.equals("ColumnName") || pName.equals("BLColumnName")) {
										oD2.setCheckRuntimeColumnProp(true);
									}
								}

								// GroupBy fields of groups and maps, or their BL counterparts, get
								// group-parameter checking.
								if (o instanceof JetRptGroupPanel || o instanceof JetRptMap) {
									String groupByName = "GroupBy";
									if (bBlAddColumn) {
										groupByName = ColumnableMapping.getBLColumnNameByColumnName(o, groupByName);
									}
									if (p.getName().equals(groupByName) || p.getName().endsWith(groupByName)) {
										oD2.setBCheckGroupParam(true);
									}
								}
							}
						}
						continue;
					}

					// The remaining properties are changed by formatting, BL or another object. As
					// in the formula case above, those controlling the top container go to the
					// parent's info.
					DataContainerDirectInfo destDCInfo = curContainerDCInfos;
					// properties controlling the data container itself belong to the parent scope
					if (isDataContainer && ReportTools.getDataContainerLogic((IDataContainer) o)
							.getDataControlType((JetRptObject) o, pName) == 0 && isTopDataContainer) {
						destDCInfo = rootContainerDCInfos;
					}

					// A formatting change is recorded only on crosstab aggregate and header fields
					// changed by another object of type 1 whose destination container is a
					// crosstab. It is then added as a control crosstab formula that needs its
					// runtime name recorded.
					if (p.isChagneByFmtt()) {
						if ((o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) && p.isChangeByOther()
								&& p.getChangeByOtherType() == 1) {
							JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(rptName);
							// The destination container is looked up by instance name in the
							// report to tell whether it is a crosstab.
							IDataContainer dcObj = (IDataContainer) rpt.nameToObject(destDCInfo.getInstName());
							if (dcObj instanceof JetRptCTCrossTab) {
								String fmlName = ((String) p.getChangeByObject()).toUpperCase();
								MappingNamesourceDesc fmlDesc = addMappingFieldDetailed(o, fmlName, null, false, pName, nbOUnderDP, destDCInfo.getMappingNameDescs_crosstabFmls(), EngineConstantDef.TYPE_CONTROL);
								destDCInfo.addCrosstabFormula(o.getInstName(), fmlName, EngineConstantDef.TYPE_CONTROL);
								fmlDesc.setNeedRecordRuntimeName(true);
							}
						}
					} else if (p.isChangeByBL()) {
						// A BL change adds the upper-cased BL name as a BL control mapping field.
						oD2 = addMappingFieldDetailed(o, ((String) p.getChangeByBL()).toUpperCase(), null, true, pName, nbOUnderDP, destDCInfo.getMappingNameDescs(), EngineConstantDef.TYPE_CONTROL);
					} else if (p.isChangeByOther()) {
						// A change by another object of type 0 adds that object's name. Type 1
						// adds a formula name, which goes to the crosstab-formula map only when
						// the destination container is a crosstab.
						if (p.getChangeByOtherType() == 0) {
							oD2 = addMappingFieldDetailed(o, ((String) p.getChangeByObject()).toUpperCase(), null, false, pName, nbOUnderDP, destDCInfo.getMappingNameDescs(), EngineConstantDef.TYPE_CONTROL);
						} else if (p.getChangeByOtherType() == 1) {
							String fmlName = ((String) p.getChangeByObject()).toUpperCase();
							JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(rptName);
							IDataContainer dcObj = (IDataContainer) rpt.nameToObject(destDCInfo.getInstName());
							if (dcObj instanceof JetRptCTCrossTab) {
								oD2 = addMappingFieldDetailed(o, fmlName, null, false, pName, nbOUnderDP, destDCInfo.getMappingNameDescs_crosstabFmls(), EngineConstantDef.TYPE_CONTROL);
								destDCInfo.addCrosstabFormula(o.getInstName(), fmlName, EngineConstantDef.TYPE_CONTROL);
							} else {
								oD2 = addMappingFieldDetailed(o, fmlName, null, false, pName, nbOUnderDP, destDCInfo.getMappingNameDescs(), EngineConstantDef.TYPE_CONTROL);
							}
						}
					}
					// Every field that a property change adds is checked against the runtime
					// columns.
					if (oD2 != null) {
						oD2.setCheckRuntimeColumnProp(true);
					}
				}

				if (o instanceof JetRptSortContainer) {
					long sortStartTime = 0;
					if (JRLog.isTrace(5)) {
						sortStartTime = System.currentTimeMillis();
					}
					JetObject sortParent = (JetObject) o.getParent();
					// Sort containers are recorded for browse sorting only when their parent
					// supports browse actions and they hold at least one sort.
					if (ReportTools.supportBrowseAction(sortParent)) {
						JetRptSortContainer sortContainer = (JetRptSortContainer) o;
						Vector sorts = sortContainer.getChildren();
						if (sorts.size() > 0) {
							reportDirectInfo.getBrowsSortContainer().put(sortParent.getInstName(), sortContainer);
						}
						int sortCount = 0;
						for (int k = 0; k < sortCount; k++) {
							MappingNamesourceDesc sortDesc = addMappingField(null,
									((JetRptSort) sorts.elementAt(k)).getColumn(), false, null, nbOUnderDP,
									curContainerDCInfos.getMappingNameDescs());
							if (sortDesc != null) {
								sortDesc.setBCheckGroupParam(true);
							}
						}
					}
					if (JRLog.isTrace(5)) {
						long sortEndTime = System.currentTimeMillis();
						String prix = name();
						JRLog.trace(5, prix + " parseComponent, special deal for JetRptSortContainer. o = "
								+ EngineTools.printObject(o) + ", [ELAPSED]: "
								+ new Long(sortEndTime - sortStartTime).toString() + " ms");
					}
				} else if (!(o instanceof JetRptDBField) && !(o instanceof JetRptParameterField)) {
					// A group filter's second expression that starts with "@" or ":" refers to a
					// field. The prefix and any enclosing double quotes are stripped, so
					// ":\"Total\"" becomes Total. The field is allowed to fail validation.
					if (o instanceof JetRptGroupFilter) {
						long filterStartTime = 0;
						if (JRLog.isTrace(5)) {
							filterStartTime = System.currentTimeMillis();
						}
						String exp2 = ((JetRptGroupFilter) o).exp2.get();
						if (exp2.startsWith("@") || exp2.startsWith(":")) {
							String refName = exp2.substring(1);
							if (refName.startsWith("\"") && refName.endsWith("\"")) {
								refName = refName.substring(1, refName.length() - 1);
							}
							MappingNamesourceDesc filterDesc = addMappingField(o, refName, false, null, nbOUnderDP,
									curContainerDCInfos.getMappingNameDescs());
							if (filterDesc != null) {
								filterDesc.setCanIgnoreValid(true);
							}
						}
						if (JRLog.isTrace(5)) {
							long filterEndTime = System.currentTimeMillis();
							String prix = name();
							JRLog.trace(5, prix + " parseComponent, special deal for JetRptGroupFilter. o = "
									+ EngineTools.printObject(o) + ", [ELAPSED]: "
									+ new Long(filterEndTime - filterStartTime).toString() + " ms");
						}
					} else if (o instanceof JetRptMap) {
						// Maps, setting-by-object, sub-reports, charts, crosstabs, database fields
						// and parameter fields are listed by instance name as objects needing
						// special handling.
						curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
					} else if (o instanceof JetRptSettingByObject) {
						// Bound field names are BL columns when the scope type is nonzero. They
						// are stored as a vector of (name, desc) pairs under the setting's
						// instance name plus BOUNDFIELDNAMES.
						List boundFieldNames = ((JetRptSettingByObject) o).getBoundFieldNames();
						boolean bBL = curContainerDCInfos.getScopeType() != 0;
						Hashtable km = curContainerDCInfos.getKeyToSpecMappNameSourceDescs();
						String settingInstName = o.getInstName();
						if (boundFieldNames != null) {
							Vector boundDescs = new Vector();
							String key = DataContainerDirectInfo.BOUNDFIELDNAMES;
							for (String boundField : (List<String>) boundFieldNames) {
								Object[] ds = new Object[2];
								MappingNamesourceDesc boundDesc = addMappingField(o, boundField.toUpperCase(), bBL, key,
										nbOUnderDP, null);
								ds[0] = boundField.toUpperCase();
								ds[1] = boundDesc;
								boundDescs.addElement(ds);
							}
							km.put(settingInstName + DataContainerDirectInfo.strDelim + key, boundDescs);
						}
						curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
					} else if (o instanceof JetRptSubReport) {
						// The sub-report is registered report-wide and its instance name is added
						// to this scope's list.
						reportDirectInfo.addRptSubReport((JetRptSubReport) o);
						Vector subRptInstNames = curContainerDCInfos.getSubRptInstNames();
						if (subRptInstNames == null) {
							subRptInstNames = new Vector();
							curContainerDCInfos.setSubRptInstNames(subRptInstNames);
						}
						subRptInstNames.addElement(((JetRptSubReport) o).getInstName());
						curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
					} else if (o instanceof JetRptChartPlatform) {
						long chartStartTime = 0;
						if (JRLog.isTrace(5)) {
							chartStartTime = System.currentTimeMillis();
						}
						// Chart fields are added without a destination map, under keys made of the
						// chart's instance name, the delimiter and a constant. A single field is
						// stored as one (name, desc) array, and a list of fields as a vector of
						// such arrays. Heat-map, org and other charts each read different fields.
						curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
						JetRptChartPlatform platform = (JetRptChartPlatform) o;
						boolean bBVData = platform.isBVData.get();
						ChartDefinition chartDef = platform.getChartDefinition();
						String series = chartDef.getSeries();
						String category = chartDef.getCategory();
						String[] indexedFieldNames = chartDef.getIndexedFieldNames();
						String chartInstName = platform.getInstName();
						Hashtable chartKm = curContainerDCInfos.getKeyToSpecMappNameSourceDescs();
						// Heat maps contribute their size-by and color-by summaries and their
						// custom show fields, all also listed as chart mapping names.
						if (chartDef.isHeatMapChart()) {
							String sizeBy = platform.hmSizeBySummary.get();
							if (sizeBy != null) {
								String key = DataContainerDirectInfo.HMCHART_SIZEBYSUMMARY;
								MappingNamesourceDesc chartDesc = addMappingField(o, sizeBy.toUpperCase(), bBVData, key,
										nbOUnderDP, null);
								curContainerDCInfos.addMappingNamesInChart(sizeBy.toUpperCase());
								if (chartDesc != null) {
									Object[] ds = new Object[2];
									ds[0] = sizeBy.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							String colorBy = platform.hmColorBySummary.get();
							if (colorBy != null) {
								String key = DataContainerDirectInfo.HMCHART_COLORBYSUMMARY;
								MappingNamesourceDesc chartDesc = addMappingField(o, colorBy.toUpperCase(), bBVData, key,
										nbOUnderDP, null);
								curContainerDCInfos.addMappingNamesInChart(colorBy.toUpperCase());
								if (chartDesc != null) {
									Object[] ds = new Object[2];
									ds[0] = colorBy.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							Vector cusShowFields = platform.getPaper().hmCusShowFields.get();
							if (cusShowFields != null) {
								Vector showDescs = new Vector();
								String key = DataContainerDirectInfo.HMChart_CUSSHOWFIELDS;
								for (String showField : (Vector<String>) cusShowFields) {
									MappingNamesourceDesc chartDesc = addMappingField(o, showField.toUpperCase(), bBVData,
											key, nbOUnderDP, null);
									curContainerDCInfos.addMappingNamesInChart(showField.toUpperCase());
									if (chartDesc != null) {
										Object[] ds = new Object[2];
										ds[0] = showField.toUpperCase();
										ds[1] = chartDesc;
										showDescs.addElement(ds);
									}
								}
								chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, showDescs);
							}
						} else if (chartDef.isORGChart()) {
							// Org charts contribute their parent and child columns, with
							// group-parameter checking turned off.
							JetRptChartOrgNode orgNode = platform.getPaper().getOrgNode();
							String parentColumn = orgNode.getParentColumn();
							if (parentColumn != null) {
								String key = DataContainerDirectInfo.CHART_ORG_PARENT_COLNAME;
								MappingNamesourceDesc chartDesc = addMappingField(o, parentColumn.toUpperCase(),
										bBVData, key, nbOUnderDP, null);
								curContainerDCInfos.addMappingNamesInChart(parentColumn.toUpperCase());
								if (chartDesc != null) {
									chartDesc.setBCheckGroupParam(false);
									Object[] ds = new Object[2];
									ds[0] = parentColumn.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							String childColumn = orgNode.getChildColumn();
							if (childColumn != null) {
								String key = DataContainerDirectInfo.CHART_ORG_CHILD_COLNAME;
								MappingNamesourceDesc chartDesc = addMappingField(o, childColumn.toUpperCase(),
										bBVData, key, nbOUnderDP, null);
								curContainerDCInfos.addMappingNamesInChart(childColumn.toUpperCase());
								if (chartDesc != null) {
									chartDesc.setBCheckGroupParam(false);
									Object[] ds = new Object[2];
									ds[0] = childColumn.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
						} else {
							// Other charts contribute motion, series and category fields with
							// group-parameter checking and the matching group info key. The desc
							// is used before its null check.
							String motionField = chartDef.getMotionField();
							if (motionField != null) {
								String key = DataContainerDirectInfo.CHART_MOTION_NAME;
								MappingNamesourceDesc chartDesc = addMappingField(o, motionField.toUpperCase(),
										bBVData, key, nbOUnderDP, null);
								chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_MOTION);
								curContainerDCInfos.addMappingNamesInChart(motionField.toUpperCase());
								if (chartDesc != null) {
									chartDesc.setBCheckGroupParam(true);
									Object[] ds = new Object[2];
									ds[0] = motionField.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							if (series != null) {
								String key = DataContainerDirectInfo.CHART_SERIES_NAME;
								MappingNamesourceDesc chartDesc = addMappingField(o, series.toUpperCase(), bBVData,
										key, nbOUnderDP, null);
								chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_SERIES);
								curContainerDCInfos.addMappingNamesInChart(series.toUpperCase());
								if (chartDesc != null) {
									chartDesc.setBCheckGroupParam(true);
									Object[] ds = new Object[2];
									ds[0] = series.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							if (category != null) {
								String key = DataContainerDirectInfo.CHART_CATEGORY_NAME;
								MappingNamesourceDesc chartDesc = addMappingField(o, category.toUpperCase(),
										bBVData, key, nbOUnderDP, null);
								chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_CATEGORY);
								curContainerDCInfos.addMappingNamesInChart(category.toUpperCase());
								if (chartDesc != null) {
									chartDesc.setBCheckGroupParam(true);
									Object[] ds = new Object[2];
									ds[0] = category.toUpperCase();
									ds[1] = chartDesc;
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, ds);
								}
							}
							// Value fields are tagged with the category group info key, and null
							// entries are skipped.
							if (indexedFieldNames != null) {
								Vector valueDescs = new Vector();
								String key = DataContainerDirectInfo.CHART_VALUE;
								for (int k = 0; k < indexedFieldNames.length; k++) {
									if (indexedFieldNames[k] != null) {
										Object[] ds = new Object[2];
										MappingNamesourceDesc chartDesc = addMappingField(o,
												indexedFieldNames[k].toUpperCase(), bBVData, key, nbOUnderDP, null);
										chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_CATEGORY);
										curContainerDCInfos.addMappingNamesInChart(indexedFieldNames[k].toUpperCase());
										ds[0] = indexedFieldNames[k].toUpperCase();
										ds[1] = chartDesc;
										valueDescs.addElement(ds);
									}
								}
								chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, valueDescs);
							}
							// Only real-time charts contribute their unique keys.
							if (chartDef.getIsRealTimeChart()) {
								Vector uniqueKeys = chartDef.getUniqueKeys();
								if (uniqueKeys != null) {
									Vector keyDescs = new Vector();
									String key = DataContainerDirectInfo.CHART_UNIQUEKEY;
									for (String uniqueKey : (Vector<String>) uniqueKeys) {
										if (uniqueKey != null) {
											Object[] ds = new Object[2];
											MappingNamesourceDesc chartDesc = addMappingField(o,
													uniqueKey.toUpperCase(), bBVData, key, nbOUnderDP, null);
											curContainerDCInfos.addMappingNamesInChart(uniqueKey.toUpperCase());
											ds[0] = uniqueKey.toUpperCase();
											ds[1] = chartDesc;
											keyDescs.addElement(ds);
										}
									}
									chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, keyDescs);
								}
							}
							// The sort fields of the motion, series and category groups are tagged
							// with their own group's info key.
							Vector motionSortBy = platform.motionGroupInfo.sortBy.get();
							if (motionSortBy != null) {
								Vector sortDescs = new Vector();
								String key = DataContainerDirectInfo.CHART_MOTION_SORTBY;
								for (int k = 0; k < motionSortBy.size(); k++) {
									String sortFld = (String) motionSortBy.elementAt(k);
									if (sortFld != null) {
										Object[] ds = new Object[2];
										MappingNamesourceDesc chartDesc = addMappingField(o, sortFld.toUpperCase(),
												bBVData, key, nbOUnderDP, null);
										chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_MOTION);
										ds[0] = sortFld.toUpperCase();
										ds[1] = chartDesc;
										sortDescs.addElement(ds);
									}
								}
								chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, sortDescs);
							}
							Vector seriesSortBy = platform.seriesGroupInfo.sortBy.get();
							if (seriesSortBy != null) {
								Vector sortDescs = new Vector();
								String key = DataContainerDirectInfo.CHART_SERIES_SORTBY;
								for (int k = 0; k < seriesSortBy.size(); k++) {
									String sortFld = (String) seriesSortBy.elementAt(k);
									if (sortFld != null) {
										Object[] ds = new Object[2];
										MappingNamesourceDesc chartDesc = addMappingField(o, sortFld.toUpperCase(),
												bBVData, key, nbOUnderDP, null);
										chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_SERIES);
										ds[0] = sortFld.toUpperCase();
										ds[1] = chartDesc;
										sortDescs.addElement(ds);
									}
								}
								chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, sortDescs);
							}
							Vector categorySortBy = platform.categoryGroupInfo.sortBy.get();
							if (categorySortBy != null) {
								Vector sortDescs = new Vector();
								String key = DataContainerDirectInfo.CHART_CATEGORY_SORTBY;
								for (int k = 0; k < categorySortBy.size(); k++) {
									String sortFld = (String) categorySortBy.elementAt(k);
									if (sortFld != null) {
										Object[] ds = new Object[2];
										MappingNamesourceDesc chartDesc = addMappingField(o, sortFld.toUpperCase(),
												bBVData, key, nbOUnderDP, null);
										chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_CATEGORY);
										ds[0] = sortFld.toUpperCase();
										ds[1] = chartDesc;
										sortDescs.addElement(ds);
									}
								}
								chartKm.put(chartInstName + DataContainerDirectInfo.strDelim + key, sortDescs);
							}
							// walk the chart children for range control items based on another field
							LinkedList chartChildren = new LinkedList(platform.getChildren());
							while (!chartChildren.isEmpty()) {
								JetObject chartChild = (JetObject) chartChildren.removeFirst();
								if (chartChild instanceof JetRptChartShValRangeCtrlItems) {
									JetRptChartShValRangeCtrlItems items = (JetRptChartShValRangeCtrlItems) chartChild;
									int basedOnType = items.getCalculteBasedOnType();
									if (basedOnType != 5 && basedOnType != 6) {
										continue;
									}
									String basedOnSpecified = items.getCalculateBasedOnSpecified();
									String key = DataContainerDirectInfo.CHART_CONDITION_SINGLE_COLOR_OTHERFIELD;
									MappingNamesourceDesc chartDesc = addMappingField(items,
											basedOnSpecified.toUpperCase(), bBVData, key, nbOUnderDP,
											curContainerDCInfos.getMappingNameDescs());
									chartDesc.setGroupInfoKey(EngineConstantDef.GROUPINFO_CHART_CATEGORY);
									curContainerDCInfos.addMappingNamesInChart(basedOnSpecified.toUpperCase());
									if (chartDesc != null && o instanceof JetRptObject) {
										chartDesc.setCheckRuntimeColumnProp(true);
									}
									continue;
								}
								if (chartChild instanceof JetContainable) {
									chartChildren.addAll(((JetContainable) chartChild).getChildren());
								}
							}
						}
						if (JRLog.isTrace(5)) {
							long chartEndTime = System.currentTimeMillis();
							String prix = name();
							JRLog.trace(5, prix + " parseComponent, special deal for chart. o = "
									+ EngineTools.printObject(o) + ", [ELAPSED]: "
									+ new Long(chartEndTime - chartStartTime).toString() + " ms");
						}
					} else if (o instanceof JetRptSystemField) {
						// System field types 17 and 18 set the scope's total flag. Types 22 to 25
						// are added once each to the report-wide list read by getVecHasSpecPath.
						int fieldType = ((JetRptSystemField) o).fieldType.intValue();
						if (fieldType != 17 && fieldType != 18) {
							if (fieldType == 25 || fieldType == 24 || fieldType == 23 || fieldType == 22) {
								IntVector vecHasSpecPath = reportDirectInfo.getVecHasSpecPath();
								if (!vecHasSpecPath.contains(fieldType)) {
									vecHasSpecPath.addElement(fieldType);
								}
							}
						} else if (!curContainerDCInfos.hasSpecFldsForTotal()) {
							curContainerDCInfos.setHasSpecFldsForTotal(true);
						}
					} else if (o instanceof JetRptChartShValExpCtrlItem) {
						// The filter expression's resources come in groups. Only the group at the
						// REF_DBFIELD_QUALIFED index is added as qualified.
						JetFilterExpression jFilterExpression = ((JetRptChartShValExpCtrlItem) o).getJFilterExpression();
						if (jFilterExpression != null) {
							List allVariableExpressions = JetFilterExpressionToolKit.getAllVariableExpressions(jFilterExpression);
							List[] groupedResources = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail(jFilterExpression);
							for (int k = 0; k < groupedResources.length; k++) {
								List resources = groupedResources[k];
								boolean bQualified;
								if (k == JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED) {
									bQualified = true;
								} else {
									bQualified = false;
								}
								for (int m = 0; m < resources.size(); m++) {
									addMappingField(o, ((String) resources.get(m)).toUpperCase(), bQualified, null,
											nbOUnderDP, curContainerDCInfos.getMappingNameDescs());
								}
							}
							if (allVariableExpressions != null) {
								for (int k = 0; k < allVariableExpressions.size(); k++) {
									JetVariableExpression varExp = (JetVariableExpression) allVariableExpressions.get(k);
									// Formula variables (type 32896) and reference variables (type
									// 32800) are also recorded with the query info their property
									// converts to, as formula or database-field names.
									if (varExp.getType() == 32896) {
										JetFormulaExpression formulaExp = (JetFormulaExpression) varExp;
										String formulaName = formulaExp.getFormulaName();
										jet.universe.tools.QueryInfo queryInfo = formulaExp.getQueryInfoProperty()
												.convertToQueryInfo();
										curContainerDCInfos.addMappingNameWithQueryInfo(formulaName,
												addMappingField(o, formulaName, false, null, nbOUnderDP, null),
												queryInfo, DataContainerDirectInfo.TYPE_FORMULA);
									} else if (varExp.getType() == 32800) {
										JetReferenceExpression refExp = (JetReferenceExpression) varExp;
										String attributeName = refExp.getAtrributeName();
										jet.universe.tools.QueryInfo queryInfo = refExp.getQueryInfoProperty()
												.convertToQueryInfo();
										curContainerDCInfos.addMappingNameWithQueryInfo(attributeName,
												addMappingField(o, attributeName, false, null, nbOUnderDP, null),
												queryInfo, DataContainerDirectInfo.TYPE_DBFIELD);
									}
								}
							}
						}
					} else if (o instanceof JetRptCTCrossTab) {
						curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
					}
				} else {
					curContainerDCInfos.getSpecialDealObjInstNames().addElement(o.getInstName());
				}

				// Any parallel detail or group panel in the scope marks the whole container as
				// parallel.
				if (o instanceof JetRptParallelDetailPanel || o instanceof JetRptParallelGroupPanel) {
					curContainerDCInfos.setBParallel(true);
				}
			}

			// BEGIN [ELAPSED]
			if (JRLog.isTrace(5)) {
				long endTime = System.currentTimeMillis();
				String strElapd = new Long(endTime - startTime).toString();
				String prefix1 = name();
				JRLog.trace(5, prefix1 + " parseComponent when do iterater end... " + " root = " + EngineTools.printObject(curComp) + ",  [ELAPSED]: " + strElapd + " ms");
			}
			// END [ELAPSED]

		} catch (UserException e) {
			// Checked exceptions from the walk are turned into template parse errors that name the
			// container. Which error code is used depends on the exception type.
			throw new JRTemplateParseException(225006, new String[] { " DataContainer [" + curScopeContainer.getInstName() + "]" }, e);
		} catch (ConditionException e) {
			throw new JRTemplateParseException(225002, new String[] { " DataContainer [" + curScopeContainer.getInstName() + "]" }, e);
		} catch (DSException e) {
			throw new JRTemplateParseException(225001, new String[] { " DataContainer [" + curScopeContainer.getInstName() + "]" }, e);
		}

		// Only the call that starts at the scope container collects the browse filter and the
		// filter infos. The recursive calls for single branches skip this step.
		if (topComponent == curScopeContainer) {
			if (ReportTools.supportBrowseAction((JetObject) curScopeContainer)) {
				IBooleanExpression exp = null;

				/**
				 * browse filter.
				 */
				exp = (IBooleanExpression) ObjectLogicFactory.getDataContainerLogic().getBrowserIExpression(curScopeContainer, 4098);
				if (exp != null) {
					reportDirectInfo.getBrowseFilter().put(curScopeContainer.getInstName(), exp);
				}
			}

			if (JRLog.isTrace(5)) {
				String prefix1 = name();
				JRLog.trace(5, prefix1 + " parseComponent: deal with all of the mappingNames in all kinds of filter begin... container = "
						+ EngineTools.printContainerInfor(curScopeContainer));
			}

			// The four filter types are collected in this order. They are collected before the
			// nested containers are parsed, so a nested container that inherits real data can read
			// this scope's infos.
			collectMappingNameInFilter(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION);

			collectMappingNameInFilter(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL);

			collectMappingNameInFilter(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);

			collectMappingNameInFilter(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, RptFilterInfoContainer.TYPE_REPORT_FILTER);

			if (JRLog.isTrace(5)) {
				String prefix1 = name();
				JRLog.trace(5, prefix1 + " parseComponent: deal with all of the mappingNames in all kinds of filter end. " + " container = "
						+ EngineTools.printContainerInfor(curScopeContainer));
			}
		}

		// Popping the stack parses the last declared container first. Each is parsed with this
		// scope and its info as the parent, using the flag stored for it during the walk.
		while (!declaredContainers.empty()) {
			ContainerDesc desc = (ContainerDesc) declaredContainers.pop();
			IDataContainer container = desc.getDataContainer();
			if (container != curScopeContainer) {
				parseDataContainer(curScopeContainer, curContainerDCInfos, container, desc);
			}
		}
	}

	public boolean isEditable() {
		// Looks the report up by name on every call. parseComponent calls it once per walk.
		return rptSetDirectInfo.getReportSet().getReport(rptName).isEditable();
	}

	// a paragraph inheriting real data is not taken as a data container node.
	boolean checkDataContainerNode(IDataContainer container) {
		// A container counts as a separate node only when it is bound as a data container. A
		// paragraph that inherits real data stays part of its parent's scope.
		boolean bRet = false;
		if (container != null && ObjectLogicFactory.getDataContainerLogic().isBindDataContainer((JetObject)container)) {
			if (container instanceof JetRptParagraph) {
				if (ReportTools.isRealDataInherit(container)) {
					return false;
				}
			}
			bRet = true;
		}
		return bRet;
	}
	/**
	 * ************************************************************************************ Following are series of convenient methods for do detail jobs. ************************************************************************************
	 */

	/**
	 * add the fields belongs to IDataContainer to the mappingNames list it is used to create MappingNameSourceDesc for the temp...
	 */
	private final MappingNamesourceDesc addMappingField(JetObject o, String fullFldName, boolean bBW, String propName, boolean bIV, Hashtable descsToAdd) throws UserException {
		// Shortcut for display-type fields without query info.
		return addMappingFieldDetailed(o, fullFldName, null, bBW, propName, bIV, descsToAdd, EngineConstantDef.TYPE_DISPLAY);
	}

	private final MappingNamesourceDesc addMappingFieldDetailed(JetObject o, String fullFldName, QueryInfo bTmp, boolean bBW, String propName, boolean bIV, Hashtable descsToAdd, int type) throws UserException {
		// All mapping fields of this class are created through EngineTools.addMappingFld with
		// these arguments.
		return EngineTools.addMappingFld(o, fullFldName, bTmp, bBW, propName, bIV, descsToAdd, type);
	}

	protected void collectMappingNameInFilter(IDataContainer rootDataContainer, DataContainerDirectInfo rootContainerDCInfos, IDataContainer curScopeContainer, DataContainerDirectInfo curContainerDCInfos, int type) {
		// The filter container is created the first time it is needed. Each type's info is created
		// before its column infos are set, and the column infos are null when nothing was found.
		RptFilterInfoContainer container = curContainerDCInfos.getFilterContainer();
		if (container == null) {
			container = new RptFilterInfoContainer();
			curContainerDCInfos.setFilterContainer(container);
		}

		container.createFilterInfo(type);

		Vector allMappNames = getFilterColumnInfos(rootDataContainer, rootContainerDCInfos, curScopeContainer, curContainerDCInfos, type);
		container.setColNameTypeInfos(type,
				allMappNames == null ? null : (ColumnNameDataResourceTypeInfo[]) allMappNames.toArray(new ColumnNameDataResourceTypeInfo[0]));
	}

	/**
	 * Result include mappingName in child container when filterType is limited, and sublink's optional parameter. the last one is equal to the field in paramlinks of report components.
	 */
	private Vector getFilterColumnInfos(IDataContainer rootDataContainer, DataContainerDirectInfo rootContainerDCInfos,
			IDataContainer curScopeContainer, DataContainerDirectInfo curContainerDCInfos, int type) {
		/* BEGIN [ELAPSED] */
		long startTime = 0;
		if (JRLog.isTrace(5)) {
			startTime = System.currentTimeMillis();
		}
		/* END [ELAPSED] */

		Vector allMappNames = null;
		JetFilterExpression exp = null;
		List list = null;

		// The container's data container logic is cast to the filter expression logic that reads
		// the browse filter expressions below.
		JetFilterExpLogic filterLogic = (JetFilterExpLogic) ReportTools.getDataContainerLogic(curScopeContainer);

		// The report filter type collects nothing locally, so its result comes only from the
		// parent when real data is inherited.
		if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
		}

		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION) {
			// The container's own filter expression is read with expression type 17, and its
			// resources become column infos.
			exp = filterLogic.getBrowserJetFilterExpression(curScopeContainer, 17);
			if (exp != null) {
				list = EngineTools.getResourceListFromJetFilterExpression(exp);
				Vector returnV = EngineTools.buildColNameDataResourceTypeInfo(list, null, "TYPE_CONTAINER_FILTER_IEXPRESSION");
				if (returnV != null && returnV.size() > 0) {
					allMappNames = new Vector();
					allMappNames.addAll(returnV);
				}
			}
		}

		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL) {
			// The drill filter is read with expression type 257.
			exp = filterLogic.getBrowserJetFilterExpression(curScopeContainer, 257);
			if (exp != null) {
				list = EngineTools.getResourceListFromJetFilterExpression(exp);
				Vector returnV = EngineTools.buildColNameDataResourceTypeInfo(list, null, "EXP_TYPE_DRILLFILTER");
				if (returnV != null && returnV.size() > 0) {
					allMappNames = new Vector();
					allMappNames.addAll(returnV);
				}
			}
		}

		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK) {
			// The sublink type lists the sub columns that parseComponent gathered from
			// data-provider sub-links, each as a non-BL column.
			Vector vtCols = curContainerDCInfos.getSubCols();
			if (vtCols != null) {
				allMappNames = new Vector();
				String colName = null;
				for (int k = 0; k < vtCols.size(); k++) {
					colName = (String) vtCols.elementAt(k);
					ColumnNameDataResourceTypeInfo oStr = new ColumnNameDataResourceTypeInfo(colName,  null, false);
					allMappNames.addElement(oStr);
				}
			}
		}

		/** browse filter. */
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
			// The browse filter is read with expression type 4098, but only for containers that
			// support browse actions.
			if (ReportTools.supportBrowseAction((JetObject) curScopeContainer)) {
				exp = filterLogic.getBrowserJetFilterExpression(curScopeContainer, 4098);
				if (exp != null) {
					list = EngineTools.getResourceListFromJetFilterExpression(exp);
					Vector returnV = EngineTools.buildColNameDataResourceTypeInfo(list, null, "EXP_TYPE_FILTER");
					if (returnV != null && returnV.size() > 0) {
						allMappNames = new Vector();
						allMappNames.addAll(returnV);
					}
				}
			}
		}

		/** Register the mappingName in higher container to this level. */
		ColumnNameDataResourceTypeInfo[] superContainerColNameInfos = null;
		// Deal with the ColnameinfoS from super container.
		if (ReportTools.isRealDataInherit(curScopeContainer) && rootContainerDCInfos != null) {
			superContainerColNameInfos = rootContainerDCInfos.getColNameTypeInfosInFilter(type);
		}

		Vector realReturnColNames = null;
		if (allMappNames != null) {
			// The local infos are merged with the inherited ones through Tools.merge, and the
			// result is what gets returned.
			realReturnColNames = allMappNames;

			if (superContainerColNameInfos != null) {
				Tools.merge(realReturnColNames, Tools.toVector(superContainerColNameInfos));
			}
		}
		// if it is no children, then the superContainerInfo is just the return infos.
		else {
			// Without local infos the inherited ones are returned as they are. When there is no
			// parent info either, Tools.toVector gets null.
			realReturnColNames = Tools.toVector(superContainerColNameInfos);
		}

		/* BEGIN [ELAPSED] */
		if (JRLog.isTrace(5)) {
			long endTime = System.currentTimeMillis();
			String strElapd = new Long(endTime - startTime).toString();
			String tmpName = name();
			JRLog.trace(5, tmpName + ", getAllMappNamesInFilter, ( container = " + EngineTools.printContainerInfor(curScopeContainer) + ", type = " + type + " ), [ELAPSED]: "
							+ strElapd + " ms.  ret = " + realReturnColNames);
		}
		/* END [ELAPSED] */

		return realReturnColNames;
	}

	public IDataContainer prepareMappingFlds(IDataContainer curScopeContainer) throws JRScheduleException,
			JRStopEngineException {
		if (JRLog.isTrace(5)) {
			String strPrefix = name();
			JRLog.trace(	5, strPrefix + " prepareMappingFlds: ["	+ EngineTools.printContainerInfor(curScopeContainer) + "] begin...");
		}

		IDataContainer container = null;

		// First looks for a fitting container node already recorded in reportDirectInfo for this
		// scope.
		container = InfoTools.getfitDataContainerNodeFromRptDirectInfo((JetObject) curScopeContainer, reportDirectInfo);

		IDataContainer parentContainer = null;
		String curScopeContainerInstName = curScopeContainer.getInstName();

		DataContainerDirectInfo rootContainerDCInfos = null;
		// When nothing is recorded, the method climbs the containers up to the report body and
		// parses from there with no parent. Reaching the top without a body raises error 225005.
		if (container == null) {
			container = curScopeContainer;
			while (container != null && !(container instanceof JetRptReportBody)) {
				container = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetObject) container, true);
			}
			if (container == null) {
				throw new JRScheduleException(225005, new String[] { curScopeContainerInstName },
												null);
			}
		} else {
			String topInstName = container.getInstName();
			// For a recorded container, its recorded parent info is found by name. The matching
			// ancestor container is then located by a case-insensitive name comparison, and error
			// 225005 is raised when none matches.
			rootContainerDCInfos = reportDirectInfo.getContainerParentDirectInfos(topInstName);
			if (rootContainerDCInfos != null) {
				IDataContainer upperContainer = container;
				while (upperContainer != null) {
					upperContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetObject) upperContainer, true);
					if (upperContainer != null && upperContainer.getInstName().equalsIgnoreCase(rootContainerDCInfos.getInstName())) {
						parentContainer = upperContainer;
						break;
					}
				}

				if (parentContainer == null) {
					throw new JRScheduleException(225005, new String[] { rootContainerDCInfos.getInstName() },
													null);
				}
			}
		}

		// Re-parses the chosen container. parseDataContainer replaces its old entry and parses its
		// nested containers again, and the container is returned so callers know which scope was
		// parsed.
		parseDataContainer(parentContainer, rootContainerDCInfos, container, null);

		if (JRLog.isTrace(5)) {
			String strPrefix = name();
			JRLog.trace(	5, strPrefix + " prepareMappingFlds: [" + EngineTools.printContainerInfor(curScopeContainer) + "] end. ");
		}

		return container;
	}

	/**
	 * Null until directParse has run when the two-argument constructor was used.
	 */
	public ReportDirectInfo getReportDirectInfo() {
		return reportDirectInfo;
	}

	/**
	 * return the instance name of the report set.
	 */
	public String getRptSetInstName() {
		// Returns an empty string when there is no report set.
		String rptSetName = "";
		JetRptReportSet rptSet = rptSetDirectInfo.getReportSet();
		if (rptSet != null) {
			rptSetName = rptSet.getInstName();
		}
		return rptSetName;
	}

	/**
	 * get the rptSetInstName and report name.
	 */
	String getRptInfo() {
		// Combines the report set's instance name, the report's display name (null when the report
		// is not found) and this object's toString.
		JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(rptName);
		String info = getRptSetInstName();
		String name = rpt == null ? null : rpt.getDisplayName();
		return	"(" + info + " /" + name + ")" + this;
	}

	/** return the prix */
	public String name() {
		// Prefix for every trace line of this class, so log entries can be traced to a report set
		// and report.
		return "[ReportTemplateDirectParseTool " + getRptInfo() + "]: ";
	}
}
