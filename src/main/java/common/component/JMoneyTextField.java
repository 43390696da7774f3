/*
 * Right-aligned numeric text field built on NumberDocument, with an optional label that shows the
 * current amount spelled out by numberConvert. numberConvert walks the integer part in groups of
 * three digits, from millions down. For each group it appends hundreds, tens and units words and a
 * group word. It then spells the rounded cents through a recursive call and swaps that call's
 * trailing "manat " for "qəpik ".
 */
package common.component;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class JMoneyTextField extends JTextField {
	/**
	 * Shared by every instance; reassigning it affects only fields created afterwards.
	 */
	public static Font fontMoneyTextField = new Font("Tahoma", Font.PLAIN,11);

	public JMoneyTextField(int precision, boolean bDecGrouping) {
		super();
		// With no scale the document accepts no decimal character, so only whole numbers can be
		// typed.
		setDocument(new NumberDocument(precision,bDecGrouping));
		this.setHorizontalAlignment(JTextField.RIGHT);
		this.setFont(fontMoneyTextField);
	}
	
	public JMoneyTextField(int precision, int scale, boolean bDecGrouping) {
		super();
		setDocument(new NumberDocument(precision, scale,bDecGrouping));
		this.setHorizontalAlignment(JTextField.RIGHT);
		this.setFont(fontMoneyTextField);
	}
	
	public JMoneyTextField(int precision, int scale, boolean bDecGrouping,final JLabel labelMoney) {
		super();
		setDocument(new NumberDocument(precision, scale,bDecGrouping) );
		this.setHorizontalAlignment(JTextField.RIGHT);
		this.setFont(fontMoneyTextField);
		// The three handlers do the same thing: strip commas, parse, and refresh the label, or
		// blank it when the field is empty; keyReleased sees the text after the key's edit.
		addKeyListener( new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {	
				String txt = getText().trim().replaceAll(",", "");
				if ( txt.length()>0 ) 							
					labelMoney.setText(numberConvert(Double.parseDouble(txt)));
				else labelMoney.setText("");								
			}
			@Override
			public void keyReleased(KeyEvent e) {					
				String txt = getText().trim().replaceAll(",", "");
				if ( txt.length()>0 ) 							
					labelMoney.setText(numberConvert(Double.parseDouble(txt)));
				else labelMoney.setText("");		
			}
			@Override
			public void keyTyped(KeyEvent e) {					
				String txt = getText().trim().replaceAll(",", "");
				if ( txt.length()>0 ) 							
					labelMoney.setText(numberConvert(Double.parseDouble(txt)));
				else labelMoney.setText("");		
			}			
		});
	}


	public static String numberConvert(double number) { // number -> yazi
		int numTmp, partNum = 0, divisor = 1000000;
		byte partCount = 4;
		String numStr = "";
		int truncNum = (int)number;
		if( truncNum != 0 )
			while( partNum==0 ) {
				partNum = (truncNum/divisor);
				partCount--;
				divisor /= 1000;
			}
		else partCount = 0;
		// i counts groups downward: 3 for millions, 2 for thousands, 1 for the manat units.
		for ( byte i=partCount;i>=1;i-- ) {
			boolean teensDone=false; // onluklarin ishlenib ishlenmemishyini bildirir
			numTmp = partNum/100;
			switch ( numTmp ) {
			case 1: 
				numStr += "yüz ";
				break;
			case 2: 
				numStr += "iki yüz ";
				break;
			case 3: 
				numStr += "üç yüz ";
				break;
			case 4: 
				numStr += "dörd yüz ";
				break;
			case 5: 
				numStr += "beş yüz ";
				break;
			case 6: 
				numStr += "altı yüz ";
				break;
			case 7: 
				numStr += "yeddi yüz ";
				break;
			case 8: 
				numStr += "səkkiz yüz ";
				break;
			case 9: 
				numStr += "doqquz yüz ";
				break;
			default:
				break;
			}
			numTmp = (partNum%100)/10;
			switch ( numTmp ) {
			// A tens digit of 1 spells the whole 10 to 19 pair and its group word at once, and
			// teensDone makes the units step below skip.
			case 1: 
				numTmp = partNum%100;
				switch ( numTmp ) {
				case 10: 
					numStr += "on ";
					break;
				case 11: 
					numStr += "on bir ";
					break;
				case 12: 
					numStr += "on iki ";
					break;
				case 13: 
					numStr += "on üç ";
					break;
				case 14: 
					numStr += "on dörd ";
					break;
				case 15: 
					numStr += "on beş ";
					break;
				case 16: 
					numStr += "on altı ";
					break;
				case 17: 
					numStr += "on yeddi ";
					break;
				case 18: 
					numStr += "on səkkiz ";
					break;
				case 19: 
					numStr += "on doqquz ";
					break;
				default:
					break;			
				}
				switch ( i ) { // partCount
				case 1: 
					numStr += "manat ";
					break;
				case 2: 
					numStr += "min ";
					break;
				case 3: 
					numStr += "milyon ";
					break;
				default: // daha boyuk reqemlerde gerekirse case 4:...
					break;
				}
				teensDone = true;
				break;
			case 2: 
				numStr += "iyirmi ";
				break;
			case 3: 
				numStr += "otuz ";
				break;
			case 4: 
				numStr += "qırx ";
				break;
			case 5: 
				numStr += "əlli ";
				break;
			case 6: 
				numStr += "atmış ";
				break;
			case 7: 
				numStr += "yetmiş ";
				break;
			case 8: 
				numStr += "səksən ";
				break;
			case 9: 
				numStr += "doxsan ";
				break;
			default:
				break;
			}
			numTmp  = partNum%10;
			if( !teensDone ) {
				switch ( numTmp ) {
				case 1: 
					numStr += "bir ";
					break;
				case 2: 
					numStr += "iki ";
					break;
				case 3: 
					numStr += "üç ";
					break;
				case 4: 
					numStr += "dörd ";
					break;
				case 5: 
					numStr += "beş ";
					break;
				case 6: 
					numStr += "altı ";
					break;
				case 7: 
					numStr += "yeddi ";
					break;
				case 8: 
					numStr += "səkkiz ";
					break;
				case 9: 
					numStr += "doqquz ";
					break;					
				default:
					break;			
				}
				// An empty group, as the thousands of 1000000, takes no group word; manat always comes.
				if ( partNum != 0 || i == 1 )
				switch ( i ) { // partCount
				case 1: 
					numStr += "manat ";
					break;
				case 2: 
					numStr += "min ";
					break;
				case 3: 
					numStr += "milyon ";
					break;
				default: // daha boyuk reqemlerde gerekirse case 4:...
					break;
				}
			}
			if(i>1 ) {
				// Takes the next lower group: for 2015 at i=2, 2015 % 1000 / 1 gives 15, and
				// divisor drops to 0, which is never read since i is then 1.
				partNum = (truncNum%(1000*divisor)/divisor);
				divisor /= 1000;
			}
		}
		// For 2015.15 this gives 15, spelled "on beş manat " by the recursive call; its last six
		// characters are cut and "qəpik " takes their place, giving "iki min on beş manat on beş
		// qəpik ".
		partNum = (int)java.lang.Math.round((number-truncNum)*100);
		if( partNum != 0 ) {				
			numStr += numberConvert(partNum);
			numStr = numStr.substring(0,numStr.length()-6);
			numStr += "qəpik ";
		}
		return numStr;
	}
}
