// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public interface ProgramNodeService {
	String getId();

	boolean isDeprecated();

	boolean isChildrenAllowed();

	String getTitle();

	InputStream getHTML();

	ProgramNodeContribution createNode(URCapAPI api, DataModel model);
}
