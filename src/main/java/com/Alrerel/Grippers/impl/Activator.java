package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 
 * This will be the class where I show the Installation Node, Grip Node and Release Node.
 * You can provide as many contributions as you want to the activator.
 * 
 */
public class Activator implements BundleActivator {

	/**
	 * Registers the installation node service and the grip and release program node services with
	 * the OSGi context. Passing null gives the services no properties.
	 */
	public void start(BundleContext context) throws Exception {
		System.out.println("Activator says Hello World!");
		context.registerService(InstallationNodeService.class, new AlrerelInstallationNodeService(), null);
		context.registerService(ProgramNodeService.class, new AlrerelGripNodeService(), null);
		context.registerService(ProgramNodeService.class, new AlrerelReleaseNodeService(), null);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		System.out.println("Activator says Goodbye World!");
	}

}
