package cysator.bogmix.blocky;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
