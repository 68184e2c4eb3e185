/*
 * Stand-in for WCDB's com.tencent.wcdb.Cursor (com.tencent.wcdb:wcdb-android), whose libwcdb.so
 * cannot load on the JVM. It is Android's Cursor, as in WCDB.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
