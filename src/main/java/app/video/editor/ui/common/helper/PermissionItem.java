package app.video.editor.ui.common.helper;

/**
 * One runtime permission the app asks for, with the text that tells the user why, and whether it
 * is granted now. MediaUtils.permissions holds the list and getDeniedPermissions reads it.
 */
public class PermissionItem {
    public String permission;
    public String description;
    public boolean granted;

    public PermissionItem(String permission, String description) {
        this.permission = permission;
        this.description = description;
    }
}
