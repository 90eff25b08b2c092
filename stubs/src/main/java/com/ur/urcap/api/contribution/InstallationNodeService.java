// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public interface InstallationNodeService {
	String getTitle();

	InputStream getHTML();

	InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel model);
}
