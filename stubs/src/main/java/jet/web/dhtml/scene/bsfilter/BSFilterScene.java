// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.bsfilter;

public class BSFilterScene {

	public Object locale;

	public BSFilterScene() {
	}

	public static String[][] buildColumnList(String string, String string2, String string3, String string4, String string5) {
		return null;
	}

	public Object getCompoentName() {
		return null;
	}

	public Object getRptName() {
		return null;
	}

	public Object getRptSetId() {
		return null;
	}

	public Object getSessionId() {
		return null;
	}

	public Object getSubReportKey() {
		return null;
	}
}
