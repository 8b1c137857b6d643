/*
 * Immutable value holding two request flags, whether to close the connection after the request and
 * whether to authenticate it, with equals and hashCode based on both flags.
 */
package app.request;

public final class RequestOptions {
    private final boolean closeConnectionAfterRequest;
    private final boolean authenticateRequest;

    public RequestOptions(boolean shouldCloseConnectionAfterRequest, boolean shouldAuthenticateRequest) {
        this.closeConnectionAfterRequest = shouldCloseConnectionAfterRequest;
        this.authenticateRequest = shouldAuthenticateRequest;
    }

    public final boolean getAuthenticateRequest() {
        return this.authenticateRequest;
    }

    public final boolean getCloseConnectionAfterRequest() {
        return this.closeConnectionAfterRequest;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when both flags match, whatever their identity.
        if(this == o) {
            return true;
        } else if(!(o instanceof RequestOptions)) {
            return false;
        } else {
            RequestOptions that = (RequestOptions)o;
            if(this.closeConnectionAfterRequest != that.closeConnectionAfterRequest) {
                return false;
            } else {
                return this.authenticateRequest == that.authenticateRequest;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the two flag hashes; for (true, false) it is 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(this.closeConnectionAfterRequest) * 31 + Boolean.hashCode(this.authenticateRequest);
    }

    @Override
    public String toString() {
        // Builds a debug string naming both flag values.
        return "ReportAddMeta(shouldCloseConnectionAfterRequest=" + this.closeConnectionAfterRequest + ", shouldAuthenticateRequest=" + this.authenticateRequest + ")";
    }
}
