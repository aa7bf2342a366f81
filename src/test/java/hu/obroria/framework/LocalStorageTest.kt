/*
 * Exercises the framework's local storage DAOs under Robolectric: the app's profile DAO and its
 * legacy preferences DAO, a SharedPreferences list DAO in plain and encrypted form, and an
 * always-encrypted item DAO. Each test gets its DAOs from the Toothpick app scope, or builds them
 * and injects them there. It drives writes through RxJava Completables, then checks both the
 * recorded observation history and direct reads. The software key store is installed once before
 * the class runs and resetApp runs after every test. The last test reads the raw backing files to
 * show that encrypted stores expose neither values nor key names.
 */
package hu.obroria.framework

import android.content.Context
import android.preference.PreferenceManager
import androidx.datastore.preferences.preferencesDataStoreFile
import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.sharedpreferences.data.local.SharedPreferences
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.SupportedRole
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.local.legacypreferences.SchoolGuardProfilePreferencesDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import hu.obroria.schoolguard.resetApp
import hu.obroria.schoolguard.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.ktp.KTP

/**
 * Minimal model whose id is the primary key that getById and deleteById match on.
 */
data class Note(override val id: String, val text: String) : ModelWithPrimaryKey<String>

/**
 * Encryption is chosen per instance, so one class covers both passes of the list test.
 */
class NoteListDao(encrypted: Boolean) : SharedPreferences.ListDao<String, Note>("note", encrypted)

/**
 * Always-encrypted single-item DAO under the same "note" name as the list DAO.
 */
class NoteItemDao : SharedPreferences.ItemDao<Note>("note", true)

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    companion object {
        /**
         * Runs once per class, before any test builds an encrypted store that needs keys.
         */
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    @After fun tearDown() = resetApp()

    /**
     * Shared by both profile DAO tests; fullName is the field the renamed copy changes and the
     * raw-file check searches for.
     */
    private val profile = SchoolGuardProfile("INST1:u1", "u1", "Kiss Anna", SupportedRole.SchoolGuard, "INST1", "Tanar", "u1")

    /**
     * Reified lookup, so call sites name only the type they want from the app scope.
     */
    private inline fun <reified T : Any> get(): T = KTP.appScope().getInstance(T::class.java)

    /**
     * Builds nothing new: it injects members into an instance made with its constructor and
     * returns that same instance, so calls can chain.
     */
    private fun <T : Any> T.injected(): T = also { KTP.appScope().inject(it) }

    @Test
    fun appDaosKeepTheProfileInTheEncryptedDataStoreAndTheLegacyPreferences() {
        val dao = get<SchoolGuardProfileDao>()
        val legacy = get<SchoolGuardProfilePreferencesDao>()
        // Subscribed before any write, so the first value is the empty state, an optional holding
        // null.
        val seen = dao.observeAsOptional().test()
        val renamed = profile.copy(fullName = "Kiss Bea")
        // The three Completables are created up front but run only when awaited; before running
        // change i the loop waits for i + 1 values, so index 0 waits for the initial null and
        // index 2 waits until the renamed profile has been seen. This keeps each write's emission
        // separate.
        listOf(dao.save(profile), dao.save(renamed), dao.delete()).forEachIndexed { i, change ->
            waitFor { seen.valueCount() == i + 1 }
            change.blockingAwait()
        }
        // The fourth value is the one the delete produced.
        waitFor { seen.valueCount() == 4 }
        assertEquals(listOf(null, profile, renamed, null), seen.values().map { it.value })
        assertNull(dao.get().blockingGet())
        // A save after a delete is read back, so deleting leaves the DAO usable.
        dao.save(profile).blockingAwait()
        assertEquals(profile, dao.get().blockingGet())

        // The legacy DAO has no observer here; only its save, read and delete round trip is
        // checked.
        legacy.save(profile).blockingAwait()
        assertEquals(profile, legacy.get().blockingGet())
        legacy.delete().blockingAwait()
        assertNull(legacy.get().blockingGet())
    }

    @Test
    fun sharedPreferencesListDaoFollowsEveryChangePlainAndEncrypted() {
        RuntimeEnvironment.getApplication()
        val a = Note("a", "x")
        val b = Note("b", "y")
        val a2 = a.copy(text = "z")
        // The same sequence runs against the plain store and then the encrypted one; deleteAll at
        // the end of each pass empties the store.
        for (encrypted in listOf(false, true)) {
            val dao = NoteListDao(encrypted).injected()
            val all = dao.observeAll().test()
            val byId = dao.observeById("a").test()
            // Chained with andThen, so each change completes before the next starts and the list
            // observer emits once per change.
            dao.save(a).andThen(dao.save(b)).andThen(dao.save(a2)).andThen(dao.deleteById("a")).blockingAwait()
            // Compared as sets, because the order of items inside a list is not asserted.
            assertEquals(listOf(setOf(), setOf(a), setOf(a, b), setOf(a2, b), setOf(b)), all.values().map { it.toSet() })
            // The by-id stream emits only while item a exists: nothing for the empty start, for
            // b's save, or for the delete.
            byId.assertValues(a, a2)
            assertEquals(b, dao.getById("b").blockingGet())
            assertNull(dao.getById("a").blockingGet())
            assertEquals(listOf(b), dao.getAll().blockingGet())
            dao.deleteAll().blockingAwait()
            assertEquals(emptyList<Note>(), all.values().last())
        }
    }

    @Test
    fun encryptedStoresHoldNoPlainText() {
        val app = RuntimeEnvironment.getApplication()
        val secret = Note("a", "Secret text")
        val item = NoteItemDao().injected()
        val seen = item.observeAsOptional().test()
        // Save, delete, save gives four values including the initial empty one, so a deleted item
        // can be stored again.
        item.save(secret).andThen(item.delete()).andThen(item.save(secret)).blockingAwait()
        assertEquals(listOf(null, secret, null, secret), seen.values().map { it.value })
        NoteListDao(true).injected().save(secret).blockingAwait()
        get<SchoolGuardProfileDao>().save(profile).blockingAwait()
        get<SchoolGuardProfilePreferencesDao>().save(profile).blockingAwait()

        // Encrypted preferences live in their own file, named after the package with an extra
        // suffix.
        val encrypted = app.getSharedPreferences(app.packageName + "_preferences_encrypted", Context.MODE_PRIVATE).all
        assertEquals(4, encrypted.size) // two keysets, two entries
        // The key names are checked as well as the values, so neither may appear in readable form.
        assertFalse(encrypted.toString().let { "Secret" in it || "note" in it })
        // ISO_8859_1 maps every byte to a character, so the binary data store file decodes without
        // error and a readable name would show up unchanged.
        assertFalse("Kiss Anna" in app.preferencesDataStoreFile("framework_datastore").readText(Charsets.ISO_8859_1))
        // the plain legacy store does hold it
        assertTrue("Kiss Anna" in PreferenceManager.getDefaultSharedPreferences(app).all.toString())
    }
}
