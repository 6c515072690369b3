/** Stand-in for the Umeng update SDK: details of an available update (none is ever found). */
package com.umeng.update;

public class UpdateResponse {
}
