package com.calvirel.util.cache

/**
 * A value of AppState.cachedEntries.
 */
class CachedEntry
