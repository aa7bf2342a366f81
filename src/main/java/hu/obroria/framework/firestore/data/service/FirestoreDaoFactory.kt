package hu.obroria.framework.firestore.data.service

import hu.obroria.framework.core.data.local.Dao
import hu.obroria.framework.core.util.currentScope
import hu.obroria.framework.firestore.data.local.DynamicInstance
import hu.obroria.framework.firestore.data.local.Firestore
import kotlin.reflect.KClass
import kotlin.reflect.full.allSuperclasses
import kotlin.reflect.full.primaryConstructor
import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

/**
 * Creates [Firestore] dao classes.
 */
@InjectConstructor
class FirestoreDaoFactory {

  /**
   * Maps a dao interface to its implementation class. Only register fills it, and get reads it
   * when a path is first bound.
   */
  internal val bounds = hashMapOf<KClass<*>, KClass<*>>()

  fun <TDao : Dao> get(daoClass: KClass<TDao>, collectionPath: String): TDao {
    val scope = KTP.currentScope()
    // Each collection path is a separate named binding, so one dao interface can serve many
    // collections.
    return try {
      // Throws when this path has no binding in the scope yet.
      scope.getInstance(daoClass.java, collectionPath)
    } catch (e: RuntimeException) {
      // Bind the dao lazily under the collection path when it is not in the scope yet
      val daoModule = module {
        // A missing registration or a failed construction throws here, so get fails unless
        // register ran for daoClass.
        val instanceProvider = {
          val implClass = bounds[daoClass]
            ?: throw RuntimeException("The $daoClass not registered in FirestoreDaoFactory.")
          @Suppress("UNCHECKED_CAST")
          implClass.primaryConstructor?.call(collectionPath) as TDao?
            ?: throw RuntimeException("The $implClass cannot be instantiated.")
        }
        bind(daoClass).withName(collectionPath).toInstance(instanceProvider)
      }
      // The binding stays in the current scope, so later calls with the same path skip the catch
      // branch.
      scope.installModules(daoModule).inject(this)
      scope.getInstance(daoClass.java, collectionPath)
    }
  }

  /**
   * Register an implementation class for the given dao interface.
   *
   * @param daoClass Dao interface
   * @param implClass Implementation / DAO class
   */
  fun <TDao : Dao> register(daoClass: KClass<TDao>, implClass: KClass<out TDao>) {
    // Both Firestore and DynamicInstance must be supertypes, or registration fails.
    if (!implClass.allSuperclasses.contains(Firestore::class) ||
      !implClass.allSuperclasses.contains(DynamicInstance::class)
    ) {
      throw RuntimeException("Implementation class ($implClass) must be child of Firestore & DynamicInstance")
    }
    // Registering again replaces the implementation. Paths already bound in the scope keep their
    // existing instance.
    bounds[daoClass] = implClass
  }

  /**
   * Create a DAO object at the given [collectionPath].
   *
   * @param collectionPath the collection's path.
   */
  inline operator fun <reified TDao : Dao> get(collectionPath: String): TDao {
    return get(TDao::class, collectionPath)
  }

  /**
   * Bind a DAO interface to an implementation.
   * Should be used in heritage-like syntax, so after this function you should call [DynamicFirestoreDao.toClass]:
   * ```
   * factory.bind<MyDao>().toClass<MyImplDao>()
   * ```
   */
  inline fun <reified TDao : Dao> bind(): DynamicFirestoreDao<TDao> {
    return DynamicFirestoreDao(this, TDao::class)
  }

  class DynamicFirestoreDao<TDao : Dao>(
    val factory: FirestoreDaoFactory,
    val daoClass: KClass<TDao>
  ) {
    /**
     * The heritage-ending keyword of binding.
     */
    inline fun <reified TDaoImpl : TDao> toClass() = factory.register(daoClass, TDaoImpl::class)
  }
}
