/*
 * Declares the method that injects dependencies into an EditEnterActivity instance.
 */
package com.dorvitro.windflow.activities.firstenteredit;

public interface EditEnterActivity_GeneratedInjector {
  void injectEditEnterActivity(EditEnterActivity editEnterActivity);
}
