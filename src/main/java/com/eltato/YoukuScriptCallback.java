package com.eltato;

import android.webkit.ValueCallback;

/**
 * Receives the injected script's result. The value is currently ignored.
 */
class YoukuScriptCallback implements ValueCallback {
	final YoukuWebViewClient owner;
	
	YoukuScriptCallback(YoukuWebViewClient _o) {
		this.owner = _o;
	}
	@Override
	public void onReceiveValue(Object value) {
		handleResult((String) value);
	}
	public void handleResult(String result) {
	}
}
