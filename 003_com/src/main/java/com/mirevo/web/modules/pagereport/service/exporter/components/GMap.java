/*
 * Renders a map result through a template. It sets the instance name, object type, data source id,
 * rectangle and z-indexed style, plus resize and move attributes in ad-hoc mode, the style name
 * and the column names returned by getDCBLNames. As with the other components, the work is
 * bracketed by beforeRender and afterRender, and any failure is rethrown as a WRException naming
 * the class and instance.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSGMap;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.util.Propertiable;

public class GMap extends ComponentBase
{
	public GMap( JRObjectResult dsObj, RuntimeInfo ctx )
	{
		super( dsObj, ctx );
	}

	@Override
	public String getObjcType()
	{
		return null;
	}

	public void render( RenderBuffer buffer ) throws WRException
	{
		super.beforeRender();

		try
		{
			initialize( ExportHelper.getTemplatePath( GMap.class.getName() ) );

			DSGMap map = (DSGMap) dsObj;

			String instName = (String) map.getTemplate().getInstName();
			setProperty( "instName", instName );

			int objecttype = map.getObjectType();
			setProperty( "compType", String.valueOf( objecttype ) );

			String dataSourceID = ctx.getDSId( map );
			setProperty( "dsId", dataSourceID );

			// The rectangle comes from the inherited geom values, not from the map's own
			// coordinates.
			setProperty( "rect", ExportHelper.wrapRectangle( geom.getX(), geom.getY(), geom.getW(), geom.getH() ) );

			String style = ExportHelper.getStyle( map, ctx );

			// The component's z-index is added after the computed style.
			setProperty( "style", style + " z-index:" + getZIndex() + "; " );

			// The resize attributes and convert info are set only in ad-hoc mode when the context
			// is not RSD; "isCanMove" is added only when the template position is 2. A null
			// convertInfo becomes an empty string.
			if ( ctx.isAdHoc() && !ctx.isRsd() )
			{
				setProperty( "resize", "RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"" );
				setProperty( "level", ExportHelper.prefixNaming( "componentDiv" ) );
				if ( ( (JRObjectTemplate)map.getTemplate() ).position.intValue() == 2 )
				{
					setProperty( "isCanMove", "TRUE" );
				}

				String convertInfo = ctx.buildConvertInfo( map, map.getTemplate().getInstName() );

				if ( convertInfo != null )
					setProperty( "convertInfo", convertInfo );
				else
					setProperty( "convertInfo", "" );
			}

			String styleName = "";
			// StyleFile is used before StyleName; if neither property exists the name is empty.
			// Either value is cast to String, and the brackets are stripped afterwards.
			Propertiable styleFileName = map.getPropertyByName( "StyleFile" );
			if( styleFileName != null )
			{
				styleName = (String)styleFileName.getObject();
			}
			else
			{
				Propertiable styleNames = map.getPropertyByName( "StyleName" );
				if( styleNames == null )
				{
					styleName = "";
				}
				else
				{
					styleName = (String)styleNames.getObject();
				}
			}

			styleName = ExportHelper.deleteStyleBracket( styleName );
			setProperty( "styleName", styleName );

			setProperty( "blcolumns", ctx.getDCBLNames( map, instName ) );

			buffer.append( toHTMLString() );
		}
		catch ( Exception e )
		{
			throw new WRException( 589825, e, getClass().getSimpleName() + "@"
			        + ( (JRObjectResult) dsObj ).getTemplate().getInstName() );
		}
		finally
		{
			super.afterRender();
		}
	}
}
