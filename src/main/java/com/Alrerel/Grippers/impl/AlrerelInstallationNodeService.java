/*
 * Supplies the installation screen and creates its contribution from the given API and data model.
 * getHTML chooses between two page resources by the system's major version. If the lookup fails,
 * it falls back to the older page.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class AlrerelInstallationNodeService implements InstallationNodeService {

	/**
	 * Static, so every instance shares it; getHtml and setHtml read and replace it, but getHTML
	 * builds its own paths and does not use it.
	 */
	static  String html="/com/alrerel/urcap/AlrerelUrCap/impl/installation.html";

	@Override
	public String getTitle() {

		return "Alrerel Kit-Ur";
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
		
		// Version 5 or later gets the _5_3 page; 0 from a failed lookup takes the else branch.
		if(majorVersion >= 5 ) {
			is=this.getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/installation_5_3.html");

		}else {
			is=this.getClass().getResourceAsStream("/com/alrerel/urcap/AlrerelUrCap/impl/installation.html");
		}
		
		return is;
	}

	@Override
	public InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel model) {

		
		return new AlrerelInstallationNodeContribution(api, model);
	}

	public void set() {
		System.out.println(this.getHTML());
		this.getHTML();
		
	}
	
	public static String getHtml() {
		return html; 
	}
	
	public static void setHtml(String s) {
		html =s;
	}
	
	

}
