/*
 * SSL socket factory tied to one HttpsURLConnection that runs TLS with SNI set to that
 * connection's Host header. This lets a request go to an IP address while the real hostname is
 * still presented and checked. Every createSocket overload opens a plain socket and passes it to
 * the layered variant, which keeps only the socket's address and opens a new SSL socket to it.
 * Cipher suite queries go to the platform default factory.
 */
package app.network;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SniSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    private HttpsURLConnection connection;

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose)
            throws IOException {
        // A Host request property, when present, overrides the host passed in, so a URL that uses
        // an IP still handshakes with the service's name.
        String requestProperty = this.connection.getRequestProperty("Host");
        if (requestProperty != null) {
            host = requestProperty;
        }

        InetAddress address = plainSocket.getInetAddress();
        // Only the remote address is reused. The plain socket is closed when autoClose is set, and
        // a separate SSL connection is opened.
        if (autoClose) {
            plainSocket.close();
        }

        SSLCertificateSocketFactory sslSocketFactory =
                (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
        // Turns on every protocol the socket supports, not just the default set.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());
        // Sets the SNI name sent in the ClientHello.
        sslSocketFactory.setHostname(ssl, host);

        // getSession runs the handshake. The peer certificate is then checked against the chosen
        // host, and a mismatch throws instead of returning the socket.
        SSLSession session = ssl.getSession();
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        if (!hv.verify(host, session)) {
            throw new SSLPeerUnverifiedException("Cannot verify hostname by sni: " + host);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return createSocket(new Socket(host, port), host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // getHostName may do a reverse lookup when the address was made from an IP alone.
        return createSocket(new Socket(host, port), host.getHostName(), port, true);
    }

    @Override
    public Socket createSocket(
            InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return createSocket(
                new Socket(address, port, localAddress, localPort),
                address.getHostName(),
                port,
                true);
    }

    public SniSocketFactory(HttpsURLConnection connection) {
        this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        this.connection = connection;
    }
}
