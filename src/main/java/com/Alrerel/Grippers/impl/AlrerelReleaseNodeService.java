/*
 * Registers the release program node with the URCap framework under a fixed id and title, with no
 * child nodes allowed. Each created node gets a new AlrerelReleaseNodeContribution, and the HTML
 * view is chosen from the running software's major version.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class AlrerelReleaseNodeService implements ProgramNodeService {
	public String getId() {
		return "Release Node";
	}

	public boolean isDeprecated() {
		return false;
	}

	public boolean isChildrenAllowed() {
		return false;
	}

	public String getTitle() {
		return "Alrerel Release";
	}

	public InputStream getHTML() {
		int majorVersion = 0;
		// If the version query throws, majorVersion stays 0 and the older release.html page is
		// served.
		try {
			SoftwareVersion version = URCapAPIFacade.getSystemAPI().getSoftwareVersion();
			majorVersion = version.getMajorVersion();
			System.out.println(majorVersion);
		} catch (Exception e) {
		}

		InputStream is;
		if (majorVersion >= 5) {
			is = getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/release_5_3.html");
		} else {
			is = getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/release.html");
		}

		return is;

	}

	/**
	 * Each program node gets its own contribution bound to that node's data model.
	 */
	public ProgramNodeContribution createNode(URCapAPI api, DataModel model) {
		return new AlrerelReleaseNodeContribution(api, model);
	}
}
