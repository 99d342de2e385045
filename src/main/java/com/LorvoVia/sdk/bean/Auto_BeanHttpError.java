/*
 * Error value for a failed request: a numeric id, normally one of the constants below, plus
 * free-text description. The constants cover JSON serialization and parsing, empty responses,
 * timeouts and network faults.
 */
package com.LorvoVia.sdk.bean;

/**
 * json转换，或者参数出错，或者联网，连接都会出错
 * 
 * 
 */
public class Auto_BeanHttpError {

	/**
	 * (其它错误)
	 */
	public static final int ID_REQUEST_FAIL = -1;
	/**
	 * (序列化JSON参数出错)
	 */
	public static final int ID_PARAM_ERROR = 101;
	/**
	 * (将JSON返回数据解析为对应对象)
	 */
	public static final int ID_PARSE_FAIL = 102;
	/**
	 * (解析后的JSON对象为空)
	 */
	public static final int ID_JSON_NULL = 103;
	/**
	 * (连接超时)
	 */
	public static final int ID_CONTACTION_TIMEOUT = 104;

	/**
	 * (网络连接错误)
	 */
	public static final int ID_NETWORK_ERROR = 105;
	/**
	 * (返回的JSON字符串为空)
	 */
	public static final int ID_JSON_CONTENT_NULL = 106;

	/**
	 * (httpclient解析返回字符串出错)
	 */
	public static final int ID_PARSE_CONTETNT_FAIL = 107;

	/**
	 * Holds one of the ID_ constants by convention only; any int can be assigned here.
	 */
	public int id;
	public String description;

	@Override
	public String toString() {
		return "Auto_BeanHttpError [id=" + id + ", description=" + description + "]";
	}

}
