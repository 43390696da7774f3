/*
 * Represents a span of whole months, from a start month and year to an end month and year, tagged
 * with a period type, and converts it to and from fixed-width strings in three layouts. The
 * constructors fill the fields, force the start day to 1 and derive the end day as the last day of
 * the end month, then either take the type as given or infer it from the month distance.
 * Validation, ordering, containment and stepping to a neighbouring period all read the same date
 * fields and compare types by reference, so the shared constants of the nested type class are what
 * those checks match. Stepping edits a clone with setters and then clones again, because only
 * construction recomputes the end day.
 */
package com.cs.ui.common;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DovrConverter implements Serializable {

	private int baslangicAyi;
	private int baslangicIli;
	/**
	 * Holds the end month; its accessors are getBitmeAyi and setBitmeAyi. Months here are treated
	 * as 1-based, 1 to 12, unlike java.util.Calendar.
	 */
	private int sonAyi;
	private int bitmeIli;
	/**
	 * Constructors that compute days set the start day to 1; neither day field takes part in
	 * equals or hashCode.
	 */
	private int baslangicGunu;
	/**
	 * Last day of the end month, e.g. 29 for February 2024; a setter can change it, but clone and
	 * the stepping methods recompute it from the end month and year.
	 */
	private int bitmeGunu;
	/**
	 * Compared by reference in equals, isUyumlu and the stepping methods; a null type makes both
	 * isValid methods throw NullPointerException.
	 */
	private DovrTipleri dovrTip;

	public final int getBaslangicAyi() {
		return baslangicAyi;
	}

	public final int getBaslangicIli() {
		return baslangicIli;
	}

	public final int getBitmeAyi() {
		return sonAyi;
	}

	public final int getBitmeIli() {
		return bitmeIli;
	}

	public final int getBaslangicGunu() {
		return baslangicGunu;
	}

	public final int getBitmeGunu() {
		return bitmeGunu;
	}
	
	public final void setBaslangicAyi(int baslangicAyi) {
		this.baslangicAyi = baslangicAyi;
	}

	public final void setBaslangicIli(int baslangicIli) {
		this.baslangicIli = baslangicIli;
	}
	
	/**
	 * Changing the end month leaves bitmeGunu as it was; only a constructor, which clone goes
	 * through, recomputes it.
	 */
	public final void setBitmeAyi(int bitmeAyi) {
		this.sonAyi = bitmeAyi;
	}

	public final void setBitmeIli(int bitmeIli) {
		this.bitmeIli = bitmeIli;
	}
	
	/**
	 * @param baslangicGunu the baslangicGunu to set
	 */
	public final void setBaslangicGunu(int baslangicGunu) {
		// A start day set here is lost on clone, because the seven-argument constructor resets it
		// to 1.
		this.baslangicGunu = baslangicGunu;
	}
	
	/**
	 * @param bitmeGunu the bitmeGunu to set
	 */
	public final void setBitmeGunu(int bitmeGunu) {
		this.bitmeGunu = bitmeGunu;
	}

	/**
	 * Takes the type as given with no check that the months fit it; isValid does that check later.
	 */
	public final void setDovrTipleri(DovrTipleri dovrTipi) {
		this.dovrTip = dovrTipi;
	}
	
	/**
	 * Periods whose type has DB value 51 are valid only when their start and end months and years
	 * match the given reference period, and a null reference makes them invalid; every other type
	 * falls back to isValid().
	 */
	public boolean isValid(DovrConverter sabitDovr) {
		if (getDovrTipi().getDBValue() != 51) {
			return isValid();
		} else if (sabitDovr == null) {
			return false;
		} else if (baslangicAyi == sabitDovr.getBaslangicAyi()
		        && baslangicIli == sabitDovr.getBaslangicIli()
		        && sonAyi == sabitDovr.getBitmeAyi()
		        && bitmeIli == sabitDovr.getBitmeIli()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works in three stages: a shape check by type DB value (0 needs one month in one year, 1 a
	 * calendar quarter in one year, 2 January to December of one year, other values skip it), then
	 * a year range, then month ranges, year order and month distance. Example: 04/2024 to 06/2024
	 * of type 1 passes the quarter test, its years are in range and its distance is 2, so it
	 * returns true.
	 */
	public boolean isValid() {
		switch (getDovrTipi().getDBValue()) {
			case 0 : // AYLIK
				if (baslangicAyi!=sonAyi || baslangicIli!=bitmeIli) 
					return false;
				break;
			case 1 : // RUBLUK
				if ((baslangicAyi==1 && sonAyi==3) ||
					(baslangicAyi==4 && sonAyi==6) ||
					(baslangicAyi==7 && sonAyi==9) ||
					(baslangicAyi==10 && sonAyi==12)) {
					if (baslangicIli!=bitmeIli)
						return false;
				} else
					return false;
				break;
			case 2 : // ILLIK
				if (baslangicAyi!=1 || sonAyi!=12 || baslangicIli!=bitmeIli) 
					return false;
				break;
		}
		
		// Both years must fall within 1960 to 2030 inclusive, whatever the type.
		if (baslangicIli < 1960 || bitmeIli < 1960 || baslangicIli > 2030 || bitmeIli > 2030 )
		    return false;
		
		// For a type that skips the shape check, 11/2023 to 11/2025 gives 24 and passes, while
		// 11/2023 to 12/2025 gives 25 and fails.
		final int ferq = getAyFerqi();

		if ( (sonAyi >= 1 && sonAyi <= 12 &&
			  baslangicAyi >= 1 && baslangicAyi <= 12)) {
			if (baslangicIli != 0 && bitmeIli != Integer.MAX_VALUE) {
				// The start year must not be after the end year, and the month distance must be
				// between 0 (a monthly period) and 24 inclusive.
				if ( baslangicIli <= bitmeIli && ferq >= 0 && ferq < 25 ) {
					return true;
				}
			} else {
				return false;
			}
		} else if (baslangicAyi >= 1 && baslangicAyi <= 12
				&& sonAyi == 9999 && bitmeIli == 9999) {
			return true;
		} else {
			return false;
		}

		// Reached when both months are in range but the year order or month distance test fails.
		return false;
	}

	/**
	 * Infers the type from the month distance; the 31 written first for the end day is always
	 * overwritten below.
	 */
	public DovrConverter(int bAyi, int bIli, int bitAyi, int bitIli) {
		this.baslangicGunu = 1;
		this.baslangicAyi = bAyi;
		this.baslangicIli = bIli;
		this.bitmeGunu = 31;
		this.sonAyi = bitAyi;
		this.bitmeIli = bitIli;

		this.baslangicGunu = 1;
		// Calendar months are 0-based, so passing the 1-based end month with day 0 lands on the
		// last day of that end month, and getActualMaximum reads its length: (2024, 2, 0) is 29
		// February 2024, giving 29. For end month 12 the lenient calendar rolls into January of
		// the next year and day 0 is 31 December, giving 31.
		GregorianCalendar gc = new GregorianCalendar(bitIli, bitAyi, 0);
		this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Must run after all month and year fields are set, since the inference reads getAyFerqi.
		dovrTipiniSetEt();
	}

	/**
	 * The two day arguments have no lasting effect: the start day is reset to 1 and the end day
	 * recomputed from the end month and year. The type is stored as given, not inferred.
	 */
	public DovrConverter(int bGunu, int bAyi, int bIli, int bitGunu, int bitAyi, int bitIli, DovrTipleri dt) {

		this.baslangicGunu = bGunu;
		this.baslangicAyi = bAyi;
		this.baslangicIli = bIli;
		this.bitmeGunu = bitGunu;

		this.sonAyi = bitAyi;
		this.bitmeIli = bitIli;

		this.baslangicGunu = 1;
		GregorianCalendar gc = new GregorianCalendar(bitIli, bitAyi, 0);
		this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

		dovrTip = dt;
	}

	/**
	 * Builds a one-year period from a start month: the end month is the start month for AYLIK,
	 * plus 2 for RUBLUK and plus 11 for ILLIK, e.g. RUBLUK from 4 gives months 4 to 6. DovrTipleri
	 * inherits equals from Object, so only the shared constants match and any other type leaves
	 * the end month at 0; a null type throws NullPointerException.
	 */
	public DovrConverter(int ds, int yil, DovrTipleri dt) {

		int btAy = 0;

		if (dt.equals(DovrTipleri.AYLIK)) btAy = ds;

		if (dt.equals(DovrTipleri.RUBLUK)) btAy = ds + 2;

		if (dt.equals(DovrTipleri.ILLIK)) btAy = ds + 11;

		baslangicAyi = ds;
		baslangicIli = yil;
		sonAyi = btAy;
		bitmeIli = yil;

		dovrTip = dt;

		this.baslangicGunu = 1;
		GregorianCalendar gc = new GregorianCalendar(bitmeIli, btAy, 0);
		this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

	}
	/**
	 * Takes every month and year as given, with no inference or checking; the type is stored as
	 * given too.
	 */
	public DovrConverter(int ds, int yil, int btAy, int btYil, DovrTipleri dt) {
		this.baslangicGunu = 1;
		this.baslangicAyi = ds;
		this.baslangicIli = yil;
		this.bitmeGunu = 31;
		this.sonAyi = btAy;
		this.bitmeIli = btYil;

		this.baslangicGunu = 1;
		GregorianCalendar gc = new GregorianCalendar(bitmeIli, btAy, 0);
		this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

		this.dovrTip = dt;

	}

	/**
	 * A trimmed string shorter than 12 characters gives all-zero fields, whose distance 0 then
	 * infers AYLIK. DATABASE reads yyyyMMyyyyMM, e.g. 202401202403 gives 01/2024 to 03/2024;
	 * DISPLAY reads MMyyyyMMyyyy; PRINT reads MM/yyyy-MM/yyyy and needs 15 characters. Non-digits
	 * throw NumberFormatException, and a string too short for its layout throws
	 * StringIndexOutOfBoundsException.
	 */
	public DovrConverter(String date, DonemFormati df) {
		
		if (date.trim().length() < 12) {
			this.baslangicIli = 0;
			this.baslangicAyi = 0;			
			this.baslangicGunu = 0;
			
			this.bitmeIli = 0;			
			this.sonAyi = 0;
			this.bitmeGunu = 0;
		} else {
		
			if (df == DonemFormati.DATABASE) {
				this.baslangicIli = Integer.parseInt(date.substring(0, 4));
				this.baslangicAyi = Integer.parseInt(date.substring(4, 6));
	
				this.bitmeIli = Integer.parseInt(date.substring(6, 10));
				this.sonAyi = Integer.parseInt(date.substring(10, 12));
	
			} else if (df == DonemFormati.DISPLAY) {
				this.baslangicAyi = Integer.parseInt(date.substring(0, 2));
				this.baslangicIli = Integer.parseInt(date.substring(2, 6));
	
				this.sonAyi = Integer.parseInt(date.substring(6, 8));
				this.bitmeIli = Integer.parseInt(date.substring(8, 12));
			} else if (df == DonemFormati.PRINT) {
				this.baslangicAyi = Integer.parseInt(date.substring(0, 2));
				this.baslangicIli = Integer.parseInt(date.substring(3, 7));
	
				this.sonAyi = Integer.parseInt(date.substring(8, 10));
				this.bitmeIli = Integer.parseInt(date.substring(11, 15));
			}
	
			this.baslangicGunu = 1;
			GregorianCalendar gc = new GregorianCalendar(this.bitmeIli, this.sonAyi, 0);
			this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		dovrTipiniSetEt();
	}
	
	/**
	 * Parses exactly as the two-argument string constructor does, but stores the given type
	 * instead of inferring one, a short string included.
	 */
	public DovrConverter(String date, DonemFormati df, DovrTipleri dt) {

		if (date.trim().length() < 12) {
			this.baslangicIli = 0;
			this.baslangicAyi = 0;			
			this.baslangicGunu = 0;
			
			this.bitmeIli = 0;			
			this.sonAyi = 0;
			this.bitmeGunu = 0;
		} else {			
		
			if (df == DonemFormati.DATABASE) {
				this.baslangicIli = Integer.parseInt(date.substring(0, 4));
				this.baslangicAyi = Integer.parseInt(date.substring(4, 6));
		
				this.bitmeIli = Integer.parseInt(date.substring(6, 10));
				this.sonAyi = Integer.parseInt(date.substring(10, 12));
		
			} else if (df == DonemFormati.DISPLAY) {
				this.baslangicAyi = Integer.parseInt(date.substring(0, 2));
				this.baslangicIli = Integer.parseInt(date.substring(2, 6));
		
				this.sonAyi = Integer.parseInt(date.substring(6, 8));
				this.bitmeIli = Integer.parseInt(date.substring(8, 12));
			} else if (df == DonemFormati.PRINT) {
				this.baslangicAyi = Integer.parseInt(date.substring(0, 2));
				this.baslangicIli = Integer.parseInt(date.substring(3, 7));
		
				this.sonAyi = Integer.parseInt(date.substring(8, 10));
				this.bitmeIli = Integer.parseInt(date.substring(11, 15));
			}
		
			this.baslangicGunu = 1;
			GregorianCalendar gc = new GregorianCalendar(this.bitmeIli, this.sonAyi, 0);
			this.bitmeGunu = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		this.dovrTip = dt;
	}

	public final DovrTipleri getDovrTipi() {
		return dovrTip;
	}

	/**
	 * Zero-pads months below 10 but writes years as they are. Example: 01/2024 to 03/2024 gives
	 * 202401202403 for DATABASE, 012024032024 for DISPLAY and 01/2024-03/2024 for PRINT; any other
	 * format, null included, gives an empty string.
	 */
	public final String getAsString(DonemFormati dForm) {
		String ret = "";

		String ba = (baslangicAyi < 10) ? "0" + baslangicAyi : baslangicAyi + "";
		String bita = (sonAyi < 10) ? "0" + sonAyi : sonAyi + "";

		if (dForm == DonemFormati.DATABASE) {
			ret = "" + baslangicIli + ba + bitmeIli + bita;
		} else if (dForm == DonemFormati.DISPLAY) {
			ret = "" + ba + baslangicIli + bita + bitmeIli;
		} else if (dForm == DonemFormati.PRINT) {
			ret = "" + ba + '/' + baslangicIli + '-' + bita + '/' + bitmeIli;
		}
		return ret;
	}


	/**
	 * Counts months from start to end, 0 for the same month; e.g. 11/2023 to 02/2024 gives 2 - 11
	 * + 12 = 3.
	 */
	public final int getAyFerqi() {
		return (baslangicIli == bitmeIli) ? (sonAyi - baslangicAyi) : (
						sonAyi - baslangicAyi + (12 * (bitmeIli - baslangicIli)));
	}

	public int ilkIsGunu(int gun, int ay, int yil) {
		return gun;
	}

	/**
	 * True when this period starts strictly before the other ends, comparing years first and
	 * months only on equal years; a start of 03/2024 against an end of 05/2024 gives true, against
	 * an end of 03/2024 false.
	 */
	public boolean isAltKesim(DovrConverter dovr) {
		return (baslangicIli == dovr.getBitmeIli()) ? (baslangicAyi < dovr.getBitmeAyi())
						: baslangicIli < dovr.getBitmeIli();
	}

	/**
	 * True when this period ends strictly before the other starts, year first and month on equal
	 * years; an end of 03/2024 and a start of 04/2024 give true. Days are not compared.
	 */
	public boolean isUstKesim(DovrConverter donem) {
		return (bitmeIli == donem.getBaslangicIli()) ?
				(sonAyi < donem.getBaslangicAyi()) : (bitmeIli < donem.getBaslangicIli());
	}

	/**
	 * True when this period covers the other in year-month terms with both ends inclusive, so
	 * identical periods count. With both years strictly outside, months are ignored; with the same
	 * start year only start months are compared; with the same end year only end months; with both
	 * equal, both. Any other year arrangement gives false.
	 */
	public boolean isKapsar(DovrConverter donem) {
		// kendisi donemden kapsamli mi?
		if (baslangicIli < donem.getBaslangicIli() && bitmeIli > donem.getBitmeIli()) {
			return true;
		}
		
		if (baslangicIli == donem.getBaslangicIli()
		        && bitmeIli> donem.getBitmeIli()) {
			if(baslangicAyi <= donem.getBaslangicAyi()) {
				return true;
			} else {
			return false;
			}
		}
		if (baslangicIli < donem.getBaslangicIli()
		        && bitmeIli == donem.getBitmeIli()) {
			if(sonAyi >= donem.getBitmeAyi()) {
				return true;
			} else {
			return false;
			}
		}
		if (baslangicIli == donem.getBaslangicIli()
		        && bitmeIli == donem.getBitmeIli()) {
			if((baslangicAyi <= donem.getBaslangicAyi())&&(sonAyi >= donem.getBitmeAyi())) {
			
				return true;
			} else {
			return false;
			}
		}
		
		return false;
	}

	/**
	 * Two distinct DovrTipleri objects with the same value are not compatible, since the
	 * comparison is by reference.
	 */
	public boolean isUyumlu(DovrConverter donem) {
		// ayni tipte mi
		if (dovrTip == donem.dovrTip)
			return true;
		else
			return false;

	}

	/**
	 * Orders by start year and month only; end months are ignored, and equal starts make both this
	 * and isLargerThan false.
	 */
	public boolean isSmallerThan(DovrConverter donem) {
		return (baslangicIli == donem.getBaslangicIli()) ? (baslangicAyi < donem.getBaslangicAyi())
						: baslangicIli < donem.getBaslangicIli();
	}

	public boolean isLargerThan(DovrConverter donem) {
		return (baslangicIli == donem.getBaslangicIli()) ? (baslangicAyi > donem.getBaslangicAyi())
						: baslangicIli > donem.getBaslangicIli();
	}

	/**
	 * The result is a shifted copy whose end day is the last day of its own end month. For a type
	 * other than the three constants, an unshifted copy is returned.
	 */
	public final DovrConverter getNextDovr() {
		DovrConverter donem = null;

		donem = (DovrConverter) this.clone();

		// Annual periods move a year on with months unchanged; monthly ones move a month on,
		// rolling 12 to 1 of the next year; quarterly ones move three months on, rolling a start
		// of 10 to months 1 to 3 of the next year. Example: RUBLUK 10/2024 to 12/2024 becomes
		// 01/2025 to 03/2025.
		if (dovrTip == DovrTipleri.ILLIK) {
			donem.setBaslangicIli(baslangicIli + 1);
			donem.setBitmeIli(bitmeIli + 1);

		} else if (dovrTip == DovrTipleri.AYLIK) {
			// The December case sets the end month to 1 whatever it was, so a one-month span is
			// assumed here.
			if (baslangicAyi == 12) {
				donem.setBaslangicAyi(1);
				donem.setBitmeAyi(1);
				donem.setBaslangicIli(baslangicIli + 1);
				donem.setBitmeIli(bitmeIli + 1);
			} else {
				donem.setBaslangicAyi(baslangicAyi+1);
				donem.setBitmeAyi(sonAyi+1);
			}
		} else if (dovrTip == DovrTipleri.RUBLUK) {

			if (baslangicAyi == 10) {
				donem.setBaslangicAyi(1);
				donem.setBaslangicIli(baslangicIli + 1);
				donem.setBitmeAyi(3);
				donem.setBitmeIli(bitmeIli + 1);
			} else {
				donem.setBaslangicAyi(baslangicAyi+3);
				donem.setBitmeAyi(sonAyi+3);
			}
		}
		// the clone recomputes the end day for the shifted end month
		return (DovrConverter) donem.clone();
	}

	/**
	 * Bir sonraki ayi, rublugu veya ili bulur.
	 * @return
	 */
	public final DovrConverter getSonrakiDovr() {
		DovrConverter donem = null;

		donem = (DovrConverter) this.clone();

		// Steps exactly as getNextDovr does, so the two give equal periods for the same input.
		if (dovrTip == DovrTipleri.ILLIK) {
			donem.setBaslangicIli(baslangicIli + 1);
			donem.setBitmeIli(bitmeIli + 1);

		} else if (dovrTip == DovrTipleri.AYLIK) {
			if (baslangicAyi == 12) {
				donem.setBaslangicAyi(1);
				donem.setBitmeAyi(1);
				donem.setBaslangicIli(baslangicIli + 1);
				donem.setBitmeIli(bitmeIli + 1);
			} else {
				donem.setBaslangicAyi(baslangicAyi+1);
				donem.setBitmeAyi(sonAyi+1);
			}
		} else if (dovrTip == DovrTipleri.RUBLUK) {

			if (baslangicAyi == 10) {
				donem.setBaslangicAyi(1);
				donem.setBaslangicIli(baslangicIli + 1);
				donem.setBitmeAyi(3);
				donem.setBitmeIli(bitmeIli + 1);
			} else {
				donem.setBaslangicAyi(baslangicAyi+3);
				donem.setBitmeAyi(sonAyi+3);
			}
		}
		// the clone recomputes the end day for the shifted end month
		return (DovrConverter) donem.clone();
	}

	/**
	 * Linear search that stops at the first match; an empty array gives false and a null array
	 * throws NullPointerException.
	 */
	public final static boolean ucAylikDiliminiBul(int month, int[] months) {
		boolean flag = false;

		for(int i=0; i < months.length; i++) {
			if(months[i] == month) {
				flag = true;
				break;
			}
		}

		return flag;
	}


	/**
	 * Distance 0 gives AYLIK, 2 gives RUBLUK, and every other distance, January to December
	 * included, leaves ILLIK. Example: 02/2024 to 06/2024 has distance 4 and becomes ILLIK;
	 * 12/2023 to 02/2024 has distance 2 and becomes RUBLUK.
	 */
	private final void dovrTipiniSetEt() {

		int ayFerqi = getAyFerqi();

		dovrTip = DovrTipleri.ILLIK;
		if ((baslangicAyi == 1) && (sonAyi == 12) && (ayFerqi == 11))
			dovrTip = DovrTipleri.ILLIK;
		else if (ayFerqi == 0)
			dovrTip = DovrTipleri.AYLIK;
		else if (ayFerqi == 2) dovrTip = DovrTipleri.RUBLUK;

	}

	/**
	 * Reports every pair as equal: returns 0 without reading the argument.
	 */
	public int compareTo(Object donem) {
		return 0;
	}

	/**
	 * Equal when start and end months and years match and both types are the same object; day
	 * fields play no part.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DovrConverter) {
			DovrConverter dCon = (DovrConverter) obj;

			if (baslangicAyi == dCon.baslangicAyi && baslangicIli == dCon.baslangicIli
							&& sonAyi == dCon.sonAyi && bitmeIli == dCon.bitmeIli
							&& dovrTip == dCon.dovrTip) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Built from the same fields as equals, so equal periods hash alike.
	 */
	public int hashCode() {
		return java.util.Objects.hash(baslangicAyi, baslangicIli, sonAyi, bitmeIli, dovrTip);
	}

	/**
	 * Goes through the seven-argument constructor, so the copy has start day 1 and an end day
	 * recomputed from its end month, while the same type object is passed on.
	 */
	public Object clone() {
		DovrConverter yeni = new DovrConverter(baslangicGunu, baslangicAyi, baslangicIli,
						bitmeGunu, sonAyi, bitmeIli, dovrTip);
		return yeni;
	}

	/**
	 * Uses the DISPLAY layout, e.g. 012024032024 for 01/2024 to 03/2024.
	 */
	public String toString() {
		String ret = this.getAsString(DonemFormati.DISPLAY);
		return ret;
	}

	/**
	 * Wraps an int type value; the public constructor accepts any value, such as the 51 tested in
	 * isValid, but only the three shared constants match the == checks of the outer class.
	 */
	public static final class DovrTipleri implements Serializable {
		private static final int DTIP_AYLIK = 0;
		private static final int DTIP_RUBLUK = 1;
		private static final int DTIP_ILLIK = 2;

		private int value;

		public DovrTipleri(int dtip) {
			this.value = dtip;

		}

		public final int getDBValue() {
			return value;
		}

		/**
		 * Labels the int argument rather than this object's value; values other than 0, 1 and 2
		 * give an empty string.
		 */
		public final String getDTIPIText(int dtype) {
			switch (dtype) {
				case DTIP_AYLIK:
					return "Ayl\u0131q";
				case DTIP_RUBLUK:
					return "R\u00fcbl\u00fck";
				case DTIP_ILLIK:
					return "\u0130llik";
			}
			return "";
		}

		/**
		 * Maps 0, 1 and 2 to the shared constants; any other value falls back to ILLIK.
		 */
		public static final DovrTipleri getDonemTuru(int i) {

			switch (i) {

			case (DTIP_AYLIK) :

			{
				return AYLIK;
			}

			case (DTIP_RUBLUK) :

			{
				return RUBLUK;
			}

			case (DTIP_ILLIK) :

			{
				return ILLIK;
			}

			}

			return ILLIK;
		}

		/**
		 * A read-back AYLIK, RUBLUK or ILLIK is the shared constant again, since types are compared
		 * by reference.
		 */
		private Object readResolve() {
			return value >= DTIP_AYLIK && value <= DTIP_ILLIK ? getDonemTuru(value) : this;
		}

		public static final DovrTipleri ILLIK = new DovrTipleri(DTIP_ILLIK);
		public static final DovrTipleri AYLIK = new DovrTipleri(DTIP_AYLIK);
		public static final DovrTipleri RUBLUK = new DovrTipleri(DTIP_RUBLUK);

	}

	public static final class DonemFormati {

		private final static int DF_DATABASE = 1;
		private final static int DF_DISPLAY = 2;
		private final static int DF_PRINT = 3;

		private DonemFormati(int val) {

			value = val;
		}
		/**
		 * Dburev olmadan saklanan deger
		 */
		private int value;

		public final int getDBValue() {

			return value;
		}

		/**
		 * Maps 1, 2 and 3 to DATABASE, DISPLAY and PRINT; any other value returns null, which
		 * getAsString turns into an empty string.
		 */
		public static DonemFormati getDonemFormati(int i) {

			switch (i) {

			case (DF_DATABASE) :

			{
				return DATABASE;
			}

			case (DF_DISPLAY) :

			{
				return DISPLAY;
			}

			case (DF_PRINT) :

			{
				return PRINT;
			}

			default :

			{
				return null;
			}

			}

		}

		public final static DonemFormati DATABASE = new DonemFormati(DF_DATABASE);
		public final static DonemFormati DISPLAY = new DonemFormati(DF_DISPLAY);
		public final static DonemFormati PRINT = new DonemFormati(DF_PRINT);
	}

    /**
     * Reads a DATABASE-layout term (yyyyMMyyyyMM) and picks the label kind from the month
     * difference alone: 0 gives a month name, 2 a quarter label, 11 the start year with an ordinal
     * suffix, anything else an empty string. Years are not part of the decision, so 202305202405
     * still yields May. A term shorter than 12 characters throws StringIndexOutOfBoundsException.
     */
    public static String formatTerm(String term, String taxOid) {
        String taxTermType = "";
        String termOrder = "";
        
        String termYear = term.substring(0, 4);
        String termStartMonth = term.substring(4, 6); 
        String termEndMonth = term.substring(10, 12);

        String termYearLastChar = term.substring(3, 4);

        String termYearLastTwoChar = term.substring(2, 4);
        
        int startMonth = Integer.parseInt(termStartMonth);
        int endMonth = Integer.parseInt(termEndMonth);

        if( endMonth - startMonth == 0 ) {
            if (termStartMonth.equals("01")) {
                termOrder = "Yanvar";
            }

            if (termStartMonth.equals("02")) {
                termOrder = "Fevral";
            }

            if (termStartMonth.equals("03")) {
                termOrder = "Mart";
            }

            if (termStartMonth.equals("04")) {
                termOrder = "Aprel";
            }

            if (termStartMonth.equals("05")) {
                termOrder = "May";
            }

            if (termStartMonth.equals("06")) {
                termOrder = "\u0130yun";
            }

            if (termStartMonth.equals("07")) {
                termOrder = "\u0130yul";
            }

            if (termStartMonth.equals("08")) {
                termOrder = "Avqust";
            }

            if (termStartMonth.equals("09")) {
                termOrder = "Sentyabr";
            }

            if (termStartMonth.equals("10")) {
                termOrder = "Oktyabr";
            }

            if (termStartMonth.equals("11")) {
                termOrder = "Noyabr";
            }

            if (termStartMonth.equals("12")) {
                termOrder = "Dekabr";
            }
            
            return termOrder;
        }

        // Only quarters starting in months 01, 04, 07 and 10 get a label; a three-month span
        // starting elsewhere returns an empty string.
        if (endMonth - startMonth == 2) {
            // quarterly
                if (termStartMonth.equals("01")) {
                    termOrder = "1-ci R\u00fcb";
                }
    
                if (termStartMonth.equals("04")) {
                    termOrder = "2-ci R\u00fcb";
                }
    
                if (termStartMonth.equals("07")) {
                    termOrder = "3-c\u00fc R\u00fcb";
                }
    
                if (termStartMonth.equals("10")) {
                    termOrder = "4-c\u00fc R\u00fcb";
                }
            
            return termOrder;
        } 

        // The suffix depends on the last digit of the start year, or for years ending in 0 on the
        // last two digits; the single-digit checks never match 0 and the two-digit checks only
        // match endings in 0, so exactly one suffix is appended. Example: 2024 gets the suffix
        // shared with 3, and 2020 gets -ci il.
        if (endMonth - startMonth == 11) {
            
            // annual
            if (termYearLastChar.equals("9")) {
                termYear = termYear + "-cu il";
            }

            if (termYearLastChar.equals("6")) {
                termYear = termYear + "-c\u0131 il";
            }

            if (termYearLastChar.equals("3") || termYearLastChar.equals("4") ) {
                termYear = termYear + "-c\u00fc il";
            }

            //1,2,5,7,8
            if (termYearLastChar.equals("1") ||  termYearLastChar.equals("2") || termYearLastChar.equals("5") ||
            		termYearLastChar.equals("7") || termYearLastChar.equals("8")  ) {
                termYear = termYear + "-ci il";
            }

            if (termYearLastTwoChar.equals("10") || termYearLastTwoChar.equals("30")) {
                termYear = termYear + "-cu il";
            }

            // 40,60,90
            if (termYearLastTwoChar.equals("40") || termYearLastTwoChar.equals("90") || termYearLastTwoChar.equals("60")) {
                termYear = termYear + "-c\u0131 il";
            }

            // 20,50,70,80
            if (termYearLastTwoChar.equals("20") || termYearLastTwoChar.equals("50") || termYearLastTwoChar.equals("70") ||
            		termYearLastTwoChar.equals("80")) {
                termYear = termYear + "-ci il";
            }

            if (termYearLastTwoChar.equals("00")) {
                termYear = termYear + "-c\u00fc il";
            }

            return termYear;
        }

        return "";
    }

    /**
     * Quarter 1 gives 1, 2 gives 4, 3 gives 7 and 4 gives 10; there is no range check, so 0 gives
     * -2.
     */
    public static int getRubStartMonth(int quarter) {
        int startMonth = 0;
        startMonth = (quarter - 1) * 3 + 1;
        return startMonth;
    }
	
	/**
	 * Verilen dovrden bir onceki dovri bulur.
	 * @return
	 */
	public final DovrConverter getPreviousDovr() {
		DovrConverter donem = null;

		donem = (DovrConverter) this.clone();

		// Mirrors the forward step: annual moves a year back; monthly moves a month back, rolling
		// 1 to 12 of the previous year; quarterly moves three months back, rolling a start of 1 to
		// months 10 to 12 of the previous year. Example: AYLIK 01/2024 becomes 12/2023.
		if (dovrTip == DovrTipleri.ILLIK) {
			donem.setBaslangicIli(baslangicIli - 1);
			donem.setBitmeIli(bitmeIli - 1);

		} else if (dovrTip == DovrTipleri.AYLIK) {
			if (baslangicAyi == 1) {
				donem.setBaslangicAyi(12);
				donem.setBitmeAyi(12);
				donem.setBaslangicIli(baslangicIli - 1);
				donem.setBitmeIli(bitmeIli - 1);

			} else {
				donem.setBaslangicAyi(baslangicAyi-1);
				donem.setBitmeAyi(sonAyi-1);
			}
		} else if (dovrTip == DovrTipleri.RUBLUK) {

			if (baslangicAyi == 1) {
				donem.setBaslangicAyi(10);
				donem.setBaslangicIli(baslangicIli - 1);
				donem.setBitmeAyi(12);
				donem.setBitmeIli(bitmeIli - 1);
			} else {
				donem.setBaslangicAyi(baslangicAyi-3);
				donem.setBitmeAyi(sonAyi-3);
			}
		}
		// the clone recomputes the end day for the shifted end month
		return (DovrConverter) donem.clone();
	}

    /**
     * Baslangic tarihini yyyyMMdd biciminde dondurur.
     * 
     * @return
     */
    public final String getStartDate() {
    	
    	// Months and days are zero-padded while the year is not, e.g. start 01/2024 with day 1
    	// gives 20240101.
    	String startDate = String.valueOf(this.baslangicIli);
    	if(this.baslangicAyi < 10){
    		startDate += "0" + String.valueOf(this.baslangicAyi);
    	}else {
    		startDate += String.valueOf(this.baslangicAyi);
    	}
    	if(this.baslangicGunu < 10){
    		startDate += "0" + String.valueOf(this.baslangicGunu);
    	}else {
    		startDate += String.valueOf(this.baslangicGunu);
    	}
        
        return startDate;
    }
    
    /**
     * Bitis tarihini yyyyMMdd biciminde dondurur.
     * 
     * @return
     */
    public final String getEndDate() {
    	
    	// Uses the stored bitmeGunu, e.g. 29 for an end of 02/2024, giving 20240229; a value
    	// changed through setBitmeGunu appears here as set.
    	String endDate = String.valueOf(this.bitmeIli);
    	if(this.sonAyi < 10){
    		endDate += "0" + String.valueOf(this.sonAyi);
    	}else {
    		endDate += String.valueOf(this.sonAyi);
    	}
    	if(this.bitmeGunu < 10){
    		endDate += "0" + String.valueOf(this.bitmeGunu);
    	}else {
    		endDate += String.valueOf(this.bitmeGunu);
    	}
        
        return endDate;
    }
}
