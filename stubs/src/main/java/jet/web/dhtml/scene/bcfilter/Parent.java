// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.web.dhtml.scene.bcfilter;

public class Parent {

	public Parent() {
	}

	public BCFilterScene getBelongTo() {
		return null;
	}
}
