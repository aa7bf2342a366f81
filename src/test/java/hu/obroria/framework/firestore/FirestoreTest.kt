/*
 * Checks the Firestore DAO layer against the Firestore instance the test environment provides: the
 * app's alert message DAO as a collection DAO, the DAO factory's caching and registration rules,
 * and a DAO for a single document. The factory is resolved from the Toothpick app scope before
 * each test and resetApp runs after each one. Observers are subscribed before any write, so their
 * value lists record every state of the collection or document in order.
 */
package hu.obroria.framework.firestore

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import hu.obroria.framework.Note
import hu.obroria.framework.NoteListDao
import hu.obroria.framework.core.data.local.Dao
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.firestore.data.local.Firestore
import hu.obroria.framework.firestore.data.service.FirestoreDaoFactory
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.data.local.AlertMessageDao
import hu.obroria.schoolguard.data.local.AlertMessageDaoImpl
import hu.obroria.schoolguard.data.local.LastSeenAlertMessageDao
import hu.obroria.schoolguard.data.model.AlertMessage
import hu.obroria.schoolguard.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant
import toothpick.ktp.KTP

/**
 * Bound to the single document path "settings/note"; converted counts snapshot conversions, so the
 * last test can tell whether any listener still converts documents.
 */
class NoteDocumentDao : Firestore.ItemDao<Note>("settings/note") {
    var converted = 0
    /**
     * The document id becomes the Note id; only the "text" field is read from the document's data.
     */
    override fun DocumentSnapshot.fromDocument() = Note(id, get("text") as String).also { converted++ }
    /**
     * Only the text is written; the id comes from the document path, not from the data.
     */
    override val Note.asHashMap: HashMap<String, String> get() = hashMapOf("text" to text)
}

@RunWith(RobolectricTestRunner::class)
class FirestoreTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    private lateinit var factory: FirestoreDaoFactory

    @Before fun setUp() {
        factory = KTP.appScope().getInstance(FirestoreDaoFactory::class.java)
    }

    @After fun tearDown() = resetApp()

    /**
     * Builds a message from an instant and a text; the other fields are fixed, so two messages
     * differ only by time and text.
     */
    private fun message(at: String, text: String) = AlertMessage(Instant.parse(at), "t1", "Kovács Péter", "+3612345", text)

    @Test
    fun theAppsAlertMessageDaoReadsWritesAndObservesItsCollection() {
        // The declared type tells the factory's get which DAO class to return for this collection
        // path.
        val dao: AlertMessageDao = factory["INST1:u1"]
        val all = dao.observeAll().test()
        val first = message("2024-01-02T08:00:00Z", "Hello")
        dao.save(first).blockingAwait()
        // a teacher's message as the database delivers it
        FirebaseFirestore.getInstance().collection("INST1:u1").document("2024-01-02T09:00:00Z").set(
            mapOf("teacherUid" to "t1", "teacherName" to "Kovács Péter", "teacherPhone" to "+3612345", "message" to "Bye"),
            SetOptions.merge()
        )
        val second = message("2024-01-02T09:00:00Z", "Bye")
        dao.deleteById(first.id).blockingAwait()
        // Four states: empty, the saved message, both messages in time order, then only the second
        // after the delete.
        assertEquals(listOf(listOf(), listOf(first), listOf(first, second), listOf(second)), all.values())
        assertEquals(second, dao.getById(second.id).blockingGet())
        assertNull(dao.getById(first.id).blockingGet())
        assertEquals(listOf(second), dao.getAll().blockingGet())
        // Held as one Completable, so the same deletion can be subscribed to a second time below.
        val deleteAll = dao.deleteAll()
        deleteAll.blockingAwait()
        assertEquals(emptyList<AlertMessage>(), all.values().last())
        // run again, as a retry would: it commits a batch of its own
        deleteAll.blockingAwait()
    }

    @Test
    fun factoryGivesOneDaoOfTheRegisteredClassPerCollectionPath() {
        val one: AlertMessageDao = factory["p1"]
        val other: AlertMessageDao = factory["p2"]
        // The same class and path give back the cached instance, not a new DAO.
        assertSame(one, factory.get(AlertMessageDao::class, "p1"))
        assertNotSame(one, other)
        assertTrue(one is AlertMessageDaoImpl && other is AlertMessageDaoImpl)
        val m = message("2024-01-02T08:00:00Z", "Hello")
        one.save(m).blockingAwait()
        // Each path is its own collection: a save through one DAO is not seen by the other.
        assertEquals(listOf(m) to listOf<AlertMessage>(), one.getAll().blockingGet() to other.getAll().blockingGet())

        // Asking for a class with no registration, or registering the plain Dao interface with a
        // list DAO class, throws a RuntimeException.
        assertThrows(RuntimeException::class.java) { factory.get(LastSeenAlertMessageDao::class, "p1") }
        assertThrows(RuntimeException::class.java) { factory.register(Dao::class, NoteListDao::class) }
    }

    @Test
    fun itemDaoFollowsItsDocument() {
        val dao = NoteDocumentDao()
        // observe emits only existing items, while observeAsOptional also emits the document's
        // absence.
        val items = dao.observe().test()
        val optionals = dao.observeAsOptional().test()
        val x = Note("note", "x")
        val y = Note("note", "y")
        dao.save(x).andThen(dao.save(y)).blockingAwait()
        assertEquals(y, dao.get().blockingGet())
        dao.delete().blockingAwait()
        // No null in this list: the document-only stream stays silent for the empty start and for
        // the delete.
        items.assertValues(x, y)
        assertEquals(listOf(null, x, y, null), optionals.values().map { it.value })
        assertNull(dao.get().blockingGet())
        // disposed, the listeners are gone: a change converts no document for them
        items.dispose()
        optionals.dispose()
        // The count is taken after disposal; the save that follows must not raise it.
        val converted = dao.converted
        dao.save(x).blockingAwait()
        assertEquals(converted, dao.converted)
    }
}
