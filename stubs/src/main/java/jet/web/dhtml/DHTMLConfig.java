// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLConfig {

	public DHTMLConfig() {
	}

	public boolean enableLinkCatalogMode(String string) {
		return false;
	}

	public int getAutoRefreshInterval(String string, String string2) {
		return 0;
	}

	public String getDHTMLCssPath(String string, String string2) {
		return null;
	}

	public String getDHTMLJsPath(String string) {
		return null;
	}

	public String getDHTMLJspUrl(String string) {
		return null;
	}

	public String getDHTMLServletUrl(String string, String string2) {
		return null;
	}

	public String getDHTMLSkinCssPath(String string, String string2) {
		return null;
	}

	public String getDHTMLSkinImagePath(String string, String string2) {
		return null;
	}

	public String getHostName(String string) {
		return null;
	}

	public String getHostPort(String string) {
		return null;
	}

	public int getLeftPanelWidth(String string, String string2) {
		return 0;
	}

	public int getLockScreenTimeOut(String string, String string2) {
		return 0;
	}

	public int getRecordNumber(String string, String string2) {
		return 0;
	}

	public int getTocPanelHeight(String string, String string2) {
		return 0;
	}

	public String getUILanguage(String string, String string2) {
		return null;
	}

	public String getUserScheme(String string) {
		return null;
	}

	// The zoom (percent) of a report set of a session.
	public int getZoomValue(String string, String string2) {
		DHTMLRptSet set = DHTMLService.getInstance().getDHTMLRptSet(string, string2);
		return set == null ? 100 : set.zoomValue;
	}

	public boolean isAdhoc(String string, String string2) {
		return false;
	}

	public boolean isComponentVisible(String string, String string2, String string3) {
		return false;
	}

	public boolean isFeatureEnabled(String string, String string2, String string3) {
		return false;
	}

	public boolean isLocked(String string, String string2, String string3) {
		return false;
	}

	public boolean isNoFrame(String string, String string2) {
		return false;
	}

	public void setComponentVisible(String string, String string2, String string3, boolean b) {
	}

	public void setDHTMLContextPath(String string, String string2) {
	}

	public void setDHTMLJspUrl(String string, String string2) {
	}

	public void setDHTMLServletUrl(String string, Object object, String string2) {
	}

	public void setDHTMLSkins(String string, String string2) {
	}

	public void setFeatureEnabled(String string, String string2, String string3, boolean b) {
	}
}
