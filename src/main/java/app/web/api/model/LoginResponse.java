package app.web.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Resposta do GoogleLogin: o usuário e o token da sessão.
 */
public class LoginResponse {
	@SerializedName("userId")
	private String userId;
	@SerializedName("token")
	private String token;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
