// Stand-in for SocialAuth's access grant (the object behind getCurrentProvider().getAccessGrant()),
// which no registry here serves. Holds only the token.
package org.brickred.socialauth;

public class AccessGrant {
	private final String key;

	public AccessGrant(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
