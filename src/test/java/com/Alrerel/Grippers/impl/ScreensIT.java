/*
 * Opens the installation screen and both program nodes on host major versions 5 and 3 and checks
 * that no exception is printed and that each screen starts in its default state, with the kit,
 * model and TCP lists filled and the nodes undefined.
 */
package com.Alrerel.Grippers.impl;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class ScreensIT {
	@Test
	public void theThreeScreensOpenFromTheirPagesOnVersions5And3() throws Exception {
		for (String version : new String[] { "5", "3" }) {
			// Deleted on each pass, so the version 3 run does not start from what the version 5
			// run saved.
			PolyScope.SAVED_FILE.delete();
			String output = PolyScope.runWith(new String[] { "--version", version }, "installation", "show",
					"insert grip", "show", "insert release", "show", "script");

			assertEquals(Collections.emptyList(), PolyScope.exceptions(output));
			assertEquals("select [KIT_1] KIT_2 KIT_3 KIT_4 KIT_5 KIT_6 KIT_7 KIT_8",
					PolyScope.element(output, "selectTheNumberOfGripperInstallation"));
			assertEquals("select [KIT-UR-G] KIT-UR-J KIT-UR-V Modular Custom", PolyScope.element(output, "selectGripperModel"));
			assertEquals("select [TCP]", PolyScope.element(output, "selectTcpInstallation"));
			assertEquals("image set", PolyScope.element(output, "logoImage"));
			assertEquals("div (hidden)", PolyScope.element(output, "installation-work-items"));
			assertEquals("div", PolyScope.element(output, "errorDiv"));
			assertEquals("select (hidden)", PolyScope.element(output, "selectTheUr"));
			assertEquals("div", PolyScope.element(output, "errorDiv1"));
			assertEquals("button \"Test grip\" (hidden)", PolyScope.element(output, "grip-on-release"));
			// Only the two node shows print a defined line; the installation show does not.
			assertEquals(2, PolyScope.lines(output, "  defined: ").size());
			assertEquals("Node 1 (Alrerel Grip) is not defined: the program cannot run",
					PolyScope.lines(output, "Node 1").get(0));
		}
	}
}
