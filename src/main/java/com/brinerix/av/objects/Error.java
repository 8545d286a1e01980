package com.brinerix.av.objects;

import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.user.UserManager;

/**
 * An error answered by the back end: its code, or -1 when none came, and the message to show.
 */
public class Error {

	/** CLASS MEMBERS **/
	protected int code;
	protected String message;

	/**
	 * CONSTRUCTORS *
	 **/
	public Error(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * GETTERS AND SETTERS *
	 **/
	public String getMessage() {
		return message;
	}

	/**
	 * Asks the back end for new tokens with the stored user's refresh token; the callback hears
	 * onRefreshSuccess once the new tokens are stored, or onRefreshFailed. A user must be stored.
	 */
	public void sendRefresh(AuthenticationRequests.RefreshTokenRequestsCallback callback) {
		AuthenticationRequests.sendRefreshToken(UserManager.getUser().getRefreshToken(), callback);
	}

}
