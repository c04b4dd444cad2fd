/*
 * Holds the detail rows and column metadata that SimpleDCAdapter produces, as two lists. Both are
 * null until a setter or the first add call provides them.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class SimpleDCDataModelImpl implements SimpleDCDataModel, DataFragment
{
    private List detailRecords;

    private List detailMetas;

    public List getDetailRecords()
    {
        return detailRecords;
    }

    /**
     * The given list is kept by reference, so addDetailRecord appends to the caller's list.
     */
    public void setDeailRecords(List records)
    {
        this.detailRecords = records;
    }

    public void addDetailRecord(WRecord record)
    {
        // The list is created lazily so that adds work right after construction without a setter;
        // a list set to null is replaced the same way.
        if (detailRecords == null)
        {
            detailRecords = new ArrayList();
        }
        this.detailRecords.add(record);
    }

    public List getDetailMetas()
    {
        return this.detailMetas;
    }

    public void setDetailMetas(List metas)
    {
        this.detailMetas = metas;
    }

    public void addDetailMeta(WMetaData meta)
    {
        if (this.detailMetas == null)
        {
            this.detailMetas = new ArrayList();
        }
        this.detailMetas.add(meta);
    }
}
