/*
 * Holds the Elasticsearch connection settings, which are the cluster name, the transport and HTTP
 * ports, and the read and write timeouts in seconds, each starting from a built-in default. The
 * constructor that takes a file name replaces them with values from a properties file. A null name
 * or a missing file keeps every default, and a read failure is raised as ConfigurationException.
 * The millisecond getters are derived from the values in seconds.
 */
package com.ericsson.neptune.es;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

/**
 * ElasticSearch settings, with defaults.
 */
public class ESSettings {

    // defaults
    private static final String DEFAULT_CLUSTER_NAME = "cms";
    private static final int DEFAULT_TRANSPORT_PORT = 9300;
    private static final int DEFAULT_HTTP_PORT = 9200;
    private static final int DEFAULT_READ_TIMEOUT = 15;
    private static final int DEFAULT_WRITE_TIMEOUT = 15;

    // actuals
    private String clusterName = DEFAULT_CLUSTER_NAME;
    private int transportPort = DEFAULT_TRANSPORT_PORT;
    private int httpPort = DEFAULT_HTTP_PORT;
    private int readTimeoutSec = DEFAULT_READ_TIMEOUT;
    private int writeTimeoutSec = DEFAULT_WRITE_TIMEOUT;

    public ESSettings() {
    }

    /**
     * Loads properties from file, with defaults.
     * 
     * @param propFileName Properties file name
     */
    public ESSettings(String propFileName) {

        // A null name is not an error; the object simply keeps its defaults.
        if (propFileName == null) {
            return;
        }

        File file = new File(propFileName);
        if (!file.exists()) {
            return;
        }

        FileReader rd = null;
        try {
            rd = new FileReader(file);

            Properties props = new Properties();
            props.load(rd);

            clusterName = PropsUtil.readString(props, "cluster.name", DEFAULT_CLUSTER_NAME);
            // readPositiveInt falls back to the default for a blank, non-numeric or negative
            // value, but accepts zero.
            transportPort = PropsUtil.readPositiveInt(props, "port.transport", DEFAULT_TRANSPORT_PORT);
            httpPort = PropsUtil.readPositiveInt(props, "port.http", DEFAULT_HTTP_PORT);
            readTimeoutSec = PropsUtil.readPositiveInt(props, "timeout.read", DEFAULT_READ_TIMEOUT);
            writeTimeoutSec = PropsUtil.readPositiveInt(props, "timeout.write", DEFAULT_WRITE_TIMEOUT);

        } catch (Exception ex) {

            // Any failure, including one inside props.load, is wrapped here, and the finally block
            // still closes the reader.
            throw new ConfigurationException("Could not read ElasticSearch settings from " + propFileName, ex);

        } finally {

            close(rd);
        }
    }

    public String getClusterName() {
        return clusterName;
    }

    public int getTransportPort() {
        return transportPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getReadTimeoutSec() {
        return readTimeoutSec;
    }

    public int getWriteTimeoutSec() {
        return writeTimeoutSec;
    }

    /**
     * For example, the default of 15 seconds gives 15000 ms.
     */
    public long getReadTimeoutMs() {
        return readTimeoutSec * 1000;
    }

    public long getWriteTimeoutMs() {
        return writeTimeoutSec * 1000;
    }

    /**
     * Errors from closing are swallowed, so a close failure never propagates out of the
     * constructor.
     */
    private void close(FileReader rd) {
        if (rd == null) {
            return;
        }
        try {
            rd.close();
        } catch (Exception ex) {
        }
    }

}
