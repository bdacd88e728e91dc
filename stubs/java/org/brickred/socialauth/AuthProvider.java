// Stand-in for SocialAuth's current provider (what SocialAuthAdapter.getCurrentProvider() gives),
// which no registry here serves. Holds the provider's name and its access grant.
package org.brickred.socialauth;

public class AuthProvider {
	private final String providerId;
	private final AccessGrant accessGrant;

	public AuthProvider(String providerId, AccessGrant accessGrant) {
		this.providerId = providerId;
		this.accessGrant = accessGrant;
	}

	/** Lower-case provider name, e.g. "facebook". */
	public String getProviderId() {
		return providerId;
	}

	public AccessGrant getAccessGrant() {
		return accessGrant;
	}
}
