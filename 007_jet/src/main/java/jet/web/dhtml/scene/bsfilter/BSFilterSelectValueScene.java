/*
 * Backs the value-selection dialog for one Condition of a BS filter, showing candidate values a
 * page at a time from the DHTML client service. The constructor copies the condition's value
 * arrays into selectedValues. It also caches the editor and its parent scene, whose session,
 * report set, report, subreport and component names address every fetch. nextIndex starts at 1 and
 * pageSize at 9. getFilterValues resets both, and loadComponentValues advances nextIndex from what
 * the service returns. The working list reaches the condition only on onOk.
 */
package jet.web.dhtml.scene.bsfilter;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;

public class BSFilterSelectValueScene extends UIScene{

	private BSFilterEditor editor;
	private BSFilterScene parentScene;

	private Condition belongTo;

	private Vector selectedValues;
	private List valueList;

	/**
	 * One-based index of the first value to fetch; the service receives nextIndex - 1.
	 */
	private int nextIndex;
	private int pageSize ;
	/**
	 * Whether the service holds values beyond the current page; recomputed on every fetch.
	 */
	private boolean moreValues;

	public BSFilterSelectValueScene(UISceneContainer container,Condition belongTo)
	{
		super(container);
		this.belongTo = belongTo;
		selectedValues = new Vector();
		Vector values = this.belongTo.getValues();
		for(int i = 0; values != null && i < values.size(); i++)
		{
			String[] value = (String[]) values.get(i);
			String[] copy = new String[value.length];
			for(int j = 0 ; j < value.length; j++)
				copy[j] = value[j];
			selectedValues.add(copy);
		}

		// Throws ClassCastException unless the condition's editor is a BSFilterEditor.
		editor = (BSFilterEditor)belongTo.getEditor();
		parentScene = editor.getParent();
		nextIndex = 1;
		pageSize = 9;
	}

	private void loadComponentValues() throws Exception{

		String column = belongTo.getColumn();

		// one extra value is requested to find out whether more values follow
		List result = DHTMLServiceFactory.getDHTMLClientService().getDHTMLDataInfo().getComponentDisplayAndRealValues(
				parentScene.getSessionId(),
				parentScene.getRptSetId(),
	   			parentScene.getRptName(),
	   			parentScene.getSubReportKey(),
	   			parentScene.getCompoentName(),
	   			column,
	   			nextIndex - 1,
	   			pageSize + 1,
	   			editor.getDisplayFormat(column),
				parentScene.locale,
				false  );

		// The reply is a two-element list: element 0 is an index as a string, element 1 the list
		// of values.
		int gotoIndex =  Integer.parseInt((String)result.get(0));
		List values = (List)result.get(1);
		int size = values.size();
		// With nextIndex 1 and pageSize 9, the call asks for 10 values from offset 0. Receiving 10
		// drops the tenth and keeps moreValues true; receiving 7 sets it false. When the count is
		// not pageSize + 1, it is also false if the returned index is below the requested offset.
		moreValues = true;
		if(size == pageSize + 1)
			values.remove(size-1);
		else if(size <= pageSize || gotoIndex < nextIndex - 1)
			moreValues = false;

		// nextIndex follows the index the service returned, so the page may start somewhere other
		// than requested, and value_goto reports where.
		nextIndex = gotoIndex + 1;
		valueList = values;
	}

	@Override
	public Hashtable getUIScene(Event event) throws Exception
	{

		Hashtable ret = new Hashtable();
		ret.put("sceneid", getId());
		ret.put("displayPattern", editor.getDisplayFormat(belongTo.getColumn()));
		ret.put("inputPattern", belongTo.getColumnInputFormat());

		// Each render fetches the current page again, so value_list reflects nextIndex and
		// pageSize as last set.
		loadComponentValues();
		ret.put("value_goto",""+nextIndex);
		ret.put("moreValues", ""+moreValues);
		ret.put("value_list",valueList );
		ret.put("can_show_values_size", ""+pageSize);
		ret.put("operateType", belongTo.get_operate_typeStr());
		ret.put("selected_values", selectedValues);
		ret.put("targeturi", "scene/bsfilter/ui/selectvalues.jsp");
		return ret;
	}

	@Override
	public void myDestroy()
	{
		belongTo.getEditor().setSelectValueDialogScene(null);
	}

	@Override
	public Hashtable process(Event event)throws Exception, Throwable {

		String parameter = (String)event.getParameter("type");
		if(parameter.equals("getFilterValues")){
			// The client sends a zero-based idx, converted back into the one-based nextIndex. size
			// replaces pageSize for this fetch and later ones.
			nextIndex = Integer.parseInt((String)event.getParameter("idx")) + 1 ;
			pageSize = Integer.parseInt((String)event.getParameter("size"));

			loadComponentValues();

			Hashtable ret = new Hashtable();
			ret.put("value_goto",""+nextIndex);
			ret.put("moreValues", ""+moreValues);
			ret.put("value_list",valueList );
			ret.put("can_show_values_size", ""+pageSize);
			ret.put("targeturi", "scene/bsfilter/action/update_filter_values.jsp");
			return ret;

		}else if(parameter.equals("selectOneValue")) {
			int index = Integer.parseInt((String)event.getParameter("idx"));
			return null;
		} else if(parameter.equals("removeActiveItem")) {
			int index = Integer.parseInt((String)event.getParameter("idx"));
			// Vector.remove shifts later entries down; an out-of-range index throws
			// ArrayIndexOutOfBoundsException.
			selectedValues.remove(index);
			return null;
		} else if(parameter.equals("inputvalue")) {
			Hashtable ret = new Hashtable();
			String inputvalue = DHTMLUtil.unescape((String)event.getParameter("inputvalue"));
			String strIndex = (String)event.getParameter("idx");
			String type = (String)event.getParameter("value_type");
			int index = Integer.parseInt(strIndex);
			String[] sel = (String[])selectedValues.get(index);
			String[] newsel = null;
			try {
				// On a ParseException the reply returns the exception and the input format, and
				// the entry is left as it was.
				newsel = belongTo.getRealAndDisplayValueByInput(inputvalue);

			} catch(ParseException e) {
				ret.put("exception", e);
				ret.put("inputPattern", belongTo.getColumnInputFormat());
				ret.put("targeturi","scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ret;
			}
			sel[0] = newsel[0];
			sel[1] = newsel[1];
			sel[2] = type;
			Vector v = new Vector();
			v.add(sel);
			ret.put("values", v);
			ret.put("targeturi","scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
			return ret;
		} else if(parameter.equals("addValueItem")) {
			String value_type = (String)event.getParameter("value_type");
			String displayvalue = DHTMLUtil.unescape((String)event.getParameter("displayValue"));
			String realvalue = DHTMLUtil.unescape((String)event.getParameter("realValue"));
			String[] value = new String[]{realvalue,displayvalue,value_type};
			int index = Integer.parseInt((String)event.getParameter("idx"));
			// Replaces the entry at an existing index or appends at index == size. For example,
			// with two entries idx 2 appends and idx 4 throws.
			if(index < selectedValues.size())
				selectedValues.set(index, value);
			else if(index == selectedValues.size())
				selectedValues.add(value);
			else
				throw new Exception();
			return null;

		} else if(parameter.equals("onOk")) {
			Hashtable ret = new Hashtable();

			try {
				String[] values = null;
				String[] newValues = null;
				for(int index = 0 ; index < selectedValues.size(); index++ ){
					values = (String[])selectedValues.get(index);
					// Entries whose real and display parts are both empty are resolved through the
					// condition before saving. A ParseException here stops the save and returns
					// the error reply marked normal_ajax, leaving the condition unchanged.
					if (values[0].equals("") && values[1].equals("") ){
						newValues = belongTo.getRealAndDisplayValueByInput( values[0]);
						values[0] = newValues[0];
						values[1] = newValues[1];
					}
				}
			}  catch(ParseException e) {

				ret.put("exception", e);
				ret.put("inputPattern", belongTo.getColumnInputFormat());
				ret.put("normal_ajax", "true");
				ret.put("targeturi","scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ret;
			}
			// setValues receives this working Vector itself, and destroy() runs only after the
			// values are stored.
			belongTo.setValues(selectedValues);
			ret.put("sceneid", belongTo.getId());
			destroy();
			ret.put("targeturi", "scene/bsfilter/action/on_select_value_ok.jsp");
			return ret;
		} else if(parameter.equals("onCancel")) {
				Hashtable ret = new Hashtable();
				// Cancelling drops the working list without calling setValues.
				ret.put("sceneid", belongTo.getId());
				destroy();
				ret.put("targeturi", "scene/widget/closewindow.jsp");
				return ret;
		}
		return null;
	}

	@Override
	public void update()
	{

	}
}
