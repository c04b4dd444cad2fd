// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.controls.JetObject;
import jet.ireport.IDataContainer;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;

public class InfoTools {

	public InfoTools() {
	}

	public static DataContainerDirectInfo getCombinContainerDirectInfo(String string, ReportFullInfo reportFullInfo, ReportDirectInfo reportDirectInfo) {
		return null;
	}

	public static IDataContainer getfitDataContainerNodeFromRptDirectInfo(JetObject jetObject, ReportDirectInfo reportDirectInfo) {
		return null;
	}

	public static IDataContainer getfitDataContainerNodeFromRptFullInfo(JetObject jetObject, ReportFullInfo reportFullInfo) {
		return null;
	}
}
