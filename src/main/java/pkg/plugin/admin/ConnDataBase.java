package pkg.plugin.admin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnDataBase {

    /**
     * Connects to the MySQL-dialect database db_name on this machine. Auto-commit is off: every
     * caller commits its own work. Reads see what other programs have committed meanwhile
     * (READ COMMITTED), not a snapshot from this connection's last commit.
     */
    public static Connection createNewConnection(String db_name, String db_user, String db_pass) throws SQLException {
        Connection conn = DriverManager.getConnection(
                "jdbc:mysql://localhost:3306/" + db_name + "?characterEncoding=UTF-8", db_user, db_pass);
        conn.setAutoCommit(false);
        conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        return conn;
    }

    public static void closeAllConnection(Connection conn, Statement stmt, ResultSet rset) throws SQLException {
        if (rset != null)
            rset.close();
        if (stmt != null)
            stmt.close();
        if (conn != null)
            conn.close();
    }
}
