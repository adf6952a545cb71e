package com.privenex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls: the registration server (AddUserInfo), the user-statistics
 * server (AddUserStat) and the web site that the network probe before registration connects to. One
 * HTTP server on port 80 and one HTTPS server on port 443 (the ports the code's URLs imply; binding
 * them needs root) of a loopback address of this JVM's own (127.x.y.z from its process id, so that
 * test runs side by side don't meet). The code's URLs stay as they are: the build makes
 * target/standin.jks with keytool, a key store with this server's certificate for the code's host
 * names that is also the tests' trust store (javax.net.ssl.trustStore), and start() writes the hosts
 * file that the tests' JVM reads through jdk.net.hosts.file (target/standin.hosts), pointing those
 * names at the server's address.
 * Endpoints are found by path, whatever the host: handle(path, handler) adds one; start() adds this
 * file's own. Each answers from what it received.
 */
public class StandInServer {
	private static final Map<String, HttpHandler> m_oHandlers = new ConcurrentHashMap<>();
	private static final Set<String> m_oEmails = new LinkedHashSet<>();
	private static final List<String> m_oStatistics = new ArrayList<>();
	private static HttpServer m_oHttp = null;
	private static HttpsServer m_oHttps = null;

	/** Serves a_szPath (e.g. "/api/AddUserInfo.aspx") with a_oHandler from now on, over HTTP and HTTPS. */
	public static void handle(String a_szPath, HttpHandler a_oHandler) {
		m_oHandlers.put(a_szPath, a_oHandler);
	}

	/** Starts both servers with an empty record; a running one is stopped first. */
	public static synchronized void start() throws Exception {
		stop();
		// Robolectric puts Conscrypt first among the providers. The JDK's TLS server then fails: its
		// set-up (once per JVM) asks Conscrypt for binary curves it lacks, and its handshake for X25519
		// keys Conscrypt makes differently. So JSSE is set up once without Conscrypt and offers the
		// prime curves only (the app's client, Conscrypt, accepts them).
		java.security.Provider oFirst = java.security.Security.getProviders()[0];
		if( oFirst.getName().equals("Conscrypt") ) {
			System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
			java.security.Security.removeProvider(oFirst.getName());
			try {
				SSLContext oWarmUp = SSLContext.getInstance("TLS");
				oWarmUp.init(null, null, null);
				oWarmUp.createSSLEngine();
			} finally {
				java.security.Security.insertProviderAt(oFirst, 1);
			}
		}
		synchronized( m_oEmails ) {
			m_oEmails.clear();
			m_oStatistics.clear();
		}
		// The probe only connects; a request it might send is answered with an empty page.
		handle("/", a_oExchange -> reply(a_oExchange, 200, ""));
		handle("/api/AddUserInfo.aspx", StandInServer::addUserInfo);
		handle("/api/AddUserStat.aspx", StandInServer::addUserStat);

		KeyStore oStore = KeyStore.getInstance("JKS");
		char[] acPassword = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
		try( InputStream oIn = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.jks")) ) {
			oStore.load(oIn, acPassword);
		}
		long nPid = ProcessHandle.current().pid();
		InetAddress oLoopback = InetAddress.getByAddress(new byte[] { 127, (byte) (nPid >> 16), (byte) (nPid >> 8), (byte) nPid });
		StringBuilder oHosts = new StringBuilder("127.0.0.1 localhost\n").append(oLoopback.getHostAddress());
		for( List<?> oName : ((X509Certificate) oStore.getCertificate("standin")).getSubjectAlternativeNames() )
			oHosts.append(' ').append(oName.get(1));
		Files.write(Paths.get(System.getProperty("jdk.net.hosts.file", "target/standin.hosts")), (oHosts + "\n").getBytes(StandardCharsets.UTF_8));

		m_oHttp = HttpServer.create(new InetSocketAddress(oLoopback, 80), 0);
		m_oHttp.createContext("/", StandInServer::dispatch);
		m_oHttp.start();
		KeyManagerFactory oKeys = KeyManagerFactory.getInstance("SunX509");
		oKeys.init(oStore, acPassword);
		SSLContext oContext = SSLContext.getInstance("TLS");
		oContext.init(oKeys.getKeyManagers(), null, null);
		m_oHttps = HttpsServer.create(new InetSocketAddress(oLoopback, 443), 0);
		m_oHttps.setHttpsConfigurator(new HttpsConfigurator(oContext));
		m_oHttps.createContext("/", StandInServer::dispatch);
		m_oHttps.start();
	}

	/** Stops both servers (the code then meets a refused connection); the record stays readable. */
	public static synchronized void stop() {
		if( m_oHttp != null )
			m_oHttp.stop(0);
		if( m_oHttps != null )
			m_oHttps.stop(0);
		m_oHttp = null;
		m_oHttps = null;
	}

	/** The e-mail addresses registered so far, in their order. */
	public static List<String> registeredEmails() {
		synchronized( m_oEmails ) {
			return new ArrayList<>(m_oEmails);
		}
	}

	/** The statistics ("info" fields) received so far. */
	public static List<String> statistics() {
		synchronized( m_oEmails ) {
			return new ArrayList<>(m_oStatistics);
		}
	}

	private static void dispatch(HttpExchange a_oExchange) throws IOException {
		HttpHandler oHandler = m_oHandlers.get(a_oExchange.getRequestURI().getPath());
		if( oHandler == null )
			reply(a_oExchange, 404, "");
		else
			oHandler.handle(a_oExchange);
	}

	/** RegisterNetworkConnect reads the first line: OK, or ERROR=110 (no address), ERROR=112 (known address). */
	private static void addUserInfo(HttpExchange a_oExchange) throws IOException {
		String szEmail = form(a_oExchange).get("email");
		String szReply;
		synchronized( m_oEmails ) {
			if( szEmail == null || szEmail.isEmpty() )
				szReply = "ERROR=110";
			else
				szReply = m_oEmails.add(szEmail) ? "OK" : "ERROR=112";
		}
		reply(a_oExchange, 200, szReply);
	}

	/** UserPatternUpdate reads the first line: True when the statistics arrived. */
	private static void addUserStat(HttpExchange a_oExchange) throws IOException {
		String szInfo = form(a_oExchange).get("info");
		synchronized( m_oEmails ) {
			if( szInfo != null )
				m_oStatistics.add(szInfo);
		}
		reply(a_oExchange, 200, szInfo != null ? "True" : "False");
	}

	/** The request's url-encoded fields, from its query and its body. */
	public static Map<String, String> form(HttpExchange a_oExchange) throws IOException {
		Map<String, String> oFields = new HashMap<>();
		String szBody = new String(a_oExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String szQuery = a_oExchange.getRequestURI().getRawQuery();
		for( String szPart : ((szQuery == null ? "" : szQuery) + "&" + szBody).split("&") ) {
			int nEqual = szPart.indexOf('=');
			if( nEqual > 0 )
				oFields.put(URLDecoder.decode(szPart.substring(0, nEqual), StandardCharsets.UTF_8), URLDecoder.decode(szPart.substring(nEqual + 1), StandardCharsets.UTF_8));
		}
		return oFields;
	}

	public static void reply(HttpExchange a_oExchange, int a_nStatus, String a_szBody) throws IOException {
		byte[] abBody = a_szBody.getBytes(StandardCharsets.UTF_8);
		a_oExchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		a_oExchange.sendResponseHeaders(a_nStatus, abBody.length == 0 ? -1 : abBody.length);
		try( OutputStream oOut = a_oExchange.getResponseBody() ) {
			oOut.write(abBody);
		}
	}
}
