// Stand-in for org.onepf.oms.appstore.googleUtils.IabResult (OpenIAB, not served).
package org.onepf.oms.appstore.googleUtils;

/**
 * Outcome of a billing operation: response code 0 is success.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
