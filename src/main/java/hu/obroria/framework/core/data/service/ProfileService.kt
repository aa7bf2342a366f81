package hu.obroria.framework.core.data.service

import hu.obroria.framework.core.data.local.ItemDao
import hu.obroria.framework.core.data.model.Profile
import hu.obroria.framework.core.util.appStoreService.AppStoreServiceContainer
import hu.obroria.framework.core.util.ignoreErrors
import hu.obroria.framework.core.util.empty
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Locale

interface ProfileService<TProfile : Profile> {

    val profileDao: ItemDao<TProfile>

    /**
     * Loads the stored profile on the io scheduler.
     */
    fun getProfile(): Maybe<TProfile> =
        profileDao.get()
            .subscribeOn(Schedulers.io())

    fun saveProfile(profile: TProfile?): Completable =
        profileDao.save(profile)
            .subscribeOn(Schedulers.io())

    fun observeActiveProfile(): Observable<TProfile> =
        profileDao.observe()
            .subscribeOn(Schedulers.io())
            .ignoreErrors()
            .distinctUntilChanged()

    /**
     * Lowercases with the root locale, so the same id maps the same under every device locale.
     */
    fun observeActiveProfileId(): Observable<String> =
        observeActiveProfile().map { it.profileId.lowercase(Locale.ROOT) }

    /**
     * Also called with null to clear the values of the previous profile.
     */
    fun AppStoreServiceContainer.setExtraProperties(profile: TProfile?)

    /**
     * Convenient way to set app store service property whenever the database entry is
     * changed.
     *
     * @return the [Disposable] of the subscription.
     */
    fun setProfileWhenChanged(appStoreServiceContainer: AppStoreServiceContainer): Disposable =
        profileDao.observe()
            .subscribeOn(Schedulers.io())
            .doOnEach {
                // Clear the previous profile's values on every signal; onNext sets the new ones.
                appStoreServiceContainer.setProfileId(String.empty())
                // doOnEach also fires on error and completion, so the values are left cleared when
                // the stream ends.
                appStoreServiceContainer.setExtraProperties(null)
            }
            .ignoreErrors()
            .subscribeBy(
                onNext = {
                    appStoreServiceContainer.setProfileId(it.profileId)
                    appStoreServiceContainer.setExtraProperties(it)
                }
            )
}
