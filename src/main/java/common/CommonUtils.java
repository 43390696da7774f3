/*
 * Static helpers around a file-exchange workflow. executePost sends a map as a form-encoded HTTP
 * POST and reports failure back through that same map. unzipFiles and unzipFilesFromLocal extract
 * a zip from a URL or a local path into a target prefix, with each entry checked by
 * resolveEntryFile and written by writeEntry; zipFiles packs listed files into one archive through
 * writeFiles and copy, deleting the sources. The date helpers format and parse compact digit-only
 * strings. The rest builds short ids from the local address's last byte, a base-36 time prefix and
 * a counter, all static state set while the class loads and guarded by generateId's lock.
 */
package common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public class CommonUtils {
	
	/**
	 * Posts paramMap as a form body and returns the response text, or "" on any failure. The
	 * outcome is also written back into paramMap under err_msg: "" on success, the exception
	 * message on failure, so the caller reads it from the map it passed. Synchronized because the
	 * proxy values below are process-wide system properties.
	 */
	public static synchronized String executePost(String targetURL,HashMap paramMap) {
		String proxyHost = "";
		String proxyPort = "";

		// Changes the JVM-wide system properties on every call, not just for this connection.
		Properties systemProperties = System.getProperties();
		systemProperties.setProperty("proxySet", "true");
		systemProperties.setProperty("proxyHost", proxyHost);
		systemProperties.setProperty("proxyPort", proxyPort);
		System.setProperties(systemProperties);

		HttpURLConnection connection = null;
		String err_msg = "";
		try {
			String urlParams = "";
			// An empty map leaves urlParams as "", so the substring below throws and the call ends
			// in the catch block, returning "".
			Object[]paramObj = paramMap.keySet().toArray();

			for(int i = 0; i < paramObj.length; i++){
				Object param = paramObj[i];
				Object value = paramMap.get(param);
				urlParams += URLEncoder.encode(String.valueOf(param), "UTF-8")+"="+URLEncoder.encode(String.valueOf(value), "UTF-8")+"&";
			}
			// Drops the trailing '&'. For example, {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2".
			// Names and values are form-encoded as UTF-8, so the body is plain ASCII. Pair order
			// follows HashMap iteration order.
			urlParams = urlParams.substring(0, urlParams.length()-1);

			URL url = new URL(targetURL); 
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			// A redirect status is not followed; its own response is what gets read as the result.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("Content-Type", 
			"application/x-www-form-urlencoded");

			connection.setRequestProperty("Content-Length", "" + 
			Integer.toString(urlParams.getBytes().length));
			connection.setRequestProperty("Content-Language", "en-US");  

			connection.setAllowUserInteraction(false);
			connection.setUseCaches (false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.connect();

			//Send request
			DataOutputStream wr = new DataOutputStream (
			connection.getOutputStream ());
			wr.writeBytes (urlParams);
			wr.flush ();
			wr.close ();
			//Get Response
			InputStream is = connection.getInputStream();

			StringBuffer sb = new StringBuffer();
			// The whole body is read, up to the end of the response; an empty body gives "".
			byte[] b = is.readAllBytes();
			is.close();
			sb.append(new String(b,"UTF-8")); 
			
			paramMap.put("err_msg", "");
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// The error is shown in a modal dialog as well as returned through err_msg, so the
			// calling thread blocks until the user dismisses it.
			JOptionPane.showMessageDialog(null,e.getMessage());
			paramMap.put("err_msg", e.getMessage());
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect(); 
			}
		}
	}

	/**
	 * Reads a zip from any URL the runtime can open and extracts each file entry under the toPath
	 * prefix, returning the count of files written as a string, or "" on a malformed URL or any
	 * I/O failure. Directory entries create nothing, so the folders an entry needs must already
	 * exist, or FileOutputStream fails and the whole extraction stops.
	 */
	public static String unzipFiles(String zipPath,String toPath){

        InputStream is = null;
        try{              
            URL url = new URL(zipPath);
            is = url.openStream();
            ZipInputStream in = new ZipInputStream(is);
            ZipEntry entry;
            int k = 0;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // The two named entries are skipped and not counted; a zip holding a.xml,
                    // b.xml and vhf-inf/vhf.mf writes two files and returns "2".
                    if(!entry.getName().equals("vhf-inf/vhf.mf") && !entry.getName().equals("beyanname-inf/beyanname.mf")){
                    	System.out.println("'" + entry.getName() + "' faylı yükləndi...");                	
                		
                        writeEntry(in, resolveEntryFile(toPath, entry.getName()));
                        
                        k++;
                    }
                }
            }  
            
            return String.valueOf(k);

        }catch (MalformedURLException ex) {
            ex.printStackTrace();
            return "";
        }catch (IOException e) {
            e.printStackTrace();
            return "";
        }finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {}
        }
        
    }
	
	/**
	 * Same extraction from a local file, but it counts nothing and returns "OK", or the error
	 * prefix plus the exception message. The source zip is deleted only after every entry was
	 * written; on failure it stays.
	 */
	public static String unzipFilesFromLocal(String zipPath,String toPath){

        InputStream is = null;
        try{              
           File zipFile = new File(zipPath);
           is = new FileInputStream(zipFile);
            ZipInputStream in = new ZipInputStream(is);
            ZipEntry entry;            
            
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    if(!entry.getName().equals("vhf-inf/vhf.mf") && !entry.getName().equals("beyanname-inf/beyanname.mf")){
                    	System.out.println("'" + entry.getName() + "' faylı yükləndi...");                	
                		
                        writeEntry(in, resolveEntryFile(toPath, entry.getName()));
                    }
                }
            }  

            // Both streams are closed before the delete, since an open stream can keep the file
            // from being removed on some platforms.
            if(is!=null){
            	is.close();
            }
            if(in!=null){
            	in.close();
            }
            zipFile.delete();
            
            return "OK";

        }catch (MalformedURLException ex) {
            ex.printStackTrace();
            return "Xəta: "+ex.getMessage();
        }catch (IOException e) {
            e.printStackTrace();
            return "Xəta: "+e.getMessage();
        }finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {}
        }
        
    }
	
	/**
	 * Writes the zip's current entry to target; the file is closed on an error too.
	 */
	private static void writeEntry(ZipInputStream in, File target) throws IOException {
		try (OutputStream os = new FileOutputStream(target)) {
			byte[] tempBuffer = new byte[16384];
			int bytesRead;
			// read returns -1 at the end of the current entry, not of the whole archive, so only
			// this entry's bytes are copied.
			while ((bytesRead = in.read(tempBuffer)) != -1) {
				os.write(tempBuffer, 0, bytesRead);
			}
			os.flush();
		}
	}

	/**
	 * Maps an entry name to a file under toPath and refuses any that would land outside it. toPath
	 * is a plain string prefix, so it should end with a separator; the appended "_" makes its
	 * parent the directory itself, so "/out/" gives base "/out". An entry "../x.txt" becomes
	 * "/out/../x.txt", canonically "/x.txt", which fails the check and throws.
	 */
	private static File resolveEntryFile(String toPath, String entryName) throws IOException {
		File base = new File(toPath + "_").getAbsoluteFile().getParentFile().getCanonicalFile();
		File target = new File(toPath + entryName).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as "/out2/f" from passing as inside "/out".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Invalid zip entry: " + entryName);
		}
		return target;
	}
	
	/**
	 * The result of each delete is ignored, so a file that cannot be removed stays without notice.
	 */
	public static void deleteFiles(Vector<File>files){
		for(int i = 0; i < files.size(); i++){
			if(files.get(i).exists()){
				files.get(i).delete();
			}
		}
	}
	
	/**
	 * Returns folder plus name for each entry ending in ".zip" (case-sensitive), so folder must
	 * end with a separator. If folder is not a readable directory, listFiles returns null and the
	 * loop throws NullPointerException.
	 */
	public static ArrayList generateZipList(String folder){
		ArrayList lst = new ArrayList();
		
		File[]files = new File(folder).listFiles();
		for(int i = 0; i < files.length; i++){
			if(files[i].getName().endsWith(".zip")){
				lst.add(folder+files[i].getName());
			}
		}
		
		return lst;
	}

    /**
     * An empty list returns before the output file is created. Level 9 is the strongest Deflater
     * compression. finish writes the central directory; the finally closes the stream even when
     * writeFiles throws, leaving a partial archive.
     */
    public static void zipFiles(String zipPath,ArrayList files) throws Exception {
        ZipOutputStream zos = null;
        try {
            if(files.size() <= 0) return;
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(9);
            writeFiles(zos, files);
            zos.finish();
        } finally {
            if(zos != null) {
                zos.close();
            }
        }
    }

    /**
     * Entries are named by file name only, so two sources with the same name collide. Each source
     * file is deleted once its entry is written and its stream is closed; one that failed stays.
     */
    private static void writeFiles(ZipOutputStream os, ArrayList files) throws Exception {
        Iterator it = files.iterator();
        while(it.hasNext()) {
            String name = (String) it.next();
            File f = new File(name);
            FileInputStream fis = null;
            boolean archived = false;
            try {
                fis = new FileInputStream(f);
                ZipEntry ze = new ZipEntry(f.getName());
                os.putNextEntry(ze);
                copy(fis, os);
                os.closeEntry();
                archived = true;
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                        if (archived) f.delete();
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Copies until read reports the end of the stream; neither stream is closed here, so the
     * caller owns both.
     */
    public static void copy(InputStream is, OutputStream os) throws Exception {
        byte[] b = new byte[8092];
        int nRet = 0;
        while((nRet = is.read(b)) > 0) {
            os.write(b, 0, nRet);
        }
    }
	
    /**
     * The hour, minute and second are reset first, but the pattern holds only year, month and day
     * digits, so the output depends only on the calendar day in the default time zone.
     */
    public static String getDate(Date date){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        Calendar caVerifyValue = Calendar.getInstance();
        caVerifyValue.setTime(date);
        caVerifyValue.set(Calendar.HOUR, 0);
        caVerifyValue.set(Calendar.MINUTE, 0);
        caVerifyValue.set(Calendar.SECOND, 0);
        date = caVerifyValue.getTime();
        return formatter.format(date);
    }

    /**
     * The Calendar round trip returns the same instant, so the result is the date's own time with
     * a 24-hour HH field in the default time zone.
     */
    public static String getDateTime(Date date){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
        Calendar caVerifyValue = Calendar.getInstance();
        caVerifyValue.setTime(date);
        date = caVerifyValue.getTime();
        return formatter.format(date);
    }

    /**
     * Parses the first eight characters as four year, two month and two day digits. Null or
     * shorter input gives the current time; non-digits throw NumberFormatException. The time of
     * day keeps the current clock values, and the default lenient Calendar rolls an out-of-range
     * day, such as 32, into the next month.
     */
    public static Calendar getCalendar(String v_date){
    	if(v_date==null)	return Calendar.getInstance();
    	if(v_date.length() < 8) return Calendar.getInstance();
    	Calendar c = Calendar.getInstance();
    	String year = v_date.substring(0,4);
    	String month = v_date.substring(4,6);
    	String date = v_date.substring(6,8);
    	// Calendar months count from 0, hence the minus one.
    	c.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(date));
    	return c;
    }
    
    /**
     * Static fields initialize in textual order: ip and hexTime are computed first and
     * COUNTER_RESET later; inside getIP and getHexTime only the compile-time constants are already
     * usable.
     */
    private static String ip = getIP();
    private static String hexTime = getHexTime();
    private static long counter = 0;
    private static final int ENCODING_BASE = 36; /* 10 digits + 26 letters */
    private static final int TIME_LENGTH = 8;
    /**
     * 36^2 = 1296. A constant expression, so getIP above already sees it while the class loads.
     */
    private static final long IP_RESET = ENCODING_BASE * ENCODING_BASE;
    /**
     * 36^3 = 46656, so the counter runs from 0 to 46655 and, once offset, always prints as four
     * base-36 digits starting with 1.
     */
    private static final long COUNTER_RESET = getPower(ENCODING_BASE, 3);
    /**
     * Returns current time in Base36 (0-9 + a-z), at most the last 8 digits
     * @return Base 36 time
     */
    private static String getHexTime() {
        // Long.toString writes lowercase letters; keeping the last eight digits holds the prefix
        // at a fixed width once the value grows past eight digits.
        String s = Long.toString(System.currentTimeMillis(), ENCODING_BASE); 
        int l = s.length();
        if(l > TIME_LENGTH) 
            return s.substring(l - TIME_LENGTH);
        else return s;
    }
    private static long getPower(int n, int p) {
        long result = 1;
        for(int i = 0; i < p; i++) 
            result *= n;
        return result;
    }
    /**
     * Returns the last octet of the local ip in Base36 (0-9 + a-z)
     * @return Base 36 ip octet
     */
    private static String getIP() {

        long ip=0;
        try {
            byte[] b = InetAddress.getLocalHost().getAddress();
            // Byte index 3 is masked to 0..255; if the host lookup fails, ip stays 0.
            ip = b[3] & 0xFF;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Adding 1296 makes the value three base-36 digits, then the leading 1 is dropped, leaving
        // two. For 255: 1551 is "173", so the result is "73"; for 0 it is "00".
        return Long.toString(ip + IP_RESET, ENCODING_BASE ).substring(1);        
    }

    /**
     * Concatenates ip (two chars), hexTime and the offset counter, e.g. "73" + time prefix +
     * "1005" for counter 5. hexTime is taken at class load, not per call, so ids within a process
     * differ by the counter until it wraps.
     */
    public static synchronized String generateId() {
        String oid = ip + hexTime + Long.toString(counter + COUNTER_RESET, ENCODING_BASE);

        counter = (counter + 1) % COUNTER_RESET;

        // After 46656 ids the counter wraps to 0, so this spins, holding the lock, until the
        // clock's base-36 value differs from the stored prefix, giving the next batch a new
        // prefix.
        if(counter == 0) {
            String tempTime = getHexTime();
            while(hexTime.equalsIgnoreCase(tempTime)){
                tempTime = getHexTime();
            }
            hexTime = tempTime; 
        }
        return oid;
    }

}
