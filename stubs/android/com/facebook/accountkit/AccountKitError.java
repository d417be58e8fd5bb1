// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKitError).
package com.facebook.accountkit;

public final class AccountKitError {
    private final Type errorType;
    private final String detail;

    AccountKitError(Type errorType, String detail) {
        this.errorType = errorType;
        this.detail = detail;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType.getCode() + ": " + errorType.getMessage() + ": " + detail;
    }

    public enum Type {
        /**
         * Only this one type exists here; Account Kit has many more.
         */
        LOGIN_INVALIDATED(190, "Login invalidated");

        private final int code;
        private final String message;

        Type(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
