/*
 * Renders a heat-map chart group rectangle as a positioned HTML element from a template. Its style
 * string combines the stylesheet, z-index, rectangle, an optional background colour and per-side
 * borders. The title carries the hint values, and every child is rendered into one content
 * property. The background colour is also put into the runtime context under the key "background".
 * Children get descending z-indexes, so earlier children stack above later ones. ConvertRGBToHex
 * turns a Color into the "#rrggbb" form used for both the background and border colours.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.util.Vector;

import jet.controls.JetColor;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.JRObjectResult;
import jet.report.chart.JetRptChartGroupRect;

public class HeatMapGroupRect extends ComponentBase {

    private JRObjectResult objResult;

    public HeatMapGroupRect (JRObjectResult obj, RuntimeInfo context) {
        super(obj, context);
    }

	@Override
	public void render(RenderBuffer out) throws WRException {
		super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(HeatMapGroupRect.class.getName()));

            //////////////////////
            // 填充基本信息
            DSChartHeatMapGroupRect groupRect = (DSChartHeatMapGroupRect) dsObj;
            String dsId = ctx.getDSId(groupRect);
            // The geometry comes from geom and is used as is; unlike the group control renderer,
            // no unit2pixel conversion is applied here.
            int x = geom.getX();
            int y = geom.getY();
            int w = geom.getW();
            int h = geom.getH();
            String cssClass = ctx.getCssName(groupRect);
            String styleSheet = ExportHelper.getStyle(groupRect, ctx);
            String style = styleSheet + " z-index:" + getZIndex() + "; ";

            //公共设置
            setProperty("cssClass", cssClass);
            // The id is whatever ExportHelper.prefixNaming yields for an empty name.
            setProperty("id", ExportHelper.prefixNaming(""));
            setProperty("compType", String.valueOf(groupRect.getObjectType()));
            setProperty("dsId", dsId);

            // 将位置、大小等布局属性转为css样式格式
            String cssStyle = style + ExportHelper.wrapRectangle(x, y, w, h);

            //选取背景颜色
            Color backgroudColor = groupRect.getBackgroupColor();
            Color uColor = null;
            String backRGB = null;
            // With no background colour, no background-color is added and nothing is put into the
            // context.
            if(backgroudColor!=null)
            {
                backRGB = ConvertRGBToHex(backgroudColor);
                ctx.put("background" , backRGB);
                cssStyle += "background-color" + ":" + backRGB + ";";

            }
            JetRptChartGroupRect groupRectTmp = (JetRptChartGroupRect) groupRect.getTemplate();
            groupRectTmp.getProperties();
            groupRectTmp.getPropertyValue("borderPenColor");
            // BorderPenColor must be a JetColor whose value is a java.awt.Color. A null colour
            // would make ConvertRGBToHex throw, and the border block would never be reached.
            Color color = (Color) ((JetColor)groupRectTmp.getPropertyByName("BorderPenColor")).getValue();
            String tempRgb = ConvertRGBToHex(color);

            if(tempRgb!=null)
            {

                String penStyle = ((Object) groupRectTmp.getPropertyByName("BorderPenStyle")).toString();
                String transparent = ((Object) groupRectTmp.getPropertyByName("BorderPenTransparency")).toString();
                // Index 0 of the list controls the top border, 1 the bottom, 2 the left and 3 the
                // right. Entries must be Booleans, indexes from 4 upward are ignored, and sides
                // that the list does not reach stay at 0px.
                Vector IsDrawBroderList = groupRect.getIsDrawBroderList();
                String stringUp = "border-top:0px; ";
                String stringDown = "border-bottom:0px; ";
                String stringLeft = "border-left:0px; ";
                String stringRight = "border-right:0px;";
                String ColorTempRgb = "border-color:"+ tempRgb + ";";
                // The border style is always Solid, whatever the template's pen settings are.
                String PenStyle = "border-style:Solid;";
                // 按各边是否绘制设置边框宽度,并加上边框颜色和样式

                for (int i = 0; i < IsDrawBroderList.size(); i++) {
                    if(((Boolean) IsDrawBroderList.elementAt(i)) && i==0)
                    {
                        stringUp = "border-top:1px; ";
                    }
                    else if(((Boolean) IsDrawBroderList.elementAt(i)) && i==1)
                    {
                        stringDown = "border-bottom:1px; ";
                    }
                    else if(((Boolean) IsDrawBroderList.elementAt(i)) && i==2)
                    {
                        stringLeft = "border-left:1px; ";
                    }
                    else if(((Boolean) IsDrawBroderList.elementAt(i)) && i==3)
                    {
                        stringRight = "border-right:1px;";
                    }
                }
                // Example: flags [true, false, true, false] with a red pen give
                // "position:absolute; border-top:1px; border-bottom:0px; border-left:1px;
                // border-right:0px;overflow:hidden; border-color:#ff0000;border-style:Solid;".
                String cssOusetLine = "position:absolute; "+stringUp+ stringDown + stringLeft + stringRight +"overflow:hidden; "+ColorTempRgb+PenStyle;
                cssStyle+= cssOusetLine;

            }


            setProperty("style", cssStyle);

            //在鼠标悬停时显示分值信息
            Vector hintValue = groupRect.getHintValueList();
            // title stays empty when there is no hint list or when every entry is null.
            String title ="";
            if(hintValue!=null)
            {
                for (int i = 0; i < hintValue.size(); i++) {
                    if(hintValue.elementAt(i)!=null)
                    {
                        // All whitespace is stripped, including spaces inside a hint. The
                        // character reference &#13; separates the hints in the title, and one also
                        // trails the last hint. Non-null entries must be Strings.
                        String value = ((String) hintValue.elementAt(i)).replaceAll("\\s+", "");
                        title +=value + "&#13;";
                    }
                }
            }
            setProperty("title",title);


            // 对内建元素进行渲染
            Component comp;
            RenderBuffer compBuffer;

                    // Each child is resolved with getRealObject, and ExportHelper then picks the
                    // component that renders it.
                    Vector textUnit = groupRect.getChildren();
                    int len = textUnit.size();

                    // A single buffer collects the HTML of all children, and that HTML becomes the
                    // content property.
                    compBuffer = new RenderBuffer();
                    for (int i = 0; i < len; i++) {

                        comp = ExportHelper.createComponent(
                                ExportHelper.getRealObject((JRObjectResult) textUnit.elementAt(i)), ctx);

                        // With three children the z-indexes are 3, 2 and 1, so the first child is
                        // drawn on top.
                        comp.setZIndex(len - i);
                        comp.render(compBuffer);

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

	/**
	 * Drops the alpha byte by masking with 0x00FFFFFF and left-pads the hex digits to six.
	 * Example: Color(0, 10, 255) gives 0x000AFF, toHexString yields "aff", padding gives "000aff"
	 * and the result is "#000aff". Digits are lowercase, and a null argument throws.
	 */
	public String ConvertRGBToHex(Color rgbValue)
    {
        // 初始化Color颜色对象
        Color objClr = null;
        // 定义变量保存颜色的16进制形式
        String hexValue = "";
        // 通过位运算实现RGB转换为16进制
        int intRgb = rgbValue.getRGB() & 0x00FFFFFF;
        // 将Int型转化为16进制字符串
        hexValue = Integer.toHexString(intRgb);
        // 不足6位时在前面补0
        while (hexValue.length() < 6)
        {
            hexValue = "0" + hexValue;
        }
        hexValue = "#" + hexValue;
        return hexValue;
    }

	@Override
	public String getObjcType() {
		return null;
	}
}
