// Stand-in for Play services SafetyNet (play-services-safetynet is not served): the answers the app reads.
package com.google.android.gms.safetynet;

public interface SafetyNetApi
{
	class AttestationResponse
	{
		private final String jwsResult;

		public AttestationResponse(String jwsResult)
		{
			this.jwsResult = jwsResult;
		}

		public String getJwsResult()
		{
			return jwsResult;
		}
	}

	class RecaptchaTokenResponse
	{
		private final String tokenResult;

		public RecaptchaTokenResponse(String tokenResult)
		{
			this.tokenResult = tokenResult;
		}

		public String getTokenResult()
		{
			return tokenResult;
		}
	}
}
