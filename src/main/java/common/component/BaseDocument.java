/*
 * Plain document that can fire an empty CHANGE event on demand, plus a flag that subclasses such
 * as NumberDocument read to decide whether to fire it.
 */
package common.component;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

public class BaseDocument extends PlainDocument {
	private boolean fireChanged = true;
	
	public void fireChanged() {
		this.fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(0,0,DocumentEvent.EventType.CHANGE));
	}
	public boolean isFireChanged() {
		return fireChanged;
	}
	public void setFireChanged(boolean newFireChanged) {
		fireChanged=newFireChanged;
	}
}
