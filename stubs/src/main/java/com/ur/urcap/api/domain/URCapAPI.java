// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.IOModel;

public interface URCapAPI {
	<T> T getInstallationNode(Class<T> contributionClass);

	IOModel getIOs();

	SystemSettings getSystemSettings();

	FunctionModel getFunctionModel();

	InstallationAPIProvider getInstallationAPIProvider();
}
