/*
 * Holds a named list of node shapes and converts it to and from a JSON object. That object stores
 * "name", a "shapes" array of shape ids, and each shape's own object under a top-level key equal
 * to its id. parse reads the ids in order and builds a circle, regular-polygon or image shape from
 * the object found under each one. The nested classes supply these kinds: a common base for id,
 * size and icon; a polygon class that adds vertices, offset, scale, fill/stroke and line width; a
 * circle that reuses the polygon with zeroed geometry; and an image class.
 */
package com.mirevo.web.beans;

import com.mirevo.resource.ImageShape;
import com.mirevo.resource.NodeShape;
import com.mirevo.resource.RPolygonShape;
import com.mirevo.resource.ShapePattern;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShapePatternImpl implements ShapePattern, JSONObject.JSONObjectable {

	private String name;

	private List shapes;

	/**
	 * Instances come only from parse.
	 */
	private ShapePatternImpl() {
		super();
	}

	public String getPatternName() {
		return this.name;
	}

	public List getShapeList() {
		return this.shapes;
	}

	public Object toJSONObject() throws JSONException {
		JSONObject pattern = new JSONObject();

		pattern.put("name", this.name);

		JSONArray json_shapes = new JSONArray();
		pattern.put("shapes", json_shapes);
		// Shape objects share keys with "name" and "shapes", so an id equal to either overwrites
		// that entry. A repeated id is listed twice but keeps only the last object.
		for (Iterator i = this.shapes.iterator(); i.hasNext(); ) {
			NodeShape shape = (NodeShape)i.next();
			String id = shape.getId();
			json_shapes.add(id);
			pattern.put(id, shape);
		}
		return pattern;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static ShapePatternImpl parse(JSONObject pattern) throws JSONException {
		ShapePatternImpl shapePattern = null;
		if (pattern != null) {
			shapePattern = new ShapePatternImpl();
			shapePattern.name = pattern.optString("name");
			// The list is assigned to the field and also held in a local, so additions go straight
			// into the pattern.
			List shapes = shapePattern.shapes = new ArrayList();
			JSONArray json_shapes = pattern.optJSONArray("shapes");
			int nShapes = json_shapes.length();
			for (int s = 0; s < nShapes; ++ s) {
				String id = json_shapes.optString(s);
				// Objects are found only through the ids in the array; a shape object whose id is
				// not in "shapes" is never read.
				JSONObject json_shape = pattern.optJSONObject(id);
				String type = json_shape.optString("type");
				// Missing values default to 1 for fill/stroke and line width, and to DEFAULT_WIDTH
				// and DEFAULT_HEIGHT (10) for size.
				int fillStroke = json_shape.optInt("fillStroke", 1);
				int lineWidth  = json_shape.optInt("lineWidth", 1);
				int width      = json_shape.optInt("width", DEFAULT_WIDTH);
				int height     = json_shape.optInt("height", DEFAULT_HEIGHT);
				String icon    = json_shape.optString("icon");
				NodeShape shape;
				// Type strings are compared with the same Type toString() values that toJSONObject
				// writes, so written shapes read back. Any other type is skipped and not added.
				if (NodeShape.Type.CIRCLE.toString().equals(type)) {
					shape = new CircleShapeImpl(id, fillStroke, lineWidth, width, height, icon);
					shapes.add(shape);
				}
				else if (NodeShape.Type.RPOLYGON.toString().equals(type)) {
					int ends      = json_shape.optInt("ends");
					float offset  = json_shape.optFloat("offset");
					// The "rscale" key feeds the shape's scale field.
					float rscale  = json_shape.optFloat("rscale");
					shape = new RPolygonShapeImpl(id, ends, offset, rscale,
							fillStroke, lineWidth, width, height, icon);
					shapes.add(shape);
				}
				else if (NodeShape.Type.IMAGE.toString().equals(type)) {
					String image = json_shape.optString("image");
					shape = new ImageShapeImpl(id, image, width, height, icon);
					shapes.add(shape);
				}
			}
		}
		return shapePattern;
	}

	/**
	 * Sizes used by parse when a shape object has no width or height.
	 */
	private static final int DEFAULT_WIDTH  = 10;
	private static final int DEFAULT_HEIGHT = 10;

	/**
	 * Base for all three shape kinds: it holds id, size and icon, writes the fields every kind
	 * shares, and leaves getType to the subclasses.
	 */
	private abstract static class NodeShapeImpl implements NodeShape, JSONObject.JSONObjectable {

		protected String id;
		protected int width;
		protected int height;
		protected String icon;

		public NodeShapeImpl(String id, int width, int height, String icon) {
			this.id = id;
			this.width = width;
			this.height = height;
			this.icon = icon;
		}

		public int getHeight() {
			return this.height;
		}

		public String getId() {
			return this.id;
		}

		public int getWidth() {
			return this.width;
		}

		public Object toJSONObject() throws JSONException {
			JSONObject shape = new JSONObject();
			shape.put("id", id);
			shape.put("type", getType().toString());
			shape.put("width", Integer.valueOf(this.getWidth()));
			shape.put("height", Integer.valueOf(this.getHeight()));
			shape.put("icon", icon);
			return shape;
		}

		private static final long serialVersionUID = -6958519710614996522L;
	}

	private static class RPolygonShapeImpl extends NodeShapeImpl implements RPolygonShape {

		/**
		 * Vertex count, returned by getVertexes and written as "ends".
		 */
		private int ends;

		private float offset;

		private float scale;

		private int fillStroke;

		private int lineWidth;

		public RPolygonShapeImpl(String id, int ends, float offset, float scale,
				 int fillStroke, int lineWidth, int width, int height, String icon) {
			super(id, width, height, icon);
			this.ends        = ends;
			this.offset      = offset;
			this.scale       = scale;
			this.fillStroke  = fillStroke;
			this.lineWidth   = lineWidth;
		}

		public int getFillStroke() {
			return this.fillStroke;
		}

		public int getLineWidth() {
			return this.lineWidth;
		}

		public float getOffset() {
			return this.offset;
		}

		public float getScale() {
			return this.scale;
		}

		public int getVertexes() {
			return this.ends;
		}

		public Type getType() {
			return Type.RPOLYGON;
		}

		public Object toJSONObject() throws JSONException {
			JSONObject rshape = (JSONObject)super.toJSONObject();
			// getType() is overridden, so a CircleShapeImpl falls to default and writes no ends,
			// rscale or offset. Line width and fill/stroke are written for both kinds.
			switch (this.getType()) {
				case RPOLYGON :
					rshape.put("ends",   Integer.valueOf(this.ends));
					rshape.put("rscale", Float.valueOf(this.scale));
					rshape.put("offset", Float.valueOf(this.offset));
					break;
				default:
			}
			rshape.put("lineWidth",  Integer.valueOf(this.lineWidth));
			rshape.put("fillStroke", Integer.valueOf(this.fillStroke));
			return rshape;
		}

		public String toString() {
			return toJSONObject().toString();
		}

		private static final long serialVersionUID = 4569985991653839748L;
	}

	/**
	 * A circle is stored as a polygon with zero vertices, offset and scale. Only its type differs,
	 * which also removes the polygon keys from its JSON.
	 */
	private static class CircleShapeImpl extends RPolygonShapeImpl {

		public CircleShapeImpl(String id, int fillStroke, int lineWidth,
							   int width, int height, String icon) {
			super(id, 0, 0.0F, 0.0F, fillStroke, lineWidth, width, height, icon);
		}

		public Type getType() {
			return Type.CIRCLE;
		}

		public String toString() {
			return toJSONObject().toString();
		}

		private static final long serialVersionUID = 9197631402549133440L;
	}

	/**
	 * Carries the common fields and the image, so its JSON has no fill/stroke or line width.
	 */
	private static class ImageShapeImpl extends NodeShapeImpl implements ImageShape {

		private String image;

		public ImageShapeImpl(String id, String image, int width, int height, String icon) {
			super(id, width, height, icon);
			this.image = image;
		}

		public Type getType() {
			return Type.IMAGE;
		}

		public Object toJSONObject() throws JSONException {
			JSONObject ishape = (JSONObject)super.toJSONObject();
			// parse passes only id, image, size and icon to this class's constructor, so any
			// fillStroke or lineWidth values in an image object are dropped.
			ishape.put("image", this.image);
			return ishape;
		}

		public String toString() {
			return toJSONObject().toString();
		}

		private static final long serialVersionUID = 2173180697522514377L;
	}

	private static final long serialVersionUID = 8678463728342367750L;

}
