/*
 * Builds a new UploadPresenter from the given cache repository and key loader on each create call.
 */
package com.calvirel.v1.factory;

import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.repository.CacheRepository;

public class ProcessorFactory {
	public UploadPresenter create(
			CacheRepository cacheRepository,
			CacheKeyLoader cacheKeyLoader) {
		return new UploadPresenter(cacheRepository, cacheKeyLoader);
	}
}
