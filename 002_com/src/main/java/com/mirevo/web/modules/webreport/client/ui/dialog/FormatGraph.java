/*
 * Dialog that reads the chartType action parameter and maps it through ChartTypeInfo.getPrimType
 * to one type-specific format panel. Pie charts are further split by subtype into pie and donut
 * panels. The dialog then takes its title and help id from the chosen panel, registers the panel
 * as the UI model FormatGraph, and appends the panel's JSON data to params. A primary type with no
 * case throws a WRException.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.data.ChartTypeInfo;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public class FormatGraph extends PropertiesDialog {
    static String ID_PREFIX = "dlg_formatgraph_";

    public FormatGraph() throws WRException {
        super();
    }

    protected void initPanels() throws WRException {
        super.initPanels();

        // The parameter is converted with toString and parsed. A missing parameter throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        int chartType = Integer.parseInt(E.getActionParameter().getParameter("chartType").toString());
        int i = ChartTypeInfo.getPrimType(chartType);
        String pn = "FormatGraph";
        PropertiesPanel panel;

        // Pick the panel by the chart's primary type
        switch (i) {
            // Primary types 0 and 1 both fall through to the bar panel.
            case 0:
            case 1:
                panel = new GraphBarPanel(pn, E);
                break;
            case 2:
                panel = new GraphLinePanel(pn, E);
                break;
            case 3:
                panel = new GraphAreaPanel(pn, E);
                break;
            case 4:
                // Subtype 0 selects the pie panel, and every other subtype of type 4 selects the
                // donut panel.
                if(ChartTypeInfo.getSubType(chartType)== 0)
                    panel = new GraphPiePanel(pn, E);
                else
                    panel = new GraphDonutPanel(pn, E);
                break;
            case 6:
                panel = new GraphGaugePanel(pn, E);
                break;
            case 9:
                panel = new GraphBubblePanel(pn, E);
                break;
            case 11:
                panel = new GraphBulletPanel(pn, E);
                break;
            case 13:
                // The indicator and heat map panels get their own panel ids instead of
                // FormatGraph, but they are still registered under FormatGraph below.
                panel = new GraphIndicatorPanel("FormatIndicator", E);
                break;
            case 19:
                panel = new GraphHeatMapPanel("FormatHeatMap", E);
                break;
            // Every primary type without a case, such as 5, 7, 8 or 10, ends here, so no panel is
            // added.
            default:
                throw new WRException(524308);
        }

        // Title and help id come from the panel because each chart type has its own.
        setTitle(panel.getTitle());
        setHelpId(panel.getHelpId());

        panels.add(panel);
        addUIModels("FormatGraph", (UIModel) panels.get(0));
        params.add(((Panel) panels.get(0)).getJSONData());
    }

    /**
     * Returns whichever panel sits at index 0. It is only valid after initPanels has added one.
     */
    public Panel getPanel() {
        return (Panel) panels.get(0);
    }
}
