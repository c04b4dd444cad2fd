// Stand-in for a class of the missing report engine, written from its callers.
package guitools.toolkit;

import java.awt.Dimension;

public class Unit {

	public Unit() {
	}

	public static int convertCentimeterToUnit(double d) {
		return 0;
	}

	public static int convertInchToPixel(double d) {
		return 0;
	}

	public static double convertInchToPixel(double d, int i) {
		return 0;
	}

	public static int convertInchToUnit(double d) {
		return 0;
	}

	public static double convertPixelToInch(int i) {
		return 0;
	}

	public static double convertPixelToInch(int i, int i2) {
		return 0;
	}

	public static int convertPixelToUnit(Object object) {
		return 0;
	}

	public static int convertPixelToUnit(double d, int i) {
		return 0;
	}

	public static double convertUnitToCentimeter(int i) {
		return 0;
	}

	public static int convertUnitToInch(Object object) {
		return 0;
	}

	public static int convertUnitToPixel(int i) {
		return 0;
	}

	public static int convertUnitToPixel(Object object, int i) {
		return 0;
	}

	public static String[] getPaperNames() {
		return null;
	}

	public static int getResolution() {
		return 0;
	}

	public static Dimension getUnitPaperSize(int i, int i2) {
		return null;
	}
}
