/*
 * Supplies the column layout and the unfiltered SELECT for a grid over the objects table. The
 * arrays are parallel per column, and getSql builds its select list by joining the aliased
 * expressions in columnsNameA with commas.
 */
package pkg.plugin.admin;

import javax.swing.SwingConstants;

public class TableObjects {

    public static int left = SwingConstants.LEFT;
    public static int right = SwingConstants.RIGHT;
    public static int center = SwingConstants.CENTER;
    static String obj_name = "Obyekt adı";
    static String obj_code = "Obyekt kodu";

    public static String columnsName[] = {"obj_name", "obj_code", "oid"};
    public static String columnsTitle[] = {obj_name, obj_code, ""};
    /**
     * oid has width 0 and resizing off, next to the visible name and code columns.
     */
    public static int columnsWidth[] = {220, 100, 0};
    public static int columnsAlign[] = {left, left, left};
    public static boolean columnsResize[] = {true, true, false};
    static String columnsNameA[] = {"o.obj_name obj_name", "o.obj_code obj_code", "o.oid"};

    public static String getColumnNameString() {
        String res = columnsNameA[0];
        for (int i = 1; i < columnsNameA.length; i++) {
            res = res + "," + columnsNameA[i];
        }
        return res;
    }

    /**
     * Produces " SELECT o.obj_name obj_name,o.obj_code obj_code,o.oid FROM  objects o ".
     */
    public static String getSql() {
        String s = new StringBuilder()
                .append(" SELECT ")
                .append(getColumnNameString())
                .append(" FROM ")
                .append(" objects o ")
                .toString();
        return s;
    }
}
