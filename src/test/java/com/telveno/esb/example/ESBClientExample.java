/*
 * Needs three arguments and passes args[2] before args[1], since agent takes the parameter ahead
 * of the serviceID.
 */
package com.telveno.esb.example;

import com.telveno.esb.client.IESBClient;
import com.telveno.esb.client.factory.ESBClientFactory;

/**
 * 示例：args 为 Work的URL、serviceID、参数；先同步调用一次，再异步调用一次。
 */
public class ESBClientExample {

	public static void main(String[] args) throws Exception {
		IESBClient client = ESBClientFactory.createDefaultESBClient();
		try {
			System.out.println("同步调用返回: " + client.agent(args[0], args[2], args[1], true, 10000, "admin", "secret"));
			System.out.println("异步调用返回: " + client.agent(args[0], args[2], args[1], false));
		} finally {
			// In finally, so Mule is released even after a failed call.
			client.dispose();
		}
	}
}
