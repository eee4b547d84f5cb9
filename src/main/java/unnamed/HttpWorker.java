/*
 * Serves one HTTP connection per thread. run reads the request line and headers byte by byte up to
 * the first blank line, keeping the method, path and headers in a map. It URL-decodes the path if
 * it holds a percent sign and hands it to the subclass's handleRequest. Subclasses reply with one
 * of the send methods, each of which writes a status, copies any payload and then closes the
 * streams and socket, so a worker gives one reply. A request with no GET or POST line yields no
 * path and gets no reply.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public abstract class HttpWorker extends Thread
{
	private final static String TAG = HttpServer.class.getSimpleName();
	protected final InputStream input;
	protected final HashMap<String, String> headers = new HashMap<>(10);
	final OutputStream output;

	private Socket socket;
	protected Context context = Globals.appContext;
	

	public HttpWorker(Socket socket) throws IOException
	{
		// As a daemon, the worker doesn't keep the JVM from exiting.
		setDaemon(true);
		this.socket = socket;
		this.input = socket.getInputStream();
		this.output = socket.getOutputStream();
	}
	
	@Override
	public void run()
	{
		StringBuilder sb = new StringBuilder();

		try {
			// read header lines until the first empty line
			int c = -1;
			while ((c = this.input.read()) != -1) {
				// Each byte becomes one char, so header text is read as Latin-1 rather than
				// decoded as UTF-8.
				sb.append((char)c);
				
				if (c == '\n') {
					String line = sb.toString();
					sb.delete(0, sb.length());
					
					// A line of just \r\n trims to empty and ends the header block; any request
					// body is left unread.
					if (TextUtils.isEmpty(line) || line.trim().length() == 0) {
						break;
					}
					else {																	
						if (line.startsWith("GET ") || line.startsWith("POST ")) {
							headers.put("method", line.substring(0, line.indexOf(' ')) );

							// For "GET /a/b?x=1 HTTP/1.1" the path runs from the first slash to
							// the last '?', giving /a/b; without a query it ends at the last
							// space, so "GET /a HTTP/1.1" gives /a.
							int startIdx = line.indexOf("/");
							int endIdx = line.lastIndexOf("?");
							if (endIdx == -1) {
								endIdx = line.lastIndexOf(" ");
							}

							headers.put("path", line.substring(startIdx, endIdx));
						}
						else {
							// Other lines are split on ": ". The value keeps its trailing \r\n,
							// and a later header with the same name replaces an earlier one.
							String[] split = line.split("\\: ");
							if (split.length > 1) {
								headers.put(split[0], split[1]);
							}
						}
					}
				}			
			}
			
			String path = headers.get("path");
			if ((path == null 
					|| TextUtils.isEmpty(path)
					|| path.trim().length() == 0)) {
				return;
			}
						
			if (path.contains("%")) {
				// Decoding also turns '+' into a space, while paths without '%' keep '+' as is.
				path = URLDecoder.decode(path);
			}
			
			handleRequest(path);
		}
		catch (IOException e) {
		}

	}

	protected abstract void handleRequest(String path);
	
	/**
	 * Renders the drawable to an in-memory PNG and sends it inline, not as an attachment.
	 */
	protected final void sendDrawable(Drawable drawable)
	{
		String mimeType = "image/png";
		Bitmap bitmap = BitmapUtils2.drawableToBitmap(drawable);
		InputStream is = BitmapUtils2.toPngStream(bitmap);
		sendStream(mimeType, is, false);
	}

	protected final boolean sendFile(String path, String description)
	{
		try {
			FileInputStream fis = new FileInputStream(path);
			String mime = MimeTypeUtils.getMimeType(path);
			// The type found from the file name wins, and the caller's description only serves as
			// a fallback before octet/stream.
			if (!TextUtils.isEmpty(mime)) {
				description = mime;
			}
			else {
				if (TextUtils.isEmpty(description)) {
					description = "octet/stream";
				}
			}

			sendStream(description, fis, true);
			try {
				// fis is closed only after sendStream has already closed the socket.
				fis.close();
			}
			catch (IOException e) {
			}
			return true;
		}
		catch (FileNotFoundException e) {
			return false;
		}
	}

	protected final void sendEmptyOk()
	{
		try {
			this.output.write("HTTP/1.1 200 OK\r\n".getBytes());
			this.output.write("Date: {}\r\n".replace("{}", DateFormat.getInstance().format(new Date())).getBytes());
			this.output.write("Content-Length: 0\r\n".getBytes());
			this.output.write("\r\n".getBytes());
			this.output.flush();
		}
		catch (IOException e) {
		}
		
		closeAll();
	}
	
	/**
	 * If the requested id has no resource name, the default id supplies both the name, which picks
	 * the MIME type, and the stream.
	 */
	protected final void sendRawResource(int actualResourceId, int defaultResourceId)
	{
		InputStream isAsset;
		
		String resourceName;
		try {
			resourceName = context.getResources().getResourceName(actualResourceId);
		}
		catch (Exception e) {
			resourceName = context.getResources().getResourceName(defaultResourceId);
			actualResourceId = defaultResourceId;
		}
		isAsset = context.getResources().openRawResource(actualResourceId);
		
		String description = MimeTypeUtils.getMimeType(resourceName);
		sendStream(description, isAsset, true);
	}

	protected final void sendStream(String mimeType, InputStream is, boolean isAttachment)
	{
		try {
			// Content-Length comes from available(), which for files and in-memory streams is the
			// remaining size. The copy runs until read returns 0 or -1, and any exception ends the
			// reply silently.
			sendHeaders(is.available(), mimeType, isAttachment);

			// send payload
			byte[] buffer = new byte[1024];
			for (;;) {
				int t = is.read(buffer);
				if (t <= 0) {
					break;
				}
				
				this.output.write(buffer, 0, t);
			}
			
			this.output.flush();
			
			closeAll();
		}
		catch (Exception e) {
		}
	}

	protected final void sendAsset(String relativePath)
	{
		InputStream isAsset;
		try {
			isAsset = context.getAssets().open(relativePath);
		}
		catch (IOException e) {
			// A missing asset is answered with an empty 200, not a 404.
			sendEmptyOk();
			return;
		}

		String description = MimeTypeUtils.getMimeType(relativePath);
		sendStream(description, isAsset, false);
	}

	/**
	 * Each close is tried on its own, so one failure doesn't skip the rest; closing is also what
	 * ends every reply, as connections aren't kept alive.
	 */
	public final void closeAll()
	{
		if (this.output != null) {
			try {
				this.output.close();
			}
			catch (IOException e) {
			}
		}
		if (this.input != null) {
			try {
				this.input.close();
			}
			catch (IOException e) {
			}
		}
		if (this.socket != null) {
			try {
				this.socket.close();
			}
			catch (IOException e) {
			}
		}
	}
	
	/**
	 * Content-disposition goes out only with a content type, so an empty type leaves both off;
	 * write errors are swallowed and the payload copy still runs.
	 */
	final void sendHeaders(long contentLength, String mimeType, boolean isAttachment)
	{
		try {
			writeLine("HTTP/1.1 200 OK\r\n");
			
			if (!TextUtils.isEmpty(mimeType)) {
				writeLine("Content-Type: {}\r\n".replace("{}", mimeType));
				if (isAttachment) {
					writeLine("Content-disposition: attachment\r\n");
				}
			}
			
			writeLine("Content-Length: {}\r\n".replace("{}", String.valueOf(contentLength)));

			writeLine("\r\n");
		}
		catch (IOException e) {
		}
	}

	/**
	 * status is the text after HTTP/1.1, e.g. "404 Not Found", sent with an empty body before the
	 * connection is closed.
	 */
	protected final void sendStatus(String status)
	{
		try {
			writeLine("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\n\r\n");
		}
		catch (IOException e) {
		}
		closeAll();
	}

	final void writeLine(String s) throws IOException
	{
		this.output.write(s.getBytes());
	}
}
