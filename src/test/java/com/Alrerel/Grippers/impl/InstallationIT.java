/*
 * Drives the installation screen through the host with scripted commands and checks what each show
 * prints and what lands in the saved JSON file. Each test starts with the saved file deleted, so a
 * first PolyScope.run starts from defaults and any later run in the same test reads back what
 * earlier runs wrote, which is how close and reopen are tested. PolyScope.element reads an
 * element's line from the last show in the given text, so tests with several shows split the
 * output on the show echo first. Kits and work items are numbered slots 1 to 8 in the saved file.
 */
package com.Alrerel.Grippers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class InstallationIT {
	/**
	 * Shared with ProgramNodesIT: an active KIT-UR-J External kit in the default slot KIT_1, named
	 * Jaws with 50 g fingers, then work item slot 6 named Box with 200 g and TCP offsets 10, 20,
	 * 30.
	 */
	static final String[] KIT_1_AND_WORK_ITEM_6 = { "installation", "select selectGripperModel KIT-UR-J",
			"select selectTheGripperType External", "type fingerMass 50", "check gripperActiveCheckBox",
			"type nameForGripper Jaws", "press buttonWorkItems", "select selectWorkItemInstallation WorkItem_6",
			"type inputMassForWorkItem 200", "type workItemTCPX 10", "type workItemTCPY 20", "type workItemTCPZ 30",
			"check workItemCheckBoxInstallation", "type inputNameForWorkItem Box" };

	@Before
	public void removeTheSavedFile() {
		// Without this a saved file left by an earlier test would carry its kits into this one.
		PolyScope.SAVED_FILE.delete();
	}

	@Test
	public void kitAndWorkItemSurviveCloseAndReopen() throws Exception {
		// This run only writes the save; its output is not checked.
		PolyScope.run(KIT_1_AND_WORK_ITEM_6);
		// A fresh host process starts here, so every value shown below must come back from the
		// saved file.
		String output = PolyScope.run("installation", "press buttonWorkItems", "select selectWorkItemInstallation WorkItem_6",
				"show");

		// The gripper fields are hidden while the work-items panel is open but still hold the
		// restored values.
		assertEquals("text \"Jaws\" (hidden)", PolyScope.element(output, "nameForGripper"));
		assertEquals("checkbox checked (hidden)", PolyScope.element(output, "gripperActiveCheckBox"));
		assertEquals("select KIT-UR-G [KIT-UR-J] KIT-UR-V Modular Custom (hidden)", PolyScope.element(output, "selectGripperModel"));
		assertEquals("select Internal [External] (hidden)", PolyScope.element(output, "selectTheGripperType"));
		assertEquals("text \"50\" (hidden)", PolyScope.element(output, "fingerMass"));
		assertEquals("text \"Box\"", PolyScope.element(output, "inputNameForWorkItem"));
		assertEquals("checkbox checked", PolyScope.element(output, "workItemCheckBoxInstallation"));
		// Work-item numbers come back formatted as doubles, "200.0", while the kit's finger mass
		// stays the typed text "50".
		assertEquals("text \"200.0\"", PolyScope.element(output, "inputMassForWorkItem"));
		assertEquals("text \"10.0\"", PolyScope.element(output, "workItemTCPX"));
		assertEquals("text \"20.0\"", PolyScope.element(output, "workItemTCPY"));
		assertEquals("text \"30.0\"", PolyScope.element(output, "workItemTCPZ"));
		// Slot 1 holds the kit; mass and time were never typed, so they come from the KIT-UR-J
		// choice, and 400 matches the sleep(0.4) the grip script writes for this kit.
		JSONObject kit = PolyScope.saved("grippers", 1);
		assertEquals("50", kit.get("fingerMass"));
		assertEquals("700", kit.get("mass"));
		assertEquals("400", kit.get("time"));
		// The centre of gravity is a nested object holding doubles, unlike the kit's string mass
		// fields.
		assertEquals(45.0, ((JSONObject) kit.get("centerOfGravity")).get("cz"));
		assertEquals(200.0, PolyScope.saved("workItems", 6).get("mass"));
	}

	@Test
	public void restoreBringsBackWhatSaveWrote() throws Exception {
		// Save and restore happen in one run: the values typed after the save are replaced by the
		// saved ones.
		String output = PolyScope.run("installation", "type nameForGripper Jaws", "type fingerMass 50", "press buttonSave",
				"type nameForGripper Other", "type fingerMass 70", "press buttonRestore", "show");

		assertEquals("text \"Jaws\"", PolyScope.element(output, "nameForGripper"));
		assertEquals("text \"50\"", PolyScope.element(output, "fingerMass"));
	}

	@Test
	public void resetClearsAllSlots() throws Exception {
		// Fills kit slots 1 and 5 and work-item slots 2 and 6 before pressing reset, so the loop
		// below proves that reset reaches slots other than the one on screen.
		String output = PolyScope.run(PolyScope.with(KIT_1_AND_WORK_ITEM_6, "select selectWorkItemInstallation WorkItem_2",
				"check workItemCheckBoxInstallation", "press buttonGrippers", "select selectTheNumberOfGripperInstallation KIT_5",
				"check gripperActiveCheckBox", "press buttonReset", "show"));

		// After reset the form shows defaults: unchecked and a finger mass of 0.0.
		assertEquals("checkbox unchecked", PolyScope.element(output, "gripperActiveCheckBox"));
		assertEquals("text \"0.0\"", PolyScope.element(output, "fingerMass"));
		// n runs 1 to 8, one pass per slot; each kit gets back the name UrKit_n, and statuses read
		// as Long and masses as Double, the types the JSON parser returns for integers and
		// decimals.
		for (int n = 1; n < 9; n++) {
			assertEquals(0L, PolyScope.saved("grippers", n).get("status"));
			assertEquals("UrKit_" + n, PolyScope.saved("grippers", n).get("name"));
			assertEquals(0L, PolyScope.saved("workItems", n).get("status"));
			assertEquals(0.0, PolyScope.saved("workItems", n).get("mass"));
		}
	}

	@Test
	public void piccoManagementSurvivesCloseAndReopenAndTheKitStaysModular() throws Exception {
		// Slot 3 becomes a Modular MPPM1606P kit with Picco management Ignore and a message, then
		// slot 4 is made Modular too, to show the message stays with slot 3.
		PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_3", "select selectGripperModel Modular",
				"select selectTheModularType MPPM1606P", "select selectPiccoManagement Ignore", "check gripperActiveCheckBox",
				"type customErrorMesage Lost", "select selectTheNumberOfGripperInstallation KIT_4", "select selectGripperModel Modular");
		// KIT_4's modular type has no Picco management and takes no message from KIT_3.
		assertEquals("", PolyScope.saved("grippers", 4).get("customErrorMesage"));
		// The show comes before the new selection, so the shown select reflects what the save
		// restored, while the flags saved below follow the selections made after it.
		String output = PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_3", "show",
				"select selectPiccoManagement Custom Message",
				"type customErrorMesage Gripper lost");

		assertEquals("select Default [Ignore] Custom Message", PolyScope.element(output, "selectPiccoManagement"));
		// The saved flags follow the last selection: ignore off and custom message on.
		assertEquals(true, PolyScope.saved("grippers", 3).get("modular"));
		assertEquals(false, PolyScope.saved("grippers", 3).get("ignore"));
		assertEquals(true, PolyScope.saved("grippers", 3).get("customMessage"));
		// A third run checks that Custom Message and its text were written and come back.
		output = PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_3", "show");

		assertEquals("select KIT-UR-G KIT-UR-J KIT-UR-V [Modular] Custom", PolyScope.element(output, "selectGripperModel"));
		assertEquals("select MPPM1606 [MPPM1606P]", PolyScope.element(output, "selectTheModularType"));
		assertEquals("select Default Ignore [Custom Message]", PolyScope.element(output, "selectPiccoManagement"));
		assertEquals("text \"Gripper lost\"", PolyScope.element(output, "customErrorMesage"));
		// The custom flag marks the Custom model, not the custom message, so it stays false for
		// this modular kit.
		assertEquals(false, PolyScope.saved("grippers", 3).get("custom"));
	}

	@Test
	public void gripAndReleaseTestsDriveToolOutput0AsTheOrientationSays() throws Exception {
		String output = PolyScope.run("installation", "select selectTheGripperType External", "press gripInstallationButton",
				"press releaseInstallationButton", "select selectTheGripperType Internal", "press gripInstallationButton",
				"press releaseInstallationButton", "press buttonWorkItems", "press workGripInstallationButton");

		// External grip writes True and release False; Internal inverts both; the work-items grip
		// test follows the Internal type still selected, so it writes False.
		assertEquals(Arrays.asList("tool_out[0] = True", "tool_out[0] = False", "tool_out[0] = False", "tool_out[0] = True",
				"tool_out[0] = False"), PolyScope.lines(output, "tool_out"));
	}

	@Test
	public void installationScriptDefinesTheGripperPositionFunction() throws Exception {
		String output = PolyScope.run("installation", "script");

		// PolyScope.script cuts out the lines between the markers of the last script printed.
		assertEquals(Arrays.asList("def AlrerelGripperPosition(sensorId):", "  return get_tool_digital_in(sensorId)", "end"),
				PolyScope.script(output));
	}

	@Test
	public void imperialInputIsStoredInGramsAndMillimetres() throws Exception {
		// IMPERIAL makes the typed values ounces and inches; the saved file must hold grams and
		// millimetres, and the screen must show the typed values again.
		String output = PolyScope.run("units IMPERIAL", "installation", "select selectGripperModel Custom",
				"type customGripperMass 10", "type customGripperCOGZ 1", "type fingerMass 2", "press buttonWorkItems",
				"type inputMassForWorkItem 10", "type workItemTCPX 1", "installation", "show");

		// 2 oz of finger mass is saved as 56.7 g, 28.35 g an ounce; the 10 oz kit mass gives 283.5
		// g.
		assertEquals(56.7, Double.parseDouble((String) PolyScope.saved("grippers", 1).get("fingerMass")), 1e-9);
		assertEquals(283.5, Double.parseDouble((String) PolyScope.saved("grippers", 1).get("mass")), 1e-9);
		// The 1 in centre of gravity is saved as about 25.38 mm, checked within 0.01.
		assertEquals(25.38, (Double) ((JSONObject) PolyScope.saved("grippers", 1).get("centerOfGravity")).get("cz"), 0.01);
		// startsWith allows trailing digits left by converting to grams and back.
		assertTrue(PolyScope.element(output, "customGripperMass").startsWith("text \"10.0"));
		assertEquals(283.5, (Double) PolyScope.saved("workItems", 1).get("mass"), 1e-9);
		assertEquals(25.38, (Double) ((JSONObject) PolyScope.saved("workItems", 1).get("centerOfGravity")).get("cx"), 0.01);
		// The imperial unit panel shows and the metric one hides.
		assertEquals("div", PolyScope.element(output, "gripperImperial"));
		assertEquals("div (hidden)", PolyScope.element(output, "gripperMetric"));
		assertTrue(PolyScope.element(output, "fingerMass").startsWith("text \"2.0"));
	}

	@Test
	public void kitModelChoiceShowsItsPanelAndTakesItsData() throws Exception {
		String output = PolyScope.run("installation", "select selectGripperModel KIT-UR-V", "show",
				"select selectGripperModel Custom", "type customGripperMass 400", "type customClosingTime 300",
				"type customGripperCOGZ 50", "show", "select selectTheNumberOfGripperInstallation KIT_2",
				"select selectGripperModel Modular", "show", "select selectTheModularType MPPM1606", "show",
				"select selectTheModularType MPPM1606P", "show");
		// Splitting on the show echo puts each show's printout at shows[1] onward; shows[0] is
		// everything before the first show.
		String[] shows = output.split("> show\n");

		// KIT-UR-V disables the finger-mass field at 0.0.
		assertEquals("text \"0.0\" (disabled)", PolyScope.element(shows[1], "fingerMass"));
		// Custom shows the COG inputs and hides the modular panel; Modular swaps them and also
		// disables the hidden COG panel.
		assertEquals("div", PolyScope.element(shows[2], "customGripperCOG"));
		assertEquals("div (hidden)", PolyScope.element(shows[2], "modularDiv"));
		assertEquals("div", PolyScope.element(shows[3], "modularDiv"));
		assertEquals("div (hidden) (disabled)", PolyScope.element(shows[3], "customGripperCOG"));
		// The Picco control is hidden and disabled for MPPM1606 and shown for MPPM1606P.
		assertEquals("div (hidden) (disabled)", PolyScope.element(shows[4], "piccoControl"));
		assertEquals("div", PolyScope.element(shows[5], "piccoControl"));
		JSONObject custom = PolyScope.saved("grippers", 1);
		// Slot 1 keeps the typed Custom values as strings; slot 2 takes its mass and time from the
		// MPPM1606P choice with the default action on.
		assertEquals(Arrays.asList(true, false, "Custom", "400", "300"),
				Arrays.asList(custom.get("custom"), custom.get("modular"), custom.get("type"), custom.get("mass"), custom.get("time")));
		JSONObject modular = PolyScope.saved("grippers", 2);
		assertEquals(Arrays.asList(false, true, "MPPM1606P", "330", "250", true),
				Arrays.asList(modular.get("custom"), modular.get("modular"), modular.get("type"), modular.get("mass"),
						modular.get("time"), modular.get("defaultAction")));
	}

	@Test
	public void eachSlotShowsAndKeepsItsOwnKit() throws Exception {
		// Gives slots 2 to 5 different models and returns to slots 2 and 5, so each show must
		// reflect that slot's own kit, not the one edited last.
		String output = PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_2",
				"select selectGripperModel Custom", "type customClosingTime 120", "type customGripperCOGX 5", "type fingerMass 15",
				"select selectTheNumberOfGripperInstallation KIT_3", "select selectGripperModel Modular",
				"select selectTheNumberOfGripperInstallation KIT_4", "select selectGripperModel Custom", "type customClosingTime 300",
				"select selectTheNumberOfGripperInstallation KIT_5", "select selectGripperModel KIT-UR-V",
				"select selectTheNumberOfGripperInstallation KIT_2", "show", "select selectTheNumberOfGripperInstallation KIT_5", "show");
		String[] shows = output.split("> show\n");

		assertEquals("text \"120\"", PolyScope.element(shows[1], "customClosingTime"));
		assertEquals("div", PolyScope.element(shows[1], "customGripperCOG"));
		// Slot 5 is KIT-UR-V, whose finger mass is disabled at 0.0.
		assertEquals("text \"0.0\" (disabled)", PolyScope.element(shows[2], "fingerMass"));
		assertEquals("120", PolyScope.saved("grippers", 2).get("time"));
		// A new run reopens the save: slot 2 keeps its custom values, slot 3 its modular panel,
		// and slot 6, never touched, shows the default KIT-UR-G.
		output = PolyScope.run("installation", "select selectTheNumberOfGripperInstallation KIT_2", "show",
				"select selectTheNumberOfGripperInstallation KIT_3", "show", "select selectTheNumberOfGripperInstallation KIT_6", "show",
				"select selectTheNumberOfGripperInstallation KIT_5", "select selectTheNumberOfGripperInstallation KIT_1", "show");
		shows = output.split("> show\n");

		assertEquals("text \"120\"", PolyScope.element(shows[1], "customClosingTime"));
		assertEquals("text \"5.0\"", PolyScope.element(shows[1], "customGripperCOGX"));
		assertEquals("text \"15\"", PolyScope.element(shows[1], "fingerMass"));
		assertEquals("div", PolyScope.element(shows[2], "modularDiv"));
		assertEquals("select [KIT-UR-G] KIT-UR-J KIT-UR-V Modular Custom", PolyScope.element(shows[3], "selectGripperModel"));
		assertEquals("div (hidden)", PolyScope.element(shows[3], "modularDiv"));
		// Slot 1, shown right after passing through slot 5, has an enabled 0.0 finger mass, so it
		// does not take on slot 5's disabled field.
		assertEquals("text \"0.0\"", PolyScope.element(shows[4], "fingerMass"));
		assertEquals("120", PolyScope.saved("grippers", 2).get("time"));
		// The typed 5 is saved as the double 5.0.
		assertEquals(5.0, ((JSONObject) PolyScope.saved("grippers", 2).get("centerOfGravity")).get("cx"));
		assertEquals("KIT-UR-G", PolyScope.saved("grippers", 6).get("type"));
	}
}
