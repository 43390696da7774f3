/*
 * Static helpers for Swing tables and for loading a spreadsheet into a database table. The table
 * helpers set up look, columns and selection on a JTable the caller already built. The import path
 * runs importFromExcel, which reads every row after the first of sheet 0 into nested maps keyed by
 * index strings. It then calls insertCallData, which empties the target table and inserts each map
 * as one row over the shared LoginFrame connection. getCellValue turns each cell into the text
 * that gets bound.
 */
package pkg.plugin.admin;

import com.cs.ui.vhf.VHFException;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;

public class VHFUtil {
	/**
	 * Static, so all tables set up by setDefaultTableConfiguration share it; each double click on
	 * any of their headers flips it.
	 */
	public static boolean sortCondition = false;
	public static Color gridColor = new Color(202,202,202);
	public static Color gridSelectionColor = new Color(221,230,243);

	
	/**
	 * The five arrays are parallel and indexed alike, and the column model must hold the columns
	 * in the order of columnsNameArray. Align values go straight to DefaultTableCellRenderer, so
	 * they are SwingConstants such as LEFT or CENTER.
	 */
	public static void setConfigurationTableColumn(JTable table,
								String[] columnsNameArray,
								String[] columnsTitleArray,
								int[] columnsWidthArray,
								int[] columnsAlignArray,
								boolean[] columnsResizeArray){
		TableColumnModel tcm = table.getColumnModel();
		for(int i=0;i<columnsNameArray.length;i++){
			// The lookup gets back the same array it is given, so for the first occurrence of each
			// name this is just i.
			int colIndex = getColumnIndex(columnsNameArray[i],columnsNameArray);
			// Matches only if the array holds the very String object "ch", as an interned literal
			// does; otherwise this is -1 and every column gets a renderer.
			int colIndexCh = getColumnIndex("ch",columnsNameArray);
			tcm.getColumn(colIndex).setHeaderValue(columnsTitleArray[i]);
			tcm.getColumn(colIndex).setResizable(columnsResizeArray[i]);
			tcm.getColumn(colIndex).setPreferredWidth(columnsWidthArray[i]);
			if (colIndex!=colIndexCh){
				DefaultTableCellRenderer renderer= new DefaultTableCellRenderer();
				renderer.setHorizontalAlignment(columnsAlignArray[i]);
				tcm.getColumn(colIndex).setCellRenderer(renderer);				
			}
		}
	}

	public static void setDefaultTableConfiguration(final JTable table){
		table.setRowHeight(22);
		table.setSelectionBackground(VHFUtil.gridSelectionColor);
		table.setGridColor(VHFUtil.gridColor);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFont(new Font("Tahoma", Font.PLAIN, 11));
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setSelectionForeground(new Color(0,0,255));
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(new MouseListener(){		
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount()==2){
					VHFUtil.sortCondition = !VHFUtil.sortCondition;
				}
			}

			public void mouseEntered(MouseEvent e) {  }
			public void mouseExited(MouseEvent e) {   }
			public void mousePressed(MouseEvent e) {  }
			public void mouseReleased(MouseEvent e) { }
			
		});				
	}
	
	/**
	 * Compares with ==, so it finds the first entry that is the same String object as colName, not
	 * merely equal text; -1 when none is.
	 */
	public static int getColumnIndex(String colName,String[] columnArray){
		int colIndex = -1;
		for (int i=0;i<columnArray.length;i++){
			if (colName==columnArray[i]){
				colIndex = i;
				break;
			}
		}
		return colIndex;
	}
	
	public static void setSelectedRow(JTable t,int selectedRow){
		// On an empty table nothing is selected; with toggle and extend false, any other selection
		// is cleared.
		if (t.getRowCount()>0){
			t.changeSelection(selectedRow, 0, false, false);			
		}
	}
	
	public static void setSelectedRow(JTable t,int selectedRow,boolean toggle,boolean extend){
		if (t.getRowCount()>0){ 
			t.changeSelection(selectedRow, 0, toggle, extend);			
		}
	}
	
	/**
	 * The pattern holds only year, month and day, so the output is eight digits whatever the time
	 * fields hold.
	 */
	public static String getDate(java.util.Date date){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar caVerifyValue = Calendar.getInstance();
		caVerifyValue.setTime(date);
		caVerifyValue.set(caVerifyValue.HOUR,0);
		caVerifyValue.set(caVerifyValue.MINUTE,0);
		caVerifyValue.set(caVerifyValue.SECOND,0);
		date = caVerifyValue.getTime();
		return formatter.format(date);
	}
	
	public static void importFromExcel(String filePath, int excelColumnCount, String colNames, String table_name) throws VHFException {
	    try {
	    	POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(filePath));
	     	HSSFWorkbook wb = new HSSFWorkbook(fs);
	    	HSSFSheet sheet = wb.getSheetAt(0);
	    	// Starts at 1, so the first sheet row is skipped; reading stops at the first missing
	    	// row, even if later rows exist.
	    	int rowOffset = 1;
	    	int j = 0;
	    	HashMap rows = new HashMap();
	        while (true){
	           	HSSFRow row = sheet.getRow(rowOffset++);
	           	if (row==null){
                   	break;
	           	}
	           	else {
	           		HashMap new_row = new HashMap();
	           		for (int i=0;i<excelColumnCount;i++){
	            		// a cell that was never written reads as a blank one
	            		String value = getCellValue(row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK));
	        			// Every row map gets exactly excelColumnCount keys "0" to "n-1", which
	        			// later fixes how many placeholders each insert has.
	        			new_row.put(String.valueOf(i),value);
		           		}               	   	   
	           		rows.put(String.valueOf(j),new_row);
	           		j++;
	               }		        
	            }
	           insertCallData(rows,colNames, table_name);   
		    }		    
		catch(Exception e){
		   	// A failure is printed and reaches the caller, which rolls back what insertCallData did.
		   	e.printStackTrace();
		   	throw new VHFException(e.getMessage());
		   }
	}

	/**
	 * Types are tested one after another. Boolean and error cells match none of them and give "".
	 */
	private static String getCellValue(HSSFCell cell){
		String cellValue = "";
		if (cell.getCellType()==HSSFCell.CELL_TYPE_STRING){
         	cellValue = cell.getStringCellValue();
		}
        if (cell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC){
        	if (HSSFDateUtil.isCellDateFormatted(cell)){
        		cellValue = String.valueOf(getDate(cell.getDateCellValue()));
        	}
        	else
        	{
        		// The shortest decimal that reads back as the value: 5.0 gives "5", 0.1 gives "0.1".
        		cellValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        	}
        }
        // This test comes after the numeric one, so switching the cell to numeric below is not
        // read twice; the workbook cell itself is changed.
        if (cell.getCellType()==HSSFCell.CELL_TYPE_FORMULA){
		  // A text result is read as text; otherwise the cell is switched to numeric first.
		  if (cell.getCachedFormulaResultType()==HSSFCell.CELL_TYPE_STRING)
			  cellValue = cell.getStringCellValue();
		  else {
			  cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			  cellValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		  }
        }
        if (cell.getCellType()==HSSFCell.CELL_TYPE_BLANK){
		  cellValue = "";
        }
        return cellValue;
		
	}
	
	/**
	 * Deletes every row in table_name first, so a run replaces the table's contents. colNames must
	 * name as many columns as each row map has.
	 */
	private static void insertCallData(HashMap rows, String colNames,String table_name) throws Exception {
		try{
			Connection conn = LoginFrame.conn;
			Statement stmt = conn.createStatement();
			stmt.executeUpdate("delete from " + table_name);
			if (rows.size()>0){
				for (int i=0;i<rows.size();i++){
					HashMap new_row = (HashMap)rows.get(String.valueOf(i));
					String values_str = "";
					for (int j=0;j<new_row.size();j++){
						// For three columns this builds "?,?,?," and the next step drops the
						// trailing comma. With zero columns the substring length is -1 and it
						// throws.
						values_str += "?,";
					}
					values_str = values_str.substring(0,values_str.length()-1);
					// cell values are bound as parameters, not spliced into the SQL text
					PreparedStatement pstmt = conn.prepareStatement("insert into " + table_name + "( " + colNames + " ) values (" + values_str + ")");
					for (int j=0;j<new_row.size();j++){
						pstmt.setString(j+1, (String)new_row.get(String.valueOf(j)));
					}
					pstmt.executeUpdate();
					pstmt.close();
				}
			}
			stmt.close();
			// Commits once, after the delete and all inserts.
			conn.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
}
