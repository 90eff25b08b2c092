// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain.function;

public interface FunctionModel {
	/**
	 * Null until a function of that name is added.
	 */
	Object getFunction(String name);

	void addFunction(String name, String... argumentNames) throws FunctionException;
}
