// Stand-in for the two backend APIs the app calls (AccountApi: WebView/api/v1/WebApp/..., NotifyApi:
// api/Notify|ReportArea|HomeForm/...). It serves them from its own state, read from a JSON data file,
// over HTTPS on the address that stubs/hosts gives the staging hosts (port 443 by default) with a self-signed certificate,
// which it makes the JVM trust (javax.net.ssl.trustStore), as a test device trusts an installed certificate.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Data layout: {"users":[{"userId","googleToken","token"?}], "partners":{CODE:{"version":VersionInfo,
 * "orders":{userId:[OrderSummary]}, "notifications":[Notification], "reportAreas":[ReportArea],
 * "promotions":[Promotion]}}}. The app's appToken and loyalty code both name the partner.
 */
public final class BackendStub implements Closeable {
	/** One push registration per device id. */
	public static final class Push {
		public volatile String loyaltyCode, pushId, userId;
		public volatile Boolean enabled;
	}

	/** The data as loaded (mutable state lives in the maps below). */
	public final JsonObject data;
	/** Issued tokens: token -> userId. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Per-device marks: deviceId -> (code -> moment). Area keys are "AREACODE/itemCode". */
	public final Map<String, Map<String, String>> notifyRead = new ConcurrentHashMap<>(),
			notifyClicked = new ConcurrentHashMap<>(), areaRead = new ConcurrentHashMap<>();
	/** deviceId -> registration (POST AuthPush records it, PUT sets enabled). */
	public final Map<String, Push> pushes = new ConcurrentHashMap<>();
	/** Every request received, as "METHOD /path?query". */
	public final List<String> calls = new CopyOnWriteArrayList<>();

	/** Held so the quieter level sticks (JUL keeps loggers weakly). */
	private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
	private final MockWebServer server = new MockWebServer();
	private final Gson gson = new Gson();
	private int issued;

	private BackendStub(JsonObject data) {
		this.data = data;
		for (JsonElement u : arr(data, "users")) {
			String t = str(u.getAsJsonObject(), "token");
			if (t != null) tokens.put(t, str(u.getAsJsonObject(), "userId"));
		}
	}

	public static BackendStub start(File dataFile) throws IOException {
		return start(dataFile, 443);
	}

	public static BackendStub start(File dataFile, int port) throws IOException {
		return startJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), port);
	}

	/** Starts on the hosts file's address, port (0 = any free port) with the given data. */
	public static BackendStub startJson(String json, int port) throws IOException {
		LOG.setLevel(Level.WARNING);
		BackendStub stub = new BackendStub(JsonParser.parseString(json).getAsJsonObject());
		HeldCertificate cert = certificate();
		stub.server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
		stub.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
		stub.server.setDispatcher(new Dispatcher() {
			@Override public MockResponse dispatch(RecordedRequest r) {
				return stub.handle(r);
			}
		});
		stub.server.start(InetAddress.getByName("teste-master.stagingsite.example"), port);
		return stub;
	}

	/**
	 * One certificate per JVM: each Robolectric sandbox loads this class again, so the certificate is kept, with
	 * its key, in the trust store file that the JVM's default trust managers read.
	 */
	private static synchronized HeldCertificate certificate() throws IOException {
		char[] password = "backend".toCharArray();
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			String path = System.getProperty("backend.trustStore");
			if (path != null) {
				try (FileInputStream in = new FileInputStream(path)) {
					store.load(in, password);
				}
				X509Certificate cert = (X509Certificate) store.getCertificate("backend");
				return new HeldCertificate(new KeyPair(cert.getPublicKey(), (PrivateKey) store.getKey("backend", password)), cert);
			}
			HeldCertificate cert = new HeldCertificate.Builder().commonName("localhost")
					.addSubjectAlternativeName("localhost").addSubjectAlternativeName("*.stagingsite.example")
					.addSubjectAlternativeName("*.mainsite.example").addSubjectAlternativeName("mainsite.example").build();
			File file = File.createTempFile("backend-trust", ".p12");
			file.deleteOnExit();
			store.load(null, null);
			store.setKeyEntry("backend", cert.keyPair().getPrivate(), password, new Certificate[] {cert.certificate()});
			try (FileOutputStream out = new FileOutputStream(file)) {
				store.store(out, password);
			}
			System.setProperty("javax.net.ssl.trustStore", file.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", "backend");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			System.setProperty("backend.trustStore", file.getPath());
			return cert;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public int port() {
		return server.getPort();
	}

	/** True when the device has a mark for that code in marks (e.g. notifyClicked). */
	public boolean marked(Map<String, Map<String, String>> marks, String deviceId, Object code) {
		Map<String, String> m = marks.get(deviceId);
		return m != null && m.containsKey(String.valueOf(code));
	}

	public void stop() {
		try {
			server.shutdown();
		} catch (IOException ignored) {
		}
	}

	@Override public void close() {
		stop();
	}

	// ---- dispatch ----

	private synchronized MockResponse handle(RecordedRequest r) {
		HttpUrl url = r.getRequestUrl();
		String m = r.getMethod();
		calls.add(m + " " + r.getPath());
		List<String> s = url.pathSegments();
		try {
			if (s.size() > 4 && String.join("/", s.subList(0, 4)).equalsIgnoreCase("WebView/api/v1/WebApp"))
				return account(m, s.subList(4, s.size()), url);
			if (!s.isEmpty() && s.get(0).equalsIgnoreCase("api")) return notify(m, s.subList(1, s.size()));
		} catch (RuntimeException e) {
			return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
		}
		return status(404);
	}

	private MockResponse account(String m, List<String> s, HttpUrl url) {
		if (at(m, s, "POST", "GoogleLogin")) {
			JsonObject u = user("googleToken", url.queryParameter("googleToken"));
			if (u == null) return status(401);
			JsonObject o = new JsonObject();
			o.addProperty("userId", str(u, "userId"));
			o.addProperty("token", newToken(str(u, "userId")));
			return json(o);
		}
		if (at(m, s, "POST", "Token")) {
			String id = url.queryParameter("userId");
			return user("userId", id) == null ? status(404) : json(new JsonPrimitive(newToken(id)));
		}
		if (at(m, s, "PUT", "ReloadToken")) {
			String id = url.queryParameter("userId"), old = url.queryParameter("Token");
			if (user("userId", id) == null || old == null || !id.equals(tokens.get(old))) return status(401);
			tokens.remove(old);
			return json(new JsonPrimitive(newToken(id)));
		}
		if (at(m, s, "GET", "GetVersion/*/ANDROID/*")) {
			JsonObject p = partner(s.get(1));
			return p == null || !p.has("version") ? status(404) : json(p.get("version"));
		}
		if (at(m, s, "GET", "GetOrders/*/*")) {
			String userId = tokens.get(s.get(1));
			JsonObject p = partner(s.get(2));
			if (userId == null || p == null) return status(404);
			JsonObject orders = p.has("orders") ? p.getAsJsonObject("orders") : new JsonObject();
			return json(orders.has(userId) ? orders.get(userId) : new JsonArray());
		}
		return status(404);
	}

	private MockResponse notify(String m, List<String> s) {
		JsonObject p = s.size() > 2 ? partner(s.get(2)) : null;
		if (p == null) return status(404);
		if (at(m, s, "GET", "Notify/List/*/*/*")) return json(arr(p, "notifications"));
		if (at(m, s, "GET", "Notify/Details/*/*/*/*")) {
			JsonObject n = byCode(arr(p, "notifications"), s.get(4));
			if (n == null) return status(404);
			String dev = s.get(3), code = s.get(4);
			mark(notifyRead, dev, code);
			JsonObject o = n.deepCopy();
			o.addProperty("readMoment", notifyRead.get(dev).get(code));
			if (marked(notifyClicked, dev, code)) o.addProperty("clickMoment", notifyClicked.get(dev).get(code));
			return json(o);
		}
		if (at(m, s, "GET", "Notify/Click/*/*/*")) {
			if (byCode(arr(p, "notifications"), s.get(4)) == null) return status(404);
			mark(notifyClicked, s.get(3), s.get(4));
			return status(200);
		}
		if (at(m, s, "GET", "Notify/Status/*/*/*")) {
			int count = 0, unread = 0, unclicked = 0;
			for (JsonElement e : arr(p, "notifications")) {
				String code = str(e.getAsJsonObject(), "code");
				count++;
				if (!marked(notifyRead, s.get(3), code)) unread++;
				if (!marked(notifyClicked, s.get(3), code)) unclicked++;
			}
			return badge(count, unread, unclicked);
		}
		if (at(m, s, "POST", "Notify/AuthPush/*/*/*/*") || at(m, s, "PUT", "Notify/AuthPush/*/*/*/*/*")) {
			boolean put = m.equals("PUT");
			Push push = pushes.computeIfAbsent(s.get(4), k -> new Push());
			push.loyaltyCode = s.get(2);
			push.pushId = s.get(3);
			push.userId = s.get(put ? 6 : 5);
			if (put) push.enabled = Boolean.parseBoolean(s.get(5));
			return status(200);
		}
		if (at(m, s, "GET", "HomeForm/List/*/*")) return json(arr(p, "promotions"));
		if (s.size() > 4 && at(m, s.subList(0, 2), "GET", "ReportArea/*")) {
			JsonObject area = null;
			for (JsonElement e : arr(p, "reportAreas"))
				if (s.get(3).equalsIgnoreCase(str(e.getAsJsonObject(), "reportAreaCode"))) area = e.getAsJsonObject();
			if (area == null) return status(404);
			String dev = s.get(4), prefix = str(area, "reportAreaCode") + "/";
			if (at(m, s, "GET", "ReportArea/List/*/*/*")) return json(area);
			if (at(m, s, "GET", "ReportArea/Details/*/*/*/*")) {
				JsonObject item = byCode(arr(area, "items"), s.get(5));
				if (item == null) return status(404);
				mark(areaRead, dev, prefix + s.get(5));
				return json(item);
			}
			if (at(m, s, "GET", "ReportArea/Status/*/*/*")) {
				int count = 0, unread = 0;
				for (JsonElement e : arr(area, "items")) {
					count++;
					if (!marked(areaRead, dev, prefix + str(e.getAsJsonObject(), "code"))) unread++;
				}
				return badge(count, unread, unread);
			}
		}
		return status(404);
	}

	// ---- helpers ----

	/** Method and path pattern ("*" = any one segment, other segments compared ignoring case). */
	private static boolean at(String m, List<String> s, String verb, String pattern) {
		String[] p = pattern.split("/");
		if (!m.equals(verb) || p.length != s.size()) return false;
		for (int i = 0; i < p.length; i++)
			if (!p[i].equals("*") && !p[i].equalsIgnoreCase(s.get(i))) return false;
		return true;
	}

	private String newToken(String userId) {
		String t = "tk-" + userId + "-" + (++issued);
		tokens.put(t, userId);
		return t;
	}

	private void mark(Map<String, Map<String, String>> marks, String dev, String code) {
		marks.computeIfAbsent(dev, k -> new ConcurrentHashMap<>())
				.putIfAbsent(code, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
	}

	private JsonObject user(String key, String value) {
		for (JsonElement u : arr(data, "users"))
			if (value != null && value.equals(str(u.getAsJsonObject(), key))) return u.getAsJsonObject();
		return null;
	}

	private JsonObject partner(String code) {
		JsonObject ps = data.has("partners") ? data.getAsJsonObject("partners") : new JsonObject();
		return ps.has(code) ? ps.getAsJsonObject(code) : null;
	}

	private static JsonObject byCode(JsonArray list, String code) {
		for (JsonElement e : list)
			if (code.equals(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
		return null;
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private MockResponse badge(int count, int pendingReading, int pendingClick) {
		JsonObject o = new JsonObject();
		o.addProperty("count", count);
		o.addProperty("pendingReading", pendingReading);
		o.addProperty("pendingClick", pendingClick);
		return json(o);
	}

	private MockResponse json(JsonElement body) {
		return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
	}

	private static MockResponse status(int code) {
		return new MockResponse().setResponseCode(code);
	}
}
