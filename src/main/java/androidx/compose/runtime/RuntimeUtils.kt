/*
 * A stateless singleton of small helpers for property references, logger calls, string building,
 * map filling, null-checked iteration and integer arithmetic. It also implements
 * TransportScheduleCallback with an empty onSchedule, so it can be passed wherever that callback
 * is required. No method keeps state between calls.
 */
package androidx.compose.runtime

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzfy

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.ranges.IntRange

object RuntimeUtils: TransportScheduleCallback {
    /**
     * Builds a MutablePropertyReference1Impl from owner, name, JVM signature and flags, then
     * passes it through Reflection.mutableProperty1.
     */
    fun createMutableProperty1(
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
    ) = Reflection.mutableProperty1(
        MutablePropertyReference1Impl(owner, name, signature, flags)
    )

    /**
     * The three log helpers differ only in which accessor on zzay() receives the message. A null
     * msg is passed on unchanged.
     */
    fun logDebugMessage(logger: zzfy, msg: String?) {
        logger.zzay().zzd().zza(msg)
    }

    fun logInfoMessage(logger: zzfy, msg: String?) {
        logger.zzay().zzk().zza(msg)
    }

    fun logWarnMessage(logger: zzfy, msg: String?) {
        logger.zzay().zzj().zza(msg)
    }

    /**
     * Suspends until the next pointer event of the Main pass and returns it.
     */
    suspend fun AwaitPointerEventScope.awaitMainPass(
        pass: PointerEventPass = PointerEventPass.Main,
    ): Any = this.awaitPointerEvent(PointerEventPass.Main)

    /**
     * toString() turns a null s into "null", which adds 4. For example, "ab" with id 3 gives 5.
     */
    fun addStringLength(s: String?, id: Int) = s.toString().length + id
    /**
     * toInt() keeps the bits, so values above Int.MAX_VALUE turn negative. For example,
     * 4294967295u with id 1 gives 0.
     */
    fun addUInt(n: UInt, id: Int) = n.toInt() + id
    /**
     * For an empty range such as 5..4, last is still 4, so the result is 4 + id.
     */
    fun addRangeEnd(range: IntRange, id: Int) = range.last + id
    /**
     * k1 is written before k2, so when the keys are equal v2 replaces v1. k2 is returned in either
     * case.
     */
    fun putTwoEntries(
        map: HashMap<Int?, String?>,
        k1: Int?,
        v1: String?,
        k2: Int,
        v2: String?,
    ): Int {
        map[k1] = v1
        map[k2] = v2
        return k2
    }
    fun getListElement(
        f: zzbl,
        argc: Int,
        args: List<Any>,
        index: Int,
    ): Any {
        // The zzh.zzh call runs before indexing, so any exception it throws comes before args is
        // read. An index outside args throws IndexOutOfBoundsException.
        zzh.zzh(f.name, argc, args)
        return args[index]
    }
    /**
     * asUByteArray views the same bytes without copying, so a byte of -1 reaches transform as
     * 255u.
     */
    fun <R> applyToUByte(
        arr: ByteArray,
        index: Int,
        transform: (UByte) -> R,
    ) = transform(arr.asUByteArray()[index])
    /**
     * capacity only sizes the initial buffer, and a null s1 is appended as "null".
     */
    fun buildStringWithInt(
        capacity: Int,
        s1: String?,
        value: Int, 
    ) = StringBuilder(capacity)
        .append(s1)
        .append(value)
        .toString()
    fun buildStringThree(
        capacity: Int,
        s1: String?,
        s2: String?,
        s3: String?,
    ) = StringBuilder(capacity)
        .append(s1)
        .append(s2)
        .append(s3)
        .toString()
    /**
     * Returns the builder's whole text, including anything it held before, after appending
     * view.A(). The builder itself stays modified.
     */
    fun appendViewText(
        view: RecyclerView,
        builder: StringBuilder,
    ) = builder
        .append(view.A())
        .toString()
    /**
     * String plus renders null as "null", so null + 'x' gives "nullx". The same holds for the
     * concat helpers below.
     */
    fun concatWithChar(s: String?, c: Char) = s + c
    fun concatWithInt(s1: String?, number: Int, s2: String?): String = s1 + number + s2
    fun concatWithLong(s: String?, number: Long) = s + number
    fun concatWithFragment(s1: String?, fragment: Fragment?, s2: String?) = s1 + fragment + s2
    fun concatThree(s1: String?, s2: String?, s3: String?) = s1 + s2 + s3
    /**
     * These append helpers change the passed builder and return its full contents, not just the
     * added part.
     */
    fun appendWithChar(
        builder: StringBuilder,
        s: String?,
        c: Char,
    ) = builder.append(s).append(c).toString()
    fun appendThree(builder: StringBuilder, s1: String?, s2: String?, s3: String?) =
        builder.append(s1).append(s2).append(s3).toString()
    fun appendFour(
        builder: StringBuilder,
        s1: String?,
        s2: String?,
        s3: String?,
        s4: String?,
    ) = builder.append(s1).append(s2).append(s3).append(s4).toString()

    /**
     * Stores a new empty list under key, replacing any value already there, and returns it so the
     * caller fills it in place.
     */
    fun putNewList(
        map: LinkedHashMap<Any?, Any>,
        key: Any?,
    ) = arrayListOf<Any>().apply {
        map[key] = this
    }

    /**
     * When the static type is exactly LinkedHashMap, overload resolution picks the more specific
     * version above.
     */
    fun putNewList(
        map: MutableMap<Any?, Any>,
        key: Any?,
    ) = arrayListOf<Any>().apply {
        map[key] = this
    }

    // Both arguments are checked for null, reported under the given parameter names.
    fun <T> iteratorOf(
        iterable: Iterable<T>?,
        name: String,
        operation: ((T) -> Any?)?,
        iteratorMethodName: String,
    ): Iterator<T> {
        Intrinsics.checkNotNullParameter(iterable, name)
        Intrinsics.checkNotNullParameter(operation, iteratorMethodName)
        // The !! cannot fail here, because the check above already threw for a null iterable.
        return iterable!!.iterator()
    }

    /**
     * Both bounds are inclusive, and 3..2 yields nothing.
     */
    fun rangeIterator(
        start: Int,
        endInclusive: Int,
    ) = (start..endInclusive).iterator()

    /**
     * Multiplies before dividing, with truncation toward zero. For example, 7, 3, 2, 1 gives 21 /
     * 2 = 10, plus 1 = 11. A zero denominator throws ArithmeticException.
     */
    fun computeScaled(
        value: Int,
        numerator: Int,
        denominator: Int,
        rest: Int,
    ) = value * numerator / denominator + rest

    /**
     * Int math wraps on overflow, so the result can be negative. A key hashing to 10 with 2 and 3
     * gives 36.
     */
    fun hashMix(
        key: String,
        numerator: Int,
        mod: Int,
    ) = (key.hashCode() + numerator) * mod

    /**
     * Four elements with numerator 3 and rest 1 give 13.
     */
    fun listSizeScaled(
        list: List<Any>,
        numerator: Int,
        rest: Int,
    ) = list.size * numerator + rest

    override fun onSchedule(error: Exception?) {}
}
