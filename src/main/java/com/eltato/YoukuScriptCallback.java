/*
 * Callback for the script that YoukuWebViewClient evaluates on the helper page; it passes the
 * result string to handleResult.
 */
package com.eltato;

import android.webkit.ValueCallback;

class YoukuScriptCallback implements ValueCallback<String> {
	final YoukuWebViewClient owner;
	
	YoukuScriptCallback(YoukuWebViewClient owner) {
		this.owner = owner;
	}
	@Override
	public void onReceiveValue(String value) {
		handleResult(value);
	}
	public void handleResult(String result) {
	}
}
