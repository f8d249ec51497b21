/*
 * Bus event with the proofing flag from a register response; may hold null.
 */
package com.evmerix.android.api.register;

public class Registered {
    Boolean is_proofing_device;

    public Registered(Boolean is_proofing_device) {
        this.is_proofing_device = is_proofing_device;
    }

    public Boolean getIsProofing() {
        return is_proofing_device;
    }
}
