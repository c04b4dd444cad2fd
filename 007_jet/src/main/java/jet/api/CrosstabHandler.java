/*
 * Builds and edits the children of a JetRptCTCrossTab. These are header database fields and their
 * total text fields on the column (x) and row (y) axes, aggregate cells addressed by x depth, y
 * depth and aggregate index, and one aggregate-info element per aggregate. create lays out a whole
 * crosstab from field descriptions. insert adds a column, row or aggregate to an existing crosstab
 * by shifting elements at or after the insertion point. Each remove overload drops an element and
 * its dependents. Every element is built by the four add helpers, which set properties, add the
 * element to the crosstab and then name it.
 */
package jet.api;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetReference;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;

/**	<FONT SIZE=5><B>该类用于处理交叉表中元素的创建、插入和删除操作</B></FONT>*/
public class CrosstabHandler 
{
	/**
	 * Default size for new cells: width goes on row headers, aggregate cells and the row-axis
	 * total text; height goes on column headers, aggregate cells and the column-axis total text.
	 */
	private static final int DEFAULT_WIDTH = 80;
	private static final int DEFAULT_HEIGHT = 20;
	/**
	 * 创建一个交叉表实例，实例在创建的时候指定需要添加的各个字段。
	 * @param ds 数据源
	 * @param ci 列字段信息，该参数允许为null
	 * @param ri 行字段信息，该参数允许为null
	 * @param ai 统计字段信息，该参数允许为null
	 * @return 交叉表实例
	 */
	public JetRptCTCrossTab create(JetRptDataSource ds, CTRowColFieldInfo[] ci, CTRowColFieldInfo[] ri, CTAggFieldInfo[] ai)
	{
		// The i = -1 and j = -1 passes stand for the slot before any header, so aggregate cells
		// form a (columns+1) by (rows+1) grid at xdepth i+1 and ydepth j+1. For example, 2 column
		// fields, 1 row field and 1 aggregate give 3 x 2 = 6 cells.
		JetRptCTCrossTab jcc = new JetRptCTCrossTab();
		int totalx = (ci==null)?0:ci.length, totaly = (ri==null)?0:ri.length;
		for(int i=-1;i<totalx;i++){
			JetRptCTHdDBField dbField;
			JetRptCTAggField agf;
			if(i!=-1){
				CTRowColFieldInfo fi = ci[i];
				addHdTextField(jcc, i, true, fi.total);
				dbField = addHdDBField(jcc, i, true, fi, ds);
				dbField.height.set(DEFAULT_HEIGHT);
			}
			// Row headers are created only on the i = -1 pass, so each row field is added once and
			// not once per column.
			for(int j=-1;j<totaly;j++){
				//行头
				if(i==-1 && j!=-1){
					CTRowColFieldInfo fi = ri[j];
					addHdTextField(jcc, j, false, fi.total);
					dbField = addHdDBField(jcc, j, false, fi, ds);
					dbField.width.set(DEFAULT_WIDTH);
				}
				//统计项
				for(int k=0;k<((ai==null)?0:ai.length);k++){
					CTAggFieldInfo ag = ai[k];
					// addAggField turns the name into name_x_y, so Sum at i=0, j=-1 becomes
					// Sum_1_0. The info element is added only at the (-1,-1) cell, giving one per
					// aggregate.
					agf = addAggField(jcc, i+1, j+1, k, ds, ag.name);
					agf.width.set(DEFAULT_WIDTH);
					agf.height.set(DEFAULT_HEIGHT);
					//多个统计项时需要添加如下信息
					if(i==-1 && j==-1)
						addAggInfo(jcc,k, ag);
				}
			}
		}
		// When an axis has no fields it still gets one total text field at depth 0, named Total1
		// for columns and Total2 for rows.
		if(ci==null || ci.length==0)
			addHdTextField(jcc, 0, true, "Total1").height.set(DEFAULT_HEIGHT);
		if(ri==null || ri.length==0){
			JetRptCTHdTextField csTxt = addHdTextField(jcc, 0, false, "Total2");
			csTxt.width.set(DEFAULT_WIDTH);
		}
		return jcc;
	}
	/**
	 * 删除表格中的交叉表头字段
	 * @param dbf 交叉表头字段
	 */
	public JetRptCTCrossTab remove(JetRptCTHdDBField dbf)
	{
		// The field must be a direct child of a crosstab. The walk runs from the end so a removal
		// leaves the unvisited indices in place. Same-axis header fields deeper than the removed
		// one move up one depth. Same-axis total texts and aggregate cells at that exact depth are
		// removed, and deeper ones move up. For example, removing the column at depth 1 of 0,1,2
		// makes depth 2 into 1 and drops cells with xdepth 1.
		JetRptCTCrossTab jcc = (JetRptCTCrossTab)dbf.getParent();
		boolean isXh = dbf.isXheader.get();
		int depth = dbf.depth.get();
		jcc.remove(dbf);
		Vector v = jcc.getChildren();
		for(int i=v.size();--i>=0;){
			Object u = v.elementAt(i);
			if(u instanceof JetRptCTHdDBField && ((JetRptCTHdDBField)u).isXheader.get()==isXh){
				int d = ((JetRptCTHdDBField)u).depth.get();
				if(d>depth)
					((JetRptCTHdDBField)u).depth.set(d - 1);
			}
			else{
				if(u instanceof JetRptCTHdTextField && ((JetRptCTHdTextField)u).isXheader.get()==isXh){
					int d = ((JetRptCTHdTextField)u).depth.get();
					if(d==depth)
						jcc.remove((JetObject)u);
					else if(d>depth)
						((JetRptCTHdTextField)u).depth.set(d - 1);
				}
				else if(u instanceof JetRptCTAggField){
					JetNumber jn = isXh?((JetRptCTAggField)u).xdepth:((JetRptCTAggField)u).ydepth;
					int d = jn.get();
					if(d==depth)
						jcc.remove((JetObject)u);
					else if(d>depth)
						jn.set(d - 1);
				}
			}
		}
		return jcc;
	}
	/**
	 * 删除表格中交叉表统计项
	 * @param jcri 统计项信息
	 */
	public JetRptCTCrossTab remove(JetRptCTAggInfo jcri)
	{
		// Drops the info and every cell with its index; the other aggregates keep their index
		// numbers.
		JetRptCTCrossTab jcc = (JetRptCTCrossTab)jcri.getParent();
		int index = jcri.index.get();
		jcc.remove(jcri);
		Vector v = jcc.getChildren();
		for(int i=v.size();--i>=0;){
			Object u = v.elementAt(i);
			if((u instanceof JetRptCTAggField) && ((JetRptCTAggField)u).index.get()==index)
				jcc.remove((JetObject)u);
		}
		return jcc;
	}
	/**
	 * 根据需要添加到JetReportTable中的交叉表的每个参数信息添加交叉表中对应的字段.
	 * 通常在动态向表格中添加交叉表的字段时使用
	 * @param jcc 需要被添加字段的交叉表实例
	 * @param ci 交叉表列字段信息
	 * @param ri 交叉表行字段信息
	 * @param ai 交叉表统计项信息
	 */
	public void insert(JetRptCTCrossTab jcc, CTRowColFieldInfo ci, CTRowColFieldInfo ri, CTAggFieldInfo ai)
	{
		// The crosstab's root must be a JetRptReportPanel or the cast fails. FieldInfo is read
		// once before any change, so tX, tY, tZ and its arrays describe the crosstab as it was.
		JetRptReportPanel jrp = (JetRptReportPanel)JetObject.getRoot(jcc);
		JetRptDataSource ds = jrp.getDataSource(null);

		FieldInfo fi = new FieldInfo(jcc);
		int tX = fi.colField.length, tY = fi.rowField.length, tZ = fi.aggInfo.length;
		if(ci!=null){
			if((ci.index>=0) && (ci.index<tX)){
				// Walks down from the last column to ci.index, pushing each column, its total text
				// and its cells one depth deeper. An out-of-range index instead rewrites the
				// caller's ci.index to tX, which appends.
				for(int i=tX;--i>=ci.index;){
					fi.colField[i].depth.set(fi.colField[i].depth.get() + 1);
					fi.colText[i].depth.set(fi.colText[i].depth.get() + 1);
					for(int j=tY;--j>=0;)
						for(int k=fi.aggInfo.length;--k>=0;)
							fi.aggs[i][j][k].xdepth.set(fi.aggs[i][j][k].xdepth.get() + 1);
				}
			}
			else //如果位置不合法自动加到最后
				ci.index = tX;

			addHdDBField(jcc, ci.index, true, ci, ds);
			addHdTextField(jcc, ci.index, true, ci.total);
			// Cells are made only for existing rows 0..tY-1. addAggField appends _x_y again, so
			// aggregate A at column 2, row 0 is named A_2_0_2_0.
			for(int j=tY;--j>=0;)
				for(int k=fi.aggInfo.length;--k>=0;)
					addAggField(jcc, ci.index, j, k, ds, fi.aggInfo[k].getInstName()+'_'+ci.index+'_'+j);
		}
		if(ri!=null){
			if((ri.index>=0) && (ri.index<tY)){
				for(int i=tY;--i>=ri.index;){
					fi.rowField[i].depth.set(fi.rowField[i].depth.get() + 1);
					fi.rowText[i].depth.set(fi.rowText[i].depth.get() + 1);
					for(int j=tX;--j>=0;)
						for(int k=fi.aggInfo.length;--k>=0;)
							fi.aggs[j][i][k].ydepth.set(fi.aggs[j][i][k].ydepth.get() + 1);
				}
			}
			else //如果位置不合法自动加到最后
				ri.index = tY;

			addHdDBField(jcc, ri.index, false, ri, ds);
			addHdTextField(jcc, ri.index, false, ri.total);
			// fi was read before the column insert, so one extra column is counted when ci was
			// given; this gives the new column a cell in the new row.
			for(int j=fi.colField.length+((ci!=null)?1:0);--j>=0;)
				for(int k=fi.aggInfo.length;--k>=0;){
					addAggField(jcc, j, ri.index, k, ds, fi.aggInfo[k].getInstName()+'_'+j+'_'+ri.index);
				}
		}
		if(ai!=null){
			// Indexes at or after ai.index are raised on both info elements and cells before the
			// new aggregate's cells and info take that index.
			if((ai.index>=0) && (ai.index<tZ)){
				for(int k=tZ;--k>=ai.index;)
					fi.aggInfo[k].index.set(fi.aggInfo[k].index.get() + 1);
				for(int i=tX;--i>=0;)
					for(int j=tY;--j>=0;)
						for(int k=tZ;--k>=ai.index;){
							fi.aggs[i][j][k].index.set(fi.aggs[i][j][k].index.get() + 1);
						}
			}
			else //如果位置不合法自动加到最后
				ai.index = tZ;

			for(int j=tX;--j>=0;)
				for(int k=tY;--k>=0;){
					addAggField(jcc, j, k, ai.index, ds, ai.name);
				}
			addAggInfo(jcc,ai.index, ai);
		}
	}
	/**
	 * 往表格中的交叉表添加行、列字段
	 */
	JetRptCTHdDBField addHdDBField(JetRptCTCrossTab jcc, int depth, boolean isX, CTRowColFieldInfo fi, JetRptDataSource ds)
	{
		// ColumnName and DataSource are reached by property name. The instance name is set after
		// the field joins the crosstab, and only when fi.name is non-empty.
		JetRptCTHdDBField dbField = new JetRptCTHdDBField();
		dbField.setEditable();
		dbField.nameToProperty("ColumnName").set(fi.mapping);
		dbField.sortOrder.set(fi.sort);
		dbField.isXheader.set(isX);
		dbField.depth.set(depth);
		if(fi.fillColor!=null)
			dbField.bgColor.set(fi.fillColor);
		((JetReference)dbField.nameToProperty("DataSource")).setObject(ds);
		jcc.add(dbField);
		if(fi.name!=null && fi.name.length()>0)
			dbField.setInstName(fi.name);
		return dbField;
	}
	/**
	 * 往表格中的交叉表添加行、列合计
	 */
	JetRptCTHdTextField addHdTextField(JetRptCTCrossTab jcc, int depth, boolean isX, String text)
	{
		JetRptCTHdTextField rtm = new JetRptCTHdTextField();
		rtm.setEditable();
		rtm.isXheader.set(isX);
		rtm.depth.set(depth);
		jcc.add(rtm);
		if(text!=null && text.length()>0)
			rtm.setInstName(text);
		return rtm;
	}
	/**
	 * 往表格中的交叉表添加指标
	 */
	JetRptCTAggField addAggField(JetRptCTCrossTab jcc, int i, int j, int k, JetRptDataSource ds,String inst)
	{
		JetRptCTAggField agf = new JetRptCTAggField();
		agf.setEditable();
		agf.xdepth.set(i);
		agf.ydepth.set(j);
		agf.index.set(k);
		((JetReference)agf.nameToProperty("DataSource")).setObject(ds);
		jcc.add(agf);		
		if(inst!=null && inst.length()>0)
			agf.setInstName(inst+'_'+i+'_'+j);
		return agf;
	}
	JetRptCTAggInfo addAggInfo(JetRptCTCrossTab jcc, int k, CTAggFieldInfo ai)
	{
		JetRptCTAggInfo aggInfo = new JetRptCTAggInfo();
		aggInfo.setEditable();
		// ai.type indexes CTAggFieldInfo.typeName, so an out-of-range type throws
		// ArrayIndexOutOfBoundsException.
		aggInfo.aggFunc.set(CTAggFieldInfo.typeName[ai.type]);
		aggInfo.field.set(ai.mapping);
		aggInfo.index.set(k);
		jcc.add(aggInfo);
		if(ai.name!=null && ai.name.length()>0)
			aggInfo.setInstName(ai.name);
		return aggInfo;
	}
}
