/*
 * Gives the column layout of the user grid as parallel per-column arrays and builds the SELECT
 * that loads users with status 0. Only the first five columns have titles and widths. The
 * remaining four (password, object codes, access flag and id) are fetched with empty titles, width
 * 0 and resizing off.
 */
package pkg.plugin.admin;

import javax.swing.SwingConstants;

public class TableUsers {

    public static int left = SwingConstants.LEFT;
    public static int right = SwingConstants.RIGHT;
    public static int center = SwingConstants.CENTER;
    static String user_name = "İstifadəçi adı";
    static String first_name = "Adı";
    static String last_name = "Soyadı";
    static String pin_no = "PIN";
    static String email = "Email";

    public static String columnsName[] = {"user_name", "first_name", "last_name", "pin_no", "email", "user_pass", "obj_codes", "add_vhf_access", "id"};
    public static String columnsTitle[] = {user_name, first_name, last_name, pin_no, email, "", "", "", ""};
    public static int columnsWidth[] = {80, 130, 130, 80, 150, 0, 0, 0, 0};
    public static int columnsAlign[] = {left, left, left, left, left, left, left, left, left};
    public static boolean columnsResize[] = {true, true, true, true, true, false, false, false, false};
    /**
     * Aliases make the result labels equal the names in columnsName; the last entry u.id comes
     * back as id.
     */
    static String columnsNameA[] = {"u.user_name user_name", "u.first_name first_name",
        "u.last_name last_name", "u.pin_no pin_no", "u.email email", "u.user_pass user_pass", "u.obj_codes obj_codes",
        "u.add_vhf_access add_vhf_access", "u.id"};

    /**
     * Joins all nine aliased expressions with commas in array order.
     */
    public static String getColumnNameString() {
        String res = columnsNameA[0];
        for (int i = 1; i < columnsNameA.length; i++) {
            res = res + "," + columnsNameA[i];
        }
        return res;
    }

    /**
     * Filters on status = 0, so users with any other status value are not listed.
     */
    public static String getSql() {
        String s = new StringBuilder()
                .append(" SELECT ")
                .append(getColumnNameString())
                .append(" FROM ")
                .append(" users u where status = 0")
                .toString();
        return s;
    }
}
