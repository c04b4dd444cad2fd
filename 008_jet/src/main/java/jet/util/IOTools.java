package jet.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * IOTools provides some utility functions for IO operations.
 */
public class IOTools {

	private static final int BUFFER_SIZE = 65536;
	
    /**
     * Wrap the <code>InputStream</code> into a byte array.
     * @param in the <code>InputStream</code>.
     * @return return the byte array of the <code>InputStream</code>, or null if nothing was read.
     * @exception IOException, when there are some IO exceptions such as read/write
     * errors happen.
     */
    public static final byte[] getBytesFromStream(InputStream in) 
        throws java.io.IOException
    {
        // Stays null when the first read returns -1, so an empty stream yields null rather than an
        // empty array. The stream is not closed here; the caller owns it.
        byte data[] = null;
        
        byte buffer[];
        int length = 0;
        buffer = new byte[BUFFER_SIZE];
        int len = 0;
        while((len = in.read(buffer)) != -1){
            // Every read reallocates to the running total and copies everything so far; reads of
            // 65536 then 100 bytes give arrays of 65536 then 65636.
            length += len;
            // append the buffer to the extended buffer.
            byte b[] = new byte[length];
            int start = 0;
            if(data != null && data.length != 0){
                System.arraycopy(data, 0, b, 0, data.length);
                start = data.length;
            }
            System.arraycopy(buffer, 0, b, start, len);
            data = b;
        }
                    
        return data;
    }

}
