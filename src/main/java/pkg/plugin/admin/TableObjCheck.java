/*
 * Defines a checkbox grid that lists every object and marks those assigned to one user, plus the
 * SQL that feeds it. The parallel column arrays line up index by index. getSql left-joins objects
 * to user_objects for the given user id, and the first select expression turns the presence of a
 * match into the text "true" or "false" for the ch column. quoteLiteral escapes the id before it
 * is embedded in the query text.
 */
package pkg.plugin.admin;

import javax.swing.SwingConstants;

public class TableObjCheck {

    public static int left = SwingConstants.LEFT;
    public static int right = SwingConstants.RIGHT;
    public static int center = SwingConstants.CENTER;
    static String obj_name = "İstifadəçi Obyektləri";
    static String obj_code = "Kodu";

    public static String columnsName[] = {"ch", "obj_name", "obj_code", "oid"};
    public static String columnsTitle[] = {" ", obj_name, obj_code, ""};
    /**
     * oid has an empty title, width 0 and resizing off.
     */
    public static int columnsWidth[] = {20, 160, 100, 0};
    public static int columnsAlign[] = {center, left, left, left};
    public static boolean columnsResize[] = {false, true, true, false};
    /**
     * When an object has no user_objects row for this user, uo.id is null, ifnull yields 'A' and
     * ch becomes 'false'; any match gives 'true'.
     */
    static String columnsNameA[] = {"case ifnull(uo.id, 'A') when 'A' then 'false' else 'true' end  as ch", "o.obj_name obj_name", "o.obj_code obj_code", "o.oid"};

    public static String getColumnNameString() {
        String res = columnsNameA[0];
        for (int i = 1; i < columnsNameA.length; i++) {
            res = res + "," + columnsNameA[i];
        }
        return res;
    }

    /**
     * Doubles backslashes and single quotes and writes NUL as \0, e.g. O'Neil becomes O''Neil.
     */
    private static String quoteLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("''");
            } else if (c == '\0') {
                sb.append("\\0");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * user_id must be non-null. It is lowercased and compared with lcase(uo.user_id), so matching
     * ignores case. Because the condition sits in the join, every object still appears, with ch
     * 'false' when unassigned.
     */
    public static String getSql(String user_id) {
        String s = new StringBuilder()
                .append(" SELECT ")
                .append(getColumnNameString())
                .append(" FROM ")
                .append(" objects o ")
                .append(" LEFT JOIN  ")
                .append(" user_objects uo on o.oid =  uo.obj_id and lcase(uo.user_id) = '")
                .append(quoteLiteral(user_id.toLowerCase())).append("'")
                .toString();
        return s;
    }
}
