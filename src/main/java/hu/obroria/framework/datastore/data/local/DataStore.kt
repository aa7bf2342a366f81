package hu.obroria.framework.datastore.data.local

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.security.crypto.MasterKey
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import hu.obroria.framework.core.data.model.Model
import hu.obroria.framework.core.util.Optional
import hu.obroria.framework.core.util.deserialize
import hu.obroria.framework.core.util.maybeOf
import hu.obroria.framework.core.util.orNull
import hu.obroria.framework.core.util.serialize
import hu.obroria.framework.core.util.toOptional
import hu.obroria.framework.core.util.typeArgumentClass
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.datastore.core.DataStore as PreferencesDataStore

/**
 * Items kept in the app's preferences DataStore, one value per key. An encrypted value is sealed
 * with Tink AEAD (the key as associated data) under a keyset wrapped by the keystore master key.
 */
abstract class DataStore private constructor(private val encrypted: Boolean) {

    @Inject
    lateinit var context: Context

    /**
     * Injected so the keystore master key exists before the keyset it wraps is opened. Its alias
     * getter is package-private: the keyset uses the default alias, the one MasterKey.Builder(context)
     * gives it.
     */
    @Inject
    lateinit var masterKey: MasterKey

    private val dataStore by lazy { storeOf(context) }

    private val aead by lazy { aeadOf(context) }

    private fun seal(key: String, value: String): String =
        if (encrypted) Base64.encodeToString(aead.encrypt(value.toByteArray(), key.toByteArray()), Base64.NO_WRAP)
        else value

    private fun open(key: String, stored: String): String =
        if (encrypted) String(aead.decrypt(Base64.decode(stored, Base64.NO_WRAP), key.toByteArray()))
        else stored

    protected fun getString(key: String): String? =
        runBlocking { dataStore.data.first()[stringPreferencesKey(key)] }?.let { open(key, it) }

    protected fun putString(key: String, value: String): Completable = Completable.fromAction {
        val stored = seal(key, value)
        runBlocking { dataStore.edit { it[stringPreferencesKey(key)] = stored } }
    }.subscribeOn(Schedulers.io())

    protected fun remove(key: String): Completable = Completable.fromAction {
        runBlocking { dataStore.edit { it.remove(stringPreferencesKey(key)) } }
    }.subscribeOn(Schedulers.io())

    /**
     * Emits the value under [key] (null when there is none) converted by [convert], first the
     * current one, then after every change of it.
     */
    protected fun <T : Any> observeString(key: String, convert: (String?) -> T): Observable<T> = Observable.create { emitter ->
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                dataStore.data.map { it[stringPreferencesKey(key)] }
                    .distinctUntilChanged()
                    .collect { stored -> emitter.onNext(convert(stored?.let { open(key, it) })) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }

    abstract class ItemDao<TItem : Model>(private val key: String, encrypted: Boolean) :
        hu.obroria.framework.core.data.local.ItemDao<TItem>, DataStore(encrypted) {

        @Suppress("UNCHECKED_CAST")
        private fun toObject(string: String?): TItem? = deserialize(string, typeArgumentClass(0)) as TItem?

        override fun get(): Maybe<TItem> = Maybe.defer { maybeOf(toObject(getString(key))) }.subscribeOn(Schedulers.io())

        /**
         * Saving null deletes the item.
         */
        override fun save(value: TItem?): Completable = value?.let { putString(key, it.serialize()) } ?: delete()

        override fun delete(): Completable = remove(key)

        override fun observe(): Observable<TItem> = observeAsOptional().concatMapMaybe { maybeOf(it.orNull<TItem>()) }

        override fun observeAsOptional(): Observable<Optional<TItem>> = observeString(key) { toObject(it).toOptional() }
    }

    private companion object {
        const val FILE_NAME = "framework_datastore"
        const val KEYSET_NAME = "__framework_datastore_keyset__"
        const val KEYSET_PREFERENCES = "framework_datastore_keyset"

        val stores = HashMap<String, PreferencesDataStore<Preferences>>()
        val aeads = HashMap<String, Aead>()

        /**
         * DataStore allows one instance per file, so every item of the app shares it.
         */
        @Synchronized
        fun storeOf(context: Context): PreferencesDataStore<Preferences> {
            val file = context.preferencesDataStoreFile(FILE_NAME)
            return stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
        }

        /**
         * The keyset is read, or made on first use, once per data directory.
         */
        @Synchronized
        fun aeadOf(context: Context): Aead = aeads.getOrPut(context.filesDir.absolutePath) {
            AeadConfig.register()
            AndroidKeysetManager.Builder()
                .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                .withSharedPref(context.applicationContext, KEYSET_NAME, KEYSET_PREFERENCES)
                .withMasterKeyUri("android-keystore://" + MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .build()
                .keysetHandle
                .getPrimitive(Aead::class.java)
        }
    }
}
