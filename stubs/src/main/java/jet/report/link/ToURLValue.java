// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

public class ToURLValue extends NormalLinkValue {

	public ToURLValue() {
	}

	public ToURLValue(List<URLPattern> list) {
	}

	public ToURLValue(List<URLPattern> list, int i, String string) {
	}

	public String getCustomizedTargetFrame() {
		return null;
	}

	public int getIENavigation() {
		return 0;
	}

	public int getTargetFrame() {
		return 0;
	}
}
