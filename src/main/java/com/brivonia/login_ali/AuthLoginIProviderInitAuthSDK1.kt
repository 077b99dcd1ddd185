package com.brivonia.login_ali

// Empty callback used when the auth SDK is initialised
internal object AuthLoginIProviderInitAuthSDK1 : () -> Unit {
    override fun invoke() {
    }
}
