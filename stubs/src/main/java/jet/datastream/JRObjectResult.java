// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.group.GroupInfo;
import jet.util.Containable;
import jet.util.Propertiable;

// A result of a report object on a page of a run: the object (its template), the result it lies in,
// the results it holds, its type and text, and the properties the run gives it (no external CSS
// class).
public class JRObjectResult implements Containable {

	private DSTemplatible template;

	private Containable parent;

	private final Vector children = new Vector();

	private int type;

	private String text;

	private final java.util.Map properties = new java.util.HashMap();

	public JRObjectResult() {
		property("ExternalCSSClassValue", "");
	}

	// The result of a template, in a parent result (or none), of a type.
	JRObjectResult of(DSTemplatible template, JRObjectResult parent, int type) {
		this.template = template;
		this.parent = parent;
		this.type = type;
		if (parent != null)
			parent.children.add(this);
		return this;
	}

	void setText(String text) {
		this.text = text;
	}

	void property(String name, Object value) {
		properties.put(name, new Propertiable() {
			public Object getObject() {
				return value;
			}
		});
	}

	public Vector getChildren() {
		return children;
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
		return type;
	}

	public Containable getParent() {
		return parent;
	}

	public Propertiable getPropertyByName(String string) {
		return (Propertiable) properties.get(string);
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
		return template;
	}

	public String getText() {
		return text;
	}

	public DbValue getValue() {
		return null;
	}

	// The place and size the run gives the result (report units, in its container), where they are
	// not its template's.
	Integer x, y, width, height;

	// The result's size and place, else the template's.
	public int getWidth() {
		return width != null ? width : unit(((jet.controls.JetObject) template).width);
	}

	static int unit(jet.controls.JetUnitNumber n) {
		return n == null ? 0 : n.getUnit();
	}

	public boolean isReferedBy() {
		return false;
	}
}
