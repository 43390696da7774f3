/*
 * Document that keeps a number with at most precision integer digits and scale fraction digits,
 * optionally shown with grouping characters. insertString and remove strip the formatting, edit
 * the bare digits, reformat, and pass the result to replaceText, which rewrites only the changed
 * span. During that rewrite the fireChanged flag is cleared; afterwards one CHANGE event fires if
 * the flag was set. In the bare text the decimal is always '.', whatever DECIMAL_CHAR is.
 */
package common.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class NumberDocument extends BaseDocument {
	int precision, scale;
	boolean bDecimalGrouping = false;
	static char DECIMAL_CHAR = '.';
	static char DECIMAL_GROUPING_CHAR = ',';
	static {
		String val = System.getProperty("formats.decimalChar");
		if (val != null)
			DECIMAL_CHAR = val.charAt(0);
		val = System.getProperty("formats.decimalGroupingChar");
		if (val != null)
			DECIMAL_GROUPING_CHAR = val.charAt(0);
	}

	public NumberDocument(int precision, int scale, boolean bDecimalGrouping) {
		super();
		this.precision = precision;
		this.scale = scale;
		this.bDecimalGrouping = bDecimalGrouping;	
	}

	public NumberDocument(int precision, boolean bDecimalGrouping) {
		super();
		this.precision = precision;
		this.bDecimalGrouping = bDecimalGrouping;
	}


	/**
	 * Takes bare text with '.' as decimal: with the default characters "-001234.5" becomes
	 * "-1,234.5", grouped from the right, and "12." keeps its trailing separator so a fraction can
	 * follow.
	 */
	public static String format(String number) {
		if ( number.equals("") || number.equals("0")) return number;
		String decimal = null;
		int dot = number.indexOf('.');
		if (dot == 0) {
			dot = 1;
			number = "0" + number;
		}
		if (dot != -1) {
			decimal = number.substring(dot + 1);
			number = number.substring(0, dot);
		}
		boolean bNegatif = false;
		if (number.charAt(0) == '-') {
			bNegatif = true;
			number = number.substring(1);
		}
		number = soldaki_sifirlari_at(number);
		StringBuffer sb = new StringBuffer(number);
		int k = number.length();
		while (k > 3) {
			sb.insert(k - 3, DECIMAL_GROUPING_CHAR);
			k -= 3;
		}
		if (decimal != null) {
			sb.append(DECIMAL_CHAR);
			sb.append(decimal);
		}
		if (bNegatif) {
			sb.insert(0, '-');
		}
		return sb.toString();
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a)
	throws BadLocationException {
		int l = getLength();
		String text = getText(0, l);
		text = remove_format(text, false);
		String res = text;
		// Where offs falls in the unformatted text: the grouping characters before it don't count.
		int pos = remove_format(getText(0, offs), false).length();
		// With the SETTING_TEXT attribute the decimal accepted is '.' instead of DECIMAL_CHAR.
		char dc = (a != null && a.isDefined("SETTING_TEXT") ? '.'
				: DECIMAL_CHAR);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Anything else, a minus sign included, is dropped; a decimal is refused when the text
			// is empty or already has one.
			if (Character.isDigit(c) || (scale != 0 && c == dc)) {
				if (c == dc) {
					if (res.length() == 0 || res.indexOf('.') != -1)
						continue;
					c = '.';
				}
				res = res.substring(0, pos) + c + res.substring(pos);
				int intDigits = 0, fracDigits = 0;
				int dotIndex;
				if ((dotIndex = res.indexOf('.')) != -1) {
					intDigits = dotIndex;
					fracDigits = res.length() - (dotIndex + 1);
				} else {
					intDigits = res.length();
				}
				// An over-limit character is taken back and pos stays: with precision 3 and scale
				// 2, typing "45" after "12.3" keeps the 4 and drops the 5.
				if (intDigits > precision || fracDigits > scale) {
					res = res.substring(0, pos) + res.substring(pos + 1);
				} else
					pos++;
			}
		}
		if (res.equals(text))
			return;
		boolean bFire = isFireChanged();
		setFireChanged(false);
		if (bDecimalGrouping)
			res = NumberDocument.format(res);
		replaceText(res);
		setFireChanged(bFire);
		if (bFire)
			fireChanged();
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		if (len == 0)
			return;
		boolean bFire = isFireChanged();
		setFireChanged(false);
		super.remove(offs, len);
		// Deleting a digit can shift every group, so the whole text is reformatted: removing the 1
		// from "1,234" leaves ",234", which becomes "234".
		if (bDecimalGrouping) {
			String text = getText(0, getLength());
			text = remove_format(text, false);
			text = format(text);
			replaceText(text);
		}
		setFireChanged(bFire);
		if (bFire)
			fireChanged();
	}

	/**
	 * Replaces only the part that differs from res, so a caret behind the change keeps its place
	 * among the digits and the next key lands beside the last one.
	 */
	private void replaceText(String res) throws BadLocationException {
		int l = getLength();
		String old = getText(0, l);
		int p = 0, q = 0;
		while (p < l && p < res.length() && old.charAt(p) == res.charAt(p))
			p++;
		// q stops short of the prefix so the spans never overlap: "1,234" to "11,234" gives p 1
		// and q 4, so one "1" is inserted at offset 1 and nothing is removed.
		while (q < l - p && q < res.length() - p && old.charAt(l - 1 - q) == res.charAt(res.length() - 1 - q))
			q++;
		super.remove(p, l - p - q);
		super.insertString(p, res.substring(p, res.length() - q), null);
	}

	public static String remove_format(String value, boolean bRemoveDotAtEnd) {
		int i, j;
		i = j = 0;
		char[] chars = value.toCharArray();
		char[] res = new char[chars.length];
		while (i < chars.length) {
			if (chars[i] != DECIMAL_GROUPING_CHAR) {
				if (chars[i] == DECIMAL_CHAR)
					res[j++] = '.';
				else
					res[j++] = chars[i];
			}
			i++;
		}
		if (bRemoveDotAtEnd && j > 0 && res[j - 1] == '.')
			j--;
		return new String(res, 0, j);
	}

	public static String soldaki_sifirlari_at(String x) {
		int i = 0;
		while (i < x.length() && x.charAt(i) == '0') {
			i++;
		}
		if (i == x.length())
			return "0";
		// Keeps one zero before a decimal: "00.5" gives "0.5", while all zeros give "0".
		if (x.charAt(i) == '.' && i != 0)
			i--;
		return x.substring(i);
	}


}
