/*
 * Holds the column layout of a grid over the bildirish_olmayan table as parallel arrays indexed by
 * column, and builds the unfiltered SELECT for it. getSql joins columnsNameA with commas into the
 * select list, so that array and columnsName must stay in the same order.
 */
package pkg.plugin.admin;

import javax.swing.SwingConstants;

public class TableBildirishDetail {

    public static int left = SwingConstants.LEFT;
    public static int right = SwingConstants.RIGHT;
    public static int center = SwingConstants.CENTER;
    static String obj_code = "Obyekt kodu";
    static String vhf_ser = "VHF seriya";
    static String vhf_no = "VHF N-si";

    public static String columnsName[] = {"vhf_ser", "vhf_no", "obj_code"};
    public static String columnsTitle[] = {vhf_ser, vhf_no, obj_code};
    public static int columnsWidth[] = {80, 140, 140};
    /**
     * The two VHF columns are centered, and the object code is left-aligned.
     */
    public static int columnsAlign[] = {center, center, left};
    public static boolean columnsResize[] = {true, true, true};
    static String columnsNameA[] = {"vhf_ser", "vhf_no", "obj_code"};

    /**
     * Yields "vhf_ser,vhf_no,obj_code" for the three entries.
     */
    public static String getColumnNameString() {
        String res = columnsNameA[0];
        for (int i = 1; i < columnsNameA.length; i++) {
            res = res + "," + columnsNameA[i];
        }
        return res;
    }

    public static String getSql() {
        String s = new StringBuilder()
                .append(" SELECT ")
                .append(getColumnNameString())
                .append(" FROM ")
                .append(" bildirish_olmayan ")
                .toString();
        return s;
    }
}
