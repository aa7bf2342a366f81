/*
 * Lists the app store services and turns a store name into one of them.
 */
package hu.obroria.framework.core.data.model

import java.util.Locale

enum class AppStoreService {
    GOOGLE, HUAWEI;

    companion object {

        fun byName(name: String, default: AppStoreService = GOOGLE): AppStoreService {
            return try {
                // Upper-casing lets "huawei" match HUAWEI; an unknown name throws, so default is
                // returned.
                valueOf(name.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                default
            }
        }
    }
}
