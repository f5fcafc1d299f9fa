/*
 * Abstract base for dialog click handlers; subclasses must implement onClick.
 */
package h.u.a.e.filter;

import android.content.DialogInterface;

public abstract class DialogClickListener implements DialogInterface.OnClickListener {}
