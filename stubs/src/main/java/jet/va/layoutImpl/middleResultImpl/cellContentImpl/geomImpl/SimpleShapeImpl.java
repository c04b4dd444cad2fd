// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

import java.util.List;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl.NormalStrokeImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl.SolidFillImpl;

// A shape of a map layout: its place (center, size in report units), fill and outline, the location it shows, its tip,
// the group values it stands for (and the geo map part it comes of), whether it is hidden and a drill can go up or down.
public class SimpleShapeImpl {

	private Fill fill = new SolidFillImpl();

	private Stroke stroke = new NormalStrokeImpl();

	private String location, tip, template;

	private List combination;

	private boolean invisible, canGoDown, canGoUp;

	private int centerX, centerY, width, height;

	public SimpleShapeImpl() {
	}

	public SimpleShapeImpl(int x, int y, int width, int height) {
		centerX = x;
		centerY = y;
		this.width = width;
		this.height = height;
	}

	public Fill getFill() {
		return fill;
	}

	public void setFill(Fill fill) {
		this.fill = fill;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String string) {
		location = string;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String string) {
		tip = string;
	}

	public String getGroupTempInstName() {
		return template;
	}

	public void setGroupTempInstName(Object object) {
		template = object == null ? null : object.toString();
	}

	public List getCombination() {
		return combination;
	}

	public void setCombination(List list) {
		combination = list;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean b) {
		invisible = b;
	}

	public boolean isCanGoDown() {
		return canGoDown;
	}

	public void setCanGoDown(boolean b) {
		canGoDown = b;
	}

	public boolean isCanGoUp() {
		return canGoUp;
	}

	public void setCanGoUp(boolean b) {
		canGoUp = b;
	}

	public void setCenterX(int i) {
		centerX = i;
	}

	public void setCenterY(int i) {
		centerY = i;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int i) {
		width = i;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int i) {
		height = i;
	}
}
