/*
 * Extends PresionInvoiceEntity with a mutable invoice_tax_number, the only field this subclass
 * adds and sets.
 */
package com.jy.patient.android.model;

public class UnitInvoiceEntity extends PresionInvoiceEntity {
    private String invoice_tax_number;

    public String getInvoice_tax_number() {
        return invoice_tax_number;
    }

    public void setInvoice_tax_number(String invoice_tax_number) {
        this.invoice_tax_number = invoice_tax_number;
    }
}
