/*
 * Holds one CmsTransportClient built from a fixed properties file and exposes its transport client
 * and its read and write timeouts; MissingContentRequest uses the read timeout to bound each
 * search call.
 */
package com.ericsson.jreport.util;

import com.ericsson.neptune.es.CmsTransportClient;

import org.apache.log4j.Logger;
import org.elasticsearch.client.transport.TransportClient;

/**
 * Wraps the Elastic Search transport client used by the report requests.
 */
public class ElasticSearchConnection {
	private static final String DEFAULT_CONFIG_FILE = "/opt/examplevendor/cms/conf/contentMgmt/ElasticSearch.properties";

	private static Logger logger = Logger
			.getLogger(ElasticSearchConnection.class);

	private CmsTransportClient client = new CmsTransportClient(
				DEFAULT_CONFIG_FILE, false);

	/**
	 * Constructor, it initializes the Transport Client
	 * @throws Exception 
	 */
	public ElasticSearchConnection() throws Exception {
	}

	/**
	 * Errors are logged rather than thrown, so callers can close from inside their own catch
	 * blocks without masking the original exception.
	 */
	public void close() {
		try {
			client.close();
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	public long getWriteTimeoutMs() {
		return client.getSettings().getWriteTimeoutMs();
	}

	public long getReadTimeoutMs() {
		return client.getSettings().getReadTimeoutMs();
	}

	public TransportClient getTransportClient() {
		return client.getTransportClient();
	}
}
