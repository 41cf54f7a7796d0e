// Stand-in for the Gensee video player SDK (not the real library): there is nothing to release.
package com.gensee.vod;

public class VodSite {
    public static void release() {
    }
}
