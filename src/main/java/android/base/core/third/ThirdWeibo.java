/*
 * Contract for a third-party account service: sign-in, token expiry checks, posting text with a
 * picture path, and forwarded activity results.
 */
package android.base.core.third;

import android.content.Intent;

/**
 * A third-party account and sharing service (QQAPI): sign-in through OAuth and posting.
 */
public interface ThirdWeibo {

	void initOAuth();

	void startAuth();

	boolean expiresInIsOutOfData(long expiresin);

	void sendWeibo(String content, String picPath);

	void showApiToast(String text);

	void reStartOAuth();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
