/*
 * Backs a dialog in which the user edits the value list of one filter Condition. The constructor
 * copies the condition's value arrays into selected_values. process changes that working list for
 * each event type, and only onOk writes it back with setValues, so onCancel leaves the condition
 * unchanged. Each entry is a String array of real value, display value and value type. Handlers
 * return null when only state changes, or a Hashtable whose targeturi names the JSP that renders
 * the reply.
 */
package jet.web.dhtml.scene.bcfilter;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.Scene;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;

public class BCFilterSelectValueScene extends UIScene
{

	Condition belongTo;

	Vector selected_values;

	private int selectedIndex;


	protected BCFilterSelectValueScene(UISceneContainer container,Condition belongTo) throws Exception {
		super(container);
		this.belongTo = belongTo;
		selected_values = new Vector();
		Vector values = this.belongTo.getValues();
		for(int i = 0; values != null && i < values.size(); i++)
		{
			String[] value = (String[]) values.get(i);
			// Arrays are copied element by element because inputvalue writes into entries in
			// place, and that must not reach the condition's own arrays before onOk.
			String[] copy = new String[value.length];
			for(int j = 0 ; j < value.length; j++)
				copy[j] = value[j];
			selected_values.add(copy);
		}
	}

	@Override
	public void update()
	{

	}

	@Override
	public Hashtable process(Event event) throws Exception
	{
		String parameter = (String)event.getParameter("type");
		if(parameter.equals("selectOneValue"))
		{
			selectedIndex = Integer.parseInt((String)event.getParameter("idx"));
			return null;
		}
		else if(parameter.equals("removeActiveItem"))
		{
			int index = Integer.parseInt((String)event.getParameter("idx"));
			// Vector.remove shifts later entries down one place; an index outside the list throws
			// ArrayIndexOutOfBoundsException.
			selected_values.remove(index);
			return null;
		}
		else if(parameter.equals("inputvalue")){
			Hashtable ret = new Hashtable();
			String inputvalue = DHTMLUtil.unescape((String)event.getParameter("inputvalue"));
			String strIndex = (String)event.getParameter("idx");
			String type = (String)event.getParameter("value_type");
			int index = Integer.parseInt(strIndex);
			String[] sel = (String[])selected_values.get(index);
			String[] newsel = null;
			try
			{
				// A ParseException means the text does not fit the column's input format. The
				// reply then carries the exception and that format, and the entry stays unchanged.
				newsel = belongTo.getRealAndDisplayValueByInput(inputvalue);
			}
			catch(ParseException e)
			{
				ret.put("exception", e);
				ret.put("inputPattern", belongTo.getColumnInputFormat());
				ret.put("targeturi","scene/bcfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ret;
			}
			// The existing entry is overwritten in place and also sent back alone, in a
			// one-element Vector under values.
			sel[0] = newsel[0];
			sel[1] = newsel[1];
			sel[2] = type;
			Vector v = new Vector();
			v.add(sel);
			ret.put("values", v);
			ret.put("targeturi","scene/bcfilter/action/getdisplayandrealvaluebyinput.jsp");
			return ret;
		}
		else if(parameter.equals("addValueItem"))
		{
			String value_type = (String)event.getParameter("value_type");
			String displayvalue = DHTMLUtil.unescape((String)event.getParameter("displayValue"));
			String realvalue = DHTMLUtil.unescape((String)event.getParameter("realValue"));
			String[] value = new String[]{realvalue,displayvalue,value_type};
			int index = Integer.parseInt((String)event.getParameter("idx"));
			// An index inside the list replaces that entry and an index equal to its size appends.
			// For example, with three entries idx 3 appends and idx 5 throws.
			if(index < selected_values.size())
				selected_values.set(index, value);
			else if(index == selected_values.size())
				selected_values.add(value);
			else
				throw new Exception();
			return null;
		}
		else if(parameter.equals("onOk"))
		{
			belongTo.setValues(selected_values);
			Hashtable ret = new Hashtable();
			// The reply carries the condition's id, not this dialog's.
			ret.put("sceneid", belongTo.getId());

			destroy();
			ret.put("targeturi", "scene/bcfilter/action/on_select_value_ok.jsp");
			return ret;
		}
		else if(parameter.equals("onCancel"))
		{
			Hashtable ret = new Hashtable();
			ret.put("sceneid", belongTo.getId());
			destroy();
			ret.put("targeturi", "scene/widget/closewindow.jsp");
			return ret;
		}
		else if(parameter.equals("onLoadResourceTree")){
			Hashtable ret = new Hashtable();
			ret.put("xml",
					loadResourceTree((String)event.getParameter("imgpath")));
			ret.put("targeturi",
					"scene/bcfilter/action/on_select_value_resource_tree.jsp");
			return ret;
		}
		return null;
	}

	private String loadResourceTree(String imgPath) throws Exception
	{
		// Walks from the condition to its BCFilterEditor, then that editor's parent, then its
		// owner, which builds the tree for the column's BL handle. An editor of another type
		// throws ClassCastException.
		String bl = belongTo.getColumnBLHandle();
		return ((BCFilterEditor)belongTo.getEditor()).getParent().getBelongTo().getResourceTree(bl,imgPath);
	}

	private Vector loadValueList() throws Exception {
		Vector ret = new Vector();

		String column = belongTo.getColumnBLHandle();
		int col_type = belongTo.getColumnSqlType();

		Vector list = ((BCFilterEditor)belongTo.getEditor()).getParent().getBelongTo()
				.getValueList(column,col_type);

		for (int i = 0; list != null && i < list.size(); i++) {
			String p = (String) list.get(i);
			String[] values = belongTo.getRealAndDisplayValueByInput(p);
			// Each pair is stored in the reverse of the order getRealAndDisplayValueByInput
			// returns, while selected_values entries keep that order.
			ret.add(new String[] { values[1], values[0] });
		}
		return ret;
	}

	@Override
	public Hashtable getUIScene(Event event) throws Exception
	{
		Hashtable ret = new Hashtable();
		ret.put("sceneid", getId());
		ret.put("displayPattern", "");
		ret.put("column_type", belongTo.getColumnType());
		ret.put("inputPattern", belongTo.getColumnInputFormat());
		// The whole list is loaded on every render, so the paging keys are fixed: start at 0, no
		// further values, room for ten.
		ret.put("value_list_idx", "0");
		ret.put("moreValues", "false");
		ret.put("value_list", loadValueList());
		ret.put("value_list_container_size","10");
		ret.put("operateType", belongTo.get_operate_typeStr());
		ret.put("selected_values", selected_values);
		ret.put("targeturi","scene/bcfilter/ui/selectvalues.jsp");
		return ret;
	}

	public void addChild(Scene scene)
	{
	}


	@Override
	public void myDestroy()
	{
		// Clears the editor's reference to this dialog.
		belongTo.getEditor().setSelectValueDialogScene(null);
	}

}
