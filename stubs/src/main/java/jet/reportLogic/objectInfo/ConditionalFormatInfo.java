// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.awt.Color;
import jet.dataengine.api.expression.IExpression;

public class ConditionalFormatInfo {

	public ConditionalFormatInfo() {
	}

	// A format shown where the expression holds: its borders (left, right, top, bottom), font (face, size,
	// bold, italic, underline), font color and background.
	private IExpression expression;

	private int leftBorder, fontSize;

	private String fontFace;

	private boolean bold, italic, underline;

	private Color fontColor, bgColor;

	public ConditionalFormatInfo(IExpression iExpression, int i, int i2, int i3, int i4, String string, int i5, boolean b, boolean b2, boolean b3, Color color, Color color2) {
		expression = iExpression;
		leftBorder = i;
		fontFace = string;
		fontSize = i5;
		bold = b;
		italic = b2;
		underline = b3;
		fontColor = color;
		bgColor = color2;
	}

	public ConditionalFormatInfo(IExpression iExpression, int i, int i2, int i3, int i4, String string, String string2, boolean b) {
	}

	public Color getBgColor() {
		return bgColor;
	}

	public FontColor getFontColor() {
		return new FontColor(fontColor);
	}

	public String getFontFace() {
		return fontFace;
	}

	public int getFontSize() {
		return fontSize;
	}

	public IExpression getIExpression() {
		return expression;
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
		return leftBorder;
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
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}
}
