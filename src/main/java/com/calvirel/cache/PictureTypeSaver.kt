package com.calvirel.cache

import com.calvirel.repository.CacheRepository
import d.observer.l

internal class PictureTypeSaver {
    lateinit var cacheRepository: CacheRepository

    fun saveKey(pictureType: String): l<Any> {
        return l.h<Any> {
            cacheRepository.saveKey(pictureType)
            // saveKey returns Unit, so a fresh Any() gives the lambda a non-null result.
            Any()
        }
    }
}
