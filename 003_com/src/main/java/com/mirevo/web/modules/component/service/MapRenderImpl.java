/*
 * Turns a report's geographic map definition and its grouped data into a layout of markers, areas
 * and labels over a tiled base map. update() stores the map definition and data group tree. On a
 * first drawing it runs prepare(), which reads display options and precomputes color, shape, size
 * and label lookup tables keyed by the color-by, shape-by, size-by and label-by objects. It then
 * runs layout(), which walks the group tree one level at a time, geocodes each location into a
 * marker and/or area, and grows the shared lng/lat bounds. When drill info is supplied, update()
 * instead runs relayout(), which re-selects from the markers and areas of an earlier full layout.
 * getLayoutResult() converts the selected items to pixel-space results through the MapInfo built
 * from those bounds, so the calls go init, then update, then getLayoutResult.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.resource.ColorPattern;
import com.mirevo.resource.NodeShape;
import com.mirevo.resource.ResourceEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.NewMapResult;
import com.mirevo.web.beans.report.geomap.GeoAreaResult;
import com.mirevo.web.beans.report.geomap.GeoImageMarkerResult;
import com.mirevo.web.beans.report.geomap.GeoLabelResult;
import com.mirevo.web.beans.report.geomap.GeoMapImageResult;
import com.mirevo.web.beans.report.geomap.GeoShapeMarkerResult;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.MapInfo;
import com.mirevo.web.modules.map.MapMath;
import com.mirevo.web.modules.map.Point;
import com.mirevo.web.modules.map.PointImpl;
import com.mirevo.web.modules.map.Poly;
import com.mirevo.web.modules.map.Rect;
import com.mirevo.web.modules.map.RectImpl;
import com.mirevo.web.modules.map.RenderInfo;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.service.Logger;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import jet.connect.DbBigInt;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupTool;
import jet.report.JetRptObject;
import jet.report.byobject.JetRptByFieldDesc;
import jet.report.byobject.JetRptColorByObject;
import jet.report.byobject.JetRptLabelByObject;
import jet.report.byobject.JetRptSettingByObject;
import jet.report.byobject.JetRptSizeByObject;
import jet.report.geomap.JetRptGeoArea;
import jet.report.geomap.JetRptGeoGroup;
import jet.report.geomap.JetRptGeoMap;
import jet.report.geomap.JetRptGeoMarker;
import jet.report.geomap.JetRptGeoMarkerShapeBy;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.reportset.DataSet;
import jet.rptservice.util.DataTools;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.DbValueFormat;
import jet.util.ImagePropertiable;
import jet.util.JFieldValueNLSManager;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;
import jet.va.layout.middleResult.cellContent.TextElement;
import jet.va.layout.middleResult.cellContent.TextObj;
import jet.va.layout.middleResult.cellContent.ValueInfo;
import jet.va.layout.middleResult.cellContent.geom.GeoArea;
import jet.va.layout.middleResult.cellContent.geom.GeoMarker;
import jet.va.layout.middleResult.cellContent.geom.TextSegment;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;
import jet.va.layout.tools.FlowLayout;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.TextElementImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.TextObjImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.ValueInfoImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.GeoAreaImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.GeoMarkerImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.LatLngImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.SimpleShapeImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.TextSegmentImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl.NormalStrokeImpl;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl.SolidFillImpl;
import jet.va.layoutImpl.tools.FlowLayoutImpl;

public class MapRenderImpl implements MapRender {
	/**
	 * Supplies user info, resource and geocoding services, temp path, locale and timezone; set by
	 * the constructor or init and used throughout.
	 */
	private MapRender.Env env = null;

	/**
	 * Source of the color and shape patterns; assigned in loadResources before any pattern lookup.
	 */
	private ResourceEnv resourceEnv;

	/**
	 * Root of the data group tree; buildGroupInfo stops climbing parents when it reaches this
	 * object.
	 */
	private Group group = null;

	private JetRptGeoMap geoMap = null;

	private RenderInfo renderInfo = null;

	/**
	 * Null means a full layout; non-null makes update() run relayout() using its group level and
	 * filter values.
	 */
	private DrillableInfo drillableInfo = null;

	/**
	 * Maps bound field names to business-logic nodes; isDimension and getSqlTypeOf read it, so it
	 * must be loaded first.
	 */
	private Map blNodes = null;

	/**
	 * A value of 3 shows both kinds; the single-marker bounds extension in updateBounds runs only
	 * when the value is exactly 1.
	 */
	private int displayAs = 1; // bit 1 = marker, bit 2 = area

	/**
	 * Every marker built by processGroup, outer group levels first; computeNavigation relies on
	 * that order when it looks forwards for children and backwards for parents.
	 */
	private List markers = new ArrayList();

	/**
	 * Every area built by processGroup, in the same level-by-level order as markers.
	 */
	private List areas = new ArrayList();

	/**
	 * Markers chosen for output by the last layout or relayout; getLayoutResult draws only these.
	 */
	List actionMarkerList = null;
	
	/**
	 * Areas chosen for output by the last layout or relayout.
	 */
	List actionAreaList = null;

	/**
	 * Maps each marker object to the TextObj built for its label; markers without a label-by
	 * binding have no entry.
	 */
	private Map markerLabels = new HashMap();

	/**
	 * Maps each area object to its label TextObj, filled the same way as markerLabels.
	 */
	private Map areaLabels = new HashMap();

	/**
	 * For discrete (dimension) color bindings, maps each color-by object to a map from joined
	 * member key to Color.
	 */
	private HashMap colorByMap = new HashMap();

	/**
	 * For measure color bindings, maps each color-by object to the MeasureColor gradient used by
	 * computeColor.
	 */
	private HashMap colorMeasures = new HashMap();

	/**
	 * Maps each shape-by object to a map from joined key to NodeShape.
	 */
	private HashMap shapeByMap = new HashMap();

	/**
	 * Maps each bound size-by object to the MeasureSize holding its zoom, value range and log
	 * option.
	 */
	private HashMap sizeMeasures = new HashMap();

	/**
	 * Fixed colors for color-by objects with no bound field; computeColor checks this before any
	 * gradient or member map.
	 */
	private HashMap colorByDefaults = new HashMap();

	/**
	 * Color-by objects whose Color property was null get transparency 0 here, used instead of
	 * their Transparency property so the default color is drawn fully transparent.
	 */
	private HashMap transparencyOverrides = new HashMap();

	/**
	 * Fixed shapes for shape-by objects with no bound field.
	 */
	private HashMap shapeByDefaults = new HashMap();

	/**
	 * Zoom factors for size-by objects with no bound field; computeSize returns these directly.
	 */
	private HashMap sizeZoomDefaults = new HashMap();

	/**
	 * With an empty separator the parts join directly, e.g. "CA" and "West" give the key "CAWest".
	 */
	private String separator = ""; // used by member key

	/**
	 * Passed to String.split, which reads it as a regular expression; these characters have no
	 * special meaning there.
	 */
	private String valueSeparator = " & "; // used to specify multiple location values

	/**
	 * When false, a location containing the value separator is geocoded as one string instead of
	 * being split.
	 */
	private boolean useSeparator = true;

	/**
	 * Maps each bound label-by object to its LabelInfo; unbound label-bys have no entry, which
	 * suppresses their labels.
	 */
	private HashMap labelInfos = new HashMap();

	/**
	 * Caches color lists by pattern name so each pattern is fetched from resourceEnv once per
	 * prepare.
	 */
	private HashMap colorPatternLists = new HashMap();

	/**
	 * Caches shape lists by pattern name, filled lazily in mapShapeBy.
	 */
	private HashMap shapeLists = new HashMap();

	/**
	 * Maps stored font face names to the face names used when building label fonts; names not in
	 * the map are used as is.
	 */
	private HashMap fontNameMap = new HashMap();

	/**
	 * Longitude/latitude rectangle the map must show; reset on every update, grown while geocoding
	 * and in updateBounds, then handed to MapInfo.
	 */
	private Rect bounds = new RectImpl();

	private int mapWidth = 0;

	private int mapHeight = 0;

	/**
	 * Created on the first updateMapInfo and afterwards only given a new lng/lat rectangle;
	 * converts lng/lat to pixels.
	 */
	private MapInfo mapInfo = null;

	/**
	 * Replaced on every getLayoutResult call, so earlier results are not modified by later calls.
	 */
	private NewMapResult layoutResult = null;

	/**
	 * Marker image URLs starting with this prefix are downloaded into the temp folder; other
	 * non-empty URLs are passed on as catalog file names.
	 */
	private String imagePrefix = "http://";

	/**
	 * String form of the MapType property; selects the tiling service whose definition is sent
	 * with the result.
	 */
	private String mapType = "3";

	/**
	 * First non-gradient color pattern in resource order, used when a discrete color-by names no
	 * pattern.
	 */
	private String defaultColorPattern = null;

	/**
	 * First gradient pattern in resource order, used when a measure color-by names no pattern.
	 */
	private String defaultGradientPattern = null;

	/**
	 * First shape pattern in resource order, used when a shape-by names no pattern.
	 */
	private String defaultShapePattern = null;

	/**
	 * Parsed by parseColor, so it must keep the two-character prefix followed by six hex digits.
	 */
	private String defaultColorHex = "0xe5e5e5";

	/**
	 * Passed unchanged to MapKit.createMapInfo when the MapInfo is first made.
	 */
	private int mapInfoFlags = 17;

	// Logarithmic Scale Option
	private static int LOG_NONE = 0;

	/**
	 * Compared with the ColorByAlgorithm and SizeByAlgorithm property values in applyLog.
	 */
	private static int LOG10 = 1;

	private static int LN = 2;

	// Scale mode, also used as gradient model
	private static int SCALE_UNKNOWN = 0;

	/**
	 * Compared with the CusGradientColorModel property value to choose the interpolation method.
	 */
	private static int SCALE_RGB = 1;

	private static int SCALE_HSL = 2;

	private static int SCALE_HSB = 3;

	/**
	 * When true, marker labels not fully inside their marker box and area labels overlapping an
	 * earlier area label are left out.
	 */
	private boolean clipLabels = true;

	private JetUDatabase database = null; // Used to get database column
											// definition

	private GeoArea contentsArea = null;

	/**
	 * When true, the area whose group values equal the drill filter values becomes contentsArea:
	 * it is kept in relayout regardless of level, does not grow the bounds, and is drawn with a
	 * transparent fill and no drill actions.
	 */
	private boolean contentsSelected = false;
	
	/**
	 * Business-logic field names whose values must be withheld; property reads bound to one return
	 * null for strings and true for booleans.
	 */
	private HashSet denyList = null;

	/**
	 * Translates field values for the user's locale; only set when NLS is enabled.
	 */
	private JFieldValueNLSManager nlsManager = null;

	/**
	 * Optional map-level data mapping file; when non-empty it overrides the per-column mapping
	 * lookup in getNlsValue.
	 */
	private String dataMappingFile = null;

	/**
	 * Read from the enableNLS user property on each update; getNlsValue does nothing while it is
	 * false.
	 */
	private boolean nlsEnabled = false;

	/**
	 * Leaves every reference null; init and update must supply env, render info, map definition
	 * and group before a layout can run.
	 */
	public MapRenderImpl() {
	}

	/**
	 * Only stores the references; no data is read until update is called.
	 */
	public MapRenderImpl(Group rootGroup, MapRender.Env env,
			JetRptGeoMap jetRptGeoMap) throws DSException {
		super();
		this.group = rootGroup;
		this.env = env;
		this.geoMap = jetRptGeoMap;
	}
	
	/**
	 * Builds a fresh result from the state left by the last update: layer 0 gets the base map,
	 * then markers, areas and labels are added. mapInfo and the action lists come from layout or
	 * relayout, so an update must have run first.
	 */
	@Override
	public NewMapResult getLayoutResult() {
		layoutResult = new NewMapResult();
		// Get background map tile image
		addBaseImage();

		// add marker and area
		buildLayoutResult(actionMarkerList, actionAreaList);
		
		return layoutResult;
	}

	/**
	 * The render info supplies the resolution used for every unit/pixel conversion, so this must
	 * precede layout and result building.
	 */
	@Override
	public void init(MapRender.Env env, RenderInfo renderInfo) {
		this.env = env;
		this.renderInfo = renderInfo;

		initFontNameMap();
	}

	/**
	 * Entry point for each redraw: a null drill info triggers full data collection and layout, a
	 * non-null one only re-selects items built earlier. The NLS settings and deny list are
	 * refreshed every time, before either path reads properties.
	 */
	@Override
	public void update(JetRptGeoMap jetRptGeoMap, Group rootGroup,
			DrillableInfo jetDrillableInfo) throws WRException {
		this.geoMap = jetRptGeoMap;
		this.group = rootGroup;
		this.drillableInfo = jetDrillableInfo;

		// The property defaults to false when the user info lacks it.
		nlsEnabled = ((Boolean) env.getUserInfo().getProperty("enableNLS",
				Boolean.FALSE)).booleanValue();
		if (nlsEnabled) {
			nlsManager = env.getJetUUniverse()
					.getNLSManager(env.getLocale());
			// The data mapping file is read only while NLS is on, so it keeps its old value when
			// NLS is later switched off.
			dataMappingFile = getStringProperty(geoMap, "DataMappingFile", null);
		}

		if (this.geoMap != null) {
			// Computed from the bound dataset and the security providers; getStringProperty and
			// getBooleanProperty consult it for every bound property.
			this.denyList = DataTools.getDenyList(this.geoMap.getBindedDataSet(), env.getDenyListProvider(), env.getCatalogKey(), env.getSecurityProvider());	
		}
		
		// A fresh rectangle so the map fits only locations found during this pass, including a
		// drill relayout.
		bounds = new RectImpl();
		// no drilldown in geomap layout
		if (this.drillableInfo == null) {
			try {
				if (this.group != null && this.geoMap != null) {
					// prepare must finish before layout because layout reads the lookup tables it
					// fills.
					prepare();

					layout();
					Logger.logI("MapRender layout finish!!");
				} else {
					Logger
							.logI("root group is null or jetRptGeoMap is null!");
				}

			} catch (DSException e) {
				// Data-engine failures from collection or layout surface as a WRException carrying
				// the cause.
				throw new WRException(458753, e);
			}
		} else {
			// No data is re-read here: relayout filters the markers and areas kept from the last
			// full layout.
			relayout();
			Logger.logI("maprender relayout finish!!");
		}
	}

	public RenderInfo getRenderInfo() {
		return renderInfo;
	}

	@Override
	public void destroy() {
		// Releases only the group tree; lookup tables, markers and MapInfo stay until the next
		// prepare.
		group = null;
	}

	// ///////////////////////////////////////////////////////////////////////
	// setup before layout
	// ///////////////////////////////////////////////////////////////////////
	private void prepare() throws DSException {
		// 1. waiting for group data ready
		waitGroupReady();

		// 2. reset collection used by marker/area
		resetCollections();

		// 3. read displayAs and map type
		readDisplayOptions();

		// 4. read size options
		readSizeOptions();

		// 5. load resource and default settings
		loadResources();

		// shape by settings
		collectRoot();

		// size by settings
		collectSizesRoot();

		// get labelby info
		initLabelBy();

		// color by settings
		collectMarkersRoot();
	}

	/**
	 * Every collection is replaced rather than cleared, so settings from a previous map definition
	 * cannot leak into this one. The font map is refilled because it is replaced too.
	 */
	private void resetCollections() {
		markers = new ArrayList();
		areas = new ArrayList();

		markerLabels = new HashMap();
		areaLabels = new HashMap();

		colorByMap = new HashMap();
		colorMeasures = new HashMap();

		shapeByMap = new HashMap();
		sizeMeasures = new HashMap();

		colorByDefaults = new HashMap();
		transparencyOverrides = new HashMap();
		shapeByDefaults = new HashMap();
		sizeZoomDefaults = new HashMap();

		labelInfos = new HashMap();

		colorPatternLists = new HashMap();
		shapeLists = new HashMap();

		fontNameMap = new HashMap();
		initFontNameMap();
	}

	/**
	 * Has to run before the collect steps in prepare: isDimension reads blNodes, getSqlTypeOf
	 * reads database, and pattern lookups need resourceEnv and the default pattern names.
	 */
	private void loadResources() {
		this.resourceEnv = env.getResourceEnv();
		DataSet ds = this.geoMap.getBindedDataSet();
		this.blNodes = env.getResourceMap(ds.getDataSourceName(),
				ds.getQueryName(), ds.getBlName());
		this.database = env.getJetUUniverse().getDatabase(ds.getDataSourceName());
				
		pickDefaultPatterns();
	}

	/**
	 * Blocks until the whole group tree is ready, so the traversals and aggregations that follow
	 * see complete data.
	 */
	private void waitGroupReady() {
		if (group != null) {
			group.waitWholeReady();
		}
	}

	/**
	 * Both properties are cast to JetNumber; MapType is stored as the string form of its integer
	 * value.
	 */
	private void readDisplayOptions() {
		displayAs = ((JetNumber) geoMap.getPropertyByName("DisplayAs")).get();
		mapType = String.valueOf(((JetNumber) geoMap.getPropertyByName("MapType")).intValue());
	}

	/**
	 * Copies the component's stored size from the map definition.
	 */
	private void readSizeOptions() {
		mapHeight = geoMap.iNHeight;

		mapWidth = geoMap.iNWidth;
	}

	/**
	 * Scans the color patterns twice, once for the first gradient pattern and once for the first
	 * non-gradient one; if no pattern of a kind exists that default keeps its previous value.
	 */
	private void pickDefaultPatterns() {
		List names = resourceEnv.getColorPatternNames();
		for (String name : (List<String>) names) {
			ColorPattern cp = resourceEnv.getColorPattern(name);
			if (cp.isForGradient()) {
				defaultGradientPattern = (name);
				break;
			}
		}
		for (String name : (List<String>) names) {
			ColorPattern cp = resourceEnv.getColorPattern(name);
			if (!cp.isForGradient()) {
				defaultColorPattern = (name);
				break;
			}
		}

		names = resourceEnv.getShapePatternNames();
		// get(0) throws if the resource environment has no shape pattern, so at least one is
		// required.
		defaultShapePattern = (String) names.get(0);
	}

	// ///////////////////////////////////////////////////////////////////////
	// collecting config artifacts
	// ///////////////////////////////////////////////////////////////////////
	private void collectMarkersRoot() throws DSException {
		// Covers every marker and area in geo groups at any nesting depth.
		collectMarkers(geoMap);
	}

	/**
	 * Only direct geo-group children of the map are followed; the group overload recurses into
	 * nested groups.
	 */
	private void collectMarkers(JetRptGeoMap gm) throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) gm.getChildren()) {
			if (jo instanceof JetRptGeoGroup) {
				collectMarkers((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * Each color-by is registered with the geo group that directly contains its marker or area,
	 * because measure colors aggregate over that group's runtime column.
	 */
	private void collectMarkers(JetRptGeoGroup geoGroup)
			throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) geoGroup.getChildren()) {
			if (jo instanceof JetRptGeoMarker) {
				Vector children = ((JetRptGeoMarker) jo).getChildren();
				JetRptColorByObject jbo = findColorBy(children);
				if (jbo != null) {
					mapColorBy(jbo, geoGroup);
				}
			} else if (jo instanceof JetRptGeoArea) {
				Vector children = ((JetRptGeoArea) jo).getChildren();
				JetRptColorByObject jbo = findColorBy(children);
				if (jbo != null) {
					mapColorBy(jbo, geoGroup);
				}
			} else if (jo instanceof JetRptGeoGroup) {
				collectMarkers((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * Returns the last color-by child when several exist, or null when there is none.
	 */
	private JetRptColorByObject findColorBy(Vector children) {
		JetRptColorByObject jo = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptColorByObject) {
				jo = (JetRptColorByObject) jo2;
			}
		}
		return jo;
	}

	/**
	 * Returns the last size-by child, or null.
	 */
	private JetRptSizeByObject findSizeBy(Vector children) {
		JetRptSizeByObject jo = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptSizeByObject) {
				jo = (JetRptSizeByObject) jo2;
			}
		}
		return jo;
	}

	/**
	 * Returns the last label-by child, or null.
	 */
	private JetRptLabelByObject findLabelBy(Vector children) {
		JetRptLabelByObject jo = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptLabelByObject) {
				jo = (JetRptLabelByObject) jo2;
			}
		}
		return jo;
	}

	/**
	 * A color-by with no bound field gets one fixed color; a null Color property falls back to the
	 * default color with transparency 0. With bound fields, the node type of the first field
	 * chooses member coloring or a measure gradient.
	 */
	private void mapColorBy(JetRptColorByObject colorBy, JetRptGeoGroup container)
			throws DSException {
		List names = colorBy.getBoundFieldNames();
		if (names == null || names.size() == 0) {
			Color color = ((JetColor) colorBy.getPropertyByName("Color"))
					.get();
			if (color == null) {
				color = parseColor(defaultColorHex);
				transparencyOverrides
						.put(colorBy, Short.valueOf((short) 0));
			}
			colorByDefaults.put(colorBy, color);
			return;
		}

		// Only the first bound field decides between member coloring and gradient coloring.
		boolean type = isDimension((String) names.get(0));

		// create map
		HashMap map = new HashMap();

		if (type) {
			// Explicit member colors go into the map first, so buildColorMap later assigns pattern
			// colors only to keys still missing.
			fillColorMembers(colorBy, map);
		}

		// build color map
		buildColorMap(colorBy, map, names, container, type);
	}

	/**
	 * Pairs MemberKeys and MemberValues by index, parsing each value with parseColor, so there
	 * must be at least as many values as keys. Missing or empty vectors leave the map empty.
	 */
	private void fillColorMembers(JetRptColorByObject colorBy, HashMap map) {
		JetVector mkeys = (JetVector) colorBy.getPropertyByName("MemberKeys");
		JetVector mvalues = (JetVector) colorBy.getPropertyByName("MemberValues");
		if (mkeys == null || mvalues == null) {
			return;
		}
		String[] keys = mkeys.toStringArray();
		String[] colors = mvalues.toStringArray();
		if (keys.length <= 0 || colors.length <= 0) {
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			Color color = parseColor(colors[i]);
			map.put(keys[i], color);
		}

		colorByMap.put(colorBy, map);
	}

	/**
	 * Dimension branch: reads every distinct member combination and gives each key not already
	 * mapped the next color of the pattern, cycling. Only new keys advance the counter, e.g. with
	 * 3 pattern colors and members A (explicit), B, C, D, E: B, C and D get colors 0, 1 and 2, and
	 * E wraps back to color 0. Measure branch: builds a MeasureColor from the chosen colors and
	 * the aggregated range.
	 */
	private void buildColorMap(JetRptColorByObject colorBy, HashMap map,
			List boundFieldNames, JetRptGeoGroup container, boolean dimension)
			throws DSException {
		if (dimension) {
			List rNames = colorBy.getRuntimeBoundFieldNames();

			JDbBufferData dimList = GroupTool.getDimList(group, rNames,
					true, env.getResourceStore());

			JDbBufferCursor cursor = dimList.createCursor();
			int count = 0;
			JRecord record = cursor.createRecord();
			while (cursor.next()) {
				record.setRecordIndex(cursor.getPosition());
				record.refresh(true);

				DbValue[] keys = readValues(record, rNames);
				String key = joinValues(keys);
				if (map.get(key) == null) {
					Color color = pickColor(colorBy, count, map, key);
					count++;
					map.put(key, color);
				}
			}

			colorByMap.put(colorBy, map);
		} else {
			// 1. find color: high or low
			// 2. get aggMax and aggMin
			// 3. build map

			boolean reversed = ((Boolean) colorBy.getPropertyValue("IsReverse")
					.getValue()).booleanValue();

			Color startColor = null;
			Color middleColor = null;
			Color endColor = null;
			Color ncolor = null;

			boolean modelCustomize = ((Boolean) colorBy.getPropertyValue("IsCustomized")
					.getValue()).booleanValue();
			
			Color nullColor = (Color) colorBy.getPropertyValue("ColorOfNullValue")
					.getValue();
				
			// A customized gradient takes its colors by list size: 1 gives only an end color, 2
			// gives start and end, 3 gives start, middle and end; any other size leaves all three
			// null.
			if (modelCustomize){

				List list = colorBy.getCustomizedGradientColorList();
				if(list.size() == 1){
					startColor = null;
					middleColor = null;
					endColor = (Color) colorBy.getCustomizedGradientColorList().get(0);
				} else if ( list.size() == 2){
					startColor = (Color) colorBy.getCustomizedGradientColorList().get(0);
					middleColor = null;
					endColor = (Color) colorBy.getCustomizedGradientColorList().get(1);
				} else if ( list.size() == 3 ){
					startColor = (Color) colorBy.getCustomizedGradientColorList().get(0);
					middleColor = (Color) colorBy.getCustomizedGradientColorList().get(1);
					endColor = (Color) colorBy.getCustomizedGradientColorList().get(2);
				}
			} else{
				
				// A pattern's last color is the end color; with 3 or more colors the first is the
				// start and the one at size/2 is the middle, e.g. 5 colors give middle index 2 and
				// end index 4.
				String patternName = (String) colorBy.getPropertyValue("PatternName")
						.getValue();
				if (patternName == null || patternName.isEmpty()) {
					patternName = defaultGradientPattern;
				}
				ColorPattern cp = resourceEnv.getColorPattern(patternName);
				int listSize = cp.getColorList().size();
				endColor = (Color) cp.getColorList().get(listSize - 1);
				middleColor = null;

				if (listSize == 1) {
					startColor = null;
				} else if (listSize == 2) {
					startColor = (Color) cp.getColorList().get(0);
				} else {
					// range(0, half-1) and range(half+1, size)
					startColor = (Color) cp.getColorList().get(0);
					middleColor = (Color) cp.getColorList().get(listSize
							/ 2);
				}
			}

			List rNames = colorBy.getRuntimeBoundFieldNames();
			
			// The aggregate is taken per location group, using the runtime column of the geo group
			// holding this color-by.
			String groupByName = container.getRuntimeColumnName();

			DbValue[] values = GroupTool.getAggMaxMinValue(this.group, groupByName,
					(String) rNames.get(0), true);

			// A null record means these integer properties are read from their static values.
			int algorithmColor = getIntPropertyValue(colorBy,
					"ColorByAlgorithm", null);
			
			int gradientby = getIntPropertyValue(colorBy, "CusGradientColorModel", null);

			MeasureColor mcolor = new MeasureColor();
			
			mcolor.setLogarithm(algorithmColor);
			
			// gradient by
			mcolor.setGradientby(gradientby);
			
			// null value color
			mcolor.setNullColor(nullColor);
			
			// If the aggregate max or min is null, every value of this binding is drawn in the
			// null-value color.
			if ( values[0].isNull() || values[1].isNull()){
				mcolor.setNullValue(true);
			}else{
				mcolor.setNullValue(false);
				
				boolean autoExpands = ((Boolean) colorBy.getPropertyValue("AutoExpands").getValue()).booleanValue();

				// values holds max at index 0 and min at index 1
				double min = toDouble(values[1]);
				double mid = 0.0;
				double max = toDouble(values[0]);
				
			    // Auto-expand makes the range symmetric around zero, e.g. min -3 and max 10 become
			    // -10 and 10, with the mid value left at 0.0.
			    if (autoExpands){
			    	double absMin = Math.abs(min);
			    	double absMax = Math.abs(max);
			    	max = Math.max(absMin, absMax);
			    	min = -max;
			    }else if (colorBy.nameToProperty("SpecifiedMidValue").isCurrentAutoValue()){
			    	// An automatic mid value is the midpoint of the range, e.g. min 2 and max 10
			    	// give 6.
			    	mid = ((Double)((min + max)/2)).doubleValue();
			    } else {
			    	// A specified mid value arrives as a string; empty text counts as 0, and other
			    	// text must parse as a double.
			    	String mid2 = (String) colorBy.getPropertyValue("SpecifiedMidValue").getValue();
			    	if (mid2.equalsIgnoreCase("")){
			    		mid2 = "0";
			    	}
			    	mid = Double.parseDouble(mid2);
			    }
							
				mcolor.setMaxValue(max);
				mcolor.setMinValue(min);
				mcolor.setMidValue(mid);
			}

			// Reversal swaps only the outer colours (a missing start is the default colour); the middle
			// colour stays in place.
			if (reversed) {
				mcolor.setStartColor(endColor);
				mcolor.setEndColor(startColor != null ? startColor : parseColor(defaultColorHex));
				mcolor.setMiddleColor(middleColor);
			} else {
				mcolor.setStartColor(startColor);
				mcolor.setEndColor(endColor);
				mcolor.setMiddleColor(middleColor);
			}

			// Gradient bindings are recorded here and not in colorByMap, which is how computeColor
			// tells them apart.
			colorMeasures.put(colorBy, mcolor);
		}
	}

	/**
	 * Walks the map's top-level geo groups and registers their shape-by settings through
	 * collectShapes.
	 */
	private void collectColorMeasures(JetRptGeoMap gm) throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) gm.getChildren()) {
			if (jo instanceof JetRptGeoGroup) {
				collectShapes((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * Only markers can carry a shape-by, so areas are passed over; nested groups are searched
	 * recursively.
	 */
	private void collectShapes(JetRptGeoGroup geoGroup)
			throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) geoGroup.getChildren()) {
			if (jo instanceof JetRptGeoMarker) {
				Vector children = ((JetRptGeoMarker) jo).getChildren();
				JetRptGeoMarkerShapeBy shapeBy = findShapeBy(children);
				if (shapeBy != null) {
					mapShapeBy(shapeBy, geoGroup);
				}
			} else if (jo instanceof JetRptGeoGroup) {
				collectShapes((JetRptGeoGroup) jo);
			}
		}

	}

	/**
	 * Returns the last shape-by child, or null.
	 */
	private JetRptGeoMarkerShapeBy findShapeBy(Vector cs) {
		JetRptGeoMarkerShapeBy jo = null;
		for (JetObject jo2 : (Vector<JetObject>) cs) {
			if (jo2 instanceof JetRptGeoMarkerShapeBy) {
				jo = (JetRptGeoMarkerShapeBy) jo2;
			}
		}
		return jo;
	}

	/**
	 * Resolves the pattern name, falling back to the default, and caches its shape list. An
	 * unbound shape-by gets one fixed shape: the first shape when ShapeName is automatic,
	 * otherwise the shape with that id, which may be null. Bound shape-bys get explicit members
	 * first and pattern shapes for the rest.
	 */
	private void mapShapeBy(JetRptGeoMarkerShapeBy shapeBy,
			JetRptGeoGroup geoGroup) throws DSException {
		List names = shapeBy.getBoundFieldNames();
		String sPname = (String) shapeBy.getPropertyValue("PatternName")
				.getValue();
		if (sPname == null || sPname.isEmpty()) {
			sPname = defaultShapePattern;
		}
		List sps = (List) shapeLists.get(sPname);
		if (sps == null) {
			sps = resourceEnv.getShapePattern(sPname).getShapeList();
			shapeLists.put(sPname, sps);
		}

		if (names == null || names.size() == 0) {
			JetString shapeNameProperty = (JetString) shapeBy.getPropertyValue("ShapeName");
			NodeShape shape = null;
			if (shapeNameProperty.isCurrentAutoValue()) {
				shape = (NodeShape) sps.get(0);
			} else {
				shape = findShapeById(shapeNameProperty.get(), sps);
			}
			shapeByDefaults.put(shapeBy, shape);
			return;
		}

		HashMap map = new HashMap();

		fillShapeMembers(shapeBy, map, sps);

		buildShapeMap(shapeBy, map, names, geoGroup, sps);

	}

	/**
	 * Pairs MemberKeys with MemberValues by index; a value naming no shape in the pattern stores
	 * null for that key.
	 */
	private void fillShapeMembers(JetRptGeoMarkerShapeBy shapeBy, HashMap map, List sps) {
		JetVector mkeys = (JetVector) shapeBy.getPropertyByName("MemberKeys");
		JetVector mvalues = (JetVector) shapeBy.getPropertyByName("MemberValues");
		if (mkeys == null || mvalues == null) {
			return;
		}
		String[] keys = mkeys.toStringArray();
		String[] shapes = mvalues.toStringArray();
		if (keys.length <= 0 || shapes.length <= 0) {
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			NodeShape shape = findShapeById(shapes[i], sps);
			map.put(keys[i], shape);
		}

		shapeByMap.put(shapeBy, map);
	}

	/**
	 * Linear search returning the first shape whose id equals the given one, or null.
	 */
	private NodeShape findShapeById(String id, List sps) {
		NodeShape shape = null;
		for (int i = 0; i < sps.size(); i++) {
			NodeShape ns = (NodeShape) sps.get(i);
			if (ns.getId().equals(id)) {
				shape = ns;
				break;
			}
		}

		return shape;
	}

	/**
	 * For a dimension, keys come from distinct member combinations; for a measure, from the
	 * aggregated values per location group, so groups with equal aggregates share a shape. New
	 * keys get pattern shapes in turn, wrapping around.
	 */
	private void buildShapeMap(JetRptGeoMarkerShapeBy shapeBy, HashMap map,
			List names, JetRptGeoGroup geoGroup, List shapes)
			throws DSException {
		boolean type = isDimension((String) names.get(0));

		List rNames = shapeBy.getRuntimeBoundFieldNames();
		JDbBufferData dimList = null;
		if (type) {
			dimList = GroupTool.getDimList(group, rNames, true, env
					.getResourceStore());
		} else {
			String groupByName = geoGroup.getRuntimeColumnName();
			dimList = GroupTool.getAggList(this.group, groupByName, (String)rNames.get(0),
					true, env.getResourceStore());

		}
		JDbBufferCursor cursor = dimList.createCursor();

		int count = 0;
		JRecord record = cursor.createRecord();
		while (cursor.next()) {
			record.setRecordIndex(cursor.getPosition());
			record.refresh(true);

			DbValue[] keys = readValues(record, rNames);
			String key = joinValues(keys);
			if (map.get(key) == null) {
				NodeShape shape = pickShape(count, shapes);
				count++;
				map.put(key, shape);
			}
		}

		shapeByMap.put(shapeBy, map);
	}

	/**
	 * Cycles through the pattern, e.g. with 4 shapes a count of 5 picks index 1.
	 */
	private NodeShape pickShape(int count, List shapes) {
		return (NodeShape) shapes.get(count % shapes.size());
	}

	/**
	 * The name must be present in blNodes. A node with element type 4 is handled by member
	 * lookups; any other type by aggregated values.
	 */
	private boolean isDimension(String name) {
		BLNode node = (BLNode) blNodes.get(name);
		return (node.getElementType() == 4);
	}

	/**
	 * Reads one cell per runtime name, in the same order, from the record's current position.
	 */
	private DbValue[] readValues(JRecord record, List rNames) {
		int len = rNames.size();
		DbValue[] keys = new DbValue[len];
		for (int i = 0; i < len; i++) {
			String name = (String) rNames.get(i);
			keys[i] = record.getCell(name);
		}
		return keys;
	}

	/**
	 * Needs at least one value; each value's toString is joined with the member-key separator,
	 * giving the same key strings stored in the color and shape maps.
	 */
	private String joinValues(DbValue[] keys) {
		String key = keys[0].toString();
		for (int i = 1; i < keys.length; i++) {
			key += separator;
			key += keys[i].toString();
		}
		return key;
	}

	/**
	 * Expects a two-character prefix followed by RRGGBB, e.g. "0x336699" gives red 51, green 102,
	 * blue 153.
	 */
	private Color parseColor(String color) {
		int r = parseHex(color.substring(2, 4));
		int g = parseHex(color.substring(4, 6));
		int b = parseHex(color.substring(6));

		return new Color(r, g, b);

	}

	/**
	 * Null or "Transparent" parse as 0; any other non-hex text throws NumberFormatException.
	 */
	private int parseHex(String str) {
		if (str == null || "Transparent".equalsIgnoreCase(str)) {
			return 0;
		}
		return Integer.parseInt(str, 16);
	}

	/**
	 * Runs the shape-by collection for the whole map.
	 */
	private void collectRoot() throws DSException {
		collectColorMeasures(geoMap);
	}

	/**
	 * Runs the size-by collection for the whole map.
	 */
	private void collectSizesRoot() throws DSException {
		collectPatterns(geoMap);
	}

	/**
	 * Builds label settings for markers and areas; needs blNodes and database already loaded,
	 * because the default formats depend on each field's SQL type.
	 */
	public void initLabelBy() {
		collectLabels(geoMap);

	}

	// ///////////////////////////////////////////////////////////////////////
	// rendering marker or area
	// ///////////////////////////////////////////////////////////////////////

	private Color computeColor(JetRptColorByObject colorBy, DbValue[] keys) {
		double mid = 1.0;
		// Precedence: a fixed default color, then a measure gradient, then the member map. Returns
		// null when none applies or the key is not mapped.
		Color color = (Color) colorByDefaults.get(colorBy);
		if (color == null) {
			MeasureColor mcolor = (MeasureColor) colorMeasures.get(colorBy);
			if (mcolor != null) {
				
				DbValue keysValue = keys[0];

				// A null cell, or a binding whose aggregate range was null, takes the configured
				// null-value color.
				if(keysValue == null || keysValue.isNull() || mcolor.isNullValue()){
					color = mcolor.getNullColor();
					
				} else {

					// The log option is applied to min, max and the current value alike, so the
					// gradient runs linearly in log space.
					double min = applyLog(mcolor.getMinValue(), mcolor.getLogarithm());

					double max = applyLog(mcolor.getMaxValue(), mcolor.getLogarithm());

					double curr = applyLog(toDouble(keys[0]), mcolor
							.getLogarithm());

					// Check for start/middle/end color
					if (mcolor.getStartColor() == null){
						Color start = parseColor(defaultColorHex);
						Color end = mcolor.getEndColor();
						mid = ratio(min, max, curr);
						if (mcolor.getGradientby() == SCALE_HSL) {
							color = interpolateHsl(start, end, mid);
						} else if (mcolor.getGradientby() == SCALE_HSB) {
							color = interpolateHsb(start, end, mid);
						} else {
							color = interpolateRgb(start, end, mid);
						}
					} else if (mcolor.getMiddleColor() == null) {
						Color start = mcolor.getStartColor();
						Color end = mcolor.getEndColor();
						mid = ratio(min, max, curr);
	
						if (mcolor.getGradientby() == SCALE_RGB) {
							color = interpolateRgb(start, end, mid);
						} else if (mcolor.getGradientby() == SCALE_HSB) {
							color = interpolateHsb(start, end, mid);
						} else {
							color = interpolateHsl(start, end, mid);
						}
					} else {
						// Three colors: the mid value splits the range. If it lies below min, only
						// middle to end is used; above max, only start to middle; otherwise the
						// side of the mid value picks the half. E.g. min 0, max 100, mid 50, value
						// 75 uses middle to end with ratio (75-50)/(100-50) = 0.5.
						double ms = applyLog(mcolor.getMidValue(), mcolor.getLogarithm());			
						
						Color start;
						Color end;
						if (ms < min) {
							start = mcolor.getMiddleColor();
							end = mcolor.getEndColor();
	
							mid = ratio(ms, max, curr);
						} else if (ms > max) {
							start = mcolor.getStartColor();
							end = mcolor.getMiddleColor();
	
							mid = ratio(min, ms, curr);
						} else if (curr < ms) {
							start = mcolor.getStartColor();
							end = mcolor.getMiddleColor();
	
							mid = ratio(min, ms, curr);
						} else {
							start = mcolor.getMiddleColor();
							end = mcolor.getEndColor();
	
							mid = ratio(ms, max, curr);
						}
	
						if (mcolor.getGradientby() == SCALE_RGB) {
							color = interpolateRgb(start, end, mid);
						} else if (mcolor.getGradientby() == SCALE_HSB) {
							color = interpolateHsb(start, end, mid);
						} else {
							color = interpolateHsl(start, end, mid);
						}
					}
				}
				
			} else {
				HashMap map = (HashMap) colorByMap.get(colorBy);
				if (map != null) {
					color = (Color) map.get(joinValues(keys));
				}
			}
		}

		return color;
	}

	/**
	 * A fixed shape wins; otherwise the joined key is looked up in the member map, giving null
	 * when nothing matches.
	 */
	private NodeShape getShapeFor(JetRptGeoMarkerShapeBy shapeBy, DbValue[] keys) {
		NodeShape shape = (NodeShape) shapeByDefaults.get(shapeBy);
		if (shape == null) {
			HashMap map = (HashMap) shapeByMap.get(shapeBy);
			if (map != null) {
				shape = ((NodeShape) map.get(joinValues(keys)));
			}
		}

		return shape;
	}

	/**
	 * An unbound size-by returns its fixed zoom. Otherwise the range and current value pass
	 * through the log option and computeSizeValue, e.g. zoom 1.5 with min 20, max 80 and value 40
	 * gives 1.5 * 40/80 = 0.75.
	 */
	private double computeSize(JetRptSizeByObject jo, DbValue[] keys) {
		double align = 0.0;
		Double z = (Double) sizeZoomDefaults.get(jo);
		if (z == null) {
			MeasureSize msize = (MeasureSize) sizeMeasures.get(jo);
			double min = toDouble(msize.getMinValue());
			double max = toDouble(msize.getMaxValue());
			double curr = toDouble(keys[0]);
			min = applyLog(min, msize.getLogarithm());
			max = applyLog(max, msize.getLogarithm());
			curr = applyLog(curr, msize.getLogarithm());
			z = new Double(computeSizeValue(msize.getZoom(), min, max, curr));
		}

		return z.doubleValue();
	}

	/**
	 * Negative inputs are raised to 0 before the log, and Math.log10(0) and Math.log(0) return
	 * negative infinity. Any option other than LOG10 or LN returns the value unchanged, e.g. LOG10
	 * turns 1000 into 3.
	 */
	private double applyLog(double src, int logalgorithm) {
		double dst = src;

		if (logalgorithm == LOG10) {
			if (dst < 0) {
				dst = 0.0;
			}
			dst = Math.log10(dst);
		} else if (logalgorithm == LN) {
			if (dst < 0) {
				dst = 0.0;
			}
			dst = Math.log(dst);
		}
		return dst;
	}

	/**
	 * The scale is the zoom times the value's share of the range measured by linearRatio.
	 */
	private double computeSizeValue(double zoom, double min, double max,
			double cur) {
		double ratio = 1.0;
		
		return zoom * linearRatio(min, max, cur);
	}

	/**
	 * Adds floor(difference * ratio) to each start channel; the compound assignment narrows the
	 * double back to int. Results above 255 are reduced modulo 255 and negative ones shifted up,
	 * e.g. 300 becomes 45. Example: start 100, end 200, ratio 0.25 gives 125.
	 */
	private Color interpolateRgb(Color start, Color end, double ratio) {
		int sr = start.getRed();
		int sg = start.getGreen();
		int sb = start.getBlue();

		int er = end.getRed();
		int eg = end.getGreen();
		int eb = end.getBlue();

		int gr = er - sr;
		int gg = eg - sg;
		int gb = eb - sb;

		sr += Math.floor(gr * ratio);
		if (sr > 255) {
			sr = sr % 255;
		}
		if (sr < 0) {
			sr = sr % 255 + 255;
		}

		sg += Math.floor(gg * ratio);
		if (sg > 255) {
			sg = sg % 255;
		}
		if (sg < 0) {
			sg = sg % 255 + 255;
		}

		sb += Math.floor(gb * ratio);
		if (sb > 255) {
			sb = sb % 255;
		}
		if (sb < 0) {
			sb = sb % 255 + 255;
		}

		return new Color(sr, sg, sb);
	}

	/**
	 * Uses AWT's conversion, so hue, saturation and brightness are each in [0, 1].
	 */
	private float[] toHsb(Color color) {
		float[] hsb = new float[3];
		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);

		return hsb;
	}

	/**
	 * Converts both colors to hue (degrees), saturation and lightness, moves each component
	 * linearly by the ratio, wraps out-of-range results and converts back to RGB. Hue follows the
	 * plain difference, e.g. from 350 to 10 at ratio 0.5 it gives 180.
	 */
	private Color interpolateHsl(Color start,Color end, double ratio) {
		float ms = 0;
		float mb = 0;
		float mh = 0;

		float rs = ((float) start.getRed()) / 255;
		float gs = ((float) start.getGreen()) / 255;
		float bs = ((float) start.getBlue()) / 255;

		float re = ((float) end.getRed()) / 255;
		float ge = ((float) end.getGreen()) / 255;
		float be = ((float) end.getBlue()) / 255;

		float maxC = Math.max(rs, Math.max(gs, bs));
		float maxD = Math.max(re, Math.max(ge, be));
		float minC = Math.min(rs, Math.min(gs, bs));
		float minD = Math.min(re, Math.min(ge, be));

		// Lightness is the mean of the largest and smallest channel, each scaled to [0, 1].
		float fl1 = (maxC + minC) / 2; // l(c1)
		float fl2 = (maxD + minD) / 2; // l(c2)
		// A gray start color (max equals min) keeps hue and saturation 0.
		if (maxC != minC) {
			if (fl1 < 0.5f) {
				ms = (maxC - minC) / (maxC + minC); // s(c1)
			} else {
				ms = (maxC - minC) / (2 - maxC - minC);
			}

			// The channel holding the maximum picks the hue sector: red 0, green 2, blue 4, before
			// scaling by 60 degrees.
			if (MapMath.equals(rs, maxC)) {
				mh = (gs - bs) / (maxC - minC); // h(c1)
			} else if (MapMath.equals(gs, maxC)) {
				mh = 2 + (bs - rs) / (maxC - minC);
			} else if (MapMath.equals(bs, maxC)) {
				mh = 4 + (rs - gs) / (maxC - minC);
			}

			mh *= 60;
			if (mh < 0) {
				mh = mh + 360;
			}
		}

		float fs2 = 0;
		float fh2 = 0;
		if (maxD != minD) {
			if (fl2 < 0.5f) {
				fs2 = (maxD - minD) / (maxD + minD); // s(c2)
			} else {
				fs2 = (maxD - minD) / (2 - maxD - minD);
			}
			if (MapMath.equals(re, maxD)) {
				fh2 = (ge - be) / (maxD - minD); // h(c2)
			} else if (MapMath.equals(ge, maxD)) {
				fh2 = 2 + (be - re) / (maxD - minD);
			} else if (MapMath.equals(be, maxD)) {
				fh2 = 4 + (re - ge) / (maxD - minD);
			}

			fh2 *= 60;
			if (fh2 < 0) {
				fh2 = fh2 + 360;
			}
		}

		float deltaH = fh2 - mh;
		float deltaS = fs2 - ms;
		float deltaL = fl2 - fl1;

		float mhf = (float) (mh + deltaH * ratio);
		float msf = (float) (ms + deltaS * ratio);
		float mbf = (float) (fl1 + deltaL * ratio);
		// Hue wraps into [0, 360]: 370 becomes 10, and -20 becomes -20 - 360 * (0 - 1) = 340.
		if (mhf > 360) {
			mhf = mhf - 360 * (((int) Math.floor(mhf)) / 360);
		}
		if (mhf < 0) {
			mhf = mhf - 360 * ((((int) Math.floor(mhf)) / 360) - 1);
		}

		// Saturation and lightness outside [0, 1] keep only their fractional part, e.g. 1.2
		// becomes 0.2 and -0.3 becomes 0.7.
		if (msf > 1) {
			msf = msf - (float) Math.floor(msf);
		}
		if (msf < 0) {
			msf = msf - (float) Math.floor(msf);
		}

		if (mbf > 1) {
			mbf = mbf - (float) Math.floor(mbf);
		}
		if (mbf < 0) {
			mbf = mbf - (float) Math.floor(mbf);
		}

		float r = 0;
		float g = 0;
		float b = 0;
		// Zero saturation is a gray whose channels all equal the lightness.
		if (msf == 0) {
			r = mbf;
			g = mbf;
			b = mbf;
		} else { // s != 0

			float tr, tg, tb;
			float a1 = 0;
			// a1 and a2 are the upper and lower channel bounds for this lightness and saturation;
			// red and blue are read at hue offsets of plus and minus one third.
			if (mbf < 0.5) {
				a1 = mbf * (1 + msf);
			} else if (mbf >= 0.5) {
				a1 = mbf + msf - mbf * msf;
			}
			float a2 = 2 * mbf - a1;
			float a3 = mhf / 360;
			tr = a3 + 1.0f / 3.0f;
			tg = a3;
			tb = a3 - 1.0f / 3.0f;

			// Offsets outside [0, 1] wrap by one whole turn.
			if (tr < 0) {
				tr = tr + 1.0f;
			} else if (tr > 1) {
				tr = tr - 1.0f;
			}
			if (tg < 0) {
				tg = tg + 1.0f;
			} else if (tg > 1) {
				tg = tg - 1.0f;
			}
			if (tb < 0) {
				tb = tb + 1.0f;
			} else if (tb > 1) {
				tb = tb - 1.0f;
			}
			// Red
			if (6 * tr < 1) {
				r = a2 + (a1 - a2) * 6 * tr;
			} else if (2 * tr < 1) {
				r = a1;
			} else if (3 * tr < 2) {
				r = a2 + (a1 - a2) * (0.666666666666666666f - tr) * 6;
			} else {
				r = a2;
			}

			// Green
			if (6 * tg < 1) {
				g = a2 + (a1 - a2) * 6 * tg;
			} else if (2 * tg < 1) {
				g = a1;
			} else if (3 * tg < 2) {
				g = a2 + (a1 - a2) * (0.666666666666666666f - tg) * 6;
			} else {
				g = a2;
			}

			// Blue
			if (6 * tb < 1) {
				b = a2 + (a1 - a2) * 6 * tb;
			} else if (2 * tb < 1) {
				b = a1;
			} else if (3 * tb < 2) {
				b = a2 + (a1 - a2) * (0.666666666666666666f - tb) * 6;
			} else {
				b = a2;
			}
		}
		// Channels are floored after scaling, so 1.0 maps to 255 and 0.999 to 254.
		int ir = (int) Math.floor(r * 255);
		int ig = (int) Math.floor(g * 255);
		int ib = (int) Math.floor(b * 255);

		return new Color(ir, ig, ib);
	}

	/**
	 * Same linear approach as interpolateHsl, but in AWT's HSB space, with the same hue and
	 * fraction wrapping.
	 */
	private Color interpolateHsb(Color start, Color end, double ratio) {
		// Convert RGB1 to HSB
		float hsb1[] = toHsb(start);
		float h1 = hsb1[0] * 360;
		float s1 = hsb1[1];
		float b1 = hsb1[2];

		// Convert RGB2 to HSB
		float hsb2[] = toHsb(end);
		float h2 = hsb2[0] * 360;
		float s2 = hsb2[1];
		float b2 = hsb2[2];

		float dH = h2 - h1;
		float dS = s2 - s1;
		float dB = b2 - b1;

		// Set the increment percentage.
		float hh = (float) (h1 + dH * ratio);
		float ss = (float) (s1 + dS * ratio);
		float bb = (float) (b1 + dB * ratio);
		if (hh > 360) {
			hh = hh - 360 * (((int) Math.floor(hh)) / 360);
		}
		if (hh < 0) {
			hh = hh - 360 * ((((int) Math.floor(hh)) / 360) - 1);
		}

		if (ss > 1) {
			ss = ss - (float) Math.floor(ss);
		}
		if (ss < 0) {
			ss = ss - (float) Math.floor(ss);
		}

		if (bb > 1) {
			bb = bb - (float) Math.floor(bb);
		}
		if (bb < 0) {
			bb = bb - (float) Math.floor(bb);
		}

		// getHSBColor expects hue as a fraction of a turn, hence the division by 360.
		return Color.getHSBColor(hh / 360, ss, bb);
	}

	/**
	 * Converts numeric SQL types to double; every other type, e.g. text or dates, gives 0.0.
	 * DECIMAL and NUMERIC pass through floatValue, so they carry only float precision.
	 */
	private double toDouble(DbValue dv) {
		double result = 0.0;
		
		switch (dv.getSqlType()) {
		case java.sql.Types.TINYINT:
			result = ((DbTinyInt) dv).get();
			break;
		case java.sql.Types.INTEGER:
			result = ((DbInteger) dv).get();
			break;
		case java.sql.Types.SMALLINT:
			result = ((DbSmallInt) dv).get();
			break;
		case java.sql.Types.BIGINT:
			result = ((DbBigInt) dv).get();
			break;
		case java.sql.Types.REAL:
			result = ((DbReal) dv).get();
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
			result = ((DbDecimal) dv).get().floatValue();
			break;
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			result = ((DbDouble) dv).get();
			break;
		}
		return result;
	}

	/**
	 * Position of the value within [min, max], not clamped, e.g. min 10, max 20, value 15 gives
	 * 0.5 and value 25 gives 1.5. Equal bounds give 0.0 rather than dividing by zero.
	 */
	private double ratio(double min, double max, double current) {
		double ratio = 0.0;
		if (min != max) {
			ratio = (current - min) / (max - min);
		}
		return ratio;
	}
	
	/**
	 * A positive min is replaced by 0, so all-positive sizes are proportional to the value, e.g.
	 * min 20, max 80, value 40 gives 0.5; for min -10 and max 10, value 0 also gives 0.5. Equal
	 * bounds give 1.0.
	 */
	private double linearRatio(double min, double max, double current) {
		double ratio = 1.0;
		if (min != max) {
			double min2 = 0.0;
			double max2 = 0.0;
			
			min2 = min;
			if (min2 > 0) {
				min2 = 0;
			}
			ratio = (current - min2) / (max - min2);
		}
		return ratio;
	}

	/**
	 * Falls back to the default color pattern when none is named, caches its colors, and cycles
	 * through them by count, e.g. 3 colors and count 4 give index 1.
	 */
	private Color pickColor(JetRptSettingByObject colorBy, int count,
			HashMap map, String key) {
		String pname = (String) colorBy.getPropertyValue("PatternName")
				.getValue();
		if (pname == null || pname.isEmpty()) {
			pname = defaultColorPattern;
		}
		List cps = (List) colorPatternLists.get(pname);
		if (cps == null) {
			ColorPattern cp = resourceEnv.getColorPattern(pname);
			cps = cp.getColorList();
			colorPatternLists.put(pname, cps);
		}

		return (Color) cps.get((count % cps.size()));
	}

	/**
	 * Walks the map's top-level geo groups and collects their size-by settings.
	 */
	private void collectPatterns(JetRptGeoMap gm) throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) gm.getChildren()) {
			if (jo instanceof JetRptGeoGroup) {
				collectPatternsIn((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * Only markers carry a size-by; nested groups are searched recursively.
	 */
	private void collectPatternsIn(JetRptGeoGroup geoGroup)
			throws DSException {
		for (JetObject jo : (Vector<JetObject>) (Vector) geoGroup.getChildren()) {
			if (jo instanceof JetRptGeoMarker) {
				Vector children = ((JetRptGeoMarker) jo).getChildren();
				JetRptSizeByObject sizeByObject = findSizeBy(children);
				if (sizeByObject != null) {
					collectSize(sizeByObject, geoGroup);
				}
			} else if (jo instanceof JetRptGeoGroup) {
				collectPatternsIn((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * An automatic Zoom means 1.0, otherwise the percentage is divided by 100, e.g. 150 gives 1.5.
	 * Without bound fields only that zoom is stored.
	 */
	private void collectSize(JetRptSizeByObject sizeBy, JetRptGeoGroup geoGroup)
			throws DSException {
		List names = sizeBy.getBoundFieldNames();

		double zoom = 1.0;
		JetNumber jz = ((JetNumber) sizeBy.getPropertyValue("Zoom"));
		if(jz.isCurrentAutoValue()){
			zoom = 1.0;
		}else{
			zoom = jz.doubleValue() / 100;
		}

		if (names == null || names.size() == 0) {
			sizeZoomDefaults.put(sizeBy, new Double(zoom));
			return;
		}

		// compute min max
		buildSizeMeasure(sizeBy, names, geoGroup, zoom);

	}

	/**
	 * Aggregates the first bound field per location group and stores min (index 1) and max (index
	 * 0) as raw values; computeSize converts them for every marker.
	 */
	private void buildSizeMeasure(JetRptSizeByObject sizeBy, List names,
			JetRptGeoGroup geoGroup, double zoom) throws DSException {
		List rNames = sizeBy.getRuntimeBoundFieldNames();
		
		String groupByName = geoGroup.getRuntimeColumnName();

		DbValue[] values = GroupTool.getAggMaxMinValue(this.group, groupByName,
				(String) rNames.get(0), false);

		// A null record makes the algorithm the property's static value.
		int algorithm = getIntPropertyValue(sizeBy, "SizeByAlgorithm", null);

		MeasureSize msize = new MeasureSize(zoom, values[1], values[0],
				algorithm);

		sizeMeasures.put(sizeBy, msize);

	}

	/**
	 * Walks the map's top-level geo groups and collects label settings.
	 */
	private void collectLabels(JetRptGeoMap gm) {
		for (JetObject jo : (Vector<JetObject>) (Vector) gm.getChildren()) {
			if (jo instanceof JetRptGeoGroup) {
				collectLabelsIn((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * Both markers and areas can carry a label-by; nested groups are searched recursively.
	 */
	private void collectLabelsIn(JetRptGeoGroup geoGroup) {
		for (JetObject jo : (Vector<JetObject>) (Vector) geoGroup.getChildren()) {
			if (jo instanceof JetRptGeoMarker) {
				Vector children = ((JetRptGeoMarker) jo).getChildren();
				JetRptLabelByObject labelBy = findLabelBy(children);
				if (labelBy != null) {
					buildLabelInfo(labelBy, geoGroup);
				}
			} else if (jo instanceof JetRptGeoArea) {
				Vector children = ((JetRptGeoArea) jo).getChildren();
				JetRptLabelByObject labelBy = findLabelBy(children);
				if (labelBy != null) {
					buildLabelInfo(labelBy, geoGroup);
				}
			} else if (jo instanceof JetRptGeoGroup) {
				collectLabelsIn((JetRptGeoGroup) jo);
			}
		}
	}

	/**
	 * A label-by without bound fields gets no LabelInfo, so processGroup builds no label for it.
	 * Otherwise font, color, one format and one horizontal alignment per bound field are stored.
	 */
	private void buildLabelInfo(JetRptLabelByObject labelBy,
			JetRptGeoGroup geoGroup) {
		List names = labelBy.getBoundFieldNames();
		if (names == null || names.size() == 0) {
			return;
		}

		LabelInfo info = new LabelInfo();
		Font font = getLabelFont(labelBy);

		Color color = getForeground(labelBy);

		List sqls = getDefaultFormats(names);

		List formats = getFormats(labelBy, sqls);

		List halignments = getHorizontalAlignments(labelBy, sqls);

		info.setFont(font);
		info.setFontColor(color);
		info.setFormatList(formats);
		info.setHorizontalAlignmentList(halignments);

		labelInfos.put(labelBy, info);
	}

	/**
	 * Returns one SQL type per bound field, in field order, taken from the business-logic node of
	 * that name.
	 */
	private List getDefaultFormats(List names) {
		List sqls = new ArrayList();
		for (int i = 0; i < names.size(); i++) {
			Integer sql = new Integer(getSqlTypeOf((BLNode) blNodes.get(names
					.get(i))));
			sqls.add(sql);
		}
		return sqls;
	}

	/**
	 * Pairs each field descriptor child with the SQL type at the same child index, so descriptors
	 * and bound fields must line up by position.
	 */
	private List getFormats(JetRptLabelByObject labelBy, List sqls) {
		ArrayList formats = new ArrayList();
		Vector children = labelBy.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				JetObject jo = (JetObject) children.get(i);
				if (jo instanceof JetRptByFieldDesc) { 
					String pattern = getFormatPattern((JetRptByFieldDesc) jo,
							((Integer) sqls.get(i)).intValue());
					formats.add(pattern);
				}
			}
		}
		return formats;
	}

	/**
	 * Same positional pairing as getFormats, producing one alignment code per field descriptor.
	 */
	private List getHorizontalAlignments(JetRptLabelByObject labelBy, List sqls) {
		List alignments = new ArrayList();
		Vector children = labelBy.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				JetObject jo = (JetObject) children.get(i);
				if (jo instanceof JetRptByFieldDesc) {
					int alignment = getHAlignment((JetRptByFieldDesc) jo,
							((Integer) sqls.get(i)).intValue());
					alignments.add(Integer.valueOf(alignment));
				}
			}
		}
		return alignments;
	}

	/**
	 * Same positional pairing, producing vertical alignment codes.
	 */
	private List getVerticalAlignments(JetRptLabelByObject labelBy, List sqls) {
		List alignments = new ArrayList();
		Vector children = labelBy.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				JetObject jo = (JetObject) children.get(i);
				if (jo instanceof JetRptByFieldDesc) {
					int alignment = getVAlignment((JetRptByFieldDesc) jo,
							((Integer) sqls.get(i)).intValue());
					alignments.add(Integer.valueOf(alignment));
				}
			}
		}
		return alignments;
	}

	/**
	 * Finds the column mapping name for the node kind, then the column's SQL type in the database.
	 * Element type 5 is turned into the SQL type of its aggregate result. A mapping with no
	 * matching column gives 0.
	 */
	private int getSqlTypeOf(BLNode node) {
		int sqlType = 0;
		
		String refMappingName = null;
		if( node instanceof JetRptFlyFormula ){//no aggfunction
			JetRptFlyFormula formular = (JetRptFlyFormula)node;
			refMappingName = formular.getRefMappingName();
		}else if( node instanceof JetRptFlyMeasure ){//has aggfunction
			JetRptFlyMeasure flyMeasure =(JetRptFlyMeasure)node;
			refMappingName = flyMeasure.getRefMappingName();
		}else {//no aggfunction
			DataElement element = (DataElement) node;
			refMappingName = element.getRefMappingName();
		}
		
		// get column definition
		JetUResourceEntity entry = (JetUResourceEntity) database
				.getResourceByName(refMappingName);
			
		if (entry != null) {
			sqlType = entry.getColDesc().getSqlType();
			String aggFunction = null;
			// measure
			if (node.getElementType() == 5) {
				if( node instanceof JetRptFlyMeasure ){
					JetRptFlyMeasure flyMeasure =(JetRptFlyMeasure)node;
					aggFunction = flyMeasure.getAggFunction();
				}else{
					Aggregation measure = (Aggregation) node;
					aggFunction = measure.getAggFunction();
				}
				sqlType = Types.getFuncSqlType(
						aggFunction, sqlType);
			}
		}
		return sqlType;
	}

	/**
	 * An automatic format uses the default pattern for the SQL type; otherwise the stored pattern
	 * string.
	 */
	private String getFormatPattern(JetRptByFieldDesc desc, int sqlType) {
		String pattern = "";
		if (desc.nameToProperty("Format").isCurrentAutoValue()) {
			pattern = DataTypeUtils.getDefaultFormat(sqlType);
		} else {
			pattern = (String) desc.nameToProperty("Format").getObject();
		}
		return pattern;
	}

	/**
	 * An automatic alignment is 2, which buildLabel treats as centered.
	 */
	private int getHAlignment(JetRptByFieldDesc desc, int sqlType) {
		int alignment = 2;
		if (desc.nameToProperty("HorizontalAlignment").isCurrentAutoValue()) {
			alignment = 2; // center
		} else {
			alignment = ((Integer) desc.nameToProperty("HorizontalAlignment")
					.getObject()).intValue();
		}
		return alignment;

	}

	/**
	 * An automatic alignment falls back to the data type default from DataTypeUtils.
	 */
	private int getVAlignment(JetRptByFieldDesc desc, int sqlType) {
		int alignment = DataTypeUtils.getDefaultHAlignment(sqlType);
		if (desc.nameToProperty("VerticalAlignment").isCurrentAutoValue()) {
			alignment = DataTypeUtils.getDefaultHAlignment(sqlType);
		} else {
			alignment = ((Integer) desc.nameToProperty("VerticalAlignment")
					.getObject()).intValue();
		}
		return alignment;
	}

	/**
	 * The boundary color is always the static property value; the record is not consulted.
	 */
	private Color getBoundaryColor(JetRptObject jo, JRecord record) {
		return (Color) (jo.nameToProperty("BoundaryColor").getObject());
	}

	/**
	 * Style may come from a record column when the property is runtime-bound.
	 */
	private int getBoundaryStyle(JetRptObject jo, JRecord record) {
		return getIntProperty(jo, "BoundaryStyle", record);
	}

	/**
	 * Width may come from a record column when the property is runtime-bound.
	 */
	private int getBoundaryWidth(JetRptObject jo, JRecord record) {
		return getIntProperty(jo, "BoundaryWidth", record);
	}

	private Color getForeground(JetRptLabelByObject labelBy) {
		return (Color) (labelBy.nameToProperty("Foreground").getObject());
	}

	/**
	 * Combines the remapped face, the pixel size at the current resolution and the bold/italic
	 * bits.
	 */
	private Font getLabelFont(JetRptLabelByObject labelBy) {
		String fontface = getFontFace(labelBy);
		int size = getFontSizePixels(labelBy);
		int style = getFontStyle(labelBy);
		return new Font(fontface, style, size);
	}

	/**
	 * FontSize is stored in units and converted to pixels at the render resolution.
	 */
	private int getFontSizePixels(JetRptLabelByObject labelBy) {
		int fontSize = ((Integer) (labelBy.nameToProperty("FontSize").getObject()))
				.intValue();
		return (int) Unit.convertUnitToPixel(fontSize, getResolution());
	}

	/**
	 * Faces with no entry in the font map are used unchanged.
	 */
	private String getFontFace(JetRptLabelByObject labelBy) {
		String fontface = (String) (labelBy.nameToProperty("FontFace")
				.getObject());
		String fontface2 = (String) fontNameMap.get(fontface);
		if (fontface2 != null) {
			fontface = fontface2;
		}
		return fontface;
	}

	/**
	 * Both flags set give Font.BOLD | Font.ITALIC, which is 3.
	 */
	private int getFontStyle(JetRptLabelByObject labelBy) {
		int style = 0;
		boolean bold = ((Boolean) (labelBy.nameToProperty("Bold")
				.getObject())).booleanValue();
		if (bold) {
			style |= Font.BOLD;
		}
		boolean italic = ((Boolean) (labelBy.nameToProperty("Italic")
				.getObject())).booleanValue();
		if (italic) {
			style |= Font.ITALIC;
		}
		return style;
	}

	/**
	 * Pixel width of the whole string from TextBreaker.
	 */
	private int measureTextWidth(String str, Font font, boolean partly) {
		return TextBreaker.charsWidth(str, font, false);
	}

	/**
	 * Metrics come from TextBreaker's toolkit; buildLabel uses their line height.
	 */
	private FontMetrics getFontMetrics(Font font) {
		return TextBreaker.getDefaultToolkit().getFontMetrics(font);
	}

	/**
	 * Maps logical Java font names and style-specific face names to plain face names. Called from
	 * init and after resetCollections replaces the map.
	 */
	private void initFontNameMap() {
		fontNameMap.put("Default", "Arial");
		fontNameMap.put("Dialog", "Arial");
		fontNameMap.put("SansSerif", "Arial");
		fontNameMap.put("Serif", "Times New Roman");
		fontNameMap.put("Helvetica", "sansserif");
		fontNameMap.put("TimesRoman", "serif");
		fontNameMap.put("Courier", "Courier New");
		fontNameMap.put("DialogInput", "Courier New");
		fontNameMap.put("ZapfDingbats", "WingDings");

		fontNameMap.put("Verdana-Bold", "Verdana");
		fontNameMap.put("TimesNewRomanPS-BoldMT", "Times New Roman");
		fontNameMap.put("BookAntiqua-Bold", "BookAntiqua");
		fontNameMap.put("Garamond-Bold", "Garamond");
		fontNameMap.put("Arial-BoldMT", "Arial");
		fontNameMap.put("ArialMT", "Arial");
		fontNameMap.put("Arial-Black", "Arial Black");
		fontNameMap.put("Century", "Century");
	}

	/**
	 * Builds one segment per string, reading x, y, width and height from the matching row of
	 * indexs; a null string array gives null.
	 */
	private TextElementImpl createTextElement(String[] tempStrings,
			int[][] indexs) {
		TextElementImpl textElement = null;
		if (tempStrings != null) {
			textElement = new TextElementImpl();
			List textseg = new Vector();
			for (int i = 0; i < tempStrings.length; i++) {
				TextSegmentImpl textseg_i = new TextSegmentImpl();
				textseg_i.setX(indexs[i][0]);
				textseg_i.setY(indexs[i][1]);
				textseg_i.setWidth(indexs[i][2]);
				textseg_i.setHeight(indexs[i][3]);
				textseg_i.setLength(tempStrings[i].length());
				textseg.add(textseg_i);
			}
			textElement.setTextSegments(textseg);
		}
		return textElement;
	}

	/**
	 * Null when the label-by is null or has no bound fields.
	 */
	private LabelInfo getLabelInfo(JetRptLabelByObject labelBy) {
		return (LabelInfo) labelInfos.get(labelBy);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Rendering
	// ///////////////////////////////////////////////////////////////////////

	public void layout() throws DSException {

		// The last geo group child of the map is the template for the first data level below the
		// root.
		JetRptGeoGroup sgroup = findGroup(geoMap.getChildren());

		// Each non-empty subgroup becomes a marker and/or area using the geo-group template for
		// its depth. Its children are gathered and handled one level deeper by processSubgroups,
		// so items are stored outer levels first.
		Vector v = group.getSubgroups();
		if (v != null) {
			Vector temp = new Vector();

			for (int i = 0; i < v.size(); ++i) {
				Group gp = (Group) v.get(i);
				// Empty groups produce no item, but their subgroups are still collected.
				if (!gp.isNoRecord()) {
					processGroup(gp, sgroup);
				}
				if (gp.getSubgroups() != null) {
					temp.addAll(gp.getSubgroups());
				}
			}

			if (temp.size() > 0) {
				// The next level uses the last geo group nested in the current template.
				processSubgroups(temp, findGroup(sgroup.getChildren()));
			}

		}

		// set can go up/down for marker/area
		computeNavigation();

		// Navigation flags are set before filtering, so hidden items still count as drill parents
		// or children.
		actionMarkerList = new ArrayList();
		actionAreaList = new ArrayList();

		// A full layout shows every item not flagged invisible; updateBounds is then called in
		// initial mode because processGroup has already grown the bounds while geocoding.
		if ((displayAs & 1) == 1) {
			addVisibleMarkers(actionMarkerList);
		}
		if ((displayAs & 2) == 2) {
			addVisibleAreas(actionAreaList);
		}

		// 1. bounds
		updateBounds(actionMarkerList, actionAreaList, true);

		// mapInfo based on bounds
		updateMapInfo();
	}

	/**
	 * An item can drill down if a later item's group values are exactly one level longer and start
	 * with its own, and up if an earlier item is one level shorter and is a prefix of its own.
	 * E.g. [West] and [West, CA] give West down and CA up. Each check scans the other items, so
	 * the cost grows with the square of the count.
	 */
	private void computeNavigation() {
		if ((displayAs & 1) == 1) {
			// markers
			int count = markers.size();
			for (int index1 = 0; index1 < count; index1++) {
				GeoMarkerImpl mark1 = (GeoMarkerImpl) markers
						.get(index1);
				// go down
				boolean can = false;

				for (int index2 = index1 + 1; index2 < count; index2++) {
					GeoMarker mark2 = (GeoMarker) markers.get(index2);
					// add one to length
					if (mark1.getCombination().size() + 1 == mark2
							.getCombination().size()) {
						if (sameCombination(mark1.getCombination(), mark2
								.getCombination())) {
							can = true;
							break;
						}
					}
				}
				mark1.setCanGoDown(can);

				// go up
				can = false;
				for (int index2 = index1 - 1; index2 >= 0; index2--) {
					GeoMarker mark2 = (GeoMarker) markers.get(index2);
					if (mark2.getCombination().size() + 1 == mark1
							.getCombination().size()) {
						if (sameCombination(mark2.getCombination(), mark1
								.getCombination())) {
							can = true;
							break;
						}
					}
				}
				mark1.setCanGoUp(can);
			}
		}

		if ((displayAs & 2) == 2) {
			// areas
			int count = areas.size();
			for (int index1 = 0; index1 < count; index1++) {
				GeoAreaImpl area1 = (GeoAreaImpl) areas.get(index1);
				// go down
				boolean can = false;

				for (int index2 = index1 + 1; index2 < count; index2++) {
					GeoArea area2 = (GeoArea) areas.get(index2);
					// add one to length
					if (area1.getCombination().size() + 1 == area2
							.getCombination().size()) {
						if (sameCombination(area1.getCombination(), area2
								.getCombination())) {
							can = true;
							break;
						}
					}
				}
				area1.setCanGoDown(can);

				// go up
				can = false;
				for (int index2 = index1 - 1; index2 >= 0; index2--) {
					GeoArea area2 = (GeoArea) areas.get(index2);
					if (area2.getCombination().size() + 1 == area1
							.getCombination().size()) {
						if (sameCombination(area2.getCombination(), area1
								.getCombination())) {
							can = true;
							break;
						}
					}
				}
				area1.setCanGoUp(can);
			}
		}
	}

	/**
	 * Compares only the first cb1.size() entries, case-insensitively by string form; callers make
	 * sure cb2 is one level longer.
	 */
	private boolean sameCombination(List cb1, List cb2) {
		for (int i = 0; i < cb1.size(); i++) {
			if (!(((ValueInfo) cb1.get(i)).getRealValue().toString())
					.equalsIgnoreCase(((ValueInfo) cb2.get(i)).getRealValue()
							.toString())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resets contentsArea so matchesAreaLevel can choose it again, then selects items by drill
	 * level and filter and grows the bounds from the chosen items only.
	 */
	private void relayout() {
		contentsArea = null;

		actionMarkerList = new ArrayList();
		actionAreaList = new ArrayList();

		if ((displayAs & 1) == 1) {
			addMatchingMarkers(actionMarkerList);
		}
		if ((displayAs & 2) == 2) {
			addMatchingAreas(actionAreaList);
		}
		// 1. bounds
		updateBounds(actionMarkerList, actionAreaList, false);

		// mapInfo based on bounds
		updateMapInfo();
	}

	/**
	 * Returns false when nothing is selected, or when a lone marker cannot be placed. In initial
	 * mode it stops after the lone-marker step; otherwise it unions every selected marker point
	 * and every area polygon box into the bounds.
	 */
	private boolean updateBounds(List markerList, List areaList,
			boolean isInitDrawing) {
		boolean valid = true;
		if (markerList.size() > 0 || areaList.size() > 0) {
			valid = true;
		} else {
			valid = false;
		}

		// a single marker: extend bounds by its polygon, or else by its geocode box
		if (displayAs == 1) {
			// A lone marker would give a zero-size rectangle, so its polygon's box is added, or
			// failing that its geocode box.
			if (markerList.size() == 1) {
				String pos = ((GeoMarker) markerList.get(0)).getLocation();
				if (!extendBoundsWithPolygon(pos)) {
					if (!extendBoundsWithPoint(pos)) {
						valid = false;
					}
				}
			}
		}

		// During the first drawing processGroup has already added every visible item to the
		// bounds.
		if (isInitDrawing) {
			return valid;
		}

		if ((displayAs & 1) == 1) {
			for (Iterator<GeoMarker> iterator = markerList.iterator(); iterator.hasNext();) {
				GeoMarker gm = iterator.next();
				PointImpl point = new PointImpl(gm
						.getLatLng().getLng(), gm.getLatLng().getLat());
				bounds.union(point);
			}
		}
		if ((displayAs & 2) == 2) {
			for (Iterator<GeoArea> iterator2 = areaList.iterator(); iterator2
					.hasNext();) {
				GeoArea ga = iterator2.next();
				// A selected contents area does not enlarge the bounds; all other areas add their
				// polygon boxes.
				if (ga != contentsArea || (!contentsSelected)) {
					extendBoundsWithPolygon(ga.getLocation());
				}
			}
		}
		return valid;
	}

	/**
	 * Keeps areas not flagged invisible, in build order.
	 */
	private void addVisibleAreas(List areaList) {
		for (Iterator<GeoArea> iterator = areas.iterator(); iterator.hasNext();) {
			GeoArea ga = iterator.next();
			if (!ga.isInvisible()) {
				areaList.add(ga);
			}
		}
	}

	/**
	 * Keeps markers not flagged invisible, in build order.
	 */
	private void addVisibleMarkers(List markerList) {
		for (Iterator<GeoMarker> iterator = markers.iterator(); iterator.hasNext();) {
			GeoMarker ggm = iterator.next();
			if (!ggm.isInvisible()) {
				markerList.add(ggm);
			}
		}
	}

	/**
	 * Keeps areas at the drill level under the filter, plus the contents area when it is selected.
	 */
	private void addMatchingAreas(List areaList) {
		for (Iterator<GeoArea> iterator = areas.iterator(); iterator.hasNext();) {
			GeoArea ga = iterator.next();
			if (matchesAreaLevel(ga)) {
				areaList.add(ga);
			}
		}
	}

	/**
	 * Keeps markers whose group values match the drill level and filter.
	 */
	private void addMatchingMarkers(List markerList) {
		for (Iterator<GeoMarker> iterator = markers.iterator(); iterator.hasNext();) {
			GeoMarker ggm = iterator.next();
			if (matchesLevel(ggm.getCombination())) {
				markerList.add(ggm);
			}
		}

	}

	/**
	 * Side effect: a matching contents area is stored in contentsArea, so the last match wins.
	 */
	private boolean matchesAreaLevel(GeoArea area) {
		List list = area.getCombination();
		if (matchesFilter(list)) {
			if (contentsSelected) {
				contentsArea = area;
				return true;
			}
		}
		return matchesLevel(list);
	}

	/**
	 * True only when the list has as many entries as there are filter values and each one equals
	 * its filter value, ignoring case.
	 */
	private boolean matchesFilter(List list) {
		if (list == null || drillableInfo == null
				|| drillableInfo.getFilterValues() == null
				|| list.size() != drillableInfo.getFilterValues().length) {
			return false;
		}
		for (int i = 0; i < drillableInfo.getFilterValues().length; i++) {
			if (!(((ValueInfo) list.get(i)).getRealValue().toString())
					.equalsIgnoreCase(drillableInfo.getFilterValues()[i]))
				return false;
		}
		return true;
	}

	/**
	 * The list length must equal the drill level and its leading entries must equal the filter
	 * values, ignoring case. E.g. level 2 with filter [West] keeps [West, CA] and drops [East, NY]
	 * and [West].
	 */
	private boolean matchesLevel(List list) {
		if (list.size() != drillableInfo.getGroupLevel()) {
			return false;
		}
		if (drillableInfo.getFilterValues() != null
				&& drillableInfo.getFilterValues().length > 0) {
			for (int i = 0; i < drillableInfo.getFilterValues().length; i++) {
				if (!(((ValueInfo) list.get(i)).getRealValue().toString())
						.equalsIgnoreCase(drillableInfo.getFilterValues()[i]))
					return false;
			}
		}
		return true;
	}

	/**
	 * The first call creates the MapInfo from the bounds and render info; later calls only give it
	 * the new lng/lat rectangle, keeping its other settings.
	 */
	private void updateMapInfo() {
		if (mapInfo == null) {
			mapInfo = MapKit.createMapInfo(bounds, getRenderInfo(),
					mapInfoFlags);
		} else{
		    mapInfo.setLnglatRect(bounds, true);
		}
	}

	@Override
	public MapInfo getMapInfo() {
		return mapInfo;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Render NewMapResult and adds base map
	// ///////////////////////////////////////////////////////////////////////

	private void addBaseImage() {
		// The base layer carries no image; the client gets the tiling service definition as JSON
		// in the "service" attribute instead.
		RenderedImage image = null;
		GeoMapImageResult imageLayoutResult = new GeoMapImageResult();
		imageLayoutResult.setImage(image);
		imageLayoutResult.setXY(0, 0);
		
		layoutResult.setAttribute("service", env.getMapTilingService(mapType).getServiceDef().toJSONObject());
		
		// base map layer
		layoutResult.addGeoGraph(0, imageLayoutResult);
	}
	
	

	// ///////////////////////////////////////////////////////////////////////
	// Render NewMapResult with marker and area
	// ///////////////////////////////////////////////////////////////////////

	private void buildLayoutResult(List markerList, List areaList) {
		// Collects the rectangles of placed area labels so later ones can be tested for overlap.
		GeneralPath generalPath = new GeneralPath();
		int count = 0;
		// After two image failures the marker loop stops, so later markers and their labels are
		// skipped while areas are still drawn.
		int limit = 2;
		
		// Layers used: 0 base map, 1 areas, 2 markers, 3 area labels, 4 marker labels.
		if ((displayAs & 1) == 1) {
			// markers from markerList
			if (markerList != null) {
				for (Iterator<GeoMarker> iterMarker = markerList.iterator(); iterMarker.hasNext();) {
					GeoMarker jetRptGeoMarker = iterMarker
							.next();

					int imageHeight, imageWidth, startX, startY;

					// geo to pixel
					PointImpl point = new PointImpl(jetRptGeoMarker.getLatLng()
							.getLng(), jetRptGeoMarker.getLatLng().getLat());

					// The marker center is kept in units on the marker so later readers share the
					// same position.
					Point pixelPoint = mapInfo.lnglat2pixel(point);

					int centerXUnit = (int) Unit.convertPixelToUnit(pixelPoint
							.getX(), getResolution());
					int centerYUnit = (int) Unit.convertPixelToUnit(pixelPoint
							.getY(), getResolution());

					GeoMarkerImpl gmi = (GeoMarkerImpl) jetRptGeoMarker;
					gmi.setCenterX(centerXUnit);
					gmi.setCenterY(centerYUnit);

					// Image markers are centered on the point, using the stored width and height
					// converted to pixels.
					if (gmi.isAdvanced()) {

						String fileName = null;

						GeoImageMarkerResult geoImageMarkerLayoutResult = new GeoImageMarkerResult();

						imageWidth = Unit.convertUnitToPixel(gmi.getWidth(),
								getResolution());
						imageHeight = Unit.convertUnitToPixel(gmi.getHeight(),
								getResolution());
						startX = (int) (pixelPoint.getX() - (imageWidth / 2.0f));
						startY = (int) (pixelPoint.getY() - (imageHeight / 2.0f));

						geoImageMarkerLayoutResult.setXY(startX, startY);
						geoImageMarkerLayoutResult.setSize(
								Unit.convertUnitToPixel(gmi.getWidth(),
										getResolution()), Unit
										.convertUnitToPixel(gmi.getHeight(),
												getResolution()));

						// set file name
						String url = gmi.getImageURL();
						// Remote images are saved once under a name built from the URL hash, e.g.
						// "mk12345.png", and the existing file is reused on later drawings.
						if (url != null && url.startsWith(imagePrefix)) {
							try {
								fileName = "mk" + url.hashCode() + ".png";

								File imageFile = new File(env.getTempPath().getAbsoluteFile() + File.separator + fileName);
								if (!imageFile.exists()) {
									// save images
									ImageIO.write(ImageIO.read(new URL(url)),
											"png", new File(env.getTempPath().getAbsoluteFile()
													+ File.separator + fileName));
								} else {
									ImageIO.read(imageFile);
								}
								geoImageMarkerLayoutResult
										.setTempFileName(fileName);
								layoutResult
										.addGeoGraph(
												2,
												geoImageMarkerLayoutResult);
							} catch (MalformedURLException e) {
								Logger.logE(new WRException(0,
										e, "can not get image :" + fileName));

								count++;
								if (count >= limit) {
									break;
								} else {
									continue;
								}
							} catch (IOException e) {
								Logger.logE(new WRException(0,
										e, "can not get image :" + fileName));
								count++;
								if (count >= limit) {
									break;
								} else {
									continue;
								}
							}
						} else if(url == null || url.equalsIgnoreCase("")){
							Logger.logI("image URL is null for location ["+gmi.getLocation()+"]");
							continue;
						}else{
							//process relative image URL
							geoImageMarkerLayoutResult.setCatalogFileName(url);
						}

						geoImageMarkerLayoutResult
								.setTitle(gmi.getTip());
						SolidFillImpl fillImpl = (SolidFillImpl) gmi.getFill();
						NormalStrokeImpl strokeImpl = (NormalStrokeImpl) gmi
								.getStroke();
						geoImageMarkerLayoutResult.setCssColor(toCssColor(fillImpl
								.getColor(), fillImpl.getTransparency()),
								toCssColor(strokeImpl.getColor(),
										strokeImpl.getTransparency()));
						geoImageMarkerLayoutResult.setGroupValues(toIdArray(gmi.getCombination()));
						geoImageMarkerLayoutResult.setCanDrillDown(gmi.isCanGoDown());
					    geoImageMarkerLayoutResult.setCanDrillUp(gmi.isCanGoUp());
					    geoImageMarkerLayoutResult.setTemplate(gmi.getGroupTempInstName());
					    layoutResult
					    		.addGeoGraph(
					    				2,
					    				geoImageMarkerLayoutResult);

					} else {
						// Gen Shape Marker layout result
						GeoShapeMarkerResult geoShapeMarkerLayoutResult = new GeoShapeMarkerResult();
						geoShapeMarkerLayoutResult.setCenter((int) pixelPoint.getX(), (int) pixelPoint.getY());
						geoShapeMarkerLayoutResult.setRadius(Unit.convertUnitToPixel(gmi.getWidth(), getResolution())/2);
						
						// startX, startY and the image size define the marker box used to clip its
						// labels.
						startX = (int) (pixelPoint.getX() - (Unit
								.convertUnitToPixel(gmi.getWidth(),
										getResolution()) / 2.0f));
						startY = (int) (pixelPoint.getY() - (Unit
								.convertUnitToPixel(gmi.getHeight(),
										getResolution()) / 2.0f));

						imageWidth = Unit.convertUnitToPixel(gmi.getWidth(),
								getResolution());
						imageHeight = Unit.convertUnitToPixel(gmi.getHeight(),
								getResolution());
						geoShapeMarkerLayoutResult.setTitle(gmi.getTip());
						geoShapeMarkerLayoutResult.setShapeParttenId(gmi.getID());
						SolidFillImpl fillImpl = (SolidFillImpl) gmi.getFill();
						NormalStrokeImpl strokeImpl = (NormalStrokeImpl) gmi
								.getStroke();
						geoShapeMarkerLayoutResult.setCssColor(toCssColor(fillImpl
								.getColor(), fillImpl.getTransparency()),
								toCssColor(strokeImpl.getColor(),
										strokeImpl.getTransparency()));
						geoShapeMarkerLayoutResult.setGroupValues(toIdArray(gmi.getCombination()));
						geoShapeMarkerLayoutResult.setCanDrillDown(gmi.isCanGoDown());
						geoShapeMarkerLayoutResult.setCanDrillUp(gmi.isCanGoUp());
						geoShapeMarkerLayoutResult.setTemplate(gmi.getGroupTempInstName());
						layoutResult
						.addGeoGraph(
								2,
								geoShapeMarkerLayoutResult);						

					}
					
					// Labels are centered on the marker point; each text element is placed at the
					// offset of its first segment.
					TextObj textObj = (TextObj) markerLabels
					.get(gmi);

					if (textObj != null) {
						int lx = (int) (pixelPoint.getX() - Unit.convertUnitToPixel(textObj.getWidth(), getResolution()) / 2.0f);
						int ly = (int) (pixelPoint.getY() - Unit.convertUnitToPixel(textObj.getHeight(), getResolution()) / 2.0f);

						List textElements = textObj.getTextElements();
						for (Iterator iterTextElem = textElements.iterator(); iterTextElem.hasNext();) {
							TextElement textElement = (TextElement) iterTextElem
									.next();

							GeoLabelResult geoLabelLayoutResult = new GeoLabelResult();
							geoLabelLayoutResult.setText(textElement.getFormattedText());
							geoLabelLayoutResult.setFont(textElement.getFont());
							geoLabelLayoutResult.setColor(toCssColor(textElement.getColor(), (short) 100));

							TextSegment textSeg = (TextSegment) textElement.getSegments().get(0);

							int x = lx + Unit.convertUnitToPixel(textSeg.getX(), getResolution());
							int y = ly + Unit.convertUnitToPixel(textSeg.getY(), getResolution());
							int width = Unit.convertUnitToPixel(textSeg.getWidth(), getResolution());
							int height = Unit.convertUnitToPixel(textSeg.getHeight(), getResolution());
							
							geoLabelLayoutResult.setBounds(x, y, width, height);
							// With clipping, a label is drawn only if it lies fully inside the
							// marker box.
							if (clipLabels) {
								// only labels inside the marker bounds
								if (!(x < startX || y < startY
										|| x + width > startX + imageWidth || y
										+ height > startY + imageHeight)) {
									layoutResult
											.addGeoGraph(
													4,
													geoLabelLayoutResult);
								}

							} else {
								layoutResult
										.addGeoGraph(
												4,
												geoLabelLayoutResult);
							}

						}

					}

				}
			}
		}

		
		if ((displayAs & 2) == 2) {
			if (areaList != null) {
				for (Iterator<GeoArea> iterArea = areaList.iterator(); iterArea.hasNext();) {
					GeoArea geoArea = iterArea.next();
					GeoAreaImpl gai = (GeoAreaImpl) geoArea;
					
					// Convert polygon data form lnglat to pixel
					String location = gai.getLocation();
					boolean isGroupPolygon = false;
					List areaPolygons = new ArrayList();
					// A location made of several geocodes draws the first polygon of each one that
					// resolves; unresolved parts are dropped.
					if (location.indexOf(valueSeparator) != -1
							&& useSeparator) {
						// location made of several geocodes
						isGroupPolygon = true;
						String[] values = location.split(valueSeparator);
						for (String value : values) {
							GeoCode gc = geocode(value);
							Area area = (gc != null) ? MapKit.queryPolygon(gc) : null;
							if (area != null) {
								areaPolygons.add(area.getPolygons().get(0));
							}
						}
					} else {
						// base on single geocode
						GeoCode gc = geocode(location);
						areaPolygons.add(MapKit.queryPolygon(gc).getPolygons()
								.get(0));
					}

					// convert to pixel polygon
					List pixelPolygons = mapInfo.lnglat2pixel(areaPolygons);

					GeoAreaResult geoAreaLayoutResult = new GeoAreaResult();

					// Converts graphic style
					SolidFillImpl fillImpl = (SolidFillImpl) gai.getFill();
					NormalStrokeImpl strokeImpl = (NormalStrokeImpl) gai
							.getStroke();
					// set cssColor
					if(geoArea == contentsArea && contentsSelected){
						geoAreaLayoutResult.setCssColor(toCssColor(fillImpl
								.getColor(), (short) 0), toCssColor(strokeImpl
								.getColor(), strokeImpl.getTransparency()));
					}else{
						geoAreaLayoutResult.setCssColor(toCssColor(fillImpl
								.getColor(), fillImpl.getTransparency()), toCssColor(strokeImpl
								.getColor(), strokeImpl.getTransparency()));
					}
					
					geoAreaLayoutResult.setlineWidth(Unit.convertUnitToPixel(strokeImpl
							.getWeight(), getResolution()));
					geoAreaLayoutResult.setPolygons(pixelPolygons);

					// set the center
					Point pt1 = mapInfo.lnglat2pixel(new PointImpl(gai
							.getLeftTopLatLng().getLng(), gai.getLeftTopLatLng()
							.getLat()));
					Point pt2 = mapInfo.lnglat2pixel(new PointImpl(gai
							.getRightBottomLatLng().getLng(), gai
							.getRightBottomLatLng().getLat()));
					// The label starts at the center of the area's bounding box; for a single
					// polygon, findLabelCenter moves it onto a span that lies inside the shape.
					double labelX = (pt1.getX() + pt2.getX()) / 2;
					double labelY = (pt1.getY() + pt2.getY()) / 2;
					if (!isGroupPolygon) {
						double[] newCenter = findLabelCenter((pixelPolygons!=null && pixelPolygons.size()>0)?
								((Poly)pixelPolygons.get(0)).getPoints():null, labelY, pt2.getY()-pt1.getY());
						if( newCenter!=null ){
							labelX = newCenter[0];
							labelY = newCenter[1];
						}
					}
					// label center, in units
					gai.setCenterX((int) Unit.convertPixelToUnit(labelX,
							getResolution()));
					gai.setCenterY((int) Unit.convertPixelToUnit(labelY,
							getResolution()));

					// has tooltip
					geoAreaLayoutResult.setTitle(gai.getTip());

					// The contents area has no drill actions and no group values.
					if(geoArea == contentsArea && contentsSelected){
						geoAreaLayoutResult.setCanDrillDown(false);
						geoAreaLayoutResult.setCanDrillUp(false);
						geoAreaLayoutResult.setGroupValues(null);
					}else{
						geoAreaLayoutResult.setCanDrillDown(gai.isCanGoDown());
						geoAreaLayoutResult.setCanDrillUp(gai.isCanGoUp());
						geoAreaLayoutResult.setGroupValues(toIdArray(gai.getCombination()));
					}
					geoAreaLayoutResult.setTemplate(gai.getGroupTempInstName());
					layoutResult.addGeoGraph(
							1, geoAreaLayoutResult);
					
					TextObj textObj = (TextObj) areaLabels
					.get(gai);

					if (textObj != null) {
						int lx = (int) (labelX - Unit.convertUnitToPixel(textObj.getWidth(), getResolution()) / 2.0f);
						int ly = (int) (labelY - Unit.convertUnitToPixel(textObj.getHeight(), getResolution()) / 2.0f);

						List textElements = textObj.getTextElements();
						for (Iterator iterTextElem = textElements.iterator(); iterTextElem.hasNext();) {
							TextElement textElement = (TextElement) iterTextElem
									.next();

							GeoLabelResult geoLabelLayoutResult = new GeoLabelResult();
							geoLabelLayoutResult.setText(textElement.getFormattedText());
							geoLabelLayoutResult.setFont(textElement.getFont());
							geoLabelLayoutResult.setColor(toCssColor(textElement.getColor(), (short) 100));

							TextSegment textSeg = (TextSegment) textElement.getSegments().get(0);

							int x = lx + Unit.convertUnitToPixel(textSeg.getX(), getResolution());
							int y = ly + Unit.convertUnitToPixel(textSeg.getY(), getResolution());
							int width = Unit.convertUnitToPixel(textSeg.getWidth(), getResolution());
							int height = Unit.convertUnitToPixel(textSeg.getHeight(), getResolution());
							
							geoLabelLayoutResult.setBounds(x, y, width, height);
							
							// With clipping, an area label overlapping any earlier area label is
							// dropped, so the first one placed wins.
							if (clipLabels) {
								// skip labels overlapping earlier ones
								Rectangle shape = new Rectangle(x,
										y, width, height);
								if (!generalPath.intersects(shape)) {
									layoutResult
											.addGeoGraph(
													3,
													geoLabelLayoutResult);
									generalPath.append(shape, false);

								}

							} else {
								layoutResult
										.addGeoGraph(
												3,
												geoLabelLayoutResult);
							}

						}

					}
					
				}
			}
		}
		
	}

	/**
	 * Intersects the polygon with the horizontal line at pixelY, keeping the smallest and largest
	 * x hit, and tries the midpoint of that span. If it is outside the polygon it tries offsets of
	 * -1/12, -1/6, +1/12 and +1/6 of the height, and otherwise returns the midpoint at pixelY.
	 * E.g. a square from (0,0) to (100,100) with pixelY 50 gives (50, 50). Null for fewer than
	 * three points or no span.
	 */
	private double[] findLabelCenter(Point[] poly, double pixelY, double pixelHeight) {
		if( poly!=null && poly.length>2 ){
			// Find max/min value
			double[] maxminx = new double[2];
			maxminx[0] = Float.MAX_VALUE; // min
			maxminx[1] = -1;
			for( int i=0; i<poly.length; i++ ){
				int j = i<poly.length-1 ? i+1:0;
				
				if( (poly[i].getY()<=pixelY && poly[j].getY()>=pixelY) 
						|| (poly[j].getY()<=pixelY && poly[i].getY()>=pixelY) ){
					// A horizontal edge on the line adds both its end points.
					if( poly[i].getY()-poly[j].getY()==0 ){
						double x = poly[i].getX();
						maxminx[0] = (x<maxminx[0])?x:maxminx[0];
						maxminx[1] = (x>maxminx[1])?x:maxminx[1];
						x = poly[j].getX();
						maxminx[0] = (x<maxminx[0])?x:maxminx[0];
						maxminx[1] = (x>maxminx[1])?x:maxminx[1];
					}else{
						// Otherwise the edge's x at pixelY comes from linear interpolation between
						// its ends.
						double x = poly[i].getX() + ( (pixelY-poly[i].getY())*(poly[j].getX()-poly[i].getX()) )
														/(poly[j].getY()-poly[i].getY());
						maxminx[0] = (x<maxminx[0])?x:maxminx[0];
						maxminx[1] = (x>maxminx[1])?x:maxminx[1];
					}
				}
			}
			
			if( maxminx[1]>maxminx[0] ){
				GeneralPath path = new GeneralPath();
				path.moveTo((float)(poly[0].getX()), (float)(poly[0].getY()));
				for( int i=1; i<poly.length; i++ ){
					path.lineTo((float)(poly[i].getX()), (float)(poly[i].getY()));
				}
				path.closePath();
				if( path.contains( (maxminx[0]+maxminx[1])/2, pixelY ) ){
					return new double[]{(maxminx[0]+maxminx[1])/2, pixelY};
				}else if( path.contains( (maxminx[0]+maxminx[1])/2, pixelY-pixelHeight/12) ){
					return new double[]{(maxminx[0]+maxminx[1])/2, pixelY-pixelHeight/12};
				}else if( path.contains( (maxminx[0]+maxminx[1])/2, pixelY-pixelHeight/6) ){
					return new double[]{(maxminx[0]+maxminx[1])/2, pixelY-pixelHeight/6};
				}else if( path.contains( (maxminx[0]+maxminx[1])/2, pixelY+pixelHeight/12) ){
					return new double[]{(maxminx[0]+maxminx[1])/2, pixelY+pixelHeight/12};
				}else if( path.contains( (maxminx[0]+maxminx[1])/2, pixelY+pixelHeight/6) ){
					return new double[]{(maxminx[0]+maxminx[1])/2, pixelY+pixelHeight/6};
				}
				return new double[]{(maxminx[0]+maxminx[1])/2, pixelY};
			}
		}
		return null;
	}

	/**
	 * String form of each group value, in list order; a null list gives null.
	 */
	private String[] toIdArray(List values) {
		if (values != null) {
			String[] strs = new String[values.size()];
			for (int i = 0; i < values.size(); i++) {
				ValueInfo vi = (ValueInfo) (values.get(i));
				strs[i] = vi.getRealValue().toString();
			}
			return strs;
		}
		return null;
	}

	/**
	 * Transparency is a percentage turned into alpha, e.g. 80 gives "rgba(r,g,b,0.8)" and 0 gives
	 * fully transparent.
	 */
	private String toCssColor(Color color, short transparent) {
		return "rgba(" + String.valueOf(color.getRed()) + ","
				+ String.valueOf(color.getGreen()) + ","
				+ String.valueOf(color.getBlue()) + ","
				+ String.valueOf(((float) transparent) / 100) + ")";
	}

	/**
	 * Handles one group level, then recurses with all of its children and the next nested
	 * geo-group template, so the tree is processed level by level.
	 */
	private void processSubgroups(Vector children, JetRptGeoGroup parent)
			throws DSException {
		Vector temp = new Vector();
		for (int i = 0; i < children.size(); ++i) {
			Group gp = (Group) children.get(i);
			if (!gp.isNoRecord()) {
				processGroup(gp, parent);
			}
			if (gp.getSubgroups() != null) {
				temp.addAll(gp.getSubgroups());
			}
		}
		if (temp.size() > 0) {
			processSubgroups(temp, findGroup(parent.getChildren()));
		}

	}

	/**
	 * Builds the marker and/or area for one data group using its first record for property values,
	 * and records their labels. Each geo group must contain a marker with shape-by, size-by and
	 * color-by children and an area with a color-by, because they are read without null checks.
	 */
	private void processGroup(Group gp, JetRptGeoGroup parent)
			throws DSException {
		JRecord record = getFirstRecord(gp);
		boolean hasBinding = hasBinding(parent);
		Group groupBeforeFilter = null;
		if (hasBinding) {
			// When any shape or color is bound to fields, measure keys are read from the group
			// returned by GroupTool.getGroupBeforeFilter.
			groupBeforeFilter = GroupTool.getGroupBeforeFilter(gp);
		}

		String location = getLocationName(record, parent, gp.getGroupName()
				.toString());
		GroupInfo groupInfo = buildGroupInfo(gp);
		if ((displayAs & 1) == 1) {
			JetRptGeoMarker jetRptGeoMarker = findMarker(parent);
			boolean isInvisible2 = getBooleanProperty(jetRptGeoMarker,
					"Invisible", record);
			// Geocoding also grows the bounds for visible markers; a null result means the
			// location was not found and no marker is built.
			LatLngImpl latLng = getMarkerLatLng(location, isInvisible2);
			String tip = getStringProperty(jetRptGeoMarker, "MarkTip", record);
			if (latLng != null) {
				// marker/image/size
				GeoMarkerImpl geoMarker = new GeoMarkerImpl(0, 0, 0, 0);
				geoMarker.setLocation(location);
				geoMarker.setInvisible(isInvisible2);
				
				double scale = getScale(record, findSizeBy(jetRptGeoMarker
						.getChildren()));

				
				JetRptGeoMarkerShapeBy shapeBy = findShapeBy(jetRptGeoMarker
						.getChildren());
				boolean isAdvanced = ((Boolean) shapeBy.getPropertyByName("AdvancedMarker").getObject()).booleanValue();
				geoMarker.setAdvanced(isAdvanced);

				int height = 0;
				int width = 0;
				
				// Image markers take ImageWidth and ImageHeight, possibly from the record,
				// multiplied by the size scale.
				if( isAdvanced ){
					width = getIntPropertyValue(shapeBy, "ImageWidth", record);
					height = getIntPropertyValue(shapeBy, "ImageHeight", record);
					
					height = (int) (scale * height);
					width = (int) (scale * width);

					int shadowWidth = getIntPropertyValue(shapeBy, "ShadowWidth", record);
					int shadowHeight = getIntPropertyValue(shapeBy, "ShadowHeight", record);

					shadowHeight = (int) (scale * shadowHeight);
					shadowWidth = (int) (scale * shadowWidth);

					geoMarker.setShadowHeight(shadowWidth);
					geoMarker.setShadowHeight(shadowHeight);
					
					String img = getImageUrl(shapeBy, "Image", record);
					String shodow = getImageUrl(shapeBy, "Shadow", record);
										
					geoMarker.setImageURL(img);
					geoMarker.setShadowURL(shodow);
										
				}else{
					// Shape markers take their size in pixels from the resolved shape, then
					// convert it to units and apply the scale.
					NodeShape shape = findShapeFor(record, groupBeforeFilter,
							shapeBy);
					height = shape.getHeight();
					width = shape.getHeight();
					
					geoMarker.setID(shape.getId());
					
					width = (int) (Unit.convertPixelToUnit(width, getResolution()) * scale);
					height = (int) (Unit.convertPixelToUnit(height, getResolution()) * scale);
				}
				
				JetRptColorByObject colorBy = findColorBy(jetRptGeoMarker
						.getChildren());
				Color color = findColorFor(record, groupBeforeFilter, colorBy);
				// A transparency override wins; otherwise the Transparency property is read,
				// possibly from the record, and any failure, e.g. a non-numeric cell, falls back
				// to 100.
				short transparency = 100;
				if (transparencyOverrides.get(colorBy) == null) {
					try {
						transparency = (short) getIntPropertyValue(colorBy,
								"Transparency", record);
					} catch (Exception e) {
						transparency = 100;
					}
				} else {
					transparency = (Short) transparencyOverrides.get(colorBy);
				}

				// Fill and stroke share the computed color and transparency.
				Fill fill = geoMarker.getFill();
				((SolidFillImpl) fill).setColor(color);
				((SolidFillImpl) fill).setTransparency(transparency);
				((SimpleShapeImpl) geoMarker).setFill(fill);

				Stroke stroke = geoMarker.getStroke();
				((NormalStrokeImpl) stroke).setColor(color);
				((NormalStrokeImpl) stroke).setTransparency(transparency);
				((SimpleShapeImpl) geoMarker).setStroke(stroke);

				geoMarker.setLatLng(latLng);
				geoMarker.setWidth(width);
				geoMarker.setHeight(height);
				geoMarker.setTip(tip);
				// The group values are stored outermost level first, which navigation and drill
				// matching rely on.
				geoMarker.setCombination(toValueInfos(groupInfo));
				geoMarker.setGroupTempInstName(jetRptGeoMarker.getInstName());

				markers.add(geoMarker);

				// add marker label
				JetRptLabelByObject labelBy = findLabelBy(jetRptGeoMarker
						.getChildren());
				// A label is built only when its label-by has bound fields.
				LabelInfo labelInfo = getLabelInfo(labelBy);
				if (labelInfo != null) {
					TextObj textObj = buildLabel(labelInfo, record,
							labelBy.getRuntimeBoundFieldNames(), labelBy
									.getBoundFieldNames());
					markerLabels.put(geoMarker, textObj);
				}
			} else {
				Logger
						.logI("geocoding service can not find this point: ["
								+ location + "]");
			}
		}
		if ((displayAs & 2) == 2) {
			JetRptGeoArea jetRptGeoArea = findArea(parent);
			boolean isInvisible = getBooleanProperty(jetRptGeoArea,
					"Invisible", record);
			// Resolving the area's box also grows the bounds when the area is visible; null means
			// no polygon was found.
			Rect areaRect = getAreaRect(location, isInvisible);
			String tip = getStringProperty(jetRptGeoArea, "AreaTip", record);
			if (areaRect != null) {
				// LatLngImpl takes latitude first, so top/bottom give latitudes and left/right
				// longitudes.
				LatLngImpl leftTopLatLng = new LatLngImpl(areaRect.top(), areaRect
						.left());
				LatLngImpl rightBottomLatLng = new LatLngImpl(
						areaRect.bottom(), areaRect.right());

				GeoAreaImpl geoAreaImpl = new GeoAreaImpl(0, 0, 0, 0);
				geoAreaImpl.setLocation(location);
				geoAreaImpl.setLeftTopLatLng(leftTopLatLng);
				geoAreaImpl.setRightBottomLatLng(rightBottomLatLng);
				geoAreaImpl.setInvisible(isInvisible);

				JetRptColorByObject colorBy = findColorBy(jetRptGeoArea
						.getChildren());
				Color color = findColorFor(record, groupBeforeFilter, colorBy);
				short transparency = 100;
				if (transparencyOverrides.get(colorBy) == null) {
					try {
						transparency = (short) getIntPropertyValue(colorBy,
								"Transparency", record);
					} catch (Exception e) {
						transparency = 100;
					}
				} else {
					transparency = (Short) transparencyOverrides.get(colorBy);
				}

				// fill/stroke for area
				Fill fill = geoAreaImpl.getFill();
				((SolidFillImpl) fill).setColor(color);
				((SolidFillImpl) fill).setTransparency(transparency);
				((SimpleShapeImpl) geoAreaImpl).setFill(fill);

				Stroke stroke = geoAreaImpl.getStroke();

				// The boundary is always drawn fully opaque in the configured boundary color.
				Color boundColor = getBoundaryColor(jetRptGeoArea, record);
				((NormalStrokeImpl) stroke).setColor(boundColor);
				((NormalStrokeImpl) stroke).setTransparency((short) 100);

				int boundWidth = 0;
				int boundStyle = getBoundaryStyle(jetRptGeoArea, record);
				// style 0 draws no boundary
				if (boundStyle != 0) {
					boundWidth = getBoundaryWidth(jetRptGeoArea, record); 
				}
				((NormalStrokeImpl) stroke).setThickness(boundWidth);
				((SimpleShapeImpl) geoAreaImpl).setStroke(stroke);

				geoAreaImpl.setTip(tip);
				geoAreaImpl.setCombination(toValueInfos(groupInfo));
				geoAreaImpl.setGroupTempInstName(jetRptGeoArea.getInstName());

				areas.add(geoAreaImpl);

				// add area label
				JetRptLabelByObject labelBy = findLabelBy(jetRptGeoArea
						.getChildren());
				LabelInfo labelInfo = getLabelInfo(labelBy);
				if (labelInfo != null) {
					TextObj textObj = buildLabel(labelInfo, record,
							labelBy.getRuntimeBoundFieldNames(), labelBy
									.getBoundFieldNames());
					areaLabels.put(geoAreaImpl, textObj);
				}

			} else {
				Logger
						.logI("geocoding service can not find this polygon: ["
								+ location + "]");
			}
		}
	}

	/**
	 * True when the marker's shape-by, the marker's color-by or the area's color-by has bound
	 * fields; the marker, the area and these by-objects must all exist.
	 */
	private boolean hasBinding(JetRptGeoGroup parent) {
		// marker shape
		JetRptGeoMarker jetRptGeoMarker = findMarker(parent);
		JetRptGeoMarkerShapeBy shapeBy = findShapeBy(jetRptGeoMarker
				.getChildren());
		List boundNames = shapeBy.getBoundFieldNames();
		if (null != boundNames && boundNames.size() > 0)
			return true;

		// marker color
		JetRptColorByObject colorBy = findColorBy(jetRptGeoMarker.getChildren());
		boundNames = colorBy.getBoundFieldNames();
		if (null != boundNames && boundNames.size() > 0)
			return true;
		
		// area color
		JetRptColorByObject clrBy = findColorBy(findArea(parent).getChildren());
		boundNames = clrBy.getBoundFieldNames();
		if (null != boundNames && boundNames.size() > 0)
			return true;
		
		return false;
	}

	/**
	 * Reverses buildGroupInfo's innermost-first lists so index 0 is the outermost level, e.g.
	 * names [city, state] become values for [state, city].
	 */
	private List toValueInfos(GroupInfo groupInfo) {
		List list = new ArrayList();
		for (int i = groupInfo.getGroupByNames().size() - 1; i >= 0; i--) {
			ValueInfoImpl vi = new ValueInfoImpl();
			vi.setQualifyName((String) (groupInfo.getGroupByNames().get(i)));
			vi.setValue((DbValue) groupInfo.getGroupValues().get(i));
			list.add(vi);
		}
		return list;
	}

	/**
	 * Climbs from the group up to, but not including, the root, innermost first, so the group must
	 * be a descendant of the root.
	 */
	private GroupInfo buildGroupInfo(Group gp) {
		GroupInfo result = new GroupInfo();

		List names = new ArrayList();
		List values = new ArrayList();
		names.add(gp.getGroupByName());
		values.add(gp.getGroupName());
		Group rg = gp.getParent();
		while (rg != group) {
			names.add(rg.getGroupByName());
			values.add(rg.getGroupName());
			rg = rg.getParent();
		}
		result.setGroupByNames(names);
		result.setGroupValues(values);
		return result;
	}

	/**
	 * For each bound value: format it, translate it through NLS and measure it. The label is as
	 * wide as the widest line and as tall as all lines together. A flow layout then positions the
	 * segments, and the horizontal alignment finally overrides each x. E.g. label width 60 and a
	 * segment of 40 give x 20 when right-aligned and 10 when centered.
	 */
	private TextObj buildLabel(LabelInfo labelInfo, JRecord record,
			List rNames, List names) {
		TextObjImpl textObj = new TextObjImpl();

		DbValue[] values = readValues(record, rNames);
		int width = 0;
		int height = 0;
		List list = new Vector();
		int[][] indexs = new int[values.length][4];
		for (int i = 0; i < values.length; ++i) {
			DbValue value = values[i];
			String pattern = (String) (labelInfo.getFormatList().get(i));
			Font font = labelInfo.getFont();
			FontMetrics fontMetrics = getFontMetrics(font);
			// The format pattern is matched to the value by field position.
			String temp = formatValue(value, getValueFormat(
					value.getSqlType(), pattern));
			String temp2 = getNlsValue(temp, (String) names.get(i));
			int w = measureTextWidth(temp2, font, false);
			int h = fontMetrics.getHeight();
			width = Math.max(width, w);
			height = height + h;

			indexs[i][2] = Unit.convertPixelToUnit(w, getResolution());
			indexs[i][3] = Unit.convertPixelToUnit(h, getResolution());

			TextElementImpl textElement = createTextElement(
					new String[] { temp2 }, new int[][] { indexs[i] });
			textElement.setFormatedS(temp2);
			textElement.setFont(font);
			textElement.setColor(labelInfo.getFontColor());
			list.add(textElement);

			textObj.setTextElements(list);

		}

		// set textObj width/height
		width = Unit.convertPixelToUnit(width, getResolution());
		textObj.setWidth(width);
		height = Unit.convertPixelToUnit(height, getResolution());
		textObj.setHeight(height);

		// Each segment is added to the flow layout in turn; its finished line supplies x, and y is
		// the current line position minus half the segment height.
		FlowLayout flowlayout = new FlowLayoutImpl(textObj.getWidth(), textObj
				.getHeight());
		for (int i = 0; i < values.length; i++) {
			Vector segs = ((jet.va.layout.middleResult.cellContent.TextElement) (textObj
					.getTextElements().get(i))).getSegments();
			TextSegmentImpl seg = (TextSegmentImpl) segs.get(0);
			flowlayout.addElement(seg);

			Vector contents = flowlayout.getFinishedLine().getContentsXY();

			int x = ((int[]) contents.get(0))[0];
			int y = flowlayout.getCurrentY() + ((int[]) contents.get(0))[1]
					- seg.getHeight() / 2;

			seg.setX(x);
			seg.setY(y);
		}

		for (int i = 0; i < values.length; ++i) {
			TextSegmentImpl textSegmentImpl = (TextSegmentImpl) ((TextElementImpl) textObj
					.getTextElements().get(i)).getSegments().get(0);
			int h_i = ((Integer) labelInfo.getHorizontalAlignmentList()
					.get(i)).intValue();
			// Codes 0, 1 and 2 mean left, right and center; any other code places the segment at x
			// 0.
			int ih = 0;
			// 0 = left, 1 = right, 2 = center
			if (h_i == 0) {
				ih = 0;
			} else if (h_i == 1) {
				ih = (width - textSegmentImpl.getWidth());
			} else if (h_i == 2) {
				ih = (width - textSegmentImpl.getWidth()) / 2;
			}

			textSegmentImpl.setX(ih);
		}

		return textObj;
	}

	/**
	 * An empty pattern or a formatting exception falls back to the value's toString.
	 */
	private String formatValue(DbValue value, DbValueFormat format) {
		if (format == null || format.getPattern().length() <= 0) {
			return value.toString();
		}

		String v = null;
		try {
			v = format.format(value);
		} catch (Exception ex) {
			v = value.toString();
		}
		return v;
	}

	/**
	 * Empty patterns give null so formatValue uses plain text; others are built for the env's
	 * locale and timezone.
	 */
	private DbValueFormat getValueFormat(int sqlType, String format) {
		if (format == null || format.length() <= 0) {
			return null;
		}
		return ReportFormat.getOneFormat(sqlType, format, env.getLocale(), env
				.getTimezone());
	}

	/**
	 * Returns the first marker child of the geo group, or null.
	 */
	private JetRptGeoMarker findMarker(JetRptGeoGroup parent) {
		Vector children = parent.getChildren();
		JetRptGeoMarker result = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptGeoMarker) {
				result = (JetRptGeoMarker) jo2;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first area child of the geo group, or null.
	 */
	private JetRptGeoArea findArea(JetRptGeoGroup parent) {
		Vector children = parent.getChildren();
		JetRptGeoArea result = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptGeoArea) {
				result = (JetRptGeoArea) jo2;
				break;
			}
		}
		return result;
	}

	/**
	 * Member shapes are keyed by the record's cells, measure shapes by the group-level values of
	 * the given group. An unbound shape-by passes null keys and gets its fixed shape.
	 */
	private NodeShape findShapeFor(JRecord record, Group group, JetRptGeoMarkerShapeBy shapeBy) {
		DbValue[] keys = null;
		List names = shapeBy.getBoundFieldNames();
		if (null != names && names.size() > 0) {
			boolean type = isDimension((String) names.get(0));

			List rNames = shapeBy.getRuntimeBoundFieldNames();
			
			if(type){
				keys = readRecordValues(rNames, record);
			}else{
				keys = readGroupValues(rNames, group);
			}
			
		}
		return getShapeFor(shapeBy, keys);
	}

	/**
	 * Same key choice as findShapeFor; an unbound color-by passes null keys and gets its fixed
	 * color.
	 */
	private Color findColorFor(JRecord record, Group group, JetRptColorByObject colorBy) {
		DbValue[] keys = null;
		List names = colorBy.getBoundFieldNames();
		if (null != names && names.size() > 0) {
			boolean type = isDimension((String) names.get(0));

			List rNames = colorBy.getRuntimeBoundFieldNames();
			if(type){
				keys = readRecordValues(rNames, record);
			}else{
				keys = readGroupValues(rNames, group);
			}
			
		}
		return computeColor(colorBy, keys);
	}

	/**
	 * Returns clones of the named cells in order, or null when there are no names.
	 */
	private DbValue[] readRecordValues(List rNames, JRecord record) {
		DbValue[] keys = null;
		if (rNames != null && rNames.size() > 0) {
			int len = rNames.size();
			keys = new DbValue[len];
			for (int i = 0; i < len; i++) {
				String name = (String) rNames.get(i);
				DbValue key = (DbValue) record.getCell(name).clone();
				keys[i] = key;
			}
		}
		return keys;
	}
	
	/**
	 * Returns clones of the group's level values for the named columns, or null when there are no
	 * names.
	 */
	private DbValue[] readGroupValues(List rNames, Group group) {
		DbValue[] keys = null;
		if (rNames != null && rNames.size() > 0) {
			int len = rNames.size();
			keys = new DbValue[len];
			for (int i = 0; i < len; i++) {
				String name = (String) rNames.get(i);
				DbValue key = (DbValue)group.getGroupLevelValue(name).clone();
				keys[i] = key;
			}
		}
		return keys;
	}

	/**
	 * Delegates to the env's geocoding service; callers treat null as location not found.
	 */
	private GeoCode geocode(String pos) {
		return env.getGeoCodingService().queryGeoCode(pos);
	}

	/**
	 * A split location is placed at the mean of the points that resolve, e.g. points at (10, 20)
	 * and (30, 40) as (lng, lat) give lng 20, lat 30. Visible markers add each point to the
	 * bounds. Null when nothing resolves.
	 */
	private LatLngImpl getMarkerLatLng(String pos, boolean isInvisible) {
		if (pos.indexOf(valueSeparator) != -1 && useSeparator) {
			String[] values = pos.split(valueSeparator);
			int len = values.length;
			int count = 0;
			double lngs = 0, lats = 0;

			for (String value : values) {
				GeoCode gc = geocode(value);
				if (gc != null) {
					count++;

					Point point = gc.getLocation();
					if (!isInvisible)
						bounds.union(point);
					lngs += point.getX();
					lats += point.getY();

					Logger.logT(" Location =[" + value + "], lat =["
							+ point.getY() + "], lng =[" + point.getX() + "]");
				}
			}
			if (count > 0) {
				lngs = lngs / count;
				lats = lats / count;
				LatLngImpl latLng = new LatLngImpl(lats, lngs);
				Logger.logT(" Location =[" + pos + "], lat =[" + lats
						+ "], lng =[" + lngs + "]");

				return latLng;

			}
		} else {
			GeoCode gc = geocode(pos);
			if (gc != null) {
				Point point = gc.getLocation();
				if (!isInvisible)
					bounds.union(point);

				LatLngImpl latLng = new LatLngImpl(point.getY(), point.getX());
				
				Logger.logT(" Location =[" + pos + "], lat =["
						+ point.getY() + "], lng =[" + point.getX() + "]");

				return latLng;
			}
		}

		return null;

	}

	/**
	 * A split location returns the union of the first-polygon boxes of its resolved parts; for an
	 * invisible area that union stays empty yet is still returned. A single location returns its
	 * polygon box. Null when nothing resolves.
	 */
	private Rect getAreaRect(String pos, boolean isInvisible) {
		if (pos.indexOf(valueSeparator) != -1 && useSeparator) {
			String[] values = pos.split(valueSeparator);
			int len = values.length;
			Rect areaRect = new RectImpl();
			int count = 0;
			for (int i = 0; i < len; i++) {
				GeoCode gc = geocode(values[i]);

				if (gc != null) {
					Area area = MapKit.queryPolygon(gc);

					if (area != null) {
						count++;
						Rect bound = area.getBoundingBox(0);
						if (!isInvisible) {
							bounds.union(bound);
							areaRect.union(bound);
						}
					}
				}
			}
			if (count > 0) {
				return areaRect;
			}
		} else {
			GeoCode gc = geocode(pos);
			if (gc != null) {
				Area area = MapKit.queryPolygon(gc);

				if (area != null) {
					Rect bound = area.getBoundingBox(0);
					if (!isInvisible)
						bounds.union(bound);
					return bound;
				}
			}

		}
		return null;
	}

	// If there is not polygon data then return false
	private boolean extendBoundsWithPolygon(String pos) {
		// Parts need a geocode id to be looked up; true when at least one part adds a polygon box.
		if (pos.indexOf(valueSeparator) != -1 && useSeparator) {
			String[] values = pos.split(valueSeparator);
			int count = 0;

			for (String value : values) {
				GeoCode gc = geocode(value);
				Area area = (gc != null && gc.getID() != null) ? MapKit.queryPolygon(gc) : null;
				if (area != null) {
					count++;
					Rect bound = area.getBoundingBox(0);
					bounds.union(bound);
				}
			}
			if (count > 0) {
				return true;
			}
		} else {
			GeoCode gc = geocode(pos);
			// With an id present, the single-location path assumes a polygon exists.
			if (gc != null && gc.getID() != null) {
				Rect bound = MapKit.queryPolygon(gc).getBoundingBox(0);
				bounds.union(bound);
				return true;
			}

		}
		return false;
	}

	// Uses the geocode bounding box instead of polygon data
	private boolean extendBoundsWithPoint(String pos) {
		// The fallback when no polygon is available; true when at least one part resolves.
		if (pos.indexOf(valueSeparator) != -1 && useSeparator) {
			String[] values = pos.split(valueSeparator);
			int count = 0;

			for (String value : values) {
				GeoCode gc = geocode(value);
				if (gc != null) {
					count++;
					Rect bound = gc.getBoundingBox();
					bounds.union(bound);
				}
			}
			if (count > 0) {
				return true;
			}
		} else {
			GeoCode gc = geocode(pos);
			if (gc != null) {
				Rect bound = gc.getBoundingBox();
				bounds.union(bound);
				return true;
			}
		}
		return false;
	}

	/**
	 * The size-by must exist; bound values come from the record and an unbound one returns its
	 * fixed zoom.
	 */
	private double getScale(JRecord record, JetRptSizeByObject sizeBy) {
		DbValue[] values = readRecordValues(sizeBy.getRuntimeBoundFieldNames(), record);
		return computeSize(sizeBy, values);
	}

	/**
	 * A runtime-bound property reads the record column named by the upper-cased binding; otherwise
	 * the static image value.
	 */
	private String getImageUrl(JetRptSettingByObject jo,String propertyName, JRecord record) {
		Propertiable p = jo.nameToProperty(propertyName);
		String result;
		if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) {
			result = record.getCell(p.getRuntimeChangeBy().toString().toUpperCase()).toString();
		} else {
			result = ((ImagePropertiable) p).get();
		}
		return result;
	}

	/**
	 * With a null record the static value is used; otherwise a runtime-bound value must parse as
	 * an int or NumberFormatException is thrown.
	 */
	private int getIntPropertyValue(JetRptSettingByObject jo,
			String propertyName, JRecord record) {
		Propertiable p = jo.nameToProperty(propertyName);
		int result;
		if (record != null) {
			if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) {
				String s = record.getCell(p.getRuntimeChangeBy().toString().toUpperCase())
						.toString();
				result = Integer.parseInt(s);
			} else {
				result = ((Integer) p.getObject()).intValue();
			}
		} else {
			result = ((Integer) p.getObject()).intValue();
		}
		return result;
	}

	/**
	 * Same rules as getIntPropertyValue, for any report object.
	 */
	private int getIntProperty(JetRptObject jo, String propertyName,
			JRecord record) {
		Propertiable p = jo.nameToProperty(propertyName);
		int result;
		if (record != null) {
			if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) {
				String s = record.getCell(p.getRuntimeChangeBy().toString().toUpperCase())
						.toString();
				result = Integer.parseInt(s);
			} else {
				result = ((Integer) p.getObject()).intValue();
			}
		} else {
			result = ((Integer) p.getObject()).intValue();
		}
		return result;
	}

	/**
	 * Null when the property is missing or bound to a denied field. Runtime-bound values are read
	 * from the record and translated through NLS using the column key.
	 */
	private String getStringProperty(JetRptObject jo, String propertyName,
			JRecord record) {
		String result = null;
		Propertiable p = jo.nameToProperty(propertyName);
		if (p != null) {

			// no value when the business logic field it is bound to is denied
			if( denyList!=null && denyList.size()>0 && (p.isChangeByBL() || p.getChangeByBL() != null) ){
				String al = p.getChangeByBL().toString();
				if(denyList.contains(al)){
					return null;
				}
			}
			
			if ((p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) && record != null) {
				String key = p.getRuntimeChangeBy().toString().toUpperCase();
				result = record.getCell(key).toString();
				result = getNlsValue(result, key);
			} else {
				result = (String) p.getObject();
			}
		}
		return result;
	}

	/**
	 * A property bound to a denied field reads as true, so e.g. Invisible hides the item. Runtime
	 * values are parsed with Boolean.valueOf, so only "true", ignoring case, gives true.
	 */
	private boolean getBooleanProperty(JetRptObject jo, String propertyName,
			JRecord record) {
		Propertiable p = jo.nameToProperty(propertyName);
		// treated as true when the business logic field it is bound to is denied
		if( denyList!=null && denyList.size()>0 && (p.isChangeByBL() || p.getChangeByBL() != null) ){
			String al = p.getChangeByBL().toString();
			if(denyList.contains(al)){
				return true;
			}
		}
		
		boolean result;
		if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) {
			result = Boolean.valueOf(
					record.getCell(p.getRuntimeChangeBy().toString().toUpperCase()).toString()
							).booleanValue();
		} else {
			result = ((Boolean) p.getObject()).booleanValue();
		}
		return result;
	}
	
	/**
	 * Translates only non-empty values with NLS enabled; the map's data mapping file wins over the
	 * per-column mapping, and the original value is returned when no translation exists.
	 */
	private String getNlsValue(String value, String colId) {
		String catalogValue = value;
		String dataMapping = null;

		if (nlsEnabled && value != null && !value.equals("") && nlsManager != null) {
			if (dataMappingFile == null || dataMappingFile.equals("")) {
				DataSet ds = geoMap.getBindedDataSet();
				dataMapping = NLSKit.getCatalogNLSDataMapping(colId, ds
						.getDataSourceName(), ds.getQueryName(), ds.getBlName(),
						ds.getDataResourceType(), env.getJetUUniverse());
			} else {
				dataMapping = dataMappingFile;
			}

			if (dataMapping != null) {
				String nlsValue = nlsManager
						.getFieldBindNLSValue(dataMapping, value);
				if (nlsValue != null) {
					return nlsValue;
				}
			}
		}
		return catalogValue;
	}

	/**
	 * Reads the group's first available record; an empty group leaves the record at position 1
	 * without refreshing it.
	 */
	private JRecord getFirstRecord(Group gp) throws DSException {
		JRecord record = gp.getDbBuffer().createRecord();
		if (gp.peekFirstAvailRecord(record)) {
			record.refresh(false);
		} else {
			record.setPosition(1);
		}
		return record;

	}

	/**
	 * Reads the location from a record column or the static property, falling back to the group
	 * name when blank.
	 */
	private String getLocationName(JRecord record, JetRptGeoGroup parent,
			String groupName) {
		Propertiable p = parent.getPropertyByName("Location");
		String result;
		if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null) {
			result = record.getCell(p.getRuntimeChangeBy().toString().toUpperCase()).toString();
		} else {
			result = (String) p.getObject();
		}

		if (result == null || result.trim().equals("")) {
			result = groupName;
		}
		
		Logger.logT(" Location = [" + result + "] ,   group name =["
				+ groupName + "]");
		return result;
	}

	/**
	 * Returns the last geo group child, or null when there is none.
	 */
	private JetRptGeoGroup findGroup(Vector children) {
		JetRptGeoGroup result = null;
		for (JetObject jo2 : (Vector<JetObject>) children) {
			if (jo2 instanceof JetRptGeoGroup) {
				result = (JetRptGeoGroup) jo2;
			}
		}
		return result;
	}

	// ///////////////////////////////////////////////////////////////////////
	// layout result getter methods
	// ///////////////////////////////////////////////////////////////////////
	public List getMarkerList() {
		// The live list, so callers see and can change the renderer's markers.
		return markers;
	}

	public List getAreaList() {
		// The live list of every area built by the last full layout.
		return areas;
	}

	public DrillableInfo getDrillableInfo() {
		return drillableInfo;
	}

	private int getResolution() {
		// The resolution is truncated to an int for the unit conversion helpers.
		return (int) getRenderInfo().getResolution();
	}

	/**
	 * Gradient settings for one measure color binding: up to three colors, the value range and mid
	 * value, a null color, and the model and log options compared in computeColor.
	 */
	static class MeasureColor {
		private Color startColor = null;

		private Color endColor = null;

		private Color middleColor = null;

		private Color nullColor = null;
		
		private double minValue = 0.0;

		private double maxValue = 0.0;

		private double midValue = 0.0;
		
		/**
		 * True when the aggregate min or max was null; every value then takes the null color.
		 */
		private boolean nullValue = false;
		
		private int gradientby = SCALE_UNKNOWN;
		
		private int logarithm = LOG_NONE;

		public Color getStartColor() {
			return startColor;
		}

		public void setStartColor(Color startColor) {
			this.startColor = startColor;
		}

		public Color getEndColor() {
			return endColor;
		}

		public void setEndColor(Color endColor) {
			this.endColor = endColor;
		}

		public Color getMiddleColor() {
			return middleColor;
		}

		public void setMiddleColor(Color midColor) {
			this.middleColor = midColor;
		}

		public Color getNullColor() {
			return nullColor;
		}

		public void setNullColor(Color nullColor) {
			this.nullColor = nullColor;
		}


		public double getMinValue() {
			return minValue;
		}

		public void setMinValue(double minValue) {
			this.minValue = minValue;
		}

		public double getMaxValue() {
			return maxValue;
		}

		public void setMaxValue(double maxValue) {
			this.maxValue = maxValue;
		}
		
		public double getMidValue() {
			return midValue;
		}

		public void setMidValue(double midValue) {
			this.midValue = midValue;
		}
		
		public boolean isNullValue() {
			return nullValue;
		}

		public void setNullValue(boolean nullValue) {
			this.nullValue = nullValue;
		}

		public int getLogarithm() {
			return logarithm;
		}

		public void setLogarithm(int logarithm) {
			this.logarithm = logarithm;
		}

		public int getGradientby() {
			return gradientby;
		}

		public void setGradientby(int gradientby) {
			this.gradientby = gradientby;
		}
	}

	/**
	 * Size settings for one bound size-by: zoom factor, aggregated min and max kept as raw values,
	 * and the log option applied in computeSize.
	 */
	static class MeasureSize {
		private double zoom = 0.0f;

		private DbValue minValue = null;

		private DbValue maxValue = null;

		private int logarithm = LOG_NONE;

		MeasureSize(double zoom, DbValue minValue, DbValue maxValue, int logarithm) {
			super();
			this.zoom = zoom;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.logarithm = logarithm;
		}

		public double getZoom() {
			return zoom;
		}

		public void setZoom(double zoom) {
			this.zoom = zoom;
		}

		public DbValue getMinValue() {
			return minValue;
		}

		public void setMinValue(DbValue minValue) {
			this.minValue = minValue;
		}

		public DbValue getMaxValue() {
			return maxValue;
		}

		public void setMaxValue(DbValue maxValue) {
			this.maxValue = maxValue;
		}

		public int getLogarithm() {
			return logarithm;
		}

		public void setLogarithm(int logarithm) {
			this.logarithm = logarithm;
		}
	}

	/**
	 * Label settings for one label-by; the format and alignment lists are indexed by bound field
	 * position.
	 */
	static class LabelInfo {
		private List formatList = null;

		private Font font = null;

		private Color fontColor = null;

		private List horizontalAlignmentList = null;

		private List verticalAlignmentList = null;

		public List getFormatList() {
			return formatList;
		}

		public void setFormatList(List formatList) {
			this.formatList = formatList;
		}

		public Font getFont() {
			return font;
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Color getFontColor() {
			return fontColor;
		}

		public void setFontColor(Color fontColor) {
			this.fontColor = fontColor;
		}

		public List getHorizontalAlignmentList() {
			return horizontalAlignmentList;
		}

		public void setHorizontalAlignmentList(List horizontalAlignmentList) {
			this.horizontalAlignmentList = horizontalAlignmentList;
		}

		public List getVerticalAlignmentList() {
			return verticalAlignmentList;
		}

		public void setVerticalAlignmentList(List verticalAlignmentList) {
			this.verticalAlignmentList = verticalAlignmentList;
		}
	}

	/**
	 * Group-by names and values of one data group, innermost level first as built by
	 * buildGroupInfo.
	 */
	static class GroupInfo {
		private List groupByNames = null;

		private List groupValues = null;

		public List getGroupByNames() {
			return groupByNames;
		}

		public void setGroupByNames(List gourpByNames) {
			this.groupByNames = gourpByNames;
		}

		public List getGroupValues() {
			return groupValues;
		}

		public void setGroupValues(List gourpValues) {
			this.groupValues = gourpValues;
		}
	}

}
