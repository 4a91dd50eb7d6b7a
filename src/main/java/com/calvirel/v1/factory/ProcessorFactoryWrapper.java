package com.calvirel.v1.factory;

import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.repository.CacheRepository;

public final class ProcessorFactoryWrapper implements e.a.a_2 {
	/**
	 * Delegates to the given factory instance and returns its presenter passed through c.a.b_2.c.
	 */
	public static UploadPresenter create(ProcessorFactory instance,
			CacheRepository cacheRepository,
			CacheKeyLoader cacheKeyLoader) {
		return c.a.b_2.c(instance
				.create(cacheRepository,
						cacheKeyLoader));
	}
}
