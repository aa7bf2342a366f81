package hu.obroria.framework.authentication

import android.content.Context
import android.net.Uri
import javax.inject.Provider
import javax.inject.Singleton
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

@Singleton
@ProvidesSingletonInScope
@InjectConstructor
class IdpRedirectUrlProvider(private val context: Context) : Provider<String> {
    override fun get(): String {
        return Uri.Builder()
            .scheme(context.getString(R.string.scheme))
            .authority(context.getString(R.string.host))
            .path(context.getString(R.string.path))
            .build()
            .toString()
    }
}
