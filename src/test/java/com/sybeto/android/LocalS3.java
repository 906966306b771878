/*
 * Gives tests one local S3 server and seeds it. start must run before put, since put writes
 * through the store that start sets. start makes or reuses a self-signed keystore, runs the server
 * on a free port, then points the SDK's regions and the JVM's default HTTPS trust at it.
 */
package com.sybeto.android;

import org.gaul.s3proxy.BlobStores;
import org.gaul.s3proxy.S3Proxy;
import org.gaul.s3proxy.auth.AuthenticationType;
import org.gaul.s3proxy.blobstore.BlobStore;
import org.gaul.s3proxy.middleware.Middlewares;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import software.amazon.awssdk.services.s3.model.PutObjectRequest;

/**
 * The S3 server for tests and the S3 screen: S3Proxy on 127.0.0.1 over HTTPS with the code's default
 * key and secret, one per JVM. The AWS SDK's regions override file points the regions' S3 endpoint at
 * it, and the JVM trusts its certificate. Reads are throttled to about 2 MB/s so that a transfer can
 * be paused.
 */
final class LocalS3 {
	static final String BUCKET = "downloadtest123";
	static final String KEY = "YOUR_AWS_IAM_KEY";
	static final String SECRET = "YOUR_AWS_IAM_SECRET";
	private static final String PASSWORD = "changeit";
	private static BlobStore store;

	static synchronized void start() throws Exception {
		// Repeat calls return at once. store is set only at the very end, so a start that throws
		// part-way is tried again on the next call.
		if (store != null) {
			return;
		}
		File keyStore = new File("target/local-s3.p12");
		if (!keyStore.exists()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local-s3",
					"-keyalg", "RSA", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
					"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.inheritIO().start().waitFor();
		}
		Properties properties = new Properties();
		properties.setProperty("s3proxy.latency-blobstore.get.speed", "2048");
		// The transient store keeps blobs only for the JVM's life, and the wrapping middleware
		// applies the get-speed property that slows reads.
		BlobStore blobs = Middlewares.wrap(BlobStores.create("transient", properties), properties, null);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust comes from the same keystore, so clients using this context accept the server's
		// own self-signed certificate.
		trust.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
		// Port 0 lets the OS pick a free port. getSecurePort reads the real port, which is ready
		// only once the loop below sees STARTED.
		S3Proxy proxy = S3Proxy.builder().blobStore(blobs).secureEndpoint(URI.create("https://127.0.0.1:0"))
				.sslContext(ssl).awsAuthentication(AuthenticationType.AWS_V2_OR_V4, KEY, SECRET).build();
		proxy.start();
		while (!proxy.getState().equals("STARTED")) {
			Thread.sleep(10);
		}

		StringBuilder regions = new StringBuilder("<XmlResponse><Regions>");
		for (String region : new String[] {"cn-north-1", "us-west-2"}) {
			regions.append("<Region><Name>").append(region).append("</Name><Domain>amazonaws.com</Domain><Endpoint>")
					.append("<ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https><Hostname>127.0.0.1:")
					.append(proxy.getSecurePort()).append("</Hostname></Endpoint></Region>");
		}
		File regionsFile = new File("target/local-s3-regions.xml");
		Files.write(regionsFile.toPath(), regions.append("</Regions></XmlResponse>").toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regionsFile.getAbsolutePath());

		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

		blobs.createContainer(BUCKET);
		store = blobs;
	}

	/** Stores random bytes under the key in the default bucket and returns them. */
	static byte[] put(String key, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeding Random with the size makes equal sizes give equal bytes, so put("small.bin",
		// 200_000) yields the same data on every run.
		new Random(size).nextBytes(data);
		store.putBlob(PutObjectRequest.builder().bucket(BUCKET).key(key).contentLength((long) size).build(),
				new ByteArrayInputStream(data));
		return data;
	}
}
