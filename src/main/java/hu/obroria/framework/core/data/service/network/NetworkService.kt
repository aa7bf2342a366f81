package hu.obroria.framework.core.data.service.network

import io.reactivex.Observable

interface NetworkService {
    /**
     * Emits whether a network with internet access is available, first the current state, then
     * every change.
     */
    val networkAvailabilityObservable: Observable<Boolean>

    /**
     * Whether a network with internet access is available now.
     */
    val networkAvailable: Boolean
}
