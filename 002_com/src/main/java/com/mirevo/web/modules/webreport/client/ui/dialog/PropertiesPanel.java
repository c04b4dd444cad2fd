/*
 * Base panel that turns a component's properties into dialog data. processProps fetches them
 * through ClientContext, registers a select for each property that has an enumeration, stores the
 * PropertiesDef in the view context under the panel name, and keeps its JSON in jsonObj.
 * processMultiProps does the same for several components read from property files, and
 * getRenderType builds the render-type option list for subclasses.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.ui.Option;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class PropertiesPanel extends AbstractPanel {

	/**
	 * These initializers run after the AbstractPanel constructor returns and before a subclass
	 * constructor body, so propsDef already exists when a subclass constructor calls refresh().
	 */
	protected ActionParameter Aparams = E.getActionParameter();
	protected String compName = (String) Aparams.getParameter("componentName");
	protected PropertiesDef propsDef = new PropertiesDef(compName);

	public PropertiesPanel(String name, String className, ActionEnv E) throws WRException {
		super(name, className, E);
	}

	/**
	 * Element 0 is a placeholder with an empty selected name and value, so option k of the list
	 * lands at element k + 1.
	 */
	protected JSONArray select2JsonArray(List optionList) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject selectedOption = new JSONObject();
		selectedOption.put("selectedOptionName", "");
		selectedOption.put("selectedOptionValue", "");
		list.put(selectedOption);
		for (Iterator iterator = optionList.iterator(); iterator.hasNext();) {
			Option option = (Option) iterator.next();
			JSONObject obj = new JSONObject();
			obj.put("optionName", option.getName());
			obj.put("optionId", option.getId());
			obj.put("optionValue", option.getValue());
			obj.put("optionIndex", option.getIndex());
			list.put(obj);
		}
		return list;
	}

	protected void processProps(PropertiesDef propsDef) throws WRException {
		fillProperties(propsDef);
		// Stored before the JSON conversion, so the context holds the def even if the conversion
		// fails.
		V.putContextValue(this.getName(), propsDef);

		try {
			jsonObj = propsDef.toJSONObject();
		} catch (JSONException e) {
			throw new WRException(196608, e);
		}
	}

	private void fillProperties(PropertiesDef propsDef) throws WRException {
		Collection props = getCompProperties();
		// get defined properties
		for (Iterator iterator = props.iterator(); iterator.hasNext();) {
			Property property = (Property) iterator.next();
			if (property.getEnumerationSet() != null) {
				List options;
				Collection c = property.getEnumerationSet();
				String propName = property.getName();
				// These removals change the collection from getEnumerationSet before any options
				// are built, so the removed values never appear as choices.
				if (propName.equals("PaperBackgroundFillPatternType")) {
					c.remove("Texture");
					c.remove("Image");
				} else if (propName.equals("position")) {
					c.remove("relative");
				}

				// Type 1 gets boolean options unless isChangedByOther is set; every other case
				// uses makeOptions, keyed by panel name and property name.
				if (property.getType() == 1 && !property.isChangedByOther()) {
					options = Option.makeBooleanOptions(c, locale);
				} else {
					options = Option.makeOptions(c, this.panelName, property.getName(), locale);
				}
				addSelect(property.getName(), options);
			}
			propsDef.addProperty(property);
		}
	}

	protected void processMultiProps(String JSONProps) throws WRException {
		try {
			// JSONProps maps each component name to a key. The name is passed to PropertiesLoader
			// as the location type that picks the file, and the key becomes the component name set
			// on each loaded property.
			JSONObject jsonProps = new JSONObject(JSONProps);
			Iterator ite = jsonProps.keys();
			PropertiesDef pdef = new PropertiesDef(this.getName());

			while (ite.hasNext()) {
				String compName = (String) ite.next();
				String compKey = jsonProps.getString(compName);
				loadComponentProperties(compName, compKey, pdef);
			}

			V.putContextValue(this.getName(), pdef);
			jsonObj = pdef.toJSONObject();
			// These four keys are added with empty values after the def's own fields.
			jsonObj.put("jrd_action", "");
			jsonObj.put("j$vm_pid", "");
			jsonObj.put("jrd_channel", "");
			jsonObj.put("jrd_subreport", "");
		} catch (JSONException e) {
			throw new WRException(196608, e);
		}
	}

	private void loadComponentProperties(String compName, String compKey, PropertiesDef pdef)
			throws WRException {
		Collection props = Arrays.asList(PropertiesLoader.getPropertyList(compName, compKey));
		// get defined properties
		for (Iterator iterator = props.iterator(); iterator.hasNext();) {
			Property property = (Property) iterator.next();
			if (property.getEnumerationSet() != null) {
				List options = Option.makeOptions(property.getEnumerationSet(), this.panelName,
						property.getName(), locale);
				addSelect(property.getName(), options);
			}
			pdef.addProperty(property);
		}
	}

	protected List getRenderType(Property rendertypes) {
		List result = new ArrayList();
		int index = 0;
		// Skips 1, 8 and 9, which gives 12 options with display indexes 0 to 11, while
		// setRealValue keeps the original number; for example, i = 10 gets index 7. The option
		// that matches rendertypes.intValue() is marked selected.
		for (int i = 0; i <= 14; i++) {
			if (i == 8 || i == 1 || i == 9) {
				continue;
			}
			Option option = new Option(panelName + "_RenderType_" + i, "RenderType", locale);
			option.setIndex(index++);
			if (rendertypes.intValue() == i)
				option.setSelected(true);
			option.setRealValue(i);
			result.add(option);
		}
		return result;
	}

	protected Collection getCompProperties() {
		String pid = E.getPID();
		ActionParameter ap = E.getActionParameter();
		String componentName = (String) ap.getParameter("componentName");
		// The request comes from the ActionEnv attribute named HttpServletRequest and is passed
		// along with the PID and a new PropertiesDef for the componentName parameter.
		HttpServletRequest request = (HttpServletRequest) E.getAttribute("HttpServletRequest");
		PropertiesDef pdef = new PropertiesDef(componentName);
		return ClientContext.getInstance().getCompProperties(request, pid, pdef);
	}
}
