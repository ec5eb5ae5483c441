package app.share.ui.dialog;

/** Holds the share dialog of the active request. */
public class ShareDialogHolder {
}
