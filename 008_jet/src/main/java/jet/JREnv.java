/*
 * Writes a diagnostic report to report.env in the working directory. It records the Java system
 * properties, the screen resolution and ReportEnv's uid, paths, version and product id. With -RST
 * or -JETC it also records the version read from the named files. When ReportEnv.checkEnv's result
 * matches a value computed from a fresh object's hash, it appends the raw contents of several
 * scripts and ini files from ReportEnv.binPath.
 */
package jet;

import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

import jet.jetc.JetCReader;
import jet.util.IOTools;
import jet.util.VersionTools;

public class JREnv {
	
	public static void main(String[] args) {
		PrintStream ps = null;
		FileOutputStream os = null;
		try{
			os = new FileOutputStream("report.env");
			ps = new PrintStream(os);
		}catch(Exception ex){
			ex.printStackTrace();
			// Without the stream every later println would fail, so the program exits with no
			// report.
			System.exit(0);
		}
		
		Object check = new Object();
		Object[] result = ReportEnv.checkEnv(check, null, 0);
		int rv = 	((Integer)result[0]).intValue();
		// On a mismatch only the message in result[1] is written. The same test at the file-copy
		// step then skips that step.
		if(check.hashCode() % 126342217 + 126344669 != rv){
			ps.println(result[1]);	
		}
		
		Properties props = System.getProperties();
		Enumeration em = props.keys();
		while(em.hasMoreElements()){
			Object key = em.nextElement();
			ps.println(key + "=" + props.get(key));
		}
		
		// Any error from the toolkit, such as no display being available, just leaves out the
		// resolution line.
		try {
			ps.println("resolution=" + Toolkit.getDefaultToolkit().getScreenResolution());
		} catch (Throwable t) {
		}

		ps.println(("JR UID=" + ReportEnv.getuid()));
		ps.println(("JR home=" + ReportEnv.homePath));
		ps.println(("JR temporary path=" + ReportEnv.getTemporaryPath()));
		ps.println(("JR version=" + ReportEnv.getVersion()));
		ps.println(("JR productid=" + ReportEnv.productid));
		ps.println(("JETC version=" + VersionTools.getMajorVersion(65648) + "." +
				VersionTools.getMinorVersion(65648)));
		ps.println(("PJF version=" + VersionTools.getMajorVersion(264448) + "." +
				VersionTools.getMinorVersion(264448)));
		String rstpath = null;
		String jetcpath = null;
		// Each flag takes the following argument as its path; if a flag appears twice, the later
		// path wins.
		for(int i = 0;i < args.length; i++){
			if(args[i].equalsIgnoreCase("-RST")){
				i++;
				rstpath = args[i];
			}else if(args[i].equalsIgnoreCase("-JETC")){
				i++;
				jetcpath = args[i];
			}
		}
		if(rstpath != null){
			try{
				DataInputStream dis = new DataInputStream(new FileInputStream(rstpath));
				// skip the 3-byte header preceding the version
				dis.read(new byte[3]); 
				// readInt reads the next four bytes as a big-endian int.
				int version = dis.readInt();
				dis.close();
				ps.println(rstpath + " version=" + VersionTools.getMajorVersion(version) + "."
						 + VersionTools.getMinorVersion(version));
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		if(jetcpath != null){
			try{
				InputStream is = new FileInputStream(jetcpath);
				JetCReader reader = new JetCReader();
				reader.readHeader(new DataInputStream(is));
				is.close();
				ps.println(jetcpath + " version=" + VersionTools.getMajorVersion(reader.getVersion()) + "." + 
						VersionTools.getMinorVersion(reader.getVersion()));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		if(((Integer)result[0]).intValue() == check.hashCode() % 126342217 + 126344669){
			ps.println();
			String bat = null;
			// Any product id other than 1, 2, 4 or 5 leaves bat null, and then no file is copied.
			switch(ReportEnv.productid){
			case 1:
				bat = "JReport.bat";
				break;				
			case 5:
				bat = "JRViewer.bat";
				break;
			case 4:
				bat = "JRRun.bat";
				break;
			case 2:
				bat = "JRServer.bat";
				break;
			}
			
			String files[] = {"", "JReport.ini", "report.ini", "CatDr.bat", "EConvert.bat", "jrenv.bat"};
			files[0] = bat;
			
			if(bat != null)
			for(int i = 0;i < files.length; i++){
				String path = ReportEnv.binPath + files[i];
				ps.println(("=========" + path + "=========="));
				try{
					FileInputStream fis = new FileInputStream(path);
					byte[] batcontent = IOTools.getBytesFromStream(fis);
					// The flush makes sure text buffered in ps reaches os before the raw bytes, so
					// the banners and the file contents stay in order.
					ps.flush();
					// getBytesFromStream returns null for an empty file, so the write throws; the
					// empty catch then leaves only that file's banner line.
					os.write(batcontent);
					fis.close();
				}catch(Exception ex){
				}
			}
		}
	
		
		
		try{
			ps.close();
			os.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// The exit status is 0 even if some reads failed.
		System.exit(0);
	}
}
