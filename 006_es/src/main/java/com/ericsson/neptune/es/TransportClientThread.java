/*
 * Runs a background loop that reloads the client's settings, updates its transport addresses and
 * then waits, until terminated. terminate sets a volatile flag and notifies the lock so that a
 * pending wait ends early.
 */
package com.ericsson.neptune.es;

import org.apache.log4j.Logger;

/**
 * Thread to maintain TransportClient and its settings.
 */
public class TransportClientThread extends Thread {

    private static Logger LOGGER = Logger.getLogger(TransportClientThread.class);

    private volatile boolean terminate = false;
    /**
     * This is five minutes, 300000 ms.
     */
    private long sleepMs = 5 * 60 * 1000;
    private Object sleepLock = new Object();

    private CmsTransportClient client;

    public TransportClientThread(CmsTransportClient client) {
        this.client = client;
    }

    /**
     * Controls the termination of the thread.
     */
    public void terminate() {
        terminate = true;
        synchronized (sleepLock) {
            sleepLock.notify(); // to stop sleep()-ing
        }
    }

    @Override
    public void run() {

        while (!terminate) {

            LOGGER.debug("Updating transport client...");

            // Settings are reloaded first, so the address update uses the current transport port.
            updateSettings();
            updateTransportAddresses();

            sleep();
        }

        // Drops the reference to the client once the loop has ended.
        client = null;
        LOGGER.info("Terminated.");
    }

    private void updateTransportAddresses() {
        try {
            client.updateTransportAddresses();
        } catch (Exception ex) {
            // Failures are only logged, so the loop keeps running.
            LOGGER.debug("Could not update transport addresses.", ex);
        }
    }

    private void updateSettings() {
        try {
            client.updateSettings();
        } catch (Exception ex) {
            LOGGER.debug("Could not update settings.", ex);
        }
    }

    private void sleep() {
        try {
            // This check skips the wait if terminate ran after the loop test, since its notify
            // would have found no waiter.
            if (terminate) {
                return;
            }
            synchronized (sleepLock) {
                sleepLock.wait(sleepMs);
            }
        } catch (Exception ex) {
            LOGGER.debug("Exception in sleep().", ex);
        }
    }

}
