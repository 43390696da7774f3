/*
 * An action named "close" that closes the desktop's selected internal frame through that frame's
 * default close action.
 */
package common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop's "close" action (Ctrl+F4): closes the selected internal frame.
 */
public class CloseAction3 extends AbstractAction {
	private JDesktopPane desktop;

	public CloseAction3(JDesktopPane desktop) {
		super("close");
		this.desktop = desktop;
	}

	public void actionPerformed(ActionEvent e) {
		// getSelectedFrame gives null when no frame is selected, and then nothing happens.
		JInternalFrame frame = desktop.getSelectedFrame();
		if (frame != null)
			frame.doDefaultCloseAction();
	}
}
