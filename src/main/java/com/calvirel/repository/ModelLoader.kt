/*
 * Supplies Placeholder items for a given number as a backpressure-aware Flowable stream.
 */
package com.calvirel.repository

import com.calvirel.model2.Placeholder
import io.reactivex.Flowable

interface ModelLoader {
    fun load(number: Int): Flowable<Placeholder>
}
