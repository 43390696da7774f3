package common.component;

import javax.swing.DefaultListCellRenderer;

/**
 * A label renderer: an item that is an icon is drawn as that icon with no text.
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {

}
