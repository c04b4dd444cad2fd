// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

// A font of a global bundle: the original face and size (points) and the ones that replace them.
public class FontNLSEntry extends NLSEntry {

	private String orginalFace, targetFace;
	private int orginalSize, targetSize;

	public FontNLSEntry() {
	}

	public FontNLSEntry(String orginalFace, int orginalSize, String targetFace, int targetSize) {
		this.orginalFace = orginalFace;
		this.orginalSize = orginalSize;
		this.targetFace = targetFace;
		this.targetSize = targetSize;
	}

	public Object getOrginalFace() {
		return orginalFace;
	}

	public int getOrginalSize() {
		return orginalSize;
	}

	public Object getTargetFace() {
		return targetFace;
	}

	public <R> R getTargetSize() {
		return (R) Integer.valueOf(targetSize);
	}
}
