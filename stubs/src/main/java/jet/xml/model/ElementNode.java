// Stand-in for a class of the missing report engine, written from its callers.
package jet.xml.model;

import java.util.Hashtable;
import java.util.Vector;
import jet.universe.JetUHDSField;

public class ElementNode {

	public static Object pathDelimer;

	public ElementNode() {
	}

	public ElementNode(String string) {
	}

	public void appendChild(ElementNode elementNode) {
	}

	public ElementNode findChildByName(String string) {
		return null;
	}

	public Hashtable getAttributs() {
		return null;
	}

	public Vector getChildren() {
		return null;
	}

	public String getFullPath() {
		return null;
	}

	public static String getFullPath(ElementNode elementNode) {
		return null;
	}

	public String getName() {
		return null;
	}

	public Object getObject() {
		return null;
	}

	public boolean isLeaf() {
		return false;
	}

	public void setObject(JetUHDSField jetUHDSField) {
	}
}
