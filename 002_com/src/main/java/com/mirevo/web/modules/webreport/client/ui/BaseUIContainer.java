/*
 * Base for UI models that keep child elements, option lists and nested models in keyed maps, and
 * push each into the template's view logic as it is added. A select list sets the iteration count
 * of the matching view block, an element becomes a context value, and a nested model is rendered
 * to HTML at once. V is set by BaseUIModel.init, so init must run before any add method.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.UIContainer;
import com.mirevo.web.ui.UIElement;
import com.mirevo.web.ui.UIModel;
import com.mirevo.web.util.template.ViewLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseUIContainer extends BaseUIModel implements UIContainer {
    protected Map uiElements = new HashMap();
    protected Map uiModels = new HashMap();
    protected Map selects = new HashMap();

    public BaseUIContainer() throws WRException {

    }

    public List getSelect(String key) {
        return (List) selects.get(key);
    }

    public UIElement getUIElement(String key) {
        return (UIElement) uiElements.get(key);
    }

    public void addSelect(String key, List select) {
        selects.put(key, select);
        ViewLogic viewLogic = this.V.getViewLogic(key);
        // An empty list is still stored, but the view block's iterations and context are left
        // untouched.
        if(viewLogic != null && !select.isEmpty()) {
            viewLogic.setIterations(select.size());
            viewLogic.putContextValue(key, select);
        }
    }

    public void addUIElement(String key, UIElement uiElement) {
        uiElements.put(key, uiElement);
        super.V.putContextValue(key, uiElement);
    }

    public void addUIModels(String key, UIModel uiModel) {
        uiModels.put(key, uiModel);

        // A nested model's HTML goes to the shared "panel" block as well as to its own key; with
        // several models, the panel keeps the last one added.
        ViewLogic viewLogic = this.V.getViewLogic("panel");
        if (viewLogic != null) {
            viewLogic.setValue(uiModel.getHtmlString());
        }
        viewLogic = this.V.getViewLogic(key);
        if (viewLogic != null) {
            viewLogic.setValue(uiModel.getHtmlString());
        }
    }
}
