/*
 * Wraps an already-connected socket in TLS for a fixed host and port, sets the SNI server name,
 * and completes the handshake before returning. connect builds a TlsSocketFactory and layers the
 * TLS socket over the given one. It then applies enableSni and registers a HandshakeListener that
 * reports the negotiated cipher suite and protocol. Finally it blocks in startHandshake. Algorithm
 * and key-management errors are rethrown as IOException.
 */
package app.net.tls;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.tunnel.TlsSocketFactory;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import app.connection.ConnectionEventListener;

public final class TlsSocketConnector implements SocketConnector {
  public static void enableSni(final TlsSocketFactory factory, final SSLSocket socket, final String hostname) {
    // On API 24 and above, SNI is set through SSLParameters, which replaces any server names the
    // socket already had with this single hostname.
    if (Build.VERSION.SDK_INT >= 24) {
      final SNIHostName serverName = new SNIHostName(hostname);
      final SSLParameters sslParams = socket.getSSLParameters();
      final ArrayList<SNIServerName> serverNames = new ArrayList<>(1);
      serverNames.add(serverName);
      sslParams.setServerNames(serverNames);
      socket.setSSLParameters(sslParams);
    } else if ((Object)factory instanceof SSLCertificateSocketFactory) {
      ((SSLCertificateSocketFactory)(Object)factory).setHostname(socket, hostname);
    } else {
      // The last fallback calls a setHostname(String) method by reflection. Any failure, including
      // a missing method, is swallowed, so the handshake goes ahead without SNI.
      try {
        socket.getClass().getMethod("setHostname", String.class).invoke(socket, hostname);
      } catch (final Throwable t) {
        // Ignore.
      }
    }
  }

  public static final class HandshakeListener implements HandshakeCompletedListener {
    public final ConnectionEventListener listener;

    public HandshakeListener(final ConnectionEventListener listener) {
      this.listener = listener;
    }

    @Override
    public void handshakeCompleted(final HandshakeCompletedEvent event) {
      // A null listener is allowed and the event is then dropped. Otherwise two events are sent:
      // the cipher suite first, then the protocol.
      if (listener != null) {
        listener.onEvent("LBL_SSL_HANDSHAKE", event.getSession().getCipherSuite());
        listener.onEvent("LBL_SSL_HANDSHAKE", event.getSession().getProtocol());
      }
    }
  }

  public final String host;
  public final int port;
  public final String sniHostname;

  public TlsSocketConnector(final String host, final int port, final String sniHostname) {
    this.host = host;
    this.port = port;
    this.sniHostname = sniHostname;
  }

  public SSLSocket connect(final Socket socket, final ConnectionEventListener listener) throws IOException {
    try {
      final TlsSocketFactory factory = new TlsSocketFactory();
      // With autoClose set to true, closing the TLS socket also closes the underlying socket.
      final SSLSocket tlsSocket = (SSLSocket)factory.createSocket(socket, host, port, true);
      enableSni(factory, tlsSocket, sniHostname);
      tlsSocket.addHandshakeCompletedListener(new HandshakeListener(listener));
      tlsSocket.startHandshake();
      return tlsSocket;
    } catch (final NoSuchAlgorithmException | KeyManagementException e) {
      throw new IOException("SSL Handshake failed: ", e);
    }
  }
}
