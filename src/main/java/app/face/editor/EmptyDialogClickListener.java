package app.face.editor;

import android.content.DialogInterface;

/**
 * Declares nothing itself; subclasses must supply onClick.
 */
public abstract class EmptyDialogClickListener implements DialogInterface.OnClickListener {
}
