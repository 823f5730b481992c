/*
 * A mutable pair of strings, a bank name and a short code, with nothing checked or derived.
 * BankAdapter displays only the name.
 */
package com.fenvodex.nityaxprecharge;

public class BankBean {
    private String BankName;
    private String ShortCode;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName=bankName;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String shortCode) {
        ShortCode = shortCode;
    }
}
