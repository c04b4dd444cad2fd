/*
 * Reports whether a page break may be inserted at a section object, by asking the page logic from
 * ObjectLogicFactory.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.banded;

import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class PageBreak {

    private PageBreak() {
    }

    public static boolean CanInsert(
        JetRptSectionObject object)
    {
        return ObjectLogicFactory.getPageLogic().canInsertPageBreaker(object);
    }

}
