// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.ui.component;

public interface SelectDropDownList {
	void addItem(Object item);

	void removeAllItems();

	void selectItem(Object item);

	void selectItemAtIndex(int index);

	Object getSelectedItem();

	int getSelectedIndex();

	int getItemCount();

	void setEnabled(boolean enabled);
}
