/*
 * Opens a fixed-size, centered window that hosts a CommonLoginPanel. The window's closing is left
 * to a listener: closing is refused while the panel reports an unfinished process, and an online
 * session is logged out before disposal.
 */
package pkg.plugin.exchange;

import common.CommonLoginPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FrmExchange extends JFrame implements ActionListener{
	static FrmExchange app=null;
	
	CommonLoginPanel loginPanel;
	
	public FrmExchange(){
		 super( "Fayl mübadilə proqramı" );
		 this.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		 this.setSize(600,500);
		 Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		 int w=600, h = 500;
		 // Centers the window; on a 1920×1080 screen, x = 660 and y = 290.
		 int x = (dim.width -w)/2;
		 int y = (dim.height -h)/2;
		 this.setLocation(x, y);
		 this.setResizable(false);
		 loginPanel = new CommonLoginPanel(this);
		 addWindowListener(new WindowAdapter() {					    	 
		    	 public void windowClosing(WindowEvent e) {
		    		 if(!loginPanel.isP_finish()){
		    			 // app is the parent of the dialog; main assigns it once the constructor
		    			 // returns.
		    			 JOptionPane.showMessageDialog(app,"Proses başa çatmadığı üçün proqramı bağlamaq olmaz!");
		    			 return;
		    		 }
		    		 if(loginPanel.isOnline()){
		    			 // qosulma varsa sessionlar temizlenir.
		    			 loginPanel.logout();
		    		 }
		    		 dispose();
		    	        }
		    	    });
		 this.getContentPane().add(loginPanel);
		  
		 setVisible(true);
		}

	public static void main(String[] args) {
		// Kept in the static field so the close listener can parent its dialog on it.
		app = new FrmExchange();
	}

	public void actionPerformed(ActionEvent e) {
		
	}
}
