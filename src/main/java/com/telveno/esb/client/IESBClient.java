package com.telveno.esb.client;

import com.telveno.esb.exceptions.ESBClientException;

/**
 * Client for calling internal systems through the ESB. The agent overloads differ only in whether
 * a wait time and credentials are passed, and each returns the server's reply as a string. dispose
 * releases the resources the client holds.
 */
public interface IESBClient {
	
	/**
	 * 
	 * Description: 通过调用ESB服务，访问内部系统
	 *
	 * @param url ESB服务器上Work的URL配置标识
	 * @param parameter 发送至服务端的参数
	 * @param serviceID 将要调用的服务器的标识
	 * @param synchronous 调用方式，true：同步方式、false：异步方式
	 * @param waitTime 最长等待时间
	 * @param userName 用户名
	 * @param userPwd 密码
	 * @return 返回服务端返回的数据
	 */
	String agent(String url, String parameter, String serviceID,
				boolean synchronous, int waitTime, String userName, String userPwd) throws ESBClientException;
	/**
	 * 
	 * Description: 通过调用ESB服务，访问内部系统
	 *
	 * @param url ESB服务器上Work的URL配置标识
	 * @param parameter 发送至服务端的参数
	 * @param serviceID 将要调用的服务器的标识
	 * @param synchronous 调用方式，true：同步方式、false：异步方式
	 * @param waitTime 最长等待时间
	 * @return 返回服务端返回的数据
	 */
	String agent(String url, String parameter, String serviceID,
				boolean synchronous, int waitTime) throws ESBClientException;

	/**
	 * 
	 * Description: 通过调用ESB服务，访问内部系统
	 *
	 * @param url ESB服务器上Work的URL配置标识
	 * @param parameter 发送至服务端的参数
	 * @param serviceID 将要调用的服务器的标识
	 * @param synchronous 调用方式，true：同步方式、false：异步方式
	 * @return 返回服务端返回的数据
	 */
	String agent(String url, String parameter, String serviceID,
				boolean synchronous) throws ESBClientException;
	
	/**
	 * 
	 * Description: 释放客户端资源
	 *
	 */
	void dispose() throws ESBClientException;

}
