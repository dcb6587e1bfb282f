/*
 * Drives the VPN stack end to end under Robolectric against loopback servers and follows each run
 * through the DT_ACTION_ACTIVITY broadcasts it emits. Each test starts server threads with serve,
 * builds a JSON config with config, and passes it to a starter; launch then creates and starts the
 * resulting service by hand. A registered receiver appends every broadcast key to keys, and the
 * text and arguments of key-16 messages to logs. waitFor and waitForKeys poll those lists while
 * idling the main looper, and stop sends service key 11, then waits for 12 and 13. The assertions
 * cover key sequences, logged labels, what proxies and TLS fronts received, the notification icon
 * and actions, and accepted connections.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.proxy.ProxyEvents;

import com.quatanix.skynerd.R;
import com.sshlib.service.DtVpnService;
import com.v2ray.ang.service.V2RayVpnService;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import vpn.launcher.OpenVpnStarter;
import vpn.launcher.ServiceLauncher;
import vpn.launcher.SshStarter;

/** Connects the way the app does: launcher -> service -> VpnServiceController -> tunnel, against loopback servers. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    /**
     * Serves one accepted connection; any exception it throws is swallowed by the connection's
     * thread.
     */
    interface Handler { void handle(Socket s) throws Exception; }

    /**
     * The SSH version banner the fake servers send, ending in CRLF.
     */
    static final String SSH = "SSH-2.0-test\r\n";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every broadcast key received, in arrival order; tests compare either its tail or its whole
     * content.
     */
    final List<Integer> keys = new CopyOnWriteArrayList<>();
    /**
     * One entry per key-16 broadcast: the content string followed by its extra array, for example
     * "%s[SSH-2.0-test]".
     */
    final List<String> logs = new CopyOnWriteArrayList<>();
    /**
     * Request heads received by proxy handlers, appended from their connection threads.
     */
    final List<String> heads = new CopyOnWriteArrayList<>();
    /**
     * Server sockets opened through serve, all closed after each test.
     */
    final List<ServerSocket> servers = new ArrayList<>();
    /**
     * Connections accepted across all of the test's servers; the accept threads write it, and
     * volatile lets the test thread see the count.
     */
    volatile int accepted;
    final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int key = intent.getIntExtra("key", 0);
            keys.add(key);
            // The serializable extra is cast to Object[] so that Arrays.toString renders it as a
            // bracketed list.
            if (key == 16) logs.add(intent.getStringExtra("content") + Arrays.toString((Object[]) intent.getSerializableExtra("extra")));
        }
    };

    @Before
    public void register() {
        // Registered before every test, so the first broadcast of a launch is caught.
        app.registerReceiver(recorder, new IntentFilter("DT_ACTION_ACTIVITY"));
    }

    @After
    public void close() throws Exception {
        // Closing each socket makes its blocked accept throw, which ends that accept loop.
        for (ServerSocket s : servers) s.close();
    }

    /**
     * Accepts connections on one daemon thread for as long as the socket stays open, and runs the
     * handler for each connection on its own thread. Accept and handler failures are dropped, and
     * the socket is returned so the caller can read its port.
     */
    ServerSocket serve(ServerSocket ss, Handler h) {
        servers.add(ss);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = ss.accept();
                    accepted++;
                    new Thread(() -> { try { h.handle(s); } catch (Exception ignored) { } }).start();
                }
            } catch (Exception ignored) { }
        });
        t.setDaemon(true);
        t.start();
        return ss;
    }

    ServerSocket serve(Handler h) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; 50 is the backlog.
        return serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), h);
    }

    /** Answers with text, then holds the connection until the client closes it. */
    static Handler answer(String text) {
        return s -> {
            s.getOutputStream().write(text.getBytes("ISO-8859-1"));
            // Reading to EOF keeps the socket open until the client side closes it.
            while (s.getInputStream().read() != -1) { }
        };
    }

    /** An HTTP proxy that records the request head, replies with status, then speaks SSH. */
    Handler proxy(String status) {
        return s -> {
            InputStream in = s.getInputStream();
            // Collects the request head one byte at a time until it ends with a blank line, so
            // nothing after the head is consumed.
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) head.write(in.read());
            heads.add(head.toString("ISO-8859-1"));
            // After the status line and a blank line, the same connection acts as an SSH server
            // and sends its banner.
            answer(status + "\r\n\r\n" + SSH).handle(s);
        };
    }

    public static String config(String mode, int serverPort, int proxyPort, String payload, String sni) {
        return "{\"name\":\"Test\",\"mode\":\"" + mode + "\",\"configPayload\":{" + (payload == null ? "" : "\"payload\":\"" + payload + "\",")
                + "\"sni\":\"" + sni + "\"},\"proxy\":{\"host\":\"127.0.0.1\",\"port\":" + proxyPort + "},\"server\":{\"host\":\"127.0.0.1\",\"port\":"
                + serverPort + "},\"auth\":{\"username\":\"u\",\"password\":\"p\"},\"dnsServer\":{\"dns1\":\"127.0.0.1\",\"dns2\":\"127.0.0.1\"},\"udpPorts\":[7300]}";
    }

    /** The launcher starts the service; Robolectric only records that, so the test runs it. */
    void launch(ServiceLauncher launcher, String json) {
        launcher.start(json);
        // Robolectric records start-service calls without running them, so the next started intent
        // is read back here.
        Intent intent = shadowOf(app).getNextStartedService();
        // Maps the intent's component name to one of the three service classes, falling back to
        // V2RayVpnService.
        Class<? extends Service> cls = intent.getComponent().getClassName().equals(DtVpnService.class.getName()) ? DtVpnService.class
                : intent.getComponent().getClassName().equals(OpenVPNService.class.getName()) ? OpenVPNService.class : V2RayVpnService.class;
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds; on timeout the assertion message shows the keys and logs
        // collected so far.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; keys " + keys + " logs " + logs, System.currentTimeMillis() < deadline);
            // Idling the main looper between polls delivers pending broadcasts to the receiver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle, so work posted just before the condition turned true also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitForKeys(Integer... tail) throws InterruptedException {
        // True when keys ends with the given values: keys [5, 6, 16, 9] satisfies waitForKeys(16,
        // 9) but not waitForKeys(6, 9).
        waitFor(() -> keys.size() >= tail.length && keys.subList(keys.size() - tail.length, keys.size()).equals(Arrays.asList(tail)));
    }

    Notification notification() {
        // The notification with id 100 as the shadow manager sees it, or null once it is
        // cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    void stop() throws InterruptedException {
        // Service key 11 is the notification's stop key; the run is over once 12 and then 13
        // arrive.
        ProxyEvents.broadcastServiceEvent(11, app);
        waitForKeys(12, 13);
    }

    @Test
    public void sshDirectComesUpAndStops() throws Exception {
        // The server holds back its banner until the test releases it, so the state before the
        // banner can be checked.
        CountDownLatch banner = new CountDownLatch(1);
        ServerSocket server = serve(s -> { banner.await(); answer(SSH).handle(s); });
        launch(new SshStarter(app, null), config("SSH_DIRECT", server.getLocalPort(), 0, null, ""));
        // Key 6 arrives while the connection waits for the banner, and the notification still
        // shows the off icon.
        waitForKeys(6);
        assertEquals(R.drawable.ic_rocket_off, notification().getSmallIcon().getResId());
        banner.countDown();
        waitForKeys(9);
        // The full run is 5, then 6, then the banner log (16), then 9.
        assertEquals(Arrays.asList(5, 6, 16, 9), keys);
        assertEquals("%s[SSH-2.0-test]", logs.get(0));
        assertEquals(R.drawable.ic_rocket_on, notification().getSmallIcon().getResId());
        assertEquals(2, notification().actions.length);
        // The second action is the stop action, titled with vpn_stop.
        assertEquals(app.getString(R.string.vpn_stop), notification().actions[1].title);
        // The activity side answers service code 1 with key 3.
        ProxyEvents.broadcastServiceEvent(1, app);
        waitForKeys(3);
        stop();
        // Stopping removes the notification.
        assertNull(notification());
    }

    @Test
    public void sshThroughHttpProxySendsThePayload() throws Exception {
        ServerSocket proxy = serve(proxy("HTTP/1.1 200 Connection established"));
        // Server port 22 appears only in the payload: the proxy itself answers with SSH after its
        // status line.
        launch(new SshStarter(app, null), config("SSH_PROXY", 22, proxy.getLocalPort(), "CONNECT [host_port] [protocol][crlf]Host: front[crlf][crlf]", ""));
        waitForKeys(9);
        assertEquals(Collections.singletonList("CONNECT 127.0.0.1:22 HTTP/1.1\r\nHost: front\r\n\r\n"), heads);
        // The proxy's status line is logged under LBL_PROXY_RESPONSE.
        assertEquals("LBL_PROXY_RESPONSE[HTTP/1.1 200 Connection established]", logs.get(0));
        stop();
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the sandbox's TLS provider ignores SSLParameters server names
    public void sslSendsTheSni() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The server's key pair is loaded from server.p12, a resource next to this class.
        keyStore.load(getClass().getResourceAsStream("server.p12"), "secret123".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "secret123".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // TLS server on a free loopback port; the client reaches it only through the front below.
        SSLServerSocket ss = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        serve(ss, answer(SSH));
        // a front that reads the ClientHello before passing the connection on to the TLS server
        List<String> hellos = new CopyOnWriteArrayList<>();
        ServerSocket front = serve(s -> {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] hello = new byte[5];
            in.readFully(hello);
            // The five-byte TLS record header ends with a big-endian body length in bytes 3 and 4;
            // for example 0x02 0x00 gives 512, so the whole record is 517 bytes.
            hello = Arrays.copyOf(hello, 5 + ((hello[3] & 255) << 8 | hello[4] & 255));
            in.readFully(hello, 5, hello.length - 5);
            hellos.add(new String(hello, "ISO-8859-1"));
            Socket back = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
            back.getOutputStream().write(hello);
            // Client-to-server bytes are copied on a new thread, and server-to-client bytes on
            // this one.
            new Thread(() -> { try { in.transferTo(back.getOutputStream()); } catch (Exception ignored) { } }).start();
            back.getInputStream().transferTo(s.getOutputStream());
        });
        // The config's server is the front, and its sni field is the name the ClientHello must
        // carry.
        launch(new SshStarter(app, null), config("SSL_DIRECT", front.getLocalPort(), 0, null, "front.host"));
        waitForKeys(9);
        // The server name appears as plain text inside the captured ClientHello.
        assertTrue(hellos.get(0).contains("front.host"));
        // Waits until two LBL_SSL_HANDSHAKE log entries have arrived.
        waitFor(() -> logs.stream().filter(l -> l.startsWith("LBL_SSL_HANDSHAKE")).count() == 2);
        stop();
    }

    @Test
    public void ovpnAndV2rayComeUpAndStop() throws Exception {
        // This server sends nothing and holds each connection open until the client closes it.
        ServerSocket server = serve(answer(""));
        launch(new OpenVpnStarter(app, null, 0), config("OVPN", server.getLocalPort(), 0, null, ""));
        waitForKeys(9);
        // These modes send only 5 and then 9, with no 6 and no banner log.
        assertEquals(Arrays.asList(5, 9), keys);
        stop();
        // Cleared so the second launch's sequence can be compared on its own.
        keys.clear();
        // The same starter again, with 1 as its third argument and mode V2RAY.
        launch(new OpenVpnStarter(app, null, 1), config("V2RAY", server.getLocalPort(), 0, null, ""));
        waitForKeys(9);
        assertEquals(Arrays.asList(5, 9), keys);
        stop();
        // Each of the two launches opened one connection to the shared server.
        assertEquals(2, accepted);
    }

    @Test
    public void notificationActionsReconnectAndStop() throws Exception {
        ServerSocket server = serve(answer(SSH));
        launch(new SshStarter(app, null), config("SSH_DIRECT", server.getLocalPort(), 0, null, ""));
        waitForKeys(9);
        // a server that answers at once: the icon still ends on
        assertEquals(R.drawable.ic_rocket_on, notification().getSmallIcon().getResId());
        Notification.Action[] actions = notification().actions;
        // The first action reconnects: it runs a second full 5, 6, 16, 9 sequence on a new
        // connection, with no 12 or 13 in between.
        actions[0].actionIntent.send();
        // Waits for exactly eight keys, which is two complete connect sequences.
        waitFor(() -> keys.size() == 8);
        assertEquals(Arrays.asList(5, 6, 16, 9, 5, 6, 16, 9), keys);
        assertEquals(2, accepted);
        assertEquals(R.drawable.ic_rocket_on, notification().getSmallIcon().getResId());
        // The second action stops the service, ending with 12 and 13 as key 11 does.
        actions[1].actionIntent.send();
        waitForKeys(12, 13);
        assertNull(notification());
    }

    @Test
    public void lostNetworkReportsNoNetworkAndItsReturnReconnects() throws Exception {
        ServerSocket server = serve(answer(SSH));
        int port = server.getLocalPort();
        launch(new SshStarter(app, null), config("SSH_DIRECT", port, 0, null, ""));
        waitForKeys(9);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the connectivity broadcast yields key 15.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForKeys(15);
        // the server is down during the outage: reconnects fail (key 10) and are tried again until it is back
        server.close();
        shadowOf(cm).setActiveNetworkInfo(network);
        // When the network returns, the service reconnects: it sends 5, logs the refused connect
        // (16), then reports failure (10).
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForKeys(5, 16, 10);
        // Rebinds the same port, so a retried connect finds a server again.
        serve(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), answer(SSH));
        waitForKeys(5, 6, 16, 9);
        // Counts the first connection and the one after the server came back; refused attempts
        // were never accepted.
        assertEquals(2, accepted);
        // The service never reached stopping (12) during the outage.
        assertFalse(keys.contains(12));
        assertEquals(R.drawable.ic_rocket_on, notification().getSmallIcon().getResId());
        stop();
    }

    @Test
    public void failuresEndInTheirStates() throws Exception {
        // refused: START_FAILED (key 10), then stopping and stopped
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Closing the socket at once leaves a free port on which connects are refused.
        closed.close();
        launch(new SshStarter(app, null), config("SSH_DIRECT", closed.getLocalPort(), 0, null, ""));
        waitForKeys(10, 12, 13);
        // The first log entry carries the ConnectException.
        assertTrue(logs.get(0), logs.get(0).contains("ConnectException"));
        // a proxy that answers 403: START_FAILED with its status line logged
        keys.clear();
        logs.clear();
        ServerSocket proxy = serve(proxy("HTTP/1.1 403 Forbidden"));
        // With no payload, the request head is the bare CONNECT line followed by a blank line.
        launch(new SshStarter(app, null), config("SSH_PROXY", 22, proxy.getLocalPort(), null, ""));
        waitForKeys(10, 12, 13);
        assertEquals("CONNECT 127.0.0.1:22 HTTP/1.1\r\n\r\n", heads.get(0));
        assertEquals("LBL_PROXY_RESPONSE[HTTP/1.1 403 Forbidden]", logs.get(0));
        // a server that is not SSH: AUTH_FAILED (key 8)
        keys.clear();
        ServerSocket web = serve(answer("HTTP/1.1 400 Bad Request\r\n\r\n"));
        launch(new SshStarter(app, null), config("SSH_DIRECT", web.getLocalPort(), 0, null, ""));
        waitForKeys(8, 12, 13);
        // A reply that is not SSH gets past 5 and 6, then fails with 8 before stopping, and the
        // notification is gone.
        assertEquals(Arrays.asList(5, 6, 8, 12, 13), keys);
        assertNull(notification());
    }
}
