package com.mirevo.web.modules.component.service.util;

import java.util.Collection;

/**
 * Result of grouping property changes: the per-component MultiCompPropsParamInfo values, plus the
 * last owners seen setting Format and a total position. Either owner is null if none was seen. The
 * collection is held as given.
 */
public class CombineActionParameter {
    private Collection mParams = null;
    private String formatField;
    private String ctInst;
	public CombineActionParameter(String formatField,String ctInst,Collection mParams){
      this.mParams = mParams;
      this.formatField = formatField;
      this.ctInst = ctInst;
    }
    /**
     * @return Returns the mParams.
     */
    public Collection getmParams() {
        return mParams;
    }
    /**
     * @param params The mParams to set.
     */
    public void setmParams(Collection params) {
        mParams = params;
    }
	/**
	 * @return Returns the formatField.
	 */
	public String getFormatField() {
		return formatField;
	}
	/**
	 * @param formatField The formatField to set.
	 */
	public void setFormatField(String formatField) {
		this.formatField = formatField;
	}
	/**
	 * @return Returns the ctInst.
	 */
	public String getCtInst() {
		return ctInst;
	}
	/**
	 * @param ctInst The ctInst to set.
	 */
	public void setCtInst(String ctInst) {
		this.ctInst = ctInst;
	}
}
