// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetImgProperty extends JetProperty {

	public JetImgProperty() {
	}

	public String get() {
		return null;
	}

	public void clearEmbed() {
	}

	public int getImageType() {
		return 0;
	}
}
