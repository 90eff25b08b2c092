/*
 * Registers the grip program node: a leaf node titled Alrerel Grip, with a new contribution built
 * for each node from that node's data model. getHTML serves the newer page when the system reports
 * major version 5 or higher. If the version query throws, majorVersion stays 0 and the older page
 * is served.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class AlrerelGripNodeService implements ProgramNodeService {

	@Override
	public String getId() {
		
		return "Grip Node";
	}

	@Override
	public boolean isDeprecated() {

		return false;
	}

	@Override
	public boolean isChildrenAllowed() {

		return false;
	}

	@Override
	public String getTitle() {

		return "Alrerel Grip";
	}

	@Override
	public InputStream getHTML() {
		
		int majorVersion=0;
		
		try {
			SoftwareVersion version = URCapAPIFacade.getSystemAPI().getSoftwareVersion();
			majorVersion = version.getMajorVersion();
	       	System.out.println(majorVersion);
		} catch (Exception e) {
		}
		
		InputStream is;
		
		if(majorVersion >= 5 ) {
			
			is=this.getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/grip_5_3.html");
			
		}else {
	
			is=this.getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/grip.html");
		
		}
		
		return is;
	}

	/**
	 * Each program node gets a contribution of its own, bound to the model passed in here.
	 */
	@Override
	public ProgramNodeContribution createNode(URCapAPI api, DataModel model) {
		
		return new AlrerelGripNodeContribution(api, model);
	}

}
