package com.android.sdk.ad.dsp.framework.net.response;

/**
 * 请求结果封装类
 * 
 * 
 */
public class HttpResponse implements NetResult {
	private Object data;
	private int status;
	private int type;

	/**
	 * 构造
	 * 
	 * @param status 响应状态
	 * @param type 响应类型
	 * @param data 响应数据
	 */
	public HttpResponse(int status, int type, Object data) {
		// The status, type and data are fixed at construction. There are no setters.
		this.status = status;
		this.type = type;
		this.data = data;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public Object getData() {
		// May be null. Its class depends on which parser produced the result.
		return data;
	}

}
