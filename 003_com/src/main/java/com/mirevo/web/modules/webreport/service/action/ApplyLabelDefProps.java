/*
 * Copies label settings from a DoctagDef onto matching objects of a JetRptReportSet. updateDocTag
 * walks the page element lists, and each element is looked up in the report set by instance name.
 * The second updateJetObject then sends label resources to updateLabel and all others to the
 * subclass's updateImage. updateLabel writes font, color, alignment and text properties and copies
 * the alignments to the nearest enclosing paragraph, if there is one.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.action.AbstractAction0;

import java.util.Collection;
import java.util.Iterator;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportset.JetRptReportSet;

public abstract class ApplyLabelDefProps extends AbstractAction0 {

    /**
     * Content pages are always processed, and the mask only decides the cover and back pages.
     * Every element must be a LabelDef or the cast throws ClassCastException. A null collection is
     * skipped.
     */
    void updateDocTag(DoctagDef docTag, JetRptReportSet rptset) throws WRException {
        Collection contentPages = docTag.getContentPageElements();

        if (contentPages != null) {
            Iterator it = contentPages.iterator();

            while (it.hasNext()) {
                LabelDef labelDef = (LabelDef) it.next();

                updateJetObject(labelDef, rptset);
            }
        }

        int pagePicType = docTag.getMask();

        // A mask of 3 selects both cover and back pages, 2 only cover, and 1 only back. A mask of
        // 0 or any other value leaves just the content pages.
        if (pagePicType == 2 || pagePicType == 3) {
            Collection coverPages = docTag.getCoverPageElements();

            if (coverPages != null) {
                Iterator it = coverPages.iterator();

                while (it.hasNext()) {
                    LabelDef labelDef = (LabelDef) it.next();

                    updateJetObject(labelDef, rptset);
                }
            }
        }
        if (pagePicType == 1 || pagePicType == 3) {
            Collection backPages = docTag.getBackPageElements();

            if (backPages != null) {
                Iterator it = backPages.iterator();

                while (it.hasNext()) {
                    LabelDef labelDef = (LabelDef) it.next();

                    updateJetObject(labelDef, rptset);
                }
            }
        }
    }

    /**
     * An element is skipped without error if its instance name is null, if the report set does not
     * resolve the name, or if the resolved object is not a JRObjectTemplate.
     */
    void updateJetObject(LabelDef labelDef, JetRptReportSet rptset) throws WRException {
        String instName = labelDef.getInstName();

        if (instName != null) {
            JetObject jetObj = rptset.nameToObject(instName);

            if (jetObj != null && jetObj instanceof JRObjectTemplate) {
                JRObjectTemplate obj = (JRObjectTemplate) jetObj;

                updateJetObject(labelDef, obj);
            }
        }
    }

    void updateJetObject(LabelDef labelDef, JRObjectTemplate obj) throws WRException {
        // Any resource type other than LABEL goes to updateImage, which subclasses must provide.
        if (labelDef.getResourceType() == ResourceTypes.LABEL.intType()) {
            updateLabel(labelDef, obj);
        } else {
            updateImage(labelDef, obj);
        }
    }

    void updateLabel(LabelDef labelDef, JRObjectTemplate obj) {
        FontDef fontDef = labelDef.getFontDef();

        obj.getProperty("FontFace").set(fontDef.getFontName());
        // The font size goes through TemplateKit.Point2Unit before it is set as a unit value. The
        // flags become "true" or "false", and the color becomes a decimal int string.
        obj.getProperty("FontSize").setUnitValue(String.valueOf(TemplateKit.Point2Unit(fontDef.getFontSize())));
        obj.getProperty("Bold").set(String.valueOf(fontDef.isFontBold()));
        obj.getProperty("Italic").set(String.valueOf(fontDef.isFontItalic()));
        obj.getProperty("StrikeOut").set(String.valueOf(fontDef.isFontStrikeOut()));
        obj.getProperty("Underline").set(String.valueOf(fontDef.isFontUnderLine()));
        obj.getProperty("Foreground").set(String.valueOf(fontDef.getFontColor()));

        int backColor = labelDef.getBackColor();

        // A back color of 0 is written as "Transparent". Any other value, such as 16777215, is
        // written as its decimal string.
        obj.getProperty("Background").set(backColor == 0 ? "Transparent" : String.valueOf(backColor));
        obj.getProperty("HorizontalAlignment").setObject(labelDef.getHorizontalAlignment());
        obj.getProperty("VerticalAlignment").setObject(labelDef.getVerticalAlignment());
        obj.getProperty("Text").set((String) labelDef.getSingleRealValue());

        // If the label is a part of the paragraph, apply alignment to the paragraph
        JRObjectTemplate paragraph = null;
        // Walks up from obj itself through getParent until a JetRptParagraph is found or the
        // parent is null. obj serves as the cursor, and each parent must be a JRObjectTemplate or
        // the cast throws.
        for (; obj != null; obj = (JRObjectTemplate)obj.getParent()) {
            if ((Object) obj instanceof JetRptParagraph) {
                paragraph = obj;
                break;
            }
        }
        if (paragraph != null) {
            // Only the paragraph's properties are null-checked here. The label properties above
            // are dereferenced without a check.
            if (paragraph.getProperty("HorizontalAlignment") != null) {
                paragraph.getProperty("HorizontalAlignment").setObject(labelDef.getHorizontalAlignment());
            }
            if (paragraph.getProperty("VerticalAlignment") != null) {
                paragraph.getProperty("VerticalAlignment").setObject(labelDef.getVerticalAlignment());
            }
        }
    }

    abstract void updateImage(LabelDef labelDef, JRObjectTemplate obj) throws WRException;
}
