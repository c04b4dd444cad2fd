/*
 * Command-line tool that rewrites text files from one directory tree into another. main passes its
 * arguments to ReplaceAll, which walks the source directory and hands each entry to ReplaceFile.
 * ReplaceFile filters by file name, reads the whole file with GetBody and substitutes every regex
 * match. It writes the result as UTF-8 under the same name in the matching destination directory.
 * Replacement text may refer to capture groups as ${n}, and progress lines go to the given
 * PrintStream.
 */
package com.mirevo.web.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeModifier {
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Reads the stream to its end into a byte array. length counts the bytes held in buf, and a
	 * full buffer is flushed before the next read. A stream that is empty from the start returns
	 * an empty array.
	 */
	public final static byte [] GetBody(InputStream is) throws IOException {
		byte [] buf = new byte[BUFFER_SIZE];
		int length = is.read(buf);
		ByteArrayOutputStream os = new ByteArrayOutputStream(BUFFER_SIZE);
		while (length != -1) {
			if (length >= BUFFER_SIZE) { // if buffer is full, write to os
				os.write(buf,0,length);
				length = is.read(buf);
			} else { // try to fill the buffer
				// A short read tops up the rest of the buffer from offset length instead of
				// writing a partial block.
				int ret = is.read(buf, length, BUFFER_SIZE - length);
				// End of input flushes only the bytes gathered so far.
				if (ret == -1) { // end of input
					os.write(buf,0,length);
					break;
				} else if (length + ret < BUFFER_SIZE) {
					length += ret;
				} else { // the buffer is full now
					os.write(buf,0,BUFFER_SIZE);
					length = is.read(buf);
				}
			}
		}
		return os.toByteArray();
	}
	
	/**
	 * Returns one tab per level, and an empty string for level zero or below.
	 */
	public static String getIndentString(int level){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < level; i++){
			sb.append("\t");
		}
		return sb.toString();
	}
	/*
	 * replace match group ${<num>} to content of group(num)
	 * 
	 */
	public static void ReplaceAll(String srcPath, String destPath, String matchStr, 
			String replaceStr, String fileNamePattern, boolean recursive, 
			boolean dryRun, PrintStream out, int level, boolean ignoreCase) throws Exception{
		// The source must be a directory. The destination may not exist yet, because ReplaceFile
		// creates it only when it writes something.
		File srcFile = new File(srcPath);
		if(!srcFile.isDirectory()){
			throw new Exception(""+srcPath +" is not directory.");
		}
		File destFile = new File(destPath);
		if(destFile.exists()){
			if(!destFile.isDirectory()){
				throw new Exception(""+destPath +"is not directory.");
			}
		}
		File[] files = srcFile.listFiles();
		// listFiles returns null when the directory cannot be read, which ends this level quietly.
		if(files == null){
			return;
		}
		for(int i = 0;i<files.length;i++){
			File f = files[i];
			if(f.isDirectory()&&recursive){
				// Each subdirectory is mirrored by the same name under the destination path, one
				// level deeper.
				ReplaceAll(srcPath + File.separator + f.getName(), 
						destPath + File.separator + f.getName(), 
						matchStr, replaceStr, fileNamePattern, recursive, dryRun, out, level + 1, ignoreCase);
			}
			else{
				ReplaceFile(f, destFile, f.getName(), matchStr, replaceStr, fileNamePattern, dryRun, out, level + 1, ignoreCase);
			}
		}
	}
	
	/**
	 * Puts a backslash before every $ and \ so the text is inserted literally by
	 * Matcher.appendReplacement. For example, "a$1\b" becomes "a\$1\\b".
	 */
	public static String ReplaceEscapeCharacter(String value){
		int index = 0;
		StringBuffer sb = new StringBuffer();
		while(index < value.length()){
			char c = value.charAt(index);
			if(c == '$' || c == '\\'){
				sb.append('\\');
				sb.append(c);
				index++;
			}
			else{
				sb.append(c);
				index++;
			}
		}
		return sb.toString();
		
	}
	/**
	 * Returns true when the name passes the filter and the content has at least one match. It
	 * returns false otherwise.
	 */
	public static boolean ReplaceFile(File f, File destDir, String fileName, String matchStr, 
			String replaceStr, String fileNamePattern, boolean dryRun, PrintStream out, int level, boolean ignoreCase) throws Exception{
		// Uses find, so the filter may match anywhere in the name, and it is always
		// case-insensitive whatever ignoreCase says.
		Pattern pattern2 = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher2 = pattern2.matcher(fileName);
		if(!matcher2.find()){
			return false;
		}
		File destF = new File(destDir,fileName);
		if(destF.isDirectory()){
			throw new Exception("" + destF.getAbsolutePath() +" is not a file.");
		}
		byte[] buffer;
		FileInputStream fis = new FileInputStream(f);
		try{
			buffer = CodeModifier.GetBody(fis);
		}finally{
			fis.close();
		}
		String content = new String(buffer, "UTF-8");
		int regexFlag = 0;
		regexFlag |= ignoreCase?Pattern.CASE_INSENSITIVE:0;
		Pattern pattern = Pattern.compile(matchStr, regexFlag);
		Matcher matcher = pattern.matcher(content);
		StringBuffer sb = new StringBuffer(); 
		boolean find = false;
		// Only single-digit references from ${0} to ${9} are recognised.
		Pattern pattern_gp = Pattern.compile("\\$\\{(\\d)\\}");
		while(matcher.find()){
			find = true;
			String matched = matcher.group();
			out.println("write  :"+destF.getAbsolutePath());
			out.println("find   :"+matched);
			Matcher matcher_gp = pattern_gp.matcher(replaceStr);
			StringBuffer sb_gp = new StringBuffer();
			while(matcher_gp.find()){
				int groupIndex = Integer.parseInt(matcher_gp.group(1));
				// A reference beyond the match's group count makes Matcher.group throw.
				String value = matcher.group(groupIndex);
				// A group that did not take part in the match is skipped, so its ${n} token stays
				// in the text as written.
				if(value != null){
					matcher_gp.appendReplacement(sb_gp, ReplaceEscapeCharacter(value));
				}
			}
			matcher_gp.appendTail(sb_gp);
			String replaced = sb_gp.toString();
			out.println("replace:"+replaced); //$NON-NLS-1$
			matcher.appendReplacement(sb, ReplaceEscapeCharacter(replaced));
		}
		matcher.appendTail(sb);
		// Files without a match are neither written nor copied to destDir. A dry run only reports.
		if(!find){
			return false;
		}
		if(dryRun){
			return true;
		}
		// The destination directory is created only once there is output to write.
		if(!destDir.exists()){
			destDir.mkdirs();
		}
		if(!destF.exists()){
			destF.createNewFile();
		}
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(destF);
			// Overwrites the destination file with the rewritten content as UTF-8.
			fos.write(sb.toString().getBytes("UTF-8"));
		}finally{
			try {
				fos.close();
			} catch (Throwable t) {
				
			}
		}
		return true;
	}
	
	/**
	 * Needs at least five arguments; recursion and case-insensitive matching are fixed on. An
	 * optional sixth argument sets dryRun, which is true only for "true" in any case.
	 */
	public static void main(String args[]) throws Exception{
		if(args.length<5){
			throw new Exception("usage error, need arguments: srcPath targetPath findStrReg replaceStrReg fileNameReg \n" +
					"java -cp D:\\workspace\\DHTML\bin com.mirevo.web.util.CodeModifier D:\\JReport\\ServerV10.1Update2\\public_html D:\\JReport\\ServerV10.1Update2\\public_html \"(Copyright.*?)(\\d{4})-(\\d{4})(.*?ExampleCorp.*?)\" \"${1}1998-2012${4}\" \".*\"");
		}
		String srcPath = args[0];
		String destPath = args[1];
		String findStrReg = args[2];
		String replaceStrReg = args[3];
		String fileNamePattern = args[4];
		boolean dryRun = false;
		boolean recursive = true;
		boolean ignoreCase = true;
		PrintStream out = System.out;
		if(args.length>5){
			dryRun = Boolean.valueOf(args[5]);
		}
		ReplaceAll(srcPath,destPath,findStrReg,replaceStrReg,fileNamePattern,recursive,dryRun,out,0, ignoreCase);
	}
}
