/*
 * Copies a window of rows from a Group into a SimpleDCDataModelImpl as WRecords, with column
 * metadata taken from the first copied row. The start row and the row count come from the
 * adapter's rowPos and rowCnt properties. The group is fully loaded first, and then one reusable
 * record is moved to each position in turn. A data source that is not a Group yields a model with
 * empty record and metadata lists.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

public class SimpleDCAdapter extends AbstractAdapter
{

    @Override
    public DataFragment buildDummyData(AdapterInfo adapterInfo)
    {
        return null;
    }

    public DataFragment extract(Object dataSource, AdapterInfo dataContainer) throws DSException
    {
        SimpleDCDataModelImpl dataModel = new SimpleDCDataModelImpl();
        List records = new ArrayList();
        List metadatas = new ArrayList();

        boolean isGroup = dataSource instanceof Group;

        int from = 1; // default from is '1' (suppose the offset is started
                        // at 1)
        int length = 1; // replaced by "rowCnt", or '10' if it can't be read

        if (isGroup)
        {
            Group group = (Group) dataSource;
            long startTime = 0;
            long endTime = 0;
            // Timing is measured only when trace level 6 is on, so the elapsed milliseconds are
            // logged only then.
            if(JRLog.isTrace(6))
            {
                startTime = System.currentTimeMillis();
                JRLog.trace(6, "Simple Adapter Group tree start wait whole ready");
            }
            // waitWholeReady is called before allRecords, whose length bounds the loop below.
            group.waitWholeReady();
            if(JRLog.isTrace(6))
            {
                endTime = System.currentTimeMillis();
                JRLog.trace(6, "Simple Adapter Group tree End wait whole ready, it costs " + (endTime - startTime));
            }
            // One record object is reused for every row; setPosition and refresh load each row's
            // cells into it.
            JRecord record = group.getDbBuffer().createRecord();

            JRecord[] rs = group.allRecords();
            int subDBufNums = rs.length;
            int tmp;

            try
            {
                // If either property is missing or not a number, both fall back to row 1 and 10
                // rows, even when rowPos alone was valid.
                tmp = Integer.parseInt(dataContainer.getProperty("rowPos"));
                length = Integer.parseInt(dataContainer.getProperty("rowCnt"));
            }
            catch (Exception e)
            {
                tmp = 1;
                length = 10;
            }

            // Positions are 1-based, and the loop stops after length rows or past the last record.
            // With 25 records, rowPos 21 and rowCnt 10, rows 21 to 25 are copied.
            for (int i = 0; i < length && tmp - 1 < subDBufNums; i++, tmp++)
            {
                record.setPosition(tmp);
                record.refresh(false);

                WRecordImpl dataRecord = new WRecordImpl();
                int len = record.size();
                DbValue cell;
                // Cell 0 is skipped; cells are read from index 1 to size minus 1.
                for (int j = 1; j < len; j++)
                {
                    cell = record.getCell(j);
                    dataRecord.addCell(DataKit.createWDbValue(cell));
                }
                records.add(dataRecord);

                // Metadata is built only from the first copied row, with metaType 1, so a window
                // with no rows leaves the metadata list empty.
                if (i == 0)
                {
                    for (int j = 1; j < len; j++)
                    {
                        cell = record.getCell(j);

                        WMetaDataImpl dbColumn = new WMetaDataImpl();
                        DbColDesc cd = cell.getColDesc();
                        dbColumn.setColumnName(cd.getColName());
                        dbColumn.setSqlType(cd.getSqlType());
                        dbColumn.setPrecision(cd.getPrecision());
                        dbColumn.setScale(cd.getScale());
                        dbColumn.setMetaType(1);

                        metadatas.add(dbColumn);
                    }
                }
            }
        }

        dataModel.setDeailRecords(records);
        dataModel.setDetailMetas(metadatas);
        return dataModel;
    }

}
