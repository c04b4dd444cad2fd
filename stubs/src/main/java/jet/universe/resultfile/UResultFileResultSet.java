// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.resultfile;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

public class UResultFileResultSet implements ResultSet {

	public UResultFileResultSet() {
	}

	public UResultFileResultSet(File file, Vector vector) {
	}

	public boolean absolute(int i) {
		return false;
	}

	public void afterLast() {
	}

	public void beforeFirst() {
	}

	public void cancelRowUpdates() {
	}

	public void clearWarnings() {
	}

	public void close() {
	}

	public void deleteRow() {
	}

	/**
	 * Any label gives 0 in this stub. Under JDBC, findColumn gives a column index that counts from
	 * 1, or throws SQLException for a label the result set lacks, so 0 is never a valid answer.
	 */
	public int findColumn(String string) {
		return 0;
	}

	public boolean first() {
		return false;
	}

	public Array getArray(String string) {
		return null;
	}

	public Array getArray(int i) {
		return null;
	}

	public InputStream getAsciiStream(String string) {
		return null;
	}

	public InputStream getAsciiStream(int i) {
		return null;
	}

	public BigDecimal getBigDecimal(String string) {
		return null;
	}

	public BigDecimal getBigDecimal(int i) {
		return null;
	}

	public BigDecimal getBigDecimal(String string, int i) {
		return null;
	}

	public BigDecimal getBigDecimal(int i, int i2) {
		return null;
	}

	public InputStream getBinaryStream(String string) {
		return null;
	}

	public InputStream getBinaryStream(int i) {
		return null;
	}

	public Blob getBlob(String string) {
		return null;
	}

	public Blob getBlob(int i) {
		return null;
	}

	public boolean getBoolean(String string) {
		return false;
	}

	public boolean getBoolean(int i) {
		return false;
	}

	public byte getByte(String string) {
		return 0;
	}

	public byte getByte(int i) {
		return 0;
	}

	public byte[] getBytes(String string) {
		return null;
	}

	public byte[] getBytes(int i) {
		return null;
	}

	public Reader getCharacterStream(String string) {
		return null;
	}

	public Reader getCharacterStream(int i) {
		return null;
	}

	public Clob getClob(String string) {
		return null;
	}

	public Clob getClob(int i) {
		return null;
	}

	/**
	 * The stub always gives 0, which is neither CONCUR_READ_ONLY nor CONCUR_UPDATABLE, the only
	 * two concurrency values a JDBC result set reports.
	 */
	public int getConcurrency() {
		return 0;
	}

	public String getCursorName() {
		return null;
	}

	public Date getDate(String string) {
		return null;
	}

	public Date getDate(int i) {
		return null;
	}

	public Date getDate(String string, Calendar calendar) {
		return null;
	}

	public Date getDate(int i, Calendar calendar) {
		return null;
	}

	public double getDouble(String string) {
		return 0;
	}

	public double getDouble(int i) {
		return 0;
	}

	/**
	 * The stub always gives 0, which is none of FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN, the
	 * values JDBC defines for a fetch direction.
	 */
	public int getFetchDirection() {
		return 0;
	}

	public int getFetchSize() {
		return 0;
	}

	public float getFloat(String string) {
		return 0;
	}

	public float getFloat(int i) {
		return 0;
	}

	/**
	 * The stub always gives 0, which is neither HOLD_CURSORS_OVER_COMMIT nor
	 * CLOSE_CURSORS_AT_COMMIT, the two holdability values JDBC defines.
	 */
	public int getHoldability() {
		return 0;
	}

	public int getInt(String string) {
		return 0;
	}

	public int getInt(int i) {
		return 0;
	}

	public long getLong(String string) {
		return 0;
	}

	public long getLong(int i) {
		return 0;
	}

	/**
	 * The stub gives null. A JDBC result set describes its columns through a ResultSetMetaData
	 * object here.
	 */
	public ResultSetMetaData getMetaData() {
		return null;
	}

	public Reader getNCharacterStream(String string) {
		return null;
	}

	public Reader getNCharacterStream(int i) {
		return null;
	}

	public NClob getNClob(String string) {
		return null;
	}

	public NClob getNClob(int i) {
		return null;
	}

	public String getNString(String string) {
		return null;
	}

	public String getNString(int i) {
		return null;
	}

	public Object getObject(String string) {
		return null;
	}

	public Object getObject(int i) {
		return null;
	}

	public <T> T getObject(String string, Class<T> aClass) {
		return null;
	}

	public Object getObject(String string, Map<String, Class<?>> map) {
		return null;
	}

	public <T> T getObject(int i, Class<T> aClass) {
		return null;
	}

	public Object getObject(int i, Map<String, Class<?>> map) {
		return null;
	}

	public Ref getRef(String string) {
		return null;
	}

	public Ref getRef(int i) {
		return null;
	}

	public int getRow() {
		return 0;
	}

	public RowId getRowId(String string) {
		return null;
	}

	public RowId getRowId(int i) {
		return null;
	}

	public SQLXML getSQLXML(String string) {
		return null;
	}

	public SQLXML getSQLXML(int i) {
		return null;
	}

	public short getShort(String string) {
		return 0;
	}

	public short getShort(int i) {
		return 0;
	}

	public Statement getStatement() {
		return null;
	}

	public String getString(String string) {
		return null;
	}

	public String getString(int i) {
		return null;
	}

	public Time getTime(String string) {
		return null;
	}

	public Time getTime(int i) {
		return null;
	}

	public Time getTime(String string, Calendar calendar) {
		return null;
	}

	public Time getTime(int i, Calendar calendar) {
		return null;
	}

	public Timestamp getTimestamp(String string) {
		return null;
	}

	public Timestamp getTimestamp(int i) {
		return null;
	}

	public Timestamp getTimestamp(String string, Calendar calendar) {
		return null;
	}

	public Timestamp getTimestamp(int i, Calendar calendar) {
		return null;
	}

	/**
	 * The stub always gives 0, which is none of TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE or
	 * TYPE_SCROLL_SENSITIVE, the result set types JDBC defines.
	 */
	public int getType() {
		return 0;
	}

	public URL getURL(String string) {
		return null;
	}

	public URL getURL(int i) {
		return null;
	}

	public InputStream getUnicodeStream(String string) {
		return null;
	}

	public InputStream getUnicodeStream(int i) {
		return null;
	}

	public SQLWarning getWarnings() {
		return null;
	}

	public void insertRow() {
	}

	public boolean isAfterLast() {
		return false;
	}

	public boolean isBeforeFirst() {
		return false;
	}

	/**
	 * This stays false even after close in the stub. A JDBC result set gives true here once close
	 * has been called.
	 */
	public boolean isClosed() {
		return false;
	}

	public boolean isFirst() {
		return false;
	}

	public boolean isLast() {
		return false;
	}

	public boolean isWrapperFor(Class<?> aClass) {
		return false;
	}

	public boolean last() {
		return false;
	}

	public void moveToCurrentRow() {
	}

	public void moveToInsertRow() {
	}

	public boolean next() {
		return false;
	}

	public boolean previous() {
		return false;
	}

	public void refreshRow() {
	}

	public boolean relative(int i) {
		return false;
	}

	public boolean rowDeleted() {
		return false;
	}

	public boolean rowInserted() {
		return false;
	}

	public boolean rowUpdated() {
		return false;
	}

	public void setFetchDirection(int i) {
	}

	public void setFetchSize(int i) {
	}

	/**
	 * The stub gives null for any interface. Under JDBC, unwrap throws SQLException when the
	 * object is not a wrapper for the given interface.
	 */
	public <T> T unwrap(Class<T> aClass) {
		return null;
	}

	/**
	 * In this stub, this method, every other update method and insertRow do nothing and throw
	 * nothing. A JDBC result set whose concurrency is CONCUR_READ_ONLY throws SQLException on such
	 * calls.
	 */
	public void updateArray(String string, Array array) {
	}

	public void updateArray(int i, Array array) {
	}

	public void updateAsciiStream(String string, InputStream inputStream) {
	}

	public void updateAsciiStream(int i, InputStream inputStream) {
	}

	public void updateAsciiStream(String string, InputStream inputStream, int i) {
	}

	public void updateAsciiStream(String string, InputStream inputStream, long l) {
	}

	public void updateAsciiStream(int i, InputStream inputStream, int i2) {
	}

	public void updateAsciiStream(int i, InputStream inputStream, long l) {
	}

	public void updateBigDecimal(String string, BigDecimal bigDecimal) {
	}

	public void updateBigDecimal(int i, BigDecimal bigDecimal) {
	}

	public void updateBinaryStream(String string, InputStream inputStream) {
	}

	public void updateBinaryStream(int i, InputStream inputStream) {
	}

	public void updateBinaryStream(String string, InputStream inputStream, int i) {
	}

	public void updateBinaryStream(String string, InputStream inputStream, long l) {
	}

	public void updateBinaryStream(int i, InputStream inputStream, int i2) {
	}

	public void updateBinaryStream(int i, InputStream inputStream, long l) {
	}

	public void updateBlob(String string, Blob blob) {
	}

	public void updateBlob(String string, InputStream inputStream) {
	}

	public void updateBlob(int i, Blob blob) {
	}

	public void updateBlob(int i, InputStream inputStream) {
	}

	public void updateBlob(String string, InputStream inputStream, long l) {
	}

	public void updateBlob(int i, InputStream inputStream, long l) {
	}

	public void updateBoolean(String string, boolean b) {
	}

	public void updateBoolean(int i, boolean b) {
	}

	public void updateByte(String string, byte b) {
	}

	public void updateByte(int i, byte b) {
	}

	public void updateBytes(String string, byte[] bs) {
	}

	public void updateBytes(int i, byte[] bs) {
	}

	public void updateCharacterStream(String string, Reader reader) {
	}

	public void updateCharacterStream(int i, Reader reader) {
	}

	public void updateCharacterStream(String string, Reader reader, int i) {
	}

	public void updateCharacterStream(String string, Reader reader, long l) {
	}

	public void updateCharacterStream(int i, Reader reader, int i2) {
	}

	public void updateCharacterStream(int i, Reader reader, long l) {
	}

	public void updateClob(String string, Clob clob) {
	}

	public void updateClob(String string, Reader reader) {
	}

	public void updateClob(int i, Clob clob) {
	}

	public void updateClob(int i, Reader reader) {
	}

	public void updateClob(String string, Reader reader, long l) {
	}

	public void updateClob(int i, Reader reader, long l) {
	}

	public void updateDate(String string, Date date) {
	}

	public void updateDate(int i, Date date) {
	}

	public void updateDouble(String string, double d) {
	}

	public void updateDouble(int i, double d) {
	}

	public void updateFloat(String string, float f) {
	}

	public void updateFloat(int i, float f) {
	}

	public void updateInt(String string, int i) {
	}

	public void updateInt(int i, int i2) {
	}

	public void updateLong(String string, long l) {
	}

	public void updateLong(int i, long l) {
	}

	public void updateNCharacterStream(String string, Reader reader) {
	}

	public void updateNCharacterStream(int i, Reader reader) {
	}

	public void updateNCharacterStream(String string, Reader reader, long l) {
	}

	public void updateNCharacterStream(int i, Reader reader, long l) {
	}

	public void updateNClob(String string, NClob nClob) {
	}

	public void updateNClob(String string, Reader reader) {
	}

	public void updateNClob(int i, NClob nClob) {
	}

	public void updateNClob(int i, Reader reader) {
	}

	public void updateNClob(String string, Reader reader, long l) {
	}

	public void updateNClob(int i, Reader reader, long l) {
	}

	public void updateNString(String string, String string2) {
	}

	public void updateNString(int i, String string) {
	}

	public void updateNull(String string) {
	}

	public void updateNull(int i) {
	}

	public void updateObject(String string, Object object) {
	}

	public void updateObject(int i, Object object) {
	}

	public void updateObject(String string, Object object, int i) {
	}

	public void updateObject(int i, Object object, int i2) {
	}

	public void updateRef(String string, Ref ref) {
	}

	public void updateRef(int i, Ref ref) {
	}

	public void updateRow() {
	}

	public void updateRowId(String string, RowId rowId) {
	}

	public void updateRowId(int i, RowId rowId) {
	}

	public void updateSQLXML(String string, SQLXML sQLXML) {
	}

	public void updateSQLXML(int i, SQLXML sQLXML) {
	}

	public void updateShort(String string, short s) {
	}

	public void updateShort(int i, short s) {
	}

	public void updateString(String string, String string2) {
	}

	public void updateString(int i, String string) {
	}

	public void updateTime(String string, Time time) {
	}

	public void updateTime(int i, Time time) {
	}

	public void updateTimestamp(String string, Timestamp timestamp) {
	}

	public void updateTimestamp(int i, Timestamp timestamp) {
	}

	public boolean wasNull() {
		return false;
	}
}
