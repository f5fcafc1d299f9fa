package app.media.util;

/**
 * The one HmsApi of the process, made when Holder is first loaded.
 */
public class HmsApiImpl implements HmsApi {
    public static class Holder {
        public static final HmsApi INSTANCE = new HmsApiImpl();
    }
}
