/*
 * Decides whether the app flow may continue by combining four readiness checks, each read fresh
 * from AppModel and the data stores on every access. A step counts as done when it is not required
 * or when its completion flag is set, so the class keeps no state of its own.
 */
package com.calvirel.app

import com.calvirel.data.model.CapturedDataStore
import com.calvirel.data.model.ImageStore
import com.calvirel.data.model.ScanResultStore
import com.calvirel.data.model.ScanSession
import com.calvirel.ui.HomeActivity

class FlowGate {

    companion object Checks {
        val isIdentityStepDone: Boolean
            get() = !AppModel.isIdentityRequired || AppModel.isIdentityDone

        val isSupportStepDone: Boolean
            get() = !AppModel.isSyncEnabled || CapturedDataStore.isActive

        val isVerificationDone: Boolean
            get() = !AppModel.isSupportRequired || AppModel.isSupportDone

        /**
         * With exactly one item, any one of the three loaded flags is enough; otherwise scan
         * results plus an image or a ready result are needed, or, when no "idpal_passport"
         * document is listed, a loaded image alone.
         */
        val isDocumentFlowAllowed: Boolean
            get() = if (AppModel.getTotalItems() == 1) ScanResultStore.isLoaded || ImageStore.isLoaded || ScanSession.ResultCache.isResultReady() else ScanResultStore.isLoaded && (ImageStore.isLoaded || ScanSession.ResultCache.isResultReady()) || !HomeActivity.hasDocumentOfType(
                    "idpal_passport"
            ) && ImageStore.isLoaded

        /**
         * The checks short-circuit left to right, so later getters are read only while earlier
         * ones pass.
         */
        fun canProceed(): Boolean {
            return isDocumentFlowAllowed && isVerificationDone && isIdentityStepDone && isSupportStepDone
        }
    }
}
