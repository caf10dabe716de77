package eu.tordario.prolepsis.service;

/**
 * Entry point through which the component fills the injected fields of MessagingService.
 */
public interface MessagingService_GeneratedInjector {
  void injectMessagingService(MessagingService messagingService);
}
