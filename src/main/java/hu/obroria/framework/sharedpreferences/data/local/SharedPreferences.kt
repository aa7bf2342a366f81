/*
 * Reactive key-value storage on top of Android SharedPreferences, using the plain or encrypted
 * instance from an injected factory. The base class exposes string reads, writes as Completables
 * through asCompletable, and change streams through RxSharedPreferences. ListDao stores each model
 * as a serialized string under "prefix::id" and rebuilds the list by scanning every stored key.
 * ItemDao stores one item under a single fixed key. The factory must be injected before any member
 * touches the preferences.
 */
package hu.obroria.framework.sharedpreferences.data.local

import com.f2prateek.rx.preferences2.RxSharedPreferences
import hu.obroria.framework.core.data.model.Model
import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import hu.obroria.framework.core.util.Optional
import hu.obroria.framework.core.util.deserialize
import hu.obroria.framework.core.util.maybeOf
import hu.obroria.framework.core.util.serialize
import hu.obroria.framework.core.util.toOptional
import hu.obroria.framework.core.util.typeArgumentClass
import hu.obroria.framework.sharedpreferences.SharedPreferencesModule
import hu.obroria.framework.sharedpreferences.data.util.asCompletable
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import java.util.NoSuchElementException
import javax.inject.Inject

abstract class SharedPreferences private constructor(encrypted: Boolean) {

    @Inject
    lateinit var factory: SharedPreferencesModule.Factory

    val sharedPreferences: android.content.SharedPreferences by lazy {
        // Lazy, so the injected factory must be set before first access.
        if(encrypted) factory.encryptedPreferences else factory.sharedPreferences
    }

    private val rxSharedPreferences: RxSharedPreferences by lazy { RxSharedPreferences.create(sharedPreferences) }

    /**
     * Each call builds a new chain, so replay(1).refCount() shares only among subscribers of the
     * returned observable, replaying the latest distinct value while any of them stays subscribed.
     */
    fun observeString(key: String): Observable<String> {
        return rxSharedPreferences.getString(key).asObservable()
            .distinctUntilChanged()
            .replay(1)
            .refCount()
    }

    fun getString(key: String) = sharedPreferences.getString(key, "")

    fun putString(key: String, value: String? = null) = sharedPreferences.asCompletable { putString(key, value) }

    fun remove(key: String) = sharedPreferences.asCompletable { remove(key) }

    abstract class ListDao<TKey : Any, TModel : ModelWithPrimaryKey<TKey>>(private val keyPrefix: String, encrypted: Boolean = false) :
            hu.obroria.framework.core.data.local.ListDao<TKey, TModel>, SharedPreferences(encrypted) {

        // Emits the keys of this list whenever the preferences change
        private val keysObservable: Observable<List<String>> = Observable.create<List<String>>(::subscribeEmitter)
            .distinctUntilChanged()
            .share()

        private fun subscribeEmitter(emitter: ObservableEmitter<List<String>>) {
            subscribeToKeys(emitter)
        }

        /**
         * The listener fires on any key change, even keys outside this prefix, so
         * distinctUntilChanged on keysObservable drops lists that compare equal to the last one.
         */
        private fun subscribeToKeys(emitter: ObservableEmitter<List<String>>) {
            val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
                emitter.onNext(getKeys())
            }
            emitter.setCancellable { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
            // The current keys first, then the keys after each change.
            emitter.onNext(getKeys())
        }

        /**
         * Matching needs the "::" separator, so with prefix "user" the key "user::5" is included
         * but "users::5" is not; order follows the map returned by all.
         */
        private fun getKeys(): List<String> {
            val result = mutableListOf<String>()
            sharedPreferences.all.forEach { (key) ->
                if (key.startsWith("$keyPrefix::")) {
                    result.add(key)
                }
            }
            return result
        }

        /**
         * combineLatest produces its first list only after every per-key observable has emitted,
         * then re-emits whenever any one of them changes.
         */
        @Suppress("UNCHECKED_CAST")
        private fun combineKeyObservables(keys: List<*>): Observable<List<TModel>> = Observable.combineLatest(
            keys.map { key ->
                observeString(key as String).concatMapMaybe { json -> maybeOf(toObject(json)) }
            }
        ) { values: Array<Any> -> values.map { it as TModel } }

        /**
         * Index 1 matches TModel's position in ListDao<TKey, TModel>, while ItemDao uses 0 for its
         * only type parameter.
         */
        @Suppress("UNCHECKED_CAST")
        private fun toObject(json: String?): TModel? = deserialize(json, typeArgumentClass(1)) as TModel?

        override fun deleteAll(): Completable {
            // Keys are read when deleteAll is called, not on subscribe, and the removals then run
            // one after another.
            return Completable.concatArray(*getKeys().map { remove(it) }.toTypedArray())
        }

        /**
         * Reads happen eagerly at call time, and mapNotNull drops entries that toObject turns into
         * null.
         */
        override fun getAll(): Single<List<TModel>> = Single.just(getKeys().mapNotNull { toObject(getString(it)) })
        /**
         * switchMap abandons the previous combination whenever the key set changes, and the empty
         * case emits an empty list directly instead of combining no sources.
         */
        override fun observeAll(): Observable<List<TModel>> =
            keysObservable.switchMap { if (it.isEmpty()) Observable.just(emptyList()) else combineObservables(it) }

        /**
         * A null model fails with NoSuchElementException instead of writing anything.
         */
        override fun save(model: TModel?): Completable =
            model?.let { putString(getKey(model.id), it.serialize()) } ?: Completable.error(NoSuchElementException())

        /**
         * Inside the block putString resolves to the editor receiver, so all models are written in
         * one edit, and the block ends by returning that editor.
         */
        open fun save(models: List<TModel>) = sharedPreferences.asCompletable {
            models.forEach { model ->
                putString(getKey(model.id), model.serialize())
            }
            this
        }

        override fun deleteById(id: TKey) = remove(getKey(id))

        override fun getById(id: TKey): Maybe<TModel> = maybeOf(toObject(getString(getKey(id))))

        /**
         * For prefix "user" and id 7 this gives "user::7"; an override must keep the "prefix::"
         * form or getKeys will not find the entry.
         */
        open fun getKey(id: TKey): String = "$keyPrefix::$id"

        override fun observeById(id: TKey): Observable<TModel> = observeString(getKey(id)).concatMapMaybe { maybeOf(toObject(it)) }

        private fun combineObservables(keysList: List<*>) = combineKeyObservables(keysList)
    }

    abstract class ItemDao<TItem : Model>(private val key: String, encrypted: Boolean = false) :
            hu.obroria.framework.core.data.local.ItemDao<TItem>, SharedPreferences(encrypted) {

        @Suppress("UNCHECKED_CAST")
        private fun toObject(string: String?): TItem? = deserialize(string, typeArgumentClass(0)) as TItem?
        override fun save(value: TItem?) = putString(key, value?.serialize() ?: "")

        override fun observe(): Observable<TItem> = observeString(key).concatMapMaybe { str -> maybeOf(toObject(str)) }

        /**
         * Unlike observe, this maps every stored string, so it emits even when toObject yields
         * null.
         */
        override fun observeAsOptional(): Observable<Optional<TItem>> = observeString(key).map { item -> toObject(item).toOptional() }

        override fun get(): Maybe<TItem> = maybeOf(toObject(getString(key)))

        override fun delete() = remove(key)
    }
}
