// Stand-in for a class of the missing report engine, written from its callers.
// A library component: its title, author and description, and its content (a data container and
// the data sets it is bound to), saved in the report-set file layout (jet.reportset.RptXml).
package jet.lc;

import jet.controls.JetString;
import jet.report.JetRptObject;

public class LCObject extends JetRptObject implements jet.controls.JetContainable {

	public JetString title = new JetString(this, "Title");

	public JetString author = new JetString(this, "Author");

	public JetString authorEMail = new JetString(this, "AuthorEMail");

	public JetString description = new JetString(this, "Description");

	public LCObject() {
	}

	public Content getContent() {
		return getChildren().isEmpty() ? null : (Content) getChildren().get(0);
	}

	public String getAuthor() {
		return author.get();
	}

	public String getAuthorEMail() {
		return authorEMail.get();
	}

	public int getAutoRefreshType() {
		return 0;
	}

	public String getDescription() {
		return description.get();
	}

	public long getRefreshInterval() {
		return 0;
	}

	public Object getTitle() {
		return title.get();
	}

	public boolean isEnableAutoRefresh() {
		return false;
	}

	public void setAuthor(String string) {
		author.set(string);
	}

	public void setAuthorEMail(String string) {
		authorEMail.set(string);
	}

	public void setDescription(String string) {
		description.set(string);
	}

	public void setTitle(String string) {
		title.set(string);
	}
}
