/*
 * Rebuilds the in-memory ad cache from the journal, which is read off disk on the IO dispatcher,
 * by turning each top-level key's string value into an AdCacheEntry. An entry whose fields fail to
 * parse becomes a placeholder under the same key, so the rest of the load goes on. At the end the
 * result is compared with the journal store's reported size.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import ad.config.AdCacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.cache.readCacheJournal
import com.facebook.internal.r0.e_2

private const val IDENTIFIER = "identifier"

private const val URL = "url"

private const val LAST_PARSE_DATE = "last_parse_date"

private const val TAG_PARSE_FAILURES = "tag_parse_failures"

private const val TAG_DOWNLOAD_FAILURES = "tag_download_failures"

private const val VAST_JSON_STRING = "vastJSONString"

private const val MEDIA_ASSET_URL = "mediaAssetURL"

/**
 * Loads the ad cache state from disk.
 *
 * @return the mapping of journal key to [AdCacheEntry] present in the ad cache journal.
 */
private suspend fun CacheController.loadAdCacheMap(): MutableMap<String, AdCacheEntry> {
    val jsonData = withContext(Dispatchers.IO) { readCacheJournal(context, cacheStorage) }
    HyprMXLog.d("populateAdCacheJournal: $jsonData")

    val newJournal: MutableMap<String, AdCacheEntry> = jsonData.keys()
        .asSequence()
        .associateBy(
            { it },
            {
                // The lookup and the JSON parse sit outside the try, so a value that is not a JSON
                // object string throws out of the whole load instead of giving a placeholder.
                val entry = jsonData.getString(it)
                val entryObject = JSONObject(entry)

                try {
                    // Identifier, url and both failure counts are required here; a missing or
                    // mistyped one throws and lands in the catch.
                    AdCacheEntry(entryObject.getString(IDENTIFIER), this@loadAdCacheMap).also {
                        it.url = entryObject.getString(URL)
                        it.lastParseDate = e_2.w(entryObject, LAST_PARSE_DATE)
                        it.tagParseFailures = entryObject.getInt(TAG_PARSE_FAILURES)
                        it.tagDownloadFailures = entryObject.getInt(TAG_DOWNLOAD_FAILURES)
                        it.vastJsonString = e_2.w(entryObject, VAST_JSON_STRING)
                        it.mediaAssetUrl = e_2.w(entryObject, MEDIA_ASSET_URL)
                    }
                } catch (e: Exception) {
                    // The placeholder keeps its journal key, so a bad record still holds its slot
                    // in the map.
                    AdCacheEntry("JSON deserialization error", this@loadAdCacheMap)
                }
            }
        )
        .toMutableMap()

    // Checks for inconsistency between cache entries and reported cache journal size.
    if (cacheJournalStore.journalSize() > 0 && newJournal.isEmpty()) {
        // Reached only when the store reports entries but no key was read, e.g. size 3 with an
        // empty map; journals whose records all failed parsing are not caught, since placeholders
        // make the map non-empty.
        HyprMXLog.e("Error loading ad cache state from disk. Clearing cache.")
        cacheJournalStore.clearJournal()
        newJournal.clear()
    }

    return newJournal
}
