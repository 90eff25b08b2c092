/*
 * Checks that starting and stopping the built bundle in the host runs the activator's greeting and
 * farewell and registers exactly one installation node service and two program node services, with
 * the titles listed.
 */
package com.Alrerel.Grippers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BundleIT {
	@Test
	public void activatorRegistersTheInstallationAndTwoProgramNodeServices() throws Exception {
		String output = PolyScope.run();

		assertTrue(output.contains("Activator says Hello World!"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
		// every occurrence, even one at the very end.
		assertEquals(1, output.split("Installation node service: ", -1).length - 1);
		assertTrue(output.contains("Installation node service: Alrerel Kit-Ur\n"));
		assertEquals(2, output.split("Program node service: ", -1).length - 1);
		assertTrue(output.contains("Program node service: Alrerel Grip\n"));
		assertTrue(output.contains("Program node service: Alrerel Release\n"));
		assertTrue(output.contains("Activator says Goodbye World!"));
	}
}
