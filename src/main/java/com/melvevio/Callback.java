/*
 * Receives codes, as int or string, sent out by StageGame.call.
 */
package com.melvevio;

public interface Callback {
	public void onCall(int code);
	public void onCall(String code);
}
