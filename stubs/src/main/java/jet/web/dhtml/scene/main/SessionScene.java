// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.main;

import jet.web.dhtml.scene.UISceneContainer;

public class SessionScene extends UISceneContainer {

	public SessionScene() {
	}

	public SessionScene(String string) {
	}
}
