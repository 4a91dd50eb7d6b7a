/*
 * Adds no members; it exposes onDetectResult under another interface name.
 */
package com.calvirel.q1.document

interface DocumentDetectCallback : DocumentDetectListener
