package com.dorvitro.windflow;

/**
 * Injects dependencies into {@link WindflowApplication}.
 */
public interface WindflowApplication_GeneratedInjector {
  /**
   * Takes the application instance itself; implementations fill in its dependencies.
   */
  void injectWindflowApplication(WindflowApplication windflowApplication);
}
