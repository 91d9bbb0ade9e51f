/*
 * Property keys for outgoing ESB messages; the shown client puts only SERVICE_ID, USRE_NAME and
 * USER_PWD on each message.
 */
package com.telveno.esb.client.util;

public interface ESBConstants {
	
	public static final String CLIENT_PARAM = "clientParam";
	public static final String SERVICE_ID = "serviceID";
	public static final String SYNCHRONOUS = "synchronous";
	public static final String WAIT_TIME = "waitTime";
	public static final String USRE_NAME = "userName";
	public static final String USER_PWD = "userPwd";
	
   
}
