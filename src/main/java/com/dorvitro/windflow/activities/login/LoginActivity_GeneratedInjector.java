/*
 * Declares the method that receives a LoginActivity instance so its dependencies can be injected
 * into it.
 */
package com.dorvitro.windflow.activities.login;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
