/*
 * Each test sends a parameter to the stub's /work path and compares the Base64-decoded echo of
 * serviceID, userName and parameter. Overloads that take no user name show up as an empty
 * userName. Failures are covered by blank or zero arguments and by a port with no listener.
 */
package com.telveno.esb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.telveno.esb.client.factory.ESBClientFactory;
import com.telveno.esb.client.impl.DefaultMuleClient;
import com.telveno.esb.exceptions.ESBClientException;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.EsbServer;

/**
 * 通过ESBClientFactory和真实的DefaultMuleClient调用stubs/中ESB服务端的替身。
 * Mule 2.2.1 每个JVM只有一个Mule实例：本类共用一个客户端，最后释放。
 */
public class ESBClientTest {

	/**
	 * Static because JUnit 4 makes a new instance for each test; set once in start and shared by
	 * every test.
	 */
	private static EsbServer server;
	private static IESBClient client;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS pick a free port, which getPort then reports for the URL.
		server = new EsbServer(0);
		url = "http://localhost:" + server.getPort() + "/work";
		client = ESBClientFactory.createDefaultESBClient();
	}

	@AfterClass
	public static void stop() throws Exception {
		client.dispose();
		server.stop();
	}

	@Test
	public void createsMuleClient() throws Exception {
		assertTrue(client instanceof DefaultMuleClient);
		assertTrue(ESBClientFactory.createMuleClient() instanceof DefaultMuleClient);
	}

	@Test
	public void agentSynchronousWithUser() throws Exception {
		// Arguments run URL, parameter, serviceID, synchronous flag, wait time, user name,
		// password; the non-ASCII parameter checks that the client's encoding matches the stub's
		// UTF-8 decoding.
		assertEquals("serviceID=s1, userName=u1, parameter=参数 1",
				client.agent(url, "参数 1", "s1", true, 10000, "u1", "pwd"));
	}

	@Test
	public void agentSynchronousWithWaitTime() throws Exception {
		assertEquals("serviceID=s2, userName=, parameter=p2", client.agent(url, "p2", "s2", true, 10000));
	}

	@Test
	public void agentSynchronousDefaultWait() throws Exception {
		assertEquals("serviceID=s3, userName=, parameter=参数 3", client.agent(url, "参数 3", "s3", true));
	}

	@Test
	public void agentAsynchronous() throws Exception {
		String call = "serviceID=s4, userName=u4, parameter=p4";
		// An asynchronous call returns null at once, so the stub's call log is polled up to 100
		// times at 100 ms, about 10 seconds in all.
		assertNull(client.agent(url, "p4", "s4", false, 10000, "u4", "pwd"));
		for (int i = 0; i < 100 && !server.calls.contains(call); i++) {
			Thread.sleep(100);
		}
		assertTrue(server.calls.contains(call));
	}

	@Test
	public void blankParameterSentAsItIs() throws Exception {
		// 编码后的"  "会被替身解码为"  "；原样发送的空白则解码为空
		assertEquals("serviceID=s5, userName=, parameter=", client.agent(url, "  ", "s5", true, 10000));
	}

	@Test
	public void checksArgumentsAndUnreachableWork() throws Exception {
		// A blank URL, a blank serviceID or a zero wait time each give IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> client.agent(" ", "p", "s", true, 10000));
		assertThrows(IllegalArgumentException.class, () -> client.agent(url, "p", " ", true));
		assertThrows(IllegalArgumentException.class, () -> client.agent(url, "p", "s", true, 0));
		// Binding port 0 and closing the socket leaves a port that nothing should be listening on,
		// so both calls below fail to connect.
		ServerSocket free = new ServerSocket(0);
		String unreachable = "http://localhost:" + free.getLocalPort() + "/work";
		free.close();
		assertThrows(ESBClientException.class, () -> client.agent(unreachable, "p", "s", true, 3000));
		assertThrows(ESBClientException.class, () -> client.agent(unreachable, "p", "s", true));
	}
}
