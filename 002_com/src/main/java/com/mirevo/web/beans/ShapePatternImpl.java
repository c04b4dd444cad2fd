/*
 * Holds a named, ordered list of node shapes and converts it to and from JSON. toJSONObject writes
 * the pattern name, a "shapes" array of shape ids in list order, and each shape under its own id
 * key; parse reads that array back and looks up each id to rebuild the shapes in the same order.
 * The nested classes supply three shape kinds, circle, regular polygon and image, with the circle
 * reusing the polygon class with zero vertexes, offset and scale. Instances come only from parse,
 * because the constructor is private.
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

/**
 * implements shapePattern
 */
public final class ShapePatternImpl implements ShapePattern,
                                               JSONObject.JSONObjectable{
  private ShapePatternImpl(){}

  public String getPatternName(){
    return name;
  }
  public List getShapeList(){
    return shapes;
  }

  public Object toJSONObject() throws JSONException{
    JSONObject json = new JSONObject();
    json.put("name", name);

    JSONArray arr = new JSONArray();
    json.put("shapes", arr);

    // Shape ids share the key space with "name" and "shapes", so an id equal to either would
    // replace that entry; ids must also be distinct for parse to find each shape.
    Iterator it = shapes.iterator();
    while(it.hasNext()){
      NodeShape shape = (NodeShape)it.next();
      String id = shape.getId();
      // for save order
      arr.add(id);
      // for parse
      json.put(id, shape);
    }

    return json;
  }

  public String toString(){
    // toJSONObject declares JSONException, yet this call has no catch, which compiles only because
    // JSONException is unchecked; any such failure propagates to the caller.
    return this.toJSONObject().toString();
  }

  static public ShapePatternImpl parse(JSONObject jobj) throws JSONException{
    ShapePatternImpl ref = null;
    if(jobj != null){
      ref = new ShapePatternImpl();
      ref.name = jobj.optString("name");

      List shapes = new ArrayList();
      ref.shapes = shapes;
      // The "shapes" array and an object under each listed id must both be present, since neither
      // is checked for null before use.
      JSONArray arr = jobj.optJSONArray("shapes");
      int size = arr.length();
      for(int i=0;i<size;i++){
        String id = arr.optString(i);
        JSONObject shapeJobj = jobj.optJSONObject(id);
        String tpName = shapeJobj.optString("type");
        // Missing fields fall back to 1 for fillStroke and lineWidth and to 10 for width and
        // height; these are read for every kind, even though image shapes use only width, height
        // and icon.
        int fillStroke = shapeJobj.optInt("fillStroke", 1);
        int lineWidth = shapeJobj.optInt("lineWidth", 1);

        int width = shapeJobj.optInt("width", DEFAULT_WIDTH);
        int height = shapeJobj.optInt("height", DEFAULT_HEIGHT);

        String icon = shapeJobj.optString("icon");

        // The type string is compared with the same Type.toString() value that NodeShapeImpl
        // writes, so saved shapes round-trip; an unrecognized type adds nothing, leaving the list
        // shorter than the id array.
        if(NodeShape.Type.CIRCLE.toString().equals(tpName)){
          shapes.add(new CircleShapeImpl(id, fillStroke, lineWidth, width,
                                         height, icon));
        }
        else if(NodeShape.Type.RPOLYGON.toString().equals(tpName)){
          int ends = shapeJobj.optInt("ends");
          float offset = shapeJobj.optFloat("offset");

          float rscale = shapeJobj.optFloat("rscale");
          shapes.add(new RPolygonShapeImpl(id, ends, offset, rscale,
                                           fillStroke,lineWidth, width, height, icon));
        }
        else if(NodeShape.Type.IMAGE.toString().equals(tpName)){
          String image = shapeJobj.optString("image");
          shapes.add(new ImageShapeImpl(id, image, width, height, icon));
        }
      }
    }
    return ref;
  }

  /**
   * Pattern name.
   */
  private String name;
  private List shapes;

  private static final int DEFAULT_WIDTH = 10;
  private static final int DEFAULT_HEIGHT = 10;

  private static class CircleShapeImpl extends RPolygonShapeImpl{
    public CircleShapeImpl(String uuid, int fillStroke, int lineWidth,
                           int width, int height, String icon){
      super(uuid, 0, 0f, 0f,
            fillStroke,lineWidth, width, height, icon);
    }
    public Type getType(){
      return NodeShape.Type.CIRCLE;
    }
    public String toString(){
      return this.toJSONObject().toString();
    }

    private static final long serialVersionUID = 9197631402549133440L;
  }

  /**
   * Keeps only the image name beyond the common fields; toJSONObject adds it under "image", the
   * key parse reads back.
   */
  private static class ImageShapeImpl extends NodeShapeImpl implements ImageShape{
    public ImageShapeImpl(String uuid, /* imageName */String name, int width,
                          int height, String icon){
      super(uuid, width, height, icon);
      this.imageName = name;
    }
    public Type getType(){
      return NodeShape.Type.IMAGE;
    }
    public Object toJSONObject() throws JSONException{
      JSONObject json = (JSONObject)super.toJSONObject();
      json.put("image", imageName);
      return json;
    }

    public String toString(){
      return this.toJSONObject().toString();
    }

    private String imageName;

    private static final long serialVersionUID = 2173180697522514377L;
  }

  private static class RPolygonShapeImpl extends NodeShapeImpl implements
                                                                 RPolygonShape{
    public RPolygonShapeImpl(String uuid, int vertexes, float offset,
                             float scale, int fillStroke, int lineWidth,
                             int width, int height, String icon){
      super(uuid, width,height, icon);

      this.vertexes = vertexes;
      this.offset = offset;
      this.scale = scale;

      this.fillStroke = fillStroke;
      this.lineWidth = lineWidth;
    }
    public int getFillStroke(){
      return fillStroke;
    }
    public int getLineWidth(){
      return lineWidth;
    }

    public float getOffset(){
      return offset;
    }
    public float getScale(){
      return scale;
    }
    public int getVertexes(){
      return vertexes;
    }

    public Type getType(){
      return NodeShape.Type.RPOLYGON;
    }
    public Object toJSONObject() throws JSONException{
      JSONObject json = (JSONObject)super.toJSONObject();
      // The switch writes ends, rscale and offset only when getType is RPOLYGON, so a
      // CircleShapeImpl, whose getType returns CIRCLE, leaves them out and parse rebuilds it with
      // zeros; lineWidth and fillStroke are written for both kinds.
      switch(this.getType()){
      case RPOLYGON:
        json.put("ends", vertexes);
        json.put("rscale", Float.valueOf(scale));
        json.put("offset", Float.valueOf(offset));
      }

      json.put("lineWidth", lineWidth);
      json.put("fillStroke", fillStroke);

      return json;
    }
    public String toString(){
      return this.toJSONObject().toString();
    }

    private int vertexes;
    /*
     * offset to compute polygon shape
     */
    private float offset;
    /*
     * radius scale to compute polygon shape
     */
    private float scale;

    private int fillStroke;
    private int lineWidth;

    private static final long serialVersionUID = 4569985991653839748L;
  }

  /**
   * Base for all three kinds: its toJSONObject writes id, type, width, height and icon. The image
   * and polygon classes call it first and add their own keys to the object it returns, and getType
   * comes from each subclass.
   */
  private static abstract class NodeShapeImpl implements NodeShape,JSONObject.JSONObjectable{
    public NodeShapeImpl(String uuid, int width, int height, String icon){
      this.id = uuid;
      this.width = width;
      this.height = height;

      this.icon = icon;
    }
    public int getHeight(){
      return height;
    }
    public String getId(){
      return id;
    }
    public int getWidth(){
      return width;
    }

    public Object toJSONObject() throws JSONException{
      JSONObject json = new JSONObject();

      json.put("id", id);
      json.put("type", this.getType().toString());
      json.put("width", this.getWidth());
      json.put("height", this.getHeight());
      json.put("icon", icon);
      return json;
    }

    protected String id;
    protected int width;
    protected int height;

    protected String icon;

    private static final long serialVersionUID = -6958519710614996522L;
  }

  private final static long serialVersionUID= 8678463728342367750L;
}
