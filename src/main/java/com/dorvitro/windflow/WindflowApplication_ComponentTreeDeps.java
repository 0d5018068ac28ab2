package com.dorvitro.windflow;

/**
 * Marker for the component tree rooted at {@link WindflowApplication}.
 */
public final class WindflowApplication_ComponentTreeDeps {
}
