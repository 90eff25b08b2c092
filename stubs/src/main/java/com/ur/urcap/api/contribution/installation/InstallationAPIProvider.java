// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.contribution.installation;

import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.SystemAPI;

public interface InstallationAPIProvider {
	SystemAPI getSystemAPI();

	InstallationAPI getInstallationAPI();
}
