// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.awt.Color;
import jet.dataengine.api.expression.IExpression;

public class ConditionalFormatInfo {

	public ConditionalFormatInfo() {
	}

	public ConditionalFormatInfo(IExpression iExpression, int i, int i2, int i3, int i4, String string, int i5, boolean b, boolean b2, boolean b3, Color color, Color color2) {
	}

	public ConditionalFormatInfo(IExpression iExpression, int i, int i2, int i3, int i4, String string, String string2, boolean b) {
	}

	public Color getBgColor() {
		return null;
	}

	public FontColor getFontColor() {
		return null;
	}

	public String getFontFace() {
		return null;
	}

	public int getFontSize() {
		return 0;
	}

	public IExpression getIExpression() {
		return null;
	}

	public Object getImageHeight() {
		return null;
	}

	public String getImageUrl() {
		return null;
	}

	public Object getImageWidth() {
		return null;
	}

	public int getLeftBorder() {
		return 0;
	}

	public int getShadowHeight() {
		return 0;
	}

	public String getShadowImageUrl() {
		return null;
	}

	public int getShadowWidth() {
		return 0;
	}

	public boolean isBold() {
		return false;
	}

	public boolean isItalic() {
		return false;
	}

	public boolean isUnderline() {
		return false;
	}
}
