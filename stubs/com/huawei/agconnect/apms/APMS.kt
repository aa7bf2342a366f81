// Stand-in for com.huawei.agconnect.apms.APMS (AppGallery Connect APM, not served): plain; the one
// instance records whether collection is enabled. Nothing is measured or sent.
package com.huawei.agconnect.apms

class APMS private constructor() {

    @Volatile
    var isCollectionEnabled: Boolean = true
        private set

    fun enableCollection(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    companion object {
        private val instance = APMS()

        @JvmStatic
        fun getInstance(): APMS = instance
    }
}
