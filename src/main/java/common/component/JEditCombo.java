/*
 * Editable combo box that completes typed text from its items. A key listener, attached whenever
 * the editor component is a JTextField, takes the text before the caret, selects the first item
 * starting with it and records the caret in caretPos. setSelectedIndex then writes that item into
 * the field and moves the caret back to caretPos. tf and caretPos are the state the two share, so
 * tf must be set through setEditor before setSelectedIndex is used.
 */
package common.component;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class JEditCombo extends JComboBox {
    public int caretPos = 0;
    public JTextField tf = null;
    public JEditCombo(Vector vec) {
        super(vec);
        this.setEditor(new BasicComboBoxEditor());
        this.setEditable(true);
        this.setBorder(BorderFactory.createEtchedBorder());

    }
   
    public JEditCombo(Object[] objList) {
        super(objList);
        this.setEditor(new BasicComboBoxEditor());
        this.setEditable(true);
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setText("");

    }

    @Override
	public void setSelectedIndex(int ind) {
        super.setSelectedIndex(ind);
        // Where there is no item at ind, the field text is left as it was.
        if (super.getItemAt(ind) != null) {
            tf.setText(getItemAt(ind).toString());
            tf.setSelectionEnd(caretPos + tf.getText().length());
            if (tf.getText().length() != 0 && !tf.getText().equals("")) {
                if (caretPos <= getSelectedItem().toString().length()) {
                    // moveCaretPosition keeps the mark and moves the dot to caretPos, clamped to
                    // the item's length; typing "ab" and matching "abc" puts the caret back at 2.
                    tf.moveCaretPosition(caretPos);
                } else {
                    tf.moveCaretPosition(getSelectedItem().toString().length());
                }
            }
        }
    }

    @Override
	public void setEditor(ComboBoxEditor anEditor) {
        super.setEditor(anEditor);
        if (anEditor.getEditorComponent() instanceof JTextField) {
            tf = (JTextField) anEditor.getEditorComponent();
        tf.addKeyListener(new KeyAdapter() {
	    	@Override
	    	public void keyReleased(KeyEvent ev) {
	                char key = ev.getKeyChar();
	                // Only letters, digits and spaces trigger completion; Backspace and arrow keys
	                // leave the text alone.
	                if (Character.isLetterOrDigit(key) || Character.isSpaceChar(key)) {
	                    caretPos = tf.getCaretPosition();
	                    String text = "";
	                    try {
	                        text = tf.getText(0, caretPos);
	                    } catch (Exception ex) {
	                    	ex.printStackTrace();
	                    }
	                    int n = getItemCount();
	                    if (!text.equals("")) {
	                        for (int i = 0; i < n; i++) {
	                            // The test is a case-sensitive prefix match; the first matching
	                            // item wins and the search stops.
	                            int ind = String.valueOf(getItemAt(i)).indexOf(text);
	                            if (ind == 0) {
	                                setSelectedIndex(i);
	                                return;
	                            }
	                        }
	                    }
	                }
	            }
	        });
         
        }
    }

    public String getText() {
        return getEditor().getItem().toString();
    }

    public void setText(String txt) {
        getEditor().setItem(txt);
    }

   


}
