package common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: records the text of each option pane the code shows and closes it with the
 * current answer; any other dialog goes to onDialog.
 */
public class Dialogs implements AWTEventListener {
	public final List<String> messages = new CopyOnWriteArrayList<String>();
	public volatile int answer = JOptionPane.YES_OPTION;
	public volatile Consumer<JDialog> onDialog;

	public static Dialogs install() {
		Dialogs d = new Dialogs();
		Toolkit.getDefaultToolkit().addAWTEventListener(d, AWTEvent.WINDOW_EVENT_MASK);
		return d;
	}

	public void uninstall() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	public void eventDispatched(AWTEvent e) {
		if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof JDialog))
			return;
		final JDialog dialog = (JDialog) e.getSource();
		final List<JOptionPane> panes = find(dialog, JOptionPane.class);
		if (!panes.isEmpty()) {
			messages.add(String.valueOf(panes.get(0).getMessage()));
			SwingUtilities.invokeLater(() -> panes.get(0).setValue(answer));
		} else if (onDialog != null) {
			final Consumer<JDialog> handler = onDialog;
			SwingUtilities.invokeLater(() -> handler.accept(dialog));
		}
	}

	public String last() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** The components of a type under c, in tree order. */
	public static <T> List<T> find(Component c, Class<T> type) {
		List<T> res = new ArrayList<T>();
		if (type.isInstance(c))
			res.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				res.addAll(find(child, type));
		return res;
	}

	/** The n-th button under c with that text. */
	public static AbstractButton button(Component c, String text, int n) {
		List<AbstractButton> res = new ArrayList<AbstractButton>();
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()))
				res.add(b);
		return res.get(n);
	}

	/** Clicks on the event thread and returns when the click, and any modal dialog it opened, is done. */
	public static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
