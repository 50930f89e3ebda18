package com.solnonia.login.constant;

/**
 * <p>Description: indicate how user logged-in</p>
 */
public enum IdentityType {
	 /**
	  * Constant order fixes ordinal(). Append new login providers after GOOGLE.
	  */
	 NONE,
	 FB,
	 TWM,
	 GOOGLE
}
