/*
 * One contact entry from a server list: PIN, full name, mail, whether it is a group, and the group
 * owner's PIN. contact_validated starts false, and contact_TYPE stays -1 because neither
 * constructor sets it from input.
 */
package com.braralio;

public class contactEDserverlist
{
	int NUM_USERS_ARRAY = 0;
	
	public int contact_TYPE = -1;
	public String pinUSER = "";
	public String fullName = "";
	public String mail = "";
	public boolean is_group = false;
	public String group_owner_pin = "";
	
	public boolean contact_validated = false;
	
	public contactEDserverlist( String pinCode, String name, String email, boolean group, String pin_owner_group )
	{
		pinUSER = pinCode;
		fullName = name;
		mail = email;
		is_group = group;
		group_owner_pin = pin_owner_group;
		contact_validated = false;
	}

	
	public contactEDserverlist( )
	{
		contact_TYPE = -1;
		pinUSER = "";
		fullName = "";
		mail = "";
		is_group = false;
		group_owner_pin = "";
		contact_validated = false;
	}
	
}
