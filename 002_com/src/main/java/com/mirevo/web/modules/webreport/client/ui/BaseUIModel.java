/*
 * Base for template-driven UI models. init loads the template keyed by the class name through
 * UIContext and builds its view logic and the locale's NLS provider. The other methods then fill
 * that view logic, and getHtmlString renders it. Subclasses declare public Label, Radio, Check,
 * Button and ArrayList fields: buildUIElements creates them by reflection from a prefix and NLS
 * text, and bindsUIElements copies every public field into the view context. The expected order is
 * init, buildUIElements, bindsUIElements, then getHtmlString, with destroy releasing everything
 * last.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Check;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.Option;
import com.mirevo.web.ui.Radio;
import com.mirevo.web.ui.UIModel;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class BaseUIModel implements UIModel {
    protected ActionEnv E;
    protected Templates template;
    protected ViewLogic V;


    protected Locale locale;
    protected NLSProvider NLS;
    protected String className;
    protected String pageTitle;
    protected String helpPath;
    /**
     * These three buttons are created only by the three-argument buildUIElements when OK/Cancel is
     * requested, and bound only by bindsUIElements(true).
     */
    private Button okButton;
    private Button cancelButton;
    private Button helpButton;
    private String title;
    private String helpId;


    /**
     * className must be a key in UIContext's template table; a missing key raises a
     * RuntimeException in getTemplateURL, which the last catch wraps as code 16711681.
     */
    public void init(String className, ActionEnv env) throws WRException {
        E = env;
        locale = env.getUserInfo().getLocale();
        NLS    = ClientContext.getInstance().getNLSProvider(locale);
        this.className = className;
        try {
            URL asmPropsURL = UIContext.getTemplateURL(className);
            this.template = TemplateAssembler.load(asmPropsURL);
            this.V     = TemplateAssembler.createViewLogic(template);

        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (ParseException e) {
            throw new WRException(524304, e);
        } catch (Exception e) {
            throw new WRException(16711681, e);
        }
    }

    public ActionEnv getActionEnv() {
        return E;
    }

    public final Templates getTemplate() {
        return this.template;
    }

    public final ViewLogic getViewLogic() {
        return this.V;
    }

    /**
     * Renders the template with the current view logic; if writing throws an IOException, it is
     * swallowed and null is returned instead of partial text.
     */
    public final String getHtmlString() {
        String contents = null;
        StringWriter writer = new StringWriter();
        try {
            TemplateAssembler.write(writer, this.template, this.V);
            contents = writer.toString();
        } catch (IOException e) {
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
            }
        }

        return contents;
    }

    public final String getTitle() {
        // An explicitly set title wins; otherwise the NLS key is "title" plus the simple class
        // name, e.g. titleFilterDialog for class FilterDialog.
        return title != null ? title : UIContext.getPageTitle(getClass().getSimpleName(), NLS);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpId() {
        // Without an explicit id, the lookup uses the fully qualified class name, unlike getTitle,
        // which uses the simple name.
        return helpId != null ? helpId : UIContext.getUIDef(getClass().getName()).getHelpId();
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    protected void buildUIElements(String prefix, Map oMap) {
        NLSProvider sp = NLS;
        Locale locale = sp.getLocale();

        // getFields returns only public fields, inherited ones included, so non-public UI fields
        // are never filled; an exception on one field is swallowed and that field is skipped.
        Field []field = this.getClass().getFields();
        for(Field f: field){
        try {
        f.setAccessible(true);
        Class clazz = f.getType();
        String name = f.getName();
        if (clazz.equals(Label.class)) {
            f.set(this, new Label(prefix, name, sp));
        } else if (clazz.equals(Radio.class)) {
            f.set(this, new Radio(prefix, name, sp));
        } else if (clazz.equals(Check.class)) {
            f.set(this, new Check(prefix, name, sp));
        } else if (clazz.equals(Button.class)) {
                f.set(this, new Button(prefix, name, sp));
        } else if (clazz.equals(ArrayList.class)) {
            // the property key is the field name without its trailing character
            ArrayList select = buildOptions(name.substring(0, name.length() - 1), prefix, name, locale, oMap);
            // For a field named modes, the property read is mode, and the built list is also
            // stored in oMap under the full field name.
            f.set(this, select);
            if (oMap != null) {
            oMap.put(name, select);
            }
        }
        } catch (Exception e) {
        }
        }
    }

    protected void buildUIElements(String prefix, Map oMap, boolean hasOKCancel ) {
        buildUIElements(prefix, oMap);
        if (hasOKCancel) {
            okButton = new Button("btnOK", "btnOK", locale);
            cancelButton = new Button("btnCancel", "btnCancel", locale);
            helpButton = new Button("btnHelp", "btnHelp", locale);
        }
    }

    /**
     * Builds one Option per entry of the property's enumeration set, named upName + select +
     * "[index]", and marks the one whose index equals the property's current value as selected.
     * For prefix "dlg", field "modes", value "2" and four choices, it builds dlgmodes[0] to
     * dlgmodes[3] and selects the third. A missing map or property gives an empty list, and a
     * non-numeric value throws NumberFormatException, which buildUIElements swallows.
     */
    protected ArrayList buildOptions(String ename, String upName, String select, Locale locale, Map oMap) {
        ArrayList<Option> comp = new ArrayList<Option>();
        if (oMap == null) {
            return comp;
        }
        Property prop = (Property) oMap.get(ename);
        if (prop == null) {
            return comp;
        }
        int idx = Integer.parseInt(prop.getStringValue());
        int size = prop.getEnumerationSet().size();
        StringBuilder name = new StringBuilder();
        for (int ii = 0; ii < size; ii++) {
            Option option;
            name.delete(0, name.length());
            name.append(upName).append(select).append("[").append(ii).append("]");
            option = new Option(name.toString(), select, locale);
            option.setIndex(ii);
            if (ii == idx) {
                option.setSelected(true);
            }
            comp.add(option);
        }
        return comp;
    }

    protected void bindsUIElements() {
        // Every public field is put into the view context under its own name, even if still null;
        // a list also sets the iteration count of the view block with the same name.
        Field[] field = this.getClass().getFields();
        for(Field fd: field){
        try {
        fd.setAccessible(true);
        Class clazz = fd.getType();
        String name = fd.getName();
        Object obj = fd.get(this);
        this.V.putContextValue(name, obj);
        if (clazz.equals(ArrayList.class)) {
        ViewLogic viewLogic = this.V.getViewLogic(name);
        if (viewLogic != null) {
        viewLogic.setIterations(((ArrayList) obj).size());
        }
        }
        } catch (Exception e) {
        }
        }
        ViewLogic viewLogic = this.V.getViewLogic("help");
        if (viewLogic != null) {
        // The help link joins the servlet prefix, the fixed path vt/help and the help id, then
        // HTML-escapes the whole string.
        viewLogic.setValue(htmlEncode(E.getActionParameter().getParameter("jrd_servletPrefix") + "vt/help"+getHelpId()));
        }
        viewLogic = this.V.getViewLogic("servletPrefix");
        if (viewLogic != null) {
        viewLogic.setValue(htmlEncode((String) E.getActionParameter().getParameter("jrd_servletPrefix")));
        }
    }

    /**
     * Escapes the five HTML-special characters, so "a<b" becomes "a&lt;b". Null input gives null.
     */
    private static String htmlEncode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Expects the three-argument buildUIElements to have run with OK/Cancel enabled, because the
     * buttons are only created there.
     */
    protected void bindsUIElements(boolean hasOkCancel ) {
        bindsUIElements();
        if (hasOkCancel ) {
            V.putContextValue("btnOK", okButton);
            V.putContextValue("btnCancel", cancelButton);
            V.putContextValue("btnHelp", helpButton);
        }
    }

    /**
     * Clears V and the template, so the model can no longer render or bind, and a second call
     * would fail on the null V.
     */
    public void destroy() {
        this.V.destroy();
        this.template = null;
        this.V = null;
        this.E = null;
        this.NLS = null;
    }
}
