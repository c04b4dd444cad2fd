// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class PageInfo {

	public PageInfo() {
	}

	public PageInfo(String string, String string2, int i, int i2, int i3, int i4, int i5, int i6) {
	}
}
