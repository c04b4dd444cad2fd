// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

/**
 * Each setting is ignored here; the engine applies them when it exports PDF.
 */
public class PDFParameter {

	public PDFParameter() {
	}

	public void setClippingArea(boolean b) {
	}

	public void setDigitalSignature(int i, Object object, String string) {
	}

	public void setDrill(boolean b) {
	}

	public void setEncryption(boolean b, String string, String string2, int i) {
	}

	public void setExportPageRange(int[][] is) {
	}

	public void setExportPages(int[] is) {
	}

	public void setImageCompressRatio(int i) {
	}

	public void setIsSimPrintMode(boolean b) {
	}

	public void setNoMargin(boolean b) {
	}

	public void setPassword(String string) {
	}

	public void setSigningContact(String string) {
	}

	public void setSigningLocation(String string) {
	}

	public void setSigningReason(String string) {
	}

	public void setToc(boolean b) {
	}

	public void setTransparent(boolean b) {
	}
}
