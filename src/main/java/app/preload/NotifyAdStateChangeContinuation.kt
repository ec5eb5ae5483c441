package app.preload

/**
 * Notify the JavaScript HTML fragment of the updated ad state.
 */
private suspend fun CacheController.notifyAdStateChange(adPayload: AdPayload) =
    jsBridgeHolder?.jsBridge?.evaluateJavascript("HYPRRequestParameterManager.updateVastCacheState($adPayload);")

/**
 * The payload is spliced verbatim into the script, so it must already be valid JavaScript.
 */
private typealias AdPayload = String
