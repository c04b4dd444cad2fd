/*
 * Replaces every tabular in the current report sheet's body with a new one built from a JSON
 * definition, and returns that definition with instance names filled in. Each cell def becomes a
 * TabularCellInfo sized against the first page panel's width and its height minus header and
 * footer panels, with fixed padding added. Only after that sizing succeeds are the old tabulars
 * removed. The new tabular is then built and inserted into the same body, and its cell names are
 * copied back onto the matching cell defs.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetUnitNumber;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.CreateTabulaActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class WCreateTabularAction extends AbstractAction0 {

    public ActionResultImpl _doAction(ActionParameter actionParam) throws WRException {
        TabularDef tbrDef = null;
        String text = actionParam.getAllParameters().getProperty("jrd_objdef");
        try {
            tbrDef = TabularDef.parse(text);
        } catch (JSONException x) {
            // A parse failure is logged and returned as an error result with code 196610, and the
            // report is left untouched because nothing has been changed yet.
            WRException e = new WRException(196610, x);
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        final AbStructuredEngine engine = getStructuredEngine();
        final WebReport wr = engine.getWebReport();
        final JetRptReport report = (JetRptReport) wr.getJetRptSet().nameToObject(wr.getCurrentReportSheet());
        final JetRptReportBody oldReportBody = report.getRptBody();
        final BasicComponentLogic objLogic = ObjectLogicFactory.getBasicComponentLogic();

        // Only the first page panel sizes the new cells. A report with no page panel, or a cell
        // alignment outside the names, fails here, before the old tabulars are removed.
        final JetRptPagePanel page = (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(report).get(0);
        final TabularInfo tabInfo = buildTabularInfo(tbrDef, computeUsableHeight(page), page.getUnitPageWidth());

        final List all = new ArrayList();
        // Tabulars nested at any depth under the body are collected, not only its direct children.
        objLogic.getAllPosterityComponentByClass(oldReportBody, JetRptTabular.class, all);

        //Remove current Tabular components in ReportBody
        for (int i = 0, isize = all.size(); i < isize; i++) {
            objLogic.remove((JetRptTabular) all.get(i));
        }

        final CreateTabulaActionBuilder addTabular = new CreateTabulaActionBuilder(tabInfo);
        final List tabulars = addTabular.build().doAction();
        // Only the first object produced by the builder is used as the new tabular.
        final JetRptTabular tabular = (JetRptTabular) tabulars.get(0);

        final JetUUniverse uu = engine.getWebReport().getCatalog();
        final InsertOtherObjectActionBuilder addObj =
                new InsertOtherObjectActionBuilder(uu, report, oldReportBody, tabular, 1, 0, 0);
        addObj.build().doAction();

        // This runs after insertion, so the names read are the ones the tabular and its cells have
        // once they are placed in the report.
        copyInstanceNames(tbrDef, tabular);

        getCurrentStatus();
        return new ActionResultImpl(tbrDef);
    }

    /**
     * Width and height are fractions scaled by the page width and usable height and truncated to
     * int. For example, width 0.5 on a page width of 8000 gives 4000, and height 0.25 of a usable
     * height of 9500 gives 2375.
     */
    private TabularCellInfo createCellInfo(TabularCellDef cellDef, int usableHeight, int pageWidth) {
        TabularCellInfo cellInfo = new TabularCellInfo(
                cellDef.getColIndex(),
                cellDef.getRowIndex(),
                cellDef.getColSpan(),
                cellDef.getRowSpan(),
                (int) (cellDef.getWidth() * pageWidth),
                (int) (cellDef.getHeight() * usableHeight));

        cellInfo.setProperty(
                "HorizontalAlignment",
                EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[cellDef.getAlignment()],
                false);

        // All four borders are set to zero width, so generated cells draw no border.
        cellInfo.setProperty("border-bottom-width", "0", false);
        cellInfo.setProperty("border-top-width", "0", false);
        cellInfo.setProperty("border-left-width", "0", false);
        cellInfo.setProperty("border-right-width", "0", false);

        return cellInfo;
    }

    /**
     * Cell padding is 0.15 inch on top and 0.05 inch on the other sides, converted once to the
     * engine's unit and kept as strings for the property table.
     */
    private static final String PADDING_TOP = Integer.toString(Unit.convertInchToUnit(0.15));
    private static final String PADDING_RIGHT = Integer.toString(Unit.convertInchToUnit(0.05));
    private static final String PADDING_BOTTOM = Integer.toString(Unit.convertInchToUnit(0.05));
    private static final String PADDING_LEFT = Integer.toString(Unit.convertInchToUnit(0.05));

    /**
     * Builds one TabularCellInfo per cell def in list order and adds the fixed padding to each. An
     * empty cell list gives a TabularInfo with no cells.
     */
    private TabularInfo buildTabularInfo(TabularDef tbrDef, int usableHeight, int pageWidth) {
        List cellDefs = tbrDef.getCells();
        List tempList = new ArrayList();
        for (int i = 0, size = cellDefs.size(); i < size; i++) {
            TabularCellInfo tci = createCellInfo((TabularCellDef) cellDefs.get(i), usableHeight, pageWidth);
            final Hashtable property = tci.getProperties();
            property.put("padding-top", PADDING_TOP);
            property.put("padding-right", PADDING_RIGHT);
            property.put("padding-bottom", PADDING_BOTTOM);
            property.put("padding-left", PADDING_LEFT);
            tempList.add(tci);
        }
        return new TabularInfo(tempList);
    }

    // Page height minus the heights of page header and footer panels
    private int computeUsableHeight(JetRptPagePanel page) {
        int usableHeight = page.getUnitPageHeight();
        final Vector all = page.getChildren();
        for (int i = 0, isize = all.size(); i < isize; i++) {
            JetRptObject object = (JetRptObject) all.get(i);
            // Only direct children of the page panel are checked. For example, a page height of
            // 11000 with a header of 1000 and a footer of 500 leaves 9500.
            if ((object instanceof JetRptPageHeaderPanel) || (all.get(i) instanceof JetRptPageFooterPanel)) {
                int height = ((JetUnitNumber) object.nameToProperty("Height")).getUnit();
                usableHeight -= height;
            }
        }
        return usableHeight;
    }

    /**
     * Each created cell is matched to the first cell def whose column and row index equal the
     * cell's startX and startY, and that def gets the cell's instance name. Defs with no matching
     * cell keep the name they had, and the tabular's own name goes onto the top-level def.
     */
    private void copyInstanceNames(TabularDef tbrDef, JetRptTabular tabular) {
        final JetRptTabularCell[] tbrCells = tabular.getTabularCells();
        final List tabularDefs = tbrDef.getCells();
        for (JetRptTabularCell tbrCell : tbrCells) {
            for (int i = 0, size = tabularDefs.size(); i < size; i++) {
                TabularCellDef tbrdef = (TabularCellDef) tabularDefs.get(i);
                if (((tbrCell.startX.intValue() == tbrdef.getColIndex())) && (tbrCell.startY.intValue() == tbrdef.getRowIndex())) {
                    tbrdef.setInstanceName(tbrCell.getInstName());
                    break;
                }
            }
        }

        tbrDef.setInstanceName(tabular.getInstName());
    }
}
