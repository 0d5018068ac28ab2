/*
 * Lets the Hilt component inject dependencies into a given LotDetailActivity.
 */
package com.dorvitro.windflow.activities.lotdetail;

public interface LotDetailActivity_GeneratedInjector {
  void injectLotDetailActivity(LotDetailActivity lotDetailActivity);
}
