/*
 * Turns every record of a Group into a WRecord and collects them in an MVContainerDataModelImpl,
 * together with the container's column metadata. extract rewinds the group and fetches records
 * until none is left. For each record, createWRecord walks the metadata in order, and getCellValue
 * reads each cell by column name and converts it through DataKit. The metadata objects are shared
 * by all records and are updated as cells are read.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.WDbValue;

public class MVContainerAdapter extends AbstractAdapter
{
    @Override
    public DataFragment extract(Object dataSource, AdapterInfo adapterInfo) throws DSException
    {
        List metaData = ((MVContainerInfo) adapterInfo.getDataContainerInfo()).getMetaData();
        Group group = (Group) dataSource;

        MVContainerDataModelImpl dataModel = new MVContainerDataModelImpl();
        dataModel.setMetaData(metaData);

        // Rewinding to 0 makes each extract start from the first record, even if the group was
        // read before.
        group.setCursor(0);

        JRecord record = null;

        while ((record = group.fetchRecord()) != null)
        {
            // create WRecord from JRecord and metaData.
            WRecordImpl wRecord = createWRecord(record, metaData);
            dataModel.addRecord(wRecord);
        }
        return dataModel;
    }

    @Override
    public DataFragment buildDummyData(AdapterInfo adapterInfo)
    {
        return null;
    }

    /**
     * According to meta data and JRecord to create WRecord.
     * 
     * @param record
     * @param metaData
     * @return
     */
    WRecordImpl createWRecord(JRecord record, List metaData)
    {
        // With no metadata no cells can be located, so null is returned and extract adds that null
        // as the record.
        if (metaData == null)
        {
            return null;
        }

        WRecordImpl rec = new WRecordImpl();
        List list = new ArrayList();
        for (int i = 0; i < metaData.size(); i++)
        {
            WMetaDataImpl md = (WMetaDataImpl) metaData.get(i);
            // The column index is written back into the shared metadata for every record, so it
            // always equals the position in the list.
            md.setColumnIndex(i);
            list.add(this.getCellValue(record, md));
        }
        rec.setRecordIndex(record.getRecordIndex());
        rec.setValues(list);

        return rec;
    }

    /**
     * According to meta data to get corresponding cell value in record.
     * 
     * @param record
     * @param md
     * @return
     */
    private WDbValue getCellValue(JRecord record, WMetaDataImpl md)
    {
        WDbValue obj = null;
        try
        {
            // Each cell's SQL type is copied onto its metadata, so after extraction the metadata
            // holds the types of the last record read. Any exception is printed, and that cell is
            // stored as null in the record's value list.
            DbValue dbVal = record.getCell(md.getColumnName());
            md.setSqlType(dbVal.getSqlType());
            obj = DataKit.createWDbValue(dbVal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return obj;
    }
}
