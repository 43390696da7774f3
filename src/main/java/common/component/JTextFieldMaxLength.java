/*
 * Text field on a PlainDocumentMaxLength built from length, also used as its column count.
 */
package common.component;

import javax.swing.JTextField;

public class JTextFieldMaxLength extends JTextField {

	public JTextFieldMaxLength(int length) {
		this(null, length);
	}

	public JTextFieldMaxLength(String text, int length) {
		super(new PlainDocumentMaxLength(length), text, length);
	}
}
