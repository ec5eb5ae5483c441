package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import ad.config.AssetCacheEntry
import app.cache.VideoCacheResult
import app.cache.VideoCacheResult.VideoCacheError
import app.cache.VideoCacheResult.VideoCacheSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Failures are counted before this check, so counts 1 and 2 retry and the third failure (3 > 2)
 * stops.
 */
private const val MAX_DOWNLOAD_RETRIES = 2

private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:sss'Z'"

/**
 * Processes the result of downloading the video of an asset cache entry.
 *
 * @param result Result of the video caching operation.
 * @param cacheEntry Entry associated with the video download.
 *
 * @return true if the caching operation failed and should be retried, false otherwise.
 */
private suspend fun CacheController.processVideoDownloadResult(
    result: VideoCacheResult,
    cacheEntry: AssetCacheEntry
): Boolean {
    try {
        when (result) {
            is VideoCacheError -> {
                HyprMXLog.w("Error caching video for url: ${cacheEntry.mediaAssetUrl}")

                // Every error counts toward the limit, whether retryable or not.
                cacheEntry.mediaDownloadFailures++

                if (result.retryable) {
                    // Retryable errors discard the partial file and persist the journal before
                    // another attempt.
                    deleteCachedVideo(cacheEntry.mediaAssetUrl)
                    updateCacheJournal()
                }

                if (cacheEntry.mediaDownloadFailures > MAX_DOWNLOAD_RETRIES) {
                    // The journal is saved with the final failure count before giving up.
                    updateCacheJournal()
                    return false
                }
                // return true so the download can be retried
                return true
            }
            is VideoCacheSuccess -> {
                if (result.playable) {
                    HyprMXLog.d("Video successfully cached for url: ${cacheEntry.mediaAssetUrl}")
                    cacheEntry.length = result.length
                    // A new SimpleDateFormat is built on each call because instances are not
                    // thread-safe.
                    val format = SimpleDateFormat(DATE_FORMAT, Locale.US)
                    // The quoted 'Z' in the pattern is only accurate because the zone is forced to
                    // UTC.
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    cacheEntry.lastCacheDate = format.format(Date())
                    // Success resets the count, so later errors get a fresh retry budget.
                    cacheEntry.mediaDownloadFailures = 0
                    cacheEntry.cacheComplete = true
                } else {
                    HyprMXLog.d("Video is not playable for url: ${cacheEntry.mediaAssetUrl}")
                    deleteCachedVideo(cacheEntry.mediaAssetUrl)
                    // An unplayable file counts as a failure but is never retried from here.
                    cacheEntry.mediaDownloadFailures++
                }

                // Both playable and unplayable outcomes are persisted.
                withContext(Dispatchers.IO) {
                    storeCacheEntry(cacheEntry.mediaAssetUrl, cacheEntry)
                }

                // false indicating that the entry has been stored and no retry is needed
                return false
            }
        }
    } catch (e: IllegalStateException) {
        // A storage IllegalStateException is logged and reported as no retry.
        HyprMXLog.e("Exception while putting video to disk", e)
    }
    return false
}
