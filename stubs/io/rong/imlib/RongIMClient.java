package io.rong.imlib;

/**
 * Stand-in for the RongCloud IM client's types the app uses: the connect callback (see
 * io.rong.imkit.RongIM).
 */
public class RongIMClient {
	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			NOT_INITIALIZED, TOKEN_INCORRECT
		}
	}
}
