/*
 * Wraps an in-memory byte array as an HttpMime multipart body part. It reports the given MIME type
 * and filename, no charset, binary transfer encoding and the array length, and writeTo sends the
 * whole array in one write.
 */
package app.net.body;

import org.apache.http.entity.mime.content.AbstractContentBody;
import java.io.IOException;
import java.io.OutputStream;

public final class ByteArrayBody extends AbstractContentBody
{
    private final byte[] content;
    private final String filename;

    /**
     * <p>Create an &quot;attachment&quot; from the given bytes with a given MIME type.</p>
     */
    public ByteArrayBody(final byte[] data,final String mimeType, final String filename)
    {
    	super(mimeType);
        if (data == null)
        {
            throw new IllegalArgumentException("byte[] may not be null");
        }
        // Only the reference is stored, so changes the caller later makes to the array appear in
        // what writeTo sends.
        this.content = data;
        this.filename = filename;
    }

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public void writeTo(OutputStream out) {
		try {
			out.write(this.content);
		} catch (IOException e) {
			// The IOException leaves writeTo unwrapped, as thrown; the unused return value only
			// lets this line compile as a throw statement.
			throw ByteArrayBody.<RuntimeException>sneakyThrow(e);
		} 
		
	}

	@Override
	public String getCharset() {
		return null;
	}

	@Override
	public String getTransferEncoding() {
		return "binary";
	}

	@Override
	public long getContentLength() {
		return this.content.length;
	}

	/** Rethrows the given exception unchanged, even if it is a checked one. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
