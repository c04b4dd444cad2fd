/*
 * Base for map services that fetch data over HTTP. init builds the request and reader objects by
 * reflection from class names in the ServiceDef, and creates one Critical for each server entry.
 * getNetworkResource picks servers in round-robin order, has the request build the URL, holds that
 * server's Critical for the whole exchange, and has the reader parse a 200 response. It retries
 * socket failures while tryCount stays positive and writes trace logs before and after. Subclasses
 * set tryCount before each call and supply cacheFolder. Callback releases a write lock once an
 * asynchronous save has finished.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseMapService implements MapService
{

    protected ServiceDef def;
    protected File gisinfoRoot;
    protected File cacheFolder;
    /**
     * Round-robin counter. getServer increments it on every call.
     */
    protected int count = 0;
    protected MapService.Request req;
    protected MapService.Reader reader;
    /**
     * Attempts left for the current request. Each socket failure lowers it, and it is shared by
     * every call on this instance.
     */
    protected int tryCount = 0;
    /**
     * Holds one Critical for each server entry, at the same index as its server.
     */
    private List criticals;

    /**
     * Must run before any fetch. A class that cannot be loaded or instantiated is thrown as
     * WRException code 1. A blank request or reader class name leaves that field null.
     */
    public void init(File gisinfoRoot, ServiceDef def)
    {
        this.def = def;
        this.gisinfoRoot = gisinfoRoot;
        String sreq = def.getRequest();

        if ((sreq != null) && !sreq.trim().isEmpty())
        {
            try
            {
                req = (MapService.Request) Class.forName(sreq).newInstance();
            }
            catch (Exception ex)
            {
                throw new WRException(1, ex);
            }
        }

        String sreader = def.getReader();

        if ((sreader != null) && !sreader.trim().isEmpty())
        {
            try
            {
                reader = (MapService.Reader) Class.forName(sreader).newInstance();
            }
            catch (Exception ex)
            {
                throw new WRException(1, ex);
            }
        }

        Object[] servers = def.getServerEntry();

        this.criticals = new ArrayList();

        int i = 0;
        int len = servers.length;

        while (i < len)
        {
            this.criticals.add(new Critical());
            i++;
        }

    }

    public ServiceDef getServiceDef()
    {
        return this.def;
    }

    /**
     * The synchronized block gives each concurrent caller its own counter value. With three
     * servers, counts 0, 1, 2, 3 map to servers 0, 1, 2, 0.
     */
    protected int getServer()
    {
        synchronized (this)
        {
            return this.count++ % this.def.getServerEntry().length;
        }
    }

    protected Object getNetworkResource(Map params)
    {
        Object assure = null;
        HttpURLConnection conn = null;
        URL url = null;
        InputStream in = null;
        WRException we = null;
        // A server is chosen on every call, so a retry can go to a different server.
        int server = getServer();
        Object[] servers = this.def.getServerEntry();
        Critical critical = (Critical) this.criticals.get(server);

        // The caller's map is modified: its "server" entry is set to the chosen server before the
        // query URL is built.
        params.put("server", servers[server]);

        String sURL = this.req.makeQuery(params);
        Map props = this.req.getConnectProperties();

        // Entered before the try block, so the finally block can always exit it, including when
        // the request fails.
        critical.enter();
        StringBuilder sb;
        
        if (Logger.T)
        {
            sb = new StringBuilder();
            // The logged attempt number is the configured try count minus what is left. With a
            // limit of 3, the first attempt logs 0 and the first retry logs 1.
            sb.append("B-0-getNetworkResource-").append(MapKit.tryCount() - this.tryCount).append("\n").append(sURL);

            if (props != null)
            {
                sb.append("\n").append(props);
            }

            Logger.logT(sb.toString());
        }

        try
        {
            url = new URL(sURL);
            conn = (HttpURLConnection) url.openConnection();
            // Only a connect timeout is set, from the ServiceDef.
            conn.setConnectTimeout(this.def.getTimeout());
            
            Map.Entry entry;
            
            if ((props != null) && !props.isEmpty())
            {
                // The loop's update clause runs after the entry is read, so each connect property
                // is applied as a request header.
                for (Iterator it = props.entrySet().iterator(); it.hasNext(); conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue()))
                {
                    entry = (Map.Entry) it.next();
                }
            }

            conn.connect();
            
            int state = conn.getResponseCode();
         
            // Only status 200 reads the body. Any other status returns null without an exception.
            switch (state)
            {
                case 200:
                    in = conn.getInputStream();
                    assure = this.reader.read(in);
            }
        }
        catch (Throwable t)
        {
            // A socket timeout or socket error uses up one attempt. If attempts remain, the method
            // waits one second and calls itself. Because the retry runs inside this catch block,
            // this attempt's finally block, along with its disconnect and Critical exit, runs only
            // after the retry returns.
            if (((t instanceof SocketTimeoutException)) || ((t instanceof SocketException)))
            {
                --this.tryCount;

                if (this.tryCount > 0)
                {
                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch (Exception ex)
                    {
                    }

                    return getNetworkResource(params);
                }
            }

            // Other errors, and socket errors once no attempts remain, are rethrown as a
            // WRException. An existing WRException is kept; anything else is wrapped with code
            // 16711681.
            we = t instanceof WRException ? (WRException) t : new WRException(16711681, t);
            throw we;
        }
        finally
        {
            // Errors while closing the stream are ignored so that disconnect and the Critical exit
            // still run.
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (Throwable e)
            {
            }

            if (conn != null)
            {
                conn.disconnect();
            }

            if (Logger.T)
            {
                sb = new StringBuilder();
                // The after-trace shows 0 for success or the error code of the exception being
                // thrown.
                sb.append("A-").append(we == null ? "0" : new StringBuilder().append(we.getErrorCode()).append("").toString()).append("-getNetworkResource").append("\n").append(sURL);

                if (props != null)
                {
                    sb.append("\n").append(props);
                }

                Logger.logT(sb.toString());
            }

            critical.exit();
        }

        return assure;
    }

    /**
     * Save callback that releases the write lock when the save completes, so the lock stays held
     * until the cache file has been written.
     */
    protected static class Callback
            implements MapKit.SaveCallback
    {

        ReadWriteLock lock;

        public Callback(ReadWriteLock lock)
        {
            this.lock = lock;
        }

        public void onSaved()
        {
            this.lock.unlockWrite();
        }
    }
}
