package kz.pelbetix.fblikes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
