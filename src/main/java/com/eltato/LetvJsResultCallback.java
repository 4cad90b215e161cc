package com.eltato;

import android.webkit.ValueCallback;

class LetvJsResultCallback implements ValueCallback<String>
{
    final LetvWebViewClient owner;

    LetvJsResultCallback(LetvWebViewClient owner)
    {
        this.owner = owner;
    }

    /**
     * Handle result received from javascript injection.
     *
     * @param value string value
     */
    public void handleValue(String value)
    {
    }

    @Override
    public void onReceiveValue(String s)
    {
        // Passes the script result to handleValue, which does nothing with it.
        handleValue(s);
    }
}
