// Stand-in for PolyScope: a node's data model, kept in memory.
package polyscope;

import com.ur.urcap.api.domain.data.DataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Values keep the type they were set with; get converts them to the type of the default: text
 * asked as a number is parsed, text "true"/"false" asked as a flag is parsed, anything asked as text
 * gives its text, a number asked as another number type converts. No value, or one that does not
 * convert, gives the default.
 */
public class Model implements DataModel {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String key, String value) {
		values.put(key, value);
	}

	public void set(String key, int value) {
		values.put(key, value);
	}

	public void set(String key, double value) {
		values.put(key, value);
	}

	public void set(String key, boolean value) {
		values.put(key, value);
	}

	public String get(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int get(String key, int defaultValue) {
		Double number = number(values.get(key));
		return number == null ? defaultValue : number.intValue();
	}

	public double get(String key, double defaultValue) {
		Double number = number(values.get(key));
		return number == null ? defaultValue : number;
	}

	public boolean get(String key, boolean defaultValue) {
		Object value = values.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if ("true".equals(value) || "false".equals(value)) {
			return Boolean.parseBoolean((String) value);
		}
		return defaultValue;
	}

	private static Double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.parseDouble(((String) value).trim());
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}
}
