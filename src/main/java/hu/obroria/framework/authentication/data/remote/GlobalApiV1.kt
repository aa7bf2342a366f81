/*
 * Retrofit service for the global API; its only call fetches the institutes as DTOs.
 */
package hu.obroria.framework.authentication.data.remote

import hu.obroria.framework.authentication.data.remote.globalapi.v1.InstituteDto
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The global mobile API.
 */
interface GlobalApiV1 {
    /**
     * A relative path, which Retrofit resolves against the client's base URL.
     */
    @GET("api/v1/institutes")
    fun fetchInstitutes(): Observable<List<InstituteDto>>
}
