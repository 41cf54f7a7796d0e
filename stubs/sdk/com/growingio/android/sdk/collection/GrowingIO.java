// Stand-in for the GrowingIO analytics SDK (not the real library): only remembers the user id.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    public String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /**
     * Stored only, not attached to events.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
