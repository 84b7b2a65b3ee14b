// Stand-in for Play services SafetyNet (play-services-safetynet is not served): it answers as a device that
// passes attestation, with a result over the nonce, and passes every reCAPTCHA challenge, with a new token.
package com.google.android.gms.safetynet;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import javax.inject.Inject;

public class SafetyNetClient
{
	@Inject
	public SafetyNetClient()
	{
	}

	public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey)
	{
		String payload = "{\"nonce\":\"" + Base64.encodeToString(nonce, Base64.NO_WRAP)
				+ "\",\"ctsProfileMatch\":true,\"basicIntegrity\":true}";
		String jws = "stand-in." + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE) + ".unsigned";
		return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
	}

	public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey)
	{
		return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse("recaptcha-" + UUID.randomUUID()));
	}
}
