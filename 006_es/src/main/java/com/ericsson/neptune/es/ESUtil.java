/*
 * Resolves a fixed DNS name to IP addresses and makes a TransportClient's address list match them.
 * updateTransportAddresses keeps the addresses whose host and port already match, removes the
 * others, and then adds each remaining discovered IP on the given port.
 */
package com.ericsson.neptune.es;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.transport.TransportAddress;

/**
 * ElasticSearch utility functions.
 */
public class ESUtil {

    private static Logger LOGGER = Logger.getLogger(ESUtil.class);

    // DNS name resolving to the ES nodes
    private static final String ES_NODES_DNS = "es-nodes.service";

    private ESUtil() {
    }

    /**
     * IP addresses resolved from the ES nodes DNS name.
     * 
     * @return
     * @throws UnknownHostException
     */
    public static Set<String> discoverNodes() throws UnknownHostException {

        Set<String> set = new HashSet<>();

        // Throws UnknownHostException when the name cannot be resolved, which the caller catches.
        InetAddress[] array = InetAddress.getAllByName(ES_NODES_DNS);
        if (array != null) {
            for (InetAddress addr : array) {
                set.add(addr.getHostAddress());
            }
        }

        return set;
    }

    /**
     * Updates transport addresses of the transport client to the currently discovered nodes.
     * 
     * @param client TransportClient
     * @param port Transport port
     * @return
     */
    public static boolean updateTransportAddresses(TransportClient client, int port) {

        Set<String> newNodes;
        try {
            newNodes = discoverNodes();
        } catch (Exception ex) {
            LOGGER.warn("Could not discover ES nodes.", ex);
            // If discovery fails, the client's addresses are left unchanged and false is returned.
            return false;
        }

        for (TransportAddress addr : client.transportAddresses()) {

            String host = getHost(addr);
            if (newNodes.contains(host) && addr.getPort() == port) {

                newNodes.remove(host);
                continue;
            }

            // A matching host on a different port is removed here and re-added with the new port,
            // because its IP stays in newNodes.
            client.removeTransportAddress(addr);
            LOGGER.info("Removed address " + host + ":" + addr.getPort());
        }

        for (String ip : newNodes) {

            TransportAddress addr = new TransportAddress(new InetSocketAddress(ip, port));
            client.addTransportAddress(addr);

            LOGGER.info("Added address " + ip + ":" + port);
        }

        return true;
    }

    private static String getHost(TransportAddress addr) {
        // The host string is compared with the IP strings that discoverNodes produces.
        return addr.address().getHostString();
    }

}
