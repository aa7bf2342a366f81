// Stand-in for com.google.firebase.remoteconfig.ktx (Firebase Remote Config Kotlin extensions, not
// served): builds FirebaseRemoteConfigSettings from a builder block.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
