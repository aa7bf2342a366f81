package hu.obroria.framework.core.util.download

import hu.obroria.framework.core.ui.BaseViewModel
import io.reactivex.Maybe
import java.io.File

interface DownloadTaskManager {
    /**
     * Downloads [url] into a file of the app, showing the progress on the screen of [viewModel].
     *
     * @return the downloaded file
     */
    fun download(url: String, viewModel: BaseViewModel): Maybe<File>
}
