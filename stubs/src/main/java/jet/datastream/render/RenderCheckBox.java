// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream.render;

public class RenderCheckBox {

	public RenderCheckBox() {
	}

	public int getIconX() {
		return 0;
	}

	public int getIconY() {
		return 0;
	}

	public boolean isChecked() {
		return false;
	}
}
