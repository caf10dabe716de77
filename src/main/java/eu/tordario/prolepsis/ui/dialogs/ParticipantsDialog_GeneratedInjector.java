package eu.tordario.prolepsis.ui.dialogs;

/**
 * Entry point through which the component fills the injected fields of ParticipantsDialog.
 */
public interface ParticipantsDialog_GeneratedInjector {
  void injectParticipantsDialog(ParticipantsDialog participantsDialog);
}
