package app.media.util;

/**
 * The process-wide handle MediaUtils.getInstance() hands out; it offers no calls of its own.
 */
public interface HmsApi {
}
