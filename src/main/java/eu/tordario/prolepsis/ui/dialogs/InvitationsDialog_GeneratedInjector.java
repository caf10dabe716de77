package eu.tordario.prolepsis.ui.dialogs;

/**
 * Entry point through which the component injects fields into InvitationsDialog.
 */
public interface InvitationsDialog_GeneratedInjector {
  void injectInvitationsDialog(InvitationsDialog invitationsDialog);
}
