package com.privenex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the version server and the update download, on StandInServer: CheckNewVersion.aspx
 * (the home screen's check, FmCheckVersionService) and GetLastVersion.aspx (update now, FmUpdateService)
 * take the form post (device_type, app_version, model …) and answer the XML both parse (AppVersion,
 * FileSize, FileName, DownloadURL, DownloadSubURL, Hash, ChangeInfo, Date) from the version, file and
 * MD5 given to publish(); /update/FILENAME serves that file, from the offset a "Range: bytes=N-" header
 * asks for (206), else whole (200). holdAfter(n) makes the next download stop after n bytes until
 * release(), as a stalled connection would.
 */
public class UpdateServer {
	private static volatile String m_szVersion;
	private static volatile File m_oFile;
	private static volatile String m_szHash;
	private static final List<String> m_oRequests = new ArrayList<>();
	private static volatile int m_nHoldAfter = -1;
	private static volatile CountDownLatch m_oHeld = new CountDownLatch(1);
	private static volatile CountDownLatch m_oRelease = new CountDownLatch(0);

	/** Answers from now on with version a_szVersion (four digits, as the app compares), file a_oFile and MD5 a_szHash. */
	public static void publish(String a_szVersion, File a_oFile, String a_szHash) {
		m_szVersion = a_szVersion;
		m_oFile = a_oFile;
		m_szHash = a_szHash;
		synchronized( m_oRequests ) {
			m_oRequests.clear();
		}
		StandInServer.handle("/api/CheckNewVersion.aspx", UpdateServer::versionInfo);
		StandInServer.handle("/api/GetLastVersion.aspx", UpdateServer::versionInfo);
		StandInServer.handle("/update/" + a_oFile.getName(), UpdateServer::download);
	}

	/** The runner's -Drun.update=VERSION:FILE:MD5. */
	public static void publish(String a_szSpec) {
		String[] aszParts = a_szSpec.split(":", 3);
		publish(aszParts[0], new File(aszParts[1]), aszParts[2]);
	}

	/** What arrived so far: "CheckNewVersion app_version=…", "GetLastVersion app_version=…", "download bytes=N-". */
	public static List<String> requests() {
		synchronized( m_oRequests ) {
			return new ArrayList<>(m_oRequests);
		}
	}

	/** The next download sends a_nBytes, then waits for release(). */
	public static void holdAfter(int a_nBytes) {
		m_oHeld = new CountDownLatch(1);
		m_oRelease = new CountDownLatch(1);
		m_nHoldAfter = a_nBytes;
	}

	/** Whether a held download has sent its bytes and waits. */
	public static boolean held() {
		return m_oHeld.getCount() == 0;
	}

	public static void release() {
		m_oRelease.countDown();
	}

	private static void record(String a_szRequest) {
		synchronized( m_oRequests ) {
			m_oRequests.add(a_szRequest);
		}
	}

	private static void versionInfo(HttpExchange a_oExchange) throws IOException {
		String szPath = a_oExchange.getRequestURI().getPath();
		Map<String, String> oForm = StandInServer.form(a_oExchange);
		record(szPath.substring(szPath.lastIndexOf('/') + 1, szPath.lastIndexOf('.')) + " app_version=" + oForm.get("app_version"));
		String szName = m_oFile.getName();
		String szXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UpdateInfo>"
				+ "<AppVersion>" + m_szVersion + "</AppVersion>"
				+ "<FileSize>" + m_oFile.length() + "</FileSize>"
				+ "<FileName>" + szName + "</FileName>"
				+ "<DownloadURL>https://versionmgr1.docsuite.example/update/" + szName + "</DownloadURL>"
				+ "<DownloadSubURL>https://versionmgr2.docsuite.example/update/" + szName + "</DownloadSubURL>"
				+ "<Hash>" + m_szHash + "</Hash>"
				+ "<ChangeInfo>Version " + m_szVersion + "</ChangeInfo>"
				+ "<Date>" + new Date(m_oFile.lastModified()) + "</Date>"
				+ "</UpdateInfo>";
		byte[] abBody = szXml.getBytes(StandardCharsets.UTF_8);
		a_oExchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		a_oExchange.sendResponseHeaders(200, abBody.length);
		try( OutputStream oOut = a_oExchange.getResponseBody() ) {
			oOut.write(abBody);
		}
	}

	private static void download(HttpExchange a_oExchange) throws IOException {
		byte[] abFile = Files.readAllBytes(m_oFile.toPath());
		String szRange = a_oExchange.getRequestHeaders().getFirst("Range");
		record("download " + szRange);
		int nFrom = 0;
		if( szRange != null && szRange.matches("bytes=\\d+-") )
			nFrom = Integer.parseInt(szRange.substring(6, szRange.length() - 1));
		if( nFrom > abFile.length ) {
			StandInServer.reply(a_oExchange, 416, "");
			return;
		}
		a_oExchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if( nFrom > 0 )
			a_oExchange.getResponseHeaders().set("Content-Range", "bytes " + nFrom + "-" + (abFile.length - 1) + "/" + abFile.length);
		a_oExchange.sendResponseHeaders(nFrom > 0 ? 206 : 200, abFile.length - nFrom);
		try( OutputStream oOut = a_oExchange.getResponseBody() ) {
			int nHold = m_nHoldAfter;
			m_nHoldAfter = -1;
			if( nHold >= 0 && nHold < abFile.length - nFrom ) {
				oOut.write(abFile, nFrom, nHold);
				oOut.flush();
				m_oHeld.countDown();
				m_oRelease.await(30, TimeUnit.SECONDS);
				nFrom += nHold;
			}
			oOut.write(abFile, nFrom, abFile.length - nFrom);
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
	}
}
