package com.calvirel.di.activity;

import io.branch.referral.Branch;

public final class ActivityBranchFactory implements e.a.a_2<Branch> {
  @Override
  public Branch get() {
    return provideBranch(module);
  }

  /**
   * The static form lets a caller get the Branch without a factory instance.
   */
  public static Branch provideBranch(ActivityModule instance) {
    return c.a.b_2.c(instance.provideBranch());
  }

  private final ActivityModule module;

  public ActivityBranchFactory(ActivityModule module) {
    this.module = module;
  }
}
