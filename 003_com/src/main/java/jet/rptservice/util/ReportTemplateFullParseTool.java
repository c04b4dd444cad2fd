/*
 * Parses a report template in two passes to gather, for each data container, the runtime column
 * names, formulas, parameters and Java formula classes the engine needs. fullParseOne builds the
 * container tree, folding inheriting paragraphs and tables into their parent. It then compiles
 * conditional formatting and, for each container, resolves every mapping name to a runtime column
 * and sets up a MappingFldsParseTool. fullParseTwo must come after it: it feeds the shared
 * parameter table to each stored parse engine, merges newly found parameters back and builds
 * formula queues. Results accumulate in the ReportFullInfo returned by getreportFullInfo.
 */
package jet.rptservice.util;

import chart.ChartDefinition;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.QueryInfoImpl;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.AggDesc;
import jet.formula.Aggregation;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.report.JetRptArea;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValRangeCtrlItems;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.DCScope;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.JetRptQueryFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.MappingFldsParseTool;
import jet.rptengine.RptFormulaContainer;
import jet.rptengine.RptRuntimeDataSourceInfo;
import jet.rptengine.util.ContainerRuntimeNameMap;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.FormulaTools;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptengine.util.RuntimeColMapPool;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ColNameKeyDesc;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.CombineDataContainerDirectInfo;
import jet.rptservice.pub.DataConatinerStructureNode;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.EngineConstantDef;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.server.api.SecurityContext;
import jet.universe.JetUFmlQueryField;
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
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.ParameterNotResolved;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.HashVector;

/**
 * 对报表模版进行完全解析，收集各数据容器运行时所需的映射字段、公式和参数信息。
 */
public class ReportTemplateFullParseTool{

	/**
	 * Resource universe used for every lookup of fields, formulas, parameters, queries and
	 * business-layer nodes in both passes.
	 */
	private JetUUniverse universe;

	// 模型信息
	private ReportDirectInfo reportInfo;

	// 模板对象
	private JetRptReport report;

	// 模版完全解析信息
	private ReportFullInfo reportFullInfo;

	private Vector runtimeColNames = new Vector();

	/**
	 * Parameter table handed to fullParseTwo and kept by reference; parse engines and the formula
	 * DAG check read it, and parameters found while parsing are added to it, so the caller's own
	 * table grows too.
	 */
	private Hashtable allParams;
	/**
	 * Looked up with the key constants below for the resource store, user name, security data and
	 * security context. The constructor replaces this empty default with the caller's table, so
	 * that argument must not be null.
	 */
	private Hashtable sortbyFields =  new Hashtable();
	/**
	 * Keys into sortbyFields; the resource store is read before conditional-format compilation and
	 * on-the-fly formula collection, and the other three are read in initDataContainer.
	 */
	public static String SECURITY_DATA = "SecurityData";
	public static String SECURITY_CONTEXT = "SecurityContext";
	public static String USER_NAME = "UserName";
	public static String RESOURCE_STORE = "ResourceStore";
	/**
	 * Optional source of parameter names per query; when null, collectQueryParams gathers only the
	 * parameters found in query formulas.
	 */
	private IQueryParameterProvider queryParamProvider;


	/**
	 * Only stores the inputs; no parsing happens until fullParseOne runs, and reportFullInfo stays
	 * null until then.
	 */
	public ReportTemplateFullParseTool(
			JetUUniverse universe,
			JetRptReport report,
			ReportDirectInfo reportInfo ,
			Hashtable sortbyFields,IQueryParameterProvider queryParamProvider
			) {
		this.universe = universe;
		this.report = report;
		this.reportInfo = reportInfo;
		this.sortbyFields = sortbyFields;
		this.queryParamProvider=queryParamProvider;
	}

	/**
	 * 第一次解析:
	 * 1、模版的运行时刻信息
	 * 2、设置每个DataContainer所需要的Map信息
	 * 3、填入字段
	 */
	public void fullParseOne() throws JRTemplateParseException {
		if (JRLog.isTrace(6)) JRLog.trace(
				6, name()+" fullParseOne() begin ...");

		// A fresh ReportFullInfo is created on every first pass, so running fullParseOne again
		// discards earlier results, including the parse engines that fullParseTwo uses.
		reportFullInfo = new ReportFullInfo(reportInfo);
		runtimeColNames.clear();

		// 设置所有数据容器的onScreenFilter相关信息
		Hashtable htDcToOnScreenFilters = EngineTools.getHtDcToOnScreenFilters(reportInfo.getAllOnScreenFilter(), universe, report);
		// On-screen filters are stored per container before the container loop, because
		// getOnScreenFilterColumns reads them back from reportFullInfo for each container.
		reportFullInfo.setHtDcToOnScreenFilters(htDcToOnScreenFilters);

		Hashtable allParamsForValueChange =EngineTools.getAllParamsForValueChange(report, universe);
		reportFullInfo.setReportParameters(allParamsForValueChange);


		// 建立数据容器结构
		buildContainerStructure(null, reportInfo.getDCStructureRootNode());

		// 编译条件格式公式
		try{
			// Conditional formatting is compiled before the container loop because
			// collectCFMappings fills each container's CF mapping table and CtFldToFml.
			// parseDataContainer and prepareCTFldFormulas later read those, and collectCFMappings
			// relies on the full infos created by buildContainerStructure.
			ConditionalFormattingManager cfmgr = report.getConditionalFormattingManager();
			long st = 0;
			if (JRLog.isTrace(5)) {
				st = System.currentTimeMillis();
				String engineInfo=name();
				JRLog.trace(5, engineInfo+", try to Compile Conditional Format Formula. current universe = "+universe);

			}
			ResourceStore store = (ResourceStore) sortbyFields.get(RESOURCE_STORE);
			cfmgr.compileCfFormula(universe,store);

			// When any CF formula fails to compile, each error is only logged and no CF mapping
			// names are collected at all; the parse itself carries on.
			boolean bHasErr = cfmgr.hasErrorDuringCompile();
			if (bHasErr) {
				Vector v = cfmgr.getCompileError();
				for (int i = 0; i < v.size(); i++) {
					if(JRLog.isError(2))
				   {
						JRLog.error(2,(FormulaSyntaxErrorException) v.get(i));
				   }
				}
			} else {
				collectCFMappings();
			}

			if (JRLog.isTrace(5)) {
				long et = System.currentTimeMillis();
				String engineInfo=name();
				JRLog.trace(5, engineInfo+", try to Compile Conditional Format Formula. "
						+ "[ELAPSED]: "
						+ (new Long(et - st)).toString()
						+ " ms");
			}
		}catch(IOException ioex){
			// Only an IOException from compilation is wrapped here; runtime exceptions pass
			// through unchanged.
			throw new JRTemplateParseException(ioex);
		}
	    // The names come from the tree built above; merged child containers are not among them,
	    // since their info was folded into the parent's combined info.
	    String[] objInsts = reportFullInfo.getAllDataContainerName();
		for (int i = 0; i < objInsts.length; i++) {
			String containerInstName = objInsts[i];
			IDataContainer tmp =(IDataContainer) report.nameToObject(containerInstName);
			// 组合有效的容器级别信息和运行时刻信息
			DataContainerDirectInfo dcInfo =InfoTools.getCombinContainerDirectInfo(containerInstName, reportFullInfo, reportInfo);
			DataContainerFullInfo fullInfo = reportFullInfo.getContainerFullInfo(containerInstName);
			// Must run before parseDataContainer: resolveRuntimeColumn consults the formulas
			// recorded here to give formulas that reference dynamic summaries their #_# runtime
			// names.
			collectRefDymSumFormulas(dcInfo,fullInfo);
			// 按照模版中的排序分组等信息解析出引擎所需要的数据集合
			parseDataContainer(tmp,dcInfo,fullInfo);
			// Scope built from the container's data source, query, BL name and scope type, used to
			// turn qualified display names into business-layer nodes.
			Scope scope =new Scope(report,universe,dcInfo.getDataSourceName(),dcInfo.getQueryName(),dcInfo.getBLName(),dcInfo.getScopeType());
			Hashtable mappingNameDescs=dcInfo.getMappingNameDescs();

			Enumeration eu = mappingNameDescs.keys();
			while(eu.hasMoreElements()){
				String mappingName = (String)eu.nextElement();
				Vector sourceDescs=(Vector)mappingNameDescs.get(mappingName);
				if(sourceDescs.size()==0){
					continue;
				}
				// The first desc is the default; when several descs share the name, the first one
				// used for display wins, which decides whether a missing node is traced below.
				MappingNamesourceDesc tmpSrcDesc=(MappingNamesourceDesc)sourceDescs.get(0);
				if(sourceDescs.size()>1){
					 Iterator iter = sourceDescs.iterator();
					 while(iter.hasNext()){
						 MappingNamesourceDesc tmp2 = (MappingNamesourceDesc)iter.next();
						 if(tmp2.getUsedType() == EngineConstantDef.TYPE_DISPLAY){
							 tmpSrcDesc=tmp2;
							 break;
						 }
					 }
				}
				// Names found in the scope are recorded upper-cased under their element type;
				// unknown names are dropped, with a trace only for display uses.
				BLNode node = scope.getBLNodeByQualifiedDisplayName(mappingName);
				if(node!=null){
					fullInfo.addUsedBVQualifiedName(node.getElementType(), mappingName.toUpperCase());
				}else{
					if(tmpSrcDesc.getUsedType() == EngineConstantDef.TYPE_DISPLAY){
						JRLog.trace(6, name() +" CollectDataContainerUsedBVQualifiedNames(...) : for:"+ EngineTools.printContainerInfor(tmp)+"; can't find BLNode which name is: " + mappingName );
					}
				}
			}
		}

		try {
			// Runs once after all containers so the queries behind parameter value-change
			// resources also get their on-the-fly Java formula classes; any failure becomes a
			// template parse exception.
			prepareValueChangeQueryInfos();
		} catch (Exception ex) {
			throw new JRTemplateParseException(ex);
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, name() +" fullParseOne() end.");
	}

	/**
	 * Runs the first-pass steps for one container in a fixed order: Java formula classes and fly
	 * formulas first, because later name resolution and validation read them. Then come mapping
	 * names from the template, formula references, conditional formatting, on-screen filters,
	 * crosstab formulas and special keys, then query parameters, and finally validation and
	 * parse-engine setup. Any exception is wrapped in JRTemplateParseException.
	 */
	private void parseDataContainer(IDataContainer ic ,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRTemplateParseException{

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					name() +" fullParseOne(...) for "
							+ EngineTools.printContainerInfor(ic)
							+ " , deal all of dcInstName is:  "
							+ dcInfo.getProcessDCInstName());

		try {
			DataSet dataSet = ReportTools.getDataSet((JetRptObject)ic);
			String currentDSName = dcInfo.getDataSourceName();
			loadJavaFormulaClasses(ic, dcInfo, fullInfo);
			ResourceStore store = (ResourceStore) sortbyFields.get(RESOURCE_STORE);
			// Fly formulas are stored in fullInfo before any mapping name is resolved;
			// reportValidationCheck and initParseEngine read that table afterwards.
			collectFlyFormulas(report,ic, dcInfo, fullInfo,store);
			// 处理动态数据集
			// 如果参数查询语句中使用了Java Formula，需要把java formula class保存下来。
			if(dcInfo.getScopeType()==2){
				QueryInfo queryInfo = dataSet.getQueryInfo();
				prepareQueryInfo(queryInfo);
				//对于全局变量中使用bv中java formula的也需要进行处理
				prepareBVJavaFormula(queryInfo);
			}
			loadOnTheFlyFormulaClasses(dcInfo,fullInfo);

			// 处理模板中其他查询
			prepareOtherQueryInfos(dcInfo);
            //模板的映射字段添加进模板信息
			collectMappingNames(ic,dcInfo,fullInfo,dcInfo.getMappingNameDescs(),true, false);
			//对元素公式需要进行特殊处理
			collectMappingNames(ic,dcInfo,fullInfo,fullInfo.getHtMappingNameDescs_addFormulaRefDynamicSummary(),false,false);

			//条件格式中的映射字段
			collectMappingNames(ic,dcInfo,fullInfo,fullInfo.getMappingNameDescs_CF(), true, true);

			//处理OnScreenFilter上指定的字段
		    Hashtable htMappingNameDescs_onScreenFilters = collectOnScreenFilterMappings(ic);
		    // On-screen filter fields go into the base field list with bl true; their descs carry
		    // the on-screen-filter flag, which canPushAgg accepts even for crosstabs.
		    collectMappingNames(ic, dcInfo, fullInfo, htMappingNameDescs_onScreenFilters, true, false);

		    // For crosstabs each top-level crosstab formula is expanded into the formulas it
		    // references. bases[0] collects all crosstab formula names and bases[1] the referenced
		    // names. The descs cloned into fatherFormulaToChildFormulas are then resolved like
		    // ordinary mapping names with bl false.
		    if (ic instanceof JetRptCTCrossTab){
		        JetRptCTCrossTab crossTab = (JetRptCTCrossTab)ic;

		        Hashtable mappingNameDescs_crosstabFmls = dcInfo.getMappingNameDescs_crosstabFmls();
		        Hashtable fatherFormulaToChildFormulas = new Hashtable();
		        Vector allCrosstabFormulas=fullInfo.getAllCrosstabFormulas();
		        Vector[] bases = {allCrosstabFormulas,new Vector()};

		        Hashtable sourceDescToRuntimeColName= fullInfo.getSourceDescToRuntimeColName();
		        Vector mappingNamesForCanPushAgg = fullInfo.getMappingNamesForCanPushAgg();
		        Hashtable ctfMapDisplayNameWithRuntimeColName= fullInfo.getCTFMapDisplayNameWithRuntimeColName();

		        if (mappingNameDescs_crosstabFmls!=null&& mappingNameDescs_crosstabFmls.size()>0){
		            Enumeration enum0 = mappingNameDescs_crosstabFmls.keys();
		            while (enum0.hasMoreElements()) {
		                String displayName=(String) enum0.nextElement();
		                Vector childCrosstabFormulaDisplayNames= (Vector)mappingNameDescs_crosstabFmls.get(displayName);
		                //获取顶级公式所关联的所有crosstab公式，并且建立父子的公式关系，
		                //返回的是顶级公式的真实的自定义名称
		                String innerInstName= collectCrosstabFormulaRefs(displayName,childCrosstabFormulaDisplayNames,crossTab,bases,fatherFormulaToChildFormulas);
		                Iterator iter = childCrosstabFormulaDisplayNames.iterator();
		                while(iter.hasNext()){
		                    MappingNamesourceDesc desc=(MappingNamesourceDesc)iter.next();
		                    // canPushAgg is called with bl true and no entity; for a crosstab
		                    // container it is true only for on-screen filter descs, and the
		                    // internal formula name is listed at most once.
		                    if(canPushAgg(true,desc, null, ic)){
		                        if(!mappingNamesForCanPushAgg.contains(innerInstName)){
		                            mappingNamesForCanPushAgg.addElement(innerInstName);
		                        }
		                    }
		                    // Descs that need a runtime column check, or a recorded runtime name,
		                    // are mapped to the formula's internal name rather than its display
		                    // name.
		                    if(desc.needCheckRuntimeColumnProp()){
		                        sourceDescToRuntimeColName.put(desc, innerInstName);
		                    }
		                    if(desc.isNeedRecordRuntimeName()){
		                        ctfMapDisplayNameWithRuntimeColName.put(displayName, innerInstName);
		                    }
		                }
		            }
		            collectMappingNames(ic,dcInfo,fullInfo,fatherFormulaToChildFormulas,false,false);
		        }
		    }

			//处理特殊键对应的映射字段
			collectSpecMappingNames(ic,dcInfo,fullInfo,dcInfo.getKeyToSpecMappNameSourceDescs(),true);

			// 收集其他查询中引用的参数
			collectQueryParams(ic,dcInfo,fullInfo);

			// 初始化数据容器
			initDataContainer(ic,dcInfo,fullInfo);
		} catch (Exception ex) {
			// Every exception from the steps above, checked or not, is wrapped so the caller sees
			// a single exception type per container.
			throw new JRTemplateParseException(ex);
		}
	}

	/**
	 * For a combined container, fly formulas of each included sub-container are computed with a
	 * null report and merged first; the container's own, computed with the report, are merged
	 * last, so on a key clash its own entry wins.
	 */
	private void collectFlyFormulas(IReport report, IDataContainer dc,
			DataContainerDirectInfo dcInfo, DataContainerFullInfo dcFullInfo, ResourceStore store) {
		Hashtable ht_dc2JetRptFlyFormula = null;
		if(dcInfo instanceof CombineDataContainerDirectInfo){
			ht_dc2JetRptFlyFormula =new Hashtable();
			String[] includingDCInstNames = ((CombineDataContainerDirectInfo)dcInfo).getIncludingDC().toArray(new String[0]);
			for (int i = 0; i < includingDCInstNames.length; i++) {
				String subDCInstName = includingDCInstNames[i];
				IDataContainer sub_dc =(IDataContainer) this.report.nameToObject(subDCInstName);
				Hashtable subHt_dc2JetRptFlyFormula = computeOnTheFlyFormulas(null,sub_dc, dcInfo, store);
				if(subHt_dc2JetRptFlyFormula!=null){
					ht_dc2JetRptFlyFormula.putAll(subHt_dc2JetRptFlyFormula);
				}
			}
			Hashtable tmpHt_dc2JetRptFlyFormula = computeOnTheFlyFormulas(report,dc, dcInfo, store);
			if(tmpHt_dc2JetRptFlyFormula!=null){
				ht_dc2JetRptFlyFormula.putAll(tmpHt_dc2JetRptFlyFormula);
			}
		}else{
			ht_dc2JetRptFlyFormula = computeOnTheFlyFormulas(report,dc, dcInfo, store);
		}
		dcFullInfo.setFlyUFmls(ht_dc2JetRptFlyFormula);
	}

	/**
	 * Compiles the scope's on-the-fly formulas before reading them back as a table; the traced
	 * elapsed time covers only the read-back, not the compilation.
	 */
	private Hashtable computeOnTheFlyFormulas(IReport report,IDataContainer dc, DataContainerDirectInfo dcInfo, ResourceStore store){
		Hashtable ht_dc2JetRptFlyFormula=null;
		DCScope scope=new DCScope(universe,report, dc);
		ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().compileOnTheFlyFormulas(scope,false,store);
		long time=0;
		if(JRLog.isTrace(5)){
			time = System.currentTimeMillis();
		}
		ht_dc2JetRptFlyFormula=ReportTools.getHtJetRptFlyFormulaCollection(scope);
		if(JRLog.isTrace(5)){
			time = System.currentTimeMillis() - time;
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append(" getHtJetRptFlyFormulaCollection is ");
			buffer.append(ht_dc2JetRptFlyFormula);
			buffer.append(", for scope = ");
			buffer.append(scope);
			buffer.append("...   [ELAPSED]: ");
			buffer.append((new Long(time)).toString()).append(" ms");
			JRLog.trace(5,buffer.toString());
		}
		return ht_dc2JetRptFlyFormula;

	}

	/**
	 * Resolves a mapping name to a universe or report resource. The lookup is limited to the
	 * container's instance name, or to all included container names for a combined container. A
	 * null queryInfo falls back to the container's own data source, query, BL name and scope type.
	 */
	private Object getResourceObject(DataContainerDirectInfo dcInfo,QueryInfo queryInfo,String mappingName,boolean isBl,Hashtable rptUFmls){
	    Object result=null;
		List dcInstNames = new ArrayList();
		if(dcInfo instanceof CombineDataContainerDirectInfo){
			dcInstNames.addAll(((CombineDataContainerDirectInfo)dcInfo).getIncludingDC());
		}else{
			dcInstNames.add(dcInfo.getInstName());
		}
		if(queryInfo==null){
			queryInfo= new QueryInfoImpl("", dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType());
		}
		result =ReportTools.getResourceObject(this.universe,this.report, queryInfo, mappingName, isBl, dcInstNames,rptUFmls);
		return result;
	}


	    /**
	     * Looks the name up in the optional cache htDC by upper-case key. On a miss it scans the
	     * report's formula set for instName and returns the first JetUFormula whose resource name
	     * matches ignoring case, caching it under its upper-case name. Returns null when neither
	     * source has it.
	     */
	    private Object findUFormula(IReport report,String mappingName,Hashtable htDC,String instName){
	    	Object result=null;
	        Object tempReferElement = null;
	        if(htDC!=null){
	        	tempReferElement = htDC.get(mappingName.toUpperCase());
	        }
	        if(tempReferElement!=null){
	        	result=tempReferElement;
	        }else if(report!=null){
	        	JetRptReportUFormulaSet jetRptReportUFmls =
	        		report.getUFormulaSet(instName);
	        	if(jetRptReportUFmls!=null){
	        		Vector vPFormulas = jetRptReportUFmls.getChildren();
	        		for (int i = 0; i < vPFormulas.size(); i++) {
	        			Object tmpResObj = vPFormulas.get(i);
	        			if (tmpResObj instanceof JetUFormula
	        					&& ((JetUFormula) tmpResObj).getResourceName().equalsIgnoreCase(mappingName)){
	        				if(htDC !=null ){
	        					htDC.put(((JetUFormula) tmpResObj).getResourceName().toUpperCase(),tmpResObj);
	        				}
	        				return tmpResObj;
	        			}
	        		}
	        	}
	        }
	        return result;
	    }

		/**
		 * 解析出实际查询的运行时列名称。
		 *
		 * @return 长度为2的数组：运行时列名称和对应的资源实体
		 * @throws UserException
		 */
		private final Object[] resolveRuntimeColumn(IDataContainer ic,DataContainerDirectInfo dcInfo,DataContainerFullInfo dcFullInfo,
				String mappingName, MappingNamesourceDesc srcDesc)
		throws UserException {
			// The desc's source object is found by instance name; a chart value-range control item
			// is replaced by its data container so the type checks below see the container.
			JetObject ob = srcDesc.getObjInstName()==null?null:report.nameToObject(srcDesc.getObjInstName());
			if(ob instanceof JetRptChartShValRangeCtrlItems){
				ob = (JetObject)ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject) ob, true);
			}

			boolean bl = srcDesc.isBl();
			String dataSourceName = dcInfo.getDataSourceName();
			String uQueryName = dcInfo.getQueryName();
			String blName = dcInfo.getBLName();
			int scopeType = dcInfo.getScopeType();

			// 动态行头列名参数mappingName应该维持初始值
			String originalName = mappingName;
			JetUResourceEntity srcResourceEntity = null;
			// When the name is blank or the source object is missing or not a report object,
			// nothing is resolved and the input name comes back with a null entity.
			if (mappingName != null && mappingName.trim().length() > 0 && ob != null && ob instanceof JetRptObject) {
                String templateUIInfo = "";
                IDataContainer dc2 = EngineTools.getDataContainer(ob);
				boolean bDynamicSummary = false;
                Object uFormula = getResourceObject(dcInfo, srcDesc.getQueryInfo(), mappingName, bl,
                		dcFullInfo.getRptUFmls());
        		if(uFormula == null && JRLog.isTrace(6)){
        			 JRLog.trace(6,
        			             name() + " getRuntimeColumnNameWithEntity(...) init name = " + mappingName + " can't find entity in current universe."
                                 + "  which comes from object[" + srcDesc.getObjInstName() + "] " + ob + ", and property is " + srcDesc.getPropName()
                                 + ", pid = " + srcDesc.getPropId() + ". Other information: container = "
                                 + EngineTools.printContainerInfor(ic) + ", dataSourceName = " + dataSourceName
                                 + ", uQueryName = " + uQueryName + ", blName = " + blName
                                 + ", scopeType = " + scopeType + ", isBL = " + bl + ", rptReport = " + report);
        		}

                boolean isMeasureDynamic = false;
                boolean isFlyFormula = false;
                boolean isEnhanceMeasure = false;
                // crosstab聚合字段上的列映射，需要收集聚合下推的相关信息
                boolean needCheckPushAggCaseIfInCrossTab=false;
                // Only crosstab aggregate fields whose ColumnName or BLColumnName property needs a
                // runtime column check record aggregation info, keyed by the field's instance name
                // and the resolved mapping name.
                if(ob instanceof JetRptCTAggField){
                	String propName=srcDesc.getPropName();
                	if(propName!=null && (propName.equals("ColumnName") || propName.equals("BLColumnName"))
                			&& srcDesc.needCheckRuntimeColumnProp()){
                		needCheckPushAggCaseIfInCrossTab=true;
                	}
                }

				// Business-layer nodes are resolved to what they stand for. Element types 7 and 4
				// become their fly formula or their referenced field. Type 5, a measure, becomes
				// either a dynamic measure or, in the crosstab case, its referenced field plus the
				// measure's aggregate function.
				if (uFormula instanceof BLNode){
				    BLNode bl_bventity = (BLNode) uFormula;
					int bltype = bl_bventity.getElementType();
					if (bltype == 7 || bltype == 4){
						// A fly formula supplies its own mapping name and underlying formula;
						// other nodes of these types are looked up again through their referenced
						// mapping name with bl false.
						if (uFormula instanceof JetRptFlyFormula){
							mappingName = ((JetRptFlyFormula) uFormula).getMappingName().toUpperCase();
							uFormula =((JetRptFlyFormula) uFormula).getJetUFormula();
							isFlyFormula=true;
						}else {
							mappingName =((DataElementInfo) bl_bventity).getRefMappingName().toUpperCase();
							uFormula = getResourceObject(dcInfo, srcDesc.getQueryInfo(), mappingName, false,dcFullInfo.getRptUFmls());
						}
					    if(needCheckPushAggCaseIfInCrossTab){
        		        	JetRptCTAggField aggItem=(JetRptCTAggField) ob;
        		        	String instName=aggItem.getInstName();
        		            dcFullInfo.addCTAggInfos(instName, mappingName, aggItem.aggFunc.get());
        		        }
					} else if (bltype == 5) {
						MeasureInfo mi = (MeasureInfo) bl_bventity;
						mappingName = mi.getMappingName();
						// 动态度量的聚合处理
						if (mi.isCustomized()) {
							isMeasureDynamic = true;
						} else if(needCheckPushAggCaseIfInCrossTab){
						    // 普通度量改用度量所引用的映射名称进行收集
    		        		mappingName=mi.getRefMappingName().toUpperCase();
    		        		uFormula=getResourceObject(dcInfo, srcDesc.getQueryInfo(), mappingName, false,dcFullInfo.getRptUFmls());
    		        		if(uFormula instanceof JetRptFlyFormula){
        		        			isFlyFormula=true;
        		        			uFormula=((JetRptFlyFormula) uFormula).getJetUFormula();
    		                }
    		        		JetRptCTAggField aggItem=(JetRptCTAggField) ob;
    		                String aggFunc=mi.getAggFunction();
    		                String instName=aggItem.getInstName();
    		                dcFullInfo.addCTAggInfos(instName, mappingName, aggFunc);
    	    			}else{
							isMeasureDynamic = true;
							if(uFormula instanceof JetRptFlyMeasure){
								isFlyFormula=true;
							}
							// A dynamic measure whose referenced formula references a summary is
							// also an enhance measure, recorded below once its suffixed runtime
							// name is known.
							if(isMeasureRefSummary((MeasureInfo)bl_bventity,universe,dcInfo,dcFullInfo,srcDesc.getQueryInfo())){
								isEnhanceMeasure = true;
							}
						}
					}
					if (uFormula == null && JRLog.isTrace(6)) {
						JRLog.trace(6, name() + " getRuntimeColumnNameWithEntity(...) BLNode= "
										+ originalName + ", refName = " + mappingName
										+ " can't find entity in current universe or template."
										+ " which comes from object["+ srcDesc.getObjInstName()+ "] "+ ob+ ", and property is "+ srcDesc.getPropName()
										+ ", pid = " + srcDesc.getPropId()
										+ ". Other information: container = "
										+ EngineTools.printContainerInfor(ic)
										+ ", dataSourceName = " + dataSourceName+ ", uQueryName = " + uQueryName
										+ ", isBL = " + false + ", bRptFlyFlm = " + isFlyFormula + ", blType = " + bltype);
					}
				}else if (uFormula instanceof JetRptAbstractFormula){
					// Report-level formulas are replaced by their underlying universe formula
					// under their own upper-cased mapping name.
					mappingName = ((JetRptAbstractFormula)uFormula).getMappingName().toUpperCase();
					uFormula =((JetRptAbstractFormula)uFormula).getJetUFormula();
					if(needCheckPushAggCaseIfInCrossTab){
   		        		JetRptCTAggField aggItem=(JetRptCTAggField) ob;
   		        		String instName=aggItem.getInstName();
   		                dcFullInfo.addCTAggInfos(instName, mappingName, aggItem.aggFunc.get());
					}
				}else if(needCheckPushAggCaseIfInCrossTab){
					// A plain field on a qualifying crosstab aggregate field records the aggregate
					// function set on the field itself.
					JetRptCTAggField aggItem=(JetRptCTAggField) ob;
					String instName=aggItem.getInstName();
					dcFullInfo.addCTAggInfos(instName, mappingName, aggItem.aggFunc.get());
				}
				// Only universe resource entities are returned; any other lookup result, or none,
				// leaves the entity null.
				if (uFormula instanceof JetUResourceEntity) {
					srcResourceEntity = (JetUResourceEntity) uFormula;
				}
				// 如果是动态聚合那么需要动态计算，refColumnName就是真实的列名称
				if ((srcResourceEntity instanceof JetUFormula)
						|| (srcResourceEntity instanceof JetUFmlQueryField) // 查询公式等同于查询字段
						|| isMeasureDynamic) {
					// Dynamic-summary formulas and dynamic measures get a runtime name suffixed
					// with the UI grouping flag, so one field placed in two groups yields distinct
					// columns. For example mapping name Amt with flag G1 becomes AMT, the
					// delimiter constant and G1, all upper-cased.
					boolean isDynamicSum = ReportTools.isUseDynamicSummary((JetUFormulaInterface) srcResourceEntity);
					if(isMeasureDynamic){
						isDynamicSum=true;
					}
                    String mappingFlag = "";
                    String instNameSufix = "";
                    JetRptObject containerObj = EngineTools.getGroupTemplateGUIInfo(ob);
					// Charts other than heat maps take the flag from the desc's group info key;
					// everything else uses the group template UI of the enclosing group object.
					if (ob instanceof JetRptChartPlatform
							&& !((JetRptChartPlatform) ob).getDefinition().isHeatMapChart()) {
						mappingFlag = EngineTools
								.getTemplateUIInfo((IDataContainer) ob, srcDesc.getGroupInfoKey());
					} else {
						mappingFlag = EngineTools.getTemplateUIInfoWithGroupUI(dc2, containerObj);
					}
					// 动态聚合/公式的处理
					if (isDynamicSum) {
						// The suffixed name keys the dynamic summary table and is listed as a
						// referenced dynamic-summary runtime column; filterMappingNames later
						// strips the suffix again before query validation.
						bDynamicSummary = true;
						templateUIInfo = mappingFlag;
						mappingName = (mappingName + ReportTools.RuntimeColName_DELIMITER + mappingFlag).toUpperCase();
						// 收集mappingname对应Table
						dcFullInfo.getDynamicSummarys().put(mappingName,
								uFormula);
						// 添加动态聚合
						dcFullInfo.addAllRefDymSumFormulaRuntimeColumnName(mappingName);
						if(isEnhanceMeasure){
							dcFullInfo.addEnhanceMeasure(mappingName);
						}
					}else if(dcFullInfo.getRefDymSumFormulaMappingNameWithEntity().containsKey(mappingName.toUpperCase())){
						JetUFormula tmp=(JetUFormula)dcFullInfo.getRefDymSumFormulaMappingNameWithEntity().get(mappingName.toUpperCase());
						bDynamicSummary = true;
						templateUIInfo = mappingFlag;
						mappingName = (mappingName + "#_#" + mappingFlag).toUpperCase();// 为了避免和动态合计冲突
		             	dcFullInfo.addAllRefDymSumFormulaRuntimeColumnName(mappingName);
             			dcFullInfo.addRefDymSumFormulaRuntimeNameWithEntity(mappingName, tmp);
                	}

                    // The owning data container drives the binding decisions below; an area is
                    // resolved one level further to its own container.
                    IDataContainer dataContainer = null;
                    if (ob instanceof IDataContainer) {
                        dataContainer = (IDataContainer) ob;
                    } else {
                        dataContainer =(IDataContainer) ObjectLogicFactory.getDataContainerLogic().getDataContainer(
                                (JetRptObject) ob, true);
                    }
                    if (dataContainer instanceof JetRptArea) {
                        dataContainer =(IDataContainer) ObjectLogicFactory.getDataContainerLogic().getDataContainer(
                        		(JetRptObject) dataContainer, true);
                    }

					// For non-heat-map charts a mapping column type is worked out and checked,
					// then the formula is bound to the chart instance name, plus the delimiter and
					// group info key when one is set.
					if (ob instanceof JetRptChartPlatform && !((JetRptChartPlatform) ob).getDefinition().isHeatMapChart()) {
						JetRptChartPlatform chartPlatForm = (JetRptChartPlatform) ob;

							ChartDefinition cd = chartPlatForm.getChartDefinition();
							String strSeriesField = cd.getSeries();// 系列字段名称
							String strCategoryField = cd.getCategory();// 分类字段名称

							int mappingColType = 0;
							if (isDynamicSum) {
								if (srcResourceEntity instanceof JetUSummary) {
									String groupByFld = ((JetUSummary) srcResourceEntity).getGroupByFld();
									try {
										// A dynamic summary's group-by value must parse as a
										// non-negative integer, and values above 2 are capped at
										// 2. For example 1 stays 1, 5 becomes 2, while -1 or a
										// non-numeric value raise UserException 225029.
										mappingColType = Integer.parseInt(groupByFld);
										if (mappingColType < 0) {
											throw new UserException(
													225029,
													new String[] {
															mappingName,
															"To go up the step of dynamic summary can not be used in chart." },
													null);
										}
										if (Math.abs(mappingColType) > 2) {
											mappingColType = 2;
										}
									} catch (NumberFormatException ex) {
										throw new UserException(
												225029,
												new String[] {
														mappingName,
														" Group by value error. It is not integer value for dynamic summary." },
												null);
									}
								} else {
									mappingColType = 0;
								}
							} else {
								// Without dynamic summary: a level chart gives 0, a non-detail
								// chart with a category and no series gives 1, and anything else
								// gives 2.
								if (chartPlatForm.level.get()) {
									mappingColType = 0;
								} else if (!cd.isDetail()
										&& strSeriesField == null
										&& strCategoryField != null) {
									// category
									mappingColType = 1;
								} else {
									// details
									mappingColType = 2;
								}
							}
							String instNameStr = chartPlatForm.getInstName();
							if (srcDesc.getGroupInfoKey() != null) {
								instNameSufix = EngineConstantDef.STRING_DELIMITER + srcDesc.getGroupInfoKey();
							}
							dcFullInfo.getFmlWithoutSecInstName().put(
									mappingName, (instNameStr + instNameSufix));

					} else if (dataContainer instanceof JetRptMap) {
						// Charts, maps and containers outside any section or break container bind
						// a formula to one instance name; sections and break containers may
						// collect several instance names per formula.
						dcFullInfo.getFmlWithoutSecInstName().put(
								mappingName, dataContainer.getInstName());
					} else if(containerObj instanceof JetRptSection){
							addSectionInstName(mappingName, (JetRptSection)containerObj,dcFullInfo.getFormulaToSecInstName());
					} else if(containerObj instanceof JetRptBreakContainer){
						addBreakContainerInstName(mappingName, (JetRptBreakContainer)containerObj,dcFullInfo.getFormulaToBreakContainerInstName());
					}else {
						dcFullInfo.getFmlWithoutSecInstName().put(
								mappingName, ic.getInstName());
					}
				}

				// Parameters reached from descs flagged for a group-parameter check are listed by
				// runtime name for the parse engine.
				if (srcDesc.needCheckGroupParam() && srcResourceEntity != null && srcResourceEntity instanceof JetUParameter) {
					dcFullInfo.getGroupParams().addElement(mappingName);
				}

        		// The per-container runtime name map is created on first use. Dynamic summaries
        		// record original name, new name and UI flag; other renames record only the pair;
        		// unchanged names are not recorded.
        		if(dc2!=null){
        		 String intanceName =dc2.getInstName();
        		 RuntimeColMapPool runtimeColMap=reportFullInfo.getRuntimeColMapPool();
        		 ContainerRuntimeNameMap containerRunTimeMap = runtimeColMap.getContainerMap(intanceName);
        		 if(containerRunTimeMap==null){
        			 containerRunTimeMap= new ContainerRuntimeNameMap(intanceName);
        			 runtimeColMap.addContainerRuntimeNameMap(intanceName, containerRunTimeMap);
        		 }
        		 if(bDynamicSummary){
        			 containerRunTimeMap.addDynamicSummary(originalName, mappingName, templateUIInfo);
        		}else if(!originalName.equalsIgnoreCase(mappingName)){
        			 containerRunTimeMap.addRuntimeNameMapping(originalName, mappingName);
        		}
        		}
			}
		// Index 0 holds the runtime column name, index 1 the resolved entity or null.
		Object[] res = new Object[2];
		res[0]=mappingName;
		res[1]=srcResourceEntity;
		return res;
	}

	/**
	 * Looks up a fly formula by mapping name in a scope built from the given data source, query,
	 * BL name and scope type.
	 */
	private JetRptFlyFormula getOnTheFlyFormula(String dataSourceName,
			String queryName,String ubvName,int scopeType,String mappingName){
		Scope scope = new Scope(this.report,this.universe,dataSourceName,queryName,ubvName,scopeType);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getOnTheFlyFormulaByMappingName(scope,mappingName);
	}

	/**
	 * Stores one instance name per formula as a String and switches to a Vector when a second
	 * arrives. For example sec1 then sec2 under one name leaves Vector [sec1, sec2], and a third
	 * is appended; duplicates are not filtered.
	 */
	private final void addSectionInstName(String mappingName,JetRptSection section,Hashtable fml2Section){
		Object tmp = fml2Section.get(mappingName);
		if(tmp==null){
			fml2Section.put(mappingName, section.getInstName());
		}else{
			Vector tmpV=null;
			if(!(tmp instanceof Vector)){
				tmpV = new Vector();
				fml2Section.put(mappingName, tmpV);
				tmpV.addElement(tmp);
			}else{
				tmpV=(Vector)tmp;
			}
			tmpV.addElement(section.getInstName());
		}
	}

	/**
	 * Same single-value-then-Vector scheme as addSectionInstName, applied to break containers.
	 */
	private final void addBreakContainerInstName(String mappingName,JetRptBreakContainer breakContainer,Hashtable fml2section){
		Object tmp = fml2section.get(mappingName);
		if(tmp==null){
			fml2section.put(mappingName, breakContainer.getInstName());
		}else{
			Vector tmpV=null;
			if(!(tmp instanceof Vector)){
				tmpV = new Vector();
				fml2section.put(mappingName, tmpV);
				tmpV.addElement(tmp);
			}else{
				tmpV=(Vector)tmp;
			}
			tmpV.addElement(breakContainer.getInstName());
		}

	}

	/**
	 * 检测mappingName对数据容器的查询是否有效。
	 */
	private boolean isMappingValid(IDataContainer container,DataContainerDirectInfo dcInfo,String mappingName,MappingNamesourceDesc srcDesc){
		JetRptDataSet dataSet;
		boolean isValid=true;
		Exception exception=null;
		try {
			Vector targetMappingFlds=new Vector();
			targetMappingFlds.addElement(mappingName);
			dataSet = (JetRptDataSet) ReportTools.getDataSet((JetRptObject)container);
			// A container without a data set is routed through the same error path as an invalid
			// field.
			if (dataSet != null){
				checkMappingFldsForQuery(dataSet, targetMappingFlds);
			}else{
				throw new JRScheduleException(225018, new String[]{ container.getInstName(), "mappingName: " + mappingName}, null);
			}
		} catch (CannotFindQuery e) {
			exception=e;
		}catch( InvalidEntityException iee){
			exception=iee;
		}catch (JRScheduleException e) {
			exception=e;
		}
		// A failed check is tolerated only when the name is one of the container's parameter-link
		// names and the universe resolves it to a JetUParameter. A linked parameter P passes,
		// while a linked name that is a plain field still fails and is logged.
		if (exception!=null){
			boolean deepCheck=true;
			Vector pNameInParamLink = dcInfo.getPNameInParamLink();
			if(pNameInParamLink!=null && pNameInParamLink.contains(mappingName)){
				deepCheck=false;
				JetUResourceEntity resEntity = universe.getAnyResourceByName(mappingName);
				if(resEntity==null || !(resEntity instanceof JetUParameter) ){
					deepCheck=true;
				}
			}
			if(deepCheck){
				isValid=false;
				if (JRLog.isError(3)) {
					String engineInfo=name();
					JRLog.error(3, engineInfo+" Deal with mappingName information on DataContainer ["+container.getInstName()+"] error !  Objectject: "+srcDesc.getObjInstName()+", prop: "+srcDesc.getPropName()+". Info: "+exception.getMessage());
				}
			}
		}
		return isValid;
	}


	/**
	 * A null query name skips the check, while an empty one is reported as CannotFindQuery; the
	 * data source name is passed to the universe check only when present.
	 */
	private void checkMappingFldsForQuery(DataSet dataSet,Vector mappingFlds) throws CannotFindQuery, InvalidEntityException{
		String dsName = dataSet.getDataSourceName();
		String queryName = EngineTools.getQueryName(universe, dataSet.getQueryInfo());
		if (queryName != null) {
			if (queryName.equals("")) {
				throw new CannotFindQuery(", for dataSet: " + dataSet+", universe = "+universe);
			} else {
				// 检测mappingFlds是否和查询相符
				if (mappingFlds != null && mappingFlds.size() > 0) {
					Vector targetMappingFlds=mappingFlds;
					if(dsName !=null){
						universe.checkIfMappingFldsValidToQuery(dsName, queryName, targetMappingFlds);
					}else{
						universe.checkIfMappingFldsValidToQuery(queryName, targetMappingFlds);
					}
				}
			}
		}
	}

	/**
	 * Validates the base and additional field lists against the container's query after
	 * filterMappingNames removes names the query need not supply. Query errors are rethrown as
	 * JRScheduleException 225003 naming the container.
	 */
	private void reportValidationCheck(IDataContainer dc,DataContainerDirectInfo dcInfo,DataContainerFullInfo dcFullInfo) throws JRScheduleException{
		if (JRLog.isTrace(5)) {
			String engineInfo=name();
			JRLog.trace(5, engineInfo+" reportValidationCheck for : " + EngineTools.printContainerInfor(dc) +" begin...");
		}
		DataSet dataSet;
		try {
				Scope scope=new Scope(null,report,ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc));
				Hashtable onTheFlyParameterCollection = ReportTools.getOnTheFlyParameterCollection(scope);
				Vector basedMappingNames = filterMappingNames(dcFullInfo.getMappingFlds(),
						dcFullInfo.getDynamicSummarys(),dcInfo.getPNameInParamLink(),dcFullInfo.getFlyUFmls(),dcFullInfo.getRptUFmls(),dcFullInfo.getRefDymSumFormulaRuntimeNameWithEntity(),onTheFlyParameterCollection);
				Vector additionalMappingNames = filterMappingNames(dcFullInfo.getAddMappFlds(),
						dcFullInfo.getDynamicSummarys(),dcInfo.getPNameInParamLink(),dcFullInfo.getFlyUFmls(),dcFullInfo.getRptUFmls(),dcFullInfo.getRefDymSumFormulaRuntimeNameWithEntity(),onTheFlyParameterCollection);
				// When both filtered lists are empty, the data set is not looked up at all, so a
				// container without one passes.
				if ((basedMappingNames.size() != 0 || additionalMappingNames.size() != 0)) {
					dataSet = ReportTools.getDataSet((JetRptObject)dc);
					if (dataSet != null){
						checkMappingFldsForQuery( dataSet, basedMappingNames);
						checkMappingFldsForQuery( dataSet, additionalMappingNames);
					}else{
						throw new JRScheduleException(225018, new String[]{ dc.getInstName(), "basedMappingNames: " + basedMappingNames.toString() +"; additionalMappingNames: " + additionalMappingNames.toString()}, null);
					}
				}
			} catch (CannotFindQuery e) {
				throw new JRScheduleException(225003,new String[] { dc.getInstName() }, e);
			}catch(InvalidEntityException iee){
				throw new JRScheduleException(225003,new String[] { dc.getInstName()}, iee);
		}
		if (JRLog.isTrace(5)) {
			String engineInfo=name();
			JRLog.trace(5, engineInfo+" JEngineInitializer.reportValidationCheck for : " + EngineTools.printContainerInfor(dc) +" end.");
		}
	}

	/**
	 * Turns runtime names back into query-side names and keeps only those the query itself must
	 * supply, without duplicates and in first-seen order.
	 */
	private Vector filterMappingNames(Vector allMappingNames, Hashtable dynamicSummaries,Vector pNameInParamLink,Hashtable ht_dc2JetRptFlyFormula,Hashtable ht_dc2UFormulas,Hashtable refDymSumFormulaRuntimeNameWithEntity,Hashtable onTheFlyPara) {
		Vector tmp = new Vector();

		for (int j = 0; j < allMappingNames.size(); j++) {
			String mappingName = (String) allMappingNames.elementAt(j);
			// A #_# name maps to its stored formula's resource name, or to the text before the
			// separator; TOTAL#_#G1 becomes TOTAL when nothing is stored. A separator at position
			// 0 leaves the name unchanged.
			if(refDymSumFormulaRuntimeNameWithEntity !=null ){
				int k = mappingName.indexOf("#_#");
				if(k > 0){
					JetUFormula jetUFml = (JetUFormula)refDymSumFormulaRuntimeNameWithEntity.get(mappingName);
					if(jetUFml!=null){
						mappingName=jetUFml.getResourceName().toUpperCase();
					}else{
						mappingName = mappingName.substring(0, k);
					}
				}
			}
			// Dynamic summary names lose their suffix, and those whose stored entry is a
			// business-layer node are dropped from validation entirely.
			if(dynamicSummaries != null){
				int k = mappingName.indexOf(ReportTools.RuntimeColName_DELIMITER);
				if (k > 0 && dynamicSummaries.containsKey(mappingName)){
					if(dynamicSummaries.get(mappingName) instanceof BLNode){
						continue;
					}
					mappingName = mappingName.substring(0, k);
				}
			}
			// Names that are parameter-link names, on-the-fly parameters, fly formulas or report
			// formulas are excluded, as are nulls and names already kept.
			if(!(pNameInParamLink != null && pNameInParamLink.contains(mappingName))
					&& !(onTheFlyPara !=null && mappingName!=null && onTheFlyPara.containsKey(mappingName))
					&&!(ht_dc2JetRptFlyFormula !=null && mappingName!=null && ht_dc2JetRptFlyFormula.containsKey(mappingName))
					&& !(ht_dc2UFormulas !=null && mappingName!=null && ht_dc2UFormulas.containsKey(mappingName))
					&& (mappingName != null && !tmp.contains(mappingName))) {

				tmp.addElement(mappingName);
			}
		}
		return tmp;
	}

	/**
	 * Maps upper-cased mapping names to the universe formulas of every fly formula in the given
	 * scope.
	 */
	private Hashtable getFlyFormulaMap(String dataSourceName, String queryName,String ubvName,int queryType){
		Hashtable res = new Hashtable();
		long time=0;
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
		}
		List flyFomula = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyFormulaList(new Scope(report,universe,dataSourceName,queryName,ubvName,queryType));
		for (int i = 0; i < flyFomula.size(); i++) {
			JetRptFlyFormula flyF = (JetRptFlyFormula) flyFomula.get(i);
			JetUFormula ff = flyF.getJetUFormula();
			res.put(flyF.getMappingName().toUpperCase(), ff);
		}
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis() - time;
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append(" getHtJetRptFlyFormulaCollection is ");
			buffer.append(res);
			buffer.append(",  [ELAPSED]: ");
			buffer.append((new Long(time)).toString()).append(" ms");
			JRLog.trace(5,buffer.toString());
		}
		return res;
	}

	/**
	 * 初始化数据容器：收集过滤条件中引用的字段，检测映射字段并初始化解析引擎。
	 * @throws JRScheduleException
	 * @throws JRStopEngineException
	 */
	private void initDataContainer(IDataContainer dc,DataContainerDirectInfo dcInfo,DataContainerFullInfo dcFullInfo)
			throws JRScheduleException, JRStopEngineException {
		long time = 0;
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
		}

		if (JRLog.isTrace(5)) {
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append( " initDataContainer for : ");
			buffer.append(EngineTools.printContainerInfor(dc));
			buffer.append( " begin...");
			JRLog.trace(5,buffer.toString());
		}
		JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptObject)dc);
		String userName =(String)sortbyFields.get(USER_NAME);
		SecurityData data = (SecurityData)sortbyFields.get(SECURITY_DATA);
		SecurityContext context = (SecurityContext)sortbyFields.get(SECURITY_CONTEXT);

		Vector tmpColumnDatas = new Vector();
		Scope scope = new DCScope(universe,report, dc);
		// Filter columns become additional fields: BL column names resolve to their data element's
		// referenced mapping name, other business-layer nodes are dropped, and plain names are
		// used as given.
		Vector allColNameTypeInfosInFilter = dcInfo.getAllColNameTypeInfosInFilter();
		BLNode bv_entity=null;
		if(allColNameTypeInfosInFilter!=null && allColNameTypeInfosInFilter.size()>0){
			for(int j=0;j<allColNameTypeInfosInFilter.size();j++){
				ColumnNameDataResourceTypeInfo colNameDRTInfo = (ColumnNameDataResourceTypeInfo)allColNameTypeInfosInFilter.elementAt(j);
				if(colNameDRTInfo.isBLColumName()){
				    bv_entity = scope.getBLNodeByQualifiedDisplayName(colNameDRTInfo.getColumnName());
					if (bv_entity instanceof DataElementInfo) {
						DataElementInfo dataElement = (DataElementInfo) bv_entity;
						tmpColumnDatas.add((dataElement.getRefMappingName()));
					}
				}else{
					tmpColumnDatas.add(colNameDRTInfo.getColumnName());
				}
			}
		}
		if(tmpColumnDatas!=null && tmpColumnDatas.size()>0){
			for(int j=0;j<tmpColumnDatas.size();j++){
				String key =(String)tmpColumnDatas.elementAt(j);
		        // Blank names are skipped and names are upper-cased before the duplicate check, so
		        // Amt and AMT add a single entry.
		        if(key!=null && key.trim().length()>0 && !dcFullInfo.getAddMappFlds().contains(key.toUpperCase())){
					dcFullInfo.getAddMappFlds().add(key.toUpperCase());
				}
			}
		}
		// 在报错前先进行检测，返回所有报错信息
		reportValidationCheck(dc,dcInfo,dcFullInfo);
		// A parse engine is built only when the container needs at least one field; otherwise no
		// engine is stored and the second pass skips the container.
		if ((dcFullInfo.getMappingFlds().size() != 0 || dcFullInfo.getAddMappFlds().size() != 0)) {
			initParseEngine(dc, dcInfo,dcFullInfo);
		}

		if (JRLog.isTrace(5)) {
			long et = System.currentTimeMillis();
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append(" initDataContainer for : ");
			buffer.append(EngineTools.printContainerInfor(dc) );
			buffer.append( " end.");
			buffer.append("  [ELAPSED]: ");
			buffer.append((new Long(et - time)).toString()).append(" ms");
			JRLog.trace(5,buffer.toString());
		}

		return;
	}

	/**
	 * Always returns a new empty Vector; a subclass may override it.
	 */
	protected Vector getDeniedFieldNames(IDataContainer dc) {
		return new Vector();
	}

	/**
	 * Builds the MappingFldsParseTool from everything gathered for the container, stores it in
	 * fullInfo, initializes it and derives the crosstab-field formula groups from its formula
	 * container.
	 */
	private void initParseEngine(IDataContainer dc,DataContainerDirectInfo dcInfo,DataContainerFullInfo dcFullInfo) throws JRScheduleException {

		JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptObject)dc);

		long time = 0;

		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
		}

		Exception exception=null;

		if (JRLog.isTrace(5)) {
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append( " initParseEngine for : ");
			buffer.append(EngineTools.printContainerInfor(dc) );
			buffer.append(" begin...");
			JRLog.trace(5,buffer.toString());
		}
		try {
					// A container without a data set passes a null query info to the engine.
					MappingFldsParseTool parseEngine=new MappingFldsParseTool(universe,report,(dataSet == null ? null : dataSet.getQueryInfo()),dcFullInfo.getMappingFlds(),
					dcFullInfo.getGroupParams(), dcFullInfo.getAddMappFlds(), dcInfo.getDataSetType(), dcFullInfo.getRptUFmls());
					parseEngine.setDynamicSummary(dcFullInfo.getDynamicSummarys());
					parseEngine.setHtOnTheFlyFlms(dcFullInfo.getFlyUFmls());
					Scope scope=new Scope(null,report,ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc));
					Hashtable onTheFlyParameter = ReportTools.getOnTheFlyParameterCollection(scope);
					parseEngine.setOnTheFlyParameter(onTheFlyParameter);
					parseEngine.setRefDymSumFormulas(dcFullInfo.getRefDymSumFormulaRuntimeNameWithEntity());
					parseEngine.setAllRefDymSumFormulaRuntimeColumnNames(dcFullInfo.getAllRefDymSumFormulaRuntimeColumnNames());
					parseEngine.setEnhanceMeasure(dcFullInfo.getEnhanceMeasure());
					parseEngine.setIgnoreParaRefPara(true);
					// The engine is stored before initialize runs, so it stays attached to
					// fullInfo even if initialization fails.
					dcFullInfo.setParseEngine(parseEngine);
					parseEngine.initialize();
					Hashtable crosstabFormulaForObjects = prepareCTFldFormulas(dcFullInfo, parseEngine.getFormulaContainer());
					dcFullInfo.setCTFldFmlQueue(crosstabFormulaForObjects);
		} catch (CannotFindEntity e) {
			exception=e;
		} catch (CannotFindFrmlRefFld e) {
			exception=e;
		} catch (FormulaHasGrammarError e) {
			exception=e;
		} catch (CannotUseGlobalVarInFrmlWhere e) {
			exception=e;
		} catch (FormulaRingException e) {
			exception=e;
		}  catch(ParseFormulaFailedException e){
			exception=e;
		}catch(QueryWhereFormulaGrammarError e){
			exception=e;
		}catch(  FldNotFoundInQuery e){
			exception=e;
		}catch (SubLinkError e) {
			exception=e;
		}catch(FormulaSyntaxErrorException e){
			exception=e;
		}catch ( DSException e) {
			exception=e;
		}
		finally{
		//一并抛出所有的异常
		if(exception!=null){
			// Each listed exception is caught and rethrown here as JRScheduleException 225011
			// naming the container; exceptions not listed propagate unwrapped.
			throw new JRScheduleException(225011,new String[] { dc.getInstName()}, exception);
		}
		}
		if (JRLog.isTrace(5)) {
			long et = System.currentTimeMillis();
			String prefix=name();
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix);
			buffer.append( "initParseEngine for : ");
			buffer.append(EngineTools.printContainerInfor(dc) );
			buffer.append(" end.");
			buffer.append( "  [ELAPSED]: ");
			buffer.append((new Long(et - time)).toString()).append(" ms");
			JRLog.trace(5,buffer.toString());
		}
	}



	/**
	 * 第二次解析针对下面的情况：
	 * 1、参数
	 * 2、循环引用查出
	 *
	 */
	public void fullParseTwo(Hashtable params) throws JRTemplateParseException {
		if (JRLog.isTrace(6)) JRLog.trace(6, name() +" fullParseTwo() begin ... allParams = "+params);
		// Requires fullParseOne to have run, since reportFullInfo and the stored engines come from
		// it; containers are processed in the same order as in the first pass.
		allParams = params;
		String[] objInsts = reportFullInfo.getAllDataContainerName();
		for (int i = 0; i < objInsts.length; i++) {
			String objInstName = objInsts[i];
			IDataContainer tmp =(IDataContainer) report.nameToObject(objInstName);
			// 组合有效的容器级别信息和运行时刻信息
			DataContainerDirectInfo dcInfo =InfoTools.getCombinContainerDirectInfo(objInstName, reportFullInfo, reportInfo);
			DataContainerFullInfo fullInfo = reportFullInfo.getContainerFullInfo(objInstName);
			parseContainerTwo(tmp,dcInfo,fullInfo);
		}
		if (JRLog.isTrace(6)) JRLog.trace(6, name() +" fullParseTwo() end ... allParams = "+params);
	}

	private void parseContainerTwo(IDataContainer ic ,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRTemplateParseException{

		if (JRLog.isTrace(6)) {
			String engineInfo=name();
			JRLog.trace(6, engineInfo+" fullParseTwo(...) for " + EngineTools.printContainerInfor(ic) +" , deal all of dcInstName is:  "+ dcInfo.getProcessDCInstName());
		}

		Hashtable paramsBuff = null;
		Object htDbFields = null;
		HashVector frmlsBuff = null;
		FormulaQueue frmlQueueBuff = null;

		MappingFldsParseTool parseEngine=fullInfo.getParseEngine();
		// Only containers with fields and a stored engine are prepared; others are just traced.
		if((fullInfo.getMappingFlds().size()>0 || fullInfo.getAddMappFlds().size()>0) && parseEngine!=null){

			Exception exception=null;
			try {
				// prepareStart resolves the engine against the current parameter table; the listed
				// failures become JRTemplateParseException 225015 naming the container.
				parseEngine.prepareStart(allParams);
			}catch (ParameterNotResolved e) {
				exception=e;
			}  catch (CannotFindFrmlRefFld e) {
				exception=e;
			}catch (FormulaHasGrammarError e) {
				exception=e;
			}catch (CannotFindEntity e) {
				exception=e;
			}catch(ParseFormulaFailedException e){
				exception=e;
			}catch (DSException e) {
				exception=e;
			}
			finally{
			if(exception!=null){
				throw new JRTemplateParseException(225015,
						new Object[] {ic.getInstName() }, exception);
			}
			}

			paramsBuff =parseEngine.getParamsBuff();
			//把解析出来的额外参数加到 allParams 中去
			Enumeration enu = paramsBuff.keys();
			 while (enu.hasMoreElements()) {
				 String key = (String) enu.nextElement();
				 // New parameters go in under upper-cased keys and never overwrite an existing
				 // value; a found p1 is added as P1 only when P1 is absent, so later containers
				 // see it.
				 if(!allParams.containsKey(key.toUpperCase())){
	        			allParams.put(key.toUpperCase(),paramsBuff.get(key));
	        		}
			 }
			 // The queue is built after parameters are merged because buildFormulaQueue passes
			 // allParams to the DAG check.
			 frmlQueueBuff=buildFormulaQueue(ic,fullInfo,parseEngine.getFormulaContainer());
			 fullInfo.setFormulaQueue(frmlQueueBuff);
			 if(parseEngine.getFormulaContainer()!=null){
				 frmlsBuff=parseEngine.getFormulaContainer().getFormulas();
			 }
			 paramsBuff=allParams;
		}

		if (JRLog.isTrace(5)) {
			String engineInfo=name();
			Hashtable frmlsExBuff =null;
			if( frmlsBuff!=null){
				frmlsExBuff = new Hashtable();
			   // For tracing only, the formula HashVector is copied into a Hashtable so it prints
			   // as key/value pairs.
			   for (int i= 0; i<frmlsBuff.size(); i++ ){
				   Object frmlsBuffKey = frmlsBuff.elementAt(i);
				   frmlsExBuff.put(frmlsBuffKey, frmlsBuff.get(frmlsBuffKey) );
			   }
			}

			JRLog.trace(5, 5225017,new Object[]{engineInfo,ic.getInstName()});
			JRLog.trace(5, "\t\thtDbFields = " + htDbFields);
			JRLog.trace(5, "\t\tparamsBuff = " + paramsBuff);
			JRLog.trace(5, "\t\tfrmlsBuff = " + frmlsExBuff);

			if (frmlQueueBuff != null) ContainerInfo.printFormulaQueue(frmlQueueBuff);
		}

	}

	/**
	 * Returns null when there is no formula container or no formulas. Otherwise formula-to-section
	 * and formula-to-break-container instance names are turned into report objects relative to the
	 * container, checkDAG1 runs with REPORT as the global set, and the resulting queue is
	 * returned; a UserException becomes JRTemplateParseException 225021.
	 */
	private FormulaQueue buildFormulaQueue(IDataContainer ic,DataContainerFullInfo fullInfo,RptFormulaContainer formulaContainer) throws JRTemplateParseException{
		Vector globalSet = new Vector();
		globalSet.addElement("REPORT");
		FormulaQueue queue = null;
		HashVector formulas = null;
		if (formulaContainer != null) {
			formulas = formulaContainer.getFormulas();
		}
		if (formulas != null) {
			Hashtable br = null;
			if (br != null) formulaContainer.setFldToBranch(br);
			fullInfo.getFmlWithoutSecInstName();
			try {
				Hashtable fldToSection = EngineTools.converInstanceNameToRptObject(fullInfo.getFormulaToSecInstName(), (JetObject)ic);
				Hashtable fldToBreakContainer = EngineTools.converInstanceNameToRptObject(fullInfo.getFormulaToBreakContainerInstName(), (JetObject)ic);

				formulaContainer.setFormulaToBreakContainer(fldToBreakContainer);
				formulaContainer.checkDAG1(null, fldToSection,
						globalSet, allParams);
			}
			catch (UserException e) {
				throw new JRTemplateParseException(225021,new String[]{ fullInfo.getInstName()},e);
			}
			queue = formulaContainer.getFormulaQueue();
		}
		return queue;

	}

	/**
	 * Null until fullParseOne has run.
	 */
	public ReportFullInfo getreportFullInfo() {
		return reportFullInfo;
	}

	/**
	 * Builds the log label from the report display name plus this object's own string form, which
	 * tells apart several tools working on the same report.
	 */
	String getRptInfo() {
		String templatePath = "";
		String displayName = report == null ? null : report.getDisplayName();
		return "(" + templatePath + " /" + displayName + ")" + this;
	}

	/**
	 * Prefix used in every trace and error message of this class.
	 */
	public String name() {
		return "[ReportTemplateFullParseTool "+getRptInfo()+"]: ";
	}


	/**
	 * Records every formula reachable from the container's mapping names and special-key mappings
	 * that parses successfully. Regular names are grouped by name, BL flag and query info, so each
	 * group is looked up once.
	 */
	private void collectRefDymSumFormulas(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRTemplateParseException{
		Hashtable mappingNameDescs=dcInfo.getMappingNameDescs();
		Hashtable addFormulas=fullInfo.getHtMappingNameDescs_addFormulaRefDynamicSummary();
		Enumeration eu=null;
		eu = mappingNameDescs.keys();
		while(eu.hasMoreElements()){
			String key = (String)eu.nextElement();
			Hashtable hashtable = groupByColNameKey(key,(Vector)mappingNameDescs.get(key));
			Enumeration keya = hashtable.keys();
			while(keya.hasMoreElements()){
				collectRefDymSumFormula(dcInfo,fullInfo,key,(Vector)hashtable.get((ColNameKeyDesc)keya.nextElement()),addFormulas);
			}
		}
		Hashtable keyToSpecMappNameSourceDescs=dcInfo.getKeyToSpecMappNameSourceDescs();
		eu = keyToSpecMappNameSourceDescs.keys();
		while(eu.hasMoreElements()){
			String key = (String)eu.nextElement();
			Object obj= keyToSpecMappNameSourceDescs.get(key);
			// A special key holds either one [mappingName, desc] pair or a Vector of such pairs;
			// each pair is wrapped in a one-element Vector to reuse the same handler.
			if(obj instanceof Vector ){
				Vector tmpV = (Vector)obj;
				for (int i = 0; i < tmpV.size(); i++) {
					Object[] obs=(Object[])tmpV.elementAt(i);
					if(obs!=null){
						String mappingName =(String) obs[0];
						MappingNamesourceDesc objToMappName=(MappingNamesourceDesc)obs[1];
	                    Vector tmpV0= new Vector();
	                    tmpV0.addElement(objToMappName);
						collectRefDymSumFormula(dcInfo,fullInfo,mappingName,tmpV0,addFormulas);
					}
				}
			}else{
				Object[] obs=(Object[])obj;
				String mappingName =(String) obs[0];
				MappingNamesourceDesc objToMappName=(MappingNamesourceDesc)obs[1];
                Vector tmpV0= new Vector();
                tmpV0.addElement(objToMappName);
				collectRefDymSumFormula(dcInfo,fullInfo,mappingName,tmpV0,addFormulas);
			}
		}

	}

	private void collectRefDymSumFormula(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,
			String key,Vector objToMappNames,Hashtable addFormulas) throws JRTemplateParseException{

		// Only the first desc decides the BL flag and query info, so the Vector must not be empty;
		// callers pass groups whose descs share both.
		boolean bl =  ((MappingNamesourceDesc)objToMappNames.get(0)).isBl();
		QueryInfo bvQueryInfo = ((MappingNamesourceDesc)objToMappNames.get(0)).getQueryInfo();
		Object bv = getResourceObject(dcInfo,bvQueryInfo, key, bl, fullInfo.getRptUFmls());
		JetUFormula jetUFmls=null;
		// Universe formulas, fly formulas and customized measures yield a formula to parse;
		// non-customized measures and other nodes yield none.
		if(bv instanceof JetUFormula){
			jetUFmls =(JetUFormula)bv;
		}else if(bv instanceof BLNode){
            BLNode blNode=(BLNode) bv;
			if(blNode instanceof JetRptFlyFormula){
				JetRptFlyFormula flyFormular=(JetRptFlyFormula) blNode;
				jetUFmls= flyFormular.getJetUFormula();
			}else{
                int bvType=blNode.getElementType();
                if(bvType == 5){
                    MeasureInfo measureInfo=(MeasureInfo) blNode;
                    if(measureInfo.isCustomized())
                    jetUFmls=measureInfo.getJetUFormula();
                }
			}
		}else if(bv instanceof JetRptAbstractFormula){
			jetUFmls=((JetRptQueryFlyFormula)bv).getJetUFormula();
		}
		if(jetUFmls != null){
			QueryInfo queryInfo = bvQueryInfo;
			if(queryInfo==null){
				queryInfo= new QueryInfoImpl("", dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType());
			}
			// Only a non-null parse result records the formula under its name; elsewhere in this
			// class a null result from the same parser is logged as the formula not referring to
			// any dynamic aggregation.
			Vector rs = FormulaTools.parseFormula(new Scope(this.report,this.universe,queryInfo), jetUFmls);
		    if(rs != null){
		    	fullInfo.addRefDymSumFormulaMappingNameWithEntity(jetUFmls.name.get(),jetUFmls);
		    }
		}
	}

	/**
	 * Parses a crosstab formula in the container's scope; on success it records the formula,
	 * follows its references and returns true, otherwise it returns false.
	 */
	private boolean collectFlyFormulaDynamicRefs(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,Hashtable aggKeyToFunc,Vector fmlNeedPushAggs,JetRptAbstractFormula crosstabFml,QueryInfo queryInfo){
		Vector rs = FormulaTools.parseFormula(new Scope(this.report,this.universe,dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType()), crosstabFml.getJetUFormula());
		if(rs != null){
			fullInfo.addRefDymSumFormulaMappingNameWithEntity(crosstabFml.getMappingName(),crosstabFml.getJetUFormula());
			collectParsedFormulaRefs(rs, dcInfo, fullInfo, aggKeyToFunc, fmlNeedPushAggs, queryInfo);
			return true;
		}
		return false;
	}

	/**
	 * Reads the parse result as index 0, names of aggregated fly formulas, and index 1, referenced
	 * names converted to measure qualified names. Measures found are followed recursively and get
	 * cloned descs; each aggregated fly formula gets cloned descs and is recorded.
	 */
	private void collectParsedFormulaRefs(Vector rs,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,Hashtable aggKeyToFunc,Vector fmlNeedPushAggs,QueryInfo queryInfo){
		Vector v0AllAgg = (Vector) rs.get(0);
        Vector tableInfoReqs = (Vector) rs.get(1);
        Vector allLocalDeletgate = (Vector) rs.get(2);
        for (String mappingName : (Vector<String>) tableInfoReqs) {
            mappingName = EngineTools.getQualifyDisNameForMeasureMappingName(mappingName);
            Object bv = getResourceObject(dcInfo,queryInfo, mappingName, true, fullInfo.getRptUFmls());
        	if(bv instanceof BLNode){
        		BLNode blNode=(BLNode) bv;
                int bvType=blNode.getElementType();
                if(bvType == 5){
                    MeasureInfo measureInfo=(MeasureInfo) blNode;
                	collectMeasureRefs(dcInfo, fullInfo,aggKeyToFunc,fmlNeedPushAggs, measureInfo,queryInfo);
                    addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, mappingName.toUpperCase(),true);
                }
            }
        }

        for (String fmlMappingName : (Vector<String>) v0AllAgg) {
        	addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, fmlMappingName.toUpperCase(),true);
    		JetRptFlyFormula flyFormular=(JetRptFlyFormula) getResourceObject(dcInfo,queryInfo, fmlMappingName, true, fullInfo.getRptUFmls());
    		fullInfo.addRefDymSumFormulaMappingNameWithEntity(flyFormular.getMappingName(),flyFormular.getJetUFormula());
        }
	}


	/**
	 * Customized measures are parsed and followed, and a null parse is logged at error level.
	 * Otherwise the referenced mapping name is resolved with bl false; if it is a universe formula
	 * that references a summary and has dynamic references, cloned descs are added under its
	 * upper-cased name.
	 */
	private void collectMeasureRefs(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,Hashtable aggKeyToFunc,Vector fmlNeedPushAggs,MeasureInfo measureInfo,QueryInfo queryInfo){
		if(measureInfo.isCustomized()){
			Scope scope = new Scope(this.report,this.universe,dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType());
			Vector rs = FormulaTools.parseFormula(scope, measureInfo.getJetUFormula());
			if(rs != null){
				collectParsedFormulaRefs(rs, dcInfo, fullInfo, aggKeyToFunc, fmlNeedPushAggs, queryInfo);
			}else{
				if (JRLog.isError(3)) {
					String engineInfo=name();
		            JRLog.error(3, engineInfo+" processEnhanceMeasure(...) for container["+dcInfo.getInstName()+"]: The measuer ["+measureInfo.getQualifyDisplayName()+"] seemly not validate. It should refer one dynamic aggdesc or dynamic formula/summary directly or in-directly as lease. scope = "+scope);
				}
			}

		}else{
			Object bv = getResourceObject(dcInfo,queryInfo, measureInfo.getRefMappingName().toUpperCase(), false, fullInfo.getRptUFmls());
			if(bv instanceof JetUFormula){
				JetUFormula jetUFmls=(JetUFormula)bv;
				if (ReportTools.isSummaryRefernced(jetUFmls.createNewJetRptFmlInstance(),new Scope(this.report,this.universe,dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType()))){
					boolean tmp = collectFormulaDynamicRefs(jetUFmls,dcInfo,fullInfo, false, aggKeyToFunc, fmlNeedPushAggs, queryInfo);
					if(tmp){
						String mappingName = jetUFmls.name.get().toUpperCase();
						addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, mappingName,false);
					}
				}
			}
		}
	}


    /**
     * Gets or creates the Vector under the upper-cased name and appends a clone of every desc,
     * with the BL flag set to isBL and the runtime column check cleared. With an empty desc list
     * it only creates an empty entry.
     */
    private void addCloneDescs(Hashtable aggKeyToFunc,Vector fmlNeedPushAggs,String mappingName,boolean isBL){
        Vector tmp = null;

        if(aggKeyToFunc.containsKey(mappingName.toUpperCase())){
                tmp = (Vector)aggKeyToFunc.get(mappingName.toUpperCase());
        }else{
                tmp = new Vector();
                aggKeyToFunc.put(mappingName.toUpperCase(), tmp);
        }
        for (int i = 0; i < fmlNeedPushAggs.size(); i++) {
                MappingNamesourceDesc jetFmlDesc =(MappingNamesourceDesc) fmlNeedPushAggs.get(i);
                MappingNamesourceDesc clone = (MappingNamesourceDesc)jetFmlDesc.clone();
                clone.setbBL(isBL);
                clone.setCheckRuntimeColumnProp(false);
                tmp.add(clone);
        }
    }

	/**
	 * Returns [fly formula names, measure names, dynamic aggregation descs] when any measure or
	 * dynamic aggregation is reachable from the formula, otherwise null.
	 */
	private Vector collectFormulaRefs(JetRptReport report,JetUUniverse universe,String dataSourceName,String uQueryName,String blName,
			int scopeType,JetRptAbstractFormula formula){
		Vector res = new Vector();
		Vector tableRerefs = new Vector();
		Vector columnRefs = new Vector();
		collectFormulaRefsRecursive( report, universe, dataSourceName, uQueryName, blName,scopeType, formula, res, tableRerefs, columnRefs);
		if(tableRerefs.size() > 0 || columnRefs.size() > 0){
			Vector _res = new Vector();
			_res.add(res);_res.add(tableRerefs);_res.add(columnRefs);

			return _res;
		}else{
			return null;
		}
	}

	/**
	 * Returns true when the formula, or any fly formula it references, uses a measure or a
	 * dynamic-summary aggregation. A referenced fly formula's upper-cased qualified name joins res
	 * only when its own subtree is dynamic. Example: F refers to G and G uses measure M, so M goes
	 * into tableRerefs, G into res, and true is returned.
	 */
	private boolean collectFormulaRefsRecursive(JetRptReport report,JetUUniverse universe,String dataSourceName,String uQueryName,String blName, int scopeType, JetRptAbstractFormula formula, Vector res ,Vector tableRerefs, Vector columnRefs){
		boolean isDym = false;

		Vector refMeasures = formula.getJetUFormula().formulainfo.refMeasure;
		// 度量添加进来
		for (String measure : (Vector<String>) refMeasures) {
		    if (!tableRerefs.contains(measure))
		        tableRerefs.add(measure);
		}
		if(refMeasures.size() > 0 ){
			isDym=true;
		}
		// 复杂聚合描述
		Vector refAggregation = formula.getJetUFormula().formulainfo.refAggregation;
		for(int i = 0; i< refAggregation.size(); i++){
			AggDesc aggdesc = ((Aggregation) refAggregation.get(i)).getAggDesc();
			if(aggdesc.isDynamicSummary()){
				columnRefs.add(aggdesc);
				if(!isDym){
					isDym = true;
				}
			}
		}

		Vector refFormuFld = formula.getJetUFormula().getRefFormuFld();
		for (int i = 0; i < refFormuFld.size(); i++) {
			String jetRptFlyFmlName = (String) refFormuFld.get(i);
			JetRptFlyFormula flyF = new Scope(report,universe,dataSourceName,uQueryName,blName,scopeType).getOnTheFlyFormulaByMappingName(jetRptFlyFmlName);
			if (flyF instanceof JetRptFlyFormula){
				boolean bdym = collectFormulaRefsRecursive( report, universe, dataSourceName, uQueryName, blName, scopeType, flyF, res, tableRerefs, columnRefs);
				if(bdym && !res.contains(flyF.getQualifiedDisplayName().toUpperCase())){
					res.add(flyF.getQualifiedDisplayName().toUpperCase());
				}
				isDym = isDym || bdym;
			}
		}
		return isDym;
	}

	/**
	 * Returns null when the formula itself uses dynamic summary. Otherwise collects its dynamic
	 * aggregations and walks referenced universe formulas, returning [summaryRef, measureRef,
	 * formulaRef, aggRef] only if a dynamic formula or aggregation was found.
	 */
	private Vector collectEnhanceMeasureRefs(JetUFormula jetUFml,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,boolean bl,QueryInfo queryInfo){
		if (ReportTools.isUseDynamicSummary(jetUFml)){
			return null;
		}
		Vector summaryRef = new Vector();
		Vector measureRef = new Vector();
		Vector formulaRef = new Vector();
		Vector aggRef = new Vector();
		Vector refAggregation = jetUFml.formulainfo.refAggregation;
		for(int i = 0; i< refAggregation.size(); i++){
			AggDesc aggdesc = ((Aggregation) refAggregation.get(i)).getAggDesc();
			if(aggdesc.isDynamicSummary()){
				aggRef.add(aggdesc);
			}
		}
		Vector refFormuFld = jetUFml.getRefFormuFld();
		for (int i = 0; i < refFormuFld.size(); i++) {
			Object dsObj = getResourceObject(dcInfo,queryInfo, (String) refFormuFld.get(i), bl, fullInfo.getRptUFmls());
	    	if (dsObj instanceof JetUFormula) {
	    		JetUFormula ff = (JetUFormula) dsObj;
	    		collectFormulaRefsDeep(dcInfo,fullInfo,ff, summaryRef, measureRef, formulaRef, aggRef,bl,queryInfo);
			}
		}
		if (formulaRef.size() > 0 || aggRef.size() > 0) {
			Vector res = new Vector();
			res.add(summaryRef); res.add(measureRef); res.add(formulaRef); res.add(aggRef);
			return res;
		}
		return null;
	}

	/**
	 * Classifies a formula tree. A dynamic-summary formula goes into formulaRef and returns true;
	 * a formula with no references and no dynamic aggregation goes into summaryRef and returns
	 * false; an intermediate formula reaching anything dynamic goes into measureRef. Example: A
	 * refers to B, B uses dynamic summary, so B lands in formulaRef and A in measureRef.
	 */
	private boolean collectFormulaRefsDeep(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,JetUFormula jetUFml,Vector summaryRef, Vector measureRef, Vector formulaRef, Vector aggRef,boolean bl,QueryInfo queryInfo)
	{
		if (ReportTools.isUseDynamicSummary(jetUFml)){
			formulaRef.add(jetUFml);
			return true;
		}else{
			boolean rs = false;
			Vector refAggregation = jetUFml.formulainfo.refAggregation;
			for(int i = 0; i< refAggregation.size(); i++){
				AggDesc aggdesc = ((Aggregation) refAggregation.get(i)).getAggDesc();
				if(aggdesc.isDynamicSummary()){
					aggRef.add(aggdesc);
					if(!rs)
						rs = true;
				}
			}
			// 查看此公式是否引用了公式
			Vector indirectDs = jetUFml.getRefFormuFld();
			if(indirectDs.size() == 0 && !rs){ // 此公式没有引用其他公式，并且不使用复杂合计函数
				summaryRef.add(jetUFml);
				return false;
			}
			// else: 公式引用了公式或者使用了复杂合计函数，那么递归查找
			for (int j = 0; j < indirectDs.size(); j++) {
		    	Object dsObj = getResourceObject(dcInfo,queryInfo, (String) indirectDs.get(j), bl, fullInfo.getRptUFmls());
		    	if (dsObj instanceof JetUFormula) {
		    		JetUFormula ff = (JetUFormula) dsObj;
		    		boolean addElement = collectFormulaRefsDeep(dcInfo,fullInfo,ff, summaryRef, measureRef, formulaRef, aggRef,bl,queryInfo);
		    		rs = rs || addElement;
				}
			}
			if(rs){
				measureRef.add(jetUFml);
			}
			return rs;
		}
	}

	/**
	 * If collectEnhanceMeasureRefs finds dynamic references, the formula and each intermediate
	 * formula are recorded and intermediate and dynamic formulas get cloned descs with bl false.
	 * Otherwise its fly-formula and measure references are followed; any measure reference alone
	 * makes the result true, and the formula is then recorded.
	 */
	private boolean collectFormulaDynamicRefs(JetUFormula jetUFml,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,boolean bl,Hashtable aggKeyToFunc,Vector fmlNeedPushAggs,QueryInfo queryInfo){
		boolean rs = false;
		Vector res = collectEnhanceMeasureRefs(jetUFml, dcInfo,fullInfo,bl,queryInfo);
		if(res != null){
			rs = true;
			Vector measureRef = (Vector)res.get(1);
			Vector formulaRef = (Vector)res.get(2);
			fullInfo.addRefDymSumFormulaMappingNameWithEntity(jetUFml.name.get(),jetUFml);
            for(int i=0;i<measureRef.size();i++){
                Object obj = measureRef.get(i);
        		addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, ((JetUFormula)obj).name.get().toUpperCase(),false);
        		fullInfo.addRefDymSumFormulaMappingNameWithEntity(((JetUFormula)obj).name.get(),((JetUFormula)obj));
            }
            for (int i = 0; i < formulaRef.size(); i++) {
                String formulaName = ((JetUFormula)formulaRef.get(i)).name.get().toUpperCase();
        		addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, formulaName,false);
            }
		}else{
			Vector refFormula =jetUFml.getFormulaInfo().refFormula;
			Vector refMeasure =jetUFml.getFormulaInfo().refMeasure;
			Scope scope = new Scope(this.report,this.universe,dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType());
			for(int i=0;i<refFormula.size();i++){
				JetRptFlyFormula flyFormular=scope.getOnTheFlyFormulaByMappingName((String)refFormula.elementAt(i));
				if(flyFormular instanceof JetRptFlyFormula&& collectFlyFormulaDynamicRefs(dcInfo,fullInfo, aggKeyToFunc, fmlNeedPushAggs, flyFormular,queryInfo)){
					addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, flyFormular.getQualifyDisplayName().toUpperCase(),true);
					rs = true;
				}
			}
			for(int i=0;i<refMeasure.size();i++){
				rs = true;
				String qualifyDisNameForMeasureMappingName = EngineTools.getQualifyDisNameForMeasureMappingName((String)refMeasure.elementAt(i));
				Object bv = getResourceObject(dcInfo,queryInfo, qualifyDisNameForMeasureMappingName, true, fullInfo.getRptUFmls());
				if(bv instanceof BLNode){
						BLNode blNode=(BLNode) bv;
		                int bvType=blNode.getElementType();
		                if(bvType == 5){
		                    MeasureInfo measureInfo=(MeasureInfo) blNode;
		                    collectMeasureRefs(dcInfo,fullInfo,aggKeyToFunc,fmlNeedPushAggs,measureInfo,queryInfo);
		                    addCloneDescs(aggKeyToFunc, fmlNeedPushAggs, qualifyDisNameForMeasureMappingName.toUpperCase(),true);
		                }
				}
			}
			if(rs){
				fullInfo.addRefDymSumFormulaMappingNameWithEntity(jetUFml.name.get(),jetUFml);
			}
		}
		return rs;
	}
	/**
	 * True when the measure's referenced mapping name resolves, with bl false, to a universe
	 * formula whose new report-formula instance references a summary in the given or default query
	 * scope.
	 */
	private boolean isMeasureRefSummary(MeasureInfo sourceMeasure,JetUUniverse universe,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,QueryInfo queryInfo){
		boolean rs = false;
		Object jetUFmls = getResourceObject(dcInfo, queryInfo,sourceMeasure.getRefMappingName().toUpperCase(), false, fullInfo.getRptUFmls());
		if(jetUFmls instanceof JetUFormula){
			JetRptFormula formula = ((JetUFormula)jetUFmls).createNewJetRptFmlInstance();
			QueryInfo _queryInfo = queryInfo;
			if(_queryInfo==null){
				_queryInfo = new QueryInfoImpl("", dcInfo.getDataSourceName(), dcInfo.getQueryName(), dcInfo.getBLName(), dcInfo.getScopeType());
			}
			rs =ReportTools.isSummaryRefernced(formula,new Scope(this.report,universe,_queryInfo));
		}
		return rs;
	}

	/**
	 * For each conditional-formatting object listed with its suppress flag, finds the container it
	 * belongs to. Each CF control whose property is changed by a formula adds that formula to the
	 * container's CF mapping table and, for crosstab aggregate and header fields, to CtFldToFml.
	 * Objects with no matching container are skipped.
	 */
	private void collectCFMappings(){
		Hashtable cfObjectToSupresss = reportInfo.getcfObjectToSupresss();
		Enumeration e = cfObjectToSupresss.keys();
		while (e.hasMoreElements()) {
			String obName = (String) e.nextElement();
			boolean isSupressedTrue =(Boolean)cfObjectToSupresss.get(obName);
			ConditionalFormatable formatable = (ConditionalFormatable)report.nameToObject(obName);
			IDataContainer fitDC =InfoTools.getfitDataContainerNodeFromRptDirectInfo((JetObject)formatable,reportInfo);
        	if (fitDC != null) {
                String dcInstName = fitDC.getInstName();
                DataContainerDirectInfo dcInfo =InfoTools.getCombinContainerDirectInfo(dcInstName, reportFullInfo, reportInfo);
                DataContainerFullInfo fullInfo = reportFullInfo.getContainerFullInfo(dcInstName);
                JetProperty property=null;
                Hashtable indecialMapForCF=formatable.getIndecialMapForCF();
                Iterator iter= indecialMapForCF.entrySet().iterator();
                while(iter.hasNext()){
                	Map.Entry entry = (java.util.Map.Entry) iter.next();
                	String controlName=(String) entry.getKey();
                	property = formatable.getPropertyByCFControlName(controlName);
                	DataContainerFullInfo fullInfo2=fullInfo;
                	if(formatable instanceof IDataContainer){
                		int dataControlType = ReportTools.getDataContainerLogic( (IDataContainer) formatable ).getDataControlType((JetRptObject) formatable,controlName);
                		// A container formatting one of its own controls of data-control type 0 is
                		// registered on the container enclosing it, not on itself.
                		if( dataControlType == 0){
                            if(fitDC==formatable){
                                IDataContainer fitDC2 =InfoTools.getfitDataContainerNodeFromRptDirectInfo((JetObject)ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetObject)formatable, true),reportInfo);
                                String dcInstName2 = fitDC2.getInstName();
                                InfoTools.getCombinContainerDirectInfo(dcInstName2, reportFullInfo, reportInfo);
                                fullInfo2 = reportFullInfo.getContainerFullInfo(dcInstName2);
                            }
                		}
                	}
                	MappingNamesourceDesc desc=null;
                	if(property.isChagneByFmtt()){
                		String mappingName =(String) property.getChangeByFmtt();
                        //以前的处理逻辑是不收集重复的
                        if(!fullInfo2.getMappingNameDescs_CF().containsKey(mappingName)){
                            desc= EngineTools.addMappingFld((JetObject)formatable,mappingName.toUpperCase(),null,false, controlName, isSupressedTrue, fullInfo2.getMappingNameDescs_CF(), EngineConstantDef.TYPE_CONTROL);
                            if(desc!=null){
                                desc.setCheckRuntimeColumnProp(true);
                            }
                        }
                        // crosstab汇总字段和表头字段上的公式需要收集到CtFldToFml中
                        if(formatable instanceof JetRptCTAggField ||formatable instanceof JetRptCTHdDBField){
                              Vector fmlNames=((Vector)fullInfo2.getCtFldToFml().get(((JetObject)formatable).getInstName()));
                              if(fmlNames==null){
                                fmlNames= new Vector();
                                fullInfo2.getCtFldToFml().put(((JetObject)formatable).getInstName(), fmlNames);
                            }
                            // Formula names are kept per field instance without duplicates and in
                            // original case; prepareCTFldFormulas upper-cases them for its lookup.
                            if(!fmlNames.contains((String)property.getChangeByFmtt())){
                                fmlNames.add((String)property.getChangeByFmtt());
                            }
                        }
                	}

                }
			}
		}
	}

	/**
	 * Resolves each desc of each mapping name to a runtime column; useAdd picks the additional
	 * instead of the base field list and bl is passed to canPushAgg. Runtime names are added once,
	 * push-down candidates are listed, descs needing a runtime column check map to their runtime
	 * name, and sort-by descs record object, original and runtime names.
	 */
	private void collectMappingNames(IDataContainer ic,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,Hashtable fmlQualedNames,boolean bl,boolean useAdd) throws UserException{
		Hashtable checkRuntimeColProp = fullInfo.getSourceDescToRuntimeColName();
		Vector thisTable =fullInfo.getMappingFlds();
		if(useAdd){
			thisTable = fullInfo.getAddMappFlds();
		}
		Vector forQueryWithPushdownOptimization = fullInfo.getMappingNamesForCanPushAgg();
		Enumeration colKeys = fmlQualedNames.keys();
		while (colKeys.hasMoreElements()) {
			String mappingName = (String) colKeys.nextElement();
            Hashtable subColKeys =groupByColNameKey(mappingName,(Vector)fmlQualedNames.get(mappingName));
            Enumeration eu = subColKeys.keys();

            while(eu.hasMoreElements()){
                    Vector tmpGroup =(Vector) subColKeys.get((ColNameKeyDesc)eu.nextElement());
                    for (int j = 0; j < tmpGroup.size(); j++) {
                    	MappingNamesourceDesc srcDesc =(MappingNamesourceDesc)tmpGroup.elementAt(j);
                    	boolean isValid=true;
                    	// Validity is checked only for descs whose canIgnoreValid flag is set; an
                    	// invalid one is logged by isMappingValid and skipped, so one bad field
                    	// does not stop the container.
                    	if(srcDesc.canIgnoreValid()){
                    		isValid=isMappingValid(ic,dcInfo,mappingName, srcDesc);
                    	}
                    	if(isValid){
                    		Object[] objPair = resolveRuntimeColumn(ic,dcInfo,fullInfo, mappingName, srcDesc);
                            // 实际返回的名称
                            String runtimeName = (String) objPair[0];
                            // 实际返回的字段
                            JetUResourceEntity resourceEntity = (JetUResourceEntity) objPair[1];
                            if (!thisTable.contains(runtimeName)) {
                                thisTable.addElement(runtimeName);
                            }
                            if(canPushAgg(bl, srcDesc,resourceEntity,ic)
                                    && !forQueryWithPushdownOptimization.contains(runtimeName)){
                                forQueryWithPushdownOptimization.addElement(runtimeName);
                            }
                            if (srcDesc.needCheckRuntimeColumnProp()) {
                                checkRuntimeColProp.put(srcDesc, runtimeName);
                            }
                            // 此处收集sortby字段
                            if (srcDesc.getPropName() != null && srcDesc.getPropName().equalsIgnoreCase(DataContainerDirectInfo.SORTBY_FIELDS)) {
                                fullInfo.setRunTimeSotByFields(srcDesc.getObjInstName(), mappingName, runtimeName);
                            }
                    	}
                    }
            }
		}
	}


	/**
	 * Resolves special-key mappings into speKeyToRuntimeColNames: a Vector of pairs yields a
	 * Vector of runtime names in the same order, a single pair yields one name.
	 */
	private void collectSpecMappingNames(IDataContainer ic,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,Hashtable keyToSpecMappNameSourceDescs,boolean bl) throws UserException{
		Enumeration eu = keyToSpecMappNameSourceDescs.keys();
		while(eu.hasMoreElements()){
			String thePType = (String)eu.nextElement();
			Object eval= keyToSpecMappNameSourceDescs.get(thePType);
			Hashtable linkUrlMainColumn = null;
			// For keys ending in the delimiter plus the link main column marker, the text before
			// the first delimiter names the link. Its report-wide map is created on first use and
			// receives the renamed main columns.
			if(thePType.endsWith(DataContainerDirectInfo.strDelim + DataContainerDirectInfo.LINKREPORT_LINKURL_MAIN_COLNAME)){
				Hashtable linkMainColNameMap = reportFullInfo.getLinkMainColNameMap();
				int indexOf0 = thePType.indexOf(DataContainerDirectInfo.strDelim);
				if(indexOf0 != -1){
					String linkUrlName = thePType.substring(0, indexOf0);
					linkUrlMainColumn = (Hashtable)linkMainColNameMap.get(linkUrlName);
					if(linkUrlMainColumn == null){
						linkUrlMainColumn = new Hashtable();
						linkMainColNameMap.put(linkUrlName, linkUrlMainColumn);
					}
				}
			}
			if(eval instanceof Vector ){
				Vector tmpV = (Vector)eval;
				Vector tmpV1 = new Vector();
				for (int i = 0; i < tmpV.size(); i++) {
					Object[] cs=(Object[])tmpV.elementAt(i);
					if(cs!=null){
						tmpV1.addElement(appendRuntimeName(ic,dcInfo, fullInfo, bl, cs,linkUrlMainColumn));
					}
				}
				fullInfo.getSpeKeyToRuntimeColNames().put(thePType, tmpV1);
				// For crosstabs, keys starting with the crosstab's instance name, the delimiter
				// and the column or row sort-by marker also set the crosstab's column or row
				// sort-by list.
				if(ic instanceof JetRptCTCrossTab){
					JetRptCTCrossTab tmp=(JetRptCTCrossTab) ic;
					String instName = tmp.getInstName()+DataContainerDirectInfo.strDelim;
					String COL_SORTBY=instName+DataContainerDirectInfo.CROSSTAB_COL_SORTBY;
					String ROW_SORTBY=instName+DataContainerDirectInfo.CROSSTAB_ROW_SORTBY;
					if(thePType.startsWith(COL_SORTBY)){
						fullInfo.setCrossTablColSortBys(tmpV1);
					}else if(thePType.startsWith(ROW_SORTBY)){
						fullInfo.setCrossTablRowSortBys(tmpV1);
					}
				}
			}else{
				Object[] cs=(Object[])eval;
				String runtimeColName = appendRuntimeName(ic,dcInfo, fullInfo, bl, cs,linkUrlMainColumn);
				fullInfo.getSpeKeyToRuntimeColNames().put(thePType, runtimeColName);
			}
		}
	}

	/**
	 * Resolves one [name, desc] pair, adds the runtime name once to the base fields and to the
	 * push-down list when canPushAgg allows. A link main column is recorded only when resolution
	 * changed the name, keyed by the upper-cased source name.
	 */
	private String appendRuntimeName(IDataContainer ic,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo,boolean bl,Object[] cs,Hashtable linkUrlMainColumn) throws UserException{
        String srcName =(String) cs[0];
		MappingNamesourceDesc objToMappName=(MappingNamesourceDesc)cs[1];

		Object[] objPair = resolveRuntimeColumn(ic,dcInfo, fullInfo, srcName, objToMappName);
        // 实际返回的名称
        String mappingName2 = (String) objPair[0];
        // 实际返回的字段
        JetUResourceEntity resourceEntity = (JetUResourceEntity) objPair[1];
        Vector thisTable =fullInfo.getMappingFlds();
        if(!thisTable.contains(mappingName2)){
			 thisTable.addElement(mappingName2);
		}
        if(canPushAgg(bl, objToMappName, resourceEntity,ic)){
        	Vector forQueryWithPushdownOptimization = fullInfo.getMappingNamesForCanPushAgg();
        	if(!forQueryWithPushdownOptimization.contains(mappingName2)){
        		forQueryWithPushdownOptimization.addElement(mappingName2);
        	}
		}
        if(linkUrlMainColumn!=null&&!srcName.equalsIgnoreCase(mappingName2)){
    		linkUrlMainColumn.put(srcName.toUpperCase(), mappingName2);
    	}
		return mappingName2;
	}

	/**
	 * 收集其他查询的公式和查询语句中引用的参数
	 */
	private void collectQueryParams(IDataContainer ic,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRScheduleException{
		Hashtable queryObjs=dcInfo.getQueryInfoWithMappingName();
		// 记录在查询条件中的引用参数
		Vector globalPs = fullInfo.getMappingFlds();
		Enumeration eu = queryObjs.keys();
		while(eu.hasMoreElements()){
			// Keys are universe-tool query infos turned into engine query infos; query type 5 maps
			// to scope type 2, any other type to 0.
			jet.universe.tools.QueryInfo queryInfo = (jet.universe.tools.QueryInfo) eu.nextElement();
			Hashtable[] objs =(Hashtable[]) queryObjs.get(queryInfo);
			QueryInfoImpl info = new QueryInfoImpl("",queryInfo.getDSName(), queryInfo.getQueryName(),queryInfo.getUBVName(), queryInfo.getQueryType()==5?2:0);
			String dsName = queryInfo.getDSName();
			String queryName = EngineTools.getQueryName(this.universe, info);
			if(objs!=null){
				List dcInstNames = new ArrayList();
				if(dcInfo instanceof CombineDataContainerDirectInfo){
					dcInstNames.addAll(((CombineDataContainerDirectInfo)dcInfo).getIncludingDC());
				}else{
					dcInstNames.add(dcInfo.getInstName());
				}
				// Only names in the TYPE_FORMULA slot are examined; each one resolving to a
				// universe formula adds its parameter names, upper-cased and deduplicated, to the
				// base field list.
				Enumeration keyParams = objs[DataContainerDirectInfo.TYPE_FORMULA].keys();
				while(keyParams.hasMoreElements()){
					String fmlName=(String)keyParams.nextElement();
					Object resourceObject = ReportTools.getResourceObject(this.universe, this.report, info, fmlName, false, dcInstNames, null);
					if(resourceObject instanceof JetUFormulaInterface){
						List paramNameList = ReportTools.getParamNameList(this.universe, queryInfo.getDSName(), (JetUFormulaInterface)resourceObject);
						for (int i = 0; i < paramNameList.size(); i++) {
							String paramName = ((String)paramNameList.get(i)).toUpperCase();
							if(!globalPs.contains(paramName)){
								globalPs.addElement(paramName);
							}
						}
						if(JRLog.isTrace(5)){
							String engineInfo=name();
							JRLog.trace(5,engineInfo+" get params in otherQueryInfo for : "+EngineTools.printContainerInfor(ic) +
									" ==== (fmlName:"+fmlName+", dsName:"+queryInfo.getDSName()+", queryName:"+queryInfo.getQueryName()+", ubvName:"+queryInfo.getUBVName()+", queryType:"+queryInfo.getQueryType() +" ) \n" + paramNameList);
						}
					}
				}
			}

			try {
			// Parameters the provider reports for the query are added the same way; a DSException
			// becomes JRScheduleException 225001 naming the container.
			if(queryParamProvider!=null){
				String[] tmpParamNames = queryParamProvider.getQueryParamNames(this.universe, dsName, queryName);
				String paramNames="";
				if(tmpParamNames!=null){
				    for (int i = 0; i < tmpParamNames.length; i++) {
				        if(!globalPs.contains(tmpParamNames[i].toUpperCase())){
				                globalPs.addElement(tmpParamNames[i].toUpperCase());
				        }
				        paramNames +="["+tmpParamNames[i]+"] ";
				    }
				}
				if(JRLog.isTrace(5)){
					String engineInfo=name();
					JRLog.trace(5,engineInfo+" get params in otherQueryInfo for : "+EngineTools.printContainerInfor(ic) +
							" ==== (dsName:"+queryInfo.getDSName()+", queryName:"+queryInfo.getQueryName()+", ubvName:"+queryInfo.getUBVName()+", queryType:"+queryInfo.getQueryType() +") \n" + paramNames);
				}
			}
	         } catch (DSException ex) {
	             throw new JRScheduleException(225001,new String[]{" DataContainer ["+ic.getInstName()+"]"}, ex);
	         }
		}
	}

	/**
	 * Non-crosstab with bl true: true unless the desc comes from a filter, and false under a
	 * suppressed detail panel unless the entity is a global universe formula. An on-screen filter
	 * desc gives true when bl is true or the container is a crosstab. bl false on a non-crosstab
	 * always gives false.
	 */
	private boolean canPushAgg(boolean bl,MappingNamesourceDesc desc,JetUResourceEntity entity,IDataContainer container){
		boolean rs = false;
		if(!(container instanceof JetRptCTCrossTab)){
			if(bl){
				if(!desc.isComeFromFilter()){
					rs = true;
					if(desc.isUnderDetailPanelSupressedTrue()){ //查询处于detailpanel下
						rs = false;
						if(entity != null && entity instanceof JetUFormula  && ((JetUFormula) entity).getFormulaInfo().isGlobal){
							rs = true;
						}
					}
				}
				if(desc.isComeFromOnScreenFilter()){
					rs = true;
				}
			}
		}else{
			if(desc.isComeFromOnScreenFilter()){
				rs = true;
			}
		}
		return rs;
	}



	/**
	 * Returns null when no crosstab field has CF formulas. Otherwise maps each field instance name
	 * to the report formulas found for its names, leaving out missing ones, and passes every
	 * upper-cased name, found or not, to setCFFlmsForIgnore.
	 */
	private Hashtable prepareCTFldFormulas(DataContainerFullInfo fullInfo, RptFormulaContainer fmlContainer ) throws JRScheduleException{
		if(JRLog.isTrace(5)){
			String engineInfo=name();
			JRLog.trace(5,engineInfo+" ReportTemplateFullParseTool.prepareFormulaQueueForCTFld begin...");
		}
		Hashtable cTFldFormulas=null;
		Hashtable menu = fullInfo.getCtFldToFml();
		if (menu.size() > 0) {
			cTFldFormulas = new Hashtable();
			Enumeration enu = menu.keys();
			HashVector fmls= fmlContainer.getReportFormulas();
			Vector fmlGroup = null;
			Vector v = null;
			Vector forCTFldIgorePushDown = new Vector();
			while (enu.hasMoreElements()) {
				String _name = (String) enu.nextElement();
				v = (Vector) menu.get(_name);
				fmlGroup = new Vector();
				int size = v.size();
				for (int i = 0; i < size; i++) {
					String jt = ((String)v.get(i)).toUpperCase();
					JetRptFormula fml = (JetRptFormula)fmls.get(jt);
					if(fml!=null){
						fmlGroup.add(fml);
					}
					if(!forCTFldIgorePushDown.contains(jt)){
						forCTFldIgorePushDown.addElement(jt);
					}
				}
				cTFldFormulas.put(_name, fmlGroup);
			}
			if(forCTFldIgorePushDown.size()>0){
				fmlContainer.setCFFlmsForIgnore(forCTFldIgorePushDown);
			}
		}
		return cTFldFormulas;
	}

	// 继承数据的段落和表格需要合并到父数据容器中
	private boolean isMergedContainer(IDataContainer dc){
		boolean rs = false;
		// Both conditions are required: a paragraph or tabular without real data inheritance stays
		// its own container.
		if(ReportTools.isRealDataInherit(dc)
				&& (dc instanceof JetRptParagraph || dc instanceof JetRptTabular)){
			rs = true;
		}
		return rs;
	}

	/**
	 * Walks the structure tree depth-first, registering each non-merged container and its full
	 * info under its parent, and folding merged containers into their parent's combined direct
	 * info.
	 */
	private void buildContainerStructure(String parentInstName, DataConatinerStructureNode node){
		String dcInstName = node.getDataContainerInstName();
		IDataContainer dc = (IDataContainer) report.nameToObject(dcInstName);
		DataContainerDirectInfo directInfo = reportInfo.getContainerDirectInfo(dcInstName);
		// The first merged child of a parent creates a combined info copied from the parent's
		// direct info; later merged children merge into that same object.
		if(isMergedContainer(dc)){
			DataContainerDirectInfo combineInfo = reportFullInfo.getCombineContainerDirectInfo(parentInstName);
			if(combineInfo==null){
				combineInfo = reportInfo.getContainerDirectInfo(parentInstName);
				CombineDataContainerDirectInfo newCombineInfo = new CombineDataContainerDirectInfo(combineInfo);
				newCombineInfo.mergeInfo(directInfo);
				reportFullInfo.setCombineContainerDirectInfo(combineInfo.getInstName(), newCombineInfo);
			}else{
				combineInfo.mergeInfo(directInfo);
			}
			if(JRLog.isTrace(5)){
				String engineInfo=name();
				JRLog.trace(5, engineInfo+" fullParse: mergeContainerNode into reportFullInfo... for : "
						+ EngineTools.printContainerInfor(dc) + ", parent is "
						+ combineInfo.getInstName());
			}
		}else{
			reportFullInfo.addDataContainerStruNode(parentInstName, directInfo.getInstName());
			DataContainerFullInfo fullInfo = new DataContainerFullInfo(dcInstName);
			reportFullInfo.setContainerFullInfo(dcInstName, fullInfo);
			if(JRLog.isTrace(5)){
				String engineInfo=name();
				JRLog.trace(5, engineInfo+" fullParse: setContainerNode into reportFullInfo... for : "
						+ EngineTools.printContainerInfor(dc));
			}
			// Only a non-merged node becomes the parent for its subtree, so children of a merged
			// node attach to the nearest non-merged ancestor.
			parentInstName = dcInstName;
		}
		DataConatinerStructureNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			buildContainerStructure(parentInstName, children[i]);
		}
	}

	/**
	 * Looks up a crosstab formula by display name and walks its references. Referenced formulas
	 * are processed recursively, referenced names collect in bases[1], each referenced mapping
	 * gets cloned descs in fatherFormulaToChildFormulas, and the formula's upper-cased name joins
	 * bases[0]. Returns the formula's internal report-formula name.
	 */
	private String collectCrosstabFormulaRefs(String displayName,Vector descs,JetRptCTCrossTab crossTab,Vector[] bases,Hashtable fatherFormulaToChildFormulas) throws UserException{
		ResourceLocator locator = new ResourceLocator(universe, crossTab);
		String upperName = displayName.toUpperCase();
		JetRptAbstractFormula ctFormula = locator.getRptCTFormulaByDisplayName(upperName);
		if(ctFormula==null){
			throw new UserException(new Exception("Crosstab Formula " + displayName + " not found."));
		}
		// An unknown display name raises UserException; a formula that did not parse raises
		// FormulaHasGrammarError wrapped in UserException.
		if(ctFormula.getJetUFormula().formulainfo.parseOK){
			Vector rs = locator.parseCrosstabFormula(ctFormula);
			Vector refFormulas = (Vector) rs.get(0);
			Vector refNames = (Vector) rs.get(1);
			Vector refMappings = (Vector) rs.get(2);
			for (int i = 0; i < refFormulas.size(); i++) {
				String refName = (String) refFormulas.get(i);
				locator.getRptCTFormulaByMappingName(refName);
				collectCrosstabFormulaRefs(refName, descs, crossTab, bases, fatherFormulaToChildFormulas);
			}
			for (int i = 0; i < refNames.size(); i++) {
				String refName = (String) refNames.get(i);
				if(!bases[1].contains(refName.toUpperCase())){
					bases[1].add(refName.toUpperCase());
				}
			}
			for (int i = 0; i < refMappings.size(); i++) {
				addCloneDescs(fatherFormulaToChildFormulas, descs, (String) refMappings.get(i), false);
			}
			if(!bases[0].contains(upperName)){
				bases[0].add(upperName);
			}
			return ctFormula.getJetUFormula().getRptFormula().getName();
		}
		throw new UserException(new FormulaHasGrammarError("Crosstab Formula " + displayName + " "));
	}

	/**
	 * Groups the descs of one mapping name by name, BL flag and query info; descs share a group
	 * only when their ColNameKeyDesc keys compare equal as Hashtable keys.
	 */
	private Hashtable groupByColNameKey(String mappingName,Vector mappingDecs){
		Hashtable subColKeys = new Hashtable();
		for (int j = 0; j < mappingDecs.size(); j++) {
			MappingNamesourceDesc srcDesc =(MappingNamesourceDesc)mappingDecs.elementAt(j);
			ColNameKeyDesc colName = new ColNameKeyDesc(mappingName,srcDesc.isBl(),srcDesc.getQueryInfo());
			Vector singeMap = (Vector) subColKeys.get(colName);
			if(singeMap==null){
				singeMap = new Vector();
				subColKeys.put(colName, singeMap);
			}
			singeMap.add(srcDesc);
		}
		return subColKeys;
	}


    /**
     * Per data source, a report-wide RptRuntimeDataSourceInfo is created on first use and each
     * Java formula class is loaded only while still missing, so containers sharing a data source
     * load it once. Containers without a data set or data source name are skipped.
     */
    private void loadJavaFormulaClasses(IDataContainer dc,DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRScheduleException {

		Hashtable dataSourceClassesInfo =reportFullInfo.getJavaFormulaClassesInfo();
		JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptObject)dc);
		if(dataSet!=null){
			String dsn=dcInfo.getDataSourceName();

			if(dsn!=null){
				RptRuntimeDataSourceInfo dsi =(RptRuntimeDataSourceInfo) dataSourceClassesInfo.get(dsn);
				if(dsi==null){
					dsi =  new RptRuntimeDataSourceInfo(dsn);
					dataSourceClassesInfo.put(dsn, dsi);
				}
				if(this.universe!=null&&dsi.getCatJavaFormulaClass()==null){
					JavaFormula javaFormula = ReportTools.loadJavaFormula(dsn,this.universe);
					if(javaFormula!=null){
						Class javaFormulaClass =((Object)javaFormula).getClass();
						dsi.setCatJavaFormulaClass(javaFormulaClass);
					}
				}

				if(dsi.getCFJavaFormulaClass()==null){
					Class cls=ReportTools.loadRptFormulaClass(dsn,this.report);
					if(cls!=null){
						dsi.setCFJavaFormulaClass(cls);
					}
				}
			}
		}
	}

	/**
	 * Clears the container's class list first, so repeated calls do not accumulate, then adds the
	 * on-the-fly formula class of each listed instance that exists in the report.
	 */
	private void  loadOnTheFlyFormulaClasses(DataContainerDirectInfo dcInfo,DataContainerFullInfo fullInfo) throws JRScheduleException{
		fullInfo.clearDataContainerJavaFormulaClasses();
		List allDCInstNames = dcInfo.getAllDataContainerInstNames();
        if(allDCInstNames!=null){
            Iterator iter= allDCInstNames.iterator();

            while(iter.hasNext()){
                String allDCInstName=(String) iter.next();
                IDataContainer dc=(IDataContainer) report.nameToObject(allDCInstName);
                if(dc!=null){
                    Scope scope = new DCScope(universe,dc);
                    Class javaFormulaClass=ReportTools.loadOnTheFlyJavaFormulaClass(scope);
                    fullInfo.addDataContainerJavaFormulaClass(javaFormulaClass);
                }
            }
        }
	}

	/**
	 * Caches on-the-fly Java formula classes for each extra query the container uses.
	 */
	private void  prepareOtherQueryInfos(DataContainerDirectInfo dcInfo) throws JRScheduleException{
		Vector otherQueryInfos = dcInfo.getOtherQueryInfos();
		if(otherQueryInfos!=null && otherQueryInfos.size()>0){
			Iterator iter  = otherQueryInfos.iterator();
			while(iter.hasNext()){
				QueryInfo queryInfo=(QueryInfo) iter.next();
				prepareQueryInfo(queryInfo);
			}
		}
  	 }
	private void  prepareValueChangeQueryInfos() throws JRScheduleException{
			List[] resMap = ObjectLogicFactory.getReportLogic().getOnParameterValueChangeResourceMap(report);
            if(resMap!=null){
                // Only the first list of the value-change resource map is read; it holds the query
                // infos prepared here.
                List paramsForValueChange = resMap[0];
                if(paramsForValueChange!=null){
                    for (int i = 0; i < paramsForValueChange.size(); i++) {
                        QueryInfo queryInfo=(QueryInfo)paramsForValueChange.get(i);
                        prepareQueryInfo(queryInfo);
                    }
                }
            }
	}
	    //收集query中 java formula class
	    private void prepareQueryInfo(QueryInfo queryInfo) throws JRScheduleException{
	        Hashtable dataSourceClassesInfo =reportFullInfo.getJavaFormulaClassesInfo();
	        String dsn=queryInfo.getDatasourceName();
	        String uQueryName=queryInfo.getQueryName();
	        String ubvName=queryInfo.getBLName();
	        int queryType = queryInfo.getDataResoureType();
	        // Only queries with a data source and resource type 2 are handled, so scopeType is
	        // always 2 inside; the class is cached per query info and loaded only while missing.
	        if(dsn!=null&&queryType==2){
	            RptRuntimeDataSourceInfo dsi =(RptRuntimeDataSourceInfo) dataSourceClassesInfo.get(dsn);
	            if(dsi==null){
	                dsi =  new RptRuntimeDataSourceInfo(dsn);
	                dataSourceClassesInfo.put(dsn, dsi);
	            }
	            int scopeType=-1;
	    		if(queryType==2){
	    			scopeType=2;
	    		}

	            if(dsi.getFlyJavaFormulaClass(queryInfo)==null){
	                Class javaFormulaClass=ReportTools.loadOnTheFlyJavaFormulaClass(new Scope(report,this.universe,dsn,uQueryName,ubvName,scopeType));
	                dsi.setFlyJavaFormulaClass(queryInfo, javaFormulaClass);
	            }
	        }
	    }

	    //公式内容依赖全局变量的BV公式需要进行编译收集type
		private void prepareBVJavaFormula(QueryInfo queryInfo) throws JRScheduleException{
			Hashtable dataSourceClassesInfo =reportFullInfo.getJavaFormulaClassesInfo();
			String dsn=queryInfo.getDatasourceName();
			String uQueryName=queryInfo.getQueryName();
			String blName=queryInfo.getBLName();
			int queryType = queryInfo.getDataResoureType();
			// Same guard and per-query caching as prepareQueryInfo, but for the business-view Java
			// formula; a null load leaves the slot empty, so a later call tries again.
			if(dsn!=null&&queryType==2){
				RptRuntimeDataSourceInfo dsi =(RptRuntimeDataSourceInfo) dataSourceClassesInfo.get(dsn);
				if(dsi==null){
					dsi =  new RptRuntimeDataSourceInfo(dsn);
					dataSourceClassesInfo.put(dsn, dsi);
				}
				if(dsi.getBVJavaFormulaClass(queryInfo)==null){
					JavaFormula javaFormula = ReportTools.loadBVJavaFormula(queryInfo,this.universe);
					if(javaFormula!=null){
						Class javaFormulaClass =((Object)javaFormula).getClass();
						dsi.setBVJavaFormulaClass(queryInfo, javaFormulaClass);
					}
				}
			}
		}

		private List getOnScreenFilterColumns(IDataContainer dc){
            List onScreenFilters = reportFullInfo.getOnScreenFilter(dc.getInstName());
            if(onScreenFilters == null)
            	return new Vector();
            return OnScreenFilterTool.getColumnNameForOnScreenFilter(this.universe, onScreenFilters,dc);
    }
	private Hashtable collectOnScreenFilterMappings(IDataContainer dc)
	{
        // Builds a fresh mapping table instead of touching dcInfo, registering each filter column
        // as a display-type desc and flagging it as coming from an on-screen filter.
        Hashtable ret = new Hashtable();
        String dcStrName = dc.getInstName();
        List fields = getOnScreenFilterColumns(dc);
        if (JRLog.isTrace(6))
        {
            JRLog.trace(6, "[OnScreenFilter]" + "[For FilterControl] collect mappingNames for dc:" + dcStrName + "******** " + fields);
        }
        if (fields != null)
        {
            for (Iterator iter = fields.iterator(); iter.hasNext();)
            {
                ColumnNameDataResourceTypeInfo fldName = (ColumnNameDataResourceTypeInfo) iter.next();
                boolean bBl = fldName.isBLColumName();
                MappingNamesourceDesc desc = EngineTools.addMappingFld((JetObject)dc, fldName.getColumnName(),fldName.getQueryInfo(), bBl, null, false, ret,
                        EngineConstantDef.TYPE_DISPLAY);
                if(desc != null)
                {
                    desc.setbComeFromOnScreenFilter(true);
                }
            }
        }
        return ret;
    }

}
