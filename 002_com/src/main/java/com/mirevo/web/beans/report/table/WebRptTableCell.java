/*
 * Holds one cell of a table row: its grid position, span, merge flag and alignment, read from
 * properties in initProperties. It also keeps a lazily built list of the leaf templates found
 * under the cell. Building that list records whether any leaf has a link or word wrap, so both
 * flag getters reflect this only after getFields has run once.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.WebRptBox;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebRptTableCell extends WebRptBox
{
  protected static final List UPNS = Tools.unmodifiableList(new String[] {
    "xIndex",
    "yIndex",
    "colNum",
    "rowNum",
    "JoiningMerge",
    "HorizontalAlignment",
    "VerticalAlignment"}, WebRptBox.UPNS);

  public int xIndex;
  public int yIndex;
  public int colNum;
  public int rowNum;
  public Boolean JoiningMerge;
  public String HorizontalAlignment;
  public String VerticalAlignment;
  /**
   * Null until getFields first runs; after that the same list is returned, and the table may
   * append to it.
   */
  private List fields;
  private boolean hasLink;
  private boolean hasWordWrap;
  
  public Iterator getUsedPropertyNames() {
    return UPNS.iterator();
  }

  public void initProperties()
  {
    super.initProperties();

    this.xIndex = RenderUtil.getIntProperty(this, "xIndex");
    this.yIndex = RenderUtil.getIntProperty(this, "yIndex");
    this.colNum = RenderUtil.getIntProperty(this, "colNum");
    this.rowNum = RenderUtil.getIntProperty(this, "rowNum");
    this.JoiningMerge = RenderUtil.getBoolProperty(this , "JoiningMerge");
    this.HorizontalAlignment = RenderUtil.getStringProperty(this, "HorizontalAlignment");
    this.VerticalAlignment = RenderUtil.getStringProperty(this, "VerticalAlignment");
  }
  
  // Collects the leaf templates below t.
  private void collectFields(WebTemplate t)
  {
    // Recursion follows the template tree; a child whose child list is non-null, even if empty,
    // counts as a container and adds nothing itself.
    for(Iterator it = t.getChildren().iterator(); it.hasNext();)
    {
      WebTemplate child = (WebTemplate)it.next();
      if(child.getChildren() != null)
        collectFields(child);
      else
      {
        fields.add(child);
        if (RenderUtil.getBoolProperty(child, "HasLink"))
          hasLink = true;
        if (RenderUtil.getBoolProperty(child, "WordWrap"))
          hasWordWrap = true;
      }
    }
    
  }
  
  public List getFields()
  {
    if(fields == null)
    {
      fields = new ArrayList();
      collectFields(this);
    }
    
    return fields;
  } 
  
  public boolean isHasLinkFields()
  {
    return this.hasLink;
  }
  
  public boolean hasWordWrapFields()
  {
    return this.hasWordWrap;
  }
}
