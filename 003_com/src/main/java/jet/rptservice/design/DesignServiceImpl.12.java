package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.GroupModel;
import jet.ireport.IDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.Tools;

/**
 * Each query first resolves the report view through contains. Most then pass it through
 * continueRunForFilterControl before reading the report; the DataHelper lookups, getCSSFileName
 * and getSubEngineKeyword do not.
 */
public class DesignServiceImpl implements DesignService {

	// read in refresh() as JREngine keyed by report set id
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

	/**
	 * True only when the node at groupNodeIndex has a parent whose group model index is greater
	 * than the active model's. A missing tree, parent or active model gives false. Both engine
	 * exceptions become error 250016.
	 */
	public boolean canGoUp(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = contains(rptSetId, rptName);
		rptVC = continueRunForFilterControl(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			Group parent = null;
			if((parent = curGroup.getParent()) == null) return false;//no parent
			// When the container does not inherit its data set, this is the tree's own root model,
			// so the parent's index must exceed the root's.
			GroupModel activeModel = createActiveExecutor(groupTree.getGroupModel(), dataContainer);
			if(activeModel == null) return false;
			//can go up
			return (parent.getGroupModel().getGroupIndex() <= activeModel.getGroupIndex()) ? false: true;
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * True when the copied node, or any of its siblings, has a child list. Both engine exceptions
	 * become error 250016.
	 */
	public boolean canGoDown(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = contains(rptSetId, rptName);
		rptVC = continueRunForFilterControl(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			curGroup = copy(curGroup);
			// A non-null child list counts even when it is empty.
			if(curGroup.getChildren() != null)
				return true;//has children

			java.util.Vector siblings = curGroup.getSiblings();
			if(siblings == null)
				return false;//no children, no sibling, so, can't go down
			int num = siblings.size();
			// Stops at the first sibling that has a child list.
			for(int i=0; i<num; i++) {
				if(((Group)siblings.get(i)).getChildren() != null) //has child or not ?
					return true;
			}
			return false;//give up to go down
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * True whenever the copied node has a sibling list, even an empty one.
	 */
	public boolean hasBranch(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = contains(rptSetId, rptName);
		rptVC = continueRunForFilterControl(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			curGroup = copy(curGroup);
			return ((curGroup.getSiblings() == null) ? false: true);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * Finds the group model just before the one created by the container's first group.
	 */
	private GroupModel createActiveExecutor(GroupModel rgm, IDataContainer dataContainer) {
		Tools.logTrace(6, "DesignService.getRootGroupModel()...");
		// A container with its own data set uses the tree's root model as the active one.
		if(!dataContainer.isInheritDataSet())
			return rgm;
		GroupModel rootGroupModel = rgm, activeModel = null;
		java.util.Vector groupPanels = null;
		if(dataContainer instanceof JetRptSectionObject) {
			groupPanels = ((JetRptSectionObject)dataContainer).getGroupPanels();
		} else if(dataContainer instanceof JetRptNewTable) {
			groupPanels = ((JetRptNewTable)dataContainer).getGroups();
		} else {
			// Only sections and tables carry group panels, so any other container has no active
			// model.
			return null;
		}
		Object startGroupPanel = null;
		if(groupPanels != null && groupPanels.size() > 0) {
			startGroupPanel = groupPanels.firstElement();//start from first group
		}
		// With no groups there is no start point, so the result is null.
		if(startGroupPanel == null) return null;
		Object igroup = null;
		while(true) {
			igroup = rootGroupModel.getModelCreater();
			// The first panel is matched by identity, not by equals.
			if(igroup != null && (igroup instanceof JetRptGroupPanel)
					&& igroup == startGroupPanel) {
				activeModel = rootGroupModel.prevGroupModel();
				break;//we find it.
			}
			rootGroupModel = rootGroupModel.nextToMe();
			// Reaching the end of the chain without a match leaves activeModel null.
			if(rootGroupModel == null) {
				break;
			}
		}
		//可能为null, 没有active的group
		return activeModel;
	}

	/**
	 * Always reads group tree 0. Returns null, not an empty array, when that tree is absent. Only
	 * a stopped engine is turned into an exception here.
	 */
	public BrowseInfo[] getAllGroupNames(String rptSetId, String rptName, String engineKeyword, String sectionName) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getAllGroupNames()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName);
		ReportViewCenter rptCenter = contains(rptSetId, rptName);
		rptCenter = continueRunForFilterControl(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);
		int groupIndex = 0;
		Group groupTree = null;
		try {
			groupTree = DataHelper.getGroupTree(rptEngine, dataContainer, groupIndex);
		} catch (JRStopEngineException e) {
			if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getAllGroupNames(), throw exception: \n"+e);
			throw new JRScheduleException(e);
		}
		if (groupTree == null) {
			Tools.logTrace(6, "End of DesignService.getAllGroupNames(), return null.");
			return null;
		}

		java.util.Vector v = new java.util.Vector();
		java.util.Vector v3 = new java.util.Vector();//知道了groupName进行筛选
		GroupModel rootGroupModel = groupTree.getGroupModel();
		while(rootGroupModel != null) {
			String gName = rootGroupModel.getFullGroupByName();
			// Names can repeat along the chain. The first model with a name supplies the index,
			// and later ones are dropped.
			if(v3.contains(gName)) {
				//already has it, is duplicated.
			} else {
				v3.addElement(gName);
			    v.addElement(new BrowseInfo(rootGroupModel.getGroupIndex(), gName));
			}
			rootGroupModel = rootGroupModel.nextToMe();
		}
		BrowseInfo[] info = (BrowseInfo[])v.toArray(new BrowseInfo[0]);

		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getAllGroupNames()..., return: "+info);
		return info;
	}

	/** Return the available values that the data on the given section
	    can be navigated to. A section refer to a group panel container or
	    a named table. */
	public BrowseInfo[] getGoToValues(String rptSetId, String rptName
			, String engineKeyword, String sectionName
			, int groupTreeIndex, int[][] groupNodeIndex, int groupIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoToValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex)+" branchIndex: "+groupIndex);
		ReportViewCenter rvc = contains(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			// The helper receives engineKeyword itself, so the view is not run on for filter
			// control here. A null result is passed on as is.
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoToValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, groupIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoToValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoDownBranches(String rptSetId, String rptName,
			String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoDownBranches()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex));
		ReportViewCenter rvc = contains(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoDownBranches(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoToValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoDownValues(String rptSetId, String rptName,
			String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex, int groupIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoDownValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex)+" branchIndex: "+groupIndex);
		ReportViewCenter rvc = contains(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoDownValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, groupIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoDownValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoUpValues(String rptSetId, String rptName
			, String engineKeyword, String sectionName
			, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoUpValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex));
		ReportViewCenter rvc = contains(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoUpValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoUpValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	/**
	 * A group plus its path. Row 0 holds branch indexes and row 1 group numbers, one column per
	 * level, with the group's own level last.
	 */
	private class GroupInfo{
		private Group group = null;
		private int[][] indexes = null;
	}

	/**
	 * Copies the parent path and appends this group's column. For example, path {{0,2},{1,5}} with
	 * branch 1 and group number 3 gives {{0,2,1},{1,5,3}}. A null path gives a single column.
	 * runtimeInfo[1] must be at least as long as runtimeInfo[0].
	 */
	private void createDataContainerInfo(Group group, GroupInfo info, int[][] runtimeInfo){
		info.group = group;
		int size = runtimeInfo
		== null ? 0
		: runtimeInfo[0].length;

		info.indexes = new int[2][size+1];

		for(int i=0; i<size; i++)
		{
			info.indexes[0][i] = runtimeInfo[0][i];
			info.indexes[1][i] = runtimeInfo[1][i];
		}

		info.indexes[0][size] = group.getBranchIdx();
		info.indexes[1][size] = group.groupNumber();
	}

	/**
	 * Walks the subtree under group and, unless group is oldGroup, its siblings. Adds to aList
	 * each available group whose model index equals groupIndex, but only while
	 * createParentImageProvider is set.
	 */
	private void createDefaultImageProvider(Group group, Group oldGroup, GroupInfo info
			, ArrayList aList, int groupIndex, boolean createParentImageProvider)
	{
		boolean createSiblingImageProvider = true;

		// At oldGroup the flag is forced on, and the recursion passes the forced value down, so
		// every matching descendant of oldGroup is collected. The siblings of oldGroup are not
		// visited.
		if (group == oldGroup) {
			createSiblingImageProvider = false;
			createParentImageProvider = true;//at least, we create his parent's ImageProvider.
		}

		Vector children = group.getChildren();

		if(children != null)
		{
			int size = children.size();
			for(int i = 0; i < size; i++)
			{
				Group curGroup = (Group)children.get(i);

				GroupInfo dci1 = new GroupInfo();

				createDataContainerInfo(curGroup, dci1, info.indexes);

				if(curGroup.getGroupModel().getGroupIndex() == groupIndex
					&& createParentImageProvider && curGroup.isAvail())
				{
					aList.add(dci1);
				}
				createDefaultImageProvider(curGroup, oldGroup, dci1, aList, groupIndex, createParentImageProvider);

			}
		}

		if(!createSiblingImageProvider)
			return;

		Vector siblings = group.getSiblings();

		if(siblings != null)
		{
			int size = siblings.size();
			for(int i = 0; i < size; i++)
			{
				Group curGroup = (Group)siblings.get(i);
				GroupInfo dci1 = new GroupInfo();
				// A sibling shares the parent's path, so the last column is dropped before the
				// sibling's own column is appended.
				createDataContainerInfo(curGroup, dci1, createDefaultRuntimeInfo(info.indexes));

				if(curGroup.getGroupModel().getGroupIndex() == groupIndex
					&& createParentImageProvider && curGroup.isAvail())
					aList.add(dci1);

				createDefaultImageProvider(curGroup, oldGroup, dci1, aList, groupIndex, createParentImageProvider);
			}
		}

	}

	/**
	 * Drops the last level, so {{0,2,1},{1,5,3}} gives {{0,2},{1,5}}, and a one-column path gives
	 * two empty rows. A path with no columns makes the array size negative and throws.
	 */
	private int[][] createDefaultRuntimeInfo(int[][] runtimeInfo)
	{
		if(runtimeInfo == null) return null;
		int nodeLevel = runtimeInfo
		[0].length - 1;

		int[][] newRuntimeInfo = new int[2][nodeLevel];

		for(int i = 0; i < nodeLevel; i++)
		{
			newRuntimeInfo[0][i] = runtimeInfo[0][i];
			newRuntimeInfo[1][i] = runtimeInfo[1][i];
		}
		return newRuntimeInfo;
	}

	public DbValue[] getTopNValues(String rptSetId, String rptName
			, String engineKeyword, String compName, int groupIndex, String expression, int n) throws JRScheduleException {
		// The message array is built only when level-6 tracing is on.
		if(JRLog.isTrace(6)) JRLog.trace(6, createDetailReportEngine(new String[] {"DesignService.getTopNValues()..., rptSetId: ", rptSetId, " rptName: ", rptName, " engineKeyword: ", engineKeyword, " compName: ", compName, " groupTreeIndex: ", String.valueOf(groupIndex), " colName: ", expression, " topN: ", String.valueOf(n)}));
		DbValue[] countValue = null;
		ReportViewCenter rptCenter = contains(rptSetId, rptName);

		rptCenter = continueRunForFilterControl(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.
		nameToObject(compName);
		try {
			// groupIndex selects a query id from the container's current list. A value outside the
			// list throws IndexOutOfBoundsException, which is not wrapped. Both engine exceptions
			// become 250019.
			List list = rptEngine.getCurQueryIds(dataContainer);
			// 传进来的groupIndex,以0为基础的
			countValue = GroupTool.getTopNValues(n, expression,
					rptEngine.getDataService().getResult(((Integer)list.get(groupIndex)).intValue()));
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getTopNValues().");
		return countValue;
	}

	public DbValue[] getBottomNValues(String rptSetId, String rptName
			, String engineKeyword, String compName, int groupIndex, String expression, int n) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, createDetailReportEngine(new String[] {"DesignService.getBottomNValues()..., rptSetId: ", rptSetId, " rptName: ", rptName, " engineKeyword: ", engineKeyword, " compName: ", compName, " groupTreeIndex: ", String.valueOf(groupIndex), " colName: ", expression, " topN: ", String.valueOf(n)}));
		DbValue[] countValue = null;
		ReportViewCenter rptCenter = contains(rptSetId, rptName);
		rptCenter = continueRunForFilterControl(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.
		nameToObject(compName);
		try {
			// Same lookup as getTopNValues: a zero-based position in the current query id list,
			// with the same unwrapped failure when out of range.
			List list = rptEngine.getCurQueryIds(dataContainer);
			countValue = GroupTool.getBottomNValues(n, expression,
					rptEngine.getDataService().getResult(((Integer)list.get(groupIndex)).intValue()));
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getBottomNValues().");
		return countValue;
	}

	/**
	 * Joins the pieces in order. Null gives null, an empty array gives an empty string, and a
	 * single piece is returned as is, even when it is null. Among several pieces, a null one
	 * appends "null".
	 */
	private String createDetailReportEngine(String[] strs) {
		if (strs == null) return null;
		if (strs.length == 0) return "";
		if (strs.length == 1) return strs[0];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++)
			sb.append(strs[i]);
		return sb.toString();
	}

	public String[] getSubEngineKeyword(String rptSetId, String rptName)
			throws JRScheduleException {
		JREngine jr = getJREngine(rptSetId);
		JRptSetEngine set = jr.getRptSetEngine();
		// Uses the report's current view. The keywords keep the order of the sub engine array, and
		// no sub engines gives an empty array.
		JSubReportEngine[] subEngines = set.getViewEngine(rptName, set.getReport(rptName).getCurViewName())
				.getReportViewCenter().getAllSubReportEngine();
		Vector rst = new Vector();
		for (int i = 0; i < subEngines.length; i++)
			rst.addElement(subEngines[i].getEngineKeyWord());

		return (String[])rst.toArray(new String[0]);
	}

	public JetRptReport getReport(String rptSetId, String rptName, String engineKeyWord) throws JRScheduleException {
		ReportViewCenter rptSetCenter = contains(rptSetId, rptName);
		rptSetCenter = continueRunForFilterControl(rptSetCenter, engineKeyWord);
		return rptSetCenter.getReportViewEngine().getReport();
	}

	public boolean isAlphabeticOrder(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter rptSetCenter = contains(rptSetId, rptName);
		rptSetCenter = continueRunForFilterControl(rptSetCenter, engineKeyword);
		DataSetCenter dataSetCenter = rptSetCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		// A missing data set center reports the report set id with 250001, while a center without
		// a data set reports the data set name with 250009.
		if (dataSetCenter == null) throw new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);

		JetRptDataSet jrDataSet = dataSetCenter.getDataSet();

		if (jrDataSet != null) return jrDataSet.isAlphabeticOrder.get();

		throw new JRSInvalidParameterException(250009, new String[] {dataSetName}, null);
	}

	public String getCSSFileName(String rptSetId, String rptName) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.getCSSFileName()..., rptSetId: "+rptSetId+" rptName: "+rptName);
		ReportViewCenter rptVC = contains(rptSetId, rptName);
		JetRptReport report = rptVC.getRptCenter().getReport();
		String cssName = report.getCurrentViewObject().getCSSFileName();
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getCSSFileName(), return: "+cssName);
		return cssName;
	}

	public ReportRst refresh(String rptSetId, String rptName, String dataSetName, String engineKeyword)
			throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.refresh()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" dataSetName: "+dataSetName);
		// Looked up directly rather than through contains, so an unknown report set id is logged
		// and thrown before anything else.
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jrEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);
			if (JRLog.isError(2)) JRLog.error(2, 86017, new String[] {rptSetId}, e);
			throw e;
		}
		JRptSetEngine engine = jrEngine.getRptSetEngine();

		// Report sets of these kinds are refused with 250030 before any view is resolved.
		if (engine.isRsd() || engine.isBurstingRsd()){
			JRScheduleException e = new JRScheduleException(250030);
			Tools.logTrace(4, e);
			throw e;
		}
		ReportViewCenter rptVC = null;
		try {
			rptVC = contains(rptSetId, rptName);
		} catch (JRSInvalidParameterException e) {
			JRSInvalidParameterException e1 = new JRSInvalidParameterException(250004, new String[] {rptSetId + "," + rptName + "," + engineKeyword}, null);
			return new ReportRst(rptSetId, rptName, null, 3, e1, this);
		}
		String viewName = rptVC.getViewName();

		ActionHelper ah = new ActionHelper(engine);
		ReportSetActionResult result = ah.refresh(rptName, viewName, engineKeyword, dataSetName);
		HashMap resultMap = new HashMap();
		// runReport receives this map, with the action result keyed by displayName(engineKeyword).
		resultMap.put(displayName(engineKeyword), result);

		ScheduleHelper sh = new ScheduleHelper(engine);

		// Invalid reports are stopped before invalid sub reports are prepared and the report is
		// run. This call sits outside the try, so an error from it is not turned into a ReportRst.
		sh.stopInvalidReports(rptName, viewName);
		// A bad parameter during prepare or run comes back as a ReportRst with status -1 instead
		// of an exception.
		try {
			sh.prepareRunInvalidSubReport(rptName, viewName);
			sh.runReport(rptName, viewName, resultMap);
        } catch(JRSInvalidParameterException e) {
            if(JRLog.isTrace(5)) JRLog.trace(5, e);
            ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
            if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: "+rst);
            return rst;
        }
		// Reached only after a successful run. The result for the caller comes from
		// addEngineListener.
		ReportRst rst = addEngineListener(rptSetId, rptName, viewName);
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "+rst);
		return rst;
	}
}
