package common.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Takes at most maxLength characters; the part of an insert past that is dropped.
 */
public class PlainDocumentMaxLength extends PlainDocument {
	int maxLength;

	public PlainDocumentMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		int room = maxLength - getLength();
		if (room <= 0)
			return;
		if (str.length() > room)
			str = str.substring(0, room);
		super.insertString(offs, str, a);
	}
}
