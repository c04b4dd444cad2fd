package com.mirevo.web.modules.component.service;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.modules.component.service.util.AccessDenyListProvider;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.BFStack;
import com.mirevo.web.modules.component.service.util.filter.DCKeyEntryPair;
import com.mirevo.web.modules.component.service.util.filter.DCKeyEntryPairManager;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.component.service.util.filter.FilterEntry;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.FCValLstQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JFilterCtrlInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.formula.SpecFormulaInfo;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class FilterCtrlEngine implements Discardable {

	// All the filter contrls
	private List filterCtrls = null;
	// JDataService, used to register the filter control queries
	private JDataService dataService = null;
	// Quick accessing filter control map.
	// Key is a ComponentKey object, Value is a FilterCtrl object.
	private Map filterCtrlMap = null;
	// Backward --- Forward Stack
	private BFStack backStack = null;
	// To manage the relationship between cascading filter controls and data containers.
	private DCKeyEntryPairManager pairManager = null;
	// The LC engine.
	private LCSetEngineImpl lcSetEngine = null;

	//allocated jFilterControlInfoId for fc
	private Map backwardFilterCtrlValue;
	public FilterCtrlEngine(LCSetEngineImpl lcSetEngine, JDataService dataService) {
		this.lcSetEngine = lcSetEngine;
		this.dataService = dataService;
		this.filterCtrlMap = new HashMap();
		this.backStack = new BFStack();
		this.pairManager = new DCKeyEntryPairManager(this);
		//init the map;
		backwardFilterCtrlValue = new HashMap();
	}

	/**
	 * Each control is first initialized from its gadget's user data, and only then is its current
	 * value read into the stack. Reversing the two steps would seed the stack with the value held
	 * before initialization. With a null list the stack is left alone.
	 */
	public void init(List filterCtrls, Dashboard dashboard) {
		// Build the current value stack
		if (filterCtrls != null) {
			HashMap m = new HashMap();

			int len = filterCtrls.size();
			for (int i = 0; i < len; i++ ) {
				FilterCtrl fc = (FilterCtrl)filterCtrls.get(i);
				// Initialize value of the filter control with the Oops value
				// supposing that before it has been set with the Oops object,
				// they shouldn't make calling to this method.
				initFilterCtrl(dashboard.getGadget(fc.getKey().getLcid()), fc);

				// build stack
				String[] values = fc.getCurrentValue();
				List vals = FilterCtrlTool.strArra2List(values);
				m.put(fc.getKey(), vals);
			}
			backStack.setCurrentValues(m);
		}
		// Parse the filterCtrl, add them to the pair Manager
		parseFilterCtrls(filterCtrls);
	}

	/**
	 * Parses all the filter controls.
	 */
	public void parseFilterCtrls(List filterCtrls) {
		// The list is kept by reference, not copied. When it is null, the pair manager and
		// filterCtrlMap keep whatever they held before.
		this.filterCtrls = filterCtrls;
		if (this.filterCtrls != null) {
			List pairs = FilterCtrlTool.buildAllDCKeyEntryPairs(this.filterCtrls);
			this.pairManager.setPairs(pairs);

			if (this.filterCtrlMap == null) {
				this.filterCtrlMap = new HashMap();
			}
			this.filterCtrlMap.clear();

			int len = this.filterCtrls.size();
			for (int i = 0; i < len; i++ ) {
				FilterCtrl fc = (FilterCtrl)this.filterCtrls.get(i);
				this.filterCtrlMap.put(fc.getKey(), fc);
			}
			//backwardFilterCtrlValue;
			if(backwardFilterCtrlValue!=null){
				Iterator iterator=backwardFilterCtrlValue.keySet().iterator();
				while(iterator.hasNext()){
					ComponentKey componentKey=(ComponentKey) iterator.next();
					Integer integerValue=(Integer)backwardFilterCtrlValue.get(componentKey);
					try {
						dataService.unregistFCQry(integerValue);
					} catch (DSException e) {
						throw new WRException(458753, e);
					}
				}
				// clear it self
				backwardFilterCtrlValue.clear();

			}
		}
	}

	/**
	 * Gets the value list which is used to make values of work component of filter controls.
	 */
	public ValuesDataModel getFCValueList(String lcid, String inst, ColumnValuesDef colDef) {
		// The control must exist, or this throws. A control applied to no data container gets an
		// empty model and the data service is not called.
		FilterCtrl fc = getFilterCtrl(lcid, inst);
		if (fc.getAppliedDcs() == null || fc.getAppliedDcs().size() == 0) {
			return new ValuesDataModelImpl();
		}
		
		List dcInfos = null;
		try {
			// A NullPointerException from building the data container infos is logged and yields
			// an empty model instead of propagating.
			dcInfos = pairManager.getJFilterCtrlInfos(fc, lcSetEngine.getAccessDenyListProvider());
		} catch (NullPointerException e) {
			Logger.logT("UnExpected error in getting data container info. it is caused by the following exception");
			Logger.logE(new WRException(16711681, e));
			return new ValuesDataModelImpl();
		}

		AdapterInfoImpl adapterInfo = buildAdapterInfo(colDef, fc);
		ValuesDataModel vdm = null;

		//just two type: register and unregister,  unregister not change default. 
		Integer jFilterControlInfoId = null;
		ComponentKey key = new ComponentKey(lcid, inst);
		jFilterControlInfoId = (Integer)backwardFilterCtrlValue.get(key);
		boolean isReuse = colDef.isReuse();
		int returnType=colDef.getReturnType();
		// With reuse, a cached id is used when present and a query is registered otherwise.
		// Without reuse, any cached id is unregistered first and a fresh query is registered every
		// call.
		if (isReuse) {
			if (jFilterControlInfoId == null) {
				FCValLstQuery queryObj = new FCValLstQuery((JFilterCtrlInfo[])dcInfos.toArray(new JFilterCtrlInfo[dcInfos.size()]),fc.getColumn(),false, false, returnType);
				try {
					jFilterControlInfoId = dataService.registFCQry(queryObj);
					backwardFilterCtrlValue.put(key, jFilterControlInfoId);
				} catch (DSException e) {
					throw new WRException(458753, e);
				}
			}
		} else {
			//First, need to unregist filterCtrl
			if (jFilterControlInfoId != null) {
				try {
					dataService.unregistFCQry(jFilterControlInfoId);
				} catch (DSException e) {
					
					throw new WRException(458753, e);
				}
			}
			//Second, register
			FCValLstQuery queryObj = new FCValLstQuery((JFilterCtrlInfo[])dcInfos.toArray(new JFilterCtrlInfo[dcInfos.size()]),fc.getColumn(),false, false, returnType);
			try {
				jFilterControlInfoId = dataService.registFCQry(queryObj);
				backwardFilterCtrlValue.put(key, jFilterControlInfoId);
			} catch (DSException e) {
				throw new WRException(458753, e);
			}
		}
		try {
			return (ValuesDataModel) dataService.getFCValueList(jFilterControlInfoId, adapterInfo);
		} catch (DSException e) {
			throw new WRException(458753, e);
		}
	}

	private AdapterInfoImpl buildAdapterInfo(ColumnValuesDef colDef, FilterCtrl fc) {
		AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
		String data1 = colDef.getColumn();
		if (data1 != null) {
			adapterInfo.setProperty("column", data1);
		}
		String data2 = colDef.getDataSourceName();
		if (data2 != null) {
			adapterInfo.setProperty("datasource", data2);
		}
		String data3 = colDef.getQueryName();
		if (data3 != null) {
			adapterInfo.setProperty("query", data3);
		}
		String data4 = colDef.getBusinessName();
		if (data4 != null) {
			adapterInfo.setProperty("bv", data4);
		}
		adapterInfo.setProperty("index", Integer.toString(colDef.getIndex()));
		adapterInfo.setProperty("num", Integer.toString(colDef.getNum()));
		adapterInfo.setProperty("type", Integer.toString(colDef.getValueType()));
		adapterInfo.setProperty("sqlType", Integer.toString(colDef.getSqlType()));
		// topN and bottomN are sent only when positive; the other numeric settings are always
		// sent.
		if (colDef.getTopN() > 0) {
			adapterInfo.setProperty("topN", Integer.toString(colDef.getTopN()));
		}
		if (colDef.getBottomN() > 0) {
			adapterInfo.setProperty("bottomN", Integer.toString(colDef.getBottomN()));
		}
		adapterInfo.setProperty("reuse", Boolean.toString(colDef.isReuse()));
		adapterInfo.setProperty("returnType", Integer.toString(colDef.getReturnType()));
		//Expression
		if (colDef.getExp() != null) {
			String dcExpression = colDef.getExp().toString();
			if (dcExpression != null) {
				IExpression ex = ExpressionKit.transExpression(Expression.parse(dcExpression), null, false);
				adapterInfo.setDataContainerInfo(ex);
			}
		}
		adapterInfo.setProperty("caseSenstive", Boolean.toString(colDef.isCaseSenstive()));
		adapterInfo.setProperty("sort", Integer.toString(colDef.getSort()));
		//add BasicProperty
		adapterInfo.setProperty("isBasic", Boolean.toString(colDef.isBasic()));
		if (colDef.getLookupCase() != null) {
			adapterInfo.setProperty("lookupCase", colDef.getLookupCase());
		}
		adapterInfo.setProperty("wholeWord", Boolean.toString(colDef.isWholeWord()));
		Locale locale = lcSetEngine.getUserInfo().getRptLocale();
		if (locale != null) {
			if (locale.getCountry() != null) {
				adapterInfo.setProperty("country", locale.getCountry());
			}
			adapterInfo.setProperty("lang", locale.getLanguage());
		}
		TimeZone tz = lcSetEngine.getUserInfo().getRptTimeZone();
		if (tz != null) {
			adapterInfo.setProperty("tzID", tz.getID());
		}
		if (colDef.getFormat() != null) {
			adapterInfo.setProperty("format", colDef.getFormat());
		}
		
		// The first entry supplies the mode, so the control must have at least one entry.
		Object o1= ((FilterEntry)fc.getEntries().get(0)).getRdMode();
		adapterInfo.setProperty("DRMode", String.valueOf(o1));
		
		
		return adapterInfo;
	}

	/**
	 * Sets the value of a filter control. It will also results in the value change of
	 * the applied filter controls.
	 *
	 * The return keys contains all the data container keys which will lead to browse
	 * filter change if set the FCs with the new values.
	 *
	 * Note: when the value of a filter control changes, all the currently empty entries,
	 * including all the data containers in this filter control and the corresponding filter
	 * controls (applied to these data containerse) should be reset to their initial values,
	 * i.e. empty.
	 *
	 * @param lcid the LC id of the filter control.
	 * @param inst the filter control instance name.
	 * @param value the new value of the filter control, its format is identical to that
	 * of OOPS Layhout object.
	 *
	 * @return all the data containers should notify if values changed.
	 */
	public List setFCValue(String lcid, String inst, String[] value) {
		List dcKeys = new ArrayList();
		FilterCtrl fc = getFilterCtrl(lcid, inst);
		// The new value is stored before getClearFilterCtrl runs, so the emptiness checks behind
		// it see this value in place.
		fc.setCurrentValue(value);

		// Clear the current value of all the impacted filter controls
		List clearFCs = getClearFilterCtrl(lcid, inst, value);
		int nClearFCs = clearFCs.size();
		for (int i = 0; i < nClearFCs; i++) {
			FilterCtrl c = (FilterCtrl)clearFCs.get(i);
			c.setCurrentValue(null);
		}

		// The returned list mixes keys of other controls that share a pair with this one, data
		// container keys from the pairs, and finally this control's own key. The first pair loop
		// may add a key more than once; the later loop does not.
		List changedFilterCtrls = getCascadingFilterCtrls(fc);
		int len = changedFilterCtrls.size();
		for (int i = 0; i < len; i++) {
			FilterCtrl tmp = (FilterCtrl)changedFilterCtrls.get(i);
			dcKeys.add(tmp.getKey());
		}

		List pairs = pairManager.getPairsByFC(fc);
		len = pairs.size();
		// Notify related data containers to get data again
		for (int i = 0; i < len; i++) {
			DCKeyEntryPair pair = (DCKeyEntryPair)pairs.get(i);
			dcKeys.addAll(notifyDataContainers(pair));
		}

		// All the cascading filter controls might also have effect on other data containers,
		// so need to process them.

		len = changedFilterCtrls.size();
		for (int i = 0; i < len; i++) {
			FilterCtrl currentFC = (FilterCtrl)changedFilterCtrls.get(i);
			List relatedPairs = pairManager.getPairsByFC(currentFC);

			Iterator pairItr = relatedPairs.iterator();
			while (pairItr.hasNext()) {
				DCKeyEntryPair dcFCPair = (DCKeyEntryPair)pairItr.next();
				// Pairs already notified through the changed control are skipped, so no pair's
				// containers are told twice in this call.
				if (pairs.contains(dcFCPair)) {
					continue;
				}
				List relatedDCKeys = notifyDataContainers(dcFCPair);
				int size = relatedDCKeys == null ? 0 : relatedDCKeys.size();
				for (int j = 0; j < size; j++) {
					ComponentKey dcKey = (ComponentKey)relatedDCKeys.get(j);
					if (!dcKeys.contains(dcKey)) {
						dcKeys.add(dcKey);
					}
				}
			}
		}
		// The current filter control should also be added
		dcKeys.add(fc.getKey());

		// Build the map of the current value order by filter controls
		HashMap currentMap = new HashMap();
		Iterator itrFC = clearFCs.iterator();
		while (itrFC.hasNext()) {
			FilterCtrl fc0 = (FilterCtrl)itrFC.next();
			String[] vals = fc0.getCurrentValue();
			List currentVal = FilterCtrlTool.strArra2List(vals);
			currentMap.put(fc0.getKey(), currentVal);
		}
		// Update the backward / forward stack
		List current = FilterCtrlTool.strArra2List(value);
		// The stack records the new value of this control together with the controls just cleared.
		// currentMap holds only those cleared controls, each built from its null current value.
		backStack.setValue(fc, current, currentMap);

		return dcKeys;
	}

	public boolean isEmpty(DCKeyEntryPair pair, FilterEntry entry, AccessDenyListProvider emptyValueListProvider) throws WRException {
		SpecFormulaInfo spiInfo = entry.getFc().getSpi();
		JFilterCtrlInfo dcInfo = pairManager.getEmptyJFilterCtrlInfo(entry, spiInfo, emptyValueListProvider);
		try {
			return dataService.isEmpty(dcInfo);
		} catch (DSException e) {
			throw new WRException(458753, e);
		}
	}

	/**
	 * Gets all the filter controls which should be emptied when the value of the specified
	 * filter control is changed.
	 */
	public List getClearFilterCtrl(String lcid, String inst, String[] values) {
		FilterCtrl fc = getFilterCtrl(lcid, inst);
		List fcEntries = fc.getEntries();

		List clearEntries = new ArrayList();
		int len = fcEntries.size();

		for (int i = 0; i < len; i++) {
			FilterEntry fe = (FilterEntry)fcEntries.get(i);
			List entries = collectClearedEntries(fe);
			clearEntries.addAll(entries);
		}

		List clearFCs = new ArrayList();

		List cascadingFilterCtrl = getCascadingFilterCtrls(fc);
		len = cascadingFilterCtrl.size();
		for (int i = 0; i < len; i++) {

			FilterCtrl currentFC = (FilterCtrl)cascadingFilterCtrl.get(i);

			// A cascading control is cleared only when every one of its entries is in the cleared
			// set. The changed control itself is never cleared.
			if (currentFC != fc && clearEntries.containsAll(currentFC.getEntries())) {
				clearFCs.add(currentFC);
			}
		}
		return clearFCs;
	}

	/**
	 * Returns all the entries indicates the filter controls' value should clean.
	 *
	 * For each data containers accepted control values of <code>fe</code>, if its
	 * other accepted empty, all the entries including <code>fe</code> will be added
	 * to result list.
	 */
	private List collectClearedEntries(FilterEntry fe) {
		List result = new ArrayList();
		List pairs = pairManager.getPairsByFCEntry(fe);

		int len = pairs.size();

		for (int i = 0; i < len; i++) {
			DCKeyEntryPair pair = (DCKeyEntryPair)pairs.get(i);

			// Single-entry pairs are skipped without asking the data service whether they are
			// empty.
			if (pair.getEntries().size() == 1) {
				// A pair with a single entry has no other entries to clean
				continue;
			}

			// Only pairs that the data service reports as empty for this entry add their cascading
			// entries. The result may repeat entries, which is harmless to the containsAll test in
			// the caller.
			boolean isEmpty = isEmpty(pair, fe, this.lcSetEngine.getAccessDenyListProvider());
			if (isEmpty) {
				List allColumns = pair.getCascadingEntries(fe);
				result.addAll(allColumns);
			}
		}
		return result;
	}

	/**
	 * Backs to previous value.
	 *
	 * @return the keys of the data containers which will lead to browse filter change
	 * if changing to the return value.
	 */
	public List back() {
		// Update current value and get the corresponding keys of the data containers
		// which will change browse filter if changing to the new value.
		List dcKeys = new ArrayList();
		// The stack moves first, then every control in the stack's current values is reset from
		// it. Pairs shared by several controls are collected once and notified once.
		backStack.backwardFilterCtrlValue();
		HashMap currentValues = backStack.getCurrentValues();
		Set keys = currentValues.keySet();
		Iterator ritr = keys.iterator();
		List affectedPairs = new ArrayList();

		while (ritr.hasNext()) {
			ComponentKey rKey = (ComponentKey)ritr.next();
			List vals = (List)currentValues.get(rKey);

			// Notify data containers to reset their values
			FilterCtrl ctrl = getFilterCtrl(rKey.getLcid(), rKey.getInst());
			ctrl.setCurrentValue(FilterCtrlTool.list2StrArra(vals));
			List pairs = pairManager.getPairsByFC(ctrl);

			Iterator pItr = pairs.iterator();
			while (pItr.hasNext()) {
				DCKeyEntryPair pair = (DCKeyEntryPair)pItr.next();
				if (!affectedPairs.contains(pair)) {
					affectedPairs.add(pair);
				}
			}

			dcKeys.add(ctrl.getKey());
		}

		// Notify the data containers which will be effected by the value change
		// of the impacted filter controls to reset their values.
		Iterator pairItr = affectedPairs.iterator();
		while (pairItr.hasNext()) {
			DCKeyEntryPair pair = (DCKeyEntryPair)pairItr.next();
			dcKeys.addAll(notifyDataContainers(pair));
		}
 
		return dcKeys;
	}

	/**
	 * Forwards to next value.
	 *
	 * @return the keys of the data containers which will lead to browse filter change
	 * if changing to the return value.
	 */
	public List forward() {
		// Mirrors back(). The returned list holds each control key from the stack, followed by the
		// data container keys of every affected pair.
		List dcKeys = new ArrayList();

		backStack.forwardFilterCtrlValue();
		HashMap currentValues = backStack.getCurrentValues();
		Set keys = currentValues.keySet();
		Iterator ritr = keys.iterator();
		List affectedPairs = new ArrayList();

		while (ritr.hasNext()) {
			ComponentKey rKey = (ComponentKey)ritr.next();
			List vals = (List)currentValues.get(rKey);

			// Notify data containers to reset their values
			FilterCtrl ctrl = getFilterCtrl(rKey.getLcid(), rKey.getInst());
			ctrl.setCurrentValue(FilterCtrlTool.list2StrArra(vals));
			List pairs = pairManager.getPairsByFC(ctrl);

			Iterator pItr = pairs.iterator();
			while (pItr.hasNext()) {
				DCKeyEntryPair pair = (DCKeyEntryPair)pItr.next();
				if (!affectedPairs.contains(pair)) {
					affectedPairs.add(pair);
				}
			}

			dcKeys.add(ctrl.getKey());
		}

		// Notify the data containers which will be effected by the value change
		// of the impacted filter controls to reset their values.

		Iterator pairItr = affectedPairs.iterator();
		while (pairItr.hasNext()) {
			DCKeyEntryPair pair = (DCKeyEntryPair)pairItr.next();
			dcKeys.addAll(notifyDataContainers(pair));
		}
		return dcKeys;
	}

	public boolean canBack() {
		// Back is possible while the index is 0 or more, and forward while it is below size - 1.
		// For a stack of size 3, index 2 allows no forward move.
		return (backStack == null) ? false : backStack.getCurrentIndex() >= 0;
	}

	public boolean canForward() {
		return (backStack == null) ? false : backStack.getCurrentIndex() < backStack.size() - 1;
	}

	/**
	 * Reset all filter control values, and notify related data containers.
	 *
	 * @return the keys of the data containers which will lead to browse filter change
	 * if changing to the return value.
	 */
	public List clearAll() {
		List dcKeys = new ArrayList();

		// The stack is cleared first, then every control is nulled and every pair is notified.
		backStack.clearFilterCtrlValue();
		if (this.filterCtrls != null) {
			int size = this.filterCtrls.size();
			for (int i = 0; i < size; i++) {
				FilterCtrl fc = (FilterCtrl)this.filterCtrls.get(i);
				fc.setCurrentValue(null);
				dcKeys.add(fc.getKey());
			}
		}
		// Notify related data containers to get data again
		List pairs = this.pairManager.getPairs();
		if (pairs != null) {
			int len = pairs.size();
			for (int i = 0; i < len; i++) {
				DCKeyEntryPair pair = (DCKeyEntryPair)pairs.get(i);
				dcKeys.addAll(notifyDataContainers(pair));
			}
		}
		return dcKeys;
	}

	/**
	 * Remove the specified filter control in the back forward stack.
	 *
	 * @param lcid the LC id of the filter control to be cleared.
	 * @param inst the instance name of the filter control to be cleared.
	 *
	 * @return always <code>true</code>.
	 */
	public boolean removeFilterCtrlInBF(String lcid, String inst) {
		FilterCtrl fc = getFilterCtrl(lcid, inst);
		backStack.clearFilterCtrlValue(fc);
		return true;
	}

	public JDataService getDataService() {
		return dataService;
	}

	/**
	 * Returns null when no control is registered under this LC id and instance.
	 */
	public FilterCtrl getFilterCtrl(String lcid, String inst) {
		FilterCtrl ctrl = null;
		ComponentKey key = new ComponentKey(lcid, inst);
		ctrl = (FilterCtrl)this.filterCtrlMap.get(key);
		return ctrl;
	}

	/**
	 * Groups the pair's data containers by LC id, so each LC engine gets one changeExternalEnv
	 * call listing all its containers. For example, keys (A,x), (A,y), (B,z) give A [x, y] and B
	 * [z]. The pair's own key list is returned, not a copy.
	 */
	private List notifyDataContainers(DCKeyEntryPair pair) {
		List dcKeys = pair.getDcKeys();
		Map componentMap = new HashMap();
		
		int size = dcKeys.size();
		for (int i = 0; i < size; i++) {
			ComponentKey key = (ComponentKey)dcKeys.get(i);

			String lcid = key.getLcid();
			String compKey = key.getInst();

			List compKeys = (List)componentMap.get(lcid);
			if (compKeys == null) {
				compKeys = new ArrayList();
				componentMap.put(lcid, compKeys);
			}
			compKeys.add(compKey);
		}

		Set lcids = componentMap.keySet();
		Iterator itr = lcids.iterator();
		while (itr.hasNext()) {
			String lcid = (String)itr.next();
			List compkeys = (List)componentMap.get(lcid);
			LCEngineImpl le = lcSetEngine.getLCEngine(lcid);
			String srtStr = le.getCurrentReportSheet();
			Logger.logT("ChangeExernalEnv, the engine key is " + le.getEngineKey() + ", the data container name is " + compkeys);

			List criticals = collectCriticals(le, compkeys);
			// The containers' critical sections are entered before the external environment
			// changes and exited in finally, even when the change throws. JRScheduleException maps
			// to 327682 and any other Throwable to 16711681.
			try {
				enterCriticals(criticals);
				le.getJetEngine().changeExternalEnv(srtStr, (String[])compkeys.toArray(new String[compkeys.size()]), false);
			} catch (JRScheduleException e) {
				throw new WRException(327682, e);
			} catch (Throwable e) {
				throw new WRException(16711681, e);
			} finally {
				exitCriticals(criticals);
			}

		}
		return dcKeys;
	}

	public void destroy() {
		if (this.pairManager != null) {
			this.pairManager.destroy();
			this.pairManager = null;
		}
		if (this.filterCtrlMap != null) {
			this.filterCtrlMap.clear();
			this.filterCtrlMap = null;
		}
		if (this.filterCtrls != null) {
			// This clears the list passed to parseFilterCtrls, since that list was stored, not
			// copied.
			this.filterCtrls.clear();
			this.filterCtrls = null;
		}
		if (this.backStack != null) {
			// The stack is destroyed but the field is kept.
			this.backStack.destroy();
		}
		
		// All cached query ids are unregistered. A DSException stops here with the rest still
		// registered.
		if (backwardFilterCtrlValue != null) {
			Set keys = backwardFilterCtrlValue.keySet();
			Iterator ritr = keys.iterator();
			while (ritr.hasNext()) {
				ComponentKey rKey = (ComponentKey)ritr.next();
				Integer jFilterControlInfoId = (Integer)backwardFilterCtrlValue.get(rKey);
				try {
					dataService.unregistFCQry(jFilterControlInfoId);
				} catch (DSException e) {
					throw new WRException(458753, e);
				}
			}
			backwardFilterCtrlValue.clear();
		}
	}

	public List getFilterCtrlQualifiedNames(ComponentKey key) {
		List qualifiedNames = new ArrayList();
		// Returns an empty list when there are no pairs or no pair for this container; names
		// follow the pair's entry order.
		if (pairManager == null || pairManager.getPairs() == null) {
			return qualifiedNames;
		} else {
			DCKeyEntryPair pair = pairManager.getPairByDCKey(key);
			if (pair != null) {
				List entries = pair.getEntries();
				int size = entries.size();
				for (int i = 0; i < size; i++) {
					FilterEntry entry = (FilterEntry)entries.get(i);
					qualifiedNames.add(entry.getBLColumnName());
				}
			}
			return qualifiedNames;
		}
	}

	public IExpression getFilterCtrlExpression(ComponentKey key) {
		// Returns null when there are no pairs or no pair for this container.
		if (pairManager == null || pairManager.getPairs() == null) {
			return null;
		} else {
			DCKeyEntryPair pair = pairManager.getPairByDCKey(key);
			IExpression exp = null;
			if (pair != null) {
				exp = FilterCtrlTool.buildIExpression(pair, true);
			}
			if (Logger.T) {
				Logger.logT("LC id is " + key.getLcid() + ", data container is " + key.getInst() + ", its expression  " + exp);

			}
			return exp;
		}
	}

	static class DataContainerInfoImpl implements DataContainerDataInfo {

		private int componentQueryId = 0;
		private IExpression browseFilter;

		public DataContainerInfoImpl(int componentQueryId, IExpression browseFilter) {
			super();
			this.componentQueryId = componentQueryId;
			this.browseFilter = browseFilter;
		}

		public IExpression getBrowseFilter() {
			return browseFilter;
		}

		public int getComponentQueryId() {
			return componentQueryId;
		}

		/**
		 * The data query id is always 0.
		 */
		public int getDataQueryId() {
			return 0;
		}
	}

	public DataContainerDataInfo getDataContainerInfo(ComponentKey key) throws WRException {

		String lcid = key.getLcid();
		String compKey = key.getInst();

		LCEngineImpl le = lcSetEngine.getLCEngine(lcid);
		StructureJetEngine jetEngine = le.getJetEngine();

		Logger.logT("JE.getDataContainerDataInfo, the engine key is " + le.getEngineKey() + ", the data container name is " + compKey);
		try {
			long start = System.currentTimeMillis();
			Critical cdc = (Critical)le.getDCCriticals().get(compKey);
			// Data is prepared under the container's critical section, if one is registered. The
			// info read afterwards runs outside it. Both logged times count from the same start,
			// so the second includes the first.
			try {
				if (cdc != null) {
					cdc.enter();
				}
				jetEngine.getData(le.getCurrentReportSheet(), compKey, null);
			} catch (JRScheduleException e) {
				throw new WRException(327682, e);
			} finally {
				if (cdc != null) {
					cdc.exit();
				}
			}

			long costtime = System.currentTimeMillis() - start;
			Logger.logT("Prepared data costs " + costtime + " in data container " + compKey);
			List infos = jetEngine.getDataContainerDataInfo(le.getCurrentReportSheet(), compKey);
			costtime = System.currentTimeMillis() - start;
			Logger.logT("JE.getDataContainerDataInfo end, it costs " + costtime);
			// Only the first data info is returned; an empty list throws.
			return (DataContainerDataInfo)infos.get(0);
		} catch (JRScheduleException e) {
			throw new WRException(327682, e);
		} catch (DSException e) {
			throw new WRException(458753, e);
		}
	}

	/**
	 * Gets all the controlled data containers directed by the specified filter controls.
	 */
	public List getControlledDCKeys(String lcid, String fcName) {
		FilterCtrl fc = getFilterCtrl(lcid, fcName);
		return fc.getAppliedDcs();
	}

	public List getCascadingFCs(String lcid, String instName) {
		List result = new ArrayList();

		FilterCtrl fc = getFilterCtrl(lcid, instName);
		List entries = fc.getEntries();
		Iterator itr = entries.iterator();
		while (itr.hasNext()) {
			FilterEntry fe = (FilterEntry)itr.next();
			// A filter entry may be applied on more than one data pair, so we get the value among all pairs.
			List pairs = pairManager.getPairsByFCEntry(fe);
			Iterator pItr = pairs.iterator();
			while (pItr.hasNext()) {
				DCKeyEntryPair pair = (DCKeyEntryPair)pItr.next();
				List cascadingEntries = pair.getCascadingEntries(fe);
				Iterator ceItr = cascadingEntries.iterator();
				while (ceItr.hasNext()) {
					FilterEntry cfe = (FilterEntry)ceItr.next();
					FilterCtrl cfc = cfe.getFc();
					// Keys are unique and never include the queried control, even when its entries
					// cascade across several pairs.
					if (fc != cfc && !result.contains(cfc.getKey())) {
						result.add(cfc.getKey());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Gets the filter controls' key which have effect on the specified data container.
	 *
	 * @param lcid the LC key of the specified data container.
	 * @param instName the component instance name of the specified data container.
	 */
	public List getFCsByControlledDC(String lcid, String instName) {
		List result = new ArrayList();
		ComponentKey dcKey = new ComponentKey(lcid, instName);

		if (this.filterCtrls != null) {
			Iterator itr = this.filterCtrls.iterator();
			while (itr.hasNext()) {
				FilterCtrl fc = (FilterCtrl)itr.next();
				List dcs = fc.getAppliedDcs();
				// Requires every control's applied container list to be non-null.
				if (dcs.contains(dcKey) && !result.contains(fc.getKey())) {
					result.add(fc.getKey());
				}
			}
		}
		return result;
	}

	public List getAllFilterCtrs() {
		return this.filterCtrls;
	}

	/**
	 * Gets all the filter controls which will be effected if current value changes.
	 *
	 * @param fc a filter control.
	 *
	 * @return the filter controls which will lead to effect.
	 */
	public List getCascadingFilterCtrls(FilterCtrl fc) {
		List changedFilterCtrls = new ArrayList();

		List pairs = pairManager.getPairsByFC(fc);
		int size = pairs.size();
		for (int i = 0; i < size; i++) {
			DCKeyEntryPair pair = (DCKeyEntryPair)pairs.get(i);
			List pairEntries = pair.getEntries();
			int psize = pairEntries.size();
			for (int j = 0; j < psize; j++) {
				FilterEntry fe = (FilterEntry)pairEntries.get(j);
				FilterCtrl fc2 = fe.getFc();
				if (fc2 != fc) {
					if (!changedFilterCtrls.contains(fc2)) {
						changedFilterCtrls.add(fc2);
					}
				}
			}
		}
		return changedFilterCtrls;
	}

	/**
	 * Gets the current value of the specified filter control.
	 *
	 * @param fc the specified filter control.
	 *
	 * @return a List contains the acceptable values of the filter control.
	 */
	public List getCurrentValue(FilterCtrl fc) {
		// Reads from the back/forward stack, which may differ from the control's own current
		// value.
		return this.backStack.getValue(fc);
	}

	/**
	 * Initializes the filter control value with the value stored in the gadget's
	 * user data under the filter control's instance name, if there is one.
	 *
	 * @param gadget the gadget that the filter control belongs to.
	 * @param filterCtrl the filter control to be initalized
	 */
	private void initFilterCtrl(Gadget gadget, FilterCtrl filterCtrl) {
		// The stored value is keyed by the control's instance name; the gadget must not be null.
		Map userData = gadget.getUserData();
		Object value = userData.get(filterCtrl.getKey().getInst());

		if (value != null) {
			FilterCtrlTool.initFCValue(value, filterCtrl);
		}
	}

	public boolean hasFilterCtrl() {
		return (this.filterCtrls != null && this.filterCtrls.size() > 0);
	}

	public JDbBufferData[] getFilterControlValueList(String lcid, String inst, int returnType) {
		
		FilterCtrl fc = getFilterCtrl(lcid, inst);
		if (fc.getAppliedDcs() == null || fc.getAppliedDcs().size() == 0) {
			return null;
		}
		
		List dcInfos = null;
		try {
			dcInfos = pairManager.getJFilterCtrlInfos(fc, lcSetEngine.getAccessDenyListProvider());
		} catch (NullPointerException e) {
			Logger.logT("UnExpected error in getting data container info. it is caused by the following exception");
			Logger.logE(new WRException(16711681, e));
			return null;
		}

		Integer jFilterControlInfoId = null;
		ComponentKey key = new ComponentKey(lcid, inst);
		jFilterControlInfoId = (Integer)backwardFilterCtrlValue.get(key);
		// register the query once and remember its id
		if (jFilterControlInfoId == null) {
			FCValLstQuery queryObj = new FCValLstQuery((JFilterCtrlInfo[])dcInfos.toArray(new JFilterCtrlInfo[dcInfos.size()]),fc.getColumn(),false, false, returnType);
			try {
				jFilterControlInfoId = dataService.registFCQry(queryObj);
				backwardFilterCtrlValue.put(key, jFilterControlInfoId);
			} catch (DSException e) {
				throw new WRException(458753, e);
			}
		}

		ValuesDataModel vdm = null;
		try {
			return (JDbBufferData[])dataService.getFCValueList(jFilterControlInfoId);
		} catch (DSException e) {
			throw new WRException(458753, e);
		}

	}

	/**
	 * @return the env
	 */
	public LCSetEngineImpl getEnv() {
		return lcSetEngine;
	}

	public ResultObjectImpl addlibraryLC(LCSetEngineImpl env, WebReport webReport, Map parameterMap, Dashboard dashboard, UserInfo ui, String curID, VFile vFile) {
		ResultObjectImpl result = null;
		
		FilterCtrlEngine fcEngine = env.getFilterCtrlEngine();
		
		// Returns null only when neither the engine nor the current report has any filter control.
		if (!fcEngine.hasFilterCtrl()) {
			if (!hasFilterCtrlIn(webReport)) {
				return null;
			}
		}
		// Information processing
		List allImpactedLC = new ArrayList();

		Map lc2comp = new HashMap();
		Map lc2FC = new HashMap();

		// Parses the string value of the filter controls into List
		FilterCtrlTool.parseDashboard(fcEngine, dashboard, parameterMap, vFile, ui);

		String template = webReport.getCurrentReportSheet();
		ReportDirectInfo report;
		try {
			report = webReport.getRptSetDirectInfo().getReportDirectInfo(template);
		} catch (JRTemplateParseException e2) {
			throw new WRException(16711681, e2);
		}

		List filterControlList = report.getAllFilterControl();

		int size = filterControlList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				JetRptFilterControl fc = (JetRptFilterControl)filterControlList.get(i);
				FilterCtrl fCtrl = fcEngine.getFilterCtrl(curID, fc.getInstName());
				List impactedLC = new ArrayList();
				Map lcMap = new HashMap();
				Map lcFCMap = new HashMap();
				collectAffected(env, fCtrl, impactedLC, lcMap, lcFCMap);
				//lc ids
				{
					Iterator lcIDItr = impactedLC.iterator();
					while (lcIDItr.hasNext()) {
						String lcID = (String)lcIDItr.next();
						if (!allImpactedLC.contains(lcID)) {
							allImpactedLC.add(lcID);
						}
					}
				}
				//lc id -> data container name
				lcMapProcess(lc2comp, lcMap);
				//related filter control
				lcMapProcess(lc2FC, lcFCMap);
			}
		}

		//collect the filter controls which control the data containers of the report
		if (fcEngine.hasFilterCtrl() == true) {
			Collection dcNames = DataKit.getAllDataContainerNames(webReport.getRptSetDirectInfo(), template);
			if (dcNames != null) {
				Iterator dcNameItr = dcNames.iterator();
				while (dcNameItr.hasNext()) {
					String instName = (String)dcNameItr.next();
					List fcKeyList = fcEngine.getFCsByControlledDC(curID, instName);
					Iterator fcKeyItr = fcKeyList.iterator();
					while (fcKeyItr.hasNext()) {
						ComponentKey key = (ComponentKey)fcKeyItr.next();
						String lcID1 = key.getLcid();
						String compInstName = key.getInst();
						//lc id
						if (!allImpactedLC.contains(lcID1)) {
							allImpactedLC.add(lcID1);
						}
						//lc id -> related filter control
						List fcKeys = (List)lc2FC.get(lcID1);
						if (fcKeys == null) {
							fcKeys = new ArrayList();
							lc2FC.put(lcID1, fcKeys);
						}
						if (!fcKeys.contains(compInstName)) {
							fcKeys.add(compInstName);
						}
					}
				}
			}
		}

		//exclude the current one
		lc2comp.remove(curID);
		allImpactedLC.remove(curID);
		//update the external env of the other impacted LCs
		Iterator lcItr = lc2comp.keySet().iterator();
		while (lcItr.hasNext()) {
			String lcId = (String)lcItr.next();
			List keys = (List)lc2comp.get(lcId);
			LCEngineImpl le = env.getLCEngine(lcId);
			try {
				le.getJetEngine().changeExternalEnv(le.getCurrentReportSheet(), FilterCtrlTool.list2StrArra(keys), true);
				// The parameter engine is rebuilt only when the engine holds filter controls. This
				// is checked after parseDashboard has run.
				if (fcEngine.hasFilterCtrl()) {
					ResourceStore store = ResourceKit.getResourceStoreByUser(ui.getUserID());
					ReportSetParameterEnvInfo parameterEnv = new ReportSetParameterEnvInfo(store, le.getWebReport().getCatalog(), le.getJetEngine().getRptSetFullInfo(), le.getWebReport().getRptSetDirectInfo(), le.getReportInfo().getAllSheetsName(), le, le.getDataService(), le.getCatalogRKey());
					parameterEnv.setBLNodes(TemplateKit.getExternalBLNodeInfos(le));
					le.getParameterEngine().updateEngine(parameterEnv);
				}
			} catch (JRScheduleException e) {
				throw new WRException(327682, e);
			}
		}
		result = FilterCtrlTool.getResultObject(fcEngine, allImpactedLC, lc2comp, lc2FC);
		return result;
	}

	public ResultObjectImpl addRuntimeFC(LCSetEngineImpl env, Map parameterMap, Dashboard dashboard, UserInfo ui, String curID, VFile vFile2) {
		ResultObjectImpl result = null;
		FilterCtrlEngine fcEngine = env.getFilterCtrlEngine();
		// Parses the string value of the filter controls into List
		FilterCtrlTool.parseDashboard(fcEngine, dashboard, parameterMap, vFile2, ui);

		// The runtime control is looked up under the instance name "RFC" in the current LC.
		FilterCtrl fCtrl = fcEngine.getFilterCtrl(curID, "RFC");

		List impactedLC = new ArrayList();
		Map lcMap = new HashMap();
		Map lcFCMap = new HashMap();
		collectAffected(env, fCtrl, impactedLC, lcMap, lcFCMap);

		impactedLC.remove(curID);
		lcMap.remove(curID);
		// The result is built from maps that already exclude the current LC, before the other LCs'
		// environments are changed.
		result = FilterCtrlTool.getResultObject(fcEngine, impactedLC, lcMap, lcFCMap);

		Iterator lcIDItr = lcMap.keySet().iterator();
		while (lcIDItr.hasNext()) {
			String lcID = (String)lcIDItr.next();
			List keys = (List)lcMap.get(lcID);
			LCEngineImpl le = env.getLCEngine(lcID);
			try {
				le.getJetEngine().changeExternalEnv(le.getCurrentReportSheet(), FilterCtrlTool.list2StrArra(keys), true);
				if (fcEngine.hasFilterCtrl() == true) {
					ResourceStore store = ResourceKit.getResourceStoreByUser(ui.getUserID());
					ReportSetParameterEnvInfo parameterEnv = new ReportSetParameterEnvInfo(store, le.getWebReport().getCatalog(), le.getJetEngine().getRptSetFullInfo(), le.getWebReport().getRptSetDirectInfo(), le.getReportInfo().getAllSheetsName(), le, le.getDataService(), le.getCatalogRKey());
					parameterEnv.setBLNodes(TemplateKit.getExternalBLNodeInfos(le));
					le.getParameterEngine().updateEngine(parameterEnv);
				}
			} catch (JRScheduleException e) {
				throw new WRException(327682, e);
			}
		}

		return result;
	}

	/**
	 * Fills impactedLC with unique LC ids, lcMap with LC id to controlled container names, and
	 * lcFCMap with LC id to related control names. The control's own name is appended to its LC's
	 * list.
	 */
	private void collectAffected(LCSetEngineImpl env, FilterCtrl fCtrl, List impactedLC, Map lcMap, Map lcFCMap) {
		FilterCtrlEngine fcEngine = env.getFilterCtrlEngine();
		ComponentKey fcKey = fCtrl.getKey();

		List affectedDC = fCtrl.getAppliedDcs();
		//controlled data container
		Iterator dcItr = affectedDC.iterator();
		while (dcItr.hasNext()) {
			ComponentKey dcKey = (ComponentKey)dcItr.next();
			String lcID = dcKey.getLcid();
			if (!impactedLC.contains(lcID)) {
				impactedLC.add(lcID);
			}
			List dcList = (List)lcMap.get(lcID);
			if (dcList == null) {
				dcList = new ArrayList();
				lcMap.put(lcID, dcList);
			}
			if (!dcList.contains(dcKey.getInst())) {
				dcList.add(dcKey.getInst());
			}
		}

		//cascading filter controls
		List cascadingFilterCtrls = null;
		List cascadingFCs = (List)lcFCMap.get(fcKey.getLcid());
		if (cascadingFCs == null) {
			cascadingFCs = new ArrayList();
			lcFCMap.put(fcKey.getLcid(), cascadingFCs);
		}
		cascadingFCs.add(fcKey.getInst());

		cascadingFilterCtrls = fcEngine.getCascadingFCs(fcKey.getLcid(), fcKey.getInst());
		Iterator cItr = cascadingFilterCtrls.iterator();
		while (cItr.hasNext()) {
			ComponentKey cKey = (ComponentKey)cItr.next();
			String cLCID = cKey.getLcid();

			if (!impactedLC.contains(cLCID)) {
				impactedLC.add(cLCID);
			}

			List cDCList = (List)lcFCMap.get(cLCID);
			if (cDCList == null) {
				cDCList = new ArrayList();
				lcFCMap.put(cLCID, cDCList);
			}

			if (!cDCList.contains(cKey.getInst())) {
				cDCList.add(cKey.getInst());
			}
		}
	}

	private boolean hasFilterCtrlIn(WebReport webReport) {
		int filterControlSize;
		JetRptReport report = webReport.getJetRptSet().getCurReport();
		List filterCtrls = new ArrayList();

		// Searches every descendant component of the current report, not just its direct children.
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptFilterControl.class, filterCtrls);
		filterControlSize = filterCtrls.size();
		if (filterControlSize > 0) {
			return true;
		}
		return false;
	}

	//lcid -> inst name
	private void lcMapProcess(Map lcMap1, Map lcMap2) {
		Iterator keyItr = lcMap2.keySet().iterator();

		while (keyItr.hasNext()) {
			String key = (String)keyItr.next();
			List dcs = (List)lcMap2.get(key);

			List existingDCs = (List)lcMap1.get(key);
			if (existingDCs == null) {
				existingDCs = new ArrayList();
				lcMap1.put(key, existingDCs);
			}

			Iterator dcItr = dcs.iterator();
			while (dcItr.hasNext()) {
				String dc = (String)dcItr.next();
				if (!existingDCs.contains(dc)) {
					existingDCs.add(dc);
				}
			}
		}
	}

	private void enterCriticals(List criticals) {
		Iterator itr = criticals.iterator();
		while (itr.hasNext()) {
			Critical cr = (Critical)itr.next();
			cr.enter();
		}
	}

	private void exitCriticals(List criticals) {
		Iterator itr = criticals.iterator();
		while (itr.hasNext()) {
			Critical cr = (Critical)itr.next();
			cr.exit();
		}
	}

	/**
	 * Only containers with a registered critical are collected, in the order of compKeys.
	 */
	private List collectCriticals(AbStructuredEngine engine, List compKeys) {
		List criticals = new ArrayList();
		Map criticalsMap = engine.getDCCriticals();

		int len = compKeys.size();
		for (int i = 0; i < len; i++) {
			String compKey = (String)compKeys.get(i);
			Critical c = (Critical)criticalsMap.get(compKey);
			if (c != null) {
				criticals.add(c);
			}
		}
		return criticals;
	}
}
