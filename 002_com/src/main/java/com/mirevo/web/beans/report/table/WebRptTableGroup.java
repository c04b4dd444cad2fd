/*
 * Models one grouping level of a report table, which may contain a nested group. customChildren
 * sorts its children into group headers, details, group footers and at most one kept nested group.
 * setGroupLevel then numbers this level and passes level+1 down the chain. initRows appends this
 * group's rows to the owning table as headers, nested group, details, footers, so a nested group's
 * rows sit between the outer headers and outer details. hasVisibleGroup and setParent also walk
 * down the nested chain.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.ITemplate;
import com.mirevo.web.beans.report.WebCustomTemplate;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebRptTableGroup extends WebCustomTemplate
{
  protected static final List UPNS = Tools.unmodifiableList(new String[] {
        "SortOrder",
        "BLColumnName",
        "BLSortBy",
        "GroupType"}, WebCustomTemplate.UPNS);
  
  public List rptTableGroupHeaders;
  public List rptTableDetails;
  public List rptTableGroupFooters;  
  public WebRptTableGroup rptTableGroup; 
  /**
   * Owning table; it is set by the table or the parent group, or found by resolveTable through the
   * parent chain.
   */
  private WebRptNewTable table;
    
  public Iterator getUsedPropertyNames() {
    return UPNS.iterator();
  }
  
  /**
   * The table sets 0 on its group and each nested group gets its parent's level plus one; for
   * example, three nested groups get 0, 1 and 2.
   */
  private int groupLevel = 0;	
  public void setGroupLevel(int level)
  {
  	groupLevel = level;
  	
  	// The null checks let this run before customChildren has created the lists; in that case no
  	// rows are updated.
  	if(rptTableGroupHeaders!=null)
    {
      for(Iterator it = rptTableGroupHeaders.iterator(); it.hasNext();)
      	((WebRptTableGroupHeader)it.next()).setGroupLevel(level);
    }
    if(rptTableGroupFooters!=null)
    {
      for(Iterator it = rptTableGroupFooters.iterator(); it.hasNext();)
      	((WebRptTableGroupFooter)it.next()).setGroupLevel(level);
    }
    if(rptTableDetails!=null)
    {
      for(Iterator it = rptTableDetails.iterator(); it.hasNext();)
      	((WebRptTableDetail)it.next()).setGroupLevel(level);
    }
  
    if(rptTableGroup!=null)
    	rptTableGroup.setGroupLevel(level+1);
  }
  
  public int getGroupLevel()
  {
  	return groupLevel;
  }
  
  public void customChildren()
  {
    super.customChildren();
    List children = getChildren();
    rptTableGroupHeaders = new ArrayList();
    rptTableGroupFooters = new ArrayList();
    rptTableDetails= new ArrayList();
    int count = children.size();
    for (int i=0; i<count; i++)
    {
      WebTemplate wt = (WebTemplate) children.get(i);
      if (wt instanceof WebRptTableGroupHeader)
      {
      	WebRptTableGroupHeader h = (WebRptTableGroupHeader)wt;
      	 rptTableGroupHeaders.add(h);
      	 h.setParent(this);
      }
      else if (wt instanceof WebRptTableDetail)
      {
      	WebRptTableDetail d = (WebRptTableDetail)wt;
        rptTableDetails.add(d);
      }
      else if (wt instanceof WebRptTableGroupFooter)
      {
      	WebRptTableGroupFooter f = (WebRptTableGroupFooter)wt;
      	rptTableGroupFooters.add(f);
        f.setParent(this);
      }  
      else if (wt instanceof WebRptTableGroup)
      {
      	// If several nested groups appear, only the last one is kept.
      	rptTableGroup = (WebRptTableGroup)wt;
        rptTableGroup.setParent(this);
      }
    }
  }
  
  public void initRows()
  {  
  	WebRptNewTable table = resolveTable();  	
  	
  	for(int i = 0, n = rptTableGroupHeaders.size(); i < n; i++)  
  		table.addTableRow((WebRptTableRowObject)rptTableGroupHeaders.get(i));  
  	
  	if(rptTableGroup != null)
  	{
  		// The nested group receives the same table before recursing, so it does not need to search
  		// its own parents.
  		rptTableGroup.setTable(resolveTable()); 
  		rptTableGroup.initRows();
  	}
  		  		
  	
  	for(int i = 0, n = rptTableDetails.size(); i < n; i++)  	
  		table.addTableRow((WebRptTableRowObject)rptTableDetails.get(i));
  	
  	
  	for(int i = 0, n = rptTableGroupFooters.size(); i < n; i++)  
  		table.addTableRow((WebRptTableRowObject)rptTableGroupFooters.get(i));
  	
  }
  
  public void setTable(WebRptNewTable table)
  {
  	this.table = table;
  }
  
  // Walks up the parents to the enclosing table when none was set.
  private WebRptNewTable resolveTable()
  {
  	// Searches only when no table was set, then keeps the result in table.
  	if(this.table==null)
  	{
  		WebTemplate tmp = (WebTemplate)this.getParent();
  		while (!(tmp instanceof WebRptNewTable))
  		{
  			tmp = (WebTemplate)tmp.getParent();
  		}  

  		if(tmp != null)
  			table = (WebRptNewTable)tmp;
  	}  	
  	return table;
  }
  
  /**
   * True if any header or footer of this group or of a nested group is not hidden; details are not
   * considered.
   */
  public boolean hasVisibleGroup()
  {
    WebRptTableRowObject visibleGroup = null;
    for(int i = 0, n = rptTableGroupHeaders.size(); i < n; i++)
    {
      visibleGroup = (WebRptTableRowObject)rptTableGroupHeaders.get(i);
      if(!visibleGroup.isHidden())
        return true;
    }
    for(int i = 0, n = rptTableGroupFooters.size(); i < n; i++)
    {
      visibleGroup = (WebRptTableRowObject)rptTableGroupFooters.get(i);
      if(!visibleGroup.isHidden())
        return true;
    }
    if(rptTableGroup != null)
      return rptTableGroup.hasVisibleGroup();
    else
      return false;
  }
  
  public void setParent(ITemplate parent)
  {
  	// Only the first parent assignment takes effect, so headers, footers and the nested group are
  	// pointed at this group once.
  	if (this.getParent()==null)
  	{
  		super.setParent(parent);
      
      WebRptTableRowObject tableRow = null;
      for(int i = 0, n = rptTableGroupHeaders.size(); i < n; i++)
      {
        tableRow = (WebRptTableRowObject)rptTableGroupHeaders.get(i);
        tableRow.setParent(this);
      }
      for(int i = 0, n = rptTableGroupFooters.size(); i < n; i++)
      {
        tableRow = (WebRptTableRowObject)rptTableGroupFooters.get(i);
        tableRow.setParent(this);
      }      
      
      if(rptTableGroup != null)
        rptTableGroup.setParent(this);  		 
  	}
  }
}
