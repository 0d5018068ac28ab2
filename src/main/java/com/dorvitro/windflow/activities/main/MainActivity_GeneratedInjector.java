/*
 * Lets the Hilt component inject dependencies into a given MainActivity.
 */
package com.dorvitro.windflow.activities.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
