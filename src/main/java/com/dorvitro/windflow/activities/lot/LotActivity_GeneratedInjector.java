/*
 * Declares the method that receives a LotActivity instance so its dependencies can be injected
 * into it.
 */
package com.dorvitro.windflow.activities.lot;

public interface LotActivity_GeneratedInjector {
  void injectLotActivity(LotActivity lotActivity);
}
