// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain;

/**
 * Static access to the system API; PolyScope sets it once at start.
 */
public class URCapAPIFacade {
	private static SystemAPI systemAPI;

	public static SystemAPI getSystemAPI() {
		return systemAPI;
	}

	public static void setSystemAPI(SystemAPI api) {
		systemAPI = api;
	}
}
