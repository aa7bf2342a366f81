/*
 * Describes a published build: its build number and where to download it.
 */
package hu.obroria.framework.versionUpdater.data.model

interface VersionConfig {
    val latestBuild: Long
    val buildUrl: String
}
