// Stand-in for SocialAuth (org.brickred.socialauth.Profile), which no registry here serves.
// A plain user profile; the setters let a run or a test build the signed-in user.
package org.brickred.socialauth;

public class Profile {
	private String email;
	private String location;
	private String firstName;
	private String lastName;

	public Profile() {
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
