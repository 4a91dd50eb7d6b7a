/*
 * On subscription, passes a picture type to CacheRepository.saveKey and emits a bare Any() as its
 * completion signal.
 */
package com.calvirel.cache

import com.calvirel.repository.CacheRepository
import io.reactivex.Single

internal class PictureTypeSaver {
    lateinit var cacheRepository: CacheRepository

    fun saveKey(pictureType: String): Single<Any> {
        return Single.fromCallable<Any> {
            cacheRepository.saveKey(pictureType)
            Any()
        }
    }
}
