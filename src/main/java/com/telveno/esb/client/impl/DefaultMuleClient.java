/*
 * Sends a string parameter to a Mule endpoint, either waiting for a reply or sending with no
 * reply, with the service ID and credentials carried as message properties. Non-blank parameters
 * travel Base64-encoded from UTF-8, and a streamed reply is Base64-decoded back to UTF-8 text. The
 * five-argument overload routes through the seven-argument one, while the four-argument one
 * repeats the same steps itself. All of them share one MuleClient built in the constructor and
 * released by dispose, so calls must come before dispose.
 */
package com.telveno.esb.client.impl;

import com.telveno.esb.client.IESBClient;
import com.telveno.esb.client.util.ESBConstants;
import com.telveno.esb.exceptions.ESBClientException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.mule.api.MuleException;
import org.mule.module.client.MuleClient;
import org.mule.util.IOUtils;

public class DefaultMuleClient implements IESBClient {

	/**
	 * Set once by the constructor; dispose sets it to null, so every agent call must precede
	 * dispose.
	 */
	private MuleClient client = null;
	public DefaultMuleClient() throws ESBClientException {
		try {
			if (client == null) {
				client = new MuleClient();
			}
		} catch (MuleException e) {
			// A failure building the MuleClient is wrapped so callers handle only
			// ESBClientException.
			throw new ESBClientException("创建Mule客户端时发生异常", e);
		}
	}

	public String agent(String url, String parameter, String serviceID,
			boolean synchronous, int waitTime, String userName, String userPwd) throws ESBClientException {
		String resultAsString = null;
		if (url == null || url.trim().equals("")) {
			throw new IllegalArgumentException("ESB服务器URL的值不能为空");
		}
		if (serviceID == null || serviceID.trim().equals("")) {
			throw new IllegalArgumentException("所请求服务的标识的值不能为空");
		}
		// These argument checks run before the try below, so they throw IllegalArgumentException
		// unwrapped and before any network work.
		if (waitTime <= 0) {
			throw new IllegalArgumentException("最长等待时间的值不能为非正数");
		}
		// Null parameter and credentials become empty strings, so neither the properties map nor
		// the encoding step sees null.
		if(parameter == null){
			parameter = "";
		}
		if(userName == null){
			userName = "";
		}
		if(userPwd == null){
			userPwd = "";
		}
		
		Object result = null;
		InputStream input = null;
		Map properties = new HashMap();
		properties.put(ESBConstants.SERVICE_ID, serviceID);
		properties.put(ESBConstants.USRE_NAME, userName);
		properties.put(ESBConstants.USER_PWD, userPwd);
		
		// 非空参数以Base64编码后发送
		String param = null;
		// Example: "hi" becomes bytes 0x68 0x69 and is sent as "aGk="; a blank string such as "  "
		// is sent unchanged, not encoded.
		if(parameter.trim().equals("")){
			param = parameter;
		}else{
			byte[] byteData = parameter.getBytes(StandardCharsets.UTF_8);
			param = new String(Base64.encodeBase64(byteData));
		}
		try {
			if (synchronous) {
				result = client.send(url, param,
                        properties, waitTime).getPayload();
				// Only a stream payload is decoded; any other payload leaves the result null. The
				// stream's text is read as Base64, decoded, then turned into a UTF-8 string.
				if (result instanceof InputStream) {
					try{
						input = (InputStream) result;
						resultAsString = new String(Base64.decodeBase64(
								IOUtils.toString(input).getBytes()), StandardCharsets.UTF_8);
						
					}finally {
						// Runs even when reading or decoding fails, so the reply stream is closed
						// in every case.
						IOUtils.closeQuietly(input);
					}
				}
			} else {
				// Nothing is read back on this path, so the method returns null.
				client.sendNoReceive(url, param, properties);
			}
			
			return resultAsString;
		} catch (MuleException e) {
			throw new ESBClientException("向ESB服务端发送数据时发生异常", e);
		} catch (Exception e) {
			// Any other exception, such as one raised while reading or decoding the reply, is
			// reported as a receive-and-parse failure.
			throw new ESBClientException("从ESB服务端接收并解析数据时发生异常", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telveno.esb.client.IESBClient#agent(java.lang.String,
	 * java.lang.String, java.lang.String, boolean, int)
	 */
	public String agent(String url, String parameter, String serviceID,
			boolean synchronous, int waitTime) throws ESBClientException {
		// The seven-argument overload turns these null credentials into empty strings, the same
		// values the four-argument overload sends.
		return agent(url, parameter, serviceID, synchronous, waitTime, null, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telveno.esb.client.IESBClient#agent(java.lang.String,
	 * java.lang.String, java.lang.String, boolean)
	 */
	public String agent(String url, String parameter, String serviceID,
			boolean synchronous) throws ESBClientException {
		String resultAsString = null;
		if (url == null || url.trim().equals("")) {
			throw new IllegalArgumentException("ESB服务器URL的值不能为空");
		}
		if (serviceID == null || serviceID.trim().equals("")) {
			throw new IllegalArgumentException("所请求服务的标识的值不能为空");
		}
		if(parameter == null){
			parameter = "";
		}
		
		Object result = null;
		InputStream input = null;
		Map properties = new HashMap();
		properties.put(ESBConstants.SERVICE_ID, serviceID);
		// This overload always sends empty credentials.
		properties.put(ESBConstants.USRE_NAME, "");
		properties.put(ESBConstants.USER_PWD, "");
		
		String param = null;
		if(parameter.trim().equals("")){
			param = parameter;
		}else{
			byte[] byteData = parameter.getBytes(StandardCharsets.UTF_8);
			param = new String(Base64.encodeBase64(byteData));
		}
		try {
			if (synchronous) {
				// No wait time is passed to send here, and only MuleException is wrapped below, so
				// other exceptions propagate unchanged.
				result = client.send(url, param,
                        properties).getPayload();
				if (result instanceof InputStream) {
					try{
						input = (InputStream) result;
						resultAsString = new String(Base64.decodeBase64(
								IOUtils.toString(input).getBytes()), StandardCharsets.UTF_8);
						
					}finally {
						IOUtils.closeQuietly(input);
					}
				}
			} else {
				client.sendNoReceive(url, param, properties);
			}
			return resultAsString;
		} catch (MuleException e) {
			throw new ESBClientException("向ESB服务端发送数据时发生异常", e);
		}
	}

	public void dispose() throws ESBClientException {
		try {
			if (client != null) {
				client.dispose();
				// Clearing the field makes a repeated dispose do nothing.
				client = null;
			}
		} catch (Exception e) {
			throw new ESBClientException("ESB客户端释放资源时发生异常", e);
		}
	}

}
