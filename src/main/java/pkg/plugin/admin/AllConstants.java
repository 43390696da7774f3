/*
 * Holds application-wide static state built once when the class loads: the database file path, the
 * working folder, toolbar icons, Tahoma fonts and two Properties sets read from the classpath next
 * to VhfProps. Static fields initialize top to bottom, so the first use of any member loads every
 * icon and both property files. init_laf, init_components_font and initLanguage write Swing
 * UIManager defaults, which only affect components created after they run, so they belong before
 * any window is built. The remaining helpers parse an XML string into a DOM Document and read a
 * whole file as UTF-8 text.
 */
package pkg.plugin.admin;

import com.cs.ui.lookup.LookupDialog;

import icons.EhpIcons;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import props.evhf.VhfProps;

/**
 * All constants class.
 */

public class AllConstants {
    /**
     * Resolves to <working folder>/data/ehp.jdb; new File("").getAbsolutePath() gives the JVM's
     * current working directory, so the path depends on where the program was started, not on
     * where the jar is.
     */
    public static String dbFile = new File("").getAbsolutePath()+ File.separator + "data" +
                File.separator +
                "ehp.jdb";

    /**
     * The working folder, resolved at class load like dbFile.
     */
    public static String baseDir = new File("").getAbsolutePath();
    
    public static Class thisClass = AllConstants.class;

    /**
     * Each icon is looked up from the classpath root (leading slash) through EhpIcons. A missing
     * file makes getResource return null, and ImageIcon(URL) then throws a NullPointerException,
     * which aborts initialization of this whole class.
     */
    public static ImageIcon ICON_ADD_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/add.gif"));
    public static ImageIcon ICON_OPEN_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/open.gif"));
    public static ImageIcon ICON_SAVE_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/save.gif"));
    public static ImageIcon ICON_UPDATE_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/edit.gif"));
    public static ImageIcon ICON_ONLINE_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/online.gif"));
    public static ImageIcon ICON_SYNCHRONIZE_GIF = new ImageIcon(icons.EhpIcons.class.getResource("/icons/synchronize.gif"));
    public static ImageIcon ICON_SEND_NEW_VHF_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/send_new_vhf.gif"));
    public static ImageIcon ICON_DUPLICATE_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/duplicate.gif"));
    public static ImageIcon ICON_DEQIQLESHME_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/check.gif"));
    public static ImageIcon ICON_DELETE_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/delete.gif"));
    public static ImageIcon ICON_OK_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/ok.gif"));
    public static ImageIcon ICON_CANCEL_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/cancel.gif"));
    
    public static ImageIcon ICON_FILTER_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/filter.gif"));
    
    
    public static ImageIcon ICON_REFRESH_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/refresh.gif"));
    public static ImageIcon ICON_RESTORE_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/restore.gif"));
    
    
    public static ImageIcon ICON_REMOVE_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/remove.gif"));
    public static ImageIcon ICON_SEARCH_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/search.gif"));
    public static ImageIcon ICON_RUN_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/run.gif"));
    public static ImageIcon ICON_PDF_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/pdf.gif"));
    public static ImageIcon ICON_PRINT_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/print.gif"));    
    public static ImageIcon ICON_EXCEL_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/excel.gif"));
    
    public static ImageIcon ICON_EXITAPP_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/exitApp.gif"));
    
    public static ImageIcon ICON_QARALAMA_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/qaralama.gif"));
    public static ImageIcon ICON_GELENLER_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/gelenler.gif"));
    public static ImageIcon ICON_GEDENLER_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/gedenler.gif"));
    public static ImageIcon ICON_HAZIRDI_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/hazirdi.gif"));
    public static ImageIcon ICON_DOWNLOAD_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/download.gif"));
    public static ImageIcon ICON_UPLOAD_GIF = new ImageIcon(EhpIcons.class.getResource("/icons/upload.gif"));
    

    
    /**
     * Shared font instances; init_components_font installs bold 11 for buttons, plain 11 for
     * labels, tables and radio buttons, and plain 12 for combo boxes and text fields, while the
     * 14-point font is not installed there.
     */
    public static Font FONT_TAHOMA_BOLD_11 = new Font("Tahoma",
                                                      Font.BOLD,
                                                      11);
    public static Font FONT_TAHOMA_PLAIN_11 = new Font("Tahoma",
                                                      Font.PLAIN,
                                                      11);
    
    public static Font FONT_TAHOMA_BOLD_12 = new Font("Tahoma",
                                                      Font.BOLD,
                                                      12);
    public static Font FONT_TAHOMA_PLAIN_12 = new Font("Tahoma",
                                                      Font.PLAIN,
                                                      12);

    public static Font FONT_TAHOMA_PLAIN_14 = new Font("Tahoma",
                                                      Font.PLAIN,
                                                      14);
    
    /**
     * Same value as File.separator, read from the system property instead.
     */
    public static String fs = System.getProperty("file.separator");
    
    
    /**
     * Both property files are resolved by getProperties relative to the package of VhfProps,
     * because the names have no leading slash; a missing file yields an empty Properties object,
     * not null.
     */
    public static Properties propsUserConfig = getProperties(VhfProps.class, "config.properties");

    /**
     * The exchange program's settings: url, tmpUrl, uploadUrl, ekarg_in_folder, ekarg_out_folder.
     */
    public static Properties propsVhfConfig = getProperties(VhfProps.class, "vhf_config.properties");
        
    /**
     * The Properties object is created before loading, so any failure still returns an empty,
     * non-null object. When the resource is not found, getResourceAsStream returns null,
     * try-with-resources skips closing it, and props.load(null) throws a NullPointerException that
     * the outer catch prints. Properties.load(InputStream) decodes the bytes as ISO-8859-1.
     */
    public static Properties getProperties(Class cl, String fileName){
        Properties props = null;
        try {
            props = new Properties();
            try (InputStream in = cl.getResourceAsStream(fileName)) {
                props.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return props;
    }
        
    public static String lblAddVhfAcces = "Yeni Faktura";
    
     
    
    
    /**
     * Returns the trimmed value for key from config.properties; an absent key gives null from
     * getProperty, so trim throws a NullPointerException and callers must pass keys that exist.
     */
    public static String readConfigUserProperty(String key){
        return propsUserConfig.getProperty(key).trim();
    }
    
    
    
    
    /**
     * UIManager.put stores these as defaults looked up by component type when a component is
     * created; components already on screen keep their old fonts, so call this before building the
     * UI.
     */
    public  static void  init_components_font(){
        
        UIManager.put("Button.font", FONT_TAHOMA_BOLD_11);
                
        UIManager.put("Label.font", FONT_TAHOMA_PLAIN_11);
       
        
        UIManager.put("Table.font", FONT_TAHOMA_PLAIN_11);
        

        UIManager.put("ComboBox.font", FONT_TAHOMA_PLAIN_12);
        
        UIManager.put("TextField.font", FONT_TAHOMA_PLAIN_12);

        UIManager.put("IntTextField.font", FONT_TAHOMA_PLAIN_12);
        
            
        UIManager.put("RadioButton.font", FONT_TAHOMA_PLAIN_11);
        
    }
    
    
    
     /**
      * Replaces the default texts of JOptionPane buttons and JFileChooser labels and tooltips with
      * localized strings, and gives LookupDialog the same OK and cancel captions. Dialogs read
      * these when they are created, so only dialogs opened afterwards show them.
      */
     public static void initLanguage()
        {
            UIManager.put( "OptionPane.yesButtonText", "Hə" );
            UIManager.put( "OptionPane.yesButtonMnemonic", "69" );
   
            UIManager.put( "OptionPane.noButtonText", "Yox" );
            UIManager.put( "OptionPane.noButtonMnemonic", "72" );
            
            UIManager.put( "OptionPane.cancelButtonText", "İmtina" );
            UIManager.put( "OptionPane.cancelButtonMnemonic", "97" );
            
            UIManager.put( "OptionPane.okButtonText", "Qəbul" );
            UIManager.put( "OptionPane.okButtonMnemonic", "84" );
            
            
            LookupDialog.setOKTitle("Qəbul");
            LookupDialog.setCancelTitle("İmtina");
            
            
            UIManager.put("FileChooser.openDialogTitleText","Aç") ;
            UIManager.put("FileChooser.openButtonText","Aç") ;
            UIManager.put("FileChooser.openButtonToolTipText","Aç") ;
            UIManager.put("FileChooser.cancelButtonText","İmtina") ;
            UIManager.put("FileChooser.cancelButtonToolTipText","İmtina") ;
            UIManager.put("FileChooser.saveDialogTitleText","Qeyd et") ;
            UIManager.put("FileChooser.saveButtonText","Qeyd et") ;
            UIManager.put("FileChooser.saveButtonToolTipText","Qeyd et") ;
            UIManager.put("FileChooser.fileNameLabelText","Faylın Adı") ;
            UIManager.put("FileChooser.filesOfTypeLabelText","Faylın Tipi") ;
            UIManager.put("FileChooser.lookInLabelText","Kataloqlar") ;
            UIManager.put("FileChooser.saveInLabelText","Kataloqlar") ;
            UIManager.put("FileChooser.fileNameHeaderText","Faylın Adı") ;
            UIManager.put("FileChooser.upFolderToolTipText","Bir addım yuxarı") ;
            UIManager.put("FileChooser.homeFolderToolTipText","İşçi masası") ;
            UIManager.put("FileChooser.newFolderToolTipText","Yeni kataloq yarat") ;
            UIManager.put("FileChooser.listViewButtonToolTipText","List kimi düzmək") ;
            UIManager.put("FileChooser.newFolderButtonText","Yeni kataloq yarat") ;
            UIManager.put("FileChooser.renameFileButtonText","Faylın adını dəyiş") ;
            UIManager.put("FileChooser.deleteFileButtonText","Faylı sil") ;
            UIManager.put("FileChooser.filterLabelText","Faylın Tipi") ;
            UIManager.put("FileChooser.detailsViewButtonToolTipText","Detallara görə düzmək") ;
            UIManager.put("FileChooser.fileSizeHeaderText","Faylın ölçüsü") ;
            UIManager.put("FileChooser.fileDateHeaderText","Dəyişmə tarixi") ;
            UIManager.put("FileChooser.acceptAllFileFilterText","Bütün Fayllar (*.*)") ;
                          

            
        }


    /**
     * Switches to the platform's native look and feel. If setLookAndFeel throws, the two extra
     * defaults below are skipped too, because they share its try block.
     */
    public static void init_laf(){
       try
        {
           UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          UIManager.put("Table.selectionForeground", Color.BLACK);

          // Color.decode reads the string as a hexadecimal RGB value.
          UIManager.put("ToolTip.background", Color.decode("#FFFFE1"));

          }
        catch (Exception e)
          {
            e.printStackTrace();
          }       
        
    }

    /**
     * Creates a Document from an XML string.
     * @param bynXml XML string
     * @return Document element
     */
    public static Document createDocumentFromXML(String bynXml){
               // Returns null for an empty string or when parsing fails; a null argument is not
               // guarded and throws at the equals call below.
               InputStream is = null;
               Document doc = null;
               if(!bynXml.equals("")){
                   try{
                       is = new ByteArrayInputStream(bynXml.getBytes("UTF-8"));
                       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                       // no external entities or DTDs are loaded
                       factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                       factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                       factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                       // All other factory settings keep their defaults, so the resulting Document
                       // is not namespace-aware.
                       DocumentBuilder parser = factory.newDocumentBuilder();
                       doc = parser.parse(is);
                   }
                   catch(Throwable t) {
                       // Any Throwable, including malformed XML or a parser that rejects one of
                       // the features above, is printed and swallowed, leaving doc null.
                       t.printStackTrace();
                   }

               }
              return doc;
           }

    
    /**
     * Reads a whole file as UTF-8 text; returns an empty string when the file does not exist or
     * reading fails, so callers cannot tell an empty file from a missing or unreadable one.
     */
    public static String fileToStr(String fileName){

              String uncompressed = "";
              try{
                 File f = new File(fileName);
                 String fileContent = "";
                 if (f.exists()){
                    Reader in = new BufferedReader( new InputStreamReader( new FileInputStream(f),"UTF8") );
                    // Appends one character per iteration until ready() returns false, building a
                    // new String each time.
                    while (in.ready()){
                       fileContent = fileContent + String.valueOf( (char)in.read() );
                    }
                    in.close();
                    uncompressed = fileContent;
                 }
              }
              catch(IOException e){
                 e.printStackTrace();
              }
    return uncompressed;
    }

    
    
    
    
    
}
