// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.script.ScriptWriter;

public interface InstallationNodeContribution {
	void openView();

	void closeView();

	void generateScript(ScriptWriter writer);
}
