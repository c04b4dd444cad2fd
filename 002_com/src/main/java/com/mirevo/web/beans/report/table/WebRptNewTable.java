/*
 * Builds the row model of a report table from its child templates. customChildren sorts the
 * children into headers, details, footers, an optional nested group and the grid. It then flattens
 * them into one ordered row list and moves link fields out of cells whose columns are all
 * invisible. Rows are numbered by their position in that list, and groups append their own rows
 * through addTableRow while the list is being built. The per-instance template pool is transient
 * and is recreated empty after deserialization.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.ITemplate;
import com.mirevo.web.beans.report.TemplatePoolHolder;
import com.mirevo.web.beans.report.WebRptBox;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class  WebRptNewTable extends WebRptBox implements TemplatePoolHolder
{
  private static final long serialVersionUID = -1565647561894322932L;

  /**
   * Extra property names, passed to Tools.unmodifiableList together with WebRptBox.UPNS;
   * getUsedPropertyNames iterates the result.
   */
  protected static final List UPNS = Tools.unmodifiableList(new String[] {"CDNUsed", "CDNHeight", "CDNWidth", "StyleFile"}, WebRptBox.UPNS);
  public List rptTableHeaders;
  public List rptTableFooters;
  public List rptTableDetails;
  public WebRptTableGroup rptTableGroup;
  public WebRptTableGrid rptTableGrid;
  /**
   * Flattened rows in display order, rebuilt by initTableRows; each row's yIndex is its position
   * in this list.
   */
  private List tableRows;
  /**
   * Set only when a non-hidden TableDetail row with at least one child is added.
   */
  private boolean visibleDetail = false;
  /**
   * Transient, so readObject must recreate it; otherwise it would be null after deserialization.
   */
  private transient Map templatePool = new HashMap();

  public Iterator getUsedPropertyNames()
  {
    return UPNS.iterator();
  }

  public void customChildren()
  {
    super.customChildren();
    List children = getChildren();
    // With no children, the earlier row lists are kept and tableRows is not rebuilt.
    if (children == null || children.isEmpty())
      return;
    rptTableHeaders = new ArrayList();
    rptTableFooters = new ArrayList();
    rptTableDetails = new ArrayList();
    // Reset so a repeated call does not keep a group or grid from earlier children; if several
    // groups or grids appear, the last one wins.
    rptTableGroup = null;
    rptTableGrid = null;    
    int count = children.size();
    for (int i=0; i<count; i++)
    {
      WebTemplate wt = (WebTemplate) children.get(i);
      if (wt instanceof WebRptTableHeader) 
      {
        WebRptTableHeader h = (WebRptTableHeader)wt;
        // Table-level headers and footers get level -1 and table-level details get 0.
        h.setGroupLevel(-1);
        rptTableHeaders.add(h);
      }
      else if (wt instanceof WebRptTableFooter)
      {
        WebRptTableFooter f = (WebRptTableFooter)wt;
        f.setGroupLevel(-1);
        rptTableFooters.add(f);
      }
      else if (wt instanceof WebRptTableDetail)
      {
        WebRptTableDetail d = (WebRptTableDetail)wt;
        d.setGroupLevel(0);
        rptTableDetails.add(d);
      }
      else if (wt instanceof WebRptTableGroup)
      {
        rptTableGroup = (WebRptTableGroup)wt;
        rptTableGroup.setTable(this);
        rptTableGroup.setParent(this);
        // The group collects its own children before its level is set, so setGroupLevel can reach
        // its headers, footers and details.
        rptTableGroup.customChildren();
        rptTableGroup.setGroupLevel(0);
      }
      else if (wt instanceof WebRptTableGrid)
      {
        rptTableGrid = (WebRptTableGrid)wt;
      }
    }
   
    // Rows must exist before linking, because linkHiddenColumnFields walks getTableRows().
    initTableRows();
    linkHiddenColumnFields();
  }

  public void addTableRow(WebRptTableRowObject tableRow)
  {
    // yIndex is the list size before appending, so rows are numbered 0, 1, 2 in call order.
    tableRow.setyIndex(this.tableRows.size());
    this.tableRows.add(tableRow);    
    if(tableRow.getRowType().equals("TableDetail")) // detail row
    {
      if(!tableRow.isHidden() && tableRow.getChildren().size() > 0) 
      this.visibleDetail = true;
    }
  }

  /**
   * Rows go in this order: table headers, the group tree (added recursively by initRows),
   * table-level details, then table footers. For example, one header, a group holding one header
   * and one detail, and one footer get yIndex 0 to 3 in that order.
   */
  private void initTableRows()
  {
    this.visibleDetail=false;
    tableRows = new ArrayList();
    for (int i = 0, n = this.rptTableHeaders.size(); i < n; i++)
      addTableRow((WebRptTableRowObject)this.rptTableHeaders.get(i));
    if (rptTableGroup!=null)
      rptTableGroup.initRows();
    for (int i = 0, n = this.rptTableDetails.size(); i < n; i++)
      addTableRow((WebRptTableRowObject)this.rptTableDetails.get(i));
    for (int i = 0, n = this.rptTableFooters.size(); i < n; i++)
      addTableRow((WebRptTableRowObject)this.rptTableFooters.get(i));
  }

  // Moves visible link-column fields of a cell in invisible columns into the next visible, empty cell of the same row.
  private void linkHiddenColumnFields() 
  {
  	// Cells are scanned right to left from the second-to-last one, since the last cell has no cell
  	// after it to receive fields.
  	List columns = rptTableGrid.tableColGroup.getColumns();
  	for(Iterator it = getTableRows().iterator(); it.hasNext();)
    {
      WebRptTableRowObject tableRow = (WebRptTableRowObject)it.next();
      List webTableCells = tableRow.getChildren();
      for(int i = webTableCells.size()-2; i >= 0; i--)
      {
        WebRptTableCell curCell = (WebRptTableCell)webTableCells.get(i);        
        // Only visible cells whose spanned columns are all invisible give fields away.
        if(curCell.isHidden() || !isAllColumnsInvisible(columns, curCell))
          continue;
        
        // Finds the first cell to the right that is visible and spans a visible column; the loop
        // stops at that cell whether or not any field is added.
        for(int j = i+1, n = webTableCells.size(); j < n; j++)
        {
          WebRptTableCell nextCell = (WebRptTableCell)webTableCells.get(j);
          if(nextCell.isHidden() || isAllColumnsInvisible(columns, nextCell))
            continue;
          
          List curCellFields = curCell.getFields();
          List nextCellFields = nextCell.getFields();
          // A target takes fields only if it has none yet and has the same rowNum span; the fields
          // are added to its list and are not removed from curCellFields.
          if(nextCellFields.size() == 0 && curCell.rowNum == nextCell.rowNum)
          {
            for(Iterator it1 = curCellFields.iterator(); it1.hasNext();) 
            {
              WebTemplate curCellField = (WebTemplate)it1.next();
              // Only visible fields whose LogicColumn property equals 2 are added.
              if (!RenderUtil.getBoolProperty(curCellField,"Invisible") && RenderUtil.getIntProperty(curCellField, "LogicColumn") == 2)
              {
                nextCellFields.add(curCellField);
              }
            }
          }
          break;
        }
      }
    }
  }
  
  /**
   * Checks columns xIndex through xIndex+colNum-1; for example, xIndex 2 and colNum 3 check
   * columns 2, 3 and 4. A colNum of 0 returns true.
   */
  private boolean isAllColumnsInvisible(List columns, WebRptTableCell cell)
  {
  	int beg = cell.xIndex;
	int end = beg + cell.colNum;
	for(int i = beg; i < end; i++) {
		WebRptTableColumn column = (WebRptTableColumn) columns.get(i);
	   	if (!column.isInvisible())
	   		return false;
	}
	return true;
  }
  
  public List getTableRows()
  {
    return this.tableRows;
  }
  
  public boolean hasVisibleDetail()
  {
    return visibleDetail;
  }
  
  /**
   * Returns true at the first column that is not invisible, and false for an empty column list.
   */
  public boolean hasVisibleColumn()
  {
    List tableColumns = rptTableGrid.tableColGroup.getColumns();
    for(Iterator it = tableColumns.iterator(); it.hasNext();)
    {
      WebRptTableColumn column = (WebRptTableColumn)it.next();
      if(!column.isInvisible())
        return true;
    }
    return false;
  }
  
  /**
   * With groups, follows the nested-group chain to the innermost group and returns its details
   * instead of the table-level ones.
   */
  public List getTableDetails()
  {
    if (rptTableGroup != null)
    {
      WebRptTableGroup maxRptTableGroup = rptTableGroup;
      while (maxRptTableGroup.rptTableGroup != null)
          maxRptTableGroup = maxRptTableGroup.rptTableGroup; 
      return maxRptTableGroup.rptTableDetails;
    }
    else
      return rptTableDetails;
  }

  /**
   * Counts as a detail table when there is no group, or when no header or footer anywhere in the
   * group chain is visible.
   */
  public boolean isDetailTable()
  {
    return rptTableGroup == null || ! rptTableGroup.hasVisibleGroup();
  }

  /**
   * Also false when any table-level detail row reports hasWordWrap; details inside groups are not
   * checked here.
   */
  public boolean isSimpleDetailTable()
  {
    if (! isDetailTable())
      return false;

    if (rptTableDetails != null)
      for (Iterator it = rptTableDetails.iterator(); it.hasNext(); )
        if (((WebRptTableDetail)it.next()).hasWordWrap())
          return false;
    return true;
  }

  public ITemplate getTemplate(String name)
  {
    return (ITemplate)templatePool.get(name);
  }

  public void putTemplate(String name, ITemplate tmplt)
  {
    templatePool.put(name, tmplt);
  }

  public Map getTPool()
  {
    return templatePool;
  }

  public void setTPool(Map tpool)
  {
    templatePool = tpool;
  }

  /**
   * Default deserialization leaves the transient pool null, so a fresh empty map replaces it.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    templatePool = new HashMap();
  }
}
