package app.ads2;

/**
 * Marker interface with no methods. VideoConvertTask casts it to EncoderAdResultHandler.
 */
public interface TaskCallback {
}
