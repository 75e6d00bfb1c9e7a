/*
 * Stand-in for the old Lobo browser shell (org.lobobrowser.main), which no package registry
 * serves. Only what ZipImageViewer's EmbeddedBrowser uses is here; the pages are fetched, parsed
 * and shown by Cobra (org.lobobrowser.html, Debian's libcobra-java), which needs no start-up.
 */
package org.lobobrowser.main;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Start-up of the browser platform.
 */
public class PlatformInit {

	private static final PlatformInit instance = new PlatformInit();

	/** Cobra logs through java.util.logging under this name; kept here so its level holds. */
	private final Logger logger = Logger.getLogger("org.lobobrowser");

	private PlatformInit() {
	}

	public static PlatformInit getInstance() {
		return instance;
	}

	/**
	 * With debug off, the renderer logs only warnings and errors.
	 */
	public void initLogging(boolean debug) {
		logger.setLevel(debug ? Level.ALL : Level.WARNING);
	}

	/**
	 * The old platform started its own windows and services here; this stand-in has none, so both
	 * switches (EmbeddedBrowser passes false for each) have nothing to choose.
	 */
	public void init(boolean first, boolean second) {
	}
}
