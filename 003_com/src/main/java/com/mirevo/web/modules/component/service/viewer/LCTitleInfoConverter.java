/*
 * Builds a title display field from a label definition, or returns null when there is no label or
 * its first real value is null or blank. Unset sizes get defaults, and font, colour and alignment
 * settings are copied as strings into the field's property table.
 */
package com.mirevo.web.modules.component.service.viewer;

import com.mirevo.web.Context;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.create.LabelDef;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.naming.EnumerationConstant;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

public class LCTitleInfoConverter{

	public static DisplayFieldInfo getLCTitle(LabelDef label) {

		if(label==null)
			return null;

		//set title
		String title = null;
		// Only the first element is used, and it is cast to String.
		Object[] titles = label.getRealValue();
		if(titles!=null)
			title = (String)titles[0];
		if(title == null || title.trim().length() == 0)
			return null;

		int width = label.getWidth();
		int height = label.getHeight();
		// A size of -1 means unset: width falls back to 100 * 60 = 6000 and height to 17 * 61 =
		// 1037.
		if(width == -1)
			width = 100 * 60;
		if(height == -1)
			height = 17 * 61;

		DisplayFieldInfo lcTitle = new DisplayFieldInfo(null, null, title, null, width, height, 0, 0);

		lcTitle.setFieldType(343);

		//set MultiProperties
		Hashtable h = lcTitle.getProperties();
		FontDef f = label.getFontDef();
		h.put("FontFace", f.getFontName());
		// The label's font size is in pixels and is converted to a unit size using the client
		// resolution.
		h.put("FontSize", String.valueOf(Unit.convertPixelToUnit(f.getFontSize(),Context.getClientResolution())));
		h.put("Bold", String.valueOf(f.isFontBold())); 	 
		h.put("Italic", String.valueOf(f.isFontItalic()));	 	 
		h.put("StrikeOut", String.valueOf(f.isFontStrikeOut())); 	 
		h.put("Underline", String.valueOf(f.isFontUnderLine())); 	  
		h.put("Foreground", String.valueOf(f.getFontColor())); 

		// A back colour of 0 is written as "Transparent", so 0 never reaches the field as a
		// numeric colour.
		int bc = label.getBackColor();
		//处理为非背景色时的情况
		h.put("Background", bc == 0 ? "Transparent" : String.valueOf(bc)); 	  
		// The alignment values index the name arrays directly and must lie within their bounds.
		h.put("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[label.getHorizontalAlignment()]); 	  
		h.put("VerticalAlignment", EnumerationConstant.ALIGNMENT_VER_STR_NAMES[label.getVerticalAlignment()]); 	  
		h.put("position", "static");

		lcTitle.setProperties(h);
		return lcTitle;
	}
}
