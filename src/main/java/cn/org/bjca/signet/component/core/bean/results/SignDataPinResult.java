/*
 * Signing result that also holds a PIN string on top of every SignDataResult field.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class SignDataPinResult extends SignDataResult {
    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
