/** Stand-in for the QQ Connect SDK: a non-OK HTTP status from the open API. */
package com.tencent.open;

public class HttpStatusException extends Exception {

    public HttpStatusException(String message) {
        super(message);
    }
}
