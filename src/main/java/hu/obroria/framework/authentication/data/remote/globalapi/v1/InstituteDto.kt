package hu.obroria.framework.authentication.data.remote.globalapi.v1

import com.google.gson.annotations.SerializedName
import hu.obroria.framework.authentication.data.model.Institute
import hu.obroria.framework.core.data.remote.Dto

/**
 * DTO of an institute.
 *
 * @property instituteId original ID
 * @property instituteCode institute's identification code
 * @property name of the institute, used on UI
 * @property url link of the institute
 * @property city of the Institute
 * @property environmentId ID of the environment
 * @property environmentName name of the environment
 */
data class InstituteDto(
    @SerializedName("id")
    val instituteId: String,
    @SerializedName("azonosito")
    val instituteCode: String,
    @SerializedName("nev")
    val name: String,
    @SerializedName("kretaLink")
    val url: String,
    @SerializedName("telepules")
    val city: String? = "",
    @SerializedName("kornyezetId")
    val environmentId: Long,
    @SerializedName("kornyezetNev")
    val environmentName: String,

) : Dto<Institute> {

    /**
     * Arguments are positional, so their order must follow Institute's constructor.
     */
    override fun toModel() = Institute(
        instituteId,
        instituteCode,
        name,
        url,
        city.orEmpty(),
        environmentId,
        environmentName
    )

    /**
     * With an empty city, name and code end up separated by two spaces.
     */
    override fun toString() = "$name $city $instituteCode"
}
