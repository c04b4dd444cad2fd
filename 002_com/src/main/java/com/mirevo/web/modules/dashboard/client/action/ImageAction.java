/*
 * Answers a request with a generated JPEG instead of a result message. The x, y, width and height
 * parameters define a white image with one black pixel. The file is named by a unique id of all
 * request parameters, so repeated identical requests reuse the file in the context temp directory.
 * Creating the file is serialized across threads. Streaming it to the response happens outside the
 * lock.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.action.AbstractAction0;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageAction extends AbstractAction0 implements Action {

	/**
	 * The image is the whole answer: no result message follows it.
	 */
	public void init(ActionEnv E) {
		super.init(E);
		makeout = false;
	}

	/**
	 * Writes a white JPEG image with one black pixel at (x, y) to the response.
	 * The image is cached in the temp directory.
	 */
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter req_param = E.getActionParameter();
		// All four parameters must be Integer objects, or the casts fail.
		int x0 = ((Integer)req_param.getRequestParameter("x")).intValue();
		int y0 = ((Integer)req_param.getRequestParameter("y")).intValue();
		int img_width = ((Integer)req_param.getRequestParameter("width")).intValue();
		int img_height = ((Integer)req_param.getRequestParameter("height")).intValue();
		
		//file name = unique id of the request parameters + ".jpg"
		String img_file_name = Tools.getUniqueID(new String[]{req_param.getRequestParameters().toString()}).toString()+".jpg";
		
		File tmp_file = new File(ctx.getTempDir(), img_file_name);
		InputStream in = null;
		OutputStream out = null;
		
		// The existence check and the write sit under one class-wide lock, so two identical
		// requests cannot both write the same file.
		synchronized(ImageAction.class) {
			if(!tmp_file.exists()) {
				try {
					writePixelImage(img_width, img_height, x0, y0, tmp_file);
				}
				catch(java.io.IOException e) {
					// When writing fails, no image is sent and the error goes through the
					// inherited handler.
					return super.handleWRException(new WRException(65537, e));
				}
			}
		}
		
		try {
			in = new FileInputStream(tmp_file);
			
			// The content type is set before the output stream is taken.
			resp.setContentType("image/jpg");
			out = resp.getOutputStream();
			
			FileUtil.copyFile(in, out);
		}
		catch(java.io.IOException e) {
			return super.handleWRException(new WRException(65537, e));
		}
		finally {
			// Close failures are ignored because the image has already been copied or the error
			// already handled.
			if(out!=null) {
				try {
					out.close();
				}
				catch(java.io.IOException e) {
				}
			}
			
			if(in!=null) {
				try {
					in.close();
				}
				catch(java.io.IOException e) {
				}
			}
		}
		
		// Returns 0 directly instead of through handleActionResult, matching makeout being false.
		return 0;
	}

	private void writePixelImage(int img_width, int img_height, int x0, int y0, File tmp_file) throws java.io.IOException {
		// TYPE_3BYTE_BGR has no alpha channel, which suits JPEG output.
		BufferedImage input = new BufferedImage(img_width, img_height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g_input = input.createGraphics();
		g_input.setBackground(Color.WHITE);
		g_input.setColor(Color.BLACK);
		// clearRect fills with the background color, so the whole image turns white first.
		g_input.clearRect(0, 0, img_width, img_height);
		// A line with equal start and end points draws a single pixel. A point outside the image
		// draws nothing.
		g_input.drawLine(x0, y0, x0, y0);
		g_input.dispose();
		input.flush();

		OutputStream os = null;
		try {
			tmp_file.createNewFile();
			os = new FileOutputStream(tmp_file);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(input);
			// Quality 1.0 is the highest JPEG setting.
			param.setQuality(1.0f, false);
			encoder.setJPEGEncodeParam(param);
			
			encoder.encode(input);
			
		}
		catch(java.io.IOException e) {
			// The exception is rethrown unchanged, and finally still flushes and closes the
			// stream.
			throw e;
		}
		finally {
			if(os!=null) {
				os.flush();
				os.close();
			}
		}
	}
}
