/*
 * An Apache HttpClient SSL socket factory that builds its own TLS context from the given trust
 * store. Both the layered and the unconnected sockets come from that context. The layered path
 * also checks the host name.
 */
package com.evbevan.common;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SimpleSSLSocketFactory extends SSLSocketFactory {

	SSLContext sslContext;

	public SimpleSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// The TLS context is built separately from the parent's, so the sockets created below use
		// only this trust store.
		sslContext = SSLContext.getInstance("TLS");

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance("X509");

		tmf.init(truststore);

		// Null key managers mean no client certificate is offered. Null randomness means the
		// default source is used.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Layers TLS over an existing socket, such as one opened through a proxy, and checks that
		// the certificate names the host, as the parent does.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// The verifier throws when the certificate does not match the host, so no mismatched
		// socket is returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// This socket is not yet connected, so no host-name check can happen here.
		return sslContext.getSocketFactory().createSocket();
	}

}
