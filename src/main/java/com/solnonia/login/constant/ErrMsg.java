package com.solnonia.login.constant;

/**
 * <p>Description: Error message</p>
 */
public class ErrMsg {
	
	/** 
	 * When returned information is wrong
	 */
	public static String RETURN_INFO_FAIL = "資訊回傳錯誤";
	
	/** 
	 * When network connecting timeout
	 */
	public static String SOCKET_TIME_OUT = "連線逾時";
	
	/** 
	 * When the phone number is not correct
	 */
	public static String ENTRY_CORRECT_NUMBER = "請輸入正確的手機號碼";
	
	/** 
	 * When no country code is selected
	 */
	public static String CHECK_COUNTRY_CODE = "請選擇您的國碼";
	
	/** 
	 * When the connection status should be checked
	 */
	public static String CHECK_CONNECTION_STATUS = "請確認您的連線狀態";

}
