/*
 * Builds an SSL socket factory whose server check first runs the platform's default trust manager.
 * It then requires the leaf certificate's public key to equal one of a set of pinned keys. Pins
 * come from AppConfig certificates, from two bundled raw certificates, or from a caller-supplied
 * key list, and addSSLKey or addSSLKeys can add more later. The trust manager reads the keys list
 * at handshake time, so keys added after construction still apply to later connections.
 */
package com.jd.jr.u235lib.core.dal;

import android.content.Context;

import com.jd.jr.u235lib.core.AppConfig;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.util.CertificateUtil;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.lib.sonicredpacket.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 证书公钥绑定校验
 */
public class OnlinePaySSLSocketFactory extends SSLSocketFactory {

	private SSLContext mSSLContext = SSLContext.getInstance("TLS");
	private List<byte[]> keys;

	{
		// 系统的证书链校验通过后，服务端证书的公钥还须是绑定的公钥之一
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted CA store.
		trustManagerFactory.init((KeyStore) null);
		final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
		// This initializer block runs after the superclass constructor and before each constructor
		// body, so the SSL context exists before any pin is added.
		mSSLContext.init(null, new TrustManager[]{new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				systemTrustManager.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				systemTrustManager.checkServerTrusted(chain, authType);
				// Only the leaf certificate's encoded public key is compared, byte for byte. For
				// example, a server whose key matches the second of two pins passes, while a null
				// or empty pin list rejects every server.
				byte[] serverKey = chain[0].getPublicKey().getEncoded();
				if (keys != null) {
					for (byte[] key : keys) {
						if (Arrays.equals(key, serverKey)) {
							return;
						}
					}
				}
				throw new CertificateException("server public key is not pinned");
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return systemTrustManager.getAcceptedIssuers();
			}
		}}, null);
	}

	/**
	 *
	 *
	 * @throws KeyManagementException
	 * @throws UnrecoverableKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 * @throws IOException
	 * @throws CertificateException
	 * @throws NoSuchProviderException
	 */
	public OnlinePaySSLSocketFactory(final Context context) throws KeyManagementException,
			UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
			IOException, CertificateException, NoSuchProviderException {
		super((KeyStore) null);
		final Map<String, String> map = AppConfig.getCertificateMap();
		// Each configured certificate text is parsed to its public key. Because the try wraps the
		// whole loop, one CertificateException skips all remaining entries.
		if(map!=null && map.size()>0){
			try{
				Set<String> names=map.keySet();
				for (String name : names) {
					String certificate=map.get(name);
					byte[] key =CertificateUtil.getCertificatePublicKey(
							new ByteArrayInputStream(certificate.getBytes()));
					addSSLKey(key);
				}
			}catch (CertificateException e){
				e.printStackTrace();
			}

		} else {
			// 将证书转为公钥存储
			addSSLKey(CertificateUtil.getCertificatePublicKey(RunningContext.sAppContext.getResources()
					.openRawResource(R.raw.bagpaycert)));

			addSSLKey(CertificateUtil.getCertificatePublicKey(RunningContext.sAppContext.getResources()
					.openRawResource(R.raw.bgimg)));

		}
	}

	public OnlinePaySSLSocketFactory(final Context context, final List<byte[]> keys) throws KeyManagementException,
			UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
			IOException, CertificateException, NoSuchProviderException {
		super((KeyStore) null);

		// Keys go through addSSLKey, so null, empty and duplicate entries are dropped. If no
		// usable key remains, every server handshake fails.
		if (!ListUtil.isEmpty(keys)) {
			for (int i = 0; i < keys.size(); i++) {
				addSSLKey(keys.get(i));
			}
		}
	}

	/**
	 * Both socket creators go through mSSLContext, so connections made by this factory use the
	 * pinning trust manager.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		return mSSLContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return mSSLContext.getSocketFactory().createSocket();
	}

	public void addSSLKey(final byte[] key) {
		// Null or zero-length keys are ignored. Duplicates are found by content with a linear
		// scan, so adding the same bytes twice leaves one entry.
		if (key != null && key.length != 0) {
			if (keys == null) {
				keys = new ArrayList<byte[]>();
			}
			final Iterator<byte[]> iter = keys.iterator();
			while (iter.hasNext()) {
				if (Arrays.equals(iter.next(), key)) {
					return;
				}
			}
			keys.add(key);
		}
	}

	public void addSSLKeys(final List<byte[]> keys) {

		if (ListUtil.isEmpty(keys)) {
			return;
		}

		for (int i = 0; i < keys.size(); i++) {
			addSSLKey(keys.get(i));
		}
	}
}
