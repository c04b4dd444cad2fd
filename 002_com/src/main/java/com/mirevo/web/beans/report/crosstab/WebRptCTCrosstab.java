package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.Context;
import com.mirevo.web.beans.report.ITemplate;
import com.mirevo.web.beans.report.TemplatePoolHolder;
import com.mirevo.web.beans.report.WebRptBox;
import com.mirevo.web.beans.report.WebRptField;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebRptCTCrosstab extends WebRptBox implements TemplatePoolHolder {
	protected static final List UPNS = Tools.unmodifiableList(new String[] {
			"AlternativeLineColorDirection",
			"AlternativeLineColorPatternList", "BoundaryValue", "CDNUsed",
			"CDNWidth", "CDNHeight", "ColumnTotalOnLeft",
			"EnableAlternativeLineColor","Hasborder", "HorizontalGap", "isOutSideAggTitle",
			"isTableStyle", "repeatAgg", "RepeatRowHeader", "RowTotalOnTop","StyleFile",
			"SuppressColumnHeader", "SuppressEmpty", "SuppressRowHeader",
			"VerticalGap", "VerticalLayout" }, WebRptBox.UPNS);

	public int AlternativeLineColorDirection;
	public ArrayList AlternativeLineColorPatternList;
	public boolean AvoidOrphanHeader;
	public int BoundaryValue;
	public boolean Cache;
	public boolean canExpandData;
	public boolean CDNUsed;
	public int CDNWidth;
	public int CDNHeight;
	public boolean ColumnTotalOnLeft; 
	public boolean EnableAlternativeLineColor;
	public int currentColBlockIndex;  
	public int currentRowBlockIndex;  
	public int itemsPerColBlock;    
	public int itemsPerRowBlock;
	public boolean Hasborder;
	public int HorizontalGap;
	public boolean isOutSideAggTitle;
	public boolean isTableStyle;
	public boolean repeatAgg;
	public boolean RepeatRowHeader;
	public boolean RowTotalOnTop;
	public String StyleFile;
	public boolean StyleInherit;
	public String Summary;
	public boolean SuppressColumnHeader;
	public boolean SuppressEmpty;
	public boolean SuppressRowHeader;
	public int VerticalGap;
	public boolean VerticalLayout; 
	public int aggColSpan;
	public int aggRowSpan;

	public ArrayList rptHdDBFields;
	public ArrayList rptHdDBTitleFields;
	public ArrayList rptHdLabelFields;
	public ArrayList rptHdTextFields;
	
	// rptHdTextFields = rptRowHdTextFields + rptColHdTextFields
	public ArrayList rptAggFields;
	public ArrayList rptCTAggInfos;

	public ArrayList rptRowHdDBFields;
	public ArrayList rptColHdDBFields;
	public ArrayList rptRowHdTextFields;
	public ArrayList rptColHdTextFields;
	public ArrayList rptRowHdTitleFields;
	public ArrayList rptColHdTitleFields;

	public HashMap aggMap;
	public boolean isContainWordwrapOrAutofit;

	public Iterator getUsedPropertyNames() {
		return UPNS.iterator();
	}
	private Map templates = new HashMap();

	public ITemplate getTemplate(String name) {
		return (ITemplate) templates.get(name);
	}
	
	public void putTemplate(String name, ITemplate t) {
		templates.put(name, t);
	}

	public Map getTPool(){
		return this.templates;
	}
	
	public void setTPool(Map map){
		this.templates = map;
	}
	public void initProperties() {
		super.initProperties();

		int resolution = Context.getClientResolution();

		AlternativeLineColorDirection = RenderUtil.getIntProperty(this,
				"AlternativeLineColorDirection");
		AlternativeLineColorPatternList = parseAlternativeLineColorPatterns(RenderUtil
				.getStringProperty(this, "AlternativeLineColorPatternList"));
		AvoidOrphanHeader = RenderUtil.getBoolProperty(this, "AvoidOrphanHeader");
		BoundaryValue = RenderUtil.getIntProperty(this, "BoundaryValue");
		Cache = RenderUtil.getBoolProperty(this, "Cache");
		canExpandData = RenderUtil.getBoolProperty(this, "canExpandData");
		CDNUsed = RenderUtil.getBoolProperty(this, "CDNUsed");
		CDNWidth = RenderUtil.getIntProperty(this, "CDNWidth");
		CDNHeight = RenderUtil.getIntProperty(this, "CDNHeight");
		ColumnTotalOnLeft = RenderUtil.getBoolProperty(this, "ColumnTotalOnLeft");
		EnableAlternativeLineColor = RenderUtil.getBoolProperty(this, "EnableAlternativeLineColor");

		currentColBlockIndex = RenderUtil.getIntProperty(this, "currentColBlockIndex");
		currentRowBlockIndex = RenderUtil.getIntProperty(this, "currentRowBlockIndex");
		itemsPerColBlock = RenderUtil.getIntProperty(this, "itemsPerColBlock");
		itemsPerRowBlock = RenderUtil.getIntProperty(this, "itemsPerRowBlock");

		Hasborder = RenderUtil.getBoolProperty(this, "Hasborder");
		HorizontalGap = RenderUtil.getIntProperty(this, "HorizontalGap");
		HorizontalGap = Unit.convertUnitToPixel(HorizontalGap,resolution);
		isOutSideAggTitle = RenderUtil.getBoolProperty(this, "isOutSideAggTitle");
		isTableStyle = RenderUtil.getBoolProperty(this, "isTableStyle");
		repeatAgg = RenderUtil.getBoolProperty(this, "repeatAgg");
		RepeatRowHeader = RenderUtil.getBoolProperty(this, "RepeatRowHeader");
		RowTotalOnTop = RenderUtil.getBoolProperty(this, "RowTotalOnTop");
		StyleFile = RenderUtil.getStringProperty(this, "StyleFile");
		StyleInherit = RenderUtil.getBoolProperty(this, "StyleInherit");
		Summary = RenderUtil.getStringProperty(this, "Summary");
		SuppressColumnHeader = RenderUtil.getBoolProperty(this, "SuppressColumnHeader");
		SuppressEmpty = RenderUtil.getBoolProperty(this, "SuppressEmpty");
		SuppressRowHeader = RenderUtil.getBoolProperty(this, "SuppressRowHeader");
		VerticalGap = RenderUtil.getIntProperty(this, "VerticalGap");
		VerticalGap = Unit.convertUnitToPixel(VerticalGap,resolution);
		VerticalLayout = RenderUtil.getBoolProperty(this, "VerticalLayout");
		
	}

	private void clearCachedFields() {
		rptHdDBFields = null;
		rptHdDBTitleFields = null;
		rptHdLabelFields = null;
		rptHdTextFields = null;
		rptAggFields = null;
		rptCTAggInfos = null;
		rptRowHdDBFields = null;
		rptColHdDBFields = null;
		rptRowHdTextFields = null;
		rptColHdTextFields = null;
		rptRowHdTitleFields = null;
		rptColHdTitleFields = null;

		aggMap = null;
	}

	public void customChildren() {
		super.customChildren();

		clearCachedFields();

		List children = getChildren();
		if (children == null || children.isEmpty())
			return;

		for (Iterator it = children.iterator(); it.hasNext();) {
			WebTemplate t = (WebTemplate) it.next();
			if (t instanceof WebRptCTHdDBField) {
				if (rptHdDBFields == null)
					rptHdDBFields = new ArrayList();
				WebRptCTHdDBField f = (WebRptCTHdDBField) t;
				rptHdDBFields.add(f);
				if (f.IsXHeader) {
					if (rptColHdDBFields == null)
						rptColHdDBFields = new ArrayList();
					rptColHdDBFields.add(f);
				} else {
					if (rptRowHdDBFields == null)
						rptRowHdDBFields = new ArrayList();
					rptRowHdDBFields.add(f);
				}
			} else if (t instanceof WebRptCTHdDBTitleField) {
				if (rptHdDBTitleFields == null)
					rptHdDBTitleFields = new ArrayList();
				WebRptCTHdDBTitleField f = (WebRptCTHdDBTitleField) t;
				rptHdDBTitleFields.add(f);
				if (f.IsXHeader) {
					if (rptColHdTitleFields == null)
						rptColHdTitleFields = new ArrayList();
					rptColHdTitleFields.add(f);
				} else {
					if (rptRowHdTitleFields == null)
						rptRowHdTitleFields = new ArrayList();
					rptRowHdTitleFields.add(f);
				}
			} else if (t instanceof WebRptCTHdLabelField) {
				if (rptHdLabelFields == null)
					rptHdLabelFields = new ArrayList();
				WebRptCTHdLabelField f = (WebRptCTHdLabelField) t;
				rptHdLabelFields.add(f);
			} else if (t instanceof WebRptCTHdTextField) {
				if (rptHdTextFields == null)
					rptHdTextFields = new ArrayList();
				WebRptCTHdTextField f = (WebRptCTHdTextField) t;
				rptHdTextFields.add(f);
				if (f.IsXHeader) {
					if (rptColHdTextFields == null)
						rptColHdTextFields = new ArrayList();
					rptColHdTextFields.add(f);
				} else {
					if (rptRowHdTextFields == null)
						rptRowHdTextFields = new ArrayList();
					rptRowHdTextFields.add(f);
				}
			} else if (t instanceof WebRptCTAggField) {
				if (rptAggFields == null)
					rptAggFields = new ArrayList();
				WebRptCTAggField f = (WebRptCTAggField) t;
				rptAggFields.add(f);
			}
			else if (t instanceof WebRptCTAggInfo) {
				if (rptCTAggInfos == null)
					rptCTAggInfos = new ArrayList();
				WebRptCTAggInfo c = (WebRptCTAggInfo) t;
				rptCTAggInfos.add(c);
			}
		}// for

		TextFieldComparator comparator = new TextFieldComparator();
		
		if (rptColHdTitleFields != null)
			Collections.sort(rptColHdTitleFields, comparator);
		if (rptRowHdTitleFields != null)
			Collections.sort(rptRowHdTitleFields, comparator);
		if (rptColHdTextFields != null)
			Collections.sort(rptColHdTextFields, comparator);
		if (rptRowHdTextFields != null)
			Collections.sort(rptRowHdTextFields, comparator);

		DBFieldComparator comparator1 = new DBFieldComparator();
		
		if (rptColHdDBFields != null)
			Collections.sort(rptColHdDBFields, comparator1);
		if (rptRowHdDBFields != null)
			Collections.sort(rptRowHdDBFields, comparator1);

		aggMap = new HashMap();
		if (rptAggFields != null)
		for (Iterator it = rptAggFields.iterator(); it.hasNext();) {
			WebRptCTAggField f = (WebRptCTAggField) it.next();
			WebRptCTAggInfo ai = null;
			if (rptCTAggInfos != null)
			for (Iterator iter = rptCTAggInfos.iterator(); iter.hasNext();) {
				WebRptCTAggInfo c = (WebRptCTAggInfo) iter.next();
				if (c.getIndex() == f.getIndex()) {
					ai = c;
					break;
				}
			}
			WebRptCTHdLabelField lf = null;
			if (rptHdLabelFields != null) {
				for (Iterator iter = rptHdLabelFields.iterator(); iter
						.hasNext();) {
					WebRptCTHdLabelField ctf = (WebRptCTHdLabelField) iter
							.next();
					if (ctf.getIndex() == f.getIndex())
						if (VerticalLayout) {
							if (ctf.getDepth() == f.getYDepth()) {
								lf = ctf;
								break;
							}
						} else {
							if (ctf.getDepth() == f.getXDepth()) {
								lf = ctf;
								break;
							}
						}
				}
			}
			aggMap.put(String.valueOf(f.getXDepth()) + "_"
					+ String.valueOf(f.getYDepth()) + "_"
					+ String.valueOf(f.getIndex()), new AggEntity(f, ai, lf));
		}
		int n = rptCTAggInfos == null ? 0 : rptCTAggInfos.size();
		int b = BoundaryValue;
		if (VerticalLayout) {
			if (b > 0) {
				aggColSpan = (int) Math.ceil((float) n / b);
				aggRowSpan = Math.min(b, n);
			} else {
				aggColSpan = 1;
				aggRowSpan = n;
			}
		} else {
			if (b > 0) {
				aggColSpan = Math.min(b, n);
				aggRowSpan = (int) Math.ceil((float) n / b);
			} else {
				aggColSpan = n;
				aggRowSpan = 1;
			}
		}
		isContainWordwrapOrAutofit=isContainWordwrapOrAutofit();
		this.put("isContainWordwrapOrAutofit", isContainWordwrapOrAutofit);
	}

	public boolean isContainWordwrapOrAutofit(){
		boolean isContainWordwrapOrAutofit = false;
     
		List children = this.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof WebRptField) {
				WebRptField rptField = (WebRptField) child;
				if (rptField.isAutoFit()
						|| rptField.isWordWrap()) {
					isContainWordwrapOrAutofit = true;
					return isContainWordwrapOrAutofit;
				}
			}
		}
		return isContainWordwrapOrAutofit;
	}

	// return int[] dimensions = new int[] { width(aggMatrix_width), height(
	// aggMatrix_height) };
	public int[] getAggTitleCellTemplateSize() {
		int[] rHs = new int[aggRowSpan];
		int[] cWs = new int[aggColSpan];

		List list = new ArrayList();
		for (int i = 0; i < rptHdLabelFields.size(); i++) {
			WebRptCTHdLabelField lf = (WebRptCTHdLabelField) rptHdLabelFields
					.get(i);
			if (lf.Depth == 0)
				list.add(lf);
		}

		for (int i = 0; i < list.size(); i++) {
			WebRptCTHdLabelField lf = (WebRptCTHdLabelField) list
					.get(i);
			int k, p;
			if (VerticalLayout) {
				k = i % aggRowSpan;
				p = i / aggRowSpan;
			} else {
				k = i / aggColSpan;
				p = i % aggColSpan;
			}
			rHs[k] = Math.max(rHs[k], lf.getHeight());
			cWs[p] = Math.max(cWs[p], lf.getWidth());
		}

		int[] dimensions = new int[] { 0, 0 };
		for (int i =0;i<cWs.length;i++){
			dimensions[0] += cWs[i];
		}
		
		for (int i=0;i<rHs.length;i++)
			dimensions[1] += rHs[i];
		return dimensions;
	}

	public int getColHeaderTemplateHeight() {
		int colheight = 0;
		if (null != this.rptColHdDBFields && this.rptColHdDBFields.size() > 0) {
			for (int i = 0; i < this.rptColHdDBFields.size(); i++) {
				colheight += ((WebRptCTHdDBField) this.rptColHdDBFields.get(i))
						.getHeight();
			}
		} else {
			colheight += ((WebRptCTHdTextField) this.rptColHdTextFields.get(0))
					.getHeight();
		}
		return colheight;
	}

	public int getRowHeaderTemplateWidth() {
		int rowwidth = 0;

		if (null != this.rptRowHdDBFields && this.rptRowHdDBFields.size() > 0) {
			for (int i = 0; i < this.rptRowHdDBFields.size(); i++) {
				rowwidth += ((WebRptCTHdDBField) this.rptRowHdDBFields.get(i))
						.getWidth();
			}
		} else {
			rowwidth += ((WebRptCTHdTextField) this.rptRowHdTextFields.get(0))
					.getWidth();
		}
		return rowwidth;
	}

	public boolean hasColHeader() {
		return !SuppressColumnHeader
				&& (rptColHdDBFields != null && !rptColHdDBFields.isEmpty() || rptColHdTextFields != null
						&& !rptColHdTextFields.isEmpty());
	}

	public boolean hasRowHeader() {
		return !SuppressRowHeader
				&& (rptRowHdDBFields != null && !rptRowHdDBFields.isEmpty() || rptRowHdTextFields != null
						&& !rptRowHdTextFields.isEmpty());
	}

	public boolean hasRowtitle() {
		if (!SuppressRowHeader && !SuppressColumnHeader
				&& rptRowHdTitleFields != null && rptRowHdTitleFields.size() > 0)
			return true;
		return false;
	}

	public boolean hasColtitle() {
		if (!SuppressRowHeader && !SuppressColumnHeader
				&& rptColHdTitleFields != null && rptColHdTitleFields.size() > 0)
			return true;
		return false;
	}

	public boolean hasAggtitle() {
		if (VerticalLayout) {
			if (!SuppressRowHeader && rptHdLabelFields != null
					&& rptHdLabelFields.size() > 0)
				return true;
			else
				return false;
		}
		if (!SuppressColumnHeader && rptHdLabelFields != null
				&& rptHdLabelFields.size() > 0)
			return true;
		else
			return false;
	}

	private ArrayList parseAlternativeLineColorPatterns(String AlternativeLineColorPatternListStr) {
		AlternativeLineColorPattern currentAlternativeLineColor = null;
		AlternativeLineColorPattern previous = null;
		AlternativeLineColorPattern firstAlternativeLineColorPattern = null;
		if (AlternativeLineColorPatternListStr != null&& !AlternativeLineColorPatternListStr.equals("")) {
			String[] patterns = AlternativeLineColorPatternListStr.split("\u0007");
			if (patterns != null && patterns.length > 0) {
				ArrayList AlternativeLineColorPatternList = new ArrayList();
				currentAlternativeLineColor = firstAlternativeLineColorPattern;
				for (int i = 0; i < patterns.length; i++) {
					String patternStr = patterns[i];
					currentAlternativeLineColor = new AlternativeLineColorPattern(patternStr);
					currentAlternativeLineColor.index = i;
					AlternativeLineColorPatternList.add(currentAlternativeLineColor);
					if (i == 0)
						firstAlternativeLineColorPattern = currentAlternativeLineColor;
					if (previous != null)
						previous.next = currentAlternativeLineColor;
					previous = currentAlternativeLineColor;
					if (i == patterns.length - 1)
						// the last one of a loop linked list
						currentAlternativeLineColor.next = firstAlternativeLineColorPattern;
				}
				return AlternativeLineColorPatternList;
			}
			return null;
		}
		return null;
	}

	static class TextFieldComparator implements Comparator {
		public int compare(WebRptCTHdTextField t1, WebRptCTHdTextField t2) {
			if (t1.getDepth() < t2.getDepth())
				return -1;
			else if (t1.getDepth() > t2.getDepth())
				return 1;
			else
				return 0;
		}

		public int compare(Object o1, Object o2) {
			return compare((WebRptCTHdTextField) o1, (WebRptCTHdTextField) o2);
		}
	}

	static class DBFieldComparator implements Comparator {
		public int compare(WebRptCTHdDBField t1, WebRptCTHdDBField t2) {
			if (t1.Depth < t2.Depth)
				return -1;
			else if (t1.Depth > t2.Depth)
				return 1;
			else
				return 0;
		}

		public int compare(Object o1, Object o2) {
			return compare((WebRptCTHdDBField) o1, (WebRptCTHdDBField) o2);
		}
	}

	public static class AggEntity implements Serializable {
		public WebRptCTAggField field;
		public WebRptCTAggInfo info;
		public WebRptCTHdLabelField label;

		public AggEntity(WebRptCTAggField f, WebRptCTAggInfo i,
				WebRptCTHdLabelField l) {
			field = f;
			info = i;
			label = l;
		}
	}

	public AggEntity getAggEntity(int xDepth, int yDepth, int index) {
		String key = String.valueOf(xDepth) + "_" + String.valueOf(yDepth)
				+ "_" + String.valueOf(index);
		return (AggEntity) aggMap.get(key);
	}

}
