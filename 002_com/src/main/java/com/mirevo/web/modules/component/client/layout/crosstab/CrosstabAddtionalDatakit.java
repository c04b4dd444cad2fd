/*
 * Packages a crosstab's formula values as JSON: they become the values of one detail record, which
 * is paired with the crosstab's formula metadata in a simple data model and serialized through
 * SimpleDataResult.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.SimpleDataResult;
import com.mirevo.web.modules.component.client.data.SimpleDCDataModelImpl;
import com.mirevo.web.modules.component.client.data.WRecordImpl;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CrosstabDataModel;

public class CrosstabAddtionalDatakit {
    public static JSONObject getCrosstabAddtionalDataInfo(CrosstabDataModel dataAdapter) {
        WRecordImpl wrecord = new WRecordImpl();
        wrecord.setValues(dataAdapter.getFormulas());
        // The list holds only the wrapper record, so the result always describes exactly one row
        // of formula values.
        List records = new ArrayList();
        records.add(wrecord);

        SimpleDCDataModelImpl simpledataModel = new SimpleDCDataModelImpl();
        simpledataModel.setDeailRecords(records);
        simpledataModel.setDetailMetas(dataAdapter.getCrosstabInfo().getFormulaMetas());
        SimpleDataResult formulaValueResult = new SimpleDataResult(simpledataModel);
        return  (JSONObject)formulaValueResult.toJSONObject();
    }
}
