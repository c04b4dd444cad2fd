// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc;

import jet.controls.JetObject;

public class LCObject extends JetObject {

	public LCObject() {
	}

	public Content getContent() {
		return null;
	}

	public String getAuthor() {
		return null;
	}

	public String getAuthorEMail() {
		return null;
	}

	public int getAutoRefreshType() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public long getRefreshInterval() {
		return 0;
	}

	public Object getTitle() {
		return null;
	}

	public boolean isEnableAutoRefresh() {
		return false;
	}

	public void setAuthor(String string) {
	}

	public void setAuthorEMail(String string) {
	}

	public void setDescription(String string) {
	}

	public void setTitle(String string) {
	}
}
