/*
 * Reads a whole HTTP response body as text, optionally decrypts it with CryptoUtils, and yields a
 * JSONObject when the text parses. It falls back to the text itself, and to null when the text is
 * empty or reading fails. parse wraps that value in an HttpResponse.
 */
package com.android.sdk.ad.dsp.framework.net.parser;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.HttpResponse;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 处理json类型数据或按照数据流格式返回的数据解析类,解析http响应数据流，主要用于json类数据解析
 * 
 */
public class JsonResponseParser implements ResponseParser {
	/**
	 * Defaults to true, so the no-argument constructor produces a parser that decrypts.
	 */
	private boolean decrypt = true;// 是否需要解密

	/**
	 * 构造
	 */
	public JsonResponseParser() {

	}

	/**
	 * 构造
	 * 
	 * @param isDecrypt 是否解密
	 */
	public JsonResponseParser(boolean isDecrypt) {
		this.decrypt = isDecrypt;
	}

	@Override
	public NetResult parse(HttpRequest request, InputStream in) throws IllegalStateException,
			IOException {
		// Status is always 200 and type always TYPE_STREAM whatever parseStream returns, so
		// callers must check whether the data is a JSONObject, a String or null.
		Object resultObj = parseStream(request, in, decrypt);
		return new HttpResponse(HttpURLConnection.HTTP_OK, NetResult.TYPE_STREAM, resultObj);
	}

	/**
	 * 解析输入流，解析完成后会关闭输入流
	 * 
	 * @param request 通信请求参数
	 * @param in 响应数据流
	 * @param decrypt 是否需要解密
	 * @return JSONObject，非Json格式时返回字符串，无数据或异常时返回null
	 */
	public static Object parseStream(HttpRequest request, InputStream in, boolean decrypt) {
		if (in == null)
			return null;

		String contents = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(in);

			contents = StreamUtils.readString(bis);
			// The raw contents are kept apart from output so that log and error messages can show
			// the body as received.
			String output = contents;
			if (decrypt) {
				output = CryptoUtils.decrypt(output);
			}
			Logger.log("DSP_HTTP", "<DSP HTTP>使用Json解析类处理请求Url["
					+ (null != request ? request.getUrl() : "null") + "]响应的数据::->"
					+ (TextUtils.isEmpty(output) ? contents : output));

			// An empty result, from an empty body or from decryption yielding nothing, skips
			// parsing and falls through to return null.
			if (!TextUtils.isEmpty(output)) {
				try {
					return new JSONObject(output);
				} catch (Throwable e) {
					Logger.log("DSP_HTTP", "<DSP HTTP>解析HttpUrl[" + decrypt + ", "
							+ (null != request ? request.getUrl() : "null") + "]响应数据["
							+ contents + "]非Json格式数据.", e);
					return output;
				}
			}
		} catch (Exception e) {
			Logger.log("DSP_HTTP", "<DSP HTTP>解析HttpUrl[" + decrypt + ", "
					+ (null != request ? request.getUrl() : "null") + "]响应数据["
					+ contents + "]异常.", e);
		} finally {
			// The finally block runs on every path, including the early returns above, so the
			// caller's stream is closed once this method returns.
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
		return null;
	}

}
