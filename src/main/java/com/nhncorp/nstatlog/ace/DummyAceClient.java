/*
 * Stands in as Ace's client before a real one is set. It builds nothing from a Context and drops
 * each request after logging a warning.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.util.Log;

import com.nhncorp.nstatlog.ClientInfo;

/**
 * {@link AceClient}의 {@link Ace} 로딩전 예외처리를 위한 더미 객체
 * 
 */
public class DummyAceClient extends AceClient {
	public DummyAceClient() {
		// Works with a null context and executor only because setComponentsFromContext and request
		// are overridden.
		super(null, "", new ClientInfo(), null, false);
	}

	@Override
	public void request(AceFields fields) {
		Log.w("DummyAceClient", "dummy aceClient");
	}

	@Override
	protected String buildUserAgent(ClientInfo clientInfo) {
		return "";
	}

	@Override
	protected void setComponentsFromContext(Context context) {
	}
}
