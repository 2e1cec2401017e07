/*
 * Performs blocking HTTP requests with HttpURLConnection and wraps each outcome in a NetResponse
 * that holds a status code, the elapsed whole seconds and a payload. getJsonResponse maps the body
 * onto the caller's class with Gson. The two getResponse overloads return the body as a UTF-8
 * string, and the second POSTs a uuid field first. getResponseForStreaam returns the body as an
 * in-memory stream. getBitmap checks LKFile before using the network and stores fetched bytes
 * through it, and downloadFile writes the body to a file while advancing a ProgressDialog. Checked
 * I/O failures become status codes instead of exceptions.
 */
package com.syrerio.mobile.kids.fin.app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

@NBSInstrumented
public class HttpManager {

	// 头部服务器地址 (demo)
	public static String bathurl = "http://demo.kids-video.example";

	// 测试速度
	public static int checkBandWidth() {
		return 0;
	}

	// 直接解析Json
	public NetResponse getJsonResponse(GsonAjax object) {
		// Timing starts here, so URL parsing and connecting count toward it. Each exit divides the
		// elapsed milliseconds by 1000 with integer division, so 1999 ms reports as 1 and anything
		// under a second as 0.
		long tm_start = System.currentTimeMillis();
		String url_string = Utils.replaceBlank(object.getUrl());
		HttpURLConnection http = null;
		try {
			URL url = new URL(url_string);
			// The connection from url.openConnection() is routed through
			// NBSInstrumentation.openConnection, and the object it returns is the one configured
			// and read below.
			http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			http.setDoInput(true);
			// Only the connect phase is bounded at 5000 ms; no read timeout is set here.
			http.setConnectTimeout(5000);
			http.connect();

			InputStream is = http.getInputStream();
			// The reader decodes with the platform default charset. The 20-char buffer only
			// changes how many chunks are appended, not the resulting text.
			InputStreamReader isr = new InputStreamReader(is);
			char[] buffer = new char[20];
			int c;
			StringBuffer sb = new StringBuffer();

			while ((c = isr.read(buffer)) != -1) {
				String s = new String(buffer, 0, c);
				sb.append(s);
			}
			String jsonStr = sb.toString();
			is.close();

			Gson gson = new Gson();
			// The target type is the runtime class of the argument, so passing a GsonAjax subclass
			// selects which fields the JSON fills. The argument supplies only its URL and class,
			// and the parsed object becomes the payload.
			Object result = NBSGsonInstrumentation.fromJson(gson, jsonStr, object.getClass());

			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, result);

			http.disconnect();

			return response;

		} catch (MalformedURLException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return response;
		} catch (UnsupportedEncodingException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_DATA_ENCODING_ERROR, tm_spend, null);
			return response;
		} catch (IOException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			// Any remaining I/O failure gets the literal code 102 rather than a named NetResponse
			// constant.
			NetResponse response = new NetResponse(102, tm_spend, null);
			return response;
		}

	}

	/**
	 * Fetches the URL without sending a body and returns the response as a UTF-8 String payload.
	 * Socket timeouts are reported separately as STATUS_TIMEOUT.
	 */
	public NetResponse getResponse(String urlStr) {
		HttpURLConnection http = null;
		long tm_start = System.currentTimeMillis();
		try {
			URL url = new URL(Utils.replaceBlank(urlStr));
			Log.i("----get response----", Utils.replaceBlank(urlStr));
			http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			http.setDoInput(true);
			http.setConnectTimeout(1000000);
			http.connect();

			String jsonStr = "";

			InputStream is = http.getInputStream();
			byte[] buffer = new byte[1024];
			int c;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((c = is.read(buffer)) != -1) {
				bos.write(buffer, 0, c);
			}
			// All bytes are collected first and decoded once, so a multibyte UTF-8 character split
			// across two 1024-byte reads is still decoded correctly.
			jsonStr = new String(bos.toByteArray(), "utf-8");
			is.close();

			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			Log.i("test", jsonStr);
			NetResponse response = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, jsonStr);

			http.disconnect();

			return response;

		} catch (MalformedURLException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return response;
		} catch (UnsupportedEncodingException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_DATA_ENCODING_ERROR, tm_spend, null);
			return response;
		} catch (SocketTimeoutException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_TIMEOUT, tm_spend, null);
			return response;
		} catch (IOException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(102, tm_spend, null);
			return response;
		}

	}

	/**
	 * Sends uuid as the request body and returns the response body as a UTF-8 string. Enabling
	 * output and writing to the output stream makes HttpURLConnection issue a POST.
	 */
	public NetResponse getResponse(String urlStr, String uuid) {
		HttpURLConnection http = null;
		long tm_start = System.currentTimeMillis();
		try {
			URL url = new URL(Utils.replaceBlank(urlStr));
			Log.i("----get response----", Utils.replaceBlank(urlStr));
			http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			// The body is the literal prefix uuid= followed by the value, not encoded. A null uuid
			// is appended by StringBuffer as the text null.
			StringBuffer sb = new StringBuffer();
			sb.append("uuid=");
			sb.append(uuid);
			http.setDoInput(true);
			http.setDoOutput(true);
			// The connect phase is limited to 500 ms, so a slow handshake ends as STATUS_TIMEOUT.
			http.setConnectTimeout(500);
			http.connect();

			if (sb.length() > 0) {
				// getBytes() uses the platform default charset. The body must be written and its
				// stream closed before getInputStream() reads the reply.
				byte[] b = sb.toString().getBytes();
				http.getOutputStream().write(b, 0, b.length);
				http.getOutputStream().flush();
				http.getOutputStream().close();
			}

			String jsonStr = "";

			InputStream is = http.getInputStream();
			byte[] buffer = new byte[1024];
			int c;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((c = is.read(buffer)) != -1) {
				bos.write(buffer, 0, c);
			}
			jsonStr = new String(bos.toByteArray(), "utf-8");
			is.close();

			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, jsonStr);

			http.disconnect();

			return response;

		} catch (MalformedURLException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return response;
		} catch (UnsupportedEncodingException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_DATA_ENCODING_ERROR, tm_spend, null);
			return response;
		} catch (SocketTimeoutException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_TIMEOUT, tm_spend, null);
			return response;
		} catch (IOException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(102, tm_spend, null);
			return response;
		}

	}

	/**
	 * Makes the same request as getResponse(String), but the payload is a ByteArrayInputStream
	 * over the fully buffered body. The caller can therefore read it after the connection has been
	 * disconnected.
	 */
	public NetResponse getResponseForStreaam(String urlStr) {
		HttpURLConnection http = null;
		long tm_start = System.currentTimeMillis();
		try {
			URL url = new URL(Utils.replaceBlank(urlStr));
			Log.i("----get response----", Utils.replaceBlank(urlStr));
			http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			http.setDoInput(true);
			http.setConnectTimeout(1000000);
			http.connect();
			InputStream is = http.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int c;
			// The whole body is held in memory before the stream is built, so the heap cost equals
			// the response size.
			while ((c = is.read(buffer)) != -1) {
				bos.write(buffer, 0, c);
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, new ByteArrayInputStream(bos.toByteArray()));

			http.disconnect();
			is.close();

			return response;

		} catch (MalformedURLException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return response;
		} catch (UnsupportedEncodingException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_DATA_ENCODING_ERROR, tm_spend, null);
			return response;
		} catch (SocketTimeoutException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(NetResponse.STATUS_TIMEOUT, tm_spend, null);
			return response;
		} catch (IOException e) {
			Log.i("NET_BUG", "getRespone", e);
			if (http != null) {
				http.disconnect();
			}
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse response = new NetResponse(102, tm_spend, null);
			return response;
		}

	}

	// for image
	public NetResponse getBitmap(Context con, String path) {
		long tm_start = System.currentTimeMillis();
		// If LKFile.readImageBuffer returns a non-null bitmap for this path, it is returned at
		// once with STATUS_SUCCESS and no network access.
		Bitmap img = LKFile.readImageBuffer(con, path);
		if (img != null) {
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, img);
			return nr;
		}
		try {
			URL url = new URL(Utils.replaceBlank(path));
			HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			http.setConnectTimeout(10000);
			http.connect();
			// A content length of -1 means the server declared none. In that case nothing is read
			// and the method returns STATUS_CONTENT_NULL.
			int length = http.getContentLength();
			InputStream is = http.getInputStream();

			if (length != -1) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				// Reading stops at the declared length or at end of stream, and Math.min trims the
				// last chunk. For a length of 1000, reads of 512 and 512 write 512 and then 488
				// bytes.
				while (destPos < length && (readLen = is.read(temp)) > 0) {
					int n = Math.min(readLen, length - destPos);
					bos.write(temp, 0, n);
					destPos += n;
				}
				byte[] imgData = bos.toByteArray();

				// The raw bytes are handed to LKFile before decoding, so they are stored even if
				// decoding fails.
				LKFile.saveImageBuffer(con, path, imgData);

				try {
					img = NBSBitmapFactoryInstrumentation.decodeByteArray(imgData, 0, imgData.length);
				} catch (Error er) {
					img = null;
					Log.d("asdfasdfadf", "asdfasdfadfasdf");
				}

				long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
				NetResponse nr = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, img);
				return nr;
			}

			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_CONTENT_NULL, tm_spend, null);
			return nr;

		} catch (MalformedURLException e) {
			Log.e("Tools----error", "getBitmap Error!", e);
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return nr;
		} catch (IOException e) {
			Log.e("Tools----error", "getBitmap Error!", e);
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_RESPONSE_FAILED, tm_spend, null);
			return nr;
		}
	}

	/**
	 * Streams the body directly to savefile, overwriting any existing file, and reports progress
	 * in bytes through pd. On success the payload is null, because the file is the result. pd must
	 * be non-null, and path is used without Utils.replaceBlank.
	 */
	public NetResponse downloadFile(Context con, String path, String savefile,
			ProgressDialog pd) {
		long tm_start = System.currentTimeMillis();
		try {
			URL url = new URL(path);
			HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			http.setConnectTimeout(10000);
			http.connect();
			int length = http.getContentLength();
			// The maximum is set before the length check, so with an unknown length the dialog
			// receives -1 and no file is written.
			pd.setMax(length);
			InputStream is = http.getInputStream();

			if (length != -1) {
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(savefile, false);
					// This loop copies until end of stream without stopping at the declared
					// length, adding each chunk's size to the progress.
					while ((readLen = is.read(temp)) > 0) {
						fos.write(temp, 0, readLen);
						destPos += readLen;
						pd.setProgress(destPos);
					}
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
					http.disconnect();
				}

				long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
				NetResponse nr = new NetResponse(NetResponse.STATUS_SUCCESS, tm_spend, null);
				return nr;
			}

			is.close();
			http.disconnect();
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_CONTENT_NULL, tm_spend, null);
			return nr;

		} catch (MalformedURLException e) {
			Log.e("Tools----error", "getBitmap Error!", e);
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_URL_WRONG, tm_spend, null);
			return nr;
		} catch (IOException e) {
			Log.e("Tools----error", "getBitmap Error!", e);
			long tm_spend = (System.currentTimeMillis() - tm_start) / 1000;
			NetResponse nr = new NetResponse(NetResponse.STATUS_RESPONSE_FAILED, tm_spend, null);
			return nr;
		}
	}

}
