/*
 * An opaque white desktop pane that draws one image centered at its natural size; setImage chooses
 * the image, and paintComponent falls back to logovhf.jpg when none was set.
 */
package common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

public class MyDesktopTemp extends JDesktopPane{
	private static final long serialVersionUID = 1L;
	private Image image;
	private Color bgColor = Color.WHITE;

	public MyDesktopTemp(JFrame parent){
		setOpaque(true);
	    setBackground(bgColor);
	    getActionMap().put("close", new CloseAction3(this));
	    
	    setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	    
	    setDoubleBuffered(true);
	    paintImmediately(0, 0, (int)getSize().getWidth(), (int)getSize().getHeight());
	}
	
	protected void paintComponent(Graphics g) {
		// the opaque pane fills its background first
		super.paintComponent(g);
		if (image == null){	        
			image = new ImageIcon(getClass().getResource("logovhf.jpg")).getImage();			
		}
		int w = (int)getSize().getWidth();
		int h = (int)getSize().getHeight();
		int xw = image.getWidth(this);
		int yh = image.getHeight(this);

		// A 140x140 pane with a 100x60 image draws it at (20,40); an image larger than the pane
		// gets negative offsets and is clipped.
		g.drawImage(image, w / 2 - xw / 2, h / 2 - yh / 2, xw, yh, this);
	}

	public void setImage(String name){
		// The resource is looked up relative to this class's package.
		image = new ImageIcon(getClass().getResource(name)).getImage();
	}
}
