/*
 * Password field on a PlainDocumentMaxLength1 built from length, which also serves as the column
 * count.
 */
package common.component;

import javax.swing.JPasswordField;

public class JPasswordFieldMaxLength extends JPasswordField {

	public JPasswordFieldMaxLength(int length) {
		this(null, length);
	}

	public JPasswordFieldMaxLength(String text, int length) {
		super(new PlainDocumentMaxLength1(length), text, length);
	}
}
