// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.ui.component;

import java.awt.image.BufferedImage;

public interface ImgComponent {
	void setImage(BufferedImage image);

	void setVisible(boolean visible);

	void setEnabled(boolean enabled);
}
