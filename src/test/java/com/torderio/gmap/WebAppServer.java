/*
 * Starts the web application once in embedded Jetty and gives the web tests ways to reach it. The
 * first call to base() builds everything: a plain HTTP connector on a free port, an override
 * descriptor that points the single-sign-on filter back at this same server, and an HTTPS
 * connector that demands a client certificate made with keytool. That call fills base, secureBase,
 * clientTls and certSerial, which Browser, service and the tests read afterwards. Browser.send
 * calls base() itself, so any request starts the server, while jdbc() and service give tests
 * direct access to the database and the remoting endpoints.
 */
package com.torderio.gmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.remoting.httpinvoker.HttpInvokerClientInterceptor;

/**
 * Starts the web application once (embedded Jetty on a free loopback port) for the web tests,
 * and talks to it as browsers with their own session cookies.
 */
public class WebAppServer {

    /**
     * Null until the server has been built; base() uses it as its started flag.
     */
    private static String base;

    /** The same application over HTTPS that asks for a client certificate; certSerial is that certificate's. */
    private static String secureBase;

    /**
     * Client socket factory that presents the generated certificate and trusts it as the server's.
     */
    private static SSLSocketFactory clientTls;

    /**
     * Set during the first base() call; null before it.
     */
    public static BigInteger certSerial;

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed so Jetty can bind that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Synchronized so concurrent first callers build at most one server.
     */
    public static synchronized String base() throws Exception {
        if (base == null) {
            int port = freePort();
            base = "http://localhost:" + port + "/gmap";
            File override = File.createTempFile("override-web", ".xml");
            override.deleteOnExit();
            // The filter's login and validate URLs are built from base, so they point at this
            // instance's own port.
            Files.write(override.toPath(), ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><filter>"
                    + "<filter-name>ssoAppFilter</filter-name>"
                    + "<filter-class>com.torderio.gmap.integrate.control.SSOAppFilter</filter-class>"
                    + param("remote.loginUrl", base + "/portalDispatcher.action")
                    + param("remote.validateUrl", base + "/remoting/integrateService")
                    + "</filter></web-app>").getBytes(StandardCharsets.UTF_8));
            // The port given here creates the plain HTTP connector.
            Server server = new Server(port);
            // JSP support (sessionInvalidate.jsp): the annotation configuration starts Jetty's Jasper initializer
            Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
                    AnnotationConfiguration.class.getName());
            WebAppContext webapp = new WebAppContext("src/main/webapp", "/gmap");
            // Parent-first loading makes the webapp use the test classpath's classes, so statics
            // such as ApplusContext are the same ones the tests read.
            webapp.setParentLoaderPriority(true);
            webapp.setOverrideDescriptor(override.getAbsolutePath());
            // A failing webapp makes server.start() throw instead of leaving the context
            // unavailable.
            webapp.setThrowUnavailableOnStartupException(true);
            server.setHandler(webapp);
            // Added before start so both connectors start together.
            addClientCertificateConnector(server);
            server.start();
        }
        return base;
    }

    private static void addClientCertificateConnector(Server server) throws Exception {
        File store = new File(Files.createTempDirectory("gmap-tls").toFile(), "localhost.p12");
        // keytool from the running JDK makes a self-signed RSA key pair whose SAN is localhost, so
        // the client's hostname check passes; waitFor blocks until the store file is written.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        // The CA test compares this serial, as uppercase hex, with the user's CA_SERIAL.
        certSerial = ((X509Certificate) keys.getCertificate("localhost")).getSerialNumber();
        SslContextFactory.Server tls = new SslContextFactory.Server();
        tls.setKeyStore(keys);
        tls.setKeyStorePassword("changeit");
        // Using the same store as the trust store lets the server accept the self-signed client
        // certificate.
        tls.setTrustStore(keys);
        // Needed client authentication makes the handshake fail for a client without a
        // certificate.
        tls.setNeedClientAuth(true);
        HttpConfiguration https = new HttpConfiguration();
        // Puts TLS session details, including the client certificate, on each request for the
        // application to read.
        https.addCustomizer(new SecureRequestCustomizer());
        ServerConnector connector = new ServerConnector(server, new SslConnectionFactory(tls, "http/1.1"),
                new HttpConnectionFactory(https));
        connector.setPort(freePort());
        server.addConnector(connector);
        secureBase = "https://localhost:" + connector.getPort() + "/gmap";
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "changeit".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        // The client presents the same key pair and trusts the same self-signed certificate the
        // server uses.
        context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        clientTls = context.getSocketFactory();
    }

    private static String param(String name, String value) {
        // For example param("remote.loginUrl", x) yields an init-param named
        // com.torderio.gmap.integrate.remote.loginUrl with value x.
        return "<init-param><param-name>com.torderio.gmap.integrate." + name + "</param-name><param-value>"
                + value + "</param-value></init-param>";
    }

    public static JdbcTemplate jdbc() {
        // A new template each call, over the application's own dataSource bean.
        return new JdbcTemplate((DataSource) ApplusContext.getBean("dataSource"));
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(String name, Class<T> type, String query) throws Exception {
        HttpInvokerClientInterceptor interceptor = new HttpInvokerClientInterceptor();
        // The query string rides on the service URL, e.g. "?token=..." so the server side sees the
        // token with each remote call.
        interceptor.setServiceUrl(base() + "/remoting/" + name + query);
        interceptor.setServiceInterface(type);
        return (T) interceptor.getProxy();
    }

    public static String b64(String s) {
        return Base64.encodeBase64String(s.getBytes(StandardCharsets.UTF_8));
    }

    /** One browser: keeps its session cookie, follows no redirect. */
    public static class Browser {
        public String cookie;
        public int status;
        public String location;
        public boolean secure;

        public String login(String user, String password) throws Exception {
            // Both values are Base64-encoded, then URL-encoded, and flagged with encrypted=true,
            // all sent as a GET.
            return get("/login.action?encrypted=true&username=" + URLEncoder.encode(b64(user), "UTF-8")
                    + "&password=" + URLEncoder.encode(b64(password), "UTF-8"));
        }

        public String sessionId() {
            // Keeps the part between '=' and the first '.', e.g. "JSESSIONID=abc.node0" gives
            // "abc".
            return cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf('.'));
        }

        public String get(String path) throws Exception {
            return send(path, null);
        }

        public String send(String path, String form) throws Exception {
            String root = base();
            // Calling base() first ensures the server exists and secureBase is set before an HTTPS
            // request.
            HttpURLConnection conn = (HttpURLConnection) new URL((secure ? secureBase : root) + path).openConnection();
            if (secure) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(clientTls);
            }
            // Redirects are not followed so tests can see the 302 status and Location.
            conn.setInstanceFollowRedirects(false);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
            location = conn.getHeaderField("Location");
            String setCookie = conn.getHeaderField("Set-Cookie");
            // The stored cookie changes only when the server issues a new JSESSIONID, keeping the
            // same session otherwise.
            if (setCookie != null && setCookie.startsWith("JSESSIONID=")) {
                cookie = setCookie.split(";")[0];
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for error statuses, so the error stream is read instead; it
            // can be null, hence the check.
            try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) {
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0;) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
