// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.util.Locale;

public class PathInfo {

	public PathInfo() {
	}

	public String getDescription() {
		return null;
	}

	public String getDisplay(Locale locale) {
		return null;
	}

	public long getLastModified() {
		return 0;
	}

	public int getLatestVersionNumber() {
		return 0;
	}

	public String getLinkedCatalog() {
		return null;
	}

	public Object getMaxVersionAmount() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getParentPath() {
		return null;
	}

	public <R> R getPath() {
		return null;
	}

	public String getProfileName() {
		return null;
	}

	public String getRealPath() {
		return null;
	}

	public Object getStatus() {
		return null;
	}

	public Object isArchiveNewVersion() {
		return null;
	}

	public boolean isCatalog() {
		return false;
	}

	public boolean isDir() {
		return false;
	}

	public boolean isDynamic() {
		return false;
	}

	public boolean isEnableArchivePolicy() {
		return false;
	}

	public boolean isEnableLinkedCatalog() {
		return false;
	}

	public Object isEnableNLS() {
		return null;
	}

	public boolean isJDashboard() {
		return false;
	}

	public boolean isLC() {
		return false;
	}

	public boolean isReport() {
		return false;
	}

	public boolean isResult() {
		return false;
	}

	public boolean isRptReport() {
		return false;
	}

	public boolean isSelfContainReport() {
		return false;
	}

	public boolean isStudioReport() {
		return false;
	}

	public boolean isUseInherited() {
		return false;
	}

	public boolean isVA() {
		return false;
	}

	public boolean isXmlReport() {
		return false;
	}
}
