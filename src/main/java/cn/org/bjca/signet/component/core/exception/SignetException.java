/*
 * Checked exception carrying only a message, with no cause or code.
 */
package cn.org.bjca.signet.component.core.exception;

public class SignetException extends Exception {

    public SignetException(String message) {
        super(message);
    }
}
