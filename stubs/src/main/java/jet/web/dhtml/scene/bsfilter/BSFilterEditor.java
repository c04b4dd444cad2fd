// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.bsfilter;

import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.scene.UISceneContainer;

public class BSFilterEditor extends jet.web.dhtml.scene.filter.Editor {

	public BSFilterEditor() {
	}

	public BSFilterEditor(UISceneContainer uISceneContainer, String[][] strings, IExpression iExpression, String string, String string2, String string3, String string4) {
	}

	public void destroy() {
	}

	public Object getDisplayFormat(String string) {
		return null;
	}

	public NormalModeEditor getNormalModeEditor() {
		return null;
	}

	public BSFilterScene getParent() {
		return null;
	}

	public boolean haveColumnCondition(String string) {
		return false;
	}

	public void removeColumn(String string) {
	}

	public IExpression toIExpression() {
		return null;
	}
}
