package app.preload

/**
 * Removes the preloaded offer id from the asset cache entry.
 * If the [identifier] was the last id associated with this asset, the
 * asset is removed from the cache.
 *
 * @param identifier identifier of the preloaded offer to remove from the media asset cache.
 */
private suspend fun CacheController.removeAdFromAsset(identifier: String) {
    // Unknown identifiers are ignored.
    val assetCacheEntry = getAssetCacheEntry(identifier) ?: return
    assetCacheEntry.preloadedOffers.remove(identifier)

    // Removing the last offer drops the whole asset entry from the cache.
    if (assetCacheEntry.preloadedOffers.isEmpty()) {
        removeAssetCacheEntry(assetCacheEntry)
    }
}
