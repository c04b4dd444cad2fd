/*
 * Drains an input stream on its own thread and logs each line as javac feedback; the flag chooses
 * whether lines are treated as errors or as stdout.
 */
package jet.universe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jet.log.JRLogger;

class StreamGobbler extends Thread {

	InputStream is;
	/**
	 * True sends each line to the error level; false sends it to debug.
	 */
	private boolean isErrorOut = false;
	private static JRLogger logger = JRLogger.getLogger(JetUUniverse.class
			.getName());

	StreamGobbler(InputStream is, boolean isError) {
		this.is = is;
		isErrorOut = isError;
	}

	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// Reads until end of stream; an IOException ends the thread quietly.
			while ((line = br.readLine()) != null) {
                
				if (logger.isDebugEnabled()) {
					logger.info("JAVAC feadback: " + line);
				}

				if (isErrorOut) {

					if (logger.isErrorEnabled()) {
						logger.error("javac error : " + line);
					}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("javac stdout: " + line);
					}
				}

			}
		} catch (IOException ioe) {
			//ignore 
		}
	}
}
