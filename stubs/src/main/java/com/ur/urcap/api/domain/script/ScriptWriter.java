// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain.script;

import com.ur.urcap.api.domain.tcp.TCP;

/**
 * Each call adds one line of robot script.
 */
public interface ScriptWriter {
	void appendLine(String line);

	void sleep(double seconds);

	void set_tcp(TCP tcp);

	void set_payload(double mass, double cx, double cy, double cz);

	void sync();
}
