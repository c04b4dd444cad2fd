/*
 * Keeps the paging state for one report table so it can be shown a page at a time. The records per
 * page are worked out from the visible row heights and the client height. Each visited page is
 * cached in pageInfos as adapter info holding a start position and a count: rowPos/rowCnt when
 * detail rows are visible, otherwise gPos/gCnt. endIndex is a cursor marking where the next
 * uncached page starts. updatePageInfo corrects it after rendering to the real end. Navigation
 * methods move pageIndex and then call getPageAdapterInfo, which either returns the cached page or
 * builds a new one at the cursor.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.report.ITemplate;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Changing the client height through reset discards every cached page, so pages are rebuilt from
 * the new records-per-page value.
 */
public class TablePageInfo
{
  /**
   * PAGE_FIRST equals page number 1, so goToPage(1) takes the first-page branch. The other codes
   * are negative so they cannot clash with real page numbers, which start at 1.
   */
  public static final int PAGE_FIRST = 1;
  public static final int PAGE_LAST = -2;
  public static final int PAGE_NEXT = -3;
  public static final int PAGE_PREV = -4;

  // Page bar height
  public static final int PAGE_BAR_HEIGHT = 26;

  private WebRptNewTable table; // Table
  /**
   * Set to 1 by reset. It stays 0 only if CDN sizing is off and setClientHeight has never been
   * called.
   */
  private int pageIndex = 0; // Page index
  /**
   * -1 means the page count is not known yet. Navigation then moves one page at a time instead of
   * jumping.
   */
  private int totalPage = -1; // Total page
  /**
   * Exclusive end of the current page, which is also the start position of the next page to be
   * built. Detail rows start counting at 1 and groups at 0.
   */
  private int endIndex = 0; // Currently scrolling record index of the table
  /**
   * Estimated from row heights. Cached pages may later carry a different, measured count.
   */
  private int recordNum = 0; // Number of records per page
  private int clientHeight;
  private int clientWidth;
  /**
   * -1 means no fixed CDN size, so setClientHeight and setClientWidth accept values from the
   * caller.
   */
  private int cdnHeight = -1;
  private int cdnWidth = -1;
  private boolean lastPage = false; // it is last page
  private boolean hasPageBar = false; // has page bar
  private boolean cdnUsed = true;
  private boolean hasVisibleInnerGroup = false;
  private int visibleInnerGroupLevel = -1;
  private int groupDepth = -1; // depth of group
  /**
   * Maps a page index to its AdapterInfoImpl. resetLastPage may store null to reserve a page index
   * without contents.
   */
  private Map pageInfos = null;
  /**
   * Maps a page index to a JSONObject describing where that page split. reset does not clear it.
   */
  private Map splitInfos = null;
  private int totalRecordCnt;
  private int totalGroupCnt;
  private boolean detailInvisible = false;
  private boolean overClientHeight = false;
  
  /**
   * Constructor
   * 
   * @param table: the table whose pages are tracked
   */
  public TablePageInfo(WebRptObject table)
  {
    // The argument must be a WebRptNewTable, or this cast throws ClassCastException.
    this.table = (WebRptNewTable)table;
    pageInfos = new HashMap();
    splitInfos = new HashMap();

    initGroupDepth();

    // check detail's invisible property for multiple records display
    detailInvisible = hasTemplateProperty(this.table.rptTableDetails, "Invisible");
    
    // get CDN info
    cdnUsed = RenderUtil.getBoolProperty(table, "CDNUsed");
    // Without CDN sizing, clientHeight stays 0 and no page state is built until setClientHeight
    // triggers reset.
    if (cdnUsed)
    {
      int resolution = Context.getClientResolution();
      cdnHeight = Unit.convertUnitToPixel(RenderUtil.getIntProperty(table, "CDNHeight"), resolution);
      cdnWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(table, "CDNWidth"), resolution);
      // initialize client area
      clientHeight = cdnHeight;
      clientWidth = cdnWidth;
      
      // Computes recordNum from the fixed CDN height, so pages can be built without a
      // setClientHeight call.
      reset();
    }
  }

  public void setClientHeight(int clientHeight)
  {
    // A fixed CDN height takes priority, so caller values are ignored once CDN sizing produced
    // one.
    if (cdnHeight <= -1)
    {
      this.clientHeight = clientHeight;
      reset();
    }
  }
  
  public int getClientHeight()
  {
    return clientHeight;
  }
  
  public int getClientWidth()
  {
    return clientWidth;
  }
  
  public void setClientWidth(int clientWidth)
  {
    // Width does not affect the records-per-page calculation, so no reset is needed here.
    if (cdnWidth <= -1)
      this.clientWidth = clientWidth;
  }
  
  public boolean hasPageBar()
  {
    return hasPageBar;
  }
  
  public void setHasPageBar(boolean hasPageBar)
  {
    this.hasPageBar = hasPageBar;
  }
  
  public boolean isCDNUsed()
  {
    return cdnUsed;
  }

  public int getTotalRecordCnt()
  {
    return totalRecordCnt;
  }

  public void setTotalRecordCnt(int totalRecordCnt)
  {
    this.totalRecordCnt = totalRecordCnt;
  }

  public int getTotalGroupCnt()
  {
    return totalGroupCnt;
  }

  public void setTotalGroupCnt(int totalGroupCnt)
  {
    this.totalGroupCnt = totalGroupCnt;
  }

  public boolean isOverClientH()
  {
    return overClientHeight;
  }
  
  public void reset()
  {
    pageIndex = 1;
    endIndex = 0;
    lastPage = false;
    totalPage = -1;
    hasPageBar = false;
    pageInfos.clear();
    
    calculateRecordsPerPage();
  }
  
  /**
   * Calculate number of records per page
   */
  private void calculateRecordsPerPage()
  {
    // Worked example for a client height of 500, a repeating header of 40 and detail rows of 20
    // and 10. detailH is 30, so recordNum = round(460 / 30) = 15, or 75 when the detail has the
    // Invisible property. For groups with a first group row of 25: round(460 / 25) * 2 = 36.
    int headerH = 0, groupHMax = 0, footerHMax = 0, detailHMax = 0, groupH = 0, detailH = 0, h = 0;
    WebRptTableRowObject row;
    List rows = table.getTableRows();
    String type;

    // collect row heights by row type
    for (Iterator tableRows = rows.iterator(); tableRows.hasNext();)
    {
      row = (WebRptTableRowObject)tableRows.next();
      if (row.isHidden())
        continue;
      type = row.getRowType();
      h = row.getHeight();
      // Only repeating header rows count, since they take space on every page.
      if (type.equals("TableHeader") &&
          RenderUtil.getBoolProperty(row, "repeat"))
        headerH += h;
      else if (type.equals("GroupHeader") ||
          type.equals("GroupFooter"))
      {
        // Only the first visible group row with a positive height feeds groupH. groupHMax still
        // tracks the tallest group row.
        if (groupH <= 0)
          groupH += h; // Retrieve group header which level is highest
        groupHMax = Math.max(h, groupHMax);
      }
      else if (type.equals("TableDetail"))
      {
        detailH += h;
        detailHMax = Math.max(h, detailHMax);
      }
      else if (type.equals("TableFooter"))
      {
        footerHMax = Math.max(h, footerHMax);
      }
    }

    // If the repeating headers plus any single tallest row cannot fit, one record per page is used
    // and overClientHeight is raised.
    if (headerH > clientHeight
        || (footerHMax + headerH) > clientHeight
        || (table.hasVisibleDetail() && (detailHMax + headerH) > clientHeight)
        || (groupHMax + headerH) > clientHeight)
    {
      recordNum = 1;
      overClientHeight = true;
    }
    else
    {
      overClientHeight = false;
      if (table.hasVisibleDetail())
      {
        // When every detail row is hidden or has zero height, recordNum keeps its previous value.
        if (detailH > 0)
        {
          recordNum = Math.round((float)(clientHeight - headerH) / detailH);

          // display more records per page if the detail band has the invisible property
          if (detailInvisible)
            recordNum *= 5;
        }
        // Detail rows are addressed from 1, so the first page starts at position 1.
        endIndex = 1;
      }
      else
      {
        if (groupH > 0)
          recordNum = Math.round((float)(clientHeight - headerH) / groupH) * 2;
        else
          recordNum = 1;
      }
    }
    if (Logger.T)
    {
      StringBuilder info = new StringBuilder();
      info.append("Table PageInfo calculate record: ");
      info.append(table.getInstanceName());
      info.append(" CDNUsed=").append(cdnUsed);
      info.append(" Width=").append(clientWidth);
      info.append(" Height=").append(clientHeight);
      info.append(" Record Perpage=").append(recordNum);
      Logger.logT(info);
    }
  }

  private void initGroupDepth()
  {
    // With no group, groupDepth and visibleInnerGroupLevel stay -1 and hasVisibleInnerGroup stays
    // false.
    if (table.rptTableGroup == null)
      return;
    // get depth of group
    WebRptTableGroup tmpGroup = table.rptTableGroup;
    // Follows the nested rptTableGroup chain to the innermost group. For a table with groups A
    // inside B, the depth is 2 and tmpGroup ends at B.
    groupDepth = 1;
    while (tmpGroup.rptTableGroup != null)
    {
      tmpGroup = tmpGroup.rptTableGroup;
      groupDepth ++;
    }
    hasVisibleInnerGroup = hasVisibleGroupRows(tmpGroup);
    visibleInnerGroupLevel = groupDepth;
    if (!hasVisibleInnerGroup)
      computeVisibleGroupLevel(tmpGroup, groupDepth);
  }

  /**
   * Walks up parent links, lowering the level once for each group passed. It stops at the first
   * group with visible rows or at the first non-group parent. Example: level 3 with a hidden
   * innermost group whose parent group has a visible header gives 2.
   */
  private void computeVisibleGroupLevel(WebRptTableGroup group, int level)
  {
    ITemplate parent = group.getParent();
    while (parent != null)
    {
      if (parent instanceof WebRptTableGroup)
      {
        level --;
        if (hasVisibleGroupRows((WebRptTableGroup)parent))
          break;
      }
      else
        break;
      parent = parent.getParent();
    }

    visibleInnerGroupLevel = level;
  }

  /**
   * True for any header that is not hidden, or any footer that is not invisible.
   */
  private boolean hasVisibleGroupRows(WebRptTableGroup group)
  {
    List headers = group.rptTableGroupHeaders;
    for (WebRptTableGroupHeader header : (List<WebRptTableGroupHeader>)headers)
      if (!header.isHidden())
        return true;

    List footers = group.rptTableGroupFooters;
    for (WebRptTableGroupFooter footer : (List<WebRptTableGroupFooter>)footers)
      if (!footer.isInvisible())
        return true;

    return false;
  }

  /**
   * True when there are no headers, or when every visible header repeats. The same header space
   * then appears on every page, which the fixed page arithmetic of goToSimplePage depends on.
   */
  private boolean allHeadersRepeatOrHidden()
  {
    if (table.rptTableHeaders != null)
      for (WebRptTableHeader header : (List<WebRptTableHeader>)table.rptTableHeaders)
        if (!header.isHidden() && !RenderUtil.getBoolProperty(header, "repeat"))
          return false;
    return true;
  }

  public boolean hasVisibleInnerGroup()
  {
    return hasVisibleInnerGroup;
  }

  public int getVisibleInnerGroupLevel()
  {
    return visibleInnerGroupLevel;
  }

  /**
   * Set record number of the given page.
   * @param nCount page index
   * @param recordNum record number of the page
   */
  public void updatePageInfo(int nCount, int recordNum)
  {
    if (!pageInfos.containsKey(nCount))
      return;
    AdapterInfoImpl info = (AdapterInfoImpl)pageInfos.get(nCount);
    if (info == null)
      return;

    if (table.hasVisibleDetail())
      info.setProperty("rowCnt", Integer.toString(recordNum));
    else
      info.setProperty("gCnt", Integer.toString(recordNum));

    if (Logger.T)
    {
      StringBuilder tableInfo = new StringBuilder();
      tableInfo.append("Update table pageinfo:");
      tableInfo.append(table.getInstanceName());
      tableInfo.append(" pageIndex=").append(nCount);
      tableInfo.append(" start index=").append((endIndex - this.recordNum));
      tableInfo.append(" end index=").append((endIndex - Math.abs(this.recordNum - recordNum)));
      Logger.logT(tableInfo);
    }
  }
  
  
  /**
   * The argument is the last rendered record, inclusive. Incrementing it gives the exclusive end.
   * Example: rowPos 1 with record 15 last rendered gives end 16, so rowCnt becomes 15.
   */
  public void updatePageInfo(int endIndex)
  {
    // endIndex is increased by 1 before computing rowCnt and gCnt
    endIndex++;

    if (pageInfos.containsKey(pageIndex))
    {
      AdapterInfoImpl info = (AdapterInfoImpl)pageInfos.get(pageIndex);
      if (info == null)
        return;
      
      if (table.hasVisibleDetail())
      {
        info.setProperty("rowCnt", Integer.toString(
            endIndex - Integer.parseInt(info.getProperty("rowPos"))));
      }
      else
      {
        info.setProperty("gCnt", Integer.toString(
            endIndex - Integer.parseInt(info.getProperty("gPos"))));
      }
      // compute totalPage of a simple detail table on its first page
      if (table.hasVisibleDetail()
          && pageIndex == 1
          && table.isSimpleDetailTable()
          && totalPage < 0
          && allHeadersRepeatOrHidden()
          && table.rptTableFooters.size() < 2
          && !detailInvisible)
      {
        computeTotalPage(Integer.parseInt(info.getProperty("rowCnt")));
      }

      if (Logger.T)
      {
        StringBuilder tableInfo = new StringBuilder();
        tableInfo.append("Update table pageinfo:");
        tableInfo.append(table.getInstanceName());
        tableInfo.append(" pageIndex=").append(pageIndex);
        tableInfo.append(" end index=").append(endIndex);
        Logger.logT(tableInfo);
      }
    }
    
    // Stored even when the page is not cached, so the next built page starts right after the
    // rendered records.
    this.endIndex = endIndex;
  }

  public void updateSplitInfo(int recordIndex, int yIndex, int[][] groupPath, int pageIndex, String rowType)
  {
    // A page index below 1 means the current page.
    if (pageIndex < 1)
      pageIndex = this.pageIndex;
    JSONObject info = null;
    // One JSONObject per page. Later calls for the same page overwrite its fields, so only the
    // latest split remains.
    if (!splitInfos.containsKey(pageIndex))
    {
      info = new JSONObject();
      splitInfos.put(pageIndex, info);
    }

    info = (JSONObject)splitInfos.get(pageIndex);
    info.put("recordIndex", Integer.valueOf(recordIndex));
    info.put("groupPath", groupPath);
    info.put("yIndex", Integer.valueOf(yIndex));
    info.put("rowType", rowType);
  }

  /**
   * Returns the split recorded for the page before the current one, or null if none was recorded.
   */
  public JSONObject getLastSplitInfo()
  {
    return (JSONObject)splitInfos.get(pageIndex -1);
  }
  
  /**
   * Returns the cached page 1 if there is one. Otherwise it builds page 1 at position 1 for detail
   * rows or 0 for groups.
   */
  public AdapterInfoImpl firstPage()
  {
    pageIndex = 1;
    endIndex = table.hasVisibleDetail() ? 1 : 0;
    return getPageAdapterInfo(endIndex);
  }

  /**
   * With a known total, jumps straight to that page. If that index was only reserved by
   * resetLastPage, the null entry is returned. With an unknown total it advances one page.
   */
  public AdapterInfoImpl lastPage()
  {
    if (totalPage > 0)
    {
      pageIndex = totalPage;
      return getPageAdapterInfo(endIndex);
    }
    else
      return nextPage();
  }

  /**
   * Returns the cached next page, or builds one starting at the current endIndex.
   */
  public AdapterInfoImpl nextPage()
  {
    pageIndex++;
    return getPageAdapterInfo(endIndex);
  }
  
  /**
   * If the previous page is not cached, for example when stepping back from page 1, it falls back
   * to the first page.
   */
  public AdapterInfoImpl prevPage()
  {
    pageIndex--;
    if (pageInfos.containsKey(pageIndex))
      return getPageAdapterInfo(endIndex);
    else
      return firstPage();
  }
  
  public AdapterInfoImpl goToPage(int page)
  {
    // The direct path needs page 1 already measured with a positive rowCnt and a known total
    // record count. Every page then holds the same number of records and any page can be computed.
    // Page 1 itself always goes through the switch.
    if (page != 1
        && table.isSimpleDetailTable()
        && table.hasVisibleDetail()
        && allHeadersRepeatOrHidden()
        && table.rptTableFooters.size() < 2
        && !detailInvisible
        && pageInfos.get(Integer.valueOf(1)) != null
        && Integer.parseInt(((AdapterInfoImpl)pageInfos.get(Integer.valueOf(1))).getProperty("rowCnt")) > 0
        && totalRecordCnt > 0)
      return goToSimplePage(page);
    
    switch (page)
    {
      case PAGE_FIRST:
        return firstPage();
        
      case PAGE_LAST:
        return lastPage();

      case PAGE_NEXT:
        return nextPage();

      case PAGE_PREV:
        return prevPage();
    
      default:
        // On the sequential path, an unvisited page cannot be located. So a request for one
        // advances a single page, unless the last page is already reached.
        if (pageInfos.containsKey(page))
        {
          pageIndex = page;
          return getPageAdapterInfo(endIndex);
        }
        else if (lastPage && page > totalPage)
          return lastPage();
        else
          return nextPage();
    }
  }
  
  /**
   * Example with 15 records per page and 40 records: totalPage is 3, ignoring the footer check.
   * Asking for page 3 gives rowPos 31, rowCnt 15 and endIndex 46. A cached entry is reused, and
   * that entry may be a null reservation.
   */
  private AdapterInfoImpl goToSimplePage(int page)
  {
      // records per page are taken from the first page
      int recordsPerPage = Integer.parseInt(((AdapterInfoImpl)pageInfos.get(Integer.valueOf(1))).getProperty("rowCnt"));
      // Only computes when unknown, so an extra page added earlier for footers is kept.
      if (totalPage < 0)
        computeTotalPage(recordsPerPage);
      switch (page)
      {
        case PAGE_FIRST:
          pageIndex = 1;
          break;
          
        case PAGE_LAST:
          pageIndex = totalPage;
          break;

        case PAGE_NEXT:
          pageIndex = Math.min(pageIndex + 1, totalPage);
          break;

        case PAGE_PREV:
          pageIndex = Math.max(pageIndex - 1, 1);
          break;
      
        default: // clamp the page to totalPage
          pageIndex = page > totalPage? totalPage: page;
      }
      
      AdapterInfoImpl api;
      // calculate startIndex: rowPos (startIndex) = rowCnt(recordsPerPage) * (pageIndex - 1) + 1
      int startIndex = recordsPerPage * (pageIndex-1) + 1;
      if (pageInfos.containsKey(pageIndex))
        api = (AdapterInfoImpl)pageInfos.get(pageIndex);
      else
      {
        api = new AdapterInfoImpl("TableAdapter");
        api.setProperty("rowPos", Integer.toString(startIndex));
        api.setProperty("rowCnt", Integer.toString(recordsPerPage));
        pageInfos.put(pageIndex, api);
      }

      // calculate endIndex: startIndex + rowCnt (recordsPerPage)
      endIndex = startIndex + recordsPerPage;
      return api;
  }
  
  private void computeTotalPage(int recordsPerPage)
  {
    // A non-positive count or an unknown record total leaves totalPage as it is.
    if (recordsPerPage < 1 || totalRecordCnt < 1)
      return;
    int actualRecordsPerPage = Math.min(recordsPerPage, totalRecordCnt);
    // Example: 45 records at 15 per page gives ceil(3.0) = 3 pages with a remainder of 0.
    totalPage = (int)Math.ceil((float)totalRecordCnt / actualRecordsPerPage);
    
    // add a page if the last page has no room left for the footers
    int remainder = totalRecordCnt % actualRecordsPerPage;
    int footerHeight = 0;
    WebRptTableRowObject row;
    for (Iterator footers = table.rptTableFooters.iterator(); footers.hasNext();)
    {
      row = (WebRptTableFooter)footers.next();
      if (!row.isHidden())
        footerHeight += row.getHeight();
    }
    if (footerHeight > 0)
    {
      // With no remainder the last page is full, so a visible footer gets its own extra page, here
      // page 4.
      if (remainder == 0)
        resetLastPage(++totalPage);
      else if (remainder > 0)
      {
        int detailHeight = 0;
        for (Iterator details = table.rptTableDetails.iterator(); details.hasNext();)
        {
          row = (WebRptTableDetail)details.next();
          if (!row.isHidden())
            detailHeight += row.getHeight();
        }
        // The footer height is converted into detail-row slots. Example: 40 records at 15 per page
        // leaves a remainder of 10. A 60-high footer over 30-high details adds 2 slots, giving 12,
        // which is within 15, so no extra page is added.
        int lastPageRemaindingRows = remainder + (int)Math.ceil(((float)footerHeight / (float)detailHeight));
        if (lastPageRemaindingRows > actualRecordsPerPage)
          resetLastPage(++totalPage);
      }
    }
  }
  
  
  /**
   * The argument is the start position used only for a new page. A cached page ignores it and
   * instead moves the cursor to that page's end.
   */
  private AdapterInfoImpl getPageAdapterInfo(int endIndex)
  {
    if (pageInfos.containsKey(pageIndex))
    {
      AdapterInfoImpl info = (AdapterInfoImpl)pageInfos.get(pageIndex);
      if (info == null)
        return null;
      
      endIndex = this.endIndex;
      int recordNum = this.recordNum;
      int startIndex, recordsPerPage;
      if (table.hasVisibleDetail())
      {
        startIndex = Integer.parseInt(info.getProperty("rowPos"));
        recordsPerPage = Integer.parseInt(info.getProperty("rowCnt"));
      }
      else
      {
        startIndex = Integer.parseInt(info.getProperty("gPos"));
        recordsPerPage = Integer.parseInt(info.getProperty("gCnt"));
      }
      this.endIndex = startIndex + recordsPerPage;
      return info;
    }
    // Building a page needs a positive records-per-page value. Otherwise a WRException is thrown.
    if (this.recordNum < 1)
      throw new WRException(524310);
    AdapterInfoImpl info = new AdapterInfoImpl("TableAdapter");
    if (table.hasVisibleDetail())
    {
      info.setProperty("rowPos", Integer.toString(endIndex));
      info.setProperty("rowCnt", Integer.toString(recordNum));
    }
    else
    {
      // When the innermost group shows no rows, the level found by computeVisibleGroupLevel and
      // the full depth are stored with the page.
      if (!hasVisibleInnerGroup())
      {
        info.setProperty("gLevel", Integer.toString(visibleInnerGroupLevel));
        info.setProperty("gLowestHeader", Integer.toString(groupDepth));
        info.setProperty("gLowestFooter", Integer.toString(groupDepth));
      }
      info.setProperty("gPos", Integer.toString(endIndex));
      info.setProperty("gCnt", Integer.toString(recordNum));
    }
    // Advances the cursor by the estimate. updatePageInfo(int) later replaces it with the real
    // rendered end. Example: start 16 with recordNum 15 moves endIndex to 31.
    this.endIndex += this.recordNum;
    pageInfos.put(pageIndex, info);
    
    if (Logger.T)
    {
      StringBuilder tableInfo = new StringBuilder();
      tableInfo.append("Get table pageinfo:").append(table.getInstanceName())
          .append(" page index=").append(pageIndex)
          .append(" has visible detail=").append(table.hasVisibleDetail())
          .append(" has visible inner group=").append(hasVisibleInnerGroup)
          .append(" start index=").append(endIndex)
          .append(" end index=").append(this.endIndex);
      Logger.logT(tableInfo);
    }
    
    return info;
  }

  /**
   * Builds a one-record window on the last item: position totalRecordCnt for 1-based rows, or
   * totalGroupCnt - 1 for 0-based groups.
   */
  public AdapterInfoImpl getRootDataAdapterInfo()
  {
    AdapterInfoImpl info = new AdapterInfoImpl("TableAdapter");
    if (table.hasVisibleDetail())
    {
      info.setProperty("rowPos", Integer.toString(totalRecordCnt));
      info.setProperty("rowCnt", Integer.toString(1));
    }
    else
    {
      info.setProperty("gPos", Integer.toString(totalGroupCnt - 1));
      info.setProperty("gCnt", Integer.toString(1));
    }
    return info;
  }

  /**
   * Returns the start position of the current page. It falls back to endIndex when the page is not
   * cached or only reserved.
   */
  public int getCurrentPageRecordIndex()
  {
    AdapterInfoImpl info = (AdapterInfoImpl)pageInfos.get(pageIndex);
    int ret = endIndex;
    if (info != null)
    {
      ret = table.hasVisibleDetail() ? Integer.parseInt(info.getProperty("rowPos")) : Integer.parseInt(info.getProperty("gPos"));
    }
    return ret;
  }

  public WebRptNewTable getTable()
  {
    return table;
  }
  
  public void setTable(WebRptObject table)
  {
    this.table = (WebRptNewTable)table;
  }

  public int getPageIndex()
  {
    return pageIndex;
  }

  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }
  
  public int getTotalPage()
  {
    return totalPage;
  }

  public void setTotalPage(int totalPage)
  {
    this.totalPage = totalPage;
  }
  
  /**
   * endIndex is exclusive, so subtracting 1 gives the last record of the page. Example: rowPos 16
   * with rowCnt 15 gives 30.
   */
  public int getRecordIndex()
  {
    return endIndex - 1;
  }
  
  /**
   * Returns -1 for an unknown page, and endIndex for a reserved null entry.
   */
  public int getRecordIndex(int pageIndex)
  {
    int ret = -1;
    if (pageInfos.containsKey(pageIndex))
    {
      AdapterInfoImpl info = (AdapterInfoImpl)pageInfos.get(pageIndex);
      ret = endIndex;
      if (info != null)
        ret = table.hasVisibleDetail() ? Integer.parseInt(info.getProperty("rowPos")) : Integer.parseInt(info.getProperty("gPos"));
    }
    return ret;
  }

  /**
   * Moves the cursor directly, so the next uncached page starts at this position.
   */
  public void setRecordIndex(int recordIndex)
  {
    this.endIndex = recordIndex;
  }

  public int getRecordNum()
  {
    return recordNum;
  }

  public void setRecordNum(int recordNum)
  {
    this.recordNum = recordNum;
  }
  
  public boolean isLastPage()
  {
    return lastPage;
  }

  public void setLastPage(boolean lastPage)
  {
    this.lastPage = lastPage;
  }

  /**
   * Only passed through to toJSONObject.
   */
  private int firstRecordIndex = -1;
  public void setFirstRecordIndex(int index)
  {
    this.firstRecordIndex = index;
  }

  /**
   * Reserves the page index with a null entry without replacing a cached page.
   */
  public void resetLastPage(int page)
  {
    if (!pageInfos.containsKey(page))
      pageInfos.put(page, null);
  }
  
  /**
   * True when any element has a non-empty value for the property. A null list gives false.
   */
  private boolean hasTemplateProperty(List elements, String propertyName)
  {
    boolean result = false;
    if (elements != null)
    {
      int size = elements.size();
      WebTemplate element;
      for (int i = 0; i < size; i++)
      {
        element = (WebTemplate)elements.get(i);
        if (hasNonEmptyProperty(element, propertyName))
        {
          result = true;
          break;          
        }
      }
    }
    return result;
  }
  
  private boolean hasNonEmptyProperty(WebTemplate element, String propertyName)
  {
    boolean result = false;
    String property = RenderUtil.getStringProperty(element, propertyName, "r");
    if (property != null && !property.isEmpty())
      result = true;
    return result;
  }
  
  /**
   * Convert TablePageInfo to JSONObject
   */
  public JSONObject toJSONObject() throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("pageIndex", Integer.valueOf(pageIndex));
    json.put("totalPage", Integer.valueOf(totalPage));
    int startIndex = getCurrentPageRecordIndex();
    json.put("start", Integer.valueOf(startIndex));
    json.put("end", Integer.valueOf(getRecordIndex()));
    json.put("recordIndex", Integer.valueOf(firstRecordIndex));

    return json;
  }
}
