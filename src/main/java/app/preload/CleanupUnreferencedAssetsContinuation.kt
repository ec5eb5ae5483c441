package app.preload

import ad.config.AssetCacheEntry

/**
 * Removes every [AssetCacheEntry] from the asset cache that is no longer
 * referenced by any preloaded offer.
 */
private suspend fun CacheController.cleanupUnreferencedAssets() {
    // filter builds a separate list first, so removing entries never happens while iterating the
    // live map values.
    assetCacheMap.values
        .filter { assetCacheEntry ->
            assetCacheEntry.preloadedOffers.isEmpty()
        }
        .forEach { assetCacheEntry ->
            removeAssetCacheEntry(assetCacheEntry)
        }
}
