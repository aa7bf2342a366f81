package hu.obroria.framework.sharedpreferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.daead.DeterministicAeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import hu.obroria.framework.core.util.ModuleWithCallback
import javax.inject.Singleton
import toothpick.InjectConstructor

object SharedPreferencesModule : ModuleWithCallback() {
    @Singleton
    @InjectConstructor
    class Factory(
        val sharedPreferences: SharedPreferences,
        val context: Application,
        val mainKey: MasterKey
    ) {
        /**
         * Built on first access only, so the keystore and keyset disk work are skipped until
         * encrypted preferences are needed. Then reused for the life of the singleton.
         */
        val encryptedPreferences: EncryptedSharedPreferences by lazy {
            showcaseEncryptedSharedPreferences(context, "_preferences_encrypted", mainKey)
        }
    }

    /**
     * Builds encrypted shared preferences stored in the file named by the package name followed by [fileName],
     * with AES256-SIV encrypted keys and AES256-GCM encrypted values.
     */
    private fun showcaseEncryptedSharedPreferences(
        context: Context,
        fileName: String,
        masterKey: MasterKey
    ): EncryptedSharedPreferences {
        // For example, a package "a.b" with the suffix "_preferences_encrypted" gives
        // "a.b_preferences_encrypted". This one file holds both keysets and the encrypted entries.
        val mPrefFileName = context.packageName + fileName
        val mPrefKeyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        val mPrefValueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        val mMasterKey = masterKey.keyAlias

        // Both primitive types must be registered before getPrimitive, or no primitive can be
        // obtained.
        DeterministicAeadConfig.register()
        AeadConfig.register()

        val appContext = context.applicationContext
        // Finds this keyset under a fixed name in the file, or generates one if missing. It is
        // wrapped by the keystore master key. Changing the name, file or alias makes a new keyset,
        // and earlier entries can no longer be read.
        val prefKeyResult =
            AndroidKeysetManager.Builder()
                .withKeyTemplate(mPrefKeyEncryptionScheme.keyTemplate)
                .withSharedPref(
                    appContext,
                    "__androidx_security_crypto_encrypted_prefs_key_keyset__",
                    mPrefFileName
                )
                .withMasterKeyUri("android-keystore://" + mMasterKey)
                .build()
                .keysetHandle
        val prefValueResult =
            AndroidKeysetManager.Builder()
                .withKeyTemplate(mPrefValueEncryptionScheme.keyTemplate)
                .withSharedPref(
                    appContext,
                    "__androidx_security_crypto_encrypted_prefs_value_keyset__",
                    mPrefFileName
                )
                .withMasterKeyUri("android-keystore://" + mMasterKey)
                .build()
                .keysetHandle
        // Deterministic, so the same preference key always encrypts to the same stored key and
        // lookups work.
        val deterministicAead = prefKeyResult.getPrimitive(
            DeterministicAead::class.java
        )
        val aead = prefValueResult.getPrimitive(Aead::class.java)
        return EncryptedSharedPreferences(
            mPrefFileName,
            appContext.getSharedPreferences(mPrefFileName, Context.MODE_PRIVATE),
            aead,
            deterministicAead
        )
    }

}
