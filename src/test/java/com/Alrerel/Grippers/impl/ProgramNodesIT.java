/*
 * Exercises the grip and release program nodes in the host: their screens, the kits and work items
 * they offer, their test buttons and the script they generate. Each test deletes the saved file
 * first and sets up kits on the installation screen before inserting nodes, reusing
 * InstallationIT's KIT-UR-J commands where it needs them. Generated script is read through
 * PolyScope.script, and payload lines are parsed into a mass in kilograms and a centre of gravity
 * in metres, so grams and millimetres are divided by 1e3 and 1e6.
 */
package com.Alrerel.Grippers.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ProgramNodesIT {
	/**
	 * An active Internal KIT-UR-G kit in slot 1, named Inner, with 30 g fingers.
	 */
	static final String[] INTERNAL_KIT_1 = { "installation", "select selectGripperModel KIT-UR-G", "type fingerMass 30",
			"check gripperActiveCheckBox", "type nameForGripper Inner" };

	@Before
	public void removeTheSavedFile() {
		PolyScope.SAVED_FILE.delete();
	}

	@Test
	public void gripNodeShowsTheErrorPanelWithoutAnActiveKit() throws Exception {
		// With no active kit the grip node shows only its error panel, stays undefined, and the
		// script command reports node 1 as not defined once.
		String output = PolyScope.run("installation", "insert grip", "show", "script");

		assertEquals("div", PolyScope.element(output, "errorDiv"));
		assertEquals("div (hidden)", PolyScope.element(output, "normalDiv"));
		assertEquals("false", PolyScope.element(output, "defined"));
		assertEquals(1, PolyScope.lines(output, "Node 1 (Alrerel Grip) is not defined").size());
	}

	@Test
	public void gripNodeListsActiveKitsAndWorkItemsAndIsDefinedOnceAKitIsChosen() throws Exception {
		// Slot 2 is named Idle but never checked active, so the grip node must list only Jaws.
		String output = PolyScope.run(PolyScope.with(InstallationIT.KIT_1_AND_WORK_ITEM_6, "press buttonGrippers",
				"select selectTheNumberOfGripperInstallation KIT_2", "type nameForGripper Idle", "insert grip", "show",
				"select selectTheUr Jaws", "node 1", "show"));
		String[] shows = output.split("> show\n");

		assertEquals(Collections.emptyList(), PolyScope.exceptions(output));
		// Before a choice the list holds a Select a kit placeholder, which is gone once Jaws is
		// chosen; the work items offer none and the active Box.
		assertEquals("select Jaws [Select a kit]", PolyScope.element(shows[1], "selectTheUr"));
		assertEquals("select [none] Box", PolyScope.element(shows[1], "selectTheWorkItem"));
		assertEquals("false", PolyScope.element(shows[1], "defined"));
		assertEquals("select [Jaws]", PolyScope.element(shows[2], "selectTheUr"));
		assertEquals("true", PolyScope.element(shows[2], "defined"));
	}

	@Test
	public void gripScriptDrivesTheKitAndSetsTcpAndPayloadOfKitFingersAndWorkItem() throws Exception {
		// The kit and the work item are renamed after the node chose them: the node keeps their slots.
		String output = PolyScope.run(PolyScope.with(InstallationIT.KIT_1_AND_WORK_ITEM_6, "tcp Fingers 0 0 0.15 0 0 0",
				"installation", "select selectTcpInstallation Fingers", "press saveTCP", "insert grip",
				"select selectTheUr Jaws", "select selectTheWorkItem Box", "installation", "type nameForGripper Claws",
				"press buttonWorkItems", "select selectWorkItemInstallation WorkItem_6", "type inputNameForWorkItem Crate",
				"script"));
		// The installation's three-line function comes first, so the node's lines start at index
		// 3: output on, a 0.4 s wait for this kit, then the saved TCP.
		List<String> script = PolyScope.script(output);

		assertEquals(Arrays.asList("set_tool_digital_out(0, True)", "sleep(0.4)", "set_tcp(p[0.0, 0.0, 0.15, 0.0, 0.0, 0.0])"),
				script.subList(3, 6));
		// (200 + 2*50 + 700) g; centre of gravity of the kit's body with one finger, the work item and the
		// other finger, weighted by their masses
		assertArrayEquals(new double[] { 1.0, (10 * 200) / 1e6, (5 * 750 + 20 * 200) / 1e6, (45 * 750 + 30 * 200) / 1e6 },
				PolyScope.payload(script.get(6)), 1e-9);
		// Eight lines in all: three for the function, four for the node, then sync.
		assertEquals("sync()", script.get(7));
		assertEquals(8, script.size());
	}

	@Test
	public void testButtonsOfBothNodesDriveTheKitChosenInTheGripNode() throws Exception {
		// Both nodes' test buttons use Inner, chosen in the grip node, which is Internal, so grip
		// writes False and release True on either node.
		String output = PolyScope.run(PolyScope.with(INTERNAL_KIT_1, "insert grip", "select selectTheUr Inner",
				"press grip-on-grip", "press release-on-grip", "insert release", "press grip-on-release",
				"press release-on-release"));

		assertEquals(Arrays.asList("tool_out[0] = False", "tool_out[0] = True", "tool_out[0] = False", "tool_out[0] = True"),
				PolyScope.lines(output, "tool_out"));
	}

	@Test
	public void releaseScriptOpensTheKitAndSetsThePayloadWithoutTheWorkItem() throws Exception {
		String output = PolyScope.run(PolyScope.with(InstallationIT.KIT_1_AND_WORK_ITEM_6, "insert grip",
				"select selectTheUr Jaws", "select selectTheWorkItem Box", "insert release", "show", "script"));
		List<String> script = PolyScope.script(output);

		// The release node shows its normal panel rather than errorDiv1 once a kit is chosen.
		assertEquals("div", PolyScope.element(output, "normalDiv1"));
		// Indexes 3 to 7 belong to the grip node, so the release node's lines start at 8.
		assertEquals(Arrays.asList("set_tool_digital_out(0, False)", "sleep(0.4)"), script.subList(8, 10));
		// Without the work item the payload is 800 g, 700 g body plus two 50 g fingers; y and z
		// weight 5 mm and 45 mm by 750 g, the body with one finger, over 800 g, in metres.
		assertArrayEquals(new double[] { 0.8, 0, 5 * 750 / 800e3, 45 * 750 / 800e3 }, PolyScope.payload(script.get(10)), 1e-9);
		assertEquals("sync()", script.get(11));
	}

	@Test
	public void reopenedGripNodeShowsTheWorkItemChosen() throws Exception {
		String output = PolyScope.run(PolyScope.with(INTERNAL_KIT_1, "press buttonWorkItems",
				"select selectWorkItemInstallation WorkItem_2", "check workItemCheckBoxInstallation",
				"select selectWorkItemInstallation WorkItem_3", "check workItemCheckBoxInstallation", "insert grip",
				"select selectTheUr Inner", "select selectTheWorkItem WorkItem_2", "insert release", "node 1", "show"));

		// The reopened grip node must show WorkItem_2, the chosen one, among none and the two
		// active work items, named by slot since they were never renamed.
		assertEquals("select none [WorkItem_2] WorkItem_3", PolyScope.element(output, "selectTheWorkItem"));
	}

	@Test
	public void gripNodeShowsTheKitImageAfterTheInstallationWasReopened() throws Exception {
		PolyScope.run(INTERNAL_KIT_1);
		// The kit Inner comes only from the save of the first run; the node must show its image
		// without the host printing an exception line.
		String output = PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_2", "insert grip",
				"select selectTheUr Inner");

		assertEquals(Collections.emptyList(), PolyScope.lines(output, "Exception from the URCap"));
	}

	@Test
	public void gripScriptFollowsTheKindOfKit() throws Exception {
		// Five active kits, slots 1 to 5: Modular MPPM1606P with Default, Custom Message and
		// Ignore Picco management, Modular MPPM1606, and Custom; one grip node for each, in that
		// order.
		String output = PolyScope.run("installation", "select selectGripperModel Modular", "select selectTheModularType MPPM1606P",
				"select selectTheGripperType External", "check gripperActiveCheckBox", "type nameForGripper Default",
				"select selectTheNumberOfGripperInstallation KIT_2", "select selectGripperModel Modular",
				"select selectTheModularType MPPM1606P", "select selectPiccoManagement Custom Message",
				"type customErrorMesage Say \"lost\"", "check gripperActiveCheckBox", "type nameForGripper Message",
				"select selectTheNumberOfGripperInstallation KIT_3", "select selectGripperModel Modular",
				"select selectTheModularType MPPM1606P", "select selectPiccoManagement Ignore", "type fingerMass 20",
				"check gripperActiveCheckBox", "type nameForGripper Ignore", "select selectTheNumberOfGripperInstallation KIT_4",
				"select selectGripperModel Modular", "select selectTheModularType MPPM1606", "check gripperActiveCheckBox",
				"type nameForGripper Timed", "select selectTheNumberOfGripperInstallation KIT_5",
				"select selectGripperModel Custom", "type customGripperMass 400", "type customClosingTime 300",
				"type customGripperCOGX 1", "type customGripperCOGY 2", "type customGripperCOGZ 50", "type fingerMass 40",
				"check gripperActiveCheckBox", "type nameForGripper Custom", "insert grip", "select selectTheUr Default",
				"insert grip", "select selectTheUr Message", "insert grip", "select selectTheUr Ignore", "insert grip",
				"select selectTheUr Timed", "insert grip", "select selectTheUr Custom", "script");
		String script = String.join("\n", PolyScope.script(output));
		// Cutting after the first end drops the installation's function; splitting on sync() then
		// leaves one piece for each grip node.
		String[] nodes = script.substring(script.indexOf("end\n") + 4).split("sync\\(\\)\n?");

		assertEquals(5, nodes.length);
		// Default and Custom Message Picco management start with a 0.1 s wait and a loop counting
		// j below 10 that can raise a popup.
		assertTrue(nodes[0].startsWith("set_tool_digital_out(0, True)\nsleep(0.1)\nj=0\nwhile j<10:\n"));
		assertTrue(nodes[0].contains("popup(\"Check the connection of the gripper\",\"Peak ERROR \",False,True,True)"));
		// Only slot 1 was set External, so only its grip writes True.
		assertTrue(nodes[1].startsWith("set_tool_digital_out(0, False)\nsleep(0.1)\nj=0\n"));
		// Double quotes in the custom message come out as single quotes inside the popup string.
		assertTrue(nodes[1].contains("popup(\"Say 'lost'\",\"Peak ERROR \",False,True,True)"));
		// The Ignore kit and the two kits without Picco management skip the loop and go straight
		// to set_tcp after their waits; 0.3 s matches the custom closing time 300.
		assertTrue(nodes[2].startsWith("set_tool_digital_out(0, False)\nsleep(0.7)\nset_tcp("));
		assertTrue(nodes[3].startsWith("set_tool_digital_out(0, False)\nsleep(0.25)\nset_tcp("));
		assertTrue(nodes[4].startsWith("set_tool_digital_out(0, False)\nsleep(0.3)\nset_tcp("));
		// each with the 310 g modular interface at (0.22, 0.12, 11.01) mm
		assertArrayEquals(new double[] { 0.64, 0.22 * 310 / 640e3, 0.12 * 310 / 640e3, (28 * 330 + 11.01 * 310) / 640e3 },
				payload(nodes[0]), 1e-9);
		// 330 g body and one 20 g finger at 28 mm, the other finger at 0
		assertArrayEquals(new double[] { 0.68, 0.22 * 310 / 680e3, 0.12 * 310 / 680e3, (28 * 350 + 11.01 * 310) / 680e3 },
				payload(nodes[2]), 1e-9);
		// 620 g in all; the z term weights 25 mm and the interface's 11.01 mm by 310 g each.
		assertArrayEquals(new double[] { 0.62, 0.22 * 310 / 620e3, 0.12 * 310 / 620e3, (25 * 310 + 11.01 * 310) / 620e3 },
				payload(nodes[3]), 1e-9);
		// 400 g body at (1, 2, 50) mm and two 40 g fingers at 0
		assertArrayEquals(new double[] { 0.48, 400 / 480e3, 800 / 480e3, 50 * 400 / 480e3 }, payload(nodes[4]), 1e-9);
	}

	/**
	 * PolyScope.payload takes the first four numbers it finds, so the text is cut at set_payload(
	 * to skip the numbers of the sleep and set_tcp lines.
	 */
	private static double[] payload(String node) {
		return PolyScope.payload(node.substring(node.indexOf("set_payload(")));
	}
}
