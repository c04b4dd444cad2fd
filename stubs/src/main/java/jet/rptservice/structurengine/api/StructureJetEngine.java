// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.api;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRException;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IDetailInfo;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.link.PropValueProvider;

/**
 * An interface in which every method has a default body: the getters and actions give null, the
 * canBack, canForward, canUndo and canRedo checks give false, registFilterControlValueList gives
 * 0, and the void calls do nothing, so an implementing class only overrides what it serves. None
 * of these bodies throws the exceptions their methods declare. The one exception is
 * getSystemFieldValues, which gives a new KVMapDef instead of null, so its result can be used as a
 * map without a null check.
 */
public interface StructureJetEngine {

	default FlyFormulaInfo addFlyFormula(FlyResourceScope flyResourceScope, FlyFormulaInfo flyFormulaInfo) throws JRException, JRScheduleException {
		return null;
	}

	default FlyMeasureInfo addFlyMeasure(FlyResourceScope flyResourceScope, FlyMeasureInfo flyMeasureInfo) throws JRScheduleException {
		return null;
	}

	default void addFlyParameter(String string, List list) throws JRScheduleException {
	}

	default boolean canBack(int i) {
		return false;
	}

	default boolean canForward(int i) {
		return false;
	}

	default boolean canRedo() {
		return false;
	}

	default boolean canUndo() {
		return false;
	}

	default SRptSetActionResult changeExternalEnv(String string, String[] strings, boolean b) throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult changeLinkReportValues(ActionWithValueInfo actionWithValueInfo, Map map, String[] strings, JetUUniverse jetUUniverse) throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult changeParameterValues(String[] strings) throws JRScheduleException {
		return null;
	}

	default void clearUndoRedoStack() {
	}

	default void close() {
	}

	default SRptSetActionResult doAction(int i, Hashtable hashtable) throws JRScheduleException {
		return null;
	}

	default Map getBrowseFilters(String string) {
		return null;
	}

	default Map getBrowseRptSortContainers(String string) {
		return null;
	}

	default IConditionControlExpander getConditionCtrlExpander(String string) {
		return null;
	}

	default DataFragment getData(String string, String string2, AdapterInfo adapterInfo) throws JRScheduleException {
		return null;
	}

	default List getDataContainerDataInfo(String string, String string2) throws DSException, JRScheduleException {
		return null;
	}

	default IDataResultInfo getDataResultInfo(String string, String string2) throws JRScheduleException {
		return null;
	}

	default ResultSetProvidor getDetailResult(String string, String string2, IDetailInfo iDetailInfo) throws JRStopEngineException, DSException {
		return null;
	}

	default List getFilterCtrlCurrValues(String string, String string2) {
		return null;
	}

	default jet.connect.Record getLinkToContentRecord(String string, ActionWithValueInfo actionWithValueInfo) throws JRScheduleException {
		return null;
	}

	default PropValueProvider getPropValueProvider(String string) throws JRScheduleException {
		return null;
	}

	default RptSetDirectInfo getRptSetDirectInfo() {
		return null;
	}

	default RptSetFullInfo getRptSetFullInfo() {
		return null;
	}

	default DataFragment getValueList(int i, AdapterInfo adapterInfo) throws JRScheduleException {
		return null;
	}

	default DataFragment getValueList(String string, String string2, int i, AdapterInfo adapterInfo) throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult incrementalRun(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default void init() throws JRScheduleException {
	}

	default SRptSetActionResult modifyFlyFormula(FlyResourceScope flyResourceScope, String string, FlyFormulaInfo flyFormulaInfo) throws JRException, JRScheduleException {
		return null;
	}

	default SRptSetActionResult modifyFlyMeasure(FlyResourceScope flyResourceScope, String string, FlyMeasureInfo flyMeasureInfo) throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult modifyFlyParameter(String string, Map map) throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult redo() throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult refresh() throws JRScheduleException {
		return null;
	}

	default SRptSetActionResult refresh(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default int registFilterControlValueList(String string, String string2, String string3, boolean b, int i) throws JRScheduleException {
		return 0;
	}

	default void removeFlyParameter(String string, List list) throws JRScheduleException {
	}

	default BLNode removeFlyResource(FlyResourceScope flyResourceScope, String string) throws JRScheduleException {
		return null;
	}

	default void saveBrowseInfo(boolean b, boolean b2, boolean b3) {
	}

	default SRptSetActionResult undo() throws JRScheduleException {
		return null;
	}

	default void unregistFilterControlValueList(int i) throws JRScheduleException {
	}

	/** The value of a system field of a report sheet. */
	default jet.connect.DbValue getSystemFieldValue(String sheetName, String fieldInstName) {
		return null;
	}

	/** The values of the system fields a component of a report sheet shows, keyed by field type. */
	default java.util.Map getSystemFieldValues(String sheetName, String componentName) {
		return new com.mirevo.web.beans.KVMapDef();
	}
}
