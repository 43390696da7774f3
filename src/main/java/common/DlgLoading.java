/*
 * Constructing it shows a non-resizable dialog centered on the parent, painting loading.gif via
 * MyDesktopTemp; its close button does nothing, so callers must dispose it.
 */
package common;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DlgLoading extends JDialog{
	
	public DlgLoading(JFrame parent){	
		super(parent);
		setTitle("Yüklənir...");
		MyDesktopTemp desktopTemp = new MyDesktopTemp(parent);
	    desktopTemp.setImage("loading.gif");
	    setContentPane(desktopTemp);
	    setSize(140,140);
	    setResizable(false);
	    setLocationRelativeTo(parent);
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	    setVisible(true);
	}
	
}
