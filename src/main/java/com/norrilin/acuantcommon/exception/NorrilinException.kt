/*
 * An Exception subclass whose only constructor takes a message.
 */
package com.norrilin.acuantcommon.exception

class NorrilinException constructor(message: String) : Exception(message)
