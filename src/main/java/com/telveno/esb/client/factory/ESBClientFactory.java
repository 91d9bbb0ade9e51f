/*
 * Creates IESBClient instances; both factory methods build a new DefaultMuleClient, so every call
 * yields a separate client that its caller must dispose.
 */
package com.telveno.esb.client.factory;

import com.telveno.esb.client.IESBClient;
import com.telveno.esb.client.impl.DefaultMuleClient;
import com.telveno.esb.exceptions.ESBClientException;

public class ESBClientFactory {

	public static IESBClient createDefaultESBClient() throws ESBClientException {
		return new DefaultMuleClient();
	}
	
	public static IESBClient createMuleClient() throws ESBClientException {
		return new DefaultMuleClient();
	}
}
