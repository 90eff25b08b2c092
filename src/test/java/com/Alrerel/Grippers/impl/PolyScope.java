package com.Alrerel.Grippers.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the PolyScope stand-in (stubs/) on the bundle that the build made, sends it commands one a
 * line and returns everything it printed.
 */
class PolyScope {
	static final File SAVED_FILE = new File("/programs/model.jsonsavedData.json");

	static String run(String... commands) throws Exception {
		return runWith(new String[0], commands);
	}

	static String runWith(String[] options, String... commands) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-jar", "stubs/target/polyscope-standin.jar",
				"target/alrerel-grippers.urcap"));
		command.addAll(Arrays.asList(options));
		Process host = new ProcessBuilder(command).redirectErrorStream(true).start();
		OutputStream in = host.getOutputStream();
		for (String line : commands) {
			in.write((line + "\n").getBytes("UTF-8"));
		}
		in.write("quit\n".getBytes("UTF-8"));
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream printed = host.getInputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = printed.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		host.waitFor(60, TimeUnit.SECONDS);
		return out.toString("UTF-8");
	}

	/**
	 * The lines of the last script that the host printed.
	 */
	static List<String> script(String output) {
		String text = output.substring(output.lastIndexOf("=== script ===\n") + 15, output.lastIndexOf("=== end of script ==="));
		return Arrays.asList(text.split("\n"));
	}

	/**
	 * What the last show printed of the element with this id.
	 */
	static String element(String output, String id) {
		int at = output.lastIndexOf("\n  " + id + ": ");
		return at < 0 ? null : output.substring(at + id.length() + 5, output.indexOf('\n', at + 1));
	}
}
