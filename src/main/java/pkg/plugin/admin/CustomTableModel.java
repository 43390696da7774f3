/*
 * Table model that keeps its own rows (a Vector of row Vectors) and column-name array instead of
 * DefaultTableModel's storage, and overrides the getters so a JTable reads only these two fields.
 * executeQuery fills both from a SQL query, turning a column labeled "ch" into Boolean values;
 * setData and the two-argument constructor fill them directly. The row-editing methods change rows
 * and fire table events, while executeQuery and setData replace the data without firing any, so
 * callers must notify the table themselves.
 */
package pkg.plugin.admin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class CustomTableModel extends DefaultTableModel {
    
    /**
     * Index of the column labeled "ch", or -1 when there is none; set by executeQuery.
     */
    int checkColumnIndex = -1;
    
    Statement statement;
    ResultSet resultSet;
    
    String [] columnNames = new String[0];
    java.util.Vector rows = new Vector();
    ResultSetMetaData metaData;


    public CustomTableModel() {    }

    public CustomTableModel(String [] columnNames, java.util.Vector rows) {
        this.columnNames = columnNames;
        this.rows = rows;   
    }
    public String getColumnName(int column) {
        if (columnNames[column] != null) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    public int getRowCount() {
        return (rows != null) ? rows.size() : 0;
    }

    public Object getValueAt(int aRow, int aColumn) {
        java.util.Vector row = (java.util.Vector)rows.elementAt(aRow);
        return row.elementAt(aColumn);
    }

    /**
     * Every cell, check column or not, reports as editable.
     */
    public boolean isCellEditable(int row, int col) {
        if(col == checkColumnIndex)
            return true;
        return true;
    }
    
    public void setValueAt(Object value, int aRow, int aColumn) {
        java.util.Vector row = (java.util.Vector)rows.elementAt(aRow);
        row.setElementAt(value, aColumn);
    }

    /**
     * The class comes from the value in row 0, which lets a JTable draw the Boolean "ch" column as
     * check boxes; with no rows this throws, and a null in row 0 throws a NullPointerException.
     */
    public Class getColumnClass(int column) {
        return getValueAt(0,column).getClass();
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    
    public int getColumnIndex(String colName) {
        int res = -1;
        for(int i=0;i<columnNames.length;i++){
            if (columnNames[i].equals(colName))
                return i;
        }
        
        return res;
    }
    
    public java.util.Vector getRows() {
        return rows;
    }
    
    /**
     * Collects column colIndex from every row, skipping values equal to ""; the inner loop only
     * locates j == colIndex, so an out-of-range index yields an empty Vector, and a null cell
     * throws at equals.
     */
    public java.util.Vector getCell(int colIndex) {
        
        java.util.Vector res = new java.util.Vector();
                
        for (int i=0;i<rows.size();i++) {
            for (int j=0;j<getColumnCount();j++) {
                if (j!=colIndex) continue;
                Object val = getValueAt(i,j);
                if (!val.equals(""))
                    res.add(val);
                break;
            }
        }
        return res;
    }
    
        
    public Object[] getCellDistinct(int colIndex) {

    java.util.Vector v = getCell(colIndex); 
    
    // subList is a view of v, so the sort reorders v itself and needs mutually comparable values;
    // the HashSet then drops duplicates and loses that order. Example: b, a, b sorts to a, b, b
    // and comes back as the two values a and b in hash order.
    List list = v.subList(0, v.size());
             Collections.sort(list);
             Set set = new HashSet();
             set.addAll(list);

    return set.toArray();
  }
    
    public int getRowByValue(int col, Object val) {
        int i = -1;

        return i;
    }

    public String[] getColumnNames() {
        return columnNames;
    }
    
    
    public java.util.Vector getColumnNamesVector() {
        java.util.Vector v = new java.util.Vector();
        for(int i=0;i<columnNames.length;i++){
            v.addElement(columnNames[i]);
        }
        return v;
    }
    
    
    /**
     * Replaces column names and rows with the query result; JDBC columns are 1-based, hence column
     * + 1 into the 0-based array. On any exception the error is printed and the model may keep the
     * new column names with partial or old rows.
     */
    public void executeQuery(String query, Connection connection){
        try{
            statement = connection.createStatement();
            resultSet = statement.executeQuery(query);
            metaData = resultSet.getMetaData();
            
            int numberOfColumns = metaData.getColumnCount();
            columnNames = new String[numberOfColumns];
            for(int column = 0; column < numberOfColumns; column++) {
                columnNames[column] = metaData.getColumnLabel(column + 1);
            }
            checkColumnIndex = getColumnIndex("ch");

            rows = new java.util.Vector();
            while(resultSet.next()) {
                java.util.Vector newRow = new java.util.Vector();
                for(int i = 1; i <= getColumnCount(); i++) {
                    if (columnNames[i-1].equals("ch")){
                        
                        // A "ch" value equal to the String "false" becomes false and any other
                        // non-null value true, so "true" and "0" both give true; a null value
                        // throws and aborts the load.
                        if(resultSet.getObject(i).equals("false")){
                            newRow.addElement(new Boolean(false)); 
                        }
                        else{
                            newRow.addElement (new Boolean(true)); 
                        }  
                     }
                    else {newRow.addElement(resultSet.getObject(i) );
                    }
                }
                rows.addElement(newRow);
            }
            close();
            
        } catch (Exception ex) {
            System.err.println(ex);
            if (statement != null)
                close();
        }
    }

    public java.util.Vector getDataVector(){
        return rows;
    }

    
    public void setData(java.util.Vector V, String[] ColumnNames){
        rows = V;
        columnNames = ColumnNames;
    }


  /**
   * Inserts count rows of empty strings, one per column, at an index from 0 to size inclusive;
   * other indices are ignored with no event. Example: index 2, count 3 places rows at 2, 3 and 4
   * and fires an INSERT event for rows 2 through 4.
   */
  public void insertRow(int index,int count) {
    int colCount = getColumnCount();

    if(index < 0 || index > rows.size())
      return;
    rows.ensureCapacity(rows.size() + count);
    for(int j = 0; j < count; j++) {
      java.util.Vector newRow = null;
      if(colCount != -1) {
        newRow = new java.util.Vector(colCount);
        for (int i = 0; i < colCount; i++) {
            newRow.add("");
        }
      }
      else {
          newRow = new java.util.Vector();
      }

      rows.add(index+j, newRow);
    }

    int row = index;
    fireTableChanged(new TableModelEvent(this, row, row + count - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  public void insertRow(int i){
    insertRow(i,1);
  }

  public void clear(){
    if(!rows.isEmpty()) {
      rows.clear();
      fireTableDataChanged();
    }
  }

  public void deleteRow(int i){
    if(i >= 0 && i < rows.size()) {
      rows.remove(i);
      fireTableDataChanged();
    }
  }

  public void addRow(){
    insertRow(getRowCount(),1);
  }

  public void addRow(int count){
    insertRow(getRowCount(),count);
  }



    
    /**
     * The statement is closed without a null check, so close must follow an executeQuery call that
     * created it.
     */
    public void close() {

        try {
      if (resultSet != null)
                resultSet.close();
       
            statement.close();
        } catch (SQLException se) {
          se.printStackTrace();
        }
   }

   public void rollback(Connection connection){
        try {
         if(connection != null)
           connection.rollback();
        }
        catch(SQLException e) {
                      System.out.println(e);
       }
   }
   public void commit(Connection connection){
       try {
        if(connection != null)
          connection.commit();
       }
       catch(SQLException e) {
                     System.out.println(e);
      }
   }

   /**
    * An overload with a parameter, not Object.finalize(), so garbage collection never calls it; it
    * runs only when invoked directly.
    */
   protected void finalize(Connection connection) {
      close();
      try {
         super.finalize();
      }
      catch(Throwable e) {
         e.printStackTrace();
      }
   }

    
    
    
    
}
