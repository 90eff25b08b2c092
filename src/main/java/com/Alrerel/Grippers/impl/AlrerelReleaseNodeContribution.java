/*
 * Program node that emits the release script from the installation node and then resets the robot
 * payload. The constructor fetches the installation contribution once, and the view and script
 * methods read the gripper settings from that installation's data model, not from this node's own
 * model. openView shows the error panel when the installation lists no grippers. The test buttons
 * drive the kit stored as currentNumber. generateScript resolves the selected gripper name to its
 * slot number, writes the release script and sets the payload from the gripper and finger masses.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.component.DivComponent;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;

import java.io.IOException;

import javax.imageio.ImageIO;

public class AlrerelReleaseNodeContribution implements ProgramNodeContribution {

	DataModel model;
	URCapAPI api;
	AlrerelInstallationNodeContribution installation;
	@Img(id = "logo")
	private ImgComponent logo;
	@Img(id = "kitImmage")
	private ImgComponent imageG;

	public AlrerelReleaseNodeContribution(URCapAPI api, DataModel model) {
		this.api = api;
		this.model = model;
		// Fetched once here; openView, the buttons and generateScript all read gripper names,
		// masses and the current selection through this reference.
		installation = getInstallation();
	}

	private final String BUTTON_GRIP = "grip-on-release";
	private final String BUTTON_RELEASE = "release-on-release";
	@Img(id = "ImmageFooter")
	private ImgComponent imageFooter;

	@Input(id = BUTTON_RELEASE)
	private InputButton releaseButton;

	@Input(id = BUTTON_GRIP)
	private InputButton gripButton;
	@Div(id = "errorDiv1")
	private DivComponent errorDiv;
	@Div(id = "normalDiv1")
	private DivComponent normalDiv;

	@Override
	public void openView() {
		String selectedItem = installation.model.get("selectedItem", "");
		int urNumber = getNuberOfSelectedUrCap(installation.model, selectedItem);
		updateGripperImage(urNumber);
		// An empty Urs array means no gripper is configured, so only the error panel is shown.
		if (installation.Urs.length == 0) {
			normalDiv.setVisible(false);
			errorDiv.setVisible(true);
		} else {
			normalDiv.setVisible(true);
			errorDiv.setVisible(false);
		}
	}

	@Input(id = "grip-on-release")
	public void onButtonGrip(InputEvent event) {
		// Tests the kit chosen in the Grip node, stored as "currentNumber", or gripper 0 when
		// none was chosen.
		int i = installation.model.get("currentNumber", 0);
		Utils.testGrip(i, installation.model, api);
	}

	@Input(id = "release-on-release")
	public void onButtonRelease(InputEvent event) {
		int i = installation.model.get("currentNumber", 0);
		Utils.testRelease(i, installation.model, api);
	}

	public void closeView() {
	}

	@Override
	public String getTitle() {
		return "Alrerel Release";
	}

	@Override
	public boolean isDefined() {
		return true;
	}

	@Override
	public void generateScript(ScriptWriter writer) {
		int urNumber = 0;
		// With no grippers configured, the script contains only a one-second sleep, so the node
		// still emits a command.
		if (installation.Urs.length > 0) {
			System.out.println("nome pinza release " + installation.model.get("selectedItem", ""));
			System.out.println("nome work item release " + installation.model.get("selectedWorkItem", ""));
			String selectedItem = installation.model.get("selectedItem", "");
			String selectedWorkItem = installation.model.get("selectedWorkItem", "");
			int workItemNumber = 0;
			urNumber = getNuberOfSelectedUrCap(installation.model, selectedItem);
			workItemNumber = getNuberOfSelectedWorkItem(installation.model, selectedWorkItem);
			// Row 1 of the returned array is taken as the centre of gravity, and its three entries
			// become the x, y and z passed to set_payload below.
			Double[] COG = Utils.calculateTCPAndCOG(installation.model, urNumber, workItemNumber)[1];
			AlrerelInstallationNodeContribution.generateScriptRelease(writer, installation.model, urNumber);
			// Payload mass counts two fingers plus the gripper body: a finger mass of 100 and a
			// gripper mass of 800 give 1000, which is passed on as 1.0 after divBy1000.
			Double totalWeight = installation.model.get("gripperFingerMass" + urNumber, 0.0) * 2
					+ installation.model.get("gripperMass" + urNumber, 0.0);
			System.out.println("total weight" + totalWeight);
			writer.set_payload(divBy1000(totalWeight), COG[0], COG[1], COG[2]);
			writer.sync();
		} else {
			writer.sleep(1.0);
		}

		getTitle();
	}

	/**
	 * Writes a placeholder work item into slot 0 of this node's own model, with status 1, the name
	 * none, and zero for the number, mass and all centre-of-gravity values.
	 */
	public void setWorkItem0() {
		model.set("workItemStatus0", 1);
		model.set("workItemName0", "none");
		model.set("workItemNumber0", 0.0);
		model.set("workItemCOGX0", 0.0);
		model.set("workItemCOGY0", 0.0);
		model.set("workItemCOGZ0", 0.0);
		model.set("workItemMass0", 0.0);
	}

	private Double divBy1000(Double v) {
		v = v / 1000;
		return v;
	}

	private AlrerelInstallationNodeContribution getInstallation() {
		return api.getInstallationNode(AlrerelInstallationNodeContribution.class);
	}

	/**
	 * Scans gripper slots 1 to 8 for an exact name match, so a name stored under gripperName3
	 * yields 3. A later matching slot overwrites an earlier one, and 0 is returned when nothing
	 * matches.
	 */
	public int getNuberOfSelectedUrCap(DataModel model, String name) {
		int number = 0;
		for (int i = 1; i < 9; i++) {
			System.out.println(name);
			if (installation.model.get("gripperName" + i, "").equals(name)) {
				number = i;
				System.out.println("number: " + number);
			}
		}
		return number;
	}

	// The matching work item is looked up, but the returned number always stays 0.
	public int getNuberOfSelectedWorkItem(DataModel model, String name) {
		int number = 0;
		for (int i = 1; i < 9; i++) {
			System.out.println(name);
			if (installation.model.get("workItemName" + i, "").equals(name)) {
			}
		}
		return number;
	}

	/**
	 * Loads the footer and logo images from the class path; an IOException while reading is only
	 * printed to the console.
	 */
	private void updateGripperImage(int i) {
		try {
			imageFooter.setImage(ImageIO.read(getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/Bandella rossa.png")));
			logo.setImage(ImageIO.read(getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/Alrerel-Logo-230.png")));

		} catch (IOException e) {
			System.out.println("Unable to make image");
		}

	}

}
