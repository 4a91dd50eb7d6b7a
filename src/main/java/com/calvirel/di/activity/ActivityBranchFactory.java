/*
 * Supplies a Branch by asking ActivityModule.provideBranch on every get; the static provideBranch
 * throws NullPointerException if the module returns null.
 */
package com.calvirel.di.activity;

import io.branch.referral.Branch;

public final class ActivityBranchFactory implements javax.inject.Provider<Branch> {
  @Override
  public Branch get() {
    return provideBranch(module);
  }

  public static Branch provideBranch(ActivityModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBranch());
  }

  private final ActivityModule module;

  public ActivityBranchFactory(ActivityModule module) {
    this.module = module;
  }
}
