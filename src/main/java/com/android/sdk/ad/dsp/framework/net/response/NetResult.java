package com.android.sdk.ad.dsp.framework.net.response;

/**
 * 请求结果接口
 * 
 * 
 */
public interface NetResult {

	/**
	 * 异常状态
	 */
	public static final int STATUS_ERROR = -1;

	/**
	 * 结果类型为普通字符类型
	 */
	public static final int TYPE_STRING = 1;

	/**
	 * 结果类型为json对象
	 */
	public static final int TYPE_JSON = 2;

	/**
	 * 响应结果为二进制数据
	 */
	public static final int TYPE_BINARY = 3;

	/**
	 * 结果类型为流数据，需要对stream进行处理
	 */
	public static final int TYPE_STREAM = 4;

	/**
	 * 结果类型为文件下载
	 * 
	 */
	public static final int TYPE_FILE = 5;

	/**
	 * 取得请求状态
	 * 
	 * @return 请求状态，取值如：STATUS_ERROR等
	 */
	public int getStatus();

	/**
	 * 取得请求结果类型
	 * 
	 * @return 结果类型
	 */
	public int getType();

	/**
	 * 结果数据信息
	 * 
	 * @return 数据对象
	 */
	public Object getData();
}
