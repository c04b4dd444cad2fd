// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.bcfilter;

public class BCFilterEditor extends jet.web.dhtml.scene.filter.Editor {

	public BCFilterEditor() {
	}

	public Parent getParent() {
		return null;
	}
}
