/** Stand-in for Fresco's DataSource: a pending image result that can be closed. */
package com.facebook.datasource;

public interface DataSource<T> {

    /** Returns true if this call closed it. */
    boolean close();
}
