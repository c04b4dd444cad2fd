// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene;

import java.util.Hashtable;

public class UIScene {

	public UIScene() {
	}

	public UIScene(UISceneContainer uISceneContainer) {
	}

	public void destroy() {
	}

	public Object getId() {
		return null;
	}

	public Hashtable getUIScene(Event event) throws Exception {
		return null;
	}

	public void myDestroy() {
	}

	public Hashtable process(Event event) throws Exception, Throwable {
		return null;
	}

	public void update() {
	}
}
