// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.group.GroupInfo;
import jet.util.Containable;
import jet.util.Propertiable;

public class JRObjectResult {

	public JRObjectResult() {
	}

	public Vector getChildren() {
		return null;
	}

	public Vector getGridInfos() {
		return null;
	}

	public GroupInfo[] getGroupInfoChain() {
		return null;
	}

	public int[][] getGroupPath() {
		return null;
	}

	public String getJetObjInstName() {
		return null;
	}

	public int getLinkCondition() {
		return 0;
	}

	public int getObjectType() {
		return 0;
	}

	public Containable getParent() {
		return null;
	}

	public Propertiable getPropertyByName(String string) {
		return null;
	}

	public JRObjectResult getRefData() {
		return null;
	}

	public DSSection getSection() {
		return null;
	}

	public int getStartYPos() {
		return 0;
	}

	public DSTemplatible getTemplate() {
		return null;
	}

	public String getText() {
		return null;
	}

	public DbValue getValue() {
		return null;
	}

	public int getWidth() {
		return 0;
	}

	public boolean isReferedBy() {
		return false;
	}
}
