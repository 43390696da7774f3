/*
 * Modal dialog that adds or edits one row of the objects table, holding its name and code. The
 * caller passes a map with status, oid, obj_code and obj_name; every key must be present and
 * non-null because each is read with toString. The constructor fills the fields from that map and
 * then shows the dialog, and since the dialog is modal the constructor returns only after it
 * closes. Accept runs save, which writes through the shared LoginFrame.conn and refreshes the
 * FrmAdmin views.
 */
package pkg.plugin.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgObjSave extends JDialog {

    JTextField tfMuesseAdi = null;
    JTextField tfMuesseKodu = null;

    public DlgObjSave(final JFrame parent, final HashMap params) {
        super(parent);
        this.setModal(true);
        this.setTitle("Filial (Obyekt)");
        this.setSize(300, 200);
        // Position is derived only from the parent's size, in screen coordinates: a 1000 x 800
        // parent puts this 300 x 200 dialog at (350, 300).
        this.setLocation(parent.getWidth() / 2 - this.getWidth() / 2, parent.getHeight() / 2 -
                         this.getHeight() / 2);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        JPanel pan = new JPanel();
        // Null layout, so each component is placed by its setBounds pixel values.
        pan.setLayout(null);

        JLabel lblMuesseAdi = new JLabel("Filialın (Obyektin) adı");
        lblMuesseAdi.setBounds(10, 20, 150, 20);
        pan.add(lblMuesseAdi);

        tfMuesseAdi = new JTextField();
        tfMuesseAdi.setBounds(120, 20, 150, 20);
        pan.add(tfMuesseAdi);

        JLabel lblMuesseKodu = new JLabel("Filialın (Obyektin) kodu");
        lblMuesseKodu.setBounds(10, 50, 150, 20);
        pan.add(lblMuesseKodu);

        tfMuesseKodu = new JTextField();
        tfMuesseKodu.setBounds(120, 50, 150, 20);
        pan.add(tfMuesseKodu);


        JButton btnQebul = new JButton("Qəbul");
        btnQebul.setBounds(70, 120, 80, 20);
        btnQebul.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // A failed save shows its error and leaves the dialog open with what was typed.
                if (save(params))
                    dispose();


            }
        });
        pan.add(btnQebul);


        JButton btnImtina = new JButton("İmtina");
        btnImtina.setBounds(160, 120, 80, 20);
        // Cancel closes the dialog without writing anything.
        btnImtina.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        pan.add(btnImtina);


        this.getContentPane().add(pan);
        // Fields must be filled before setVisible, because setVisible on a modal dialog blocks
        // until the dialog closes.
        load(params);
        this.setVisible(true);
    }

    /**
     * status "add" inserts a new row; any other status updates the row with the given oid. Each
     * branch commits on the shared LoginFrame.conn. On a failure that work is rolled back, the
     * error shown and false returned.
     */
    public boolean save(HashMap params) {
        String status = params.get("status").toString();
        String obj_name = tfMuesseAdi.getText().trim();
        String obj_code = tfMuesseKodu.getText().trim();
        
        String oid = params.get("oid").toString();
        String old_obj_code = params.get("obj_code").toString();
        
        String sql = "";

        try {
            if (status.equals("add")) {

                sql = "insert into objects(oid, obj_code, obj_name) values(?,?,?)";

                Connection conn = LoginFrame.conn;
                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setString(1, oid);
                stmt.setString(2, obj_code);
                stmt.setString(3, obj_name);
                stmt.executeUpdate();
                stmt.close();
                // commit needs auto-commit to be off on LoginFrame.conn; in auto-commit mode JDBC
                // throws on commit, which would report an error after the row was already written.
                conn.commit();

            } else {
                // The check uses the code stored before editing, since invoices refer to that
                // value.
                boolean b = FrmAdmin.getApp().check_obj_in_vhf(old_obj_code);
                
                sql = "update objects set is_sync = 0, obj_code = ?,obj_name =  ? where oid = ? ";

                if (b) {
                    FrmAdmin.getApp().showMessage("'"+old_obj_code+"' obyekt kodu fakturalar cədvəlində istifadə olunduğu üçün dəyişiklik edilə bilməz!");
                    sql = "update objects set is_sync = 0, obj_name =  ? where oid = ? ";
                }

                Connection conn = LoginFrame.conn;
                PreparedStatement stmt = conn.prepareStatement(sql);
                // Placeholders are numbered as they are bound so both SQL forms line up: with the
                // code locked, name is 1 and oid 2; otherwise code is 1, name 2 and oid 3.
                int idx = 1;
                // the object code is only updated when it is not used in invoices
                if (!b) {
                    stmt.setString(idx++, obj_code);
                }
                stmt.setString(idx++, obj_name);
                stmt.setString(idx, oid);
                stmt.executeUpdate();
                stmt.close();
                conn.commit();

            }


            // Both refreshes run only after a successful commit.
            FrmAdmin.getApp().refreshObjects();
            FrmAdmin.getApp().refreshObjCheck();
         

        } catch (Exception e) {
            e.printStackTrace();
            FrmAdmin.getApp().showError(e);
            return false;
        }

        return true;
    }

    public void load(HashMap params) {
        tfMuesseAdi.setText(params.get("obj_name").toString());
        tfMuesseKodu.setText(params.get("obj_code").toString());

    }


}
