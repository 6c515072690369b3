/** Stand-in for the QQ Connect SDK: the open API cannot be reached. */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
