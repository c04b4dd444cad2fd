/*
 * Turns compact fill-pattern strings into JSON colour properties for charts, and gives chart data
 * filters percentage formats. _mapPattern reads the pattern's leading type letter and slices hex
 * colours and numbers from fixed positions. It then calls _calculateAngle for gradient direction
 * and _highlight for darker and lighter variants. _transStr2Color and _parseColor turn "#RRGGBB"
 * text into a Color that _highlight blends and formats back. constructPercentFilter and addFilter
 * build ChartDataFilter entries as [op, text] arrays. All methods are static and share no state.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.util;

import com.mirevo.web.modules.component.client.layout.chart.calculate.data.ChartDataFilter;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;

public class GraphUtil {

    public GraphUtil() {
    }

    /**
     * Returns an object with keys c (base fill), hc (20% darker), dc (20% lighter) and tr
     * (opacity). The pattern must be at least one character long, since its first character picks
     * the branch case-insensitively: g for a gradient, c for a solid colour unless the text
     * contains No_Color, and anything else gives black with tr 0.
     */
    public static JSONObject _mapPattern(String pattern) {
        JSONObject prop = new JSONObject();
        String c;
        String hc = "";
        String dc = "";
        Double tr = 0D;
        String startColor = "";
        String middleColor = "";
        String endColor = "";
        String angle = "0";
        String reverse = "false";
        String sym = "false";
        String type = pattern.substring(0, 1);
        int len = pattern.length();
        Double trans = 0D;
        if (type.toLowerCase().equals("g")) {
            // Characters 19-21, 22-24, 25-27 and 28-30 are parsed and divided by 100 to give x1,
            // y1, x2, y2; "000","000","100","100" describes (0,0) to (1,1), which yields angle 45
            // with no reverse.
            String[] ary = _calculateAngle(Double.valueOf(pattern.substring(19, 22)) / 100, Double.valueOf(pattern.substring(22, 25)) / 100, Double.valueOf(pattern.substring(25, 28)) / 100, Double.valueOf(pattern.substring(28, 31)) / 100);
            startColor = "#" + pattern.substring(5, 11);
            endColor = "#" + pattern.substring(13, 19);
            // Everything from character 31 on is the transparency percentage: 0 gives fully opaque
            // tr 1, otherwise tr is 1 - trans/100, so 30 gives 0.7.
            trans = Double.valueOf(pattern.substring(31, len));
            if (trans == 0D) {
                tr = 1D;
            } else {
                tr = 1 - trans / 100;
            }
            reverse = ary[1];
            sym = ary[2];
            angle = ary[0];
            Color scolor = _transStr2Color(startColor);
            Color ecolor = _transStr2Color(endColor);
            String startHC = _highlight(scolor, -20); //darker by 20%
            String endHC = _highlight(ecolor, -20);
            String startDC = _highlight(scolor, 20); //lighter by 20%
            String endDC = _highlight(ecolor, 20);
            // Reverse is checked before symmetric, but _calculateAngle never returns both as true,
            // because s is set only when the points coincide and r then stays false; each result
            // has the form angle-first-second.
            if (reverse.equalsIgnoreCase("true")) {
                c = (angle + "-" + endColor + "-" + startColor);
                hc = (angle + "-" + endHC + "-" + startHC);
                dc = (angle + "-" + endDC + "-" + startDC);
            } else if (sym.equalsIgnoreCase("true")) {
                c = (angle + "-" + startColor + "-" + startColor);
                hc = (angle + "-" + startHC + "-" + startHC);
                dc = (angle + "-" + startDC + "-" + startDC);
            } else { // start to end order
                c = (angle + "-" + startColor + "-" + endColor);
                hc = (angle + "-" + startHC + "-" + endHC);
                dc = (angle + "-" + startDC + "-" + endDC);
            }
        } else if (type.toLowerCase().equals("c") && pattern.indexOf("No_Color") == -1) {
            // Characters 3-8 hold the hex colour and the rest, from character 9, is the
            // transparency percentage handled as in the gradient branch.
            trans = Double.valueOf(pattern.substring(9, len));
            if (trans == 0D) {
                tr = 1D;
            } else {
                tr = 1 - trans / 100;
            }
            c = "#" + pattern.substring(3, 9);
            hc = _highlight(_transStr2Color(c), -20);
            dc = _highlight(_transStr2Color(c), 20);
        } else { // Empty pattern
            c = "#000000";
            hc = _highlight(_transStr2Color(c), -20);
            dc = _highlight(_transStr2Color(c), 20);
        }
        prop.put("c", c);
        prop.put("hc", hc);
        prop.put("dc", dc);
        prop.put("tr", tr);
        return prop;
    }

    /**
     * Returns angle, reverse and symmetric flags as strings for the line from (x1,y1) to (x2,y2);
     * coordinates are scaled by 100 and truncated to int, so points equal to two decimals count as
     * coinciding.
     */
    public static String[] _calculateAngle(Double x1, Double y1, Double x2, Double y2) {
        int a = 0;
        String r = "false";
        String s = "false";
        //convert to int
        int rate = 100;
        int i_X1 = (int) (x1 * rate);
        int i_X2 = (int) (x2 * rate);
        int i_Y1 = (int) (y1 * rate);
        int i_Y2 = (int) (y2 * rate);
        String[] agles = new String[3];
        int x = 0;
        int y = 0;
        if (i_X1 == i_X2 && i_Y1 == i_Y2) {
            s = "true";
        } else if (i_X1 == i_X2) {
            a = 90;
            r = i_Y1 > i_Y2 ? "true" : "false";
        } else {
            // atan covers only -90 to 90 degrees, so the direction along x goes into the reverse
            // flag (x1 > x2) instead; the degree value is truncated toward zero.
            a = (int) (Math.atan((double) (i_Y1 - i_Y2) / (i_X1 - i_X2)) * 180 / Math.PI);
            r = i_X1 > i_X2 ? "true" : "false";
        }
        // Negative angles wrap into 0-359: (0,1) to (1,0) gives atan(-1) = -45, stored as "315".
        agles[0] = a < 0 ? 360 + a + "" : a + "";
        agles[1] = r;
        agles[2] = s;
        return agles;
    }

    /**
     * Blends each RGB channel toward white for a non-negative percent or toward black for a
     * negative one, keeps alpha, and returns the formatted colour; a null colour yields "#000000".
     */
    public static String _highlight(Color color, int percent) {
        if (color != null) {
            int c, alpha, r, g, b, t, tr, tg, tb;
            int n = 100;
            c = color.getRGB();
            alpha = color.getAlpha();
            r = (c >> 16) & 0xff;
            g = (c >> 8) & 0xff;
            b = (c) & 0xff;
            t = percent >= 0 ? 1 : 0;
            percent = Math.abs(percent);
            // With red 200 and percent 20: lightening gives (200*80 + 255*20)/100 = 211, darkening
            // gives 200*80/100 = 160, with integer division truncating.
            tr = (r * (n - percent) + (t * 255 * percent)) / n;
            tg = (g * (n - percent) + (t * 255 * percent)) / n;
            tb = (b * (n - percent) + (t * 255 * percent)) / n;
            return StringUtil.formatColor(new Color(tr, tg, tb, alpha).getRGB());
        } else {
            return "#000000";
        }
    }

    public static Color _transStr2Color(String str) {
        int srcRed = _parseColor(str.substring(1, 3));
        int srcGreen = _parseColor(str.substring(3, 5));
        int srcBlue = _parseColor(str.substring(5));
        return new Color(srcRed, srcGreen, srcBlue);
    }

    public static int _parseColor(String value) {
        // Null or "Transparent" in any case maps to 0; other text is parsed as hexadecimal, and
        // non-hex text makes Integer.parseInt throw NumberFormatException.
        return (value == null || "Transparent".equalsIgnoreCase(value)) ? 0 : Integer.parseInt(value, 16);
    }

    /**
     * Every entry whose op is 1 gets a [1, format] entry ahead of it, "0.00%" when isDoubleFormat
     * is set and "0%" otherwise; with no filter or an empty array the result holds only that
     * single percentage entry.
     */
    public static ChartDataFilter constructPercentFilter(ChartDataFilter filter, boolean isDoubleFormat) {
        ChartDataFilter newFilter = null;
        JSONArray filters = filter == null ? null : filter.getFilters();
        if (filter != null && filters.length() != 0) {
            newFilter = new ChartDataFilter();
            newFilter.setFilters(filters);
            JSONArray expectedFilters = newFilter.getFilters();
            int size = expectedFilters.length();
            for (int i = 0; i < size; i++) {
                if (expectedFilters.getJSONArray(i).getFloat(0) == 1f) {
                    JSONArray percentageFilter = new JSONArray();
                    percentageFilter.add(0, 1);
                    if (isDoubleFormat)
                        percentageFilter.add(1, "0.00%");
                    else
                        percentageFilter.add(1, "0%");
                    expectedFilters.add(i, percentageFilter);
                    // Both i and size step past the added entry, which pushes the matched entry to
                    // i+1, so the loop skips it instead of matching it again.
                    i++;
                    size++;
                }
            }
            newFilter.init();
        } else {
            newFilter = new ChartDataFilter();
            if (isDoubleFormat)
                GraphUtil.addFilter(newFilter, 1, "0.00%");
            else
                GraphUtil.addFilter(newFilter, 1, "0%");
        }
        return newFilter;
    }

    /**
     * Appends an [op, filterText] pair to the array returned by filter.getFilters(); filter must
     * not be null.
     */
    public static void addFilter(ChartDataFilter filter, int op, String filterText) {
        JSONArray filters = filter.getFilters();
        JSONArray filterForMap = new JSONArray();
        filterForMap.add(0, op);
        filterForMap.add(1, filterText);
        filters.add(filterForMap);
    }
}
