/*
 * Renders a filter control as HTML by filling a template. render reads border, geometry, title and
 * font properties from the DSFilterControl and stores them as template properties. It then calls
 * buildOptions to turn the control's value lists into OptionEx entries for the "valuelist"
 * iteration, and appends the finished HTML to the buffer. formatValue turns each DbValue into text
 * so that option values can be compared with the current selections; containsFormatted applies the
 * same formatting when it checks the unavailable values. Any exception is rethrown as a
 * WRException tagged with the class and instance name, and afterRender runs in a finally block.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.OptionEx;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Font;
import java.awt.Toolkit;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.datastream.DSFilterControl;
import jet.datastream.JRObjectResult;
import jet.util.FontSets;
import jet.web.dhtml.DHTMLUtil;

public class FilterControl extends ComponentBase
{

	public FilterControl( JRObjectResult dsObj, RuntimeInfo ctx )
	{
		super( dsObj, ctx );
	}

	@Override
	public void render( RenderBuffer buffer ) throws WRException
	{
		// Paired with afterRender in the finally block, so the base class's closing step runs even
		// when rendering throws.
		super.beforeRender();

		try
		{
			// load the template
			initialize( ExportHelper.getTemplatePath( FilterControl.class.getName() ) );

			DSFilterControl filterControl = (DSFilterControl) dsObj;
			String instName = filterControl.getTemplate().getInstName();


			setProperty( "instanceName", instName );
		
						
			// Each property value is cast straight to Integer, so a missing property or a value of
			// another type throws, and the error is wrapped in the WRException below.
			final int borderWidth = unit2pixel(
					        ( (Integer) filterControl.getPropertyByName( "BorderWidth" ).getObject() ).intValue() );

			boolean hasBorderBottom = ( ( (Integer) filterControl.getPropertyByName( "BottomLine" ).getObject() )
			        .intValue() != 0 );
			boolean hasBorderTop = ( ( (Integer) filterControl.getPropertyByName( "TopLine" ).getObject() )
			        .intValue() != 0 );
			boolean hasBorderRight = ( ( (Integer) filterControl.getPropertyByName( "RightLine" ).getObject() )
			        .intValue() != 0 );
			boolean hasBorderLeft = ( ( (Integer) filterControl.getPropertyByName( "LeftLine" ).getObject() )
			        .intValue() != 0 );

			int x = unit2pixel( filterControl.getX() );
			int y = unit2pixel( filterControl.getY() );
			int w = unit2pixel( filterControl.getWidth() );
			int h = unit2pixel( filterControl.getHeight() );


			// The pixel border width is taken off once for each side that has a line; for example,
			// 100 px wide with left and right lines of 2 px gives w = 96, and that w is used for
			// every later layout value.
			if ( hasBorderRight )
			{
				w -= borderWidth;
			}
			if ( hasBorderLeft )
			{
				w -= borderWidth;
			}
			if ( hasBorderTop )
			{
				h -= borderWidth;
			}
			if ( hasBorderBottom )
			{
				h -= borderWidth;
			}


			setProperty( "rect", ExportHelper.wrapRectangle( x, y, w, h ) );

			// Title
			String titleColor = getColor( filterControl, "TitleBackground" );

			// A "#" is put in front of the getColor result here to form the CSS color.
			setProperty( "titleBackColor", "#" + titleColor );

			int titleHeight = 0;


			if ( filterControl.isShowTitle() )
			{
				// The template shows or hides the title bar through this CSS display value.
				setProperty( "visible", "display:block;" );// for isShowTitle

				setProperty( "titleText", filterControl.getPropertyByName( "TitleText" ).toString() );


				String titleFontName = filterControl.getPropertyByName( "TitleFontFace" ).toString();

				// The Java logical font name SansSerif is rewritten to the CSS spelling; any other
				// face name is passed through unchanged.
				titleFontName = "SansSerif".equals( titleFontName ) ? "Sans-Serif" : titleFontName;

				setProperty( "titleFont", titleFontName );


				setProperty( "titleFontSize", filterControl.getPropertyByName( "TitleFontSize" ).toString() );// for fontsize


				String colorF = getColor( filterControl, "TitleForeground" );

				setProperty( "titleFontColor", "#" + colorF );

				
				// Each style flag becomes either a CSS declaration or an empty string, so the
				// template can insert it without a condition.
				setProperty( "titleItalic", ( (Boolean) filterControl.getPropertyByName( "TitleItalic" ).getObject() )
				        .booleanValue() ? "font-style:italic" : "" );
				setProperty( "titleBold",
				        ( (Boolean) filterControl.getPropertyByName( "TitleBold" ).getObject() ).booleanValue() ? "font-weight:bold"
				                : "" );
				
				setProperty( "titleUnderline",
				        ( (Boolean) filterControl.getPropertyByName( "TitleUnderline" ).getObject() )
				                .booleanValue() ? "text-decoration:underline" : "" );
				
				
				setProperty( "titleHAlign", filterControl.getPropertyByName( "TitleHorizontalAlignment" ).toString() );


				// 48 px are kept at the right end of the title bar for the two buttons, placed in
				// 16 px steps; for example, w = 200 gives a title width of 152, the clear button
				// at 168 and the close button at 184.
				setProperty( "titleWidth", String.valueOf( w - 48 ) );
				setProperty( "buttonClearX", String.valueOf( w - 32 ) );
				setProperty( "buttonCloseX", String.valueOf( w - 16 ) );

			}
			else
			{
				setProperty( "visible", "display:none;" );// for isShowTitle
			}

			setProperty( "id", filterControl.getTemplate().getInstName() );

			setProperty( "dsid", ctx.getDSId( filterControl ) );

			String style = ExportHelper.getStyle( filterControl, ctx );

			String cssClass = ctx.getCssName( filterControl );

			setProperty( "style", style );


			// When the title is shown, the content area starts 24 px lower and is 24 px shorter;
			// for example, y = 10 and h = 150 become y = 34 and h = 126.
			setProperty( "contentRect",
			        ExportHelper.wrapRectangle(
			                x,
			                y + ( filterControl.isShowTitle() ? 24 : 0 ),
			                w,
			                h - ( filterControl.isShowTitle() ? 24 : 0 ) ) );


			setProperty( "cssClass", cssClass );


			setProperty( "compType", String.valueOf( filterControl.getObjectType() ) );

			setProperty( "titleRect", ExportHelper.wrapRectangle( x, y, w, 17 ) );

			String path = ctx.getDhtmlImgPath();

			setProperty( "searchImg", path + "Filter_Search.png" );
			setProperty( "clearImg", path + "clear.png" );

			String filterControlTitle = filterControl.getTitleText();

			setProperty( "filterControlTitle", filterControlTitle );

			/* Options */

			List[] availableValueList = filterControl.getControlTextList();
			// This goes with the text lists above: index 0 holds the available entries and index 1
			// the unavailable ones, and buildOptions matches them by position. availableValueList
			// holds display texts, while this list holds the DbValues.
			List[] availableElements = filterControl.getControlValueList();
			List allValueList = filterControl.getAllValueList();
			List allElements = filterControl.getAllTextList();


			String fontName = filterControl.getPropertyByName( "FontFace" ).toString();

			if ( fontName.equalsIgnoreCase( "default" ) || fontName.equalsIgnoreCase( "SansSerif" ) )
			{
				fontName = "Sans-Serif";

			}

			// These selections are compared against the output of formatValue, so both must use
			// the same text form.
			List selectedValues = ctx.getFilterCtrlCurValues( filterControl, instName );

			String cssfilterPaneStyle = "";

			int fontStyle = 0;
			// substring(2) drops the first two characters of the Foreground text before the rest
			// is used as the hex color digits.
			cssfilterPaneStyle += "color:#" + filterControl.getPropertyByName( "Foreground" ).toString().substring( 2 )
			        + ";";

			if ( fontName.equalsIgnoreCase( "default" ) )
			{
				cssfilterPaneStyle += "font-family:Sans-Serif;";
			}
			else
			{
				cssfilterPaneStyle += "font-family:" + fontName + ";";

			}
			// The pixel size goes into the CSS and is also used to build the AWT font that
			// measures line height.
			int fontSize =
			        unit2pixel( (Integer) filterControl.getPropertyByName( "FontSize" ).getObject() );

			cssfilterPaneStyle += "font-size:" + String.valueOf( fontSize ) + "px;";

			boolean italic = ( (Boolean) filterControl.getPropertyByName( "Italic" ).getObject() ).booleanValue();
			if ( italic )
			{
				fontStyle |= Font.ITALIC;
			}
			cssfilterPaneStyle += italic ? "font-style:italic;" : "";

			boolean tBold = ( (Boolean) filterControl.getPropertyByName( "Bold" ).getObject() ).booleanValue();
			if ( tBold )
			{
				fontStyle |= Font.BOLD;
			}
			cssfilterPaneStyle += tBold ? "font-weight:bold;" : "";

			boolean tUnderline =
			        ( (Boolean) filterControl.getPropertyByName( "Underline" ).getObject() ).booleanValue();
			cssfilterPaneStyle += tUnderline ? "text-decoration:underline;" : "";

			// The AWT font is built with the same face, style bits and pixel size as the CSS, and
			// is used only to estimate list height.
			Font font = FontSets.getFont( fontName, fontStyle, fontSize );

			float lineHeight = Toolkit.getDefaultToolkit().getFontMetrics( font ).getHeight();

			/* vertical scroll */
			boolean hasSCall = false;

			// The list height is estimated as line height times the total number of entries. For
			// example, 18 px × 10 entries = 180 px, which is more than the 126 px content height,
			// so hasSCall becomes true and buildOptions adds a "..." entry.
			float booth = lineHeight* allElements.size();

			if ( booth > h - ( filterControl.isShowTitle() ? 24 : 0 ) )
			{
				hasSCall = true;
			}

			setProperty( "hasSCall", String.valueOf( hasSCall ) );
			
			
			
			
			setProperty( "closeImg", path + "closefilter.png" );

			//background color
			String bgColor = filterControl.getPropertyByName( "Background" ).toString();			
			// Background is "Transparent" or a value whose first two characters are dropped, as
			// with Foreground; Transparent produces no background declaration at all.
			setProperty( "contentBC", bgColor.equalsIgnoreCase( "Transparent" ) ? "" :"background:#" + bgColor.substring( 2) +";");
			
			setProperty("isSimpleView", ctx.isSimpleView()+"");

			// on-demand mode
			boolean isPipeLine = false;
			boolean isPipeLineMode = ctx.isPipeLineMode();

			// Pipeline handling is used only in on-demand or pipeline mode, and only while the
			// control's values are not ready; otherwise the full list is classified in one pass.
			if ( ctx.isOnDemandMode() || isPipeLineMode )
			{
				isPipeLine = !ctx.isValueReady( filterControl );
			}

			List options = buildOptions( availableValueList, availableElements, allElements, allValueList,
			        selectedValues, isPipeLine, cssfilterPaneStyle, hasSCall );

			// The valuelist iteration is set only when there is at least one option.
			if ( options.size() > 0 )
			{
				setIterations( "valuelist", "values", options, filterControl.isNoData() );
			}

			buffer.append( toHTMLString() );
		}
		catch ( Exception e )
		{
			// Any failure is wrapped with error code 589825 and a "ClassName@instanceName" label.
			throw new WRException( 589825, e, getClass().getSimpleName()
			        + "@" + ( (JRObjectResult) dsObj ).getTemplate().getInstName() );
		}
		finally
		{
			super.afterRender();
		}

	}

	/**
	 * Builds the option list in one of two ways. In pipeline mode it adds the selected entries
	 * from the full list first, then the available entries that are not selected, then the
	 * unavailable entries that are not selected. Otherwise it walks the full list once in its own
	 * order and classifies each entry. Every option gets the SQL type of the first DbValue in
	 * allValueList, or -1 when that list is empty.
	 */
	private List buildOptions( List[] availableValueList, List[] availableElements, List allElements,
	        List allValueList, List selectedValues, boolean isPipeLine, String cssfilterPaneStyle, boolean hasSCall )
	{
		List options = new ArrayList();

		int sqlType = -1;

		List availElements1 = availableValueList[0];

		List unavailElements1 = availableValueList[1];

		List availElements2 = availableElements[0];

		List unavailElements2 = availableElements[1];

		if ( isPipeLine )
		{

			if ( allValueList.size() > 0 )
			{
				sqlType = ( (DbValue) allValueList.get( 0 ) ).getSqlType();
			}

			// All selected options
			for ( int i = 0, len = allElements.size(); i < len; i++ )
			{
				// The value is HTML-escaped only for the option; the selection check uses the
				// unescaped formatted text.
				String elementValue = formatValue( (DbValue) allValueList.get( i ) );
				OptionEx option = new OptionEx( DHTMLUtil.escape( elementValue ) );
				option.setDispValue( ExportHelper.transactStr( (String) allElements.get( i ) ) );
				option.setSql( Integer.toString( sqlType ) );
				option.setFilterFont( cssfilterPaneStyle );

				// In this pass only selected entries are added; entries that are not selected come
				// from the available and unavailable lists instead.
				if ( selectedValues.contains( elementValue ) )
				{
					option.setSelected( "filter_selected" );
					option.setSelected( true );
					options.add( option );
				}
			}

			// available but not selected option
			for ( int i = 0, len = availElements1.size(); i < len; i++ )
			{
				// The value is read from availElements2 while the loop bound comes from
				// availElements1, so the text and value lists must be the same length.
				String elementValue = formatValue( (DbValue) availElements2.get( i ) );
				OptionEx option = new OptionEx( DHTMLUtil.escape( elementValue ) );
				option.setDispValue(ExportHelper.transactStr((String) availElements1.get( i ) ));
				option.setSql( Integer.toString( sqlType ) );
				option.setFilterFont( cssfilterPaneStyle );
				// Selected values are skipped here because the first loop already added them,
				// which keeps each one from appearing twice.
				if ( !selectedValues.contains( elementValue ) )
				{
					option.setSelected( "filter_item_content" );
					options.add( option );
				}
			}
			// unavailable option
			for ( int i = 0, len = unavailElements1.size(); i < len; i++ )
			{
				String elementValue = formatValue( (DbValue) unavailElements2.get( i ) );
				OptionEx option = new OptionEx( DHTMLUtil.escape( elementValue ) );
				option.setDispValue( ExportHelper.transactStr( (String) unavailElements1.get( i ) ) );
				option.setSql( Integer.toString( sqlType ) );
				option.setFilterFont( cssfilterPaneStyle );
				if ( !selectedValues.contains( elementValue ) )
				{
					option.setSelected( "filter_unavailable filter_item_content" );
					option.setUnavailable( true );
					options.add( option );
				}
			}
		}
		else
		{

			if ( allValueList.size() > 0 )
			{
				sqlType = ( (DbValue) allValueList.get( 0 ) ).getSqlType();
			}

			for ( int i = 0, len = allElements.size(); i < len; i++ )
			{
				String elementValue = formatValue( (DbValue) allValueList.get( i ) );
				OptionEx option = new OptionEx( DHTMLUtil.escape( elementValue ) );
				option.setDispValue( ExportHelper.transactStr( (String) allElements.get( i ) ) );
				option.setSql( Integer.toString( sqlType ) );
				option.setFilterFont( cssfilterPaneStyle );

				// Selection is checked first, so a value that is both selected and unavailable is
				// shown as selected.
				if ( selectedValues.contains( elementValue ) )
				{
					option.setSelected( "filter_selected" );
					option.setSelected( true );
				}
				else if ( containsFormatted( unavailElements2, elementValue ) )
				{
					option.setSelected( "filter_unavailable filter_item_content" );
					option.setUnavailable( true );
				}
				else
				{
					option.setSelected( "filter_item_content" );
				}
				options.add( option );
			}

		}

		// The "..." entry is added last as a "more" marker; no SQL type or font is set on it.
		if ( hasSCall )
		{
			OptionEx option = new OptionEx( "..." );
			option.setDispValue( "..." );
			options.add( option );
			option.setMore( true );
		}

		return options;
	}

	/**
	 * A linear scan that formats every DbValue on each call, so the non-pipeline pass costs the
	 * size of the full list times the size of the unavailable list.
	 */
	private boolean containsFormatted( List values, String formatted )
	{
		for ( Object v : values )
		{
			if ( formatValue( (DbValue) v ).equals( formatted ) )
			{
				return true;
			}
		}
		return false;
	}

	public String getfilterTitleStyle()
	{
		return null;
	}

	/**
	 * The SQL type decides the format: DATE becomes yyyy-MM-dd, TIME becomes HH:mm:ss, TIMESTAMP
	 * becomes yyyy-MM-dd HH:mm:ss, and any other type uses toString. The casts assume that the
	 * DbValue subclass matches its SQL type. A new SimpleDateFormat is created on each call,
	 * because that class is not thread-safe.
	 */
	private String formatValue( DbValue value )
	{
		String res;

		switch ( value.getSqlType() )
		{
			case Types.DATE:
				DateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd" );
				res = fmt.format( ( (DbDate) value ).getDate() );
				break;
			case Types.TIME:
				DateFormat fmtTime = new SimpleDateFormat( "HH:mm:ss" );
				res = fmtTime.format( ( (DbTime) value ).getTime() );
				break;
			case Types.TIMESTAMP:
				fmt = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				return fmt.format( ( (DbTimestamp) value ).getTimestamp() );
			default:
				res = value.toString();
		}
		
		return res;
	}

	@Override
	public String getObjcType()
	{
		return null;
	}
}
