/*
 * Lets the Hilt component inject dependencies into a given OpinionSubmitActivity.
 */
package com.dorvitro.windflow.activities.opinion;

public interface OpinionSubmitActivity_GeneratedInjector {
  void injectOpinionSubmitActivity(OpinionSubmitActivity opinionSubmitActivity);
}
