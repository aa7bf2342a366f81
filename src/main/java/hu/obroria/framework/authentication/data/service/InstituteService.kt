package hu.obroria.framework.authentication.data.service

import hu.obroria.framework.authentication.data.model.Institute

import io.reactivex.Single

interface InstituteService {

    /**
     * The institutes from the global mobile API (cached responses count).
     */
    fun getInstitutes(): Single<List<Institute>>
}
