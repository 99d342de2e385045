/*
 * Supplies TLS sockets to Apache HttpClient. The constructor builds an SSLContext from a
 * TrustManagerFactory, and both createSocket methods take their sockets from that context instead
 * of from the superclass.
 */
package com.privera.android.horque;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS sockets for the shared client. Certificates are checked against the given key store when
 * it holds any, else against the platform's trusted certificates.
 */
class KeyStoreSocketFactory extends SSLSocketFactory
{
    private final SSLContext mContext;

    KeyStoreSocketFactory(HorqueActivity activity, KeyStore trustStore) throws Exception
    {
        super(trustStore);

        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // An empty or null store passes null to init, which makes the factory use the platform's
        // default trust store.
        trust.init(trustStore != null && trustStore.size() > 0 ? trustStore : null);
        mContext = SSLContext.getInstance("TLS");
        mContext.init(null, trust.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return mContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        SSLSocket sslSocket = (SSLSocket) mContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Checks the certificate's host name against the requested host on the layered socket and
        // throws if they differ, before the socket is handed back.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
