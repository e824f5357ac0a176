/*
 * Reads the whole response body into memory and returns it decoded as UTF-8 in an HttpResponse
 * with status 200 and type TYPE_STRING.
 */
package com.android.sdk.ad.dsp.framework.net.parser;

import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.HttpResponse;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 处理返回字符类型数据的解析类，处理响应体中的数据 例如：String，json等
 * 
 */
public class StringResponseParser implements ResponseParser {

	@Override
	public NetResult parse(HttpRequest request, InputStream in)
			throws IOException {
		// 直接把response的内容转换完成UTF-8字符串.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// Copies up to 1024 bytes per pass until read returns -1 at end of stream; a null stream
		// throws NullPointerException.
		while ((n = in.read(buf)) != -1) {
			baos.write(buf, 0, n);
		}
		return new HttpResponse(HttpURLConnection.HTTP_OK, NetResult.TYPE_STRING, new String(
				baos.toByteArray(), "UTF-8"));
	}

}
