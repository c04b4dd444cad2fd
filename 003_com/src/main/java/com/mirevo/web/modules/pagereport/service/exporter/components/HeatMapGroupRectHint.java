/*
 * Renders a heat-map group rectangle as a hint element from a template: a positioned element whose
 * title lists the hint values, with only children of object type 79 rendered inside it. The style
 * holds just the stylesheet, z-index and rectangle, with no background or border styling. As in
 * the other renderers, the work sits between beforeRender and afterRender, and any failure becomes
 * a WRException.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.Vector;

import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.JRObjectResult;

public class HeatMapGroupRectHint extends ComponentBase {


    private JRObjectResult objResult;


    public HeatMapGroupRectHint(JRObjectResult obj, RuntimeInfo context) {
        super(obj, context);
    }

    @Override
    public void render(RenderBuffer out) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(HeatMapGroupRectHint.class.getName()));

            //////////////////////
            // 填充基本信息
            DSChartHeatMapGroupRect groupRect = (DSChartHeatMapGroupRect) dsObj;
            String dsId = ctx.getDSId(groupRect);
            // The geometry from geom is used without unit conversion.
            int x = geom.getX();
            int y = geom.getY();
            int w = geom.getW();
            int h = geom.getH();
            String cssClass = ctx.getCssName(groupRect);
            String styleSheet = ExportHelper.getStyle(groupRect, ctx);
            String style = styleSheet + " z-index:" + getZIndex() + "; ";

            //公共设置
            setProperty("cssClass", cssClass);
            setProperty("id", ExportHelper.prefixNaming(""));
            setProperty("compType", String.valueOf(groupRect.getObjectType()));
            setProperty("dsId", dsId);

            // 将位置、大小等布局属性转为css样式格式
            String cssStyle = style + ExportHelper.wrapRectangle(x, y, w, h);
            setProperty("style", cssStyle);

            //在鼠标悬停时显示分值信息
            Vector hintValue = groupRect.getHintValueList();
            String title = "";
            if (hintValue != null) {
                for (int i = 0; i < hintValue.size(); i++) {
                    // Null entries are skipped, so they add no separator.
                    if (hintValue.elementAt(i) != null) {
                        // Whitespace inside each hint is removed. Each hint is followed by &#13;,
                        // including the last one.
                        String value = ((String) hintValue.elementAt(i)).replaceAll("\\s+", "");
                        title += value + "&#13;";
                    }
                }
            }
            setProperty("title", title);






            // 对内建元素进行渲染
            JRObjectResult obj;
            Component comp;
            RenderBuffer compBuffer = null;
            // Children are the rectangle's own child objects; an empty list leaves content as an
            // empty string.
            Vector content = groupRect.getChildren();
            int len = content.size();

            compBuffer = new RenderBuffer();
            for (int i = 0; i < len; i++) {

                obj = ExportHelper.getRealObject((JRObjectResult) content.elementAt(i));
                // The type check runs on the resolved object from getRealObject, not on the raw
                // child.
                if (obj.getObjectType() == 79) {

                    comp = ExportHelper.createComponent(obj, ctx);

                    // z-index counts over all children, including skipped ones. Example: with four
                    // children where only indexes 1 and 3 match, they get 3 and 1.
                    comp.setZIndex(len - i);
                    comp.render(compBuffer);

                }
            }

            setProperty("content", compBuffer.toString());

            out.append(toHTMLString());
        }
        catch (Exception e) {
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
