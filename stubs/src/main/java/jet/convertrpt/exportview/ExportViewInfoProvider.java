// Stand-in for a class of the missing report engine, written from its callers.
package jet.convertrpt.exportview;

import com.mirevo.resstore.ResourceStore;
import java.util.Map;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.TabularInfo;

/**
 * Every default method returns null or does nothing, ignoring its arguments.
 */
public interface ExportViewInfoProvider {

	default Map getAllLCFileNameInCells() {
		return null;
	}

	default Map getAllLCTitleLabelInCells() {
		return null;
	}

	default Map getLCInAllTabularCell() {
		return null;
	}

	default PageInfo getPageSettings() {
		return null;
	}

	default ResourceStore getResourceStoreInst() {
		return null;
	}

	default TabularInfo getTabularStructureInfo() {
		return null;
	}

	default void putLCFileNameInCell(String string, String string2) {
	}

	default void putLCTitleInfo(String string, DisplayFieldInfo displayFieldInfo) {
	}
}
