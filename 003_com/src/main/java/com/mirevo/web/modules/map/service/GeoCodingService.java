package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.GeoCode;

/**
 * Geocoding service
 */
public interface GeoCodingService extends MapService {

    /**
     * method that returns geocode info of spatial entity
     * (country, state, city, street, etc.,)
     * the implementation of this might call certain web service
     * returning K/V pair of geo codes from given place name
     */
    GeoCode queryGeoCode(String address);

    /**
     * Asynchronous form; the implementation hands the result to onLoad.
     */
    void queryGeoCode(String address, Listener onLoad);
}//:~:GeoCodingService
