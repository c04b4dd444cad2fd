/*
 * Pulls one page of values from a single column of a data source and packs it into a
 * ValuesDataModelImpl. extract reads a 1-based page start and a page size, then picks a branch by
 * the runtime type of the source given at construction. Most branches turn the source into a
 * JDbBufferData value list and step through it with a cursor. A Group with topN or bottomN is the
 * exception: it reads those values directly. Rows can be narrowed by an IExpression taken from the
 * adapter info, or, when isBasic is set, by a text lookup against each value's formatted string.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.web.modules.component.client.data.CrosstabDataModelImpl;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterFactory;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.resstore.ResourceStore;

import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbBit;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine8.core.ValueListTool;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.WDbValue;

/**
 * The source is fixed at construction, while each extract call brings its own AdapterInfo, so one
 * instance can serve several requests against the same source.
 */
public class ValuesAdapterExtractor {
	/**
	 * Property keys read from AdapterInfo; TOPN and BOTTOMN are consulted only when the source is
	 * a Group.
	 */
	public static final String COLUMN = "column";
	public static final String TOPN = "topN";
	public static final String BOTTOMN = "bottomN";
	private ResourceStore resStore;
	private Object source;

	public ValuesAdapterExtractor(Object source, ResourceStore resStore) {
		this.source = source;
		this.resStore = resStore;
	}

	/**
	 * Sets the index on every result, including the empty models returned early when a cursor has
	 * no records.
	 */
	public ValuesDataModelImpl extract(AdapterInfo info) throws DSException {
		String column = info.getProperty(COLUMN);
		ValuesDataModelImpl metaData = null;
		int start = 1;
		int count = 10;
		// A failure parsing either property, including a missing one, resets both values, so a
		// valid index is lost when num is bad: index "5" with no num gives start 1 and count 10.
		try {
			start = Integer.parseInt(info.getProperty("index"));
			count = Integer.parseInt(info.getProperty("num"));
		} catch (Exception e) {
			start = 1;
			count = 10;
		}
		if (this.source instanceof Group) {
			metaData = this.createRelation((Group) this.source, column, info, start, count);
		} else if (this.source instanceof IRelationData) {
			metaData = this.extractRelation((IRelationData) this.source, column, info, start, count);
		} else if (this.source instanceof CrosstabDataModel) {
			metaData = this.extractCrosstab((CrosstabDataModel) this.source, column, info, start, count);
		} else if (this.source instanceof IRelationData[]) {
			metaData = this.extractRelations((IRelationData[]) this.source, column, info, start, count);
		} else if (this.source instanceof JDbBufferData[]) {
			metaData = this.extractRecords((JDbBufferData[]) this.source, column, info, start, count);
		} else if (this.source instanceof JDbBufferData) {
			metaData = this.extractValues((JDbBufferData) this.source, column, info, start, count);
		} else {
			throw new RuntimeException("Unknown value object [" + source.getClass() + "].");
		}
		metaData.setIndex(start);
		return metaData;
	}

	private ValuesDataModelImpl extractCrosstab(CrosstabDataModel val, String column, AdapterInfo info, int start,
			int count) throws DSException {
		// The cast needs this concrete implementation; any other CrosstabDataModel causes a
		// ClassCastException here.
		CrosstabDataModelImpl cross = (CrosstabDataModelImpl) val;
		JDbBufferData data = cross.getValueList(column, false);
		return this.createTuple(data, column, info, start, count);
	}

	private ValuesDataModelImpl extractRelation(IRelationData val, String column, AdapterInfo info, int start, int count)
			throws DSException {
		JDbBufferData data = ValueListTool.getValueList(val, column, true);
		return this.createTuple(data, column, info, start, count);
	}

	private ValuesDataModelImpl extractRelations(IRelationData[] val, String column, AdapterInfo info, int start,
			int count) throws DSException {
		JDbBufferData data = ValueListTool.getValueList(val, column, true);
		return this.createTuple(data, column, info, start, count);
	}

	private ValuesDataModelImpl extractRecords(JDbBufferData[] val, String column, AdapterInfo info, int start,
			int count) throws DSException {
		ValuesDataModelImpl metaData = null;
		// A single buffer is read positionally, along with its selection bit column. Two or more
		// buffers go through lookup or filter matching, which reads at most the first two.
		if (val.length == 1) {
			metaData = this.createRecord(val[0], column, start, count);
		} else {
			metaData = this.extractFromBuffers(val, start, count, info);
		}
		return metaData;
	}

	private ValuesDataModelImpl extractFromBuffers(JDbBufferData[] data, int start, int count, AdapterInfo info)
			throws DSException {
		ValuesDataModelImpl metaData = new ValuesDataModelImpl();
		DetailTupleFilter filter = null;
		DbColDesc desc = null;
		int oldFlag = -1;
		// The data container info must be an IExpression or null here, otherwise the cast fails.
		IExpression exp = (IExpression) info.getDataContainerInfo();
		boolean caseSensitive = Boolean.parseBoolean(info.getProperties().getProperty("caseSenstive", "false"));
		boolean isBasic = Boolean.parseBoolean(info.getProperties().getProperty("isBasic", "false"));
		// In basic mode no expression filter is built, because createCursor decides matches with
		// the text lookup instead.
		if (exp != null && !isBasic) {
			JRecordModel rm = data[0].getRecordModel();
			// The first buffer's column 1 descriptor is changed in place, so its original flag is
			// kept and written back before returning.
			desc = rm.getColDesc(1);
			oldFlag = desc.getFlag();
			int flag = desc.getFlag();
			int type = desc.getSqlType();
			// Only character columns get 0x40, and only when the lookup is not case sensitive.
			if (!caseSensitive && (type == Types.VARCHAR || type == Types.CHAR || type == Types.NVARCHAR || type == Types.NCHAR)) {
				desc.setFlag(flag | 0x40);
			}
			filter = TupleFilterFactory.getFilter(exp, MetaDataTool.convert2RelationMetaData(rm));
		}
		List values = new ArrayList();
		// The returned number is the size of the whole first relation, not the number of matches
		// collected.
		int totalCount = this.createCursor(data[0], values, start, count, filter, isBasic, caseSensitive, info);
		int size = values.size();
		// Only positions of values from the first buffer are marked available; values appended
		// from the second buffer get no index.
		List list2 = new ArrayList();
		for (int i = 0; i < size; ++i) {
			list2.add(Integer.valueOf(i));
		}
		// The second buffer is read only when the first did not fill the page.
		if (data.length > 1 && size < count) {
			int bufferStart = 0;
			// A start past the first relation carries over as an offset: start 25 with 20 rows
			// gives bufferStart 5. Otherwise it is 0, which createCursor treats like 1 because its
			// match counter starts at 1.
			if (start >= totalCount) {
				bufferStart = start - totalCount;
			}
			int left = count - size;
			List list3 = new ArrayList();
			// After this the total count is the sum of both relation sizes.
			totalCount += this.createCursor(data[1], list3, bufferStart, left, filter, isBasic, caseSensitive, info);
			values.addAll(list3);
		}
		metaData.setValues(values);
		metaData.setAvailableIndexs(list2);
		metaData.setTotalCount(totalCount);
		if (desc != null) {
			desc.setFlag(oldFlag);
		}
		return metaData;
	}

	/**
	 * A null array yields an empty list rather than an exception.
	 */
	private List convert2RelationMetaData(DbValue[] vals) {
		List metaData = new ArrayList();
		int length = vals == null ? 0 : vals.length;
		for (int i = 0; i < length; ++i) {
			metaData.add(DataKit.createWDbValue(vals[i]));
		}
		return metaData;
	}

	/**
	 * Walks the relation row by row, numbering matching rows from 1. It keeps matches numbered
	 * start and above until count of them are collected, and returns the relation size.
	 */
	private int createCursor(JDbBufferData data, List values, int start, int count, DetailTupleFilter filter,
			boolean isBasic, boolean caseSensitive, AdapterInfo info) throws DSException {
		int sqlType = Integer.parseInt(info.getProperties().getProperty("sqlType", "-1"));
		int sort = Integer.parseInt(info.getProperties().getProperty("sort", "0"));
		String lookupCase = info.getProperties().getProperty("lookupCase");
		boolean wholeWord = Boolean.parseBoolean(info.getProperties().getProperty("wholeWord", "false"));
		// The display mode defaults to 6 when the property is absent.
		int drMode = Integer.parseInt(info.getProperties().getProperty("DRMode", Integer.toString(6)));
		String tzId = info.getProperties().getProperty("tzID");
		String locale = info.getProperties().getProperty("lang");
		String country = info.getProperties().getProperty("country");
		String format = info.getProperties().getProperty("format");
		// Without an explicit format, a default pattern chosen by the SQL type is used.
		if (format == null) {
			format = DataKit.getDefaultFormatPattern(sqlType);
		}
		int matchCount = 0;
		RelationPool rd = ((DbBufferDataImpl) data).getRd();
		ARelation relation = rd.createRelation();
		int totalCount = relation.size();
		ITuple t = rd.createTuple();
		DecimalFormat df = null;
		SimpleDateFormat sdf = null;
		// Formatters are built only in basic mode and only for number or date-time types; for
		// other types both stay null when passed to value2FormattedString.
		if (isBasic) {
			if (DataKit.isNumber(sqlType)) {
				df = DataKit.getNumberFormat(format, country, locale);
			} else if (DataKit.isDateTime(sqlType)) {
				sdf = DataKit.getDateTimeFormat(format, tzId, country, locale);
			}
		}
		int i = 1;
		while (relation.next()) {
			boolean match = true;
			// A single tuple object is reused and pointed at each row in turn.
			t.init(relation.getCurrentRowID());
			WDbValue v = null;
			if (isBasic) {
				v = DataKit.getWDbValue(t, sqlType, 1);
				String value = DataKit.value2FormattedString(v, sqlType, drMode, df, sdf);
				match = this.matchesLookup(value, lookupCase, caseSensitive, wholeWord);
			} else if (filter != null) {
				match = this.filterTuple(t, filter);
			}
			if (match) {
				// The counter i advances only on matches, so start skips matches, not rows: start
				// 3 drops the first two matching rows.
				if (i >= start) {
					if (v == null) {
						v = DataKit.getWDbValue(t, sqlType, 1);
					}
					// With sort 1 each value is inserted at the front, so the page comes out in
					// reverse row order.
					if (sort == 1) {
						values.add(0, v);
					} else {
						values.add(v);
					}
					++matchCount;
				}
				++i;
			}
			// With count 0 or less this stops after the first row.
			if (matchCount >= count) {
				break;
			}
		}
		return totalCount;
	}

	/**
	 * Reads count rows by position from start with no filtering, recording page-relative indexes
	 * of rows whose selection bit is set.
	 */
	private ValuesDataModelImpl createRecord(JDbBufferData rb, String column, int start, int count) throws DSException {
		ValuesDataModelImpl metaData = new ValuesDataModelImpl();
		List values = new ArrayList();
		List availableIndexs = new ArrayList();
		JDbBufferCursor cursor = rb.createCursor();
		try {
			if (cursor.isNoRecord() == 2) {
				return metaData;
			}
		} catch (SQLException e) {
			throw new DSException(e.getMessage());
		}
		JRecord record = cursor.createRecord();
		int size = cursor.size();
		// The last column is expected to hold a DbBit selection flag; the cast fails otherwise.
		int selectIndex = rb.getRecordModel().getColDescs().length - 1;
		int c = 0;
		// Positions stay within 1..size: with size 12, start 11 and count 10, only rows 11 and 12
		// are read.
		while (c < count && start - 1 < size) {
			record.setPosition(start);
			record.refresh();
			values.add(DataKit.createWDbValue(record.getCell(column)));
			DbBit bit = (DbBit) record.getCell(selectIndex);
			if (bit.get()) {
				// Indexes are relative to the page (c), not to the buffer position.
				availableIndexs.add(Integer.valueOf(c));
			}
			++c;
			++start;
		}
		metaData.setValues(values);
		metaData.setAvailableIndexs(availableIndexs);
		metaData.setTotalCount(size);
		return metaData;
	}

	private ValuesDataModelImpl createRelation(Group g, String column, AdapterInfo info, int start, int count)
			throws DSException {
		// topN wins over bottomN. Either one returns values with no paging, filtering or total
		// count.
		String topN = info.getProperty(TOPN);
		ValuesDataModelImpl metaData = new ValuesDataModelImpl();
		JDbBufferData data = null;
		if (topN != null) {
			DbValue[] values = GroupTool.getTopNValues(Integer.parseInt(topN), column, g);
			metaData.setValues(this.convert2RelationMetaData(values));
			return metaData;
		}
		String bottomN = info.getProperty(BOTTOMN);
		if (bottomN != null) {
			DbValue[] values = GroupTool.getBottomNValues(Integer.parseInt(bottomN), column, g);
			metaData.setValues(this.convert2RelationMetaData(values));
			return metaData;
		}
		// With neither property set, the group's value list is paged like the other sources.
		data = GroupTool.getValueList(g, column, true, this.resStore);
		return this.createTuple(data, column, info, start, count);
	}

	private ValuesDataModelImpl createTuple(JDbBufferData data, String column, AdapterInfo info, int start, int count)
			throws DSException {
		ValuesDataModelImpl metaData = new ValuesDataModelImpl();
		// The filter is built against the metadata of the value list itself, so the expression
		// must refer to its columns.
		IExpression exp = (IExpression) info.getDataContainerInfo();
		DetailTupleFilter filter = null;
		if (exp != null) {
			filter = TupleFilterFactory.getFilter(exp, MetaDataTool.convert2RelationMetaData(data.getRecordModel()));
		}
		List values = new ArrayList();
		int totalCount = this.createWDbValue(data, values, filter, column, start, count, info);
		metaData.setValues(values);
		metaData.setTotalCount(totalCount);
		return metaData;
	}

	/**
	 * Either matches rows against a lookup or expression, or takes a plain positional slice.
	 * Either way it returns the buffer size.
	 */
	private int createWDbValue(JDbBufferData data, List value, DetailTupleFilter filter, String column, int start,
			int count, AdapterInfo info) throws DSException {
		int sqlType = Integer.parseInt(info.getProperties().getProperty("sqlType", "-1"));
		int sort = Integer.parseInt(info.getProperties().getProperty("sort", "0"));
		boolean isBasic = Boolean.parseBoolean(info.getProperties().getProperty("isBasic", "false"));
		boolean caseSensitive = Boolean.parseBoolean(info.getProperties().getProperty("caseSenstive", "false"));
		String lookupCase = info.getProperties().getProperty("lookupCase");
		boolean wholeWord = Boolean.parseBoolean(info.getProperties().getProperty("wholeWord", "false"));
		int drMode = Integer.parseInt(info.getProperties().getProperty("DRMode", Integer.toString(6)));
		String tzId = info.getProperties().getProperty("tzID");
		String locale = info.getProperties().getProperty("lang");
		String country = info.getProperties().getProperty("country");
		String format = info.getProperties().getProperty("format");
		if (format == null) {
			format = DataKit.getDefaultFormatPattern(sqlType);
		}
		DecimalFormat df = null;
		SimpleDateFormat sdf = null;
		JDbBufferCursor cursor = data.createCursor();
		try {
			if (cursor.isNoRecord() == 2) {
				return 0;
			}
		} catch (SQLException e) {
			throw new DSException(e.getMessage());
		}
		JRecord record = cursor.createRecord();
		int size = cursor.size();
		// The matching path runs only when there is a filter or lookup text; basic mode with
		// neither present falls through to the positional slice.
		if (filter != null || lookupCase != null) {
			int matchCount = 0;
			int i = 1;
			int oldFlag = -1;
			DbColDesc desc = null;
			if (isBasic) {
				if (DataKit.isNumber(sqlType)) {
					df = DataKit.getNumberFormat(format, country, locale);
				} else if (DataKit.isDateTime(sqlType)) {
					sdf = DataKit.getDateTimeFormat(format, tzId, country, locale);
				}
			}
			int ri = 0;
			while (true) {
				if (ri < size) {
					boolean match;
					// ri is 0-based while cursor positions are 1-based.
					record.setPosition(1 + ri);
					record.refresh();
					WDbValue wv = null;
					DbValue desv = record.getCell(column);
					if (isBasic) {
						wv = DataKit.createWDbValue(desv);
						String strValue = DataKit.value2FormattedString(wv, sqlType, drMode, df, sdf);
						match = this.matchesLookup(strValue, lookupCase, caseSensitive, wholeWord);
					} else {
						TupleAdapterRecord taRecord = new TupleAdapterRecord(record);
						// On the first non-basic row, when not case sensitive, the descriptor gets
						// 0x40 once. The oldFlag guard keeps the saved original from being
						// overwritten by the flagged value on later rows.
						if (!caseSensitive && oldFlag == -1) {
							desc = desv.getColDesc();
							oldFlag = desc.getFlag();
							desc.setFlag(oldFlag | 0x40);
						}
						// Outside basic mode the lookup text is ignored and a null filter accepts
						// every row.
						match = filter == null || this.filterTuple(taRecord, filter);
					}
					if (match) {
						// Start counts matches, not rows, as in createCursor.
						if (i >= start) {
							if (wv == null) {
								wv = DataKit.createWDbValue(desv);
							}
							value.add(wv);
							++matchCount;
						}
						++i;
					}
					if (matchCount >= count) {
						break;
					}
					++ri;
					continue;
				}
				break;
			}
			// Puts back the descriptor flag changed on the first row.
			if (desc != null && oldFlag != -1) {
				desc.setFlag(oldFlag);
			}
		} else {
			int ii = 0;
			while (ii < count && start - 1 < size) {
				record.setPosition(start);
				record.refresh();
				DbValue t = record.getCell(column);
				value.add(DataKit.createWDbValue(t));
				++ii;
				++start;
			}
		}
		return size;
	}

	/**
	 * With vType 34, values from several named columns are read into arrays; otherwise a single
	 * column's values are collected. A page-relative index is recorded for each row whose
	 * selection bit is set.
	 */
	private ValuesDataModelImpl extractValues(JDbBufferData data, String column, AdapterInfo info, int start, int count)
			throws DSException {
		ValuesDataModelImpl metaData = new ValuesDataModelImpl();
		int vType = 33;
		String colType = info.getProperty("vType");
		String[] cols = null;
		if (colType != null && Integer.parseInt(colType) == 34) {
			vType = 34;
			// The data container info must be a String[] of column names in this mode.
			cols = (String[]) info.getDataContainerInfo();
		}else{
			cols = new String[1];
			cols[0] = column;
		}
		List values = new ArrayList();
		List valuesArra = new ArrayList();
		List availableIndexs = new ArrayList();
		JDbBufferCursor cursor = data.createCursor();
		try {
			if (cursor.isNoRecord() == 2) {
				return metaData;
			}
		} catch (SQLException e) {
			throw new DSException(e.getMessage());
		}
		JRecord record = cursor.createRecord();
		int size = cursor.size();
		int selectIndex = data.getRecordModel().getColDescs().length - 1;
		int c = 0;
		// The SQL types are overwritten on every row, so they end up describing the last row read;
		// in single-column mode only slot 0 is filled.
		int[] sqlTypeArra = new int[cols.length];
		while (c < count && start - 1 < size) {
			record.setPosition(start);
			record.refresh();
			if (vType == 33) {
				DbValue cell = record.getCell(cols[0]);
				sqlTypeArra[0] = cell.getSqlType();
				values.add(DataKit.createWDbValue(cell));
			} else {
				int l = cols.length;
				WDbValue[] vs = new WDbValue[l];
				int v = 0;
				while (v < l) {
					DbValue cell = record.getCell(cols[v]);
					vs[v] = DataKit.createWDbValue(cell);
					sqlTypeArra[v] = cell.getSqlType();
					++v;
				}
				valuesArra.add(vs);
			}
			DbBit bit = (DbBit) record.getCell(selectIndex);
			if (bit.get()) {
				availableIndexs.add(Integer.valueOf(c));
			}
			++c;
			++start;
		}
		// No total count is set on this model.
		metaData.setValues(values);
		metaData.setValuesArra(valuesArra);
		metaData.setAvailableIndexs(availableIndexs);
		metaData.setSqlTypeArra(sqlTypeArra);
		return metaData;
	}

	/**
	 * A null lookup matches everything. A whole-word lookup must equal the entire formatted value,
	 * while otherwise a substring is enough: "Apple" with lookup "pp" and case-insensitive
	 * matching compares "APPLE" with "PP" and matches.
	 */
	private boolean matchesLookup(String value, String lookupCase, boolean caseSensitive, boolean wholeWord)
			throws DSException {
		boolean match = false;
		if (lookupCase == null) {
			match = true;
		} else if (caseSensitive) {
			if (wholeWord) {
				if (value.equals(lookupCase)) {
					match = true;
				}
			} else if (value.contains(lookupCase)) {
				match = true;
			}
		} else if (wholeWord) {
			match = value.equalsIgnoreCase(lookupCase);
		} else {
			lookupCase = lookupCase.toUpperCase();
			if (value.toUpperCase().contains(lookupCase)) {
				match = true;
			}
		}
		return match;
	}

	private boolean filterTuple(ITuple tuple, DetailTupleFilter filter) throws DSException {
		return filter.filterTuple(tuple);
	}

	/**
	 * The resource store is passed on only when a Group value list is built.
	 */
	public ResourceStore getResStore() {
		return this.resStore;
	}

	public void setResStore(ResourceStore resStore) {
		this.resStore = resStore;
	}
}
