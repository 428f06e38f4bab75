// Part of the stand-in for the app's backend server: reads the fields of one request (form or multipart).
package com.lanrolix.washcar.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BackendRequest {
	final Map<String, String> params = new HashMap<String, String>();
	/** The uploaded file of a multipart request, or null. */
	String fileName;
	byte[] fileBytes;

	BackendRequest(HttpExchange ex) throws IOException {
		readForm(ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? null : attr(type, "boundary");
		if (boundary != null) {
			readMultipart(buf.toByteArray(), boundary);
		} else {
			readForm(new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
	}

	private void readForm(String text) throws UnsupportedEncodingException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void readMultipart(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so file bytes survive the split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			if (file != null) {
				fileName = file;
				fileBytes = bytes;
			} else if (name != null) {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String header, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"?([^\";\\r\\n]*)\"?").matcher(header);
		return m.find() ? m.group(1) : null;
	}
}
