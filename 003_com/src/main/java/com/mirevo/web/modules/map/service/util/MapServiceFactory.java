/*
 * Resolves the GIS root directory and its config.json, then creates and caches geocoding,
 * polygon-extraction and map-tiling services by configured class name. A missing config.json is
 * first copied from the bundled resource and then parsed, so later runs read the on-disk copy.
 * Each getter maps the requested names to a ServiceDef through the config and, under the factory's
 * monitor, returns the cached instance or reflectively builds, initializes and caches a new one.
 * All three kinds share one cache keyed by ServiceDef.
 */
package com.mirevo.web.modules.map.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.service.GeoCodingService;
import com.mirevo.web.modules.map.service.MapService;
import com.mirevo.web.modules.map.service.MapTilingService;
import com.mirevo.web.modules.map.service.PolyExtractService;
import com.mirevo.web.modules.map.service.ServiceDef;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class MapServiceFactory {

    private File                        gisInfoPath;
    private Config                      config;
    private HashMap                     serviceCache;

    public MapServiceFactory() throws WRException {
        // Defaults to a .gisinfo directory under user.home, or under the current directory when
        // that property is absent.
        this(new File(System.getProperty("user.home", ""), ".gisinfo").getAbsolutePath());
    }

    public MapServiceFactory(String gisPath) throws WRException {
        gisInfoPath = new File(gisPath);
        if (!gisInfoPath.exists()) {
            gisInfoPath.mkdirs();
        }

        File configFile = new File(gisInfoPath, "config.json");
        if (configFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(configFile);
                // JSON errors and I/O errors are wrapped in WRException with different codes.
                config = Config.parse(Tools.loadJSONObject(fis, "UTF-8"));
            } catch (JSONException e) {
                throw new WRException(196610, e);
            } catch (IOException e) {
                throw new WRException(65537, e);
            } finally {
                try {
                    fis.close();
                } catch (Exception ignored) {}
            }
        } else {
            BufferedInputStream bis = null;
            OutputStream os = null;
            try {
                bis = new BufferedInputStream(Tools.getResourceAsStream("config.json"));
                // Marking with the largest limit keeps every copied byte buffered, so reset can
                // rewind to the start and parse the same content that was written to disk.
                bis.mark(Integer.MAX_VALUE);
                os = new FileOutputStream(configFile);
                FileUtil.copyFile(bis, os);
                bis.reset();
                config = Config.parse(Tools.loadJSONObject(bis, "UTF-8"));
            } catch (IOException e) {
                throw new WRException(65537, e);
            } finally {

                try {
                    os.close();
                } catch (Exception ignored) {}

                try {
                    bis.close();
                } catch (Exception ignored) {}
            }
        }
        // Plain HashMap, so it is read and written only inside synchronized(this) in the getters.
        serviceCache = new HashMap();
    }

    public File getGisInfoPath() {
        return gisInfoPath;
    }

    public Config getConfig() {
        return config;
    }

    public GeoCodingService getGeoCodingService(String... serviceName) throws WRException {
        // Relies on ServiceDef's equals and hashCode for cache hits; the same def always returns
        // the same instance.
        ServiceDef serviceDef = config.getGeoCoderServiceDef(serviceName);
        MapService service = null;
        synchronized(this) {
            service = (MapService) serviceCache.get(serviceDef);
            if (service == null) {
                try {
                    // Needs a public no-arg constructor on the configured class. If it fails or
                    // init throws, nothing is cached and the next call tries again.
                    service = (GeoCodingService) Class.forName(config.getGeoCoderClassName()).newInstance();
                    // init runs before the service is cached, so other threads never receive an
                    // uninitialized instance.
                    service.init(getGisInfoPath(), serviceDef);
                    serviceCache.put(serviceDef, service);

                } catch (Throwable t) {
                    throw t instanceof WRException ? (WRException)t : new WRException(1, t);
                }
            }
        }
        return (GeoCodingService) service;
    }

    public PolyExtractService getPolyExtractService(String... serviceName) throws WRException {
        // Same lookup-or-create flow as getGeoCodingService, using the extractor definition and
        // class name.
        ServiceDef serviceDef = config.getExtractorServiceDef(serviceName);
        MapService service = null;
        synchronized(this) {
            service = (MapService) serviceCache.get(serviceDef);
            if (service == null) {
                try {
                    service = (PolyExtractService) Class.forName(config.getExtractorClassName()).newInstance();
                    service.init(getGisInfoPath(), serviceDef);
                    serviceCache.put(serviceDef, service);

                } catch (Throwable t) {
                    throw t instanceof WRException ? (WRException)t : new WRException(1, t);
                }
            }
        }
        return (PolyExtractService) service;
    }

    public MapTilingService getMapTilingService(String... serviceName) throws WRException {
        // Same lookup-or-create flow as getGeoCodingService, using the map tiler definition and
        // class name.
        ServiceDef serviceDef = config.getMapTilerServiceDef(serviceName);
        MapService service = null;
        synchronized(this) {
            service = (MapService)serviceCache.get(serviceDef);
            if (service == null) {
                try {
                    service = (MapTilingService) Class.forName(config.getMapTilerClassName()).newInstance();
                    service.init(getGisInfoPath(), serviceDef);
                    serviceCache.put(serviceDef, service);

                } catch (Throwable t) {
                    throw t instanceof WRException ? (WRException)t : new WRException(1, t);
                }
            }
        }
        return (MapTilingService) service;
    }
}
