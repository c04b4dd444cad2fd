// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectInfo;

public class FontColor {

	private java.awt.Color color;

	public FontColor() {
	}

	public FontColor(java.awt.Color color) {
		this.color = color;
	}

	// The color's ARGB value; no color: 0.
	public int getRGB() {
		return color == null ? 0 : color.getRGB();
	}
}
