package com.mirevo.web.beans;

import com.mirevo.web.UserInfo;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains metadata the JServer maintains for a report.
 * (See <code>ReportInfo</code>.)
 */
public final class ReportInfoImpl
	implements ReportInfo, Discardable {

    /**
     * Each flag is a distinct bit packed into flags, and setFlag's mask needs them to stay below
     * 0x1000000. Printability is kept in its own field, not here.
     */
    public static final transient int FLAG_NEW = 0x01;
    public static final transient int FLAG_DIRTY = 0x02;
    public static final transient int FLAG_LINKED = 0x04;
    public static final transient int FLAG_DETAIL = 0x08;
    public static final transient int FLAG_UNDO = 0x10;
    public static final transient int FLAG_REDO = 0x20;
    public static final transient int FLAG_FORWARD = 0x40;
    public static final transient int FLAG_BCKWARD = 0x80;
    public static final transient int FLAG_FORWARD_BUILDIN = 0x100;
    public static final transient int FLAG_BCKWARD_BUILDIN = 0x200;

    /**
     * Starts as new and dirty (0x03) until told otherwise.
     */
    private int flags = FLAG_NEW | FLAG_DIRTY;

    private ID reportId;
    private ResourceDef reportDef;
    private ResourceDef catalogDef;
    private String rptsetId;

    private String currentSheetName;
    private List sheetInfos;
    private JNode availableResource;
    private UserInfo owner;

    /**
     * Transient, so Java serialization skips the attached objects and the resource map and they
     * come back null. The map stays null until setAvailableResource runs again.
     */
    private transient Map attachedObjects;
    private transient JNodeImpl.ResourceMap resourceMap;
    private boolean printable;
    private String author;
    private String email;
    private String buildinDescription;
    private String desc;

    /*****************************FOR AUTO-REFRESH**************************************/
    private boolean enableAutoRefresh = false;
    private int autoRefreshType;
    private long interval;
    /*****************************FOR AUTO-REFRESH END**************************************/

    private List styles;
    
    /*
     * Saved report full path
     */
	private String rptLevelPath;
	private String catLevelPath;
    
	private List hierarchyInfos;
    
    private Long lastModify;
    
    private DContainerInfo rptBodyDCInfo;
    
    //For refresh some objects
    private List refreshObjectInfo;
    
    private boolean embededVCT;
    
    /*
     * Report inspector tree node info.
     */
    private JNode inspectorTree;

	/**
	 * Creates an empty <code>ReportInfoImpl</code> object.
	 */
    public ReportInfoImpl() {
		// A new report starts with empty report and catalog definitions, and reportId is taken
		// from the report definition.
		reportDef = new ResourceDef();
		reportId = reportDef.getResourceID();
		catalogDef = new ResourceDef();
		sheetInfos = new ArrayList();
    }

    /**
     * Returns the name of the class that implements
     * this object.
     * @return a <code>java.lang.String</code> containing
     * the canonical name of the class.
     */
    public String getObjectClass() {
        return this.getClass().getName();
    }

    /**
     * Returns the id of this report.
	 * @return an <code>ID</code> object identifying
	 * the opened report.
     */
    public ID getReportID() {
        return reportId;
    }

    public int getReportType() {
        return reportDef.getType();
    }

    public void setReportType (int type) {
        reportDef.setType(type);
    }

    /**
     * Clears a bit by masking with 0xFFFFFF minus that bit. For example, flags 0x03 cleared of
     * FLAG_DIRTY (0x02) gives 0x03 & 0xFFFFFD = 0x01. Any bit at 0x1000000 or above is cleared as
     * well.
     */
    private void setFlag(int f, boolean v) {
        if(v)
            flags |= f;
        else
            flags &= (0xFFFFFF - f);
    }
    /**
     * Indicates whether or not the opened report is a newly
	 * created one.
	 * @return true if the opened report is a newly
	 * created one; false otherwise.
     */
    public boolean isNewReport() {
        return (flags & FLAG_NEW) != 0;
    }

    public void setIsNewReport(boolean v) {
        setFlag(FLAG_NEW, v);
    }

    /**
     * Checks whether or not the opened report has been modified
     * since it was opened or last saved.
     * @return true if the opened report has been modified;
	 * false otherwise.
     */
    public boolean isDirtyReport() {
        return (flags & FLAG_DIRTY) != 0;
    }

    public void setIsDirtyReport(boolean v) {
        setFlag(FLAG_DIRTY, v);
    }

    public boolean isDetailReport() {
        return (flags & FLAG_DETAIL) != 0;
    }

    public void setIsDetailReport(boolean v) {
        setFlag(FLAG_DETAIL, v);
    }

    public boolean isLinkedReport() {
        return (flags & FLAG_LINKED) != 0;
    }

    public void setIsLinkedReport(boolean v) {
        setFlag(FLAG_LINKED, v);
    }

     /**
     * Indicates whether or not the previous edit to this report
     * can be undone.
     * @return true if the previous edit step can be undone; false otherwise.
     */
    public boolean canUndo() {
        return (flags & FLAG_UNDO) != 0;
    }
    
    public void setCanUndo(boolean v) {
        setFlag(FLAG_UNDO, v);
    }
    
    public List getStyles() {
        return styles;
    }
    
    public void setStyles(List v) {
        styles = v;
    }
    
    /**
     * Indicates whether or not the next rollback will redo
     * an undo step.
     * @return true if the next rollback will redo an undo step;
     * false otherwise.
     */
    public boolean canRedo() {
        return (flags & FLAG_REDO) != 0;
    }

    public void setCanRedo(boolean v) {
        setFlag(FLAG_REDO, v);
    }

    // If the report can forward
    public boolean canForward() {
        return (flags & FLAG_FORWARD) != 0;
    }

    public void setCanForward(boolean v) {
        setFlag(FLAG_FORWARD, v);
    }

    // If the report can backward
    public boolean canBckward() {
        return (flags & FLAG_BCKWARD) != 0;
    }

    public void setCanBckward(boolean v) {
        setFlag(FLAG_BCKWARD, v);
    }

	/**
	 * Returns the human readable name of the opened report which can be used in a GUI.
	 * @return The display name.
	 */
	public String getDisplayName() {
		return reportDef.getDisplayName();
	}
	
	/**
	 * Changes the display name of the opened report.
	 * @param displayName The display name to set.
	 */
	public void setDisplayName(String displayName) {
		reportDef.setDisplayName(displayName);
	}
	
	/**
	 * Returns the description of the opened report.
	 * @return The description.
	 */
	public String getDescription() {
		return reportDef.getDescription();
	}
	
	/**
	 * Sets the description of the opened report.
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		reportDef.setDescription(description);
	}

	
    /**
     * Returns the name of the report.
     * @return a <code>java.lang.String</code> containing the
     * name of the report.
     */
	public String getReportName() {
		return reportDef.getPath();
	}
	
	/**
	 * Returns the flag of report path, true for file path and false for virtual path.
	 * @return The flag.
	 */
	public boolean isRealPathReports() {
		return reportDef.isRealPath();
	}
	
	/**
	 * Returns the version of the report.
     * @return a <code>int</code> stands for version of the report.
	 */
		public int getReportVersion() {
		return reportDef.getVersion();
	}
	
	/**
	 * Records the metadata of the opened report.
	 * @param path The path of the report.
	 * @param version The version of the report.
	 * @param realPath The flag indicates if it's a real path.
	 * @param lastModify The last modification time of the report.
	 */
	public void setReportsResourceDef(String path, int version, 
		boolean realPath, long lastModify) {
		reportDef.setPath(path);
		reportDef.setVersion(version);
		reportDef.setIsRealPath(realPath);
		reportDef.setLastModify(lastModify);
		// Passes the same ResourceDef back so that reportId is re-read from it after the path and
		// version change.
		setReportsResourceDef(reportDef);
	}

	public void setReportsResourceDef(ResourceDef reportDef) {
		this.reportDef = reportDef;
		// reportId always follows the current report definition; the two are only ever set
		// together.
		this.reportId = reportDef.getResourceID();
	}

	public ResourceDef getReportsResourceDef() {
		return this.reportDef;
	}
	
    /**
     * Returns the name of the catalog containing the report.
     * @return a <code>java.lang.String</code> containing the
     * name of the catalog.
     */
	public String getCatalogName() {
		return catalogDef.getPath();
	}

	/**
	 * Returns the flag of catalog path, true for file path and false for virtual path.
	 * @return The flag.
	 */
	public boolean isRealPathCatalog() {
		return catalogDef.isRealPath();
	}
	
	/**
	 * Returns the version of the catalog.
     * @return a <code>int</code> stands for version of the catalog.
	 */
		public int getCatalogVersion() {
		return catalogDef.getVersion();
	}
	
	/**
	 * Records the metadata of the catalog which contains the opened report.
	 * @param path The path of the catalog.
	 * @param version The version of the catalog.
	 * @param realPath The flag indicates if it's a real path.
	 * @param lastModify The last modification time of the catalog.
	 */
	public void setCatalogResourceDef(String path, int version, 
		boolean realPath, long lastModify) {
		catalogDef.setPath(path);
		catalogDef.setVersion(version);
		catalogDef.setIsRealPath(realPath);
		catalogDef.setLastModify(lastModify);
		setCatalogResourceDef(catalogDef);
	}

	public void setCatalogResourceDef(ResourceDef catalogDef) {
		this.catalogDef = catalogDef;
	}
	
	public ResourceDef getCatalogResourceDef() {
		return this.catalogDef;
	}
	
	/**
     * Returns metadata about all sheets of the opened report.
     * @return a <code>java.util.Collection</code> containing
     * <code>SheetInfo</code> objects.  An empty collection is
     * returned if no sheets exist.
     */
    public Collection getSheetInfos() {
        return sheetInfos;
    }

    /**
     * Returns metadata about a named sheet of the opened report.
	 * @param sheetName The name of a sheet to query.
     * @return a <code>SheetInfo</code> object containing
     * information about the named sheet; null if no such sheet
     * exists.
     */
    public SheetInfo getSheetInfo(String sheetName) {
     // Linear search that returns the first sheet with that name. A null name never matches, and a
     // sheet whose own name is null throws NullPointerException.
     for(Iterator it = sheetInfos.iterator(); it.hasNext(); ) {
         SheetInfo info = (SheetInfo)it.next();
         if(info.getSheetName().equals(sheetName) )
             return info;
     }
        return null;
    }

    /**
     * Destroys each discardable sheet before removing it, then empties the sheet list held by
     * reportDef so the two stay in step. The null check covers destroy(), which nulls reportDef
     * before calling this.
     */
    public void clearSheetInfos() {
        Iterator iterator = sheetInfos.iterator();
        while (iterator.hasNext()) {
            SheetInfo o = (SheetInfo) iterator.next();
            if (o instanceof Discardable) {
                ((Discardable) o).destroy();
            }
            iterator.remove();
        }
        if (reportDef != null) {
            List sheets = reportDef.getReportSheets();
            if (sheets != null) {
                sheets.clear();
            }
        }
    }

    /**
     * Adds to both lists so that reportDef's sheet names match sheetInfos. Duplicate names are not
     * checked, and getSheetInfo would then find only the first.
     */
    public void addSheetInfo(SheetInfo sheetInfo) {
        sheetInfos.add(sheetInfo);
        reportDef.addSheet(sheetInfo.getSheetName());
    }

    /**
     * Removes only the first sheet with that name and drops its name from reportDef too. Returns
     * null when no sheet matches. The result is cast to SheetInfoImpl after the entry is already
     * removed, so the list must hold only that implementation.
     */
    public SheetInfoImpl rmvSheetInfo(String sheetName) {
        SheetInfo sheetInfo = null;
        for (Iterator iterator = sheetInfos.iterator(); iterator.hasNext();) {
            SheetInfo info = (SheetInfo) iterator.next();
            if (info.getSheetName().equals(sheetName)) {
                iterator.remove();
                sheetInfo = info;
                break;
            }
        }
        if (sheetInfo != null) {
            reportDef.rmvSheet(sheetInfo.getSheetName());
        }
        return (SheetInfoImpl) sheetInfo;
    }
    
    public JNode getAvailableResource() {
        return availableResource;
    }

    /**
     * Sets the AvailableResource and converts it into
     * <code>ResourceMap</code>.
     * @param availableResource
     */
    public void setAvailableResource(JNode availableResource) {
        // The old map is cleared before a new one is built. resourceMap is always derived from
        // availableResource and has no setter of its own.
        this.availableResource = availableResource;
        
        if (resourceMap != null) {
            resourceMap.clear();
            resourceMap = null;
        }
        
        resourceMap = JNodeImpl.toMap(availableResource);
    }

    public JNodeImpl.ResourceMap getResourceMap() {
        return resourceMap;
    }
    /**
     * Returns null both when the key is absent and when nothing was ever attached.
     */
    public Object getAttachedObject(String key) {
        return (attachedObjects != null ? attachedObjects.get(key) : null);
}
    public Object rmvAttachedObject(String key) {
        return (attachedObjects != null ? attachedObjects.remove(key) : null);
    }
    /**
     * The map is created on first put; a repeated key replaces the earlier object.
     */
    public void putAttachedObject(String key, Object obj) {
        if (attachedObjects == null) {
            attachedObjects = new HashMap();
        }
        attachedObjects.put(key, obj);
    }

    public String getCurrentSheetName() {
        return currentSheetName;
}
    /**
     * Sets the current active sheet name.
     * @param cur
     */
    public void setCurrentSheetName(String cur) {
        currentSheetName = cur;
    }

    /* single element is String */
    public String[] getAllSheetsName() {
        int size = sheetInfos.size();
        String[] rslt = new String[size];
		for (int i = 0; i < size; i++) {
            SheetInfo curInfo = (SheetInfo) sheetInfos.get(i);
            rslt[i] = curInfo.getSheetName();
        }
        return rslt;
    }

    public String getRptsetId() {
        return rptsetId;
    }

    public void setRptsetId(String id) {
        rptsetId = id;
    }

    public UserInfo getOwner() {
        return owner;
    }
    
    public void setOwner(UserInfo userInfo) {
        this.owner = userInfo;
    }
    
private boolean fullInfo = false;

	public void setFullInfo(boolean fullInfo) {
		this.fullInfo = fullInfo;
	}
	
	/**
	 * Forces fullInfo on so the "res" subtree is included, then sets it to false rather than
	 * restoring it. An earlier setFullInfo(true) is therefore lost.
	 */
	public String toFullInfoString() {
		fullInfo = true;
		String s = toString();
		fullInfo = false;
		return s;
	}
	
	/**
	 * Leaves fullInfo false afterwards, not just for this call.
	 */
	public String toPartInfoString() {
		fullInfo = false;
		return toString();
	}

    private static final long serialVersionUID = -8294777252419785216L;

	private List linkPath;
	
	public void setLinkPath (List linkPath) {
		this.linkPath = linkPath;
	}
	
	/**
	 * Any exception from toJSONObject falls back to Object.toString. That includes the
	 * NullPointerException raised once destroy() has cleared reportDef.
	 */
	public String toString() {
        try {
            return toJSONObject().toString();
        } catch(Exception e) {
            return super.toString();
        }
    }

    /**
     * These key names make up the serialized form. "active" and "reportid" both carry
     * currentSheetName, "buildOriDesc" carries desc, and "buildDesc" carries buildinDescription.
     * Optional values are written only when set.
     */
    public synchronized JSONObject toJSONObject()
        throws JSONException {
        JSONObject out = new JSONObject();
        out.put("id", reportId.toString());
        out.put("isnew", Boolean.valueOf(isNewReport()));
        out.put("dirty", Boolean.valueOf(isDirtyReport()));
        out.put("detail", Boolean.valueOf(isDetailReport()));
        out.put("linked", Boolean.valueOf(isLinkedReport()));
        out.put("undo", Boolean.valueOf(canUndo()));
        out.put("redo", Boolean.valueOf(canRedo()));
        out.put("forward", Boolean.valueOf(canForward()));
        out.put("bckward", Boolean.valueOf(canBckward()));
        out.put("print", Boolean.valueOf(canPrint()));
        out.put("forwardbIn", Boolean.valueOf(canForwardBIn()));
        out.put("bckwardbIn", Boolean.valueOf(canBckwardBIn()));
        out.put("rptdef", reportDef.toJSONObject());
        out.put("catdef", catalogDef.toJSONObject());
        out.put("active", currentSheetName);
        
        if (rptsetId != null) {
            out.put("rptsetid", rptsetId);
        }
        if (currentSheetName != null) {
            out.put("reportid", currentSheetName);
        }
		if(author != null) {
			out.put("author", author);
		}
		if(email != null) {
			out.put("email", email);
		}
		if(desc != null) {
			out.put("buildOriDesc", desc);
		}
		if(buildinDescription != null) {
			out.put("buildDesc", buildinDescription);
		}
		// The refresh type and interval are written only while auto-refresh is enabled; otherwise
		// they are kept but not sent.
		if(enableAutoRefresh == true) {
			out.put("autoRefresh", Boolean.valueOf(true));
			out.put("refreshType", Integer.valueOf(autoRefreshType));
			out.put("refreshInterval", Long.valueOf(interval));
		}
		if (styles != null) {
            out.put("styles", JSONArray.listToJSONArray(styles));
        }
		if (rptBodyDCInfo != null) {
        	out.put("rptBodyDC", rptBodyDCInfo.toJSONObject());
        }
		JSONArray sheetsJSON = JSONArray.listToJSONArray(sheetInfos);
		if (sheetsJSON != null) {
			out.put("sheets", sheetsJSON);
	}
        // The available-resource tree is included only in full mode; see toFullInfoString.
        if (fullInfo && this.availableResource != null) {
            out.put("res", availableResource.toJSONObject());
        }
        
        if (hierarchyInfos != null)
		{
			out.put("hierarchy", JSONArray.listToJSONArray(hierarchyInfos));
		}
      
        out.put("lastModify", lastModify);
      
        // Sent as the text of the previewServer system property, or "false" when it is unset, not
        // as a boolean.
        out.put("ispreview", System.getProperty("previewServer", "false"));
        
      if (refreshObjectInfo != null)
		out.put("refreshObjInfos", JSONArray.listToJSONArray(refreshObjectInfo));
      if (inspectorTree != null) {
    	  out.put("inspectorTree", inspectorTree);
      }
      
      if (linkPath != null) {
    	  out.put("linkPath", linkPath);
      }
        return out;
    }

    /**
     * Order matters here. Both definitions are nulled before clearSheetInfos runs, so it skips
     * emptying the ResourceDef's sheet list and only destroys and drops the SheetInfo entries.
     * Afterwards sheetInfos and reportDef are null, so the sheet and report accessors throw
     * NullPointerException.
     */
    public void destroy() {
        catalogDef = null;
        reportDef = null;
        clearSheetInfos();
        sheetInfos = null;
        if (availableResource != null) {
            availableResource.destroy();
            availableResource = null;
        }
        
        if (resourceMap != null) {
            resourceMap.clear();
            resourceMap = null;
        }
    }
    
    public boolean canBckwardBIn() {
        return (flags & FLAG_BCKWARD_BUILDIN) != 0;
    }

    public void setCanBackwardBIn(boolean bckwardbuildin) {
        setFlag(FLAG_BCKWARD_BUILDIN, bckwardbuildin);
    }
    
    public boolean canForwardBIn() {
        return (flags & FLAG_FORWARD_BUILDIN) != 0;
    }
    
    public void setCanForwardBIn(boolean bckwardbuildin) {
        setFlag(FLAG_FORWARD_BUILDIN, bckwardbuildin);
    }

    /**
     * Printability is a plain field, not one of the flag bits.
     */
    public boolean canPrint() {
        return printable;
    }

    public void setCanPrint(boolean printable) {
        this.printable = printable;
    }
    
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	public String getBuildinDescription() {
		return buildinDescription;
	}

	public void setBuildinDescription(String buildinDescription) {
		this.buildinDescription = buildinDescription;
	}
	public void setEnableAutoRefresh(boolean autoRefresh) {
		this.enableAutoRefresh = autoRefresh;
	}

	public void setAutoRefreshType(int refreshType) {
		this.autoRefreshType = refreshType;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public boolean isEnableAutoRefresh() {
		return enableAutoRefresh;
	}

	public int getAutoRefreshType() {
		return autoRefreshType;
	}

	public long getInterval() {
		return interval;
	}

	public String getRptLevelPath() {
		return rptLevelPath;
	}

	public void setRptLevelPath(String rptLevelPath) {
		this.rptLevelPath = rptLevelPath;
	}

	public String getCatLevelPath() {
		return catLevelPath;
	}

	public void setCatLevelPath(String catLevelPath) {
		this.catLevelPath = catLevelPath;
	}

	public List getHierarchyInfos() {
		return hierarchyInfos;
	}
	
	public void setHierarchyInfos(List hierarchyInfos) {
		this.hierarchyInfos = hierarchyInfos;
	}

	/**
	 * Null until setLastModify is called; the setter boxes the long.
	 */
	public Long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public DContainerInfo getRptBodyDCInfo() {
		return rptBodyDCInfo;
	}

	public void setRptBodyDCInfo(DContainerInfo bodyDCInfo) {
		rptBodyDCInfo = bodyDCInfo;
	}

	public List getRefreshObjectInfo() {
		return refreshObjectInfo;
	}

	public void setRefreshObjectInfo(List refreshObjectInfo) {
		this.refreshObjectInfo = refreshObjectInfo;
	}
	
	public boolean isEmbededVCT() {
		return embededVCT;
	}
	
	public void setEmbededVCT(boolean hasEmbededVCT) {
		embededVCT = hasEmbededVCT;
	}

	public void setInspectorTree(JNode inspectorTree) {
		this.inspectorTree = inspectorTree;		
	}
	
	public String getCatDisplayName() {
		return catalogDef.getDisplayName();
	}
	
    /**
	 * Returns the built-in original description.
	 * @return The description.
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Sets the built-in original description.
	 * @param desc The description to set.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
