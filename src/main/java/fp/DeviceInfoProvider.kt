/*
 * Holds every field of a registration request as given to the constructor. toJson turns them into
 * one flat JSON object, with the attestation nested as an object of its own.
 */
package fp

import dq.AttestationResult
import org.json.JSONObject

/**
 * The body of a registration request: the new account's credentials, the device's ids and description, the
 * attestation and the reCAPTCHA token.
 */
class DeviceInfoProvider(
    private val country: String,
    private val guid: String,
    private val udid: String,
    private val advertisingId: String?,
    private val androidId: String?,
    private val deviceSerial: String?,
    private val installId: String,
    private val email: String?,
    private val password: String?,
    private val manufacturer: String,
    private val model: String,
    private val deviceType: String,
    private val origin: String?,
    private val attestationResult: AttestationResult,
    private val reCaptchaToken: String?,
    private val osVersion: String,
    private val installerPackageName: String?,
) {
    /**
     * Each call builds a fresh object, since put returns the same JSONObject. org.json drops a key
     * whose value is null rather than writing null, so nullable fields such as email,
     * advertisingId or reCaptchaToken are left out when absent. For example, a failed attestation
     * with only an error gives {"status":"failure","error":…} with no "result" key.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("country", country)
        .put("guid", guid)
        .put("udid", udid)
        .put("advertisingId", advertisingId)
        .put("androidId", androidId)
        .put("deviceSerial", deviceSerial)
        .put("installId", installId)
        .put("email", email)
        .put("password", password)
        .put("manufacturer", manufacturer)
        .put("model", model)
        .put("deviceType", deviceType)
        .put("origin", origin)
        .put(
            "attestation",
            JSONObject()
                .put("status", attestationResult.status.value)
                .put("result", attestationResult.result)
                .put("error", attestationResult.error)
        )
        .put("reCaptchaToken", reCaptchaToken)
        .put("osVersion", osVersion)
        .put("installerPackageName", installerPackageName)
}
