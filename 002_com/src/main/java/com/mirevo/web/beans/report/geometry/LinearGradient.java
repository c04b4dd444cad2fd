/*
 * Serializes a linear gradient with a start color, an end color and an optional middle stop. The
 * keys are gdt 1, the color space type as cst (0 for RGB, 1 for HSL, with RGB as the default), gbc
 * for the start, gmc and gms for the middle color and position, and gec for the end.
 */
package com.mirevo.web.beans.report.geometry;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;

public class LinearGradient extends DataResult{
	static public final int ColorSpaceTypeRGB = 0,ColorSpaceTypeHSL=1;
	
	private int colorSpaceType;
	private Color startColor,endColor;
	
	private Color middleColor;
	private double middlePosition;
	
	public LinearGradient(Color startColor,Color endColor){
		this.startColor=startColor;
		this.endColor=endColor;
	}
	
	public void setMiddleColor(double position , Color color){
		// The position must lie strictly between 0 and 1. The values 0, 1 or anything outside that
		// range throw before any field changes, so an earlier middle stop is kept, while 0.5 is
		// accepted.
		if(position>=1 || position <=0){
			throw new RuntimeException();
		}
		this.middlePosition=position;
		middleColor=color;
	}
	
	/**
	 * Any int is stored without a check; only 0 and 1 have named constants.
	 */
	public void setColorSpaceType(int tep){
		this.colorSpaceType = tep;
	}
	
	@Override
	public String getObjectClass() {
		return null;
	}
	
	public Object toJSONObject() throws JSONException {
		JSONObject ret = (JSONObject) super.toJSONObject();
		ret.put("gdt", 1);
		ret.put("cst", colorSpaceType);
		ret.put("gbc",startColor.getRGB());
		// The middle stop is written only after setMiddleColor was called with a non-null color.
		if(middleColor!=null){
			ret.put("gmc", middleColor.getRGB());
			ret.put("gms", middlePosition);
		}
		ret.put("gec", endColor.getRGB());
		return ret;
	}
	
}
