package com.dorvitro.windflow.activities.about;

/**
 * Generated entry point for injection for com.dorvitro.windflow.activities.about.AboutActivity.
 */
public interface AboutActivity_GeneratedInjector {
  /**
   * The Hilt component implements this to fill AboutActivity's injected fields.
   */
  void injectAboutActivity(AboutActivity aboutActivity);
}
