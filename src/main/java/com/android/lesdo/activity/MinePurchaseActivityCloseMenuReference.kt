/*
 * Function reference that calls closeContextMenu on the given MinePurchaseActivity, reporting that
 * method's name, owning class and signature for reflection.
 */
package com.android.lesdo.activity

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object MinePurchaseActivityCloseMenuReference : FunctionReference(1), (MinePurchaseActivity) -> Any? {
  override fun invoke(p1: MinePurchaseActivity) = closeContextMenu(p1)

  fun closeContextMenu(p1: MinePurchaseActivity) {
    p1.closeContextMenu()
  }

  override val name: String
    get() {
      return "closeContextMenu"
    }

  override fun getOwner(): KDeclarationContainer {
    return MinePurchaseActivity::class
  }

  /**
   * JVM descriptor meaning no parameters and a void return.
   */
  override fun getSignature(): String {
    return "closeContextMenu()V"
  }
}
