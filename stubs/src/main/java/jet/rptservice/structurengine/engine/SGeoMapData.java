// Stand-in for a part of the missing report engine: a geo map's data. Its rows are grouped level by level on the field of
// each geo group, the groups in the order their values first come; a group's records are its rows with the fields the map
// reads (each level's field and each field a property is bound to), by their upper-case names.
package jet.rptservice.structurengine.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetProperty;
import jet.dataengine.DataSetRows;
import jet.dataengine.api.DbBuffer;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.report.JetRptObject;
import jet.report.geomap.BoundText;
import jet.report.geomap.JetRptGeoGroup;
import jet.report.geomap.JetRptGeoMap;

final class SGeoMapData extends Group {

	private final SGeoMapData parent;

	private final String by;

	private final DbValue value;

	private final JDbBufferData data;

	private final List<Integer> records;

	private Vector subgroups;

	private SGeoMapData(SGeoMapData parent, String by, DbValue value, JDbBufferData data, List<Integer> records) {
		this.parent = parent;
		this.by = by;
		this.value = value;
		this.data = data;
		this.records = records;
	}

	// The root group of a geo map's rows.
	static Group of(JetRptGeoMap map, DataSetRows rows) {
		List<String> levels = new ArrayList<String>(), fields = new ArrayList<String>();
		for (JetRptObject g = map.getGeoGroup(); g != null; g = child(g)) {
			levels.add(((JetRptGeoGroup) g).getRuntimeColumnName());
			bound(g, fields);
		}
		fields.addAll(0, levels);
		DbColDesc[] descs = new DbColDesc[fields.size()];
		int[] cols = new int[fields.size()];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = rows.column(fields.get(i));
			if (cols[i] < 0)
				throw new IllegalArgumentException("No column " + fields.get(i) + " in the rows of " + map.getInstNameDirectly());
			descs[i] = new DbColDesc(fields.get(i).toUpperCase(), rows.getType(cols[i]), 0, 0, 1);
		}
		List<DbValue[]> values = new ArrayList<DbValue[]>();
		List<Integer> all = new ArrayList<Integer>();
		for (Object[] row : rows.getRows()) {
			DbValue[] record = new DbValue[cols.length];
			for (int i = 0; i < cols.length; i++)
				record[i] = jet.webreport.service.DataKit.makeDbValue(descs[i].getSqlType(), 0, 0, row[cols[i]] == null ? null : String.valueOf(row[cols[i]]),
						Locale.ROOT);
			all.add(values.size());
			values.add(record);
		}
		SGeoMapData root = new SGeoMapData(null, null, null, new JDbBufferData(new JRecordModel(descs), values), all);
		root.split(levels, 0);
		return root;
	}

	// The geo group a geo map part holds.
	private static JetRptObject child(JetRptObject o) {
		for (Object c : o.getChildren())
			if (c instanceof JetRptGeoGroup)
				return (JetRptObject) c;
		return null;
	}

	// The fields the properties of a geo group's parts (not those of the next level) are bound to.
	private static void bound(JetRptObject o, List<String> fields) {
		for (JetProperty p : o.getProperties().values())
			if (p instanceof BoundText && p.getRuntimeChangeBy() != null && !fields.contains(p.getRuntimeChangeBy()))
				fields.add((String) p.getRuntimeChangeBy());
		for (Object c : o.getChildren())
			if (!(c instanceof JetRptGeoGroup))
				bound((JetRptObject) c, fields);
	}

	private void split(List<String> levels, int level) {
		if (level >= levels.size())
			return;
		Map<String, SGeoMapData> groups = new LinkedHashMap<String, SGeoMapData>();
		for (int r : records) {
			JRecord record = data.createCursor().createRecord();
			record.setPosition(r + 1);
			record.refresh();
			DbValue v = record.getCell(level);
			groups.computeIfAbsent(String.valueOf(v), k -> new SGeoMapData(this, levels.get(level), v, data, new ArrayList<Integer>())).records.add(r);
		}
		subgroups = new Vector(groups.values());
		for (SGeoMapData g : groups.values())
			g.split(levels, level + 1);
	}

	public Vector getSubgroups() {
		return subgroups;
	}

	public Group getParent() {
		return parent;
	}

	public Object getGroupByName() {
		return by;
	}

	public Object getGroupName() {
		return value;
	}

	public boolean isNoRecord() {
		return records.isEmpty();
	}

	public DbBuffer getDbBuffer() {
		return new DbBuffer() {
			public JRecord createRecord() {
				return data.createCursor().createRecord();
			}
		};
	}

	// The group's first record.
	public boolean peekFirstAvailRecord(JRecord record) {
		if (records.isEmpty())
			return false;
		record.setPosition(records.get(0) + 1);
		return true;
	}
}
