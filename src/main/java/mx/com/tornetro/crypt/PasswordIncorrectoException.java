/*
 * Checked IOException subtype carrying only a message, handed straight to IOException.
 */
package mx.com.tornetro.crypt;

import java.io.IOException;

public class PasswordIncorrectoException extends IOException{

    public PasswordIncorrectoException(String msg) {
		super( msg );
	}
}
