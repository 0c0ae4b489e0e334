/*
 * Immutable ad settings read from preferences; Constants.getAdIds sets admob_status true exactly
 * when native_id is non-null.
 */
package com.lorrator.keyboard.kbmodel;

public class AdIds {

    private final String native_id;
    private final boolean admob_status;

    public AdIds(String native_id, boolean admob_status) {
        this.native_id = native_id;
        this.admob_status = admob_status;
    }

    public String getNative_id() {
        return native_id;
    }

    public boolean isAdmob_status() {
        return admob_status;
    }
}
