package hu.obroria.framework.core.util.download

import android.app.Application
import android.net.Uri
import hu.obroria.framework.core.ui.BaseViewModel
import hu.obroria.framework.core.ui.event.ProgressDialog
import io.reactivex.Maybe
import java.io.File
import toothpick.InjectConstructor

@InjectConstructor
class DownloadTaskManagerImpl(
    private val application: Application,
    private val rxDownloadTaskWrapper: RxDownloadTaskWrapper
) : DownloadTaskManager {

    /**
     * The file is named after the last segment of the url's path, in the "download" folder of the
     * app's cache directory; a file of that name is replaced.
     */
    override fun download(url: String, viewModel: BaseViewModel): Maybe<File> {
        val directory = File(application.cacheDir, DIRECTORY).apply { mkdirs() }
        val file = File(directory, Uri.parse(url).lastPathSegment ?: DEFAULT_FILE_NAME)
        return rxDownloadTaskWrapper.download(url, file)
            .doOnSubscribe { viewModel.postEvent(ProgressDialog(ProgressDialog.Task.SHOW, DIALOG_ID)) }
            .doOnNext { viewModel.postEvent(ProgressDialog(ProgressDialog.Task.UPDATE, DIALOG_ID, it)) }
            .doFinally { viewModel.postEvent(ProgressDialog(ProgressDialog.Task.DISMISS, DIALOG_ID)) }
            .ignoreElements()
            .andThen(Maybe.just(file))
    }

    companion object {
        const val DIRECTORY = "download"
        const val DEFAULT_FILE_NAME = "download"
        private const val DIALOG_ID = 1001
    }
}
