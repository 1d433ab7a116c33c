/*
 * Runs the passcode screen: the OK button passes the typed text to check, which compares it with
 * the single code held under "passcode" in private shared preferences. After a success, the intent
 * extras decide what follows, either starting FolderListActivity or removing the folder's rows
 * through DBFolderValue. Only a success finishes the screen.
 */
package apps.com.videoplayerapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.database.DBFolderValue;

// Checks the passcode; while none is stored, the first one entered becomes it.
// A right code then opens the named folder, or without "isFolder" unlocks it
public class PassCodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);
        final EditText edt_passcode = (EditText) findViewById(R.id.edt_passcode);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(edt_passcode.getText().toString());
            }
        });
    }

    private void check(String passcode) {
        SharedPreferences preferences = getSharedPreferences("passcode", MODE_PRIVATE);
        String stored = preferences.getString("passcode", null);
        // Empty input is rejected before the stored code is consulted, so an empty string can
        // never become the passcode.
        if (passcode.isEmpty()) {
            Toast.makeText(this, "Enter the passcode", Toast.LENGTH_SHORT).show();
            return;
        }
        if (stored == null) {
            // apply writes to disk in the background, but the preferences object already holds the
            // new code for the next check.
            preferences.edit().putString("passcode", passcode).apply();
        } else if (!stored.equals(passcode)) {
            Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
            return;
        }
        // isFolder takes precedence, so when it is set nothing is deleted even though a name is
        // given.
        if (getIntent().getBooleanExtra("isFolder", false)) {
            startActivity(new Intent(this, FolderListActivity.class).putExtra("foldername", getIntent().getStringExtra("name")));
        } else if (getIntent().hasExtra("name")) {
            // Removes every row with that name, so a folder locked twice is fully unlocked; with
            // no name extra, the code is only stored or verified before the screen closes.
            new DBFolderValue(this).deleteById("FOLDERVALUE", "FOLDERNAME=?", getIntent().getStringExtra("name"));
        }
        finish();
    }
}
