/*
 * Enumerates four connection kinds: direct or proxied, each with or without SSL.
 */
package app.net.tls;

public enum ConnectionType {
	DIRECT, PROXY, SSL_DIRECT, SSL_PROXY
}
