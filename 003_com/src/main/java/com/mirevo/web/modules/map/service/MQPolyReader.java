package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.AreaImpl;
import com.mirevo.web.modules.map.PointImpl;
import com.mirevo.web.modules.map.Poly;
import com.mirevo.web.modules.map.PolyImpl;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.util.CharArray;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.InputStream;

/**
 * Parses the JSON array response and builds the area from its first object only.
 */
public class MQPolyReader implements MapService.Reader {
    public MQPolyReader() {
    }

    /*
     * MapService$Reader implementation
     */
    @Override
    public Area read(InputStream in) throws WRException {
        Area area = null;

        CharArray charArray = MapKit.getCharArray(in);
        Object json = null;
        try {
            json = JSON.parse(charArray); // parse json array expr

            if (json instanceof JSONArray) {
                JSONArray jsArray = (JSONArray)json;
                // Input that is not an array, or an empty array, gives a null area.
                if (jsArray.length() > 0) {
                    // nominatim API service supports single search query,
                    // so there would be one json-object only.
                    JSONObject jsObject = firstObject(jsArray);
                    // get the polygon's points instance
                    JSONArray points = jsObject.optJSONArray("polygonpoints");

                    // check that there is no polygon case
                    if (points == null || points.isEmpty()) {
                        // no polygon case, construct polygon(rectangle) from boundingbox
                        area = MapKit.createPolygonFromRect(MapKit.getOSMBoundingBox(jsObject.optJSONArray("boundingbox")));
                    } else {
                        // polygon case, use retreived polygon points to build polygon
                        area = new AreaImpl();
                        // Every point goes into a single polygon, in response order.
                        Poly poly = new PolyImpl();
                        for(int x=0, n=points.length(); x<n; ++x) {
                            PointImpl point = PointImpl.parse(points.optJSONArray(x));
                            poly.addPoint(point);
                        }//:~:forloop

                        area.addPolygon(poly); // adds the polygon to enclosing area instance
                    }//:~:if(points == null || points.isEmpty())
                }
            }//:~:if(json instanceof JSONArray)
        } catch (Exception e) {
            // Any failure reaches the caller as a WRException; one that already is a WRException
            // is rethrown unwrapped.
            throw (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
        }//:~:try

        return area;
    }//: read(InputStream):Area

    private JSONObject firstObject(JSONArray jsArray) {
        // returns the first json object in array
        return jsArray.getJSONObject(0);
    }
}//:~:MQPolyReader
