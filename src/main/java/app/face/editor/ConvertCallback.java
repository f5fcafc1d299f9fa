package app.face.editor;

// Marker type for conversion listeners; implementations are cast to their concrete type.
public interface ConvertCallback {
}
