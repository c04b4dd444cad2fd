/*
 * Holds the layout of a view's join diagram: table boxes (JetUTableInfo with JetUColumnInfo
 * columns), JetUPrejoin joins and JetUPath paths, all in one children list. add counts each
 * accepted kind in namingCount, and those counts size the vectors built by getPrejoins, getPaths
 * and mergePrejoin. update and getTables/getPrejoins exchange the same data with callers as a
 * Hashtable of table name to [Rectangle, column names...] and a Vector of Prejoin objects whose
 * join info is a ten-string array. removeTableView removes a table together with its joins and the
 * matching steps of paths. refer/free keep a synchronized reference count.
 */
package jet.universe;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetRootable;

/**
 * A container for prejoins in a view.
 */
public class JetUPrejoins extends JetUResourceContainer implements JetRootable{
	private int jetcVersion = 0x10070;
	public JetNumber x = new JetNumber(this,"X");
	public JetNumber y = new JetNumber(this,"Y");
	public JetNumber width = new JetNumber(this,"Width");
	public JetNumber height = new JetNumber(this,"Height");
	Hashtable namingCount = new Hashtable();
	Hashtable namingTable = new Hashtable();
	/**
	 * Class names used as keys in namingCount, one per child kind that add accepts.
	 */
	private static final String prejoinKey = new JetUPrejoin().getClass().getName();
	private static final String tableKey = new JetUTableInfo().getClass().getName();
	private static final String pathKey = new JetUPath().getClass().getName();
	int refcount;
	

	public JetUPrejoins(){
			namingCount.put(prejoinKey,new Integer(0));
			namingCount.put(tableKey,new Integer(0));
			namingCount.put(pathKey,new Integer(0));
	}

	/**
	 * Only prejoins, table infos and paths are added; any other object, or null, is returned
	 * without being added or counted.
	 */
	public JetObject add(JetObject child) {
		if (child != null) {
 
			if (child instanceof JetUPrejoin) {
				namingCount.put(prejoinKey,new Integer(((Integer) namingCount.get(prejoinKey)).intValue() + 1));
				return super.add(child);
			}
			else if (child instanceof JetUTableInfo) {
				namingCount.put(tableKey,new Integer(((Integer) namingCount.get(tableKey)).intValue() + 1));
				return super.add(child);
			}
			else if (child instanceof JetUPath) {
				namingCount.put(pathKey,new Integer(((Integer) namingCount.get(pathKey)).intValue() + 1));
				return super.add(child);
			}
		}
		return child;
	}

	public void removeTableView(String tableview) {
		if (tableview != null) {
			int sz = children.size();
			Vector deljoins = new Vector();
			Vector paths = new Vector();
			Vector pjs = new Vector();
			// Walks backwards so removing an element does not shift the indexes still to be
			// visited.
			for (int i = sz; --i >= 0;) {
				Object o = children.elementAt(i);
				if (o instanceof JetUTableInfo) {
					JetUTableInfo tinfo = (JetUTableInfo) o;
					if (tinfo.tableName.get().equals(tableview)) {
						children.removeElement(o);
					}
				} else if (o instanceof JetUPrejoin) {
					JetUPrejoin prejoin = (JetUPrejoin) o;
					if (prejoin.tableFrom.get().equals(tableview)
							|| prejoin.tableTo.get().equals(tableview)) {
						children.removeElement(o);
						deljoins.addElement(o);
					} else {
						pjs.addElement(o);
					}
				} else if (o instanceof JetUPath) {
					paths.addElement(o);
				}
			}
			sz = paths.size();
			if (deljoins.size() > 0 && sz > 0) {
				// delete the prejoins in paths
				for (int d = 0; d < deljoins.size(); d++) {
					JetUPrejoin join = (JetUPrejoin) deljoins.elementAt(d);
					for (int j = sz; --j >= 0;) {
						JetUPath path = (JetUPath) paths.elementAt(j);
						Vector pathChildren = path.getChildren();
						// In each path only the first prejoin with the same table pair (either
						// direction) is removed, and a path left empty is removed from the
						// container too.
						for (int k = 0; k < pathChildren.size(); k++) {
							JetUPrejoin prejoin = (JetUPrejoin) pathChildren
									.elementAt(k);
							if (prejoin.match(join)) {
								path.remove(prejoin);
								if (path.getChildren().size() <= 0)
									children.removeElement(path);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a box for the queriable with one column per field, using tableType 2 where addTableView
	 * uses 0.
	 */
	public void addQueriable(JetUQueriable queriable) {
		JetUTableInfo tinfo = new JetUTableInfo();
		tinfo.tableName.set(queriable.getResourceName());
		tinfo.tableType.set(2);
		int sz = children.size();
		tinfo.x.set(10);
		tinfo.y.set(10);
		int x = 0;
		int y = 0;
		for (int i = sz; --i >= 0;) {
			Object o = children.elementAt(i);
			if (o instanceof JetUTableInfo) {
				JetUTableInfo temp = (JetUTableInfo) o;
				x = Math.max(temp.x.get(), x);
				y = Math.max(temp.y.get(), y);
			}
		}
		// Places the box 24 past the largest x and largest y among existing boxes, taken
		// separately: boxes at (10,50) and (40,20) put the new one at (64,74); with none it lands
		// at (24,24).
		tinfo.x.set(x + 24);
		tinfo.y.set(y + 24);
		tinfo.width.set(100);
		tinfo.height.set(100);
		Vector cols = queriable.getFields();
		for (int j = 0; j < cols.size(); j++) {
			JetUQueriableField field = (JetUQueriableField) cols.elementAt(j);
			JetUColumnInfo column = new JetUColumnInfo();
			column.columnName.set(field.getResourceName());
			tinfo.add(column);
		}
		add(tinfo);
	}

	public void addTableView(JetUTableView tableview) {
		JetUTableInfo tinfo = new JetUTableInfo();
		tinfo.tableName.set(tableview.name.get());
		tinfo.tableType.set(0);
		int sz = children.size();
		tinfo.x.set(10);
		tinfo.y.set(10);
		int x = 0;
		int y = 0;
		for (int i = sz; --i >= 0;) {
			Object o = children.elementAt(i);
			if (o instanceof JetUTableInfo) {
				JetUTableInfo temp = (JetUTableInfo) o;
				x = Math.max(temp.x.get(), x);
				y = Math.max(temp.y.get(), y);
			}
		}
		tinfo.x.set(x + 24);
		tinfo.y.set(y + 24);
		tinfo.width.set(100);
		tinfo.height.set(100);
		Vector cols = tableview.getFields();
		for (int j = 0; j < cols.size(); j++) {
			JetUField field = (JetUField) cols.elementAt(j);
			JetUColumnInfo column = new JetUColumnInfo();
			column.columnName.set(field.colName.get());
			tinfo.add(column);
		}
		add(tinfo);
	}


	public synchronized int getRefCount() {
		return refcount;
	}

	public synchronized void free() {
		refcount--;
	}

	/**
	 * Ignores its argument, so namingCount stays the table built in the constructor.
	 */
	public void setNamingCount(Hashtable nc) {
	}

	public Hashtable getNamingCount() {
		return namingCount;
	}

	public void setCached(boolean c) {
	}

	public synchronized void refer() {
		refcount++;
	}

	/**
	 * Always false; setCached has no effect.
	 */
	public boolean isCached() {
		return false;
	}

	/**
	 * Drops every child but leaves the naming counts as they were.
	 */
	public void clearMem() {
		children.removeAllElements();
	}

	public void setNamingTable(Hashtable nt) {
		// A null table is ignored and the current one kept.
		if (nt != null) {
			namingTable = nt;
		}
	}

	public Hashtable getNamingTable() {
		return namingTable;
	}
	
	/**
	 * @param tables Hashtable tableName -> table info vector, Vector is made up by one Rectangle 
	 * (stores position & size info) and column names
	 */
	public boolean update(Hashtable tables, Vector prejoins) {
		
		// Reports a change whenever either argument is non-null, even if nothing ends up
		// different; with both null nothing is touched.
		boolean modified = tables == null & prejoins == null ? false : true;
		
		if (modified){
			int sz = children.size();
			// A non-null vector, even an empty one, replaces every existing prejoin.
			if (prejoins != null) {
				// remove all joins
				for (int i = sz; --i >= 0;) {
					Object o = children.elementAt(i);
					if (o instanceof JetUPrejoin) {
						children.removeElement(o);
					}
				}
				sz = prejoins.size();
				for (int p = 0; p < sz; p++) {
					JetUPrejoin prejoin = new JetUPrejoin();
					Prejoin pj = (Prejoin) prejoins.elementAt(p);
					String[] infos = pj.getJoinInfo();
					// Reads indexes 0-4 and 6-9 of the array built by getPrejoins; index 5, the
					// SQL92 string, is not read, so isSQL92 keeps its default of true.
					prejoin.tableFrom.set(infos[0]);
					prejoin.columnFrom.set(infos[1]);
					prejoin.tableTo.set(infos[2]);
					prejoin.columnTo.set(infos[3]);
					prejoin.operator.set(infos[4]);
					prejoin.outerJoin.set(infos[6]);
					prejoin.opX.set(infos[7]);
					prejoin.opY.set(infos[8]);
					prejoin.moved.set(infos[9]);
					prejoin.setJoinCondition(pj.getJoinCondition());
					add(prejoin);
				}
			}
			if (tables != null) {
				sz = children.size();
				for (int i = 0; i < sz; i++) {
					Object o = children.elementAt(i);
					// Only boxes already present are moved or resized from element 0 of their
					// entry; column names in the entry and names with no box are ignored.
					if (o instanceof JetUTableInfo) {
						JetUTableInfo tinfo = (JetUTableInfo) o;
						Vector table = (Vector)tables.get(tinfo.tableName.get());
						if(table != null && !table.isEmpty()){
							Rectangle bounds =(Rectangle) table.elementAt(0);
							if (bounds != null) {
								tinfo.x.set(bounds.x);
								tinfo.y.set(bounds.y);
								tinfo.width.set(bounds.width);
								tinfo.height.set(bounds.height);
							}
						}
					}
				}
			}
		}
		return modified;
	}
	
	public Hashtable getTables(){
		Hashtable tables = new Hashtable();
		int sz = children.size();
		for(int i=0; i<sz; i++){
			Object o = children.elementAt(i);
			if (o instanceof JetUTableInfo){
				JetUTableInfo tinfo = (JetUTableInfo)o;
				Vector table = new Vector();
				table.addElement(new Rectangle(tinfo.x.get(),
						tinfo.y.get(),tinfo.width.get(),tinfo.height.get()));
				Vector columns = tinfo.getChildren();
				for (int j=0;j<columns.size(); j++){
					table.addElement(((JetUColumnInfo)columns.elementAt(j)).columnName.get());
				}
				// Keys are table names, so a later box with the same name replaces an earlier one
				// in the result.
				tables.put(tinfo.tableName.get(), table);
			}
		}
		return tables;
	}
	
	public Vector getPrejoins(){
		Vector prejoins = new Vector(((Integer) namingCount.get(prejoinKey)).intValue());
		int sz = children.size();
		for(int i=0; i<sz; i++){
			Object o = children.elementAt(i);
			if (o instanceof JetUPrejoin){
				JetUPrejoin join = (JetUPrejoin)o;
				Prejoin pj = new Prejoin();
				// Order must match the indexes read in update: from table, from column, to table,
				// to column, operator, SQL92, outer join, OpX, OpY, moved.
				pj.setJoinInfo(new String[]{
						join.tableFrom.get(),
						join.columnFrom.get(),
						join.tableTo.get(),
						join.columnTo.get(),
						join.operator.get(),
						new Boolean(join.isSQL92.get()).toString(),
						String.valueOf(join.outerJoin.get()),
						String.valueOf(join.opX.get()),
						String.valueOf(join.opY.get()),
						new Boolean(join.moved.get()).toString()
						});
				pj.setJoinCondition(join.getJoinCondition());
				prejoins.add(pj);
			}
		}
		return prejoins;
	}
	
	public Vector getPaths(){
		Vector paths = new Vector(((Integer) namingCount.get(pathKey)).intValue());
		int sz = children.size();
		for (int i=0;i<sz;i++){
			Object o = children.elementAt(i);
			if (o instanceof JetUPath){
				// The path objects themselves are returned, not copies.
				paths.addElement(o);
			}
		}
		return paths;
	}
	
	public void setPaths(Vector paths){
		int sz =children.size();
		// Old paths are detached before the new ones are added through add, which increments the
		// path count for each.
		for(int i=sz; --i>=0;){
			Object o = children.elementAt(i);
			if (o instanceof JetUPath) {
				children.removeElement(o);
				((JetUPath)o).setParent(null);
			}
		}
		sz = paths.size();
		for (int p=0;p<sz;p++){
			add((JetUPath)paths.elementAt(p));
		}
	}


	public String toString(){
		StringBuffer ret = new StringBuffer();
		for(int i =0; i<children.size(); i++){
			ret.append(children.elementAt(i).toString()).append(" | ");
		}
		return ret.toString();
	}
	
	/**
	 * Each child's text is followed by " | ", including the last.
	 */
	public String getInstancePrefix() {
		return "UPrejoins";
	}

	public void setVersion(int ver) {
		jetcVersion = ver;
	}

	public int getVersion() {
		return jetcVersion;
	}
	
	/**
	 * Resets the version to the field's initial value, overriding any value set before afterInit
	 * runs.
	 */
	public void afterInit(){
		super.afterInit();
		// set the default value
		jetcVersion = 0x10070;
	}
	
	/*
	 * test each prejoin in parameter "prejoins" , if exist , then skip, otherwise append it to the current prejoins
	 */
	public void mergePrejoin(JetUPrejoin[] prejoins){
		// Existing prejoins are collected before merging, so two entries in the argument with the
		// same table pair are both added, because neither is in the collected list.
		Vector joins = new Vector(((Integer) namingCount.get(prejoinKey)).intValue());
		int sz = children.size();
		for (int i = 0; i < sz; i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetUPrejoin) {
				joins.add(o);
			}
		}
		int len = prejoins.length;
		for (int i = 0; i < len; i++) {
			JetUPrejoin prejoin = prejoins[i];
			if (!containPrejoin(joins, prejoin))
				this.add(prejoin);
		}
		
	}
	
	/**
	 * Uses match, so any existing join between the same two tables counts as present whatever its
	 * columns or operator.
	 */
	private boolean containPrejoin(Vector prejoins, JetUPrejoin prejoin){
		int sz = prejoins.size();
		for (int i = 0; i < sz; i++) {
			Object o = prejoins.elementAt(i);
			if (o instanceof JetUPrejoin) {
				JetUPrejoin join = (JetUPrejoin)o;
				if(join.match(prejoin))
					return true;
			}
		}
		return false;
	}

	/**
	 * Name-to-position table for this container's six properties, shared by every instance.
	 */
	private static final HashMap nameIdx;
	static{
		nameIdx = new HashMap(6);
		nameIdx.put("Y",new Integer(0));
		nameIdx.put("X",new Integer(1));
		nameIdx.put("Description",new Integer(2));
		nameIdx.put("Name",new Integer(3));
		nameIdx.put("Height",new Integer(4));
		nameIdx.put("Width",new Integer(5));
	}
	public HashMap getIndecialMap(){
		return nameIdx;
	}
}
