// Stand-in for Android's "AndroidKeyStore" security provider, which Robolectric lacks (the real
// one talks to the device's keystore daemon). Keys live in memory for the life of the process, as
// software keys of the JDK; a key pair carries a self-signed certificate, and there is no key
// attestation (the chain is that one certificate). KeyInfo tells whether a key is inside secure
// hardware as the device is set (setSecureHardware; none by default, like Robolectric's). Call AndroidKeyStoreProvider.install() where
// the host starts (tests, the start command); Android installs its own provider at process start.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyFactorySpi;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.KeySpec;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** alias -> KeyPair (with its certificate) or SecretKey; shared by every KeyStore instance. */
    private static final Map<String, Object[]> ENTRIES = new HashMap<>();

    private static volatile boolean secureHardware;

    /** Whether this device keeps its keystore keys inside secure hardware. */
    public static void setSecureHardware(boolean inside) {
        secureHardware = inside;
    }

    /** Installs this provider, replacing one a former class loader installed. */
    public static synchronized void install() {
        Provider installed = Security.getProvider(NAME);
        if (installed != null && installed.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (installed != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "AndroidKeyStore stand-in (in-memory software keys)");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", PairGenerator.EC.class.getName());
        put("KeyPairGenerator.RSA", PairGenerator.RSA.class.getName());
        put("KeyGenerator.AES", SecretGenerator.AES.class.getName());
        put("KeyGenerator.HmacSHA256", SecretGenerator.HmacSHA256.class.getName());
        put("KeyFactory.EC", Factory.class.getName());
        put("KeyFactory.RSA", Factory.class.getName());
    }

    /** Answers the KeyInfo of a key of this store. */
    public static class Factory extends KeyFactorySpi {
        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) {
            if (!keySpec.isAssignableFrom(KeyInfo.class)) {
                throw new UnsupportedOperationException("only KeyInfo is available");
            }
            String alias = null;
            synchronized (ENTRIES) {
                for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                    if (e.getValue()[0] instanceof KeyPair && ((KeyPair) e.getValue()[0]).getPrivate() == key) {
                        alias = e.getKey();
                    }
                }
            }
            // KeyInfo here carries only the alias and the secure-hardware flag; every other field
            // is zero, null or false, whereas Android fills in the key size, algorithm, purposes,
            // validity and authentication settings.
            return keySpec.cast(new KeyInfo(alias, secureHardware, 0, 0, null, null, null, 0, null, null, null, null,
                    false, 0, 0, false, false, false, false, false, false, 0, 0));
        }

        @Override
        protected PublicKey engineGeneratePublic(KeySpec keySpec) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected Key engineTranslateKey(Key key) {
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (ENTRIES) {
                Object[] e = ENTRIES.get(alias);
                if (e == null) return null;
                return e[0] instanceof KeyPair ? ((KeyPair) e[0]).getPrivate() : (Key) e[0];
            }
        }

        /** Like Android's store, entries need no protection parameter. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            synchronized (ENTRIES) {
                Object[] e = ENTRIES.get(alias);
                if (e == null) return null;
                if (e[0] instanceof KeyPair) {
                    return new KeyStore.PrivateKeyEntry(((KeyPair) e[0]).getPrivate(), new Certificate[]{(Certificate) e[1]});
                }
                return new KeyStore.SecretKeyEntry((SecretKey) e[0]);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[]{c};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            synchronized (ENTRIES) {
                Object[] e = ENTRIES.get(alias);
                return e == null ? null : (Certificate) e[1];
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // This gives a fresh current time on each call, not the time the key was made, which
            // is what Android's store returns.
            return engineContainsAlias(alias) ? new Date() : null;
        }

        /**
         * Android's store accepts imported keys through setKeyEntry and setEntry; this stub
         * refuses every import.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the key generators");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the key generators");
        }

        /**
         * Android's store can hold trusted certificate entries; here none can be added, so
         * engineIsCertificateEntry stays false.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are made by the key generators");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (ENTRIES) {
                ENTRIES.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (ENTRIES) {
                return ENTRIES.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (ENTRIES) {
                return ENTRIES.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        /**
         * This always returns null, whereas Android's store returns the alias whose certificate
         * matches.
         */
        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * This does nothing, where Android's store throws UnsupportedOperationException because it
         * cannot be written to a stream.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public abstract static class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private String alias;
        private int keySize;
        private AlgorithmParameterSpec parameters;

        PairGenerator(String algorithm) {
            this.algorithm = algorithm;
        }

        public static class EC extends PairGenerator {
            public EC() {
                super("EC");
            }
        }

        public static class RSA extends PairGenerator {
            public RSA() {
                super("RSA");
            }
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (params instanceof KeyGenParameterSpec) {
                KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize();
                parameters = spec.getAlgorithmParameterSpec();
            } else if (params instanceof android.security.KeyPairGeneratorSpec) {
                // the older spec (API 18-22) that some callers still build
                android.security.KeyPairGeneratorSpec spec = (android.security.KeyPairGeneratorSpec) params;
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize();
                parameters = spec.getAlgorithmParameterSpec();
            } else {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
                AlgorithmParameterSpec p = parameters;
                if (p instanceof ECGenParameterSpec || p instanceof RSAKeyGenParameterSpec) {
                    generator.initialize(p);
                } else if (algorithm.equals("EC")) {
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                } else {
                    generator.initialize(keySize > 0 ? keySize : 2048);
                }
                // These are plain JDK software keys, so the private key's getEncoded returns its
                // bytes, unlike Android's store, whose private keys give null there.
                KeyPair pair = generator.generateKeyPair();
                // The certificate ignores the subject, serial number and validity dates in the
                // spec, which Android's store writes into it; here the subject names the alias,
                // the serial comes from the clock and the dates are fixed.
                Certificate cert = selfSigned(pair, alias);
                synchronized (ENTRIES) {
                    ENTRIES.put(alias, new Object[]{pair, cert});
                }
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("Key pair generation failed", e);
            }
        }
    }

    public abstract static class SecretGenerator extends KeyGeneratorSpi {
        private final String algorithm;
        private KeyGenParameterSpec spec;

        SecretGenerator(String algorithm) {
            this.algorithm = algorithm;
        }

        public static class AES extends SecretGenerator {
            public AES() {
                super("AES");
            }
        }

        public static class HmacSHA256 extends SecretGenerator {
            public HmacSHA256() {
                super("HmacSHA256");
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance(algorithm);
                if (spec.getKeySize() > 0) {
                    generator.init(spec.getKeySize());
                }
                // This is a plain JDK key whose getEncoded returns its bytes, unlike Android's
                // non-exportable keys, and the purposes, block modes and user-authentication
                // settings in the spec are not enforced on it.
                SecretKey key = generator.generateKey();
                synchronized (ENTRIES) {
                    ENTRIES.put(spec.getKeystoreAlias(), new Object[]{key, null});
                }
                return key;
            } catch (Exception e) {
                throw new IllegalStateException("Key generation failed", e);
            }
        }
    }

    /** A minimal X.509 v1 certificate for the key pair, signed with its own private key. */
    static Certificate selfSigned(KeyPair pair, String alias) throws Exception {
        boolean ec = pair.getPrivate().getAlgorithm().equals("EC");
        byte[] sigAlg = ec
                ? der(0x30, der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02}))
                : der(0x30, cat(der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b}), new byte[]{0x05, 0x00}));
        byte[] name = der(0x30, der(0x31, der(0x30, cat(der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0c, ("AndroidKeyStore " + alias).getBytes("UTF-8"))))));
        byte[] validity = der(0x30, cat(der(0x17, "200101000000Z".getBytes("US-ASCII")), der(0x17, "491231235959Z".getBytes("US-ASCII"))));
        byte[] tbs = der(0x30, cat(der(0x02, BigInteger.valueOf(System.nanoTime() & 0x7fffffffL).toByteArray()),
                sigAlg, name, validity, name, pair.getPublic().getEncoded()));
        Signature signer = Signature.getInstance(ec ? "SHA256withECDSA" : "SHA256withRSA");
        PrivateKey key = pair.getPrivate();
        signer.initSign(key);
        signer.update(tbs);
        byte[] bitString = cat(new byte[]{0}, signer.sign());
        byte[] cert = der(0x30, cat(tbs, sigAlg, der(0x03, bitString)));
        return CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(cert));
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.write(content, 0, n);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

}
