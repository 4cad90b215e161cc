/*
 * Shows a bug-report form with name, mail, subject and question fields plus send and cancel
 * buttons. onCreate inflates the layout, looks up every view through initViews, and only then
 * gives each button a listener object constructed with this activity.
 */
package com.eltato;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.genesis3d.atom3d.R;

public class BugActivity extends Activity
{
    private ImageButton sendButton, cancelButton;
    private EditText mailField;
    EditText nameField, subjectField, questionField;
    /**
     * Two fixed address strings, static and package-visible, so other code in the package can read
     * them without an instance.
     */
    static final String emailAddresses[] = {"bugreport@mail.example", "support@service.example"};

    private void initViews() {
        nameField = (EditText) findViewById(R.id.et_bug_name);
        mailField = (EditText) findViewById(R.id.et_bug_mail);
        subjectField = (EditText) findViewById(R.id.et_bug_subject);
        questionField = (EditText) findViewById(R.id.et_bug_question);
        sendButton = (ImageButton) findViewById(R.id.btn_bug_send);
        cancelButton = (ImageButton) findViewById(R.id.btn_bug_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_bug);
        // Must follow setContentView, since the lookups search the inflated layout and the
        // listener calls below need the buttons found.
        initViews();
        sendButton.setOnClickListener(new BugEmailClickListener(this));
        cancelButton.setOnClickListener(new BugCloseClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
