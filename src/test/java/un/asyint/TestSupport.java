package un.asyint;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;

/**
 * Test helpers: a fresh copy of stubs/data for each test, documents started as the host starts
 * them, and an answerer that reads and answers every dialog the module shows.
 */
public final class TestSupport {
	/** Texts of the dialogs shown since the last reset, in order. */
	public static final List<String> DIALOGS = Collections.synchronizedList(new ArrayList<String>());
	/** Answers to give to the next option dialogs (0 = yes / OK); empty means 0. */
	public static final Deque<Integer> ANSWERS = new ArrayDeque<Integer>();
	private static final java.util.Map<JOptionPane, Boolean> ANSWERED = new java.util.WeakHashMap<JOptionPane, Boolean>();
	private static Timer answerer;

	/** Work a user does, done on the event thread, where the dialogs it opens are answered. */
	public interface Action {
		void run() throws Exception;
	}

	public static void edt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (error[0] != null) throw error[0];
		if (failure[0] != null) throw failure[0];
	}

	private TestSupport() {
	}

	/** Points the server stand-in at a fresh copy of stubs/data and starts the answerer. */
	public static void freshData() throws Exception {
		Path target = Files.createTempDirectory("asyint-data");
		Path source = Paths.get("stubs/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("stubs.data", target.toString());
		edt(() -> {
			for (VisualDocument vd : VisualBinderManager.getOpenDocuments()) {
				vd.getDocument().fire(new so.kernel.core.events.DoCloseEvent(vd.getDocument()));
			}
		});
		DIALOGS.clear();
		synchronized (ANSWERS) {
			ANSWERS.clear();
		}
		startAnswerer();
	}

	private static synchronized void startAnswerer() {
		if (answerer != null) return;
		answerer = new Timer(40, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				if (w instanceof KEndOfTransactionDialog) {
					DIALOGS.add(((KEndOfTransactionDialog) w).getMessage());
					w.setVisible(false);
					continue;
				}
				JOptionPane pane = find(w);
				if (pane == null || ANSWERED.containsKey(pane)) continue;
				ANSWERED.put(pane, Boolean.TRUE);
				DIALOGS.add(String.valueOf(pane.getMessage()));
				Integer answer;
				synchronized (ANSWERS) {
					answer = ANSWERS.isEmpty() ? 0 : ANSWERS.poll();
				}
				pane.setValue(answer);
			}
		});
		answerer.start();
	}

	private static JOptionPane find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JOptionPane) return (JOptionPane) child;
			if (child instanceof java.awt.Container) {
				JOptionPane p = find((java.awt.Container) child);
				if (p != null) return p;
			}
		}
		return null;
	}

	/** The final action, as its button runs it; true when the document was sent. */
	public static boolean send(so.kernel.core.Document doc) throws Exception {
		boolean[] sent = new boolean[1];
		edt(() -> sent[0] = doc.performFinalAction());
		return sent[0];
	}

	/** Starts an operation as the host does, on the event thread. */
	public static VisualDocument start(String documentClass, String operation, Integer instance) throws Exception {
		VisualDocument[] vd = new VisualDocument[1];
		SwingUtilities.invokeAndWait(() -> vd[0] = VisualBinderManager.startUserTransactionVisualBinder(documentClass, operation, instance));
		return vd[0];
	}

	/** The components of that type inside the container, in tree order. */
	public static <T> List<T> components(java.awt.Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child)) list.add(type.cast(child));
			if (child instanceof java.awt.Container) list.addAll(components((java.awt.Container) child, type));
		}
		return list;
	}

	/** A private field of an object, found in its class or a superclass. */
	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Right-clicks the table's row as a user would, and clicks the item of the menu shown. */
	public static void popup(javax.swing.JTable table, int row, String item) throws Exception {
		flush();
		edt(() -> {
			java.awt.Rectangle r = table.getCellRect(row, 0, true);
			java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true,
					java.awt.event.MouseEvent.BUTTON3);
			javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
			for (java.awt.event.MouseListener l : table.getMouseListeners()) l.mousePressed(e);
			javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
			if (path.length == 0) throw new AssertionError("no menu on row " + row);
			javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) path[0];
			javax.swing.JMenuItem chosen = menuItem(menu, item);
			menu.setVisible(false);
			if (chosen == null) throw new AssertionError("no " + item + " in the menu");
			chosen.doClick();
		});
	}

	/** The item of that text in the menu, or null. */
	public static javax.swing.JMenuItem menuItem(javax.swing.JPopupMenu menu, String text) {
		for (java.awt.Component c : menu.getComponents()) {
			if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText())) return (javax.swing.JMenuItem) c;
		}
		return null;
	}

	/** The button or radio button of that name on the page. */
	public static javax.swing.AbstractButton button(java.awt.Container page, String name) {
		for (javax.swing.AbstractButton b : components(page, javax.swing.AbstractButton.class)) {
			if (name.equals(b.getName())) return b;
		}
		throw new AssertionError("no button " + name);
	}

	/** Waits until the event thread has handled what is queued. */
	public static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}
}
