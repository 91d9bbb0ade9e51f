/*
 * Checked exception wrapping failures in creating, sending through, receiving from and disposing
 * the ESB client, with a message, a cause, or both.
 */
package com.telveno.esb.exceptions;

public class ESBClientException extends Exception {

	private static final long serialVersionUID = 3627921327515874084L;

	public ESBClientException(String msg, Throwable t) {
        super(msg, t);
    }

    public ESBClientException(Throwable t) {
        super(t);
    }

    public ESBClientException(String msg) {
        super(msg);
    }

    
}
