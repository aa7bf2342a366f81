/*
 * Registers a JCA provider under the Android key store name that maps "KeyStore.AndroidKeyStore"
 * and "KeyGenerator.AES" to its two nested SPI classes. Both classes share the companion's
 * alias-keyed map, so a key made by the generator can be read back through the store under the
 * spec's keystore alias. install adds the provider only if none of that name is registered yet, so
 * each test class can call it. The store holds only key entries; certificate operations return
 * null or false, or throw.
 */
package hu.obroria.schoolguard

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Host side only: Robolectric has no AndroidKeyStore, so this registers a software provider under
 * that name. Keys live in memory for the JVM's lifetime; MasterKey and Tink use it as on a device.
 */
class SoftwareAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "software AndroidKeyStore for tests") {

    init {
        // JCA creates these classes reflectively from their names, so they must stay public with
        // no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; any alias in the shared map is returned.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * A fixed creation date for any stored alias, and null for an unknown one.
         */
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.let { Date(0) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        /**
         * Only Key objects can be stored; the encoded-bytes form and certificate entries throw.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the aliases into a list, so the enumeration does not change if the map changes
         * later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Storing and loading do nothing, so loading the store never clears keys already in the
         * map.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = Unit
        /**
         * Any spec other than a KeyGenParameterSpec fails here with a ClassCastException.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }
        /**
         * A plain key size is ignored; only the size inside a KeyGenParameterSpec counts.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit

        override fun engineGenerateKey(): SecretKey {
            val spec = spec!!
            // keySize is in bits: a spec with 128 gives 16 random bytes, and a spec without a size
            // falls back to 256, which gives 32 bytes.
            val bytes = ByteArray((if (spec.keySize > 0) spec.keySize else 256) / 8).also(random::nextBytes)
            // The key is also saved under the spec's alias, so Store.engineGetKey finds it.
            return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
        }
    }

    companion object {
        /**
         * One map for the generator and the store, and for every Store instance.
         */
        private val keys = mutableMapOf<String, Key>()

        fun install() {
            // The name check keeps repeated @BeforeClass calls from adding a second provider.
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(SoftwareAndroidKeyStore())
        }
    }
}
