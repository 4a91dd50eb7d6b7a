package com.calvirel.v1.factory;

import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.repository.CacheRepository;

public final class ProcessorFactoryWrapper {
	/**
	 * Delegates to the given factory instance and returns its presenter passed through dagger.internal.Preconditions.c.
	 */
	public static UploadPresenter create(ProcessorFactory instance,
			CacheRepository cacheRepository,
			CacheKeyLoader cacheKeyLoader) {
		return dagger.internal.Preconditions.checkNotNullFromProvides(instance
				.create(cacheRepository,
						cacheKeyLoader));
	}
}
