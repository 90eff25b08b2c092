// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.ui.component;

public interface InputButton {
	void setText(String text);
}
