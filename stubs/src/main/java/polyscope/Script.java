// Stand-in for PolyScope: collects the robot script that the nodes write.
package polyscope;

import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.tcp.TCP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Script implements ScriptWriter {
	/**
	 * Lines are only collected for printing; nothing sends them to a controller.
	 */
	final List<String> lines = new ArrayList<String>();

	public void appendLine(String line) {
		lines.add(line);
	}

	public void sleep(double seconds) {
		lines.add("sleep(" + seconds + ")");
	}

	public void set_tcp(TCP tcp) {
		lines.add("set_tcp(p" + Arrays.toString(((Robot.Tcp) tcp).offset) + ")");
	}

	public void set_payload(double mass, double cx, double cy, double cz) {
		lines.add("set_payload(" + mass + ", [" + cx + ", " + cy + ", " + cz + "])");
	}

	public void sync() {
		lines.add("sync()");
	}
}
