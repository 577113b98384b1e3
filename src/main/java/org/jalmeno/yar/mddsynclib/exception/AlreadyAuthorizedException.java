/*
 * Checked Throwable type with no fields or constructors of its own.
 */
package org.jalmeno.yar.mddsynclib.exception;

public class AlreadyAuthorizedException extends Throwable {
}
