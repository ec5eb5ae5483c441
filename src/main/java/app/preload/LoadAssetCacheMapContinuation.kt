/*
 * Rebuilds the in-memory asset cache from the asset journal read off disk, mapping each journal
 * key to an AssetCacheEntry with its download state and the preloaded offers that use it. Only the
 * media asset URL is required, and the other fields fall back to defaults. A record that still
 * fails becomes a placeholder under its key. Finally the map is checked against the journal
 * store's reported size.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import ad.config.AssetCacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.cache.readCacheJournal
import com.facebook.internal.r0.e_2

private const val MEDIA_ASSET_URL = "mediaAssetURL"

private const val PRELOADED_OFFERS = "PreloadedOffers"

private const val CACHE_COMPLETE = "CacheComplete"

private const val LENGTH = "Length"

private const val MEDIA_DOWNLOAD_FAILURES = "media_download_failures"

private const val LAST_CACHE_DATE = "LastCacheDate"

/**
 * Loads the asset cache state from disk.
 *
 * @return the mapping of journal key to [AssetCacheEntry] present in the asset cache journal.
 */
private suspend fun CacheController.loadAssetCacheMap(): MutableMap<String, AssetCacheEntry> {
    HyprMXLog.d("loadAssetCacheMap")

    val jsonData = withContext(Dispatchers.IO) { readCacheJournal(context, assetCacheStorage) }
    HyprMXLog.d("populateAssetCacheJournal: $jsonData")

    val newJournal: MutableMap<String, AssetCacheEntry> = jsonData.keys()
        .asSequence()
        .associateBy(
            { it },
            {
                // This parse is outside the try, so a value that is not a JSON object string
                // aborts the whole load.
                val entry = JSONObject(jsonData.getString(it))

                try {
                    // optLong, optInt and optBoolean give 0, 0 and false when a key is absent, so
                    // a record without these fields loads as an incomplete download with no
                    // failures.
                    AssetCacheEntry(entry.getString(MEDIA_ASSET_URL)).apply {
                        length = entry.optLong(LENGTH)
                        mediaDownloadFailures = entry.optInt(MEDIA_DOWNLOAD_FAILURES)
                        lastCacheDate = e_2.w(entry, LAST_CACHE_DATE)
                        cacheComplete = entry.optBoolean(CACHE_COMPLETE)
                        // With no array the entry keeps no offers, which makes it one that
                        // cleanupUnreferencedAssets would remove; the placeholder below is in the
                        // same state.
                        val preloadedOffersArray = entry.optJSONArray(PRELOADED_OFFERS)
                        if (preloadedOffersArray != null) {
                            for (preloadedOffer in 0 until preloadedOffersArray.length()) {
                                preloadedOffers.add(preloadedOffersArray.getString(preloadedOffer))
                            }
                        }
                    }
                } catch (e: Exception) {
                    AssetCacheEntry("JSON deserialization error")
                }
            }
        )
        .toMutableMap()

    // Checks for inconsistency between cache entries and reported cache journal size.
    if (cacheJournalStore.journalSize() > 0 && newJournal.isEmpty()) {
        // The size checked and the journal cleared both come from cacheJournalStore, the same
        // store the ad loader uses, while the entries themselves were read from assetCacheStorage.
        HyprMXLog.e("Error loading asset cache state from disk. Clearing cache.")
        cacheJournalStore.clearJournal()
        newJournal.clear()
    }

    return newJournal
}
