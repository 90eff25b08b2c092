// Stand-in for PolyScope: the robot and its installation as the URCap API shows them. The robot is a
// device: its tool outputs only print the level they are set to.
package polyscope;

import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.Localization;
import com.ur.urcap.api.domain.RobotModel;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.SystemSettings;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.domain.tcp.TCPModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Robot implements URCapAPI, InstallationAPIProvider, SystemAPI, InstallationAPI, SoftwareVersion,
		RobotModel, SystemSettings, Localization, TCPModel, IOModel, FunctionModel {
	private final int majorVersion;
	private final String serial;
	UnitType units = UnitType.METRIC;
	final List<TCP> tcps = new ArrayList<TCP>();
	/**
	 * Only two tool outputs exist here, where a real controller's IO model also holds its
	 * standard, configurable and tool inputs and other IOs.
	 */
	private final List<DigitalIO> ios = Arrays.<DigitalIO>asList(new Tool("tool_out[0]"), new Tool("tool_out[1]"));
	private final Map<String, String[]> functions = new HashMap<String, String[]>();
	Object installation;

	Robot(int majorVersion, String serial) {
		this.majorVersion = majorVersion;
		this.serial = serial;
		tcps.add(new Tcp("TCP", new double[6]));
	}

	public <T> T getInstallationNode(Class<T> contributionClass) {
		return contributionClass.cast(installation);
	}

	public IOModel getIOs() {
		return this;
	}

	public <T> Collection<T> getIOs(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (DigitalIO io : ios) {
			if (type.isInstance(io)) {
				found.add(type.cast(io));
			}
		}
		return found;
	}

	public SystemSettings getSystemSettings() {
		return this;
	}

	public Localization getLocalization() {
		return this;
	}

	public UnitType getUnitType() {
		return units;
	}

	public FunctionModel getFunctionModel() {
		return this;
	}

	public Object getFunction(String name) {
		return functions.get(name);
	}

	public void addFunction(String name, String... argumentNames) throws FunctionException {
		if (functions.containsKey(name)) {
			throw new FunctionException("function " + name + " exists already");
		}
		functions.put(name, argumentNames);
	}

	public InstallationAPIProvider getInstallationAPIProvider() {
		return this;
	}

	public SystemAPI getSystemAPI() {
		return this;
	}

	public InstallationAPI getInstallationAPI() {
		return this;
	}

	public TCPModel getTCPModel() {
		return this;
	}

	public Collection<TCP> getTCPs() {
		return new ArrayList<TCP>(tcps);
	}

	public SoftwareVersion getSoftwareVersion() {
		return this;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public RobotModel getRobotModel() {
		return this;
	}

	public String getSerialNumber() {
		return serial;
	}

	static class Tool implements DigitalIO {
		private final String name;

		Tool(String name) {
			this.name = name;
		}

		public String getDefaultName() {
			return name;
		}

		public void setValue(boolean value) {
			System.out.println(name + " = " + (value ? "True" : "False"));
		}
	}

	static class Tcp implements TCP {
		final String name;
		final double[] offset;

		Tcp(String name, double[] offset) {
			this.name = name;
			this.offset = offset;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
