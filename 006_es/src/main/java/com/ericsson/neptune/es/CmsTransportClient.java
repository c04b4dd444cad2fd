package com.ericsson.neptune.es;

import org.apache.log4j.Logger;
import org.elasticsearch.action.ActionFuture;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

/**
 * Transport Client specific to CMS application.
 */
public class CmsTransportClient {

    private static Logger LOGGER = Logger.getLogger(CmsTransportClient.class);

    private String propFileName;
    /**
     * Volatile because the update thread replaces this object while caller threads read it.
     */
    private volatile ESSettings esSettings;
    private TransportClient tc;
    private TransportClientThread thread;

    /**
     * Creates and starts update thread.
     */
    public CmsTransportClient() {
        this(null);
    }

    /**
     * Creates and starts update thread.
     * 
     * @param propFileName
     */
    public CmsTransportClient(String propFileName) {
        this(propFileName, true);
    }

    /**
     * Creates and optionally starts update thread.
     * 
     * @param propFileName
     * @param startUpdateThread
     */
    public CmsTransportClient(String propFileName, boolean startUpdateThread) {

        this.propFileName = propFileName;
        // A null or missing file keeps every default. A file that cannot be read makes the
        // constructor throw ConfigurationException.
        esSettings = new ESSettings(propFileName);

        // cluster name of the TransportClient
        Settings settings = Settings.builder().put("cluster.name", esSettings.getClusterName()).build();

        // The cluster name is fixed here. Later settings reloads do not change it; they only
        // change the port used by address updates.
        tc = new PreBuiltTransportClient(settings);

        LOGGER.info("Created TransportClient. Cluster name = '" + esSettings.getClusterName() + "'");

        // Runs before the thread starts, so the client has nodes right away. If discovery fails
        // this is only logged, and the client starts with no addresses.
        updateTransportAddresses();

        if (startUpdateThread) {
            thread = new TransportClientThread(this);
            thread.start();
        }
    }

    // ----------------- MANAGEMENT --------------

    /**
     * TransportClient
     * 
     * @return
     */
    public TransportClient getTransportClient() {
        return tc;
    }

    /**
     * Settings
     * 
     * @return
     */
    public ESSettings getSettings() {
        return esSettings;
    }

    /**
     * Updates transport addresses with current set.
     */
    public void updateTransportAddresses() {
        // Reads esSettings on every call, so a reloaded transport port applies on the next update.
        ESUtil.updateTransportAddresses(tc, esSettings.getTransportPort());
    }

    /**
     * Reloads settings from the properties file.
     */
    public void updateSettings() {
        // Replaces the whole object instead of changing fields, so readers see either the old
        // settings or the new ones, never a mix.
        esSettings = new ESSettings(propFileName);
    }

    /**
     * Terminates update thread and closes transport client.
     */
    public void close() {
        // Both fields are set to null after release, so a second call does nothing.
        if (thread != null) {
            thread.terminate();
            thread = null;
        }
        if (tc != null) {
            tc.close();
            tc = null;
        }
    }

    // ----------------- TRANSPORT --------------

    /**
     * Same as TransportClient.prepareSearch()
     * 
     * @param indices
     * @return
     */
    public SearchRequestBuilder prepareSearch(String... indices) {
        return tc.prepareSearch(indices);
    }

    /**
     * Same as TransportClient.prepareIndex()
     * 
     * @param index
     * @param type
     * @param id
     * @return
     */
    public IndexRequestBuilder prepareIndex(String index, String type, String id) {
        return tc.prepareIndex(index, type, id);
    }

    /**
     * Same as TransportClient.update()
     * 
     * @param request
     * @return
     */
    public ActionFuture<UpdateResponse> update(UpdateRequest request) {
        return tc.update(request);
    }
}
