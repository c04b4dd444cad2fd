/*
 * Starts a one-node Elasticsearch cluster inside the test JVM and fills the master_titles index
 * with six fixed titles. startWithTitles builds the settings, starts the node, creates the index
 * with its provider-id mapping, indexes each document through title, then refreshes. The caller
 * owns the returned node and must close it. The titles differ in provider, licensing window, asset
 * and missingContent, which lets the data-source tests check date bounds, provider filtering and
 * the dropping of titles with nothing missing.
 */
package com.ericsson.jreport;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.client.Client;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * An in-process Elasticsearch node where 006_es looks for one when ElasticSearch.properties is
 * absent (cluster "cms", transport port 9300 on es-nodes.service), holding a few titles in
 * master_titles.
 */
public class EsTestNode extends Node {

	/**
	 * One key, shared by the keyword mapping and by every document, so the two always name the
	 * same field.
	 */
	private static final String PROVIDER_ID = "/PACKAGE/Fields/ProviderInfo/Identifier/Id";

	private EsTestNode(Settings settings) {
		// Registers the Netty4 transport plugin so the transport.type setting can name it; the
		// environment is built from the given settings.
		super(InternalSettingsPreparer.prepareEnvironment(settings, null), Collections.singletonList(Netty4Plugin.class), true);
	}

	/**
	 * Does nothing, so the node name is not handed to the logging setup.
	 */
	@Override
	protected void registerDerivedNodeNameWithLogger(String nodeName) {
	}

	/** Starts the node and indexes the titles. */
	public static Node startWithTitles() throws Exception {
		// Each call gets a fresh temporary home, so repeated starts in one JVM share no data; with
		// HTTP off and single-node discovery the node forms its cluster without looking for peers.
		Node node = new EsTestNode(Settings.builder()
				.put("path.home", Files.createTempDirectory("es-home").toString())
				.put("cluster.name", "cms")
				.put("node.name", "test")
				.put("network.host", "127.0.0.1")
				.put("transport.type", "netty4")
				.put("transport.tcp.port", 9300)
				.put("http.enabled", false)
				.put("discovery.type", "single-node")
				.build());
		node.start();
		Client client = node.client();
		// provider ids are kept as they are (keyword), as a term query on them expects
		client.admin().indices().prepareCreate("master_titles")
				.addMapping("_doc", PROVIDER_ID, "type=keyword").get();
		title(client, "T1", "ProvA", "Provider A", "2024-01-10T08:00:00.000", "2024-06-30T00:00:00.000", "Asset One", true);
		title(client, "T2", "ProvA", "Provider A", "2024-02-15T18:30:00.000", null, null, true);
		title(client, "T3", "PROV-B", "Provider B", "2024-01-20T00:00:00.000", "2024-12-31T00:00:00.000", "Asset Three", true);
		title(client, "T4", "PROV-B", "Provider B", "2024-01-25T00:00:00.000", "2024-12-31T00:00:00.000", "Asset Four", false);
		title(client, "T5", "ProvA", "Provider A", "2023-12-31T23:00:00.000", "2024-12-31T00:00:00.000", "Asset Five", true);
		title(client, "T6", "PROV-B", "Provider B", "2024-03-01T00:00:00.000", "2024-12-31T00:00:00.000", "Asset Six", true);
		// Without this refresh, a search made right after startup could miss the documents just
		// indexed.
		client.admin().indices().prepareRefresh("master_titles").get();
		return node;
	}

	/** A title; null values are left out of the document, as missingContent is when nothing is missing. */
	private static void title(Client client, String id, String providerId, String providerName, String start, String end,
			String assetName, boolean missingContent) {
		Map<String, Object> doc = new HashMap<>();
		doc.put("/PACKAGE/Fields/AssetName", assetName);
		doc.put("/PACKAGE/Fields/Identifier/Id", assetName == null ? null : "asset-" + id);
		doc.put("/PACKAGE/TITLE/Fields/Rights/LicensingWindowStart", start);
		doc.put("/PACKAGE/TITLE/Fields/Rights/LicensingWindowEnd", end);
		doc.put("/PACKAGE/TITLE/Fields/Title/DisplayTitle/Value", "Title " + id);
		doc.put(PROVIDER_ID, providerId);
		doc.put("/PACKAGE/Fields/ProviderInfo/Name", providerName);
		doc.put("missingContent", missingContent ? Arrays.asList("Poster") : null);
		doc.values().removeIf(v -> v == null);
		client.prepareIndex("master_titles", "_doc", id).setSource(doc).get();
	}
}
