package app.net.body;

import org.apache.http.entity.mime.content.AbstractContentBody;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body whose content is read from a file each time it is written.
 */
public final class FileBody extends AbstractContentBody {

    private final File file;
    private final String filename;
	private final String charset;

    /**
     * Creates a new FileBody with a given mime-type from a file. In addition,
     * a custom name and charset may be specified.
     * 
     * @param file the file with the contents of body, never null
     * @param filename the filename to use for the Content-Disposition header, if null the name of the file is used
     * @param mimeType the MIME type of the file, e.g. "image/png"
     * @param charset the character set for the content body, may be null
     * @throws IllegalArgumentException if the file parameter is null
     * @see #FileBody(File)
     * @see #FileBody(File, String)
     */
    public FileBody(final File file, final String filename, final String mimeType, final String charset) {
        // The superclass call must come first, so the null check runs after the MIME type is set.
        super(mimeType);
        if (file == null) {
        	throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        if (filename != null)
        {
        	this.filename = filename;
        }
        else
        {
        	// If no filename is given, the file's own name is used. For example, a file at
        	// data/photo.png gives "photo.png".
        	this.filename = file.getName();
        }
        this.charset = charset;
    }

    /**
     * Creates a FileBody with the given MIME type and no custom filename;
     * the charset argument is not used.
     */
    private FileBody(final File file,final String mimeType, final String charset) {
        this(file,null, mimeType, null);
     }
    /**
     * Equivalent to
     * <code>FileBody(file, mimeType, null)</code>.
     */
    private FileBody(final File file,final String mimeType) {
        this(file,mimeType,null);
     }

    /**
     * Equivalent to
     * <code>FileBody(file, "application/octet-stream")</code>.
     */
    public FileBody(final File file) {
        this(file,"application/octet-stream");
     }

    /**
     * Writes the file to the given output.
     */
    @Override
    public final void writeTo(final OutputStream out) {
        // The stream is checked before the file is opened, so a null stream never leaves an open
        // file behind.
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in;
		try {
			in = new FileInputStream(this.file);
			try {
			    byte[] tmp = new byte[4096];
			    int l;
			    // read returns -1 only at end of file. Each pass writes just the l bytes read,
			    // because the last read may not fill the buffer. For example, a 10000-byte file is
			    // written as 4096, 4096 and 1808 bytes.
			    while ((l = in.read(tmp)) != -1) {
			        out.write(tmp, 0, l);
			    }
			    // The output is flushed but left open; closing it is up to the caller.
			    out.flush();
			} finally {
			    // The input is closed even when a read or write fails, so a failed copy leaves no
			    // open file.
			    in.close();
			}
		} catch (IOException e) {
			// Passes the IOException on unchanged, without a throws clause, because T is inferred
			// as RuntimeException.
			throw FileBody.<RuntimeException>sneakyThrow(e);
		}
    }

    /**
     * Returns the transfer encoding "binary".
     * 
     * @return "binary"
     */
    @Override
    public final String getTransferEncoding() {
        return "binary";
    }

    /**
     * Returns the name of the charset of this content body or <code>null</code>,
     * if no charset has been specified.
     */
    @Override
    public final String getCharset() {
        return this.charset;
    }

    /**
     * Returns the length of the underlying file.
     */
    @Override
    public final long getContentLength() {
        // The length is read from the file at call time. For a missing file File.length() returns
        // 0, and if the file changes before writeTo, this value can differ from the bytes written.
        return this.file.length();
    }

    /**
     * Returns the filename of this body.
     */
    @Override
    public final String getFilename() {
        return this.filename;
    }

    /** Rethrows the given exception unchanged, even if it is a checked one. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception is thrown as it is.
        throw (T) thrown;
    }
}
