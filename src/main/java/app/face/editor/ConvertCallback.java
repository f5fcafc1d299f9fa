package app.face.editor;

// Result of a conversion: VideoMergeCallback goes on to the intro merge or plays the video.
public interface ConvertCallback {
    void onMergeFinished(boolean success);
}
