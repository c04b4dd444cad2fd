/*
 * Renders every form stored in the context under "forms" into one template. In each stored list,
 * the first entry is the form, which becomes a FormBean with action, id, name, method, target and
 * enable state. The remaining entries are rendered as fields or multi-value containers into a
 * separate buffer, and that buffer becomes the bean's content. While the fields render, the
 * context has the writing-form flag set and "FieldType" set to "FieldInForm"; both are set back
 * after the loop. The beans feed the "forms" view logic iteration and the "formlist" context
 * value.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.FormBean;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jet.JDException;
import jet.datastream.DSForm;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptForm;
import jet.util.Containable;

public class Form extends ComponentBase
{
	
	public Form( JRObjectResult objc, RuntimeInfo info )
	{
		super(objc, info );
	}
	
	public void render(RenderBuffer buffer ) throws WRException
	{
		super.beforeRender();

		try
		{
			@SuppressWarnings("unchecked")
			HashMap<String, ArrayList<JRObjectResult>> forms = (HashMap<String, ArrayList<JRObjectResult>>) ctx.get("forms");

			// With no forms, the method returns before the template is loaded, so nothing is
			// appended; afterRender still runs through finally.
			if (forms == null || forms.size() == 0)
			{
				return;
			}

			initialize(ExportHelper.getTemplatePath(Form.class.getName()));
			// The earlier FieldType is saved so it can be put back after all forms are rendered.
			Object fieldType = ctx.get( "FieldType" );
			ctx.setWrittingForm( true );
			ctx.put( "FieldType", null );
			DSForm form = null;
			JetRptForm tmpl = null;
			String method = null;
			String target = null;
			String tmpTarget = null;
			List<FormBean> formList = new LinkedList<>();

			Iterator<ArrayList<JRObjectResult>> itrForms = forms.values().iterator();
			while (itrForms.hasNext())
			{
				FormBean formBean = new FormBean();

				// first entry is the form itself, the rest are its fields
				ArrayList<JRObjectResult> onePageForms = itrForms.next();
				int cnt = onePageForms.size();
				if (cnt > 0)
				{
					form = (DSForm) onePageForms.get(0);
					tmpl = (JetRptForm) form.getTemplate();
					target = tmpl.target.toString();
					// Target mapping: "default" becomes "_self" when there is no frame and
					// "jro_connect" otherwise, "customer" becomes the custom target text, and any
					// other value gets an underscore in front, so "blank" becomes "_blank".
					if (target.equalsIgnoreCase("default"))
					{
						if (ctx.noFrame())
						{
							target = "_self";
						}
						else
						{
							target = "jro_connect";
						}
					}
					else if (target.equalsIgnoreCase("customer"))
					{
						target = tmpl.customeTarget.toString();
					}
					else
					{
						target = '_' + target;
					}

					formBean.setAction(form.getPropertyByName( "FormAction" ).toString());
					formBean.setId(form.getPropertyByName( "FormId" ).toString());
					formBean.setName(form.getPropertyByName( "FormName" ).toString());
					formBean.setMethod(tmpl.method.toString());
					formBean.setTarget(target);
					if (((Boolean) form.getPropertyByName( "Disabled" ).getObject()).booleanValue())
						formBean.setEnable("disabled");
					else
						formBean.setEnable("");
				}
				else
				{
					// An empty list produces no FormBean.
					continue;
				}

			
				RenderBuffer buff = new RenderBuffer();
				ComponentBase control = null;


				for (int i = 1; i < cnt; i++)
				{
					JRObjectResult objc = onePageForms.get(i);
					// The offsets of each field are stored in the context before its control is
					// created and rendered.
					ctx.put( "offsetX", computeOffsetX( objc ) );
					ctx.put( "offsetY", computeOffsetY( objc ) );

					ctx.put( "FieldType", "FieldInForm" );
					control = null;

					// Object type 262183 is rendered as a MultiValueContainer; every other entry
					// is rendered as a Field.
					if (objc.getObjectType() == 262183)
					{
						control = new MultiValueContainer( objc, ctx );
					}
					else
					{
						control = new Field( objc, ctx );
					}
				
					// The z-index falls as the position rises. With cnt = 4, fields 1, 2 and 3 get
					// 6, 5 and 4, so earlier fields stack above later ones.
					control.setZIndex( cnt + 3 - i );

					control.render( buff );
				}

			
				formBean.setContent(buff.toString());

				formList.add(formBean);
			}

			viewLogic.getViewLogic( "forms" ).setIterations( formList.size() );

			viewLogic.putContextValue( "formlist", formList );
			ctx.setWrittingForm( false );
			ctx.put( "FieldType", fieldType );

			buffer.append( toHTMLString() );
		
		}
		catch (Exception e)
		{
			throw new WRException( 589825, e, getClass().getSimpleName() + "@"
			        + ( (JRObjectResult) dsObj ).getTemplate().getInstName() );
		}
		finally
		{
			super.afterRender();
		}
	}

	@Override
	public String getObjcType()
	{
		return "form";
	}

	/**
	 * returns offset(compute the Parent object location XY).
	 */
	private int computeOffsetX( JRObjectResult objc ) throws JDException
	{
		JRVisiableResult dsObj = (JRVisiableResult) objc;

		// Starts at the object's own X and adds ExportHelper.getX for each visible ancestor. The
		// loop breaks once the next parent is a DSPage, so that page is not added. Every non-null
		// parent is cast to JRObjectResult.
		int offset = dsObj.getX();

		Containable parent = objc.getParent();
		while ( parent != null )
		{
			if ( parent instanceof JRVisiableResult )
			{
				offset += ExportHelper.getX( (JRVisiableResult) parent, ctx );
			}

			parent = ( (JRObjectResult) parent ).getParent();
			if( parent instanceof DSPage )
			{
				break;
			}
		}

		return offset;

	}

	/**
	 * Works the same way as computeOffsetX, but for Y using ExportHelper.getY.
	 */
	private int computeOffsetY( JRObjectResult objc ) throws JDException
	{
		JRVisiableResult dsObj = (JRVisiableResult) objc;

		int offset = dsObj.getY();

		Containable parent = objc.getParent();
		while ( parent != null )
		{
			if ( parent instanceof JRVisiableResult )
			{
				offset += ExportHelper.getY( (JRVisiableResult) parent, ctx );
			}
			parent = ( (JRObjectResult) parent ).getParent();
			if( parent instanceof DSPage )
			{
				break;
			}

		}

		return offset;

	}

}
