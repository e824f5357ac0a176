package com.android.sdk.ad.dsp.framework.net.parser;

import com.android.sdk.ad.dsp.framework.net.request.HttpRequest;
import com.android.sdk.ad.dsp.framework.net.response.NetResult;

import java.io.InputStream;

/**
 * 用来解析远端服务器返回的数据。
 *
 */
public interface ResponseParser {
	/**
	 * 解析远端返回数据
	 * 
	 * @param request 请求参数
	 * @param in 响应数据流
	 * @return 解析结果
	 * @throws Exception 解析失败时抛出
	 */
	NetResult parse(HttpRequest request, InputStream in) throws Exception;
}
