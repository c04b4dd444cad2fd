/*
 * Maps a number to a color by blending linearly between the two color stops around it. The colors
 * and stops arrays are paired by index, and the scan relies on the stops being in ascending order.
 * An empty array or a length mismatch yields null. A value below the first stop gives the first
 * color, and a value at or above the last stop gives the last color.
 */
package com.mirevo.web.modules.component.client.util;

import java.awt.Color;

public class ColorGradient {
	private static int CHANNEL_MAX = 255;
	
	private Color[] colors; 
	private double[] stops;
	
	public ColorGradient(Color[] colors, double[] stops){
		this.colors = colors;
		this.stops = stops;
	}
	
	public Color getColor(double value){
		if (colors.length == 0 || stops.length == 0 || colors.length != stops.length){
			return null;
		}
		
		// Scanning from the highest stop down, the first stop that the value equals or exceeds
		// selects the segment from stops[i] to stops[i+1].
		for (int i = stops.length - 1; i > -1; i--){
			double stopValue = stops[i];
			if (value == stopValue){
				return colors[i];
			}else if (value > stopValue){
				if (i == stops.length - 1){
					return colors[stops.length - 1];
				}
				double lowerBound = stopValue;
				double upperBound = stops[i + 1];
				return interpolate(colors[i], colors[i + 1], lowerBound, upperBound, value); 
			}
		}
		return colors[0];
	}
	
	private Color interpolate(Color lowColor, Color hightColor, double lowerBound, double upperBound, double value){
		int rc = lowColor.getRed();
		int gc = lowColor.getGreen();
		int bc = lowColor.getBlue();

		int trc = hightColor.getRed();
		int tgc = hightColor.getGreen();
		int tbc = hightColor.getBlue();

		int rDiff = trc - rc;
		int gDiff = tgc - gc;
		int bDiff = tbc - bc;

		// Each channel's difference is split into 255 equal parts, and the color moves by a whole
		// number of those parts.
		double rScale = (double)rDiff / CHANNEL_MAX;
		double gScale = (double)gDiff / CHANNEL_MAX;
		double bScale = (double)bDiff / CHANNEL_MAX;

		// For example, with stops 0 and 1 and a value of 0.5, step is floor(0.5 / (1/255)) = 127.
		// A red channel going from 0 to 255 then gets 0 + floor(1.0 * 127) = 127.
		int step = stepOf(lowerBound, upperBound, value);

		// Each channel offset is rounded down on its own. With a falling channel (negative scale),
		// flooring rounds away from the low color.
		return new Color(rc + (int) Math.floor(rScale * step), gc + (int) Math.floor(gScale * step), bc + (int) Math.floor(bScale * step));
	}
	
	private int stepOf(double lowerBound, double upperBound, double value){
		return (int) Math.floor((value - lowerBound) / ((upperBound-lowerBound) / (double)CHANNEL_MAX));
	}
}
