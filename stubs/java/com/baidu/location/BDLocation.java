/** Stand-in for the Baidu location SDK: a position fix (never produced here, see LocationClient). */
package com.baidu.location;

public class BDLocation {

    private String city;

    public String getCity() {
        // Always null: nothing here sets city.
        return city;
    }
}
