package com.Alrerel.Grippers.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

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
	 * The commands followed by more.
	 */
	static String[] with(String[] commands, String... more) {
		List<String> all = new ArrayList<String>(Arrays.asList(commands));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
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

	/**
	 * The output's lines that start with this text.
	 */
	static List<String> lines(String output, String start) {
		List<String> found = new ArrayList<String>();
		for (String line : output.split("\n")) {
			if (line.startsWith(start)) {
				found.add(line);
			}
		}
		return found;
	}

	/**
	 * Exceptions printed, but for the file-not-found of a restore before anything was saved.
	 */
	static List<String> exceptions(String output) {
		List<String> found = new ArrayList<String>();
		for (String line : output.split("\n")) {
			if (line.contains("Exception") && !line.startsWith("java.io.FileNotFoundException")) {
				found.add(line);
			}
		}
		return found;
	}

	/**
	 * Mass and centre of gravity of a set_payload(m, [cx, cy, cz]) line.
	 */
	static double[] payload(String line) {
		String[] numbers = line.replaceAll("[^0-9.,E-]", "").split(",");
		double[] values = new double[4];
		for (int i = 0; i < 4; i++) {
			values[i] = Double.parseDouble(numbers[i]);
		}
		return values;
	}

	/**
	 * Entry n (from 1) of the saved file's "grippers" or "workItems".
	 */
	static JSONObject saved(String list, int n) throws Exception {
		JSONObject saved = (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(SAVED_FILE.toPath()), "UTF-8"));
		return (JSONObject) ((JSONArray) saved.get(list)).get(n - 1);
	}
}
