/*
 * Builds the GroupModel chains that a grouping engine runs over, from report group panels, from
 * data containers (section objects, tables, charts, maps) and from GroupStructionInfo trees, and
 * also builds plain sort-only chains. Every builder reads shared build state from a
 * JGroupInitializerSpecInfo: parameter values, the usedColDescs column cache, the vectors that
 * collect special-function formulas, the deny list and external sort overrides. Builders also
 * write back into that state as they resolve columns. A level resolves its group-by column, builds
 * any range-grouping formula, gathers sort and top/bottom selection from the next group panel,
 * constructs a linked model, then attaches a breaker and filters.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.Db;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.SumrySpecKeyTool;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.NormalGroupBreaker;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.dataengine.groupengine.ParaLeafGroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.exception.UserException;
import jet.formula.Aggregation;
import jet.formula.Functions;
import jet.formula.ParamDesc;
import jet.formula.RecAggregation;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaDateTime;
import jet.formula.SpecFormulaGroupName;
import jet.formula.SpecFormulaInfo;
import jet.formula.SpecFormulaNum;
import jet.formula.SpecFormulaString;
import jet.formula.SpecFormulaValueChange;
import jet.ireport.IDataContainer;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartGroupRect;
import jet.report.chart.JetRptChartPlatform;
import jet.report.geomap.JetRptGeoGroup;
import jet.report.geomap.JetRptGeoMap;
import jet.report.gmap.JetRptGMap;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.specialFunc.grpByRange.GroupByRange;
import jet.report.specialFunc.grpByRange.NumbericIntervalGrpBy;
import jet.report.specialFunc.grpByRange.StringIntervalGrpBy;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportLogic.objectLogic.TableLogic;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.engine.infocenter.SortInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.JGroupInitializerSpecInfo;
import jet.rptservice.util.GroupLevelInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.DbValueComparer;
import jet.util.IntVector;

/**
 * Holds only static builders and no fields, so anything that must carry over between calls lives
 * in the JGroupInitializerSpecInfo passed in, mainly the column cache and the formula vectors.
 */
public class JGroupInitializer
{

    /**
     * 分组对象中获取selectN 
     */
    private static int getSelectNFromPanel(JetRptGroupPanel panel,Hashtable paramsBuff)
    {
   	 // The fixed count from the panel is the default. When the count is bound to another object by
   	 // name and a parameter of that name exists (looked up in upper case), the parameter's value
   	 // wins. Example: a fixed 5 bound to a parameter whose value is 10 returns 10. That
   	 // parameter's value must be a DbNumber for the cast below.
   	 int selectN = -1;
   	 JetNumber jn = panel.selectN;
   	 selectN = jn.get();
   	 String paramName = jn.getChangeByObjectName();
   	 if(jn.isChangeByOther() &&paramName != null)
   	 {
   		  ParamDesc desc = null;
   		if(paramsBuff != null && paramName != null)
   		{
   			desc = (ParamDesc)paramsBuff.get(paramName.toUpperCase());
   		}
   		if(desc != null)
   		{
   		  selectN = ((DbNumber)desc.getValue()).intValue();
   		}
   	 }
   	 return selectN;
    }
    
    /**
     * 表、区域中的selectN
     */
    private static int getSelectNOfContainer(IDataContainer container,Hashtable paramsBuff)
    {	
   	 // Only section objects and new tables carry a select count. For any other container skipN
   	 // stays null and the method returns -1.
   	 int selectN = -1;
   	 JetNumber skipN = null;
   	 if(container instanceof JetRptSectionObject)
   	 {
   		 skipN = ((JetRptSectionObject)container).selectN;
   	 }
   	 else if(container instanceof JetRptNewTable)
   	 {		
   		 skipN =	((JetRptNewTable)container).selectN;
   	 }
   	 if(skipN != null)
   	 {
   		 selectN = skipN.get();
   		 String paramName = skipN.getChangeByObjectName();
		 // Same override rule as getSelectNFromPanel: a bound parameter found under the
		 // upper-cased object name replaces the fixed count.
		 if(skipN.isChangeByOther() &&paramName != null)
		 {
			  ParamDesc desc = null;
			if(paramsBuff != null && paramName != null)
			{
				desc = (ParamDesc)paramsBuff.get(paramName.toUpperCase());
			}
			if(desc != null)
			{
			  selectN = ((DbNumber)desc.getValue()).intValue();
			}
		 }
   	 }   	
   	 return selectN;
    }
    
	private static int getSelectNFromInfo(GroupStructionInfo info,Hashtable paramsBuff)
	{
		// Same resolution as the panel variant, applied to a GroupStructionInfo level: the fixed
		// count, replaced by a bound numeric parameter when one is present in paramsBuff.
		int selectN = -1;
		JetNumber jn = info.selectN;
		selectN = jn.get();
		   	 String paramName = jn.getChangeByObjectName();
		 	 if(jn.isChangeByOther() &&paramName != null)
		 	 {
		 		  ParamDesc desc = null;
		 		if(paramsBuff != null && paramName != null)
				{
		 			desc = (ParamDesc)paramsBuff.get(paramName.toUpperCase());
				}
		 		if(desc != null)
		 		{
		 		  selectN = ((DbNumber)desc.getValue()).intValue();
		 		}
		 	 	}
		 return selectN;
	}  
	/**
     * 从分组信息获取skip
     */
    private static int getSkipFromPanel(JetRptGroupPanel panel)
    {	
   	 	// A missing skip property counts as skipping nothing, so 0 is returned instead of failing.
   	 	if(panel.selectSkip == null)
   	 	{
   	 		return 0;
   	 	}
    	return panel.selectSkip.get();
    }
	
    private static int getSkipFromInfo(GroupStructionInfo info)
    {
    	// Same default as getSkipFromPanel: no skip property means 0.
    	if(info.selectSkip == null)
    	{
    		return 0;
    	}
    	return info.selectSkip.get();
    }
	
	/**  
	 * 分组信息生成GroupModel接口
	 */ 
	 public static final GroupModel createGroupModel(JetRptGroupPanel panel,GroupModel preModel,
			 int groupIndex, boolean isLeaf,JGroupInitializerSpecInfo info)
			 		throws UserException
	   {
		 // These values come from the shared info. usedColDescs, specFormulaVec and
		 // specFormulaGNameVec are mutated below, so columns and formulas registered while
		 // building one level are visible when later levels are built.
		 Hashtable usedColDescs = info.getUsedColDescs();
		 Vector specFormulaVec = info.getSpecFormulaVec();
		 Vector specFormulaGNameVec = info.getSpecFormulaGNameVec();
		 boolean isParallel = info.isParallel();
		 Hashtable paramsBuff = info.getParamsBuff();
		 Hashtable sortInfoByOther =info.getSortInfoByOther();
		 JetUUniverse universe = info.getUniverse();
		 int dataSetType = info.getDataSetType();
		 String dataSourceName = info.getDataSourceName();
		 String queryName = info.getQueryName();
		 String blName =info.getBLName();
		 int scopeType = info.getScopeType();			
		 // A query handle built once so that column SQL types can be looked up through
		 // ReportTools.getSQLType in the universe, data source, query and business-logic view this
		 // build targets.
		 QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);
		 JetRptReport report = info.getReport();
		 DbColDesc specFunc = null;
		 DbColDesc specGroupName = null;
		 DbColDesc groupName = null;	
		 ArrayList sels = new ArrayList();
		 String groupByName = null;		 
		 String specFunKeyName = null;				
		 // groupoption records whether the panel's group type is 2. For that type aorder is forced
		 // to 0 below and setSpecInfo is not called.
		 boolean groupoption = panel.iNGroupType == 2 ? true:false;	
		 boolean specGroupOption = false;
		 String othersGroupName = null;
		 HashSet denyList = info.getDenyList();//禁用字段	
		 boolean groupByDeny = false;
		 // The report panel itself has no group-by column. For it groupName stays null, and
		 // neither special functions nor group filters are applied.
		 if(!(panel instanceof JetRptReportPanel))
		 {						
			boolean hasOneParam = false;		 
			// Index 0 holds the upper-cased group-by column name. Index 1 holds the business-logic
			// GroupBy property text when that property is in use, and it is this text that is
			// checked against the deny list.
			String[] grouByName = getBasedGroupByInfofromGroupPanel(panel,
							 	universe, dataSourceName, queryName, blName, scopeType);
			groupByName = grouByName[0];
			if(grouByName[1] != null && denyList != null && denyList.contains(grouByName[1]) )
			{
				groupByDeny = true;
			}
			// A parameter named after the group-by column swaps in its own value, trimmed and
			// upper-cased, as the real column. hasOneParam records this, because the column can
			// then differ at run time and the special function's type support has to be re-checked
			// below.
			ParamDesc desc = null;
			if(paramsBuff != null && groupByName != null)
			{
				desc = (ParamDesc)paramsBuff.get(groupByName.toUpperCase());
			}
			if(desc != null)
			{
				groupByName = getTrimmedUpperValue(desc);
				hasOneParam  = true;
				}
			if(groupByName != null && groupByName.trim().length() > 0)
			{
				// The resolved column is stored on the panel as its runtime column. A chart group
				// rectangle also records it in info's list of runtime column names taken before
				// filtering.
				panel.setRuntimeColumnName(groupByName);
				if(panel instanceof JetRptChartGroupRect)
				{
					info.getRuntimeColsNamesBeforeFilter_Runtime().addElement(groupByName);
				}
				// Descriptions are cached by column name in usedColDescs, so each column's SQL
				// type is looked up at most once per info object and later levels reuse it.
				groupName = (DbColDesc) usedColDescs.get(groupByName);
				if (groupName == null)
				{
					groupName = ReportTools.getSQLType(universe, report, queryInfoImpl, groupByName,
						 false, null, null);
					usedColDescs.put(groupByName, groupName);					
				}
				
				SpecialFunction splFun = panel.getSpecialFunction();
				if (splFun != null)
				{
					SpecFormulaInfo splInfo = buildSpecFormulaInfo(splFun);
					if (splInfo != null)
					{
						// Only a parameter-driven column is checked here. If its SQL type does not
						// support the function's type, a UserException is raised that carries the
						// column name and type name.
						if (hasOneParam)//参数可能变化。判断
						{
							if (!Functions.isSupportSpecFunc(groupName.getSqlType(), 
								splInfo.getType()))
							{
								throw new UserException(225037, new String[]
								{ groupByName,Db.toTypeString(groupName.getSqlType())}, null);
							}
						}

						// Element 0 is the formula that computes each row's range key and element
						// 1 the formula that renders the range's group name. Both are registered
						// in info's vectors, and their descriptions become this model's specFunc
						// and specGroupName. The keep-null flag and others-group name are taken
						// from the function info.
						Object[] os = buildSpecialFuncFormula(groupName, splInfo);
						SpecFormula specFor = (SpecFormula) os[0];
						specFunc = specFor.getColDesc();
						specFormulaVec.addElement(specFor);		
						specGroupOption = splInfo.isKeepNullGroup();
						othersGroupName = splInfo.getOtherGroupName();						
						SpecFormulaGroupName spGroupName = (SpecFormulaGroupName) os[1];
						specGroupName = spGroupName.getColDesc();
						specFormulaGNameVec.addElement(spGroupName);
						// A key that identifies this special function. It is set on the model as
						// specFuncName further down.
						specFunKeyName = SumrySpecKeyTool.getSpecKey(splInfo);						
					}
				}							
			}
		 }		
		 // The grouping order comes from the panel's order string through getOrderForString,
		 // except for group type 2, which uses 0.
		 int aorder = panel.iNGroupType == 2 ? 
				 0:GroupModel.getOrderForString(panel.sNGroupOrder); 
		 IntVector order = new IntVector(0);		
		 int selectType = 0;		
		 int selectN = -1;	
		 String othersName = null;	
		 int skipN = 0;
		 // If the previous level has no reprocess columns yet, this level has a group column, its
		 // order is not 3 and the data set type is HDS, the previous model is set to reprocess on
		 // a clone of this level's column with this level's order. The condition on getReprocess()
		 // == null means the first qualifying child fills these in.
		 if(preModel != null && preModel.getReprocess() == null && 
				 groupName != null && aorder != 3 && 
	                 dataSetType == DataContainerDirectInfo.DATASET_HDS )
	           {
				 preModel.setReprocess(new DbColDesc[]{(DbColDesc)groupName.clone()});
				 preModel.setReOrder(new int[]{aorder});
	           }	
		 // Walks the break-container chain after this panel and stops at the first group panel.
		 // Any containers in between are skipped. sub ends as that panel, or null when none
		 // follows.
		 Object sub =panel;
		 while(true)
		 {
			sub = ((JetRptBreakContainer)sub).nextBreakContainer();
			if(sub == null || sub instanceof JetRptGroupPanel)
				break;
		 }
		 // When the previous level already has a next model, the search moves past that model's
		 // creator and its parallel siblings. With two siblings, breaksNum is 3 and
		 // getNSiblingContainer(4) is asked. A non-container result leaves sub from the walk
		 // above.
		 if(preModel != null)
		 {
			GroupModel nextModel = preModel.nextGroupModel();
			if(nextModel != null)
			{
				Vector paras = null;
				if(nextModel instanceof ParaGroupModel)
				{
					paras = ((ParaGroupModel)nextModel).getSiblings();
				}
				int breaksNum = paras == null ? 1 : 1+paras.size();	
				Object nextObj = ((JetRptBreakContainer)nextModel.getModelCreater()).getNSiblingContainer(breaksNum+1);
				if(nextObj instanceof JetRptBreakContainer)
				{
					sub =(JetRptBreakContainer)nextObj;
				}
			}		
		 }
		 // Sort columns, top/bottom selection, skip and the others name for this model are read
		 // from the next group panel, not from the panel that defines this level.
		 JetRptGroupPanel subgroup = (JetRptGroupPanel)sub;
		 if(subgroup != null)
		 {
			// An override looked up by the sub panel's instance name, and reporting itself valid,
			// replaces the panel's sort settings with a single column and direction.
			SortInfo sortInfo = null;
			if(sortInfoByOther != null)
			{
				sortInfo = (SortInfo)sortInfoByOther.get(subgroup.getInstName());
			}
			boolean useProperty = false;
		    if (sortInfo != null && sortInfo.isValid())
		    	useProperty = true;
		    // Sorting is collected only when the sub panel's group type is 1 or an override
		    // applies. Otherwise sels and order stay empty, and the model is built with null sort
		    // arrays.
		    if (subgroup.iNGroupType == 1 || useProperty)
		    {
		    	Vector sortName = new Vector();
		        Vector sortOrder = new Vector();
		        Vector sortNameDeny = new Vector();
		        if (useProperty)
		        {
		        	sortName.addElement(sortInfo.getSortBy());
		            sortNameDeny.addElement(new Boolean(false));
		            if (sortInfo.isAsc())
		            	sortOrder.addElement("ASCENDING");
		            else
		            	sortOrder.addElement("DESCENDING");
		        }
		        else
		        {
		        	// Without an override, sort names come from the business-logic SortBy property
		        	// if there is one, else from the panel's own sortBy list. Each name can be
		        	// swapped for a runtime column through the per-panel map, which is looked up
		        	// in upper case.
		        	Hashtable runtimeSortByFieldMap = info.getRunTimeSortByFields(subgroup.getInstName());
		        	JetProperty jp = ReportTools.getBLPropertyUseColumnName(subgroup,"SortBy");
		        	Vector tempVector = null;
		        	boolean isFromJp = false;
		        	if (jp != null){
		        		isFromJp = true;
		        		tempVector = ((JetVector) jp).get();
		        	}else{
		        		tempVector = subgroup.sortBy.get();
		        	}    	
		        	for (int i = 0; i < tempVector.size(); ++i)
		        	{
		        		String s = (String) tempVector.elementAt(i);		                
		        		String sortBy;
		        		if (runtimeSortByFieldMap != null && runtimeSortByFieldMap.containsKey(s.toUpperCase()))
		        			sortBy = (String)runtimeSortByFieldMap.get(s.toUpperCase());
		        		else
		        			sortBy = s;
		                sortName.addElement(sortBy);
		                //判断该字段是否被禁用
		                if(isFromJp)
		                {
		                	if (denyList != null && denyList.contains(s))
		                		sortNameDeny.addElement(new Boolean(true));
		                	else
		                		sortNameDeny.addElement(new Boolean(false));
		                }
		                else
		                	sortNameDeny.addElement(new Boolean(false));
		            }
		        	// Directions come from the panel in both cases, so this list has to reach at
		        	// least as far as the name list for the index lookups in the next loop.
		        	sortOrder = subgroup.sortOrder.get();
		        }
		    	// Each name can itself be a parameter whose value is the real column. A denied
		    	// name is dropped together with its direction, which keeps sels and order aligned
		    	// index for index even when entries are removed.
		    	for (int i = 0; i < sortName.size(); ++i)
		        {
		        	String sn = ((String) sortName.elementAt(i)).toUpperCase();		            
		        	ParamDesc pd = null;
		    		if(paramsBuff != null && sn != null)
					{
		    			pd = (ParamDesc)paramsBuff.get(sn.toUpperCase());
					}
		    		if(pd != null)
					{
						sn  = pd.getValue().toString().toUpperCase();
					}
		    		if(!((Boolean)sortNameDeny.elementAt(i)).booleanValue())
		    		{
		    			sels.add(getSortFieldColDesc(report, sn, 
							 EngineTools.getTemplateUIInfo(subgroup), info));
		    			order.addElement(GroupModel.getOrderForString((String) sortOrder.elementAt(i)));
		    		}
		        }
		    }
		    		    
			// Select type, count and skip are read from the sub panel. The others name is kept
			// only for select types 1 and 2, and only when keep-others is switched on.
			selectType = ((Integer)subgroup.selectType.get()).intValue() ;			
			selectN = getSelectNFromPanel(subgroup, paramsBuff);
			skipN = getSkipFromPanel(subgroup);
			if(selectType == 1 || selectType == 2)
			{
				if(subgroup.bNKeepOthers)
				{
				othersName = subgroup.sNOthersName;
				}
			}			
		 }	
			// Type 1 moves the count into topN and type 2 into bottomN; the other one stays -1. A
			// count of zero with either type raises a UserException.
			int topN =-1;	
			int bottomN =-1;		
			if(selectType == 1)
			{
				topN = selectN;
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			else if(selectType == 2)
			{
				bottomN = selectN;
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			// An empty sort list becomes a null array rather than a zero-length one, and the
			// directions are copied out of the IntVector into a plain int array.
			DbColDesc[] sort = sels.size() == 0 ? null:(DbColDesc[])sels.toArray(new DbColDesc[0]);
			int[] orders = null;
			if(order != null && order.size() > 0)
			{
				orders = new int[order.size()];
				for(int i = 0; i<order.size();++i)
				{
					orders[i] = order.elementAt(i);
				}
			}
			GroupModel model = null;	
			// A leaf level looks up the section object, or failing that the table, that holds the
			// panel. Its select type and count replace the values read from the sub panel before
			// topN and bottomN are applied again. A topN or bottomN set above stays unless it is
			// overwritten here.
			if(isLeaf)
			{				
				 SectionObjectLogic logic = (SectionObjectLogic)
                 	ReportTools.getDataContainerLogic(1);
				 JetObject tem = logic.getSectionObject(panel);	
				 if(tem == null)
				 {
					 TableLogic tableLogic = (TableLogic)
	                 	ReportTools.getDataContainerLogic(3);
					tem =tableLogic.getTable(panel);
				 }
				 if(tem != null)
				 {
					 if(tem instanceof JetRptSectionObject)
					 {                    	 
	                    selectType = ((Integer)((JetRptSectionObject)tem).selectType.get()).intValue();
					 }
					 else if(tem instanceof JetRptNewTable)
	                 {
						 selectType = ((Integer)((JetRptNewTable)tem).selectType.get()).intValue();
	                 }
					 selectN = getSelectNOfContainer((IDataContainer)tem,paramsBuff);
				 }
				 if(selectType == 1)
				 {
					 topN = selectN;
					 if(selectN == 0)
					 {
						 throw new UserException(225028);
					 }
				 }
				 else if(selectType == 2)
				 {
					 bottomN = selectN;
					 if(selectN == 0)
					 {
						 throw new UserException(225028);
					 }
				 }
				// Parallel builds cast preModel to ParaGroupModel, so the previous level must be a
				// parallel model or null. Leaf or not, both constructors receive the same sort,
				// order and selection values.
				if(!isParallel)
				{
				 model = new LeafGroupModel(groupName, sort, preModel, groupIndex, topN, aorder, orders, othersName,bottomN);				
				}
				else
				{
				 model = new ParaLeafGroupModel(groupName, sort ,(ParaGroupModel)preModel, groupIndex, topN, aorder, orders, othersName,bottomN);
				}
			}
			else
			{
				if(!isParallel)
				{	
					model = new GroupModel(groupName, sort, preModel, groupIndex, topN, aorder, orders, othersName,bottomN);				
				}
				else
				{
					
					model = new ParaGroupModel(groupName, sort ,(ParaGroupModel)preModel, groupIndex, topN, aorder, orders, othersName,bottomN);					
				}								
			}		
			// GroupLevelInfo derived from the panel decides the breaker in applyBreaker: a range
			// breaker for group type 2, otherwise a normal breaker. The special-function columns
			// are attached afterwards and may be null.
			model.setGroupByDeny(groupByDeny);
			model.setSkip(skipN);
			GroupLevelInfo derInfo = new GroupLevelInfo(panel);
			applyBreaker(derInfo,model);				
			model.setSpecFunc(specFunc);			
			model.setSpecGroupName(specGroupName);					
			if(specFunKeyName != null)
			{
				model.specFuncName = specFunKeyName;
			}									
			// The keep-null flag and others-group name of the special function are applied only
			// when the panel's group type is not 2.
			if(groupoption == false)
			{
				model.setSpecInfo(specGroupOption,othersGroupName);
			}			
		 
		 // Group filters need the resolved group-by column name, so they are applied after it has
		 // been settled, and never for the report panel.
		 if(!(panel instanceof JetRptReportPanel))
		 {		
			applyGroupFilters(panel.getGroupFilters(), groupByName, model,info);		
		 }	
		 
		 //按照bl中设定
		 JetProperty bGroupName = ReportTools.getBLPropertyUseColumnName(panel, "GroupBy");
		 if(bGroupName != null && ReportTools.useProperty(bGroupName))
		 {				
			model.setQualifiedName(bGroupName.toString());
		 }				
		return model;	 
	   }
	   
    /**
	 * 根据分组信息设置分组的breaker
	 * @param info
	 */
    private static void applyBreaker(GroupLevelInfo info, GroupModel model)
	{
		// Group type 2 builds a range breaker from four parallel vectors: option names, operator
		// names, flattened operands and a count of operands per option. The names array has one
		// extra slot at the end for the others group. It holds the others name when keep-others is
		// set and an empty string otherwise.
		if (info.groupType == 2)
		{
			Vector specOptNames = info.specNames;
			Vector specOptOperator = info.specOperators;
			Vector specOptParams = info.specOprands;
			Vector specOptParamsNum = info.specOpNum;

			int optNum = specOptNames.size();
			String[] names = new String[optNum + 1];
			for (int i = 0; i < optNum; i++)
			{
				names[i] = (String) specOptNames.elementAt(i);
			}
			names[optNum] = info.keepOthers ?  info.othersName : "";

			int[] operators = new int[optNum];
			String[][] operands = new String[optNum][];
			// index walks the flattened operand vector. Example: counts "2" and "1" with operands
			// a, b, c give operands[0] = {a, b} and operands[1] = {c}, with index moving 0 → 2 →
			// 3.
			int index = 0;
			for (int i = 0; i < optNum; i++)
			{
				operators[i] = RangGroupBreaker
						.getOperatorByName( (String) specOptOperator.elementAt(
								i));
				// Operand counts are stored as strings and parsed here, so a non-numeric count
				// throws NumberFormatException.
				int paranum = Integer.parseInt((String) specOptParamsNum.
											   elementAt(i));
				operands[i] = new String[paranum];
				for (int j = 0; j < paranum; j++)
				{
					String opd = (String) specOptParams.elementAt(index + j);
					// An operand that starts with a double quote loses its first and last
					// characters, so "\"abc\"" becomes abc. Other operands are kept as written.
					if (opd.startsWith("\""))
					{
						operands[i][j] = opd.substring(1, opd.length() - 1);
					}
					else
					{
						operands[i][j] = opd;
					}
				}
				index += paranum;
			}

			RangGroupBreaker breaker = new RangGroupBreaker(model);
			breaker.setProperties(operators, names, operands);
			// The range breaker is installed through setSpecifiedOrder together with the
			// keep-others flag, instead of through setBreaker.
			model.setSpecifiedOrder(breaker, info.keepOthers);
		}
		else
		{
			model.setBreaker(new NormalGroupBreaker(model));
		}
	}
	
    
    /**
     * 设置分组条件
     */
    private static void applyGroupFilters(Vector v, String groupName, GroupModel model,JGroupInitializerSpecInfo info)
	throws UserException
	{
		// Each filter row becomes a record aggregation over targetField within the group column.
		// The parts, and the logical connectors between them, are handed to the model together.
		JetUUniverse universe =info.getUniverse();
		int dataSetType =info.getDataSetType();
		String dataSourceName =info.getDataSourceName();
		String queryName =info.getQueryName();
		String blName =info.getBLName();
		int scopeType =info.getScopeType();			
		// A null filter vector counts as empty, and an empty one leaves the model without a group
		// filter.
		int size = v == null ? 0 : v.size();
		QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);
		Hashtable paramsBuff =info.getParamsBuff();
		JetRptReport report = info.getReport();

		if (size > 0)
		{
			Vector groupFltParts = new Vector();
			Vector logs = new Vector();

			for (int i = 0; i < size; i++)
			{
				JetRptGroupFilter f = (JetRptGroupFilter) v.elementAt(i);
				// The compared field and the aggregated target field are upper-cased. The compared
				// value stays as written until its parameter and type handling below.
				String factorField = ((String) f.exp1.get()).toUpperCase();
				String op = (String) f.oper.get();
				String factorValue = (String) f.exp2.get();				
				boolean not = ((Boolean) f.not.get()).booleanValue();
				String next = (String) f.more.get();
				String targetField = ((String) f.dbField.get()).toUpperCase();
				String boolAgg = f.func.get();
				String agg = null;

				// The function name is matched without regard to case. Min and Max become RECMIN
				// and RECMAX. Exist becomes RECSATISFY, or RECNOTSATISFY when the row is negated.
				// Any other name raises a UserException that carries the name.
				if (boolAgg.equalsIgnoreCase("Min"))
				{
					agg = "RECMIN";
				}
				else if (boolAgg.equalsIgnoreCase("Max"))
				{
					agg = "RECMAX";
				}
				else if (boolAgg.equalsIgnoreCase("Exist"))
				{
					if (not)
					{
						agg = "RECNOTSATISFY";
					}
					else
					{
						agg = "RECSATISFY";
					}
				}
				else
				{
					throw new UserException(225009, new Object[]
												{boolAgg}, null);
				}

				DbValue paramValue = null;
				boolean multiValue = false;
				// A value starting with @ or : names a parameter, and double quotes around the
				// name are stripped, so @"Region" looks up REGION. When the parameter exists, its
				// value replaces the text and its multi-value flag is kept. When it does not, the
				// text stays as written.
				if (factorValue.startsWith("@") || factorValue.startsWith(":"))
				{
					String name = factorValue.substring(1);
					if(name.startsWith("\"") && name.endsWith("\""))
					{
						name = name.substring(1,name.length() - 1);
					}
					ParamDesc pd = null;
					if(paramsBuff != null && name != null)
					{
						pd = (ParamDesc)paramsBuff.get(name.toUpperCase());
					}	
					if(pd != null)
					{
						paramValue = pd.getValue();
						factorValue =  paramValue.toString();
						multiValue = pd.isMultipleValue() ;
					}
				} 

				// The comparison value object is typed from the compared field's SQL type. Scope
				// type 2 asks getSQLType for the overall-scope type.
				DbValueComparer dvc = new DbValueComparer();
				
				dvc.columnName = factorField;
				
				boolean isOverallScope = false;
				if(scopeType == 2)
				{
					isOverallScope = true;
				}
				dvc.value = DbValue.makeDbValue(ReportTools.getSQLType(universe,report,queryInfoImpl,dvc.columnName, isOverallScope, null, null));
				
				// The comparison value is filled in order of precedence. A multi-value parameter
				// value is copied as is, and a date-time parameter's time is copied.
				if(multiValue)
				{
					dvc.value.set(paramValue);
				}
				else  if(paramValue != null && paramValue instanceof DbDateTime)
				{
					((DbDateTime)dvc.value).set(((DbDateTime)paramValue).get());
				}
				else if (dvc.value instanceof DbDateTime)
				{
					String format = "";
					if(dvc.value instanceof DbDate)
					{
						format = universe.getDatabase(dataSourceName).getConnection().getDateFormat();
					}
					else if(dvc.value instanceof DbTimestamp)
					{
						format = universe.getDatabase(dataSourceName).getConnection().getTimestampFormat();
					}
					else 
					{
						format = universe.getDatabase(dataSourceName).getConnection().getTimeFormat();
					}
				    SimpleDateFormat sdf = new SimpleDateFormat(format); 
					try
					{
						((DbDateTime)dvc.value).set(sdf.parse(factorValue).getTime());
					}
					catch(ParseException e1)
					{
						throw new UserException(2250219,new Object[]{factorValue},e1);
					}
				}
				else
				{
					// Any other type takes the text through setValue.
					dvc.value.setValue(factorValue);
				}
				
				// The operator is resolved from the row's operator name, and the comparer is then
				// handed to mapCode along with the aggregation name.
				dvc.operator= DbValueComparer.getOperatorForNameLeft(op);

				// mapCode returns an array, and only its first element is kept as this row's
				// filter part.
				groupFltParts.addElement(RecAggregation.mapCode(agg, targetField,
					groupName, true, dvc, !not, false)[0]);

				// A row whose connector is END, or the last row, ends the list. logs therefore
				// holds one connector fewer than the parts, and rows after END are ignored.
				// Example: connectors AND, END, OR give two parts and one connector, AND.
				if (next.equalsIgnoreCase("END") || i == size - 1)
				{
					break;
				}
				else
				{
					logs.addElement(next);
				}
			}

			model.setGroupFilter(groupFltParts, logs);
		}
	}
    
    /**
	 * Creates a new GroupModel instance copied from the model passed in.
	 * @param orimodel GroupModel   the original model to copy.
	 * @param split boolean   true creates a ParaGroupModel, false a plain GroupModel.
	 * @return GroupModel   the newly-created GroupModel
	 */
	public static final GroupModel convertGroupModel(GroupModel orimodel,
		boolean split)
	{
		// The preprocess column and the reorder array are cloned. The reprocess array is new, but
		// System.arraycopy fills it with the same column objects as the original.
		DbColDesc preprocess = orimodel.getPreprocess()==null ? null :(DbColDesc) orimodel.getPreprocess().clone();
		DbColDesc[] reprocess = null;
		DbColDesc[] rePro = orimodel.getReprocess();
		if (rePro != null)
		{
			reprocess = new DbColDesc[rePro.length];
			System.arraycopy(rePro, 0, reprocess, 0, rePro.length);
		}
		// The copy is linked to the same previous model, group index, top N, order and others name
		// as the original. In the split case the previous model is cast to ParaGroupModel.
		GroupModel preModel = orimodel.prevGroupModel();
		int topNAlt = orimodel.getTopN();
		int order = orimodel.getOrderBeforeGrouping();
		int[] reorder = orimodel.getReOrder()==null ? null :(int[]) orimodel.getReOrder().clone();

		String othersName = orimodel.getOtherName();

		GroupModel model;

		int groupIndex = orimodel.getGroupIndex();
		if (!split)
		{
			model = new GroupModel(preprocess, reprocess,
								   preModel,
								   groupIndex,
								   topNAlt, order,
								   reorder, othersName);
		}
		else
		{
			model = new ParaGroupModel(preprocess, reprocess,
									   (ParaGroupModel) preModel,
									   groupIndex, topNAlt, order,
									   reorder, othersName);
		}
		// A specified-order original gets a new range breaker bound to the copy, along with its
		// keep-others flag. Other originals get a normal breaker.
		if (orimodel.isSpecifiedOrder())
		{
			RangGroupBreaker breaker = new RangGroupBreaker(model);
			model.setSpecifiedOrder(breaker, orimodel.isKeepSpecOther());
		}
		else
		{
			model.setBreaker(new NormalGroupBreaker(model));
		}
		// The special-function columns are cloned when present, and the function key name is
		// shared.
		if(orimodel.getSpecFunc() != null)
		{
		  model.setSpecFunc((DbColDesc)orimodel.getSpecFunc().clone());
		}
		if(orimodel.getSpecGroupName() != null)
		{
			model.setSpecGroupName((DbColDesc)orimodel.getSpecGroupName().clone());
		}
		if(orimodel.specFuncName!= null)
		{
			model.specFuncName = orimodel.specFuncName;
		}
		// The copy keeps the same creator object and key name, so lookups by creator or key find
		// either model.
		model.setModelCreater(orimodel.getModelCreater());
		model.setKeyName(orimodel.getKeyName());
		// Filter aggregations are cloned one by one, and the connector vector is cloned. Adding to
		// or removing from the copy's lists therefore leaves the original's lists unchanged.
		Vector flts = orimodel.getGroupfilter();
	      if (flts != null && flts.size() > 0)
	      {
	      	Vector fs = new Vector();
	      	for(int i = 0; i<flts.size();++i)
	      	{
	      		fs.addElement(((Aggregation)flts.elementAt(i)).clone());
	      	}
	        Vector logical = null;
	        if(orimodel.getGFLogic() != null)
	        {
	        	logical = (Vector)orimodel.getGFLogic().clone();
	        }
	        model.setGroupFilter(fs, logical);
	      }
		return model;
	}

    /**
     * 分组条件生成分组
     */
	 public static final GroupModel createGroupModel(IDataContainer container,GroupModel prevModel,
			 int groupIndex, boolean isLeaf,JGroupInitializerSpecInfo info)
			 		throws UserException
	 {
		 // Delegates with a null parent, so a section object without a following model keeps the
		 // group panel found by walking its page.
		 return createGroupModel(container,prevModel,groupIndex,isLeaf,info,null);
	 }

	 public static final GroupModel createGroupModel(IDataContainer container,GroupModel prevModel,
			 int groupIndex, boolean isLeaf,JGroupInitializerSpecInfo info,JetRptBreakContainer parent)
			 		throws UserException
	 {
		 // Same shared state as the panel overload. Several of these values are used only inside
		 // particular container branches below.
		 Hashtable usedColDescs = info.getUsedColDescs();
		 Vector specFormulaVec = info.getSpecFormulaVec();
		 Vector specFormulaGNameVec = info.getSpecFormulaGNameVec();
		 boolean isParallel = info.isParallel();
		 Hashtable paramsBuff = info.getParamsBuff();
		 Hashtable sortInfoByOther =info.getSortInfoByOther();
		 JetUUniverse universe = info.getUniverse();
		 int dataSetType = info.getDataSetType();
		 String dataSourceName = info.getDataSourceName();
		 String queryName = info.getQueryName();
		 String blName =info.getBLName();
		 int scopeType = info.getScopeType();			
		 QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);		 
		 Vector queryNames = new Vector();
		 queryNames.add(container.getInstName());
		 JetRptReport report = info.getReport();
		 DbColDesc groupName = null;		
		 ArrayList sels = new ArrayList();
		 GroupModel model = null;
		 int aorder = 0;
		 //上一级分组由分组对象创建时，按分组对象重新生成
		 if(prevModel != null && isLeaf)
		 {
			 Object creater = prevModel.getModelCreater();
			 if(creater != null && creater instanceof JetRptGroupPanel)
			 {
				 GroupModel upperModel = prevModel.prevGroupModel();
				 prevModel = createGroupModel((JetRptGroupPanel)creater, upperModel, prevModel.getGroupIndex(), isLeaf, info);
				 prevModel.setPrevGroupModel(upperModel);
				 prevModel.setModelCreater(creater);
				 prevModel.setKeyName(((JetRptGroupPanel)creater).getInstName());
			 }
		 }
		 IntVector order = new IntVector(0);
		 int selectType = 0;
		 int selectN = -1;
		 int topN =-1;	
		 int bottomN =-1;
		 String othersName = null;
		 int skipN = 0;
		 //禁用字段
		 HashSet denyList = info.getDenyList();
		 //listcross加上了heatmap,而 heatmap属于图表的范围
		 int isHeatMap = 0;
		 // Heat maps are charts but take the table-like path below, so a chart is flagged here
		 // when its definition says it is a heat map.
		 if(container instanceof JetRptChartPlatform)
		 {
			 JetRptChartPlatform chartPlatform =(JetRptChartPlatform) container;
			 if(chartPlatform.getDefinition().isHeatMapChart())
			 {
				 isHeatMap =1;
			 }
		 }
		 // Charts other than heat maps, and maps, take their grouping from info's
		 // GroupStructionInfo tree instead of from group panels.
		 if((container instanceof JetRptChartPlatform && isHeatMap == 0) || container instanceof JetRptMap)
		 {
			 GroupStructionInfo groupInfo = info.getGroupInfo();
			 GroupStructionInfo childInfo = groupInfo.getChild();
				// With no previous model, a fresh model is built from the root info and its child
				// through the GroupStructionInfo overload.
				if(prevModel == null)
				{	
					model = createGroupModel(groupInfo, childInfo,prevModel, groupIndex, isLeaf, info);							
				}
				else
				{
				    // Otherwise the previous model is reused, and only its sort, selection, others
				    // name and skip are replaced. These come from the child info when there is
				    // one, else from the root info if it carries group settings.
				    if(childInfo != null)
				    {
					    //	分组排序信息				
						Vector ordersTem = childInfo.sortOrder.get();	
						Vector sortFlds = childInfo.getSortFldQNames();
						Vector sortFldsName = childInfo.getSortFlds();
						// Display names run parallel to qualified names. The qualified name is
						// checked against the deny list. The display name can be replaced by a
						// parameter's trimmed, upper-cased value, and blank names are skipped.
						if(sortFldsName != null)
						{
							for(int i = 0; i<sortFldsName.size(); ++i)
							{							
								boolean isDeny = false;//判断字段是否被禁用
							    if(sortFlds != null && sortFlds.elementAt(i) != null)
							    {
							    	if (denyList != null && denyList.contains(sortFlds.elementAt(i)))
							    	{
							    		isDeny = true;
							    	}
							    		
							    }
							    String fldName = (String)sortFldsName.elementAt(i);							    
								if(fldName != null && fldName.trim().length() > 0)
								{
									fldName = fldName.toUpperCase();									
									ParamDesc pd = null;
									if(paramsBuff != null && fldName != null)
									{
										pd = (ParamDesc)paramsBuff.get(fldName.toUpperCase());
									}
									if(pd != null)
									{
										fldName = getTrimmedUpperValue(pd);									
									}
								}
								if(!isDeny)//未被禁用的字段
								{
									if(fldName != null && fldName.trim().length() > 0)
									{
										sels.add(getSortFieldColDesc(report, fldName,
												EngineTools.getTemplateUIInfo(container, EngineTools.getGroupInfoKey(childInfo)),
				    						 info));
										order.addElement(GroupModel.getOrderForString((String) ordersTem.elementAt(i)));
									}
								}							
							}
						}
		
						int selectTypeFromInfo = ((Integer)childInfo.selectType.get()).intValue();
						selectType = selectTypeFromInfo;						
						selectN = getSelectNFromInfo(childInfo,paramsBuff);
						skipN = getSkipFromInfo(childInfo);
						if(selectTypeFromInfo == 1 || selectTypeFromInfo == 2)
						{
							if(childInfo.keepOthers.get())
							{
								othersName = (String)childInfo.othersName.get();
							}
						}										
				    }
				    else
				    {
				    	if(groupInfo.hasGroupInfo())
				    	{		    		
							int selectTypeFromInfo = ((Integer)groupInfo.selectType.get()).intValue();
							selectType = selectTypeFromInfo;							
							selectN = getSelectNFromInfo(groupInfo,paramsBuff);
							skipN = getSkipFromInfo(groupInfo);
							if(selectTypeFromInfo == 1 || selectTypeFromInfo == 2)
							{
								if(groupInfo.keepOthers.get())
								{
									othersName = (String)groupInfo.othersName.get();
								}
							}			    		    		
				    	}
				    }				    	
					// Same rule as elsewhere: type 1 fills topN, type 2 fills bottomN, and a zero
					// count raises a UserException.
					if(selectType == 1)
					{
						topN = selectN;
						if(selectN == 0)
						{
							throw new UserException(225028);
						}
					}
					else if(selectType == 2)
					{
						bottomN = selectN;
						if(selectN == 0)
						{
							throw new UserException(225028);
						}
					}				
					model = prevModel;					
					DbColDesc[] sort = sels.size() == 0 ? null:(DbColDesc[])sels.toArray(new DbColDesc[0]);
					int[] orders = null;
					if(order != null && order.size() > 0)
					{
						orders = new int[order.size()];
						for(int i = 0; i<order.size();++i)
						{
							orders[i] = order.elementAt(i);
						}
					}
					model.setReprocess(sort);
					model.setReOrder(orders);
					model.setTopN(topN);	
					model.setBottomN(bottomN);
					model.setOtherName(othersName);
					model.setSkip(skipN);		
				}							
		 }
		 else if(!(container instanceof JetRptSectionObject) && !(container instanceof JetRptNewTable)
				 && !(container instanceof JetRptGMap) && isHeatMap == 0 && !(container instanceof JetRptGeoMap))
		 {
			 // Containers outside the section object, table, GMap, heat map and GeoMap cases get
			 // no sort or selection. sels is empty here, so sort and orders are null, topN and
			 // bottomN stay -1, the others name is null and skip is 0.
			 DbColDesc[] sort = sels.size() == 0 ? null:(DbColDesc[])sels.toArray(new DbColDesc[0]);
			 int[] orders = null;
			 if(order != null && order.size() > 0)
			 {
				 orders = new int[order.size()];
				 for(int i = 0; i<order.size();++i)
				 {
					 orders[i] = order.elementAt(i);
				 }
			 }
			 // Without a previous model a new model with no group column and a normal breaker is
			 // created. With one, the previous model is reset to the empty values above and
			 // returned.
			 if(prevModel == null)
			 {
				 if(isLeaf)
				 {
					 model = new LeafGroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName);
				 }
				 else
				 {
					 model = new GroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName);
				 }
				 model.setBreaker(new NormalGroupBreaker(model));
			 }
			 else
			 {
				 model = prevModel;
				 model.setReprocess(sort);
				 model.setReOrder(orders);
				 model.setTopN(topN);
				 model.setBottomN(bottomN);
				 model.setOtherName(othersName);
				 model.setSkip(skipN);
			 }
		 }
		 else
		 {				 
			 Object sub = null;
			 // A section object walks its page's break chain to the first group panel. If the
			 // previous model already has a next model, the search skips past it and its parallel
			 // siblings as in the panel overload. With no next model and a parent given, the
			 // parent is used instead.
			 if(container instanceof JetRptSectionObject)
			 {
				sub =((JetRptSectionObject)container).getPage();
				while(true)
				{
					sub = ((JetRptBreakContainer)sub).nextBreakContainer();
					if(sub == null || sub instanceof JetRptGroupPanel)
					{
						break;
					}						
				}
				GroupModel nextModel = prevModel == null ? null : prevModel.nextGroupModel();
				if(nextModel != null)
				{					
					Vector paras = null;
					if(nextModel instanceof ParaGroupModel)
					{
						paras = ((ParaGroupModel)nextModel).getSiblings();
					}
					int breaksNum = paras == null ? 1 : 1+paras.size();	
					Object nextObj = ((JetRptBreakContainer)nextModel.getModelCreater()).getNSiblingContainer(breaksNum+1);
					if(nextObj instanceof JetRptBreakContainer)
					{
						sub =(JetRptBreakContainer)nextObj;
					}
				}
				//没有下级分组了
				else if(parent!= null)
				{
					sub = parent;
				}
			 }			 
			 else if(container instanceof JetRptNewTable || container instanceof JetRptGMap ||
					 isHeatMap != 0 || container instanceof JetRptGeoMap)
			 {
				 // Tables, GMaps, heat maps and GeoMaps use their first group: a table group, a
				 // group marker, the paper's group rectangle or the geo group. The level is a leaf
				 // exactly when there is none, and this overrides the caller's isLeaf.
				 Object group = null;
				 Vector groups = null;
				 if(container instanceof JetRptNewTable)
				 {
					groups = ((JetRptNewTable)container).getGroups();
				 }
				 else if(container instanceof JetRptGMap)
				 {
					 groups = ((JetRptGMap)container).getGroupMarkers();
				 }
				 else if(isHeatMap != 0)
				 {
					 JetRptChartGroupRect rect = ((JetRptChartPlatform)container).getPaper().getGroupRectangle();
					 if(rect != null)
					 {
						 groups = new Vector();
						 groups.addElement(rect);
					 }
				 }
				 else if (container instanceof JetRptGeoMap)
				 {
					 JetRptGeoGroup geoGroup = ((JetRptGeoMap)container).getGeoGroup();
					 if (geoGroup != null)
					 {
						 groups = new Vector();
						 groups.addElement(geoGroup);
					 }
				 }
				 if(groups != null && !groups.isEmpty())
				 {
					 group = groups.firstElement();
				 }
				 sub =(JetRptBreakContainer)group;
				//表中有下级分组isLeaf应该设置为false
				 if(sub != null)
				 {
					 isLeaf = false;
				 }
				 else
				 {
					 isLeaf = true;
				 }
			 }
			 // The rest follows the panel overload. A valid sort override keyed by the sub panel's
			 // name wins; otherwise the SortBy property or the panel's list is used, with runtime
			 // renames, parameter substitution and deny checks on names from the property.
			 JetRptGroupPanel subgroup = (JetRptGroupPanel)sub;
			 if(subgroup != null)
			 {
				 SortInfo sortInfo = null;
				 if(sortInfoByOther != null)
				 {
					sortInfo = (SortInfo)sortInfoByOther.get(subgroup.getInstName());
				 }
				 boolean useProperty = false;
				 if (sortInfo != null && sortInfo.isValid())
					 useProperty = true;				 
				 if (subgroup.iNGroupType == 1 || useProperty)
				 {
					 Vector sortName = new Vector();
					 Vector ordersTem = new Vector();
					 Vector sortNameDeny = new Vector();
					 if (useProperty)
					 {
						sortName.addElement(sortInfo.getSortBy());
						sortNameDeny.addElement(new Boolean(false));
						 if (sortInfo.isAsc())
							ordersTem.addElement("ASCENDING");
						 else
							 ordersTem.addElement("DESCENDING");
					 }
					 else
					 {
						 Hashtable runtimeSortByFieldMap = info.getRunTimeSortByFields(subgroup.getInstName());
						 JetProperty jp = ReportTools.getBLPropertyUseColumnName(subgroup,"SortBy");
						 Vector tempVector = null;
						 boolean isFromJp = false;
						 if (jp != null){
							 isFromJp = true;
							 tempVector = ((JetVector) jp).get();
						 }else{
							 tempVector = subgroup.sortBy.get();
						 }
						 
						 for (int i = 0; i < tempVector.size(); ++i)
						 {
							 String s = (String) tempVector.elementAt(i);		                
							 String sortBy;
							 if (runtimeSortByFieldMap != null && runtimeSortByFieldMap.containsKey(s.toUpperCase()))
								 sortBy = (String)runtimeSortByFieldMap.get(s.toUpperCase());
							 else
								 sortBy = s;
							 sortName.addElement(sortBy);
							 //判断该字段是否被禁用
							 if(isFromJp)
							 {
								 if (denyList != null && denyList.contains(s))
									 sortNameDeny.addElement(new Boolean(true));
								 else
									 sortNameDeny.addElement(new Boolean(false));
							 }
							 else
								 sortNameDeny.addElement(new Boolean(false));
						 }
						 ordersTem = subgroup.sortOrder.get();
					 }
					 for (int i = 0; i < sortName.size(); ++i)
					 {
						 String sn = ((String) sortName.elementAt(i)).toUpperCase();		            
						 ParamDesc pd = null;
						 if(paramsBuff != null && sn != null)
						 {
							 pd = (ParamDesc)paramsBuff.get(sn.toUpperCase());
						 }
						 if(pd != null)
						 {
							 sn  = pd.getValue().toString().toUpperCase(); 
						 }
						 if(!((Boolean)sortNameDeny.elementAt(i)).booleanValue())
						 {
							 sels.add(getSortFieldColDesc(report, sn, 
									 EngineTools.getTemplateUIInfo(subgroup),
									 info));
							 order.addElement(GroupModel.getOrderForString((String) ordersTem.elementAt(i)));
						 }
					 }
				 }
				
				 // Select type, count, skip and the others name come from the sub panel when there
				 // is one, with the others name kept only for types 1 and 2.
				 selectType = ((Integer)subgroup.selectType.get()).intValue();				 
				 selectN = getSelectNFromPanel(subgroup, paramsBuff);
				 skipN = getSkipFromPanel(subgroup);
				 if(selectType == 1 || selectType == 2)
				 {
					 if(subgroup.bNKeepOthers)
					 {
						 othersName = subgroup.sNOthersName;

					 }

				 }
				 
			 }
			 // A leaf takes its count from the container, and its type too when the container is a
			 // section object or table. A GMap, heat map or GeoMap leaf has no sub panel, so its
			 // type stays 0, its count is -1 and nothing is selected.
			 if(isLeaf)
			 {  
				 selectN = getSelectNOfContainer(container,paramsBuff);	
				 if(container instanceof JetRptSectionObject)
				 {                    	 
					selectType = ((Integer)((JetRptSectionObject)container).selectType.get()).intValue();
				 }
				 else if(container instanceof JetRptNewTable)
				 {
					 selectType = ((Integer)((JetRptNewTable)container).selectType.get()).intValue();
				 }
			 }  		
			 if(selectType == 1)
			 {
				 topN = selectN;
				 if(selectN == 0)
				 {
					 throw new UserException(225028);
				 }
			 }
			 else if(selectType == 2)
			 {
				 bottomN = selectN;
				 if(selectN == 0)
				 {
					 throw new UserException(225028);
				 }
			 }
			 DbColDesc[] sort = sels.size() == 0 ? null:(DbColDesc[])sels.toArray(new DbColDesc[0]);			 
			 int[] orders = null;
			 if(order != null && order.size() > 0)
			 {
				 orders = new int[order.size()];
				 for(int i = 0; i<order.size();++i)
				 {
					 orders[i] = order.elementAt(i);
				 }
			 }
			 // An existing previous model is updated and returned at once, so no breaker is
			 // attached on that path. Otherwise a new model is built by the leaf and parallel
			 // flags, and it gets its skip and a normal breaker.
			 if(prevModel != null)
			 {
				model = prevModel;
				model.setReprocess(sort);
				model.setReOrder(orders);
				model.setTopN(topN);
				model.setBottomN(bottomN);
				model.setOtherName(othersName);
				model.setSkip(skipN);
				return model;
			 }
			
			if(isLeaf)
			{				
				if(!isParallel)
				{
				 model = new LeafGroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);				
				}
				else
				{
				 model = new ParaLeafGroupModel(groupName, sort ,(ParaGroupModel)prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);
				}
			}
			else
			{
				if(!isParallel)
				{	
					model = new GroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);				
				}
				else
				{
					
					model = new ParaGroupModel(groupName, sort ,(ParaGroupModel)prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);					
				}								
			}
			model.setSkip(skipN);
			model.setBreaker(new NormalGroupBreaker(model));			
		}		 
		 return model;
	 }
	 
	 
	 public static final GroupModel createGroupModel(GroupStructionInfo groupInfo,GroupStructionInfo childInfo,GroupModel prevModel,
			 int groupIndex, boolean isLeaf,JGroupInitializerSpecInfo info)
			 		throws UserException
	 {			
		 // Builds one level from a GroupStructionInfo, with the child info supplying sort and
		 // selection. It is the tree-based counterpart of the panel overload and uses the same
		 // shared caches and formula vectors.
		 Hashtable usedColDescs = info.getUsedColDescs();
		 Vector specFormulaVec = info.getSpecFormulaVec();
		 Vector specFormulaGNameVec = info.getSpecFormulaGNameVec();
		 boolean isParallel = info.isParallel();
		 Hashtable paramsBuff = info.getParamsBuff();
		 Hashtable sortInfoByOther =info.getSortInfoByOther();
		 JetUUniverse universe = info.getUniverse();
		 int dataSetType = info.getDataSetType();
		 String dataSourceName = info.getDataSourceName();
		 String queryName = info.getQueryName();
		 String blName =info.getBLName();
		 int scopeType = info.getScopeType();			
		 QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);
		 JetRptReport report = info.getReport();
		 DbColDesc specFunc = null;
		 DbColDesc specGroupName = null;
		 DbColDesc groupName = null;		 
		 ArrayList sels = new ArrayList();		
		 String specFunKeyName = null;				
		 IntVector order = new IntVector(0);			
		 int topN =-1;	
		 int bottomN =-1;					
		 String othersName = null;
		 int skipN = 0;
		 // The field name is what gets resolved to a column. The qualified name is what gets
		 // checked against the deny list.
		 String groupByName = groupInfo.getGroupFld();
		 HashSet denyList = info.getDenyList();//禁用字段	
		 boolean groupByDeny = false;
		 String fldQName = groupInfo.getGroupFldQName();
		 if(fldQName != null && denyList != null && denyList.contains(fldQName) )
		 {
			groupByDeny = true;
		 }
		 boolean specGroupOption = false;
		 String othersGroupName = null;
		 boolean hasOneParam = false;		 				 
						 
			// The field is upper-cased and may be replaced by a parameter's trimmed value.
			// hasOneParam then forces the special-function type check further down.
			if(groupByName != null && groupByName.trim().length() > 0)
			{
				groupByName = groupByName.toUpperCase();				
				ParamDesc desc = null;
				if(paramsBuff != null && groupByName != null)
				{
					desc = (ParamDesc)paramsBuff.get(groupByName.toUpperCase());
				}
				if(desc != null)
				{
					groupByName = getTrimmedUpperValue(desc);
					hasOneParam  = true;
				}					
			}	

			// Same caching and special-function build as the panel overload. The formulas are
			// appended to info's vectors, and their descriptions are kept for setSpecFunc and
			// setSpecGroupName.
			if(groupByName != null && groupByName.trim().length() > 0)
			{
				groupName = (DbColDesc) usedColDescs.get(groupByName);
				if (groupName == null)
				{
					groupName = ReportTools.getSQLType(universe, report, queryInfoImpl, groupByName,false, null, null);										
					usedColDescs.put(groupByName, groupName);
				}	
				SpecialFunction splFun = groupInfo.getSpecialFunction();									
				if (splFun != null)
				{
					SpecFormulaInfo splInfo = buildSpecFormulaInfo(splFun);
					if (splInfo != null)
					{
						if (hasOneParam)//参数可能变化。判断
						{
							if (!Functions.isSupportSpecFunc(groupName.getSqlType(), 
								splInfo.getType()))
							{
								throw new UserException(225037, new String[]
								{ groupByName,Db.toTypeString(groupName.getSqlType())}, null);
							}
						}

						Object[] os = buildSpecialFuncFormula(groupName, splInfo);
						SpecFormula specFor = (SpecFormula) os[0];
						specFunc = specFor.getColDesc();		
						specFormulaVec.addElement(specFor);						
						specGroupOption = splInfo.isKeepNullGroup();
						othersGroupName = splInfo.getOtherGroupName();																				
						SpecFormulaGroupName spGroupName = (SpecFormulaGroupName) os[1];
						specGroupName = spGroupName.getColDesc();
						specFormulaGNameVec.addElement(spGroupName);
						specFunKeyName = SumrySpecKeyTool.getSpecKey(splInfo);																
					}
				}				 										
			}		
			// groupType becomes 2 when the info has group settings and either its type is 2, or
			// its type is 1 with an order string that getOrderForString maps to -1. Such levels
			// get aorder 0 and a range breaker.
			int groupType = 0;
			if(groupInfo.hasGroupInfo() && (groupInfo.groupType.get() == 2 || 
        			((groupInfo.groupType.get() == 1) && (GroupModel.getOrderForString(groupInfo.groupOrder.get()) == -1))))
	        {
				groupType = 2;
	        }	
		 int aorder;//排序 		  	
		// Without group settings, aorder is 0 regardless of the stored order string.
		if(!groupInfo.hasGroupInfo())
		{
			aorder = 0;	
		}
		else
		{
			aorder = groupType == 2 ? 
					0:GroupModel.getOrderForString(groupInfo.groupOrder.get()); 
		}
		
		 int selectType = 0;		
		 int selectN = -1;			 		
		 boolean isOverallRep = true;		 			  			 			 
		 boolean isSeries = false;
		 // A key name ending with the series suffix marks the model as a series level once it has
		 // been built.
		 if(groupInfo.getKeyName() != null && groupInfo.getKeyName().endsWith(GroupStructionInfo.KEYNAME_SERIES))//series
		 {
			 isSeries = true;
		 }
		 // Sort, selection, others name, skip and the overall-series flag come from the child
		 // info. Without a child, the level has no sort, no selection and skip 0.
		 if(childInfo != null)
		{
			Vector ordersTem = childInfo.sortOrder.get();	
			Vector sortFlds = childInfo.getSortFldQNames();
			Vector sortFldsName = childInfo.getSortFlds();
			if(sortFldsName != null)
			{
				for(int i = 0; i<sortFldsName.size(); ++i)
				{							
					boolean isDeny = false;//判断字段是否被禁用
				    if(sortFlds != null && sortFlds.elementAt(i) != null)
				    {
				    	if (denyList != null && denyList.contains(sortFlds.elementAt(i)))
				    	{
				    		isDeny = true;
				    	}
				    		
				    }
					 String fldName = (String)sortFldsName.elementAt(i);							    
						if(fldName != null && fldName.trim().length() > 0)
						{
							fldName = fldName.toUpperCase();									
							ParamDesc pd = null;
							if(paramsBuff != null && fldName != null)
							{
								pd = (ParamDesc)paramsBuff.get(fldName.toUpperCase());
							}
							if(pd != null)
							{
								fldName = getTrimmedUpperValue(pd);									
							}
						}
						if(!isDeny)
						{
							if(fldName != null && fldName.trim().length() > 0)
							{								
								// The template UI info for a runtime column name is taken from
								// info's data container together with the child's group key.
								sels.add(getSortFieldColDesc(report, fldName,
										EngineTools.getTemplateUIInfo(info.getDataContainer(), EngineTools.getGroupInfoKey(childInfo)),
					    						 info));
								order.addElement(GroupModel.getOrderForString((String)ordersTem.elementAt(i)));
							}
						}						
				}
			}	
			int selectTypeFromInfo = ((Integer)childInfo.selectType.get()).intValue();
			selectType = selectTypeFromInfo;			
			selectN = getSelectNFromInfo(childInfo,paramsBuff);
			skipN = getSkipFromInfo(childInfo);
			if(selectTypeFromInfo == 1 || selectTypeFromInfo == 2)
			{
				if(childInfo.keepOthers.get())
				{
					othersName = (String)childInfo.othersName.get();
				}
			}
			isOverallRep = childInfo.isOverallSeries();
		}
		if(selectType == 1)
		{
			topN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}
		else if(selectType == 2)
		{
			bottomN = selectN;
			if(selectN == 0)
			{
				throw new UserException(225028);
			}
		}			
		
		DbColDesc[] sort = sels.size() == 0 ? null:(DbColDesc[])sels.toArray(new DbColDesc[0]);				
		int[] orders = null;
		if(order != null && order.size() > 0)
		{
			orders = new int[order.size()];
			for(int i = 0; i<order.size();++i)
			{
				orders[i] = order.elementAt(i);
			}
		}
		GroupModel model = null;
		// A leaf walks up to the root info. If the root carries group settings, its type, count
		// and skip replace the child's values before topN and bottomN are applied again. A value
		// set earlier stays unless it is overwritten.
		if(isLeaf)
		{				
			GroupStructionInfo root = groupInfo;
			while(true)
			{
				if(root.getParent() == null)
				{
					break;
				}
				root = root.getParent();
			}
			if(root.hasGroupInfo())
			{
				int selectTypeFromInfo = ((Integer)root.selectType.get()).intValue();
				selectType = selectTypeFromInfo;				
				selectN = getSelectNFromInfo(root,paramsBuff);
				skipN = getSkipFromInfo(root);
			}			
			if(selectType == 1)
			{
				topN = selectN;				
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			else if(selectType == 2)
			{
				bottomN = selectN;
				if(selectN == 0)
				{
					throw new UserException(225028);
				}
			}
			if(!isParallel)
			{
				model = new LeafGroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);	
				model.setSkip(skipN);
			}
			else
			{
				model = new ParaLeafGroupModel(groupName, sort ,(ParaGroupModel)prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);
				model.setSkip(skipN);
			}
		}
		else
		{
			if(!isParallel)
			{	
				model = new GroupModel(groupName, sort, prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);
				model.setSkip(skipN);
			}
			else
			{
				
				model = new ParaGroupModel(groupName, sort ,(ParaGroupModel)prevModel, groupIndex, topN, aorder, orders, othersName,bottomN);
				model.setSkip(skipN);
			}								
		}	
		model.setGroupByDeny(groupByDeny);
		// When groupType was derived as 2 above, the level info is forced to type 2. This makes
		// applyBreaker build a range breaker for a type 1 level whose order maps to -1.
		GroupLevelInfo gInfo = new GroupLevelInfo(groupInfo);
		//如果不是spec的话，就改存spec
		if(groupType == 2 && gInfo.groupType != 2)
		{
			gInfo.groupType = 2;
		}
		
			applyBreaker(gInfo,model);			
			model.setSpecFunc(specFunc);
			model.setSpecGroupName(specGroupName);
			
		// Special-function keep-null and others-name settings are applied only to levels that are
		// not type 2.
		if(groupType != 2)
		{
			model.setSpecInfo(specGroupOption,othersGroupName);
		}					
		if(specFunKeyName != null)
		{
			model.specFuncName = specFunKeyName;
		}
		
		// Filters are applied with the resolved group-by name, including a name replaced by a
		// parameter.
		Vector filters = groupInfo.getGroupFilters();
		if(filters != null && filters.size() > 0)
		{
			applyGroupFilters(filters, groupByName, model,info);
		}
		// Only a false overall-series flag and a true series flag are pushed, so in the other
		// cases the model keeps whatever its constructor set.
		if(!isOverallRep)
		{
			model.setOverallSeries(false);
		}
		if(isSeries)
		{
			model.setSeries(true);
		}					
		return model;		
	 }
	 
	 
	 /**
	  * 按容器的排序字段创建排序分组链
	  * @param container
	  * @param universe
	  * @param info
	  * @return 顶层分组
	  */
	 public static GroupModel createSortGroup(IDataContainer container,JetUUniverse universe,JGroupInitializerSpecInfo info)
	 {
		 // Collects sort fields and orders from the container and builds a chain with one level
		 // per field. isOverall starts from scope type 2 but is reset for section objects and
		 // tables: true when a business-logic SortBy property is used, false for the container's
		 // own list.
		 String[] field = null;
		 String[] order = null;
		 boolean isOverall = false;
		 if(info.getScopeType() == 2)
		 {
			 isOverall = true;
		 }
		 if(container instanceof JetRptSectionObject)
		 {
			 JetRptSectionObject tem =(JetRptSectionObject) container;
			 JetProperty sortByProperty =ReportTools.getBLPropertyUseColumnName(tem, "SortBy");
			 if(sortByProperty != null)
			 {
				field = ((JetVector)sortByProperty).toStringArray();
				isOverall = true;
			 }
			 else
			 {
				field = tem.sortBy.toStringArray();
				isOverall = false;
			 }
			 order = tem.sortOrder.toStringArray();				
		 }
		 else if(container instanceof JetRptNewTable)
		 {
			 JetRptNewTable tem = (JetRptNewTable) container;
			 JetProperty sortByProperty =ReportTools.getBLPropertyUseColumnName(tem, "SortBy");
			 if(sortByProperty != null)
			 {
				field = ((JetVector)sortByProperty).toStringArray();
				isOverall = true;
			 }
			 else
			 {
				field = tem.sortBy.toStringArray();
				isOverall = false;
			 }
			 order = tem.sortOrder.toStringArray();				
		 }		 
		 else if((container instanceof JetRptChartPlatform && !((JetRptChartPlatform)container).getDefinition().isHeatMapChart())
		        || (container instanceof JetRptMap))//listcross
		 {
			 // Non-heat-map charts and maps read the root group info. Type 1 uses its sort lists.
			 // Type 0 uses its first sort field, or an empty name, with the group order and
			 // isOverall false. Other cases leave field and order null, so no chain is built.
			 GroupStructionInfo groupInfo = info.getGroupInfo();
			 if(groupInfo.hasGroupInfo())
			 {
				 if(groupInfo.groupType.get() == 1)
				 {
					field = groupInfo.sortBy.toStringArray();
					order = groupInfo.sortOrder.toStringArray();				 
				 }				
				 else if(groupInfo.groupType.get() == 0)
				 {
					 field = new String[1];
					 Vector flds = groupInfo.getSortFlds();
					 if(flds != null && flds.size() > 0)
					 {
						 field[0] = (String)flds.elementAt(0);
					 }
					 else
					 {
						 field[0] = "";
					 }
					 order = new String[1];
					 order[0] = groupInfo.groupOrder.get();
					 isOverall = false;		 
				 }
			 }
			 			 
		 }
		 return createSortGroupChain(field, order, universe, info, isOverall);
	 }
	 
	 
	 /**
     * 按分组键创建排序分组
     * @param container
     * @param universe
     * @param info
     * @param groupValueQKeyMap
     * @param groupValueKeyMap
     * @return 分组键与分组的对应表
     */
    public static Hashtable createSortGroups(JetRptSectionObject container,JetUUniverse universe,JGroupInitializerSpecInfo info,
    		Hashtable groupValueQKeyMap,Hashtable groupValueKeyMap )
    {

        // Builds one sort chain per group key of a section object. Fields and orders come from the
        // SortBy property or the object's own lists, with isOverall set the same way as in
        // createSortGroup.
        boolean isOverall = false;
        if(info.getScopeType() == 2)
        {
        	isOverall = true;
        }
        String[] field = null;
        String[] order = null;
        String[] value = null;

        JetRptSectionObject tem =container;
        JetProperty sortByProperty =ReportTools.getBLPropertyUseColumnName(tem, "SortBy");
        if(sortByProperty != null)
        {
        	field = ((JetVector)sortByProperty).toStringArray();
        	isOverall = true;
        }
        else
        {
        	field = tem.sortBy.toStringArray();
        	isOverall = false;
        }
        order = tem.sortOrder.toStringArray();
        value = tem.branch.toStringArray();

        Hashtable tables = new Hashtable();
        Hashtable orderTables = new Hashtable();
        for(int i = 0; i<field.length;++i)
        {
        	// Each field's qualified key is found in groupValueKeyMap by its upper-cased name.
        	// Every group key that equals it, starts with it plus a dot, or is blank collects the
        	// field and its order. Example: a field mapped to A.B is collected by A.B, A.B.C and a
        	// blank key, but not by A.BC.
        	String keyQName = (String)groupValueKeyMap.get(field[i].toUpperCase());
        	//收集属于该分组键的排序字段及顺序
        	Enumeration enu = groupValueQKeyMap.keys();
        	while(enu.hasMoreElements())
        	{
        		String groupKey = (String)enu.nextElement();
        		if(groupKey.startsWith(keyQName+".") || groupKey.equals(keyQName)
        				|| groupKey.trim().length() == 0)
        		{
        			Vector ftems = (Vector)tables.get(groupKey);
        			if(ftems == null)
        			{
        				ftems = new Vector();
        				ftems.addElement(field[i]);
        				Vector stems = new Vector();
        				stems.addElement(order[i]);
        				tables.put(groupKey, ftems);
        				orderTables.put(groupKey, stems);
        			}
        			else
        			{
        				ftems.addElement(field[i]);
        				Vector stems = (Vector)orderTables.get(groupKey);
        				stems.addElement(order[i]);
        			}
        		}
        	}
        }


        // Fields are appended in sort-list order, so each chain's top level is the first field
        // that applies to its key.
        Hashtable groupKeyModelTables = new Hashtable();
        Enumeration ens = tables.keys();
        while(ens.hasMoreElements())
        {
        	String key = (String)ens.nextElement();
        	GroupModel groupModel = createSortGroupChain(toStringArray((Vector)tables.get(key)),toStringArray((Vector)orderTables.get(key)), universe,info,isOverall);
            groupKeyModelTables.put(key,groupModel);
        }
        return groupKeyModelTables;
    }

    /**
     * 将vector转化为字符串数组
     * @param vec
     * @return
     */
    private static String[] toStringArray(Vector vec)
    {
    	// Every element must be a String, because each one is cast while it is copied.
    	int size = vec.size();
    	String[] str = new String[size];
    	for(int i = 0; i<size; ++i)
    	{
    		str[i] = (String)vec.elementAt(i);
    	}
    	return str;
    }

    
	/**
	 * Returns the column description of a sort field and records it in the used column descriptions.
	 * @param aField String   the sort field
	 * @param appendResult String   the template UI info used for the runtime column name
	 */
  private static DbColDesc getSortFieldColDesc(JetRptReport report, String aField, String appendResult,JGroupInitializerSpecInfo info)
	{
		JetUUniverse universe = info.getUniverse();
		int dataSetType = info.getDataSetType();
		String dataSourceName = info.getDataSourceName();
		String queryName = info.getQueryName();
		String blName =info.getBLName();
		int scopeType = info.getScopeType();	
		QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);
		Hashtable dynSumMap =info.getDynamicSummarys();
		Hashtable usedColDescs = info.getUsedColDescs();
		JetRptReport report1 = info.getReport();
		
		boolean isDynSumField = false;
		// A name containing the runtime-column delimiter is split, and the part before it is the
		// original field. The full name is then looked up in the dynamic summary map, and a
		// MeasureInfo entry marks it as a dynamic summary field.
		String oriField = aField;
		String runtimeColumnName = aField;
		int suffixPos = runtimeColumnName.indexOf(ReportTools.RuntimeColName_DELIMITER);
		if(suffixPos != -1)
		{
			oriField = aField.substring(0, suffixPos);
			//是否动态摘要字段
			if(dynSumMap != null)
			{
				Object o = dynSumMap.get(aField);
				if (o instanceof MeasureInfo)
				{
					isDynSumField = true;
				}
			}
		}
		
		
		// The cache is keyed by the full name. On a miss, a dynamic summary field gets its measure
		// type renamed to the full name, and other fields get the original field's type. If that
		// lookup gives null, a dynamic-summary reference formula under the original field supplies
		// a cloned description.
		DbColDesc col = (DbColDesc) usedColDescs.get(aField);
		if (col == null)
		{
			//是否动态摘要
			if (isDynSumField)
			{
				MeasureInfo dynMeasureInfo = (MeasureInfo)dynSumMap.get(aField);
				col = ReportTools.getMeasureSQLType(report, universe, 
						dataSourceName, queryName,blName, scopeType, oriField, dynMeasureInfo);
				col.setColName(aField);
			}
			else{
				col = ReportTools.getSQLType(universe, report1, queryInfoImpl, oriField,
					false, null, null);
			}
				
			
			if (col == null) //查看是否有关联动态摘要的指标转换而来的公式指标
			{
				Hashtable dymSumFormulaRuntimeNameWithEntity = info.getRefDymSumFormulaRuntimeNameWithEntity();
				if (dymSumFormulaRuntimeNameWithEntity != null)
				{
					JetUFormula f = (JetUFormula)dymSumFormulaRuntimeNameWithEntity.get(oriField);
					if (f != null)
					{
						col = (DbColDesc) f.getColDesc().clone();
						col.setColName(oriField);
					}
				}
			}
			usedColDescs.put(aField, col);
		}
		
		//检查该分组字段是否使用动态摘要，如果是的话则后面要进行改名处理
		if (!isDynSumField){

			JetUResourceEntity entity = null;
			String dataType = aField ;
			Hashtable fldNameWithQName = new Hashtable(); 
			Object o = ReportTools.getResourceObject(universe, report1,
					queryInfoImpl, oriField, false, null, fldNameWithQName);
			if (o instanceof JetUResourceEntity)
				entity = (JetUResourceEntity) o;
			if (entity != null && entity instanceof JetUFormulaInterface)
			{
				if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)entity))
				{
					//生成运行时列名
					runtimeColumnName = ReportTools.getRuntimeColumnName(oriField, (JetUFormulaInterface)entity, appendResult);
					col = (DbColDesc) col.clone();
					col.setColName(runtimeColumnName);

					usedColDescs.put(runtimeColumnName, col);
				}
			}
		}

		
		return col;
	}
	
	
	/**
	 * 按排序字段及顺序创建有序排列的分组链
	 * @param name
	 * @param order
	 * @param universe
	 * @param info
	 * @param isOverall
	 * @return 顶层分组
	 */
	private static GroupModel createSortGroupChain(String[] name,String[] order, JetUUniverse universe,JGroupInitializerSpecInfo info,boolean isOverall)
	{					   			
		JetUUniverse universe1 = info.getUniverse();
		int dataSetType = info.getDataSetType();
		String dataSourceName = info.getDataSourceName();
		String queryName = info.getQueryName();
		String blName = info.getBLName();
		int scopeType = info.getScopeType();		
		QueryInfoImpl queryInfoImpl = new QueryInfoImpl(null,dataSourceName,queryName,blName,scopeType);
		JetRptReport report = info.getReport();
		Hashtable usedColDescs = info.getUsedColDescs();
		Vector specFormulaVec = info.getSpecFormulaVec();
		Vector specFormulaGNameVec = info.getSpecFormulaGNameVec();
		boolean isParallel = info.isParallel();
		Hashtable paramsBuff = info.getParamsBuff();
		Hashtable sortInfoByOther =info.getSortInfoByOther();
		
		// Missing names or orders give no chain. An empty name array also returns null, because
		// the loop never sets topModel.
		if(name == null || order == null)
			return null;			 
		GroupModel model = null;
		GroupModel topModel = null;	
		HashSet denyList = info.getDenyList();//禁用字段
		ParamDesc pd = null;
		for(int i =0; i<name.length;++i)
		{
			// Each field becomes one level ordered by its order string. A name equal to a
			// parameter's name is replaced by that parameter's value. If the parameter is bound to
			// a second parameter, the second's value picks the order: ASCENDING gives 0 and any
			// other value gives 1.
			int orderType = GroupModel.getOrderForString(order[i]);
			boolean groupByDeny = false;
			// Fields are checked against the deny list only for overall chains. Other chains never
			// mark a level as denied.
			if(isOverall &&  denyList != null && denyList.contains(name[i]))
			{
				groupByDeny = true;
			}
			String cloName = name[i].toUpperCase();
			if(paramsBuff != null && cloName != null)
			{
				pd = (ParamDesc)paramsBuff.get(cloName.toUpperCase());
			}
			if(pd != null)
			{
				cloName  = pd.getValue().toString().toUpperCase();
				String paramterName = pd.getBinding();
				if(paramterName != null)
				{				
					if(paramsBuff != null && paramterName != null)
					{
						pd = (ParamDesc)paramsBuff.get(paramterName.toUpperCase());
					}
					if(pd != null)
					{
						String value =pd.getValue().toString().toUpperCase();
						if(value.equals("ASCENDING"))
						{
							orderType = 0;
						}
						else
						{
							orderType = 1;
						}
					}
				}
			}
			DbColDesc col = (DbColDesc) usedColDescs.get(cloName);
			if (col == null)
			{
				col = ReportTools.getSQLType(universe1, report,
						 queryInfoImpl, cloName,
						 isOverall, null, null);			
				usedColDescs.put(cloName, col);								
			}
			GroupModel current;
			// The last field becomes the leaf, and each level links to the one before it with
			// group index 0, no sort, topN -1 and no others name. Example: fields A, B, C give A,
			// then B, then C with C as the leaf, and A is returned.
			if(i == name.length -1)
			{
				if(!isParallel)
				{
					current = new LeafGroupModel(col, null, model, 0, -1, orderType,null, null);						
				}
				else
				{					
					current = new ParaLeafGroupModel(col,null,(ParaGroupModel)model, 0, -1, orderType,null, null);						
				}
			}
			else
			{
				if(!isParallel)
				{
					current = new GroupModel(col, null, model, 0, -1, orderType,null, null);
				}
				else
				{
					current = new ParaGroupModel(col,null,(ParaGroupModel)model, 0, -1, orderType,null, null);
				}				
			}
			current.setGroupByDeny(groupByDeny);
			current.setBreaker(new NormalGroupBreaker(current));			
			if(i==0)
			{				
				topModel = current;
			}
			model = current;
		}
		
		
		return topModel;
	}
	
	
	public static String[] getBasedGroupByInfofromGroupPanel(JetRptGroupPanel panel, JetUUniverse universe ,
			String dataSourceName, String queryName, String blName ,int scopeType)
	{
		// Returns the upper-cased group-by column in index 0. Index 1 holds the business-logic
		// GroupBy text when that property is in use, and null otherwise. If the property resolves
		// to a data element, its mapping name replaces the panel's own group-by name.
		String strs[] = new String[2];
	    String groupByName = panel.getGroupByName();
	     JetProperty bGroupName = ReportTools.getBLPropertyUseColumnName(panel, "GroupBy");
  	if(bGroupName != null && ReportTools.useProperty(bGroupName))
  	{
  		
  			String paraseold = bGroupName.toString();
			strs[1] = paraseold;//要判断disable的时候使用
  			BLNode node = ReportTools.getBLNode(JetRptReport.getReport(panel),universe, dataSourceName, queryName,
					 blName, scopeType, paraseold);
  			if(node != null && node instanceof DataElementInfo)
  			{
  				groupByName =((DataElementInfo)node).getRefMappingName();	  				  				
  			}  		
  	}
  	else
  	{
  		strs[1] = null;//要判断disable的时候使用
  	}
  	
	     strs[0] = groupByName.toUpperCase();
	     return strs;
	}
	
	public static String[] getBasedGroupByInfofromMap(JetRptMap panel, JetUUniverse universe ,
			String dataSourceName, String queryName, String blName ,int scopeType)
	{
		// Same as the panel variant, but starts from the map's groupBy property.
		String strs[] = new String[2];
		String groupByName = null;
		 groupByName = panel.groupBy.get();
		 JetProperty bGroupName = ReportTools.getBLPropertyUseColumnName(panel, "GroupBy");
	  	if(bGroupName != null && ReportTools.useProperty(bGroupName))
	  	{
  			String paraseold = bGroupName.toString();
  			strs[1] = paraseold;//要判断disable的时候使用
  			BLNode node = ReportTools.getBLNode(JetRptReport.getReport(panel),universe, dataSourceName, queryName,
  					blName, scopeType, paraseold);
  			if(node != null && node instanceof DataElementInfo)
  			{
  				groupByName =((DataElementInfo)node).getRefMappingName();	  				  				
  			}
	  	}
	  	else
	  	{
	  		strs[1] = null;//要判断disable的时候使用
	  	}
	     strs[0] = groupByName.toUpperCase();
	     return strs;
	}

	
	/**
	 * 参数值转为大写并去掉首尾空格
	 * @param pd
	 * @return
	 */
	private static String getTrimmedUpperValue(ParamDesc pd)
	{
		// Parameter values used as column names are normalised to upper case without surrounding
		// spaces, so they match upper-cased cache keys.
		return pd.getValue().toString().toUpperCase().trim();
		
	}
	
/** 
 * 生成特定函数信息的格式信息
 * @param splFun
 * @return
 */	
	public static SpecFormulaInfo buildSpecFormulaInfo(SpecialFunction splFun)
	{
		// Only function type 1 produces info, and any other type returns null. Range type 1 builds
		// a string interval. Type 2 builds a value-change info when the interval is value-change
		// based, else a numeric interval from the start line. Type 3 builds a date-time interval.
		SpecFormulaInfo splInfo = null;
			if(splFun.getFunctionType() == 1)
			{
				GroupByRange gpByRange = (GroupByRange) splFun;
				Number interval = gpByRange.getInterval();
				int groupByRangeType = gpByRange.getGroupByRangeType();
				if (groupByRangeType == 1)
				{
					StringIntervalGrpBy gpByRangeStr = (StringIntervalGrpBy) gpByRange;
					SpecFormulaString str = new SpecFormulaString();
					str.setIntervalType(gpByRangeStr.getStartLineType());
					str.setLength(interval.intValue());
					str.setConvertGroupName(gpByRangeStr.getFormatOfGrpName());
					str.setCaseSensitive(gpByRangeStr.getCaseSensitive());
					splInfo = str;
				}
				else if (groupByRangeType == 2)
				{
					NumbericIntervalGrpBy grpNum = (NumbericIntervalGrpBy) gpByRange;
					if (grpNum.isValueChangedInterval())
					{
						SpecFormulaValueChange change = new SpecFormulaValueChange();
						change.setIncrease(grpNum.isIncreasedInterval());
						// The tolerance is the interval truncated to an int, so an interval of 2.7
						// gives 2.
						change.setTolerance(grpNum.getInterval().intValue());
						splInfo = change;
					}
					else
					{
						SpecFormulaNum num = new SpecFormulaNum();
						num.setInterval(interval);
						num.setStartPoint(grpNum.getStartLine());
						splInfo = num;
					}
				}
				else if (groupByRangeType == 3)
				{
					DateTimeIntervalGrpBy gp = (DateTimeIntervalGrpBy) gpByRange;
					SpecFormulaDateTime date = new SpecFormulaDateTime();
					// The date benchmark is the start line as a long. A fixed time-zone offset is
					// used unless the runtime time zone is chosen, and the unit and first day of
					// week are copied.
					date.setBenchmarkPoint(gp.getStartLine().longValue());
					date.setInterval(gp.getInterval().intValue());
					if (!gp.isRuntimeTimezoneUsed())
					{
						date.setUseZoneOffset(true);
						date.setZoneOffset(gp.getTimeZoneOffset());
					}
					else
					{
						date.setUseZoneOffset(false);
					}
					date.setUnit(gp.getIntervalUnit());
					date.setFirstDayOfWeek(gp.getFirstDayOfWeek());
					splInfo = date;
				}
				else
				{
					if (JRLog.isError(2))
					{
						JRLog.error(2,
									"Invalidate special function! ", null);
					}
				}
				// The keep-others flag and others-group name are copied onto whichever info was
				// built above.
				splInfo.setKeepNullGroup(gpByRange.isGroupingToOthers());
				splInfo.setOtherGroupName(gpByRange.getOthersGroupingName());
			}
		return splInfo;
	}
	
	
	/**
	 * build formula that use new specFunction information
	 * 
	 */
	static Object[] buildSpecialFuncFormula(DbColDesc colNode,SpecFormulaInfo info)
	{
		// The key formula targets the source column and gets an unnamed description with the
		// source precision, scale and nullability. Its type is the source type, mapped through
		// SpecFormula.getKeyTypeValChan for value-change info.
		Object[] format = new Object[2];
		SpecFormula formula = new SpecFormula(info);

		int type = colNode.getSqlType();
		if (info instanceof SpecFormulaValueChange)
			type = SpecFormula.getKeyTypeValChan(type);
		formula.setTarget(colNode);
		DbColDesc desc = new DbColDesc("", type, colNode.getPrecision(),
									   colNode.getScale(),
									   colNode.getNullable());
		formula.setColDesc(desc);
		format[0] = formula;
		// The group-name formula targets the key description. Its type comes from
		// getGroupNameSqlType, and for string intervals its precision is the interval length, so a
		// length of 3 gives precision 3.
		SpecFormulaGroupName spGroupName = new SpecFormulaGroupName(info);
		spGroupName.setTarget(desc);
		//改变数据的类型。
		int groupType = getGroupNameSqlType(colNode.getSqlType(),info);
		int precision = desc.getPrecision();
		int lit = desc.getScale();
		if (info instanceof SpecFormulaString)
		{

			SpecFormulaString strFor = (SpecFormulaString) info;
			int len = strFor.getLength();
			precision = len;
		}
		spGroupName.setColDesc(new DbColDesc("", groupType, precision,
											 lit,
											 desc.getNullable()));
		format[1] = spGroupName;
		return format;
	}
	
	private static int getGroupNameSqlType(int type,SpecFormulaInfo splInfo)
	{
		 // Maps the info kind to the codes that DataTypeUtils.getSqlType takes: string 1,
		 // date-time 2, value change 3 and numeric 4. The string interval type or date unit is
		 // passed as the date part, else -1. Unknown info passes -1 for both.
		 int specType = -1;
		 int datepart = -1;
		if(splInfo instanceof SpecFormulaString)
		{
			specType = 1;
			datepart = ((SpecFormulaString)splInfo).getIntervalType();
		}
		else if(splInfo instanceof SpecFormulaValueChange)
		{
			specType = 3;
			datepart = -1;
		}
		else if(splInfo instanceof SpecFormulaNum)
		{
			specType = 4;
			datepart = -1;
		}
		else if(splInfo instanceof SpecFormulaDateTime)
		{
			specType = 2;
			datepart = ((SpecFormulaDateTime)splInfo).getUnit();
		}
		return DataTypeUtils.getSqlType(type, specType, datepart);
	}
	
}
