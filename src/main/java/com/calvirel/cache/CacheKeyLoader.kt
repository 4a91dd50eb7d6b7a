package com.calvirel.cache

import com.calvirel.repository.CacheRepository
import d.observer.l

internal class CacheKeyLoader {
    /**
     * Must be assigned before the lambda in fetchKey runs, or reading it throws.
     */
    lateinit var cacheRepository: CacheRepository

    fun fetchKey(): l<String> {
        return l.h<String> { cacheRepository.key }
    }
}
