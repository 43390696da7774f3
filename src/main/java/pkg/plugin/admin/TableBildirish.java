/*
 * Describes the columns of a grid over the bildirish table as parallel arrays, and builds its
 * SELECT. Entries at the same index in columnsName, columnsTitle, columnsWidth, columnsAlign and
 * columnsResize belong to one column, and getSql joins columnsNameA into the select list.
 */
package pkg.plugin.admin;

import javax.swing.SwingConstants;

public class TableBildirish {

    public static int left = SwingConstants.LEFT;
    public static int right = SwingConstants.RIGHT;
    public static int center = SwingConstants.CENTER;
    static String bildirish_no = "Bildiriş №";
    static String obj_code = "Obyekt kodu";

    public static String columnsName[] = {"bildirish_no", "obj_code"};
    public static String columnsTitle[] = {bildirish_no, obj_code};
    public static int columnsWidth[] = {150, 120};
    public static int columnsAlign[] = {left, left};
    public static boolean columnsResize[] = {true, true};
    static String columnsNameA[] = {"bildirish_no", "obj_code"};

    /**
     * Joins the entries with commas, e.g. "bildirish_no,obj_code"; it needs at least one entry.
     */
    public static String getColumnNameString() {
        String res = columnsNameA[0];
        for (int i = 1; i < columnsNameA.length; i++) {
            res = res + "," + columnsNameA[i];
        }
        return res;
    }

    /**
     * Produces " SELECT bildirish_no,obj_code FROM  bildirish " with no filter, so every row is
     * returned.
     */
    public static String getSql() {
        String s = new StringBuilder()
                .append(" SELECT ")
                .append(getColumnNameString())
                .append(" FROM ")
                .append(" bildirish ")
                .toString();
        return s;
    }
}
