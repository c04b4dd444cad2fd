/*
 * Provides a single shared ResourceEnv that loads color and shape patterns once, from colors.json
 * and shapes.json under templates/patterns in the install home. Each kind is held in a
 * LinkedHashMap keyed by pattern name in file order. The name of the entry at index 0 is
 * remembered as the default. Lookups by an unknown name return that default, and the list methods
 * return fresh lists in file order.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.resource.ColorPattern;
import com.mirevo.resource.ResourceEnv;
import com.mirevo.resource.ShapePattern;
import com.mirevo.web.beans.ColorPatternImpl;
import com.mirevo.web.beans.ShapePatternImpl;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jet.ReportEnv;

public class SystemResource implements ResourceEnv {
    private static SystemResource sharedInstance = null;
    private LinkedHashMap colorPatterns;
    private String defaultColorPatternName;
    private LinkedHashMap shapePatterns;
    private String defaultShapePatternName;

    /**
     * The class lock lets concurrent first callers build only one instance, and the first caller
     * pays for reading both files.
     */
    public static ResourceEnv getResourceEnv() {
        synchronized (SystemResource.class) {
            if (sharedInstance == null) {
                sharedInstance = new SystemResource();
            }
        }
        return sharedInstance;
    }

    private SystemResource() {
        // The home directory is taken from the install.root system property, else from the service
        // context's home, else from ReportEnv.homePath.
        String home = System.getProperty("install.root", null);
        if (home == null) {
            ServiceContext serviceContext = ServiceContext.getInstance();
            if (serviceContext != null) {
                home = serviceContext.getServiceHome();
            } else {
                home = ReportEnv.homePath;
            }
        }

        File templates = new File(home, "templates" + File.separator + "patterns" + File.separator);
        File colors = new File(templates, "colors.json");
        colorPatterns = new LinkedHashMap();
        JSONArray jsonArray = Tools.loadJSONArray(colors.getAbsolutePath());
        int length = jsonArray.length();
        for(int i = 0; i<length; i++){
            ColorPattern aColorPattern = ColorPatternImpl.parse(jsonArray.optJSONObject(i));
            if (aColorPattern != null) {
                // The default is set only from index 0, so if that entry does not parse, the
                // default stays null and unknown names look up null. A later entry with a repeated
                // name replaces the earlier value but keeps the first position in the
                // LinkedHashMap order.
                if(i == 0) defaultColorPatternName = aColorPattern.getPatternName();
                colorPatterns.put(aColorPattern.getPatternName(), aColorPattern);
            }
        }
        File shapes = new File(templates, "shapes.json");
        shapePatterns = new LinkedHashMap();
        JSONArray jsonArraySP = Tools.loadJSONArray(shapes.getAbsolutePath());
        int lengthSP = jsonArraySP.length();
        for(int i = 0; i<lengthSP; i++){
            // Same loading and default rules as the color loop above.
            ShapePattern aShapePattern = ShapePatternImpl.parse(jsonArraySP.optJSONObject(i));
            if (aShapePattern != null) {
                if(i == 0) defaultShapePatternName = aShapePattern.getPatternName();
                shapePatterns.put(aShapePattern.getPatternName(), aShapePattern);
            }
        }
    }

    @Override
    public List getColorPatternNames() {
        // A new list on each call, so changing it does not touch the stored map.
        List names = new ArrayList();
        for(Object key : colorPatterns.keySet()){
            names.add(key);
        }
        return names;
    }

    @Override
    public ColorPattern getColorPattern(String s) {
        // For example, getColorPattern("missing") returns the pattern that was first in
        // colors.json.
        if(colorPatterns.containsKey(s)){
            return (ColorPattern)colorPatterns.get(s);
        }else{
            return (ColorPattern)colorPatterns.get(defaultColorPatternName);
        }
    }

    @Override
    public List getColorPatterns(ColorPattern.Filter filter) {
        // The local list shadows the field, which is why the map is reached through this.
        List colorPatterns = new ArrayList();
        Iterator iterate = this.colorPatterns.keySet().iterator();
        while(iterate.hasNext()){
            Object key = iterate.next();
            ColorPattern aColorPattern = (ColorPattern)this.colorPatterns.get(key);
            // A null filter accepts every pattern.
            if(filter == null || filter.accept(aColorPattern)) {
                colorPatterns.add(aColorPattern);
            }
        }
        return colorPatterns;
    }

    @Override
    public List getShapePatternNames() {
        List names = new ArrayList();
        for(Object key : shapePatterns.keySet()){
            names.add(key);
        }
        return names;
    }

    @Override
    public List getShapePatterns(ShapePattern.Filter filter) {
        List shapePatterns = new ArrayList();
        Iterator iterate = this.shapePatterns.keySet().iterator();
        while(iterate.hasNext()){
            Object key = iterate.next();
            ShapePattern aShapePattern = (ShapePattern)this.shapePatterns.get(key);
            if(filter == null || filter.accept(aShapePattern)) {
                shapePatterns.add(aShapePattern);
            }
        }
        return shapePatterns;
    }

    @Override
    public ShapePattern getShapePattern(String s) {
        if(shapePatterns.containsKey(s)){
            return (ShapePattern)shapePatterns.get(s);
        }else{
            return (ShapePattern)shapePatterns.get(defaultShapePatternName);
        }
    }
}
