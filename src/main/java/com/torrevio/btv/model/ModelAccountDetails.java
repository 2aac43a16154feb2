/*
 * Holds a user's login result: a numeric account status with its description, session ID, identity
 * fields, a developer flag and an expiry date. A multi-line text dump of the main fields is also
 * provided.
 */
package com.torrevio.btv.model;

import java.util.Date;

public class ModelAccountDetails {
	
	/**
	 * These are the possible accountStatus codes, numbered one to five; a new instance starts at
	 * INVALID_LOGIN until a caller sets another code.
	 */
	public static final int ACCOUNT_OK           = 1;
	public static final int ACCOUNT_EXPIRED      = 2;
	public static final int INVALID_LOGIN        = 3;
	public static final int LICENCES_EXCEEDED    = 4;
	public static final int ACCOUNT_INACTIVE     = 5;
	
	//Account Status
	public int accountStatus = INVALID_LOGIN;
	public String accountStatusDesc;
	
	//Login Details
	public String sessionID;
	
	//User Details
	public String username;
	public String lastname;
	public String firstname;
	public String contactID;
	public String clientID;
	
	//Other
	public Boolean isDev;
	
	//Account details
	public Date accountExpiry;

	@Override
	public String toString() {
		
		
		// Builds one name=value line per field and joins first and last name into fullname; null
		// fields print as null, and status and expiry are not included.
		return "***** User Model Details *****\n" +
				"sessionID=" + this.sessionID   + "\n" + 
				"username=" + this.username   + "\n" + 
				"fullname=" + this.firstname + " " + this.lastname + "\n" + 
				"contactID=" + this.contactID + "\n" + 
				"clientID=" + this.clientID   +"\n" + 
				"isDev=" + this.isDev         + "\n" +
				"*******************************";
		
	}
}
