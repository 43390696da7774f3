/*
 * Shows a fixed-layout Swing login window, checks the typed name and password against the users
 * table over a fresh database connection, and opens the admin main window only for users whose
 * admin flag is "1". The constructor runs init_params, then initLabels, then prepare_login_frame,
 * and this order matters: prepare_login_frame positions and adds labelUserName, labelPassword,
 * btnOk and btnCancel, which only initLabels creates. Login results live in static fields (conn,
 * userId, userName and the access flags) so other classes in the package can read them after the
 * window closes. get_user_data fills those fields, and the get_* methods turn the stored "1" flags
 * into booleans.
 */
package pkg.plugin.admin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class LoginFrame extends JFrame {

    /**
     * Filled by prepare_login_frame from the user config; String.valueOf turns a missing key into
     * the text "null" rather than a null reference.
     */
    protected static String db_name = "";
    protected static String db_user = "";
    protected static String db_pass = "";
    /**
     * Shared connection, replaced on every OK press; get_user_data needs it open before it is
     * called.
     */
    protected static Connection conn = null;
    public static FrmAdmin frmMain = null;
    public static LoginFrame frmLogin = null;
    public static String fs = System.getProperty("file.separator");
    static JTextField editUserName = null;
    static JPasswordField editPassword = null;
    static JButton btnOk = null;
    static JButton btnCancel = null;
    static JLabel labelUserName = null;
    static JLabel labelPassword = null;
    static JCheckBox chBoxLogonSave = null;
    /**
     * Written by get_user_data, which clears userId, userName and the three flag fields at the
     * start of each lookup.
     */
    public static String userId = "";
    public static String userName = "";
    public static String userPassword = "";
    public static String add_vhf_access = "";
    public static String add_vhf_evez_access = "";
    public static String user_is_admin = "";
    public static String lblFrmTitle = "";
    public static String lblUserName = "";
    public static String lblUserPass = "";
    public static String lblSavePass = "";
    public static String lblOk = "";
    public static String lblCancel = "";
    public static String lblMsgUserNameOrPasswordInCorrect = "";
    /**
     * Makes initLabels create its components only on the first call; later calls only reset their
     * texts.
     */
    static boolean loadingLbl = true;
    static String look_and_feel_value = "-1";
    boolean okPressed = false;

    public static void main(String[] args) {
        frmLogin = new LoginFrame();
    }

    public LoginFrame() {
        init_params();
        initLabels();
        AllConstants.init_components_font();
        prepare_login_frame();
    }

    /**
     * The UIManager defaults are set here, before any component is built, because Swing components
     * read these defaults when they are created.
     */
    public static void init_params() {

        AllConstants.init_laf();

        System.setProperty("com.cs.uid.renderer.java.runtime.UIBeanClassCache.packageName", "");
        System.setProperty("com.cs.uid.renderer.java.runtime.UIBeanClassCache.checkForModification", "false");
        System.setProperty("com.cs.ui.formattedEdit.decimalChar", ".");
        System.setProperty("com.cs.ui.formattedEdit.decimalGroupingChar", " ");

        UIManager.put("ToolTip.background", Color.decode("#FFFFE1"));
        UIManager.put("Table.gridColor", new Color(202, 202, 202));
        UIManager.put("Table.selectionBackground", new Color(225, 225, 235));


        AllConstants.initLanguage();

    }

    public void initLabels() {
        lblFrmTitle = "Qoşul...";
        lblUserName = "İstifadəçi adı";
        lblUserPass = "İstifadəçi parolu";
        lblSavePass = "Parolu saxla";
        lblOk = "Qəbul";
        lblCancel = "İmtina";
        lblMsgUserNameOrPasswordInCorrect = "İstifadəçi adınız və ya parolunuz düz deyil!";

        // First call only: creates the shared label, checkbox and button instances that
        // prepare_login_frame later positions and adds to the panel.
        if (loadingLbl) {
            labelUserName = new JLabel();
            labelPassword = new JLabel();
            chBoxLogonSave = new JCheckBox();
            btnOk = new JButton();
            btnCancel = new JButton();
            loadingLbl = false;
        }
        setTitle(lblFrmTitle);
        chBoxLogonSave.setText(lblSavePass);
        labelUserName.setText(lblUserName);
        labelPassword.setText(lblUserPass);
        btnOk.setText(lblOk);
        btnCancel.setText(lblCancel);
    }

    /**
     * Looks up a row matching both name and password exactly, copies its fields into the static
     * state (trimmed and uppercased), and returns true if a row was found. SQL errors are printed
     * and rethrown to the caller.
     */
    public boolean get_user_data(String logonUser, String logonPassword) throws SQLException {
        boolean res = false;
        try {
            String sql = new StringBuilder()
                    .append("select id, user_name, user_pass, add_vhf_access,")
                    .append("add_vhf_evez_access, user_create_access,user_is_admin from users where user_name = ?")
                    .append(" and user_pass = ?").toString();

            // Clearing first means a failed lookup leaves empty values, so get_user_is_admin then
            // returns false.
            userId = "";
            userName = "";
            add_vhf_access = "";
            add_vhf_evez_access = "";
            user_is_admin = "";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, logonUser);
            stmt.setString(2, logonPassword);
            ResultSet rset = stmt.executeQuery();
            // Only the first matching row is read.
            if (rset.next()) {
                userId = rset.getObject("id").toString();
                userName = rset.getObject("user_name").toString().trim().toUpperCase();

                add_vhf_access = rset.getObject("add_vhf_access").toString().trim().toUpperCase();
                add_vhf_evez_access = rset.getObject("add_vhf_evez_access").toString().trim().toUpperCase();

                user_is_admin = rset.getObject("user_is_admin").toString().trim().toUpperCase();
                res = true;
            }
            // Statement and result set are released here on the normal path; the connection stays
            // open for later use.
            ConnDataBase.closeAllConnection(null, stmt, rset);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            throw sqlException;
        }
        return res;
    }

    public boolean doOk() {
        return okPressed;
    }

    public void prepare_login_frame() {
        setBackground(new Color(0, 200, 255));
        setFont(new Font("Arial", Font.BOLD, 12));
        JPanel panelMain = new JPanel();
        panelMain.setLayout(null);
        setResizable(false);

        db_name = String.valueOf(AllConstants.propsUserConfig.get("my_sql_db_name"));
        db_user = String.valueOf(AllConstants.propsUserConfig.get("my_sql_db_user"));
        db_pass = String.valueOf(AllConstants.propsUserConfig.get("my_sql_db_pass"));

        editUserName = new JTextField();
        editUserName.setBounds(180, 20, 200, 20);
        editUserName.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        labelUserName.setBounds(10, 20, 120, 20);

        panelMain.add(editUserName);
        panelMain.add(labelUserName);

        editPassword = new JPasswordField();
        editPassword.setBounds(180, 50, 200, 20);
        editPassword.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        labelPassword.setBounds(10, 50, 120, 20);
        panelMain.add(editPassword);
        panelMain.add(labelPassword);

        // A new checkbox replaces the one from initLabels and stays hidden.
        chBoxLogonSave = new JCheckBox("Yadda saxla");
        chBoxLogonSave.setVisible(false);
        chBoxLogonSave.setBounds(150, 85, 200, 20);
        chBoxLogonSave.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        panelMain.add(chBoxLogonSave);

        btnOk.setIcon(AllConstants.ICON_OK_GIF);
        btnOk.setBounds(190, 120, 90, 20);

        // getValue returns lblCancel for Action.NAME and null for every other key. That name
        // becomes the button text and also serves as the key that links the Escape binding to this
        // action. The action itself only disposes the window.
        AbstractAction cancelAction = new AbstractAction() {

            @Override
            public Object getValue(String key) {
                return key.equals(Action.NAME) ? lblCancel : null;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        // A click runs both this action and the listener added below, so it disposes the window
        // and then exits. Escape runs only the action, so it closes the window without calling
        // System.exit.
        btnCancel.setAction(cancelAction);
        btnCancel.setIcon(AllConstants.ICON_CANCEL_GIF);
        btnCancel.setBounds(285, 120, 90, 20);
        panelMain.add(btnOk);
        panelMain.add(btnCancel);

        // Pre-fills the fields from saved config values.
        editUserName.setText(AllConstants.propsUserConfig.getProperty("logon_user_name"));
        editPassword.setText(AllConstants.propsUserConfig.getProperty("logon_user_pass"));

        btnOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // an earlier attempt's connection is closed before a new one is opened
                    if (conn != null)
                        conn.close();
                    // A new connection is opened on every press, using the settings read above.
                    conn = ConnDataBase.createNewConnection(db_name, db_user, db_pass);
                    // Both inputs are trimmed and lowercased before the lookup, e.g. " Admin "
                    // becomes "admin".
                    String userName = editUserName.getText().trim().toLowerCase();
                    String userPassword = new String(editPassword.getPassword()).trim().toLowerCase();
                    if (get_user_data(userName, userPassword)) {
                        // A matching user without the admin flag gets a message, and the login
                        // window stays open.
                        if (!get_user_is_admin()) {
                            JOptionPane.showMessageDialog(null,
                                    "Bu istifadəçinin daxil olma huququ yoxdur!");
                            return;
                        }
                        dispose();
                        FrmAdmin.main(null);
                    } else {
                        JOptionPane.showMessageDialog(null, lblMsgUserNameOrPasswordInCorrect);
                    }
                } catch (Throwable ee) {
                    ee.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Xəta: " + ee.getMessage());
                }
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
                System.exit(0);
            }
        });

        Toolkit tk = Toolkit.getDefaultToolkit();
        int xSize = (int) tk.getScreenSize().getWidth();
        int ySize = (int) tk.getScreenSize().getHeight();

        // Enter triggers OK.
        getRootPane().setDefaultButton(btnOk);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction.getValue(Action.NAME));
        getRootPane().getActionMap().put(cancelAction.getValue(Action.NAME), cancelAction);

        setContentPane(panelMain);
        setSize(400, 200);

        // Places the frame's top-left corner a third of the way across and down the screen, e.g.
        // (640, 360) on a 1920x1080 screen.
        setLocation(xSize / 3, ySize / 3);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Flags match only the exact text "1" after trimming and uppercasing, so " 1 " counts as set
     * but "true" does not.
     */
    public boolean get_add_vhf_access() {
        boolean res = false;
        if (add_vhf_access.equals("1")) {
            res = true;
        }
        return res;
    }

    public boolean get_add_vhf_evez_access() {
        boolean res = false;
        if (add_vhf_evez_access.equals("1")) {
            res = true;
        }
        return res;
    }

    public boolean get_user_is_admin() {
        boolean res = false;
        if (user_is_admin.equals("1")) {
            res = true;
        }
        return res;
    }
}
