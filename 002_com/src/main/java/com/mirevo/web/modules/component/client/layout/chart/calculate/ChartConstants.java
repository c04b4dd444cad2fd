package com.mirevo.web.modules.component.client.layout.chart.calculate;

import com.mirevo.web.util.json.JSONObject;

public class ChartConstants {
    public static final int TYPE_MASK = 0xff;
    public static final int TYPE_BAR = 0; // 0x00
    public static final int TYPE_BENCH = 1; // 0x01
    public static final int TYPE_LINE = 2; // 0x02
    public static final int TYPE_AREA = 3; // 0x03
    public static final int TYPE_PIE = 4; // 0x04
    public static final int TYPE_RADAR = 5; // 0x05
    public static final int TYPE_GAUGE = 6; // 0x06
    public static final int TYPE_BUBBLE = 9; // 0x09
    public static final int TYPE_STOCK = 10; // 0x0a
    public static final int TYPE_BULLET = 11; // 0x0b
    public static final int TYPE_BULLSEYE = 12; // 0x0c
    public static final int TYPE_LED = 13; // 0x0d
    public static final int TYPE_ORG = 14; // 0x0e
    public static final int TYPE_SPARKLINE_BAR = 15; // 0x0f
    public static final int TYPE_SPARKLINE_LINE = 16; // 0x10
    public static final int TYPE_SPARKLINE_PIE = 17; // 0x11
    public static final int TYPE_SPARKLINE_BULLET = 18; // 0x12
    public static final int TYPE_HEATMAP = 19; // 0x13
    public static final int SUBTYPE_STACK = 0; // 0x00
    public static final int SUBTYPE_PERCENT = 256; // 0x100,per stacked
    public static final int SUBTYPE_SIDEBYSIDE = 512; // 0x200,sidebyside
    public static final int SUBTYPE_ARRAY = 768; // 0x300, array
    public static final int SUBTYPE_DAIL = 0x000; // 0x000, dial gauge
    public static final int SUBTYPE_BAR = 0x100; // 0x100, bar gauge
    public static final int SUBTYPE_BALL = 0x200; // 0x200, ball gauge
    public static final int EFFECT_MASK = 0xf000; // 0xf000
    public static final int EFFECT_2D = 0; // 0x0
    public static final int EFFECT_3D = 0x1000; // 0x1000
    public static final int SERIESTYPE_MASK = 0xff0000;
    public static final int SUBTYPE_MASK = 0x0f00; // 0xf00
    public static final int SUBTYPE_NORMAL = 0; // 0x0
    public static final int SUBTYPE_DONUT = 0x0100; // 0x100
    public static final int SERIESTYPE_1V = 0x00; // 0x0
    public static final int SERIESTYPE_2V = 0x010000; // 0x10000
    public static final int SERIESTYPE_3V = 0x020000; // 0x20000
    public static final int SERIESTYPE_4V = 0x030000; // 0x30000
    public static final int autoLabelRotationAngle = -30;
    public static final String CUSTOMIZED_TITLE = "Default";
    public static final String CHART_TITLE = "ChartTitle";
    public static final String AXIS_X_TITLE = "AxisXTitle";
    public static final String AXIS_Y_TITLE = "AxisYTitle";
    public static final String AXIS_Y2_TITLE = "AxisY2Title";
    public static final int CONDITION_FILL_TYPE_NORMAL = 0X000;
    public static final int CONDITION_FILL_TYPE_SINGLE_COLOR = 0X001;
    public static final int CONDITION_FILL_TYPE_MULTIPLE_COLOR = 0X002;
    public static final int CONDITION_FILL_TYPE_EXPRESSION = 0X004;
    public static final int CONDITION_FILL_TYPE_EXPRESSION_ON_QUERY = 0X005;
    public static final int AXIS_TYPE_Y = 0X000;
    public static final int AXIS_TYPE_Y2 = 0X001;
    public static final int VALUE_TYPE_NORMAL = 0X000;
    public static final int VALUE_TYPE_MIN = 0X001;
    public static final int VALUE_TYPE_MAX = 0X002;
    public static final int NORTH = 0x000;
    public static final int EAST = 0x001;
    public static final int SOUTH = 0x002;
    public static final int WEST = 0x003;
    public static final int NONE = 0x004;
    public static final int LEFT_TOP = 0x000;
    public static final int LEFT_CENTER = 0x001;
    public static final int LEFT_BOTTOM = 0x002;
    public static final int RIGHT_TOP = 0x003;
    public static final int RIGHT_CENTER = 0x004;
    public static final int RIGHT_BOTTOM = 0x005;
    public static final int CENTER_TOP = 0x006;
    public static final int CENTER_BOTTOM = 0x007;
    public static final int SCALE = 0;
    public static final int NUMBER = 1;
    public static final int DATATIME = 2;
    public static final int TEXT = 3;
    public static final int MAPPING = 4;
    public static final String DELIM = "\u0007";
    public static final int COORDINATE_PIE = 0;
    public static final int COORDINATE_BAR = 1;
    public static final int COORDINATE_BENCH = 2;
    public static final int COORDINATE_SCATTER = 3;
    public static final int COORDINATE_RADAR = 4;
    public static final int COORDINATE_GAUGE = 5;
    public static final int COORDINATE_BULLET = 6;
    public static final int COORDINATE_BULLSEYE = 7;
    public static final int COORDINATE_LED = 8;
    public static final int COORDINATE_ORG = 9;
    public static final int COORDINATE_SPARKLINE_BAR = 10;
    public static final int COORDINATE_SPARKLINE_LINE = 11;
    public static final int COORDINATE_SPARKLINE_PIE = 12;
    public static final int COORDINATE_SPARKLINE_BULLET = 13;

    public static final int COORDINATE_HEATMAP = 14;
    public static final int GAP_BETWEEN_COMPNENT = 3;
    public static final int LEDEND_PLACEMENT_NONE = 0;
    public static final int LEDEND_PLACEMENT_NORTH = 1;
    public static final int LEDEND_PLACEMENT_EAST = 2;
    public static final int LEDEND_PLACEMENT_SOUTH = 3;
    public static final int LEDEND_PLACEMENT_WEST = 4;
    public static final int LEDEND_PLACEMENT_L_T = 0;
    public static final int LEDEND_PLACEMENT_CENTER = 1;
    public static final int LEDEND_PLACEMENT_R_B = 2;
    public static final int STATIC_HINT_GAP = 1;
    public static final int WORDWRAPPER_GAP = 2;
    public static final int OLD_PAPER_MARGINE = 3;
    public static final int NORMAL_MINMAX = 0;
    public static final int STACKED_MINMAX = 1;
    public static final int PERCENT_MINMAX = 2;
    public static final int NORMAL_VALUE = 1;
    public static final int ABSOLUTE_VALUE = 2;
    public static final int RELY_PRIMARY_Y_AXIS = 0;
    public static final int RELY_SECONDARY_Y_AXIS = 1;
    public static final int SHOWVALUE_NORMAL = 0;
    public static final int SHOWVALUE_AVGCONSTANT = 1;
    public static final int SHOWVALUE_AVGFIELD = 2;
    public static final int LED_VALUESQLTYPE_NUMBER = 0;
    public static final int LED_VALUESQLTYPE_BOOLEAN = 1;
    public static final int LED_VALUESQLTYPE_STRING = 2;
    public static final int HEADMAP_COLOR_BY_NORMAL = 0;
    public static final int HEADMAP_COLOR_BY_LOG = 1;
    public static final int HEADMAP_COLOR_BY_LN = 2;
    public static final int HEADMAP_SIZE_BY_NORMAL = 0;
    public static final int HEADMAP_SIZE_BY_LOG = 1;
    public static final int HEADMAP_SIZE_BY_LN = 2;
    public static final int HEADMAP_SHOW_FIELD_TYPE_AUTO = 0;
    public static final int HEADMAP_SHOW_FIELD_TYPE_CUSTMIZE = 1;

    public static int getEffect(int type) {
        return type & ChartConstants.EFFECT_MASK;
    }

    public static int getPrimType(int type) {
        int rv = type & ChartConstants.TYPE_MASK;
        switch (rv) {
            case ChartConstants.TYPE_SPARKLINE_BAR:
                return ChartConstants.TYPE_BAR;
            case ChartConstants.TYPE_SPARKLINE_LINE:
                return ChartConstants.TYPE_LINE;
            case ChartConstants.TYPE_SPARKLINE_PIE:
                return ChartConstants.TYPE_PIE;
            case ChartConstants.TYPE_SPARKLINE_BULLET:
                return ChartConstants.TYPE_BULLET;
            default:
                return rv;
        }
    }

    public static int getSeriesType(int type) {
        return type & ChartConstants.SERIESTYPE_MASK;
    }

    public static int getSubType(int type) {
        return type & ChartConstants.SUBTYPE_MASK;
    }

    public static boolean isSparkLineChart(int chartType) {
        boolean retVal = false;
        int primType = chartType & ChartConstants.TYPE_MASK;
        if (primType == ChartConstants.TYPE_SPARKLINE_BAR
                || primType == ChartConstants.TYPE_SPARKLINE_LINE
                || primType == ChartConstants.TYPE_SPARKLINE_PIE
                || primType == ChartConstants.TYPE_SPARKLINE_BULLET) {
            retVal = true;
        }
        return retVal;
    }

    public static int getRealPrimType(int chartTypeByInt) {
        return chartTypeByInt & TYPE_MASK;
    }

    public static int mapTypeFromStrToInt(String typeStr) {
        return (Integer) CHART_TYPE_ENUMERATIONS.get(typeStr);
    }

    public static final int[][] BUILTINTYPES = new int[][]
            {
                    // bar
                    {ChartConstants.SUBTYPE_SIDEBYSIDE | ChartConstants.TYPE_BAR
                            , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_BAR
                            , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_BAR} // bar
                    // bench
                    , {ChartConstants.SUBTYPE_SIDEBYSIDE | ChartConstants.TYPE_BENCH
                    , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_BENCH
                    , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_BENCH}
                    // Line
                    , {ChartConstants.SUBTYPE_ARRAY | ChartConstants.TYPE_LINE
                    , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_LINE
                    , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_LINE}
                    // Area
                    , {ChartConstants.SUBTYPE_ARRAY | ChartConstants.TYPE_AREA
                    , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_AREA
                    , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_AREA}
                    // Pie
                    , {ChartConstants.SUBTYPE_NORMAL | ChartConstants.TYPE_PIE
                    , ChartConstants.SUBTYPE_NORMAL | ChartConstants.EFFECT_3D | ChartConstants.TYPE_PIE
                    , ChartConstants.SUBTYPE_DONUT | ChartConstants.TYPE_PIE
                    , ChartConstants.SUBTYPE_DONUT | ChartConstants.EFFECT_3D | ChartConstants.TYPE_PIE}
                    // Radar
                    , {ChartConstants.TYPE_RADAR}
                    // Gauge
                    , {ChartConstants.SUBTYPE_DAIL | ChartConstants.TYPE_GAUGE
                    , ChartConstants.SUBTYPE_BAR | ChartConstants.TYPE_GAUGE
                    , ChartConstants.SUBTYPE_BALL | ChartConstants.TYPE_GAUGE}
                    // Bullet
                    , {ChartConstants.TYPE_BULLET}
                    // pieBubble
                    , {ChartConstants.SERIESTYPE_3V | ChartConstants.TYPE_BUBBLE}
                    // LED
                    , {ChartConstants.TYPE_LED}
                    // bullseye
                    , {ChartConstants.TYPE_BULLSEYE}
                    // ORG
                    , {ChartConstants.TYPE_ORG}
                    // SPARKLINE_BAR
                    , {ChartConstants.SUBTYPE_SIDEBYSIDE | ChartConstants.TYPE_SPARKLINE_BAR
                    , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_SPARKLINE_BAR
                    , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_SPARKLINE_BAR}
                    // SPARKLINE_LINE
                    , {ChartConstants.SUBTYPE_ARRAY | ChartConstants.TYPE_SPARKLINE_LINE
                    , ChartConstants.SUBTYPE_STACK | ChartConstants.TYPE_SPARKLINE_LINE
                    , ChartConstants.SUBTYPE_PERCENT | ChartConstants.TYPE_SPARKLINE_LINE}
                    // SPARKLINE_PIE
                    , {ChartConstants.SUBTYPE_NORMAL | ChartConstants.TYPE_SPARKLINE_PIE
                    , ChartConstants.SUBTYPE_NORMAL | ChartConstants.EFFECT_3D | ChartConstants.TYPE_SPARKLINE_PIE
                    , ChartConstants.SUBTYPE_DONUT | ChartConstants.TYPE_SPARKLINE_PIE
                    , ChartConstants.SUBTYPE_DONUT | ChartConstants.EFFECT_3D | ChartConstants.TYPE_SPARKLINE_PIE}
                    // SPARKLINE_BULLET
                    , {ChartConstants.TYPE_SPARKLINE_BULLET}
                    // Heat Map
                    , {ChartConstants.TYPE_HEATMAP}
            };

    public static final JSONObject CHART_TYPE_ENUMERATIONS;

    static {
        CHART_TYPE_ENUMERATIONS = new JSONObject();
        CHART_TYPE_ENUMERATIONS.put("Clustered Bar 2-D", new Integer(BUILTINTYPES[0][0]));
        CHART_TYPE_ENUMERATIONS.put("Stacked Bar 2-D", new Integer(BUILTINTYPES[0][1]));
        CHART_TYPE_ENUMERATIONS.put("100% Stacked Bar 2-D", new Integer(BUILTINTYPES[0][2]));
        CHART_TYPE_ENUMERATIONS.put("Clustered Bench 2-D", new Integer(BUILTINTYPES[1][0]));
        CHART_TYPE_ENUMERATIONS.put("Stacked Bench 2-D", new Integer(BUILTINTYPES[1][1]));
        CHART_TYPE_ENUMERATIONS.put("100% Stacked Bench 2-D", new Integer(BUILTINTYPES[1][2]));
        CHART_TYPE_ENUMERATIONS.put("Line 2-D", new Integer(BUILTINTYPES[2][0]));
        CHART_TYPE_ENUMERATIONS.put("Stacked Line 2-D", new Integer(BUILTINTYPES[2][1]));
        CHART_TYPE_ENUMERATIONS.put("100% Stacked Line 2-D", new Integer(BUILTINTYPES[2][2]));
        CHART_TYPE_ENUMERATIONS.put("Area 2-D", new Integer(BUILTINTYPES[3][0]));
        CHART_TYPE_ENUMERATIONS.put("Stacked Area 2-D", new Integer(BUILTINTYPES[3][1]));
        CHART_TYPE_ENUMERATIONS.put("100% Stacked Area 2-D", new Integer(BUILTINTYPES[3][2]));
        CHART_TYPE_ENUMERATIONS.put("Clustered Pie", new Integer(BUILTINTYPES[4][0]));
        CHART_TYPE_ENUMERATIONS.put("Clustered Donut", new Integer(BUILTINTYPES[4][2]));
        CHART_TYPE_ENUMERATIONS.put("Gauge Dial 2-D", new Integer(BUILTINTYPES[6][0]));
        CHART_TYPE_ENUMERATIONS.put("Gauge Bar 2-D", new Integer(BUILTINTYPES[6][1]));
        CHART_TYPE_ENUMERATIONS.put("Gauge Bubble 2-D", new Integer(BUILTINTYPES[6][2]));
        CHART_TYPE_ENUMERATIONS.put("Bullet 2-D", new Integer(BUILTINTYPES[7][0]));
        CHART_TYPE_ENUMERATIONS.put("Bubble 2-D", new Integer(BUILTINTYPES[8][0]));
        CHART_TYPE_ENUMERATIONS.put("Indicator 2-D", new Integer(BUILTINTYPES[9][0]));
        CHART_TYPE_ENUMERATIONS.put("ORG 2-D", new Integer(BUILTINTYPES[11][0]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Clustered Bar 2-D", new Integer(BUILTINTYPES[12][0]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Stacked Bar 2-D", new Integer(BUILTINTYPES[12][1]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-100% Stacked Bar 2-D", new Integer(BUILTINTYPES[12][2]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Line 2-D", new Integer(BUILTINTYPES[13][0]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Stacked Line 2-D", new Integer(BUILTINTYPES[13][1]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-100% Stacked Line 2-D", new Integer(BUILTINTYPES[13][2]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Clustered Pie", new Integer(BUILTINTYPES[14][0]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Clustered Donut", new Integer(BUILTINTYPES[14][2]));
        CHART_TYPE_ENUMERATIONS.put("Sparkline-Bullet 2-D", new Integer(BUILTINTYPES[15][0]));

        CHART_TYPE_ENUMERATIONS.put("HeatMap 2-D", new Integer(BUILTINTYPES[16][0]));
    }

    public static final JSONObject VALUELABEL_POSITION_ENUMERATIONS;

    static {
        VALUELABEL_POSITION_ENUMERATIONS = new JSONObject();
        VALUELABEL_POSITION_ENUMERATIONS.put("None", new Integer(0x00));//0x00
        VALUELABEL_POSITION_ENUMERATIONS.put("All_AutoFit", new Integer(-1));

        VALUELABEL_POSITION_ENUMERATIONS.put("Bar_OutSideTop", new Integer(0x10));//0x10
        VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideTop", new Integer(0x11));//0x11
        VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideCenter", new Integer(0x12));//0x12
        VALUELABEL_POSITION_ENUMERATIONS.put("Bar_InSideBottom", new Integer(0x13));//0x13

        VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopCenter", new Integer(0x20));//0x20
        VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopLeft", new Integer(0x21));//0x21
        VALUELABEL_POSITION_ENUMERATIONS.put("Line_TopRight", new Integer(0x22));//0x22
        VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomLeft", new Integer(0x23));//0x23
        VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomCenter", new Integer(0x24));//0x24
        VALUELABEL_POSITION_ENUMERATIONS.put("Line_BottomRight", new Integer(0x25));//0x25

        VALUELABEL_POSITION_ENUMERATIONS.put("Pie_Sticker", new Integer(0x30));//0x30
        VALUELABEL_POSITION_ENUMERATIONS.put("Pie_SlimLeg", new Integer(0x31));//0x31
        VALUELABEL_POSITION_ENUMERATIONS.put("Pie_BestFit", new Integer(0x32));//0x32
        VALUELABEL_POSITION_ENUMERATIONS.put("Pie_OnSlices", new Integer(0x33));//0x33
    }

    public static final JSONObject LEGEND_PLACEMENT_ENUMERATIONS;

    static {
        LEGEND_PLACEMENT_ENUMERATIONS = new JSONObject();
        LEGEND_PLACEMENT_ENUMERATIONS.put("Auto", new Integer(0X00));
        LEGEND_PLACEMENT_ENUMERATIONS.put("Top", new Integer(0X01));
        LEGEND_PLACEMENT_ENUMERATIONS.put("Right", new Integer(0X02));
        LEGEND_PLACEMENT_ENUMERATIONS.put("Bottom", new Integer(0X03));
        LEGEND_PLACEMENT_ENUMERATIONS.put("Left", new Integer(0X04));
    }

    public static final JSONObject LEGEND_SUBPLACEMENT_ENUMERATIONS;

    static {
        LEGEND_SUBPLACEMENT_ENUMERATIONS = new JSONObject();
        LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Left_Top", new Integer(ChartConstants.LEDEND_PLACEMENT_L_T));
        LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Center", new Integer(ChartConstants.LEDEND_PLACEMENT_CENTER));
        LEGEND_SUBPLACEMENT_ENUMERATIONS.put("Right_Bottom", new Integer(ChartConstants.LEDEND_PLACEMENT_R_B));
    }

    public static final JSONObject GRAPH_POSITION_ENUMERATIONS;

    static {
        GRAPH_POSITION_ENUMERATIONS = new JSONObject();
        GRAPH_POSITION_ENUMERATIONS.put("FitSize", new Integer(0X000));
        GRAPH_POSITION_ENUMERATIONS.put("Center", new Integer(0X001));
    }

    public static final JSONObject AXIS_TICKMARKTYPE_ENUMERATIONS;

    static {
        AXIS_TICKMARKTYPE_ENUMERATIONS = new JSONObject();
        AXIS_TICKMARKTYPE_ENUMERATIONS.put("None", new Integer(0x00));
        AXIS_TICKMARKTYPE_ENUMERATIONS.put("Outside", new Integer(0x01));
        AXIS_TICKMARKTYPE_ENUMERATIONS.put("Inside", new Integer(0x02));
        AXIS_TICKMARKTYPE_ENUMERATIONS.put("Cross", new Integer(0x03));
    }

    public static final JSONObject AXIS_LABELPOSITION_ENUMERATIONS;

    static {
        AXIS_LABELPOSITION_ENUMERATIONS = new JSONObject();
        AXIS_LABELPOSITION_ENUMERATIONS.put("outside", new Integer(0x00));
        AXIS_LABELPOSITION_ENUMERATIONS.put("inside", new Integer(0x01));
    }

    public static final JSONObject AXIS_PLACEMENT_ENUMERATIONS;

    static {
        AXIS_PLACEMENT_ENUMERATIONS = new JSONObject();
        AXIS_PLACEMENT_ENUMERATIONS.put("Origin", new Integer(0x00));
        AXIS_PLACEMENT_ENUMERATIONS.put("Bottom", new Integer(0x01));
    }

    public static final JSONObject ALIGNMENT_TEXT_POSITION_ENUMERATIONS;

    static {
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS = new JSONObject();
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("LeftTop", new Integer(0X000));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("LeftCenter", new Integer(0X001));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("LeftBottom", new Integer(0X002));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("CenterTop", new Integer(0X003));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("CenterCenter", new Integer(0X004));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("CenterBottom", new Integer(0X005));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("RightTop", new Integer(0X006));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("RightCenter", new Integer(0X007));
        ALIGNMENT_TEXT_POSITION_ENUMERATIONS.put("RightBottom", new Integer(0X008));
    }

    public static final JSONObject ALIGNMENT_ICON_POSITION_ENUMERATIONS;

    static {
        ALIGNMENT_ICON_POSITION_ENUMERATIONS = new JSONObject();
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Left-Top", new Integer(0X000));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Left-Center", new Integer(0X001));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Left-Bottom", new Integer(0X002));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Right-Top", new Integer(0X003));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Right-Center", new Integer(0X004));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Right-Bottom", new Integer(0X005));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Center-Top", new Integer(0X006));
        ALIGNMENT_ICON_POSITION_ENUMERATIONS.put("Center-Bottom", new Integer(0X007));
    }

    public static final JSONObject BACKGROUND_BORDERSTYLE_ENUMERATIONS;

    static {
        BACKGROUND_BORDERSTYLE_ENUMERATIONS = new JSONObject();
        BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("None", new Integer(0X000));
        BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Raised", new Integer(0X001));
        BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Recess", new Integer(0X002));
        BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Shadow", new Integer(0X003));
        BACKGROUND_BORDERSTYLE_ENUMERATIONS.put("Solid", new Integer(0X004));
    }

    public static final JSONObject PEN_STYLE_ENUMERATIONS;

    static {
        PEN_STYLE_ENUMERATIONS = new JSONObject();
        PEN_STYLE_ENUMERATIONS.put("Solid Line", new Integer(0X000));
        PEN_STYLE_ENUMERATIONS.put("Dotted", new Integer(0X001));
        PEN_STYLE_ENUMERATIONS.put("Dashed", new Integer(0X002));
        PEN_STYLE_ENUMERATIONS.put("Long Dashed", new Integer(0X003));
        PEN_STYLE_ENUMERATIONS.put("Dash-Dotted", new Integer(0X004));
        PEN_STYLE_ENUMERATIONS.put("2Dots,3Dashes", new Integer(0X005));
        PEN_STYLE_ENUMERATIONS.put("Fine Dotted", new Integer(0X006));
        PEN_STYLE_ENUMERATIONS.put("Line Dots", new Integer(0X007));
        PEN_STYLE_ENUMERATIONS.put("2Dots,2Dashes", new Integer(0X008));
        PEN_STYLE_ENUMERATIONS.put("Invisible", new Integer(0X009));
    }

    public static final JSONObject TEXT_STYLE_ENUMERATIONS;

    static {
        TEXT_STYLE_ENUMERATIONS = new JSONObject();
        TEXT_STYLE_ENUMERATIONS.put("Plain", new Integer(0X000));
        TEXT_STYLE_ENUMERATIONS.put("Bold", new Integer(0X001));
        TEXT_STYLE_ENUMERATIONS.put("Italic", new Integer(0X002));
        TEXT_STYLE_ENUMERATIONS.put("Bold Italic", new Integer(0X003));
    }

    public static final JSONObject LEGEND_FILTERSOURCE_ENUMERATIONS;

    static {
        LEGEND_FILTERSOURCE_ENUMERATIONS = new JSONObject();
        LEGEND_FILTERSOURCE_ENUMERATIONS.put("AxisDataFilter", new Integer(0X000));
        LEGEND_FILTERSOURCE_ENUMERATIONS.put("LegendDataFilter", new Integer(0X001));
    }

    public static final JSONObject TEXT_UNDERLINE_ENUMERATIONS;

    static {
        TEXT_UNDERLINE_ENUMERATIONS = new JSONObject();
        TEXT_UNDERLINE_ENUMERATIONS.put("None", new Integer(0X000));
        TEXT_UNDERLINE_ENUMERATIONS.put("Single", new Integer(0X001));
        TEXT_UNDERLINE_ENUMERATIONS.put("Single Lower", new Integer(0X002));
        TEXT_UNDERLINE_ENUMERATIONS.put("Bold Line", new Integer(0X003));
        TEXT_UNDERLINE_ENUMERATIONS.put("Bold Lower", new Integer(0X004));
        TEXT_UNDERLINE_ENUMERATIONS.put("Double Lines", new Integer(0X005));
        TEXT_UNDERLINE_ENUMERATIONS.put("Bold Double", new Integer(0X006));
        TEXT_UNDERLINE_ENUMERATIONS.put("Patterned Line", new Integer(0X007));
        TEXT_UNDERLINE_ENUMERATIONS.put("Bold Patterned", new Integer(0X008));
    }

    public static final JSONObject VALUELABEL_TYPE_ENUMERATIONS;

    static {
        VALUELABEL_TYPE_ENUMERATIONS = new JSONObject();
        VALUELABEL_TYPE_ENUMERATIONS.put("Value", new Integer(0X000));
        VALUELABEL_TYPE_ENUMERATIONS.put("CategoryName", new Integer(0X001));
        VALUELABEL_TYPE_ENUMERATIONS.put("Percent", new Integer(0X002));
        VALUELABEL_TYPE_ENUMERATIONS.put("ValuePercent", new Integer(0X003));
    }

    public static final JSONObject THRESHOLDLINE_STYLE_ENUMERATIONS;

    static {
        THRESHOLDLINE_STYLE_ENUMERATIONS = new JSONObject();
        THRESHOLDLINE_STYLE_ENUMERATIONS.put("Style1", new Integer(0X000));
        THRESHOLDLINE_STYLE_ENUMERATIONS.put("Style2", new Integer(0X001));
    }

    public static final JSONObject ICON_STYLE;

    static {
        ICON_STYLE = new JSONObject();
        ICON_STYLE.put("Rectangle", new Integer(0));
        ICON_STYLE.put("Diamond", new Integer(1));
        ICON_STYLE.put("TriangleUp", new Integer(2));
        ICON_STYLE.put("TriangleDown", new Integer(3));
        ICON_STYLE.put("TriangleLeft", new Integer(4));
        ICON_STYLE.put("TriangleRight", new Integer(5));
        ICON_STYLE.put("Circle", new Integer(6));
        ICON_STYLE.put("Cross1", new Integer(7));
        ICON_STYLE.put("Cross2", new Integer(8));
        ICON_STYLE.put("Star1", new Integer(10));
        ICON_STYLE.put("Star2", new Integer(11));
    }

    public static final JSONObject LINE_STYLE;

    static {
        LINE_STYLE = new JSONObject();
        LINE_STYLE.put("solid Line", "");
        LINE_STYLE.put("dotted", ". ");
        LINE_STYLE.put("dotLine", ". ");
        LINE_STYLE.put("dashed", "- ");
        LINE_STYLE.put("dashLine", "- ");
        LINE_STYLE.put("long dashed", "--");
        LINE_STYLE.put("dash-dotted", "-");
        LINE_STYLE.put("dashdotLine", "-");
        LINE_STYLE.put("2dots,3dashes", "-..");
        LINE_STYLE.put("fine dotted", "-..");
        LINE_STYLE.put("line dots", "--.");
        LINE_STYLE.put("2dots,2dashes", "--..");
    }

    public static final String[] DEFAULTCOLORS = new String[]{"c0xe7784d000", "c0x79a2c9000", "c0xc0be7e000",
            "c0x8e79b4000", "c0x784f3c000", "c0x77cad3000"
            , "c0xce6b8f000", "c0x3f84c7000", "c0xad8642000", "c0x5db77a000", "c0x807583000", "c0x8747b2000"
            , "c0x4851a8000", "c0x5e846d000"
            , "c0xa32f59000", "c0xa1483f000"
    };
    public static final int COLORLENGTH = DEFAULTCOLORS.length;

}
