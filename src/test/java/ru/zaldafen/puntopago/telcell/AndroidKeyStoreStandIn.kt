// Stand-in for the device's AndroidKeyStore, which Robolectric lacks: EncryptedPrefs' master key
// is kept in memory and used by the JDK's own AES ciphers.
package ru.zaldafen.puntopago.telcell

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
 * A JCA Provider registered under the name "AndroidKeyStore", so key store and AES key generator
 * lookups with that provider resolve to the nested classes below. Being an object, it keeps one
 * key map for the whole JVM.
 */
object AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in") {
    /**
     * Shared by Store and AesGenerator: generated keys are put here by alias and read back by the
     * store. The map lives only in memory.
     */
    private val secretKeys = HashMap<String, SecretKey>()

    init {
        // Maps each service type and algorithm to a class name. The JCA creates these classes
        // reflectively, so they need public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    fun install() {
        // Adding is skipped once the name is registered, so repeated calls are harmless.
        // addProvider appends at the lowest preference, so the provider is reached when requested
        // by name.
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineContainsAlias(alias: String) = secretKeys.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = secretKeys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { secretKeys.remove(alias) }
        /**
         * The keys are copied into a list, so the enumeration is detached from the live map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
        override fun engineSize() = secretKeys.size
        /**
         * Nothing is read, but KeyStore still requires load before use, so this must succeed.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        /**
         * Only secret keys are held, so every certificate query answers null or false.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Entries come only from AesGenerator; setting keys or certificates directly, or storing
         * to a stream, throws.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream, password: CharArray?) = throw UnsupportedOperationException()
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Set by the spec-taking engineInit. Generating a key before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var spec: KeyGenParameterSpec

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec fails this cast with ClassCastException.
            spec = params as KeyGenParameterSpec
        }

        /**
         * The alias and key size come only from the spec, so init without one throws.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun engineGenerateKey(): SecretKey {
            // A 256-bit spec gives 32 random bytes. The SecureRandom passed to engineInit is not
            // used.
            val bytes = ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }
            // The key is stored under the spec's alias, replacing any key already there, and
            // returned to the caller.
            return SecretKeySpec(bytes, "AES").also { secretKeys[spec.keystoreAlias] = it }
        }
    }
}
