// Stand-in for PolyScope, the robot controller's software: loads a URCap bundle in Felix, opens its
// screens and asks its nodes for the program's script, driven by commands read one a line from
// standard input.
package polyscope;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.Localization.UnitType;
import com.ur.urcap.api.domain.URCapAPIFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class Host {
	private static final String API_PACKAGES = "com.ur.urcap.api.contribution,"
			+ "com.ur.urcap.api.contribution.installation,com.ur.urcap.api.domain,com.ur.urcap.api.domain.data,"
			+ "com.ur.urcap.api.domain.function,com.ur.urcap.api.domain.io,com.ur.urcap.api.domain.script,"
			+ "com.ur.urcap.api.domain.tcp,com.ur.urcap.api.ui.annotation,com.ur.urcap.api.ui.component";

	private final Robot robot;
	private final Screen installation;
	private final List<ProgramNodeService> programServices = new ArrayList<ProgramNodeService>();
	private final List<Screen> program = new ArrayList<Screen>();
	private Screen open;

	Host(Robot robot, Screen installation) {
		this.robot = robot;
		this.installation = installation;
	}

	public static void main(String[] args) throws Exception {
		String bundlePath = null;
		int version = 5;
		String serial = "20185500123";
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--version")) {
				version = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--serial")) {
				serial = args[++i];
			} else {
				bundlePath = args[i];
			}
		}
		if (bundlePath == null) {
			System.out.println("usage: java -jar polyscope-standin.jar BUNDLE.urcap [--version N] [--serial S]");
			System.exit(2);
		}
		System.setProperty("java.awt.headless", "true");
		new File("/programs").mkdirs();
		Robot robot = new Robot(version, serial);
		URCapAPIFacade.setSystemAPI(robot);

		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, API_PACKAGES);
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("polyscope-felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = new FrameworkFactory().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		Bundle bundle = context.installBundle(new File(bundlePath).toURI().toString());
		bundle.start();

		for (ServiceReference<InstallationNodeService> reference : context.getServiceReferences(InstallationNodeService.class, null)) {
			System.out.println("Installation node service: " + context.getService(reference).getTitle());
		}
		InstallationNodeService installationService = context.getService(context.getServiceReference(InstallationNodeService.class));
		// Each node gets a fresh in-memory Model, so nothing a node stores is saved to an
		// installation or program file, unlike PolyScope, which keeps node data there.
		InstallationNodeContribution node = installationService.createInstallationNode(robot, new Model());
		robot.installation = node;
		Host host = new Host(robot, new Screen(installationService.getTitle(), node, installationService.getHTML()));
		for (ServiceReference<ProgramNodeService> reference : context.getServiceReferences(ProgramNodeService.class, null)) {
			ProgramNodeService service = context.getService(reference);
			host.programServices.add(service);
			System.out.println("Program node service: " + service.getTitle());
		}
		host.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));

		bundle.stop();
		framework.stop();
		framework.waitForStop(10000);
	}

	private void run(BufferedReader in) throws Exception {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			System.out.println("> " + line);
			String[] words = line.split("\\s+", 3);
			try {
				command(words[0], words.length > 1 ? words[1] : null, words.length > 2 ? words[2] : null);
			} catch (Exception e) {
				System.out.println("Exception from the URCap: " + e);
				e.printStackTrace(System.out);
			}
		}
		try {
			close();
		} catch (Exception e) {
			System.out.println("Exception from the URCap: " + e);
			e.printStackTrace(System.out);
		}
	}

	private void command(String command, String id, String value) throws Exception {
		if (command.equals("installation")) {
			open(installation);
		} else if (command.equals("insert") && id != null) {
			for (ProgramNodeService service : programServices) {
				if (service.getId().toLowerCase().startsWith(id.toLowerCase())) {
					program.add(new Screen(service.getTitle(), service.createNode(robot, new Model()), service.getHTML()));
					System.out.println("Inserted node " + program.size() + ": " + service.getTitle());
					open(program.get(program.size() - 1));
					return;
				}
			}
			System.out.println("No program node " + id);
		} else if (command.equals("node") && id != null) {
			int n = Integer.parseInt(id);
			if (n < 1 || n > program.size()) {
				System.out.println("No node " + n + ": the program has " + program.size());
				return;
			}
			open(program.get(n - 1));
		} else if (command.matches("show|select|type|check|uncheck|press") && open == null) {
			System.out.println("No screen is open");
		} else if (command.equals("show")) {
			open.show();
		} else if (command.matches("select|type|check|uncheck|press") && id != null) {
			open.act(command, id, value);
		} else if (command.equals("tcp") && value != null) {
			String[] numbers = value.split("\\s+");
			double[] offset = new double[6];
			for (int i = 0; i < 6; i++) {
				offset[i] = Double.parseDouble(numbers[i]);
			}
			// TCPs exist here only through this command and the default one, whereas PolyScope
			// takes them from the TCPs defined in the installation.
			robot.tcps.add(new Robot.Tcp(id, offset));
		} else if (command.equals("units") && id != null) {
			robot.units = UnitType.valueOf(id.toUpperCase());
		} else if (command.equals("script")) {
			script();
		} else {
			System.out.println("Commands: installation, insert grip|release, node N, show, select ID ITEM, type ID TEXT, "
					+ "check ID, uncheck ID, press ID, tcp NAME X Y Z RX RY RZ, units METRIC|IMPERIAL, script, quit");
		}
	}

	private void open(Screen screen) {
		close();
		open = screen;
		System.out.println("Opened " + screen.title);
		screen.open();
	}

	private void close() {
		Screen closing = open;
		open = null;
		if (closing != null) {
			closing.close();
		}
	}

	/**
	 * Pressing Play leaves the open screen, then the installation's script comes first and each
	 * node's follows in order; a program with an undefined node does not run.
	 */
	private void script() {
		close();
		for (int n = 0; n < program.size(); n++) {
			if (!((ProgramNodeContribution) program.get(n).contribution).isDefined()) {
				System.out.println("Node " + (n + 1) + " (" + program.get(n).title + ") is not defined: the program cannot run");
				return;
			}
		}
		Script script = new Script();
		((InstallationNodeContribution) installation.contribution).generateScript(script);
		for (Screen node : program) {
			((ProgramNodeContribution) node.contribution).generateScript(script);
		}
		System.out.println("=== script ===");
		for (String line : script.lines) {
			System.out.println(line);
		}
		System.out.println("=== end of script ===");
	}
}
