// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.fieldConditionFormat;

import jet.web.dhtml.scene.filter.Editor;

public class FieldConditionFormatEditor extends Editor {

	public FieldConditionFormatEditor() {
	}
}
