// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class WebPageOptions {

	public WebPageOptions() {
	}

	public boolean getToExcel() {
		return false;
	}

	public boolean getToPdf() {
		return false;
	}

	public boolean getToPs() {
		return false;
	}

	public boolean getToRtf() {
		return false;
	}

	public boolean getToText() {
		return false;
	}

	public boolean getToXML() {
		return false;
	}

	public boolean isWebAdHoc() {
		return false;
	}
}
