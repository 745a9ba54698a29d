// Stand-in for the SDK's server: its TLS certificate and the JVM trust store, made once per JVM.
package com.valmelor.stubs.server;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

final class TlsHolder {
    private static final String STORE_PROPERTY = "sdkServerStandIn.keyStore";
    private static final char[] PASSWORD = "standin".toCharArray();
    static final HandshakeCertificates CERTIFICATES = create();

    private TlsHolder() {}

    /** Robolectric may load this class once per sandbox: later loads reuse the first key store. */
    private static HandshakeCertificates create() {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            String path = System.getProperty(STORE_PROPERTY);
            if (path == null) {
                HeldCertificate held = new HeldCertificate.Builder()
                        .addSubjectAlternativeName("api.sdkhost.example")
                        .addSubjectAlternativeName("api.example")
                        .addSubjectAlternativeName("health.sdk.example")
                        .addSubjectAlternativeName("dl.vendor.example")
                        .addSubjectAlternativeName("api.host.example")
                        .build();
                store.load(null, null);
                store.setKeyEntry("server", held.keyPair().getPrivate(), PASSWORD,
                        new Certificate[]{held.certificate()});
                store.setCertificateEntry("trusted", held.certificate());
                path = Files.createTempDirectory("sdk-server-stand-in").resolve("trust.p12").toString();
                try (OutputStream out = new FileOutputStream(path)) {
                    store.store(out, PASSWORD);
                }
                System.setProperty("javax.net.ssl.trustStore", path);
                System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty(STORE_PROPERTY, path);
            } else {
                try (InputStream in = new FileInputStream(path)) {
                    store.load(in, PASSWORD);
                }
            }
            X509Certificate certificate = (X509Certificate) store.getCertificate("server");
            KeyPair keyPair = new KeyPair(certificate.getPublicKey(), (PrivateKey) store.getKey("server", PASSWORD));
            return new HandshakeCertificates.Builder().heldCertificate(new HeldCertificate(keyPair, certificate)).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
