package quarivex.token.generate;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "quarivex.live.token.generate";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "quarivexVersion";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.5";
}
