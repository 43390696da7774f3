/*
 * Checks the shared Swing controls. These are the money field's spelled amounts in manat and
 * qəpik, its digit grouping and its limits on digits before and after the point. The tests also
 * cover the length limit of text and password fields and prefix completion in the editable combo.
 */
package common.component;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.Test;

import common.Dialogs;

public class ComponentsTest {

    @Test
    public void numberConvertSpellsTeensThousandsAndQepik() {
        // Each word is followed by a space; 1234.5 gives əlli qəpik and 12.05 gives beş qəpik, so
        // the fraction is counted in hundredths.
        assertEquals("on beş manat ", JMoneyTextField.numberConvert(15));
        assertEquals("bir min iki yüz otuz dörd manat əlli qəpik ", JMoneyTextField.numberConvert(1234.5));
        assertEquals("iki milyon on bir min manat ", JMoneyTextField.numberConvert(2011000));
        assertEquals("on iki manat beş qəpik ", JMoneyTextField.numberConvert(12.05));
        // Empty groups are skipped: a round million has no min, and 2000007 goes straight from
        // milyon to yeddi.
        assertEquals("bir milyon manat ", JMoneyTextField.numberConvert(1000000));
        assertEquals("iki milyon yeddi manat ", JMoneyTextField.numberConvert(2000007));
    }

    @Test
    public void numberDocumentGroupsAndRefusesDigitsPastPrecisionOrScale() throws Exception {
        // Precision 12, scale 2, grouped: setText adds thousands commas as the digits arrive.
        JMoneyTextField grouped = new JMoneyTextField(12, 2, true);
        grouped.setText("1234567.5");
        assertEquals("1,234,567.5", grouped.getText());
        // Removing the first digit regroups the rest, giving 234,567.5.
        grouped.getDocument().remove(0, 1);
        assertEquals("234,567.5", grouped.getText());
        // digits typed before the first, or in the middle, land where they are typed
        Dialogs.onEdt(() -> {
            grouped.setCaretPosition(0);
            grouped.replaceSelection("9");
            grouped.replaceSelection("8");
            // The text is now 98,234,567.5; offset 7 falls after the second comma, so the 1 joins
            // 567 and the regrouped result reads 982,341,567.5.
            grouped.setCaretPosition(7);
            grouped.replaceSelection("1");
        });
        assertEquals("982,341,567.5", grouped.getText());

        // Precision 3 with scale 2: 1.234 loses its third decimal, and 12345 keeps only its first
        // three digits.
        JMoneyTextField small = new JMoneyTextField(3, 2, false);
        small.setText("1.234");
        assertEquals("1.23", small.getText());
        small.setText("12345");
        assertEquals("123", small.getText());
        // This constructor takes no fraction, so the point is refused and 12.5 becomes 125.
        JMoneyTextField whole = new JMoneyTextField(5, false);
        whole.setText("12.5");
        assertEquals("125", whole.getText());
    }

    @Test
    public void maxLengthFieldsRefuseInputPastTheirLength() throws Exception {
        JTextFieldMaxLength text = new JTextFieldMaxLength(8);
        text.setText("abcdefghij");
        assertEquals("abcdefgh", text.getText());
        // Inserting into a full document is ignored entirely; no existing text is pushed out.
        text.getDocument().insertString(0, "x", null);
        assertEquals("abcdefgh", text.getText());

        JPasswordFieldMaxLength pass = new JPasswordFieldMaxLength(6);
        pass.setText("1234");
        // Only two of the four inserted characters fit under the limit of six.
        pass.getDocument().insertString(4, "5678", null);
        assertEquals("123456", new String(pass.getPassword()));
    }

    @Test
    public void editComboCompletesATypedPrefix() throws Exception {
        Dialogs.onEdt(() -> {
            JEditCombo combo = new JEditCombo(new Object[] {"Bakı", "Gəncə", "Gədəbəy"});
            JTextField tf = combo.tf;
            tf.setText("Gə");
            tf.setCaretPosition(2);
            // The combo's key listeners are called directly with a KEY_RELEASED event for the last
            // typed character, as real typing would call them.
            KeyEvent typed = new KeyEvent(tf, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'ə');
            for (java.awt.event.KeyListener l : tf.getKeyListeners())
                l.keyReleased(typed);
            // Gə matches index 1, Gəncə, the first item in list order with that prefix, and the
            // untyped rest ncə is left selected so the next keystroke replaces it.
            assertEquals(1, combo.getSelectedIndex());
            assertEquals("Gəncə", combo.getText());
            assertEquals("ncə", tf.getSelectedText());
        });
    }
}
