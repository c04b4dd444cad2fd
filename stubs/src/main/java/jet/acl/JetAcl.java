// Stand-in for a class of the missing report engine, written from its callers.
package jet.acl;

import com.mirevo.resstore.DiskStore;
import java.util.Vector;
import jet.controls.JetObject;

public class JetAcl extends JetObject {

	public JetAcl() {
	}

	public Object clone() {
		return null;
	}

	public boolean equalsTo(JetAcl jetAcl) {
		return false;
	}

	public static void exportToXML(DiskStore diskStore, JetAcl jetAcl, String string) {
	}

	public Vector getEntries() {
		return null;
	}

	public static JetAcl importTxt(String string) {
		return null;
	}

	public static JetAcl importXML(String string) {
		return null;
	}

	public JetAcl copy() {
		return null;
	}

	public void setInstName(Object object) {
	}

	public void setName(String string) {
	}
}
