/*
 * Provides a Swing panel that logs a user into a remote service over HTTP POST, keeps the session
 * token fresh, and moves document files between the server and local folders. Each server exchange
 * posts a parameter map to the configured url, parses the XML reply and reads conntype, msg and
 * tkn with XPath; most replies replace TOKEN, so the next request carries the latest token.
 * Download and upload need a successful login first, which checkOnline tests through isOnline. The
 * shared flag p_finish is false while a transfer runs and blocks further button actions until it
 * is set back; transfers run on background threads that write progress to the log area.
 */
package common;

import org.apache.xpath.XPathAPI;

import common.component.JPasswordFieldMaxLength;
import common.component.JTextFieldMaxLength;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.w3c.dom.Document;

import pkg.plugin.admin.AllConstants;

/**
 * The panel is its own listener: the action command set on each button picks the branch in
 * actionPerformed.
 */
public class CommonLoginPanel extends JPanel implements ActionListener
{
  /**
   * Set to true only by a "loggedin" login reply and back to false only by a "logout" reply.
   */
  boolean isOnline = false;
  /**
   * Sent with every request after login and overwritten from the tkn element of most replies, so
   * it always holds the latest token the server returned.
   */
  String TOKEN = "";
  /**
   * Static but assigned from AllConstants.baseDir by every constructor call.
   */
  static String baseDir = "";  
  static String fs = System.getProperty("file.separator");
  /**
   * These four settings are read once, when the class loads: url receives every command post,
   * uploadUrl the multipart file posts, tmpUrl prefixes downloaded package names, and
   * ekarg_out_folder is where uploads are read from.
   */
  static String url = AllConstants.propsVhfConfig.getProperty("url");
  static String tmpUrl = AllConstants.propsVhfConfig.getProperty("tmpUrl");  
  static String uploadUrl = AllConstants.propsVhfConfig.getProperty("uploadUrl");
  static String ekarg_out_folder = AllConstants.propsVhfConfig.getProperty("ekarg_out_folder");
  
  JTextFieldMaxLength   editUserName = null;
  JPasswordFieldMaxLength editPassword1 = null;
  JPasswordFieldMaxLength editPassword2 = null;
  JButton  btnOk      = null;
  JButton  btnCancel  = null;
  JButton  btnDownload  = null;
  JButton  btnUpload  = null;
  JLabel   labelUserName = null;
  JLabel   labelPassword1 =  null;
  JLabel   labelPassword2 =  null;
  JCheckBox chBoxLogonSave = null;
  JTextArea tfLog = null;
  /**
   * The MIME decoder accepts line breaks inside the base64 text that error replies carry in msg.
   */
  Base64.Decoder b64d = Base64.getMimeDecoder();
  
  JFrame parent;
  Timer timer = null;
  

  public CommonLoginPanel(JFrame frame)
  {
    parent = frame;
    baseDir = AllConstants.baseDir;
    
    // Must run before the blocks below, which call setters on the labels, buttons and log area it
    // creates; with the order swapped they would throw NullPointerException.
    initLabels();
    
    // With no layout manager, every child is placed only by its setBounds coordinates.
    setLayout( null );
    setFont(new Font("Arial", Font.BOLD, 12));
    
    {
        editUserName = new JTextFieldMaxLength(8);
        editUserName.setBounds(180,20,200,20);
        editUserName.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        labelUserName.setBounds(10,20,120,20);
        add(editUserName);
        add(labelUserName); 
    }

    {
        editPassword1 = new JPasswordFieldMaxLength(8);
        editPassword1.setBounds(180,50,200,20);
        editPassword1.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        labelPassword1.setBounds(10,50,120,20);
        add(editPassword1);
        add(labelPassword1); 
    }
    
    {
        editPassword2 = new JPasswordFieldMaxLength(6);
        editPassword2.setBounds(180,80,200,20);
        editPassword2.setFont(AllConstants.FONT_TAHOMA_PLAIN_12);
        labelPassword2.setBounds(10,80,120,20);
        add(editPassword2);
        add(labelPassword2); 
    }
    
    {
        btnOk.setIcon(AllConstants.ICON_OK_GIF);
        btnOk.setBounds(160,120,120,20);
        // The action commands "login", "logout", "download" and "upload" are the strings
        // actionPerformed compares against.
        btnOk.setActionCommand("login");
        btnOk.addActionListener(this);
    }
    
    {
        btnCancel.setIcon(AllConstants.ICON_CANCEL_GIF);    
        btnCancel.setBounds(285,120,120,20);
        btnCancel.setActionCommand("logout");
        btnCancel.addActionListener(this);
    }
    
  {
    btnDownload.setIcon(AllConstants.ICON_DOWNLOAD_GIF);    
    btnDownload.setBounds(10,190,140,20);
    btnDownload.setActionCommand("download");
    btnDownload.addActionListener(this);
    }
    
    {
      btnUpload.setIcon(AllConstants.ICON_UPLOAD_GIF);    
      btnUpload.setBounds(190,190,140,20);
      btnUpload.setActionCommand("upload");
      btnUpload.addActionListener(this);
      }
    
    {
        tfLog.setBounds(10,220,570,230);
        tfLog.setBackground(Color.black);
        tfLog.setForeground(Color.GREEN);
        tfLog.setFont(new Font("Tahoma", Font.PLAIN, 13));
        tfLog.setAutoscrolls(true);
        
          // Only the scroll pane is added to the panel, so the log area is shown inside its
          // viewport.
          JScrollPane scpPane = new JScrollPane();
          scpPane.setViewportView(tfLog);
          scpPane.setBounds(10,220,570,240);
                  
    add(btnOk);
    add(btnCancel);
    add(btnDownload);
    add(btnUpload);
    add(scpPane);
  }
    
    {
        editUserName.setText("");
        editPassword1.setText("");
        editPassword2.setText("");
        setSize(400,200);       
    }   
  }

  /**
   * Creates the labels, buttons, checkbox and log area and sets their captions; the constructor
   * relies on these objects existing.
   */
  public void initLabels() {
    labelUserName = new JLabel();
    labelPassword1 = new JLabel();
    labelPassword2 = new JLabel();
    chBoxLogonSave = new JCheckBox();
    btnOk = new JButton();
    btnCancel = new JButton();
    btnDownload = new JButton();
    btnUpload = new JButton();
    tfLog = new JTextArea();
    
    tfLog.setLineWrap(true);
    
    chBoxLogonSave.setText("Parolu saxla");
    labelUserName.setText("İstifadəçi adı");
    labelPassword1.setText("İstifadəçi parolu");
    labelPassword2.setText("İstifadəçi şifrəsi");
    btnOk.setText("Sayta Qoşul");
    btnCancel.setText("Saytdan cix");
    btnDownload.setText("File download");
    btnUpload.setText("File upload");
  }
  
  public boolean isOnline(){
      return isOnline;
  }
  
  /**
   * Each branch catches its own exceptions and only prints them, so a failure never reaches the
   * Swing event thread.
   */
  public void actionPerformed(ActionEvent e){        
      if (e.getActionCommand().equals("login")){
          try{
              // Login is ignored when already online or while a transfer is still running.
              if (isOnline) return;
              if (!p_finish) return;
              
              HashMap paramMap = new HashMap();
              paramMap.put("username", editUserName.getText().trim());
              paramMap.put("password1", new String(editPassword1.getPassword()).trim());
              paramMap.put("password2", new String(editPassword2.getPassword()).trim());
              paramMap.put("eyekscommand", "LOGIN");
              paramMap.put("redirectionpath", "context1");
              paramMap.put("cmd", "LOGIN");
              
              String nodePath = "";
              // The reply is trimmed, so a reply of only whitespace counts as empty.
              String response = CommonUtils.executePost(url, paramMap).trim();
              
              if (response.equals("")){
                  // An empty reply gives nothing to parse; the only feedback is an err_msg entry,
                  // if the map holds one after the post.
                  if (paramMap.containsKey("err_msg")){
                      addLog(String.valueOf(paramMap.get("err_msg")));
                  }
                  return;
              }              
              
              Document doc = AllConstants.createDocumentFromXML(response);
              nodePath = "/root/@conntype"; 
              String connType = XPathAPI.eval(doc, nodePath).toString();
              nodePath = "/root/msg/text()";
              String msg = XPathAPI.eval(doc, nodePath).toString();
              
              // Any conntype other than "error" shows msg as plain text, but only "loggedin"
              // stores the token and starts the refresh timer; other types leave the panel
              // offline.
              if (!connType.equals("error")){
                  nodePath = "/root/tkn/text()";
                  String token = XPathAPI.eval(doc, nodePath).toString();
                  
                  if (connType.equals("loggedin")){
                      isOnline = true;
                      TOKEN = token;
                      // keep the session alive by refreshing the token every 7 minutes
                      timer = new Timer(1000*60*7,new ActionListener() {
                          public void actionPerformed(ActionEvent evt){
                              // Runs on the event thread at each tick; once isOnline is false the
                              // timer is stopped.
                              if (!isOnline){
                                  timer.stop();
                              }
                              refresh_token(); 
                          }
                      });

                      timer.start();
                  }                           
                  
                  addLog(msg);
                  JOptionPane.showMessageDialog(parent, msg);
                  return;
              }  
              else{
                  // Error messages arrive base64-encoded UTF-8, unlike success messages, which are
                  // shown as sent.
                  msg = new String(b64d.decode(msg),"UTF-8");                  
                  addLog(msg);
                  JOptionPane.showMessageDialog(parent, msg);
                  return;
              }
          }
          
          catch (Exception er){
              er.printStackTrace();
              return;
          }           
      }
      
      else if (e.getActionCommand().equals("logout")){
          try{
              // Logout is skipped while a transfer runs; the timer is also stopped here, whatever
              // the server answers.
              if (p_finish)
              {
                logout();
                
                if (timer != null)
                	timer.stop();
                return;
              }
              
              return;
          }
          
          catch (Exception er){
              er.printStackTrace();
              return;
          }           
      }
      
      else if (e.getActionCommand().equals("download")){
          try{
                if (p_finish)
                {
                  // checkOnline shows its own dialog and returns false when not logged in, so
                  // nothing else happens then.
                  if (checkOnline())
                    getEkargFileByStep();
                
                  return;
                }
                else return;                
          }
          
          catch (Exception er){
              er.printStackTrace();
              return;
          }           
      }
      
      else if (e.getActionCommand().equals("upload")){
          try{
                if (p_finish)
                {
                  if (checkOnline())
                    upload_files();
                
                  return;
                }
                else return;                
          }
          
          catch (Exception er){
              er.printStackTrace();
              return;
          }           
      }
  }
  
  /**
   * Shared guard for download and upload; returns isOnline and warns the user when it is false.
   */
  public boolean checkOnline()
  {
    if (!isOnline)
    {
      JOptionPane.showMessageDialog(parent, "Əvvəlcə sayta qoşulun!");
      return false;
    }
    
    return true;
  }
  
  /**
   * Called by the refresh timer. TOKEN changes only when the reply's conntype is "refresh"; an
   * empty or other reply keeps the old token, and exceptions go to the log.
   */
  public void refresh_token(){
       HashMap paramMap = new HashMap();
       paramMap.put("eyekscommand", "CORE_REFRESH_EYEKS");
       paramMap.put("redirectionpath", "context1"); 
       paramMap.put("TOKEN", TOKEN); 
       paramMap.put("cmd", "CORE_REFRESH_EYEKS"); 
       String nodePath = "";
      
       try{
          String response = CommonUtils.executePost(url, paramMap).trim();
           if (response.equals("")) return;
           Document doc = AllConstants.createDocumentFromXML(response);
           nodePath = "/root/@conntype"; 
           String connType = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/msg/text()"; 
           String msg = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/tkn/text()"; 
           String token = XPathAPI.eval(doc, nodePath).toString();
           
           if (connType.equals("refresh")){
               TOKEN = token;
           } 
       }
       
       catch (Exception er){
           addLog("Xəta :" + er.getMessage());
           er.printStackTrace();
       }
  }
  
  
  /**
   * An "error" reply is logged with no dialog. A "logout" reply takes the panel offline, stores
   * the returned token and stops the timer. Any other conntype is logged and shown but leaves the
   * session online.
   */
  public void logout(){
       HashMap paramMap = new HashMap();
       paramMap.put("eyekscommand", "LOGOUT");
       paramMap.put("redirectionpath", "context1"); 
       paramMap.put("TOKEN", TOKEN); 
       paramMap.put("cmd", "LOGOUT"); 
       String nodePath = "";
      
       try{
          String response = CommonUtils.executePost(url, paramMap).trim();
           if (response.equals("")) return;
           Document doc = AllConstants.createDocumentFromXML(response);
           nodePath = "/root/@conntype"; 
           String connType = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/msg/text()"; 
           String msg = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/tkn/text()"; 
           String token = XPathAPI.eval(doc, nodePath).toString();
           
           if (connType.equals("error")){
               addLog(msg);                      
               return;
           } 
           
           else if (connType.equals("logout")){
               isOnline = false;
               TOKEN = token;
               if (timer != null)
                timer.stop();
           }
           
           addLog(msg);
           
           JOptionPane.showMessageDialog(parent, msg);
       }
       
       catch (Exception er){
           addLog(er.getMessage());
           er.printStackTrace();
       }
  }
  
  /**
   * True when idle. getEkargFile and upload_files set it to false, and each of their return and
   * exception paths sets it back to true. It is read on the event thread and written on worker
   * threads.
   */
  boolean p_finish=true;
  public boolean isP_finish(){return p_finish;}
  
  /**
   * Reset at the start of each download run and increased by the file count each unpacked package
   * reports.
   */
  int downloaded_file_count = 0;
  /**
   * On a new thread, asks for the pending document count k and then calls getEkargFile k times,
   * one package per call; for example a count of 3 sends three GET_EKARG_FILE requests. The
   * closing messages are logged even when some calls fail, because getEkargFile reports nothing
   * back.
   */
  public void getEkargFileByStep( )
  {
    try
    {
      Thread thread_ = new Thread(new Runnable() {
        
        public void run()
        {
          downloaded_file_count = 0;
          int k = getEkargDocumentCount();
          
          for (int i = 0; i < k; i++)
            getEkargFile();
          
          addLog("Proses müvəffəqiyyətlə başa çatdı...");
          addLog("Qəbul olunmuş sənəd sayı : " + downloaded_file_count);
        }
      });
      
      thread_.start();
    }
    
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Field shared by getEkargFile and upload_files, which assign it; the other methods use a local
   * of the same name.
   */
  String nodePath = "";
  /**
   * Fetches one package: GET_EKARG_FILE returns a token, packagename and doc_oid; the archive at
   * tmpUrl plus packagename is unpacked into ekarg_in_folder, and SET_EKARG_FILE_RESULT then
   * reports doc_oid back. Any failure ends the call with p_finish restored.
   */
  public void getEkargFile(){
       HashMap paramMap = new HashMap();
       paramMap.put("cmd", "GET_EKARG_FILE");
       paramMap.put("TOKEN", TOKEN); 
       paramMap.put("eyekscommand", "GET_EKARG_FILE"); 
       paramMap.put("redirectionpath", "context1");        
      
       p_finish = false;
       
       // The loading dialog lives for exactly one package; the finally block disposes it once
       // p_finish is true.
       DlgLoading dLoading = new DlgLoading(parent);
       
       try{
          
          String response = CommonUtils.executePost(url, paramMap).trim();
           if (response.equals("")) {p_finish = true; return;}      
           
           Document doc = AllConstants.createDocumentFromXML(response);
           nodePath = "/root/@conntype"; 
           String connType = XPathAPI.eval(doc, nodePath).toString();
           
            if (connType.equals("error")){
                nodePath = "/root/msg/text()";
                String msg = XPathAPI.eval(doc, nodePath).toString();
                msg = new String(b64d.decode(msg), "UTF-8");
                JOptionPane.showMessageDialog(parent, msg);           
                p_finish = true;
                return;
            }
            
           nodePath = "/root/tkn/text()"; 
           String token = XPathAPI.eval(doc, nodePath).toString();
           TOKEN = token;
           
           nodePath = "/root/packagename/text()"; 
           String packagename = XPathAPI.eval(doc, nodePath).toString();
           
           nodePath = "/root/doc_oid/text()"; 
           String doc_oid = XPathAPI.eval(doc, nodePath).toString();
                      
           System.out.println("doc_oid = "  + doc_oid);
           String zipPath = tmpUrl + packagename;
           String in_folder = AllConstants.propsVhfConfig.getProperty("ekarg_in_folder");
           
           // unzipFiles answers with the number of unpacked files as text, or an empty string on
           // failure.
           response = CommonUtils.unzipFiles(zipPath, in_folder);
           
           if (response.equals("")){
               addLog("Proses zamanı xəta meydana gəldi...\n Zəhmət olmasa yenidən yoxlayın...");
               p_finish = true;
               return;
           }
           
           // For example a result of "4" adds 4 to the running total; text that is not a number
           // throws and is handled by the catch below.
           downloaded_file_count += Integer.parseInt(response);
           
           // Reuses the same map: put replaces cmd, TOKEN and eyekscommand, adds doc_oid, and
           // keeps redirectionpath from the first request.
           paramMap.put("cmd", "SET_EKARG_FILE_RESULT");
           paramMap.put("TOKEN", token); 
           paramMap.put("doc_oid", doc_oid); 
           paramMap.put("eyekscommand", "SET_EKARG_FILE_RESULT"); 
            
           response = CommonUtils.executePost(url, paramMap).trim();
           // Only the token is read from the result reply; its conntype is not checked.
           doc = AllConstants.createDocumentFromXML(response);
           nodePath = "/root/tkn/text()"; 
           token = XPathAPI.eval(doc, nodePath).toString();
           
           TOKEN = token;           
           p_finish = true;
       }
       
       catch (Exception er){
           er.printStackTrace();
           p_finish = true;
           return;
       }
       
       finally
       {
         // Every path above sets p_finish to true before reaching here, so the dialog is disposed
         // on each exit.
         if (dLoading != null && p_finish)
           dLoading.dispose();
       }
  }
  
  
  /**
   * Returns 0 on an empty reply or any exception, including a cnt value that is not a number.
   * TOKEN is updated from the reply before cnt is parsed, so the new token is kept even when
   * parsing fails.
   */
  public int getEkargDocumentCount(){
       int res = 0;
       HashMap paramMap = new HashMap();
       paramMap.put("eyekscommand", "GET_EKARG_DOC_COUNT");
       paramMap.put("redirectionpath", "context1"); 
       paramMap.put("TOKEN", TOKEN); 
       paramMap.put("cmd", "GET_EKARG_DOC_COUNT"); 
       String nodePath = "";
      
       try{
           String response = CommonUtils.executePost(url, paramMap).trim();
           if (response.equals(""))
             return 0;           
           
           Document doc = AllConstants.createDocumentFromXML(response);
           nodePath = "/root/@conntype"; 
           String connType = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/msg/text()"; 
           String msg = XPathAPI.eval(doc, nodePath).toString();
           nodePath = "/root/tkn/text()"; 
           String token = XPathAPI.eval(doc, nodePath).toString();
           TOKEN = token;
           
           nodePath = "/root/cnt/text()"; 
           String cnt = XPathAPI.eval(doc, nodePath).toString();
           
           addLog("Yeni sənəd sayı :" + cnt);
           System.out.println("egarg_doc_count = " + cnt);
           
           if (cnt != null)
           {
             res = Integer.parseInt(cnt);
             return res;
           }
           else
             return 0;
       }
       
       catch (Exception er){
           er.printStackTrace();
       }
       
       return res;
  }
  
  /**
   * Appends the text and a separator line, then moves the caret to the end so the log shows the
   * newest entry.
   */
  public void addLog(String s){
      tfLog.append(s + "\n");
      tfLog.append("--------------------------------------------------------------------------------- \n");
      tfLog.setCaretPosition(tfLog.getText().length());
  }
  
  /**
   * Accepts regular files whose path does not end in ".zip"; directories are always rejected. The
   * test is case-sensitive, so "A.ZIP" is accepted.
   */
  FileFilter nonZipFileFilter = new FileFilter()
  {
    public boolean accept(File pathname)
    {
      if (!pathname.isDirectory())
      {
        if (!pathname.toString().endsWith(".zip"))
          return true;
        else
          return false;
      }
      else
        return false;
    }
  };
  
  /**
   * out_file_count is the number of files found for upload; uploaded_file_count adds up only
   * batches the server confirmed.
   */
  int out_file_count = 0;
  int uploaded_file_count = 0;
  /**
   * p_finish and the counter are set on the calling thread before the worker starts, so a second
   * click is rejected at once rather than racing the thread.
   */
  public void upload_files() {
	  DlgLoading dLoading = new DlgLoading(parent);
	  p_finish = false;
	  uploaded_file_count = 0;
  
	  Thread thread_ = new Thread(new Runnable()
	  {	  
    	public void run()
    	{
    		try{
		      	// Every archive in the output folder is unpacked into the same folder first, so
		      	// the listing below sees the extracted files. nonZipFileFilter then leaves the
		      	// archives themselves out.
		      	ArrayList zip_file_lst = CommonUtils.generateZipList(ekarg_out_folder);
		      	for (int i = 0; i < zip_file_lst.size(); i++)
		      	{
		      		String zipPath = zip_file_lst.get(i).toString();
		      		
		      		String unzipMsg = CommonUtils.unzipFilesFromLocal(zipPath, 
		      				ekarg_out_folder);
		      		
		      		addLog(unzipMsg);
		      	}
		      	
		      	// Splits the unpacked files into batches of batchSize files, one upload request per
		      	// batch. For example, 23 files give batches of 10, 10 and 3, and the trailing
		      	// partial batch is added after the loop.
		      	int batchSize = 10;
		      	// listFiles returns null when the folder is missing or unreadable; files.length
		      	// then throws, and the catch below logs the error and restores p_finish.
		      	File[] files = new File(ekarg_out_folder).listFiles(nonZipFileFilter);
		      	out_file_count = files.length;
		      	Vector<File> targetFiles = new Vector<File>();
		      	Vector<Vector<File>> batches = new Vector<Vector<File>>();	      	
		      	int counter = 0;
		      	
		      	for (int i = 0; i < files.length; i++)
		      	{
		      		counter++;
		      		targetFiles.add(files[i]);
			      	
			      	// A batch is closed each time counter reaches a multiple of batchSize.
			      	if (counter % batchSize == 0)
			      	{
			      		batches.add(targetFiles);
			      		targetFiles = new Vector<File>();
			      	}
		      	}
		      	
		      	// Keeps the trailing partial batch, which the loop does not close.
		      	if (targetFiles.size() != 0)
		      		batches.add(targetFiles);
		      	
		        if (batches.size() != 0)  
		        {
		          for (int k = 0; k < batches.size(); k++){
		        	  upload_files(batches.get(k));
		          }

		          addLog("Yüklənmə başa çatdı...");
		          addLog("Ümumi sənəd sayı : " + out_file_count);
		          addLog("Göndərilmiş sənədlərin sayı :" + uploaded_file_count);
		        } else
		        	addLog("Kataloqda heç bir fayl yoxdur...");
		        
		        p_finish = true;
		        return;
      		}	      
      
      		catch (Exception e)
      		{
      			p_finish = true;
      			addLog("Xəta: " +e.getMessage());
      			e.printStackTrace();
      			return;
      		}
		      
		    finally
		    {
		      // Both the normal and the exception path set p_finish first, so the dialog is
		      // disposed after every run.
		      if (dLoading != null && p_finish)
		        dLoading.dispose();
		    }
	  }
      });
  
      thread_.start();
  }
  
  /**
   * Uploads one batch in two steps: a multipart POST of the files to uploadUrl, then, on HTTP 200,
   * an UPLOAD_TO_EKARG command to url that lists their names. Local files are deleted and counted
   * only when that reply has uploaded equal to 1, so a failed batch stays on disk for a later run.
   */
  public void upload_files(Vector<File> targetFiles) {
  	PostMethod filePost = new PostMethod(uploadUrl);
  	// Sends the body straight away instead of waiting for a 100 Continue answer from the server.
  	filePost.getParams().setBooleanParameter( "http.protocol.expect-continue", false );

	  try
	  {
		  HttpClient client = new HttpClient();
		  // The connection must be made within 5000 ms, or executeMethod throws and the catch logs
		  // it.
		  client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
		  StringBuffer fileList = new StringBuffer();
		  fileList.append("<data> \n");
		  Part[] parts;
		  
		  // An empty batch returns at once; the finally block still releases the connection.
		  if (targetFiles.size() <= 0) return;
		  
		  parts = new FilePart[targetFiles.size()];
	  
		  for (int i = 0; i < targetFiles.size(); i++)
		  {
			  fileList.append("\t <row> \n");
    	  
			  File targetFile = targetFiles.get(i);
			  // For two files a.xml and b.xml the list becomes a data element holding two row
			  // elements, each with one file_name.
			  fileList.append("\t\t <file_name>" + targetFile.getName() + "</file_name> \n");
			  parts[i] = new FilePart(targetFile.getName(), targetFile);        	  
			  // The entity is rebuilt on every pass; the one set on the last pass sends every
			  // part, because the array is full by then.
			  filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
			  
			  fileList.append("\t </row> \n");   	  
		  }
	  
		  fileList.append("</data> \n");
	        
		  int status = client.executeMethod(filePost);
		  System.out.println("file upload response:" + filePost.getResponseBodyAsString());
	 
		  if (status == HttpStatus.SC_OK) 
		  {
			  HashMap params = new HashMap();
			  params.put("TOKEN", TOKEN);
			  params.put("redirectionpath", "context1");        
			  params.put("eyekscommand", "UPLOAD_TO_EKARG");
			  params.put("cmd", "UPLOAD_TO_EKARG");		  	  		  
			  // The StringBuffer itself is put into the map, not a String.
			  params.put("fileListXml", fileList);
	      	  
			  String response = CommonUtils.executePost(url, params).trim();
	      	  
			  if (response.equals(""))
			  {
				  addLog("Yüklənmə tam başa çatmadı...");
				  return;
			  }
	           
			  Document doc = AllConstants.createDocumentFromXML(response);
			  nodePath = "/root/@conntype";
			  String connType = XPathAPI.eval(doc, nodePath).toString();
			  nodePath = "/root/tkn/text()";
			  String token = XPathAPI.eval(doc, nodePath).toString();
			  // TOKEN is updated before the uploaded check, so a rejected batch still refreshes
			  // the token.
			  TOKEN = token;
	      		  
			  nodePath = "/root/uploaded/text()";
			  String uploaded = XPathAPI.eval(doc, nodePath).toString();
	      		  
			  if (!uploaded.equals("1"))
			  { 
				  addLog("Yüklənmə tam başa çatmadı...");
				  return;
			  }
			  CommonUtils.deleteFiles(targetFiles);		  	  
			  // Counted only after deletion, so uploaded_file_count matches files the server
			  // confirmed.
			  uploaded_file_count += targetFiles.size();
			  return;
		  } 
		  
		  else{
			  addLog("Yükləməd\u0259 xəta, n\u0259tic\u0259: " + HttpStatus.getStatusText(status));           
			  return;
		  }
	  } 

	  catch (Exception ex)
	  {
		  addLog("Xəta: " + ex.getMessage());
		  ex.printStackTrace();
		  return;
	  }
	  	  finally{
	  		// Releases the connection on every path, including the early return for an empty
	  		// batch.
	  		filePost.releaseConnection();
	  	  }
 }
}
