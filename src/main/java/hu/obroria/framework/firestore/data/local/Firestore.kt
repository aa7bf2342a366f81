/*
 * Maps models to and from Firestore documents and exposes reads, writes, deletes and live
 * listeners as RxJava types. Two nested abstract DAOs share this base: one is bound to a
 * collection whose document ids come from each model's key, the other to a single document path.
 * Subclasses supply both conversions, fromDocument and asHashMap, and for lists how a key becomes
 * a document id. Every read passes through toModel, so missing or unconvertible documents become
 * null. Listener streams remove their Firestore registration when the subscriber disposes.
 */
package hu.obroria.framework.firestore.data.local

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import hu.obroria.framework.core.data.model.Model
import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import hu.obroria.framework.core.util.Optional
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.core.util.asMaybe
import hu.obroria.framework.core.util.optional
import io.ashdavies.rx.rxtasks.toCompletable
import io.ashdavies.rx.rxtasks.toSingle
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import toothpick.ktp.KTP
import java.util.HashMap

/**
 * The private constructor means only the nested DAO classes can extend this base.
 */
abstract class Firestore<TItem : Model> private constructor() {
    /**
     * This is looked up in the Toothpick app scope on each access; the lazy collection and
     * document below capture it once, on first use.
     */
    val firebaseFirestore: FirebaseFirestore
        get() = KTP.appScope.getInstance(FirebaseFirestore::class.java)

    abstract class ListDao<TKey : Any, TModel : ModelWithPrimaryKey<TKey>>(
        collectionPath: String
    ) : Firestore<TModel>(), hu.obroria.framework.core.data.local.ListDao<TKey, TModel> {

        private val collection by lazy {
            firebaseFirestore.collection(collectionPath)
        }

        // Gives the document id used by getById, deleteById and both save methods, so the same key
        // always addresses the same document.
        abstract val TKey.asString: String

        // Documents that fail conversion are dropped, so the list can be shorter than the
        // collection.
        override fun getAll(): Single<List<TModel>> {
            return collection.get()
                .toSingle()
                .map { snapshot -> snapshot.mapNotNull { it.toModel() } }
        }

        override fun deleteAll(): Completable {
            // All documents present at fetch time are deleted in one batch commit, so they go
            // together or not at all. Each subscription makes its own batch, as a committed one
            // can't be used again.
            return collection.get()
                .toSingle()
                .flatMapCompletable { snapshot ->
                    val batch = firebaseFirestore.batch()
                    snapshot.forEach { doc -> batch.delete(doc.reference) }
                    batch.commit().toCompletable()
                }
        }

        // A missing or unconvertible document completes empty. Any fetch error is also turned into
        // an empty result, so callers cannot tell a failure from absence.
        override fun getById(id: TKey): Maybe<TModel> =
            collection.document(id.asString)
                .get()
                .toSingle()
                .flatMapMaybe { document ->
                    document.toModel().asMaybe
                }
                .onErrorResumeNext(Maybe.empty())

        // Firestore treats deleting a document that does not exist as success, so this completes
        // either way.
        override fun deleteById(id: TKey): Completable =
            collection
                .document(id.asString)
                .delete()
                .toCompletable()

        // A null model completes at once without touching Firestore. A merge write replaces only
        // the keys in the map and leaves other stored fields in place.
        override fun save(model: TModel?): Completable = model?.let {
            collection.document(it.id.asString)
                .set(it.asHashMap, SetOptions.merge())
                .toCompletable()
        } ?: Completable.complete()

        fun save(models: List<TModel>): Completable =
            if (models.isNotEmpty()) {
                // Completes after each write's task has completed, and fails with the first error
                // in list order.
                Completable.concat(
                    models.map { model ->
                        collection.document(model.id.asString)
                            .set(model.asHashMap, SetOptions.merge())
                            .toCompletable()
                    }
                )
            } else {
                // An empty list needs no writes.
                Completable.complete()
            }

        // A callback with neither snapshot nor exception emits nothing. distinctUntilChanged
        // compares the mapped lists by equals, so a new snapshot whose models all equal the
        // previous ones is not emitted.
        override fun observeAll(): Observable<List<TModel>> =
            Observable.create { emitter: ObservableEmitter<QuerySnapshot> ->
                collection.addSnapshotListener { snapshot, exception ->
                    if (exception == null && snapshot != null) {
                        emitter.onNext(snapshot)
                    } else if (exception != null) {
                        emitter.onError(exception)
                    }
                }.let { emitter.setCancellable(it::remove) }
            }.map { snapshot -> snapshot.mapNotNull { it.toModel() } }.distinctUntilChanged()

        override fun observeById(id: TKey): Observable<TModel> =
            Observable.create { emitter: ObservableEmitter<TModel> ->
                collection.document(id.asString).addSnapshotListener { snapshot, exception ->
                    if (exception == null && snapshot != null && snapshot.exists()) {
                        // Snapshots of a missing or unconvertible document emit nothing, so this
                        // stream gives no signal when the document is deleted.
                        snapshot.toModel()?.let { emitter.onNext(it) }
                    } else if (exception != null) {
                        emitter.onError(exception)
                    }
                }.let { emitter.setCancellable(it::remove) }
            }.distinctUntilChanged()
    }

    abstract class ItemDao<TItem : Model>(
        documentPath: String
    ) : Firestore<TItem>(), hu.obroria.framework.core.data.local.ItemDao<TItem> {

        private val document by lazy {
            firebaseFirestore.document(documentPath)
        }

        /**
         * Unlike getById, fetch errors are passed on here rather than turned into an empty result.
         */
        override fun get(): Maybe<TItem> =
            document.get()
                .toSingle()
                .flatMapMaybe { it.toModel().asMaybe }

        override fun save(value: TItem?): Completable = value?.let {
            document.set(it.asHashMap, SetOptions.merge()).toCompletable()
        } ?: Completable.complete()

        override fun delete(): Completable =
            document
                .delete()
                .toCompletable()

        /**
         * Missing documents are filtered before conversion, and conversion failures are dropped by
         * flatMapMaybe. There is no distinctUntilChanged, so repeated equal snapshots each emit.
         */
        override fun observe(): Observable<TItem> =
            Observable.create { emitter: ObservableEmitter<DocumentSnapshot> ->
                document.addSnapshotListener { snapshot, exception ->
                    if (exception == null && snapshot != null && snapshot.exists()) {
                        emitter.onNext(snapshot)
                    } else if (exception != null) {
                        emitter.onError(exception)
                    }
                }.let { emitter.setCancellable(it::remove) }
            }.flatMapMaybe { it.toModel().asMaybe }

        override fun observeAsOptional(): Observable<Optional<TItem>> =
            Observable.create { emitter ->
                document.addSnapshotListener { snapshot, error ->
                    if (error == null) {
                        // A missing or unconvertible document emits an empty Optional, so
                        // subscribers do see deletion. A null snapshot without an error also gives
                        // an empty Optional, because toModel accepts null.
                        emitter.onNext(optional(snapshot.toModel()))
                    } else {
                        emitter.onError(error)
                    }
                }.let { emitter.setCancellable(it::remove) }
            }
    }

    abstract fun DocumentSnapshot.fromDocument(): TItem

    /**
     * Values are strings only, and every save writes them with merge.
     */
    abstract val TItem.asHashMap: HashMap<String, String>

    // Returns null for a missing snapshot or document, or one that cannot be converted.
    fun DocumentSnapshot?.toModel(): TItem? = try {
        // exists() is checked first, so fromDocument is only called on documents that are present.
        this?.takeIf { it.exists() }?.fromDocument()
    } catch (e: Exception) {
        null
    }

}
