/*
 * Describes a drill-to-detail target for either a crosstab or a set of grouped columns, chosen by
 * the constructor used. It turns that target into the data service's GoDetailInfo for a given
 * document id.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.service.Logger;

import jet.dataengine.api.DSException;
import jet.dataservice.api.CrosstabDetailInfo;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.GroupDetailInfo;
import jet.rptservice.api.IDetailInfo;

public class GoToDetailInfo implements IDetailInfo {
    public static final int CROSSTAB = 0;
    public static final int GROUP = 1;
    /**
     * Fixed by the constructor: crosstabId is only meaningful for CROSSTAB, and groups and
     * relative only for GROUP.
     */
    private int type = CROSSTAB;
    private int[][] groups;
    private int crosstabId;
    private boolean relative;

    public GoToDetailInfo(int crosstabId) {
        this.type = CROSSTAB;
        this.crosstabId = crosstabId;
    }

    public GoToDetailInfo(int[][] columnIdAry, boolean relative) {
        this.type = GROUP;
        // The array is kept by reference, so later changes by the caller affect the detail info
        // that is generated.
        this.groups = columnIdAry;
        this.relative = relative;
    }

    @Override
    public GoDetailInfo generateGoDetailInfo(int docID) {
        GoDetailInfo rtc = null;
        if (this.type == CROSSTAB) {
            rtc = new CrosstabDetailInfo(docID, crosstabId);
        } else {
            // If GroupDetailInfo throws DSException, the error is only logged and null is
            // returned, so callers must handle a null result.
            try {
                rtc = new GroupDetailInfo(docID, groups, relative);
            } catch (DSException e) {
                Logger.logE(new WRException(458753, e));
            }
        }
        return rtc;
    }
}
