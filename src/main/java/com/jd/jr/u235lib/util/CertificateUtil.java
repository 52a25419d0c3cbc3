/*
 * Reads one X.509 certificate from a stream and returns its public key in the key's standard
 * encoded form.
 */
package com.jd.jr.u235lib.util;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtil {

    /** X.509 证书中公钥的编码 */
    public static byte[] getCertificatePublicKey(InputStream in) throws CertificateException {
        // A malformed or empty stream ends in CertificateException; the stream is not closed here,
        // so the caller keeps ownership of it.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        return cert.getPublicKey().getEncoded();
    }
}
