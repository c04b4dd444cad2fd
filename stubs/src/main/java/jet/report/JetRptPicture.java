// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptPicture extends JRObjectTemplate implements jet.controls.JetContainable {

	// The image resource the picture shows.
	public jet.controls.JetString pictureName = new jet.controls.JetString(this, "PictureName");

	public JetRptPicture() {
	}

	public void clearEmbedImage() {
	}
}
