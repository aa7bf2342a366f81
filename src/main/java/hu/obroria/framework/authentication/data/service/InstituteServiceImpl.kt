/*
 * Supplies the institute list by fetching it from GlobalApiV1, converting it with toModels and
 * returning the first emission as a Single.
 */
package hu.obroria.framework.authentication.data.service

import hu.obroria.framework.authentication.data.model.Institute
import hu.obroria.framework.authentication.data.remote.GlobalApiV1
import hu.obroria.framework.core.data.remote.toModels

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InstituteServiceImpl : InstituteService {

    /**
     * Field injection: mobileApi must be injected before getInstitutes runs, or lateinit throws.
     */
    @Inject
    lateinit var mobileApi: GlobalApiV1

    override fun getInstitutes(): Single<List<Institute>> = mobileApi
        .fetchInstitutes()
        .toModels()
        .firstOrError()

}
