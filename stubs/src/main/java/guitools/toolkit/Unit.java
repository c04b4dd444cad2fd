// Stand-in for a class of the missing report engine, written from its callers.
// Report lengths are whole units, UNITS_PER_INCH to the inch (the callers' default field is 6000 x 1037
// units for a 0.125 in font: 1.25 x 0.22 in). Pixels are at the given resolution, else RESOLUTION dpi.
// Paper names and sizes are javax.print's media sizes, by name.
package guitools.toolkit;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class Unit {

	private static final int UNITS_PER_INCH = 4800;
	private static final int RESOLUTION = 96;
	private static final String[] paperNames;
	private static final MediaSize[] paperSizes;

	static {
		Map<String, MediaSize> sizes = new TreeMap<String, MediaSize>();
		for (Field f : MediaSizeName.class.getFields()) {
			try {
				Object name = f.get(null);
				MediaSize size = name instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) name) : null;
				if (size != null) {
					sizes.put(name.toString(), size);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		paperNames = sizes.keySet().toArray(new String[0]);
		paperSizes = sizes.values().toArray(new MediaSize[0]);
	}

	public Unit() {
	}

	private static double value(Object number) {
		return ((Number) number).doubleValue();
	}

	public static int convertCentimeterToUnit(double d) {
		return convertInchToUnit(d / 2.54);
	}

	public static int convertInchToPixel(double d) {
		return (int) Math.round(d * RESOLUTION);
	}

	public static double convertInchToPixel(double d, int i) {
		return d * i;
	}

	public static int convertInchToUnit(double d) {
		return (int) Math.round(d * UNITS_PER_INCH);
	}

	public static double convertPixelToInch(int i) {
		return (double) i / RESOLUTION;
	}

	public static double convertPixelToInch(int i, int i2) {
		return (double) i / i2;
	}

	public static int convertPixelToUnit(Object object) {
		return convertPixelToUnit(value(object), RESOLUTION);
	}

	public static int convertPixelToUnit(double d, int i) {
		return (int) Math.round(d * UNITS_PER_INCH / i);
	}

	public static double convertUnitToCentimeter(int i) {
		return (double) i / UNITS_PER_INCH * 2.54;
	}

	public static float convertUnitToInch(Object object) {
		return (float) (value(object) / UNITS_PER_INCH);
	}

	public static int convertUnitToPixel(int i) {
		return convertUnitToPixel(i, RESOLUTION);
	}

	public static int convertUnitToPixel(Object object, int i) {
		return (int) Math.round(value(object) * i / UNITS_PER_INCH);
	}

	public static String[] getPaperNames() {
		return paperNames.clone();
	}

	public static int getResolution() {
		return RESOLUTION;
	}

	/** The size of paper i in units, portrait for orientation 0, else landscape. */
	public static Dimension getUnitPaperSize(int i, int i2) {
		int w = convertInchToUnit(paperSizes[i].getX(Size2DSyntax.INCH));
		int h = convertInchToUnit(paperSizes[i].getY(Size2DSyntax.INCH));
		return i2 == 0 ? new Dimension(w, h) : new Dimension(h, w);
	}
}
