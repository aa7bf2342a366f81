/*
 * Retrofit service for the identity provider's token endpoint. Both calls post form fields to the
 * same path and differ in the grant type and the fields they send. Each call emits the parsed
 * AuthenticationDto.
 */
package hu.obroria.framework.authentication.data.remote

import hu.obroria.framework.authentication.data.remote.idp.v1.AuthenticationDto
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The identity provider's token endpoint.
 */
interface IdpApiV1 {
    /**
     * If grantType keeps its default, the form carries grant_type=password along with the
     * credentials and the institute code.
     */
    @FormUrlEncoded
    @POST("connect/token")
    fun login(
        @Field("username") userName: String,
        @Field("password") password: String,
        @Field("institute_code") instituteCode: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String = "password"
    ): Observable<AuthenticationDto>

    /**
     * The refresh grant trades a refresh token for a new AuthenticationDto, and the Boolean field
     * is sent as its text.
     */
    @FormUrlEncoded
    @POST("connect/token")
    fun extendToken(
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("refresh_user_data") refreshUserData: Boolean,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Observable<AuthenticationDto>
}
