package com.calvirel.repository

import com.calvirel.model2.Placeholder
import d.observer.d_2

/**
 * Placeholder has no fields, so only its arrival carries meaning.
 */
interface ModelLoader {
    fun load(number: Int): d_2<Placeholder>
}
