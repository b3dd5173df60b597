// Stand-in for Google's User Messaging Platform (consent), which is not served: the members that
// MainActivity calls. No form is needed; the update succeeds only with a network connection.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

class FormError(val message: String)

class ConsentRequestParameters {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation {

    private var updated = false

    fun requestConsentInfoUpdate(
        activity: Activity, params: ConsentRequestParameters, onSuccess: () -> Unit, onFailure: (FormError) -> Unit
    ) {
        if (activity.getSystemService(ConnectivityManager::class.java)?.activeNetwork == null) {
            return onFailure(FormError("No network connection"))
        }
        updated = true
        onSuccess()
    }

    fun canRequestAds() = updated
}

object UserMessagingPlatform {

    fun getConsentInformation(context: Context) = ConsentInformation()

    fun loadAndShowConsentFormIfRequired(activity: Activity, onDismissed: (FormError?) -> Unit) =
        onDismissed(null)
}
