// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Vector;

public class DSParagraphText extends JRObjectResult {

	public DSParagraphText() {
	}

	public int getTextX() {
		return 0;
	}

	public int getTextY() {
		return 0;
	}

	public Vector getWords() {
		return null;
	}

	public int[] getWordsPosition() {
		return null;
	}
}
