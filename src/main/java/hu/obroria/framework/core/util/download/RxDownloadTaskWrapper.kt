package hu.obroria.framework.core.util.download

import io.reactivex.Observable
import java.io.File

interface RxDownloadTaskWrapper {
    /**
     * Downloads [url] into [file] on the io scheduler.
     *
     * @return the progress in percent (0 to 100) each time it changes; completes when the file is
     * written, fails when the server answers with an error or cannot be reached
     */
    fun download(url: String, file: File): Observable<Double>
}
