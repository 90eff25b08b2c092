// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain.io;

public interface DigitalIO {
	String getDefaultName();

	void setValue(boolean value);
}
