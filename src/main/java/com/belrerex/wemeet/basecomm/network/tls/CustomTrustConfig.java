/*
 * Builds the TLS socket factory and trust manager an HTTP client needs from the platform's default
 * certificate store. It asks the default TrustManagerFactory for its managers and picks the X509
 * one. It then initializes a TLS SSLContext with that manager alone. Any security-provider failure
 * becomes an IllegalStateException, so construction either fully succeeds or throws.
 */
package com.belrerex.wemeet.basecomm.network.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the api client: the platform's default trust store.
 */
public final class CustomTrustConfig {

    public final SSLSocketFactory sslSocketFactory;

    public final X509TrustManager trustManager;

    public CustomTrustConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager x509 = null;
            // If several X509 managers are returned, the last one wins.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    x509 = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; null SecureRandom takes
            // the default source.
            context.init(null, new TrustManager[]{x509}, null);
            trustManager = x509;
            sslSocketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
