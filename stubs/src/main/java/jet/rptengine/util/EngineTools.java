// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDenyListProvider;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.filter.JetFilterExpression;
import jet.report.onTheFlyFormula.Scope;
import jet.report.vct.JetRptVCTObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.VCTInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.MappingNameCollection;
import jet.universe.JetUUniverse;

public class EngineTools {

	public EngineTools() {
	}

	// A use of a column (object) by an object's property, recorded under the column's name in the table given.
	public static MappingNamesourceDesc addMappingFld(JetObject jetObject, Object object, Object object2, boolean b, String string, boolean b2, Hashtable hashtable, int i) {
		MappingNamesourceDesc desc = new MappingNamesourceDesc(jetObject == null ? null : (String) jetObject.getInstName(), string, (QueryInfo) object2, b, b2, i);
		if (hashtable != null) {
			Vector uses = (Vector) hashtable.get(object);
			if (uses == null)
				hashtable.put(object, uses = new Vector());
			uses.add(desc);
		}
		return desc;
	}

	public static Vector buildColNameDataResourceTypeInfo(Object object, Object object2, String string) {
		return null;
	}

	public static Object collectResourceListFromSubLinks(List list, int i) {
		return null;
	}

	public static Hashtable converInstanceNameToRptObject(Hashtable hashtable, JetObject jetObject) {
		return null;
	}

	public static VCTInfo createVCTEdgeInfo(JetRptVCTObject jetRptVCTObject, Scope scope) {
		return null;
	}

	public static MappingNameCollection getAllMappingNamesCollectInfo(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer, List list, Vector vector) {
		return null;
	}

	public static Hashtable getAllParamsForValueChange(JetRptReport jetRptReport, JetUUniverse jetUUniverse) {
		return null;
	}

	public static IDataContainer getDataContainer(JetObject jetObject) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataContainerLogic().getDataContainer(jetObject, false);
	}

	public static HashSet getDenyList(JDenyListProvider jDenyListProvider, Object object, QueryInfo queryInfo, ISecurityProvider iSecurityProvider) {
		return null;
	}

	public static Vector getDirectMappingnames(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer, List list, Vector vector, Object object, Object object2) {
		return null;
	}

	public static Object getGroupInfoKey(GroupStructionInfo groupStructionInfo) {
		return null;
	}

	public static JetRptObject getGroupTemplateGUIInfo(JetObject jetObject) {
		return null;
	}

	public static Hashtable getHtDcToOnScreenFilters(List list, JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
		return null;
	}

	public static String getLinkObjectKey(JetObject jetObject) {
		return jetObject.getInstName();
	}

	public static String getQualifyDisNameForMeasureMappingName(String string) {
		return null;
	}

	public static String getQueryName(JetUUniverse jetUUniverse, QueryInfo queryInfo) {
		return null;
	}

	public static Vector getResourceListFromIExpression(IExpression iExpression) {
		return null;
	}

	public static List getResourceListFromJetFilterExpression(JetFilterExpression jetFilterExpression) {
		return null;
	}

	public static Hashtable getSubColNameInSubLinks(List list, int i) {
		return null;
	}

	public static String getTemplateUIInfo(JetRptGroupPanel jetRptGroupPanel) {
		return null;
	}

	public static String getTemplateUIInfo(Object object, Object object2) {
		return null;
	}

	public static String getTemplateUIInfoWithGroupUI(IDataContainer iDataContainer, JetRptObject jetRptObject) {
		return null;
	}

	public static boolean isRunningTotal(JetUUniverse jetUUniverse, QueryInfoImpl queryInfoImpl, String string, boolean b, JetRptReport jetRptReport, List list) {
		return false;
	}

	public static boolean isSuppressTrue(JetRptDetailPanel jetRptDetailPanel) {
		jet.controls.JetProperty p = jetRptDetailPanel.nameToProperty("Suppressed");
		return p != null && Boolean.TRUE.equals(p.getObject());
	}

	// Whether a detail panel above the object is suppressed.
	public static boolean isUnderDetailPSuppressTrue(JetObject jetObject) {
		for (Object o = jetObject; o instanceof JetObject; o = ((JetObject) o).getParent())
			if (o instanceof JetRptDetailPanel && isSuppressTrue((JetRptDetailPanel) o))
				return true;
		return false;
	}

	public static Object printContainerInfor(IDataContainer iDataContainer) {
		return null;
	}

	public static Object printObject(JetObject jetObject) {
		return null;
	}
}
