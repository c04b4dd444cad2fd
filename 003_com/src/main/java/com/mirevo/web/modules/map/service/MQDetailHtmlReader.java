package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.AreaImpl;
import com.mirevo.web.modules.map.PointImpl;
import com.mirevo.web.modules.map.Poly;
import com.mirevo.web.modules.map.PolyImpl;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.util.StringUtil;

import java.io.InputStream;
import java.util.List;

/**
 * Pulls polygon coordinates out of an HTML page in one of three forms: POLYGON, MULTIPOLYGON, or a
 * "polygonpoints" array.
 */
public class MQDetailHtmlReader implements MapService.Reader {
    public MQDetailHtmlReader() {
    }

    /*
     * MapService$Reader implementation
     */
    @Override
    public Area read(InputStream in) throws WRException {
        Area area = null;

        Packet packet = readPacket(in);
        if (packet != null) {
            // No packet or an unknown type gives a null area.
            switch(packet.type) {
                case Packet.MULTIPOLYGON:
                    area = parseMultiPolygon(packet.data);
                    break;
                case Packet.POLYGON_POINTS:
                    area = parsePolygonPoints(packet.data);
                    break;
                case Packet.POLYGON:
                    area = parsePolygons(packet.data);
                    break;
            }//:~:switch(packet.type)
        }

        return area;
    }//: read(InputStream):Area

    /**
     * read embeded polygon geo points string from mq web feed (html stream)
     */
    private Packet readPacket(InputStream in) {
        Packet packet = null;

        StringBuilder sb = MapKit.getStringBuilder(in);
        // The last occurrence in the page is the one used.
        int polyPos = sb.lastIndexOf("POLYGON"); // find polygon instance from html stream
        int idxPos = 0;
        int type = -1;

        if (polyPos != -1) {
            // 7 is the length of "POLYGON". Taking 5 more characters before it gives 12, the
            // length of "MULTIPOLYGON".
            idxPos = polyPos + 7;
            String keyword = sb.substring(polyPos-5, idxPos);

            // MULTIPOLYGON holds nested polygon lists, so it goes to parseMultiPolygon. A plain POLYGON
            // goes to parsePolygons.
            if ("MULTIPOLYGON".equalsIgnoreCase(keyword)) {
                type = Packet.MULTIPOLYGON;
            } else {
                // found polygon instance
                type = Packet.POLYGON;
            }
        }

        // polygonpoints found, then there is explicit polygon points stream
        int ppPos = sb.lastIndexOf("polygonpoints");
        // polygonpoints is used only when no POLYGON keyword was found. A match at position 0 is
        // ignored.
        if (ppPos > 0 && type == -1) {
            type = Packet.POLYGON_POINTS;
        }

        // stream packet detected, read it
        if (type != -1) {
            if (type == Packet.POLYGON_POINTS) {
                // polygonpoints case
                int spos = ppPos + 13 + 2; // skip past "polygonpoints":
                // The data runs up to and including the first "]]" after the key.
                int epos = sb.indexOf("]]", spos) + 2;

                packet = new Packet(type, sb.substring(spos, epos));
            } else {
                int spos = idxPos;
                // The data ends at the next single quote. A double quote is used only when no
                // single quote follows at all, and with neither there is no packet.
                int nextPos = sb.indexOf("'", spos);
                if (nextPos == -1)
                    nextPos = sb.indexOf("\"", spos);

                if (nextPos != -1) {
                    packet = new Packet(type, sb.substring(spos, nextPos));
                }
            }
        }

        return packet;
    }//:~: readPacket(InputStream)

    /**
     * parse polygon points from detected packet string
     */
    private Area parsePolygons(String instance) {
        Area area = null;

        // Expects "((x y, x y), (x y, ...))". Input without outer parentheses gives null.
        if (instance.startsWith("(") && instance.endsWith(")")) {
            area = new AreaImpl();

            instance = instance.substring(1, instance.length()-1);
            List<String> polyStrings = (List<String>) StringUtil.split(instance, ',', new String[]{"(", ")"});
            // Each piece is one parenthesised point list; one character is stripped from each end
            // before splitting on commas.
            for(String str : polyStrings) {
                // remove front and tail parenthesis of geo pointss i.e: '(', ')'
                str = str.trim();
                Poly poly = toPolygon(str.substring(1, str.length()-1).split(","));
                area.addPolygon(poly);
            }
        }

        return area;
    }//:~:parsePolygons(String):Area

    /**
     * case: MULTIPOLYGON((p1, p2, ...), (p3, p4, ...))
     * where | px:Polygon | px:List<Point> | Point: (x, y) |
     */
    private Area parseMultiPolygon(String instance) {
        Area area = null;

        if (instance.startsWith("(") && instance.endsWith(")")) {
            area = new AreaImpl();

            instance = instance.substring(1, instance.length()-1);
            List<String> polyStrings = (List<String>) StringUtil.split(instance, ',', new String[]{"(", ")"});
            for(String str : polyStrings) {
                // Every sub-area's polygons are flattened into one area. Pieces that don't parse
                // are skipped.
                Area subArea = parsePolygons(str.trim());
                if (subArea != null) {
                    // get all polygons in sub area and add the entire polygon to it.
                    List polygons = subArea.getPolygons();
                    for(Object obj : polygons) {
                        area.addPolygon((Poly) obj);
                    }
                }
            }
        }

        return area;
    }

    /**
     * case: polygonpoints stream, [(...), (...)]
     */
    private Area parsePolygonPoints(String instance) {
        Area area = null;

        // Same as parseMultiPolygon, but wrapped in square brackets.
        if (instance.startsWith("[") && instance.endsWith("]")) {
            area = new AreaImpl();
            instance = instance.substring(1, instance.length()-1);

            List<String> polyStrings = (List<String>) StringUtil.split(instance, ',', new String[]{"(", ")"});
            for(String str : polyStrings) {
                Area subArea = parsePolygons(str.trim());
                if (subArea != null) {
                    // get all polygons in sub area and add the entire polygon to it.
                    List polygons = subArea.getPolygons();
                    for(Object obj : polygons) {
                        area.addPolygon((Poly) obj);
                    }
                }
            }
        }

        return area;
    }//:~:parsePolygonPoints(String)

    /**
     * case: ((x y, x y, ..., x y))
     * where | polygon:String[] | pair:String[] | x:double | y:double |
     */
    private Poly toPolygon(String pairs[]) {
        Poly poly = new PolyImpl();
        for(String pair : pairs) {
            // Each pair must be "x y" with one space between and x first.
            String[] xy = pair.trim().split(" ");
            poly.addPoint(new PointImpl(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
        }

        return poly;
    }//:~:toPolygon(String[])

    private static class Packet {
        int type;
        String data;

        Packet(int type, String data) {
            this.type = type;
            this.data = data;
        }

        /**
         * These codes only choose the parse path in read().
         */
        static final int POLYGON = 0; // type name
        static final int MULTIPOLYGON = 1; // type name
        static final int POLYGON_POINTS = 2; // type name
    }//:~:Packet
}//:~:MQDetailHtmlReader
