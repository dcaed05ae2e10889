/*
 * Row for the BiMisc table: a non-null key plus five free string slots and five numeric slots,
 * read by MiscDaoImpl's insert binding. The constructor sets only the key, so the strings start
 * null and the numbers start at 0, which the insert stores as SQL NULL and 0.
 */
package com.doodlemobile.doodle_bi.db.entity;

import androidx.annotation.NonNull;

public class MiscRecord {
    /**
     * Declared non-null for the key column; the constructor takes it as its only argument.
     */
    @NonNull
    private String key;
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;
    private long num1;
    private long num2;
    private long num3;
    private long num4;
    private long num5;

    public MiscRecord(@NonNull String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getNum1() {
        return num1;
    }

    public long getNum2() {
        return num2;
    }

    public long getNum3() {
        return num3;
    }

    public long getNum4() {
        return num4;
    }

    public long getNum5() {
        return num5;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }

    public String getStr5() {
        return str5;
    }
}
