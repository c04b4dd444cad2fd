/*
 * Turns an address written as "lon,lat" into a GeoCode at that point, without calling any lookup
 * service. Its bounding box extends half a degree each way, clamped to ±180 longitude and ±85.0511
 * latitude. The Listener overload runs the same parse on MapKit's executor.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.GeoCodeImpl;
import com.mirevo.web.modules.map.PointImpl;
import com.mirevo.web.modules.map.RectImpl;
import com.mirevo.web.modules.map.service.util.MapKit;

import java.util.concurrent.ExecutorService;

/**
 * This is point based geo coder implementation. 
 * The simplest implementation of Geo Coding.
 */
public class DirectGeoCoder extends BaseMapService implements GeoCodingService {

    public DirectGeoCoder() {
    }

    @Override
    public GeoCode queryGeoCode(String address) {
        // A null, empty or blank address gives null.
        if (address == null || address.trim().isEmpty())
            return null;

        // address is lon, lat pair
        String augs[] = address.split(",");
        // Exactly two parts are needed. "1,2,3" gives null, while "1,2," passes because
        // String.split drops trailing empty strings.
        if (augs.length != 2)
            return null;

        // convert string to double
        double lon = Double.valueOf(augs[0]);
        // Double.valueOf trims whitespace, so "12.5, 40.1" parses. A non-numeric part throws
        // NumberFormatException out of this method.
        double lat = Double.valueOf(augs[1]);
        PointImpl point = new PointImpl(lon, lat);
        GeoCodeImpl geoCode = new GeoCodeImpl(point);

        // make up bounding box for simple rectangle polygon
        double left = lon - 0.5;
        // Example: "179.8,10" gives left 179.3, right 180.3 clamped to 180, top 10.5 and bottom
        // 9.5.
        if (left < -180d)
            left = -180d;

        double top = lat + 0.5;
        if (top > 85.0511)
            top = 85.0511;

        double right = lon + 0.5;
        if (right > 180d)
            right = 180d;

        double bottom = lat - 0.5;
        if (bottom < -85.0511)
            bottom = -85.0511;

        // set bounding box of geoCode
        RectImpl bbox = new RectImpl(top, right, bottom, left);
        geoCode.setBoundingBox(bbox);

        return geoCode;
    }//:~:queryGeoCode(String)

    @Override
    public void queryGeoCode(String address, Listener onLoad) {
        ExecutorService es = MapKit.getExecutorService();
        es.submit(new RunnableImpl(address, onLoad));
    }

    private class RunnableImpl implements Runnable {
        private String address;
        private Listener onLoad;

        public RunnableImpl(String address, Listener onLoad) {
            this.address = address;
            this.onLoad = onLoad;
        }

        @Override
        public void run() {
            // If queryGeoCode throws, the task ends and onLoad is not called.
            GeoCode geoCode = queryGeoCode(address);
            if (onLoad != null)
                onLoad.onLoad(geoCode);
        }
    }//:~RunnableImpl
}//:~:DirectGeoCoder
