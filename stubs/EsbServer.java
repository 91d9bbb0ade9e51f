/*
 * ESB服务端的替身（stand-in），不是真正的ESB服务器：只为示例和测试扮演服务端上的一个Work。
 * 请求体是Base64编码的参数，serviceID、userName、userPwd以HTTP头传来；
 * 它按UTF-8（Mule的默认编码）解码参数，打印每次调用，并以Base64编码返回由serviceID、userName和参数组成的文本。
 * 启动：java stubs/EsbServer.java 8081
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EsbServer {

	/** 收到的每次调用的文本 */
	public final List<String> calls = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public EsbServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String text = "serviceID=" + exchange.getRequestHeaders().getFirst("serviceID")
				+ ", userName=" + exchange.getRequestHeaders().getFirst("userName")
				+ ", parameter=" + new String(Base64.getMimeDecoder().decode(body.toByteArray()), StandardCharsets.UTF_8);
		calls.add(text);
		System.out.println("EsbServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + text);
		byte[] answer = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		EsbServer server = new EsbServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("EsbServer 已启动: http://localhost:" + server.getPort() + "/");
	}
}
