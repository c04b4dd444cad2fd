/*
 * Receives a multipart/form-data upload. _doAction reads the body in 1024-byte chunks and feeds
 * them to one MultiPartParser, which keeps the boundary, a buffer and the part being written
 * across calls. Each part becomes a FormData, and file parts are streamed into a temp file in the
 * process temp directory. Afterwards every part with a temp file is wrapped as a HostFile and
 * listed as a FileDef in a JSON "uploads" array, returned as UTF-8 text. A request that is not
 * multipart returns 0 without output.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.HostFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UpLoadFileAction extends AbstractAction0  {
	private static final String MULTIPART_FORM_DATA="multipart/form-data";
	private static final byte[]CRLF={(byte) '\r',(byte) '\n'};
	private static final int BUFFER_SIZE=1024;

	protected int _doAction(final HttpServletRequest req, final HttpServletResponse res){
		String type = req.getContentType();
		int ret = 0;

		// This is a substring test, so any content type containing multipart/form-data is
		// accepted.
		if (type == null || type.indexOf(MULTIPART_FORM_DATA) == -1)//Content-type前段不是multi-part
			return ret;

		ArrayList<FormData> formDataList=new ArrayList<FormData>();
		MultiPartParser parser=new MultiPartParser(formDataList);
		byte[]buffer=new byte[BUFFER_SIZE];
		InputStream in=null;
		long available=0;
		int read=0,remain=0;

		try {
			in=req.getInputStream();
			// Reading at offset remain tops up short reads, so parse only ever gets full 1024-byte
			// chunks here.
			while ((read = in.read(buffer, remain, BUFFER_SIZE - remain)) != -1) {//Read until end of stream
				remain += read;
				available += read;

				if (remain >= BUFFER_SIZE) {//The buffer is full
					remain = 0;
					parser.parse(buffer, BUFFER_SIZE);
				}
			}
			if (remain > 0)
				parser.parse(buffer, remain);
			// A length of 0 appends nothing and only works on the buffered bytes; the loop stops
			// once parse returns 0.
			while (parser.parse(buffer, 0) > 0) {}//Empty the remaining data in buffer
		} catch (WRException e) {
			return super.handleWRException(e);
		} catch (IOException e) {
			return super.handleWRException(new WRException(131073, e));
		}

		JSONArray uploads=new JSONArray();

		// Plain text fields have no tempFile, so only file parts reach the result.
		for (FormData formData : formDataList) {
			if (formData.tempFile != null) {
				String fname = FileUtil.getFileName(formData.tempFile);
				HostFile hostFile = new HostFile(proc, fname, new File(formData.tempFile));
				FileDef def = new FileDef(formData.name, fname, hostFile.getPath());
				try {
					uploads.put(def.toJSONObject());
				} catch (JSONException e) {
					// One part that fails to convert aborts the whole reply.
					return super.handleWRException(new WRException(196609, e));
				}
			}
		}

		ActionResultImpl actionResult = new ActionResultImpl(new ResultObjectImpl("uploads", uploads));
		actionResult.setContentType("text/plain; charset=utf-8");
		
		return handleActionResult(actionResult);
	}

	private class MultiPartParser{
		private ArrayList formDataList;
		private byte[]boundary;
		private byte[]buffer;
		private int bufferLength;
		private FormData currentFormData;

		public MultiPartParser(ArrayList list){
			this.formDataList= list;
		}

		/**
		 * 解析multipart/form-data的http消息
		 * @param bytes 缓存存储的数据
		 * @param length 缓存中的字节数量
		 */
		public int parse(byte[]bytes, int length) throws WRException{
			// The first call takes the boundary from the bytes before the first CRLF, sizes the
			// buffer at 16 times the chunk (16384 for 1024), then recurses so the same chunk is
			// appended normally.
			if (boundary == null) {//Not yet
				boundary = extractBoundary(bytes, length);//Boundary 在非常靠前的位置，一定能全部读取出来
				buffer = new byte[bytes.length << 4];//16倍缓存
				bufferLength = 0;
				return parse(bytes, length);//递归调用
			}

			if (length > 0) {
				System.arraycopy(bytes, 0, buffer, bufferLength, length);
				bufferLength += length;//加至当前缓存即单例中的buffer
			}

			// Every search starts at 0 because consumed bytes are always shifted out of the front
			// of the buffer.
			int index = indexOfBytes(buffer, 0, bufferLength, this.boundary);//仅考虑从头开始查找
			
			if (index != -1) {//找到boundary
				int off = 0;

				if (index == 0) {//新内容从boundary immediately same line
					// Skips the boundary and the CRLF after it; for the boundary "--abc", off is
					// 7.
					off = this.boundary.length + 2;
					int temp = indexOfBytes(buffer, off, bufferLength, CRLF);//boundary后的CR/LF
					
					// For the closing line "--abc--\r\n", off lands on the CRLF after the two
					// dashes, so temp equals off and 0 is returned, which ends the drain loop.
					if (temp == -1 || temp - off == 0)//header不完整，等待更多数据
						return 0;
					//temp - off == 0时说明从boundary后匹配到了CR/LF

					String beginInfo = decodeUtf8(buffer, off, temp - off);//构成的字符串一定是header，例如Content-Disposition: form-data; name="ff"; filename="a.jpg"
					off = temp + 2;//off增加到CR/LF后面的一个字符
					String[] infos = beginInfo.split(";");
					
					currentFormData = new FormData();
					// The name comes from the second semicolon-separated field: ' name="ff"' gives
					// ff.
					currentFormData.name = parseQuotedValue(infos[1]);

					// A third field means a filename is present, so the Content-Type line after
					// the header is skipped as well.
					if (infos.length > 2) {//存在文件
						currentFormData.setFileName(FileUtil.getFileName(parseQuotedValue(infos[2])));
						temp = indexOfBytes(buffer, off, bufferLength, CRLF);//查找文件对应的Content-Type后的CR/LF
						off = temp + 2;//增加至CR/LF后面的一个字符
					}

					// Skips the empty CRLF line that separates the headers from the content.
					off += 2;
					
					// For a plain field the value must end at the next CRLF already in the buffer;
					// the part is recorded at once and no file is written.
					if (infos.length < 3) {//文件名字段没有，说明内容对应的字符串一个
						temp=indexOfBytes(buffer, off, bufferLength, CRLF);//content后的CR/LF，其中不能有boundary
						off=temp+2;
						this.formDataList.add(this.currentFormData);//加入链表
						this.currentFormData.close();
						this.currentFormData=null;
					}

					// Moves the unconsumed bytes to the front of the buffer.
					bufferLength -= off;
					System.arraycopy(buffer, off, buffer, 0, bufferLength);
				} else {//boundary在index处，之前是当前字段的内容
					if (this.currentFormData != null) {
						// The two bytes before the boundary are the CRLF that belongs to the
						// boundary line, so they are left out of the content.
						this.currentFormData.write(buffer, 0, index - 2);
						this.formDataList.add(this.currentFormData);
						this.currentFormData.close();
						this.currentFormData = null;
					}

					// The boundary is kept at the front, so the next call takes the index 0 branch
					// for the next header.
					bufferLength -= index;
					System.arraycopy(buffer, index, buffer, 0, bufferLength);
				}
			} else {//没有boundary，说明内容还在写
				// The last boundary length plus two bytes are held back because a CRLF and
				// boundary may be split across chunks; with 1024 bytes buffered and a 40-byte
				// boundary, 982 are written and 42 are kept.
				int off = bufferLength - (this.boundary.length + 2);//尝试先存一大半后面的缓存肯定没有换行或结束至硬盘
				this.currentFormData.write(buffer, 0, off);//reserve the last boundary.length + 2 bytes (CR/LF before boundary)
				bufferLength = this.boundary.length + 2;
				System.arraycopy(buffer, off, buffer, 0, bufferLength);//从剩下的字符查找新的boundary
			}

			// The number of bytes still buffered; the drain loop keeps calling while it is
			// positive.
			return bufferLength;
		}
	}

	private static String decodeUtf8(byte[]bytes,int off, int length){
		String str=null;

		try {
			// UTF-8 is a charset every Java runtime must support, so the empty-string fallback is
			// not reached in practice.
			str=new String(bytes,off,length,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}

	private static String parseQuotedValue(String str){
		int sub=str.indexOf('=');
		// Skips the '=' and the opening quote and drops the final character.
		return str.substring(sub+2,str.length()-1);
	}

	private static byte[]extractBoundary(byte[]bytes,int endOff){
		int off=indexOfBytes(bytes,0,endOff,CRLF);
		// Without a CRLF the boundary is an empty array.
		return off!=-1?copyRange(bytes,0,off):new byte[0];
	}

	/**
	 * One part of the form: fileName and tempFile are set only for file parts, and the stream is
	 * opened on the first write.
	 */
	private class FormData{
		String name;
		String fileName;
		String tempFile;
		FileOutputStream outputStream;

		public FormData(){  }

		public void setFileName(String name){
			this.fileName=FileUtil.getFileName(name);
			String fileName = FileUtil.getFileName(name);
			// The temp file takes the uploaded file's own name inside the process temp directory.
			this.tempFile = new File(E.getProcessTemp(), fileName).getAbsolutePath();
		}

		/**
		 * Write bytes to file.
		 * @param bytes
		 * @param off
		 * @param len
		 * @throws WRException
		 *
		 */
		public void write(byte[]bytes,int off,int len) throws WRException{
			if (outputStream == null) {
				try {
					this.outputStream = new FileOutputStream(this.tempFile);
				} catch (FileNotFoundException e) {
					throw new WRException(65538, e);
				}
			}

			try {
				this.outputStream.write(bytes, off, len);
			} catch (IOException e) {
				throw new WRException(65537, e);
			}
		}

		public void close(){
			if (this.outputStream != null)
				try {
					this.outputStream.close();
				} catch (IOException e) {  }
		}
	}

	/**
	 * Scans source[from, to) for the first run equal to bytes and returns where it starts. For
	 * CRLF in "ab\r\n" from 0 to 4, the match begins at 2 and ends at 3, so the result is 2. It
	 * returns -1 when to is smaller than the pattern length.
	 */
	private static int indexOfBytes(byte[]source,int from,int to,byte[]bytes){
		if (to<bytes.length)
			return-1;

		int index=-1,match=-1;
		for (int i=0,j=from;j<to;j++)
			if (source[j]!=bytes[i]){
				index=-1;
				i=0;
			}else{
				index=index==-1?j:index;
				if (i++==bytes.length-1){
					match=j;
					break;
				}
			}

		return match!=-1?index:-1;
	}

	private static byte[]copyRange(byte[]source,int from,int to){
		int newSize=to-from;
		if (newSize<0)
			throw new IllegalArgumentException(from+" > "+to);

		byte[]bytes=new byte[newSize];
		// If source ends before to, the rest of the new array stays zero.
		System.arraycopy(source,from,bytes,0,Math.min(source.length-from,newSize));
		return bytes;
	}

}
