/*
 * Checked exception with no added state; only its type carries meaning.
 */
package com.calvirel.data.exception;

public class NorrilinProcessingException extends Exception{
}
