// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common;

import java.util.List;

public class RptRenderer extends jet.report.JetRptObject implements jet.controls.JetContainable {

	// The names of the render types, by type (the renderers ComponentKit.getRenderProperties makes, 0 to 14).
	public static Object[] RENDER_DISPNAME = { "Text", "Rank", "Barcode", "Image", "TextField", "TextArea", "CheckBox", "RadioButton",
			"List", "DropDownList", "ImageButton", "Button", "Submit", "Reset", "Hidden" };

	public RptRenderer() {
	}

	public int getRenderType() {
		return 0;
	}

	public List getSupportEvents() {
		return null;
	}
}
