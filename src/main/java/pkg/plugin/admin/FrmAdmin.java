/*
 * A Swing administration window with three tabs: users with the objects each may access, the
 * objects (branches) themselves, and spreadsheet imports whose rows are then applied to the vhf
 * table. Each tab's grid is rebuilt on every refresh, from SQL supplied by a TableX helper class
 * and run by a new CustomTableModel, and is placed into a scroll pane that is created once and
 * kept. All database work uses the shared LoginFrame.conn and ends in an explicit commit, while
 * showError rolls back whatever is still uncommitted. The starting flag stays false until the
 * constructor has built every tab, so selection events fired during construction do not reach the
 * detail fields before those fields exist. Ids for new rows come from generateId, which joins part
 * of the local address, a base-36 clock value and a counter.
 */
package pkg.plugin.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import com.cs.ui.vhf.VHFException;

/**
 * The frame is its own ActionListener for the user tab's New, Save and Delete buttons, told apart
 * by their action commands; the other buttons use anonymous listeners.
 */
public class FrmAdmin extends JFrame implements ActionListener {
    /**
     * False while the constructor builds the tabs and true from then on; refreshUsers reads it to
     * skip the row-count bookkeeping and to keep its selection listener from filling detail fields
     * too early.
     */
    boolean starting = false;
    /**
     * Assigned only in main, after the constructor returns, so getApp returns null until then and
     * also for any frame created some other way.
     */
    static FrmAdmin app = null;

    /**
     * Each refresh method replaces these table fields with a new JTable and model, so a reference
     * held from earlier points to a grid no longer on screen.
     */
    public JTable tableUsers = null;
    JScrollPane scUsers = null;

    public JTable tableObjects = null;
    JScrollPane scObjects = null;

    public JTable tableBildirish = null;
    JScrollPane scBildirish = null;
    public JTable tableBildirishDetail = null;
    JScrollPane scBildirishDetail = null;

    public JTable tableObjCheck = null;
    JScrollPane scObjCheck = null;

    /**
     * These stay null until getPanelUsers creates them, which happens after the first refreshUsers
     * call in that method.
     */
    JTextField editUserName = null;
    JPasswordField editUserPassword = null;
    JTextField editFirstName = null;
    JTextField editLastName = null;
    JTextField editPinNo = null;
    JTextField editEmail = null;

    JCheckBox chBoxAddVHF = null;
    // the id of the user whose data the fields hold; "" after Yeni
    String editUserId = "";

    /**
     * The listener compares action commands against these strings, so each button must set the
     * matching command with setActionCommand.
     */
    static String cmdNew = "Yeni";
    static String cmdSave = "QeydEt";
    static String cmdDelete = "LegvEt";

    /**
     * The tabs are built in the order users, objects, import, and each getPanel method runs its
     * queries at once, so LoginFrame.conn must already be open.
     */
    public FrmAdmin() {
        super("\u0130dar\u0259etm\u0259 v\u0259 huquqlar");
        setDefaultCloseOperation(
                JFrame.EXIT_ON_CLOSE);

        setSize(800, 600);
        setLocation(100, 50);

        JTabbedPane tab = new JTabbedPane();
        tab.addTab("\u0130stifad\u0259\u00e7il\u0259r", getPanelUsers());
        tab.addTab("Obyektl\u0259r (Filiallar)", getPanelObjects());
        tab.addTab("Bildiri\u015f import", getPanelBildirish());
        this.getContentPane().add(tab);

        // starting is set only after the window is visible and every tab is built; from then on,
        // changing the user selection reloads the detail fields.
        this.setVisible(true);
        starting = true;
    }

    public static void main(String[] args) {
        app = new FrmAdmin();
    }

    public static FrmAdmin getApp() {
        return app;
    }

    //>> Refresh Users
    public void refreshUsers() {
        // When starting is true this holds the row count before the reload, and later it is
        // compared with the new count to decide which row to select.
        int cntUserFirst = -1;
        if (starting)
            cntUserFirst = tableUsers.getRowCount();

        String sql = TableUsers.getSql();
        Connection conn = LoginFrame.conn;
        CustomTableModel model = new CustomTableModel();
        model.executeQuery(sql, conn);

        // The anonymous subclass overrides prepareRenderer so that the id, password, object-code
        // and access columns stay in the grid for refreshUserDetail to read but do not show their
        // text.
        tableUsers = new JTable(model) {
            public Component prepareRenderer(
                    TableCellRenderer renderer,
                    int row,
                    int column) {
                // The column indexes are looked up by name each time a cell is drawn, so the
                // TableUsers name arrays must contain every name tested here.
                Component c = super.prepareRenderer(renderer, row, column);
                // hidden columns are drawn in the background colour
                if (
                        column == VHFUtil.getColumnIndex("user_pass",TableUsers.columnsName) ||
                        column == VHFUtil.getColumnIndex("obj_codes",TableUsers.columnsName) ||
                        column == VHFUtil.getColumnIndex("add_vhf_access",TableUsers.columnsName) ||
                        column == VHFUtil.getColumnIndex("id",TableUsers.columnsName)) {
                    // On a selected row the hidden text takes VHFUtil.gridSelectionColor instead
                    // of the table background.
                    if (isRowSelected(row))
                        c.setForeground(VHFUtil.gridSelectionColor);
                    else
                        c.setForeground(this.getBackground());
                } else
                    c.setForeground(this.getForeground());
                return c;
            }
        };
        tableUsers.setName("users");
        VHFUtil.setDefaultTableConfiguration(tableUsers);
        VHFUtil.setConfigurationTableColumn(tableUsers,
                TableUsers.columnsName,
                TableUsers.columnsTitle,
                TableUsers.columnsWidth,
                TableUsers.columnsAlign,
                TableUsers.columnsResize);
        // scUsers must already exist; getPanelUsers creates it just before its first call to this
        // method.
        scUsers.setViewportView(tableUsers);
        scUsers.setPreferredSize(new Dimension(100, 100));
        tableUsers.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is attached to the new table only; the replaced table and its listener are
        // simply dropped from the viewport.
        tableUsers.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Without the starting guard, selecting a row during construction would
                        // call refreshUserDetail while the edit fields are still null.
                        if ((tableUsers.getSelectedRow() > -1) &&
                                starting)
                            refreshUserDetail();
                    }
                });

        tableUsers.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });

        // The first row is selected by default; when starting is true the block below may move the
        // selection elsewhere.
        VHFUtil.setSelectedRow(tableUsers, 0);

        int cntUserLast = -1;
        if (starting)
            cntUserLast = tableUsers.getRowCount();
        // Every branch selects the last row when the new result has rows: with 5 rows before and 6
        // after it selects index 5, with 5 and 4 it selects 3, and with 5 and 5 it selects 4; an
        // empty result keeps the earlier selection call.
        if (starting) {
            if (cntUserLast > cntUserFirst)
                VHFUtil.setSelectedRow(tableUsers, cntUserLast - 1);
            else if (cntUserLast < cntUserFirst) {
                if (cntUserLast > 0)
                    VHFUtil.setSelectedRow(tableUsers, cntUserLast - 1);
            } else if (cntUserLast == cntUserFirst) {
                if (cntUserLast > 0)
                    VHFUtil.setSelectedRow(tableUsers, cntUserFirst - 1);
            }
        }
    }
    //<< Refresh Users

    public void refreshUserDetail() {
        // A user row must be selected, since each value is read from the row that getSelectedRow
        // returns.
        int colIndex = -1;
        int selRow = -1;
        selRow = tableUsers.getSelectedRow();
        // The id is stored so that the next Save passes it to add_or_edit_user, which updates that
        // row rather than inserting a new one.
        editUserId = String.valueOf(tableUsers.getValueAt(selRow, VHFUtil.getColumnIndex("id", TableUsers.columnsName)));

        colIndex = VHFUtil.getColumnIndex("user_name", TableUsers.columnsName);
        String v_user_name = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        editUserName.setText(v_user_name);

        colIndex = VHFUtil.getColumnIndex("user_pass",TableUsers.columnsName);
        String v_user_pass = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        // The password field is filled from the hidden user_pass column, so the stored value is
        // shown masked and sent back unchanged on the next Save.
        editUserPassword.setText(v_user_pass);

        colIndex = VHFUtil.getColumnIndex("first_name",TableUsers.columnsName);
        String v_first_name = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        editFirstName.setText(v_first_name);

        colIndex = VHFUtil.getColumnIndex("last_name",TableUsers.columnsName);
        String v_last_name = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        editLastName.setText(v_last_name);

        colIndex = VHFUtil.getColumnIndex("pin_no",TableUsers.columnsName);
        String v_pin_no = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        editPinNo.setText(v_pin_no);

        colIndex = VHFUtil.getColumnIndex("email",TableUsers.columnsName);
        String v_email = String.valueOf(tableUsers.getValueAt(selRow, colIndex));
        editEmail.setText(v_email);

        colIndex = VHFUtil.getColumnIndex("add_vhf_access",TableUsers.columnsName);
        // The box is checked only when the cell's string form is exactly "1", the same value that
        // Save writes for a checked box.
        chBoxAddVHF.setSelected("1".equals(String.valueOf(tableUsers.getValueAt(selRow, colIndex))));

        // The object checklist is reloaded for the same selected user, so its check marks always
        // follow the row shown in the fields.
        refreshObjCheck();
    }

    /**
     * Rebuilds the objects grid from TableObjects.getSql, again replacing the table in the scroll
     * pane that getPanelObjects created.
     */
    public void refreshObjects() {
        String sql = TableObjects.getSql();
        Connection conn = LoginFrame.conn;

        CustomTableModel model = new CustomTableModel();
        model.executeQuery(sql, conn);

        tableObjects = new JTable(model) {
            public Component prepareRenderer(
                    TableCellRenderer renderer,
                    int row,
                    int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // Only the oid column is hidden here; the edit and delete buttons still read its
                // value from the model.
                if (column == VHFUtil.getColumnIndex("oid",TableObjects.columnsName))
                    if (isRowSelected(row))
                        c.setForeground(VHFUtil.gridSelectionColor);
                    else
                        c.setForeground(this.getBackground());
                else
                    c.setForeground(this.getForeground());
                return c;
            }
        };
        tableObjects.setName("objects");
        VHFUtil.setDefaultTableConfiguration(tableObjects);
        VHFUtil.setConfigurationTableColumn(tableObjects,
                TableObjects.columnsName,
                TableObjects.columnsTitle,
                TableObjects.columnsWidth,
                TableObjects.columnsAlign,
                TableObjects.columnsResize);
        scObjects.setViewportView(tableObjects);
        scObjects.setPreferredSize(new Dimension(100, 100));
        tableObjects.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableObjects.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (tableObjects.getSelectedRow() > -1) {
                        }
                    }
                });
        tableObjects.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
        VHFUtil.setSelectedRow(tableObjects, 0);
    }

    /**
     * The checklist query is built from the id of the selected user row, so refreshUsers must have
     * selected a row before this runs.
     */
    public void refreshObjCheck() {
        String user_id = String.valueOf(tableUsers.getValueAt(tableUsers.getSelectedRow(), VHFUtil.getColumnIndex("id", TableUsers.columnsName)));
        String sql = TableObjCheck.getSql(user_id);
        Connection conn = LoginFrame.conn;

        CustomTableModel model = new CustomTableModel();
        model.executeQuery(sql, conn);

        tableObjCheck = new JTable(model) {
            public Component prepareRenderer(
                    TableCellRenderer renderer,
                    int row,
                    int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // Hiding oid works as in the other grids; Save reads this column to learn which
                // object id to link.
                if (column == VHFUtil.getColumnIndex("oid",TableObjCheck.columnsName))
                    if (isRowSelected(row))
                        c.setForeground(VHFUtil.gridSelectionColor);
                    else
                        c.setForeground(this.getBackground());
                else
                    c.setForeground(this.getForeground());
                return c;
            }
        };
        tableObjCheck.setName("obj_check");
        VHFUtil.setDefaultTableConfiguration(tableObjCheck);
        VHFUtil.setConfigurationTableColumn(tableObjCheck,
                TableObjCheck.columnsName,
                TableObjCheck.columnsTitle,
                TableObjCheck.columnsWidth,
                TableObjCheck.columnsAlign,
                TableObjCheck.columnsResize);
        scObjCheck.setViewportView(tableObjCheck);
        scObjCheck.setPreferredSize(new Dimension(100, 100));
        tableObjCheck.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableObjCheck.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (tableObjCheck.getSelectedRow() > -1) {
                        }
                    }
                });
        tableObjCheck.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
        VHFUtil.setSelectedRow(tableObjCheck, 0);
    }

    /**
     * Prepares the form for a new user: it empties the fields, resets the stored id and unticks
     * every checklist row, while the grid selection stays as it was.
     */
    public void clearUserSelection() {
        editUserName.setText("");
        editUserPassword.setText("");
        editFirstName.setText("");
        editLastName.setText("");
        editPinNo.setText("");
        editEmail.setText("");
        // A new user starts with the VHF-add privilege checked, unlike the unchecked state the
        // checkbox has when it is created.
        chBoxAddVHF.setSelected(true);
        // With the id reset, the next Save runs add_or_edit_user with this id instead of the last
        // selected user's id.
        editUserId = "";

        // Only the model values of the ch column change, so no query runs; repaint then shows the
        // cleared boxes.
        for (int i = 0; i < tableObjCheck.getRowCount(); i++) {
            tableObjCheck.setValueAt(new Boolean(false), i, VHFUtil.getColumnIndex("ch",TableObjCheck.columnsName));
        }
        tableObjCheck.repaint();
    }

    /**
     * Rebuilds the imported-notice grid with no renderer override, so every column of
     * TableBildirish stays visible.
     */
    public void refreshBildirish() {
        String sql = TableBildirish.getSql();
        Connection conn = LoginFrame.conn;
        CustomTableModel model = new CustomTableModel();
        model.executeQuery(sql, conn);

        tableBildirish = new JTable(model);
        tableBildirish.setName("bildirish");
        VHFUtil.setDefaultTableConfiguration(tableBildirish);
        VHFUtil.setConfigurationTableColumn(tableBildirish,
                TableBildirish.columnsName,
                TableBildirish.columnsTitle,
                TableBildirish.columnsWidth,
                TableBildirish.columnsAlign,
                TableBildirish.columnsResize);
        scBildirish.setViewportView(tableBildirish);
        scBildirish.setPreferredSize(new Dimension(100, 100));
        tableBildirish.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        VHFUtil.setSelectedRow(tableBildirish, 0);
    }

    /**
     * Rebuilds the detail grid from TableBildirishDetail.getSql; the table is named the same as
     * the one in refreshBildirish.
     */
    public void refreshBildirishDetail() {
        String sql = TableBildirishDetail.getSql();
        Connection conn = LoginFrame.conn;
        CustomTableModel model = new CustomTableModel();
        model.executeQuery(sql, conn);

        tableBildirishDetail = new JTable(model);
        tableBildirishDetail.setName("bildirish");
        VHFUtil.setDefaultTableConfiguration(tableBildirishDetail);
        VHFUtil.setConfigurationTableColumn(tableBildirishDetail,
                TableBildirishDetail.columnsName,
                TableBildirishDetail.columnsTitle,
                TableBildirishDetail.columnsWidth,
                TableBildirishDetail.columnsAlign,
                TableBildirishDetail.columnsResize);
        scBildirishDetail.setViewportView(tableBildirishDetail);
        scBildirishDetail.setPreferredSize(new Dimension(100, 100));
        tableBildirishDetail.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        VHFUtil.setSelectedRow(tableBildirishDetail, 0);
    }

    /**
     * The build order here matters: scUsers before refreshUsers, refreshUsers before
     * refreshObjCheck because the checklist depends on the selected user, and the edit fields
     * before refreshUserDetail.
     */
    public JPanel getPanelUsers() {
        JPanel tmpPanel = new JPanel();
        tmpPanel.setVisible(true);
        tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.PAGE_AXIS));

        JPanel panelFirst = new JPanel();
        panelFirst.setLayout(new BorderLayout());
        panelFirst.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK, 1),
                "\u0130stifad\u0259\u00e7il\u0259r", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, AllConstants.FONT_TAHOMA_PLAIN_11, Color.BLUE));
        // The scroll pane is created around a still-null table; refreshUsers then sets its
        // viewport to the real grid.
        scUsers = new JScrollPane(tableUsers);
        panelFirst.add(scUsers, BorderLayout.CENTER);
        refreshUsers();

        scObjCheck = new JScrollPane(tableObjCheck);
        // scObjCheck must exist first because refreshObjCheck puts its new table into that scroll
        // pane.
        refreshObjCheck();
        JPanel panelSecond = new JPanel();
        panelSecond.setLayout(new BorderLayout());
        panelSecond.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK, 1),
                "Qeydl\u0259r", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, AllConstants.FONT_TAHOMA_PLAIN_11, Color.BLUE));

        JTabbedPane tabPane = new JTabbedPane();

        editUserName = new JTextField();
        editUserPassword = new JPasswordField();
        editFirstName = new JTextField();
        editLastName = new JTextField();
        editPinNo = new JTextField();
        editEmail = new JTextField();
        chBoxAddVHF = new JCheckBox(AllConstants.lblAddVhfAcces, false);

        JPanel panelGeneral = new JPanel();
        // The panel has no layout manager, so each component below is placed by its setBounds
        // call, and its preferred size has no effect there.
        panelGeneral.setLayout(null);

        editUserName.setPreferredSize(new Dimension(200, 20));
        // Fields sit at x 120 and are 200 wide, and labels at x 10 are 100 wide; rows are 30
        // apart, with a larger gap after the password.
        editUserName.setBounds(120, 30, 200, 20);

        editUserPassword.setPreferredSize(new Dimension(200, 20));
        editUserPassword.setBounds(120, 60, 200, 20);

        editFirstName.setPreferredSize(new Dimension(200, 20));
        editFirstName.setBounds(120, 100, 200, 20);

        editLastName.setPreferredSize(new Dimension(200, 20));
        editLastName.setBounds(120, 130, 200, 20);

        editPinNo.setPreferredSize(new Dimension(200, 20));
        editPinNo.setBounds(120, 160, 200, 20);

        editEmail.setPreferredSize(new Dimension(200, 20));
        editEmail.setBounds(120, 190, 200, 20);

        JLabel lblUserName = new JLabel("\u0130stifad\u0259\u00e7i ad\u0131");
        lblUserName.setBounds(10, 30, 100, 20);

        JLabel lblUserPassword = new JLabel("\u0130stifad\u0259\u00e7i parolu");
        lblUserPassword.setBounds(10, 60, 100, 20);

        JLabel lblFirstName = new JLabel("Adi");
        lblFirstName.setBounds(10, 100, 100, 20);

        JLabel lblLastName = new JLabel("Soyadi");
        lblLastName.setBounds(10, 130, 100, 20);

        JLabel lblPinNo = new JLabel("PIN");
        lblPinNo.setBounds(10, 160, 100, 20);

        JLabel lblEmail = new JLabel("Email");
        lblEmail.setBounds(10, 190, 100, 20);

        panelGeneral.add(lblUserName);
        panelGeneral.add(editUserName);

        panelGeneral.add(lblUserPassword);
        panelGeneral.add(editUserPassword);

        panelGeneral.add(lblFirstName);
        panelGeneral.add(editFirstName);

        panelGeneral.add(lblLastName);
        panelGeneral.add(editLastName);

        panelGeneral.add(lblPinNo);
        panelGeneral.add(editPinNo);

        panelGeneral.add(lblEmail);
        panelGeneral.add(editEmail);

        // The checklist is placed to the right of the fields, from x 380 and 300 wide, covering
        // the same vertical band as the fields.
        scObjCheck.setBounds(380, 40, 300, 170);
        panelGeneral.add(scObjCheck);

        JPanel panelPrivileges = new JPanel();
        // A 10 by 2 grid holds one checkbox for now, so it takes only the first cell.
        panelPrivileges.setLayout(new GridLayout(10, 2));

        panelPrivileges.add(chBoxAddVHF);

        // This is the first fill of the detail fields; the selection listener could not do it
        // earlier because starting is still false.
        refreshUserDetail();

        tabPane.addTab("Umumi", panelGeneral);
        tabPane.addTab("Huquqlar", panelPrivileges);

        panelSecond.add(tabPane);

        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.LINE_AXIS));
        panelButtons.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));

        JButton btnNew = new JButton("Yeni");
        // The command string, not the button text, is what actionPerformed compares.
        btnNew.setActionCommand(cmdNew);
        btnNew.addActionListener(this);

        JButton btnSave = new JButton("Qeyd et");
        btnSave.setActionCommand(cmdSave);
        btnSave.addActionListener(this);

        JButton btnDelete = new JButton("L\u0259\u011fv et");
        btnDelete.setActionCommand(cmdDelete);
        btnDelete.addActionListener(this);

        panelButtons.add(btnNew);
        panelButtons.add(btnSave);
        panelButtons.add(btnDelete);

        tmpPanel.add(panelFirst);
        tmpPanel.add(panelSecond);
        tmpPanel.add(panelButtons);

        return tmpPanel;
    }

    /**
     * Builds the objects tab, whose buttons hand work to DlgObjSave or obj_delete and then rely on
     * those to refresh the grid.
     */
    public JPanel getPanelObjects() {
        JPanel res = new JPanel();
        res.setLayout(new BorderLayout());

        JPanel panButtons = new JPanel();
        panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));

        JButton btnAdd = new JButton("Yeni");
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HashMap params = new HashMap();

                params.put("status", "add");
                // A new object gets its oid from generateId before the dialog opens, with the code
                // and name left for the user to fill in.
                params.put("oid", generateId());
                params.put("obj_code", "");
                params.put("obj_name", "");

                // The dialog receives the static app frame rather than this instance, so it
                // assumes main created the window.
                new DlgObjSave(app, params);
            }
        });
        panButtons.add(btnAdd);

        JButton btnEdit = new JButton("D\u0259yi\u015f");
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HashMap params = new HashMap();
                params.put("status", "edit");
                // Editing requires a selected row; the hidden oid and the visible code and name of
                // that row are passed to the dialog.
                params.put("oid", tableObjects.getValueAt(tableObjects.getSelectedRow(), VHFUtil.getColumnIndex("oid", TableObjects.columnsName)));
                params.put("obj_code", tableObjects.getValueAt(tableObjects.getSelectedRow(), VHFUtil.getColumnIndex("obj_code", TableObjects.columnsName)));
                params.put("obj_name", tableObjects.getValueAt(tableObjects.getSelectedRow(), VHFUtil.getColumnIndex("obj_name", TableObjects.columnsName)));

                new DlgObjSave(app, params);
            }
        });
        panButtons.add(btnEdit);

        JButton btnDelete = new JButton("L\u0259\u011fv et");
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HashMap params = new HashMap();
                // Both the oid and the code are needed, since obj_delete checks use by code but
                // deletes by oid.
                params.put("oid", tableObjects.getValueAt(tableObjects.getSelectedRow(), VHFUtil.getColumnIndex("oid", TableObjects.columnsName)));
                params.put("obj_code", tableObjects.getValueAt(tableObjects.getSelectedRow(), VHFUtil.getColumnIndex("obj_code", TableObjects.columnsName)));
                obj_delete(params);
            }
        });
        panButtons.add(btnDelete);


        // The scroll pane must exist before refreshObjects, which puts the new grid into it.
        scObjects = new JScrollPane(tableObjects);
        refreshObjects();

        res.add(panButtons, BorderLayout.NORTH);
        res.add(scObjects, BorderLayout.CENTER);
        return res;
    }

    /**
     * The start folder for both file choosers; it is read from the system property once, when the
     * class loads.
     */
    static String defaultVhfDir = System.getProperty("user.home");

    /**
     * Builds the import tab: one import and run pair for the notice table and another for the
     * detail table, each grid above its buttons in a vertical box.
     */
    public JPanel getPanelBildirish() {
        JPanel res = new JPanel();
        res.setLayout(new BoxLayout(res, BoxLayout.Y_AXIS));
        JPanel panButtons = new JPanel();
        panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));

        JButton btnImport = new JButton("Import (Bildiri\u015fl\u0259r)");
        btnImport.setIcon(AllConstants.ICON_EXCEL_GIF);
        btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File(defaultVhfDir));
                if (fc == null) return;
                int r = fc.showOpenDialog(FrmAdmin.this);
                if (fc.getSelectedFile() != null) {
                    // The import goes ahead only when a file was picked and the dialog was
                    // approved; cancelling leaves the grid and the database as they were.
                    if (r == JFileChooser.APPROVE_OPTION) {
                        String filePath = fc.getSelectedFile().getPath();
                        String colNames = TableBildirish.getColumnNameString();
                        int colCount = TableBildirish.columnsName.length;
                        try {
                            // The column count and name list from TableBildirish tell
                            // importFromExcel how to map the spreadsheet into the bildirish table.
                            VHFUtil.importFromExcel(filePath, colCount, colNames, "bildirish");
                        } catch (VHFException ex) {
                            // showError rolls back and reports the problem, and the early return
                            // skips the refresh and the success message.
                            showError(ex);
                            return;
                        }
                        refreshBildirish();
                        showMessage("\u0130mport ba\u015fa catd\u0131");
                    }
                }
            }
        });
        panButtons.add(btnImport);
        JButton btnRes = new JButton("\u0130cra et");
        btnRes.setIcon(AllConstants.ICON_RUN_GIF);
        btnRes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The join keeps only detail rows that have a matching notice number, pairing each
                // with an object code, series and number.
                String sql = "select obj_code,vhf_ser,vhf_no from bildirish b join bildirish_det bd on b.bildirish_no = bd.bildirish_no  ";
                try {
                    Connection conn = LoginFrame.conn;
                    Statement stmt = conn.createStatement();
                    // The update is prepared once and reused for each row; only vhf rows whose
                    // state is '2' get the object code.
                    PreparedStatement stmtIDU = conn.prepareStatement(
                            "update vhf set user_obj_code = ?" +
                                    " where vhf_ser = ? and vhf_nom = ? and state = '2' ");
                    ResultSet rset = stmt.executeQuery(sql);
                    // All rows are updated inside one transaction, so a failure on any row rolls
                    // back the updates already run, through showError.
                    while (rset.next()) {
                        String obj_code = rset.getString("obj_code");
                        String vhf_ser = rset.getString("vhf_ser");
                        String vhf_no = rset.getString("vhf_no");
                        stmtIDU.setString(1, obj_code);
                        stmtIDU.setString(2, vhf_ser);
                        stmtIDU.setString(3, vhf_no);
                        stmtIDU.executeUpdate();
                    }
                    stmt.close();
                    stmtIDU.close();
                    // The single commit comes after the loop, so the whole result is saved at once
                    // or not at all.
                    conn.commit();
                    showMessage("\u018fm\u0259liyyat ba\u015fa \u00e7atd\u0131!");
                } catch (Exception er) {
                    er.printStackTrace();
                    showError(er);
                }
            }
        });
        panButtons.add(btnRes);
        scBildirish = new JScrollPane(tableBildirish);
        refreshBildirish();
        res.add(panButtons);
        res.add(scBildirish);

        JPanel panButtonsDetail = new JPanel();
        panButtonsDetail.setLayout(new BoxLayout(panButtonsDetail, BoxLayout.X_AXIS));

        JButton btnAdd = new JButton("\u018flav\u0259 et");
        btnAdd.setIcon(AllConstants.ICON_ADD_GIF);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((CustomTableModel) tableBildirishDetail.getModel()).addRow();
            }
        });
        panButtonsDetail.add(btnAdd);
        JButton btnDelete = new JButton("Sil");
        btnDelete.setIcon(AllConstants.ICON_DELETE_GIF);
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((CustomTableModel) tableBildirishDetail.getModel()).deleteRow(tableBildirishDetail.getSelectedRow());
            }
        });
        panButtonsDetail.add(btnDelete);
        JButton btnImportDetail = new JButton("Import (Bildiri\u015f olmayanlar)");
        btnImportDetail.setIcon(AllConstants.ICON_EXCEL_GIF);
        btnImportDetail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File(defaultVhfDir));
                if (fc == null) return;
                int r = fc.showOpenDialog(FrmAdmin.this);
                if (fc.getSelectedFile() != null) {
                    if (r == JFileChooser.APPROVE_OPTION) {
                        String filePath = fc.getSelectedFile().getPath();
                        String colNames = TableBildirishDetail.getColumnNameString();
                        int colCount = TableBildirishDetail.columnsName.length;
                        try {
                            // The same import flow as above, except that it fills the
                            // bildirish_olmayan table using the detail column layout.
                            VHFUtil.importFromExcel(filePath, colCount, colNames, "bildirish_olmayan");
                        } catch (VHFException ex) {
                            showError(ex);
                            return;
                        }
                        refreshBildirishDetail();
                        showMessage("\u0130mport ba\u015fa catd\u0131");
                    }
                }
            }
        });
        panButtonsDetail.add(btnImportDetail);

        JButton btnResA = new JButton("\u0130cra et");
        btnResA.setIcon(AllConstants.ICON_RUN_GIF);
        btnResA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Applies rows from bildirish_olmayan directly, with no join, using the same
                // update and single commit as the other run button.
                String sql = "select obj_code,vhf_ser,vhf_no from bildirish_olmayan b";
                try {
                    Connection conn = LoginFrame.conn;
                    Statement stmt = conn.createStatement();
                    PreparedStatement stmtIDU = conn.prepareStatement(
                            "update vhf set user_obj_code = ?" +
                                    " where vhf_ser = ? and vhf_nom = ? and state = '2' ");
                    ResultSet rset = stmt.executeQuery(sql);
                    while (rset.next()) {
                        String obj_code = rset.getString("obj_code");
                        String vhf_ser = rset.getString("vhf_ser");
                        String vhf_no = rset.getString("vhf_no");
                        stmtIDU.setString(1, obj_code);
                        stmtIDU.setString(2, vhf_ser);
                        stmtIDU.setString(3, vhf_no);
                        stmtIDU.executeUpdate();
                    }
                    stmt.close();
                    stmtIDU.close();
                    conn.commit();
                    showMessage("\u018fm\u0259liyyat ba\u015fa \u00e7atd\u0131!");
                } catch (Exception er) {
                    er.printStackTrace();
                    showError(er);
                }
            }
        });
        panButtonsDetail.add(btnResA);

        // As with the other grids, the scroll pane is made first and then filled by the refresh
        // call.
        scBildirishDetail = new JScrollPane(tableBildirishDetail);
        refreshBildirishDetail();
        res.add(panButtonsDetail);

        res.add(scBildirishDetail);

        // An empty panel added at the bottom of the vertical box.
        JPanel panRes = new JPanel();
        panRes.setLayout(new BoxLayout(panRes, BoxLayout.X_AXIS));

        res.add(panRes);
        return res;
    }

    /**
     * Deletes an object unless its code is still in use; params must contain both oid and
     * obj_code, or toString throws.
     */
    public void obj_delete(HashMap params) {
        String oid = params.get("oid").toString();
        String obj_code = params.get("obj_code").toString();
        String sql = "";
        try {
            // The usage check runs before the delete, and a positive result stops the method after
            // a message with nothing written.
            boolean b = check_obj_in_vhf(obj_code);
            sql =
                    "delete from objects " +
                            " where oid = ? ";
            if (b) {
                getApp().showMessage("'" + obj_code + "' obyekt kodu fakturalar c\u0259dv\u0259lind\u0259 istifad\u0259 olundu\u011fu \u00fc\u00e7\u00fcn l\u0259\u011fv edil\u0259 bilm\u0259z!");
                return;
            }
            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, oid);
            stmt.executeUpdate();
            stmt.close();
            // The delete is committed on its own connection call before the grids reload.
            conn.commit();

            // The checklist is reloaded too, so the deleted object drops out of the current user's
            // list.
            getApp().refreshObjects();
            getApp().refreshObjCheck();
            getApp().showMessage("L\u0259\u011fv olundu!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any vhf row with this code in column mk has an oid that does not
     * equal the empty string; with no rows, or when an error occurs, it returns false.
     */
    public boolean check_obj_in_vhf(String obj_code) {
        boolean res = false;
        String sql = "select oid from vhf where mk = ?";
        try {
            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, obj_code);
            ResultSet rset = stmt.executeQuery();
            while (rset.next()) {
                if (!rset.getObject("oid").equals("")) {
                    res = true;
                    break;
                }
            }
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public void showMessage(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Diqq\u0259t!", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Undoes the shared connection's uncommitted work and shows the error. */
    public void showError(Exception e) {
        try {
            LoginFrame.conn.rollback();
        } catch (Exception er) {
            er.printStackTrace();
        }
        // The text shown is a fixed prefix plus the exception's own message.
        showMessage("X\u0259ta: " + e.getMessage());
    }

    /**
     * Asks with Yes, No and Cancel and returns the JOptionPane constant for the button pressed.
     */
    public int showMessageDlg(String msg) {
        return showMessageDlg(msg, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public int showMessageDlg(String msg, int option) {
        return JOptionPane.showConfirmDialog(this, msg, "Diqq\u0259t!", option, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Saves a user and returns its id: an UPDATE is tried first for id_exist, and if it changes no
     * row a new id is generated and an INSERT runs; nothing is committed here.
     */
    public String add_or_edit_user(String id_exist, String user_name, String user_pass, String first_name, String last_name, String email, String pin_no, String add_vhf_access) throws Exception {
        String id = id_exist;
        String status = "0";
        String obj_codes = "";
        String add_vhf_evez_access = "0";
        String user_create_access = "0";
        String user_is_admin = "0";

        String sql = "";
        try {
            // Existing object links are removed before the save, so the caller can insert the
            // current checklist afresh.
            delete_user_objects(id_exist);

            // Only rows with status '0' are updated; add_vhf_access is set only by the INSERT
            // below, so the UPDATE leaves its stored value as it is.
            sql =
                    "UPDATE users SET " +
                    "user_name = ?," +
                    "user_pass = ?," +
                    "first_name = ?," +
                    "last_name = ?," +
                    "email = ?," +
                    "pin_no = ?," +
                    "obj_codes = ?" +
                    " WHERE id = ? and status = '" + status + "'";

            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, user_name);
            stmt.setString(2, user_pass);
            stmt.setString(3, first_name);
            stmt.setString(4, last_name);
            stmt.setString(5, email);
            stmt.setString(6, pin_no);
            stmt.setString(7, obj_codes);
            stmt.setString(8, id_exist);
            // The count of rows changed decides the path: zero means no active user had this id.
            int sql_row_count = stmt.executeUpdate();
            stmt.close();
            System.out.println(sql);
            if (sql_row_count <= 0) {
                // The returned id changes to the new one here, so the caller links objects to the
                // inserted row.
                id = generateId();
                sql = "INSERT INTO users(" +
                    "id," +
                    "user_name," +
                    "user_pass," +
                    "first_name," +
                    "last_name," +
                    "email," +
                    "pin_no," +
                    "add_vhf_access," +
                    "add_vhf_evez_access," +
                    "user_create_access," +
                    "user_is_admin," +
                    "status," +
                    "obj_codes) VALUES( " +
                    "?,?,?,?,?,?,?,?,?,?,?,?,?)";

                stmt = conn.prepareStatement(sql);
                stmt.setString(1, id);
                stmt.setString(2, user_name);
                stmt.setString(3, user_pass);
                stmt.setString(4, first_name);
                stmt.setString(5, last_name);
                stmt.setString(6, email);
                stmt.setString(7, pin_no);
                stmt.setString(8, add_vhf_access);
                stmt.setString(9, add_vhf_evez_access);
                stmt.setString(10, user_create_access);
                stmt.setString(11, user_is_admin);
                // New users are written with status '0', the value that the UPDATE above matches
                // and that delete_user changes to 1.
                stmt.setString(12, status);
                stmt.setString(13, obj_codes);
                sql_row_count = stmt.executeUpdate();
                stmt.close();
                System.out.println(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return id;
    }

    public void add_or_edit_user_objects(String user_id, String obj_id) throws Exception {
        // The link date is stored as a 14-digit text from getDate, taken at the moment of the
        // call.
        String in_date = getDate(new Date());
        String state = "0";

        String sql = "";

        try {
            sql = "INSERT INTO user_objects(" +
                "id," +
                "user_id," +
                "obj_id," +
                "in_date," +
                "state) VALUES( " +
                "?,?,?,?,?)";

            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            // Each link row gets its own generated id, separate from the user and object ids.
            stmt.setString(1, generateId());
            stmt.setString(2, user_id);
            stmt.setString(3, obj_id);
            stmt.setString(4, in_date);
            stmt.setString(5, state);
            stmt.executeUpdate();
            stmt.close();
            System.out.println(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Removes every link row for the user; with no links it changes nothing and does not throw.
     */
    public void delete_user_objects(String user_id) throws Exception {
        String sql = "";

        try {
            sql = "DELETE FROM user_objects WHERE user_id = ?";

            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, user_id);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Marks users by setting status to 1 instead of removing them; every row with this user name
     * is affected, and the caller commits.
     */
    public void delete_user(String user_name) throws Exception {
        String sql = "";

        try {
            sql = "UPDATE users SET status = 1 WHERE user_name = ?";

            Connection conn = LoginFrame.conn;
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, user_name);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Format the given date and time as a string
     *
     * @return String
     */
    public static String getDate(Date date) {
        // The pattern gives four digits of year and then two each for month, day, 24-hour hour,
        // minute and second, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Passing the date through a Calendar gives back the same instant, so the result equals
        // formatting the argument directly.
        Calendar caVerifyValue = Calendar.getInstance();
        caVerifyValue.setTime(date);
        date = caVerifyValue.getTime();
        return formatter.format(date);
    }

    /*****************************************************
     *
     * Generate UID
     *
     ******************************************************/
    private static String ip = getIP();
    /**
     * Holds the clock part of every id; generateId replaces it when the counter wraps.
     */
    private static String hexTime = getHexTime();
    /**
     * Counts ids made since hexTime was last set, running from 0 to COUNTER_RESET minus 1.
     */
    private static long counter = 0;

    private static final int ENCODING_BASE = 36;
    /**
     * The clock part keeps at most this many base-36 digits, taken from the right.
     */
    private static final int TIME_LENGTH = 8;
    // a constant expression, so getIP above already sees it while the class loads
    private static final long IP_RESET = ENCODING_BASE * ENCODING_BASE;
    /**
     * 36 to the power 3, which is 46656; adding it to the counter always gives a 1 followed by
     * three base-36 digits.
     */
    private static final long COUNTER_RESET = getPower(ENCODING_BASE, 3);

    /**
     * Get hex time string
     *
     * @return String
     */
    private static String getHexTime() {
        // The millisecond clock is written in base 36; when the text is longer than eight
        // characters, only the last eight are kept, so the least significant digits remain.
        String s = Long.toString(System.currentTimeMillis(), ENCODING_BASE);
        int l = s.length();
        if (l > TIME_LENGTH)
            return s.substring(l - TIME_LENGTH);

        return s;
    }

    /**
     * Get power of long number
     *
     * @param n int
     * @param p int
     * @return long
     */
    private static long getPower(int n, int p) {
        // Repeated multiplication, so getPower(36, 3) gives 36 × 36 × 36 = 46656.
        long result = 1;
        for (int i = 0; i < p; i++)
            result *= n;

        return result;
    }

    /**
     * Get Current IP
     *
     * @return String
     */
    private static String getIP() {
        // If the local host cannot be resolved, the value stays 0 and the address part becomes
        // "00".
        long ip = 0;
        try {
            byte[] b = InetAddress.getLocalHost().getAddress();
            // only the last octet of the local address is used
            ip = b[3] & 0xFF;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Adding 1296 gives a base-36 text of 1 followed by two digits; dropping the leading 1
        // leaves two characters, so an octet of 10 gives 1306, written "10a", which becomes "0a".
        return Long.toString(ip + IP_RESET, ENCODING_BASE).substring(1);
    }

    /**
     * Generate random unique ID
     *
     * @return String
     */
    public synchronized static String generateId() {
        // An id is the two-character address part, then the clock part, then four counter
        // characters minus the leading 1; a counter of 35 gives 46691, written "100z", which
        // contributes "00z".
        String oid = ip + hexTime + Long.toString(counter + COUNTER_RESET, ENCODING_BASE);
        // The counter wraps to 0 after 46656 ids, and the block below then moves to a new clock
        // value.
        counter = (counter + 1) % COUNTER_RESET;

        if (counter == 0) {
            // counter wrapped: wait for a new time stamp to keep ids unique
            String tempTime = getHexTime();
            // This busy-waits until the base-36 clock text changes, at least one millisecond
            // later, so a repeated counter value never meets the same clock part.
            while (hexTime.equalsIgnoreCase(tempTime)) {
                tempTime = getHexTime();
            }
            hexTime = tempTime;
        }
        return oid;
    }

    /**
     * The three checks are independent ifs; each button sets exactly one command, so only one
     * branch runs per click.
     */
    public void actionPerformed(ActionEvent e) {
        // New only clears the form; nothing reaches the database until Save.
        if (e.getActionCommand().equals(cmdNew))
            clearUserSelection();

        if (e.getActionCommand().equals(cmdSave)) {
            try {
                int cntUsers = tableUsers.getRowCount();

                String user_name = editUserName.getText().trim();
                // The password is stored as typed, while the checks below use its trimmed form.
                String user_pass = String.valueOf(editUserPassword.getPassword());
                String first_name = editFirstName.getText().trim();
                String last_name = editLastName.getText().trim();
                String email = editEmail.getText().trim();
                String pin_no = editPinNo.getText().trim();

                String p_addvhfaccess = chBoxAddVHF.isSelected() ? "1" : "0";

                String sql = "";

                // Checks run on the trimmed values: an empty name or password stops the save, and
                // so does one shorter than 3 characters, for example "ab".
                if (user_name.trim().equals("") || user_pass.trim().equals("")) {
                    showMessage("\u0130stifad\u0259\u00e7i ad\u0131 v\u0259 ya parolu d\u00fczg\u00fcn deyil!");
                    return;
                }

                if (user_name.trim().length() < 3 ||
                    user_pass.trim().length() < 3) {
                    showMessage("\u0130stifad\u0259\u00e7i ad\u0131 v\u0259 ya parolu an az\u0131 3 simvol olmal\u0131d\u0131r!");
                    return;
                }

                // The id left by refreshUserDetail or clearUserSelection decides whether
                // add_or_edit_user updates or inserts.
                String id_exist = editUserId;//user ID

                String user_id = add_or_edit_user(id_exist, user_name, user_pass, first_name, last_name, email, pin_no, p_addvhfaccess);
                // Every checked row of the checklist becomes a new link row, since
                // add_or_edit_user has already deleted the old links.
                for (int i = 0; i < tableObjCheck.getRowCount(); i++) {
                    Object val = tableObjCheck.getValueAt(i, VHFUtil.getColumnIndex("ch", TableObjCheck.columnsName));

                    if (val.equals(Boolean.TRUE)) {
                        String obj_id = String.valueOf(
                                tableObjCheck.getValueAt(
                                        i,
                                        VHFUtil.getColumnIndex("oid", TableObjCheck.columnsName)));

                        add_or_edit_user_objects(user_id, obj_id);
                    }
                }

                // One commit covers the user row, the deleted links and the new links, so a
                // failure at any step rolls all of them back through showError.
                LoginFrame.conn.commit();

                //Start Refreshing
                refreshUsers();
                // With starting true, refreshUsers has selected the last row, and this fills the
                // fields and checklist from that row.
                refreshUserDetail();
                //End Refreshing
            } catch (Exception se) {
                se.printStackTrace();
                showError(se);
            }
        }

        //Delete Button Click
        if (e.getActionCommand().equals(cmdDelete))
            try {
                // Only Yes continues; No, Cancel or closing the dialog leave the user unchanged.
                if (showMessageDlg("\u0130stifad\u0259\u00e7ini l\u0259\u011fv etm\u0259y\u0259 \u0259minsinizmi?") == JOptionPane.YES_OPTION) {
                    String user_name = String.valueOf(tableUsers.getValueAt(tableUsers.getSelectedRow(),
                            VHFUtil.getColumnIndex("user_name", TableUsers.columnsName)));

                    // The user is chosen by the selected row's user name, not by the stored
                    // editUserId.
                    delete_user(user_name);

                    // The status change is committed before the grids reload, so the refreshed
                    // list no longer shows the user only if the TableUsers query filters on
                    // status.
                    LoginFrame.conn.commit();

                    //Start Refreshing
                    refreshUsers();
                    refreshUserDetail();
                    //End Refreshing
                }
            } catch (Exception er) {
                er.printStackTrace();
                showError(er);
            }
    }
}
