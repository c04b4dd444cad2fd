// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene;

public class UISceneContainer {

	public UISceneContainer() {
	}

	public UIScene getUIScene(String string) {
		return null;
	}
}
