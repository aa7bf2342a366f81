// Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase Performance Monitoring, not
// served): plain; records whether collection is enabled. Nothing is measured or sent.
package com.google.firebase.perf

import com.google.firebase.FirebaseApp

class FirebasePerformance private constructor() {

    @Volatile
    var isPerformanceCollectionEnabled: Boolean = true

    companion object {
        @JvmStatic
        fun getInstance(): FirebasePerformance =
            FirebaseApp.getInstance().component(FirebasePerformance::class.java) { FirebasePerformance() }
    }
}
