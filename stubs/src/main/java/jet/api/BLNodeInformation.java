// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class BLNodeInformation {

	public BLNodeInformation() {
	}

	public BLNodeInformation(String string, String string2, String string3, int i) {
	}

	public Object getQualifiedDisplayName() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}

	public void setElementType(int i) {
	}

	public void setHandle(String string) {
	}

	public void setIsFormula(boolean b) {
	}

	public void setQualifiedDisplayName(String string) {
	}
}
