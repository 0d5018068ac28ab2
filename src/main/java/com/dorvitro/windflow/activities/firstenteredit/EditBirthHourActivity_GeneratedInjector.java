/*
 * Declares the method that injects dependencies into an EditBirthHourActivity instance.
 */
package com.dorvitro.windflow.activities.firstenteredit;

public interface EditBirthHourActivity_GeneratedInjector {
  void injectEditBirthHourActivity(EditBirthHourActivity editBirthHourActivity);
}
