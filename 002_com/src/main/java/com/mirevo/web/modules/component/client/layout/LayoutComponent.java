/*
 * Models one node in a tree of layout components. Each node tracks position, explicit, percent,
 * measured and min/max sizes, scale, styles and data, and can serialize itself to JSON. Setters
 * that change geometry mark the node or its parent dirty through three invalidate methods, which
 * queue the node with the nearest layout manager found up the parent chain. The manager then calls
 * validateProperties, validateSize and validateDisplayList. These run the commitProperties,
 * measure and updateDisplayList hooks that subclasses override. Unset dimensions are held as the
 * NaN sentinel int rather than as a nullable value.
 */
package com.mirevo.web.modules.component.client.layout;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.modules.component.client.layout.util.IDGenerator;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class LayoutComponent implements ResultObject, IDataRender {

	/**
	 * Every int dimension field uses this sentinel for "unset". Compare with isNaN, never with
	 * arithmetic, because scaling code multiplies only non-sentinel values.
	 */
	public final static int NaN = -0X7FFFFFF6;
	/**
	 * Starting values for measuredMaxWidth and measuredMaxHeight when no measurement has lowered
	 * them.
	 */
	public final static int DEFAULT_MAX_WIDTH = 100000;
	public final static int DEFAULT_MAX_HEIGHT = 100000;

	// NaN is a sentinel int marking an unset dimension
	public static boolean isNaN(int value) {
		return value == NaN;
	}

	/**
	 * Each flag is set only when a layout manager accepted the matching invalidate call, and
	 * cleared by the matching validate method. While a flag is set, further invalidate calls do
	 * not queue the component again.
	 */
	private boolean propertiesInvalid= false;
	private boolean sizeInvalid = false;
	private boolean displayListInvalid = false;

	/**
	 * The scale already folded into the explicit sizes. A later scale change multiplies those
	 * sizes by the ratio new/previous instead of the full scale.
	 */
	private double previousScaleX = 1;
	private double previousScaleY = 1;

	/**
	 * Last published min and actual sizes. They start as NaN so the first updateCachedSizes run
	 * always reports a change.
	 */
	private int cachedMinWidth = NaN;
	private int cachedMinHeight = NaN;
	private int cachedWidth = NaN;
	private int cachedHeight = NaN;
	private HashMap styles;
	private HashMap conditionStyles;

	private String id = null;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private Object data = null;

	@Override
	public void setData(Object value) {
		// A new data value can alter content and size, so all three passes are queued.
		this.data = value;
		invalidateProperties();
		invalidateSize();
		invalidateDisplayList();
	}

	@Override
	public Object getData() {
		return this.data;
	}

	private Map cfValues;

	public Map getCfValues() {
		return this.cfValues;
	}

	public void setCfValues(Map value) {
		this.cfValues = value;
	}

	public IDGenerator getIdGenerator() {
		// The generator is a layout-manager property, so a detached component with no reachable
		// manager gets null here.
		ILayoutManager layoutManager = getLayoutManager();
		if (layoutManager == null) {
			return null;
		}
		return (IDGenerator) layoutManager.getLayoutProperty("IDGenerator");
	}

	protected WebTemplate rpt;

	public WebTemplate getRpt() {
		return this.rpt;
	}

	public void setRpt(WebTemplate value) {
		// When a generator and template are present, this replaces an id that is already non-empty
		// with one derived from the template's instance name. Empty or null ids are left for
		// commitProperties to fill.
		this.rpt = value;
		IDGenerator idGenerator = getIdGenerator();
		if (idGenerator != null && this.rpt != null) {
			if (this.id != null && !this.id.equals("")) {
				this.id = idGenerator.generatID(this.rpt.getInstanceName());
			}
		}
		invalidateProperties();
		invalidateSize();
		invalidateDisplayList();
	}

	private boolean forceMeasure = false;

	public boolean isForceMeasure() {
		return this.forceMeasure;
	}

	public void setForceMeasure(boolean value) {
		this.forceMeasure = value;
	}

	private boolean initialized = false;

	public boolean isInitialized() {
		return this.initialized;
	}

	public void setInitialized(boolean value) {
		this.initialized = value;
	}

	private boolean updateCompletePendingFlag = false;

	public boolean isUpdateCompletePendingFlag() {
		return this.updateCompletePendingFlag;
	}

	public void setUpdateCompletePendingFlag(boolean value) {
		this.updateCompletePendingFlag = value;
	}

	private LayoutComponent parent = null;

	public LayoutComponent getParent() {
		return this.parent;
	}

	/**
	 * Detaching (null) resets the nest level to 0. Attaching leaves the level to addChild or
	 * setNestLevel.
	 */
	private void setParent(LayoutComponent value) {
		this.parent = value;
		if (this.parent == null) {
			this.nestLevel = 0;
		}
	}

	private ILayoutManager layoutManager;

	/**
	 * An own manager wins. Otherwise the lookup walks up the parents, so a whole subtree shares
	 * the root's manager until one node sets its own.
	 */
	public ILayoutManager getLayoutManager() {
		if (this.layoutManager != null) {
			return this.layoutManager;
		}
		if (this.parent != null) {
			return this.parent.getLayoutManager();
		}
		return null;
	}

	public void setLayoutManager(ILayoutManager value) {
		this.layoutManager = value;
		invalidateProperties();
		invalidateSize();
		invalidateDisplayList();
	}

	private int x = 0;

	public int getX() {
		return this.x;
	}

	/**
	 * Moving a child changes its parent's content bounds, so the parent, not this node, is
	 * re-measured and redrawn.
	 */
	public void setX(int value) {
		if (this.x == value) {
			return;
		}
		this.x = value;
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	/**
	 * Writes x without notifying the parent, for use during layout where invalidating would queue
	 * another pass.
	 */
	public void setActualX(int value) {
		this.x = value;
	}

	private int y = 0;

	public int getY() {
		return this.y;
	}

	public void setY(int value) {
		if (this.y == value) {
			return;
		}
		this.y = value;
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	public void setActualY(int value) {
		this.y = value;
	}

	private boolean includeInLayout = true;

	public boolean isIncludeInLayout() {
		return this.includeInLayout;
	}

	/**
	 * Toggling inclusion changes which children the parent lays out, so the parent is invalidated
	 * both ways.
	 */
	public void setIncludeInLayout(boolean value) {
		if (this.includeInLayout == value) {
			return;
		}
		this.includeInLayout = value;
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	protected int specifyWidth = NaN;

	protected int specifyHeight = NaN;

	private int percentWidth = NaN;

	public int getPercentWidth() {
		return this.percentWidth;
	}

	public void setPercentWidth(int value) {
		if (this.percentWidth == value) {
			return;
		}
		// Percent and explicit width are mutually exclusive. A real percent clears the explicit
		// width, but setting NaN leaves the explicit width alone.
		if (!isNaN(value)) {
			this.explicitWidth = NaN;
		}
		this.percentWidth = value;
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int percentHeight = NaN;

	public int getPercentHeight() {
		return this.percentHeight;
	}

	public void setPercentHeight(int value) {
		if (this.percentHeight == value) {
			return;
		}
		if (!isNaN(value)) {
			this.explicitHeight = NaN;
		}
		this.percentHeight = value;
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitWidth = NaN;

	public int getExplicitWidth() {
		return this.explicitWidth;
	}

	public void setExplicitWidth(int value) {
		// specifyWidth records every requested value, even when explicitWidth is already equal and
		// the method returns early.
		this.specifyWidth = value;
		if (this.explicitWidth == value) {
			return;
		}
		if (!isNaN(value)) {
			this.percentWidth = NaN;
		}
		this.explicitWidth = value;
		invalidateSize();
		// Unlike the min/max setters, the parent is only told when this component takes part in
		// layout.
		if (this.parent != null && this.includeInLayout) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitMinWidth = NaN;

	public int getExplicitMinWidth() {
		return this.explicitMinWidth;
	}

	/**
	 * Private. Callers go through setMinWidth, which skips equal values before reaching here.
	 */
	private void setExplicitMinWidth(int value) {
		if (this.explicitMinWidth == value) {
			return;
		}
		this.explicitMinWidth = value;
		invalidateSize();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitMaxWidth = NaN;

	public int getExplicitMaxWidth() {
		return this.explicitMaxWidth;
	}

	private void setExplicitMaxWidth(int value) {
		if (this.explicitMaxWidth == value) {
			return;
		}
		this.explicitMaxWidth = value;
		invalidateSize();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitHeight = NaN;

	public int getExplicitHeight() {
		return this.explicitHeight;
	}

	public void setExplicitHeight(int value) {
		this.specifyHeight = value;
		if (this.explicitHeight == value) {
			return;
		}
		if (!isNaN(value)) {
			this.percentHeight = NaN;
		}
		this.explicitHeight = value;
		invalidateSize();
		if (this.parent != null && this.includeInLayout) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitMinHeight = NaN;

	public int getExplicitMinHeight() {
		return this.explicitMinHeight;
	}

	private void setExplicitMinHeight(int value) {
		if (this.explicitMinHeight == value) {
			return;
		}
		this.explicitMinHeight = value;
		invalidateSize();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int explicitMaxHeight = NaN;

	public int getExplicitMaxHeight() {
		return this.explicitMaxHeight;
	}

	private void setExplicitMaxHeight(int value) {
		if (this.explicitMaxHeight == value) {
			return;
		}
		this.explicitMaxHeight = value;
		invalidateSize();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int measuredMinWidth = 0;

	public int getMeasuredMinWidth() {
		return this.measuredMinWidth;
	}

	public void setMeasuredMinWidth(int value) {
		this.measuredMinWidth = value;
	}

	private int measuredMaxWidth = DEFAULT_MAX_WIDTH;

	public int getMeasuredMaxWidth() {
		return this.measuredMaxWidth;
	}

	public void setMeasuredMaxWidth(int value) {
		this.measuredMaxWidth = value;
	}

	private int measuredMinHeight = 0;

	public int getMeasuredMinHeight() {
		return this.measuredMinHeight;
	}

	public void setMeasuredMinHeight(int value) {
		this.measuredMinHeight = value;
	}

	private int measuredMaxHeight = DEFAULT_MAX_HEIGHT;

	public int getMeasuredMaxHeight() {
		return this.measuredMaxHeight;
	}

	public void setMeasuredMaxHeight(int value) {
		this.measuredMaxHeight = value;
	}

	protected int measuredWidth = 0;

	public int getMeasuredWidth() {
		return this.measuredWidth;
	}

	public void setMeasuredWidth(int value) {
		this.measuredWidth = value;
	}

	protected int measuredHeight = 0;

	public int getMeasuredHeight() {
		return this.measuredHeight;
	}

	public void setMeasuredHeight(int value) {
		this.measuredHeight = value;
	}

	public int getMinWidth() {
		// An explicit minimum always overrides what measure() produced.
		if (!isNaN(this.explicitMinWidth)) {
			return this.explicitMinWidth;
		}
		return this.measuredMinWidth;
	}

	public void setMinWidth(int value) {
		if (this.explicitMinWidth == value) {
			return;
		}
		setExplicitMinWidth(value);
	}

	public int getMinHeight() {
		if (!isNaN(this.explicitMinHeight)) {
			return this.explicitMinHeight;
		}
		return this.measuredMinHeight;
	}

	public void setMinHeight(int value) {
		if (this.explicitMinHeight == value) {
			return;
		}
		setExplicitMinHeight(value);
	}

	public int getMaxWidth() {
		return !isNaN(this.explicitMaxWidth) ? this.explicitMaxWidth : this.measuredMaxWidth;
	}

	public void setMaxWidth(int value) {
		if (this.explicitMaxWidth == value) {
			return;
		}
		setExplicitMaxWidth(value);
	}

	public int getMaxHeight() {
		return !isNaN(this.explicitMaxHeight) ? this.explicitMaxHeight : this.measuredMaxHeight;
	}

	public void setMaxHeight(int value) {
		if (this.explicitMaxHeight == value) {
			return;
		}
		setExplicitMaxHeight(value);
	}

	private int width = NaN;

	public int getWidth() {
		return this.width;
	}

	/**
	 * Sets both the explicit width and the current width. Explicit changes queue a re-measure; a
	 * changed current width also queues properties, display list and the parent. Example:
	 * explicitWidth 100 and width 100 with value 100 only refreshes specifyWidth.
	 */
	public void setWidth(int value) {
		this.specifyWidth = value;
		if (this.explicitWidth != value) {
			this.explicitWidth = value;
			invalidateSize();
		}
		if (this.width == value) {
			return;
		}
		this.width = value;
		invalidateProperties();
		invalidateDisplayList();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}

	private int height = NaN;

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int value) {
		this.specifyHeight = value;
		if (this.explicitHeight != value) {
			this.explicitHeight = value;
			invalidateSize();
		}
		if (this.height == value) {
			return;
		}
		this.height = value;
		invalidateProperties();
		invalidateDisplayList();
		if (this.parent != null) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
		this.height = value;
	}

	private double scaleX = 1;

	public double getScaleX() {
		return this.scaleX;
	}

	/**
	 * A scale change is folded into the explicit sizes later by commitProperties or applyScale,
	 * using previousScaleX.
	 */
	public void setScaleX(double value) {
		if (this.scaleX == value) {
			return;
		}
		this.scaleX = value;
		invalidateProperties();
		invalidateSize();
	}

	private double scaleY = 1;

	public double getScaleY() {
		return this.scaleY;
	}

	public void setScaleY(double value) {
		if (this.scaleY == value) {
			return;
		}
		this.scaleY = value;
		invalidateDisplayList();
		invalidateSize();
	}

	private boolean visible = true;

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private int nestLevel = 0;

	public int getNestLevel() {
		return this.nestLevel;
	}

	/**
	 * Recurses through the whole subtree. Example: a root set to 0 gives its children 1 and their
	 * children 2.
	 */
	public void setNestLevel(int value) {
		nestLevel = value;
		for (int i = 0; i < numChildren(); i++) {
			LayoutComponent child = getChildAt(i);
			child.setNestLevel(nestLevel + 1);
		}
	}

	private String uuid = null;

	public String getUUID() {
		// Created lazily on the first call and then kept, so repeated calls return the same random
		// id.
		if (this.uuid == null) {
			this.uuid = java.util.UUID.randomUUID().toString();
		}
		return this.uuid;
	}
	private ArrayList children = null;
	public LayoutComponent() {
		this.children = new ArrayList();
		this.styles = new HashMap();
	}
	public LayoutComponent(String id) {
		this();
		setId(id);
	}
	/**
	 * Returns early only when the initialized flag, set through setInitialized, is true.
	 * createChildren runs before childrenCreated, so children exist before they are initialized.
	 */
	public void initialize() {
		if (this.initialized) {
			return;
		}
		createChildren();

		childrenCreated();
	}
	public LayoutComponent addChild(LayoutComponent child) {
		// If the child already belongs here, addChild(index, …) will remove it first and shrink
		// the list by one. numChildren()-1, taken before that removal, then equals the new size,
		// so the child moves to the end.
		addChild(child.parent == this ? numChildren() - 1 : numChildren(), child);
		return child;
	}
	public LayoutComponent addChild(int index, LayoutComponent child) {
		// Detaching from any previous parent first keeps a child in only one list.
		if (child.parent != null) {
			child.parent.removeChild(child);
		}

		this.children.add(index, child);

		child.setParent(this);
		IDGenerator idGenerator = getIdGenerator();
		if (idGenerator != null && this.rpt != null) {
			if (this.id != null && !this.id.equals("")) {
				this.id = idGenerator.generatID(this.rpt.getInstanceName());
			}
		}

		// Children added before this component is initialized, with a manager reachable, are given
		// their nest level and initialized right away.
		if (!this.initialized && getLayoutManager() != null) {
			child.setNestLevel(nestLevel + 1);
			child.initialize();
		}

		invalidateSize();
		invalidateDisplayList();

		return child;
	}
	public int numChildren() {
		return this.children.size();
	}
	public LayoutComponent getChildAt(int index) {
		return (LayoutComponent) this.children.get(index);
	}
	public int indexOfChild(LayoutComponent child) {
		return this.children.indexOf(child);
	}
	public LayoutComponent removeChild(LayoutComponent child) {
		// indexOf returns -1 for a component that is not a child, and the following get(-1) throws
		// IndexOutOfBoundsException.
		return removeChildAt(indexOfChild(child));
	}
	public LayoutComponent removeChildAt(int index) {
		// The parent link is cleared and this component invalidated before the list entry is
		// removed and returned.
		getChildAt(index).setParent(null);
		invalidateSize();
		invalidateDisplayList();

		return (LayoutComponent) this.children.remove(index);
	}
	public void removeAllChildren() {
		// Only empties the list; the children's parent fields and this component's invalidation
		// flags are not touched.
		this.children.clear();
	}
	public ArrayList getChildren() {
		return this.children;
	}
	/**
	 * Hook for subclasses to build their children; the base version adds none.
	 */
	protected void createChildren() {
	}
	protected void childrenCreated() {
		// Queues all three passes for this component, then initializes each child in list order.
		invalidateProperties();
		invalidateSize();
		invalidateDisplayList();
		for (int i = 0; i < numChildren(); i++) {
			getChildAt(i).initialize();
		}
	}
	public void invalidateProperties() {
		if (!this.propertiesInvalid) {
			// Without a reachable manager the flag stays false, so a later call after attaching
			// can still queue the component.
			ILayoutManager lm = getLayoutManager();
			if (lm != null) {
				lm.invalidateProperties(this);
				this.propertiesInvalid = true;
			}
		}
	}
	public void invalidateSize() {
		if (!this.sizeInvalid) {
			ILayoutManager lm = getLayoutManager();
			if (lm != null) {
				lm.invalidateSize(this);
				this.sizeInvalid = true;
			}
		}
	}
	public void invalidateDisplayList() {
		if (!this.displayListInvalid) {
			ILayoutManager lm = getLayoutManager();
			if (lm != null) {
				lm.invalidateDisplayList(this);
				this.displayListInvalid = true;
			}
		}
	}
	public void validateProperties() {
		if (this.propertiesInvalid) {
			commitProperties();
			this.propertiesInvalid = false;
		}
	}
	/**
	 * Scales explicit sizes and width by the ratio of new to old scale. Example: previousScaleX 1,
	 * scaleX 1.5 and explicitWidth 101 gives 151, since int *= double truncates. Afterwards it
	 * assigns an id when the id is null or empty and both generator and template exist.
	 */
	protected void commitProperties() {
			if (this.scaleX != this.previousScaleX) {
				double r = Math.abs(this.scaleX / this.previousScaleX);
				if (!isNaN(this.explicitMinWidth)) {
					this.explicitMinWidth *= r;
				}
				if (!isNaN(this.explicitWidth)) {
					this.explicitWidth *= r;
				}
				if (!isNaN(this.explicitMaxWidth)) {
					this.explicitMaxWidth *= r;
				}
				this.width *= r;
				this.previousScaleX = this.scaleX;
			}

			if (this.scaleY != this.previousScaleY) {
				double r = Math.abs(this.scaleY / this.previousScaleY);
				if (!isNaN(this.explicitMinHeight)) {
					this.explicitMinHeight *= r;
				}
				if (!isNaN(this.explicitHeight)) {
					this.explicitHeight *= r;
				}
				if (!isNaN(this.explicitMaxHeight)) {
					this.explicitMaxHeight *= r;
				}
				this.height *= r;
				this.previousScaleY = this.scaleY;
			}

		IDGenerator idGenerator = getIdGenerator();
		if (idGenerator != null && this.rpt != null) {
			if (this.id == null || this.id.equals("")) {
				this.id = idGenerator.generatID(this.rpt.getInstanceName());
			}
		}
	}
	public void validateSize() {
		validateSize(false);
	}
	public void validateSize(boolean recursive) {
		// Children are validated before this node, so a container's measure sees its children's
		// updated sizes.
		if (recursive) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				LayoutComponent child = (LayoutComponent) iter.next();
				child.validateSize(true);
			}
		}
		if (this.sizeInvalid) {
			// Only a real change in cached sizes, for a component that is in layout, spreads
			// invalidation to this display list and the parent.
			if (updateCachedSizes()) {
				if (this.includeInLayout) {
					invalidateDisplayList();
					if (this.parent != null) {
						this.parent.invalidateSize();
						this.parent.invalidateDisplayList();
					}
				}
			}
		}
	}
	private boolean updateCachedSizes() {
		boolean changed = false;
		if (!this.sizeInvalid) {
			return changed;
		}
		double sx = 1.0;
		double sy = 1.0;
		int count = 0;
		// Measuring happens when either explicit dimension is missing or forceMeasure is set. When
		// both are explicit, measured minimums are zeroed and measure() is skipped.
		if (isNaN(this.explicitWidth) || isNaN(this.explicitHeight) || this.forceMeasure) {
			sx = Math.abs(this.scaleX);
			sy = Math.abs(this.scaleY);

			// Measured values are divided by the scale before measure and multiplied back after
			// clamping, so the clamps compare unscaled values. Example: sx 2, measuredWidth 50 and
			// explicitMinWidth 80 clamps to 80, then becomes 160.
			if (!((sx == 1.0) && (sy == 1.0))) {
				if (sx != 1.0) {
					this.measuredMinWidth /= sx;
					this.measuredWidth /= sx;
				}
				if (sy != 1.0) {
					this.measuredMinHeight /= sy;
					this.measuredHeight /= sy;
				}
			}
			measure();
			this.sizeInvalid = false;

			// Clamping applies min before max, so when min exceeds max, the max wins.
			if (!isNaN(this.explicitMinWidth) && this.measuredWidth < this.explicitMinWidth) {
				this.measuredWidth = this.explicitMinWidth;
			}
			if (!isNaN(this.explicitMaxWidth) && this.measuredWidth > this.explicitMaxWidth) {
				this.measuredWidth = this.explicitMaxWidth;
			}
			if (!isNaN(this.explicitMinHeight) && this.measuredHeight < this.explicitMinHeight) {
				this.measuredHeight = this.explicitMinHeight;
			}
			if (!isNaN(this.explicitMaxHeight) && this.measuredHeight > this.explicitMaxHeight) {
				this.measuredHeight = this.explicitMaxHeight;
			}

			if (!((sx == 1.0) && (sy == 1.0))) {
				if (sx != 1.0) {
					this.measuredMinWidth *= sx;
					this.measuredWidth *= sx;
				}
				if (sy != 1.0) {
					this.measuredMinHeight *= sy;
					this.measuredHeight *= sy;
				}
			}
		} else {
			this.sizeInvalid = false;
			this.measuredMinWidth = this.measuredMinHeight = 0;
		}

		applyScale();
		// The first run, with cachedMinWidth still NaN, fills all four caches and reports a
		// change. Later runs report a change only if some explicit-or-measured value differs.
		if (isNaN(this.cachedMinWidth)) {
			this.cachedMinWidth = !isNaN(this.explicitMinWidth) ? this.explicitMinWidth : this.measuredMinWidth;
			this.cachedMinHeight = !isNaN(this.explicitMinHeight) ? this.explicitMinHeight : this.measuredMinHeight;
			this.cachedWidth = !isNaN(this.explicitWidth) ? this.explicitWidth : this.measuredWidth;
			this.cachedHeight = !isNaN(this.explicitHeight) ? this.explicitHeight : this.measuredHeight;
			changed = true;
		} else {
			int tmpMinWidth = !isNaN(this.explicitMinWidth) ? this.explicitMinWidth : this.measuredMinWidth;
			if (tmpMinWidth != this.cachedMinWidth) {
				this.cachedMinWidth = tmpMinWidth;
				changed = true;
			}
			int tmpMinHeight = !isNaN(this.explicitMinHeight) ? this.explicitMinHeight : this.measuredMinHeight;
			if (tmpMinHeight != this.cachedMinHeight) {
				this.cachedMinHeight = tmpMinHeight;
				changed = true;
			}
			int tmpWidth = !isNaN(this.explicitWidth) ? this.explicitWidth : this.measuredWidth;
			if (tmpWidth != this.cachedWidth) {
				this.cachedWidth = tmpWidth;
				changed = true;
			}
			int tmpHeight = !isNaN(this.explicitHeight) ? this.explicitHeight : this.measuredHeight;
			if (tmpHeight != this.cachedHeight) {
				this.cachedHeight = tmpHeight;
				changed = true;
			}
		}
		return changed;
	}
	/**
	 * Same ratio scaling as commitProperties but leaves width and height untouched. It runs on
	 * every updateCachedSizes call and does nothing once previousScale matches the scale.
	 */
	private void applyScale() {
		double tmpScaleX = scaleX;
		double tmpScaleY = scaleY;

		if (tmpScaleX != this.previousScaleX) {
			double r = Math.abs(tmpScaleX / this.previousScaleX);
			if (!isNaN(this.explicitMinWidth)) {
				this.explicitMinWidth *= r;
			}
			if (!isNaN(this.explicitWidth)) {
				this.explicitWidth *= r;
			}
			if (!isNaN(this.explicitMaxWidth)) {
				this.explicitMaxWidth *= r;
			}
			this.previousScaleX = tmpScaleX;
		}

		if (tmpScaleY != this.previousScaleY) {
			double r = Math.abs(tmpScaleY / this.previousScaleY);
			if (!isNaN(this.explicitMinHeight)) {
				this.explicitMinHeight *= r;
			}
			if (!isNaN(this.explicitHeight)) {
				this.explicitHeight *= r;
			}
			if (!isNaN(this.explicitMaxHeight)) {
				this.explicitMaxHeight *= r;
			}
			this.previousScaleY = tmpScaleY;
		}
	}
	/**
	 * Default measurement for a leaf with no content: everything is zero. Subclasses override this
	 * to report real sizes.
	 */
	protected void measure() {
		this.measuredMinWidth = this.measuredMinHeight = 0;
		this.measuredWidth = this.measuredHeight = 0;
	}
	/**
	 * Explicit size wins; otherwise the last measurement is used.
	 */
	public int getExplicitOrMeasuredWidth() {
		return !isNaN(this.explicitWidth) ? this.explicitWidth : this.measuredWidth;
	}
	public int getExplicitOrMeasuredHeight() {
		return !isNaN(this.explicitHeight) ? this.explicitHeight : this.measuredHeight;
	}
	protected int getUnscaledWidth() {
		return (int) (this.width / Math.abs(this.scaleX));
	}
	private void setScaledExplicitWidth(int value) {
		// The value is multiplied by the absolute previous scale. Example: 100 at previousScaleX 2
		// stores an explicitWidth of 200.
		value *= Math.abs(this.previousScaleX);
		if (this.explicitWidth == value) {
			return;
		}
		if (!isNaN(value)) {
			this.percentWidth = NaN;
		}
		this.explicitWidth = value;
		invalidateSize();
		if (this.parent != null && this.includeInLayout) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}
	protected int getUnscaledHeight() {
		return (int) (this.height / Math.abs(this.scaleY));
	}
	private void setScaledExplicitHeight(int value) {
		value *= Math.abs(this.previousScaleY);
		if (this.explicitHeight == value) {
			return;
		}
		if (!isNaN(value)) {
			this.percentHeight = NaN;
		}
		this.explicitHeight = value;
		invalidateSize();
		if (this.parent != null && this.includeInLayout) {
			this.parent.invalidateSize();
			this.parent.invalidateDisplayList();
		}
	}
	public void validateDisplayList() {
		// Only a component holding its own layoutManager field, not an inherited one, copies its
		// explicit-or-measured size into width and height here.
		if (this.displayListInvalid) {
			// setActualSize
			if (layoutManager != null)
				setActualSize(getExplicitOrMeasuredWidth(), getExplicitOrMeasuredHeight());
			// Passes unscaled dimensions to the hook. Example: width 300 at scaleX 1.5 gives 200.
			// A zero scale yields 0 instead of dividing by zero.
			updateDisplayList((int) (this.scaleX == 0 ? 0 : this.width / this.scaleX),
					(int) (this.scaleY == 0 ? 0 : this.height / this.scaleY));
			this.displayListInvalid = false;
		}
	}
	protected void updateDisplayList(int w, int h) {
	}
	public void move(int newX, int newY) {
		boolean changed = false;

		if (newX != this.x) {
			setX(newX);
			changed = true;
		}
		if (newY != this.y) {
			setY(newY);
			changed = true;
		}
	}
	public void moveActual(int newX, int newY) {
		setActualX(newX);
		setActualY(newY);
	}
	/**
	 * Writes width and height directly, without touching explicit sizes or the parent. Only the
	 * display list is queued, and only if a value changed.
	 */
	public void setActualSize(int w, int h) {
		boolean changed = false;

		if (this.width != w) {
			this.width = w;
			changed = true;
		}

		if (this.height != h) {
			this.height = h;
			changed = true;
		}

		if (changed) {
			invalidateDisplayList();
		}
	}
	public Object getStyle(String styleProp) {
		return this.styles.get(styleProp);
	}
	public void setStyle(String styleProp, Object newValue) {
		Object oldValue = this.styles.get(styleProp);

		// The identity check covers null replacing null. The equals check skips equal but distinct
		// values, so no pass is queued for them.
		if (oldValue == newValue) {
			return;
		}
		if (oldValue != null && oldValue.equals(newValue)) {
			return;
		}
		this.styles.put(styleProp, newValue);
		invalidateStyle(styleProp);
	}
	private void invalidateStyle(String styleProp) {
		// StyleManager's sets decide whether a style also needs a properties or size pass; the
		// display list is always queued.
		if (StyleManager.propertyInvalidatingStyles.contains(styleProp)) {
			invalidateProperties();
		}
		if (StyleManager.sizeInvalidatingStyles.contains(styleProp)) {
			invalidateSize();
		}

		invalidateDisplayList();
	}

	public void setConditionStyle(String property, Object value) {
		// The map is created lazily, and the getter creates it too. toJSONObject therefore checks
		// for emptiness, not only for null.
		if (conditionStyles == null) {
			conditionStyles = new HashMap();
		}
		conditionStyles.put(property, value);
	}

	public Object getConditionStyle(String property) {
		if (conditionStyles == null) {
			conditionStyles = new HashMap();
		}
		return conditionStyles.get(property);
	}

	/**
	 * Empty hook for subclasses, called at the end of an update cycle.
	 */
	public void updateComplete() {
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		// Width and height are written as stored, so an unset dimension appears as the NaN
		// sentinel integer.
		jsonObj.put("x",getX());
		jsonObj.put("y",getY());
		jsonObj.put("width", getWidth());
		jsonObj.put("height", getHeight());
		if (this.rpt != null) {
			jsonObj.put("InstanceName", this.rpt.getInstanceName());
		}
		if (conditionStyles != null && !conditionStyles.isEmpty()) {
			jsonObj.put("c", conditionStyles);
		}

		// Children are serialized recursively in list order under "children". The key is omitted
		// for a leaf.
		if (!children.isEmpty()) {
			JSONArray childArray = new JSONArray();
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				LayoutComponent child = (LayoutComponent) iter.next();
				childArray.add(child.toJSONObject());
			}
			jsonObj.put("children", childArray);
		}

		return jsonObj;
	}

	@Override
	public String getObjectClass() {
		// The base class reports no object class; subclasses may return their own.
		return null;
	}
}
