package com.melrenia.des.biometric

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.provider.Settings
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.utils.LogUtils
import com.melrenia.des.utils.getSpf
import java.security.SecureRandom

/**
 * The quick login's use of the platform biometric prompt (android.hardware.biometrics): whether
 * the device can use it, the prompt, and the login secret it guards. Turning quick login on
 * (authenticate) makes a random secret for the account once the user's biometric passes, and keeps
 * it in the app's private preferences under the account's key; the server is given the same
 * secret. The login prompt (showBiometricPromptForDecryption) hands it back only after the
 * biometric passes again. Prompt errors come with the platform's codes (10: the user cancelled).
 */
object BiometricPromptUtils {
    /** No secret is kept for the account: quick login must be turned on again. */
    const val ERROR_NO_SECRET = 501

    /** The device has no biometric prompt (before Android 9). */
    const val ERROR_NO_PROMPT = 502

    private fun secretKey(userKey: String?) = "spf_biometric_secret_$userKey"

    /** The platform's answer whether a biometric can be used now (BiometricManager's codes). */
    @Suppress("DEPRECATION")
    private fun status(): Int {
        val context = BaseApplication.getContext()
        if (Build.VERSION.SDK_INT >= 29) {
            val manager = context.getSystemService(BiometricManager::class.java)
                ?: return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
            return if (Build.VERSION.SDK_INT >= 30) {
                manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            } else {
                manager.canAuthenticate()
            }
        }
        if (Build.VERSION.SDK_INT == 28) {
            val manager = context.getSystemService(FingerprintManager::class.java)
            return when {
                manager == null || !manager.isHardwareDetected -> BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                !manager.hasEnrolledFingerprints() -> BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                else -> BiometricManager.BIOMETRIC_SUCCESS
            }
        }
        return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
    }

    /** Whether a biometric is enrolled and can be used for the quick login. */
    fun canAuthenticate(): Boolean = status() == BiometricManager.BIOMETRIC_SUCCESS

    /** type 1: can be used; 2: the device has it but none is enrolled; 0: not available (error). */
    fun checkBiometric(callback: (type: Int, error: String?) -> Unit) {
        when (status()) {
            BiometricManager.BIOMETRIC_SUCCESS -> callback(1, null)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> callback(2, "系统尚未开启“指纹/面容”")
            else -> callback(0, "本机不支持指纹/面容识别")
        }
    }

    /** The system page where a fingerprint or face is enrolled. */
    fun openBiometricSetting(activity: Activity) {
        val action = if (Build.VERSION.SDK_INT >= 30) Settings.ACTION_BIOMETRIC_ENROLL else Settings.ACTION_SECURITY_SETTINGS
        try {
            activity.startActivity(Intent(action))
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Whether the quick login can run for the account that turned it on: status 1 when a biometric
     * can be used and its secret is kept, 0 (with the reason) when not.
     */
    fun startBiometricVerify(callback: (status: Int, message: String?) -> Unit) {
        val userKey = getSpf().getString("spf_biometric_userkey")
        when {
            userKey.isNullOrEmpty() || getSpf().getString(secretKey(userKey)).isNullOrEmpty() ->
                callback(0, "未开启指纹登录")
            !canAuthenticate() -> callback(0, "系统指纹/面容不可用")
            else -> callback(1, null)
        }
    }

    /**
     * Turns quick login on for userKey: after the biometric passes, a new secret is kept for the
     * account and handed to callback (secret, error message, error code).
     */
    fun authenticate(activity: Activity, userKey: String?, callback: (String?, String?, Int?) -> Unit) {
        if (userKey.isNullOrEmpty()) {
            callback(null, "请先登录", ERROR_NO_SECRET)
            return
        }
        prompt(activity, "开启指纹登录") { passed, error, errorCode ->
            if (passed) {
                val secret = ByteArray(16).also { SecureRandom().nextBytes(it) }
                    .joinToString("") { "%02x".format(it) }
                getSpf().putString(secretKey(userKey), secret).commit()
                callback(secret, null, null)
            } else {
                callback(null, error, errorCode)
            }
        }
    }

    /**
     * The quick login's prompt: after the biometric passes, the secret kept for userKey goes to
     * callback (secret, error message, error code); without one, code 501.
     */
    fun showBiometricPromptForDecryption(activity: Activity, userKey: String?, callback: (String?, String?, Int?) -> Unit) {
        val secret = getSpf().getString(secretKey(userKey))
        if (userKey.isNullOrEmpty() || secret.isNullOrEmpty()) {
            callback(null, "指纹登录已失效，请使用账号登录", ERROR_NO_SECRET)
            return
        }
        prompt(activity, "指纹登录") { passed, error, errorCode ->
            if (passed) callback(secret, null, null) else callback(null, error, errorCode)
        }
    }

    /** The platform prompt; a failed try leaves it open, an error or the cancel button ends it. */
    private fun prompt(activity: Activity, title: String, result: (Boolean, String?, Int?) -> Unit) {
        if (Build.VERSION.SDK_INT < 28) {
            result(false, "本机不支持指纹/面容识别", ERROR_NO_PROMPT)
            return
        }
        val executor = activity.mainExecutor
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(title)
            .setSubtitle("请验证已有指纹/面容")
            .setNegativeButton("取消", executor) { _, _ ->
                result(false, null, BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED)
            }
            .build()
        prompt.authenticate(CancellationSignal(), executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult?) {
                result(true, null, null)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                LogUtils.logd("biometric error $errorCode $errString")
                result(false, errString?.toString(), errorCode)
            }
        })
    }
}
