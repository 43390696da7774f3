/*
 * Combo box over an array of icons, drawn by a left-aligned ComboBoxRenderer installed as its
 * renderer.
 */
package common.component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public class JIconComboBox extends JComboBox {

	public JIconComboBox(ImageIcon[] images) {
		super(images);
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		setRenderer(renderer);
	}
}
