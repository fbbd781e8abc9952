package com.android.lesdo.data;

/**
 * 接口返回错误信息处理
 */
public class DataResult {
	/** 成功 **/
	public static int RESULT_SUCCESS = 0;
	/** 解码错误 **/
	public static int RESULT_FAILURE_DES = RESULT_SUCCESS-1;
	/** 网络错误 **/
	public static int RESULT_FAILURE_NET = RESULT_SUCCESS+1;
	/** 服务器错误 **/
	public static int RESULT_FAILURE_SERVER = RESULT_SUCCESS+2;
	/** 数据错误 - 提示 **/
	public static int RESULT_FAILURE_DATA_TOAST = RESULT_SUCCESS+3;
	/** 数据错误 - 处理 **/
	public static int RESULT_FAILURE_DATA_DIALOG = RESULT_SUCCESS+4;
	/** 数据错误 - 处理 **/
	public static int RESULT_FAILURE_DATA_DIALOG_DELETE = 1001;
}
