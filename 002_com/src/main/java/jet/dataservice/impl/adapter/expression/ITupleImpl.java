/*
 * Exposes one row of WDbValue cells as an ITuple with typed getters that are checked against
 * column metadata. refreshRecord fills the record with a null padding cell followed by the row's
 * values, so cell i holds wDbValues[i - 1]. Each typed getter goes through cellAt, which checks
 * the index against the record size and the requested type code against the column's declared
 * type, then records whether the cell was null for wasNull. close, init, getObject and
 * getRelationData are not supported and throw.
 */
package jet.dataservice.impl.adapter.expression;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.datatypes.MirevoArrayBaseObject;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.math.BigDecimal;
import java.nio.charset.Charset;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WRecord;
import jet.dataservice.impl.adapter.WRecordImpl;

public class ITupleImpl implements ITuple{

    private JRelationMetaData metaData = null;
    private WRecordImpl record = null;
    /**
     * Null flag of the cell read most recently through cellAt; isNull does not change it.
     */
    private boolean lastNull = false;

    public ITupleImpl(JRelationMetaData metaData, WRecord cells){
        this.metaData = metaData;
        this.record = (WRecordImpl)cells;
    }

    public void close() throws DSException {
        throw new RuntimeException("Unsupported methods in ITupleImpl.");
    }

    public int dataType(int i) throws DSException {
        return this.metaData.getColumnType(i);
    }

    /**
     * Shared by every typed getter. An index at or past the record size throws, and a declared
     * type that cannot serve the requested code throws from checkType. Only after both checks is
     * the cell fetched and its null state stored.
     */
    private WDbValue cellAt(int index, int type) throws DSException {
        if(index >= this.record.size()) {
            throw new RuntimeException("Index out of range + " + index + ", record size is " + this.record.size());
        }
        checkType(this.metaData.getAttribute(index).getDataType(), type);
        WDbValue cell = this.record.getCell(index);
        lastNull = cell.isNull();
        return cell;
    }

    public Array getArray(int i) throws DSException {
        WDbValue cell = cellAt(i, 2003);
        // A cell whose value is not an array is rejected even when its declared type passed the
        // check.
        if(!cell.isArray()) {
            throw new RuntimeException("The element is not array object ");
        }
        int arrayType = cell.getArrayObjectType();
        return new MirevoArrayBaseObject(arrayType, cell.getArray());
    }

    public BigDecimal getBigDecimal(int i) throws DSException {
        return cellAt(i, 3).getBigDecimal();
    }

    public Blob getBlob(int i) throws DSException {
        byte[] data = cellAt(i, 2004).getBytes();
        return new MirevoBlobBaseBytes(data);
    }

    public boolean getBoolean(int i) throws DSException {
        WDbValue dbValue = cellAt(i, -7);
        // Primitive getters return false or 0 for a null cell, and wasNull then reports true.
        if (dbValue == null || dbValue.isNull()) {
            return false;
        }
        return dbValue.getBoolean();
    }

    public byte getByte(int i) throws DSException {
        WDbValue dbValue = cellAt(i, -6);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        Object obj = dbValue.getValue();
        // A cell holding an Integer is narrowed with byteValue, which keeps only the low eight
        // bits, so 300 becomes 44.
        if (obj instanceof Integer) {
            return ((Integer) obj).byteValue();
        }
        return dbValue.getByte();
    }

    public byte[] getBytes(int i) throws DSException {
        return cellAt(i, -2).getBytes();
    }

    public Clob getClob(int i) throws DSException {
        byte[] data = cellAt(i, 2005).getBytes();
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset, so the same data can yield
        // different text on machines configured differently.
        String str = new String(data, Charset.defaultCharset());

        return new MirevoClobBaseString(str);
    }

    public Date getDate(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 91);
        // Unlike the primitive getters, the date and timestamp getters return null for a null
        // cell.
        if (dbValue.isNull()) {
            return null;
        }
        return new MirevoDate(dbValue.getDate().getTime());
    }

    public double getDouble(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 8);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        return dbValue.getDouble();
    }

    public float getFloat(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 6);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        return dbValue.getFloat();
    }

    public int getInt(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 4);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        return dbValue.getInt();
    }

    public long getLong(int i) throws DSException {
        WDbValue dbValue = cellAt(i, -5);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        return dbValue.getLong();
    }

    public JRelationMetaData getMetaData() throws DSException {
        return this.metaData;
    }

    public Object getObject(int i) throws DSException {
        throw new UnsupportedOperationException();
    }

    public IRelationData getRelationData(int i) throws DSException {
        throw new UnsupportedOperationException();
    }

    public short getShort(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 5);
        if (dbValue == null || dbValue.isNull()) {
            return 0;
        }
        Object obj = dbValue.getValue();
        // As in getByte, an Integer value is narrowed, here with shortValue, so 70000 becomes
        // 4464.
        if (obj instanceof Integer) {
            return ((Integer) obj).shortValue();
        }
        return dbValue.getShort();
    }

    public String getString(int i) throws DSException {
        return cellAt(i, 12).getString();
    }

    public Time getTime(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 92);
        return new MirevoTime(dbValue.getTime().getTime());
    }

    public Timestamp getTimeStamp(int i) throws DSException {
        WDbValue dbValue = cellAt(i, 93);
        if (dbValue.isNull()) {
            return null;
        }
        return new MirevoTimeStamp(dbValue.getTimestamp().getTime());
    }

    public void init(int i) throws DSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks only the upper bound, and skips both the type check and the lastNull update that
     * cellAt performs.
     */
    public boolean isNull(int i) throws DSException {
        if(i >= this.record.size()) {
            throw new RuntimeException("Index out of range + " + i + ", record size is " + this.record.size());
        }
        return this.record.getCell(i).isNull();
    }

    public boolean wasNull() throws DSException {
        return this.lastNull;
    }

    public void refreshRecord(WDbValue[] wDbValues){
        this.record.clear();
        // Cell 0 is a placeholder, so valid data indexes run from 1 to wDbValues.length.
        this.record.addCell(null);  //padding element 0
        for (int i = 0; i < wDbValues.length; i++) {
            WDbValue wDbValue = wDbValues[i];
            this.record.addCell(wDbValue);
        }
    }

    /**
     * Accepts an exact match or a widening pair. For example, getLong requests -5 and so also
     * reads columns declared -6, 5 or 4, while getInt on a column declared -5 throws an exception
     * that names both types.
     */
    private void checkType(int originalType, int queryType) {
        if (originalType == queryType) {
            return;
        }

        // only widening conversions between integer types and from float to double are allowed
        boolean isConvertible = false;
        if (queryType == 5) {
            if (originalType == -6) {
                isConvertible = true;
            }
        } else if (queryType == 4) {
            if (originalType == -6 || originalType == 5) {
                isConvertible = true;
            }
        }
        else if (queryType == -5) {
            if (originalType == -6 || originalType == 5
                    || originalType == 4) {
                isConvertible = true;
            }
        }
        else if (queryType == 8) {
            if (originalType == 6) {
                isConvertible = true;
            }
        }

        if (!isConvertible) {
            throw new RuntimeException("cannot convert "
                    + Types.getDataTypeName(originalType) + " type to "
                    + Types.getDataTypeName(queryType) + " type");
        }
    }
}
