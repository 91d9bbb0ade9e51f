/*
 * Checks that disposing a factory-made client leaves the JVM-wide MuleServer context disposed.
 */
package com.telveno.esb.client;

import static org.junit.Assert.assertTrue;

import com.telveno.esb.client.factory.ESBClientFactory;

import org.junit.Test;
import org.mule.MuleServer;

/**
 * 释放客户端后其Mule实例被释放（surefire为每个测试类启动一个JVM）。
 */
public class ESBClientDisposeTest {

	@Test
	public void disposeReleasesMule() throws Exception {
		IESBClient client = ESBClientFactory.createDefaultESBClient();
		client.dispose();
		// The context is reached through MuleServer statically, so the test needs nothing from the
		// client itself.
		assertTrue(MuleServer.getMuleContext().isDisposed());
	}
}
