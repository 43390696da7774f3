/*
 * Drives the admin program end to end against a MySQL database built once from db/schema.sql.
 * Before each test the tables are emptied and reseeded with three users and two objects. Each test
 * logs in through LoginFrame's static fields and clicks buttons on the event thread, while Dialogs
 * records and answers option panes and fills file choosers. The tests check results by reading the
 * tables directly through a separate root connection.
 */
package pkg.plugin.admin;

import static org.junit.Assert.*;

import common.Dialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.GregorianCalendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The admin program as LoginFrame opens it, against a database of its own built from db/schema.sql. */
public class FrmAdminTest {
    static final String DB = "evhf_admin_test";
    /**
     * One root connection serves the whole class for seeding and checks; it keeps JDBC's default
     * auto-commit, unlike the connections ConnDataBase creates.
     */
    static Connection db;
    Dialogs dialogs;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        // The URL names no database, so the test database can be dropped and created from this
        // connection.
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/?user=root&password=");
        Statement st = db.createStatement();
        st.execute("DROP DATABASE IF EXISTS " + DB);
        st.execute("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
        st.execute("USE " + DB);
        try (InputStream in = FrmAdminTest.class.getResourceAsStream("/db/schema.sql")) {
            // Text from -- to the line end is removed and the rest split at each semicolon; blank
            // pieces, such as the one after the last semicolon, are skipped.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--.*", "").split(";"))
                if (!sql.trim().isEmpty())
                    st.execute(sql);
        }
        // These point the program's user config at the test database, so the login opens it with
        // root and an empty password.
        AllConstants.propsUserConfig.setProperty("my_sql_db_name", DB);
        AllConstants.propsUserConfig.setProperty("my_sql_db_user", "root");
        AllConstants.propsUserConfig.setProperty("my_sql_db_pass", "");
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        db.createStatement().execute("DROP DATABASE " + DB);
        db.close();
    }

    @Before
    public void data() throws Exception {
        // Dialogs is installed before login so that option panes shown during login are recorded
        // and closed.
        dialogs = Dialogs.install();
        // Each table the tests touch is emptied so that every test starts from the same seeded
        // rows.
        for (String t : new String[] {"users", "objects", "user_objects", "vhf", "bildirish", "bildirish_det", "bildirish_olmayan"})
            sql("DELETE FROM " + t);
        // admin is the only user with user_is_admin 1, and old has status 1, which the users list
        // leaves out.
        sql("INSERT INTO users (id, user_name, user_pass, user_is_admin) VALUES ('a1', 'admin', 'secret', '1')");
        sql("INSERT INTO users (id, user_name, user_pass, first_name) VALUES ('u1', 'ali', 'pass1', 'Ali')");
        sql("INSERT INTO users (id, user_name, user_pass, status) VALUES ('u2', 'old', 'pass2', '1')");
        sql("INSERT INTO objects (oid, obj_code, obj_name) VALUES ('o1', 'K1', 'Filial 1'), ('o2', 'K2', 'Filial 2')");
        sql("INSERT INTO user_objects (id, user_id, obj_id) VALUES ('uo1', 'u1', 'o1')");
    }

    @After
    public void close() throws Exception {
        // The windows, the login connection and FrmAdmin.app are static or global, so they are
        // cleared here or the next test would see them.
        dialogs.uninstall();
        Dialogs.onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                w.dispose();
        });
        if (LoginFrame.conn != null)
            LoginFrame.conn.close();
        FrmAdmin.app = null;
    }

    void sql(String sql) throws Exception {
        db.createStatement().execute(sql);
    }

    String one(String sql) throws Exception {
        ResultSet rs = db.createStatement().executeQuery(sql);
        // Returns the first column of the first row as text, or null when no row matches.
        return rs.next() ? rs.getString(1) : null;
    }

    FrmAdmin login(String name, String pass) throws Exception {
        // A test may log in more than once, so the previous connection is closed first.
        if (LoginFrame.conn != null)
            LoginFrame.conn.close();
        // the login buttons are static: drop the listeners an earlier LoginFrame added
        if (LoginFrame.btnOk != null)
            for (java.awt.event.ActionListener l : LoginFrame.btnOk.getActionListeners())
                LoginFrame.btnOk.removeActionListener(l);
        // Each step goes through invokeAndWait, so the login frame exists before its fields are
        // filled and the click comes after both.
        Dialogs.onEdt(() -> LoginFrame.main(null));
        Dialogs.onEdt(() -> {
            LoginFrame.editUserName.setText(name);
            LoginFrame.editPassword.setText(pass);
        });
        Dialogs.click(LoginFrame.btnOk);
        // getApp is null after a refused login, which the refused-login test relies on.
        return FrmAdmin.getApp();
    }

    java.awt.Component tab(FrmAdmin app, int i) {
        // The tabbed pane must be the content pane's first component; tab 0 holds users, tab 1
        // objects and tab 2 the bildirish imports.
        return ((JTabbedPane) app.getContentPane().getComponent(0)).getComponentAt(i);
    }

    /**
     * Returns the first row whose cell in col equals value, or -1, which tests use to show that a
     * row is gone.
     */
    int row(JTable t, int col, String value) {
        for (int i = 0; i < t.getRowCount(); i++)
            if (value.equals(t.getValueAt(i, col)))
                return i;
        return -1;
    }

    /**
     * Builds a one-sheet .xls with a header row and then one row per three cells; null skips a
     * cell, a leading = makes a formula, all digits make a number, and anything else makes text.
     */
    File xls(String... cells) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        HSSFRow header = sheet.createRow(0);
        header.createCell(0).setCellValue("header");
        for (int r = 0; r < cells.length / 3; r++) {
            HSSFRow row = sheet.createRow(r + 1);
            for (int c = 0; c < 3; c++) {
                String v = cells[r * 3 + c];
                if (v == null)
                    continue;
                if (v.startsWith("="))
                    row.createCell(c).setCellFormula(v.substring(1));
                else if (v.matches("\\d+"))
                    row.createCell(c).setCellValue(Double.parseDouble(v));
                else
                    row.createCell(c).setCellValue(v);
            }
        }
        // Formulas are evaluated before saving so the file stores their results, which a reader
        // sees without evaluating them.
        HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
        File f = new File(tmp.getRoot(), "import.xls");
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        return f;
    }

    void choose(final File f) {
        // The next dialog that is not an option pane is treated as a file chooser, and f is
        // selected and approved; the handler stays set until it is replaced.
        dialogs.onDialog = d -> {
            JFileChooser fc = Dialogs.find(d, JFileChooser.class).get(0);
            fc.setSelectedFile(f);
            fc.approveSelection();
        };
    }

    @Test
    public void adminLogsInToFrmAdmin() throws Exception {
        // Spaces and upper case in the name, and upper case in the password, are still accepted.
        FrmAdmin app = login(" Admin ", "SECRET");
        assertNotNull(app);
        assertTrue(app.isVisible());
        // After login the login frame is disposed and userId holds the admin's id.
        assertFalse(LoginFrame.frmLogin.isDisplayable());
        assertEquals("a1", LoginFrame.userId);
    }

    @Test
    public void wrongPasswordAndNonAdminAreRefused() throws Exception {
        // A wrong password leaves getApp null with one message, and a valid user who is not an
        // admin is refused with another.
        assertNull(login("admin", "wrong"));
        assertEquals("İstifadəçi adınız və ya parolunuz düz deyil!", dialogs.last());
        assertNull(login("ali", "pass1"));
        assertEquals("Bu istifadəçinin daxil olma huququ yoxdur!", dialogs.last());
        assertTrue(LoginFrame.frmLogin.isVisible());
    }

    @Test
    public void usersTabListsEditsSavesAndCancelsUsers() throws Exception {
        FrmAdmin app = login("admin", "secret");
        int nameCol = VHFUtil.getColumnIndex("user_name", TableUsers.columnsName);
        // Only the two active users are listed; old, with status 1, is left out.
        assertEquals(2, app.tableUsers.getRowCount());
        assertEquals(-1, row(app.tableUsers, nameCol, "old"));

        // selecting ali fills the fields and ticks his object
        Dialogs.onEdt(() -> app.tableUsers.changeSelection(row(app.tableUsers, nameCol, "ali"), 0, false, false));
        assertEquals("ali", app.editUserName.getText());
        assertEquals("Ali", app.editFirstName.getText());
        // In tableObjCheck, column 0 is the tick and column 2 the object code.
        assertEquals(Boolean.TRUE, app.tableObjCheck.getValueAt(row(app.tableObjCheck, 2, "K1"), 0));
        assertEquals(Boolean.FALSE, app.tableObjCheck.getValueAt(row(app.tableObjCheck, 2, "K2"), 0));

        // Qeyd et on the same name updates ali
        Dialogs.onEdt(() -> app.editFirstName.setText("Əli"));
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        assertEquals("Əli", one("SELECT first_name FROM users WHERE id = 'u1'"));
        // Two users still have status 0, so saving updated ali instead of inserting a row.
        assertEquals("2", one("SELECT count(*) FROM users WHERE status = '0'"));

        // a new name for the selected user renames him and keeps his object once
        Dialogs.onEdt(() -> app.editUserName.setText("alik"));
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        assertEquals("alik", one("SELECT user_name FROM users WHERE id = 'u1'"));
        assertEquals("2", one("SELECT count(*) FROM users WHERE status = '0'"));
        // Renaming kept ali's single user_objects link to o1 and did not duplicate it.
        assertEquals("o1", one("SELECT group_concat(obj_id) FROM user_objects WHERE user_id = 'u1'"));

        // Yeni clears; Qeyd et inserts the new user with the ticked object
        Dialogs.click(Dialogs.button(tab(app, 0), "Yeni", 0));
        assertEquals("", app.editUserName.getText());
        assertEquals(Boolean.FALSE, app.tableObjCheck.getValueAt(row(app.tableObjCheck, 2, "K1"), 0));
        Dialogs.onEdt(() -> {
            app.editUserName.setText("veli");
            app.editUserPassword.setText("pass3");
            app.tableObjCheck.setValueAt(Boolean.TRUE, row(app.tableObjCheck, 2, "K2"), 0);
        });
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        String id = one("SELECT id FROM users WHERE user_name = 'veli' AND user_pass = 'pass3' AND status = '0'");
        assertNotNull(id);
        assertEquals("o2", one("SELECT group_concat(obj_id) FROM user_objects WHERE user_id = '" + id + "'"));
        // The new user shows up in the list as soon as it is saved.
        assertEquals(3, app.tableUsers.getRowCount());

        // the "Yeni Faktura" box, ticked by Yeni, is stored with the new user and shown on selecting each user
        assertEquals("1", one("SELECT add_vhf_access FROM users WHERE id = '" + id + "'"));
        Dialogs.click(Dialogs.button(tab(app, 0), "Yeni", 0));
        assertTrue(app.chBoxAddVHF.isSelected());
        Dialogs.onEdt(() -> {
            app.editUserName.setText("samir");
            app.editUserPassword.setText("pass4");
            app.chBoxAddVHF.setSelected(false);
        });
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        assertEquals("0", one("SELECT add_vhf_access FROM users WHERE user_name = 'samir'"));
        Dialogs.onEdt(() -> app.tableUsers.changeSelection(row(app.tableUsers, nameCol, "veli"), 0, false, false));
        assertTrue(app.chBoxAddVHF.isSelected());
        Dialogs.onEdt(() -> app.tableUsers.changeSelection(row(app.tableUsers, nameCol, "samir"), 0, false, false));
        assertFalse(app.chBoxAddVHF.isSelected());
        // getDate writes yyyyMMddHHmmss on a 24-hour clock; month 0 is January, so 5 January 2024
        // at 15:00 gives 20240105150000.
        assertEquals("20240105150000", FrmAdmin.getDate(new GregorianCalendar(2024, 0, 5, 15, 0, 0).getTime()));

        // Ləğv et, answered Hə, sets status 1 and the user leaves the list
        Dialogs.onEdt(() -> app.tableUsers.changeSelection(row(app.tableUsers, nameCol, "alik"), 0, false, false));
        dialogs.answer = javax.swing.JOptionPane.YES_OPTION;
        Dialogs.click(Dialogs.button(tab(app, 0), "Ləğv et", 0));
        // Cancelling a user only sets status 1, and the row stays in the table.
        assertEquals("1", one("SELECT status FROM users WHERE id = 'u1'"));
        assertEquals(-1, row(app.tableUsers, nameCol, "alik"));
    }

    @Test
    public void aUserWithBadDataIsNotSaved() throws Exception {
        FrmAdmin app = login("admin", "secret");
        Dialogs.click(Dialogs.button(tab(app, 0), "Yeni", 0));
        Dialogs.onEdt(() -> app.editUserName.setText("nopass"));
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        // A missing password gets one message; a two-character password then gets the
        // three-character minimum message.
        assertEquals("İstifadəçi adı və ya parolu düzgün deyil!", dialogs.last());
        Dialogs.onEdt(() -> app.editUserPassword.setText("ab"));
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        assertEquals("İstifadəçi adı və ya parolu an azı 3 simvol olmalıdır!", dialogs.last());
        // No user was added by either refused save.
        assertEquals("3", one("SELECT count(*) FROM users"));

        // a first name longer than its column: the error is shown and no object is linked
        Dialogs.onEdt(() -> {
            app.editUserPassword.setText("pass5");
            app.editFirstName.setText("Ə".repeat(70));
            app.tableObjCheck.setValueAt(Boolean.TRUE, row(app.tableObjCheck, 2, "K2"), 0);
        });
        Dialogs.click(Dialogs.button(tab(app, 0), "Qeyd et", 0));
        assertTrue(dialogs.last(), dialogs.last().startsWith("Xəta: "));
        // Neither the user nor the ticked K2 link was written.
        assertEquals("3", one("SELECT count(*) FROM users"));
        assertEquals("1", one("SELECT count(*) FROM user_objects"));
    }

    /**
     * Fills the dialog's first two text fields, name then code, and presses Qəbul; if the dialog
     * is still open because saving failed, İmtina closes it so the click that opened it can
     * return.
     */
    void objectDialog(final String name, final String code) {
        dialogs.onDialog = d -> {
            java.util.List<JTextField> fields = Dialogs.find(d, JTextField.class);
            fields.get(0).setText(name);
            fields.get(1).setText(code);
            Dialogs.button(d, "Qəbul", 0).doClick();
            if (d.isDisplayable())
                Dialogs.button(d, "İmtina", 0).doClick();
        };
    }

    @Test
    public void objectsTabAddsEditsAndDeletes() throws Exception {
        FrmAdmin app = login("admin", "secret");
        objectDialog("Filial 3", "K3");
        Dialogs.click(Dialogs.button(tab(app, 1), "Yeni", 0));
        assertEquals("Filial 3", one("SELECT obj_name FROM objects WHERE obj_code = 'K3'"));
        assertEquals(3, app.tableObjects.getRowCount());
        objectDialog("Filial 4", "K".repeat(40));
        Dialogs.click(Dialogs.button(tab(app, 1), "Yeni", 0));
        // A 40-character code is too long for its column, so the error is shown and the count
        // stays at three.
        assertTrue(dialogs.last(), dialogs.last().startsWith("Xəta: "));
        assertEquals("3", one("SELECT count(*) FROM objects"));

        Dialogs.onEdt(() -> app.tableObjects.changeSelection(row(app.tableObjects, 1, "K2"), 0, false, false));
        objectDialog("Filial iki", "K22");
        // Dəyiş edits the selected object in place, and oid o2 keeps its id with the new name and
        // code.
        Dialogs.click(Dialogs.button(tab(app, 1), "Dəyiş", 0));
        assertEquals("Filial iki", one("SELECT obj_name FROM objects WHERE oid = 'o2' AND obj_code = 'K22'"));

        Dialogs.onEdt(() -> app.tableObjects.changeSelection(row(app.tableObjects, 1, "K22"), 0, false, false));
        Dialogs.click(Dialogs.button(tab(app, 1), "Ləğv et", 0));
        assertEquals("Ləğv olundu!", dialogs.last());
        // Unlike users, objects are removed from the table outright.
        assertNull(one("SELECT oid FROM objects WHERE oid = 'o2'"));
        assertEquals(2, app.tableObjects.getRowCount());
    }

    @Test
    public void objectCodeUsedInVhfKeepsItsCodeAndIsNotDeleted() throws Exception {
        FrmAdmin app = login("admin", "secret");
        // the invoicing program commits an invoice while the admin program is open
        sql("INSERT INTO vhf (oid, mk) VALUES ('v1', 'K1')");
        Dialogs.onEdt(() -> app.tableObjects.changeSelection(row(app.tableObjects, 1, "K1"), 0, false, false));
        objectDialog("Baş ofis", "KX");
        Dialogs.click(Dialogs.button(tab(app, 1), "Dəyiş", 0));
        // The vhf row refers to K1 through mk and was committed after login, so the program sees
        // it and refuses the code change.
        assertEquals("'K1' obyekt kodu fakturalar cədvəlində istifadə olunduğu üçün dəyişiklik edilə bilməz!", dialogs.last());
        // The name change is still saved; only the code is kept.
        assertEquals("K1|Baş ofis", one("SELECT concat(obj_code, '|', obj_name) FROM objects WHERE oid = 'o1'"));

        Dialogs.onEdt(() -> app.tableObjects.changeSelection(row(app.tableObjects, 1, "K1"), 0, false, false));
        Dialogs.click(Dialogs.button(tab(app, 1), "Ləğv et", 0));
        // Deleting is refused for the same reason, and the row stays.
        assertEquals("'K1' obyekt kodu fakturalar cədvəlində istifadə olunduğu üçün ləğv edilə bilməz!", dialogs.last());
        assertNotNull(one("SELECT oid FROM objects WHERE oid = 'o1'"));
    }

    @Test
    public void aColumnPastTheTenthIsRead() {
        // Eleven columns put index 10 past the tenth; getCell(10) returns that column's value for
        // each row.
        java.util.Vector<Object> row = new java.util.Vector<Object>();
        for (int i = 0; i < 11; i++)
            row.add("v" + i);
        java.util.Vector<Object> rows = new java.util.Vector<Object>();
        rows.add(row);
        CustomTableModel model = new CustomTableModel(new String[11], rows);
        assertEquals(java.util.Arrays.asList("v10"), model.getCell(10));
    }

    @Test
    public void bildirishImportIsAppliedToInvoices() throws Exception {
        // v1 and v2 are listed under notice B1 through bildirish_det, v3 under none, and v2 alone
        // has state 1.
        sql("INSERT INTO vhf (oid, vhf_ser, vhf_nom, state) VALUES ('v1', 'AA', '123', '2'), ('v2', 'AA', '124', '1'), ('v3', 'BB', '777', '2')");
        sql("INSERT INTO bildirish_det VALUES ('B1', 'AA', '123'), ('B1', 'AA', '124')");
        FrmAdmin app = login("admin", "secret");

        choose(xls("B1", "K5", null));
        Dialogs.click(Dialogs.button(tab(app, 2), "Import (Bildirişlər)", 0));
        assertEquals("İmport başa catdı", dialogs.last());
        assertEquals("K5", one("SELECT obj_code FROM bildirish WHERE bildirish_no = 'B1'"));
        assertEquals(1, app.tableBildirish.getRowCount());
        // İcra et gives v1 the notice's code K5, while v2, also under B1 but with state 1, stays
        // empty.
        Dialogs.click(Dialogs.button(tab(app, 2), "İcra et", 0));
        assertEquals("Əməliyyat başa çatdı!", dialogs.last());
        assertEquals("K5", one("SELECT user_obj_code FROM vhf WHERE oid = 'v1'"));
        assertEquals("", one("SELECT user_obj_code FROM vhf WHERE oid = 'v2'"));

        // a code longer than its column: the error is shown and the earlier notices stay
        choose(xls("B2", "K".repeat(40), null));
        Dialogs.click(Dialogs.button(tab(app, 2), "Import (Bildirişlər)", 0));
        assertTrue(dialogs.last(), dialogs.last().startsWith("Xəta: "));
        assertEquals("B1", one("SELECT group_concat(bildirish_no) FROM bildirish"));

        // invoices with no notice: the number cell is read as text, a missing cell as empty and
        // a formula by its text result
        choose(xls("BB", "777", "K7", "CC", null, "=\"K\"&\"8\""));
        Dialogs.click(Dialogs.button(tab(app, 2), "Import (Bildiriş olmayanlar)", 0));
        assertEquals("K7", one("SELECT obj_code FROM bildirish_olmayan WHERE vhf_ser = 'BB' AND vhf_no = '777'"));
        assertEquals("K8", one("SELECT obj_code FROM bildirish_olmayan WHERE vhf_ser = 'CC' AND vhf_no = ''"));
        assertEquals(2, app.tableBildirishDetail.getRowCount());
        // The second İcra et, index 1, applies bildirish_olmayan rows by series and number, so v3
        // takes K7.
        Dialogs.click(Dialogs.button(tab(app, 2), "İcra et", 1));
        assertEquals("K7", one("SELECT user_obj_code FROM vhf WHERE oid = 'v3'"));

        // Əlavə et adds a row to the detail table and Sil removes the selected one; only row
        // counts are checked here.
        Dialogs.click(Dialogs.button(tab(app, 2), "Əlavə et", 0));
        assertEquals(3, app.tableBildirishDetail.getRowCount());
        Dialogs.onEdt(() -> app.tableBildirishDetail.changeSelection(2, 0, false, false));
        Dialogs.click(Dialogs.button(tab(app, 2), "Sil", 0));
        assertEquals(2, app.tableBildirishDetail.getRowCount());
    }
}
