/*
 * Contract for a holder that stores and looks up UI elements, select option lists and UI models by
 * string key.
 */
package com.mirevo.web.ui;

import java.util.List;

public interface UIContainer {

	public UIElement getUIElement(String key);

	public List getSelect(String name);

	public void addUIElement(String name, UIElement uiElement);

	public void addSelect(String name, List options);

	public void addUIModels(String key, UIModel uiModel);

}
