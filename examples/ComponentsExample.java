/*
 * Prints a three-month period read from its database form, then the period after it with that
 * period's last day. It then opens a two-column frame in which each label sits beside one shared
 * control. The controls are a money field, an editable combo, an icon combo and an eight-character
 * field.
 */
import com.cs.ui.common.DovrConverter;
import common.component.JEditCombo;
import common.component.JIconComboBox;
import common.component.JMoneyTextField;
import common.component.JTextFieldMaxLength;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import pkg.plugin.admin.AllConstants;

/**
 * The shared controls in one frame, and a period converted between its forms.
 * Run after the build: java -cp target/classes examples/ComponentsExample.java
 */
public class ComponentsExample {
	public static void main(String[] args) {
		// In DATABASE form the digits are start year and month, then end year and month, so this
		// is 01/2024-03/2024; the PRINT form writes it that way.
		DovrConverter dovr = new DovrConverter("202401202403", DovrConverter.DonemFormati.DATABASE);
		DovrConverter next = dovr.getNextDovr();
		System.out.println("Dövr: " + dovr.getAsString(DovrConverter.DonemFormati.PRINT)
				+ ", növbəti: " + next.getAsString(DovrConverter.DonemFormati.PRINT)
				+ ", son gün: " + next.getEndDate());

		JFrame frame = new JFrame("Komponentlər");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Zero rows lets the grid grow as needed, and two columns pair each label with the control
		// added right after it.
		frame.setLayout(new GridLayout(0, 2, 5, 5));
		JLabel spelled = new JLabel(" ");
		frame.add(new JLabel("Məbləğ"));
		// This field takes twelve digits, two of them after the point, grouped with commas as
		// ComponentsTest shows; spelled is the label placed below it.
		frame.add(new JMoneyTextField(12, 2, true, spelled));
		frame.add(new JLabel("Yazı ilə"));
		frame.add(spelled);
		frame.add(new JLabel("Şəhər"));
		frame.add(new JEditCombo(new Object[] {"Bakı", "Gəncə", "Sumqayıt"}));
		frame.add(new JLabel("İkon"));
		frame.add(new JIconComboBox(new ImageIcon[] {AllConstants.ICON_OK_GIF, AllConstants.ICON_CANCEL_GIF}));
		frame.add(new JLabel("Kod (8 simvol)"));
		// Any text longer than eight characters is cut to its first eight.
		frame.add(new JTextFieldMaxLength(8));
		frame.setSize(700, 200);
		frame.setVisible(true);
	}
}
