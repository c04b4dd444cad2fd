/*
 * Renders a group control image as HTML through a template: it converts the control's position and
 * size to pixels, decides whether the group shows as expanded or collapsed, and fills template
 * properties before appending the markup to the output buffer. The expand state comes first from
 * the context's expand items, keyed by the data-stream id of the control's parent section. Outside
 * RSD mode it falls back to the SectionInfo that the context's group table holds for the nearest
 * enclosing section. beforeRender and afterRender bracket the work, and afterRender runs in a
 * finally block even when rendering fails.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SectionInfo;

import java.util.Hashtable;

import jet.datastream.DSContainer;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.report.JetRptSectionObject;

public class GroupController extends ComponentBase {
    public GroupController(JRObjectResult obj, RuntimeInfo context) {
        super(obj, context);
    }

    @Override
    public void render(RenderBuffer out) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(GroupController.class.getName()));

            // The data-stream object must be a DSGroupControlImg; any other type makes the cast
            // throw, and the catch below turns that into a WRException.
            DSGroupControlImg gc = (DSGroupControlImg)dsObj;

            // ExportHelper returns the geometry in report units, and unit2pixel converts each
            // value so the rectangle and image offset below are in pixels.
            int x = unit2pixel(ExportHelper.getX(gc, ctx));
            int y = unit2pixel(ExportHelper.getY(gc, ctx));
            int w = unit2pixel(ExportHelper.getW(gc, ctx));
            int h = unit2pixel(ExportHelper.getH(gc, ctx));

            String compName = gc.getTemplate().getInstName();
            String altTxt = (String)gc.getPropertyByName("Alt").getObject();
            String toolTip = (String)gc.getPropertyByName("Title").getObject();
            Hashtable ptab = gc.getProperties();

            String expandImage = ctx.getDhtmlImgPath() + "expanded_nt.gif";
            String collapseImage = ctx.getDhtmlImgPath() + "collapsed_nt.gif";
            // The default is expanded, so the group shows expanded unless an entry below says
            // otherwise.
            boolean expand = true;
            // The id comes from the control's parent section, not from the control itself. The
            // same key is used to look up expandHash and the section's group items.
            String dsId = ctx.getDSId((DSSection) gc.getParent());
            Hashtable groupHash = ctx.getGroups();
            Hashtable expandHash = ctx.getExpandItems();
            if (!ctx.isRsd()) {
                // find the nearest enclosing section
                DSContainer parent = (DSContainer) gc.getParent();
                // Climbs the container chain until a container's template is a
                // JetRptSectionObject; parent ends as null when no ancestor qualifies, and then
                // sInfo stays null.
                while (parent != null &&
                        !(parent.getTemplate() instanceof JetRptSectionObject)) {
                    parent = (DSContainer) parent.getParent();
                }
                SectionInfo sInfo = null;
                if (parent != null &&
                        parent.getTemplate() instanceof JetRptSectionObject) {
                    Object[] tmpValue = null;
                    Hashtable groupItems = null;
                    // Each groupHash value is an Object array whose second element is a Hashtable
                    // of SectionInfo keyed by data-stream id.
                    if (groupHash.get(parent) != null) {
                        tmpValue = (Object[])groupHash.get(parent);
                        groupItems = (Hashtable)tmpValue[1];
                    }
                    if (groupItems != null) {
                        sInfo = (SectionInfo)groupItems.get(dsId);
                    }
                }
                // An explicit expandHash entry wins over the section info. The entry is compared
                // case-insensitively with "true", so "TRUE" expands and any other text, such as
                // "yes", collapses.
                if (dsId != null) {
                    if (expandHash != null && expandHash.get(dsId) != null) {
                        expand = ((String)expandHash.get(dsId)).equalsIgnoreCase("true");
                    }
                    else if (sInfo != null) {
                        expand = sInfo.isExpand();
                    }
                }
            }
            else if (dsId != null && expandHash != null && expandHash.get(dsId) != null) {
                expand = ((String) expandHash.get(dsId)).equalsIgnoreCase("true");
            }

            // Event attribute names whose handlers are looked up in the control's property table
            // below.
            String[] events = {"onclick", "onfocus", "onblur", "ondblclick", "onmousedown", "onmouseup", "onmouseover", "onmousemove", "onmouseout", "onkeypress", "onkeydown", "onkeyup", "onchange"};

            String style = " z-index:" + getZIndex() + "; ";

            setProperty("gcimgdsId", ctx.getDSId(gc));
            setProperty("cssClass", ctx.getCssName(gc));
            setProperty("compType", String.valueOf(gc.getObjectType()));
            setProperty("id", compName);
            setProperty("style", style);
            setProperty("rect", ExportHelper.wrapRectangle(x, y, w, h));

            // Centres a 9x9 pixel image vertically: top = (h - 9) >> 1, so h = 20 gives 5, and h =
            // 7 gives -1 because the right shift rounds down.
            setProperty("imgRect", ExportHelper.wrapRectangle(0, (h - 9) >> 1, 9, 9));
            setProperty("imgSrc", expand ? expandImage : collapseImage);
            // Alt and Title are only emitted when non-empty; a null value would make equals throw
            // and end up as a WRException.
            if (!altTxt.equals("")) setProperty("imgAlt", altTxt);
            if (!toolTip.equals("")) setProperty("imgTitle", toolTip);

            // Both image paths are set next to imgSrc, so the markup carries the image for each
            // state.
            setProperty("expandImage", expandImage);
            setProperty("collapseImage", collapseImage);

            String etmp = "";
            // The loop counts down, so the attributes come out in reverse array order, with
            // onchange first and onclick last. Every event name must be present in ptab, otherwise
            // toString on the null lookup throws.
            for (int i = events.length; --i >= 0;) {
                String value = (ptab.get(events[i]).toString());
                if (ExportHelper.notEmpty(value)) {
                    // The handler text is inserted between double quotes exactly as stored, with
                    // no escaping.
                    etmp += " " + events[i] + "=\"" + value + "\" ";
                }
            }
            setProperty("events", etmp);

            out.append(toHTMLString());
        }
        catch (Exception e) {
            // Any failure is rethrown as a WRException labelled with the class simple name, "@"
            // and the template instance name.
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        }
        finally {
            super.afterRender();
        }
    }

	@Override
	public String getObjcType() {
		return null;
	}

}
