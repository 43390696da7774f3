/*
 * Checks DovrConverter, a period that runs from a start month and year to an end month and year.
 * The tests cover which spans each type accepts and the three string forms with their round trip.
 * They also cover serialization, stepping to the next or previous period across years and leap
 * Februaries, and the names formatTerm gives.
 */
package com.cs.ui.common;

import static org.junit.Assert.*;

import com.cs.ui.common.DovrConverter.DonemFormati;
import com.cs.ui.common.DovrConverter.DovrTipleri;

import org.junit.Test;

public class DovrConverterTest {

    /**
     * The arguments run start month, start year, end month, end year, then the type; all four
     * numbers are ints, so their order is easy to swap.
     */
    static DovrConverter dovr(int bAy, int bIl, int sAy, int sIl, DovrTipleri dt) {
        return new DovrConverter(bAy, bIl, sAy, sIl, dt);
    }

    @Test
    public void isValidFollowsEachType() {
        // AYLIK is valid only when the start and end are the same month.
        assertTrue(dovr(5, 2024, 5, 2024, DovrTipleri.AYLIK).isValid());
        assertFalse(dovr(5, 2024, 6, 2024, DovrTipleri.AYLIK).isValid());
        // A quarter must begin on a quarter month: 10-12 passes, but 2-4, also three months long,
        // fails.
        assertTrue(dovr(10, 2024, 12, 2024, DovrTipleri.RUBLUK).isValid());
        assertFalse(dovr(2, 2024, 4, 2024, DovrTipleri.RUBLUK).isValid());
        assertTrue(dovr(1, 2024, 12, 2024, DovrTipleri.ILLIK).isValid());
        assertFalse(dovr(1, 2024, 11, 2024, DovrTipleri.ILLIK).isValid());
        // The same January-December span fails in 1950, so the year also has a range.
        assertFalse(dovr(1, 1950, 12, 1950, DovrTipleri.ILLIK).isValid());
    }

    @Test
    public void stringsRoundTripInEachFormat() {
        DovrConverter d = dovr(3, 2024, 5, 2024, DovrTipleri.RUBLUK);
        // DATABASE is yyyyMMyyyyMM, DISPLAY is MMyyyyMMyyyy and PRINT is MM/yyyy-MM/yyyy.
        assertEquals("202403202405", d.getAsString(DonemFormati.DATABASE));
        assertEquals("032024052024", d.getAsString(DonemFormati.DISPLAY));
        assertEquals("03/2024-05/2024", d.getAsString(DonemFormati.PRINT));
        // Parsing each form must give back an equal period whose end date is the last day of May,
        // 20240531.
        for (DonemFormati f : new DonemFormati[] {DonemFormati.DATABASE, DonemFormati.DISPLAY, DonemFormati.PRINT}) {
            DovrConverter back = new DovrConverter(d.getAsString(f), f);
            assertEquals(d, back);
            assertEquals("20240531", back.getEndDate());
        }
    }

    @Test
    public void aPeriodReadBackFromSerializedFormIsEqualAndMovesOn() throws Exception {
        DovrConverter d = dovr(4, 2024, 6, 2024, DovrTipleri.RUBLUK);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The period goes through Java serialization and back; the copy must be equal and still
        // step 04-06 on to 07-09.
        new java.io.ObjectOutputStream(bytes).writeObject(d);
        DovrConverter back = (DovrConverter) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(d, back);
        assertEquals("202407202409", back.getNextDovr().getAsString(DonemFormati.DATABASE));
    }

    @Test
    public void nextAndPreviousCrossTheYearWithTheRightEndDay() {
        // December 2023 steps to January 2024, so the month wraps to 1 and the year rolls over.
        DovrConverter dec = new DovrConverter(12, 2023, DovrTipleri.AYLIK);
        assertEquals("20240101", dec.getNextDovr().getStartDate());
        assertEquals("20240131", dec.getNextDovr().getEndDate());
        DovrConverter jan = new DovrConverter(1, 2024, DovrTipleri.AYLIK);
        // 2024 is a leap year, so the month after January ends on the 29th; getSonrakiDovr gives
        // the same result.
        assertEquals("20240229", jan.getNextDovr().getEndDate());
        assertEquals("20240229", jan.getSonrakiDovr().getEndDate());
        // Going back from January crosses into December 2023, and going back from March 2024 lands
        // on a February ending on the 29th.
        assertEquals("20231231", jan.getPreviousDovr().getEndDate());
        assertEquals("20240229", new DovrConverter(3, 2024, DovrTipleri.AYLIK).getPreviousDovr().getEndDate());

        // A quarter starting October 2023 steps forward to January-March 2024, ending 20240331,
        // and back to July-September, ending 20230930.
        DovrConverter q4 = new DovrConverter(10, 2023, DovrTipleri.RUBLUK);
        assertEquals("202401202403", q4.getNextDovr().getAsString(DonemFormati.DATABASE));
        assertEquals("20240331", q4.getNextDovr().getEndDate());
        assertEquals("20230930", q4.getPreviousDovr().getEndDate());
        // Going back from the first quarter of 2024 gives the last quarter of 2023, and a full
        // year steps to the whole next year.
        assertEquals("202310202312", new DovrConverter(1, 2024, DovrTipleri.RUBLUK).getPreviousDovr().getAsString(DonemFormati.DATABASE));
        assertEquals("202501202512", new DovrConverter(1, 2024, DovrTipleri.ILLIK).getNextDovr().getAsString(DonemFormati.DATABASE));
    }

    @Test
    public void formatTermNamesMonthQuarterAndYear() {
        // A single month gets its month name, a quarter gets its number with Rüb, and a full year
        // gets a suffix; other spans such as February-April or January-May give an empty string.
        assertEquals("Mart", DovrConverter.formatTerm("202403202403", ""));
        assertEquals("2-ci Rüb", DovrConverter.formatTerm("202404202406", ""));
        assertEquals("", DovrConverter.formatTerm("202402202404", ""));
        assertEquals("2024-cü il", DovrConverter.formatTerm("202401202412", ""));
        // The suffix follows the year's digits: 2024 takes -cü, 2020 takes -ci and 2010 takes -cu.
        assertEquals("2020-ci il", DovrConverter.formatTerm("202001202012", ""));
        assertEquals("2010-cu il", DovrConverter.formatTerm("201001201012", ""));
        assertEquals("", DovrConverter.formatTerm("202401202405", ""));
    }
}
