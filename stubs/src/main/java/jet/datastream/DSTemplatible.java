// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import com.mirevo.web.util.HashManager;
import java.awt.Color;
import java.util.Hashtable;
import jet.util.Propertiable;
import jet.util.image.ImageResource;

public interface DSTemplatible {

	default Color getBackground(JRVisiableResult jRVisiableResult) {
		return null;
	}

	default DSTemplatible getBasedArea() {
		return null;
	}

	default int getBorderWidth(DSField dSField) {
		return 0;
	}

	default int getBottomAttachPosX(DSShape dSShape) {
		return 0;
	}

	default int getBottomAttachPosY(DSShape dSShape) {
		return 0;
	}

	default java.util.Vector getChildren() {
		return null;
	}

	default boolean getEmbedded(JRObjectResult jRObjectResult) {
		return false;
	}

	default ImageResource getImg(DSPicture dSPicture) {
		return null;
	}

	default String getInstName() {
		return null;
	}

	default boolean getInvisible(JRObjectResult jRObjectResult) {
		return false;
	}

	default int getLineWidth(DSShape dSShape) {
		return 0;
	}

	default int getObjectType() {
		return 0;
	}

	default Hashtable getProperties() {
		return null;
	}

	default Propertiable getPropertyByName(String string) {
		return null;
	}

	default boolean getShadow(JRVisiableResult jRVisiableResult) {
		return false;
	}

	default int getTopAttachPosX(DSShape dSShape) {
		return 0;
	}

	default int getTopAttachPosY(DSShape dSShape) {
		return 0;
	}

	default boolean getTransWhileToHtml(DSField dSField) {
		return false;
	}

	default boolean getWordWrap(DSField dSField) {
		return false;
	}
}
