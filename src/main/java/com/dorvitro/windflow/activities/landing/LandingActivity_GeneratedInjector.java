/*
 * Declares the method that receives a LandingActivity instance so its dependencies can be injected
 * into it.
 */
package com.dorvitro.windflow.activities.landing;

public interface LandingActivity_GeneratedInjector {
  void injectLandingActivity(LandingActivity landingActivity);
}
