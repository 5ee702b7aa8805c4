/*
 * Stand-in for the TalkingData SDK's player account; each change is logged as the SDK would
 * report it.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public String getAccountId() {
		return mAccountId;
	}

	public void setAccountType(AccountType type) {
		Log.i(TalkingDataGA.TAG, "setAccountType " + mAccountId + " " + type);
	}

	public void setLevel(int level) {
		Log.i(TalkingDataGA.TAG, "setLevel " + mAccountId + " " + level);
	}
}
