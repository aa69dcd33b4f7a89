// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    int getHeightDp() {
        return heightDp;
    }
}
