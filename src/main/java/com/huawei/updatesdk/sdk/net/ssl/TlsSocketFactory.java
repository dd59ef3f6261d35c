/*
 * Supplies a process-wide SSL socket factory whose TLS context takes its trust decisions from
 * CertTrustManager. Every socket it creates, directly or layered over another socket, passes
 * through disableWeakCiphers. That step limits protocols to TLSv1.1 and TLSv1.2 on API 16 and
 * above, and drops cipher suites whose names contain a blocked substring. The latest filtered
 * suite list is kept in a static field and reported by getDefaultCipherSuites.
 */
package com.huawei.updatesdk.sdk.net.ssl;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * 
 * Unified management of TLS factory
 * 
 * 
 */
public class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile TlsSocketFactory mTlsSocketFactory = null;
    
    /**
     * Neither verifier is applied by this class; both are exposed for callers that check host
     * names themselves.
     */
    public final static X509HostnameVerifier browserCompatVerifier = new BrowserCompatHostnameVerifier();
    
    public final static X509HostnameVerifier strictVerifier = new StrictHostnameVerifier();

    /**
     * Entries are matched as substrings of the upper-cased suite name. For example,
     * "SSL_RSA_WITH_RC4_128_SHA" is dropped for "RC4", while
     * "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256" matches nothing and is kept.
     */
    private static final String[] weakCipherSuites =
    {
        "TEA",
        "SHA0",
        "MD2",
        "MD4",
        "RIPEMD",
        "RC4",
        "DES",
        "DESX",
        "DES40",
        "RC2",
        "MD5",
        "ANON",
        "NULL",
        "TLS_EMPTY_RENEGOTIATION_INFO_SCSV"
    };

    /**
     * Shared by all sockets and overwritten by each filtering pass, so it holds the most recent
     * result; it is null until the first SSL socket is created.
     */
    private static String[] enabledCipherSuites;

    private Context context = null;

    private SSLContext sslContext = null;

    private TlsSocketFactory(Context context) throws IOException,
            NoSuchAlgorithmException, CertificateException,
            KeyStoreException, KeyManagementException, IllegalAccessException
    {
        this.context = context;
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null random source leaves
        // the platform default in place.
        sslContext.init(
                null,
                new X509TrustManager[] {new CertTrustManager(this.context)},
                null);
    }

    public static TlsSocketFactory getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException,
            KeyStoreException, IllegalAccessException, KeyManagementException
    {
        // Only the context given on the first successful call is used; later arguments are
        // ignored.
        if (null == mTlsSocketFactory)
        {
            synchronized (TlsSocketFactory.class)
            {
                if (null == mTlsSocketFactory)
                {
                    mTlsSocketFactory = new TlsSocketFactory(context);
                }
            }
        }
        return mTlsSocketFactory;
    }

    /***
     * 
     * Disable weak algorithm
     * 
     */
    private static void disableWeakCiphers(Socket ss)
    {
        // Non-SSL sockets are returned unchanged.
        if (ss == null || !(ss instanceof SSLSocket))
        {
            return;
        }
        SSLSocket sslSocket = (SSLSocket) ss;
        // 4.1以后才支持
        if (null != sslSocket && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Below API 16, the protocol list keeps the platform defaults.
            sslSocket.setEnabledProtocols(new String[]
                    {
                        "TLSv1.1", "TLSv1.2"
                    });
        }

        if (null == sslSocket)
        {
            return;
        }

        // Filtering starts from the already enabled suites, so it can only narrow the socket's
        // defaults and never adds a suite.
        String[] supportedCipherSuites = sslSocket.getEnabledCipherSuites();

        List<String> cipherSuites = new ArrayList<String>();
        for (String cipher : supportedCipherSuites)
        {
            // Locale.US keeps upper-casing independent of the device language, so matching does
            // not change under locales with special case rules.
            String upperCipher = cipher.toUpperCase(Locale.US);

            boolean enabled = true;
            for (String blocked : weakCipherSuites)
            {
                if (upperCipher.contains(blocked))
                {
                    enabled = false;
                    break;
                }
            }
            if (enabled)
            {
                cipherSuites.add(cipher);
            }
        }

        // If every suite matches a blocked entry, an empty array is applied.
        enabledCipherSuites = cipherSuites.toArray(new String[cipherSuites
                .size()]);
        sslSocket.setEnabledCipherSuites(enabledCipherSuites);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException
    {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        disableWeakCiphers(socket);
        return socket;

    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
            int localPort) throws IOException, UnknownHostException
    {
        // The local address and port are ignored, and this overload routes through
        // createSocket(String, int) so the same filtering applies.
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        // The address is turned into its literal string, so the host name passed on to the socket
        // is that literal.
        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port,
            InetAddress localHost, int localPort) throws IOException
    {
        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
            boolean autoClose) throws IOException
    {
        // Layers TLS over an existing connected socket, such as a proxy tunnel, and filters it the
        // same way.
        Socket ss = sslContext.getSocketFactory()
                .createSocket(s, host, port, autoClose);
        disableWeakCiphers(ss);
        return ss;
    }

    /**
     * 
     * @see SSLSocketFactory#getDefaultCipherSuites()
     */
    @Override
    public String[] getDefaultCipherSuites()
    {
        if (enabledCipherSuites != null)
        {
            // A copy is returned so callers cannot change the shared cached array.
            String[] ss = (String[]) enabledCipherSuites.clone();
            return ss;
        }
        else
        {
            return new String[0];
        }
    }

    /**
     * 
     * @see SSLSocketFactory#getSupportedCipherSuites()
     */
    @Override
    public String[] getSupportedCipherSuites()
    {
        return new String[0];
    }
    
    
}
