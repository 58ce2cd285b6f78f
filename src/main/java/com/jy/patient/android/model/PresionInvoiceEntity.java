/*
 * Serializable holder of three strings, mobile, invoice_target and invoice_email, with plain
 * accessors. Each field is null until set, and no value is validated.
 */
package com.jy.patient.android.model;

import java.io.Serializable;

public class PresionInvoiceEntity implements Serializable {
    private String mobile;
    private String invoice_target;
    private String invoice_email;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvoice_target() {
        return invoice_target;
    }

    public void setInvoice_target(String invoice_target) {
        this.invoice_target = invoice_target;
    }

    /**
     * Returns the value exactly as stored, since no format check happens in this class.
     */
    public String getInvoice_email() {
        return invoice_email;
    }

    public void setInvoice_email(String invoice_email) {
        this.invoice_email = invoice_email;
    }
}
