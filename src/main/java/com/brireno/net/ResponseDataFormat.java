/*
 * Response content kinds a Request can declare; Json is its default.
 */
package com.brireno.net;

public enum ResponseDataFormat{
    /** JSON格式 */
    Json,
    /** XML格式 */
    Xml,
    /** HTML格式 */
    Html,
    /** 纯文本格式 */
    PlainText,
    /** 二进制数据 */
    Binary
}
