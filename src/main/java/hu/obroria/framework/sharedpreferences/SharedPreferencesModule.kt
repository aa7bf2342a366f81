package hu.obroria.framework.sharedpreferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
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
            createEncryptedSharedPreferences(context, "_preferences_encrypted", mainKey)
        }
    }

    /**
     * Builds encrypted shared preferences stored in the file named by the package name followed by [fileName],
     * with AES256-SIV encrypted keys and AES256-GCM encrypted values.
     */
    private fun createEncryptedSharedPreferences(
        context: Context,
        fileName: String,
        masterKey: MasterKey
    ): EncryptedSharedPreferences {
        // For example, a package "a.b" with the suffix "_preferences_encrypted" gives
        // "a.b_preferences_encrypted". This one file holds both keysets and the encrypted entries.
        val prefFileName = context.packageName + fileName
        val prefKeyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        val prefValueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM

        // create() finds each keyset under a fixed name in this file, or generates one if missing,
        // wrapped by the keystore key of masterKey (whose alias getter is package-private, so the
        // keysets are built there). Changing the name, file or alias makes a new keyset, and
        // earlier entries can no longer be read.
        return EncryptedSharedPreferences.create(
            context.applicationContext,
            prefFileName,
            masterKey,
            prefKeyEncryptionScheme,
            prefValueEncryptionScheme
        ) as EncryptedSharedPreferences
    }

}
