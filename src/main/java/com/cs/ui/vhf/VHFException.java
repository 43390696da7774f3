/*
 * A checked exception whose only content is the message passed to Exception.
 */
package com.cs.ui.vhf;

public class VHFException extends Exception {

	public VHFException(String message) {
		super(message);
	}
}
