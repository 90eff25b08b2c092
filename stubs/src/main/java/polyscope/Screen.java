// Stand-in for PolyScope: a node's screen, built from the HTML page that its service returns.
package polyscope;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.DivComponent;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputCheckBox;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each input (button, text, checkbox), select, div and img of the page with an id becomes a
 * component; the contribution's annotated fields get the component of their id, and user actions
 * go to the handler methods annotated with that id.
 */
class Screen {
	private static final Pattern TAG = Pattern.compile("<(/?)(\\w+)([^>]*)>");
	/**
	 * Only double-quoted attribute values are read; single-quoted or unquoted ones, which an HTML
	 * parser accepts, are dropped, so such an element gets no id or type here.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

	final String title;
	final Object contribution;
	private final List<Element> elements = new ArrayList<Element>();
	private final Map<String, Element> byId = new HashMap<String, Element>();

	Screen(String title, Object contribution, InputStream page) throws Exception {
		this.title = title;
		this.contribution = contribution;
		parse(read(page));
		for (Field field : contribution.getClass().getDeclaredFields()) {
			String id = id(field);
			if (id != null) {
				if (!byId.containsKey(id)) {
					System.out.println("The page of " + title + " has no element " + id);
					continue;
				}
				field.setAccessible(true);
				field.set(contribution, byId.get(id));
			}
		}
	}

	private static String read(InputStream page) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = page.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		page.close();
		return bytes.toString("UTF-8");
	}

	private void parse(String html) {
		List<Element> divs = new ArrayList<Element>();
		divs.add(null);
		Matcher tag = TAG.matcher(html);
		while (tag.find()) {
			String name = tag.group(2).toLowerCase();
			Element parent = divs.get(divs.size() - 1);
			if (tag.group(1).length() > 0) {
				if (name.equals("div") && divs.size() > 1) {
					divs.remove(divs.size() - 1);
				}
				continue;
			}
			Map<String, String> attributes = new HashMap<String, String>();
			Matcher attribute = ATTRIBUTE.matcher(tag.group(3));
			while (attribute.find()) {
				attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
			}
			String type = attributes.get("type");
			Element element = null;
			// Only divs, selects, imgs and inputs of type button, text or checkbox become
			// components, so labels, radio buttons and other components that PolyScope binds get
			// no element here.
			if (name.equals("div")) {
				element = new DivElement();
			} else if (name.equals("select")) {
				element = new DropDown();
			} else if (name.equals("img")) {
				element = new Image();
			} else if (name.equals("input") && "button".equals(type)) {
				element = new Button(attributes.get("value"));
			} else if (name.equals("input") && "text".equals(type)) {
				element = new TextField(attributes.get("value"));
			} else if (name.equals("input") && "checkbox".equals(type)) {
				element = new CheckBox();
			}
			String id = attributes.get("id");
			if (element != null && id != null) {
				element.id = id;
				element.parent = parent;
				elements.add(element);
				byId.put(id, element);
			}
			if (name.equals("div")) {
				divs.add(id != null ? element : parent);
			}
		}
	}

	private static String id(AnnotatedElement annotated) {
		if (annotated.isAnnotationPresent(Input.class)) {
			return annotated.getAnnotation(Input.class).id();
		} else if (annotated.isAnnotationPresent(Select.class)) {
			return annotated.getAnnotation(Select.class).id();
		} else if (annotated.isAnnotationPresent(Div.class)) {
			return annotated.getAnnotation(Div.class).id();
		} else if (annotated.isAnnotationPresent(Img.class)) {
			return annotated.getAnnotation(Img.class).id();
		}
		return null;
	}

	void open() {
		if (contribution instanceof InstallationNodeContribution) {
			((InstallationNodeContribution) contribution).openView();
		} else {
			((ProgramNodeContribution) contribution).openView();
		}
	}

	void close() {
		if (contribution instanceof InstallationNodeContribution) {
			((InstallationNodeContribution) contribution).closeView();
		} else {
			((ProgramNodeContribution) contribution).closeView();
		}
	}

	void show() {
		System.out.println(title);
		for (Element element : elements) {
			System.out.println("  " + element.id + ": " + element.state() + (element.shown() ? "" : " (hidden)")
					+ (element.enabled ? "" : " (disabled)"));
		}
		if (contribution instanceof ProgramNodeContribution) {
			System.out.println("  defined: " + ((ProgramNodeContribution) contribution).isDefined());
		}
	}

	/**
	 * A user's action on the element of this id: select ITEM, type TEXT, check, uncheck or press.
	 */
	void act(String action, String id, String value) throws Exception {
		Element element = byId.get(id);
		if (element == null) {
			System.out.println("No element " + id + " on this screen");
		} else if (action.equals("select") && element instanceof DropDown) {
			DropDown list = (DropDown) element;
			if (!list.items.contains(value)) {
				System.out.println("No item \"" + value + "\" in " + id);
				return;
			}
			list.selectItem(value);
			send(id, (SelectEvent) () -> SelectEvent.EventType.ON_SELECT);
		} else if (action.equals("type") && element instanceof TextField) {
			((TextField) element).text = value == null ? "" : value;
			send(id, (InputEvent) () -> InputEvent.EventType.ON_CHANGE);
		} else if ((action.equals("check") || action.equals("uncheck")) && element instanceof CheckBox) {
			((CheckBox) element).checked = action.equals("check");
			send(id, (InputEvent) () -> InputEvent.EventType.ON_CHANGE);
		} else if (action.equals("press") && element instanceof Button) {
			send(id, (InputEvent) () -> InputEvent.EventType.ON_PRESSED);
		} else {
			System.out.println("Cannot " + action + " " + id + ": it is a " + element.state().split(" ")[0]);
		}
	}

	/**
	 * The event goes to every handler of that id; a handler declared for the other kind of event
	 * fails with an argument type mismatch.
	 */
	private void send(String id, Object event) throws Exception {
		for (Method method : contribution.getClass().getDeclaredMethods()) {
			if (id.equals(id(method))) {
				method.setAccessible(true);
				try {
					method.invoke(contribution, event);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
	}

	abstract static class Element {
		String id;
		Element parent;
		boolean visible = true;
		boolean enabled = true;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		boolean shown() {
			return visible && (parent == null || parent.shown());
		}

		abstract String state();
	}

	static class Button extends Element implements InputButton {
		String text;

		Button(String text) {
			this.text = text == null ? "" : text;
		}

		public void setText(String text) {
			this.text = text;
		}

		String state() {
			return "button \"" + text + "\"";
		}
	}

	static class TextField extends Element implements InputTextField {
		String text;

		TextField(String text) {
			this.text = text == null ? "" : text;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		String state() {
			return "text \"" + text + "\"";
		}
	}

	static class CheckBox extends Element implements InputCheckBox {
		boolean checked;

		public boolean isSelected() {
			return checked;
		}

		public void setSelected(boolean selected) {
			checked = selected;
		}

		String state() {
			return "checkbox " + (checked ? "checked" : "unchecked");
		}
	}

	/**
	 * Selects its first item when one is added to an empty selection; removeAllItems leaves no
	 * selection; selectItem of an item it does not hold changes nothing.
	 */
	static class DropDown extends Element implements SelectDropDownList {
		final List<Object> items = new ArrayList<Object>();
		int selected = -1;

		public void addItem(Object item) {
			items.add(item);
			if (selected < 0) {
				selected = items.size() - 1;
			}
		}

		public void removeAllItems() {
			items.clear();
			selected = -1;
		}

		public void selectItem(Object item) {
			if (items.contains(item)) {
				selected = items.indexOf(item);
			}
		}

		public void selectItemAtIndex(int index) {
			if (index < 0 || index >= items.size()) {
				throw new IndexOutOfBoundsException("index " + index + " of " + items.size() + " items");
			}
			selected = index;
		}

		public Object getSelectedItem() {
			return selected < 0 ? null : items.get(selected);
		}

		public int getSelectedIndex() {
			return selected;
		}

		public int getItemCount() {
			return items.size();
		}

		String state() {
			StringBuilder state = new StringBuilder("select");
			for (int i = 0; i < items.size(); i++) {
				state.append(i == selected ? " [" + items.get(i) + "]" : " " + items.get(i));
			}
			return state.toString();
		}
	}

	static class DivElement extends Element implements DivComponent {
		String state() {
			return "div";
		}
	}

	static class Image extends Element implements ImgComponent {
		BufferedImage image;

		/**
		 * The image is only stored and reported as set; nothing is drawn, unlike PolyScope, which
		 * shows it on the screen.
		 */
		public void setImage(BufferedImage image) {
			this.image = image;
		}

		String state() {
			return "image " + (image != null ? "set" : "none");
		}
	}
}
