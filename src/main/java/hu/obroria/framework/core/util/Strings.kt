package hu.obroria.framework.core.util

import java.text.Normalizer
import java.util.Locale

/**
 * The empty string.
 */
fun String.Companion.empty(): String = ""

/**
 * Lower case without accents, for matching search text: "Győr" gives "gyor".
 */
fun String.normalize(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")
        .lowercase(Locale.ROOT)
