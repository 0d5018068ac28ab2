/*
 * Declares the method that injects dependencies into a FirstEnterActivity instance.
 */
package com.dorvitro.windflow.activities.firstenter;

public interface FirstEnterActivity_GeneratedInjector {
  void injectFirstEnterActivity(FirstEnterActivity firstEnterActivity);
}
